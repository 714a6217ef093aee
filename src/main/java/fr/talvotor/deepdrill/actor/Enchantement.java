/*
 * Builds the enchant panel for one piece of equipment. It picks a cost multiplier from the current
 * enchant level, lays out a two-column grid of component costs, and spends those components when
 * the player confirms. The constructor fixes the grid of ItemBar cells, padded with EmptyCase
 * cells to an even count. sizeChanged creates the button, so it must run before act, canEnchant or
 * confirmEnchant. A first tap arms a two-second window that act counts down, and a second tap
 * inside it calls enchant, which deducts stock, raises the level, saves the profile and resizes
 * the owning EquipmentProfile screen to rebuild it.
 */
package fr.talvotor.deepdrill.actor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import fr.talvotor.deepdrill.actor.baseactor.EmptyCase;
import fr.talvotor.deepdrill.actor.baseactor.ItemBar;
import fr.talvotor.deepdrill.actor.baseactor.LabelText;
import fr.talvotor.deepdrill.screen.EquipmentProfile;
import fr.talvotor.deepdrill.screen.Load;
import fr.talvotor.xmlCore.ItemFile;
import fr.talvotor.xmlCore.ProfileEquipment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class Enchantement extends Table{
	
	private Load load;
	private TextButton enchant;
	private int itembarNumb;
	private int numberofitem;
	/**
	 * Multiplier applied to each component's base amount; zero means no level is defined for the
	 * current enchant count.
	 */
	private float enchantcoeff;
	private Table componentTable;
	private LabelText improvement;
	
	private ProfileEquipment equipment;
	
	private Screen screen;
	
	private Skin skin;
	
	private BitmapFont font;
	
	/**
	 * Grid cells in row order, two per row: the first numberofitem are ItemBar and the rest
	 * EmptyCase padding, a split that dispose relies on.
	 */
	private Actor[] itembarmap;
	
	private boolean canenchant;
	
	/**
	 * Seconds left in the confirmation window; zero means not armed.
	 */
	private float timetoreset;
	
	public Enchantement(Load load, ProfileEquipment equipment, Screen profile){
		super();
		this.equipment = equipment;
		this.screen = profile;
		this.load = load;
		itembarNumb=1;
		componentTable = new Table();
		
		// Level 0 maps to 0.25, rising to 20 at level 11; any other level, including 12 and above,
		// gives 0, which canEnchant turns into a gray, disabled button.
		switch(equipment.getEnchanted()){
		case 0:
			enchantcoeff = 0.25f;
			break;
		case 1:
			enchantcoeff = 0.5f;
			break;
		case 2:
			enchantcoeff = 1;
			break;
		case 3:
			enchantcoeff = 1.5f;
			break;
		case 4:
			enchantcoeff = 2;
			break;
		case 5:
			enchantcoeff = 3;
			break;
		case 6:
			enchantcoeff = 4;
			break;
		case 7:
			enchantcoeff = 5;
			break;
		case 8:
			enchantcoeff = 6;
			break;
		case 9:
			enchantcoeff = 8;
			break;
		case 10:
			enchantcoeff = 10;
			break;
		case 11:
			enchantcoeff = 20;
			break;
		default:
			enchantcoeff = 0;
		}

		int compteur = 0;
		// Sorting fixes the grid order instead of following the map's iteration order.
		ArrayList<ItemFile> array = new ArrayList<ItemFile>(equipment.getEquipment().getComponents().keySet());
		Collections.sort(array);
		numberofitem = array.size();
		// By operator precedence the padding is 0 for an even count and 1 for an odd one, so the
		// length is rounded up to even: 3 components give 4 cells.
		itembarmap = new Actor[array.size()+(2-array.size()%2==2 ? 0 : 2-array.size()%2)];
		for(ItemFile item : array){
			if(compteur%2==0){
				componentTable.row();
				itembarNumb++;
			}
			// The required amount is base times coefficient, truncated, plus one: base 4 at level
			// 1 gives (int)(4*0.5)+1 = 3, and base 3 at level 0 gives (int)0.75+1 = 1.
			itembarmap[compteur] = new ItemBar(load, item, (int)(equipment.getEquipment().getComponents().get(item)*enchantcoeff)+1, false, profile);
			compteur++;
		}
		if(2-compteur%2!=2)
			for(int y=0; y<2-compteur%2; y++)
				itembarmap[compteur+y] = new EmptyCase(load);

		// Whatever the loop counted, itembarNumb ends as the number of components.
		itembarNumb = compteur;
		improvement = new LabelText(load,"Improvement +"+(equipment.getEnchanted()+1)+" :", Align.left);
	}
	
	public void confirmEnchant(){
		// A disabled button ignores taps, so short stock or an undefined level never arms or fires
		// the enchant.
		if(!enchant.isDisabled()){
			if(timetoreset==0f){
				enchant.setText("Re-Tap to confirm");
				timetoreset=2f;
			}
			else{
				timetoreset=0f;
				enchant.setText("Improve");
				enchant();
			}
		}
	}
	
	public Enchantement setScreen(Screen screen) {
		this.screen = screen;
		return this;
	}

	/**
	 * The skin and button are created only here, on the first call, so act, canEnchant and
	 * confirmEnchant must not run before the first size change.
	 */
	public void sizeChanged(){
		if(skin == null){
			skin = load.getSkin();
			enchant = new TextButton("Improve", skin);
			enchant.getStyle().font.getData().setScale(1.5f, 1.5f);
			enchant.addListener(new ClickListener(){
				@Override
				public void clicked (InputEvent event, float x, float y) {
					confirmEnchant();
				}
			});
		}
		if(font == null)
			font = load.getFont();
		canEnchant();
		setSkin(skin);
		componentTable.setSkin(skin);
		// The design height is 75 per grid row plus 180 for the label, button and padding; with 4
		// cells and a height of 660, 150+180 = 330 gives a scale of 2 and 150-pixel rows.
		float scale = ((75*(itembarmap.length)/2+180));
		scale = (getHeight()/scale);
		componentTable.clear();
		for(int y=0; y<itembarmap.length; y++){
			if(y%2==0)
				componentTable.row();
			componentTable.add(itembarmap[y]).width(getWidth()/2).height(75*scale);
		}
		componentTable.layout();
		componentTable.validate();
		clear();

		add(improvement).width(getWidth()).height(75*scale).row();
		add(componentTable).width(getWidth()).height(75*(itembarmap.length)/2*scale).row();
		add(enchant).width(getWidth()).height(100*scale).padTop(5*scale);
		layout();
		validate();
	}

	public void canEnchant(){
		canenchant=true;
		Iterator<?> it = equipment.getEquipment().getComponents().keySet().iterator();
		while(it.hasNext()){
			ItemFile element = (ItemFile) it.next();
			long amount = load.getProfile().getamountitem(element.getId());
			if(amount<(int)(equipment.getEquipment().getComponents().get(element)*enchantcoeff)+1){
				canenchant=false;
			}
		}
		if(canenchant){
			enchant.setDisabled(false);
			enchant.setColor(Color.WHITE);
		}
		else{
			enchant.setDisabled(true);
			enchant.setColor(Color.RED);
		}
		// A zero coefficient overrides the stock result with gray.
		if(enchantcoeff==0){
			enchant.setDisabled(true);
			enchant.setColor(Color.GRAY);
		}
	}

	public void act(float delta){
		super.act(delta);
		if(timetoreset==0f)
			enchant.setText("Improve");
		else{
			// The countdown uses the frame's delta time; once it clamps to zero, the next act
			// restores the Improve text.
			timetoreset-=Gdx.graphics.getDeltaTime();
			if(timetoreset<0f)
				timetoreset=0f;
		}
	}
	
	public int getItembarNumb() {
		return itembarNumb;
	}
	
	
	public void enchant(){
		// Input is detached before anything changes, so taps stop reaching the stage until a
		// processor is set again.
		Gdx.input.setInputProcessor(null);
		load.getMusics().playSound("sounds/sounds/Improvement.ogg");
		Iterator<?> i = equipment.getEquipment().getComponents().keySet().iterator();
		while(i.hasNext()){
			ItemFile element = (ItemFile) i.next();
			// Each component is removed using the same truncated formula as the display and the
			// stock check.
			load.getProfile().addItem(element.getId(), -((int)(equipment.getEquipment().getComponents().get(element)*enchantcoeff)+1));
		}
		load.getProfile().setEquipmentenchanted(load.getProfile().getEquipmentenchanted()+1);
		equipment.enchant();
		// The screen must be an EquipmentProfile or this cast throws; resizing it to the current
		// window size rebuilds it around the new level.
		EquipmentProfile equipmentscreen = (EquipmentProfile) screen;
		equipmentscreen.setCraftedtype(1);
		load.getProfile().save();
		equipmentscreen.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
	}
	
	public void dispose(){
		clear();
		componentTable.clear();
		if(font != null) font.dispose();
		improvement.dispose();
		
		// The index split matches the constructor: ItemBar below numberofitem, EmptyCase after.
		int k = 0;
		while(k<itembarmap.length){
			if(k<numberofitem)
				((ItemBar)itembarmap[k]).dispose();
			else
				((EmptyCase)itembarmap[k]).dispose();
			itembarmap[k] = null;
			k++;
		}
		enchant = null;
		font = null;
		load = null;
		skin = null;
		componentTable = null;
		equipment = null;
		screen = null;
		itembarmap = null;
		improvement = null;
	}
}
