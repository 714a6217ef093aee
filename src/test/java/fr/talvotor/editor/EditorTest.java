/*
 * Starts the map editor once and reads the tiers it loaded and the configured map size n. The
 * ordered tests then go through the map list, opening maps, placing blocks by tap, stroke and
 * fill, generating a map and saving it, all through window events. After that they call MapVerify
 * and MapFile directly. Cell and HUD helpers turn grid and button positions into window points
 * through the editor's two cameras. cells() reads the grid back from the blocks' positions, and
 * assertCounted recomputes the Entity Points and maximum counts from that grid. stop() deletes
 * every saved test map and disposes all Swing windows.
 */
package fr.talvotor.editor;

import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.XmlReader;

import fr.talvotor.DesktopRun;
import fr.talvotor.deepdrill.DeepDrill;
import fr.talvotor.entity.EditorBlock;
import fr.talvotor.entity.core.Entity;
import fr.talvotor.xmlCore.Config;
import fr.talvotor.xmlCore.MapBlock;
import fr.talvotor.xmlCore.MapFile;
import fr.talvotor.xmlCore.MapVerify;
import fr.talvotor.xmlCore.PerlinNoiseGenerator;
import fr.talvotor.xmlCore.TierBlock;
import fr.talvotor.xmlCore.TierFile;
import fr.talvotor.xmlCore.TierHandler;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.*;
import java.util.function.Predicate;

import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.*;
import org.junit.jupiter.api.function.Executable;

