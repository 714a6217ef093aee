/*
 * Draws an item picture with a rarity overlay on top as one actor, both stretched to the actor's
 * bounds and animated by the game's global elapsed time.
 */
package fr.talvotor.deepdrill.actor.baseactor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;

import fr.talvotor.deepdrill.DeepDrill;
import fr.talvotor.xmlCore.ItemFile;
import fr.talvotor.xmlCore.TextureFile;

public class IconFrame extends Actor{
	
	private TextureFile item;
	private TextureFile rarity;
	
	public IconFrame(TextureFile item, TextureFile rarity){
		this.item = item;
		this.rarity = rarity;
	}
	public IconFrame(ItemFile item){
		this.item = item.getItemtexture();
		this.rarity = item.getRaritytexture();
	}

	@Override
	public void draw(Batch batch, float alpha){
		// Both layers share the same rectangle, so the rarity texture is painted over the item,
		// and a null layer is simply skipped.
		if(item != null){batch.draw(item.getCurrentTexture(DeepDrill.getElapsedtime()),getX(),getY(),getWidth(),getHeight());}
		if(rarity != null){batch.draw(rarity.getCurrentTexture(DeepDrill.getElapsedtime()),getX(),getY(),getWidth(),getHeight());}
	}
	
	public void dispose(){
		this.item = null;
		this.rarity = null;
	}
}
