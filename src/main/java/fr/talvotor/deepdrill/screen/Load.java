/*
 * Shows a loading screen whose render loop runs a timer-driven sequence: after a short delay it
 * starts a LoadingThread on this screen and waits for threadloaded. It then builds the skin atlas
 * on the render thread, loads a save into a Profile, creates the MenuObjectLoading, and fades to
 * black before switching to Intro. The config, handlers, assets and profile loaded along the way
 * are kept in fields and handed to later screens through the getters. Asset paths get a "../../"
 * prefix on desktop and none on Android.
 */
package fr.talvotor.deepdrill.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.GdxRuntimeException;

import fr.talvotor.core.StageHandler;
import fr.talvotor.deepdrill.DeepDrill;
import fr.talvotor.xmlCore.BlockHandler;
import fr.talvotor.xmlCore.CategoryHandler;
import fr.talvotor.xmlCore.Config;
import fr.talvotor.xmlCore.CraftHandler;
import fr.talvotor.xmlCore.EquipmentHandler;
import fr.talvotor.xmlCore.ItemHandler;
import fr.talvotor.xmlCore.LoadFunction;
import fr.talvotor.xmlCore.MapHandler;
import fr.talvotor.xmlCore.MenuObjectLoading;
import fr.talvotor.xmlCore.MusicHandler;
import fr.talvotor.xmlCore.Profile;
import fr.talvotor.xmlCore.TextureFile;
import fr.talvotor.xmlCore.TextureFileLoader;
import fr.talvotor.xmlCore.TierHandler;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;

public class Load implements Screen {

	protected AssetManager assetManager;
	protected TextureAtlas textureAtlas;
	protected FileHandle textureAtlasFile;
	protected FileHandle skinFile;
	private LoadingThread thread;
	private Vector2 backgroundvector = new Vector2();
	private float backgroundElapsedTime; // Pas vraiment besoin de l'initialiser
	private float backgroundangle;
	private OrthographicCamera backgroundcam;
	private SpriteBatch backgroundbatch;
	private Vector2 camWH;
	/**
	 * Timer in seconds that drives render. Starting at -1 gives about 1.1 s of plain loading
	 * screen before the thread starts at 0.1. Each stage clamps it back to 0.1 or 0.25, so the
	 * next threshold counts from that point.
	 */
	private float loading = -1;
	private boolean loaded = false;
	private float blackopacity = 0;
	private boolean loadedSave = false;
	/**
	 * Set together with loadedSave once the profile is built; the fade branch requires it.
	 */
	private boolean waitingSave = false;
	private String loadingMSG = "Loading";
	/**
	 * Set through setThreadloaded by the loading thread and polled by render every frame.
	 */
	private boolean threadloaded = false;
	private boolean startthread = false;
	private String plusMSG = "";
	private float plusMSGtime = 0;
	/**
	 * Sub-message drawn under loadingMSG with animated dots; it is static and is changed through
	 * setLoadMSG.
	 */
	private static String loadMSG = "";
	/**
	 * Raw save bytes that setSaveFile, sendSaveandStart or changeSave may fill before the save
	 * stage; on Android, bytes already present take precedence over local files.
	 */
	private byte[] saveFile = null;

	/**
	 * Holds the last text passed to either print overload.
	 */
	public static String lastmessage = "";

	protected DeepDrill deepDrill;

	private OrthographicCamera cam;
	protected FileHandle fontFile;
	private SpriteBatch batch, batchblack;
	private BitmapFont font;
	private Texture loadingscreen;
	private Texture logo;
	private Texture black;

	protected MenuObjectLoading actorMenu;
	protected Config config;
	protected BlockHandler blocks;
	protected TierHandler tiers;
	protected MapHandler maps;
	protected ItemHandler items;
	protected CategoryHandler categories;
	protected CraftHandler crafts;
	protected EquipmentHandler equipments;
	private TextureFile backgroundTexture;
	private Skin skin;
	protected MusicHandler musics;
	protected Profile profile;