/**
 * The map editor as the README starts it (DesktopLauncher "editor", under Xvfb), driven by mouse
 * events at the window points where the editor's cameras show its cells and buttons; then
 * MapVerify's rules and the MapFile round trip on the tiers that editor loaded. Maps the tests save
 * are named "zz editor test ..." and deleted at the end.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class EditorTest {
	/**
	 * Saved maps are named with this prefix, and stop() deletes only files named "map " plus it.
	 */
	static final String TEST = "zz editor test";
	static DesktopRun run;
	static Config cfg;
	static TierHandler tiers;
	/**
	 * Cells per side of a map, from the config.
	 */
	static int n;

	@BeforeAll
	static void start() throws Exception {
		run = new DesktopRun("editor");
		// Waits for the list before the first screen is cast to LoadEditor.
		listed();
		tiers = ((LoadEditor) run.screen()).getTiers();
		cfg = DeepDrill.getConfig();
		n = cfg.getMapsize();
	}

	@AfterAll
	static void stop() throws Exception {
		try {
			// The cleanup is in finally, so files and windows are removed even if exit fails.
			if (run != null) run.exit();
		} finally {
			// If cfg is null the start failed before any map could be saved, so nothing is
			// deleted.
			for (File f : cfg == null ? List.<File>of() : maps())
				if (f.getName().startsWith("map " + TEST)) Files.delete(f.toPath());
			SwingUtilities.invokeAndWait(() -> Arrays.stream(Window.getWindows()).forEach(Window::dispose));
		}
	}

	@Test
	@Order(1)
	void theListShowsEveryMapWithItsTierAndANewMapPerTier() throws Exception {
		Set<String> shown = home().keySet();
		for (TierFile t : tiers.getTiers().values())
			assertTrue(shown.contains(newMap(t)), newMap(t) + " in " + shown);
		for (File f : maps()) {
			XmlReader.Element x = new XmlReader().parse(new FileHandle(f));
			// A file's button reads the name, " (tier ", its tier and its label.
			assertTrue(shown.contains(x.get("name") + " (tier " + x.getInt("tier") + label(f)), f + " in " + shown);
		}
		// One New map button per tier plus one per map file; any other button would break the
		// count.
		assertEquals(tiers.getTiers().size() + maps().size(), shown.size());
	}

	@Test
	@Order(2)
	void aNewMapOrAMapFileOpensWithItsGridPaletteAndEntityPoints() throws Exception {
		TierFile t = tiers.getTier(0);
		Editor e = open(newMap(t));
		// A new map starts with the whole budget.
		assertEquals(cfg.getEntitypoint(), points(e));
		for (int[] column : cells(e))
			for (int id : column) assertEquals(t.getDefaultBlockId(), id);
		run.run(() -> {
			BlockButtonActor[][] palette = e.getBlockbutton();
			assertEquals(t.getDefaultBlockId(), palette[0][0].getId());
			for (int i = 0; i < t.getBlock().size; i++) {
				TierBlock b = t.getBlock().get(i);
				// Slot 0 of row 0 holds the default block, so block i sits at i + 1: i = 8 is row
				// 0, slot 9, and i = 9 is row 1, slot 0.
				BlockButtonActor a = palette[(i + 1) / 10][(i + 1) % 10];
				assertEquals(List.of(b.getId(), b.getPrice(), b.getMax() != 0, b.getMax()), List.of(a.getId(), a.entityCost, a.hasAMax, a.max));
			}
			// The number of rows is (size + 10) / 10: 9 blocks need one row, and 10 blocks need
			// two.
			assertEquals((t.getBlock().size + 10) / 10, e.getRowButton().length);
			assertTrue(e.getStage().getActors().contains(e.getRowButton()[0], true));
			assertTrue(e.isGridEn());
		});
		File f = maps(0).get(0);
		Editor file = open(label(f));
		// An opened file must show the file's blocks, with unlisted cells as the default block.
		assertArrayEquals(grid(f, t), cells(file));
		assertCounted(file);
	}

	@Test
	@Order(3)
	void blocksGoInOneByOneByStrokeOrByFillUntilTheirMaxOrTheBudgetAndTheGridToggles() throws Exception {
		TierFile t = tiers.getTier(0);
		// limited is the first block with a maximum and no cost; paid is the first with no maximum
		// and a negative price.
		int def = t.getDefaultBlockId(), limited = index(t, b -> b.getMax() > 0 && b.getPrice() <= 0), paid = index(t, b -> b.getMax() == 0 && b.getPrice() < 0);
		int max = t.getBlock().get(limited).getMax(), paidId = t.getBlock().get(paid).getId();
		Editor e = open(newMap(t));

		pick(e, limited);
		// Taps max + 1 cells along row 1; the last one goes over the maximum.
		for (int x = 1; x <= max + 1; x++) run.tap(cell(e, x, 1));
		int[][] c = cells(e);
		for (int x = 0; x < max; x++) assertEquals(t.getBlock().get(limited).getId(), c[x][0]);
		assertEquals(def, c[max][0], "one over the max is refused");
		assertCounted(e);

		pick(e, paid);
		int[][] stroke = new int[n][];
		// One stroke through every cell of row 3, one point per cell.
		for (int x = 1; x <= n; x++) stroke[x - 1] = cell(e, x, 3);
		run.drag(stroke);
		for (int x = 0; x < n; x++) assertEquals(paidId, cells(e)[x][2]);
		assertCounted(e);

		// Button 2 toggles the grid: off first, so it offers Enable Grid, then on again.
		hud(e, 2);
		assertEquals("Enable Grid", run.call(() -> e.isGridEn() ? "" : e.getGrid().getText().toString()));
		hud(e, 2);
		assertEquals("Disable Grid", run.call(() -> e.isGridEn() ? e.getGrid().getText().toString() : ""));

		hud(e, 1);
		// isInsfill is read without run.call, right after the tap.
		assertTrue(e.isInsfill());
		run.tap(cell(e, n, n));
		// The n cells from the stroke are subtracted, so filled counts only what the fill added.
		int filled = count(cells(e), paidId) - n, left = points(e);
		// The fill stops only when another paid block would overdraw: for example 2 points left
		// and a price of -3 give -1.
		assertTrue(filled > 0 && left >= 0 && left + t.getBlock().get(paid).getPrice() < 0, filled + " filled, " + left + " points left");
		assertCounted(e);

		hud(e, 0);
		assertFalse(e.isInsfill());
		c = cells(e);
		int[] free = null;
		for (int x = 0; x < n && free == null; x++)
			for (int y = 0; y < n && free == null; y++) if (c[x][y] == def) free = new int[] {x + 1, y + 1};
		run.tap(cell(e, free[0], free[1]));
		// In Insert mode, with no budget left, the tap must change no cell and no points.
		assertArrayEquals(c, cells(e), "over budget is refused");
		assertEquals(left, points(e));

		// Tier 2's tenth block sits alone on the second palette row.
		hud(e, 4);
		TierFile t2 = tiers.getTier(2);
		Editor e2 = open(newMap(t2));
		// Selects slot 3 first; row 1 has only slot 0, so switching to it must fall back to that
		// slot.
		pick(e2, 3);
		tapIn(e2, e2.getRowButton()[1].getRectangle());
		assertEquals(List.of(1, 0), run.call(() -> List.of(e2.getSelectedRow(), e2.getSelectedItem())), "a row without the slot picks its last block");
		run.tap(cell(e2, 1, 1));
		// Tier 2's tenth block is index 9, in row 1 slot 0.
		assertEquals(t2.getBlock().get(9).getId(), cells(e2)[0][0]);
	}

	@Test
	@Order(4)
	void theEntityPointsLabelGeneratesAMapThatSavesAndOpensAgain() throws Exception {
		TierFile t = tiers.getTier(0);
		Editor e = open(newMap(t));
		// Palette row 0, slots 0, 2 and 3: the three blocks the label draws.
		int[] drawn = {e.getBlockbutton()[0][0].getId(), e.getBlockbutton()[0][2].getId(), e.getBlockbutton()[0][3].getId()};
		// the noise's Random, seeded: a known draw, one that asks for more blocks than the budget pays
		Field field = PerlinNoiseGenerator.class.getDeclaredField("random");
		field.setAccessible(true);
		Random random = (Random) field.get(null);
		int[][] want;
		long seed = 0;
		// Seeds 1, 2, ... until a draw has a refused cell, so the budget limit shows in the check.
		do want = generated(t, random, ++seed, drawn); while (count(want, -1) == 0);
		// Reseeded so the label's run repeats the draw just computed.
		random.setSeed(seed);
		hud(e, 5);
		int[][] c = cells(e);
		for (int x = 0; x < n; x++)
			for (int y = 0; y < n; y++) assertEquals(want[x][y] < 0 ? t.getDefaultBlockId() : want[x][y], c[x][y], "cell " + x + "," + y);
		assertCounted(e);
		int points = points(e);
		saveAs(e, TEST + " generated");
		// The saved file's label is built from the tier 0 folder where the copy lands.
		e = open(TEST + " generated (tier 0" + label(new File(maps(0).get(0).getParentFile(), "map " + TEST + " generated.map")));
		assertArrayEquals(c, cells(e));
		assertEquals(points, points(e));
	}

	/**
	 * What the label draws on a new map with this seed: by the noise, palette slot 3 (0.8 up), 2
	 * (0.5 up) or 0, on every row but the first and last; -1 where the budget refuses the block.
	 */
	static int[][] generated(TierFile t, Random random, long seed, int[] drawn) {
		random.setSeed(seed);
		// The noise is indexed [y][x], the opposite of the grid's [x][y].
		float[][] noise = PerlinNoiseGenerator.generateSmoothNoise(PerlinNoiseGenerator.generatePerlinNoise(n, n, 1), 3);
		int[][] c = new int[n][n];
		int points = cfg.getEntitypoint();
		for (int[] column : c) Arrays.fill(column, t.getDefaultBlockId());
		for (int x = 0; x < n; x++)
			for (int y = 1; y < n - 1; y++) {
				// v is the noise value times 100, rounded down: 0.83 gives 83, so slot 3; 0.5
				// gives 50, so slot 2; 0.49 gives slot 0.
				int v = MathUtils.floor(noise[y][x] * 100), id = drawn[v >= 80 ? 2 : v >= 50 ? 1 : 0], price = price(t, id);
				// Only a negative price can be refused, and only when it would take the points
				// below zero; refused cells cost nothing.
				c[x][y] = price < 0 && points + price < 0 ? -1 : id;
				if (c[x][y] >= 0) points += price;
			}
		return c;
	}

	@Test
	@Order(5)
	void saveWritesTheMapUnderItsNameInItsFolderAndListsItWhileExitKeepsTheFile() throws Exception {
		// The first tier-0 map that no test saved.
		File original = maps(0).get(0);
		byte[] before = Files.readAllBytes(original.toPath());
		TierFile t = tiers.getTier(0);
		int paid = index(t, b -> b.getMax() == 0 && b.getPrice() < 0);
		Editor e = open(label(original));
		pick(e, paid);
		// A default cell, where the paid block may go.
		int[] free = freeCell(e, t);
		run.tap(cell(e, free[0], free[1]));
		int[][] c = cells(e);
		assertNotEquals(t.getDefaultBlockId(), c[free[0] - 1][free[1] - 1]);

		// The Save window must offer the opened map's name.
		assertEquals(new XmlReader().parse(new FileHandle(original)).get("name"), saveAs(e, TEST + " copy"));
		File copy = new File(original.getParentFile(), "map " + TEST + " copy.map");
		XmlReader.Element x = new XmlReader().parse(new FileHandle(copy));
		assertEquals(List.of(TEST + " copy", 0), List.of(x.get("name"), x.getInt("tier")));
		assertArrayEquals(c, grid(copy, t));
		// It sits in a configured pack's folder, and the game's MapHandler reads it this way.
		String dir = copy.getParentFile().getPath();
		// Read back the way MapHandler reads it, with the folder given both plain and with a
		// trailing slash.
		assertArrayEquals(c, run.call(() -> new MapFile(dir, "map " + TEST + " copy", dir + "/", t, cfg, x, false)).getMapBlock());
		assertArrayEquals(before, Files.readAllBytes(original.toPath()), "save as keeps the map it came from");
		assertTrue(home().containsKey(TEST + " copy (tier 0" + label(copy)));

		byte[] saved = Files.readAllBytes(copy.toPath());
		e = open(label(copy));
		pick(e, paid);
		free = freeCell(e, t);
		run.tap(cell(e, free[0], free[1]));
		assertNotEquals(t.getDefaultBlockId(), cells(e)[free[0] - 1][free[1] - 1]);
		// a name too long for a file: the write fails, and the editor stays up with the edit
		Editor edited = e;
		// The prefix plus 255 characters is longer than common file systems allow in a file name.
		save(e, TEST + " " + "x".repeat(255));
		// saveNow is a private field, polled until the save attempt is over.
		run.waitFor("the save", 10, () -> !(boolean) DesktopRun.field(edited, "saveNow"));
		assertSame(e, run.screen());
		assertNotEquals(t.getDefaultBlockId(), cells(e)[free[0] - 1][free[1] - 1]);
		hud(e, 4);
		listed();
		// The copy still holds what was saved before the edit.
		assertArrayEquals(saved, Files.readAllBytes(copy.toPath()), "Exit does not save");
		// No Save window is left displayable (one would keep the JVM alive after the editor exits).
		assertTrue(Arrays.stream(Window.getWindows()).noneMatch(Window::isDisplayable));
	}

	@Test
	@Order(6)
	void mapVerifyKeepsTheEntityPointBudget() throws Exception {
		TierFile t = tiers.getTier(0);
		TierBlock paid = t.getBlock().get(index(t, b -> b.getMax() == 0 && b.getPrice() < 0)), refund = t.getBlock().get(index(t, b -> b.getPrice() > 0));
		MapVerify v = new MapVerify(t, cfg);
		// How many paid blocks the budget pays for: a budget of 100 and a price of -7 give 14,
		// leaving 2 points.
		int k = cfg.getEntitypoint() / -paid.getPrice();
		// Places blocks row by row: x = 1 + i % n and y = 1 + i / n.
		for (int i = 0; i < k; i++) v.add(new MapBlock(paid.getId(), 1 + i % n, 1 + i / n));
		assertEquals(cfg.getEntitypoint() + k * paid.getPrice(), v.getEntityPoint());
		// Both ways of adding a block over budget must fail and leave the balance unchanged.
		refused("EntityPoint is negative", () -> v.add(new MapBlock(paid.getId(), n, n)), () -> v.add(paid.getId()));
		assertEquals(cfg.getEntitypoint() + k * paid.getPrice(), v.getEntityPoint());
		// a map over budget still opens in the editor; below zero only edits that raise the balance pass
		MapVerify over = new MapVerify(t, cfg, blocks(paid.getId(), k + 1));
		assertEquals(cfg.getEntitypoint() + (k + 1) * paid.getPrice(), over.getEntityPoint());
		refused("EntityPoint is negative", () -> over.add(paid.getId()));
		// add returns the change in points; a refund block raises the balance, so it passes.
		assertEquals(refund.getPrice(), over.add(refund.getId()));
		// Removing a refund block would lower a negative balance further, so it is refused.
		refused("EntityPoint is negative", () -> over.remove(refund.getId()));
		// Removing a paid block gives its cost back.
		assertEquals(-paid.getPrice(), over.remove(paid.getId()));
	}

	@Test
	@Order(7)
	void mapVerifyKeepsEachBlocksMax() throws Exception {
		TierFile t = tiers.getTier(0);
		TierBlock limited = t.getBlock().get(index(t, b -> b.getMax() > 0));
		MapVerify v = new MapVerify(t, cfg);
		for (MapBlock b : blocks(limited.getId(), limited.getMax())) v.add(b);
		// At the maximum, a placed add, an add by id and a constructor with one block too many are
		// all refused.
		refused("Block Too many Block", () -> v.add(new MapBlock(limited.getId(), n, n)), () -> v.add(limited.getId()),
				() -> new MapVerify(t, cfg, blocks(limited.getId(), limited.getMax() + 1)));
		assertEquals(limited.getMax(), v.getblockPutten(limited));
		// Removing one by id frees a place, so a placed add passes again.
		v.remove(limited.getId());
		v.add(new MapBlock(limited.getId(), n, n));
		assertEquals(limited.getMax(), v.getblockPutten(limited));
	}

	@Test
	@Order(8)
	void mapVerifyRefusesABlockOutsideTheTierOrTheMap() throws Exception {
		TierFile t = tiers.getTier(0);
		int foreign = -1;
		for (TierFile other : tiers.getTiers().values())
			for (TierBlock b : other.getBlock()) if (b.getId() != t.getDefaultBlockId() && index(t, tb -> tb.getId() == b.getId()) < 0) foreign = b.getId();
		int f = foreign, id = t.getBlock().first().getId();
		MapVerify v = new MapVerify(t, cfg);
		refused("Block Doesn't exist in this tier", () -> v.add(new MapBlock(f, 1, 1)), () -> v.add(f), () -> v.remove(f),
				() -> new MapVerify(t, cfg, blocks(f, 1)));
		// The default block costs 0 and leaves the balance at the full budget.
		assertEquals(0, v.add(new MapBlock(t.getDefaultBlockId(), 1, 1)), "the default block is free");
		assertEquals(cfg.getEntitypoint(), v.getEntityPoint());
		List<Executable> out = new ArrayList<>();
		// Cells run from 1 to n; 0 and n + 2 on either axis lie outside, both when added and when
		// passed to the constructor.
		for (int[] p : new int[][] {{0, 1}, {1, 0}, {n + 2, 1}, {1, n + 2}}) {
			out.add(() -> v.add(new MapBlock(id, p[0], p[1])));
			out.add(() -> new MapVerify(t, cfg, Set.of(new MapBlock(id, p[0], p[1]))));
		}
		refused("Block Out of Bound", out.toArray(new Executable[0]));
		// The corners (1, 1) and (n, n) are inside and accepted.
		v.add(new MapBlock(id, 1, 1));
		v.add(new MapBlock(id, n, n));
	}

	@Test
	@Order(9)
	void aSavedMapFileReloadsWithTheSameCellsNameTierAndBalance() throws Exception {
		TierFile t = tiers.getTier(tiers.getTiers().size() - 1);
		// A folder relative to the working folder, deleted with its files in finally.
		File dir = new File("maptest");
		try {
			MapFile m = new MapFile("maptest/", t, cfg);
			int[][] c = new int[n][n];
			for (int[] column : c) Arrays.fill(column, t.getDefaultBlockId());
			for (int i = 0; i < t.getBlock().size && i < n; i++) {
				// One block per column on the diagonal: block i at x = i + 1, y = n - i, which is
				// [i][n - 1 - i] in the grid.
				m.getMapVerify().add(new MapBlock(t.getBlock().get(i).getId(), i + 1, n - i));
				c[i][n - 1 - i] = t.getBlock().get(i).getId();
			}
			m.setMapName("round trip");
			m.save(c);
			// The file is named "map " plus the map's name.
			MapFile r = new MapFile("maptest", "map round trip", "maptest/", t, cfg, null, true);
			assertEquals(List.of("round trip", t.getId(), m.getMapVerify().getEntityPoint()), List.of(r.getMapName(), r.getTier(), r.getMapVerify().getEntityPoint()));
			assertArrayEquals(c, r.getMapBlock());
		} finally {
			// Files first, then the empty folder.
			for (File f : Objects.requireNonNull(dir.listFiles())) Files.delete(f.toPath());
			Files.delete(dir.toPath());
		}
	}

	// ---- the map list

	static String newMap(TierFile t) {
		return "New map (tier " + t.getId() + " " + t.getTiername() + ")";
	}

	/** The end of a map file's button text in the list: ", pack/tierdir/file)". */
	static String label(File f) {
		// For .../base/tier0/map t0_1.map this gives ", base/tier0/map t0_1.map)".
		return ", " + f.getParentFile().getParentFile().getName() + "/" + f.getParentFile().getName() + "/" + f.getName() + ")";
	}

	static List<File> maps() {
		List<File> all = new ArrayList<>();
		// Every configured pack, every tier folder inside it, and only .map files.
		for (String p : cfg.getMappackpath())
			for (File dir : Objects.requireNonNull(new File("../../scripts/maps/" + p).listFiles()))
				for (File f : Objects.requireNonNull(dir.listFiles())) if (f.getName().endsWith(".map")) all.add(f);
		return all;
	}

	/** The map files of a tier, saved ones left out. */
	static List<File> maps(int tier) {
		List<File> of = new ArrayList<>();
		for (File f : maps())
			if (!f.getName().startsWith("map " + TEST) && new XmlReader().parse(new FileHandle(f)).getInt("tier") == tier) of.add(f);
		assertFalse(of.isEmpty(), "a map of tier " + tier);
		return of;
	}

	/** Back on the map list (through the Exit button if an Editor is up); its buttons by text. */
	static Map<String, TextButton> home() throws Exception {
		if (run.screen() instanceof Editor e) hud(e, 4);
		return listed();
	}

	/** The map list's buttons by text, once the list is up. */
	static Map<String, TextButton> listed() throws Exception {
		// The list counts as up when the screen is a LoadEditor and input goes to a Stage.
		run.waitFor("the map list", 60, () -> ((Game) Gdx.app.getApplicationListener()).getScreen() instanceof LoadEditor
				&& Gdx.input.getInputProcessor() instanceof Stage);
		return run.call(() -> {
			Map<String, TextButton> buttons = new LinkedHashMap<>();
			// A LinkedHashMap keeps the actors' order; a repeated text keeps the last button.
			for (TextButton b : DesktopRun.actors(TextButton.class)) buttons.put(b.getText().toString(), b);
			return buttons;
		});
	}

	/** Clicks the list's button whose text ends so; the Editor once it takes input. */
	static Editor open(String end) throws Exception {
		Map<String, TextButton> buttons = home();
		// The first button, in list order, whose text ends with the given end.
		TextButton b = buttons.entrySet().stream().filter(x -> x.getKey().endsWith(end)).findFirst().orElseThrow(() -> new AssertionError(end + " in " + buttons.keySet())).getValue();
		// Scrolled into view first, since the list can be longer than the window.
		run.scrollTo(b);
		run.click(b);
		run.waitFor("the editor", 30, () -> Gdx.input.getInputProcessor() instanceof EditorInputHandler);
		return (Editor) run.screen();
	}

	/** Save in the HUD, then the name typed in the Save window and its Save button; back on the list. Returns the name the window offered. */
	static String saveAs(Editor e, String name) throws Exception {
		String offered = save(e, name);
		listed();
		return offered;
	}

	/** Save in the HUD, then the name typed in the Save window and its Save button. Returns the name the window offered. */
	static String save(Editor e, String name) throws Exception {
		hud(e, 3);
		Save w = null;
		// Polls every 50 ms, for up to 10 seconds, for a Save window that is showing.
		for (long end = System.currentTimeMillis() + 10000; w == null && System.currentTimeMillis() < end; Thread.sleep(50))
			for (Window win : Window.getWindows()) if (win instanceof Save && win.isShowing()) w = (Save) win;
		assertNotNull(w, "the Save window");
		Save s = w;
		String[] offered = new String[1];
		// The Swing fields and buttons are used on the event thread, and this waits until it is
		// done.
		SwingUtilities.invokeAndWait(() -> {
			for (Component c : s.getContentPane().getComponents()) {
				if (c instanceof JTextField) {
					offered[0] = ((JTextField) c).getText();
					((JTextField) c).setText(name);
				}
			}
			// Clicked in a second loop, after the name is already in the field.
			for (Component c : s.getContentPane().getComponents()) if (c instanceof JButton && ((JButton) c).getText().equals("Save")) ((JButton) c).doClick();
		});
		return offered[0];
	}

	// ---- the editor

	static void tapIn(Editor e, Rectangle r) throws Exception {
		// HUD camera point half the rectangle's height in from its left and bottom edges.
		run.tap(run.screenPoint(e.getCam2(), r.x + r.height / 2, r.y + r.height / 2));
	}

	/** HUD button: 0 Insert, 1 Fill, 2 grid, 3 Save, 4 Exit, 5 the Entity Points label. */
	static void hud(Editor e, int i) throws Exception {
		tapIn(e, e.getRectButton()[i]);
	}

	/** Clicks the row tab, then the slot of the tier's i-th block. */
	static void pick(Editor e, int i) throws Exception {
		// The same row and slot rule as the palette: block i sits at i + 1.
		int row = (i + 1) / 10, slot = (i + 1) % 10;
		tapIn(e, e.getRowButton()[row].getRectangle());
		assertEquals(row, e.getSelectedRow());
		tapIn(e, e.getRecButton()[row][slot]);
		assertEquals(slot, e.getSelectedItem());
	}

	/** Window point of map cell (x, y), counted from 1. */
	static int[] cell(Editor e, int x, int y) throws Exception {
		// Cell centres lie 10 apart with the grid centred on 0: with n = 20, x = 1 is at -95 and x
		// = 20 at 95.
		return run.screenPoint(e.getCam(), (x - 1) * 10 - n * 5 + 5, (y - 1) * 10 - n * 5 + 5);
	}

	/** The block ids the grid shows, [x][y] from 0. */
	static int[][] cells(Editor e) throws Exception {
		return run.call(() -> {
			int[][] c = new int[n][n];
			for (Entity b : e.getEntList().getList(EditorBlock.class))
				c[(int) (b.getPosition().x / 10 + n / 2)][(int) (b.getPosition().y / 10 + n / 2)] = ((EditorBlock) b).getBlockId();
			return c;
		});
	}

	static int points(Editor e) throws Exception {
		return run.call(() -> e.getMapFile().getMapVerify().getEntityPoint());
	}

	static int[] freeCell(Editor e, TierFile t) throws Exception {
		int[][] c = cells(e);
		for (int x = 0; x < n; x++)
			for (int y = 0; y < n; y++) if (c[x][y] == t.getDefaultBlockId()) return new int[] {x + 1, y + 1};
		throw new AssertionError("no free cell");
	}

	/** The grid's blocks are what MapVerify counted: Entity Points and each block's "Max n/m". */
	static void assertCounted(Editor e) throws Exception {
		TierFile t = tiers.getTier(e.getMapFile().getTier());
		int[][] c = cells(e);
		// The full budget plus every cell's price, with the default block at 0.
		int points = cfg.getEntitypoint();
		for (int[] column : c)
			for (int id : column) points += price(t, id);
		assertEquals(points, points(e), "entity points");
		for (BlockButtonActor[] row : e.getBlockbutton())
			for (BlockButtonActor a : row) if (a != null && a.hasAMax) assertEquals(count(c, a.getId()), a.getBlockputten(), a.name + " placed");
	}

	// ---- data

	static int index(TierFile t, Predicate<TierBlock> which) {
		for (int i = 0; i < t.getBlock().size; i++) if (which.test(t.getBlock().get(i))) return i;
		return -1;
	}

	static int price(TierFile t, int id) {
		// The default block is priced 0 without a lookup.
		return id == t.getDefaultBlockId() ? 0 : t.getBlock().get(index(t, b -> b.getId() == id)).getPrice();
	}

	static int count(int[][] c, int id) {
		return (int) Arrays.stream(c).flatMapToInt(Arrays::stream).filter(i -> i == id).count();
	}

	/** A map file's cells, [x][y] from 0, unlisted ones the tier's default block. */
	static int[][] grid(File f, TierFile t) {
		int[][] c = new int[n][n];
		for (int[] column : c) Arrays.fill(column, t.getDefaultBlockId());
		for (XmlReader.Element b : new XmlReader().parse(new FileHandle(f)).getChildByName("blocks").getChildrenByName("block"))
			c[b.getInt("x") - 1][b.getInt("y") - 1] = b.getInt("id");
		return c;
	}

	/** k blocks of one id on distinct cells. */
	static Set<MapBlock> blocks(int id, int k) {
		Set<MapBlock> s = new HashSet<>();
		// Cells filled row by row: x = 1 + i % n and y = 1 + i / n.
		for (int i = 0; i < k; i++) s.add(new MapBlock(id, 1 + i % n, 1 + i / n));
		return s;
	}

	static void refused(String why, Executable... calls) {
		// Each call must throw, and with exactly this message.
		for (Executable c : calls) assertEquals(why, assertThrows(Exception.class, c).getMessage());
	}
}
