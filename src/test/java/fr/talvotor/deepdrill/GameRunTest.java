/*
 * Drives the real desktop game through six ordered tests that share one DesktopRun. The setup
 * gives the game a home folder of its own that holds a profile file cut off mid-element. Helpers
 * turn HUD-camera points into window drags and taps, poll conditions with run.waitFor, and read
 * the profile, drill and blocks through run.call. The first four tests each end back on the main
 * menu, so the next one can click "Let's Drill" again. The fifth ends the application, and the
 * sixth only compares the items captured at start with the default save.
 */
package fr.talvotor.deepdrill;

import static fr.talvotor.DesktopRun.load;
import static fr.talvotor.DesktopRun.screenNow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.XmlReader;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Stream;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import fr.talvotor.DesktopRun;
import fr.talvotor.deepdrill.actor.baseactor.ItemBar;
import fr.talvotor.deepdrill.game.HudInputHandler;
import fr.talvotor.deepdrill.screen.DeathReport;
import fr.talvotor.deepdrill.screen.Game;
import fr.talvotor.deepdrill.screen.Interstitial;
import fr.talvotor.deepdrill.screen.MainMenu;
import fr.talvotor.entity.Block;
import fr.talvotor.entity.Drill;
import fr.talvotor.entity.core.Entity;
import fr.talvotor.entity.core.EntityList;
import fr.talvotor.entity.core.MapContainer;
import fr.talvotor.xmlCore.ItemFile;
import fr.talvotor.xmlCore.Profile;

