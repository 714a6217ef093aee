/*
 * Shows one item as a clickable row: a square icon frame on the left, then either the name, the
 * rarity label and counts, or a single coloured count. Clicking plays a sound and opens an
 * ItemProfile screen for the item, passing the screen to come back to. The skin and font are
 * fetched from Load on the first draw and reused after that. Every size in draw is a fraction of
 * the row height, so the layout scales with the actor's bounds.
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
import fr.talvotor.deepdrill.screen.ItemProfile;
import fr.talvotor.deepdrill.screen.Load;
import fr.talvotor.xmlCore.ItemFile;

public class ItemBar extends Button {

	private BitmapFont	font;
	private Skin			skin;

	private Load			load;
	private Boolean		showTitle;

	private IconFrame	itemframe;
	private ItemFile	item;
	/**
	 * This is the quantity shown next to the profile's stock; in title mode, -1 means only the
	 * owned count is printed.
	 */
	private long			amount;
	
	private Screen 		screen;
	
	private String		rarityName;

	public ItemBar(Load load, ItemFile item, long amount, boolean showTitle, Screen screen){
		this.load = load;
		this.showTitle = showTitle;
		this.itemframe=new IconFrame(item);
		this.item=item;
		this.amount=amount;
		this.screen = screen;
		
		// Maps rarity 0 to 5 to a label; any other value, negatives included, falls back to
		// Common.
		switch(item.getRarity()){
		case 0: rarityName="Junk";break;
		case 1: rarityName="Common";break;
		case 2: rarityName="Uncommon";break;
		case 3: rarityName="Rare";break;
		case 4: rarityName="Epic";break;
		case 5: rarityName="Legendary";break;
		default:rarityName="Common";break;
		}
		
		// A click anywhere inside the button's bounds calls gotoScreen.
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
		// With no screen to return to, a click only plays the sound and does not navigate.
		if(this.screen != null){
			this.load.getDeepDrill().setScreen(new ItemProfile(this.load, this.item, this.screen));
		}
	}

	@Override
	public void draw(Batch batch, float alpha){
		if(this.skin == null){
			this.skin = this.load.getSkin();
		}
		if(this.font == null){
			this.font = this.load.getFont();
		}
		
		// The style depends on the skin fetched just above, so it is applied here, on every draw,
		// before the button background is painted.
		super.setStyle(this.skin.get(ButtonStyle.class));
		this.setSkin(this.skin);
		super.draw(batch, alpha);

		// The icon is a square 90% of the row height, inset 5% from the left and bottom; for
		// example, a height of 100 gives a 90x90 frame at (x+5, y+5).
		this.itemframe.setBounds(this.getX()+this.getHeight()*0.05f, this.getY()+this.getHeight()*0.05f, this.getHeight()*0.9f, this.getHeight()*0.9f);
		this.itemframe.draw(batch, alpha);
		
		if(this.showTitle){
			// The name is drawn in the rarity colour at 35% of the height, starting 1.1 heights
			// from the left, just past the icon. Its vertical centre sits at 25% of the height,
			// and the smaller rarity label is centred at 75%.
			font.getData().setScale(Function.fontSize(font, (this.getHeight()*0.35f)));
			Function.fontcolor(font, this.item.getRarity());
			font.draw(batch,this.item.getItemName(),this.getX()+this.getHeight()*1.1f,this.getY()+this.getHeight()*0.25f+new GlyphLayout(font,this.item.getItemName()).height/2);
			
			font.getData().setScale(Function.fontSize(font, (this.getHeight()*0.2f)));
			font.draw(batch,this.rarityName,this.getX()+this.getHeight()*1.1f,this.getY()+this.getHeight()*0.75f+new GlyphLayout(font,this.rarityName).height/2);
			
			// Counts are white and right-aligned 0.2 heights from the right edge.
			font.setColor(Color.WHITE);
			font.getData().setScale(Function.fontSize(font, (this.getHeight()*0.3f)));
			// Shows "amount (owned)", where owned is read from the profile by item id.
			if(this.amount != -1){
				font.draw(batch,Function.changeamount(amount)+" ("+Function.changeamount(this.load.getProfile().getamountitem(item.getId()))+")",this.getX()+this.getWidth()- this.getHeight()*0.2f-new GlyphLayout(font,Function.changeamount(amount)+" ("+Function.changeamount(this.load.getProfile().getamountitem(item.getId()))+")").width,this.getY()+this.getHeight()/2+new GlyphLayout(font,Function.changeamount(amount)+" ("+Function.changeamount(this.load.getProfile().getamountitem(item.getId()))+")").height/2);
			}else{
				font.draw(batch,""+this.load.getProfile().getamountitem(item.getId()),this.getX()+this.getWidth()- this.getHeight()*0.2f-new GlyphLayout(font,""+this.load.getProfile().getamountitem(item.getId())).width,this.getY()+this.getHeight()/2+new GlyphLayout(font,""+this.load.getProfile().getamountitem(item.getId())).height/2);
			}
			
		}else{
			// Without a title, the count is centred in the space to the right of the icon. It is
			// green when the profile holds at least amount and red otherwise; for example, amount
			// 5 with 3 owned is red.
			font.getData().setScale(Function.fontSize(font, (this.getHeight()*0.4f)));
			if(this.amount <= this.load.getProfile().getamountitem(item.getId())){font.setColor(Color.GREEN);}else{font.setColor(Color.RED);}
			font.draw(batch,Function.changeamount(amount)+" ("+Function.changeamount(this.load.getProfile().getamountitem(item.getId()))+")",this.getX()+this.getHeight()+(this.getWidth()-this.getHeight())/2-new GlyphLayout(font,Function.changeamount(amount)+" ("+Function.changeamount(this.load.getProfile().getamountitem(item.getId()))+")").width/2,this.getY()+this.getHeight()/2+new GlyphLayout(font,Function.changeamount(amount)+" ("+Function.changeamount(this.load.getProfile().getamountitem(item.getId()))+")").height/2);
		}

	}

	@Override
	public void act(float delta){
		super.act(delta);
	}

	/**
	 * After this call, draw and gotoScreen must not run, because they dereference load, item and
	 * itemframe.
	 */
	public void dispose(){
		if(this.font != null){this.font.dispose();}
		this.itemframe.dispose();
		this.skin = null;
		this.screen = null;
		this.itemframe = null;
		this.item = null;
		this.font = null;
		this.load = null;
		this.showTitle = null;
		this.rarityName = null;
	}
}
