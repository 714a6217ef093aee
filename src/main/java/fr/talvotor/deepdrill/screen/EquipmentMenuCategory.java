/*
 * Shows the profile's equipment of one category: the equipped item sits at the top and the other
 * items are paged three at a time below it. The constructors only create the widgets. Each resize
 * rebuilds the whole screen from the current profile: it filters and sorts the items, clamps the
 * page, sets the button states and refills the stage table. next, previous and craftRefresh all go
 * back through resize, so any page change or crafting change redraws the screen from scratch.
 */
package fr.talvotor.deepdrill.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import fr.talvotor.core.StageHandler;
import fr.talvotor.deepdrill.actor.ProfileEquipmentActor;
import fr.talvotor.deepdrill.actor.baseactor.CraftRefresh;
import fr.talvotor.deepdrill.actor.baseactor.LabelText;
import fr.talvotor.xmlCore.CategoryFile;
import fr.talvotor.xmlCore.ProfileEquipment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class EquipmentMenuCategory implements Screen, CraftRefresh{

	private ProfileEquipmentActor actualEquip;
	/**
	 * Actors for the up to three non-equipped items on the current page; slots are overwritten in
	 * order on each rebuild.
	 */
	private ProfileEquipmentActor[] equip = new ProfileEquipmentActor[3];
	private Load load;
	private Screen lastscreen;
	private CategoryFile category;
	/**
	 * One-based page index into the non-equipped items; resize clamps it down to the last page.
	 */
	private int page;
	private StageHandler stage;
	private Label categoryName;
	private Label pageNum;
	private LabelText none;
	private Label equiped;
	private Label others;
	private TextButton buttonPrevious;
	private TextButton buttonNext;
	private TextButton buttonPrevious2;
	private TextButton buttonNext2;
	private Table tablebut;
	private Table tablebut2;
	private ArrayList<ProfileEquipment> equipment;

	/**
	 * Only builds the widgets and the two button bars; nothing is placed on the stage until resize
	 * runs.
	 */
	public EquipmentMenuCategory(Load load, CategoryFile category, Screen lastscreen, int page){

		this.load = load;
		this.lastscreen = lastscreen;
		this.category = category;
		this.page = page;
		stage = load.getStage();
		categoryName = new Label(category.getCategoryName(), load.getSkin());
		categoryName.getStyle().font.getData().setScale(2.f, 2.f);
		categoryName.getStyle().font.setUseIntegerPositions(false);
		categoryName.setAlignment(Align.center);
		pageNum = new Label("Page "+0+"/"+0, load.getSkin());
		pageNum.getStyle().font.getData().setScale(1.25f, 1.25f);
		pageNum.getStyle().font.setUseIntegerPositions(false);
		pageNum.setAlignment(Align.center);
		none = new LabelText(load, "None", Align.center);
		equiped = new Label("Equipped :", load.getSkin());
		equiped.getStyle().font.getData().setScale(1.5f, 1.5f);
		equiped.getStyle().font.setUseIntegerPositions(false);
		others = new Label("Others :", load.getSkin());
		others.getStyle().font.getData().setScale(1.5f, 1.5f);
		others.getStyle().font.setUseIntegerPositions(false);

		buttonPrevious = new TextButton("Previous", load.getSkin());
		buttonPrevious.getStyle().font.getData().setScale(1.5f, 1.5f);
		buttonPrevious.getStyle().font.setUseIntegerPositions(false);
		// A scene2d ClickListener still gets clicks on a disabled button, so the listener checks
		// the disabled flag itself before paging.
		buttonPrevious.addListener(new ClickListener(){

			public void clicked(InputEvent event, float x, float y){

				if(!buttonPrevious.isDisabled()){
					previous();
				}
			}
		});
		buttonNext = new TextButton("Next", load.getSkin());
		buttonNext.getStyle().font.getData().setScale(1.5f, 1.5f);
		buttonNext.getStyle().font.setUseIntegerPositions(false);
		buttonNext.addListener(new ClickListener(){

			public void clicked(InputEvent event, float x, float y){

				if(!buttonNext.isDisabled()){
					next();
				}
			}
		});
		buttonPrevious2 = new TextButton("Previous", load.getSkin());
		buttonPrevious2.getStyle().font.getData().setScale(1.5f, 1.5f);
		buttonPrevious2.getStyle().font.setUseIntegerPositions(false);
		// The bottom pair tests the top pair's disabled state, which resize always sets to match
		// its own.
		buttonPrevious2.addListener(new ClickListener(){

			public void clicked(InputEvent event, float x, float y){

				if(!buttonPrevious.isDisabled()){
					previous();
				}
			}
		});
		buttonNext2 = new TextButton("Next", load.getSkin());
		buttonNext2.getStyle().font.getData().setScale(1.5f, 1.5f);
		buttonNext2.getStyle().font.setUseIntegerPositions(false);
		buttonNext2.addListener(new ClickListener(){

			public void clicked(InputEvent event, float x, float y){

				if(!buttonNext.isDisabled()){
					next();
				}
			}
		});
		tablebut = new Table();
		tablebut.clear();
		tablebut.add(buttonPrevious).width(420).height(100).padRight(10);
		tablebut.add(buttonNext).width(420).height(100);
		tablebut.validate();
		tablebut2 = new Table();
		tablebut2.clear();
		tablebut2.add(buttonPrevious2).width(420).height(100).padRight(10);
		tablebut2.add(buttonNext2).width(420).height(100);
		tablebut2.validate();
		equipment = new ArrayList<ProfileEquipment>();
	}

	/**
	 * The list passed in is only a container: resize clears it and refills it from the profile
	 * before it is read.
	 */
	public EquipmentMenuCategory(Load load, CategoryFile category, Screen lastscreen, int page, ArrayList<ProfileEquipment> equipment){

		this(load, category, lastscreen, page);
		this.equipment = equipment;
	}

	/**
	 * There is no bounds check here; the disabled Next button and the clamp in resize keep the
	 * page within range.
	 */
	public void next(){
	
		page += 1;
		resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
	}

	public void previous(){

		page -= 1;
		resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
	}

	@Override
	public void render(float delta){

		load.drawBackground();
		stage.render(delta);
	}

	@Override
	public void resize(int width, int height){

		// The list is rebuilt from the profile each time, so items crafted, recycled or equipped
		// elsewhere show up on the next redraw.
		equipment.clear();
		for(ProfileEquipment e : load.getProfile().getEquipments().values()){
			if(e.getEquipment().getCategory().getId() == category.getId()){
				equipment.add(e);
			}
		}
		// Items are ordered by tier level from highest to lowest, then by name A to Z, then by
		// rarity and enchant level from highest to lowest.
		Collections.sort(equipment, new Comparator<ProfileEquipment>(){
			public int compare(ProfileEquipment o1, ProfileEquipment o2){
				Integer o1R = o1.getRarity(), o2R = o2.getRarity(), o1E = o1.getEnchanted(), o2E = o2.getEnchanted();
				int order = -Float.compare(o1.getEquipment().getTierlevel(), o2.getEquipment().getTierlevel());
				if(order == 0){
					order = o1.getEquipment().getName().compareTo(o2.getEquipment().getName());
				}if(order == 0){
					order = -o1R.compareTo(o2R);
				}if(order == 0){
					order = -o1E.compareTo(o2E);
				}
				return order;
			}
		});
		stage = load.getStage();
		stage.setTitle("Inventory - Equipments", 2.f);
		stage.setScreen(lastscreen, this);
		stage.clearTable();
		// The equipped item for this category is taken out of the paged list so that it is not
		// shown twice.
		ProfileEquipment actualEquipment = load.getProfile().getEquiped().get(category.getId());
		ArrayList<ProfileEquipment> otherEquipment = new ArrayList<ProfileEquipment>();
		otherEquipment.addAll(equipment);
		otherEquipment.remove(actualEquipment);
		// The page count is ceil(others/3), with a minimum of 1. For example, 7 other items give
		// ceil(2.33) = 3 pages, and an empty list still counts as one page.
		if(page > (((int)Math.ceil(otherEquipment.size()/3.f) == 0) ? 1 : (int)Math.ceil(otherEquipment.size()/3.f))){
			page = (((int)Math.ceil(otherEquipment.size()/3.f) == 0) ? 1 : (int)Math.ceil(otherEquipment.size()/3.f));
		}
		pageNum.setText("Page "+page+"/"+(((int)Math.ceil(otherEquipment.size()/3.f) == 0) ? 1 : (int)Math.ceil(otherEquipment.size()/3.f)));
		// The order of these checks matters. On a single page, this branch enables Next, and the
		// following check disables it again because page 1 is also the last page.
		if(page == 1){
			buttonPrevious.setDisabled(true);
			buttonPrevious.setColor(Color.GRAY);
			buttonNext.setDisabled(false);
			buttonNext.setColor(Color.WHITE);
			buttonPrevious2.setDisabled(true);
			buttonPrevious2.setColor(Color.GRAY);
			buttonNext2.setDisabled(false);
			buttonNext2.setColor(Color.WHITE);
		}else{
			buttonPrevious.setDisabled(false);
			buttonPrevious.setColor(Color.WHITE);
			buttonPrevious2.setDisabled(false);
			buttonPrevious2.setColor(Color.WHITE);
		}
		if(page == (((int)Math.ceil(otherEquipment.size()/3.f) == 0) ? 1 : (int)Math.ceil(otherEquipment.size()/3.f))){
			buttonNext.setDisabled(true);
			buttonNext.setColor(Color.GRAY);
			buttonNext2.setDisabled(true);
			buttonNext2.setColor(Color.GRAY);
		}else{
			buttonNext.setDisabled(false);
			buttonNext.setColor(Color.WHITE);
			buttonNext2.setDisabled(false);
			buttonNext2.setColor(Color.WHITE);
		}
		int usedHeight = 0;
		stage.getTable().add(categoryName).width(850).height(80).pad(10).row();
		stage.getTable().add(pageNum).width(850).height(40).pad(5).row();
		stage.getTable().add(tablebut2).width(850).height(100).pad(5).padTop(10).row();
		stage.getTable().add(equiped).width(850).height(60).pad(10).row();
		if(actualEquip != null){
			actualEquip = null;
		}
		// The card height is 75 per statistic plus fixed space; for example, 4 statistics give
		// 4*75+260+75 = 635. usedHeight adds 10 more for the 5-pixel padding above and below.
		actualEquip = new ProfileEquipmentActor(load, actualEquipment, false, this);
		actualEquip.setCraftRefresh(this);
		int actualHeight = (actualEquip.getStatisticNumb()*75+260+75);
		usedHeight += actualHeight+10;
		stage.getTable().add(actualEquip).width(850).height(actualHeight).pad(5).row();
		stage.getTable().add(others).width(850).height(60).pad(10).row();
		if(otherEquipment.size() != 0){
			int numequip = 1;
			int slot = 0;
			System.out.println(otherEquipment.size());
			System.out.println(page);
			for(ProfileEquipment e : otherEquipment){
				// numequip counts from 1, so page p shows items (p-1)*3+1 through p*3; page 2
				// shows items 4 to 6.
				if((((page-1)*3)+1) <= numequip && (page*3)>= numequip ){
					if(equip[slot] != null){
						equip[slot] = null;
					}
					equip[slot] = new ProfileEquipmentActor(load, e, true, this);
					equip[slot].setCraftRefresh(this);
					actualHeight = (equip[slot].getStatisticNumb()*75+260+75);
					usedHeight += actualHeight+10;
					stage.getTable().add(equip[slot]).width(850).height(actualHeight).pad(5).row();
					slot += 1;
					if(slot == 3){
						break;
					}
				}
				numequip += 1;
			}
			stage.getTable().add().height(5).row();
			stage.getTable().add(tablebut).width(850).height(100).pad(5).row();
			// A filler row takes up the camera height left after the fixed rows and the cards, so
			// the content stays packed at the top.
			stage.getTable().add().height(stage.getCamWH().y-200-210-80-50-usedHeight-90-115).row();
		}else{
			stage.getTable().add(none).width(850).height(100).pad(5).row();
			stage.getTable().add().height(stage.getCamWH().y-200-100-80-50-usedHeight-80-120).row();
		}
		otherEquipment.clear();
		stage.validateTable();
		stage.resize(width, height);
	}

	@Override
	public void show(){}

	@Override
	public void hide(){}

	@Override
	public void pause(){}

	@Override
	public void resume(){}

	@Override
	public void dispose(){}

	/**
	 * Called back by the item actors after a crafting change, so the list and paging are
	 * recomputed at the current screen size.
	 */
	@Override
	public void craftRefresh(){

		resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
	}
	
}
