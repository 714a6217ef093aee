/*
 * Draws a skin-styled box holding text split on colons into stacked lines, each given an equal
 * slot of the height.
 */
package fr.talvotor.deepdrill.actor.baseactor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import fr.talvotor.core.Function;
import fr.talvotor.deepdrill.screen.Load;

public class DescriptionBox extends Actor
{
	private BitmapFont font;
	private Skin skin;
	private float scalefont;
	private Load load;
	private Button button;
	private String[] string;
	
	public DescriptionBox(Load load, String string)
	{
		this.scalefont=0.0f;
		this.load=load;
		
		button = new Button();
		this.string=string.split(":");
		// Each line gets 1/n of the height, so three parts give a scalefont of 1/3.
		this.scalefont=1f/this.string.length;
		
	}
	public void draw(Batch batch, float alpha)
	{
		if(skin==null) skin=load.getSkin();
		if(font==null) font=load.getFont();
		
		button.setStyle(skin.get(Button.ButtonStyle.class));
		button.setBounds(this.getX(), this.getY(), this.getWidth(), this.getHeight());
		button.draw(batch, alpha);
		
		font.setColor(Color.WHITE);
		font.getData().setScale(Function.fontSize(font, this.getHeight()*scalefont*0.75f));
		
		for(int j=0;j<string.length;j++)
		{
			font.draw(batch, string[j], this.getX()+10, this.getY()+(this.getHeight()-10)-((this.getHeight()-20)*scalefont*(j+1))+((this.getHeight()-20)*scalefont/2)+(new GlyphLayout(font, string[j]).height/2));
		}
	}
	/**
	 * Disposes the font taken from Load; the skin is only dropped.
	 */
	public void dispose()
	{
		if(font!=null) font.dispose();
		
		skin=null;
		load=null;
		button=null;
		font=null;
		string=null;
	}
}
