/*
 * Builds and drives a shared scene2d page layout: a title, a vertically scrolling body table that
 * callers fill, and a bottom row of Menu and Back buttons. The constructor only computes a size.
 * The first call to resize creates the stage and widgets, and every call rebuilds the layout for
 * the window size, so resize must run before render, setTitle or any body table access. render
 * advances, draws and takes input each frame. Both buttons route through gotoscreen, which
 * switches screens through load and plays a sound.
 */
package fr.talvotor.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.ExtendViewport;

import fr.talvotor.deepdrill.screen.Load;

public class StageHandler {
	private Skin skin;
	private Table backgroundTable;
	private Table bodyTable;
	private Table downButtonTable;
	private ScrollPane bodyScrollPane;
	private Stage stage;
	private Label title;
	private TextButton buttonMenu;
	private TextButton buttonBack;
	/**
	 * Screen that Back returns to; set by setScreen and reset to null whenever the main menu is
	 * reached.
	 */
	private Screen lastscreen;
	/**
	 * Both enable flags are read only in resize, so a change shows only after the next resize.
	 */
	private boolean enablemenubutton = true;
	private boolean enablebackbutton = true;
	private Load load;
	private Vector2 camWH;
	
	/**
	 * Maps the window's shorter side to 1000 units, e.g. 1080x1920 gives 1000 by 1777 after
	 * integer division; resize recomputes it.
	 */
	public StageHandler(Load load){
		this.load = load;
		if (Gdx.graphics.getWidth() <= Gdx.graphics.getHeight())
			camWH = new Vector2(1000, (Gdx.graphics.getHeight()*1000)/Gdx.graphics.getWidth());
		else
			camWH = new Vector2(((Gdx.graphics.getWidth()*1000)/Gdx.graphics.getHeight()),1000);
		
	}
	
	/**
	 * Setting the input processor every frame lets this stage receive input whenever its screen is
	 * the one rendering.
	 */
	public void render(float delta) {
		stage.act(delta);
		stage.draw();
		getTable().setDebug(false);
		backgroundTable.setDebug(false);
		bodyTable.setDebug(false);
		downButtonTable.setDebug(false);
		stage.setDebugAll(false);
		stage.setDebugInvisible(true);
        Gdx.input.setInputProcessor(stage);
	}
	
	public void resize(int width, int height) {
		// The skin stays null until the first resize, so the widgets are built once and reused by
		// later calls.
		if (skin == null) {
			skin = load.getSkin();
			stage = new Stage(new ExtendViewport(1000, 1000));

			title = new Label("", skin);
			
			backgroundTable = new Table(skin);
            backgroundTable.debug();
			bodyTable = new Table(skin);
			bodyTable.debug();
			downButtonTable = new Table(skin);
			downButtonTable.debug();
			
			bodyScrollPane = new ScrollPane(bodyTable, skin);
			bodyScrollPane.setScrollingDisabled(true, false);
			stage.addActor(backgroundTable);
			
			buttonMenu = new TextButton("Menu", skin);
			buttonMenu.getStyle().font.getData().setScale(1.5f, 1.5f);
			buttonMenu.getStyle().font.setUseIntegerPositions(false);
			buttonMenu.addListener(new ClickListener () {
	            public void clicked(InputEvent event, float x, float y) {
					gotoscreen("MENU");
	            }
			});
			buttonBack = new TextButton("Back", skin);
			buttonBack.getStyle().font.getData().setScale(1.5f, 1.5f);
			buttonBack.getStyle().font.setUseIntegerPositions(false);
			buttonBack.addListener(new ClickListener () {
				public void clicked(InputEvent event, float x, float y) {
					gotoscreen("BACK");
				}
			});
		}

		// Same shorter-side-to-1000 rule as the constructor, e.g. 1920x1080 gives 1777 by 1000.
		if (width <= height)
			camWH = new Vector2(1000, (height*1000)/width);
		else
			camWH = new Vector2(((width*1000)/height),1000);

		stage.getViewport().setWorldSize(camWH.x, camWH.y);
		stage.getViewport().update(width, height);
		stage.getViewport().getCamera().position.setZero();
		camWH.x = 1000; // layout width stays fixed whatever the viewport width

		// The row is cleared and rebuilt on every resize so the enable flags apply. A disabled
		// button leaves an empty cell of the same size, which keeps the other button in place. The
		// middle cell is always empty.
		downButtonTable.clear();
		if (enablemenubutton)
			downButtonTable.add(buttonMenu).height(70f).width(293f).padRight(10f);
		else
			downButtonTable.add().height(70f).width(293f).padRight(10f);
		downButtonTable.add().height(70f).width(293f).padRight(10f);
		if (enablebackbutton)
			downButtonTable.add(buttonBack).height(70f).width(293f).padRight(10f);
		else
			downButtonTable.add().height(70f).width(293f).padRight(10f);
		downButtonTable.layout();
		downButtonTable.validate();

		bodyScrollPane.layout();
		bodyScrollPane.validate();
		
		backgroundTable.clear();
		backgroundTable.add(title).height(100f).align(Align.center).row();
		// With camWH.x forced to 1000 the body is 900 wide, matching the button row. Its height
		// leaves 200 units for the title (100), the buttons (70) and the padding, e.g. 1777 - 200
		// = 1577.
		backgroundTable.add(bodyScrollPane).width(camWH.x * 0.90f).height(camWH.y - 200f).row();
		backgroundTable.add(downButtonTable).height(70f).width(900f).padTop(10f);
		backgroundTable.layout();
		backgroundTable.validate();

		// Returns the body to its top after every rebuild.
		bodyScrollPane.setScrollPercentY(0);
		getBodyScrollPane().setTouchable(Touchable.enabled);
	}
	
