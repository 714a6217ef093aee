/*
 * Draws a touch slider on the HUD, either horizontal or vertical, and turns the cursor's place
 * along its track into a value from -1 to 1. Touch events are unprojected through the HUD camera,
 * so the cursor's place and the track rectangle share one coordinate space. A drag can start only
 * inside boundrect, and only that pointer moves or releases the cursor. render must be called each
 * frame: it runs the fade timer and rebuilds the track from rect. It also puts the cursor back
 * from the stored value, so the value is kept when the track is resized.
 */
package fr.talvotor.deepdrill.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

import fr.talvotor.deepdrill.screen.Game;

public class HudControler {
	/**
	 * Cursor centre along the slider axis (x when horizontal, y otherwise), kept between rect's
	 * two ends.
	 */
	private float position = 0;
	/**
	 * Normalized cursor value; render and setRectangle rebuild position from it, so it is what
	 * survives a change of rect.
	 */
	private float value = 0;
	private float opacity = 0.3f;
	/**
	 * Seconds left before the fade starts; each touch event resets it to 3, and the first fade
	 * waits 5.
	 */
	private float time = 5;
	private boolean touching = false;
	/**
	 * Pointer that holds the cursor, or -1 when none does; it ties touchUp and touchDragged to the
	 * touch that started the drag.
	 */
	private int touchingpointer = -1;

	private Game game;
	private Rectangle rect;
	private boolean horizontal;
	private Rectangle rectligne;

	private TextureRegion bordurecontroler;
	private TextureRegion lignecontroler;
	private TextureRegion cursorcontroler;

	private Rectangle boundrect;

