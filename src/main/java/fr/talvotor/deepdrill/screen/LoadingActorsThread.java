/*
 * Background thread that sets the actors message, pauses 250 ms, builds a MenuObjectLoading into
 * the given Load screen, pauses again, and then sets threadloaded. Any exception is only printed.
 */
package fr.talvotor.deepdrill.screen;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import fr.talvotor.xmlCore.MenuObjectLoading;

class LoadingActorsThread extends Thread {

	Load load;

	public LoadingActorsThread(Load load, Skin skin, BitmapFont font) {
		this.load = load;
	}

	public void run() {
		try {
			load.setLoadingMSG("Loading Actors (13/13)");
			Load.setLoadMSG("");

			Thread.sleep(250);
			
			load.setLoadingMSG("Loading Actors (13/13)");
			load.actorMenu = new MenuObjectLoading(load);
			Load.setLoadMSG("");

			Thread.sleep(250);

			// Set last so that render builds the atlas only after the menu objects exist.
			load.setThreadloaded(true);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
