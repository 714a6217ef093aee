/*
 * Builds a craft panel for one item recipe: the crafted item as a title, the component list in two
 * columns, and a 2×2 grid of buttons that craft 1, 10, 100 or the maximum affordable batches.
 * sizeChanged creates the buttons on first layout and rebuilds the layout. getmaxcreated computes
 * how many batches the profile's inventory allows and enables or disables each button to match, so
 * it needs the buttons to exist first. craft(number) moves items in the profile, saves it and
 * notifies the optional CraftRefresh callback.
 */
package fr.talvotor.deepdrill.actor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import fr.talvotor.core.Function;
import fr.talvotor.deepdrill.actor.baseactor.CraftRefresh;
import fr.talvotor.deepdrill.actor.baseactor.EmptyCase;
import fr.talvotor.deepdrill.actor.baseactor.ItemBar;
import fr.talvotor.deepdrill.actor.baseactor.LabelText;
import fr.talvotor.deepdrill.screen.Load;
import fr.talvotor.xmlCore.CraftFile;
import fr.talvotor.xmlCore.ItemFile;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Fenêtre de craft d'un {@link ItemFile}
 *
 */
public class CraftItem extends Table {

    private TextButton all;
    private CraftRefresh craftRefresh;
    private BitmapFont font;
    private TextButton hundred;
    /**
     * Latest result of getmaxcreated; the "All" button crafts this many batches.
     */
    private long maxcanbecreated;
    private TextButton one;
    private Skin skin;
    private TextButton ten;
    private Screen screen;
    private Load load;
    private CraftFile craft;
    /**
     * Holds the number of components after construction.
     */
    private int itembarNumb;
    private Table buttonTable;
    private Table componentTable;
    /**
     * Component cells, two per row, padded to an even length with EmptyCase.
     */
    private Actor[] itembarmap;
    private ItemBar itemTitle;
    private LabelText componentText;

    /**
     * Constructeur
     *
     * @param load   instance de Load
     * @param craft  la {@link CraftFile} à affiché
     * @param screen l'écran actuel
     */
    public CraftItem(final Load load, final CraftFile craft, final Screen screen) {
        this.screen = screen;
        this.load = load;
        this.craft = craft;

        itembarNumb = 1;
        buttonTable = new Table();
        componentTable = new Table();
        int itemIndex = 0;
        ArrayList<ItemFile> components = new ArrayList<ItemFile>(craft.getComponents().keySet());
        Collections.sort(components);
        // Rounds the length up to even: 5 components give length 6, 4 components give length 4.
        itembarmap = new Actor[(2 - components.size() % 2 == 2 ? 0 : 2 - components.size() % 2) + components.size()];
        for (ItemFile item : components) {
            if (itemIndex % 2 == 0) {
                // Rows added here are discarded, because sizeChanged clears componentTable before
                // filling it.
                componentTable.row();
                itembarNumb++;
            }
            itembarmap[itemIndex] = new ItemBar(load, item, craft.getComponents().get(item), false, screen);
            itemIndex++;
        }
        // Pads an odd last row with an EmptyCase.
        if (2 - itemIndex % 2 != 2) {
            for (int i = 0; i < 2 - itemIndex % 2; i++) {
                itembarmap[itemIndex + i] = new EmptyCase(load);
            }
        }

        // Replaces the row count with the component count.
        itembarNumb = itemIndex;
        // Title bar showing the crafted item and the quantity one batch yields.
        itemTitle = new ItemBar(load, craft.getItemCrafted(), craft.getAmount(), true, screen);
        componentText = new LabelText(load, "Components :", Align.left);

    }

    /**
     * Change l'écran
     *
     * @param screen nouvel écran
     * @return cette instance
     */
    public CraftItem setScreen(Screen screen) {
        this.screen = screen;
        return this;
    }

