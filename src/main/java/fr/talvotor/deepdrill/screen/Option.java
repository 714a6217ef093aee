/*
 * Settings screen for audio volume, frame-rate choice and save-file actions, drawn on the
 * StageHandler and Skin taken from Load. setScreen records the screen to go back to and calls
 * create, which builds the labels and buttons a single time. resize reloads each button's text
 * from the profile and lays the widgets out in the stage table. Each click listener calls one of
 * the public action methods, which change the profile and relabel their button. render draws the
 * stage and runs two countdowns: the Reset Save confirmation window and the two-second "Saved"
 * lock.
 */
package fr.talvotor.deepdrill.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import fr.talvotor.core.StageHandler;

public class Option implements Screen {

	private Load load;
	private Screen lastscreen;

	private StageHandler stage;

	private Skin skin;
	private Label audio, graphic, save;
	private TextButton music, sound, fps;
	private TextButton forcesave, resetsave;

	/**
	 * resetcount counts Reset Save taps in the current window, and resettime holds the seconds
	 * left in it. savedtime measures how long Force Save has shown "Saved", and saved is true
	 * while that lock is active.
	 */
	private int resetcount;
	private float resettime, savedtime;
	private boolean saved;

	public Option(Load load) {
		this.load = load;
	}

	/**
	 * create runs only when the target screen changes, and create skips its work once skin is set,
	 * so the widgets are built at most once per instance. The method returns this so a caller can
	 * chain it.
	 */
	public Option setScreen(Screen screen) {
		if (screen != this.lastscreen) {
			this.lastscreen = screen;
			this.create();
		}
		return this;
	}

