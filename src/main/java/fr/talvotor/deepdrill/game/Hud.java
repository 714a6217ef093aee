/*
 * Draws the in-game heads-up display each frame, and swaps it for a pause menu stage while the
 * menu flag is set. render picks the input processor, then runs either the live HUD (control
 * sliders, a scripted launch sequence, bars and tier titles), the death fade, or the menu stage.
 * hudBar eases the shown fuel, integrity, speed and limit values toward the profile and drill
 * values, finds the current depth tier, and raises a one-time warning when fuel or integrity falls
 * to 10. gotoMenu adds the run's time, depth, blocks and tier to the profile and opens the
 * interstitial screen. resize sets camWH, the slider rectangles, the menu positions and the
 * full-screen size of the alert sprite.
 */
package fr.talvotor.deepdrill.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.ExtendViewport;

import fr.talvotor.core.Function;
import fr.talvotor.deepdrill.DeepDrill;
import fr.talvotor.deepdrill.GPlayInterface;
import fr.talvotor.deepdrill.screen.Game;
import fr.talvotor.deepdrill.screen.Interstitial;
import fr.talvotor.xmlCore.TextureFile;

public class Hud {

	/**
	 * Seconds counted since the drill died; once past 5 the game's show flag is cleared.
	 */
	private float diesec = 0;
	private boolean menu = false;
	private boolean playstart = false;
	private boolean openarm = false;
	/**
	 * Stays -1 until hudBar first finds a tier, which only happens once depth goes above 0.
	 */
	private int currentTier = -1;
	/**
	 * Starts equal to currentTier, so the tier title and music change only after hudBar assigns a
	 * real tier.
	 */
	private int lastcurrentTier = currentTier;
	private HudTitle tiertile;
	/**
	 * Eased on-screen copies of the drill's realcalc and the profile speed limit, used for the
	 * overlays on the speed bar.
	 */
	private float realcalc = 0, speedlimit = 0;
	/**
	 * Cumulative depth at the end of the current tier; while it is 0 the depth bar is not drawn.
	 */
	private float maxdepth = 0;
	private boolean warningbool = false;
	/**
	 * Set once depth passes the end of every tier; it stops the tier search and draws the depth
	 * bar full.
	 */
	private boolean lasttierachieved = false;
	/**
	 * Fades from 0 to 1 in half a second once the drill leaves the launch zone; it is applied to
	 * the bars and their text.
	 */
	private float hudalpha = 0;
	/**
	 * Becomes true on the first frame the player has control; until then render gives no input
	 * processor.
	 */
	private boolean reset = false;
	/**
	 * dmg is the alpha of the red alert overlay; text is the seconds left for the ROTATION and
	 * SPEED labels, which stay opaque while it is above 1.
	 */
	private float dmg = 0, text = 3;
	/**
	 * Last shown values in tenths of a position unit; gotoMenu also uses depth, and the realcalc
	 * easing uses speed as a floor.
	 */
	private float depth, speed;
	// Whether the "Ready" title has been shown
	boolean readyShown = false;

	// Elements of hud
	private Game game;
	/**
	 * Both batches share the HUD camera: batchControler draws the sliders and their labels,
	 * batchhud draws the bars, alert and titles.
	 */
	private SpriteBatch batchhud;
	private SpriteBatch batchControler;
	private OrthographicCamera cam;
	/**
	 * HUD world size; the constructor makes it 100 wide, and resize makes the shorter screen side
	 * 100.
	 */
	private Vector2 camWH;
	private Rectangle rotationRectangle;
	private HudControler rotationControler;
	private Rectangle speedlimitRectangle;
	private HudControler accelerationControler;
	private HudInputHandler hudInputHandler;

	// Menu stage elements
	private Stage stage;
	private TextButton buttonContinue;
	private TextButton buttonLeave;
	private Label pause, mapname;

	// Bar elements
	private TextureFile emptyBar, fuelBar, durabilityBar, menuButton;
	private TextureFile depthBar, stopbar, speed2bar, stop2bar, speedBar;
	private BitmapFont font, font2;
	private float fuel, integrity;
	private Sprite dmgtext;

