/*
 * Lists the profile's items as bars, one per row, on the shared stage. The constructor looks up
 * the ItemFile for each item id held by the profile, sorts them by ItemFile's natural order and
 * creates one ItemBar for each. `resize` then sets the title and back target, fills the table and
 * adds a filler cell below the bars.
 */
package fr.talvotor.deepdrill.screen;

import com.badlogic.gdx.Screen;

import fr.talvotor.core.StageHandler;
import fr.talvotor.deepdrill.actor.baseactor.ItemBar;
import fr.talvotor.xmlCore.ItemFile;

import java.util.ArrayList;
import java.util.Collections;

public class ItemMenuBar implements Screen {

	private Load load;
	
	private Screen lastscreen;
	private StageHandler stage;
	
	private ItemBar[] itemBarMap;
	
	public ItemMenuBar(Load load, Screen lastscreen) {
		this.load = load;
		this.lastscreen = lastscreen;
		
		stage = load.getStage();
		
		ArrayList<ItemFile> items = new ArrayList<ItemFile>();
		for(Integer itemId:load.getProfile().getItems().keySet()) {
			items.add(load.getItems().getItem(itemId));
		}
		// Sorting makes the order independent of the profile map's iteration order.
		Collections.sort(items);
		itemBarMap = new ItemBar[items.size()];
		int index = 0;
		for(ItemFile itemFile:items) {
			itemBarMap[index] = new ItemBar(load, itemFile, -1, true, this);
			index++;
		}
		
	}

	@Override
	public void render(float delta) {
		load.drawBackground();
		stage.render(delta);
	}

	@Override
	public void resize(int width, int height) {
		stage.setTitle("Inventory - Items", 2);
		stage.setScreen(lastscreen, this);
		
		stage.clearTable();
		
		for(int i = 0; i < itemBarMap.length; i++) {
			stage.getTable().add(itemBarMap[i]).width(850).height(150).pad(5).row();
		}
		// Each bar uses 150 of height plus 5 padding above and below, hence 160 each; with a
		// 1000-high camera and 3 items the filler is 1000-200-480-10 = 310.
		stage.getTable().add().height(stage.getCamWH().y-200-(160*itemBarMap.length)-10).row();
		
		stage.validateTable();
		stage.resize(width, height);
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
