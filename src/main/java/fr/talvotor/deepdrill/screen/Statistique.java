/*
 * Builds a screen listing the drill's thirteen current statistics and eleven lifetime records from
 * the player profile, each shown as a clickable TextBar. The constructor creates all 24 bars from
 * the profile values at that moment and attaches their click listeners. Statistic bars call
 * openStatisticExpl with a code, which opens an explanation screen. Record bars play a sound and,
 * on Android only, open a leaderboard through the game's GPlayInterface. setScreen stores the
 * screen to return to and runs create once, then each resize clears the stage table, re-reads
 * every value and lays everything out in one 850-wide column.
 */
package fr.talvotor.deepdrill.screen;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import fr.talvotor.core.Function;
import fr.talvotor.core.StageHandler;
import fr.talvotor.deepdrill.DeepDrill;
import fr.talvotor.deepdrill.GPlayInterface;
import fr.talvotor.deepdrill.actor.baseactor.Foreuse;
import fr.talvotor.deepdrill.actor.baseactor.TextBar;

/**
 * All shared state comes through load: the profile supplies every value, the stage and skin come
 * from it, and the same Load is handed to each TextBar and to each explanation screen.
 */
public class Statistique implements Screen {

	private Load    load;
	private Skin skin;
	/**
	 * Null until create runs, and both render and resize dereference it, so create must have run
	 * through setScreen before the first frame or resize.
	 */
	private StageHandler stage;
	/**
	 * The screen this one was opened from. A change of it is what triggers create, and resize
	 * hands it to the stage together with this screen.
	 */
	private Screen lastscreen;
	/**
	 * resize lays out indices 0 to 12 under the statistics heading and 13 to 23 under the records
	 * heading. Adding a bar means changing the array size, the constructor, the refresh lines and
	 * both layout loops.
	 */
	private TextBar[] textbar;
	/**
	 * Heading labels, built in create rather than here because they need the skin.
	 */
	private Label drill,statistique,record;

