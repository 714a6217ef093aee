/*
 * A scene2d actor that draws one block choice for the editor: the block's first texture frame as a
 * square the height of its rectangle, then the block name, its cost and, when the tier sets a
 * limit, a placed/limit count. The constructor reads the cost, limit and placed count once, and
 * the placed count can be changed later through its setter. Each draw resets the rectangle's width
 * to fit the text, so getRect reports the width from the last draw.
 */
package fr.talvotor.editor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;

import fr.talvotor.xmlCore.BlockHandler;
import fr.talvotor.xmlCore.MapFile;
import fr.talvotor.xmlCore.TierBlock;

public class BlockButtonActor extends Actor{
	int id;
	BlockHandler blockhandler;
	Rectangle rectangle;
	boolean hasAMax;
	int max;
	int entityCost;
	BitmapFont font;
	int blockputten=0;
	String name;
	
	public BlockButtonActor(Rectangle rectangle,int id,BlockHandler blockhandler,TierBlock tierBlock,MapFile mapFile) {
		this.id = id;
		this.blockhandler = blockhandler;
		this.rectangle=rectangle;
		hasAMax=false;
		// Without a tier block the cost is 0 and no limit is shown.
		if (tierBlock!=null) {
			// A max of 0 means no limit, so the placed count is only looked up when a limit
			// exists.
			if (tierBlock.getMax()!=0) {
				hasAMax=true;
				max = tierBlock.getMax();
				blockputten = mapFile.getMapVerify().getblockPutten(tierBlock);
			}
			entityCost = tierBlock.getPrice();
		} else entityCost = 0;
		font = new BitmapFont(Gdx.files.internal("../../fonts/font.fnt"), false);
		font.setUseIntegerPositions(false);
		font.getData().setScale(0.4f,0.4f);
		name = blockhandler.getBlock(id).getBlockName();
	}
	
	public void setRectangle(Rectangle rectangle) {
		this.rectangle = rectangle;
	}
	
	public int getId() {
		return id;
	}
	
	@Override
	public void draw(Batch batch, float alpha) {
		batch.draw(blockhandler.getBlock(id).getTextureFile().getCurrentTexture(0), rectangle.x, rectangle.y, rectangle.height, rectangle.height);
		String nameText = name+" ";
		String costText = "Cost :"+entityCost;
		String maxText = hasAMax?"Max :"+blockputten+"/"+max:"";
		// The scale is reset on every draw because the limited layout shrinks it to 0.85 further
		// down.
		font.getData().setScale(1.25f,1.25f);
		font.setColor(Color.WHITE);
		// Raising the baseline by half the text height centres the name vertically in the
		// rectangle.
		font.draw(batch, nameText, rectangle.x+rectangle.height*1.1f, rectangle.y + rectangle.height / 2 + new GlyphLayout(font, nameText).height/2);
		
		// cost color: green for positive, red for negative, yellow for free
		if (entityCost>0) 
			font.setColor(Color.GREEN);
		else if (entityCost<0)
			font.setColor(Color.RED);
		else 
			font.setColor(Color.YELLOW);
		float textWidth;
		if (!hasAMax) {
			font.draw(batch, costText, rectangle.x+rectangle.height*1.2f+new GlyphLayout(font, nameText).width, rectangle.y + rectangle.height / 2 + new GlyphLayout(font, nameText).height/2);
			textWidth = new GlyphLayout(font, nameText).width + new GlyphLayout(font, costText).width;
		}
		else {
			textWidth = new GlyphLayout(font, nameText).width;
			font.getData().setScale(0.85f,0.85f);
			// With a limit, cost and max are stacked at three quarters and one quarter of the
			// height, measured at the smaller scale.
			font.draw(batch, costText, rectangle.x+rectangle.height*1.2f+textWidth, rectangle.y + rectangle.height*0.75f + new GlyphLayout(font, nameText).height/2);
			// Yellow while under the limit, red once it is reached, for example 3/3.
			if (blockputten<max)
				font.setColor(Color.YELLOW);
			else
				font.setColor(Color.RED);
			font.draw(batch, maxText, rectangle.x+rectangle.height*1.2f+textWidth, rectangle.y + rectangle.height*0.25f + new GlyphLayout(font, nameText).height/2);
			// The stacked column is as wide as the wider of its two lines.
			textWidth += (new GlyphLayout(font, costText).width> new GlyphLayout(font, maxText).width) ? new GlyphLayout(font, costText).width : new GlyphLayout(font, maxText).width;
		}
		// For example, a height of 40 gives 48 for the icon and gap, plus the measured text.
		rectangle.setWidth(rectangle.height*1.2f+textWidth);
	}

	public Rectangle getRect() {
		return rectangle;
	}

	public int getMax() {
		return max;
	}

	public void setMax(int max) {
		this.max = max;
	}

	public int getBlockputten() {
		return blockputten;
	}

	public void setBlockputten(int blockputten) {
		this.blockputten = blockputten;
	}
}