	public Hud(Game game) {
		// Instantiate
		this.game = game;
		this.batchhud = new SpriteBatch();
		this.batchControler = new SpriteBatch();

		// Set orthographic camera
		this.cam = new OrthographicCamera();
		// Integer arithmetic: on a 1920x1080 screen this gives 100*1080/1920 = 56, with the
		// fraction dropped.
		this.camWH = new Vector2(100, 100 * Gdx.graphics.getHeight() / Gdx.graphics.getWidth());
		this.cam.setToOrtho(false, camWH.x, camWH.y);
		// Centring the camera on the origin makes HUD coordinates run from -camWH/2 to +camWH/2.
		this.cam.position.setZero();
		this.cam.update();
		this.batchhud.setProjectionMatrix(cam.combined);
		this.batchControler.setProjectionMatrix(cam.combined);

		// Set rotation and acceleration controlers
		rotationRectangle = new Rectangle(-45, -camWH.y / 2 + 5, 90, 15);
		rotationControler = new HudControler(game, new Rectangle(rotationRectangle), true);
		// Speed slider is a 15-wide vertical strip at the left, leaving 25 units free above and
		// below.
		speedlimitRectangle = new Rectangle(-45, -camWH.y / 2 + 25, 15, camWH.y - 50);
		accelerationControler = new HudControler(game, new Rectangle(speedlimitRectangle), false);
		// Through the (value+1)/2 mapping used in hud, a value of 0 means half of the default
		// speed limit.
		accelerationControler.setValue(0);
		hudInputHandler = new HudInputHandler(game, rotationControler, accelerationControler);

		// Menu stage
		this.stage = new Stage(new ExtendViewport(1000, 1000));
		// Add button to the menu
		this.buttonContinue = new TextButton("Resume", game.getLoad().getSkin());
		this.buttonContinue.getStyle().font.getData().setScale(1.5f, 1.5f);
		this.buttonContinue.getStyle().font.setUseIntegerPositions(false);
		this.buttonContinue.setSize(800, 100);
		this.buttonContinue.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				setMenu(false);
			}
		});
		this.buttonLeave = new TextButton("Menu", game.getLoad().getSkin());
		this.buttonLeave.getStyle().font.getData().setScale(1.5f, 1.5f);
		this.buttonLeave.getStyle().font.setUseIntegerPositions(false);
		this.buttonLeave.setSize(800, 100);
		this.buttonLeave.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				gotoMenu();
			}
		});
		// Placeholder text; setMenu replaces it with the map names.
		this.mapname = new Label("mapname", game.getLoad().getSkin());
		this.mapname.setFontScale(1.5f);
		this.mapname.setColor(Color.GREEN);
		this.mapname.setAlignment(Align.center);
		this.mapname.setSize(800, 100);
		this.pause = new Label("Paused", game.getLoad().getSkin());
		this.pause.setFontScale(2f);
		this.pause.setAlignment(Align.center);
		this.pause.setSize(800, 100);
		this.stage.addActor(mapname);
		this.stage.addActor(pause);
		this.stage.addActor(buttonContinue);
		this.stage.addActor(buttonLeave);

		// If any load throws, the trace is printed and the textures not yet assigned stay null.
		try {
			// Texture
			emptyBar = game.getLoad().getTexture("textures/others/hud/emptybar.png");
			fuelBar = game.getLoad().getTexture("textures/others/hud/fuelbar.png");
			durabilityBar = game.getLoad().getTexture("textures/others/hud/durabilitybar.png");
			menuButton = game.getLoad().getTexture("textures/others/hud/menubutton.png");
			speedBar = game.getLoad().getTexture("textures/others/hud/speedbar.png");
			depthBar = game.getLoad().getTexture("textures/others/hud/depthbar.png");
			stopbar = game.getLoad().getTexture("textures/others/hud/stopbar.png");
			speed2bar = game.getLoad().getTexture("textures/others/hud/speedbar2.png");
			stop2bar = game.getLoad().getTexture("textures/others/hud/stopbar.png");
		} catch (Exception e) {
			e.printStackTrace();
		}
		font = game.getLoad().getFont();
		font2 = game.getLoad().getFont();
		fuel = 100;
		integrity = 100;

		// Its full-screen size and position are set in resize.
		dmgtext = new Sprite(game.getLoad().getTexture("textures/others/hud/alerte.png").getTexture());
	}

	public void render(float delta) {
		// Set on every frame: no input before the player has control, then the menu stage or the
		// HUD handler, depending on menu.
		if (reset) {
			if (menu) {
				Gdx.input.setInputProcessor(stage);
			} else
				Gdx.input.setInputProcessor(hudInputHandler);
		} else
			Gdx.input.setInputProcessor(null);

		if (!menu) {
			if (!game.getCore().getDrill().isDie()) {
				hud(delta);
				// Alerte
				batchhud.begin();
				// The alert fades at one alpha unit per second, so a warning flash (dmg = 1) is
				// gone after 1 s.
				dmg -= Gdx.graphics.getDeltaTime();
				if (dmg < 0)
					dmg = 0;
				dmgtext.draw(batchhud, dmg);
				batchhud.end();
			} else {
				// Alerte
				batchhud.begin();
				// On death the alert rises at 10 per second, so it reaches full opacity after 0.1
				// s.
				dmg += 10 * Gdx.graphics.getDeltaTime();
				if (dmg > 1)
					dmg = 1;
				dmgtext.draw(batchhud, dmg);
				batchhud.end();
				// Counts with the game's delta, unlike the alert, which uses the graphics delta.
				diesec += game.getDeltaTime();
				if (diesec > 5) {
					game.setShow(false);
				}
				// Leaves for the menu once the game reports degrade of at least 1 with show
				// cleared.
				if (game.getDegrade() >= 1 && !game.getShow()) {
					gotoMenu();
				}
				cam.update();
				batchhud.setProjectionMatrix(cam.combined);
				batchControler.setProjectionMatrix(cam.combined);
				// On death only the bars are drawn; the sliders and launch logic in hud are
				// skipped.
				hudBar(delta);
			}
			// Put title
			if (!readyShown && game.getElapsedTime() > 1) {
				tiertile = new HudTitle(game, "Ready", Color.WHITE, 2f);
				readyShown = true;
			}
			// A tier change detected by hudBar on an earlier frame brings up that tier's title and
			// switches to its music.
			if (currentTier != lastcurrentTier) {
				tiertile = new HudTitle(game, game.getLoad().getTiers().getTier(currentTier), 2f);
				lastcurrentTier = currentTier;
				game.getLoad().getMusics().setMusic(game.getLoad().getTiers().getTier(currentTier).GetTiermusic());
			}
			// Only one title is kept, so a newer title such as the warning replaces the one shown;
			// it is dropped once it reports nullify.
			if (tiertile != null) {
				tiertile.draw(batchhud);
				if (tiertile.isNullify())
					tiertile = null;
			}
		} else {
			menu(delta);
		}
	}

	public void hud(float delta) {
		// Sliders are drawn before the bars, so the bars appear over them.
		hudControler(delta);
		// Each sound plays once per Hud: Start at the first frame, OpenArm after 4 s.
		if (!playstart) {
			playstart = true;
			game.getLoad().getMusics().playSound("sounds/sounds/Start.ogg");
		}
		if (!openarm && game.getElapsedTime() > 4) {
			openarm = true;
			game.getLoad().getMusics().playSound("sounds/sounds/OpenArm.ogg");
		}
		// While the drill is within 50 units below the core camera's bottom edge, the run is in
		// its scripted launch: each frame refills fuel and durability by their defaults,
		// straightens the rotation and resets the speed limit.
		if (game.getCore().getDrill().getPosition().y > -game.getCore().getCamWH().y / 2 + 50) {
			// ini
			game.getLoad().getProfile().setSpeedlimit(game.getLoad().getProfile().getDEFAULTspeedlimit());
			game.getCore().getDrill().setDesiredRotation(0);
			game.getLoad().getProfile().addDurability(game.getLoad().getProfile().getDEFAULTdurability());
			game.getLoad().getProfile().addFuel(game.getLoad().getProfile().getDEFAULTfuel());
			// Speed ramp by elapsed time: 0 until 4 s, then 10, 17.5, 25, 40, 50 and 75 up to 8 s;
			// after that this block sets no speed.
			if (game.getElapsedTime() < 4) {
				game.getLoad().getProfile().setSpeedlimit(0);
				game.getCore().getDrill().setSpeed(0);
			} else if (game.getElapsedTime() < 5) {
				// Called on every frame in the 4 to 5 s window.
				game.getCore().getDrill().playmotorsound();
				game.getCore().getDrill().setSpeed(10);
			} else if (game.getElapsedTime() < 5.5f) {
				game.getCore().getDrill().setSpeed(17.5f);
			} else if (game.getElapsedTime() < 6) {
				game.getCore().getDrill().setSpeed(25);
			} else if (game.getElapsedTime() < 6.5f) {
				game.getCore().getDrill().setSpeed(40);
			} else if (game.getElapsedTime() < 7) {
				game.getCore().getDrill().setSpeed(50);
			} else if (game.getElapsedTime() < 8) {
				game.getCore().getDrill().setSpeed(75);
			}
			// Sliders stay invisible until the launch ends.
			accelerationControler.setOpacity(0);
			rotationControler.setOpacity(0);
		} else {
			// Text
			batchControler.begin();
			font2.getData().setScale(0.1f, 0.1f);
			// text starts at 3, so the labels show fully for 2 s and then fade over the last
			// second.
			if (text > 0) {
				text -= Gdx.graphics.getDeltaTime();
				if (text < 0)
					text = 0;
			}
			font2.setColor(font2.getColor().r, font2.getColor().g, font2.getColor().b, (text > 1) ? 1 : text);
			font2.draw(batchControler, "ROTATION", -2 - new GlyphLayout(font, "ROTATION").width / 2, -camWH.y / 2 + 5 + 7.5f + new GlyphLayout(font, "ROTATION").height / 2 + 0.4f);
			font2.draw(batchControler, "SPEED", -38.2f - new GlyphLayout(font, "SPEED").width / 2, -camWH.y / 2 + 25 + 3.75f + (camWH.y - 50) / 2 + new GlyphLayout(font, "SPEED").height / 2 + 0.4f);
			batchControler.end();
			// Functions
			game.getCore().getDrill().setDesiredRotation(game.getLoad().getProfile().getDEFAULTangle() * rotationControler.getValue());
			// Maps slider -1..1 to 0..default limit; with a default of 200, a value of 0.5 gives
			// (1.5/2)*200 = 150.
			game.getLoad().getProfile().setSpeedlimit(((accelerationControler.getValue() + 1) / 2) * game.getLoad().getProfile().getDEFAULTspeedlimit());
			// Controler alpha
			if (!reset) {
				accelerationControler.setOpacity(0.3f);
				rotationControler.setOpacity(0.3f);
				reset = true;
			}
			// hud alpha
			if (hudalpha < 1) {
				// Rises at 2 per second, so it is full after 0.5 s; during launch it stays 0 and
				// the bars draw transparent.
				hudalpha += game.getDeltaTime() * 2;
				if (hudalpha > 1)
					hudalpha = 1;
			}
		}
		batchhud.setColor(batchhud.getColor().r, batchhud.getColor().g, batchhud.getColor().b, hudalpha);
		font.setColor(font.getColor().r, font.getColor().g, font.getColor().b, hudalpha);
		hudBar(delta);
	}

	public void hudControler(float delta) {
		batchControler.begin();
		// Rotation
		rotationControler.render(delta, batchControler);
		// DrawSpeed
		accelerationControler.setValue(
				(Math.round(((accelerationControler.getValue() + 1) / 2 * game.getLoad().getProfile().getDEFAULTspeedlimit()) / 5) * 5 * 2) / game.getLoad().getProfile().getDEFAULTspeedlimit() - 1);
		accelerationControler.render(delta, batchControler);
		batchControler.end();
		// Text
		batchControler.begin();
		// Label alpha is the slider opacity times 2.5, capped at 1, so 0.3 opacity gives 0.75 and
		// a hidden slider gives 0.
		font.setColor(font.getColor().r, font.getColor().g, font.getColor().b, (accelerationControler.getOpacity() * 2.5f > 1) ? 1 : accelerationControler.getOpacity() * 2.5f);
		// Shows the limit in tenths (115 becomes 11.5), centred on the slider strip at the
		// handle's position.
		font.draw(batchControler, "" + Math.round(game.getLoad().getProfile().getSpeedlimit()) / 10f, speedlimitRectangle.x + speedlimitRectangle.width / 2 - new GlyphLayout(font, "" + Math.round(game.getLoad().getProfile().getSpeedlimit()) / 10f).width / 2, accelerationControler.getPosition() + new GlyphLayout(font, "" + Math.round(game.getLoad().getProfile().getSpeedlimit()) / 10f).height / 2);
		batchControler.end();
	}

	public void hudBar(float delta) {
		// Draw bars
		batchhud.begin();
		// Under
		batchhud.draw(emptyBar.getCurrentTexture(game.getElapsedTime()), -camWH.x / 2, camWH.y / 2 - 5, 45, 5);
		batchhud.draw(emptyBar.getCurrentTexture(game.getElapsedTime()), -camWH.x / 2 + 45, camWH.y / 2 - 5, 45, 5);
		batchhud.draw(emptyBar.getCurrentTexture(game.getElapsedTime()), -camWH.x / 2, camWH.y / 2 - 10, 45, 5);
		batchhud.draw(emptyBar.getCurrentTexture(game.getElapsedTime()), -camWH.x / 2 + 45, camWH.y / 2 - 10, 45, 5);
		batchhud.draw(menuButton.getCurrentTexture(game.getElapsedTime()), camWH.x / 2 - 10, camWH.y / 2 - 10, 10, 10);
		// Over
		batchhud.draw(fuelBar.getCurrentTexture(game.getElapsedTime()), -camWH.x / 2 + 2, camWH.y / 2 - 5, 41 * fuel / 100, 5);
		batchhud.draw(durabilityBar.getCurrentTexture(game.getElapsedTime()), -camWH.x / 2 + 47, camWH.y / 2 - 5, 41 * integrity / 100, 5);
		// Speed fill is proportional to drill speed over the default limit while below it,
		// otherwise full; with default 200 and speed 100 the width is 41*10/20 = 20.5.
		if (game.getCore().getDrill().getSpeed() < game.getLoad().getProfile().getDEFAULTspeedlimit() || (game.getCore().getDrill().getSpeedlimit() == 0 && game.getCore().getDrill().getSpeed() == 0))
			batchhud.draw(speedBar.getCurrentTexture(game.getElapsedTime()), -camWH.x / 2 + 2, camWH.y / 2 - 10, 41 * (game.getCore().getDrill().getSpeed() / 10) / (game.getLoad().getProfile().getDEFAULTspeedlimit() / 10), 5);
		else
			batchhud.draw(speedBar.getCurrentTexture(game.getElapsedTime()), -camWH.x / 2 + 2, camWH.y / 2 - 10, 41, 5);
		// Shown realcalc rises at (gap+1) per second, no lower than the speed field, and falls
		// faster at (gap+200) per second; both directions clamp so they never overshoot.
		float temprealcalc = game.getCore().getDrill().getRealcalc();
		if (realcalc != temprealcalc) {
			if (realcalc < temprealcalc) {
				realcalc += ((temprealcalc - realcalc + 1)) * Gdx.graphics.getDeltaTime();
				if (speed > realcalc)
					realcalc = speed;
				if (realcalc > temprealcalc)
					realcalc = temprealcalc;
			}
			if (realcalc > temprealcalc) {
				realcalc -= ((realcalc - temprealcalc + 200)) * Gdx.graphics.getDeltaTime();
				if (realcalc < temprealcalc)
					realcalc = temprealcalc;
			}
		}
		float tempspeedlimit = game.getLoad().getProfile().getSpeedlimit();
		if (speedlimit != tempspeedlimit) {
			if (speedlimit < tempspeedlimit) {
				// The limit eases at (gap+10)*(gap+1) per second; a gap of 100 moves 11110 per
				// second, so at 60 fps it closes in one frame.
				speedlimit += ((tempspeedlimit - speedlimit + 10) * (tempspeedlimit - speedlimit + 1)) * Gdx.graphics.getDeltaTime();
				if (speedlimit > tempspeedlimit)
					speedlimit = tempspeedlimit;
			}
			if (speedlimit > tempspeedlimit) {
				speedlimit -= ((speedlimit - tempspeedlimit + 10) * (speedlimit - tempspeedlimit + 1)) * Gdx.graphics.getDeltaTime();
				if (speedlimit < tempspeedlimit)
					speedlimit = tempspeedlimit;
			}
		}
		// Both overlays are drawn leftward from the right end of the speed slot (negative width);
		// with default 200 and realcalc 150 the width is -41*50/200 = -10.25, covering the right
		// quarter.
		batchhud.draw(stopbar.getCurrentTexture(game.getElapsedTime()), -camWH.x / 2 + 2 + 41, camWH.y / 2 - 10, -41 * (game.getLoad().getProfile().getDEFAULTspeedlimit() - realcalc) / game.getLoad().getProfile().getDEFAULTspeedlimit(), 5);
		batchhud.draw(speed2bar.getCurrentTexture(game.getElapsedTime()), -camWH.x / 2 + 2 + 41, camWH.y / 2 - 10, -41 * (game.getLoad().getProfile().getDEFAULTspeedlimit() - speedlimit) / game.getLoad().getProfile().getDEFAULTspeedlimit(), 5);
		// Depth fill is depth over the end depth of the current tier, not over the total of all
		// tiers.
		if (maxdepth != 0)
			if (lasttierachieved)
				batchhud.draw(depthBar.getCurrentTexture(game.getElapsedTime()), -camWH.x / 2 + 47, camWH.y / 2 - 10, 41, 5);
			else
				batchhud.draw(depthBar.getCurrentTexture(game.getElapsedTime()), -camWH.x / 2 + 47, camWH.y / 2 - 10, 41 * depth / maxdepth, 5);
		font.setUseIntegerPositions(false);
		font.getData().setScale(0.08f, 0.08f);
		font.draw(batchhud, "Resistance", (-camWH.x / 2 + 48), camWH.y / 2 - 2.5f + new GlyphLayout(font, "Integrity").height / 2);
		font.draw(batchhud, "Energy", -camWH.x / 2 + 3, camWH.y / 2 - 2.5f + new GlyphLayout(font, "Fuel").height / 2);
		font.draw(batchhud, "Speed", -camWH.x / 2 + 3, camWH.y / 2 - 5 - 2.5f + new GlyphLayout(font, "Speed").height / 2);
		font.draw(batchhud, "Depth", (-camWH.x / 2 + 48), camWH.y / 2 - 5 - 2.5f + new GlyphLayout(font, "Depth").height / 2);
		// Fuel as a percentage of default fuel; the shown value eases at (gap+25) per second, then
		// goes through Function.arrondi with 1.
		float tempfuel = (game.getLoad().getProfile().getFuel() * 100) / game.getLoad().getProfile().getDEFAULTfuel();
		// Fuel
		if (fuel != tempfuel) {
			if (fuel < tempfuel) {
				fuel += ((tempfuel - fuel + 25) * Gdx.graphics.getDeltaTime());
				if (fuel > tempfuel)
					fuel = tempfuel;
			}
			if (fuel > tempfuel) {
				fuel -= ((fuel - tempfuel + 25) * Gdx.graphics.getDeltaTime());
				if (fuel < tempfuel)
					fuel = tempfuel;
			}
		}
		fuel = Function.arrondi(fuel, 1);
		// Durability
		float tempintegrity = (game.getLoad().getProfile().getDurability() * 100) / game.getLoad().getProfile().getDEFAULTdurability();
		if (integrity != tempintegrity) {
			if (integrity < tempintegrity) {
				integrity += ((tempintegrity - integrity + 25) * Gdx.graphics.getDeltaTime());
				if (integrity > tempintegrity)
					integrity = tempintegrity;
			}
			if (integrity > tempintegrity) {
				integrity -= ((integrity - tempintegrity + 25) * Gdx.graphics.getDeltaTime());
				if (integrity < tempintegrity)
					integrity = tempintegrity;
			}
		}
		integrity = Function.arrondi(integrity, 1);
		// Text
		String fuelZeros = "";
		// Builds a template of one "0" per count from Function.GetNumberOfDigits plus ".0 %", and
		// measures it to place the number so it ends before the percent sign.
		for (int i = 0; i < Function.GetNumberOfDigits(fuel); i++)
			fuelZeros += "0";
		fuelZeros += ".0";
		font.draw(batchhud, "%", -camWH.x / 2 + 45 - 3 - new GlyphLayout(font, "%").width, camWH.y / 2 - 2.5f + new GlyphLayout(font, fuelZeros + " %").height / 2);
		font.draw(batchhud, fuel + "", -camWH.x / 2 + 45 - 3 - new GlyphLayout(font, fuelZeros + " %").width, camWH.y / 2 - 2.5f + new GlyphLayout(font, fuelZeros + " %").height / 2);
		String integrityZeros = "";
		for (int i = 0; i < Function.GetNumberOfDigits(integrity); i++)
			integrityZeros += "0";
		// Fires once when either value drops to 10 or below, flashing the alert with dmg = 1, and
		// rearms only when both are above 10 again.
		if (!warningbool && (fuel <= 10 || integrity <= 10)) {
			tiertile = new HudTitle(game, "* WARNING *", Color.RED, 3f);
			game.getLoad().getMusics().playSound("sounds/sounds/Alerte.ogg");
			dmg = 1;
			warningbool = true;
		} else if (warningbool && (fuel > 10 && integrity > 10))
			warningbool = false;
		integrityZeros += ".0";
		font.draw(batchhud, "%", -camWH.x / 2 + 90 - 3 - new GlyphLayout(font, "%").width, camWH.y / 2 - 2.5f + new GlyphLayout(font, integrityZeros + " %").height / 2);
		font.draw(batchhud, integrity + "", -camWH.x / 2 + 90 - 3 - new GlyphLayout(font, integrityZeros + " %").width, camWH.y / 2 - 2.5f + new GlyphLayout(font, integrityZeros + " %").height / 2);
		// Depth
		depth = Math.round(-game.getCore().getDrill().getPosition().y);
		depth = depth < 0 ? 0 : depth;
		depth /= 10f;
		// Tiers are searched only when depth passes maxdepth, summing tier depths to find the
		// first tier with start <= depth < end. With depths 100 and 200, a depth of 150 gives tier
		// 1 and maxdepth 300; if no tier matches, the last one is kept and lasttierachieved is
		// set.
		if (depth > maxdepth && !lasttierachieved) {
			int tierStart = 0;
			int tierEnd = 0;
			boolean last = false;
			for (int t = 0; t < game.getLoad().getTiers().getTiers().keySet().size(); t++) {
				tierEnd += game.getLoad().getTiers().getTiers().get(t).getDepth();
				if (depth >= tierStart && depth < tierEnd) {
					last = false;
					currentTier = t;
					break;
				} else {
					tierStart += game.getLoad().getTiers().getTiers().get(t).getDepth();
					last = true;
					currentTier = t;
				}
			}
			if (last)
				lasttierachieved = true;
			else
				maxdepth = tierEnd;
		}
		String depthZeros = "";
		for (int i = 0; i < Function.GetNumberOfDigits(depth); i++)
			depthZeros += "0";
		depthZeros += ".0";
		font.draw(batchhud, "m", -camWH.x / 2 + 90 - 3 - new GlyphLayout(font, "m").width, camWH.y / 2 - 7.5f + new GlyphLayout(font, depthZeros + " m").height / 2);
		font.draw(batchhud, depth + "", -camWH.x / 2 + 90 - 3 - new GlyphLayout(font, depthZeros + " m").width, camWH.y / 2 - 7.5f + new GlyphLayout(font, depthZeros + " m").height / 2);
		// Speed
		speed = Math.round(game.getCore().getDrill().getSpeed());
		speed /= 10f;
		String speedZeros = "";
		for (int i = 0; i < Function.GetNumberOfDigits(speed); i++)
			speedZeros += "0";
		speedZeros += ".0";
		font.draw(batchhud, "m/s", -camWH.x / 2 + 45 - 3 - new GlyphLayout(font, "m/s").width, camWH.y / 2 - 7.5f + new GlyphLayout(font, speedZeros + " m/s").height / 2);
		font.draw(batchhud, speed + "", -camWH.x / 2 + 45 - 3 - new GlyphLayout(font, speedZeros + " m/s").width, camWH.y / 2 - 7.5f + new GlyphLayout(font, speedZeros + " m/s").height / 2);
		batchhud.end();
	}

	/**
	 * Advances and draws the pause stage; render has already given it input.
	 */
	public void menu(float delta) {

		this.stage.act(delta);
		this.stage.draw();

	}

	/**
	 * The shorter screen side becomes 100 units, with integer division on the other: 1920x1080
	 * gives 177 x 100, and 1080x1920 gives 100 x 177.
	 */
	public void resize(int width, int height) {
		// Set orthographic camera
		if (width <= height) {
			camWH = new Vector2(100, 100 * height / width);
		} else {
			camWH = new Vector2(100 * width / height, 100);
		}
		// Menu
		stage.getViewport().setWorldSize(camWH.x, camWH.y);
		stage.getViewport().update(width, height);
		stage.getViewport().getCamera().position.setZero();
		buttonContinue.setPosition(-400, -camWH.y * 0.25f);
		buttonLeave.setPosition(-400, -camWH.y * 0.25f - 150);
		pause.setPosition(-400, camWH.y * 0.25f + 200);
		mapname.setPosition(-400, camWH.y * 1.7f + 200);
		// Hud
		this.cam.setToOrtho(false, camWH.x, camWH.y);
		this.cam.position.setZero();
		this.cam.update();
		// The field rectangles are changed in place and passed to the sliders, then both batches
		// get the new projection.
		this.rotationRectangle.set(-45, -camWH.y / 2 + 5, 90, 15);
		this.rotationControler.setRectangle(rotationRectangle);
		this.speedlimitRectangle.set(-45, -camWH.y / 2 + 25, 15, camWH.y - 50);
		this.accelerationControler.setRectangle(speedlimitRectangle);
		this.batchhud.setProjectionMatrix(cam.combined);
		this.batchControler.setProjectionMatrix(cam.combined);
		// Stretches the alert sprite over the whole HUD view.
		dmgtext.setSize(camWH.x, camWH.y);
		dmgtext.setPosition(-camWH.x / 2, -camWH.y / 2);
	}

	public HudControler getRotationControler() {
		return rotationControler;
	}

	public OrthographicCamera getCam() {
		return cam;
	}

	public Vector2 getCamWH() {
		return camWH;
	}

	/**
	 * Reached from the Menu button and from the death fade; each call counts one death and adds
	 * time, truncated depth and blocks to the profile totals and records.
	 */
	public void gotoMenu() {
		game.getCore().getDrill().stopmotor();
		game.finish();
		System.out.println("FINISH : " + game.getTimespent() + " " + currentTier);
		System.out.println(game.getLoad().getProfile().getTier());
		game.getLoad().getProfile().setTimeplayed(game.getLoad().getProfile().getTimeplayed() + (long) game.getTimespent());
		if ((long) game.getTimespent() > game.getLoad().getProfile().getTimeplayedrecord())
			game.getLoad().getProfile().setTimeplayedrecord((long) game.getTimespent());
		// Depth is in tenths and truncated by the cast, so 123.5 is stored as 123.
		if ((int) depth > game.getLoad().getProfile().getRecorddepth())
			game.getLoad().getProfile().setRecorddepth((int) depth);
		game.getLoad().getProfile().setTotaldepth(game.getLoad().getProfile().getTotaldepth() + (int) depth);
		game.getLoad().getProfile().setDeath(game.getLoad().getProfile().getDeath() + 1);
		game.getLoad().getProfile().setBlockdestroyed(game.getLoad().getProfile().getBlockdestroyed() + game.getCore().getBlocdestroyed());
		if (game.getCore().getBlocdestroyed() > game.getLoad().getProfile().getBlockrecord())
			game.getLoad().getProfile().setBlockrecord(game.getCore().getBlocdestroyed());
		game.getLoad().getProfile().resetFuel();
		// A currentTier of -1 never lowers a stored tier of 0 or more.
		if (currentTier >= game.getLoad().getProfile().getTier())
			game.getLoad().getProfile().setTier(currentTier);
		// Achievements stack by tier: a stored tier of 2 unlocks the first three.
		if (DeepDrill.isAndroidLaunched()) {
			if (game.getLoad().getProfile().getTier() >= 0)
				DeepDrill.getgPlayInterface().unlockachievement(GPlayInterface.ID.achievement_discovered_surface);
			if (game.getLoad().getProfile().getTier() >= 1)
				DeepDrill.getgPlayInterface().unlockachievement(GPlayInterface.ID.achievement_discovered_under_the_surface);
			if (game.getLoad().getProfile().getTier() >= 2)
				DeepDrill.getgPlayInterface().unlockachievement(GPlayInterface.ID.achievement_discovered_first_deepness);
			if (game.getLoad().getProfile().getTier() >= 3)
				DeepDrill.getgPlayInterface().unlockachievement(GPlayInterface.ID.achievement_discovered_second_deepness);
		}
		// The interstitial screen receives the collected items and the truncated depth.
		game.getLoad().getDeepDrill().setScreen(new Interstitial(game.getLoad(), game.getCore().getItems(), (int) depth));
	}

	public boolean isMenu() {
		return menu;
	}

	/**
	 * Refreshes the map-name label from the three loaded map chunks on each call, then stores the
	 * flag here and on the game; render switches the input processor on the next frame.
	 */
	public void setMenu(boolean menu) {
		mapname.setText("Mapname\n" + game.getCore().getHaut().getMap().getName() + "\n" + game.getCore().getCentre().getMap().getName() + "\n" + game.getCore().getBas().getMap().getName());
		this.menu = menu;
		game.setMenu(menu);
	}
}
