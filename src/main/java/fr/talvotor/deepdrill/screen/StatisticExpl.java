/*
 * Detail screen for one statistic category. The constructor fills the {$1}–{$5} placeholders in
 * the category description with profile values passed through Function.arrondi, then builds a
 * title bar and a description box. resize stacks them in the shared stage table, with a spacer
 * below.
 */
package fr.talvotor.deepdrill.screen;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import fr.talvotor.core.Function;
import fr.talvotor.core.StageHandler;
import fr.talvotor.deepdrill.actor.baseactor.DescriptionBox;
import fr.talvotor.deepdrill.actor.baseactor.TextBar;
import fr.talvotor.xmlCore.CategoryBlock;
import fr.talvotor.xmlCore.TextureFile;

public class StatisticExpl implements Screen {

	private Load load;
	private Screen lastscreen;

	private StageHandler stage;
	private Skin skin;

	private TextBar texttitle;
	private DescriptionBox descBox;
	private String desc;

	public StatisticExpl(Load load, Screen lastscreen, TextureFile tex, CategoryBlock cat, float amount) {
		this.stage = load.getStage();
		this.lastscreen = lastscreen;
		this.load = load;
		this.desc = cat.getDescription();
		this.skin = load.getSkin();

		desc = desc.replace("{$1}", Function.arrondi(load.getProfile().getDEFAULTluckPercent(), 2)
				+ "");
		desc = desc.replace("{$2}", "1");
		desc = desc.replace("{$3}", (int) Function.arrondi(load.getProfile().getDEFAULTluckBlock(), 0)
				+ "");
		// {$4} and {$5} show the complement as a percentage: a resistance of 0.75 gives (1 − 0.75)
		// × 100 = 25 before arrondi.
		desc = desc.replace("{$4}",
				Function.arrondi((1 - load.getProfile().getResistance()) * 100, 2) + "");
		desc = desc.replace("{$5}",
				Function.arrondi((1 - load.getProfile().getFuelresist()) * 100, 2) + "");

		texttitle = new TextBar(load, tex, cat.getName(), amount, false);
		System.out.println(tex);
		descBox = new DescriptionBox(load, desc);
	}

	@Override
	public void show() {

	}

	@Override
	public void render(float delta) {
		load.drawBackground();
		stage.render(delta);
	}

	@Override
	public void resize(int width, int height) {
		stage.setTitle("Statistics", 2);
		stage.setScreen(lastscreen, this);

		stage.clearTable();
		stage.getTable().add(texttitle).height(150f).width(850f).row();
		// The box is 50 units tall for each colon-separated piece, so a description with two
		// colons gets 150.
		stage.getTable().add(descBox).height(desc.split(":").length * 50).width(850f).padTop(10f)
				.row();
		// The spacer takes the camera height left after 215, the 150 title, the 10 padding and the
		// box height.
		stage.getTable()
				.add()
				.height(
						stage.getCamWH().y - 215f - 150f - 10f - desc.split(":").length * 50).row();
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

}
