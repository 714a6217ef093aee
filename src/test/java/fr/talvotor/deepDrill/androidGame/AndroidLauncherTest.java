/*
 * Starts the game through AndroidRun under Robolectric and checks what a player meets on Android:
 * the local and cloud saves, Play Games sign-in, achievements and leaderboards, the ad banner, the
 * store link and the back button. Every test builds its own run, reads the screen and profile back
 * from it, and taps actors found by their text. cleanPlayServices runs before each test, and any
 * run still held is stopped after it.
 */
package fr.talvotor.deepDrill.androidGame;

import static fr.talvotor.DesktopRun.field;
import static fr.talvotor.deepDrill.androidGame.AndroidRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.GameHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import fr.talvotor.deepdrill.GPlayInterface.ID;
import fr.talvotor.deepdrill.screen.DeathReport;
import fr.talvotor.deepdrill.screen.Game;
import fr.talvotor.deepdrill.screen.Intro;
import fr.talvotor.deepdrill.screen.Load;
import fr.talvotor.deepdrill.screen.MainMenu;
import fr.talvotor.deepdrill.screen.SignIn;
import fr.talvotor.deepdrill.screen.Statistique;

import java.nio.file.Files;

/** AndroidLauncher as the start, under Robolectric: the first start and saves, sign-in, the snapshot, achievements and leaderboards, the banner, store link and back button. */
@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {
	/**
	 * Kept as a field so stop can end the game even when an assertion fails; tests that restart
	 * the game assign a new run to it.
	 */
	AndroidRun run;

	@Before
	public void clean() {
		cleanPlayServices();
	}

	@After
	public void stop() throws Exception {
		if (run != null) run.stop();
	}

	@Test
	public void startsWithTheBannerHiddenAboveTheGameAndLoadsTheDefaultThenTheLocalSave() throws Exception {
		assertFalse(local().exists());
		run = new AndroidRun();
		// The banner starts hidden, and the game view is laid out below it.
		assertEquals(View.GONE, run.activity.findViewById(R.id.adviewid).getVisibility());
		RelativeLayout.LayoutParams game = (RelativeLayout.LayoutParams) run.graphics.getView().getLayoutParams();
		assertEquals(R.id.adviewid, game.getRules()[RelativeLayout.BELOW]);
		assertTrue(run.screen() instanceof Load);
		run.toMenu();
		run.stop(); // the menu has saved the default save (id 0) as id 1
		assertTrue(new String(Files.readAllBytes(local().toPath())).contains("saveID=\"1\""));

		// A local save with id 7 and record depth 77 must be what the next start loads.
		Files.write(local().toPath(), save(7, 77).getBytes());
		run = new AndroidRun().toMenu();
		assertEquals(77, run.profile().getRecorddepth());
	}

	@Test
	public void signInFromTheMenuImageFailsThenLoadsTheCloudSave() throws Exception {
		cloud(save(9, 99), 9);
		// With a failing sign-in, the SignIn screen shows its failure message and falls back to
		// the intro, and the cloud save (depth 99) is not loaded.
		GameHelper.failSignIn = true;
		run = new AndroidRun().toMenu();
		run.tap(run.signInImage());
		SignIn screen = (SignIn) run.screen();
		run.until("the failure", () -> "Sign In Failed".equals(field(screen, "plusMSG")));
		run.until("the intro", () -> run.screen() instanceof Intro);
		assertFalse(run.activity.isSignedIn());
		assertNotEquals(99, run.profile().getRecorddepth());

		GameHelper.failSignIn = false;
		run.toMenu().signIn(); // first sign-in: the cloud save (id 9) is newer than the local one
		assertTrue(run.activity.isSignedIn());
		assertEquals(99, run.profile().getRecorddepth());
		assertEquals(9, run.profile().getSaveID());
		assertFalse(run.toMenu().signInImage().isVisible()); // signed in: no image to sign in again
	}

	@Test
	public void savesLocallyAndToTheSnapshotWithItsIdAndRefusesAnOlderId() throws Exception {
		run = new AndroidRun().toMenu();
		run.signIn();
		// The menu writes the save; until polls until the snapshot exists.
		run.toMenu().until("the snapshot", () -> cloud() != null); // the menu saves
		int id = run.profile().getSaveID();
		assertEquals("" + id, cloud().getMetadata().getDescription());
		String saved = content(cloud());
		assertTrue(saved.contains("saveID=\"" + id + "\""));
		assertEquals(saved.trim(), new String(Files.readAllBytes(local().toPath())).trim());

		// A write with an id one below the stored one must leave the snapshot as it was;
		// drainAsyncTasks runs the background write before the check.
		run.activity.sendSave("older".getBytes(), id - 1);
		drainAsyncTasks();
		assertEquals(saved, content(cloud()));
	}

	@Test
	public void achievementsAndLeaderboardsWhenSignedInAndAnOkDialogWhenNot() throws Exception {
		run = new AndroidRun().toMenu();
		// Signed out, Achievements opens an OK dialog and unlocks nothing.
		run.tap(run.find(text("Achievements")));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("OK", dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
		assertTrue(Games.Achievements.unlocked.isEmpty());

		run.signIn();
		run.toMenu();
		assertTrue(Games.Achievements.unlocked.contains(ID.achievement_play_deepdrill.toString()));
		run.tap(run.find(text("Achievements")));
		// Signed in, the same button starts the achievements activity with request code 9003; a
		// leaderboard uses 9004.
		assertEquals(9003, shadowOf(run.activity).getNextStartedActivityForResult().requestCode);
		run.tap(run.find(text("Statistics")));
		assertTrue(run.screen() instanceof Statistique);
		// The leaderboard entry is found by its private name field, not by a shown text.
		run.tap(run.find(a -> "Greatest Depth Reached".equals(field(a, "name"))));
		IntentForResult board = shadowOf(run.activity).getNextStartedActivityForResult();
		assertEquals(9004, board.requestCode);
		assertEquals(ID.leaderboard_greatest_depth_reached.toString(), board.intent.getStringExtra("leaderboardId"));

		run.tap(run.find(text("Menu")));
		run.tap(run.find(text("Let's Drill")));
		run.leaveTheRun(); // counts a death
		// One death is enough for the total-death leaderboard to read 1 and for the
		// died_for_his_country achievement to unlock.
		assertEquals(1L, (long) Games.Leaderboards.scores.get(ID.leaderboard_total_death.toString()));
		assertTrue(Games.Achievements.unlocked.contains(ID.achievement_died_for_his_country.toString()));
	}

	@Test
	public void bannerOnTheMenuOnlyNoInterstitialStoreLinkAndBackDoesNothing() throws Exception {
		run = new AndroidRun().toMenu();
		View banner = run.activity.findViewById(R.id.adviewid);
		assertEquals(View.VISIBLE, banner.getVisibility());
		run.tap(run.find(text("Let's Drill")));
		assertTrue(run.screen() instanceof Game);
		// The banner is hidden during a run.
		assertEquals(View.GONE, banner.getVisibility());
		run.leaveTheRun(); // Interstitial: no ad is loaded, so the mission report comes at once
		assertTrue(run.screen() instanceof DeathReport);

		run.tap(run.find(text("Go to Menu")));
		assertTrue(run.screen() instanceof MainMenu);
		assertEquals(View.VISIBLE, banner.getVisibility());
		run.tap(run.find(text("Support us by buying the game")));
		Intent store = shadowOf(run.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		// The store link points to the paid version's package.
		assertEquals("https://play.google.com/store/apps/details?id=fr.talvotor.deepDrill.androidGamePaid", store.getDataString());

		// A frame is run after the back press so that the check also sees its effect on the
		// screen.
		run.activity.onBackPressed();
		run.frame();
		assertFalse(run.activity.isFinishing());
		assertTrue(run.screen() instanceof MainMenu);
	}
}
