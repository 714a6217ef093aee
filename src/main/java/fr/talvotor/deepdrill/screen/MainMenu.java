/*
 * Main menu screen: draws the shared background, an animated drill whose head and body swing
 * between about 115 and 155 degrees, the logo, a scene2d stage with a scrollable column of
 * buttons, and a black overlay that fades out over the first second. The stage, batches and
 * cameras are built once on the first resize; later resizes only lay them out again. render
 * depends on them, so resize must run before the first render. Button clicks go through
 * gotoscreen, letsDrill, signin and exitApp, which switch screens or call the Play Games
 * interface.
 */
package fr.talvotor.deepdrill.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.ExtendViewport;

import fr.talvotor.deepdrill.DeepDrill;
import fr.talvotor.deepdrill.GPlayInterface;
import fr.talvotor.xmlCore.TextureFile;

public class MainMenu implements Screen {
	
	
	private Stage stage;
	private Skin skin;
	private TextButton buttonDrill,buttonInventory,buttonCraft,buttonStats,buttonOptions,buttonCredits,buttonSupport,buttonExit,buttonAchievement;
	private Image signin;
	private Table tableScreen,table;
	private ScrollPane scrollPane;
	
	private Load load;
	private OrthographicCamera cam;
	private OrthographicCamera cam2;
	/**
	 * Drill rotation in degrees; starts mid-range and is swept back and forth by drawicon.
	 */
	private float angle = 135;
	private SpriteBatch batch;
	private SpriteBatch fondubatch;
	/**
	 * True while angle is increasing, false while it decreases.
	 */
	private boolean dir = true;
	/**
	 * Seconds accumulated in drawicon, used to pick the current animation frame of head and body.
	 */
	private float backgroundElapsedTime;
	private TextureFile head;
	private TextureFile corpse;
	private TextureFile logo;
	/**
	 * World size with the shorter screen side at 1000 units, computed with integer division:
	 * 1920x1080 gives (1777, 1000).
	 */
	private Vector2 camWH;
	/**
	 * Seconds rendered so far; drives the alpha of the black overlay.
	 */
	private float fondu = 0;
	private TextureFile black;
	private Label versionLabel;
	
