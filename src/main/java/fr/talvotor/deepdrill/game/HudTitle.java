/*
 * Shows a centred title that fades in, holds, then fades out, and marks itself finished once its
 * time is up. It is built either from a tier, which draws "Entering" above the tier name, or from
 * a text with its own colour. The caller calls draw each frame and checks isNullify. Scale and
 * colour are set on the BitmapFont object returned by the loader.
 */
package fr.talvotor.deepdrill.game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;

import fr.talvotor.deepdrill.screen.Game;
import fr.talvotor.xmlCore.TierFile;

public class HudTitle {
	/**
	 * size multiplies the base font scale of 0.3; sec counts the seconds since the first draw.
	 */
	float size = 0.9f;
	float opacity = 0.0f;
	float sec = 0.0f;
	boolean nullify = false;
	Game game;
	TierFile tier;
	BitmapFont font;
	boolean istier;
	/**
	 * Timing factor: the title shows for 3 / speed seconds and is finished after 4 / speed
	 * seconds.
	 */
	float speed;
	String text;
	public HudTitle(Game game, TierFile tier, float speed){
		this.game = game;
		this.tier = tier;
		font = game.getLoad().getFont();
		// Glyphs are placed at exact float positions, so the growing scale does not jump by whole
		// pixels.
		font.setUseIntegerPositions(false); 
		istier = true;
		this.speed = speed;
	}
	public HudTitle(Game game, String text, Color color, float speed){
		this.game = game;
		font = game.getLoad().getFont();
		font.setUseIntegerPositions(false); 
		font.setColor(color);
		istier = false;
		this.text = text;
		this.speed = speed;
	}
	
	/**
	 * Opens and closes the batch itself, so it must be called outside any other begin/end pair.
	 */
	public void draw(Batch batch){
		font.setColor(new Color(font.getColor().r, font.getColor().g, font.getColor().b, opacity));
		// BitmapFont data refuses a zero scale, so at size 0 the last scale is kept and the text
		// is made clear instead.
		if(size!=0){
			font.getData().setScale(size*0.3f, size*0.3f);
		} else{
			font.setColor(new Color(font.getColor().r, font.getColor().g, font.getColor().b, 0));
		}
		
		sec += game.getDeltaTime();
		// With speed 1, opacity rises from 0 to 1 in 1 s and size grows 0.01 per second for 3 s.
		// After that, opacity falls at 2 per second (gone in 0.5 s), and size falls from about
		// 0.93 to 0 in about 0.47 s. The title is marked finished at 4 s.
		if(sec<3/speed){
			if(opacity<1){
				opacity += speed*game.getDeltaTime();
				if(opacity>1){
					opacity = 1;
				}
			}
			if(size<1){
				size += speed*0.01f*game.getDeltaTime();
				if(size>1){
					size = 1;
				}
			}
		} else{
			if(opacity>0){
				opacity -= 2*speed*game.getDeltaTime();
				if(opacity<0){
					opacity = 0;
				}
			}
			if(size>0){
				size -= 2*speed*game.getDeltaTime();
				if(size<0){
					size = 0;
				}
			}
		}
		
		if(sec > 4/speed){
			nullify = true;
		}
		
		batch.begin();
		if(istier){
			// "Entering" uses 0.6 of the current scale, and its height pushes the tier name down
			// below it.
			font.getData().setScale(font.getScaleY()*0.6f, font.getScaleY()*0.6f);
			font.draw(batch, "Entering", 0-new GlyphLayout(font, "Entering").width/2, game.getHud().getCamWH().y/4);
			float amount = new GlyphLayout(font, "Entering").height;
			if(size!=0){
				font.getData().setScale(size*0.3f, size*0.3f);
			} else{
				font.setColor(new Color(font.getColor().r, font.getColor().g, font.getColor().b, 0));
			}
			font.draw(batch, tier.getTiername(), 0-new GlyphLayout(font, tier.getTiername()).width/2, game.getHud().getCamWH().y/4-amount);
		} else {
			font.draw(batch, text, 0-new GlyphLayout(font, text).width/2, game.getHud().getCamWH().y/4);
		}
		
		batch.end();
	}
	
	public boolean isNullify(){
		return nullify;
	}
}
