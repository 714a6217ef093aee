/*
 * Draws a string over a skin button background, with the text sized to a fraction of the actor's
 * height and placed left, centred or right according to align. The skin and font are looked up
 * from Load on the first draw.
 */
package fr.talvotor.deepdrill.actor.baseactor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;

import fr.talvotor.core.Function;
import fr.talvotor.deepdrill.screen.Load;

public class LabelText extends Actor {
	
	private BitmapFont font;
	private Skin skin;
	
	private Load load;
	private Button button;
	/**
	 * Only Align.center, Align.left and Align.right draw text; with any other value, only the
	 * background is drawn. Left and right text is padded by 10% of the height.
	 */
	private int align = Align.center;
	private String string;
	/**
	 * Text size as a fraction of the actor height; the three-argument constructor uses 0.65.
	 */
	private float scalefont;
	
	public LabelText(Load load,String string,int align){
		super();
		this.load = load;
		// This private Button only paints the skin's button background behind the text; it is
		// never added to a stage and gets no listener.
		this.button = new Button();
		this.align = align;
		this.string = string;
		this.scalefont=0.65f;
	}
	
	public LabelText(Load load,String string,int align, float scalefont){
		super();
		this.load = load;
		this.button = new Button();
		this.align = align;
		this.string = string;
		this.scalefont=scalefont;
	}
	
	
	@Override
	public void draw(Batch batch, float alpha){
		if(this.skin == null){
			this.skin = this.load.getSkin();
		}
		if(this.font == null){
			this.font = this.load.getFont();
		}
		
		this.button.setStyle(this.skin.get(Button.ButtonStyle.class));
		// The inner button follows this actor only because its bounds are copied here on every
		// draw.
		this.button.setBounds(this.getX(), this.getY(), this.getWidth(), this.getHeight());		
		this.button.draw(batch, alpha);
		
		font.setColor(Color.WHITE);
		// The scale is recomputed every frame from the current height; for example, a height of 40
		// with scalefont 0.65 passes 26 to Function.fontSize.
		font.getData().setScale(Function.fontSize(font, this.getHeight()*scalefont));
		
		//regle la position et dessine le String
		if(align == Align.center){font.draw(
				batch,
				string,
				this.getX()+this.getWidth()/2-new GlyphLayout(font,string).width/2,
				this.getY()+this.getHeight()/2+new GlyphLayout(font,string).height/2
				);
		}else if(align == Align.left){font.draw(
				batch,
				string,
				this.getX()+this.getHeight()*0.1f,
				this.getY()+this.getHeight()/2+new GlyphLayout(font,string).height/2
				);
		}else if(align == Align.right){font.draw(
				batch,
				string,
				this.getX()+this.getWidth()-this.getHeight()*0.1f-new GlyphLayout(font,string).width,
				this.getY()+this.getHeight()/2+new GlyphLayout(font,string).height/2
				);
		}
	}
	
	public void dispose(){
		if(this.font != null){this.font.dispose();}
			
		this.skin = null;
		this.load = null;
		this.button = null;
		this.font = null;
		this.string = null;
	}

	/**
	 * Takes effect on the next draw, since the scale is recomputed there.
	 */
	public void setScalefont(float scalefont){
		this.scalefont = scalefont;
	}
}
