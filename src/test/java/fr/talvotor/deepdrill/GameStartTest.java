/*
 * Starts the desktop game once, after writing a stale item list and a hand-edited profile into the
 * user's home. While it starts, it records each new screen class name, polling every 20 ms until
 * MainMenu appears or 90 seconds pass. The tests then check the order of screens, the rewritten
 * list, the menu texts and the profile read back from its file. They also call the XML loaders
 * directly, with files written under desktop/run, to see which inputs they refuse or replace with
 * defaults.
 */
package fr.talvotor.deepdrill;

import static fr.talvotor.DesktopRun.load;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.XmlReader;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import fr.talvotor.DesktopRun;
import fr.talvotor.deepdrill.screen.Load;
import fr.talvotor.deepdrill.screen.MainMenu;
import fr.talvotor.xmlCore.Config;
import fr.talvotor.xmlCore.MapFile;
import fr.talvotor.xmlCore.MapHandler;
import fr.talvotor.xmlCore.Profile;
import fr.talvotor.xmlCore.TierHandler;

class GameStartTest {
	/**
	 * The tests' working folder lies two levels below the assets folder.
	 */
	static final Path ASSETS = Path.of("../..");
	static DesktopRun run;
	/**
	 * Names of the screens seen, with back-to-back repeats collapsed.
	 */
	static List<String> screens = new ArrayList<>();

	@BeforeAll
	static void start() throws Exception {
		// A stale list: the desktop start must rewrite it from the folders.
		Files.writeString(ASSETS.resolve("scripts/configs/items.xml"), "<files/>");
		// A profile of an earlier start, in the file the desktop game keeps it in.
		Path save = Path.of(System.getProperty("user.home"), "Documents/My Games/DeepDrill/profile.save");
		Files.createDirectories(save.getParent());
		// Both replace calls rely on the default save's exact text; if it is not found the file
		// stays unchanged and the read-back test fails.
		Files.writeString(save, Files.readString(ASSETS.resolve("scripts/saves/defaultsave.xml"))
				.replace("saveID=\"0\" tier=\"0\"", "saveID=\"5\" tier=\"1\" death=\"3\" recorddepth=\"42\"")
				.replace("<item id=\"1\" amount=\"4\"/>", "<item id=\"1\" amount=\"77\"/><item id=\"2\" amount=\"9\"/>"));
		run = new DesktopRun();
		long end = System.currentTimeMillis() + 90000;
		while (!screens.contains("MainMenu") && System.currentTimeMillis() < end) {
			// A null screen gives an empty name, which is never recorded.
			String name = run.screen() == null ? "" : run.screen().getClass().getSimpleName();
			// A name is added only when it differs from the last one recorded.
			if (!name.isEmpty() && (screens.isEmpty() || !screens.get(screens.size() - 1).equals(name))) screens.add(name);
			Thread.sleep(20);
		}
	}

	@AfterAll
	static void stop() throws Exception {
		run.exit();
	}

	@Test
	void theStartRewritesTheListsLoadsPlaysIntroAndShowsTheMainMenu() throws Exception {
		// DeepDrillXMLCreator hands on to Load in its first frame, often before the first look.
		assertEquals(List.of("Load", "Intro", "MainMenu"), screens.subList(screens.indexOf("Load"), screens.size()));
		assertTrue(Files.readString(ASSETS.resolve("scripts/configs/items.xml")).contains("<file>scripts/items/items.xml</file>"));
		// Runs on the render thread and keeps the actors that have text.
		List<String> texts = run.call(() -> DesktopRun.actors(Actor.class).stream().map(DesktopRun::text).filter(t -> t != null).collect(Collectors.toList()));
		assertTrue(texts.contains("Version: " + DeepDrill.getConfig().getVersion()), texts.toString());
		assertTrue(texts.containsAll(List.of("Let's Drill", "Inventory", "Craft", "Statistics", "Achievements", "Options", "Credits", "Exit")), texts.toString());
		assertTrue(run.screen() instanceof MainMenu);
		assertNotNull(run.call(() -> load().getProfile().getHeadDrill()));
		assertNotNull(run.call(() -> load().getProfile().getCorpseDrill()));
	}

