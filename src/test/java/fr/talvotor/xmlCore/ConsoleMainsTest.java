/*
 * Runs two console mains with System.out captured, then checks what they print. The xmlCore Test
 * main must print 100 lines of 100 E or B letters, the first starting with E. Profile.main must
 * print 31 tab-separated rows keyed -10 to 20 whose second cells add to 100.
 */
package fr.talvotor.xmlCore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class ConsoleMainsTest {
	/**
	 * Restoring System.out in finally keeps a throwing main from leaving output redirected, and
	 * splitting on \R accepts any line break.
	 */
	private static String[] output(Runnable main) {
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		System.setOut(new PrintStream(bytes));
		try {
			main.run();
		} finally {
			System.setOut(out);
		}
		return bytes.toString().split("\\R");
	}

	@Test
	void testMainPrintsAHundredByHundredLetterGrid() {
		String[] lines = output(() -> fr.talvotor.xmlCore.Test.main(new String[0]));
		assertEquals(100, lines.length);
		for (String line : lines) assertTrue(line.matches("[EB]{100}"), line);
		assertTrue(lines[0].startsWith("E"));
	}

	@Test
	void profileMainPrintsTheShareOfEachRarityDraw() {
		String[] lines = output(() -> Profile.main(new String[0]));
		assertEquals(31, lines.length);
		float sum = 0;
		for (int i = 0; i < 31; i++) {
			String[] cells = lines[i].split("\t");
			assertEquals(String.valueOf(i - 10), cells[0]);
			sum += Float.parseFloat(cells[1]);
		}
		// The 0.01 tolerance absorbs float rounding summed over 31 parsed shares.
		assertEquals(100f, sum, 0.01f);
	}
}
