/*
 * Shows a single piece of the player's equipment with its title, description, statistic bars,
 * enchant panel, an Equip button and, for sellable items, a Recycle button. The constructor turns
 * the equipment's statistics into an ordered array of bars. The first resize creates the buttons,
 * and every resize recomputes the sell price and Enchantement panel and rebuilds the table.
 * Recycling uses a shared timer, timetoreset, that render advances: a negative value counts a
 * lockout up to 0, 0 means ready, and a positive value is the window for tapping again to confirm.
 */
package fr.talvotor.deepdrill.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import fr.talvotor.core.Function;
import fr.talvotor.core.StageHandler;
import fr.talvotor.deepdrill.actor.Enchantement;
import fr.talvotor.deepdrill.actor.baseactor.DescriptionBox;
import fr.talvotor.deepdrill.actor.baseactor.EquipmentBar;
import fr.talvotor.deepdrill.actor.baseactor.LabelText;
import fr.talvotor.deepdrill.actor.baseactor.StatisticBar;
import fr.talvotor.xmlCore.CategoryBlock;
import fr.talvotor.xmlCore.CategoryFile;
import fr.talvotor.xmlCore.ProfileEquipment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Set;

public class EquipmentProfile implements Screen{

	private Enchantement enchantement;
	private TextButton equip;
	private TextButton sell;
	private Skin skin;
	private StageHandler stage;
	/**
	 * Below 0 means a lockout is counting up, 0 means the button is idle, and above 0 means a
	 * confirm window is counting down. It is only ever set to exact values such as 0, 2 or -3, so
	 * the equality tests against 0 hold.
	 */
	private float timetoreset = 0;
	/**
	 * The energy the player gets from recycling; it stays 0 for items that cannot be sold.
	 */
	private int sellRate = 0;
	private Load load;
	private ProfileEquipment profileEquipment;
	private Screen lastscreen;
	private int craftedtype;
	private DescriptionBox desc;
	private EquipmentBar equiptitle;
	private LabelText statistics;
	/**
	 * The statistic bars in display order, indexed 0..n-1, with one entry for each shown
	 * statistic.
	 */
	private Actor[] statisticmap;

	/* Le craft type est pour un message :
	 * 0 = vous avez crée
	 * 1 = vous avez upgrade
	 * 2 = ce n'est pas créer / upgrade  
	 */
	public EquipmentProfile(Load load, ProfileEquipment profileequipment, int crafted, Screen screen){

		this.load = load;

		profileEquipment = profileequipment;

		lastscreen = screen;
		sellRate = 0;
		craftedtype = crafted;
		desc = new DescriptionBox(load, profileEquipment.getEquipment().getDescription());

		equiptitle = new EquipmentBar(load, profileEquipment, null);
		statistics = new LabelText(load, "Statistics :", Align.left);
		int shownIndex = 0;
		HashMap<Integer, Actor> statisticmap = new HashMap<Integer, Actor>();
		Set<CategoryBlock> set = profileEquipment.getEquipment().getStatistic().keySet();
		ArrayList<CategoryBlock> array = new ArrayList<CategoryBlock>(set);
		Collections.sort(array);
		// Statistics are sorted by CategoryBlock's natural order, and hidden ones are skipped
		// without using up an index.
		for(CategoryBlock c : array){
			if(c.isShow()){
				if(c.isCanExcess() && !profileEquipment.getEquipment().isSpecial()){
					Integer index = shownIndex;
					CategoryFile category = profileEquipment.getEquipment().getCategory();
					float statisticValue = Float.parseFloat(profileEquipment.getEquipment().getStatistic().get(c));
					// Rollable statistics are scaled by the item's own percentage: a base of 50
					// with a roll of 20 gives 50*120/100 = 60, shown with the text "20%".
					statisticValue = (statisticValue*(profileEquipment.getStatistics().get(c.getId())+100))/100;
					String statisticText = String.valueOf(profileEquipment.getStatistics().get(c.getId()))+"%";
					statisticmap.put(index, new StatisticBar(load, category, c, statisticValue, statisticText, profileEquipment, true));
				}else{
					Integer index = shownIndex;
					CategoryFile category = profileEquipment.getEquipment().getCategory();
					float statisticValue = Float.parseFloat(profileEquipment.getEquipment().getStatistic().get(c));
					statisticmap.put(index, new StatisticBar(load, category, c, statisticValue,null, profileEquipment, true));
				}
				shownIndex+=1;
			}
		}
		this.statisticmap = new Actor[statisticmap.size()];
		for(int i = 0; i<this.statisticmap.length; i+=1){
			this.statisticmap[i] = statisticmap.get(i);
		}
		statisticmap.clear();
	}

