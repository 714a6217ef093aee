/*
 * Top-level craft screen. For each tier it shows a title and two buttons that open that tier's
 * item or equipment craft screen. Tiers up to the profile's current tier are unlocked; higher ones
 * get gray, disabled buttons with no listener. The constructor only sizes the arrays. setScreen
 * must run before the screen is shown, because it triggers create, which takes the stage, skin and
 * tier from Load and builds the widgets. resize rebuilds the widgets when the profile tier has
 * changed since they were built, then lays them out.
 */
package fr.talvotor.deepdrill.screen;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import fr.talvotor.core.StageHandler;

public class CraftMenu implements Screen {
	
	private BitmapFont font; 
	private Screen lastscreen;
	private Skin skin;
	private StageHandler stage;
	private int tier;
	private Load load; 
	/**
	 * Both arrays and title are indexed by tier and have the same length as the loaded tier list.
	 */
	private TextButton [] buttonItem, buttonCraft;
	private Label[] title;
	
	/**
	 * Craft menu
	 */
	public CraftMenu(Load load) {
		this.load = load;
		buttonItem = new TextButton[load.getTiers().getTiers().size()];
		buttonCraft = new TextButton[load.getTiers().getTiers().size()];
		title = new Label[load.getTiers().getTiers().size()];
	}

	/**
	 * Sets the screen to return to and builds the menu when it changes
	 */
	public CraftMenu setScreen(Screen lastscreen) {
		// create only runs when the return screen changes. create builds widgets only while skin
		// is null, so later calls keep the existing ones.
		if(lastscreen != this.lastscreen) {
			this.lastscreen = lastscreen;
			create();
		}
		return this;
	}
		
	/**
	 * Refresh the buttons of the menu
	 */
	public void refreshButton() {
		for(int i = 0; i < this.title.length; i++) {
			// The loop index changes between iterations, so each listener captures this
			// per-iteration copy instead.
			final int tierIndex = i;
			Skin skin2 = load.getSkin();
			// Tier i is unlocked when i is at most the profile tier, so a profile tier of 0
			// unlocks only the first biome.
			if(i<=load.getProfile().getTier()) {
				// The suffix comes from the last digit of the one-based number: 1 gives "1st", 2
				// gives "2nd", 3 gives "3rd" and 4 gives "4th".
				this.title[i] = new Label("" + (i+1) + (((i+1)%10) == 1 ? "st " : ((i+1)%10 == 2 ? "nd " : ((i+1)%10 == 3 ? "rd " : "th "))) + "biome : " + load.getTiers().getTiers().get(i).getTiername() + "", skin2);
				this.title[i].getStyle().font.getData().setScale(1.5f, 1.5f);
				this.title[i].getStyle().font.setUseIntegerPositions(false);

				this.buttonItem[i] = new TextButton("Items", this.skin);
				this.buttonItem[i].getStyle().font.getData().setScale(2, 2); 
				this.buttonItem[i].getStyle().font.setUseIntegerPositions(false);
				this.buttonItem[i].addListener(new ClickListener() {
					// The listener stores its own tier index, which it passes to gotoScreen on
					// click.
					int i = tierIndex;
					@Override
					public void clicked(InputEvent event, float x, float y) {
						gotoScreen("ITEM", i);
					}
				});

				this.buttonCraft[i] = new TextButton("Equipments", this.skin);
				this.buttonCraft[i].getStyle().font.getData().setScale(2, 2); 
				this.buttonCraft[i].getStyle().font.setUseIntegerPositions(false);
				this.buttonCraft[i].addListener(new ClickListener() {
					int i = tierIndex;
					@Override
					public void clicked(InputEvent event, float x, float y){
						gotoScreen("EQUIPMENT", i);
					}
				});
			}else {
				this.title[i] = new Label("" + (i+1) + (((i+1)%10) == 1 ? "st " : ((i+1)%10 == 2 ? "nd " : ((i+1)%10 == 3 ? "rd " : "th "))) + "biome", skin2);
				this.title[i].getStyle().font.getData().setScale(1.5f, 1.5f);
				this.title[i].getStyle().font.setUseIntegerPositions(false);

				this.buttonItem[i] = new TextButton("Reach the biome to unlock it", skin2);
				this.buttonItem[i].getStyle().font.getData().setScale(1.5f, 1.5f); 
				this.buttonItem[i].getStyle().font.setUseIntegerPositions(false);
				this.buttonItem[i].setColor(Color.GRAY);
				// Locked buttons get no click listener, and disabling them also changes their look
				// together with the gray tint.
				this.buttonItem[i].setDisabled(true);

				this.buttonCraft[i] = new TextButton("Reach the biome to unlock it", skin2);
				this.buttonCraft[i].getStyle().font.getData().setScale(1.5f, 1.5f); 
				this.buttonCraft[i].getStyle().font.setUseIntegerPositions(false);
				this.buttonCraft[i].setColor(Color.GRAY);
				this.buttonCraft[i].setDisabled(true);
			}
		}
	}
	
	/**
	 * Create to the craft menu
	 */
	public void create() {
		if(skin == null) {
			this.stage = load.getStage();
			this.skin = load.getSkin();
			// The tier used to build the widgets is stored, so resize can tell when the profile
			// tier has moved on.
			this.tier = load.getProfile().getTier();
			this.refreshButton();
		}
		if(this.font == null) this.font = load.getFont();
	}

	@Override
	public void render(float delta) {
		load.drawBackground();
		this.stage.render(delta);
	}

	@Override
	public void resize(int width, int height) {
		this.stage.setTitle("Craft", 2f);
		this.stage.setScreen(this.lastscreen, this);
		this.stage.clearTable();
		// Rebuilds every title and button when the profile tier differs from the one they were
		// built for, such as after reaching a new biome.
		if(this.tier != load.getProfile().getTier()) {
			this.tier = load.getProfile().getTier();
			this.refreshButton();	
		}
		for(int i=0; i<this.title.length; i++) {
			this.stage.getTable().add(this.title[i]).width(850).height(60).align(Align.center).padTop(10).padBottom(10).row();
				this.stage.getTable().add(this.buttonItem[i]).width(850).height(100).align(Align.center).padBottom(5).row();
				this.stage.getTable().add(this.buttonCraft[i]).width(850).height(100).align(Align.center).padBottom(10).row();
		}
		// Each tier block takes a 60 title with 10 padding on each side, plus buttons of 100+5 and
		// 100+10, so 295 in all. With 3 tiers the filler is camera height - 200 - 885 - 10.
		this.stage.getTable().add().height(this.stage.getCamWH().y - 200 - (this.title.length * 295) - 10).row();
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

	/**
	 * Opens the Craft Item screen or the Craft Equipment choice screen
	 */
	public void gotoScreen(String screenName, int tier) {
		// The sound plays for any screenName. A name other than "ITEM" or "EQUIPMENT" changes no
		// screen.
		this.load.getMusics().playSound("sounds/sounds/Bip.ogg");
		// Each click builds a fresh screen for that tier, with this menu as the screen to return
		// to.
		if(screenName.equals("ITEM"))
			load.getDeepDrill().setScreen(new CraftItemMenu(load, tier, this));
		if(screenName.equals("EQUIPMENT"))
			load.getDeepDrill().setScreen(new CraftEquipmentChoiceMenu(load, tier, this));
	}
}
