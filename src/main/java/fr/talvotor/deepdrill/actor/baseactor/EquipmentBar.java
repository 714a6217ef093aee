/*
 * Shows one equipment as a clickable bar with a rarity-framed icon, name, rarity label and tier.
 * One constructor takes an EquipmentFile, treating rarity -1 as Craftable and any other unknown
 * value as Common, and marks it unenchanted. The other takes an owned ProfileEquipment and keeps
 * it for navigation and enchant updates. Frame, label and rarity are fixed at construction, while
 * draw re-reads the enchant level each frame. A click plays a sound, and opens EquipmentProfile
 * only for the owned variant with a screen set.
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
import fr.talvotor.deepdrill.screen.EquipmentProfile;
import fr.talvotor.deepdrill.screen.Load;
import fr.talvotor.xmlCore.EquipmentFile;
import fr.talvotor.xmlCore.ProfileEquipment;

public class EquipmentBar extends Button
{
	private BitmapFont font;
	private Skin skin;
	private Load load;
	private Screen screen;
	private IconFrame iconframe;
	private String rarityName;
	private EquipmentFile equipment;
	private int enchanted, rarity;
	private ProfileEquipment profileequipment;
	
	public EquipmentBar(Load load, EquipmentFile equipment, Screen screen)
	{
		this.load=load;
		this.screen=screen;
		
		switch(equipment.getRarity())
		{
			case -1:
				iconframe = new IconFrame(equipment.getEquipmentTexture(), load.getTexture(load.getConfig().getWhiterarityframe()));
				rarityName="Craftable";
			break;
			case 0:
				iconframe = new IconFrame(equipment.getEquipmentTexture(), load.getTexture(load.getConfig().getGrayrarityframe()));
				rarityName="Junk";
				break;
			case 1:
				iconframe = new IconFrame(equipment.getEquipmentTexture(), load.getTexture(load.getConfig().getWhiterarityframe()));
				rarityName="Common";
			break;
			case 2:
				iconframe = new IconFrame(equipment.getEquipmentTexture(), load.getTexture(load.getConfig().getGreenrarityframe()));
				rarityName="Uncommon";
			break;
			case 3:
				iconframe = new IconFrame(equipment.getEquipmentTexture(), load.getTexture(load.getConfig().getBluerarityframe()));
				rarityName="Rare";
			break;
			case 4:
				iconframe = new IconFrame(equipment.getEquipmentTexture(), load.getTexture(load.getConfig().getPurplerarityframe()));
				rarityName="Epic";
			break;
			case 5:
				iconframe = new IconFrame(equipment.getEquipmentTexture(), load.getTexture(load.getConfig().getRedrarityframe()));
				rarityName="Legendary";
			break;
			// Values outside -1 to 5 fall back to the white frame and the Common label rather than
			// failing.
			default:
				iconframe = new IconFrame(equipment.getEquipmentTexture(), load.getTexture(load.getConfig().getWhiterarityframe()));
				rarityName="Common";
			break;
		}
		
		this.equipment=equipment;
		// -1 keeps enchanted at or below zero, so the name is drawn without a "+N" prefix.
		this.enchanted=-1;
		this.rarity=equipment.getRarity();
		
		this.addListener(new ClickListener()
		{
			public void clicked(InputEvent event, float x, float y)
			{
				gotoScreen();
			}
		});
		
	}
	public EquipmentBar(Load load, ProfileEquipment profileequipment, Screen screen)
	{
		this.load=load;
		this.screen=screen;
		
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
				// Thrown and caught at once, so an out-of-range rarity only prints a stack trace
				// and construction continues.
				try {
					throw new Exception("Rarity must be between 0 and 5"+ profileequipment.getRarity());
				} catch (Exception e) {
					e.printStackTrace();
				}
			break;
		}
		
		this.profileequipment = profileequipment;
		this.equipment=profileequipment.getEquipment();
		this.rarity=profileequipment.getRarity();
		this.enchanted=profileequipment.getEnchanted();
		
		this.addListener(new ClickListener()
		{
			public void clicked(InputEvent event, float x, float y)
			{
				gotoScreen();
			}
		});
		
	}
	public void gotoScreen()
	{
		load.getMusics().playSound("sounds/sounds/Bip.ogg");
		// Bars built from an EquipmentFile have no profileequipment, so for them a click only
		// plays the sound.
		if(screen!=null  && profileequipment!=null) load.getDeepDrill().setScreen(new EquipmentProfile(load, profileequipment, -1, screen));
	}
	public void setScreen(Screen screen)
	{
		this.screen=screen;
	}
	public void draw(Batch batch, float alpha)
	{
		// Skin and font come from Load on the first draw only; the ButtonStyle is re-applied every
		// frame.
		if(skin==null) skin=load.getSkin();
		if(font==null) font=load.getFont();
		
		this.setSkin(skin);
		super.setStyle(skin.get(ButtonStyle.class));
		super.draw(batch, alpha);
		
		// Picks up enchant changes made to the held entry since construction; rarity and frame are
		// not re-read.
		if(profileequipment!=null) this.enchanted=profileequipment.getEnchanted();
		
		// The icon is a square 90% of the height, inset 5%: height 60 gives a 54 by 54 icon at
		// (x+3, y+3).
		iconframe.setBounds(this.getX()+this.getHeight()*0.05f,this.getY()+this.getHeight()*0.05f, this.getHeight()*0.9f, this.getHeight()*0.9f);
		iconframe.draw(batch, alpha);
		
		font.getData().setScale(Function.fontSize(font, this.getHeight()*0.3f));
		// Function.fontcolor receives the stored rarity, and its colour also applies to the rarity
		// label, because white is set only after that label is drawn.
		Function.fontcolor(font, this.rarity);
		
		// Half the layout height is added because BitmapFont treats y as the top of the text,
		// which centres the name on a quarter of the height. Enchant 2 puts "+2 " before the name.
		if(enchanted<=0) font.draw(batch, equipment.getName(), this.getX()+this.getHeight()*1.1f, this.getY()+this.getHeight()*0.25f+(new GlyphLayout(font, equipment.getName()).height/2));
		else font.draw(batch, "+"+enchanted+" "+equipment.getName(), this.getX()+this.getHeight()*1.0f, this.getY()+this.getHeight()*0.25f+(new GlyphLayout(font, "+"+enchanted+" "+equipment.getName()).height/2));
		
		
		font.getData().setScale(Function.fontSize(font, this.getHeight()*0.2f));
		font.draw(batch, rarityName, this.getX()+this.getHeight()*1.1f, this.getY()+this.getHeight()*0.75f+(new GlyphLayout(font, rarityName).height/2));
		font.setColor(Color.WHITE);
		// Right-aligned with a margin of 0.1 × height: width 300, height 60 and a 40-wide label
		// give x + 254.
		font.draw(batch, "Tier "+equipment.getTierlevel(), this.getX()+this.getWidth()-this.getHeight()*0.1f-(new GlyphLayout(font, "Tier "+equipment.getTierlevel()).width), this.getY()+this.getHeight()*0.75f+(new GlyphLayout(font, "Tier "+equipment.getTierlevel()).height/2));
	
	}
	/**
	 * Adds nothing to Button.act; the enchant level is refreshed in draw instead.
	 */
	public void act(float delta)
	{
		super.act(delta);
		
		
	}
	/**
	 * Font and skin are set only in draw, so a bar disposed before its first draw has neither;
	 * hence the null check. The skin is not disposed: that would dispose Load's atlas, which every
	 * skin from Load.getSkin shares.
	 */
	public void dispose()
	{
		if(font!=null) font.dispose();
		
		iconframe.dispose();
		
		skin=null;
		iconframe=null;
		equipment=null;
		profileequipment=null;
		font=null;
		load=null;
		rarityName=null;
		screen=null;
	}
	
}
