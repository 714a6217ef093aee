/*
 * Drives one desktop game, shared by all tests, through its menus by tapping stage actors, then
 * checks the profile in memory and the save file on disk. The tests reach into actors' private
 * fields through DesktopRun.field to find buttons and read what they show. Before each test the
 * game is brought back to the main menu and the default save is reloaded, so a test only sets up
 * its items, with items(...), and its equipment. Writes to disk are confirmed by polling the save
 * file for an expected fragment, since saving happens after the tap that causes it.
 */
package fr.talvotor.deepdrill;

import static fr.talvotor.DesktopRun.field;
import static fr.talvotor.DesktopRun.load;
import static fr.talvotor.DesktopRun.screenNow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import fr.talvotor.DesktopRun;
import fr.talvotor.deepdrill.actor.CraftEquipment;
import fr.talvotor.deepdrill.actor.CraftItem;
import fr.talvotor.deepdrill.actor.Enchantement;
import fr.talvotor.deepdrill.actor.ProfileEquipmentActor;
import fr.talvotor.deepdrill.actor.baseactor.CategoryBar;
import fr.talvotor.deepdrill.actor.baseactor.CategoryChooser;
import fr.talvotor.deepdrill.actor.baseactor.DescriptionBox;
import fr.talvotor.deepdrill.actor.baseactor.EmptyCase;
import fr.talvotor.deepdrill.actor.baseactor.ItemBar;
import fr.talvotor.deepdrill.actor.baseactor.ItemIcon;
import fr.talvotor.deepdrill.actor.baseactor.LabelText;
import fr.talvotor.deepdrill.actor.baseactor.TextBar;
import fr.talvotor.deepdrill.screen.CraftEquipmentChoiceMenu;
import fr.talvotor.deepdrill.screen.CraftEquipmentMenu;
import fr.talvotor.deepdrill.screen.CraftItemMenu;
import fr.talvotor.deepdrill.screen.CraftMenu;
import fr.talvotor.deepdrill.screen.Credits;
import fr.talvotor.deepdrill.screen.EquipmentMenuCategory;
import fr.talvotor.deepdrill.screen.EquipmentProfile;
import fr.talvotor.deepdrill.screen.Intro;
import fr.talvotor.deepdrill.screen.InventoryMenu;
import fr.talvotor.deepdrill.screen.ItemMenuBar;
import fr.talvotor.deepdrill.screen.ItemMenuIcon;
import fr.talvotor.deepdrill.screen.ItemProfile;
import fr.talvotor.deepdrill.screen.MainMenu;
import fr.talvotor.deepdrill.screen.Option;
import fr.talvotor.deepdrill.screen.StatisticExpl;
import fr.talvotor.deepdrill.screen.Statistique;
import fr.talvotor.xmlCore.CategoryBlock;
import fr.talvotor.xmlCore.CategoryFile;
import fr.talvotor.xmlCore.CraftFile;
import fr.talvotor.xmlCore.ItemFile;
import fr.talvotor.xmlCore.ProfileEquipment;
import fr.talvotor.xmlCore.Profile;

/**
 * The menu screens (inventory, equip, craft an item and an equipment, improve, recycle, statistics, options,
 * credits, the desktop Achievements grant) clicked through from the real desktop start, then the rules they rest on.
 * Each test starts on the main menu with the bundled default save loaded (Profile.load, as Reset Save does).
 */
class GameMenusTest {
	/**
	 * The save file that saved() and waitSaved read; it is checked for text fragments, not parsed.
	 */
	static final Path SAVE = Path.of(System.getProperty("user.home"), "Documents/My Games/DeepDrill/profile.save");
	/**
	 * One game for the whole class, started once in start() and closed in stop(); each test
	 * inherits the screen the previous one left.
	 */
	static DesktopRun run;

	@BeforeAll
	static void start() throws Exception {
		// Deleted first so saved() cannot read a file left by an earlier run.
		Files.deleteIfExists(SAVE);
		run = new DesktopRun();
		// The first start gets the longest wait, as it covers loading and the Intro.
		waitScreen(MainMenu.class, 90);
	}

	@AfterAll
	static void stop() throws Exception {
		run.exit();
	}

