package fr.talvotor.deepdrill.screen;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;

import fr.talvotor.core.StageHandler;
import fr.talvotor.deepdrill.actor.CraftItem;
import fr.talvotor.deepdrill.actor.baseactor.CraftRefresh;
import fr.talvotor.deepdrill.actor.baseactor.DescriptionBox;
import fr.talvotor.deepdrill.actor.baseactor.ItemBar;
import fr.talvotor.deepdrill.actor.baseactor.LabelText;
import fr.talvotor.xmlCore.CraftFile;
import fr.talvotor.xmlCore.ItemFile;

import java.util.ArrayList;
import java.util.Collections;

public class ItemProfile implements Screen, CraftRefresh {
  /**
   * Label for the craftable with List Title.
   */
  private Label craftavailable;
  /**
   * skin for the font.
   */
  private Skin skin;
  /**
   * StageHandler for the gui interactions.
   */
  private StageHandler stage;
  /**
   * Label for the used to craft List Title.
   */
  private Label usedtocraft;
  /**
   * loader for the drilldeep relevent data.
   */
  private Load load;
  /**
   * the item for the profile.
   */
  private ItemFile item;
  /**
   * the last Screen back button goto.
   */
  private Screen lastscreen;
  /**
   * List of inaccessible craft for the item.
   */
  private ArrayList<LabelText> falsecraftMap;
  /**
   * List of craft need for this item inaccessible crafts.
   */
  private ArrayList<LabelText> falsecraft2Map;
  /**
   * List of craft for the item.
   */
  private CraftItem[] craftMap;
  /**
   * List of accessible crafts that need this item.
   */
  private CraftItem[] craft2Map;
  /**
   * Title for the screen.
   */
  private ItemBar title;
  /**
   * Description for the item.
   */
  private DescriptionBox desc;
  /**
   * Label for the no craft List.
   */
  private LabelText nocraft;

  /**
   * ItemPorfile of a specific Item.
   * 
   * @param load  loader for the drilldeep relevent data.
   * @param item  the item for the profile.
   * @param last  the last Screen back button goto.
   */
  @SuppressWarnings("deprecation")
  public ItemProfile(Load load, ItemFile item, Screen last) {
    this.load = load;
    this.item = item;
    lastscreen = last;

    ArrayList<CraftFile> crafts = new ArrayList<CraftFile>(), crafts2 = new ArrayList<CraftFile>();
    falsecraftMap = new ArrayList<LabelText>();
    falsecraft2Map = new ArrayList<LabelText>();

    for (CraftFile craft : load.getCrafts().getCrafts().values()) {
      System.out.println(craft.getTier() + " " + load.getProfile().getTier());
      // A recipe that produces this item goes only in the first list and is never checked as a
      // component recipe.
      if (craft.getItemCrafted().equals(item)) {
        if (craft.getTier() <= load.getProfile().getTier())
          crafts.add(craft);
        else {
          // Tiers are zero-based but shown one-based with an ordinal suffix, so tier 2 reads
          // "Unlock by Discovering the 3rd biome".
          int i = craft.getTier();
          falsecraftMap.add(new LabelText(load,
              "Unlock by Discovering the " + (i + 1)
                  + ((i + 1) % 10 == 1 ? "st "
                      : (i + 1) % 10 == 2 ? "nd " : (i + 1) % 10 == 3 ? "rd " : "th ")
                  + "biome",
              Align.left, 0.5f));
        }
      } else {
        for (ItemFile component : craft.getComponents().keySet()) {
          if (component.equals(item)) {
            if (craft.getTier() <= load.getProfile().getTier())
              crafts2.add(craft);
            else {
              // Same locked-recipe label as above, for recipes that use this item as a component.
              int i = craft.getTier();
              falsecraft2Map.add(new LabelText(load,
                  "Unlock by Discovering the " + (i + 1)
                      + ((i + 1) % 10 == 1 ? "st "
                          : (i + 1) % 10 == 2 ? "nd " : (i + 1) % 10 == 3 ? "rd " : "th ")
                      + "biome",
                  Align.left, 0.5f));
            }
            // Component keys are unique, so scanning stops at the first match and each craft is
            // listed only once.
            break;
          }
        }
      }
    }

    // Both lists are sorted before the arrays are built, so the display order follows CraftFile's
    // natural ordering.
    Collections.sort(crafts2);
    Collections.sort(crafts);

    craftMap = new CraftItem[crafts.size()];
    int index = 0;
    for (CraftFile craftFile : crafts) {
      craftMap[index] = new CraftItem(load, craftFile, this);
      index++;
    }

    index = 0;
    craft2Map = new CraftItem[crafts2.size()];
    for (CraftFile craftFile : crafts2) {
      craft2Map[index] = new CraftItem(load, craftFile, this);
      index++;
    }

    title = new ItemBar(load, item, -1L, true, null);
    desc = new DescriptionBox(load, item.getDescription());

    nocraft = new LabelText(load, "No craft recipe found", Align.left, 0.5f);
  }