	/**
	 * Needs only load. Every TextBar is built here with the profile values current at
	 * construction, and resize later overwrites those values. The skin-based headings wait for
	 * create.
	 */
	public Statistique(Load load)
	{
		this.load=load;
		textbar=new TextBar[24];
		// The last argument is false for each of the thirteen statistic bars and true for each of
		// the eleven record bars.
		textbar[0]=new TextBar(load,load.getTexture("textures/others/statistique/energyicon.png"),"Energy", Function.arrondi(load.getProfile().getDEFAULTfuel(),2),false);
		textbar[0].addListener(new ClickListener()
		{
			@Override
			public void clicked (InputEvent event, float x, float y)
			{
				openStatisticExpl(1);
			}
		});
		// Shown as durability divided by size, the same expression used in resize() and
		// openStatisticExpl(2).
		textbar[1]=new TextBar(load,load.getTexture("textures/others/statistique/durabilityicon.png"),"Durability", Function.arrondi(load.getProfile().getDEFAULTdurability()/load.getProfile().getDEFAULTsize(),2),false);
		textbar[1].addListener(new ClickListener()
		{
			@Override
			public void clicked (InputEvent event, float x, float y)
			{
				openStatisticExpl(2);
			}
		});
		textbar[2]=new TextBar(load,load.getTexture("textures/others/statistique/strengthicon.png"),"Strength", Function.arrondi(load.getProfile().getDEFAULTstrenght(),2),false);
		textbar[2].addListener(new ClickListener()
		{
			@Override
			public void clicked (InputEvent event, float x, float y)
			{
				openStatisticExpl(3);
			}
		});
		textbar[3]=new TextBar(load,load.getTexture("textures/others/statistique/enginepowericon.png"),"Engine Power", Function.arrondi(load.getProfile().getDEFAULTenginepower(),2),false);
		textbar[3].addListener(new ClickListener()
		{
			@Override
			public void clicked (InputEvent event, float x, float y)
			{
				openStatisticExpl(4);
			}
		});
		textbar[4]=new TextBar(load,load.getTexture("textures/others/statistique/armoricon.png"),"Armor", Function.arrondi(load.getProfile().getDEFAULTarmor(),2),false);
		textbar[4].addListener(new ClickListener()
		{
			@Override
			public void clicked (InputEvent event, float x, float y)
			{
				openStatisticExpl(5);
			}
		});
		textbar[5]=new TextBar(load,load.getTexture("textures/others/statistique/conductanceicon.png"),"Conductance", Function.arrondi(load.getProfile().getDEFAULTconductance(),2),false);
		// Conductance passes code 13, not 6. The codes given to openStatisticExpl are its own numbering,
		// not array indices.
		textbar[5].addListener(new ClickListener()
		{
			@Override
			public void clicked (InputEvent event, float x, float y)
			{
				openStatisticExpl(13);
			}
		});
		textbar[6]=new TextBar(load,load.getTexture("textures/others/statistique/accelerationicon.png"),"Acceleration", Function.arrondi(load.getProfile().getDEFAULTacceleration(),2),false);
		textbar[6].addListener(new ClickListener()
		{
			@Override
			public void clicked (InputEvent event, float x, float y)
			{
				openStatisticExpl(6);
			}
		});
		textbar[7]=new TextBar(load,load.getTexture("textures/others/statistique/speedlimiticon.png"),"Speed Limit", Function.arrondi(load.getProfile().getDEFAULTspeedlimit(),2),false);
		textbar[7].addListener(new ClickListener()
		{
			@Override
			public void clicked (InputEvent event, float x, float y)
			{
				openStatisticExpl(7);
			}
		});
		textbar[8]=new TextBar(load,load.getTexture("textures/others/statistique/angleicon.png"),"Rotation Angle", Function.arrondi(load.getProfile().getDEFAULTangle(),2),false);
		textbar[8].addListener(new ClickListener()
		{
			@Override
			public void clicked (InputEvent event, float x, float y)
			{
				openStatisticExpl(8);
			}
		});
		textbar[9]=new TextBar(load,load.getTexture("textures/others/statistique/speedroticon.png"),"Speed Rotation", Function.arrondi(load.getProfile().getDEFAULTspeedRotation(),2),false);
		textbar[9].addListener(new ClickListener()
		{
			@Override
			public void clicked (InputEvent event, float x, float y)
			{
				openStatisticExpl(9);
			}
		});
		textbar[10]=new TextBar(load,load.getTexture("textures/others/statistique/luckicon.png"),"Luck", Function.arrondi(load.getProfile().getDEFAULTluck(),2),false);
		textbar[10].addListener(new ClickListener()
		{
			@Override
			public void clicked (InputEvent event, float x, float y)
			{
				openStatisticExpl(10);
			}
		});
		textbar[11]=new TextBar(load,load.getTexture("textures/others/statistique/consumicon.png"),"Consumption", Function.arrondi(load.getProfile().getDEFAULTconsumption(),2),false);
		textbar[11].addListener(new ClickListener()
		{
			@Override
			public void clicked (InputEvent event, float x, float y)
			{
				openStatisticExpl(11);
			}
		});
		textbar[12]=new TextBar(load,load.getTexture("textures/others/statistique/sizeicon.png"),"Size", Function.arrondi(load.getProfile().getDEFAULTsize(),2),false);
		textbar[12].addListener(new ClickListener()
		{
			@Override
			public void clicked (InputEvent event, float x, float y)
			{
				openStatisticExpl(12);
			}
		});
		// Record values are passed exactly as the profile returns them, without arrondi, unlike
		// the statistic bars above.
		textbar[13]=new TextBar(load,load.getTexture("textures/others/statistique/greatestdepthicon.png"),"Greatest Depth Reached", load.getProfile().getRecorddepth(),true);
		textbar[13].addListener(new ClickListener()
		{
			@Override
			public void clicked (InputEvent event, float x, float y)
			{

				// The sound plays on every platform. Only the leaderboard call is guarded, so
				// non-Android launches never reach the GPlayInterface.
				load.getMusics().playSound("sounds/sounds/Bip.ogg");
				if(DeepDrill.isAndroidLaunched())
					load.getDeepDrill().getgPlayInterface().showLeaderboard(GPlayInterface.ID.leaderboard_greatest_depth_reached);
			}
		});
		textbar[14]=new TextBar(load,load.getTexture("textures/others/statistique/totaldepthicon.png"),"Total Depth Traveled", load.getProfile().getTotaldepth(),true);
		textbar[14].addListener(new ClickListener()
		{
			@Override
			public void clicked (InputEvent event, float x, float y)
			{

				load.getMusics().playSound("sounds/sounds/Bip.ogg");
				if(DeepDrill.isAndroidLaunched())
					load.getDeepDrill().getgPlayInterface().showLeaderboard(GPlayInterface.ID.leaderboard_total_depth_traveled);

			}
		});
		textbar[15]=new TextBar(load,load.getTexture("textures/others/statistique/greatestblockicon.png"),"Greatest Blocks Drilled", load.getProfile().getBlockrecord(),true);
		textbar[15].addListener(new ClickListener()
		{
			@Override
			public void clicked (InputEvent event, float x, float y)
			{

				load.getMusics().playSound("sounds/sounds/Bip.ogg");
				if(DeepDrill.isAndroidLaunched())
					load.getDeepDrill().getgPlayInterface().showLeaderboard(GPlayInterface.ID.leaderboard_greatest_blocks_drilled);

			}
		});
		textbar[16]=new TextBar(load,load.getTexture("textures/others/statistique/totalblockicon.png"),"Total Blocks Drilled", load.getProfile().getBlockdestroyed(),true);
		textbar[16].addListener(new ClickListener()
		{
			@Override
			public void clicked (InputEvent event, float x, float y)
			{

				load.getMusics().playSound("sounds/sounds/Bip.ogg");
				if(DeepDrill.isAndroidLaunched())
					load.getDeepDrill().getgPlayInterface().showLeaderboard(GPlayInterface.ID.leaderboard_total_of_blocs_drilled);

			}
		});
		// The tier is shown plus one, so a stored tier of 0 displays as 1.
		textbar[17]=new TextBar(load,load.getTexture("textures/others/statistique/deepestbiomereachicon.png"),"Deepest Biome Reached", load.getProfile().getTier()+1,true);
		textbar[17].addListener(new ClickListener()
		{
			@Override
			public void clicked (InputEvent event, float x, float y)
			{

				load.getMusics().playSound("sounds/sounds/Bip.ogg");
				if(DeepDrill.isAndroidLaunched())
					load.getDeepDrill().getgPlayInterface().showLeaderboard(GPlayInterface.ID.leaderboard_deepest_biome_reached);

			}
		});
		textbar[18]=new TextBar(load,load.getTexture("textures/others/statistique/totaldeathicon.png"),"Total Death", load.getProfile().getDeath(),true);
		textbar[18].addListener(new ClickListener()
		{
			@Override
			public void clicked (InputEvent event, float x, float y)
			{

				load.getMusics().playSound("sounds/sounds/Bip.ogg");
				if(DeepDrill.isAndroidLaunched())
					load.getDeepDrill().getgPlayInterface().showLeaderboard(GPlayInterface.ID.leaderboard_total_death);

			}
		});
		// Formats a count of seconds as HH:MM:SS. For 3725, the hour is 1, giving "01:"; the
		// minute is 3725/60%60 = 2, giving "02:"; the second is 3725%60 = 5, giving "05". The
		// result is "01:02:05". Hours do not wrap, so 100 hours prints as "100:".
		String time;
		int hour = (int) (load.getProfile().getTimeplayedrecord() / 3600);
		if (hour < 10) {
			time = "0" + hour + ":";
		} else if (hour == 0) {
			time = "00:";
		} else {
			time = "" + hour + ":";
		}
		int minute = (int) (load.getProfile().getTimeplayedrecord() / 60 % 60);
		if (minute < 10) {
			time = time + "0" + minute + ":";
		} else if (minute == 0) {
			time = time + "00:";
		} else {
			time = time + minute + ":";
		}
		int second = (int) (load.getProfile().getTimeplayedrecord() % 60 % 60);
		if (second < 10) {
			time = time + "0" + second;
		} else if (second == 0) {
			time = time + "00:";
		} else {
			time = time + second;
		}
		textbar[19]=new TextBar(load,load.getTexture("textures/others/statistique/recordtimeicon.png"),"Longest Time Played", time,true);
		textbar[19].addListener(new ClickListener()
		{
			@Override
			public void clicked (InputEvent event, float x, float y)
			{

				load.getMusics().playSound("sounds/sounds/Bip.ogg");
				if(DeepDrill.isAndroidLaunched())
					load.getDeepDrill().getgPlayInterface().showLeaderboard(GPlayInterface.ID.leaderboard_longest_played_time);

			}
		});
		// The same formatting is reused for the total time. Reassigning time does not affect bar
		// 19, which already holds the earlier string.
		hour = (int) (load.getProfile().getTimeplayed() / 3600);
		if (hour < 10) {
			time = "0" + hour + ":";
		} else if (hour == 0) {
			time = "00:";
		} else {
			time = "" + hour + ":";
		}
		minute = (int) (load.getProfile().getTimeplayed() / 60 % 60);
		if (minute < 10) {
			time = time + "0" + minute + ":";
		} else if (minute == 0) {
			time = time + "00:";
		} else {
			time = time + minute + ":";
		}
		second = (int) (load.getProfile().getTimeplayed() % 60 % 60);
		if (second < 10) {
			time = time + "0" + second;
		} else if (second == 0) {
			time = time + "00:";
		} else {
			time = time + second;
		}
		textbar[20]=new TextBar(load,load.getTexture("textures/others/statistique/totaltimeicon.png"),"Total Time Played", time,true);
		textbar[20].addListener(new ClickListener()
		{
			@Override
			public void clicked (InputEvent event, float x, float y)
			{

				load.getMusics().playSound("sounds/sounds/Bip.ogg");
				if(DeepDrill.isAndroidLaunched())
					load.getDeepDrill().getgPlayInterface().showLeaderboard(GPlayInterface.ID.leaderboard_total_played_time);

			}
		});
		textbar[21]=new TextBar(load,load.getTexture("textures/others/statistique/itemcraftedicon.png"),"Item Crafted", load.getProfile().getItemcrafted(),true);
		textbar[21].addListener(new ClickListener()
		{
			@Override
			public void clicked (InputEvent event, float x, float y)
			{

				load.getMusics().playSound("sounds/sounds/Bip.ogg");
				if(DeepDrill.isAndroidLaunched())
					load.getDeepDrill().getgPlayInterface().showLeaderboard(GPlayInterface.ID.leaderboard_item_crafted);

			}
		});
		textbar[22]=new TextBar(load,load.getTexture("textures/others/statistique/equipmentcraftedicon.png"),"Equipment Crafted", load.getProfile().getEquipmentcrafted(),true);
		textbar[22].addListener(new ClickListener()
		{
			@Override
			public void clicked (InputEvent event, float x, float y)
			{

				load.getMusics().playSound("sounds/sounds/Bip.ogg");
				if(DeepDrill.isAndroidLaunched())
					load.getDeepDrill().getgPlayInterface().showLeaderboard(GPlayInterface.ID.leaderboard_equipment_crafted);

			}
		});
		textbar[23]=new TextBar(load,load.getTexture("textures/others/statistique/equipmentimprovedicon.png"),"Equipment Improved", load.getProfile().getEquipmentenchanted(),true);
		textbar[23].addListener(new ClickListener()
		{
			@Override
			public void clicked (InputEvent event, float x, float y)
			{

				load.getMusics().playSound("sounds/sounds/Bip.ogg");
				if(DeepDrill.isAndroidLaunched())
					load.getDeepDrill().getgPlayInterface().showLeaderboard(GPlayInterface.ID.leaderboard_equipment_improved);

			}
		});
	}