	@BeforeEach
	void onTheMenuWithTheDefaultSave() throws Exception {
		// Any screen but the main menu or Intro is left through its Menu button; Intro goes on to
		// the main menu without a tap, which waitScreen covers.
		if (run.call(() -> !(screenNow() instanceof MainMenu || screenNow() instanceof Intro))) click("Menu");
		waitScreen(MainMenu.class, 20);
		run.run(() -> {
			try {
				// Loading the default save undoes every item, equipment and option change of the
				// previous test.
				p().load(Gdx.files.internal("../../scripts/saves/defaultsave.xml").readString(), false);
			} catch (Exception e) {
				// load throws a checked exception, which this lambda must wrap.
				throw new RuntimeException(e);
			}
		});
	}

	@Test
	void theInventoryShowsItemsAsBarsAndIconsTheirRecipesAndEachCategorysEquippedItem() throws Exception {
		// Only 4 Copper Ore (id 1) and 1 Copper Plate (id 2) remain, so both item lists below hold
		// exactly these two, plate first.
		items(1, 4, 2, 1);
		open("Inventory", InventoryMenu.class);
		List<CategoryBar> bars = on(CategoryBar.class);
		assertEquals(6, bars.size());
		for (CategoryBar bar : bars)
			assertEquals((int) run.call(() -> p().getEquiped().get(((CategoryFile) field(bar, "category")).getId()).getId()), ((ProfileEquipment) field(bar, "profileequipment")).getId());
		open("Bar", ItemMenuBar.class);
		List<ItemBar> itemBars = on(ItemBar.class);
		assertEquals(List.of("Copper Plate", "Copper Ore"), names(itemBars));
		tapOn(itemBars.get(0));
		waitScreen(ItemProfile.class, 10);
		// Copper Plate: made by one recipe, used by one of this biome and one of the 3rd biome (locked).
		assertTrue(texts().containsAll(List.of("Craftable with :", "Needed to craft :", "Unlock by Discovering the 3rd biome")), texts().toString());
		// The recipe making the plate (item 2), then the recipe needing it, which makes item 19.
		assertEquals(List.of(2, 19), crafted());
		open("Back", ItemMenuBar.class);
		open("Back", InventoryMenu.class);
		open("Icon", ItemMenuIcon.class);
		List<ItemIcon> icons = on(ItemIcon.class);
		assertEquals(List.of("Copper Plate", "Copper Ore"), names(icons));
		// Index 1 is the Copper Ore, which no recipe makes.
		tapOn(icons.get(1));
		waitScreen(ItemProfile.class, 10);
		assertTrue(texts().contains("Needed to craft :"));
		assertFalse(texts().contains("Craftable with :"));
		assertEquals(List.of(2), crafted());
	}

	@Test
	void anEquipmentIsEquippedFromItsCategoryAndFromItsProfile() throws Exception {
		// Equipment 6 is a Copper Bit; the profile id that createEquipment returns finds its actor
		// below.
		int bit = run.call(() -> p().createEquipment(6));
		open("Inventory", InventoryMenu.class);
		tapOn(on(CategoryBar.class).get(0));
		waitScreen(EquipmentMenuCategory.class, 10);
		tapOn(field(actorOf(bit), "equip"));
		run.waitFor("the Copper Bit equipped", 10, () -> p().getEquiped().get(0).getId() == bit);
		// Equipping also reaches the file, under category 0.
		waitSaved("<equiped categoryid=\"0\" id=\"" + bit + "\"/>");
		assertEquals("Equipped", DesktopRun.text((Actor) field(actorOf(bit), "equip")));
		// Equipment 0 is the starter, opened through its name to equip it back from its profile.
		tapOn(field(actorOf(0), "name"));
		waitScreen(EquipmentProfile.class, 10);
		click("Equip");
		run.waitFor("the Basic Bit equipped", 10, () -> p().getEquiped().get(0).getId() == 0);
		run.find("Equipped");
		waitSaved("<equiped categoryid=\"0\" id=\"0\"/>");
	}

