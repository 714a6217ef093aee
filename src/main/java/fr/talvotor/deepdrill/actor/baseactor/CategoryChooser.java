/*
 * Offers one equipment category as a button that opens CraftEquipmentMenu with the given equipment
 * list, tier id and category, handing on the stored screen. An empty list gets no click listener
 * and is greyed and disabled instead. Drawing lays out the category icon, with no rarity frame,
 * followed by the category name.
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
import fr.talvotor.deepdrill.screen.CraftEquipmentMenu;
import fr.talvotor.deepdrill.screen.Load;
import fr.talvotor.xmlCore.CategoryFile;
import fr.talvotor.xmlCore.EquipmentFile;

import java.util.ArrayList;

public class CategoryChooser extends Button
{
	private Skin skin;
	private Load load;
	private CategoryFile category;
	private ArrayList<EquipmentFile> array;
	private int tierid;
	private IconFrame iconframe;
	private Screen screen;
	private BitmapFont font;
	
	public CategoryChooser(Load load, CategoryFile category, ArrayList<EquipmentFile> array, int tierid, Screen screen)
	{
		this.load=load;
		this.category=category;
		this.array=array;
		this.tierid=tierid;
		this.iconframe=new IconFrame(category.getCategoryTexture(), null);
		this.screen=screen;
		this.font=load.getFont();
		
		if(array.size()!=0)
		{
			this.addListener(new ClickListener()
			{
				public void clicked(InputEvent event, float x, float y)
				{
					gotoScreen();
				}
			});
		}
		else
		{
			this.setColor(Color.GRAY);
			this.setDisabled(true);
		}
		
	}
	public void gotoScreen()
	{
		load.getMusics().playSound("sounds/sounds/Bip.ogg");
		// With a null screen a click only plays the sound.
		if(screen!=null) load.getDeepDrill().setScreen(new CraftEquipmentMenu(load, array, tierid, category, screen));
	}
	public void draw(Batch batch, float alpha)
	{
		// Skin and style are re-applied on every draw, with the skin fetched from Load once; the
		// font is normally already set by the constructor.
		if(skin==null) skin=load.getSkin();
		if(font==null) font=load.getFont();
		
		this.setSkin(skin);
		super.setStyle(skin.get(ButtonStyle.class));
		super.draw(batch, alpha);
		
		iconframe.setBounds(this.getX()+this.getHeight()*0.05f, this.getY()+this.getHeight()*0.05f, this.getHeight()*0.9f, this.getHeight()*0.9f);
		iconframe.draw(batch, alpha);
		
		font.getData().setScale(Function.fontSize(font, this.getHeight()*0.5f));
		// The name is scaled to half the bar height and centred on its middle: with height 80 it
		// is centred on y + 40 and starts at x + 88, past the icon.
		font.draw(batch, category.getCategoryName(), this.getX()+this.getHeight()*1.1f, this.getY()+this.getHeight()*0.5f+(new GlyphLayout(font, category.getCategoryName()).height/2));
	}
	public void dispose()
	{
		font.dispose();
		iconframe.dispose();
		
		iconframe=null;
		skin=null;
		
		category=null;
		load=null;
		screen=null;
		font=null;
		
		// The field holds the caller's own list reference, so clearing it empties the caller's
		// list too.
		array.clear();
		array=null;
	}
}
