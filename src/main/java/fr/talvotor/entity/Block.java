/*
 * A minable block whose stats, name and texture come from the loaded block definition for its id,
 * and whose break rewards come from the tier's parameter for that id. A drill calls remove(Drill)
 * to start the break. From then on each update pulls the block toward that drill and shrinks it.
 * Once it has shrunk away or one second has passed, it pays out items, fuel or durability, adds
 * itself to the core's destroyed count and removes itself. draw renders it centred on its position
 * at its current bound size.
 */
package fr.talvotor.entity;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;

import fr.talvotor.deepdrill.screen.Game;
import fr.talvotor.entity.core.Entity;
import fr.talvotor.entity.core.EntityList;
import fr.talvotor.xmlCore.TierBlockParameter;
import fr.talvotor.xmlCore.TierFile;

public class Block extends Entity {

	private Drill drillWhoDestroyed;
	private boolean destroyed = false;
	private float timedestroyed = 0f;

	private Game game;

	private int BlockId;

	private float hardness;

	private float density;

	private float life;

	private float defaultLife;

	private TierBlockParameter parameter;

	public Block(int id, Vector2 position, Game game, TierFile tier) throws Exception {
		// The given position is taken as the lower-left corner of a 10 by 10 cell, so adding 5 on
		// each axis stores the block's centre, which draw relies on.
		super(game.getLoad()
				.getBlocks()
				.getBlock(id)
				.getBlockName(),
				new Vector2(position.x + 5f, position.y + 5f),
				new Vector2(10f, 10f),
				true,
				game.getLoad()
				.getBlocks()
				.getBlock(id)
				.getTextureFile());

		this.game = game;
		this.BlockId = id;
		// life and defaultLife both start at the definition's life; defaultLife is the cap that
		// addLife clamps to.
		this.hardness = game.getLoad().getBlocks().getBlock(id).getHardness();
		this.density = game.getLoad().getBlocks().getBlock(id).getDensity();
		this.life = game.getLoad().getBlocks().getBlock(id).getLife();
		this.defaultLife = game.getLoad().getBlocks().getBlock(id).getLife();

		this.parameter = tier.getBlockParam()
				.get(id);
	}

	public int getBlockId() {
		return BlockId;
	}

	/**
	 * Swaps only the id, name and texture; hardness, density, life and the tier parameter keep the
	 * values read for the id given to the constructor.
	 */
	public void setBlock(int id) {
		this.BlockId = id;
		this.name = game.getLoad().getBlocks().getBlock(id).getBlockName();
		this.setTexture(game.getLoad().getBlocks().getBlock(id).getTextureFile());
	}

	@Override
	public void update(EntityList entityList) {
		if (destroyed) {
			// offset is block minus drill; rotating it 180 degrees points it at the drill, and
			// scaling by delta time moves the block that fraction of the remaining distance, e.g.
			// 20 units away at 0.05 s moves 1 unit.
			Vector2 offset = new Vector2(getPosition());
			Vector2 drillPosition = new Vector2(drillWhoDestroyed.getPosition());
			offset = offset.sub(drillPosition);
			offset.rotate(180);
			getPosition().add(offset.scl(game.getDeltaTime()));
			// Each side shrinks by drill speed times delta time times 0.75, using 1 when speed is
			// 0; at speed 20 a 10-unit block shrinks 15 units a second and is gone after about
			// 0.67 s, while at speed 0 it would take over 13 s, so the one-second timer ends it
			// first.
			setBound(new Vector2(getBound().width - (drillWhoDestroyed.getCalculatedspeed() == 0 ? 1 : drillWhoDestroyed.getCalculatedspeed()) * game.getDeltaTime() * 0.75f,
					getBound().height - (drillWhoDestroyed.getCalculatedspeed() == 0 ? 1 : drillWhoDestroyed.getCalculatedspeed()) * game.getDeltaTime() * 0.75f));
			timedestroyed += game.getDeltaTime();

			// The isRemove() check keeps the payout and counter from running for a block already
			// marked for removal.
			if (((getBound().width < 0 && getBound().height < 0) || timedestroyed >= 1) && !isRemove()) {

				if (parameter.getBrokeAction()
						.equals("GIVE")) {
					for (int i = 0; i < parameter.getParameter().length; i++) {

						// With a chance of DEFAULTluckPercent out of 100 the amount is multiplied
						// by a random whole number from 1 to DEFAULTluckBlock, e.g. amount 2 with
						// DEFAULTluckBlock 3 gives 2, 4 or 6; ids and amounts are parsed from
						// strings at the same index, so non-integer entries make parseInt throw.
						if (Math.random() * 100 <= game.getLoad()
								.getProfile()
								.getDEFAULTluckPercent()) {

							game.getCore()
									.addItem(game.getLoad()
											.getItems()
											.getItem(Integer.parseInt(parameter.getParameter()[i])),
											Integer.parseInt(parameter.getAmount()[i]) * ((int) (Math.random() * game.getLoad()
													.getProfile()
													.getDEFAULTluckBlock()) + 1));
						}

						else {
							game.getCore()
									.addItem(game.getLoad()
											.getItems()
											.getItem(Integer.parseInt(parameter.getParameter()[i])),
											Integer.parseInt(parameter.getAmount()[i]));
						}

					}
				}

				// Fuel and durability are only added while the core's drill is not dead.
				if (parameter.getBrokeAction().equals("ADD") && !game.getCore().getDrill().isDie()) {
					for (int i = 0; i < parameter.getParameter().length; i++) {

						// Fuel added is half of DEFAULTsize times the amount plus a random bonus
						// of up to 5% of DEFAULTfuel.
						if (parameter.getParameter()[i].equals("FUEL"))
							game.getLoad()
									.getProfile()
									.addFuel(game.getLoad()
											.getProfile()
											.getDEFAULTsize() / 2f * (Integer.parseInt(parameter.getAmount()[i]) + ((float) Math.random() * 0.05f) * game.getLoad()
													.getProfile()
													.getDEFAULTfuel()));

						if (parameter.getParameter()[i].equals("DURABILITY"))
							game.getLoad()
									.getProfile()
									.addDurability(Integer.parseInt(parameter.getAmount()[i]));
					}

				}

				game.getCore()
						.setBlocdestroyed(game.getCore()
								.getBlocdestroyed() + 1);
				remove();
			}
		}
	}

	@Override
	public void draw(Batch batch) {
		// The corner is offset by half the size and the origin is the bound's middle, so the block
		// shrinks around its centre.
		batch.draw(texture.getCurrentTexture(game.getElapsedTime()),
				position.x - bound.width / 2,
				position.y - bound.height / 2,
				(bound.width) / 2,
				(bound.height) / 2,
				bound.width,
				bound.height,
				1f,
				1f,
				0f);

	}

	/**
	 * Only records the drill and sets the flag; the pull, shrink and payout happen in later update
	 * calls, which read drillWhoDestroyed only after this has run.
	 */
	public void remove(Drill drill) {
		drillWhoDestroyed = drill;
		destroyed = true;
	}

	public float getHardness() {
		return hardness;
	}

	public float getDensity() {
		return density;
	}

	public float getDefaultLife() {
		return defaultLife;
	}

	public float getLife() {
		return life;
	}

	/**
	 * Clamps life into 0..defaultLife; with defaultLife 10 and life 3, addLife(-5) gives 0 and
	 * addLife(20) gives 10.
	 */
	public void addLife(float howMany) {
		this.life += howMany;
		if (life < 0)
			life = 0;

		else if (life > defaultLife)
			life = defaultLife;
	}

	public boolean isDestroyed() {
		return destroyed;
	}

}
