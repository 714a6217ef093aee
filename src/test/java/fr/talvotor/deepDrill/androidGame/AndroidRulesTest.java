package fr.talvotor.deepDrill.androidGame;

import static fr.talvotor.deepDrill.androidGame.AndroidRun.*;
import static org.junit.Assert.*;

import android.content.Context;

import com.google.example.games.basegameutils.GameHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fr.talvotor.deepdrill.DeepDrill;

import java.nio.file.Files;
import java.util.Map;

/** The rules the Android start rests on: the snapshot's save-id check, local or cloud save by save id, a bad save, slow frames, the first-sign-in-only reset. */
@RunWith(RobolectricTestRunner.class)
public class AndroidRulesTest {
	AndroidRun run;

	@Before
	public void clean() {
		cleanPlayServices();
	}

	@After
	public void stop() throws Exception {
		if (run != null) run.stop();
	}

	void write(String data, int id) throws Exception {
		run.activity.sendSave(data.getBytes(), id);
		drainAsyncTasks();
	}

	@Test
	public void aSnapshotWriteWithAnOlderSaveIdIsRefusedAnEqualOrNewerOneIsKept() throws Exception {
		cloud("five", 5);
		run = new AndroidRun();
		run.activity.signIn();
		drainAsyncTasks(); // the first sign-in opens the snapshot and hands its bytes to the game
		assertEquals("five", new String(run.game().getLoad().getSaveFile()));
		write("four", 4); // checked against the snapshot opened at sign-in
		assertEquals("five", content(cloud()));
		write("six", 6);
		assertEquals("six", content(cloud()));
		assertEquals("6", cloud().getMetadata().getDescription());
		write("five", 5); // checked against the stored snapshot, opened again by name
		assertEquals("six", content(cloud()));
		write("six again", 6);
		assertEquals("six again", content(cloud()));
	}

	@Test
	public void aReturningPlayerLoadsTheNewerOfTheLocalAndTheCloudSave() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("GOOGLE_PLAY", Context.MODE_PRIVATE).edit()
				.putBoolean("WAS_SIGNED_IN", true).commit();
		Files.write(local().toPath(), save(7, 70).getBytes());
		cloud(save(5, 50), 5);
		run = new AndroidRun().toMenu(); // signed in on start: Load reads the cloud save, Profile compares ids
		assertTrue(run.activity.isSignedIn());
		assertEquals(70, run.profile().getRecorddepth());
		run.stop();

		cloud(save(20, 200), 20);
		run = new AndroidRun().toMenu();
		assertEquals(200, run.profile().getRecorddepth());
	}

	@Test
	public void aSlowDeviceWithALocalSaveThatFailsToParseStartsOnTheDefaultSave() throws Exception {
		Files.write(local().toPath(), "not a save".getBytes());
		run = new AndroidRun();
		run.frameNanos = 60_000_000L; // under 20 frames per second
		run.toMenu();
		assertEquals(Map.of(1, 4L), run.profile().getItems());
	}

	@Test
	public void onlyTheFirstSignInResetsTheGameAndOnlyItsFailureIsReported() throws Exception {
		cloud(save(5, 50), 5);
		run = new AndroidRun();
		DeepDrill game = run.game();
		run.activity.signIn();
		drainAsyncTasks();
		assertTrue(game.isSigninsucced());
		assertTrue(game.isReset());
		assertNotNull(game.getLoad().getSaveFile());

		game.setSigninsucced(false);
		game.setReset(false);
		game.getLoad().setSaveFile(null);
		run.activity.signOut();
		run.activity.signIn();
		drainAsyncTasks();
		assertTrue(game.isSigninsucced());
		assertFalse(game.isReset());
		assertNull(game.getLoad().getSaveFile());

		GameHelper.failSignIn = true;
		run.activity.signOut();
		run.activity.signIn();
		assertFalse(run.activity.isSignedIn());
		assertFalse(game.isSigninfailed());
	}
}
