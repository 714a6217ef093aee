/*
 * Plays a five-second splash before switching to the main menu. Over the first second the
 * background brightens from black to grey (176/255 on each channel), and the logo fades in between
 * seconds 1 and 2. When the second phase begins it plays a sound once; the logo fades out between
 * seconds 3 and 4 and the background returns to black between seconds 4 and 5. The camera is sized
 * so that the shorter screen side spans 1000 units, centred on the origin.
 */
package fr.talvotor.deepdrill.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;

import fr.talvotor.xmlCore.TextureFile;

public class Intro implements Screen{
	private Load load;
	private float temps = 0f;
	/**
	 * Makes the sound play only on the first frame of the second phase.
	 */
	private boolean chting = false;

	private Vector2 camWH;
	private SpriteBatch batch;
	private OrthographicCamera cam;
	private TextureFile deepCode;

	public Intro(Load load) {
		this.load = load;
		// Pour tous les ordis et tout les écrans
		if (Gdx.graphics.getWidth() <= Gdx.graphics.getHeight()) {
			// Shorter side fixed at 1000 units, e.g. 1080x1920 gives 1000x1777 with integer
			// division.
			camWH = new Vector2(1000, (Gdx.graphics.getHeight() * 1000) / Gdx.graphics.getWidth());
		} else {
			camWH = new Vector2((Gdx.graphics.getWidth() * 1000) / Gdx.graphics.getHeight(), 1000);
		}

		batch = new SpriteBatch();
		cam = new OrthographicCamera();
		deepCode = load.getTexture("textures/others/other/deepCode.png");
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0,0,0, 1);
		// Clears to black each frame; the first two phases then clear again with their own fading
		// colour.
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT | (Gdx.graphics.getBufferFormat().coverageSampling ? GL20.GL_COVERAGE_BUFFER_BIT_NV : 0));
		temps += Gdx.graphics.getDeltaTime();
		if (temps <= 2) {
			Gdx.gl.glClearColor((temps < 0 ? 0 : (temps > 1 ? 1 : temps)) * 176f / 255f,
					(temps < 0 ? 0 : (temps > 1 ? 1 : temps)) * 176f / 255f,
					(temps < 0 ? 0 : (temps > 1 ? 1 : temps)) * 176f / 255f, 1);
			Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT | (Gdx.graphics.getBufferFormat().coverageSampling ? GL20.GL_COVERAGE_BUFFER_BIT_NV : 0));
			// Code pour gérer l'opacités des actor (différent du CORE)
			batch.setColor(batch.getColor().r,batch.getColor().g,batch.getColor().b, temps-1 < 0 ? 0 : (temps-1 > 1 ? 1 : temps-1));
		} else if (temps <= 5) {
			if(!chting) {
				load.getMusics().playSound("sounds/sounds/Chting.ogg");
				chting = true;
			}
			// The factor 5-temps stays at 1 until 4 s and reaches 0 at 5 s, fading the grey back
			// to black.
			Gdx.gl.glClearColor((1-temps+4 < 0 ? 0 : (1-temps+4 > 1 ? 1 : 1-temps+4)) * 176f / 255f,
					(1-temps+4 < 0 ? 0 : (1-temps+4 > 1 ? 1 : 1-temps+4)) * 176f / 255f,
					(1-temps+4 < 0 ? 0 : (1-temps+4 > 1 ? 1 : 1-temps+4)) * 176f / 255f, 1);
			Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT | (Gdx.graphics.getBufferFormat().coverageSampling ? GL20.GL_COVERAGE_BUFFER_BIT_NV : 0));
			// Code pour gérer l'opacités des actor (différent du CORE)
			batch.setColor(batch.getColor().r,batch.getColor().g,batch.getColor().b, 1-temps+3 < 0 ? 0 : (1-temps+3 > 1 ? 1 : 1-temps+3));
		} else {
			load.getDeepDrill().setScreen(load.getMainMenu());
		}
		batch.begin();
		// The 546-wide, 1000-high logo runs from x -273 to 273 and y -500 to 500, so it is centred
		// on the origin and fills the 1000-unit height.
		batch.draw(deepCode.getCurrentTexture(0), -1000f*273f/1000f, -500, 1000f*546f/1000f, 1000);
		batch.end();
	}

	@Override
	public void resize(int width, int height) {

		if (width <= height) {
			camWH = new Vector2(1000, (height * 1000) / width);
		} else {
			camWH = new Vector2((width * 1000) / height, 1000);
		}

		cam.setToOrtho(false, camWH.x, camWH.y);
		// Putting the camera at the origin makes world (0,0) the centre of the screen, which the
		// logo position depends on.
		cam.position.setZero();
		cam.update();

		batch.setProjectionMatrix(cam.combined);
		camWH.x=1000;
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
