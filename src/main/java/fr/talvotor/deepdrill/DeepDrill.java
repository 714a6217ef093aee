/*
 * Boots the game: create loads the Config, then shows the editor loader, or, outside the editor,
 * the Load screen on Android and the XML creator screen elsewhere. Most state is static, so
 * screens reach the config, run flags, elapsed time and platform services through static getters
 * instead of through the instance. Each frame, render advances the shared clock and the music
 * handler before the active screen draws. Outside the editor, setScreen also clears input handling
 * on every screen change.
 */
package fr.talvotor.deepdrill;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.FPSLogger;
import com.badlogic.gdx.graphics.GL20;

import fr.talvotor.deepdrill.screen.DeepDrillXMLCreator;
import fr.talvotor.deepdrill.screen.Load;
import fr.talvotor.editor.LoadEditor;
import fr.talvotor.xmlCore.Config;
import fr.talvotor.xmlCore.MusicHandler;

public class DeepDrill extends Game {
	
	/**
	 * Null until create runs, so getConfig cannot be relied on during construction.
	 */
	private static Config config;
	
	/**
	 * Static but written by the constructors, so all instances share them and the last one built
	 * decides their values.
	 */
	private static boolean editor, isAndroidLaunched;
	
	private static float elapsedtime = 0;
	
	/**
	 * getVersionconfig returns this array itself, so a caller that edits an entry changes it for
	 * every reader; the first constructor replaces the whole array.
	 */
	public static float[] versionconfig = {-10, 25, 1, 36, -10, 1.6f};
	
	private static boolean inter = false;

	private String configPath;
	
	private Load load;
	private MusicHandler music;
	private FPSLogger log;
	
	public boolean paidversion = false;
	
	private static GPlayInterface gPlayInterface;
	private boolean reset = false;
	private boolean signinfailed = false;
	private boolean signinsucced = false;
	
	public DeepDrill(boolean editor, String configPath, boolean isAndroidLaunched, GPlayInterface gplay, float[] versionconfig, boolean paidbers) {
		this.isAndroidLaunched = isAndroidLaunched;
		this.editor = editor;
		this.configPath = configPath;
		this.gPlayInterface = gplay;
		this.versionconfig = versionconfig;
		this.paidversion = paidbers;
	}
	
	/**
	 * Sets no GPlayInterface and keeps the default versionconfig, so getgPlayInterface returns
	 * null unless the other constructor ran earlier; paidversion is forced to true.
	 */
	public DeepDrill(boolean editor, String configPath, boolean isAndroidLaunched) {
		this.isAndroidLaunched = isAndroidLaunched;
		this.editor = editor;
		this.configPath = configPath;
		paidversion = true;
	}

	@Override
	public void create () {
		Gdx.gl.glEnable(GL20.GL_BLEND);
		// Built before any screen, so getConfig is already set while the screens below are
		// constructed.
		config = new Config(configPath);
		// Prints an empty line on Android; elsewhere it prints the texture path prefixed with
		// "../../".
		System.err.println(isAndroidLaunched() ? "" : ("../../" + config.getTexturesspath()));
		log = new FPSLogger();
		if (editor) {
			setScreen(new LoadEditor(this));
		} else {
			// load is built in every non-editor run, even on desktop where another screen is shown
			// first, so getLoad and sendSave have it; in editor mode it stays null.
			load = new Load(this);
			if (isAndroidLaunched) {
				setScreen(load);
			} else setScreen(new DeepDrillXMLCreator(this));
		}
	}
	
	@Override
	public void setScreen(Screen screen) {
		// Logs the text after the last dot, e.g. "fr.talvotor.deepdrill.screen.Load" gives "Load";
		// screen must not be null.
		Gdx.app.log("DeepDrill", "Changing the Screen to :"+screen.getClass().getName().split("\\.")[screen.getClass().getName().split("\\.").length-1]);
		if (!editor) {
			// Clearing the processor stops the old screen's handler from getting events, so each
			// new screen must install its own; the editor keeps its processor across screens.
			Gdx.input.setInputProcessor(null);
		}
		super.setScreen(screen);
	}

	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
	}

	@Override
	public void render () {
		// Summed before super.render, so a screen reading getElapsedtime this frame sees the
		// updated total.
		elapsedtime += Gdx.graphics.getDeltaTime();
		// The music handler advances by the same frame delta; this does nothing until setmusic
		// supplies one.
		if (music != null) music.callFunction(Gdx.graphics.getDeltaTime());
		super.render();
	}
	
	@Override
	public void pause() {
		super.pause();
	}
	
	@Override
	public void resume() {
		super.resume();
	}
	
	@Override
	public void dispose() {
		super.dispose();
	}

	/**
	 * Writes the same static flag as setInter, so the two calls have the same effect.
	 */
	public void finishedInterstitial(boolean inter) {
		this.inter = inter;
	}
	
	public void setmusic(MusicHandler music) {
		this.music = music;
	}

	public static boolean isAndroidLaunched() {
		return isAndroidLaunched;
	}

	public static boolean isEditor() {
		return editor;
	}

	public static Config getConfig() {
		return config;
	}

	public static float getElapsedtime() {
		return elapsedtime;
	}

	public static boolean isInter() {
		return inter;
	}

	public static void setInter(boolean inter) {
		DeepDrill.inter = inter;
	}

	public static GPlayInterface getgPlayInterface() {
		return gPlayInterface;
	}
	

	public boolean isReset() {
		return reset;
	}

	public void setReset(boolean reset) {
		this.reset = reset;
	}

	public boolean isSigninfailed() {
		return signinfailed;
	}

	public void setSigninfailed(boolean signinfailed) {
		this.signinfailed = signinfailed;
	}

	public boolean isSigninsucced() {
		return signinsucced;
	}

	public void setSigninsucced(boolean signinsucced) {
		this.signinsucced = signinsucced;
	}

	public void sendSave(byte[] bs) {
		// Throws NullPointerException before create has run or in editor mode, since load is null
		// in both cases.
		load.sendSaveandStart(bs);
	}

	public Load getLoad() {
		return load;
	}

	public static float[] getVersionconfig() {
		return versionconfig;
	}
	
	
}