	/**
	 * Rescales the title style's font, which getTitleFontScale reads back; the label exists only
	 * after resize.
	 */
	public void setTitle(String text, float scale){
		title.setText(text);
		title.getStyle().font.getData().setScale(scale, scale);
	}
	
	public String getTitle(){
		return title.getText().toString();
	}
	
	public float getTitleFontScale(){
		return title.getStyle().font.getScaleX();
	}
	
	public void clearTable(){
		bodyTable.clear();
	}
	
	public void validateTable(){
		bodyTable.layout();
		bodyTable.validate();
	}

	public Table getTable() {
		return bodyTable;
	}
	
	//Permet de rajouter la première page où l'on cliquais
	public void setScreen(Screen lastscreen, Screen current){
		this.lastscreen = lastscreen;
	}
	
	/**
	 * Clears the body table before switching, so the next screen fills it afresh. BACK with no
	 * stored screen, or any action other than BACK or MENU, switches nothing.
	 */
	public void gotoscreen(String action){
		load.getMusics().playSound("sounds/sounds/Bip.ogg");
		clearTable();
		if (action.equals("BACK") && lastscreen != null) {
			if (lastscreen != load.getMainMenu())
				load.getDeepDrill().setScreen(lastscreen);
			else {
				load.getDeepDrill().setScreen(load.getMainMenu());
				lastscreen = null;
			}
		} else if (action.equals("MENU")) {
			load.getDeepDrill().setScreen(load.getMainMenu());
			lastscreen = null;
		}
	}
	/**
	 * Recomputes the size from the current window instead of reading the field: portrait gives
	 * 1000 by the scaled height, landscape always gives 1000 by 1000.
	 */
	public Vector2 getCamWH () {
		if (Gdx.graphics.getWidth() <= Gdx.graphics.getHeight())
			return new Vector2(1000, (Gdx.graphics.getHeight() * 1000) / Gdx.graphics.getWidth());
		return new Vector2(1000, 1000);
	}
	
	public ScrollPane getBodyScrollPane(){
		return bodyScrollPane;
	}

	public boolean isEnablemenubutton() {
		return enablemenubutton;
	}

	public void setEnablemenubutton(boolean enablemenubutton) {
		this.enablemenubutton = enablemenubutton;
	}

	public boolean isEnablebackbutton() {
		return enablebackbutton;
	}

	public void setEnablebackbutton(boolean enablebackbutton) {
		this.enablebackbutton = enablebackbutton;
	}
	
}