	@Test
	void theProfileOfAnEarlierStartIsReadBackFromItsFile() throws Exception {
		assertEquals(Map.of(1, 77L, 2, 9L), run.call(() -> new HashMap<>(load().getProfile().getItems())));
		assertEquals(List.of(3, 1, 42), run.call(() -> List.of(load().getProfile().getDeath(), load().getProfile().getTier(), load().getProfile().getRecorddepth())));
	}

	@Test
	void tierIdsWithAGapAreRefused() throws Exception {
		XmlReader.Element tiers = new XmlReader().parse(ASSETS.resolve("scripts/tiers/tiers.xml").toFile().toURI().toURL().openStream());
		// The second tier's id becomes 2, so the ids are no longer consecutive.
		tiers.getChild(1).setAttribute("id", "2");
		Files.writeString(ASSETS.resolve("desktop/run/gap-tiers.xml"), "<tiers>" + tiers.getChild(0) + tiers.getChild(1) + "</tiers>");
		Files.writeString(ASSETS.resolve("desktop/run/gap-list.xml"), "<files><file>desktop/run/gap-tiers.xml</file></files>");
		// assertThrows runs inside run.call, so the loader runs on the render thread and the
		// exception comes back to be checked.
		Exception e = run.call(() -> assertThrows(Exception.class, () -> new TierHandler("desktop/run/gap-list.xml", load())));
		assertEquals("These ids aren't consecutive", e.getMessage());
	}

	@Test
	void aConfigSavedToItsExternalCopyIsReadBackFirst() throws Exception {
		Path external = Path.of(System.getProperty("user.home"), "DeepDrill/config/config.xml");
		try {
			List<List<Object>> both = run.call(() -> {
				DeepDrill.getConfig().save();
				// A second Config read after save(), which must give the same five values as the
				// live one.
				Config read = new Config(null);
				return List.of(DeepDrill.getConfig(), read).stream().map(c -> List.<Object>of(c.getVersion(), c.getMusicmenu(), c.getSoundopening(),
						c.getEntitypoint(), List.of(c.getMappackpath()))).collect(Collectors.toList());
			});
			assertTrue(Files.exists(external));
			assertEquals(both.get(0), both.get(1));
		} finally {
			// Deleted even when the check fails, so later starts do not pick up this copy.
			Files.deleteIfExists(external);
		}
	}

	@Test
	void aTierWithNoMapFileStillGivesRandomMapsOfItsDefaultBlock() throws Exception {
		// The list holds one tier-0 map file, so tier 1 has no map file of its own.
		Files.writeString(ASSETS.resolve("desktop/run/tier0-maps.xml"), "<files><file mappack=\"base\">scripts/maps/base/tier0/map t0_1.map</file></files>");
		MapFile map = run.call(() -> new MapHandler(load(), "desktop/run/tier0-maps.xml").getRandomMapFile(1));
		int defaultBlock = run.call(() -> load().getTiers().getTier(1).getDefaultBlockId());
		assertEquals(1, map.getTier());
		// Every cell of the generated map must be tier 1's default block.
		assertTrue(Arrays.stream(map.getMapBlock()).flatMapToInt(Arrays::stream).allMatch(id -> id == defaultBlock));
	}

	@Test
	void aSaveWhoseEquippedItemIsMissingIsRefused() throws Exception {
		// The equipped item of category 5 becomes id 9 instead of 5.
		String save = Files.readString(ASSETS.resolve("scripts/saves/defaultsave.xml")).replace("<equiped categoryid=\"5\" id=\"5\"/>", "<equiped categoryid=\"5\" id=\"9\"/>");
		Exception e = run.call(() -> assertThrows(Exception.class, () -> new Profile(load(), save.getBytes(), false)));
		assertEquals("Missing one equiped category", e.getMessage());
	}
}
