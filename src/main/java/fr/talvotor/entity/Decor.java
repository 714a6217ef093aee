/*
 * Static scenery entity drawn in one of three ways chosen by DecorType. Background fills its bound
 * from the bound's corner, either with a frame of a given Animation delayed by wait seconds or
 * with the entity texture. vertical and horizontal tile the entity texture along the bound's
 * height or width from its bottom-left corner. update does nothing, so a decor only changes with
 * the game's elapsed time.
 */
package fr.talvotor.entity;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

import fr.talvotor.deepdrill.screen.Game;
import fr.talvotor.entity.core.Entity;
import fr.talvotor.entity.core.EntityList;
import fr.talvotor.xmlCore.TextureFile;

public class Decor extends Entity {

	public enum DecorType {
		Background,
		horizontal,
		vertical
	}

	float wait = 0;
	DecorType type;
	Game game;
	boolean anim;
	Animation<TextureRegion> animation;

	/**
	 * Passes no TextureFile to Entity and sets anim, so the Background branch of draw reads frames
	 * from this Animation.
	 */
	public Decor(Game game, String name, Vector2 position, Vector2 size, Boolean visible, Animation<TextureRegion> anim, DecorType type, float wait) {
		super(name, position, size, visible, null);
		this.type = type;
		this.game = game;
		this.anim = true;
		this.animation = anim;
		this.wait = wait;
	}

	/**
	 * In this form wait stays 0, so the Background texture is sampled at the unshifted elapsed
	 * time.
	 */
	public Decor(Game game, String name, Vector2 position, Vector2 size, Boolean visible, TextureFile texture, DecorType type) {
		super(name, position, size, visible, texture);
		this.type = type;
		this.game = game;
		this.anim = false;
	}

	@Override
	public void update(EntityList entityList) {}

	@Override
	public void draw(Batch batch) {
		if (type == DecorType.Background) {
			if (anim) {
				// Elapsed time minus wait, floored at 0, with looping off: the first frame shows
				// until wait seconds pass, and the last frame stays once the animation ends.
				batch.draw(animation.getKeyFrame(game.getElapsedTime() - wait < 0 ? 0 : game.getElapsedTime() - wait, false),
						getBound().x,
						getBound().y,
						0,
						0,
						getBound().width,
						getBound().height,
						1f,
						1f,
						0f);
			}

			else {
				batch.draw(super.getTexture()
						.getCurrentTexture(game.getElapsedTime() - wait < 0 ? 0 : game.getElapsedTime() - wait),
						getBound().x,
						getBound().y,
						0,
						0,
						getBound().width,
						getBound().height,
						1f,
						1f,
						0f);
			}
		}

		else if (type == DecorType.vertical) {
			Vector2 corner = new Vector2(getPosition().x - getBound().width / 2, getPosition().y - getBound().height / 2);

			// Stacks 5-wide, 10-tall tiles upward; a height of 25 draws at +0, +10 and +20, the
			// last one overhanging the bound by 5.
			for (float i = corner.y; i < corner.y + getBound().height; i += 10) {
				batch.draw(super.getTexture()
						.getCurrentTexture(game.getElapsedTime()),
						corner.x,
						i,
						5,
						10);
			}
		}
		else if (type == DecorType.horizontal) {
			Vector2 corner = new Vector2(getPosition().x - getBound().width / 2, getPosition().y - getBound().height / 2);

			// Same tiling along x with 10-wide, 5-tall tiles.
			for (float i = corner.x; i < corner.x + getBound().width; i += 10) {
				batch.draw(super.getTexture()
						.getCurrentTexture(game.getElapsedTime()),
						i,
						corner.y,
						10,
						5);
			}
		}

	}
}