	@Test
	void anItemIsCraftedByOneTenAHundredAndAll() throws Exception {
		// With 250 ore and 2 ore per plate: one gives 248 ore and 1 plate, ten 228 and 11, hundred
		// 28 and 111; All then shows 28 / 2 = 14.
		items(1, 250);
		open("Craft", CraftMenu.class);
		open("Items", CraftItemMenu.class);
		CraftItem plate = craftOf(2);
		String[] buttons = {"one", "ten", "hundred"};
		long[][] after = {{248, 1}, {228, 11}, {28, 111}};
		for (int i = 0; i < 3; i++) {
			tapOn(field(plate, buttons[i]));
			// The amount is waited for, as the craft is not done when the tap returns.
			waitAmount(2, after[i][1]);
			assertEquals(after[i][0], amount(1));
		}
		assertEquals("All (14)", DesktopRun.text((Actor) field(plate, "all")));
		tapOn(field(plate, "all"));
		// 111 + 14 = 125 plates and no ore left.
		waitAmount(2, 125);
		assertEquals(Map.of(2, 125L), items());
		assertEquals(125, (int) run.call(() -> p().getItemcrafted()));
		// With no ore every craft button is disabled, All included.
		for (String b : List.of("one", "ten", "hundred", "all")) assertTrue(((TextButton) field(plate, b)).isDisabled(), b);
		waitSaved("itemcrafted=\"125\"");
		// An item at zero is dropped from the save, not written with amount 0.
		assertTrue(saved().contains("<item id=\"2\" amount=\"125\"/>") && !saved().contains("<item id=\"1\""), saved());
	}

	@Test
	void anEquipmentIsCraftedWithTwoTaps() throws Exception {
		// 2 ore and 1 plate are exactly a Copper Bit's cost, as the empty item map after the craft
		// shows.
		items(1, 2, 2, 1);
		open("Craft", CraftMenu.class);
		open("Equipments", CraftEquipmentChoiceMenu.class);
		List<CategoryChooser> choosers = on(CategoryChooser.class);
		// Biome 1 has a Drill Head and a Hull to craft.
		assertEquals(List.of(false, false, true, true, true, true), choosers.stream().map(CategoryChooser::isDisabled).collect(Collectors.toList()));
		tapOn(choosers.get(0));
		waitScreen(CraftEquipmentMenu.class, 10);
		click("Craft");
		// The first tap only turns the button into the confirmation; the second crafts.
		click("Re-Tap to confirm");
		waitScreen(EquipmentProfile.class, 10);
		run.find("Congratulation, you have crafted :");
		// The crafted equipment gets profile id 6, after the default save's equipments.
		ProfileEquipment made = run.call(() -> p().getEquipments().get(6));
		assertEquals("Copper Bit", made.getEquipment().getName());
		assertTrue(made.getEquipment().isCanCraft());
		assertEquals(0, made.getEnchanted());
		assertEquals(Map.of(), items());
		waitSaved("<equipment id=\"6\" equipmentid=\"6\" enchanted=\"0\"");
		assertTrue(saved().contains("equipmentcrafted=\"1\""));
	}

	@Test
	void disposingAnActorKeepsTheSkinsSharedAtlasAndNeedsNoDrawBefore() throws Exception {
		items(1, 2, 2, 1);
		open("Craft", CraftMenu.class);
		open("Equipments", CraftEquipmentChoiceMenu.class);
		tapOn(on(CategoryChooser.class).get(0));
		waitScreen(CraftEquipmentMenu.class, 10);
		run.run(() -> {
			// Every Skin that Load.getSkin builds draws from Load's one atlas.
			Texture atlas = ((TextureAtlas) field(load(), "textureAtlas")).getTextures().first();
			CraftEquipment shown = DesktopRun.actors(CraftEquipment.class).get(0);
			// Removed from the stage before dispose, so the stage holds no disposed actor.
			shown.remove();
			shown.dispose();
			// A texture's handle is 0 once deleted, so a non-zero handle means the actor's dispose
			// left the shared atlas alive.
			assertTrue(atlas.getTextureObjectHandle() != 0);
			ProfileEquipment starter = p().getEquipments().get(0);
			CategoryFile head = load().getCategories().getCategory(0);
			// Each of these actors is built and disposed without ever being drawn.
			new CraftEquipment(load(), load().getEquipments().getEquipment(6), null).dispose();
			new Enchantement(load(), starter, null).dispose();
			new ProfileEquipmentActor(load(), starter, false, null).dispose();
			new CategoryBar(load(), head, null).dispose();
			new CategoryChooser(load(), head, new ArrayList<>(), 0, null).dispose();
			new ItemIcon(load(), load().getItems().getItem(1), null).dispose();
			new DescriptionBox(load(), "Text").dispose();
			new EmptyCase(load()).dispose();
		});
	}