	public MainMenu(Load load) {
		this.load = load;
		
		//calcule les proportions de l'écran afin d'optimiser l'affichage sur de multiple type d'écran
		if(Gdx.graphics.getWidth() <= Gdx.graphics.getHeight())
			camWH = new Vector2(1000, (Gdx.graphics.getHeight()*1000)/(Gdx.graphics.getWidth()));
		else
			camWH = new Vector2((Gdx.graphics.getWidth()*1000)/(Gdx.graphics.getHeight()), 1000);
		
		// Plain black texture stretched over the whole world for the fade.
		black = load.getTexture("textures/others/black.png");
		
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		fondu += Gdx.graphics.getDeltaTime();
		
		load.drawBackground();
		
		//dessin du menu
		drawicon();
		
		//pour l'input
		Gdx.input.setInputProcessor(stage);
		// The input processor is reassigned every frame, so the stage holds input whenever this
		// screen renders.
		stage.act(delta);
		stage.draw();
				
		//gestion du fondu
		float alpha = 1;
		// alpha is 1 - fondu clamped to [0,1]: at fondu 0.25 s the overlay is 75% opaque, and from
		// 1 s on it is fully transparent.
		if(1-(fondu) > 1) alpha=1;
		else if(1-(fondu) <0) alpha = 0;
		else alpha = 1-(fondu);
		
		fondubatch.setColor(0, 0, 0, alpha);
		fondubatch.begin();
		// Drawn through cam2, which is centered on the origin, so this rectangle centered at (0,0)
		// covers the whole world.
		fondubatch.draw(black.getCurrentTexture(0), -camWH.x/2f, -camWH.y/2f, camWH.x,camWH.y);
		fondubatch.end();

	}
	

	
	public void drawicon() {
		backgroundElapsedTime += Gdx.graphics.getDeltaTime();
		// Sprites are re-read from the profile each frame, so a drill changed in another menu
		// shows on return.
		corpse = load.getProfile().getCorpseDrill();
		head = load.getProfile().getHeadDrill();
		
		if (dir) {
			// Swings at 3 degrees per second: starting at 135 the angle passes 155 after about 6.7
			// s, then falls until it drops below 115 and turns again.
			angle += Gdx.graphics.getDeltaTime() * 3;
			if (angle > 155) {
				dir = false;
			}
		} else {
			angle -= Gdx.graphics.getDeltaTime() * 3;
			if (angle < 115) {
				dir = true;
			}
		}
		
		//zoom sur le personnage		
		//calcule les proportions de l'écran afin d'optimiser l'affichage sur de multiple type d'écran
		float width = Gdx.graphics.getWidth();
		float heigth = Gdx.graphics.getHeight();
		
		// The shorter screen side maps to 5 world units: 1920x1080 gives 8.89 x 5, and 1080x1920
		// gives 5 x 8.89.
		if(width <= heigth) {
			width = 5; heigth = heigth*(5f/Gdx.graphics.getWidth());
		} else {
			width = width*(5f/Gdx.graphics.getHeight()); heigth = 5;
		}
		
		cam.setToOrtho(false, width, heigth);
		cam.position.set(0, 0, 0);
		cam.update();
		
		batch.setProjectionMatrix(cam.combined);
		batch.begin();
		// Both sprites turn by the same angle about their own origins, (0.5, 1.1) and (0.5, 0.2),
		// and are lifted by heigth/7, about 0.71 units when the short side is 5.
		batch.draw(head.getCurrentTexture(backgroundElapsedTime), -1.5f, -0.5f + heigth/7, 0.5f, 1.1f, 1, 1, 1, 1, angle);
		batch.draw(corpse.getCurrentTexture(backgroundElapsedTime), -1.5f, 0.4f+ heigth/7, 0.5f, 0.2f, 1, 1.5f, 1, 1, angle);
		batch.draw(logo.getCurrentTexture(0), -1.75f, -0.5f + heigth/6, 3.5f, 1.75f);
		batch.end();
	}