	/**
	 * Called each time this screen is opened. Only a different previous screen triggers create,
	 * and create builds just once, so later calls mostly update lastscreen. Returns this so the
	 * call can be chained.
	 */
	public Statistique setScreen(Screen screen)
	{
		if(screen!=lastscreen) {
			lastscreen = screen;
			create();
		}

		return this;
	}
	/**
	 * Empty because setup happens in setScreen and create, and layout happens in resize, which
	 * libGDX's Game.setScreen calls right after show.
	 */
	@Override
	public void show() {

	}
	/**
	 * skin doubles as the built-once flag. The first call takes skin and stage from load and
	 * builds the headings and the bar contents; every later call does nothing.
	 */
	public void create()
	{
		if(skin==null)
		{
			skin=load.getSkin();
			stage=load.getStage();
			drill=new Label("Drill :", skin);
			// The scale and integer-position settings are applied to the font object taken from
			// the label's style, not to the label itself.
			drill.getStyle().font.getData().setScale(1.5f, 1.5f);
			drill.getStyle().font.setUseIntegerPositions(false);
			statistique=new Label("Statistics : (Click to see an Explanation):", skin);
			statistique.getStyle().font.getData().setScale(1.5f, 1.5f);
			statistique.getStyle().font.setUseIntegerPositions(false);
			record=new Label("Records : (Click to see the LeaderBoard)", skin);
			record.getStyle().font.getData().setScale(1.5f, 1.5f);
			record.getStyle().font.setUseIntegerPositions(false);
			// Each TextBar's own create runs here, once, after the constructor has built the bar
			// and before resize adds it to the table.
			for(int i=0;i<textbar.length;i++)
				textbar[i].create();
		}
	}
	@Override
	public void render(float delta) {
		load.drawBackground();
		stage.render(delta);
	}