	@Test
	void anEquipmentIsImprovedTwiceAndTheSecondCostsMore() throws Exception {
		// Equipment 8 is an Iron Tank, improved with Iron Plates (id 4) and Steel Ingots (id 6).
		int tank = run.call(() -> p().createEquipment(8));
		items(4, 100, 6, 100);
		toProfile(2, tank);
		// Level 1 costs 1 plate and 1 ingot (99, 99); level 2 costs 2 and 1 (97, 98).
		long[][] left = {{99, 99}, {97, 98}};
		for (int level = 1; level <= 2; level++) {
			click("Improve");
			click("Re-Tap to confirm");
			// A final copy of the level, for the lambda.
			int l = level;
			run.waitFor("level " + level, 10, () -> p().getEquipments().get(tank).getEnchanted() == l);
			run.find("Congratulation, you have improved :");
			assertEquals(left[level - 1][0], amount(4));
			assertEquals(left[level - 1][1], amount(6));
		}
		// After two levels the panel offers the third.
		assertEquals("Improvement +3 :", field(field(on(Enchantement.class).get(0), "improvement"), "string"));
		waitSaved("<equipment id=\"" + tank + "\" equipmentid=\"8\" enchanted=\"2\"");
		assertTrue(saved().contains("equipmentenchanted=\"2\""));
	}

	@Test
	void anEquipmentIsRecycledForEnergy() throws Exception {
		// Item 0 is Energy; 10 are given so the payment shows as 11.
		int tank = run.call(() -> p().createEquipment(8));
		items(0, 10);
		toProfile(2, tank);
		tapOn(run.waitForText("Recycle for 1 Energy", 10));
		click("Re-Tap to confirm");
		// Recycling leaves the profile screen for the category list.
		waitScreen(EquipmentMenuCategory.class, 10);
		assertEquals(Map.of(0, 11L), items());
		// The recycled tank is gone from the profile.
		assertFalse(run.call(() -> p().getEquipments().containsKey(tank)));
		waitSaved("<item id=\"0\" amount=\"11\"/>");
		assertFalse(saved().contains("equipmentid=\"8\""));
	}

	@Test
	void statisticsShowTheDrillsValuesAndRecordsAndExplainEachStatistic() throws Exception {
		open("Statistics", Statistique.class);
		List<TextBar> bars = on(TextBar.class);
		// With the default save: 24 bars, the first is fuel, and bar 17 shows biome 1 as the
		// deepest reached.
		assertEquals(24, bars.size());
		assertEquals(run.call(() -> p().getDEFAULTfuel()), (float) field(bars.get(0), "amount"), 0.01f);
		assertEquals("Deepest Biome Reached", field(bars.get(17), "name"));
		assertEquals(1f, (float) field(bars.get(17), "amount"));
		// Only the first 13 bars are opened for their explanation.
		for (int i = 0; i < 13; i++) {
			String name = (String) field(bars.get(i), "name");
			tapOn(bars.get(i));
			waitScreen(StatisticExpl.class, 10);
			assertEquals(name, field(on(TextBar.class).get(0), "name"));
			String shown = String.join(":", (String[]) field(on(DescriptionBox.class).get(0), "string"));
			// The description as written in the category files, found by the statistic's name.
			String written = run.call(() -> load().getCategories().getCategories().values().stream()
					.flatMap(c -> Arrays.stream(c.getStatistics().toArray(CategoryBlock.class)))
					.filter(b -> b.getName().equals(name)).findFirst().get().getDescription());
			// Each {$n} of the written description shows a number.
			String pattern = Arrays.stream(written.split("\\{\\$\\d\\}", -1)).map(Pattern::quote).collect(Collectors.joining("-?[0-9.]+"));
			assertTrue(shown.matches(pattern), name + ": " + shown);
			open("Back", Statistique.class);
		}
	}