	/* Le craft type est pour un message :
	 * 0 = vous avez crée
	 * 1 = vous avez upgrade
	 * 2 = ce n'est pas créer / upgrade  
	 */
	public EquipmentProfile(Load load, int profileequipmentid, int crafted, Screen screen){

		this(load, load.getProfile().getEquipments().get(profileequipmentid), crafted, screen);
	}

	/**
	 * A first tap opens a two-second confirm window, and a second tap inside that window recycles
	 * the item. During the lockout a tap only shows the wait text.
	 */
	public void confirmSell(){

		if(!sell.isDisabled()){
			if(timetoreset<0){
				sell.setText("Wait before Recycling");
			}else if(timetoreset == 0){
				sell.setText("Re-Tap to confirm");
				timetoreset = 2;
			}else{
				sell();
				timetoreset = 0;
				sell.setText("Recycle for "+sellRate+" Energy");
			}
		}
	}

	/**
	 * The components total is multiplied by the enchant-level factor divided by 3 and then
	 * truncated. For example, components of 30+15 at level 2 give 45*1.75/3 = 26.25, which becomes
	 * 26. Unlisted levels, including -1, use a factor of 1. The Enchantement panel is rebuilt
	 * every time, even when the item cannot be sold.
	 */
	public void calcSellPrice(){

		if(profileEquipment.getEquipment().isCanSell()){
			float enchantMultiplier = 0.f;
			switch(profileEquipment.getEnchanted()){
				case -1:
					enchantMultiplier = 1.f;
					break;
				case 0:
					enchantMultiplier = 1.f;
					break;
				case 1:
					enchantMultiplier = 1.25f;
					break;
				case 2:
					enchantMultiplier = 1.75f;
					break;
				case 3:
					enchantMultiplier = 2.75f;
					break;
				case 4:
					enchantMultiplier = 4.5f;
					break;
				case 5:
					enchantMultiplier = 6.5f;
					break;
				case 6:
					enchantMultiplier = 9.5f;
					break;
				case 7:
					enchantMultiplier = 13.5f;
					break;
				case 8:
					enchantMultiplier = 18.5f;
					break;
				case 9:
					enchantMultiplier = 24.5f;
					break;
				case 10:
					enchantMultiplier = 32.5f;
					break;
				case 11:
					enchantMultiplier = 42.5f;
					break;
				case 12:
					enchantMultiplier = 62.5f;
					break;
				default:
					enchantMultiplier = 1.f;
					break;
			}
			enchantMultiplier /= 3.f;
			this.sellRate = 0;
			for(Integer amount : profileEquipment.getEquipment().getComponents().values()){
				this.sellRate += amount;
			}
			this.sellRate = (int) (this.sellRate*enchantMultiplier);
		}
		enchantement = new Enchantement(load, profileEquipment, this);
	}

	/**
	 * Credits sellRate of item 0, removes this equipment, saves, and goes back to the previous
	 * screen.
	 */
	public void sell(){

		load.getMusics().playSound("sounds/sounds/Recycle.ogg");
		load.getProfile().addItem(0, sellRate);
		load.getProfile().deletethisequipment(profileEquipment.getId());
		load.getProfile().save();
		load.getDeepDrill().setScreen(lastscreen);
	}

	public void equip(){

		// Runs canEquip again after equipping so that the button switches to its disabled
		// "Equipped" state at once.
		if(!equip.isDisabled()){
			load.getProfile().equipthisitem(profileEquipment);
			canEquip();
			load.getProfile().save();
		}
	}

	public void canEquip(){
	
		// Compares the ID of the item equipped in this category with this item's ID to decide
		// between the Equip and Equipped states.
		if(load.getProfile().getEquiped().get(profileEquipment.getEquipment().getCategory().getId()).getId() != profileEquipment.getId()){
			equip.setText("Equip");
			equip.setDisabled(false);
			equip.setColor(Color.WHITE);
		}else{
			equip.setText("Equipped");
			equip.setDisabled(true);
			equip.setColor(Color.GRAY);
		}
	}

