/*
 * Draws an empty cell: the skin's default ButtonStyle background, stretched to the actor's bounds
 * through an internal Button, with the skin fetched from Load on first draw.
 */
package fr.talvotor.deepdrill.actor.baseactor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import fr.talvotor.deepdrill.screen.Load;

public class EmptyCase extends Actor
{
	private Skin skin;
	private Button button;
	private Load load;
	
	public EmptyCase(Load load)
	{
		this.button=new Button();
		this.load=load;
	}
	public void draw(Batch batch, float alpha)
	{
		if(skin==null) skin=load.getSkin();
		
		button.setStyle(skin.get(Button.ButtonStyle.class));
		button.setBounds(this.getX(), this.getY(), this.getWidth(), this.getHeight());
		button.draw(batch, alpha);
	
	}
	/**
	 * Only drops references; nothing is disposed.
	 */
	public void dispose()
	{
		button=null;
		skin=null;
		load=null;
	}
}