	public void create() {
		// A null skin means the widgets do not exist yet. Every later call keeps the existing
		// widgets and their listeners.
		if (skin == null) {

			skin = load.getSkin();
			stage = load.getStage();

			audio = new Label("Audio :", skin);
			audio.getStyle().font.getData().setScale(1.5f, 1.5f);
			audio.getStyle().font.setUseIntegerPositions(false);
			graphic = new Label("Graphic :", skin);
			graphic.getStyle().font.getData().setScale(1.5f, 1.5f);
			graphic.getStyle().font.setUseIntegerPositions(false);
			save = new Label("Save File :", skin);
			save.getStyle().font.getData().setScale(1.5f, 1.5f);
			save.getStyle().font.setUseIntegerPositions(false);

			music = new TextButton(
					"Music :  " + (int) (load.getProfile().getMusic() * 100) + "%", skin);
			music.getStyle().font.getData().setScale(1.2f, 1.2f);
			music.getStyle().font.setUseIntegerPositions(false);
			music.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					music();
				}
			});

			sound = new TextButton(
					"Sound :  " + (int) (load.getProfile().getSound() * 100) + "%", skin);
			sound.getStyle().font.getData().setScale(1.2f, 1.2f);
			sound.getStyle().font.setUseIntegerPositions(false);
			sound.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					sound();
				}
			});

			fps = new TextButton("FPS :  " + (int) load.getProfile().getFps()
					+ " Frames per Second", skin);
			fps.getStyle().font.getData().setScale(1.2f, 1.2f);
			fps.getStyle().font.setUseIntegerPositions(false);
			fps.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					fps();
				}
			});
			// An FPS value of 5 stands for "Unlimited", matching the cycle in fps().
			if (load.getProfile().getFps() == 5)
				fps.setText("FPS :  Unlimited");

			forcesave = new TextButton("Force Save", skin);
			forcesave.getStyle().font.getData().setScale(1.2f, 1.2f);
			forcesave.getStyle().font.setUseIntegerPositions(false);
			forcesave.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					forcesave();
				}
			});

			resetsave = new TextButton("Reset Save", skin);
			resetsave.getStyle().font.getData().setScale(1.2f, 1.2f);
			resetsave.getStyle().font.setUseIntegerPositions(false);
			resetsave.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					resetsave();
				}
			});

		}
	}

	@Override
	public void render(float delta) {
		load.drawBackground();
		stage.render(delta);

		// This countdown runs on frame time. Each tap in resetsave sets it back to 10, so the taps
		// must come less than 10 s apart. Once it reaches 0, every frame clears the count and
		// restores the label.
		resettime -= Gdx.graphics.getDeltaTime();
		if (resettime <= 0f) {
			resetcount = 0;
			resetsave.setText("Reset Save");
		}

		// The clock only runs while the Force Save lock is active. Two seconds after a save, the
		// button is enabled again, turned white and relabelled.
		if (saved) {
			savedtime += (delta);
		}
		if (saved && savedtime >= 2) {
			savedtime = 0f;
			saved = false;
			forcesave.setDisabled(false);
			forcesave.setColor(Color.WHITE);
			forcesave.setText("Force Save");

		}
	}

	@Override
	public void show() {

	}

	@Override
	public void resize(int width, int height) {
		// The buttons outlive a Reset Save, so their values are read again from the profile.
		music.setText("Music :  " + (int) (load.getProfile().getMusic() * 100) + "%");
		sound.setText("Sound :  " + (int) (load.getProfile().getSound() * 100) + "%");
		// This uses the same 5-means-Unlimited rule as create and fps().
		fps.setText(load.getProfile().getFps() == 5 ? "FPS :  Unlimited" : "FPS :  " + (int) load.getProfile().getFps() + " Frames per Second");
		stage.setTitle("Options", 2);
		stage.setScreen(lastscreen, this);

		stage.clearTable();
		stage.getTable().add(graphic).width(850).height(60).align(Align.center).padTop(10)
				.padBottom(10).row();
		stage.getTable().add(fps).width(850).height(100).row();
		stage.getTable().add(audio).width(850).height(60).align(Align.center).padTop(10)
				.padBottom(10).row();
		stage.getTable().add(music).width(850).height(100).row();
		stage.getTable().add(sound).width(850).height(100).row();
		stage.getTable().add(save).width(850).height(60).align(Align.center).padTop(10)
				.padBottom(10).row();
		stage.getTable().add(forcesave).width(850).height(100).row();
		stage.getTable().add(resetsave).width(850).height(100).row();
		// The spacer takes the camera height left after the rows above. Three labels at 60 + 20
		// padding give 240, and five buttons at 100 give 500, for 740 in total.
		stage.getTable().add().height(stage.getCamWH().y - 740).row();
		stage.validateTable();
		stage.resize(width, height);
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
	 * The Bip sound plays before the volume changes here, but after it in sound().
	 */
	public void music() {
		load.getMusics().playSound("sounds/sounds/Bip.ogg");
		// A value that reads as 100% wraps to 0. Otherwise 0.1 is added and the result is cut to
		// whole percents to stay on 10% steps, so 0.7 becomes (int)(80.x)/100 = 0.8.
		if ((int) (load.getProfile().getMusic() * 100) == 100)
			load.getProfile().setMusic(0f);
		else
			load.getProfile().setMusic(
					(int) ((load.getProfile().getMusic() + 0.1f) * 100) / 100f);
		music.setText("Music :  " + (int) (load.getProfile().getMusic() * 100) + "%");
	}

	public void sound() {
		// The wrap and 10% step work the same way as in music().
		if ((int) (load.getProfile().getSound() * 100) == 100)
			load.getProfile().setSound(0f);
		else
			load.getProfile().setSound(
					(int) ((load.getProfile().getSound() + 0.1f) * 100) / 100f);
		sound.setText("Sound :  " + (int) (load.getProfile().getSound() * 100) + "%");
		load.getMusics().playSound("sounds/sounds/Bip.ogg");
	}

	/**
	 * The frame rate cycles 5 (Unlimited) → 10 → 15 → … → 60 → 5. Because 5 is reached only
	 * through the wrap, the label never reads "5 Frames per Second".
	 */
	public void fps() {
		if ((int) load.getProfile().getFps() == 60) {
			load.getProfile().setFps(5f);
			fps.setText("FPS :  Unlimited");
		} else {
			load.getProfile().setFps(load.getProfile().getFps() + 5f);
			fps.setText("FPS :  " + (int) load.getProfile().getFps() + " Frames per Second");
		}
		load.getMusics().playSound("sounds/sounds/Bip.ogg");
	}

	public void forcesave() {
		// The saved guard blocks a second save during the two-second lock, even if a click gets
		// through the disabled button.
		if (!saved) {
			load.getProfile().forceSave();
			forcesave.setText("Saved");
			forcesave.setDisabled(true);
			forcesave.setColor(Color.GRAY);
			saved = true;
		}
	}

	public void resetsave() {
		resetcount++;
		resettime = 10f;
		// The label shows the taps still needed: after the first tap it reads "Tap 50 times", and
		// on the 51st tap the reset runs.
		resetsave.setText("Tap " + (51 - resetcount) + " times to confirm Reset");
		if (51 == this.resetcount) {
			load.getMusics().stopMusic();
			resettime = 0f; // the next render clears the count, so a later reset needs 51 taps again
			load.getProfile().resetsave();
		}
	}
}
