/*
 * Hosts the libGDX game in a RelativeLayout with a banner ad above it, and answers the game's
 * GPlayInterface calls for Play Games sign-in, snapshot saves, achievements, leaderboards and ads.
 * onCreate sets up GameHelper with a listener, then builds the interstitial, the banner and the
 * game view; the game object is created in createGameView, and the listeners call back into it
 * when they fire. A "WAS_SIGNED_IN" flag in SharedPreferences is set on the first successful
 * sign-in and decides whether later launches connect on their own and whether the cloud save is
 * pulled. Saves share one Snapshot field: loadSave opens it, and writeSnapshot writes into it on a
 * background task, keeping the integer save id in the snapshot description so a lower id does not
 * overwrite a higher one. UI changes asked for by the game are posted with runOnUiThread.
 */
package fr.talvotor.deepDrill.androidGame;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.games.snapshot.Snapshots;
import com.google.example.games.basegameutils.GameHelper;

import fr.talvotor.deepdrill.DeepDrill;
import fr.talvotor.deepdrill.GPlayInterface;

import java.io.IOException;

public class AndroidLauncher extends AndroidApplication implements GPlayInterface {
	/** Tag used to filter through the logcat output */
	static final String TAG = "DEEPDRILL LOG";

	/**
	 * Request codes given to startActivityForResult; onActivityResult passes every result to
	 * GameHelper without checking them.
	 */
	private static int REQUEST_ACHIEVEMENTS = 9003;
	private static int REQUEST_LEADERBOARD= 9004;

	/**
	 * Created in createGameView, which onCreate reaches after GameHelper.setup; the sign-in and ad
	 * listeners use it when they fire.
	 */
	private DeepDrill deepDrill;

	private GameHelper gameHelper;

	private View gameView;

	/**
	 * Passed unchanged to the DeepDrill constructor.
	 */
	private float[] versionconfig = {-10f,25f,1f,36f,-11f,1.6f};

	/**
	 * Banner view; it starts GONE and is toggled by show and unshow.
	 */
	private AdView AdView;

	InterstitialAd mInterstitialAd;

	/** The current in-use save's filename. */
	private String mCurrentSaveName = "DeepDrill-Save";
	/** The save's binary data. */
	private byte[] mSaveGameData;
	/** Boolean indicating if a save is being written.*/
	private boolean saving=false;
	/** Current snapshot we're using */
	private Snapshot snapshot;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		gameHelper = new GameHelper(this, 11);

		gameHelper.enableDebugLog(false);
		GameHelper.GameHelperListener gameHelperListener = new GameHelper.GameHelperListener()
		{
			@Override
			public void onSignInFailed(){

				// Only a user who has never finished a sign-in has the game told of the failure;
				// once the flag is set, later failures are silent.
				Boolean isnotFirstTime = getSharedPreferences("GOOGLE_PLAY", Context.MODE_PRIVATE)
						.getBoolean("WAS_SIGNED_IN",false);
				if (!isnotFirstTime){
					deepDrill.setSigninfailed(true);
				}
			}

			@Override
			public void onSignInSucceeded(){

				// Read before it is set to true below, so it still tells whether this is the first
				// successful sign-in.
				Boolean isnotFirstTime = getSharedPreferences("GOOGLE_PLAY", Context.MODE_PRIVATE)
						.getBoolean("WAS_SIGNED_IN",false);

				SharedPreferences GooglePlaySharedPref = getSharedPreferences("GOOGLE_PLAY",
						Context.MODE_PRIVATE);

				SharedPreferences.Editor googlePlaySharedPref = GooglePlaySharedPref.edit();
				googlePlaySharedPref.putBoolean("WAS_SIGNED_IN",true);
				googlePlaySharedPref.commit();

				deepDrill.setSigninsucced(true);

				// On the first sign-in only, the cloud save is loaded and the game is told to
				// reset. loadSave blocks on await, which is why it runs in an AsyncTask instead of
				// on the listener's thread.
				if (!isnotFirstTime){
					AsyncTask<Void, Void, Integer> task = new AsyncTask<Void, Void, Integer>() {
						protected Integer doInBackground(Void... id) {
							loadSave();
							deepDrill.setReset(true);
							return 0;
						}
						@Override
						protected void onPostExecute(Integer status) {
						}
					};
					task.execute();
				}

			}
		};

		// The same flag drives automatic sign-in: a returning user gets up to 3 attempts on start,
		// while a new user gets none and must go through signIn.
		boolean wasSignedIn = getSharedPreferences("GOOGLE_PLAY", Context.MODE_PRIVATE)
				.getBoolean("WAS_SIGNED_IN",false);
		gameHelper.setConnectOnStart(wasSignedIn);
		System.out.println("Was SignedIn"+wasSignedIn);

