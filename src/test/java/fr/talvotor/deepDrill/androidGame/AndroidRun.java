package fr.talvotor.deepDrill.androidGame;

import static fr.talvotor.DesktopRun.field;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.example.games.basegameutils.GameHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import fr.talvotor.deepdrill.DeepDrill;
import fr.talvotor.deepdrill.game.Hud;
import fr.talvotor.deepdrill.game.HudInputHandler;
import fr.talvotor.deepdrill.screen.Game;
import fr.talvotor.deepdrill.screen.Intro;
import fr.talvotor.deepdrill.screen.MainMenu;
import fr.talvotor.deepdrill.screen.SignIn;
import fr.talvotor.xmlCore.Profile;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.microedition.khronos.opengles.GL10;

/**
 * Starts AndroidLauncher under Robolectric and plays its GL thread: Robolectric has no GL, so the
 * test calls libGDX's own AndroidGraphics (setGL20, onSurfaceCreated, onSurfaceChanged,
 * onDrawFrame) with a no-op GL, one frame of 1/30 s (frameNanos) at a time. Taps go through the game view as
 * Android touch events.
 */
final class AndroidRun {
	static final String SNAPSHOT = "DeepDrill-Save"; // AndroidLauncher's snapshot name
	final ActivityController<AndroidLauncher> controller;
	final AndroidLauncher activity;
	final AndroidGraphics graphics;
	private final GL10 gl = gl10();
	private final Field lastFrameTime;
	long frameNanos = 33_333_333L; // the time each frame takes

	/** onCreate to onResume, then the surface (a tall 480x1200 screen, so every menu button shows). */
	AndroidRun() throws Exception {
		// Robolectric's MediaPlayer plays nothing, but must be told the music files are media.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
		activity = controller.get();
		graphics = (AndroidGraphics) activity.getGraphics();
		lastFrameTime = AndroidGraphics.class.getDeclaredField("lastFrameTime");
		lastFrameTime.setAccessible(true);
		graphics.setGL20(gl20()); // before onSurfaceCreated, so it stays Gdx.gl
		graphics.onSurfaceCreated(gl, null);
		graphics.onSurfaceChanged(gl, 480, 1200); // DeepDrill.create() and resize()
	}

	DeepDrill game() {
		return (DeepDrill) activity.getApplicationListener();
	}

	Screen screen() {
		return game().getScreen();
	}

	Profile profile() {
		return game().getLoad().getProfile();
	}

	/** Lets the profile's save and its upload end, then pauses and stops the activity (signs out). */
	void stop() throws Exception {
		Profile p = profile();
		if (p != null) until("the save", () -> !(Boolean) field(p, "cantsave"));
		drainAsyncTasks();
		controller.pause().stop();
	}

	/** Waits for the AsyncTasks started so far (sign-in's cloud load, snapshot writes): they run in turn. */
	static void drainAsyncTasks() throws Exception {
		CountDownLatch done = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		if (!done.await(30, TimeUnit.SECONDS)) throw new AssertionError("AsyncTasks still running");
	}

	/** In a run: the pause square, then Menu (a death), through Interstitial. */
	void leaveTheRun() throws Exception {
		until("the run's controls", () -> Gdx.input.getInputProcessor() instanceof HudInputHandler);
		Hud hud = ((Game) screen()).getHud();
		Vector3 p = hud.getCam().project(new Vector3(hud.getCamWH().x / 2 - 5, hud.getCamWH().y / 2 - 5, 0));
		touch(p.x, Gdx.graphics.getHeight() - p.y);
		tap(find(text("Menu")));
	}

	/** Clears the stand-in Play games services (kept in static fields) and its failure switch. */
	static void cleanPlayServices() {
		Games.Snapshots.saved.clear();
		Games.Achievements.unlocked.clear();
		Games.Leaderboards.scores.clear();
		GameHelper.failSignIn = false;
	}

	/** The apk's default save with another save id, and the record depth as a mark. */
	static String save(int id, int mark) throws Exception {
		String xml = new String(RuntimeEnvironment.getApplication().getAssets().open("scripts/saves/defaultsave.xml").readAllBytes());
		return xml.replaceAll(" recorddepth=\"\\d+\"", "")
				.replaceFirst("saveID=\"\\d+\"", "saveID=\"" + id + "\" recorddepth=\"" + mark + "\"");
	}

	/** The local save, Gdx.files.local("deepDrillSave.xml"). */
	static File local() {
		return new File(RuntimeEnvironment.getApplication().getFilesDir(), "deepDrillSave.xml");
	}

	/** Puts a saved game in Play games services, as another device would have left it. */
	static void cloud(String xml, int id) {
		GoogleApiClient device = new GoogleApiClient();
		device.connect();
		Snapshot s = Games.Snapshots.open(device, SNAPSHOT, true).await().getSnapshot();
		s.getSnapshotContents().writeBytes(xml.getBytes());
		Games.Snapshots.commitAndClose(device, s, new SnapshotMetadataChange.Builder().setDescription("" + id).build());
	}

