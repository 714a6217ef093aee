/*
 * Runs the in-game screen: each frame it clears to a brown background, advances the game core
 * unless paused (otherwise it only draws it), draws the HUD, then lays a full-screen black texture
 * on top whose opacity `degrade` fades out while `show` is true and back in while it is false.
 * After drawing it logs the frame rate every two seconds and sleeps to cap the frame rate set in
 * the profile. Separately, `clock` measures play time: `setMenu`, `pause`, `resume` and `finish`
 * bank the time since its last reset into `timespent`, leaving out time spent in the menu.
 */
package fr.talvotor.deepdrill.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import fr.talvotor.core.Clock;
import fr.talvotor.deepdrill.game.Core;
import fr.talvotor.deepdrill.game.Hud;
import fr.talvotor.xmlCore.TextureFile;

public class Game implements Screen {
	/**
	 * speed multiplies the frame delta in getDeltaTime; setSpeed ignores negative values.
	 */
	private float speed = 1, elapsedTime = 0f;
	/**
	 * degrade starts above 1 so the overlay stays fully black for about 0.2 s before fading,
	 * reaching transparent after about 1.2 s.
	 */
	private float degrade = 1.2f, deltafps, fpsLogTime, timespent;
	private boolean show = true, pause = false, menu = false;
	/**
	 * clock times play segments; fpsclock times the work of one frame without the sleep; fpsclock2
	 * feeds the FPS log.
	 */
	private Clock clock, fpsclock = new Clock(), fpsclock2 = new Clock();
	private Load load;
	private Hud hud;
	private Core core;
	private SpriteBatch batch;
	private TextureFile black;

	public Game(Load load) {
		this.load = load;
		hud = new Hud(this);
		core = new Core(this);
		batch = new SpriteBatch();
		black = load.getTexture("textures/others/black.png");
		clock = new Clock();
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(88f / 255f, 44f / 255f, 2f / 255f, 1f);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		if (!pause) {
			// elapsedTime only grows while not paused, so it also freezes the black overlay's
			// texture animation.
			elapsedTime += getDeltaTime();
			core.render(delta);// Le reste s'ajoute au dessus de render(delta);
		} else {
			core.onlydraw(delta);
		}
		hud.render(delta);
		// Effet black
		batch.enableBlending();
		batch.setColor(batch.getColor().r, batch.getColor().g, batch.getColor().b,
				degrade >= 1 ? 1 : (degrade <= 0 ? 0 : degrade));
		batch.begin();
		batch.draw(black.getCurrentTexture(getElapsedTime()), 0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		batch.end();
		// Effet black
		if (show && degrade > 0) {
			degrade -= Gdx.graphics.getDeltaTime();
			if (degrade < 0) {
				degrade = 0;
			}
		} else if (!show && degrade < 1) {
			degrade += Gdx.graphics.getDeltaTime();
			if (degrade > 1) {
				degrade = 1;
			}
		}
		// Fps
		fpsLogTime += delta;
		// Time since the reset at the end of the previous render, so it covers only this frame's
		// work and not the earlier sleep.
		deltafps = fpsclock.reset();
		// fpsclock2 is reset on every frame in both branches, so the logged rate comes from the
		// single most recent frame.
		if (fpsLogTime >= 2) {
			Load.print("FPS :" + 1 / fpsclock2.reset());
			fpsLogTime -= 2;
		} else
			fpsclock2.reset();
		if (load.getProfile().getFps() != 5) {
			try {
				// Sleeps for whatever is left of a 1000/fps millisecond frame, reading deltafps as
				// seconds; a profile fps of 5 skips this step entirely.
				long sleep = (long) ((1000 / load.getProfile().getFps()) - deltafps * 1000);
				if (sleep > 0)
					Thread.sleep(sleep);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		// Reset after the sleep so the next frame's deltafps leaves the sleep out.
		fpsclock.reset();
	}

	public boolean isPause() {
		return pause;
	}

	public void setPause(boolean pause) {
		this.pause = pause;
	}
	
	public void setMenu(boolean menu) {
		this.menu = menu;

		// Entering the menu banks the play time since the last reset; leaving it restarts the
		// clock so menu time is not counted.
		if(menu) {
			timespent += clock.reset();
		}else {
			clock.reset();
		}
		System.out.println(timespent);
	}
	public void finish() {
		// Banks the last play segment unless the player is in the menu, where that time was
		// already excluded.
		if(!menu) {
			timespent += clock.reset();
		}else {			
			clock.reset();
		}
		System.out.println(timespent);
		System.out.println(menu);
	}
	public float getTimespent() {
		return timespent;
	}
	@Override
	public void resize(int width, int height) {
		core.resize(width, height);
		hud.resize(width, height);
	}

	@Override
	public void show() {

	}

	@Override
	public void hide() {

	}

	@Override
	public void pause() {
		// Going to the background banks play time; resume restarts the clock so time spent away is
		// not added.
		if(!menu) {			
			// still in the game, even if he leave it so the time spent add
			timespent += clock.reset();
		}
		System.out.println(timespent);
	}

	@Override
	public void resume() {
		clock.reset();
		System.out.println(timespent);
	}

	@Override
	public void dispose() {

	}

	public Load getLoad() {
		return load;
	}

	public Core getCore() {
		return core;
	}

	public Hud getHud() {
		return hud;
	}

	public float getDeltaTime() {
		// Game-speed delta, e.g. speed 0.5 halves it and speed 0 stops elapsedTime.
		return speed * Gdx.graphics.getDeltaTime();
	}

	public float getElapsedTime() {
		return elapsedTime;
	}

	public void setSpeed(float speed) {
		if (speed >= 0)
			this.speed = speed;
	}

	public float getDegrade() {
		return degrade;
	}

	public void setShow(boolean show) {
		this.show = show;
	}

	public boolean getShow() {
		return show;
	}
}
