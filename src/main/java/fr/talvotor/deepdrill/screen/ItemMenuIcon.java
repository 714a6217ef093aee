/*
 * Shows the profile's items as a four-column grid of icons on the shared stage. The constructor
 * looks up and sorts the ItemFiles for the profile's item ids, as the bar view does, and creates
 * one ItemIcon for each. `resize` sets the back target and title, pins the four column widths,
 * places the icons and adds a filler below the grid. `gotoscreen("BACK")` returns to the screen
 * that opened this one.
 */
package fr.talvotor.deepdrill.screen;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.utils.Align;

import fr.talvotor.core.StageHandler;
import fr.talvotor.deepdrill.actor.baseactor.ItemIcon;
import fr.talvotor.xmlCore.ItemFile;

import java.util.ArrayList;
import java.util.Collections;

public class ItemMenuIcon implements Screen {

	private Load load;
	
	private Screen lastscreen;
	private StageHandler stage;
	
	private ItemIcon[] itemIconMap;
	
	public ItemMenuIcon(Load load, Screen lastscreen) {
		this.load = load;
		this.lastscreen = lastscreen;
		
		stage = load.getStage();
		
		
		int index = 0;
		// Sized from the key set before the list is built; index fills it in sorted order.
		itemIconMap = new ItemIcon[load.getProfile().getItems().keySet().size()];
		ArrayList<ItemFile> items = new ArrayList<ItemFile>();
		for(Integer itemId:load.getProfile().getItems().keySet()) {
			items.add(load.getItems().getItem(itemId));
		}
		Collections.sort(items);
		for(ItemFile itemFile:items) {
			itemIconMap[index] = new ItemIcon(load, itemFile, this);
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
		stage.setScreen(lastscreen, this);
		stage.setTitle("Inventory - Items", 2);
		
		stage.clearTable();
		
		// A zero-height row of four 200-wide cells fixes the column widths even when there are no
		// icons.
		stage.getTable().add().width(200).height(0).padLeft(5).padRight(5);
		stage.getTable().add().width(200).height(0).padLeft(5).padRight(5);
		stage.getTable().add().width(200).height(0).padLeft(5).padRight(5);
		stage.getTable().add().width(200).height(0).padLeft(5).padRight(5).row();
		
		// With no items, no icon rows and no filler are added.
		if(itemIconMap.length != 0) {
			int rows = 0;
			for(int i = 0; i < itemIconMap.length; i++) {
				// Starts a new row every 4 icons, and rows counts the rows. For example, 9 icons
				// make 3 rows, so the filler is 1000 - 200 - 630 - 20 = 150.
				if(i % 4 == 0) {
					stage.getTable().row();
					rows++;
				}
				stage.getTable().add(itemIconMap[i]).align(Align.left).width(200).height(200).pad(5);
			}
			stage.getTable().row();
			// Each row takes 200 of height plus 5 padding above and below, hence 210 per row.
			stage.getTable().add().height(stage.getCamWH().y-200-(rows*210)-20);
		}
		
		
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
	
	public void gotoscreen(String target) {
		// Plays the click sound; any target other than "BACK" does nothing more.
		load.getMusics().playSound("Bip");
		if(target.equals("BACK")) {
			load.getDeepDrill().setScreen(lastscreen);
		}
	}
	

}
