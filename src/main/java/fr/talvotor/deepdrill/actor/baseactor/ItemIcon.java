/*
 * Shows an item as a clickable square tile: the icon frame in the upper part and the owned count,
 * read from the profile, below it. Clicking plays a sound and opens an ItemProfile screen for the
 * item. The skin and font come from Load on the first draw.
 */
package fr.talvotor.deepdrill.actor.baseactor;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import fr.talvotor.core.Function;
import fr.talvotor.deepdrill.screen.ItemProfile;
import fr.talvotor.deepdrill.screen.Load;
import fr.talvotor.xmlCore.ItemFile;

public class ItemIcon extends Button {

	private BitmapFont	font;
	private Skin			skin;

	private Load			load;

	private IconFrame	itemframe;
	private ItemFile	item;
	
	private Screen 		screen;

	public ItemIcon(Load load, ItemFile item, Screen screen){
		this.load = load;
		this.itemframe=new IconFrame(item);
		this.item=item;
		this.screen = screen;
		
		this.addListener(
			new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y){
					gotoScreen();
				}
			}
		);	
	}
	
	public void gotoScreen(){
		this.load.getMusics().playSound("sounds/sounds/Bip.ogg");
		// Navigation happens even when screen is null; the value is passed to ItemProfile as it
		// is.
		this.load.getDeepDrill().setScreen(new ItemProfile(this.load, this.item, this.screen));
	}

	@Override
	public void draw(Batch batch, float alpha){
		if(this.skin == null){
			this.skin = this.load.getSkin();
		}
		if(this.font == null){
			this.font = this.load.getFont();
		}
		
		this.setSkin(skin);
		super.setStyle(this.skin.get(ButtonStyle.class));
		super.draw(batch, alpha);

		// The frame side is 70% of the height, inset 15% from the left and 25% from the bottom,
		// which leaves the lower quarter for the count. For example, a height of 100 gives a 70x70
		// frame at (x+15, y+25).
		this.itemframe.setBounds(this.getX()+this.getHeight()*0.3f/2, this.getY()+this.getHeight()*0.25f, this.getHeight()*0.7f, this.getHeight()*0.7f);
		this.itemframe.draw(batch, alpha);
		
		// The font's X scale is saved, the count is drawn at a fixed scale of 1.5, and the saved
		// scale is then restored, so later draws with this font keep their previous scale.
		float scale = font.getScaleX();
		font.getData().setScale(1.5f);
		// The count is centred horizontally at x + height/2, under the icon, and vertically at y +
		// width*0.125.
		font.draw(batch,Function.changeamount(this.load.getProfile().getamountitem(item.getId())),this.getX()+this.getHeight()/2-new GlyphLayout(font,Function.changeamount(this.load.getProfile().getamountitem(item.getId()))).width/2,this.getY()+this.getWidth()*0.25f/2+new GlyphLayout(font,Function.changeamount(this.load.getProfile().getamountitem(item.getId()))).height/2);
		font.getData().setScale(scale);
	}

	@Override
	public void act(float delta){
		super.act(delta);
	}

	public void dispose(){
		if(this.font != null){this.font.dispose();}
		this.itemframe.dispose();
		this.skin = null;
		this.screen = null;
		this.itemframe = null;
		this.item = null;
		this.font = null;
		this.load = null;
	}
}
