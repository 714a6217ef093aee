/*
 * Builds a vertical craft panel for one equipment: a title bar, one bar per shown statistic, the
 * component list in two columns, and a craft button. The constructor builds the child actors once.
 * sizeChanged rebuilds the layout from the current size and creates the button the first time it
 * runs, so it must run before act, canCraft or confirmCraft. A craft needs two taps: the first tap
 * arms a timer that act counts down each frame. act also checks the profile's inventory each frame
 * to enable or disable the button. craft() spends the components, saves the profile and opens the
 * new equipment's profile screen.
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

import fr.talvotor.deepdrill.DeepDrill;
import fr.talvotor.deepdrill.actor.baseactor.EmptyCase;
import fr.talvotor.deepdrill.actor.baseactor.EquipmentBar;
import fr.talvotor.deepdrill.actor.baseactor.ItemBar;
import fr.talvotor.deepdrill.actor.baseactor.LabelText;
import fr.talvotor.deepdrill.actor.baseactor.StatisticBar;
import fr.talvotor.deepdrill.screen.EquipmentProfile;
import fr.talvotor.deepdrill.screen.Load;
import fr.talvotor.xmlCore.CategoryBlock;
import fr.talvotor.xmlCore.EquipmentFile;
import fr.talvotor.xmlCore.ItemFile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * Fenêtre de craft d'un {@link EquipmentFile}
 *
 */
public class CraftEquipment extends Table {

    /**
     * Result of the last canCraft check: true only when the profile holds enough of every
     * component.
     */
    private boolean cancraft;
    private TextButton craft;
    private BitmapFont font;
    private Skin skin;
    /**
     * Seconds left to confirm a craft; 0 means no confirmation is pending.
     */
    private float timetoreset;
    private Screen screen;
    private EquipmentFile equipment;
    private Load load;
    private int itembarNumb;
    private Table componentTable;
    private EquipmentBar title;
    /**
     * Number of real components, so the first numberofitem cells of itembarmap are ItemBar and any
     * later cell is EmptyCase padding.
     */
    private int numberofitem;
    /**
     * Component cells laid out two per row, padded to an even length.
     */
    private Actor[] itembarmap;
    private LabelText statisticText;
    private LabelText componentText;
    /**
     * Statistic bars in sorted order, holding only the blocks that are shown.
     */
    private Actor[] statisticmap;
    private int statisticNumb;

