/*
 * Lists the given equipment of one category and tier as CraftEquipment actors under a category
 * title, or shows a "No craft" label when the list is empty. The constructor sorts the passed list
 * and builds one actor per entry, with itself as the parent screen. resize lays out the shared
 * stage table, sizing each row from that actor's item bar and statistic counts. It then fills the
 * rest of the camera height with an empty row.
 */
package fr.talvotor.deepdrill.screen;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import fr.talvotor.core.StageHandler;
import fr.talvotor.deepdrill.actor.CraftEquipment;
import fr.talvotor.deepdrill.actor.baseactor.LabelText;
import fr.talvotor.xmlCore.CategoryFile;
import fr.talvotor.xmlCore.EquipmentFile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class CraftEquipmentMenu implements Screen {
	
	private BitmapFont font;
	private Load load;
	private Screen lastscreen;
	private ArrayList<EquipmentFile> equipments;
	private StageHandler stage;
	private int tierid;
	private Label title;
	private Actor[] equipmentmap;
	private LabelText nocraft;
	
	public CraftEquipmentMenu(Load load, ArrayList<EquipmentFile> equipments, int biome, CategoryFile category, Screen lastscreen) {
		this.load = load;
		this.lastscreen = lastscreen;
		this.equipments = equipments;
		this.stage = load.getStage();
		this.tierid = biome;
		this.title = new Label(category.getCategoryName() + " :", load.getSkin());
		this.equipmentmap = new Actor[equipments.size()];
		// Sorts the caller's list object itself, so the caller sees the new order too. Lower tier
		// level comes first, and equal tier levels fall back to name order.
		Collections.sort(this.equipments, new Comparator<EquipmentFile>() {
			@Override
			public int compare(EquipmentFile equipment1, EquipmentFile equipment2) {
				int order = Float.compare(equipment1.getTierlevel(), equipment2.getTierlevel());
				if(order == 0) order = equipment1.getName().compareTo(equipment2.getName());
				return order;
			}
		});
		int index = 0;
		for(EquipmentFile equipment : equipments) {
			equipmentmap[index] = new CraftEquipment(load, equipment, this);
			index++;
			
		}
		// Built even when there is equipment; resize only adds it to the table when the list is
		// empty.
		this.nocraft = new LabelText(load, "No craft for this Biome.", Align.center, 0.5f);
	};
	
	@Override
	public void render(float delta) {
		this.load.drawBackground();
		this.stage.render(delta);
	}

	@Override
	public void resize(int width, int height) {
		// The font is fetched on the first resize rather than in the constructor and kept
		// afterwards.
		if(this.font == null) this.font = this.load.getFont();
		this.title.getStyle().font = this.font;
		// The scale is set on the font object's data, so it holds wherever that same font object
		// is drawn.
		this.title.getStyle().font.getData().setScale(1.5f, 1.5f);
		this.title.getStyle().font.setUseIntegerPositions(false);
		this.stage.setTitle("Craft - Equipments - Biome " + (this.tierid+1), 2f);
		this.stage.setScreen(this.lastscreen, this);
		this.stage.clearTable();
		this.stage.getTable().add(this.title).width(850).height(60).align(Align.center).padTop(10).padBottom(10).row();
		int usedHeight =0;
		for(int i=0; i<equipmentmap.length; i++) {
			// Base height 415, plus one 75-pixel line per two item bars rounded up, plus 75 per
			// statistic. With 3 item bars and 2 statistics this is 415 + 2*75 + 2*75 = 715, and
			// 735 is added to usedHeight.
			int rowHeight = (415) + (((CraftEquipment)equipmentmap[i]).getItembarNumb()/2 + (((CraftEquipment)equipmentmap[i]).getItembarNumb() % 2 != 0 ? 1 : 0)) * 75 + ((CraftEquipment)equipmentmap[i]).getStatisticNumb() * 75;
			// usedHeight totals the used height, each row counting its 10 padding above and below.
			usedHeight += (rowHeight + 20);
			this.stage.getTable().add(equipmentmap[i]).width(850).height(rowHeight).pad(10).row();
		}
		// The empty label is 100 high with 10 padding on each side, hence the 120 added so the
		// filler still sums correctly.
		if(equipments.size() == 0) {
			this.stage.getTable().add(nocraft).width(850).height(100).pad(10).row();
			usedHeight += 120;
		}
		// The filler takes what is left of the camera height after the 210 reserved pixels and all
		// rows counted in usedHeight.
		this.stage.getTable().add().height(this.stage.getCamWH().y - 210 - usedHeight).row();
		this.stage.validateTable();
		this.stage.resize(width, height);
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

}