	@Override
	public void resize(int width, int height) {
		
		// skin doubles as the built-once guard: everything in this block runs on the first resize
		// only.
		if (skin == null) { 
			skin = load.getSkin();
			//mets a jour le stage load
			load.getStage().resize(width, height);
			
			// Starts as a 1000x1000 world; replaced by camWH below on every resize.
			stage = new Stage(new ExtendViewport(1000, 1000));
			
			buttonDrill = new TextButton("Let's Drill", load.getSkin());
			buttonDrill.getStyle().font.getData().setScale(2f,2f);
			buttonDrill.getStyle().font.setUseIntegerPositions(false);
			buttonDrill.addListener(new ClickListener() {
				
				@Override
				public void clicked(InputEvent event, float x, float y) {
					letsDrill();
				}
			});
			
			buttonInventory = new TextButton("Inventory", load.getSkin());
			buttonInventory.getStyle().font.getData().setScale(2f,2f);
			buttonInventory.getStyle().font.setUseIntegerPositions(false);
			buttonInventory.addListener(new ClickListener() {
				
				@Override
				public void clicked(InputEvent event, float x, float y) {
					gotoscreen("INVENTORYMENU");
				}
			});
			
			buttonCraft = new TextButton("Craft", load.getSkin());
			buttonCraft.getStyle().font.getData().setScale(2f,2f);
			buttonCraft.getStyle().font.setUseIntegerPositions(false);
			buttonCraft.addListener(new ClickListener() {
				
				@Override
				public void clicked(InputEvent event, float x, float y) {
					gotoscreen("CRAFTMENU");
				}
			});
			
			
			buttonOptions = new TextButton("Options", load.getSkin());
			buttonOptions.getStyle().font.getData().setScale(2f,2f);
			buttonOptions.getStyle().font.setUseIntegerPositions(false);
			buttonOptions.addListener(new ClickListener() {
				
				@Override
				public void clicked(InputEvent event, float x, float y) {
					gotoscreen("OPTIONSMENU");
				}
			});
			
			buttonStats = new TextButton("Statistics", load.getSkin());
			buttonStats.getStyle().font.getData().setScale(2f,2f);
			buttonStats.getStyle().font.setUseIntegerPositions(false);
			buttonStats.addListener(new ClickListener() {
				
				@Override
				public void clicked(InputEvent event, float x, float y) {
					gotoscreen("STATISTICSMENU");
				}
			});
			
			buttonAchievement = new TextButton("Achievements", load.getSkin());
			buttonAchievement.getStyle().font.getData().setScale(2f,2f);
			buttonAchievement.getStyle().font.setUseIntegerPositions(false);
			buttonAchievement.addListener(new ClickListener() {
				
				@Override
				public void clicked(InputEvent event, float x, float y) {
					gotoscreen("ACHIEVEMENT");
				}
			});
			
			
			buttonCredits = new TextButton("Credits", load.getSkin());
			buttonCredits.getStyle().font.getData().setScale(2f,2f);
			buttonCredits.getStyle().font.setUseIntegerPositions(false);
			buttonCredits.addListener(new ClickListener() {
				
				@Override
				public void clicked(InputEvent event, float x, float y) {
					gotoscreen("CREDITSMENU");
				}
			});
			
			buttonSupport = new TextButton("Support us by buying the game", load.getSkin());
			buttonSupport.getStyle().font.getData().setScale(2f,2f);
			buttonSupport.getStyle().font.setUseIntegerPositions(false);
			buttonSupport.addListener(new ClickListener() {
				
				@Override
				public void clicked(InputEvent event, float x, float y) {
					gotoscreen("SUPPORT");
				}
			});
			
			buttonExit = new TextButton("Exit", load.getSkin());
			buttonExit.getStyle().font.getData().setScale(2f,2f);
			buttonExit.getStyle().font.setUseIntegerPositions(false);
			buttonExit.addListener(new ClickListener() {
				
				@Override
				public void clicked(InputEvent event, float x, float y) {
					exitApp();
				}
			});
			
			
			//Button signin google play
			
			signin = new Image(load.getTexture("textures/others/signin.png").getTexture());
			// Initial placement only; the code after this block repositions it on every resize.
			signin.setPosition(-camWH.x*0.33f, camWH.y*0.5f - 100);
			signin.setSize(300, 86);
			signin.addListener(new ClickListener() {
				
				@Override
				public void clicked(InputEvent event, float x, float y) {
					signin();
				}
			});
			
			
			// The label gets its own Skin built from Load's skin file and atlas rather than
			// load.getSkin().
			versionLabel = new Label("Version: "+load.getDeepDrill().getConfig().getVersion(), new Skin(load.skinFile,load.textureAtlas));
		
			versionLabel.setPosition(camWH.x*0.25f, camWH.y*0.5f - 50);
			stage.addActor(versionLabel);
			
			
			// The sign-in image joins the stage only on Android with no signed-in player; in every
			// other case nothing is added.
			if(!DeepDrill.isAndroidLaunched() || (DeepDrill.getgPlayInterface().isSignedIn()));
			else {
				stage.addActor(signin);
			}
			
			
			
			table = new Table(load.getSkin());
			tableScreen = new Table(load.getSkin());			
			
			// The button table scrolls vertically only; x scrolling is disabled.
			scrollPane = new ScrollPane(table,load.getSkin());
			scrollPane.setScrollingDisabled(true, false);
			
			stage.addActor(tableScreen);
			
			batch = new SpriteBatch();
			fondubatch = new SpriteBatch();
			cam = new OrthographicCamera();
			cam2 = new OrthographicCamera();
			
			stage.addActor(versionLabel);
			
			logo = load.getTexture("textures/others/logo.png");
			
		}
		
		//calcule les proportions de l'écran afin d'optimiser l'affichage sur de multiple type d'écran
		if(width <= height)
			camWH = new Vector2(1000, (height*1000)/(width));
		else
			camWH = new Vector2((width*1000)/(height), 1000);
		// Same shorter-side-1000 rule as the constructor, recomputed from the new size.
		stage.getViewport().setWorldSize(camWH.x, camWH.y);
		
		
		stage.getViewport().update(width, height);
		// Centering the camera at the origin makes stage coordinates run from -x/2 to x/2, so on a
		// landscape screen the label at y = 0.5*1000 - 50 = 450 sits 50 units below the top edge
		// of 500.
		stage.getViewport().getCamera().position.set(0, 0, 0);
		
		// From here on camWH.x is 1000 whatever the aspect ratio. Sign-in, version label, cam2 and the
		// table widths are therefore laid out for a 1000-unit width.
		camWH.x = 1000;
		signin.setPosition(-camWH.x*0.4f, camWH.y*0.5f - 100);
		versionLabel.setPosition(camWH.x*0.125f, camWH.y*0.5f - 50);
		
		stage.addActor(versionLabel);
		
		cam2.setToOrtho(false, camWH.x, camWH.y);
		cam2.position.set(0, 0, 0);
		cam2.update();
		
		fondubatch.setProjectionMatrix(cam2.combined);
		
		// Rows are rebuilt on each resize; clearing first stops them from being appended again.
		table.clear();
		
		table.add().height(5).row();
		table.add(buttonDrill).width(825).height(100).align(Align.center).padBottom(5).padTop(5).row();
		table.add(buttonInventory).width(825).height(100).align(Align.center).padBottom(5).padTop(5).row();
		table.add(buttonCraft).width(825).height(100).align(Align.center).padBottom(5).padTop(5).row();
		table.add(buttonStats).width(825).height(100).align(Align.center).padBottom(5).padTop(5).row();
		table.add(buttonAchievement).width(825).height(100).align(Align.center).padBottom(5).padTop(5).row();
		table.add(buttonOptions).width(825).height(100).align(Align.center).padBottom(5).padTop(5).row();
		table.add(buttonCredits).width(825).height(100).align(Align.center).padBottom(5).padTop(5).row();
		
		// The support row exists only when paidversion is false, giving 8 or 9 button rows of 110
		// units each (100 plus 5 padding above and below) after a 5-unit spacer.
		if(!load.getDeepDrill().paidversion) table.add(buttonSupport).width(825).height(100).align(Align.center).padBottom(5).padTop(5).row();
		table.add(buttonExit).width(825).height(100).align(Align.center).padBottom(5).padTop(5).row();
		
		table.layout();
		table.validate();
		
		scrollPane.layout();
		scrollPane.validate();
		
		tableScreen.clear();
		// The empty top cell takes half the world height and pushes the scroll pane into the lower
		// half: at camWH.y 1000 the pane is 900 x 450, at 1777 it is 900 x 838.5.
		tableScreen.add().width(camWH.x*0.9f).height(camWH.y*0.5f).align(Align.right).row();
		tableScreen.add(scrollPane).width(camWH.x*0.9f).height(camWH.y/2 - 50).row();
		
		tableScreen.layout();
		tableScreen.validate();
		
		// Menu music is set on every resize as well as in show and resume.
		load.getMusics().setMusic(DeepDrill.getConfig().getMusicmenu());
		
	}

	
	public void exitApp() {
		// Plays the click sound before handing shutdown to the profile.
		load.getMusics().playSound("sounds/sounds/Bip.ogg");
		load.getProfile().exit();
	}
	