    /**
     * Constructeur
     *
     * @param load      instance de load
     * @param equipment {@link EquipmentFile} qui va être crafter
     * @param screen    l'écran actuel
     */
    public CraftEquipment(final Load load, final EquipmentFile equipment, final Screen screen) {
        this.screen = screen;
        this.equipment = equipment;
        this.load = load;
        itembarNumb = 1;
        componentTable = new Table();
        title = new EquipmentBar(load, equipment, screen);
        ArrayList<ItemFile> components = new ArrayList<ItemFile>(equipment.getComponents().keySet());
        // Sorting in ItemFile's natural order keeps the cell order stable between runs.
        Collections.sort(components);
        numberofitem = components.size();
        // Rounds the length up to an even number: 3 components give 2 - 1 = 1 pad, so length 4; 4
        // components give 2 - 0 = 2, which the ternary turns into 0 pads.
        itembarmap = new Actor[(2 - components.size() % 2 == 2 ? 0 : 2 - components.size() % 2) + components.size()];
        int itemIndex = 0;
        for (ItemFile item : components) {
            if (itemIndex % 2 == 0) {
                itembarNumb++;
            }
            itembarmap[itemIndex] = new ItemBar(load, item, equipment.getComponents().get(item), false, screen);
            itemIndex++;
        }
        // Fills the leftover cell of an odd row with an EmptyCase so every row has two actors.
        if (2 - itemIndex % 2 != 2) {
            for (int i = 0; i < 2 - itemIndex % 2; i++) {
                itembarmap[itemIndex + i] = new EmptyCase(load);
            }
        }
        // Overwrites the row count built in the loop, so itembarNumb ends up equal to the number
        // of components.
        itembarNumb = itemIndex;
        statisticText = new LabelText(load, "Statistics :", Align.left);
        componentText = new LabelText(load, "Components :", Align.left);
        // This local map shadows the field of the same name until it is copied into the array
        // below.
        HashMap<Integer, Actor> statisticmap = new HashMap<Integer, Actor>();
        int statisticIndex = 0;
        ArrayList<CategoryBlock> array = new ArrayList<CategoryBlock>(equipment.getStatistic().keySet());
        Collections.sort(array);
        for (CategoryBlock block : array) {
            // Hidden blocks are skipped without using an index, so the indexes 0..n-1 stay
            // contiguous for the copy into the array.
            if (block.isShow()) {
                // Blocks that can go over their value get an extra range label built from the
                // first two entries of DeepDrill.getVersionconfig(), cast to int.
                if (block.isCanExcess()) {
                    // Statistic values are stored as strings; a non-numeric value makes
                    // Float.parseFloat throw NumberFormatException.
                    statisticmap.put(statisticIndex, new StatisticBar(load, equipment.getCategory(), block, Float
                            .parseFloat(equipment.getStatistic().get(block)),
                            (int) DeepDrill.getVersionconfig()[0] + "% - +" + (int) DeepDrill.getVersionconfig()[1] + "%",
                            null, true));
                } else {
                    statisticmap.put(statisticIndex, new StatisticBar(load, equipment.getCategory(), block, Float
                            .parseFloat(equipment.getStatistic().get(block)), null, null, true));
                }
                statisticIndex++;
            }
        }
        this.statisticmap = new Actor[statisticmap.size()];
        for (int i = 0; i < this.statisticmap.length; i++) {
            this.statisticmap[i] = statisticmap.get(i);
        }
        statisticmap.clear();
        statisticNumb = statisticIndex;
    }

    /**
     * Méthode de confirmation du craft
     */
    public void confirmCraft() {
        // Taps on a disabled button do nothing.
        if (!craft.isDisabled()) {
            // The first tap arms a 2 second window; a second tap before act brings the timer back
            // to 0 performs the craft.
            if (timetoreset == 0f) {
                craft.setText("Re-Tap to confirm");
                timetoreset = 2f;
            } else {
                craft();
                timetoreset = 0f;
                craft.setText("Craft");
            }
        }
    }

    /**
     * Change screen
     *
     * @param screen le nouvel écran
     * @return cette instance
     */
    public CraftEquipment setScreen(Screen screen) {
        this.screen = screen;
        // Keeps the title bar's screen in step with this panel's screen.
        title.setScreen(screen);
        return this;
    }