	@Test
	void optionsSetFpsMusicAndSoundSaveAndResetTheSaveAfter51Taps() throws Exception {
		open("Options", Option.class);
		// Each tap moves a setting to its next value: FPS 60 to Unlimited to 10, Music 50% to 60%,
		// Sound 60% to 70%.
		click("FPS :  60 Frames per Second");
		click("FPS :  Unlimited");
		click("Music :  50%");
		click("Sound :  60%");
		run.find("FPS :  10 Frames per Second");
		assertEquals(List.of(10f, 0.6f, 0.7f), run.call(() -> List.of(p().getFps(), p().getMusic(), p().getSound())));
		Music menu = run.call(() -> load().getMusic(DeepDrill.getConfig().getMusicmenu()));
		// The playing menu music follows the new music volume.
		run.waitFor("the music at 60%", 10, () -> menu.getVolume() == 0.6f);
		// 99 ore, to show Force Save writes the current items.
		items(1, 99);
		click("Force Save");
		run.find("Saved");
		waitSaved("sound=\"0.7\" music=\"0.6\" fps=\"10.0\"");
		assertTrue(saved().contains("<item id=\"1\" amount=\"99\"/>"));
		Actor reset = run.find("Reset Save");
		// 50 taps only count down; the label asks for one more and the items are untouched.
		for (int i = 0; i < 50; i++) tapOn(reset);
		run.find("Tap 1 times to confirm Reset");
		assertEquals(Map.of(1, 99L), items());
		tapOn(reset);
		// The 51st tap resets and goes back to the Intro.
		run.waitFor("the Intro", 10, () -> screenNow() instanceof Intro);
		assertEquals(Map.of(1, 4L), items());
		waitScreen(MainMenu.class, 20);
		waitSaved("<item id=\"1\" amount=\"4\"/>");
		// The reset also brings the options back to 0.6, 0.5 and 60.
		assertTrue(saved().contains("sound=\"0.6\" music=\"0.5\" fps=\"60.0\""), saved());
		open("Options", Option.class);
		assertTrue(texts().containsAll(List.of("FPS :  60 Frames per Second", "Music :  50%", "Sound :  60%", "Reset Save")), texts().toString());
	}

	@Test
	void creditsScrollWithTheirMusic() throws Exception {
		Music credit = run.call(() -> load().getMusic("sounds/musics/credit.mp3"));
		Music menu = run.call(() -> load().getMusic(DeepDrill.getConfig().getMusicmenu()));
		open("Credits", Credits.class);
		// Opening the credits swaps the menu music for the credits music.
		run.waitFor("the credits music", 10, () -> credit.isPlaying() && !menu.isPlaying());
		float first = run.call(() -> load().getStage().getBodyScrollPane().getScrollPercentY());
		Thread.sleep(1500);
		// The scroll moves on by itself over 1.5 seconds of real time.
		assertTrue(run.call(() -> load().getStage().getBodyScrollPane().getScrollPercentY()) > first);
		open("Menu", MainMenu.class);
		run.waitFor("the menu music", 10, () -> menu.isPlaying() && !credit.isPlaying());
	}

	@Test
	void achievementsOnDesktopGrantEveryItemAndTheSixthTier() throws Exception {
		click("Achievements");
		run.waitFor("tier 6", 10, () -> p().getTier() == 6);
		Map<Integer, Long> items = items();
		// Every item 0 to 32 gets 100000000000, added to the 4 ore of the default save.
		for (int id = 0; id <= 32; id++) assertEquals(100000000000L + (id == 1 ? 4 : 0), items.get(id), "item " + id);
		open("Craft", CraftMenu.class);
		// At tier 6 the craft menu shows three Items buttons and no locked text.
		assertEquals(3, on(TextButton.class).stream().filter(b -> DesktopRun.text(b).equals("Items")).count());
		assertFalse(texts().contains("Reach the biome to unlock it"));
		open("Menu", MainMenu.class);
		waitSaved("tier=\"6\"");
		// The prefix matches both 100000000000 and 100000000004.
		for (int id = 0; id <= 32; id++) assertTrue(saved().contains("<item id=\"" + id + "\" amount=\"1000000000"), "item " + id);
	}

