/*
 * Starts the desktop app on its "test" start and waits until the Test screen reaches generation
 * 50. It then checks that each generation from 2 to 15 holds one square with half its parent's
 * side (a quarter of the area), starting inside the parent's x span. Last, it fills the buffer
 * with red, renders one frame and expects a black bottom-left pixel.
 */
package fr.talvotor.test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.ScreenUtils;

import java.util.List;

import org.junit.jupiter.api.Test;

import fr.talvotor.DesktopRun;

class TestScreenTest {
	@Test
	void theTestStartDrawsFiftyGenerationsEachAQuarterOfTheLast() throws Exception {
		DesktopRun run = new DesktopRun("test");
		try {
			fr.talvotor.test.Test screen = (fr.talvotor.test.Test) run.screen();
			run.waitFor("50 generations", 30, () -> screen.iteration == 50);
			// The pause lets later frames run, so reading iteration again checks that it stays at
			// 50 rather than just passing it.
			Thread.sleep(300);
			assertEquals(50, (int) run.call(() -> screen.iteration));
			// past 15 halvings the float coordinates are too coarse to compare sides
			for (int i = 1; i < 15; i++) {
				Carre parent = (Carre) screen.map.get(i).iterator().next();
				assertEquals(1, screen.map.get(i + 1).size());
				Carre child = (Carre) screen.map.get(i + 1).iterator().next();
				float side = Math.abs(parent.p2.x - parent.p1.x);
				// The tolerance scales with the side: a parent side of 4 expects a child side of 2
				// within 0.004.
				assertEquals(side / 2, Math.abs(child.p2.x - child.p1.x), side / 1000);
				assertTrue(child.p1.x >= Math.min(parent.p1.x, parent.p2.x) && child.p1.x <= Math.max(parent.p1.x, parent.p2.x));
			}
			// what the buffer held (red here) does not show through a new frame's empty corner
			byte[] corner = run.call(() -> {
				Gdx.gl.glClearColor(1, 0, 0, 1);
				Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
				screen.render(0);
				return ScreenUtils.getFrameBufferPixels(0, 0, 1, 1, false);
			});
			assertEquals(List.of(0, 0, 0), List.of((int) corner[0], (int) corner[1], (int) corner[2]));
		} finally {
			// Exiting in finally shuts the run down even when an assertion fails.
			run.exit();
		}
	}
}
