/*
 * Shows the item a profile has equipped in one category as a clickable bar with a rarity-framed
 * icon, the name with any enchant level, the rarity label and the tier. The constructor reads the
 * equipped entry from Load's profile and builds the frame. act checks that map every frame and
 * rebuilds the frame when the equipped item changes. create must run before the first draw, which
 * relies on the font and style it sets. A click plays a sound and, when a screen is set, opens
 * EquipmentMenuCategory for this category.
 */
package fr.talvotor.deepdrill.actor.baseactor;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import fr.talvotor.core.Function;
import fr.talvotor.deepdrill.screen.EquipmentMenuCategory;
import fr.talvotor.deepdrill.screen.Load;
import fr.talvotor.xmlCore.CategoryFile;
import fr.talvotor.xmlCore.ProfileEquipment;

public class CategoryBar extends Button 
{
	private BitmapFont font;
	private int idtest;
	private Skin skin;
	private Load load;
	private CategoryFile category;
	private Screen screen;
	private String rarityName;
	private ProfileEquipment profileequipment;
	private IconFrame iconframe;
	
	public CategoryBar(Load load, CategoryFile category, Screen screen)
	{
		this.load=load;
		this.category = category;
		System.out.println(screen);
		this.screen=screen;
		// Placeholder text; each rarity case below overwrites it, so it remains only for a rarity
		// outside 0 to 5.
		this.rarityName=category.getCategoryName()+ " :";
		// The profile's equipped map is indexed by category id and holds the ProfileEquipment
		// worn in each category.
		this.profileequipment=load.getProfile().getEquiped().get(category.getId());
		
		// Rarity picks both the frame texture from the config and the label, from 0 (gray, Junk)
		// up to 5 (red, Legendary). The category's equipped entry must exist, because its rarity
		// is read at once.
		switch(profileequipment.getRarity())
		{
			case 0:
				iconframe = new IconFrame(profileequipment.getEquipment().getEquipmentTexture(), load.getTexture(load.getConfig().getGrayrarityframe()));
				rarityName="Junk";
				break;
			case 1:
				iconframe = new IconFrame(profileequipment.getEquipment().getEquipmentTexture(), load.getTexture(load.getConfig().getWhiterarityframe()));
				rarityName="Common";
			break;
			case 2:
				iconframe = new IconFrame(profileequipment.getEquipment().getEquipmentTexture(), load.getTexture(load.getConfig().getGreenrarityframe()));
				rarityName="Uncommon";
			break;
			case 3:
				iconframe = new IconFrame(profileequipment.getEquipment().getEquipmentTexture(), load.getTexture(load.getConfig().getBluerarityframe()));
				rarityName="Rare";
			break;
			case 4:
				iconframe = new IconFrame(profileequipment.getEquipment().getEquipmentTexture(), load.getTexture(load.getConfig().getPurplerarityframe()));
				rarityName="Epic";
			break;
			case 5:
				iconframe = new IconFrame(profileequipment.getEquipment().getEquipmentTexture(), load.getTexture(load.getConfig().getRedrarityframe()));
				rarityName="Legendary";
			break;
			default:
			break;
		}
		
		this.addListener(new ClickListener()
		{
			public void clicked(InputEvent event, float x, float y)
			{
				gotoScreen();
			}
		});
	}
	public void setScreen(Screen screen)
	{
		this.screen=screen;
	}
	public void gotoScreen()
	{
		load.getMusics().playSound("sounds/sounds/Bip.ogg");
		System.out.println(screen);
		// Without a screen only the sound plays; otherwise the current screen is handed on to
		// EquipmentMenuCategory with this category.
		if(screen!=null) load.getDeepDrill().setScreen(new EquipmentMenuCategory(load, category, screen, 1));
	}
	public void act(float delta)
	{
		super.act(delta);
		
		// Ids are compared, so a rebuild happens only when an item with another id is equipped;
		// for the same id the entry already held is kept.
		if(profileequipment.getId()!=load.getProfile().getEquiped().get(category.getId()).getId())
		{
			profileequipment=load.getProfile().getEquiped().get(category.getId());
			iconframe.dispose();
			iconframe=null;
			
			switch(profileequipment.getRarity())
			{
				case 0:
					iconframe = new IconFrame(profileequipment.getEquipment().getEquipmentTexture(), load.getTexture(load.getConfig().getGrayrarityframe()));
					rarityName="Junk";
					break;
				case 1:
					iconframe = new IconFrame(profileequipment.getEquipment().getEquipmentTexture(), load.getTexture(load.getConfig().getWhiterarityframe()));
					rarityName="Common";
				break;
				case 2:
					iconframe = new IconFrame(profileequipment.getEquipment().getEquipmentTexture(), load.getTexture(load.getConfig().getGreenrarityframe()));
					rarityName="Uncommon";
				break;
				case 3:
					iconframe = new IconFrame(profileequipment.getEquipment().getEquipmentTexture(), load.getTexture(load.getConfig().getBluerarityframe()));
					rarityName="Rare";
				break;
				case 4:
					iconframe = new IconFrame(profileequipment.getEquipment().getEquipmentTexture(), load.getTexture(load.getConfig().getPurplerarityframe()));
					rarityName="Epic";
				break;
				case 5:
					iconframe = new IconFrame(profileequipment.getEquipment().getEquipmentTexture(), load.getTexture(load.getConfig().getRedrarityframe()));
					rarityName="Legendary";
				break;
				default:
					// Thrown and caught on the spot, so an out-of-range rarity only prints a stack
					// trace and act carries on.
					try {
						throw new Exception("Rarity must be between 0 and 5"+ profileequipment.getRarity());
					} catch (Exception e) {
						e.printStackTrace();
					}
				break;
			}
			
		}
		
		
	}
	public void draw(Batch batch, float alpha)
	{
		super.draw(batch, alpha);
		
		// The icon is a square 90% of the bar height, inset by 5%: at height 100 it is 90 by 90 at
		// (x+5, y+5), so text starting at x + 110 clears it.
		iconframe.setBounds(this.getX()+this.getHeight()*0.05f,this.getY()+this.getHeight()*0.05f, this.getHeight()*0.9f, this.getHeight()*0.9f);
		iconframe.draw(batch, alpha);
		
		font.getData().setScale(Function.fontSize(font, this.getHeight()*0.3f));
		Function.fontcolor(font, profileequipment.getRarity());
		
		// BitmapFont takes y as the top of the text, so adding half the layout height centres the
		// name on a quarter of the height. A positive enchant such as 3 puts "+3 " before the
		// name.
		if(profileequipment.getEnchanted()<=0) font.draw(batch, profileequipment.getEquipment().getName(), this.getX()+this.getHeight()*1.1f, this.getY()+this.getHeight()*0.25f+(new GlyphLayout(font, profileequipment.getEquipment().getName()).height/2));
		else font.draw(batch, "+"+profileequipment.getEnchanted()+" "+profileequipment.getEquipment().getName(), this.getX()+this.getHeight()*1.1f, this.getY()+this.getHeight()*0.25f+(new GlyphLayout(font, "+"+profileequipment.getEnchanted()+" "+profileequipment.getEquipment().getName()).height/2));
		
		
		font.getData().setScale(Function.fontSize(font, this.getHeight()*0.4f));
		// White replaces the rarity colour for the label, which is drawn larger, at 40% of the
		// height, and centred at three quarters of it.
		font.setColor(Color.WHITE);
		font.draw(batch, rarityName, this.getX()+this.getHeight()*1.1f, this.getY()+this.getHeight()*0.75f+(new GlyphLayout(font, rarityName).height/2));
	
		
		font.getData().setScale(Function.fontSize(font, this.getHeight()*0.2f));
		// Right-aligned: x = right edge − 0.1 × height − text width, so width 400, height 100 and
		// a 60-wide label start at x + 330.
		font.draw(batch, "Tier "+profileequipment.getEquipment().getTierlevel(), this.getX()+this.getWidth()-this.getHeight()*0.1f-(new GlyphLayout(font, "Tier "+profileequipment.getEquipment().getTierlevel()).width), this.getY()+this.getHeight()*0.75f+(new GlyphLayout(font, "Tier "+profileequipment.getEquipment().getTierlevel()).height/2));
	
	}
	/**
	 * Fetches skin and font from Load only when they are unset, and applies the skin's
	 * ButtonStyle, which the constructor never does.
	 */
	public void create()
	{
		if(skin==null) skin=load.getSkin();
		if(font==null) font=load.getFont();
		
		this.setSkin(skin);
		this.setStyle(skin.get(ButtonStyle.class));
	}
	/**
	 * Releases the font and frame, then drops every reference. The bar must not be acted or
	 * drawn afterwards.
	 */
	public void dispose()
	{
		if(font!=null) font.dispose();
		iconframe.dispose();
		
		skin=null;
		iconframe=null;
		profileequipment=null;
		category=null;
		font=null;
		load=null;
		rarityName=null;
		screen=null;
	}
	
}
