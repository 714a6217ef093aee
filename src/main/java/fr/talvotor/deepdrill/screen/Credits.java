/*
 * Shows a credits roll made of centered labels and scrolls it automatically. setScreen must run
 * before the screen is shown: it rewinds the roll and, when the previous screen has changed, calls
 * create, which builds the labels once from the loader's skin and stage. resize lays the labels
 * into the shared stage table between spacers. render then advances the scroll position each frame
 * until the roll reaches its end, where an achievement may be unlocked once.
 */
package fr.talvotor.deepdrill.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;

import fr.talvotor.core.StageHandler;
import fr.talvotor.deepdrill.DeepDrill;
import fr.talvotor.deepdrill.GPlayInterface;

/**
 * Credits of the game
 */
public class Credits implements Screen
{
	
	/**
	 * Section headings and the closing thanks line. They are created once in create and placed in
	 * order by resize.
	 */
	private Label thanks, title, undertitle1, undertitle2, undertitle3, undertitle4, undertitle5, undertitle6;
	/**
	 * Name labels. Some names appear under more than one heading, and each appearance needs its
	 * own Label because a scene2d actor can belong to only one table cell.
	 */
	private Label ivan, lug, alexis, thibault, thibault2, thomas, jason, jason2, mikael,mikael2, lucas, lug2, maxence;
	
	/**
	 * Shared loader that supplies the stage, skin, background drawing and music.
	 */
	private Load load;

	/**
	 * The screen passed to setScreen. It is handed to the stage in resize and compared in
	 * setScreen to decide whether create must run.
	 */
	private Screen lastscreen;

	private Skin skin;
	/**
	 * Scroll position, from 0 (top) to 1 (end). render advances it and setScreen resets it.
	 */
	private float scrollpad;
	private StageHandler stage;
	/**
	 * Set after the achievement call so the call runs at most once per Credits instance. setScreen
	 * does not clear it.
	 */
	private boolean unlockach = false;

	public Credits(Load load)
	{
		this.load = load;
	}

	/**
	 * Returns this so the call can be chained into a screen change. Passing the same previous
	 * screen again only rewinds the roll. A different screen also calls create, which builds
	 * nothing after the first time.
	 */
	public Credits setScreen(Screen lastscreen)
	{
		scrollpad = 0;
		if (lastscreen != this.lastscreen)
		{
			this.lastscreen = lastscreen;
			create();
		}	
		return(this);
	}

	@Override
	public void show()
	{

	}

