/*
 * Shows, for one tier, one category chooser per loaded category, each holding that tier's
 * non-special equipment in that category. The constructor sorts the equipment into per-category
 * lists, orders the categories by id and builds one CategoryChooser per category, passing itself
 * as the screen to come back to. resize rebuilds the shared stage table from those choosers plus a
 * filler row, and render draws the background and then the stage.
 */
package fr.talvotor.deepdrill.screen;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Actor;

import fr.talvotor.core.StageHandler;
import fr.talvotor.deepdrill.actor.baseactor.CategoryChooser;
import fr.talvotor.xmlCore.CategoryFile;
import fr.talvotor.xmlCore.EquipmentFile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class CraftEquipmentChoiceMenu implements Screen{
	
	private Load load;
	private Screen lastscreen;
	private HashMap<CategoryFile, ArrayList<EquipmentFile>> map;
	private Actor[] categoryChooserMap;
	private StageHandler stage;
	private int tierid;

	public CraftEquipmentChoiceMenu(Load load, int tierid, Screen lastscreen) {
		this.load = load;
		this.lastscreen = lastscreen;
		this.map = new HashMap<CategoryFile, ArrayList<EquipmentFile>>();
		// Every loaded category gets a list first, so a category with no equipment of this tier
		// still gets a chooser, with an empty list.
		for(CategoryFile category : load.getCategories().getCategories().values()) {
			map.put(category, new ArrayList<EquipmentFile>());
		}
		for(EquipmentFile equipment : load.getEquipments().getEquipments().values()) {
			if(equipment.getTier() == tierid && !equipment.isSpecial()) {
				// Relies on each equipment's category being one of the loaded categories, since
				// only those have a list in map.
				map.get(equipment.getCategory()).add(equipment);
			}
		}
		// HashMap key order is unspecified, so the keys are copied and sorted by id to give the
		// choosers a fixed display order.
		ArrayList<CategoryFile> keyset = new ArrayList<CategoryFile>();
		for(CategoryFile categoryFile : map.keySet()) {
			keyset.add(categoryFile);
		}
		Collections.sort(keyset, new Comparator<CategoryFile>() {
			@Override
			public int compare(CategoryFile category1, CategoryFile category2) {
				return Integer.compare(category1.getId(), category2.getId());
			}
		});
		int index = 0;
		categoryChooserMap = new Actor[keyset.size()];
		for(CategoryFile categoryFile : keyset) {
			categoryChooserMap[index] = new CategoryChooser(load, categoryFile, map.get(categoryFile), tierid, this);
			index ++;
		}
		keyset.clear();
		this.stage = load.getStage();
		this.tierid = tierid;
	}
	
	@Override
	public void render(float delta) {
		load.drawBackground();
		this.stage.render(delta);
	}

	@Override
	public void resize(int width, int height) {
		// tierid is zero-based, so tier 0 is titled Biome 1.
		this.stage.setTitle("Craft - Equipments - Biome " + (this.tierid + 1), 2f);
		this.stage.setScreen(this.lastscreen, this);
		this.stage.clearTable();
		for(int i=0; i<categoryChooserMap.length; i++) {
			this.stage.getTable().add(categoryChooserMap[i]).width(850).height(100).pad(5).row();
		}
		// Each chooser row takes 100 plus 5 padding above and below, so 110. With 4 categories and
		// a camera height of 1600, the filler is 1600 - 210 - 440 = 950.
		this.stage.getTable().add().height(this.stage.getCamWH().y - 210 - (categoryChooserMap.length * 110)).row();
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
