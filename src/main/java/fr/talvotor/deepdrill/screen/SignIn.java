/*
 * Shows a loading screen while it steps through a Google Play sign-in over successive render
 * frames. resize must run before the fade branch, because that branch uses camWH. Each frame draws
 * the background, the logo and two messages. A chain of else-if branches then moves one step,
 * driven by this screen's own flags and the result flags it polls on the DeepDrill object. A final
 * fade to black switches to Intro.
 */
package fr.talvotor.deepdrill.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;

public class SignIn implements Screen {
	private Load load;

	private Vector2 camWH;
	private OrthographicCamera cam;
	private SpriteBatch batch, batchblack;
	private Texture loadingscreen, logo, black;
	private BitmapFont font;
	private String loadingMSG = "", plusMSG = "";
	private float blackopacity = 0, time;
	/**
	 * These local flags make each branch of the render chain fire only once, even though the
	 * DeepDrill flags stay set.
	 */
	private boolean trysignin = false, signinfailed = false, signinsucceful = false, reset = false;

	public SignIn(Load load) {
		this.load = load;
		cam = new OrthographicCamera();
		cam.position.setZero();

		batch = new SpriteBatch();
		batchblack = new SpriteBatch();
		font = load.getFont();
		font.setUseIntegerPositions(false);

		// The DeepDrill result flags are cleared so that results from an earlier attempt are not
		// read here.
		load.getDeepDrill().setReset(false);
		load.getDeepDrill().setSigninsucced(false);
		load.getDeepDrill().setSigninfailed(false);

		loadingscreen = load.getTexture("textures/others/loadingscreen.png").getTexture();
		logo = load.getTexture("textures/others/logo.png").getTexture();
		black = load.getTexture("textures/others/black.png").getTexture();
		loadingMSG = "Sign In to Google Play (1/3)";
	}

	@Override
	public void show() {

	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		// Frames longer than half a second are not counted, so a stall does not skip the timed
		// waits.
		if (delta < 0.5f)
			time += delta;

		batch.begin();
		batch.draw(loadingscreen, -50f, -50f, 100f, 100f);
		batch.draw(logo, -37f, 0, 75f, 37.275f);

		// Each message is drawn centred on x = 0, and the scale is set again before each of the
		// two sizes.
		font.getData().setScale(0.2f, 0.2f);
		font.draw(batch, loadingMSG, (-new GlyphLayout(font, loadingMSG).width / 2),
				-32f - (new GlyphLayout(font, loadingMSG).height / 2));
		font.getData().setScale(0.15f, 0.15f);
		font.draw(batch, plusMSG, (-new GlyphLayout(font, plusMSG).width / 2),
				-40f - (new GlyphLayout(font, plusMSG).height / 2));
		batch.end();
		// After 1 s, sign-in is requested once. Each branch sets time back to 1, so the fade
		// starts 2 s after the last message change.
		if (time >= 1f && !trysignin) {
			load.getDeepDrill().getgPlayInterface().signIn();
			time = 1f;
			trysignin = true;
		} else if (trysignin && load.getDeepDrill().isSigninfailed() && !signinfailed) {
			time = 1f;
			loadingMSG = "Returning to Main Menu (3/3)";
			plusMSG = "Sign In Failed";
			signinfailed = true;
			reset = true;
		} else if (trysignin && load.getDeepDrill().isSigninsucced() && !signinsucceful) {
			time = 1f;
			loadingMSG = "Finding Save from Google Play (2/3)";
			plusMSG = "Sign In Successful";
			signinsucceful = true;
		} else if (trysignin && signinsucceful && load.getDeepDrill().isReset() && !reset) {
			time = 1f;

			String str = null;
			if (load.getSaveFile() != null)
				str = new String(load.getSaveFile());
			if (str != null && !str.equals("")) {
				try {
					plusMSG = "Save Found";
					load.getProfile().load(new String(load.getSaveFile()), true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else
				plusMSG = "No Save Found";
			loadingMSG = "Returning To Main Menu (3/3)";
			reset = true;
		} else if (time >= 3f && reset) {
			// Opacity grows by frame time and is capped at 1 for drawing, which gives roughly a
			// one-second fade. At full black the flags and the save file are cleared, Intro is
			// shown and this screen's batches and font are disposed.
			blackopacity += Gdx.graphics.getDeltaTime();
			batchblack.setColor(batchblack.getColor().r, batchblack.getColor().g,
					batchblack.getColor().b, blackopacity > 1 ? 1 : blackopacity);
			batchblack.begin();
			batchblack.draw(black, -camWH.x / 2, -camWH.y / 2, camWH.x, camWH.y);
			batchblack.end();

			if (blackopacity >= 1f) {
				load.getDeepDrill().setReset(false);
				load.getDeepDrill().setSigninsucced(false);
				load.getDeepDrill().setSigninfailed(false);
				load.getDeepDrill().setScreen(new Intro(load));
				load.setSaveFile(null);
				dispose();
			}
		}

	}

	@Override
	public void resize(int width, int height) {
		// The shorter side always gets 100 units. For example, 1080×1920 gives camWH (100, 177)
		// through integer division. Centring at the origin makes the −50..50 draws span that side.
		if (width <= height) {
			camWH = new Vector2(100, (height * 100) / width);
		} else {
			camWH = new Vector2((width * 100) / height, 100);
		}
		cam.setToOrtho(false, camWH.x, camWH.y);
		cam.position.setZero();
		cam.update();
		batch.setProjectionMatrix(cam.combined);
		batchblack.setProjectionMatrix(cam.combined);
	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}

	@Override
	public void hide() {

	}

	@Override
	public void dispose() {
		batch.dispose();
		batchblack.dispose();
		font.dispose();
	}
}