	/**
	 * Also acts as the refresh point. Every amount is re-read from the profile, so values changed
	 * while another screen was open appear when this screen is resized or shown again.
	 */
	@Override
	public void resize(int width, int height) {
		stage.setTitle("Statistics",2f);
		stage.setScreen(lastscreen,this);
		// Cleared before rows are added; otherwise each resize would append another copy of every
		// row to the table.
		stage.clearTable();

		textbar[0].setAmount(""+Function.arrondi(load.getProfile().getDEFAULTfuel(),2));
		// Durability is shown per unit of size, e.g. 300 / 1.5 = 200. The same expression appears
		// in the constructor and in openStatisticExpl(2), so keep all three in step.
		textbar[1].setAmount(""+Function.arrondi(load.getProfile().getDEFAULTdurability()/load.getProfile().getDEFAULTsize(),2));
		textbar[2].setAmount(""+Function.arrondi(load.getProfile().getDEFAULTstrenght(),2));
		textbar[3].setAmount(""+Function.arrondi(load.getProfile().getDEFAULTenginepower(),2));
		textbar[4].setAmount(""+Function.arrondi(load.getProfile().getDEFAULTarmor(),2));
		textbar[5].setAmount(""+Function.arrondi(load.getProfile().getDEFAULTconductance(),2));
		textbar[6].setAmount(""+Function.arrondi(load.getProfile().getDEFAULTacceleration(),2));
		textbar[7].setAmount(""+Function.arrondi(load.getProfile().getDEFAULTspeedlimit(),2));
		textbar[8].setAmount(""+Function.arrondi(load.getProfile().getDEFAULTangle(),2));
		textbar[9].setAmount(""+Function.arrondi(load.getProfile().getDEFAULTspeedRotation(),2));
		textbar[10].setAmount(""+Function.arrondi(load.getProfile().getDEFAULTluck(),2));
		textbar[11].setAmount(""+Function.arrondi(load.getProfile().getDEFAULTconsumption(),2));
		textbar[12].setAmount(""+Function.arrondi(load.getProfile().getDEFAULTsize(),2));
		textbar[13].setAmount(""+load.getProfile().getRecorddepth());
		textbar[14].setAmount(""+load.getProfile().getTotaldepth());
		textbar[15].setAmount(""+load.getProfile().getBlockrecord());
		textbar[16].setAmount(""+load.getProfile().getBlockdestroyed());
		// The parentheses make the +1 happen before string concatenation. Without them, tier 2
		// would show as "21" instead of "3".
		textbar[17].setAmount(""+(load.getProfile().getTier()+1));
		textbar[18].setAmount(""+load.getProfile().getDeath());
		String time;
		// Same HH:MM:SS formatting as in the constructor. For example, 45296 seconds gives 12, 34
		// and 56, so "12:34:56"; no leading zero is added once a field reaches 10.
		int hour=(int)(load.getProfile().getTimeplayedrecord()/3600);
		if(hour<10)
			time="0"+hour+":";
		else if(hour==0)
			time="00:";
		else
			time=""+hour+":";
		int minute=(int)(load.getProfile().getTimeplayedrecord()/60%60);
		if(minute<10)
			time=time+"0"+minute+":";
		else if(minute==0)
			time=time+"00:";
		else
			time=time+minute+":";
		int second=(int)(load.getProfile().getTimeplayedrecord()%60);
		if(second<10)
			time=time+"0"+second;
		else if(second==0)
			time=time+"00:";
		else
			time=time+second;
		textbar[19].setAmount(""+time);
		hour=(int)(load.getProfile().getTimeplayed()/3600);
		if(hour<10)
			time="0"+hour+":";
		else if(hour==0)
			time="00:";
		else
			time=""+hour+":";
		minute=(int)(load.getProfile().getTimeplayed()/60%60);
		if(minute<10)
			time=time+"0"+minute+":";
		else if(minute==0)
			time=time+"00:";
		else
			time=time+minute+":";
		second=(int)(load.getProfile().getTimeplayed()%60);
		if(second<10)
			time=time+"0"+second;
		else if(second==0)
			time=time+"00:";
		else
			time=time+second;
		textbar[20].setAmount(""+time);
		textbar[21].setAmount(""+load.getProfile().getItemcrafted());
		textbar[22].setAmount(""+load.getProfile().getEquipmentcrafted());
		textbar[23].setAmount(""+load.getProfile().getEquipmentenchanted());
		// A new Foreuse is created on every resize, after clearTable has removed the previous one
		// from the table.
		Foreuse foreuse=new Foreuse(load);
		stage.getTable().add(foreuse).height(400).width(850).padBottom(10).padTop(10).row();
		stage.getTable().add(statistique).width(850).height(60).align(Align.center).padTop(10).padBottom(10).row();
		// The first thirteen bars go under the statistics heading, each 100 high, adding 1300 to
		// the column.
		for(int i=0;i<13;i++)
			stage.getTable().add(textbar[i]).height(100).width(850).row();
		stage.getTable().add(record).width(850).height(60).align(Align.center).padTop(10).padBottom(10).row();
		// The remaining eleven bars, indices 13 to 23, go under the records heading, adding 1100.
		for(int i=13;i<24;i++)
			stage.getTable().add(textbar[i]).height(100).width(850).row();
		// fill the remaining screen height below the content
		float spare=((stage.getCamWH().y-200)-(2420)-70-220);
		if(spare>0)
		{
			stage.getTable().add().height(spare);
		}
		// Validated only after the last row is in place, and before the stage resize uses the new
		// layout.
		stage.validateTable();
		stage.resize(width,height);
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

	/**
	 * Maps a click code to an explanation screen. Each code picks a category index and the
	 * CategoryBlock at a statistic index within it. Any code outside 1 to 13 does
	 * nothing.
	 */
	public void openStatisticExpl(int num)
	{
		// Every branch is tested, even after one matches. Each opens a new StatisticExpl with this
		// screen, the bar's icon, a category entry and the same value expression the bar shows, so
		// the displayed number and the explanation agree.
		if(num==1)
			load.getDeepDrill().setScreen(new StatisticExpl(load,this,load.getTexture("textures/others/statistique/energyicon.png"),load.getCategories().getCategory(2).getStatistics().get(0), Function.arrondi(load.getProfile().getDEFAULTfuel(),2)));
		if(num==2)
			load.getDeepDrill().setScreen(new StatisticExpl(load,this,load.getTexture("textures/others/statistique/durabilityicon.png"),load.getCategories().getCategory(1).getStatistics().get(0), Function.arrondi(load.getProfile().getDEFAULTdurability()/load.getProfile().getDEFAULTsize(),2)));
		if(num==3)
			load.getDeepDrill().setScreen(new StatisticExpl(load,this,load.getTexture("textures/others/statistique/strengthicon.png"),load.getCategories().getCategory(0).getStatistics().get(0), Function.arrondi(load.getProfile().getDEFAULTstrenght(),2)));
		if(num==4)
			load.getDeepDrill().setScreen(new StatisticExpl(load,this,load.getTexture("textures/others/statistique/enginepowericon.png"),load.getCategories().getCategory(3).getStatistics().get(0), Function.arrondi(load.getProfile().getDEFAULTenginepower(),2)));
		// Category 1 is shared: durability (code 2) reads its statistic 0 and armor reads its
		// statistic 1.
		if(num==5)
			load.getDeepDrill().setScreen(new StatisticExpl(load,this,load.getTexture("textures/others/statistique/armoricon.png"),load.getCategories().getCategory(1).getStatistics().get(1), Function.arrondi(load.getProfile().getDEFAULTarmor(),2)));
		if(num==6)
			load.getDeepDrill().setScreen(new StatisticExpl(load,this,load.getTexture("textures/others/statistique/accelerationicon.png"),load.getCategories().getCategory(3).getStatistics().get(1), Function.arrondi(load.getProfile().getDEFAULTacceleration(),2)));
		// Category 4 serves three codes: rotation speed (9) at index 0, angle (8) at index 1 and
		// speed limit (7) at index 2.
		if(num==7)
			load.getDeepDrill().setScreen(new StatisticExpl(load,this,load.getTexture("textures/others/statistique/speedlimiticon.png"),load.getCategories().getCategory(4).getStatistics().get(2), Function.arrondi(load.getProfile().getDEFAULTspeedlimit(),2)));
		if(num==8)
			load.getDeepDrill().setScreen(new StatisticExpl(load,this,load.getTexture("textures/others/statistique/angleicon.png"),load.getCategories().getCategory(4).getStatistics().get(1), Function.arrondi(load.getProfile().getDEFAULTangle(),2)));
		if(num==9)
			load.getDeepDrill().setScreen(new StatisticExpl(load,this,load.getTexture("textures/others/statistique/speedroticon.png"),load.getCategories().getCategory(4).getStatistics().get(0), Function.arrondi(load.getProfile().getDEFAULTspeedRotation(),2)));
		if(num==10)
			load.getDeepDrill().setScreen(new StatisticExpl(load,this,load.getTexture("textures/others/statistique/luckicon.png"),load.getCategories().getCategory(0).getStatistics().get(1), Function.arrondi(load.getProfile().getDEFAULTluck(),2)));
		// Category 5 serves size (12) at index 0 and consumption (11) at index 1.
		if(num==11)
			load.getDeepDrill().setScreen(new StatisticExpl(load,this,load.getTexture("textures/others/statistique/consumicon.png"),load.getCategories().getCategory(5).getStatistics().get(1), Function.arrondi(load.getProfile().getDEFAULTconsumption(),2)));
		if(num==12)
			load.getDeepDrill().setScreen(new StatisticExpl(load,this,load.getTexture("textures/others/statistique/sizeicon.png"),load.getCategories().getCategory(5).getStatistics().get(0), Function.arrondi(load.getProfile().getDEFAULTsize(),2)));
		// Conductance reads statistic 1 of category 2, whose statistic 0 serves energy (code 1).
		if(num==13)
			load.getDeepDrill().setScreen(new StatisticExpl(load,this,load.getTexture("textures/others/statistique/conductanceicon.png"),load.getCategories().getCategory(2).getStatistics().get(1), Function.arrondi(load.getProfile().getDEFAULTconductance(),2)));
	}
}