    @Override
    public void sizeChanged() {
        // A null skin means this is the first layout, so the skin, the button and its listener are
        // created only once.
        if (skin == null) {
            skin = load.getSkin();
            craft = new TextButton("Craft", skin);
            craft.getStyle().font.getData().setScale(1.5f, 1.5f);
            craft.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    confirmCraft();
                }
            });
        }
        if (font == null) {
            font = load.getFont();
        }
        // Refreshes the button state before it is placed.
        canCraft();
        setSkin(skin);
        componentTable.setSkin(skin);
        // Design height in units: 150 title, 75 per text label twice, 100 button and 3 × 5 padding
        // give 415, plus 75 per statistic and 75 per component row. For example, 2 statistics and
        // 4 cells give 150 + 415 + 150 = 715.
        float scale = (statisticNumb * 75) + 415 + (itembarmap.length * 75 / 2);
        // Scales every design height to the actual height: a height of 1430 with 715 units gives a
        // scale of 2.
        scale = getHeight() / scale;
        componentTable.clear();
        int i;
        for (i = 0; i < itembarmap.length; i++) {
            if (i % 2 == 0) {
                componentTable.row();
            }
            // Each cell takes half the width so two cells fill a row.
            componentTable.add(itembarmap[i]).width(getWidth() / 2).height(75f * scale);
        }
        componentTable.layout();
        componentTable.validate();
        // Clears and rebuilds the whole table on each resize, so repeated resizes do not add
        // duplicate actors.
        clear();
        add(title).width(getWidth()).height(150f * scale).row();
        add(statisticText).width(getWidth()).height(75f * scale).padTop(5f * scale).row();
        for (i = 0; i < statisticmap.length; i++) {
            add(statisticmap[i]).width(getWidth()).height(75f * scale).row();
        }
        add(componentText).width(getWidth()).height(75f * scale).padTop(5f * scale).row();
        // itembarmap.length is even, so length / 2 is exactly the number of component rows.
        add(componentTable).width(getWidth()).height(itembarmap.length / 2 * 75 * scale).row();
        add(craft).width(getWidth()).height(100 * scale).padTop(5f * scale);
        layout();
        validate();
    }

    /**
     * Vérifie si l'équipement qui va être crafter peut être craft
     */
    public void canCraft() {
        // Starts as craftable; a single component short of its required amount is enough to block
        // the craft.
        cancraft = true;
        for (ItemFile item : equipment.getComponents().keySet()) {
            long amount = load.getProfile().getamountitem(item.getId());
            if (amount < equipment.getComponents().get(item)) {
                cancraft = false;
            }
        }
        if (cancraft) {
            craft.setDisabled(false);
            craft.setColor(Color.WHITE);
        } else {
            craft.setDisabled(true);
            craft.setColor(Color.RED);
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Restores the label once the confirmation window has run out.
        if (timetoreset == 0f) {
            craft.setText("Craft");
        } else {
            // Counts down with Gdx.graphics.getDeltaTime() rather than the delta argument, and
            // clamps at 0 so the idle check matches.
            timetoreset -= Gdx.graphics.getDeltaTime();
            if (timetoreset < 0f) {
                timetoreset = 0f;
            }
        }
        // Rechecked every frame so the button follows inventory changes made elsewhere.
        canCraft();
    }

    /**
     * @return le nombre de {@link StatisticBar}
     */
    public int getStatisticNumb() {
        return statisticNumb;
    }

    /**
     * @return le nombre de {@link ItemBar}
     */
    public int getItembarNumb() {
        return itembarNumb;
    }

    /**
     * Effectue le craft de l'équipement
     */
    public void craft() {
        // Drops input handling so no further taps reach this panel while the screen is being
        // replaced.
        Gdx.input.setInputProcessor(null);
        load.getMusics().playSound("sounds/sounds/Craft.ogg");
        // The id returned for the new equipment is handed to the profile screen opened below.
        int crafted = load.getProfile().createEquipment(equipment.getId());
        for (ItemFile item : equipment.getComponents().keySet()) {
            // A negative amount deducts the required quantity of each component.
            load.getProfile().addItem(item.getId(), -equipment.getComponents().get(item));
        }
        load.getProfile().setEquipmentcrafted(load.getProfile().getEquipmentcrafted() + 1);
        // Saves before the screen switch so the new equipment and spent components are persisted.
        load.getProfile().save();
        load.getDeepDrill().setScreen(new EquipmentProfile(load, crafted, 0, screen));
    }

    /**
     * Releases child actors, then nulls every reference; the panel cannot be laid out again after
     * this.
     */
    public void dispose() {
        clear();
        componentTable.clear();
        if (font != null) font.dispose();
        title.dispose();
        int i;
        for (i = 0; i < itembarmap.length; i++) {
            // The casts rely on the constructor order: real components first, padding after.
            if (i < numberofitem) {
                ((ItemBar) itembarmap[i]).dispose();
            } else {
                ((EmptyCase) itembarmap[i]).dispose();
            }
            itembarmap[i] = null;
        }
        // Every entry is a StatisticBar, because only those are stored in this array.
        for (i = 0; i < statisticmap.length; i++) {
            ((StatisticBar) statisticmap[i]).dispose();
            statisticmap[i] = null;
        }
        statisticText.dispose();
        componentText.dispose();
        craft = null;
        font = null;
        load = null;
        skin = null;
        componentTable = null;
        equipment = null;
        title = null;
        screen = null;
        itembarmap = null;
        statisticmap = null;
        statisticText = null;
        componentText = null;
    }
}