	static Snapshot cloud() {
		return Games.Snapshots.saved.get(SNAPSHOT);
	}

	static String content(Snapshot s) throws Exception {
		return new String(s.getSnapshotContents().readFully());
	}

	/** The main menu's sign-in image, then the SignIn screen to its end (back at Intro). */
	void signIn() throws Exception {
		tap(signInImage());
		if (!(screen() instanceof SignIn)) throw new AssertionError("no SignIn screen");
		until("the end of sign-in", () -> screen() instanceof Intro);
	}

	void frame() throws Exception {
		lastFrameTime.setLong(graphics, System.nanoTime() - frameNanos);
		graphics.onDrawFrame(gl);
		shadowOf(Looper.getMainLooper()).idle(); // the UI thread's turn
		Thread.sleep(1); // lets the loading, save and sign-in threads run
	}

	void until(String what, BooleanSupplier done) throws Exception {
		long end = System.currentTimeMillis() + 60_000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
			frame();
		}
	}

	/** Load, then Intro, to the main menu, shown for a frame. */
	AndroidRun toMenu() throws Exception {
		until("the main menu", () -> screen() instanceof MainMenu);
		frame();
		return this;
	}

	/** The first actor of the screen's stage (its input processor) that matches. */
	Actor find(Predicate<Actor> match) {
		Actor found = find(((Stage) Gdx.input.getInputProcessor()).getRoot(), match);
		if (found == null) throw new AssertionError("not on the screen");
		return found;
	}

	Actor signInImage() {
		return find(a -> a instanceof Image && a.getListeners().size > 0);
	}

	private static Actor find(Actor a, Predicate<Actor> match) {
		if (match.test(a)) return a;
		if (a instanceof Group)
			for (Actor child : ((Group) a).getChildren()) {
				Actor found = find(child, match);
				if (found != null) return found;
			}
		return null;
	}

	static Predicate<Actor> text(String s) {
		return a -> a instanceof TextButton && ((TextButton) a).getText().toString().equals(s)
				|| a instanceof Label && ((Label) a).getText().toString().equals(s);
	}

	/** A finger down and up on the actor's centre, through the game view's touch listener. */
	void tap(Actor a) throws Exception {
		for (Actor p = a.getParent(); p != null; p = p.getParent())
			if (p instanceof ScrollPane) { // scrolled into view first
				Vector2 v = a.localToActorCoordinates(((ScrollPane) p).getActor(), new Vector2());
				((ScrollPane) p).scrollTo(v.x, v.y, a.getWidth(), a.getHeight());
				((ScrollPane) p).updateVisualScroll();
				frame();
			}
		Vector2 p = a.localToScreenCoordinates(new Vector2(a.getWidth() / 2, a.getHeight() / 2));
		touch(p.x, p.y);
	}

	void touch(float x, float y) throws Exception {
		long t = SystemClock.uptimeMillis();
		for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
			graphics.getView().dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
			frame();
		}
		frame(); // the screen it leads to renders once
	}

	/** What GLSurfaceView hands the Renderer; AndroidGraphics only reads glGetString. */
	private static GL10 gl10() {
		return (GL10) Proxy.newProxyInstance(AndroidRun.class.getClassLoader(), new Class<?>[] {GL10.class},
				(p, m, a) -> m.getName().equals("glGetString") ? str((Integer) a[0]) : zero(m.getReturnType()));
	}

	/** For Gdx.gl: enough for Texture, ShaderProgram (compiles and links) and SpriteBatch. */
	private static GL20 gl20() {
		AtomicInteger handles = new AtomicInteger();
		return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL20.class}, (p, m, a) -> {
			switch (m.getName()) {
				case "glGetString": return str((Integer) a[0]);
				case "glGenTexture": case "glGenBuffer": case "glGenFramebuffer": case "glGenRenderbuffer":
				case "glCreateShader": case "glCreateProgram": return handles.incrementAndGet();
				case "glGetShaderiv": ((IntBuffer) a[2]).put(0, 1); return null;
				case "glGetProgramiv": ((IntBuffer) a[2]).put(0, (Integer) a[1] == GL20.GL_LINK_STATUS ? 1 : 0); return null;
				case "glGetIntegerv": ((IntBuffer) a[1]).put(0, 4096); return null;
				case "glCheckFramebufferStatus": return GL20.GL_FRAMEBUFFER_COMPLETE;
				case "glGetShaderInfoLog": case "glGetProgramInfoLog": return "";
				case "hashCode": return System.identityHashCode(p);
				case "equals": return p == a[0];
				case "toString": return "FakeGL20";
				default: return zero(m.getReturnType());
			}
		});
	}

	private static String str(int name) {
		return name == GL10.GL_VERSION ? "OpenGL ES 2.0 fake" : name == GL10.GL_EXTENSIONS ? "" : "fake";
	}

	private static Object zero(Class<?> r) {
		return r == boolean.class ? (Object) false : r == int.class ? (Object) 0 : r == long.class ? (Object) 0L
				: r == float.class ? (Object) 0f : null;
	}
}