	public HudControler(Game game, Rectangle rect, boolean horizontal) {
		this.game = game;
		this.rect = rect;
		this.horizontal = horizontal;

		if (horizontal) {
			rectligne = new Rectangle(rect.x, rect.y + rect.height / 3, rect.width, rect.height / 3);
		} else {
			rectligne = new Rectangle(rect.x + rect.width / 3, rect.y, rect.width / 3, rect.height);
		}

		if (horizontal) {
			position = rect.x + rect.width / 2;
		} else {
			position = rect.y + rect.height / 2;
		}

		// The frame current at construction is kept for all later draws, so animated textures stay
		// on that frame.
		try {
			bordurecontroler = game.getLoad().getTexture("textures/others/hud/bordureControler.png")
					.getCurrentTexture(game.getElapsedTime());
			if (horizontal) {
				lignecontroler = game.getLoad().getTexture("textures/others/hud/ligneControler.png")
						.getCurrentTexture(game.getElapsedTime());
			} else {
				lignecontroler = game.getLoad().getTexture("textures/others/hud/ligneControler2.png")
						.getCurrentTexture(game.getElapsedTime());
			}
			cursorcontroler = game.getLoad().getTexture("textures/others/hud/cursorControler.png")
					.getCurrentTexture(game.getElapsedTime());
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Widens the touch area by half the cursor's drawn width at each end, so a cursor sitting
		// at an end can still be grabbed; the cursor width is its texture width scaled to
		// rect.height with the same aspect ratio.
		if (horizontal) {
			boundrect = new Rectangle(
					rect.x - cursorcontroler.getRegionWidth() * rect.height / cursorcontroler.getRegionHeight() / 2,
					rect.y,
					rect.width + cursorcontroler.getRegionWidth() * rect.height / cursorcontroler.getRegionHeight(),
					rect.height);
		} else {
			boundrect = new Rectangle(rect.x,
					rect.y - cursorcontroler.getRegionWidth() * rect.width / cursorcontroler.getRegionHeight() / 2,
					rect.width,
					rect.height + cursorcontroler.getRegionWidth() * rect.width / cursorcontroler.getRegionHeight());
		}

		// The cursor starts at the centre, so this gives 0.
		value = getValue();
	}

	public void render(float delta, Batch batch) {
		// Once time reaches 0, opacity drops by 2 per second, so it goes from 0.5 to fully clear
		// in 0.25 s; while the cursor is held, time is set back to 3 every frame.
		time -= Gdx.graphics.getDeltaTime();

		if (time <= 0) {
			opacity -= 2 * Gdx.graphics.getDeltaTime();
		}

		if (touching) {
			time = 3;
		}
		if (opacity < 0) {
			opacity = 0;
		}

		if (horizontal) {
			rectligne = new Rectangle(rect.x, rect.y + rect.height / 3, rect.width, rect.height / 3);
		} else {
			rectligne = new Rectangle(rect.x + rect.width / 3, rect.y, rect.width / 3, rect.height);
		}

		//On remet la position en fonction de la value
		setValue(value);

		Color c = batch.getColor();

		batch.setColor(c.r, c.g, c.b, opacity);

		if (horizontal) {
			// Scales the cap texture to the track height and keeps its aspect ratio; the second
			// cap is the same texture turned 180° about its own centre at the far end, and the
			// line fills the gap between them.
			float capLength = bordurecontroler.getRegionWidth() * rectligne.height / bordurecontroler.getRegionHeight();
			batch.draw(bordurecontroler, rectligne.x, rectligne.y, capLength, rectligne.height);
			batch.draw(bordurecontroler, rectligne.x + rectligne.width - capLength, rectligne.y, capLength / 2,
					rectligne.height / 2, capLength, rectligne.height, 1, 1, 180);
			batch.draw(lignecontroler, rectligne.x + capLength, rectligne.y, rectligne.width - 2 * capLength, rectligne.height);
			// The cursor is drawn centred on position, across the full rect height.
			batch.draw(cursorcontroler,
					position - cursorcontroler.getRegionWidth() * rect.height / cursorcontroler.getRegionHeight() / 2,
					rect.y, cursorcontroler.getRegionWidth() * rect.height / cursorcontroler.getRegionHeight(),
					rect.height);

		} else {
			// The caps are turned 90° and 270° about their corner, so capLength becomes their length
			// along the vertical axis.
			float capLength = bordurecontroler.getRegionWidth() * rectligne.width / bordurecontroler.getRegionHeight();
			batch.draw(bordurecontroler, rectligne.x + rectligne.width, rectligne.y, 0, 0, capLength, rectligne.width, 1, 1,
					90);
			batch.draw(bordurecontroler, rectligne.x, rectligne.y + rectligne.height, 0, 0, capLength, rectligne.width, 1, 1,
					270);
			batch.draw(lignecontroler, rectligne.x, rectligne.y + capLength, rectligne.width, rectligne.height - 2 * capLength);
			// The cursor is turned 90° about its centre, so its scaled length lies across the
			// track.
			batch.draw(cursorcontroler, rectligne.x, position - rect.width / 2, cursorcontroler.getRegionWidth() * rect.width
					/ cursorcontroler.getRegionHeight() / 2, rect.width / 2, cursorcontroler.getRegionWidth()
					* rect.width / cursorcontroler.getRegionHeight(), rect.width, 1, 1, 90);

		}

	}

	/**
	 * Maps position linearly from [rect.x, rect.x + width] to [-1, 1]; for example x = 100, width
	 * = 200, position = 250 gives 150 * 2 / 200 - 1 = 0.5.
	 */
	public float getValue() {
		if (horizontal) {
			return Math.abs(position - rect.x) * 2 / rect.width - 1;
		} else {
			return Math.abs(position - rect.y) * 2 / rect.height - 1;
		}

	}

	/**
	 * Clamps to [-1, 1], shifts to [0, 2] and scales by half the length; for example value 0.5
	 * with x = 100 and width = 200 gives 200 * 1.5 / 2 + 100 = 250, which getValue turns back into
	 * 0.5.
	 */
	public void setValue(float value) {
		// On respecte les limites
		if (value < -1) {
			value = -1;
		}
		if (value > 1) {
			value = 1;
		}

		// On ajoute 1 pour avoir les bonnes proportions entre les 2
		value = value + 1;
		// On calcule la proportion
		if (horizontal) {
			position = rect.width * value / 2;
			position = position + rect.x;
		} else {
			position = rect.height * value / 2;
			position = position + rect.y;
		}

		this.value = getValue();
	}

	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		// Screen coordinates are unprojected through the HUD camera so they can be compared with
		// rect and boundrect.
		Vector2 pointerCoord = new Vector2(game.getHud().getCam().unproject(new Vector3(screenX, screenY, 0)).x,
				game.getHud().getCam().unproject(new Vector3(screenX, screenY, 0)).y);

		// A press inside the area captures this pointer and jumps the cursor to it, clamped to
		// rect. A press elsewhere only resets the timer and sets opacity to 0.3, and only when
		// nothing holds the cursor.
		if (boundrect.contains(pointerCoord) && !touching) {

			time = 3;
			opacity = 0.5f;

			touching = true;
			touchingpointer = pointer;

			if (horizontal) {
				position = pointerCoord.x;
				position = position < rect.x ? rect.x : position;
				position = position > rect.x + rect.width ? rect.x + rect.width : position;

				value = getValue();
			} else {
				position = pointerCoord.y;
				position = position < rect.y ? rect.y : position;
				position = position > rect.y + rect.height ? rect.y + rect.height : position;
				value = getValue();
			}
		} else {
			if (!touching) {
				time = 3;
				opacity = 0.3f;
			}
		}
		// Always returns false; the caller ignores the result.
		return false;
	}

	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		Vector2 pointerCoord = new Vector2(game.getHud().getCam().unproject(new Vector3(screenX, screenY, 0)).x,
				game.getHud().getCam().unproject(new Vector3(screenX, screenY, 0)).y);