	@Test
	void craftingIsBoundByTheScarcestComponentAndRefusesWhatIsShort() throws Exception {
		// At tier 1 the second Items button, index 1 below, is the one tapped.
		run.run(() -> p().setTier(1));
		// 5 Iron Plates (id 4) and 7 Coal (id 5): steel is bound by coal, min(5 / 1, 7 / 2) = 3,
		// and gear by plates, 5 / 2 = 2.
		items(4, 5, 5, 7);
		open("Craft", CraftMenu.class);
		tapOn(run.call(() -> DesktopRun.actors(TextButton.class).stream().filter(b -> DesktopRun.text(b).equals("Items")).collect(Collectors.toList())).get(1));
		waitScreen(CraftItemMenu.class, 10);
		CraftItem steel = craftOf(6), gear = craftOf(20);
		// Steel Ingot: 1 Iron Plate and 2 Coal; Gear: 2 Iron Plates.
		assertEquals(List.of("All (3)", "All (2)"), List.of(allText(steel), allText(gear)));
		tapOn(field(steel, "ten"));
		// Ten is refused: nothing moves.
		assertEquals(Map.of(4, 5L, 5, 7L), items());
		tapOn(field(steel, "all"));
		waitAmount(6, 3);
		// 3 steel take 3 plates and 6 coal, leaving 2 and 1; gear now allows 2 / 2 = 1.
		assertEquals(Map.of(4, 2L, 5, 1L, 6, 3L), items());
		assertEquals(List.of("All (0)", "All (1)"), List.of(allText(steel), allText(gear)));
		tapOn(field(steel, "one"));
		// One more steel needs 2 coal but 1 is left, so it is refused too.
		assertEquals(Map.of(4, 2L, 5, 1L, 6, 3L), items());
		// Iron Tank: 3 Iron Plates and 1 Steel Ingot.
		items(4, 2, 6, 3);
		open("Back", CraftMenu.class);
		tapOn(run.call(() -> DesktopRun.actors(TextButton.class).stream().filter(b -> DesktopRun.text(b).equals("Equipments")).collect(Collectors.toList())).get(1));
		waitScreen(CraftEquipmentChoiceMenu.class, 10);
		tapOn(on(CategoryChooser.class).get(2));
		waitScreen(CraftEquipmentMenu.class, 10);
		TextButton craft = (TextButton) run.find("Craft");
		tapOn(craft);
		// Both taps are refused: the button stays disabled and never turns into the confirmation.
		tapOn(craft);
		assertTrue(craft.isDisabled());
		assertEquals("Craft", DesktopRun.text(craft));
		// Still only the 6 equipments of the default save.
		assertEquals(6, (int) run.call(() -> p().getEquipments().size()));
		items(4, 3, 6, 3);
		// The button enables once the third plate is there, without another tap.
		run.waitFor("the Craft button enabled", 5, () -> !craft.isDisabled());
		tapOn(craft);
		click("Re-Tap to confirm");
		waitScreen(EquipmentProfile.class, 10);
		// 3 plates and 1 of 3 ingots spent.
		assertEquals(Map.of(6, 2L), items());
		assertEquals("Iron Tank", run.call(() -> p().getEquipments().get(6).getEquipment().getName()));
	}

