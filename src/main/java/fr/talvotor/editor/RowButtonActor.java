package fr.talvotor.editor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Palette row tab. Draws its row number, counted from 1, centred in its rectangle; the Editor draws
 * the outline and does the hit test with getRectangle.
 */
public class RowButtonActor extends Actor{
	Rectangle rectangle;
	BitmapFont font;
	String name;
	GlyphLayout layout;

	public RowButtonActor(Rectangle rectangle,int row) {
		this.rectangle=rectangle;
		font = new BitmapFont(Gdx.files.internal("../../fonts/font.fnt"), false);
		font.setUseIntegerPositions(false);
		// Same scale as the block names of BlockButtonActor.
		font.getData().setScale(1.25f,1.25f);
		name = ""+(row+1);
		layout = new GlyphLayout(font, name);
	}

	public void setRectangle(Rectangle rectangle) {
		this.rectangle = rectangle;
	}

	public Rectangle getRectangle() {
		return rectangle;
	}

	@Override
	public void draw(Batch batch, float alpha) {
		font.draw(batch, name, rectangle.x + rectangle.width / 2 - layout.width/2, rectangle.y + rectangle.height / 2 + layout.height/2);
	}
}