	public void create()
	{
		// The skin is only assigned here, so a non-null skin means the labels already exist and
		// repeated calls keep the same actors.
		if(skin==null){
			stage = load.getStage();
			skin = load.getSkin();		
			stage = load.getStage();
			
			// Each label is centered inside the fixed 850-wide cell it gets in resize.
			title = new Label("DeepDrill", load.getSkin());
			title.getStyle().font.getData().setScale(5f, 5f);
			title.getStyle().font.setUseIntegerPositions(false);
			title.setAlignment(Align.center);
		
			undertitle1 = new Label("Lead Developer", load.getSkin());
			undertitle1.getStyle().font.getData().setScale(3f, 3f);
			undertitle1.getStyle().font.setUseIntegerPositions(false);
			undertitle1.setAlignment(Align.center);
			
			undertitle2 = new Label("Developers", load.getSkin());
			undertitle2.getStyle().font.getData().setScale(3f, 3f);
			undertitle2.getStyle().font.setUseIntegerPositions(false);
			undertitle2.setAlignment(Align.center);
			
			undertitle3 = new Label("Lead Designer", load.getSkin());
			undertitle3.getStyle().font.getData().setScale(3f, 3f);
			undertitle3.getStyle().font.setUseIntegerPositions(false);
			undertitle3.setAlignment(Align.center);
			
			undertitle4 = new Label("Designers", load.getSkin());
			undertitle4.getStyle().font.getData().setScale(3f, 3f);
			undertitle4.getStyle().font.setUseIntegerPositions(false);
			undertitle4.setAlignment(Align.center);
			
			undertitle5 = new Label("Sound Engineer", load.getSkin());
			undertitle5.getStyle().font.getData().setScale(3f, 3f);
			undertitle5.getStyle().font.setUseIntegerPositions(false);
			undertitle5.setAlignment(Align.center);
			
			undertitle6 = new Label("Level Designers", load.getSkin());
			undertitle6.getStyle().font.getData().setScale(3f, 3f);
			undertitle6.getStyle().font.setUseIntegerPositions(false);
			undertitle6.setAlignment(Align.center);
			
			ivan = new Label("Alan Moreau", load.getSkin());
			ivan.getStyle().font.getData().setScale(1.5f, 1.5f);
			ivan.getStyle().font.setUseIntegerPositions(false);
			ivan.setAlignment(Align.center);
			
			lug = new Label("Basile Durand", load.getSkin());
			lug.getStyle().font.getData().setScale(1.5f, 1.5f);
			lug.getStyle().font.setUseIntegerPositions(false);
			lug.setAlignment(Align.center);
			
			thomas = new Label( "Cyril Lambert", load.getSkin());
			thomas.getStyle().font.getData().setScale(1.5f, 1.5f);
			thomas.getStyle().font.setUseIntegerPositions(false);
			thomas.setAlignment(Align.center);

			lug2 = new Label("Basile Durand", load.getSkin());
			lug2.getStyle().font.getData().setScale(1.5f, 1.5f);
			lug2.getStyle().font.setUseIntegerPositions(false);
			lug2.setAlignment(Align.center);
			
			alexis = new Label("Denis Faure", load.getSkin());
			alexis.getStyle().font.getData().setScale(1.5f, 1.5f);
			alexis.getStyle().font.setUseIntegerPositions(false);
			alexis.setAlignment(Align.center);
			
			thibault = new Label("Eric Garnier", load.getSkin());
			thibault.getStyle().font.getData().setScale(1.5f, 1.5f);
			thibault.getStyle().font.setUseIntegerPositions(false);
			thibault.setAlignment(Align.center);

			thibault2 = new Label("Eric Garnier", load.getSkin());
			thibault2.getStyle().font.getData().setScale(1.5f, 1.5f);
			thibault2.getStyle().font.setUseIntegerPositions(false);
			thibault2.setAlignment(Align.center);

			jason = new Label("Fabien Roux", load.getSkin());
			jason.getStyle().font.getData().setScale(1.5f, 1.5f);
			jason.getStyle().font.setUseIntegerPositions(false);
			jason.setAlignment(Align.center);

			jason2 = new Label("Fabien Roux", load.getSkin());
			jason2.getStyle().font.getData().setScale(1.5f, 1.5f);
			jason2.getStyle().font.setUseIntegerPositions(false);
			jason2.setAlignment(Align.center);
		
			mikael = new Label("Gilles Perrin", load.getSkin());
			mikael.getStyle().font.getData().setScale(1.5f, 1.5f);
			mikael.getStyle().font.setUseIntegerPositions(false);
			mikael.setAlignment(Align.center);

			mikael2 = new Label("Gilles Perrin", load.getSkin());
			mikael2.getStyle().font.getData().setScale(1.5f, 1.5f);
			mikael2.getStyle().font.setUseIntegerPositions(false);
			mikael2.setAlignment(Align.center);
			
			lucas = new Label("Henri Masson", load.getSkin());
			lucas.getStyle().font.getData().setScale(1.5f, 1.5f);
			lucas.getStyle().font.setUseIntegerPositions(false);
			lucas.setAlignment(Align.center);
			
			maxence = new Label("Jules Renard", load.getSkin());
			maxence.getStyle().font.getData().setScale(1.5f, 1.5f);
			maxence.getStyle().font.setUseIntegerPositions(false);
			maxence.setAlignment(Align.center);
			
			thanks = new Label("Thanks for playing!", load.getSkin());
			thanks.getStyle().font.getData().setScale(1.5f, 1.5f);
			thanks.getStyle().font.setUseIntegerPositions(false);
			thanks.setAlignment(Align.center);
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void render(float delta)
	{
		// The background is drawn first so the stage is painted over it.
		load.drawBackground();
		stage.render(delta);

		// At 0.01 per second the roll takes 100 seconds to go from 0 to 1; after 50 seconds of
		// frames scrollpad is about 0.5. Scaling by frame time keeps the speed independent of the
		// frame rate.
		scrollpad += 0.01f*Gdx.graphics.getDeltaTime();
		// Clamping to exactly 1 lets the equality test below succeed. Without the clamp the value
		// would overshoot 1 and never equal it.
		if (scrollpad >= 1)
		{
			scrollpad = 1;
		}
		// Runs only on Android, only once, and only after the roll has reached its end.
		if (scrollpad == 1 && DeepDrill.isAndroidLaunched() && !unlockach) {
			DeepDrill.getgPlayInterface().unlockachievement(GPlayInterface.ID.achievement_you_saw_the_credits_yay);
			unlockach = true;
		}
		// The position is applied every frame. Touch on the scroll pane is disabled so the user
		// cannot drag the roll away from its timed position.
		stage.getBodyScrollPane().setScrollPercentY(scrollpad);
		stage.getBodyScrollPane().setTouchable(Touchable.disabled);
	}

	@Override
	public void resize(int width, int height)
	{
		// Rebuilds the whole layout on every resize. The stage is given the screen to return to,
		// the table is emptied so labels are not added twice, and the credits music is set.
		stage.setTitle("Credits", 2);
		stage.setScreen(lastscreen,this);
		stage.clearTable();
		load.getMusics().setMusic("sounds/musics/credit.mp3");
		// Leading spacer of the visible height minus 210, so at scroll 0 the title starts low in
		// the view and rolls upward.
		stage.getTable().add().width(850).height(stage.getCamWH().y-210).row();
		stage.getTable().add(title).width(850).height(600).align(Align.center).padTop(10).padBottom(10).row();
		stage.getTable().add(undertitle1).width(850).height(300).align(Align.center).padTop(10).padBottom(10).row();
		stage.getTable().add(ivan).width(850).height(150).align(Align.center).padTop(10).padBottom(10).row();
		stage.getTable().add(undertitle2).width(850).height(300).align(Align.center).padTop(10).padBottom(10).row();
		stage.getTable().add(lug).width(850).height(150).align(Align.center).padTop(10).padBottom(10).row();
		stage.getTable().add(thomas).width(850).height(150).align(Align.center).padTop(10).padBottom(10).row();
		stage.getTable().add(undertitle3).width(850).height(300).align(Align.center).padTop(10).padBottom(10).row();
		stage.getTable().add(alexis).width(850).height(150).align(Align.center).padTop(10).padBottom(10).row();
		stage.getTable().add(undertitle4).width(850).height(300).align(Align.center).padTop(10).padBottom(10).row();
		stage.getTable().add(thibault).width(850).height(150).align(Align.center).padTop(10).padBottom(10).row();
		stage.getTable().add(jason).width(850).height(150).align(Align.center).padTop(10).padBottom(10).row();
		stage.getTable().add(undertitle5).width(850).height(300).align(Align.center).padTop(10).padBottom(10).row();
		stage.getTable().add(mikael).width(850).height(150).align(Align.center).padTop(10).padBottom(10).row();
		stage.getTable().add(undertitle6).width(850).height(300).align(Align.center).padTop(10).padBottom(10).row();
		stage.getTable().add(lucas).width(850).height(150).align(Align.center).padTop(10).padBottom(10).row();
		stage.getTable().add(lug2).width(850).height(150).align(Align.center).padTop(10).padBottom(10).row();
		stage.getTable().add(jason2).width(850).height(150).align(Align.center).padTop(10).padBottom(10).row();
		stage.getTable().add(mikael2).width(850).height(150).align(Align.center).padTop(10).padBottom(10).row();
		stage.getTable().add(thibault2).width(850).height(150).align(Align.center).padTop(10).padBottom(10).row();
		stage.getTable().add(maxence).width(850).height(150).align(Align.center).padTop(10).padBottom(10).row();
		// The two spacers around the 100-high thanks label add up to the height of the leading
		// spacer, so at scroll 1 the thanks line sits mid-view. With a visible height of 1000,
		// each spacer is (1000-210-100)/2 = 345, and 345+100+345 = 790 = 1000-210.
		stage.getTable().add().width(850).height((stage.getCamWH().y-210-100)/2).row();
		stage.getTable().add(thanks).width(850).height(100).align(Align.center).padTop(10).padBottom(10).row();
		stage.getTable().add().width(850).height((stage.getCamWH().y-210-100)/2).row();
		// The table is validated before the stage is resized, so its content height is known when
		// render sets the scroll percentage.
		stage.validateTable();
		stage.resize(width, height);
	}

	@Override
	public void pause()
	{

	}

	@Override
	public void resume()
	{

	}

	@Override
	public void hide()
	{

	}

	@Override
	public void dispose()
	{

	}

}
