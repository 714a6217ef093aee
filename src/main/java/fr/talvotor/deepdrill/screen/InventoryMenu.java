/*
 * Shows the inventory menu on the shared stage: an Items label, buttons that open the item list as
 * bars or as icons, an Equipments label and one CategoryBar per loaded category. The category bars
 * are built in the constructor, and the widgets are built once in `create`, which `setScreen`
 * triggers when the screen to return to changes. `resize` rebuilds the shared table each time,
 * because the other menus rebuild the same stage. The buttons go through `gotoscreen`, which opens
 * a new item menu with this menu as its back screen.
 */
package fr.talvotor.deepdrill.screen;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import fr.talvotor.core.StageHandler;
import fr.talvotor.deepdrill.actor.baseactor.CategoryBar;

public class InventoryMenu implements Screen {

	private Load load;

	private StageHandler stage;
	private Skin skin;

	private TextButton buttonItemIcon; // Va changer l'écran d'apres (passe Screen)
	private TextButton buttonItemBar; // Va changer l'écran d'apres (passe Screen)

	private Label itemLabel;
	private Label equipmentLabel;
	
	private CategoryBar[] categorybars;

	private Screen lastscreen;

	public InventoryMenu(Load load) {
		this.load = load;
		// One bar per category, in the order the category list returns them.
		categorybars = new CategoryBar[load.getCategories().getCategories().size()];
		for(int i = 0; i < categorybars.length;i++) {
			categorybars[i] = new CategoryBar(load, load.getCategories().getCategories().get(i),this);
		}
	}

	/**
	 * Returns this for chaining; create runs only when the previous screen changes.
	 */
	public InventoryMenu setScreen(Screen screen) {
		if (screen != lastscreen) {
			lastscreen = screen;
			create();
		}
		return this;
	}

	public void create() {
		// skin doubles as the "already built" flag, so the bars and widgets are created once even
		// if create is called again.
		if (skin == null) {
			
			for(int i = 0; i < categorybars.length;i++) {
				categorybars[i].create();
			}
			
			stage = load.getStage();

			skin = load.getSkin();

			buttonItemIcon = new TextButton("Icon", skin); // Crée le bouton (le nom)
			// Enlarges the font held by the button's style and allows fractional positions so the
			// scaled text does not snap to whole pixels.
			buttonItemIcon.getStyle().font.getData().setScale(1.5f, 1.5f);
			buttonItemIcon.getStyle().font.setUseIntegerPositions(false);
			buttonItemIcon.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					gotoscreen("ITEMMENUICON");
				}
			});
			buttonItemBar = new TextButton("Bar", skin); // Crée le bouton (le nom)
			buttonItemBar.getStyle().font.getData().setScale(1.5f, 1.5f);
			buttonItemBar.getStyle().font.setUseIntegerPositions(false);
			buttonItemBar.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					gotoscreen("ITEMMENUBAR");
				}
			});
			itemLabel = new Label("Items :",skin);
			itemLabel.getStyle().font.getData().setScale(1.5f, 1.5f);
			itemLabel.getStyle().font.setUseIntegerPositions(false);
			
			
			equipmentLabel = new Label("Equipments :",skin);
			equipmentLabel.getStyle().font.getData().setScale(1.5f, 1.5f);
			equipmentLabel.getStyle().font.setUseIntegerPositions(false);
		}
	}

	@Override
	public void render(float delta) {
		load.drawBackground();
		stage.render(delta);
	}

	@Override
	public void resize(int width, int height) {
		// The stage is obtained from load, as the item menus also do, so the title, back target
		// and table must be set again whenever this screen is resized.
		stage.setTitle("Inventory", 2);
		stage.setScreen(lastscreen, this);

		stage.clearTable();
		
		stage.getTable().add(itemLabel).width(850).height(60).align(Align.center).padTop(10).padBottom(10).row();// Place le label Items
		
		stage.getTable().add(buttonItemBar).width(850).height(100).align(Align.center).row();// Place le bouton Bar en dessous
		stage.getTable().add(buttonItemIcon).width(850).height(100).align(Align.center).padTop(0).row();// Place le bouton Icon en dessous
			
		stage.getTable().add(equipmentLabel).width(850).height(60).align(Align.center).padTop(10).padBottom(10).row();// Place le label Equipments
		
		for(int i = 0; i < categorybars.length; i++) {
			stage.getTable().add(categorybars[i]).width(850).height(150).align(Align.center).padTop(0).row();// Place les catégories en dessous
		}
		
		
		stage.getTable().add().height(10);
		// Height left over after the layout: 160 covers the two 60-high labels with 20 padding
		// each, 200 the two 100-high buttons, and each category 150; with a 1000-high camera and 2
		// categories this gives 1000-200-160-200-300-20 = 120.
		float spare = stage.getCamWH().y - 200 - 160 - 200 - (categorybars.length*150) - 20;
		// The filler is added only when the space is positive; otherwise the table is simply
		// taller than the view.
		if(spare > 0)
			stage.getTable().add().height(spare);
		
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

	/**
	 * Plays the click sound, then builds a new item menu each time, so its list reflects the
	 * profile's current items; unknown targets only play the sound.
	 */
	public void gotoscreen(String target) {
		load.getMusics().playSound("sounds/sounds/Bip.ogg");
		if(target.equals("ITEMMENUICON")) {
			load.getDeepDrill().setScreen(new ItemMenuIcon(load,this));
			
		}else if(target.equals("ITEMMENUBAR")) {
			load.getDeepDrill().setScreen(new ItemMenuBar(load,this));
		}
	}
}