	public Load(DeepDrill deepDrill) {
		this.deepDrill = deepDrill;

		assetManager = new AssetManager();
		// Registers the custom loader so that TextureFile assets queued later can be loaded by
		// this manager.
		assetManager.setLoader(TextureFile.class,
				new TextureFileLoader(new InternalFileHandleResolver()));

		backgroundcam = new OrthographicCamera();
		backgroundcam.position.setZero();
		backgroundbatch = new SpriteBatch();

		if (DeepDrill.isAndroidLaunched()) {
			fontFile = Gdx.files.internal("fonts/font.fnt");
		} else {
			fontFile = Gdx.files.internal("../../fonts/font.fnt");
		}

		cam = new OrthographicCamera();
		cam.position.setZero();
		batch = new SpriteBatch();
		batchblack = new SpriteBatch();
		font = new BitmapFont(fontFile);
		font.setUseIntegerPositions(false);
		// A scale of 0.2 fits the 100-unit camera set in resize; render resets it every frame
		// because it also draws at 0.15.
		font.getData().setScale(0.2F, 0.2F);

		// Nearest filtering stops the glyphs from blurring when they are scaled.
		font.getRegion().getTexture()
				.setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);

		if (DeepDrill.isAndroidLaunched()) {
			loadingscreen = new Texture(
					Gdx.files.internal("textures/others/loadingscreen.png"));
			logo = new Texture(Gdx.files.internal("textures/others/logo.png"));
			black = new Texture(Gdx.files.internal("textures/others/black.png"));
		} else {
			loadingscreen = new Texture(Gdx.files
					.internal("../../textures/others/loadingscreen.png"));
			logo = new Texture(
					Gdx.files.internal("../../textures/others/logo.png"));
			black = new Texture(
					Gdx.files.internal("../../textures/others/black.png"));
		}

	}

	public void render(float delta) {

		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		// Cycles the dots over one second. At 0.5 s plusMSG is ".. msg ..". Once the timer reaches
		// 1 s it resets to 0 and shows single dots for that frame.
		plusMSGtime += Gdx.graphics.getDeltaTime();
		if (plusMSGtime >= 0 && plusMSGtime < 0.33F) {
			plusMSG = ". " + loadMSG + " .";
		} else if (plusMSGtime >= 0.33F && plusMSGtime < 0.66F) {
			plusMSG = ".. " + loadMSG + " ..";
		} else if (plusMSGtime >= 0.66F && plusMSGtime < 1F) {
			plusMSG = "... " + loadMSG + " ...";
		} else {
			plusMSGtime = 0;
			plusMSG = "." + loadMSG + ".";
		}

		// Hides the sub-message during the final fade.
		if (loadingMSG.equals("Loading Finished")) {
			plusMSG = "";
		}

		batch.begin();
		// Drawn in world units around a camera centred at zero, so the 100x100 image spans -50 to
		// 50.
		batch.draw(loadingscreen, -50, -50, 100, 100);
		batch.draw(logo, -37, 0, 75, 37.275F);
		font.getData().setScale(0.2F, 0.2F);
		// Centres the text by subtracting half the measured width; GlyphLayout measures at the
		// current scale, so the scale must be set before it.
		font.draw(batch, loadingMSG, -new GlyphLayout(font, loadingMSG).width / 2, -32 - new GlyphLayout(font, loadingMSG).height / 2);
		font.getData().setScale(0.15F, 0.15F);
		font.draw(batch, plusMSG, -new GlyphLayout(font, plusMSG).width / 2, -40 - new GlyphLayout(font, plusMSG).height / 2);
		batch.end();
		// Frames longer than 50 ms add only 50 ms, so one slow frame cannot push the timer past the
		// next threshold.
		loading += Math.min(delta, 0.05F);

		// Stage 1: once the timer reaches 0.1, starts the loading thread only once and holds the
		// timer at 0.1 until threadloaded. The TextureAtlas is then built here on the render
		// thread, because it creates GL textures.
		if (loading >= 0.1F && !loaded) {
			if (threadloaded) {
				textureAtlas = new TextureAtlas(textureAtlasFile);
				loaded = true;
				loading = 0.1F;
			} else {
				if (!startthread) {
					thread = new LoadingThread(this);
					thread.start();
					startthread = true;
				}
				loading = 0.1F;
			}
		} else if (loading >= 0.25F && loaded && !loadedSave) {
			if (DeepDrill.isAndroidLaunched()) {
				loadingMSG = "Loading Save File (14/14)";
				print("Is Gplay signed in :"
						+ DeepDrill.getgPlayInterface().isSignedIn());
				if (DeepDrill.getgPlayInterface()
						.isSignedIn()) {
					DeepDrill.getgPlayInterface().loadSave();
				}

				boolean isfromgdrive = false;

				// Bytes already present at this point are treated as the Google Drive copy.
				if (saveFile != null) {
					isfromgdrive = true;
					print("Loading From GDrive Save");
				}

				if (saveFile == null
						&& !Gdx.files.local("deepDrillSave.xml").exists()) {
					saveFile = Gdx.files
							.internal("scripts/saves/defaultsave.xml")
							.readBytes();
					print("Loading From Fresh New Save");
				} else if (saveFile == null
						&& Gdx.files.local("deepDrillSave.xml").exists()) {
					saveFile = Gdx.files.local("deepDrillSave.xml")
							.readBytes();
					print("Loading From Local Save");
				}
				try {
					profile = new Profile(this, saveFile, isfromgdrive);
				} catch (Exception e) {
					// Save bytes that fail to parse are replaced by the bundled default in memory,
					// as on desktop.
					e.printStackTrace();
					try {
						profile = new Profile(this, Gdx.files.internal("scripts/saves/defaultsave.xml").readBytes(), false);
					} catch (Exception f) {
						f.printStackTrace();
					}
				}

				loadedSave = true;
				waitingSave = true;
			} else {
				// The desktop reads the profile from the external Documents path and falls back to
				// the bundled default when that file is missing or fails to parse. If the default
				// also fails, profile stays null.
				loadingMSG = "Loading Save File (14/14)";
				FileHandle file = Gdx.files
						.external("Documents/My Games/DeepDrill/profile.save");
				System.out.println(file.file().getAbsolutePath());
				if (file.exists()) {
					try {
						profile = new Profile(this, file.readString().getBytes(), false);
					} catch (Exception e) {
						file = Gdx.files
								.internal("../../scripts/saves/defaultsave.xml");
						try {
							profile = new Profile(this, file.readString()
									.getBytes(), false);
						} catch (Exception f) {
							f.printStackTrace();
						}
					}

				} else {
					file = Gdx.files
							.internal("../../scripts/saves/defaultsave.xml");
					try {
						profile = new Profile(this, file.readString().getBytes(), false);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				loadedSave = true;
				waitingSave = true;
			}

			try {
				// The menu objects are built only after the profile exists, on the render thread.
				actorMenu = new MenuObjectLoading(this);
			} catch (InterruptedException e) {
				e.printStackTrace();
			} 

			setLoadMSG("");
			loading = 0.25F;
		} else if (loading >= 0.25F && loaded && loadedSave && !waitingSave) {
			loading = 0.25F;
		} else if (loading >= 0.5F && loaded && loadedSave && waitingSave) {
			thread = null;
			loadingMSG = "Loading Finished";
			blackopacity += Gdx.graphics.getDeltaTime();
			batchblack
					.setColor(batchblack.getColor().r, batchblack.getColor().g,
							batchblack.getColor().b, blackopacity > 1 ? 1
									: blackopacity);
			batchblack.begin();
			// camWH comes from resize, which must have run before this branch.
			batchblack.draw(black, -camWH.x / 2, -camWH.y / 2, camWH.x, camWH.y);
			batchblack.end();
			if (blackopacity >= 1) {
				deepDrill.setScreen(new Intro(this));
				saveFile = null;
			}
		}

	}


	public void resize(int width, int height) {
		// Keeps the shorter side at 100 world units. For example, 1920x1080 gives 177x100, because
		// 192000/1080 truncates to 177 in integer division. A zero height with a wider width
		// throws ArithmeticException.
		if (width <= height) {
			camWH = new Vector2(100, 100 * height / width);
		} else {
			camWH = new Vector2(100 * width / height, 100);
		}

		cam.setToOrtho(false, camWH.x, camWH.y);
		cam.position.setZero();
		cam.update();
		batch.setProjectionMatrix(cam.combined);
		batchblack.setProjectionMatrix(cam.combined);
	}

	/**
	 * Draws a scrolling tiled background. The view is 10 units on its shorter side, and the camera
	 * drifts at 2 units/s along a direction that turns 10 degrees per second. Every cell that
	 * covers the view plus a one-tile margin gets the animation frame for the elapsed time. It
	 * needs setBackgroundTexture to have been called, as loadall does.
	 */
	public void drawBackground() {
		float widthblock, heightblock;

		backgroundElapsedTime += Gdx.graphics.getDeltaTime();

		widthblock = Gdx.graphics.getWidth();
		heightblock = Gdx.graphics.getHeight();

		// For 800x480 the view becomes 16.67 by 10 tiles.
		if (widthblock <= heightblock) {
			heightblock *= (10F / widthblock);
			widthblock = 10;
		} else {
			widthblock *= (10F / heightblock);
			heightblock = 10;
		}

		backgroundcam.setToOrtho(false, widthblock, heightblock);

		Vector2 drift = new Vector2(0, 2);
		drift.setAngle(backgroundangle);
		backgroundangle += Gdx.graphics.getDeltaTime() * 10;
		if (backgroundangle >= 360)
			backgroundangle = 0;

		backgroundvector.add(drift.scl(Gdx.graphics.getDeltaTime()));
		backgroundcam.position.set(backgroundvector.x, backgroundvector.y, 0);
		backgroundcam.update();

		backgroundbatch.setProjectionMatrix(backgroundcam.combined);
		backgroundbatch.begin();

		// The loop starts one cell before the left edge and ends one past the right edge; the int
		// cast truncates toward zero, and this margin keeps negative coordinates covered.
		for (int x = (int) (backgroundcam.position.x - widthblock / 2 - 1); x < (int) (backgroundcam.position.x + widthblock / 2) + 1; x++) {
			for (int y = (int) (backgroundcam.position.y - heightblock / 2 - 1); y < (int) (backgroundcam.position.y
					+ heightblock / 2) + 1; y++) {
				backgroundbatch.draw(this.getBackgroundTexture()
						.getCurrentTexture(backgroundElapsedTime), x, y,
						1, 1);
				// For each tile, we set its position with its coordinates
			}
		}
		backgroundbatch.end();
	}

	/**
	 * Queues all textures, sounds and music, and builds the XML-driven handlers in this order,
	 * each receiving this screen. It then blocks in finishLoading until every queued asset is
	 * loaded. Any exception is printed and the app is asked to exit.
	 */
	public void loadall() {
		try {
			config = deepDrill.getConfig();

			// Asset Loading:
			LoadFunction.loadAssetTextures(assetManager, Gdx.files
					.internal((DeepDrill.isAndroidLaunched() ? "" : "../../")
							+ config.getTexturesspath()));

			LoadFunction.loadAssetSounds(assetManager, Gdx.files
					.internal((DeepDrill.isAndroidLaunched() ? "" : "../../")
							+ config.getSoundspath()));

			LoadFunction.loadAssetMusics(assetManager, Gdx.files
					.internal((DeepDrill.isAndroidLaunched() ? "" : "../../")
							+ config.getMusicspath()));

			// Blocks Loading:
			blocks = new BlockHandler(deepDrill.getConfig()
					.getBlocksscriptspath(), this);

			// Tiers Loading:
			tiers = new TierHandler(deepDrill.getConfig().getTiersscriptspath(),
					this);

			// Maps Loading:
			maps = new MapHandler(this, deepDrill.getConfig()
					.getMapsscriptspath());

			// Items Loading:
			items = new ItemHandler(deepDrill.getConfig()
					.getItemsscriptspath(), this);

			// Crafts Loading:
			crafts = new CraftHandler(deepDrill.getConfig()
					.getCraftsscriptspath(), this);

			// Categories Loading:
			categories = new CategoryHandler(deepDrill.getConfig()
					.getCategoriesscriptspath(), this);

			equipments = new EquipmentHandler(deepDrill.getConfig()
					.getEquipmentsscriptspath(), this);

			musics = new MusicHandler(this);

			// Blocks until every queued asset is loaded; getTexture and the music setup after it
			// rely on this.
			assetManager.finishLoading();
			
			deepDrill.setmusic(musics);
			if (DeepDrill.isAndroidLaunched()) {
				skinFile = Gdx.files.internal("textures/atlas/skin.json");
				textureAtlasFile = Gdx.files.internal("textures/atlas/skin.atlas");
			} else {
				skinFile = Gdx.files.internal("../../textures/atlas/skin.json");
				textureAtlasFile = Gdx.files
						.internal("../../textures/atlas/skin.atlas");
			}

			// background texture chargée:
			this.setBackgroundTexture(this
					.getTexture("textures/blocks/blocks/dirt.png"));

		} catch (Exception e) {
			e.printStackTrace();
			Gdx.app.exit();
		}

	}

	public DeepDrill getDeepDrill() {
		return deepDrill;
	}

	public void show() {

	}

	public BlockHandler getBlocks() {
		return this.blocks;
	}

	public TierHandler getTiers() {
		return this.tiers;
	}

	public MapHandler getMaps() {
		return this.maps;
	}

	public ItemHandler getItems() {
		return this.items;
	}

	public CategoryHandler getCategories() {
		return this.categories;
	}

	public EquipmentHandler getEquipments() {
		return this.equipments;
	}

	public MenuObjectLoading getMenuActors() {
		return this.actorMenu;
	}

	/**
	 * Logs under the DeepDrill tag and keeps the text in lastmessage.
	 */
	public static void print(String message) {
		lastmessage = message;
		Gdx.app.log("DeepDrill", message);
	}

	public static void print() {
		lastmessage = "";
		Gdx.app.log("DeepDrill", "");
	}

	public CraftHandler getCrafts() {
		return crafts;
	}

	public BitmapFont getFont() {
		// Each call loads a separate, unscaled BitmapFont instead of returning the screen's own
		// font.
		BitmapFont ft = new BitmapFont(fontFile);
		ft.setUseIntegerPositions(false);
		ft.getRegion().getTexture()
				.setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
		return ft;
	}

	public Skin getSkin() {
		// Creates a new Skin on each call; textureAtlas is set only after render's first stage, so
		// an earlier call passes null.
		return new Skin(skinFile, textureAtlas);
	}

	public StageHandler getStage() {
		// actorMenu is null until render's save stage or LoadingActorsThread has built it.
		return actorMenu.getStage();
	}

	public MainMenu getMainMenu() {
		return actorMenu.getMainMenu();
	}

	public MusicHandler getMusics() {
		return musics;
	}

	public void setSkin(Skin skin) {
		this.skin = skin;
	}

	public void setFont(BitmapFont font) {
		this.font = font;
	}

	public void pause() {

	}

	public void resume() {

	}

	public void hide() {

	}

	public void dispose() {

	}

	public TextureFile getBackgroundTexture() {
		return backgroundTexture;
	}

	public void setBackgroundTexture(final TextureFile backgroundTexture) {
		this.backgroundTexture = backgroundTexture;
	}

	public String getLoadingMSG() {
		return loadingMSG;
	}

	public void setLoadingMSG(final String loadingMSG) {
		this.loadingMSG = loadingMSG;
	}

	public boolean isThreadloaded() {
		return threadloaded;
	}

	public void setThreadloaded(boolean threadloaded) {
		this.threadloaded = threadloaded;
	}

	public static String getLoadMSG() {
		return loadMSG;
	}

	public static void setLoadMSG(String loadMSG) {
		Load.loadMSG = loadMSG;
	}

	public AssetManager getAssetManager() {
		return assetManager;
	}

	public Profile getProfile() {
		return profile;
	}

	public TextureFile getTexture(String path) {

		TextureFile tex = null;

		try {
			tex = assetManager.get(
					(DeepDrill.isAndroidLaunched() ? "" : "../../") + path,
					TextureFile.class);
		} catch (GdxRuntimeException e) {
			Gdx.app.error("DeepDrill", "Texture not found", e);
			try {
				tex = assetManager.get((DeepDrill.isAndroidLaunched() ? "" : "../../")
								+ "textures/todo.png", TextureFile.class);
			} catch (GdxRuntimeException f) {
				Gdx.app.error("DeepDrill", "TEXTURE TODO NOT FOUND", f);
				Gdx.app.exit();
			}
		}

		return tex;

	}

	/**
	 * Returns null when the music is not loaded.
	 */
	public Music getMusic(String path) {
		try {
			return assetManager.get((DeepDrill.isAndroidLaunched() ? "" : "../../")
					+ path, Music.class);
		} catch (GdxRuntimeException e) {
			Gdx.app.error("DeepDrill", "Music not found", e);
			return null;
		}
	}

	/**
	 * Returns null when the sound is not loaded.
	 */
	public Sound getSound(String path) {
		try {
			return assetManager.get((DeepDrill.isAndroidLaunched() ? "" : "../../")
					+ path, Sound.class);
		} catch (GdxRuntimeException e) {
			Gdx.app.error("DeepDrill", "Sound not found", e);
			return null;
		}
	}

	public Config getConfig() {
		return config;
	}
	
	public byte[] getSaveFile() {
		return saveFile;
	}

	public void setSaveFile(byte[] saveFile) {
		this.saveFile = saveFile;
	}

	public void sendSaveandStart(byte[] save) {
		// Only stores the bytes; they are read at render's save stage if it has not run yet.
		this.saveFile = save;
	}
	
	/**
	 * On Android, keeps the bytes and uploads them with the given visibility when signed in. On
	 * desktop, overwrites profile.save in the external Documents folder. Write errors are logged
	 * through print rather than thrown.
	 */
	public void changeSave(byte[] save, int visibility) {
		if (DeepDrill.isAndroidLaunched()) {
			this.saveFile = save;
			if (deepDrill.getgPlayInterface().isSignedIn()) {
				deepDrill.getgPlayInterface().sendSave(saveFile, visibility);
			}
		} else {
			Gdx.app.log("DeepDrill", "Saving");
			this.saveFile = save;
			FileHandle f = Gdx.files.external("Documents/My Games/DeepDrill/profile.save");
			OutputStream stream = f.write(false);
			BufferedOutputStream bufstream = new BufferedOutputStream(stream);
			try {
				bufstream.write(save);
				bufstream.flush();
				bufstream.close();
				stream.flush();
				stream.close();
			} catch (IOException e) {
				final StringWriter stackTrace = new StringWriter();
				final PrintWriter printWriter = new PrintWriter(stackTrace);
				e.printStackTrace(printWriter);
				print(stackTrace.getBuffer().toString());
			}
		}
	}

}
