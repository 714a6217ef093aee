/*
 * Builds the detail panel for one owned piece of equipment: a name bar, a "Statistics" label, one
 * bar per shown statistic and an Equip button. The constructor turns the equipment's sorted
 * statistic categories into StatisticBar actors, applying the profile's upgrade percent where a
 * category allows it. sizeChanged lazily creates the button, then scales every row to the actor's
 * height. Equipping updates the profile, saves it and notifies the CraftRefresh set through
 * setCraftRefresh.
 */
package fr.talvotor.deepdrill.actor;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import fr.talvotor.deepdrill.actor.baseactor.CraftRefresh;
import fr.talvotor.deepdrill.actor.baseactor.EquipmentBar;
import fr.talvotor.deepdrill.actor.baseactor.LabelText;
import fr.talvotor.deepdrill.actor.baseactor.StatisticBar;
import fr.talvotor.deepdrill.screen.Load;
import fr.talvotor.xmlCore.CategoryBlock;
import fr.talvotor.xmlCore.CategoryFile;
import fr.talvotor.xmlCore.ProfileEquipment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

public class ProfileEquipmentActor extends Table {

	private Load load;
	private EquipmentBar name;
	private TextButton equip;
	private int statisticNumb;
	private LabelText statistic;
	private CraftRefresh craftRefresh;
	
	private Screen screen;
	
	private Skin skin;
	
	private ProfileEquipment equipment;
	
	/**
	 * One bar per shown category, in sorted order; every entry is a StatisticBar.
	 */
	private Actor[] statisticmap;

	public ProfileEquipmentActor(Load load, ProfileEquipment equipment, boolean profiledisplay, Screen screen){
		super();
		this.screen = screen;
		this.load = load;
		this.equipment = equipment;
		int compteur = 0;
		// Temporary map keyed by display index 0..compteur-1, copied into the array below.
		HashMap<Integer, Actor> statisticmap = new HashMap<Integer, Actor>();
		ArrayList<CategoryBlock> array = new ArrayList<CategoryBlock>(equipment.getEquipment().getStatistic().keySet());
		Collections.sort(array);
		Iterator<?> it = array.iterator();
		while(it.hasNext()){
			CategoryBlock cb = (CategoryBlock) it.next();
			// Hidden categories get no bar and do not count toward statisticNumb.
			if(cb.isShow()){
				String statistic;
				// Only categories that can exceed their base, on equipment that is not special,
				// scale with the upgrade percent.
				if(cb.isCanExcess()&&!equipment.getEquipment().isSpecial()){
					CategoryFile categoryFile = equipment.getEquipment().getCategory();
					float baseStat = Float.parseFloat(equipment.getEquipment().getStatistic().get(cb));
					// The upgraded value is base times (percent+100)/100: base 20 with a 15
					// percent upgrade gives 20*115/100 = 23, labeled "15%".
					float upgradedStat = equipment.getStatistics().get(cb.getId())+100;
					upgradedStat*=baseStat;
					upgradedStat/=100;
					statistic = String.valueOf(equipment.getStatistics().get(new Integer(cb.getId())))+"%";

					statisticmap.put(compteur, new StatisticBar(load, categoryFile, cb, upgradedStat, statistic, equipment, profiledisplay));
				}
				else{
					CategoryFile categoryFile = equipment.getEquipment().getCategory();
					float baseStat = Float.parseFloat(equipment.getEquipment().getStatistic().get(cb));
					// Other categories show the raw base value with a null label.
					statisticmap.put(compteur, new StatisticBar(load, categoryFile, cb, baseStat, null, equipment, profiledisplay));
				}
				compteur++;
			}
		}

		this.statisticmap = new Actor[statisticmap.size()];
		for(int a = 0; a<this.statisticmap.length; a++){
			this.statisticmap[a] = statisticmap.get(a);
		}
		statisticmap.clear();
		statistic = new LabelText(load, "Statistics :", Align.left);
		name = new EquipmentBar(load, equipment, screen);
		statisticNumb = compteur;
	}

	public ProfileEquipmentActor setScreen(Screen screen) {
		this.screen = screen;
		return this;
	}

	public void setCraftRefresh(CraftRefresh craftRefresh) {
		this.craftRefresh = craftRefresh;
	}

	/**
	 * The skin and button are created only on the first call, so canEquip and equip must not run
	 * before the first size change.
	 */
	public void sizeChanged(){
		if(skin == null){
			skin = load.getSkin();
			equip = new TextButton("Equip", skin);
			equip.getStyle().font.getData().setScale(1.5f, 1.5f);
			equip.addListener(new ClickListener(){
				@Override
	            public void clicked (InputEvent event, float x, float y) {
					equip();
	            }
			});
			setSkin(skin);
			equip.setSkin(skin);
		}
		canEquip();
		// 335 covers the 150 name bar, the 75 label, the 100 button and two paddings of 5; with 3
		// statistics and a height of 1120, 225+335 = 560 gives a scale of 2.
		float scale = ((75*statisticNumb+335));
		scale = (getHeight()/scale);
		clear();
		add(name).width(getWidth()).height(150*scale).row();
		add(statistic).width(getWidth()).height(75*scale).padTop(5*scale).row();
		for(int y=0; y<statisticmap.length; y++){
			add(statisticmap[y]).width(getWidth()).height(75*scale).row();
		}
		add(equip).width(getWidth()).height(100*scale).padTop(5*scale).row();
		layout();
		validate();
	}

	public void act(float delta){
		super.act(delta);
	}

	public void equip(){
		if(!equip.isDisabled()){
			// craftRefresh must already have been set through setCraftRefresh, since it is called
			// unconditionally below.
			load.getProfile().equipthisitem(equipment);
			// Re-running canEquip switches this button to Equipped and disabled.
			canEquip();
			load.getProfile().save();
			craftRefresh.craftRefresh();
		}
	}

	/**
	 * The button is enabled with "Equip" when the item equipped in this category has a different
	 * id; otherwise it is grayed as "Equipped".
	 */
	public void canEquip(){
		// The profile must hold an equipped item for this category, or the call chain fails on
		// null.
		if(load.getProfile().getEquiped().get(equipment.getEquipment().getCategory().getId()).getId()!=equipment.getId()){
			equip.setText("Equip");
			equip.setDisabled(false);
			equip.setColor(Color.WHITE);
		}
		else{
			equip.setText("Equipped");
			equip.setDisabled(true);
			equip.setColor(Color.GRAY);
		}
	}

	public int getStatisticNumb() {
		return statisticNumb;
	}

	public void dispose(){
		clear();
		// Each entry is cast to StatisticBar, matching the constructor.
		for(int i=0; i<statisticmap.length; i++){
			((StatisticBar)statisticmap[i]).dispose();
			statisticmap[i] = null;
		}
		name.dispose();
		statistic.dispose();
		skin = null;
		load = null;
		equipment = null;
		screen = null;
		equip = null;
		name = null;
		statisticmap = null;
		statistic = null;
	}
}
