package fr.talvotor.deepdrill.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.GL20;

import fr.talvotor.deepdrill.DeepDrill;
import fr.talvotor.xmlCore.ItemFile;

import java.util.HashMap;

/**
 * Between the end of a run and the mission report: the free version on Android shows its
 * interstitial ad first and waits until the platform reports it finished.
 */
public class Interstitial extends ScreenAdapter {
	private Load load;
	private HashMap<ItemFile, Integer> items;
	private int depth;
	private boolean started = false;
	private boolean reported = false;

	public Interstitial(Load load, HashMap<ItemFile, Integer> items, int depth) {
		this.load = load;
		this.items = items;
		this.depth = depth;
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		if (!started) {
			started = true;
			if (DeepDrill.isAndroidLaunched() && !load.getDeepDrill().paidversion) {
				DeepDrill.setInter(false);
				DeepDrill.getgPlayInterface().interstitial();
			} else DeepDrill.setInter(true);
		}
		// DeathReport adds the loot to the profile in its constructor, so it is built only once.
		if (DeepDrill.isInter() && !reported) {
			reported = true;
			DeepDrill.setInter(false);
			load.getDeepDrill().setScreen(new DeathReport(load, items, depth));
		}
	}
}