	@Override
	public void render(float delta){

		load.drawBackground();
		stage.render(delta);
		// While the lockout runs, each frame adds the frame time and shows the seconds left; the
		// value snaps to 0 once it passes 0.
		if(timetoreset < 0 && sell != null){
			
			timetoreset += Gdx.graphics.getDeltaTime();
			sell.setText("Wait "+((int)-Function.arrondi(timetoreset, 0))+" sec"+" before Recycling");
			sell.setDisabled(true);
			sell.setColor(Color.GRAY);
			if(timetoreset > 0){
				timetoreset = 0;
			}
		}else if(timetoreset == 0 && sell != null){
			sell.setText("Recycle for "+sellRate+" Energy");
			sell.setDisabled(false);
			sell.setColor(Color.WHITE);
		}else{
			timetoreset -= Gdx.graphics.getDeltaTime();
			if(timetoreset < 0){
				timetoreset = 0;
			}
		}
	}

	@Override
	public void resize(int width, int height){

		// The skin-dependent buttons are created only on the first resize. calcSellPrice runs here
		// first so that the Recycle label has a price from the start.
		if(skin == null){
			stage = load.getStage();
			skin = load.getSkin();
			equip = new TextButton("Equip", skin);
			equip.getStyle().font.getData().setScale(1.5f, 1.5f);
			equip.addListener(new ClickListener(){

				public void clicked(InputEvent event, float x, float y){

					equip();
				}
			});
			if(profileEquipment.getEquipment().isCanSell()){
				calcSellPrice();
				sell = new TextButton("Recycle for "+sellRate+" Energy", skin);
				sell.getStyle().font.getData().setScale(1.5f, 1.5f);
				sell.addListener(new ClickListener(){

					public void clicked(InputEvent event, float x, float y){

						confirmSell();
					}
				});
			}
		}
		// Every layout starts a three-second lockout before recycling is allowed.
		timetoreset = -3;
		canEquip();
		calcSellPrice();
		if(craftedtype == 0){
			stage.setTitle("Congratulation, you have crafted :", 1.5f);
		}else if(craftedtype == 1){
			stage.setTitle("Congratulation, you have improved :", 1.5f);
		}else{
			stage.setTitle("Equipment - Profile", 2.f);
		}
		stage.setScreen(lastscreen, this);
		stage.clearTable();
		stage.getTable().add(equiptitle).width(850).height(150).padTop(5).row();
		// The description gets 50 pixels for each ':'-separated part.
		stage.getTable().add(desc).width(850).height(profileEquipment.getEquipment().getDescription().split(":").length*50).row();
		stage.getTable().add(statistics).width(850).height(75).padTop(5).row();
		for(int i = 0; i<this.statisticmap.length; i+=1){
			((StatisticBar)statisticmap[i]).refresh();
			stage.getTable().add(statisticmap[i]).width(850).height(75).row();
		}
		int usedHeight = 0;
		// The enchant panel is left out above level 11 and at level -1.
		if(profileEquipment.getEnchanted() > 11 || profileEquipment.getEnchanted() == -1){
			stage.getTable().add().height(5).row();
			usedHeight+=5;
		}else{
			// The bars are laid out two per row, rounded up: 5 bars give 3 rows, and 3*75+105+75 =
			// 405.
			int i = (enchantement.getItembarNumb()/2);
			i+=(enchantement.getItembarNumb()%2 != 0) ? 1 : 0;
			int enchantHeight = i*75+105+75;
			usedHeight+=enchantHeight+5;
			stage.getTable().add(enchantement).width(850).height(enchantHeight).padTop(5).row();
		}
		stage.getTable().add(equip).width(850).height(100).row();
		usedHeight+=100;
		if(profileEquipment.getEquipment().isCanSell()){
			stage.getTable().add(sell).width(850).height(100).row();
			usedHeight+=100;
		}
		stage.getTable().add().height(5);
		// A filler row uses up the remaining camera height so the content stays at the top.
		stage.getTable().add().height(stage.getCamWH().y-200-155-profileEquipment.getEquipment().getDescription().split(":").length*50-80-statisticmap.length*75-usedHeight-10).row();
		stage.validateTable();
		stage.resize(width, height);
	}

	@Override
	public void show(){}

	@Override
	public void hide(){}

	@Override
	public void dispose(){}

	@Override
	public void pause(){}

	@Override
	public void resume(){}

	/**
	 * The new value only changes the title on the next resize.
	 */
	public void setCraftedtype(int craftedtype){

		this.craftedtype = craftedtype;
	}
}