  @Override
  public void render(float delta) {
    load.drawBackground();
    stage.render(delta);
  }

  @Override
  public void resize(int width, int height) {
    // A null skin marks the first resize; the labels and the stage are fetched once and reused on
    // later resizes.
    if (skin == null) {
      skin = load.getSkin();
      craftavailable = new Label("Craftable with :", skin);
      craftavailable.getStyle().font.getData().setScale(1.5f, 1.5f);
      craftavailable.getStyle().font.setUseIntegerPositions(false);
      usedtocraft = new Label("Needed to craft :", skin);
      usedtocraft.getStyle().font.getData().setScale(1.5f, 1.5f);
      usedtocraft.getStyle().font.setUseIntegerPositions(false);

      stage = load.getStage();
    }

    stage.setTitle("Inventory - Item", 2.0f);

    stage.setScreen(lastscreen, this);
    stage.clearTable();

    stage.getTable().clear();
    stage.getTable().add(title).width(850).height(150).row();
    // Description height is 50 pixels per colon-separated segment; the filler formula below must
    // use the same rule.
    stage.getTable().add(desc).width(850).height(50 * item.getDescription().split(":").length)
        .padBottom(5).row();

    int usedHeight = 0;
    if ((craftMap.length + falsecraftMap.size()) != 0) {
      stage.getTable().add(craftavailable).width(850).height(60).pad(10).row();
      usedHeight += 20 + 60;

      for (int i = 0; i < craftMap.length; i++) {
        craftMap[i].setCraftRefresh(this);
        // Item bars sit two per row, so this rounds up; 3 bars make 2 rows, giving 2 * 75 + 310 +
        // 75 = 535 pixels.
        int pix = (craftMap[i].getItembarNumb() / 2)
            + (craftMap[i].getItembarNumb() % 2 == 0 ? 0 : 1);
        pix = (pix * 75) + 310 + 75;

        // usedHeight sums every row height plus its 10-pixel padding on each side, so the filler cell
        // can take the remaining height.
        usedHeight += pix + 20;
        stage.getTable().add(craftMap[i]).width(850).height(pix).pad(10)
            .row();
      }

      for (LabelText labelText : falsecraftMap) {
        stage.getTable().add(labelText).width(850).height(100).pad(10).row();
        usedHeight += 100 + 20;
      }
    }

    if ((craft2Map.length + falsecraft2Map.size()) != 0) {
      stage.getTable().add(usedtocraft).width(850).height(60).pad(10).row();
      usedHeight += 20 + 60;

      for (int i = 0; i < craft2Map.length; i++) {
        craft2Map[i].setCraftRefresh(this);
        int pix = (craft2Map[i].getItembarNumb() / 2)
            + (craft2Map[i].getItembarNumb() % 2 == 0 ? 0 : 1);
        pix = (pix * 75) + 310 + 75;

        usedHeight += pix + 20;
        stage.getTable().add(craft2Map[i]).width(850).height(pix).pad(10)
            .row();
      }

      for (LabelText labelText : falsecraft2Map) {
        stage.getTable().add(labelText).width(850).height(100).pad(10).row();
        usedHeight += 100 + 20;
      }
    } else if ((craftMap.length + falsecraftMap.size()) == 0) {
      stage.getTable().add(nocraft).width(850).height(100).pad(10).row();
      usedHeight += 100 + 20;
    }

    // The filler takes the camera height left over after the fixed 200, the title (150 + 15), the
    // description and usedHeight, which keeps the content at the top.
    stage.getTable()
        .add().height(stage.getCamWH().y - 200 - (150 + 15) - (
            50 * item.getDescription().split(":").length) - usedHeight)
        .row();

    stage.validateTable();

    stage.resize(width, height);
    // Counts are refreshed after the layout is rebuilt, so each CraftItem shows its current
    // craftable maximum.
    craftRefresh();
  }

  @Override
  public void show() {
  }

  @Override
  public void hide() {
  }

  @Override
  public void pause() {
  }

  @Override
  public void resume() {
  }

  @Override
  public void dispose() {
  }

  /**
   * switch ItemProfile to the desired Screen.
   * 
   * @param destination "BACK" for last Screen or
   *                    "MENU" for mainmenu
   */
  public void gotoscreen(String destination) {
    // Any other destination string leaves the current screen unchanged.
    if (destination.equals("BACK"))
      load.getDeepDrill().setScreen(lastscreen);
    else if (destination.equals("MENU"))
      load.getDeepDrill().setScreen(new MainMenu(load));
  }

  @Override
  public void craftRefresh() {
    // Called back by each CraftItem registered through setCraftRefresh, so both lists are updated
    // together.
    for (CraftItem craftItem : craftMap)
      craftItem.getmaxcreated();
    for (CraftItem craftItem : craft2Map)
      craftItem.getmaxcreated();
  }
}
