package fr.talvotor;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import fr.talvotor.deepDrill.desktopGame.DesktopLauncher;
import fr.talvotor.deepdrill.DeepDrill;
import fr.talvotor.deepdrill.screen.Load;

import java.lang.reflect.Field;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * Runs DesktopLauncher's real start on its own thread (under Xvfb) and lets a test run code on
 * the render thread.
 */
public class DesktopRun {
	private final Thread thread;

	public DesktopRun(String... args) throws Exception {
		thread = new Thread(() -> DesktopLauncher.main(args), "desktop");
		thread.start();
		long end = System.currentTimeMillis() + 60000;
		while (!(Gdx.app instanceof Lwjgl3Application)) {
			if (System.currentTimeMillis() > end) throw new AssertionError("the application did not start");
			Thread.sleep(50);
		}
	}

	public Game game() throws Exception {
		return call(() -> (Game) Gdx.app.getApplicationListener());
	}

	public <T> T call(Callable<T> c) throws Exception {
		AtomicReference<T> result = new AtomicReference<>();
		AtomicReference<Throwable> error = new AtomicReference<>();
		CountDownLatch done = new CountDownLatch(1);
		Gdx.app.postRunnable(() -> {
			try {
				result.set(c.call());
			} catch (Throwable t) {
				error.set(t);
			} finally {
				done.countDown();
			}
		});
		if (!done.await(60, TimeUnit.SECONDS)) throw new AssertionError("the render thread did not answer");
		if (error.get() instanceof Exception) throw (Exception) error.get();
		if (error.get() != null) throw (Error) error.get();
		return result.get();
	}

	public void run(Runnable r) throws Exception {
		call(() -> {
			r.run();
			return null;
		});
	}

	public Screen screen() throws Exception {
		return call(DesktopRun::screenNow);
	}

	/** On the render thread only: the game's screen now. */
	public static Screen screenNow() {
		return ((Game) Gdx.app.getApplicationListener()).getScreen();
	}

	/** On the render thread only: the game's Load, which holds the data and the profile. */
	public static Load load() {
		return ((DeepDrill) Gdx.app.getApplicationListener()).getLoad();
	}

	/** A private field's value, looked up in the object's class and its superclasses. */
	public static Object field(Object o, String name) {
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass())
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (ReflectiveOperationException e) {
				// look in the superclass
			}
		throw new AssertionError(o.getClass() + " has no field " + name);
	}

	/** Waits, checking on the render thread, until the condition holds. */
	public void waitFor(String what, int seconds, BooleanSupplier condition) throws Exception {
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (!call(condition::getAsBoolean)) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
			Thread.sleep(100);
		}
	}

	/** The window point (pixels, y down, as input events give it) where cam shows the world point. */
	public int[] screenPoint(Camera cam, float x, float y) throws Exception {
		return call(() -> {
			Vector3 v = cam.project(new Vector3(x, y, 0));
			return new int[] {Math.round(v.x), Math.round(Gdx.graphics.getHeight() - v.y)};
		});
	}

	/**
	 * A left-button stroke as a mouse gives it: down at the first point, dragged through the next
	 * ones, up at the last. Each event goes, on the render thread, to the input processor of that
	 * moment (none: the event is lost, as with the real input).
	 */
	public void drag(int[]... points) throws Exception {
		for (int i = 0; i <= points.length; i++) {
			int[] p = points[Math.min(i, points.length - 1)];
			int step = i;
			run(() -> {
				InputProcessor in = Gdx.input.getInputProcessor();
				if (in == null) return;
				if (step == 0) in.touchDown(p[0], p[1], 0, Input.Buttons.LEFT);
				else if (step < points.length) in.touchDragged(p[0], p[1], 0);
				else in.touchUp(p[0], p[1], 0, Input.Buttons.LEFT);
			});
		}
	}

	/** A left click at a window point. */
	public void tap(int[] point) throws Exception {
		drag(point);
	}

	/** A left click at the centre of a stage actor; fails if something else is there (covered, scrolled away). */
	public void click(Actor actor) throws Exception {
		tap(call(() -> {
			Vector2 p = actor.localToScreenCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
			Vector2 s = actor.getStage().screenToStageCoordinates(p.cpy());
			Actor hit = actor.getStage().hit(s.x, s.y, true);
			if (hit == null || !hit.isDescendantOf(actor)) throw new AssertionError(actor + " is not under the pointer at its centre");
			return new int[] {Math.round(p.x), Math.round(p.y)};
		}));
	}

	/** On the render thread only: the actors of a type on the stage that takes the input now, depth first. */
	public static <T extends Actor> List<T> actors(Class<T> type) {
		List<T> found = new ArrayList<>();
		if (Gdx.input.getInputProcessor() instanceof Stage) collect(((Stage) Gdx.input.getInputProcessor()).getRoot(), type, found);
		return found;
	}

	private static <T extends Actor> void collect(Actor actor, Class<T> type, List<T> found) {
		if (type.isInstance(actor)) found.add(type.cast(actor));
		if (actor instanceof Group) for (Actor child : ((Group) actor).getChildren()) collect(child, type, found);
	}

	/** The button or label showing exactly this text on the stage that takes the input now, waiting up to 10 s for it. */
	public Actor find(String text) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			Actor a = call(() -> {
				for (Actor b : actors(Actor.class))
					if (b instanceof TextButton && ((TextButton) b).getText().toString().equals(text)
							|| b instanceof Label && ((Label) b).getText().toString().equals(text)) return b;
				return null;
			});
			if (a != null) return a;
			if (System.currentTimeMillis() > end) throw new AssertionError("no actor shows " + text);
			Thread.sleep(100);
		}
	}

	/** Waits for the application to end by itself (the game's own Exit); true if it did. */
	public boolean ended(int seconds) throws Exception {
		thread.join(Math.max(1, seconds * 1000L));
		return !thread.isAlive();
	}

	/** The text a TextButton or a Label shows; null for other actors. */
	public static String text(Actor actor) {
		if (actor instanceof TextButton) return ((TextButton) actor).getText().toString();
		return actor instanceof Label ? ((Label) actor).getText().toString() : null;
	}

	/** Waits until the current input stage shows an actor whose text starts with prefix; returns the first. */
	public Actor waitForText(String prefix, int seconds) throws Exception {
		AtomicReference<Actor> found = new AtomicReference<>();
		waitFor("an actor showing \"" + prefix + "\"", seconds, () -> {
			found.set(actors(Actor.class).stream().filter(a -> text(a) != null && text(a).startsWith(prefix)).findFirst().orElse(null));
			return found.get() != null;
		});
		return found.get();
	}

	/** Clicks, as a mouse would, the first actor of the current input stage whose text starts with prefix. */
	public void clickText(String prefix) throws Exception {
		Actor actor = waitForText(prefix, 20);
		scrollTo(actor);
		click(actor);
	}

	/** Scrolls each ScrollPane that holds the actor so that the actor is in view (what a drag on the pane does). */
	public void scrollTo(Actor actor) throws Exception {
		run(() -> {
			for (Actor a = actor; a.getParent() != null; a = a.getParent()) {
				if (!(a.getParent() instanceof ScrollPane)) continue;
				ScrollPane pane = (ScrollPane) a.getParent();
				Vector2 p = actor == a ? new Vector2() : actor.localToAscendantCoordinates(a, new Vector2());
				pane.scrollTo(p.x, p.y, actor.getWidth(), actor.getHeight());
				pane.updateVisualScroll();
			}
		});
	}

	public void exit() throws Exception {
		Gdx.app.exit();
		thread.join(30000);
	}
}
