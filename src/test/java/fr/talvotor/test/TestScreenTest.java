package fr.talvotor.test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import fr.talvotor.DesktopRun;

class TestScreenTest {
	@Test
	void theTestStartDrawsFiftyGenerationsEachAQuarterOfTheLast() throws Exception {
		DesktopRun run = new DesktopRun("test");
		try {
			fr.talvotor.test.Test screen = (fr.talvotor.test.Test) run.screen();
			run.waitFor("50 generations", 30, () -> screen.iteration == 50);
			Thread.sleep(300);
			assertEquals(50, (int) run.call(() -> screen.iteration));
			// past 15 halvings the float coordinates are too coarse to compare sides
			for (int i = 1; i < 15; i++) {
				Carre parent = (Carre) screen.map.get(i).iterator().next();
				assertEquals(1, screen.map.get(i + 1).size());
				Carre child = (Carre) screen.map.get(i + 1).iterator().next();
				float side = Math.abs(parent.p2.x - parent.p1.x);
				assertEquals(side / 2, Math.abs(child.p2.x - child.p1.x), side / 1000);
				assertTrue(child.p1.x >= Math.min(parent.p1.x, parent.p2.x) && child.p1.x <= Math.max(parent.p1.x, parent.p2.x));
			}
		} finally {
			run.exit();
		}
	}
}
