/*
 * Stands for one 10 by 10 tile in the level editor. Its name and texture come from the editor's
 * block registry, looked up by id. setBlock swaps all three in place, update does nothing, and
 * draw paints the texture at the stored position.
 */
package fr.talvotor.entity;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import fr.talvotor.editor.Editor;
import fr.talvotor.entity.core.Entity;
import fr.talvotor.entity.core.EntityList;

public class EditorBlock extends Entity{

	Editor editor;
	int BlockId;
	
	public EditorBlock(int id,Vector2 position, Editor editor) throws Exception {
		super(editor.getLoadEditor().getBlocks().getBlock(id).getBlockName(), position, new Vector2(10, 10),
				true, editor.getLoadEditor().getBlocks().getBlock(id).getTextureFile());
		this.bound= new Rectangle(position.x,position.y,10,10);
		this.editor=editor;
		this.BlockId=id;
	}

	public void setBlock(int id){
		this.BlockId=id;
		this.name=editor.getLoadEditor().getBlocks().getBlock(id).getBlockName();
		this.setTexture(editor.getLoadEditor().getBlocks().getBlock(id).getTextureFile());

	}
	
	public int getBlockId(){
		return this.BlockId;

	}
	
	@Override
	public void update(EntityList entityList) {
	}

	@Override
	public void draw(Batch batch) {
		// Passing time 0 makes an animated texture always show its first frame, sized to the bound
		// with no rotation.
		batch.draw(this.texture.getCurrentTexture(0), this.position.x, this.position.y, bound.width/2, bound.height/2, bound.width, bound.height, 1f,
				1f, 0f);
	}

}
