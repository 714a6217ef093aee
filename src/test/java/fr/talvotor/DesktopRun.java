package fr.talvotor;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;

import fr.talvotor.deepDrill.desktopGame.DesktopLauncher;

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
		return call(() -> ((Game) Gdx.app.getApplicationListener()).getScreen());
	}

	/** Waits, checking on the render thread, until the condition holds. */
	public void waitFor(String what, int seconds, BooleanSupplier condition) throws Exception {
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (!call(condition::getAsBoolean)) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
			Thread.sleep(100);
		}
	}

	public void exit() throws Exception {
		Gdx.app.exit();
		thread.join(30000);
	}
}