	@Test
	void improvingCostsMoreAtEachLevelAndStopsAtTwelve() throws Exception {
		// Iron Tank: 3 Iron Plates (id 4) and 1 Steel Ingot (id 6); the cost is (int) (base * rate of the level) + 1.
		int[] plates = {1, 2, 4, 5, 7, 10, 13, 16, 19, 25, 31, 61}, ingots = {1, 1, 2, 2, 3, 4, 5, 6, 7, 9, 11, 21};
		run.run(() -> {
			ProfileEquipment tank = p().getEquipments().get(p().createEquipment(8));
			for (int level = 0; level <= 12; level++) {
				assertEquals(level, tank.getEnchanted());
				Enchantement panel = new Enchantement(load(), tank, null);
				panel.setSize(850, 330);
				TextButton improve = (TextButton) field(panel, "enchant");
				if (level == 12) {
					// At level 12 even 1000 of each cannot improve.
					setItems(4, 1000, 6, 1000);
					panel.canEnchant();
					assertTrue(improve.isDisabled());
					break;
				}
				// At each level: exactly the cost enables the button, one plate or one ingot short
				// disables it.
				long[][] cases = {{plates[level], ingots[level], 0}, {plates[level] - 1, ingots[level], 1}, {plates[level], ingots[level] - 1, 1}};
				for (long[] c : cases) {
					setItems(4, c[0], 6, c[1]);
					panel.canEnchant();
					assertEquals(c[2] == 1, improve.isDisabled(), "level " + level + " with " + c[0] + " plates and " + c[1] + " ingots");
				}
				// One level up, checked at the top of the next turn.
				tank.enchant();
			}
		});
	}

	@Test
	void recyclingPaysAThirdOfTheComponentsTimesTheLevelRateAndGivesBackTheStarter() throws Exception {
		// Iron Tank: 3 + 1 components; rates 1, 4.5, 13.5 and 62.5 at levels 0, 4, 7 and 12.
		Map<Integer, Integer> paid = Map.of(0, 1, 4, 6, 7, 18, 12, 83);
		run.run(() -> {
			ProfileEquipment tank = p().getEquipments().get(p().createEquipment(8));
			EquipmentProfile screen = null;
			// The level and the enchant advance together; a screen is built only at the listed
			// levels, so the last one is the level-12 tank.
			for (int level = 0; level <= 12; level++, tank.enchant()) {
				if (!paid.containsKey(level)) continue;
				screen = new EquipmentProfile(load(), tank, -1, load().getMainMenu());
				screen.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
				assertEquals("Recycle for " + paid.get(level) + " Energy", DesktopRun.text((Actor) field(screen, "sell")));
			}
			EquipmentProfile starter = new EquipmentProfile(load(), p().getEquipments().get(2), -1, load().getMainMenu());
			starter.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
			// The starter equipment 2 has no recycle button.
			assertNull(field(starter, "sell"));
			p().equipthisitem(tank);
			screen.sell();
			assertEquals(83, p().getamountitem(0));
			// Recycling the equipped tank pays 83 Energy from none and equips starter 2 again in
			// category 2.
			assertEquals(2, p().getEquiped().get(2).getId());
		});
		waitSaved("<item id=\"0\" amount=\"83\"/>");
		assertTrue(saved().contains("<equiped categoryid=\"2\" id=\"2\"/>"));
	}

	@Test
	void everyRolledBonusOfAnEquippedItemReachesTheDrill() throws Exception {
		// A Copper Hull (durability 130, armor 20) rolled +10% durability and +50% armor, on the Basic Frame (size 2).
		String save = Files.readString(Path.of("../../scripts/saves/defaultsave.xml")).replace("<equiped categoryid=\"1\" id=\"1\"/>",
				"<equipment id=\"6\" equipmentid=\"7\" enchanted=\"0\" rarity=\"2\"><statistic id=\"0\" amount=\"10\"/><statistic id=\"1\" amount=\"50\"/></equipment>"
				+ "<equiped categoryid=\"1\" id=\"6\"/>");
		float[] drill = run.call(() -> {
			p().load(save, false);
			return new float[] {p().getDEFAULTdurability(), p().getDEFAULTarmor()};
		});
		// 130 × 1.1 = 143, doubled by the frame's size 2 to 286; armor 20 × 1.5 = 30.
		assertEquals(286f, drill[0], 0.01f);
		assertEquals(30f, drill[1], 0.01f);
	}

	// ---- helpers; the static ones without run run on the render thread

	static Profile p() {
		return load().getProfile();
	}

	static void waitScreen(Class<? extends Screen> type, int seconds) throws Exception {
		// A screen counts only once an input processor is set, which tapOn needs.
		run.waitFor(type.getSimpleName(), seconds, () -> type.isInstance(screenNow()) && Gdx.input.getInputProcessor() != null);
	}

