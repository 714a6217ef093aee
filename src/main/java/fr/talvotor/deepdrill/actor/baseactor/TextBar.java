/*
 * Draws a scene2d button as a status row: an icon square at the left, a name label beside it and a
 * value right-aligned at the far end. The value is either a float, optionally shown truncated to
 * an int, or a string, depending on which constructor built the bar, and setAmount feeds new
 * values in that same form. Skin, button style and font are taken from Load lazily on the first
 * draw, so the bar can be built before those are set.
 */
package fr.talvotor.deepdrill.actor.baseactor;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import fr.talvotor.core.Function;
import fr.talvotor.deepdrill.screen.Load;
import fr.talvotor.xmlCore.TextureFile;

public class TextBar extends Button {

    private Screen screen;
    private Skin skin;
    private float amount;
    private String samount;
    private boolean stringMode = false;
    private boolean intify;
    private String name;
    private Load load;
    private IconFrame iconframe;
    private BitmapFont font;

    /**
     * Numeric mode: the float is shown as is, or cast to int when intify is set, so 12.7 shows as
     * 12 and -3.9 as -3.
     */
    public TextBar(Load load, TextureFile texture, String name, float amount, boolean intify) {
        this.load = load;
        this.amount = amount;
        this.name = name;
        this.iconframe = new IconFrame(texture, null);
        this.intify = intify;
    }

    /**
     * String mode: intify is stored but has no effect, since the string is drawn unchanged.
     */
    public TextBar(Load load, TextureFile texture, String name, String amount, boolean intify) {
        this.load = load;
        this.samount = amount;
        this.name = name;
        this.iconframe = new IconFrame(texture, null);
        this.intify = intify;
        this.stringMode = true;
    }

    /**
     * Fetches skin and font only while they are still null, but reapplies the skin's default
     * ButtonStyle on every call.
     */
    public void create() {
        if (skin == null) {
            skin = load.getSkin();
        }
        if (font == null) {
            font = load.getFont();
        }
        setSkin(skin);
        setStyle(skin.get(ButtonStyle.class));
    }


    @Override
    public void draw(Batch batch, float alpha) {
        // Skin, style and font stay null until create runs, so the first draw performs that setup.
        if (skin == null) {
            create();
        }
        super.draw(batch, alpha);
        // The icon is a square of 80% of the bar height, inset by 10%. With height 50 it sits at
        // (x+5, y+5) and is 40 wide, and the name then starts at x+55, just past the icon's right
        // edge at x+45.
        iconframe.setBounds(getX() + getHeight() * 0.1f, getY() + getHeight() * 0.1f, getHeight() * 0.8f, getHeight() * 0.8f);
        iconframe.draw(batch, alpha);
        font.getData().setScale(Function.fontSize(font, getHeight() * 0.45f));
        // The font is drawn from the top of the text, so adding half the measured glyph height to
        // the bar's vertical centre centres the label.
        font.draw(batch, name, getX() + getHeight() * 1.1f, getY() + getHeight() * 0.5f + new GlyphLayout(font, name).height / 2);
        if (!stringMode) {
            // Right-aligns the value: its measured width is subtracted from the right edge, less a
            // margin of 0.2 times the height.
            font.draw(batch, "" + (intify ? "" + (int) amount : amount), getX() + getWidth() - getHeight() * 0.2F - new GlyphLayout(font, "" + (intify ? "" + (int) amount : amount)).width, getY() + getHeight() / 2 + new GlyphLayout(font, "" + (intify ? "" + (int) amount : amount)).height / 2);
        }else{
            font.draw(batch, "" + samount, getX() + getWidth() - getHeight() * 0.2F - new GlyphLayout(font, "" + samount).width, getY() + getHeight() / 2 + new GlyphLayout(font, "" + samount).height / 2);
        }
    }

    @Override
    public void act(float delta) {
    }

    public void setAmount(String amount) {
        if(stringMode){
            samount = amount;
        }else{
            // In numeric mode the text is parsed, so a non-numeric string throws
            // NumberFormatException.
            this.amount = Float.parseFloat(amount);
        }
    }
}
