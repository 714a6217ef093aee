package fr.talvotor.deepDrill.desktopGame;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import fr.talvotor.deepdrill.DeepDrill;
import fr.talvotor.test.Test;

/**
 * Desktop start, run two levels below the asset root: no argument starts the game, "editor" the
 * map editor and "test" the subdivision test screen.
 */
public class DesktopLauncher {
	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("DeepDrill");
		String mode = args.length > 0 ? args[0] : "";
		// The editor puts its side panel right of a square map, so it needs a landscape window.
		config.setWindowedMode(mode.equals("editor") ? 1280 : 540, mode.equals("editor") ? 720 : 960);
		if (mode.equals("test")) {
			new Lwjgl3Application(new Game() {
				@Override
				public void create() {
					setScreen(new Test());
				}
			}, config);
		} else {
			new Lwjgl3Application(new DeepDrill(mode.equals("editor"), null, false), config);
		}
	}
}