	/** Clicks the button or label showing exactly this text. */
	static void click(String text) throws Exception {
		tapOn(run.find(text));
	}

	static void open(String text, Class<? extends Screen> type) throws Exception {
		click(text);
		waitScreen(type, 10);
	}

	static void tapOn(Object actor) throws Exception {
		run.waitFor("an input processor", 10, () -> Gdx.input.getInputProcessor() != null);
		// Scrolled into view first, so the click lands on the actor.
		run.scrollTo((Actor) actor);
		run.click((Actor) actor);
	}

	static <T extends Actor> List<T> on(Class<T> type) throws Exception {
		return run.call(() -> DesktopRun.actors(type));
	}

	/** The texts of the buttons, labels and LabelTexts on the stage. */
	static List<String> texts() throws Exception {
		return run.call(() -> DesktopRun.actors(Actor.class).stream()
				.map(a -> a instanceof LabelText ? (String) field(a, "string") : DesktopRun.text(a))
				.filter(t -> t != null).collect(Collectors.toList()));
	}

	static List<String> names(List<? extends Actor> actors) {
		// The name of each actor's private item, in list order.
		return actors.stream().map(a -> ((ItemFile) field(a, "item")).getItemName()).collect(Collectors.toList());
	}

	/** The item each CraftItem on the stage makes, in stage order. */
	static List<Integer> crafted() throws Exception {
		return on(CraftItem.class).stream().map(c -> ((CraftFile) field(c, "craft")).getItemCrafted().getId()).collect(Collectors.toList());
	}

	static CraftItem craftOf(int itemId) throws Exception {
		// get() fails the test when no recipe on the stage makes this item.
		return on(CraftItem.class).stream().filter(c -> ((CraftFile) field(c, "craft")).getItemCrafted().getId() == itemId).findFirst().get();
	}

	static String allText(CraftItem craft) {
		return DesktopRun.text((Actor) field(craft, "all"));
	}

	static ProfileEquipmentActor actorOf(int equipmentId) throws Exception {
		return on(ProfileEquipmentActor.class).stream().filter(a -> ((ProfileEquipment) field(a, "equipment")).getId() == equipmentId).findFirst().get();
	}

	/** Inventory → the category's bar → the equipment's bar among the others → its EquipmentProfile. */
	static void toProfile(int category, int equipmentId) throws Exception {
		open("Inventory", InventoryMenu.class);
		tapOn(on(CategoryBar.class).get(category));
		waitScreen(EquipmentMenuCategory.class, 10);
		tapOn(field(actorOf(equipmentId), "name"));
		waitScreen(EquipmentProfile.class, 10);
	}

	/** The profile's items become exactly these (id, amount) pairs. */
	static void setItems(long... pairs) {
		p().getItems().clear();
		// Pairs are (id, amount), so the arguments come in an even count.
		for (int i = 0; i < pairs.length; i += 2) p().addItem((int) pairs[i], pairs[i + 1]);
	}

	static void items(long... pairs) throws Exception {
		run.run(() -> setItems(pairs));
	}

	static Map<Integer, Long> items() throws Exception {
		// A copy, so later changes to the profile do not alter what a test compares.
		return run.call(() -> new HashMap<>(p().getItems()));
	}

	static long amount(int id) throws Exception {
		return run.call(() -> p().getamountitem(id));
	}

	static void waitAmount(int id, long amount) throws Exception {
		run.waitFor("item " + id + " at " + amount, 10, () -> p().getamountitem(id) == amount);
	}

	static String saved() throws Exception {
		// An empty string while the file does not exist, so no fragment matches yet.
		return Files.exists(SAVE) ? Files.readString(SAVE) : "";
	}

	static void waitSaved(String part) throws Exception {
		// Polled every 100 ms for 10 seconds; a timeout shows the whole file.
		long end = System.currentTimeMillis() + 10000;
		while (!saved().contains(part)) {
			if (System.currentTimeMillis() > end) throw new AssertionError("the save never held " + part + ":\n" + saved());
			Thread.sleep(100);
		}
	}
}
