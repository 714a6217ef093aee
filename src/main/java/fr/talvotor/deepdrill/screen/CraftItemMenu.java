/*
 * Lists the crafts of one tier as CraftItem actors, or shows a "No craft" label when there are
 * none. The constructor filters all loaded crafts by tier, sorts them and builds one CraftItem per
 * craft. It registers this screen as each item's CraftRefresh target. resize lays out the shared
 * stage table, then calls craftRefresh, which runs getmaxcreated on every CraftItem.
 */
package fr.talvotor.deepdrill.screen;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.utils.Align;

import fr.talvotor.core.StageHandler;
import fr.talvotor.deepdrill.actor.CraftItem;
import fr.talvotor.deepdrill.actor.baseactor.CraftRefresh;
import fr.talvotor.deepdrill.actor.baseactor.LabelText;
import fr.talvotor.xmlCore.CraftFile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class CraftItemMenu implements Screen, CraftRefresh {
	
	private Load load;
	private Screen lastscreen;
	private StageHandler stage;
	private int tierid;
	private CraftItem[] craftMap;
	private LabelText nocraft;
	
	/**
	 * Craft Items menu
	 */
	public CraftItemMenu(Load load, int biome, Screen lastscreen) {
		this.load = load;
		this.lastscreen = lastscreen;
		this.stage = load.getStage();
		this.tierid = biome;
		ArrayList<CraftFile> crafts = new ArrayList<CraftFile>();
		for(CraftFile craft : load.getCrafts().getCrafts().values()) {
			// biome is compared with the craft tier directly, so it is the zero-based tier id, as
			// the title's +1 shows.
			if(craft.getTier() == biome) crafts.add(craft);
		}
		Collections.sort(crafts, new Comparator<CraftFile>() {
			@Override
			public int compare(CraftFile craft1, CraftFile craft2) {
				// Higher rarity comes first because the comparison is negated. Equal rarity falls
				// back to item name ascending, then to the larger amount first. Two rarity-2
				// crafts of the same item with amounts 5 and 1 list the 5 first.
				int order = -Integer.compare(craft1.getItemCrafted().getRarity(), craft2.getItemCrafted().getRarity());
				if(order == 0) order = craft1.getItemCrafted().getItemName().compareTo(craft2.getItemCrafted().getItemName());
				if(order == 0) order = -Integer.compare(craft1.getAmount(), craft2.getAmount());
				return order;
			}	
		});
		
		this.craftMap = new CraftItem[crafts.size()];
		int index =0;
		for(CraftFile craft : crafts) {
			craftMap[index] = new CraftItem(load, craft, this);
			// The item gets this screen both as its parent and as its CraftRefresh, whose
			// craftRefresh walks the whole of craftMap.
			craftMap[index].setCraftRefresh(this);
			index++;
		}
		this.nocraft = new LabelText(load, "No craft for this Biome.", Align.center, 0.5f);
	}
	
	@Override
	public void render(float delta) {
		this.load.drawBackground();
		this.stage.render(delta);
	}

	@Override
	public void resize(int width, int height) {
		this.stage.setTitle("Craft - Items - Biome " + (this.tierid+1), 2f);
		this.stage.setScreen(this.lastscreen, this);
		this.stage.clearTable();
		int usedHeight =0;
		for(int i=0; i<craftMap.length; i++) {
			// Item bars take two per 75-pixel line, rounded up. With 3 bars a row is 385 + 2*75 =
			// 535, plus the 20 padding counted in usedHeight.
			int rowHeight = (385) + (craftMap[i].getItembarNumb()/2 + (craftMap[i].getItembarNumb() % 2 != 0 ? 1 : 0)) * 75;
			usedHeight += (rowHeight + 20);
			this.stage.getTable().add(craftMap[i]).width(850).height(rowHeight).pad(10).row();
		}
		// The empty label adds 100 height plus 10 padding on each side, matching the 20 that is
		// counted per row above.
		if(craftMap.length == 0) {
			this.stage.getTable().add(nocraft).width(850).height(100).pad(10).row();
			usedHeight += 120;
		}
		this.stage.getTable().add().height(this.stage.getCamWH().y - 210 - usedHeight).row();
		this.stage.validateTable();
		this.stage.resize(width, height);
		// Runs after the layout on every resize, so all items are recomputed each time the table
		// is rebuilt. With no crafts the loop does nothing.
		this.craftRefresh();
	}

	@Override
	public void show() {

	}

	@Override
	public void hide() {

	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}

	@Override
	public void dispose() {

	}

	/**
	 * Refresh all the Craft Item
	 */
	@Override
	public void craftRefresh() {
		for(CraftItem craftItem : craftMap) {
			craftItem.getmaxcreated();
		}
	}

}