		if (wasSignedIn){
			gameHelper.setMaxAutoSignInAttempts(3);
		}
		else{
			gameHelper.setMaxAutoSignInAttempts(0);
		}
		gameHelper.setup(gameHelperListener);


		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		config.useImmersiveMode = true;
		config.useWakelock = true;

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

		RelativeLayout layout = new RelativeLayout(this);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		layout.setLayoutParams(params);

		RelativeLayout.LayoutParams adParams =
				new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
		adParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

		// The interstitial is loaded here and reloaded each time one closes, so a new one is
		// requested after every showing; closing also tells the game it may continue.
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(getResources().getString(R.string.intersticial_ad_unit_id));
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				requestNewInterstitial();
				deepDrill.finishedInterstitial(true);
			}
		});
		requestNewInterstitial();

		// The banner has to exist before the game view, because createGameView places the game
		// below the banner's id.
		AdView = createAdView();
		layout.addView(AdView, adParams);

		gameView = createGameView(config);
		layout.addView(gameView);

		// Same brown as the banner background, so the strip around the ad matches it.
		layout.setBackgroundColor(Color.argb(255, 94, 46, 0));

		setContentView(layout);

		// The banner stays hidden until the game calls showad(true).
		AdView.setVisibility(View.GONE);

	}

	/**
	 * Creates the banner ad view with the banner ad unit id.
	 * @return the ad view.
	 */
	private AdView createAdView() {
		AdView = new AdView(this);
		AdView.setAdSize(AdSize.BANNER);
		AdView.setId(R.id.adviewid); // allows for relative positioning in createGameView()
		AdView.setAdUnitId(getResources().getString(R.string.banner_ad_unit_id));

		AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
		// for testing purposes
		adRequestBuilder.addTestDevice("YOUR_TEST_DEVICE_ID");
		AdView.loadAd(adRequestBuilder.build());

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		AdView.setLayoutParams(params);
		AdView.setBackgroundColor(Color.argb(255, 94, 46, 0));
		return AdView;
	}

	/**
	 * Creates the game view.
	 * @param cfg the application configuration
	 * @return the game view.
	 */
	private View createGameView(AndroidApplicationConfiguration cfg) {
		// Gives the game this activity as its GPlayInterface, along with versionconfig.
		deepDrill = new DeepDrill(false, null,
				true, this,versionconfig,false);
		// initializeForView starts libGDX with the game and returns the view it renders into.
		gameView = initializeForView(deepDrill, cfg);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		// Anchors the game view under the banner by the id set in createAdView.
		params.addRule(RelativeLayout.BELOW, AdView.getId());
		gameView.setLayoutParams(params);

		return gameView;
	}

	/**
	 * Each load builds a fresh request; the close listener calls this again after every showing.
	 */
	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice("YOUR_TEST_DEVICE_ID")        // test device
				.build();
		mInterstitialAd.loadAd(adRequest);
	}



	@Override
	protected void onStart(){
		super.onStart();
		// GameHelper connects here only if connect-on-start was enabled in onCreate.
		gameHelper.onStart(this);
	}
	@Override
	protected void onStop(){
		super.onStop();
		gameHelper.onStop();
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
		// Lets GameHelper finish a sign-in resolution flow; the achievement and leaderboard
		// screens also return here.
		gameHelper.onActivityResult(requestCode, resultCode, data);
    }

	/**
	 * Turns an open result into a usable snapshot or null, blocking on await while it works.
	 * Status 0 and 4002 return the result's snapshot; 4004 is a conflict, resolved by keeping the
	 * newer copy and processing the resolve result again. Starting from 0, a fourth conflict in a
	 * row still calls resolveConflict but logs an error and returns null; any other status returns
	 * null.
	 */
	Snapshot processSnapshotOpenResult(Snapshots.OpenSnapshotResult result, int retryCount) {
		retryCount++;
		int status = result.getStatus().getStatusCode();

		Log.i("DeepDrill", "Save Result status: " + status);

		Snapshot mResolvedSnapshot = null;

		if (status == 0) {
			return result.getSnapshot();
		} else if (status == 4002) {
			return result.getSnapshot();
		} else if (status == 4004) {
			// Snapshot conflict
			Snapshot snapshot = result.getSnapshot();
			Snapshot conflictSnapshot = result.getConflictingSnapshot();

			// Resolve between conflicts by selecting the newest of the conflicting snapshots.
			mResolvedSnapshot = snapshot;

			// The conflicting copy is chosen only when it is strictly newer, so on equal
			// timestamps the first snapshot is kept.
			if (snapshot.getMetadata().getLastModifiedTimestamp() <
					conflictSnapshot.getMetadata().getLastModifiedTimestamp()) {
				mResolvedSnapshot = conflictSnapshot;
			}

			Snapshots.OpenSnapshotResult resolveResult = Games.Snapshots.resolveConflict(
					gameHelper.getApiClient(), result.getConflictId(), mResolvedSnapshot).await();

			if (retryCount < 4) {
				return processSnapshotOpenResult(resolveResult, retryCount);
			} else {
				Log.e("DeepDrill", "Could not resolve snapshot conflicts");
			}
		}

		// Fail, return null.
		return null;
	}

	/**
	 * Does the save in an AsyncTask and always returns null to its caller. While a write is in
	 * progress, saving is true and any further call is dropped, not queued.
	 */
	private PendingResult<Snapshots.CommitSnapshotResult> writeSnapshot(final byte[] data, final int id) {
		if (!saving) {
			saving = true;

			AsyncTask<Void, Void,PendingResult<Snapshots.CommitSnapshotResult>> task =
					new AsyncTask<Void, Void, PendingResult<Snapshots.CommitSnapshotResult>>() {
						@Override
						protected PendingResult<Snapshots.CommitSnapshotResult> doInBackground(Void... params) {

							// Reuses the snapshot already held in the field; without one, the else
							// branch opens the save by name first.
							if (snapshot != null && snapshot.getSnapshotContents() != null) {
								try {
									// The description holds the id of the last committed save.
									// With 12 stored and id 10 incoming, nothing is written; an
									// equal or higher id is written. A description that does not
									// parse as an int is ignored and the write goes ahead.
									int saveId = Integer.parseInt(snapshot.getMetadata().getDescription());
									if (saveId > id){
										saving=false;
										return null;
									}
								}catch (Exception e){
								}
							snapshot.getSnapshotContents().writeBytes(data);
							SnapshotMetadataChange mMetadataChange;
							mMetadataChange = new SnapshotMetadataChange.Builder()
									.setDescription(id+"")
									.build();
							saving=false;
							// commitAndClose is requested without waiting, so its result goes only
							// to onPostExecute, which ignores it.
							return Games.Snapshots.commitAndClose(gameHelper.getApiClient(), snapshot, mMetadataChange);
							}else{

								// The true argument creates the save if it does not exist yet, so
								// the first write has a snapshot to fill.
								Snapshots.OpenSnapshotResult result = Games.Snapshots.open(
										gameHelper.getApiClient(), mCurrentSaveName, true).await();

								snapshot = processSnapshotOpenResult(result, 0);

								if (snapshot != null && snapshot.getSnapshotContents() != null) {
									try {
										int saveId = Integer.parseInt(snapshot.getMetadata().getDescription());
										if (saveId > id){
											saving=false;
											return null;
										}
									}catch (Exception e){
									}
									snapshot.getSnapshotContents().writeBytes(data);
									SnapshotMetadataChange metadataChange = new SnapshotMetadataChange.Builder()
											.setDescription(id+"")
											.build();
									saving=false;
									return Games.Snapshots.commitAndClose(gameHelper.getApiClient(), snapshot, metadataChange);
								}else {
									// If the open or the conflict resolution fails, the data is
									// discarded and saving is cleared so a later save can try
									// again.
									System.err.println("CANT SAVE D:");
									saving=false;
								}
							}
							return null;
						}

						@Override
						protected void onPostExecute(PendingResult<Snapshots.CommitSnapshotResult> status) {
						}
					};
			task.execute();
		}
		return null;
	}

	@Override
	public void loadSave() {
		// Opens the same named save that writes use, creating it if missing, and waits for the
		// open to finish.
		Snapshots.OpenSnapshotResult result = Games.Snapshots.open(
				gameHelper.getApiClient(), mCurrentSaveName, true).await();

		snapshot = processSnapshotOpenResult(result, 0);

		// When no snapshot comes back the game receives nothing; a read error is logged and
		// nothing is sent either.
		if (snapshot != null){
			try {
				mSaveGameData  = snapshot.getSnapshotContents().readFully();
				deepDrill.sendSave(mSaveGameData);
			} catch (IOException e) {
				Log.e(TAG, "Error while reading Snapshot.", e);
			}
		}

	}
	@Override
	public void sendSave(byte[] save,int id){
		// The id goes on to the ordering check in writeSnapshot.
		writeSnapshot(save,id);

	}

	@Override
	public void unlockachievement(ID id) {
		// Achievement, score and leaderboard calls need a connected client; without one, unlock
		// and submit do nothing.
		if (gameHelper.getApiClient()!= null &&gameHelper.getApiClient().isConnected()) {
			// The ID's toString is the identifier sent to Play Games, while name only appears in
			// the log.
			Games.Achievements.unlock(gameHelper.getApiClient(),  id.toString());
			Log.i("DeepDrill", "Unlocking "+id.name()+" ");
		}
	}

	@Override
	public void changerecord(long amount,ID id) {
		if (gameHelper.getApiClient()!= null &&gameHelper.getApiClient().isConnected()) {
			Games.Leaderboards.submitScore(gameHelper.getApiClient(), id.toString(), amount);
			Log.i("DeepDrill", "Moving " + id.name() + " ");
		}
	}

	@Override
	public void showLeaderboard(ID id) {

		if (gameHelper.getApiClient()!= null &&gameHelper.getApiClient().isConnected()) {
			startActivityForResult(Games.Leaderboards.getLeaderboardIntent(gameHelper.getApiClient(), id.toString()),
					REQUEST_LEADERBOARD);

		}else {
			// Dialogs must be built and shown on the UI thread, so the not-signed-in message is
			// posted there.
			runOnUiThread(new Runnable() {
				public void run() {
						AlertDialog alertDialog = new AlertDialog.Builder(AndroidLauncher.this).create();
						alertDialog.setTitle("Leaderboard");
						alertDialog.setMessage("You need to be signed in to google play sevices in order to show Leaderboards.");
						alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
						alertDialog.show();
				}
			});
		}
		// Logged whether or not the board actually opened.
		Log.i("DeepDrill", "Opening "+id.name()+" ");
	}

	/**
	 * The empty body consumes the back key, so back does not trigger the default handling that
	 * finishes the activity.
	 */
	@Override
	public void onBackPressed() {

	}

	@Override
	public void showAchievement(){
		if (gameHelper.getApiClient()!= null &&gameHelper.getApiClient().isConnected()) {
			// Call the Play Games services
			startActivityForResult(Games.Achievements.getAchievementsIntent(gameHelper.getApiClient()), REQUEST_ACHIEVEMENTS);

		} else {
			runOnUiThread(new Runnable() {
				public void run() {
					AlertDialog alertDialog = new AlertDialog.Builder(AndroidLauncher.this).create();
					alertDialog.setTitle("Achievement");
					alertDialog.setMessage("You need to be signed in to google play sevices in order to show Achievements.");
					alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					alertDialog.show();
				}
			});
		}
		Log.i("DeepDrill", "Opening the Achievement Board");
	}
	@Override
	public void signIn() {
		try {
			// Sign-in is posted to the UI thread; the catch only covers the posting, not anything
			// thrown later inside run.
			runOnUiThread(new Runnable() {
				public void run(){
					gameHelper.beginUserInitiatedSignIn();
				}
			});
		} catch (final Exception ex) {
			Gdx.app.log("MainActivity", "Log in failed: " + ex.getMessage() + ".");
		}
	}

	@Override
	public void signOut () {
		try {
			// Sign-out is posted to the UI thread in the same way as sign-in.
			runOnUiThread(new Runnable() {
				public void run() {
					gameHelper.signOut();
				}
			});
		} catch (final Exception ex) {
			Gdx.app.log("MainActivity", "Log out failed: " + ex.getMessage() + ".");
		}
	}

	@Override
	public boolean isSignedIn(){return gameHelper.isSignedIn();   }

	@Override
	public void openbrowser(){
		// Opens the store listing for the package named in the URI with whatever app handles
		// ACTION_VIEW.
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=fr.talvotor.deepDrill.androidGamePaid"));
		startActivity(browserIntent);
	}

	@Override
	public void showad(boolean show){
		// Routes to show or unshow, which post the visibility change to the UI thread because
		// views may only be changed there.
		if (show){
			show();
		}else{
			unshow();
		}
	}
	public void show () {

		try {
			runOnUiThread(new Runnable() {
				public void run(){
					AdView.setVisibility(View.VISIBLE);
				}
			});
		} catch (final Exception ex) {
			Gdx.app.log("MainActivity", "Log out failed: " + ex.getMessage() + ".");
		}
	}
	public void unshow () {
		try {
			runOnUiThread(new Runnable() {
				public void run() {
					AdView.setVisibility(View.GONE);
				}
			});
		} catch (final Exception ex) {
			Gdx.app.log("MainActivity", "Log out failed: " + ex.getMessage() + ".");
		}
	}

	@Override
	public void interstitial(){

		try {
			runOnUiThread(new Runnable() {
				public void run(){
					// With no interstitial loaded, the game is told at once that it is finished,
					// so finishedInterstitial(true) arrives either immediately or after the ad
					// closes.
					if (mInterstitialAd.isLoaded()) {
						mInterstitialAd.show();
					}else {
						deepDrill.finishedInterstitial(true);
					}
				}
			});
		} catch (final Exception ex) {
			Gdx.app.log("MainActivity", "Log out failed: " + ex.getMessage() + ".");
		}

	}
}