/** Runs, their end through the mission report, the profile file and Exit, from the real desktop start. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class GameRunTest {
	/**
	 * Started once in start() and used by every ordered test; stop() ends it only if Exit has not
	 * already done so.
	 */
	static DesktopRun run;
	/**
	 * The profile file inside the private home; waitSaved polls it to see what the game wrote.
	 */
	static Path save;
	/**
	 * The items the profile held right after start, before any run changed them; only the last
	 * test reads it.
	 */
	static Map<Integer, Long> atStart;

	@BeforeAll
	static void start() throws Exception {
		// A home of its own (read once by the backend), holding a broken profile.
		Path home = Path.of(System.getProperty("user.home")).resolveSibling("home-gamerun");
		// Walking in reverse order deletes files before the folders that hold them, so a home left
		// by an earlier start is removed completely.
		if (Files.exists(home)) try (Stream<Path> s = Files.walk(home)) { s.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete()); }
		save = home.resolve("Documents/My Games/DeepDrill/profile.save");
		Files.createDirectories(save.getParent());
		// The save element is never closed, so the file cannot be parsed as XML; the last test
		// expects the game to fall back to the default save.
		Files.writeString(save, "<save saveID=\"9\" tier=\"2\"><item id=\"1\" amount=\"77\"");
		// This must be set before toMenu creates the DesktopRun, because the backend reads the
		// home only once.
		System.setProperty("user.home", home.toString());
		run = toMenu();
		// The map is copied on the game's side, so later runs that change the profile do not
		// change this snapshot.
		atStart = run.call(() -> new HashMap<>(profile().getItems()));
	}

	@AfterAll
	static void stop() throws Exception {
		// A short wait first, because Exit in the fifth test normally ends the application
		// already.
		if (!run.ended(1)) run.exit();
	}

	static DesktopRun toMenu() throws Exception {
		DesktopRun r = new DesktopRun();
		// Requiring an input processor as well means the menu is ready for clicks, not just drawn.
		r.waitFor("the main menu", 90, () -> Gdx.input.getInputProcessor() != null && screenNow() instanceof MainMenu);
		return r;
	}

	static Profile profile() {
		return load().getProfile();
	}

	/** Let's Drill from the main menu; returns the run's Game once the drill is below the surface and the HUD takes the input. */
	static Game letsDrill(float timeScale) throws Exception {
		run.click(run.waitForText("Let's Drill", 10));
		// The screen is read straight after the click and cast to Game, so the click must switch
		// screens at once.
		Game game = run.call(() -> (Game) load().getDeepDrill().getScreen());
		run.run(() -> game.setSpeed(timeScale));
		run.waitFor("the HUD's input", 30, () -> Gdx.input.getInputProcessor() instanceof HudInputHandler);
		return game;
	}

	/** A stroke on the HUD, from and to points of the HUD camera. */
	static void hudDrag(Game game, float x0, float y0, float x1, float y1) throws Exception {
		// Each HUD point goes through the HUD camera to a window point; the drag passes start,
		// midpoint and end.
		run.drag(run.screenPoint(game.getHud().getCam(), x0, y0), run.screenPoint(game.getHud().getCam(), (x0 + x1) / 2, (y0 + y1) / 2),
				run.screenPoint(game.getHud().getCam(), x1, y1));
	}

	/** The speed-limit slider (left edge) set to its bottom (0) or top (1). */
	static void speedSlider(Game game, int top) throws Exception {
		// The HUD camera's height in HUD units; the slider lies along x = -37.5.
		float h = run.call(() -> game.getHud().getCamWH().y);
		// The stroke stays 25 units inside the edge: with h = 400 it goes from 0 to 175 for the
		// top, or to -175 for the bottom.
		hudDrag(game, -37.5f, 0, -37.5f, top == 1 ? h / 2 - 25 : -h / 2 + 25);
	}

	static void steer(Game game, float fromX, float toX) throws Exception {
		// A horizontal stroke 12.5 units above the HUD's bottom edge, where steering is read.
		float y = run.call(() -> -game.getHud().getCamWH().y / 2 + 12.5f);
		hudDrag(game, fromX, y, toX, y);
	}

	/** The pause square in the HUD's top right corner. */
	static void pause(Game game) throws Exception {
		// Both sizes are read in one call, so they come from the same frame.
		float[] wh = run.call(() -> new float[] {game.getHud().getCamWH().x, game.getHud().getCamWH().y});
		// Five units in from the top and right edges, inside the pause square.
		run.tap(run.screenPoint(game.getHud().getCam(), wh[0] / 2 - 5, wh[1] / 2 - 5));
		// The menu flag alone is not enough; text buttons must exist before the test can click
		// Resume or Menu.
		run.waitFor("the pause menu", 20, () -> game.getHud().isMenu() && !DesktopRun.actors(com.badlogic.gdx.scenes.scene2d.ui.TextButton.class).isEmpty());
	}

	static void report() throws Exception {
		// The report counts only once DeathReport is the screen and it takes input.
		run.waitFor("the mission report", 60, () -> screenNow() instanceof DeathReport && Gdx.input.getInputProcessor() != null);
	}

	static void goToMenu() throws Exception {
		run.click(run.waitForText("Go to Menu", 10));
		run.waitFor("the main menu", 20, () -> screenNow() instanceof MainMenu);
	}

	/** The item amounts of a save file. */
	static Map<Integer, Long> items(Path file) throws Exception {
		// Maps item id to amount; if an id repeats, the later element's amount wins.
		Map<Integer, Long> items = new HashMap<>();
		for (XmlReader.Element e : new XmlReader().parse(Files.readString(file)).getChildrenByName("item"))
			items.put(e.getInt("id"), Long.parseLong(e.get("amount")));
		return items;
	}

	/** Waits for the profile file to hold these items (the game saves on a thread of its own). */
	static void waitSaved(Map<Integer, Long> items) throws Exception {
		// A 20-second deadline for the background save.
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			try {
				// A file read mid-write may fail to parse; that exception is ignored and the read
				// is retried after 100 ms.
				if (items.equals(items(save))) return;
			} catch (Exception halfWritten) {
			}
			Thread.sleep(100);
		}
		// Past the deadline, this fails with the difference between the expected items and the
		// last file read.
		assertEquals(items, items(save));
	}

	static List<Entity> blocks(Game game) throws Exception {
		// entList is a private field read by reflection, so renaming it in the core breaks this
		// helper.
		Field f = game.getCore().getClass().getDeclaredField("entList");
		f.setAccessible(true);
		return ((EntityList) f.get(game.getCore())).getList(Block.class);
	}

	static Block block(Game game, int id, float belowY) throws Exception {
		for (Entity e : blocks(game)) {
			Block b = (Block) e;
			// This returns the first matching block in list order. With belowY = -200 only blocks
			// higher than y = -200 qualify, which are the top rows near the start.
			if (b.getBlockId() == id && !b.isDestroyed() && b.getPosition().y > belowY) return b;
		}
		throw new AssertionError("no block " + id);
	}

	/** On the render thread only: adds "tier name" of the maps around the drill. */
	static void mapsNow(Game game, Set<String> maps) {
		// Covers the three map containers the core keeps around the drill; it must run on the
		// render thread.
		for (MapContainer m : List.of(game.getCore().getHaut(), game.getCore().getCentre(), game.getCore().getBas()))
			maps.add(m.getMap().getTier() + " " + m.getMap().getName());
	}

	/**
	 * Merges loot keyed by ItemFile into amounts keyed by id; for example {1: 5} plus three of
	 * item 1 gives {1: 8}.
	 */
	static Map<Integer, Long> plus(Map<Integer, Long> items, Map<ItemFile, Integer> loot) {
		Map<Integer, Long> sum = new HashMap<>(items);
		loot.forEach((item, n) -> sum.merge(item.getId(), (long) n, Long::sum));
		return sum;
	}

	@Test
	@Order(1)
	void aRunGoesDownThroughEveryTierSteeredByTheSlidersAndPausedByTheSquare() throws Exception {
		Game game = letsDrill(1);
		Set<String> maps = new TreeSet<>();
		run.run(() -> mapsNow(game, maps));
		// The speed limit starts at half its default value and is compared within 0.01.
		float limit = run.call(() -> profile().getDEFAULTspeedlimit());
		assertEquals(limit / 2, run.call(() -> profile().getSpeedlimit()), 0.01f);
		speedSlider(game, 1);
		// Exact equality, so the slider at its top must set the limit to the default value
		// exactly.
		run.waitFor("the full speed limit", 15, () -> profile().getSpeedlimit() == limit);
		steer(game, 0, 45);
		run.waitFor("the drill to turn right", 15, () -> game.getCore().getDrill().getrotation() > 0);
		// After steering right, the wanted rotation must equal the profile's default angle, within
		// half a degree.
		assertEquals(run.call(() -> profile().getDEFAULTangle()), run.call(() -> game.getCore().getDrill().getDesiredRotation()), 0.5f);
		steer(game, 45, 0);
		run.waitFor("the drill to go straight down", 15, () -> Math.abs(game.getCore().getDrill().getrotation()) < 0.5f);

		pause(game);
		float y = run.call(() -> game.getCore().getDrill().getPosition().y);
		// Exact equality after 300 ms shows that no movement happened while paused.
		Thread.sleep(300);
		assertEquals(y, run.call(() -> game.getCore().getDrill().getPosition().y), "the world stands still while paused");
		run.click(run.waitForText("Resume", 10));
		run.waitFor("the run to go on", 20, () -> !game.getHud().isMenu() && Gdx.input.getInputProcessor() instanceof HudInputHandler);

		// Down to the middle of the third tier (30 + 40 + 25 m), five times faster than real time.
		run.run(() -> game.setSpeed(5));
		// Both start at 1e9 so the first read replaces them: [0] is fuel and [1] is durability.
		float[] lowest = {1e9f, 1e9f};
		// An array so the lambda passed to waitFor can count into it.
		int[] topUps = {0};
		run.waitFor("the third tier", 120, () -> {
			Profile p = profile();
			mapsNow(game, maps);
			lowest[0] = Math.min(lowest[0], p.getFuel());
			lowest[1] = Math.min(lowest[1], p.getDurability());
			// Below 30% of the default, fuel and durability are each topped up by their default
			// amounts, so the drill survives to the third tier.
			if (p.getFuel() < p.getDEFAULTfuel() * 0.3f || p.getDurability() < p.getDEFAULTdurability() * 0.3f) {
				p.addFuel(p.getDEFAULTfuel());
				p.addDurability(p.getDEFAULTdurability());
				topUps[0]++;
			}
			assertTrue(!game.getCore().getDrill().isDie());
			// Depth in metres is -y / 10, so y = -950 is 95 m, the middle of the third tier.
			return game.getCore().getDrill().getPosition().y < -950;
		});
		System.out.println("maps " + maps + ", lowest fuel and durability " + lowest[0] + " " + lowest[1] + ", top-ups " + topUps[0]);
		// Entries are "tier name" strings from mapsNow; pack maps have names that start with
		// base/tierN/.
		assertTrue(maps.contains("0 scripts/maps/map default.map") && maps.contains("0 scripts/maps/map default2.map"), maps.toString());
		for (int tier = 0; tier < 3; tier++) {
			String t = tier + " base/tier" + tier + "/";
			assertTrue(maps.stream().anyMatch(m -> m.startsWith(t)), "a pack map of tier " + tier + " in " + maps);
		}
		// The run must have broken more than 50 blocks and found at least three kinds of item.
		assertTrue(run.call(() -> game.getCore().getBlocdestroyed()) > 50);
		assertTrue(run.call(() -> game.getCore().getItems().size()) >= 3);
		// Durability only burns by each block's hardness here (the exact costs are tested below), so any loss counts.
		assertTrue(lowest[0] < run.call(() -> profile().getDEFAULTfuel()) * 0.9f && lowest[1] < run.call(() -> profile().getDEFAULTdurability()));

		int deaths = run.call(() -> profile().getDeath());
		pause(game);
		// Leaving through Menu ends the run and leads to the mission report.
		run.click(run.waitForText("Menu", 10));
		report();
		// Tiers count from 0, so 2 is the third tier.
		assertEquals(2, run.call(() -> profile().getTier()), "the deepest tier reached");
		assertEquals(deaths + 1, run.call(() -> profile().getDeath()), "leaving by Menu counts a death");
		goToMenu();
	}

	@Test
	@Order(2)
	void aDeathEndsTheRunWithAMissionReportThatAddsTheLootAndSavesIt() throws Exception {
		// Items, deaths and record depth are taken before the run, to build the expected values
		// after it.
		Map<Integer, Long> before = run.call(() -> new HashMap<>(profile().getItems()));
		int deaths = run.call(() -> profile().getDeath());
		int best = run.call(() -> profile().getRecorddepth());
		Game game = letsDrill(4);
		run.waitFor("some loot", 30, () -> game.getCore().getItems().size() >= 1);
		// With the slider at its bottom the drill stops; at 25x game speed the idle burn then
		// empties the fuel quickly.
		speedSlider(game, 0);
		run.waitFor("the drill to stop", 20, () -> game.getCore().getDrill().getSpeed() == 0);
		run.run(() -> game.setSpeed(25));
		run.waitFor("the fuel to run out", 30, () -> game.getCore().getDrill().isDie());
		assertEquals(0f, run.call(() -> profile().getFuel()));
		// This is the depth the report prints: for y = -1234.6, -y rounds to 1235, then 123.5, and
		// the cast gives 123; heights above 0 give 0.
		int depth = run.call(() -> (int) (Math.max(0, Math.round(-game.getCore().getDrill().getPosition().y)) / 10f));

		report();
		// The loot is read once the report is up, so it holds everything the run found.
		Map<ItemFile, Integer> loot = run.call(() -> new HashMap<>(game.getCore().getItems()));
		// One ItemBar per distinct item in the loot.
		assertEquals(loot.size(), run.call(() -> DesktopRun.actors(ItemBar.class).size()), "one row per item found");
		run.waitForText("Mission Report", 20);
		// Best is the larger of the old record and this run's depth.
		run.waitForText("Depth reached : " + depth + " M Best : " + Math.max(best, depth) + " M", 20);
		// The profile must hold the earlier items plus the loot, added by id.
		Map<Integer, Long> after = plus(before, loot);
		assertEquals(after, run.call(() -> new HashMap<>(profile().getItems())));
		assertEquals(deaths + 1, run.call(() -> profile().getDeath()));
		// The file is written on another thread, so this polls until it holds the same sum.
		waitSaved(after);
		goToMenu();
	}

	@Test
	@Order(3)
	void theInterstitialBuildsTheReportOnceHoweverOftenItRenders() throws Exception {
		long before = run.call(() -> profile().getamountitem(1));
		run.run(() -> {
			// An Interstitial is built by hand with three of item 1 and a depth of 12, then
			// rendered five times in one call on the render thread.
			Interstitial interstitial = new Interstitial(load(), new HashMap<>(Map.of(load().getItems().getItem(1), 3)), 12);
			for (int i = 0; i < 5; i++) interstitial.render(1 / 60f);
		});
		report();
		// A single +3 shows that the report added the loot once, not once per frame.
		assertEquals(before + 3, run.call(() -> profile().getamountitem(1)));
		int best = run.call(() -> profile().getRecorddepth());
		// The best value is read after the report, so the line must show the record as the profile
		// now holds it.
		run.waitForText("Depth reached : 12 M Best : " + best + " M", 20);
		goToMenu();
	}

	@Test
	@Order(4)
	void brokenBlocksPayTheirTierLootAndFuelWhileTheDrillBurnsFuelAndDurability() throws Exception {
		run.click(run.waitForText("Let's Drill", 10));
		Game game = run.call(() -> (Game) load().getDeepDrill().getScreen());
		// Three blocks of the default maps (tier 0), broken while the drill still waits above ground.
		List<Block> three = run.call(() -> List.of(block(game, 1, -200), block(game, 5, -200), block(game, 2, -200)));
		// With the luck multiplier at 1, the loot amounts checked below are fixed.
		assertEquals(1f, run.call(() -> profile().getDEFAULTluckBlock()), "a lucky roll multiplies by 1");
		// Each block is removed with the drill as its breaker, which pays out its loot and fuel.
		run.run(() -> three.forEach(b -> b.remove(game.getCore().getDrill())));
		run.waitFor("the blocks to be paid out", 20, () -> three.stream().allMatch(Block::isRemove));
		// plus onto an empty map turns the ItemFile keys into ids, so the loot can be compared
		// with plain numbers.
		assertEquals(Map.of(1, 1L, 24, 2L, 23, 1L), plus(Map.of(), run.call(() -> new HashMap<>(game.getCore().getItems()))));
		assertEquals(3, run.call(() -> game.getCore().getBlocdestroyed()));
		// A removed entity leaves both lists, whichever pass drops it.
		assertTrue(run.call(() -> three.stream().noneMatch(((EntityList) DesktopRun.field(game.getCore(), "entList")).getEntityList()::contains)));
		assertTrue(run.call(() -> {
			// A fresh list that holds one removed block must drop it from its Block list after a
			// single updateAll.
			EntityList one = new EntityList(Block.class);
			one.add(three.get(0));
			one.updateAll(null);
			return one.getList(Block.class).isEmpty();
		}));

		// With no time passing, a block that breaks costs only the break's own charge: none under the head alone, its
		// hardness once more under the body alone (the drill's body is 8 square, its head's tip 10 below its centre).
		float[] loss = run.call(() -> {
			Drill drill = game.getCore().getDrill();
			Vector2 at = drill.getPosition();
			// Game speed 0 inside the same call, so no game time passes during the two checks.
			game.setSpeed(0);
			float[] l = new float[3];
			// First the drill sits 10 above a block, which puts the head's tip on it; then the
			// block lies 8 left of and 1 above the drill's centre, under the body.
			float[][] offsets = {{0, 10}, {8, -1}};
			for (int i = 0; i < 2; i++) {
				Block dirt = block(game, 0, -200);
				// The block's life is brought to zero, so this update breaks it.
				dirt.addLife(-dirt.getDefaultLife());
				drill.setPosition(dirt.getPosition().cpy().add(offsets[i][0], offsets[i][1]));
				float before = profile().getDurability();
				drill.update((EntityList) DesktopRun.field(game.getCore(), "entList"));
				l[i] = before - profile().getDurability();
				assertTrue(dirt.isDestroyed());
				// The expected body charge is hardness times resistance, taken from the last block
				// checked.
				l[2] = dirt.getHardness() * profile().getResistance();
			}
			// Puts the drill back where it was before the checks.
			drill.setPosition(at);
			return l;
		});
		assertEquals(0f, loss[0], 1e-4f, "the head breaks a block");
		assertEquals(loss[2], loss[1], 1e-4f, "the body breaks a block");

		// The rest at three times real time: every rate below is per second of game time.
		run.run(() -> game.setSpeed(3));
		// After the blocks are broken by hand, the run must reach the HUD before the slider can be
		// used.
		run.waitFor("the HUD's input", 30, () -> Gdx.input.getInputProcessor() instanceof HudInputHandler);
		speedSlider(game, 0);
		run.waitFor("the drill to stop", 20, () -> game.getCore().getDrill().getSpeed() == 0);
		Thread.sleep(500);
		float r = run.call(() -> profile().getFuelresist());
		// Game time and fuel are read in one call so they match.
		float[] a = run.call(() -> new float[] {game.getElapsedTime(), profile().getFuel()});
		Thread.sleep(500);
		float[] b = run.call(() -> new float[] {game.getElapsedTime(), profile().getFuel()});
		// Fuel lost must equal the burn rate times the game time that passed, measured between the
		// two calls.
		assertEquals(r * (b[0] - a[0]), a[1] - b[1], 0.01f, "a stopped drill burns 1 energy a second");

		run.run(() -> profile().addFuel(-40));
		Block cell = run.call(() -> block(game, 3, -200));
		float[] c = run.call(() -> {
			cell.remove(game.getCore().getDrill());
			return new float[] {game.getElapsedTime(), profile().getFuel()};
		});
		run.waitFor("the fuel cell", 10, cell::isRemove);
		float[] d = run.call(() -> new float[] {game.getElapsedTime(), profile().getFuel(), profile().getDEFAULTsize() / 2, profile().getDEFAULTfuel()});
		// The rise in fuel plus what the idle burn used meanwhile. With a half size of 1 and a
		// default fuel of 100, it must lie between 20 and 25.
		float gain = d[1] - c[1] + r * (d[0] - c[0]);
		assertTrue(gain >= d[2] * 20 - 0.01f && gain <= d[2] * (20 + 0.05f * d[3]) + 0.01f, "a tier 0 fuel cell gives 20 + up to 5% " + gain);

		// Against the right wall the drill cannot move and loses 20% of its durability a second, until it dies.
		speedSlider(game, 1);
		steer(game, 0, 45);
		float[] x = {0, 0};
		run.waitFor("the drill to rest on the wall", 20, () -> {
			float now = game.getCore().getDrill().getPosition().x;
			// Counts checks in a row where x stayed the same beyond 30; any movement resets the
			// count to 0.
			x[1] = now == x[0] && now > 30 ? x[1] + 1 : 0;
			x[0] = now;
			return x[1] >= 3;
		});
		float[] e = run.call(() -> new float[] {game.getElapsedTime(), profile().getDurability(), profile().getResistance(), profile().getDEFAULTdurability()});
		Thread.sleep(200);
		float[] f = run.call(() -> new float[] {game.getElapsedTime(), profile().getDurability()});
		// Durability must drop by at least 0.2 × default × resistance per second of game time;
		// with 100, 1 and 0.6 s, that is at least 12.
		assertTrue(f[1] > 0 && e[1] - f[1] >= 0.2f * e[3] * e[2] * (f[0] - e[0]) - 0.01f, (e[1] - f[1]) + " in " + (f[0] - e[0]) + " s");
		run.waitFor("the drill to break", 20, () -> game.getCore().getDrill().isDie());
		assertEquals(0f, run.call(() -> profile().getDurability()));
		report();
		goToMenu();
	}

	@Test
	@Order(5)
	void exitEndsTheGame() throws Exception {
		// The file must match the profile before Exit, so nothing is left unsaved.
		waitSaved(run.call(() -> new HashMap<>(profile().getItems())));
		// Exit is the menu's last button: scroll the list up as a finger would.
		int[] low = run.call(() -> new int[] {Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() - 20});
		// A drag upward in three 100-pixel steps.
		run.drag(low, new int[] {low[0], low[1] - 100}, new int[] {low[0], low[1] - 200}, new int[] {low[0], low[1] - 300});
		com.badlogic.gdx.scenes.scene2d.Actor exit = run.waitForText("Exit", 20);
		Thread.sleep(1000);
		run.click(exit);
		// Waits up to 20 for the application to end.
		assertTrue(run.ended(20), "the application ended");
	}

	@Test
	@Order(6)
	void aBrokenProfileFileFallsBackToTheDefaultSave() throws Exception {
		// The path is relative to the working folder; the broken profile must have given exactly
		// the default save's items.
		assertEquals(items(Path.of("../../scripts/saves/defaultsave.xml")), atStart);
	}
}
