/*
 * Sends HUD touch input to the two sliders and runs a small menu button. A touch opens the menu
 * only when it goes down and comes up inside the button area with the same pointer. While the
 * drill is dead, presses and drags don't reach the sliders, and a press calls game.setShow(false)
 * instead. Releases always reach the sliders so that held pointers are let go. Every method
 * returns false.
 */
package fr.talvotor.deepdrill.game;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

import fr.talvotor.deepdrill.screen.Game;

public class HudInputHandler implements InputProcessor{
	private Rectangle rect;
	/**
	 * Pointer that pressed inside the menu area, or -1 when none did.
	 */
	private int menuPointer = -1;
	private Game game;
	private HudControler rotationControler;
	private HudControler speedlimitControler;
	public HudInputHandler(Game game, HudControler rotationControler, HudControler speedlimitControler){
		this.game = game;
		this.rotationControler = rotationControler;
		this.speedlimitControler = speedlimitControler;
	}
	@Override
	public boolean keyDown(int keycode) {
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		if(!game.getCore().getDrill().isDie()){
			rotationControler.touchDown(screenX, screenY, pointer, button);
			speedlimitControler.touchDown(screenX, screenY, pointer, button);
			Vector2 pointerCoord = new Vector2(game.getHud().getCam().unproject(new Vector3(screenX, screenY, 0)).x, game.getHud().getCam().unproject(new Vector3(screenX, screenY, 0)).y);
			// Rebuilt on each event from the HUD camera size, so the 10x10 area ends 10 units
			// short of half the camera width and height.
			rect = new Rectangle(game.getHud().getCamWH().x/2-10, game.getHud().getCamWH().y/2-10, 10, 10);
			if(rect.contains(pointerCoord)){
				menuPointer = pointer;
			}
		} else {
			game.setShow(false);
		}
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		rotationControler.touchUp(screenX, screenY, pointer, button);
		speedlimitControler.touchUp(screenX, screenY, pointer, button);
		Vector2 pointerCoord = new Vector2(game.getHud().getCam().unproject(new Vector3(screenX, screenY, 0)).x, game.getHud().getCam().unproject(new Vector3(screenX, screenY, 0)).y);
		rect = new Rectangle(game.getHud().getCamWH().x/2-10, game.getHud().getCamWH().y/2-10, 10, 10);
		// Any release by the pointer that pressed on the menu clears menuPointer, so a touch that
		// leaves the area opens nothing.
		if(rect.contains(pointerCoord)&&menuPointer==pointer){
			menuPointer = -1;
			// The drill is checked again on release, since it may have died while the touch was
			// held.
			if(!game.getCore().getDrill().isDie()){
				game.getHud().setMenu(true);
			}
		} else if(menuPointer==pointer){
			menuPointer = -1;
		}
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		if(!game.getCore().getDrill().isDie()){
			rotationControler.touchDragged(screenX, screenY, pointer);
			speedlimitControler.touchDragged(screenX, screenY, pointer);
		}
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}

}