		// Only the pointer that started the drag releases it, and the cursor is placed at the
		// release point. Any other release sets opacity to 0.3 and restarts the timer, even while
		// the cursor is held.
		if (touching && touchingpointer == pointer) {
			touching = false;
			touchingpointer = -1;
			if (horizontal) {
				position = pointerCoord.x;
				position = position < rect.x ? rect.x : position;
				position = position > rect.x + rect.width ? rect.x + rect.width : position;

				value = getValue();
			} else {
				position = pointerCoord.y;
				position = position < rect.y ? rect.y : position;
				position = position > rect.y + rect.height ? rect.y + rect.height : position;
				value = getValue();
			}
			time = 3;
			opacity = 0.5f;
		} else {
			time = 3;
			opacity = 0.3f;
		}
		return false;
	}

	public boolean touchDragged(int screenX, int screenY, int pointer) {
		Vector2 pointerCoord = new Vector2(game.getHud().getCam().unproject(new Vector3(screenX, screenY, 0)).x,
				game.getHud().getCam().unproject(new Vector3(screenX, screenY, 0)).y);

		// Moves the cursor only for the pointer that holds it; any other drag dims the slider to
		// 0.3.
		if (touching && touchingpointer == pointer) {
			if (horizontal) {
				position = pointerCoord.x;
				position = position < rect.x ? rect.x : position;
				position = position > rect.x + rect.width ? rect.x + rect.width : position;

				value = getValue();
			} else {
				position = pointerCoord.y;
				position = position < rect.y ? rect.y : position;
				position = position > rect.y + rect.height ? rect.y + rect.height : position;
				value = getValue();
			}
			time = 3;
			opacity = 0.5f;
		} else {
			time = 3;
			opacity = 0.3f;
		}
		return false;
	}

	public float getPosition() {
		return position;
	}

	public float getOpacity() {
		return opacity;
	}

	/**
	 * Rebuilds the track and touch area for the new rectangle, then places the cursor at the same
	 * normalized value on it.
	 */
	public void setRectangle(Rectangle rect) {
		this.rect = rect;

		if (horizontal) {
			rectligne = new Rectangle(rect.x, rect.y + rect.height / 3, rect.width, rect.height / 3);
		} else {
			rectligne = new Rectangle(rect.x + rect.width / 3, rect.y, rect.width / 3, rect.height);
		}
		if (horizontal) {
			boundrect = new Rectangle(
					rect.x - cursorcontroler.getRegionWidth() * rect.height / cursorcontroler.getRegionHeight() / 2,
					rect.y,
					rect.width + cursorcontroler.getRegionWidth() * rect.height / cursorcontroler.getRegionHeight(),
					rect.height);
		} else {
			boundrect = new Rectangle(rect.x,
					rect.y - cursorcontroler.getRegionWidth() * rect.width / cursorcontroler.getRegionHeight() / 2,
					rect.width,
					rect.height + cursorcontroler.getRegionWidth() * rect.width / cursorcontroler.getRegionHeight());
		}
		setValue(value);
	}

	public void setOpacity(float opacity) {
		this.opacity = opacity;
		// Restarts the timer so the new opacity lasts 3 seconds before the fade.
		time = 3;
	}
}