	@Override
	public void show() {
		// Saves the profile and clears its temporary values each time this menu becomes the
		// current screen.
		load.getProfile().forceSave();
		load.getProfile().resetTempVar();
		load.getMusics().setMusic(DeepDrill.getConfig().getMusicmenu());
		if(DeepDrill.isAndroidLaunched()) {
			// The menu is built once, so the sign-in image follows the sign-in state here.
			if (signin != null) signin.setVisible(!DeepDrill.getgPlayInterface().isSignedIn());
			// Ads show while on the menu; letsDrill and signin hide them again before leaving.
			DeepDrill.getgPlayInterface().showad(true);
			DeepDrill.getgPlayInterface().unlockachievement(GPlayInterface.ID.achievement_play_deepdrill);
		}
	}

	@Override
	public void hide() {
		
	}

	@Override
	public void pause() {
		
	}

	@Override
	public void resume() {
		load.getMusics().setMusic(DeepDrill.getConfig().getMusicmenu());
	}

	@Override
	public void dispose() {
		// The skins stay: Skin.dispose would also dispose Load's TextureAtlas, which every skin shares.
		if (stage != null) {
			// batch and fondubatch are created together with stage in resize, so the stage check
			// covers them too.
			stage.dispose();
			batch.dispose();
			fondubatch.dispose();
		}
	}
	
	
	public void letsDrill() {
		try {
			load.getMusics().stopMusic();
			load.getProfile().resetTempVar();
			if(DeepDrill.isAndroidLaunched())
				DeepDrill.getgPlayInterface().showad(false);
			// A new Game screen is built for each run; if any step here throws, the stack trace is
			// printed and the menu stays current.
			load.getDeepDrill().setScreen(new Game(load));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void resetsauvegarde() {
		if(DeepDrill.isAndroidLaunched()) {
			try {
				// Reloads the default save through the profile, from the internal root on Android
				// or two folders up on desktop; read or parse errors are only printed.
				load.getProfile().load(Gdx.files.internal("scripts/saves/defaultsave.xml").readString(), false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			//chargement des assets si on lance le jeu sur le pc
			try {
				load.getProfile().load(Gdx.files.internal("../../scripts/saves/defaultsave.xml").readString(), false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
	
	public void signin () {
		DeepDrill.getgPlayInterface().showad(false);
		load.getMusics().stopMusic();
		// Ads are hidden and music stopped before a fresh SignIn screen takes over.
		load.getDeepDrill().setScreen(new SignIn(load));
	}
	
	public void gotoscreen(String screenName) {
		// The click sound plays for every name, including one that matches no branch and so does
		// nothing else.
		load.getMusics().playSound("sounds/sounds/Bip.ogg");
		if(screenName.equals("INVENTORYMENU")) {
			// Menu screens come from Load's shared menu actors; setScreen(this) is passed this
			// menu and returns the screen that becomes current.
			load.getDeepDrill().setScreen(load.getMenuActors().getInventoryMenu().setScreen(this));
		} else
		if(screenName.equals("ITEMMENU")) {
			// No button here sends ITEMMENU; the branch builds a fresh ItemMenuIcon each time.
			load.getDeepDrill().setScreen(new ItemMenuIcon(load,this));
		} else
		if(screenName.equals("CRAFTMENU")) {
			load.getDeepDrill().setScreen(load.getMenuActors().getCraftMenu().setScreen(this));
		} else
		if(screenName.equals("STATISTICSMENU")) {
			load.getDeepDrill().setScreen(load.getMenuActors().getStatistique().setScreen(this));
		} else
		if(screenName.equals("OPTIONSMENU")) {
			load.getDeepDrill().setScreen(load.getMenuActors().getOption().setScreen(this));
		} else
		if(screenName.equals("CREDITSMENU")) {
			load.getDeepDrill().setScreen(load.getMenuActors().getCredits().setScreen(this));
		} else
		if(screenName.equals("SUPPORT")) {
			// Opens the browser without leaving this screen.
			load.getDeepDrill().getgPlayInterface().openbrowser();
		} else
		if(screenName.equals("ACHIEVEMENT")) {
			if(DeepDrill.isAndroidLaunched()) {
				load.getDeepDrill().getgPlayInterface().showAchievement();
			} else {
				// On desktop the achievement button instead adds 100000000000 of each item id 0
				// through 32 (33 ids) to the profile and sets tier 6, repeating setTier on every
				// pass.
				for(int i = 0; i <=32;i++)
				{
					load.getProfile().addItem(i, 100000000000l);
					load.getProfile().setTier(6);
				}
			}
		}
	}
}
