/*
 * Draws the profile's drill on a pedestal as a disabled button. The socle texture fills the bounds
 * minus a 10-pixel inset, and the head and corpse textures, animated by elapsed time, bob up and
 * down together.
 */
package fr.talvotor.deepdrill.actor.baseactor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Button;

import fr.talvotor.deepdrill.screen.Load;
import fr.talvotor.xmlCore.TextureFile;

public class Foreuse extends Button 
{
	private String name;
	private Load load;
	private TextureFile head;
	private TextureFile corpse;
	private TextureFile socle;
	
	public Foreuse(Load load)
	{
		super(load.getSkin());
		this.load=load;
		
		this.setDisabled(true);
		
		this.head = load.getProfile().getHeadDrill();
		this.corpse =  load.getProfile().getCorpseDrill();
		this.socle = load.getTexture("textures/others/other/socle.png");
	}
	public void draw(Batch batch, float alpha)
	{
		super.draw(batch, alpha);
		
		batch.draw(this.socle.getCurrentTexture(load.getDeepDrill().getElapsedtime()), this.getX()+10, this.getY()+10, this.getWidth()-20, this.getHeight()-20);
		
		// Both parts share y + 25 + cos(elapsed) × 12, a ±12 px bob. Each is drawn rotated 270
		// degrees about origin (100,100): the head 100 by 100 at x + 240, the corpse 100 by 200 at
		// x + 333.
		batch.draw(this.head.getCurrentTexture(load.getDeepDrill().getElapsedtime()), 120f+(this.getX()+120), this.getY()+25.0f+(((float)Math.cos(load.getDeepDrill().getElapsedtime()/1))*12), 100, 100,100, 100,1,1, 270);
		batch.draw(this.corpse.getCurrentTexture(load.getDeepDrill().getElapsedtime()), 120f+(this.getX()+213), this.getY()+25.0f+(((float)Math.cos(load.getDeepDrill().getElapsedtime()/1))*12), 100, 100,100, 200,1,1, 270);
	
	}
	/**
	 * Drops references only; no texture is disposed.
	 */
	public void dispose()
	{
		load=null;
		name=null;
		
		head=null;
		corpse=null;
		socle=null;
	}
	
}
