/*
 * Shows the end-of-mission report: the loot from the run, the depth reached against the profile's
 * best, and a button back to the main menu. The constructor does the bookkeeping once: it adds
 * every looted item count to the profile, saves the profile, and builds one item bar per item in
 * sorted order. resize lays the bars out in a scrolling table that sits inside a screen-wide
 * table. Going to the menu replaces this screen and disposes its stage.
 */
package fr.talvotor.deepdrill.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.ExtendViewport;

import fr.talvotor.deepdrill.actor.baseactor.ItemBar;
import fr.talvotor.xmlCore.ItemFile;

import java.util.HashMap;
import java.util.SortedSet;
import java.util.TreeSet;

public class DeathReport implements Screen
{
	private Load load;
	
	
	/**
	 * Virtual size with the shorter side fixed at 1000. resize recomputes it, then forces the
	 * width to 1000 for layout.
	 */
	private Vector2 camWH;
	
	private Stage stage;
	/**
	 * One ItemBar per distinct looted item, in ItemFile's sort order.
	 */
	private Actor[] itemBarMap;

	private TextButton buttonGotoMenu;
	
	private Label title;
	private Label depth;
	
	private Table table;
	private Table tableScreen;
	
	private ScrollPane scrollPane;
	private Label loots;

	
	public DeathReport(Load load, HashMap<ItemFile, Integer> items, int depth)
	{
		this.load=load;
		
		// Example: a 1080 by 1920 screen gives 1000 by 1777, because the integer division drops
		// the fraction.
		if(Gdx.graphics.getWidth()<=Gdx.graphics.getHeight()){
			this.camWH=new Vector2(1000,1000 * Gdx.graphics.getHeight() / Gdx.graphics.getWidth());
		}
		else{
			this.camWH=new Vector2(1000 * Gdx.graphics.getWidth() / Gdx.graphics.getHeight(),1000);
		}
		
		stage = new Stage(new ExtendViewport(1000, 1000));
		
		int index=0;
		// TreeSet orders the keys by ItemFile's natural ordering. The array is sized from the map
		// so every sorted key gets a slot.
		SortedSet<ItemFile> keys = new TreeSet<ItemFile>(items.keySet());
		itemBarMap=new Actor[items.keySet().size()];

		for(ItemFile item : keys)
		{
			// Each item is credited to the profile here, and the save after the loop writes them
			// all at once. Building a second DeathReport from the same map would credit the items
			// again.
			load.getProfile().addItem(item.getId(), items.get(item));
			itemBarMap[index]= new ItemBar(load, item, items.get(item), true, this);
			index++;
		}
		
		load.getProfile().save();

		
		
		buttonGotoMenu = new TextButton("Go to Menu", load.getSkin());
		buttonGotoMenu.getStyle().font.getData().setScale(1.5f, 1.5f);
		buttonGotoMenu.getStyle().font.setUseIntegerPositions(false);
		buttonGotoMenu.addListener(new ClickListener()
		{
			
			@Override
            public void clicked(InputEvent event, float x, float y)
            {
                gotoscreen("MENU");
            }
		});
		

		
		title =new Label("Mission Report", load.getSkin());
		title.setFontScale(2);
		// The best depth is read from the profile at construction time and never refreshed
		// afterwards.
		this.depth=new Label("Depth reached : "+depth+" M Best : "+load.getProfile().getRecorddepth()+" M", load.getSkin());
		this.depth.setFontScale(1.5f);
		
		table=new Table(load.getSkin());
		
		tableScreen = new Table(load.getSkin());
		
		scrollPane = new ScrollPane(table, load.getSkin());
		scrollPane.setScrollingDisabled(true, false);
		
		load.getMusics().setMusic("sounds/musics/mission report.mp3");
		

		stage.addActor(tableScreen);

		loots = new Label("Your Loots",load.getSkin());
	}

	@Override
	public void show()
	{

	}

	@Override
	public void render(float delta)
	{
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		// The input processor is set every frame so the stage keeps receiving the button's clicks.
		Gdx.input.setInputProcessor(stage);	
		load.drawBackground();
		stage.act(delta);
		stage.draw();
	}

	@Override
	public void resize(int width, int height)
	{
		if(width<=height){
			this.camWH=new Vector2(1000,height * 1000 / width);
		}
		else{
			this.camWH=new Vector2(width * 1000 / height,1000);
		}
		stage.getViewport().setWorldSize(camWH.x, camWH.y);
		stage.getViewport().update(width, height);
		// After the viewport update the width is forced to 1000. Bars and button keep the same
		// widths on wide screens, while the height still follows the aspect ratio.
		stage.getViewport().getCamera().position.setZero();
		camWH.x = 1000;
		
		// Both tables are cleared before refilling so repeated resizes do not stack duplicate
		// rows.
		table.clear();
		table.add(loots).height(75).align(Align.center).row();
		for(int j=0; j<itemBarMap.length; j++){
			table.add(itemBarMap[j]).height(100).width(camWH.x*0.8f).align(Align.center).padTop(5).padBottom(5).row();
		}
		// When the bars do not fill the scroll area (visible height minus 330), a spacer takes up
		// the rest, counting each bar as 110 with its padding. With 2 items and a height of 1000,
		// 275 < 670, so the spacer is 670 - (220 + 75 + 20) = 355.
		if((itemBarMap.length)*100 + 75 < camWH.y-330){
			table.add().height(camWH.y-330 - ((itemBarMap.length)*110 + 75 + 20)).row();
		}
		
		table.layout();
		table.validate();
		scrollPane.layout();
		scrollPane.validate();
		tableScreen.clear();
		
		tableScreen.add(title).height(100).align(Align.center).row();
		tableScreen.add(scrollPane).width(camWH.x*0.9f).height(camWH.y-330).row();
		tableScreen.add(depth).height(100).align(Align.center).row();
		tableScreen.add(buttonGotoMenu).height(100).width(camWH.x*0.9f).align(Align.center).row();
		tableScreen.layout();
		tableScreen.validate();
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
		stage.dispose();
	}

	/**
	 * Only "MENU" is handled; any other name does nothing. Each call creates a new MainMenu, and
	 * this report, never shown again, is disposed.
	 */
	public void gotoscreen(String screenName)
    {

        if(screenName.equals("MENU"))
        {
            load.getDeepDrill().setScreen(new MainMenu(load));
            dispose();
        }
    }
}