    @Override
    public void sizeChanged() {
        // The first layout creates the skin, the buttons and their listeners once.
        if (skin == null) {
            skin = load.getSkin();
            setSkin(skin);
            one = new TextButton("1", skin);
            ten = new TextButton("10", skin);
            hundred = new TextButton("100", skin);
            all = new TextButton("All", skin);
            one.getStyle().font.getData().setScale(1.5f, 1.5f);
            all.setColor(Color.RED);
            one.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Each listener ignores taps while its button is disabled, so getmaxcreated's
                    // enable state also controls crafting.
                    if (!one.isDisabled())
                        craft(1l);
                }
            });
            ten.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    if (!ten.isDisabled())
                        craft(10l);
                }
            });
            hundred.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    if (!hundred.isDisabled())
                        craft(100l);
                }
            });
            all.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    if (!all.isDisabled())
                        craft(maxcanbecreated);
                }
            });
            one.setSkin(skin);
            ten.setSkin(skin);
            hundred.setSkin(skin);
            all.setSkin(skin);
            one.getStyle().font.getData().setScale(1.5f, 1.5f);
            all.setColor(Color.RED);
        }
        if (font == null) {
            font = load.getFont();
        }
        setSkin(skin);
        // Refreshes button states and the "All" count before the layout is rebuilt.
        maxcanbecreated = getmaxcreated();
        // Design height in units: 150 title, 75 label, 150 for the two button rows and 2 × 5
        // padding give 385, plus 75 per component row. For example, 4 cells give 385 + 150 = 535.
        float scale = 385 + (itembarmap.length * 75 / 2);
        // Scales every design height to the actual height: a height of 1070 with 535 units gives a
        // scale of 2.
        scale = getHeight() / scale;
        buttonTable.clear();
        // Two buttons per row, each half the panel width and 75 units tall.
        buttonTable.add(one).height(75f * scale).width(getWidth() / 2);
        buttonTable.add(ten).height(75f * scale).width(getWidth() / 2).row();
        buttonTable.add(hundred).height(75f * scale).width(getWidth() / 2);
        buttonTable.add(all).height(75f * scale).width(getWidth() / 2).row();
        buttonTable.layout();
        buttonTable.validate();
        componentTable.clear();
        for (int i = 0; i < itembarmap.length; i++) {
            if (i % 2 == 0) {
                componentTable.row();
            }
            componentTable.add(itembarmap[i]).width(getWidth() / 2).height(75f * scale);
        }
        componentTable.layout();
        componentTable.validate();
        // The whole panel is cleared and rebuilt, so resizes do not stack actors.
        clear();
        add(itemTitle).height(150 * scale).width(getWidth()).row();
        add(componentText).width(getWidth()).height(75f * scale).padTop(5f * scale).row();

        System.out.println(itembarmap.length);
        // itembarmap.length / 2 is the exact number of component rows because the length is even.
        add(componentTable).height(itembarmap.length / 2 * 75 * scale).row();
        add(buttonTable).height(150 * scale).width(getWidth()).padTop(5f * scale);
        layout();
        validate();

    }

    /**
     * Change le craftRefresh
     *
     * @param craftRefresh le nouveau craftRefresh
     */
    public void setCraftRefresh(CraftRefresh craftRefresh) {
        this.craftRefresh = craftRefresh;
    }

    /**
     * @return la quantité total qui peut être crafter
     */
    public long getmaxcreated() {
        // -1 marks that no component has been seen yet. With no components it stays -1, and the "<
        // 10" branch applies.
        long maxCount = -1L;
        for (ItemFile item : craft.getComponents().keySet()) {
            long amount = load.getProfile().getamountitem(item.getId());
            if (maxCount == -1l) {
                // Integer division gives whole batches: 25 owned with 2 required per batch gives
                // 12. Required amounts must be nonzero.
                maxCount = amount / craft.getComponents().get(item);
            }
            // Keeps the minimum over all components: 12 iron batches and 7 coal batches give 7.
            if (amount / craft.getComponents().get(item) < maxCount) {
                maxCount = amount / craft.getComponents().get(item);
            }
        }
        // The thresholds enable a button only when that many batches are affordable: with 7
        // batches, "1" and "All" are enabled while "10" and "100" are disabled and tinted red.
        if (maxCount == 0)
        {
            one.setDisabled(true);
            ten.setDisabled(true);
            hundred.setDisabled(true);
            all.setDisabled(true);
            one.setColor(Color.RED);
            ten.setColor(Color.RED);
            hundred.setColor(Color.RED);
            all.setColor(Color.RED);
        } else if (maxCount < 10l)
        {
            one.setDisabled(false);
            ten.setDisabled(true);
            hundred.setDisabled(true);
            all.setDisabled(false);
            one.setColor(Color.WHITE);
            ten.setColor(Color.RED);
            hundred.setColor(Color.RED);
            all.setColor(Color.WHITE);
        }
        else if (maxCount < 100l){
            one.setDisabled(false);
            ten.setDisabled(false);
            hundred.setDisabled(true);
            all.setDisabled(false);
            one.setColor(Color.WHITE);
            ten.setColor(Color.WHITE);
            hundred.setColor(Color.RED);
            all.setColor(Color.WHITE);
        }
        else if (maxCount >= 100l) {
            one.setDisabled(false);
            ten.setDisabled(false);
            hundred.setDisabled(false);
            all.setDisabled(false);
            one.setColor(Color.WHITE);
            ten.setColor(Color.WHITE);
            hundred.setColor(Color.WHITE);
            all.setColor(Color.WHITE);
        }
        // Shows the count on the "All" button, formatted by Function.changeamount.
        all.setText("All (" + Function.changeamount(maxCount) + ")");
        maxcanbecreated = maxCount;
        return maxCount;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
    }

    /**
     * Effectue le craft
     *
     * @param number le nombre d'objet à craft (multiplicateur)
     */
    public void craft(long number) {
        // Drops input handling while the craft is applied.
        Gdx.input.setInputProcessor(null);
        load.getMusics().playSound("sounds/sounds/Craft.ogg");
        for (ItemFile item : craft.getComponents().keySet()) {
            // Deducts the per-batch requirement times number: 3 required and 10 batches remove 30.
            load.getProfile().addItem(item.getId(), -(craft.getComponents().get(item) * number));
        }
        // Adds the yield times number: a yield of 2 over 10 batches adds 20.
        load.getProfile().addItem(craft.getItemCrafted().getId(), craft.getAmount() * number);
        // The crafted counter grows by the number of batches, not by items produced.
        load.getProfile().setItemcrafted(load.getProfile().getItemcrafted() + (int) number);
        // Recomputes the maximum so the button states reflect the reduced inventory.
        maxcanbecreated = getmaxcreated();
        load.getProfile().save();
        // The refresh callback is optional and runs only after the profile is saved.
        if (craftRefresh != null)
            craftRefresh.craftRefresh();
    }

    /**
     * @return le nombre de {@link ItemBar}
     */
    public int getItembarNumb() {
        return itembarNumb;
    }
}
