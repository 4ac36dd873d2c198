/*
 * Connects the game's Social interface to Google Play Games through a GameHelper built in the
 * constructor. Each action first checks servicesOk, which asks whether Google Play services are
 * available, and usually also checks that the user is signed in. Start, sign-in and the
 * achievements screen run as Runnables posted to the activity's UI thread, while score submits and
 * achievement unlocks go straight to the Games API. Score downloads are asynchronous: getScores
 * clears the shared arrays, a result callback fills them and sets maxHighScores and
 * downloadedScores, and callers poll doneDownloadingScores before reading entries by index.
 */
package com.galsaria.spacegrunts;

import android.app.Activity;

import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.galsaria.social.Social;

import java.util.Iterator;

public class GooglePlay implements Social, GameHelper.GameHelperListener {

	public String[] newHighScoreNames=new String[50];
	/**
	 * Rows are filled by the getScores callback, and only indices below maxHighScores are valid.
	 * getHighScores and getHighScoreName do no bounds check.
	 */
	public int[] newHighScores=new int[50];
	public int maxHighScores=0;
	private boolean downloadedScores=false;
	/**
	 * Set once a submit call has been issued, not when the server confirms it, and nothing here
	 * resets it.
	 */
	private boolean uploadedScore=false;

	// Client request flags
	/** Request access to Google Play Games */
	public final static int CLIENT_GAMES = 0x01;
	/** Request access to Google+ */
	public final static int CLIENT_PLUS = 0x02;
	/** Request access to the App State API */
	public final static int CLIENT_APPSTATE = 0x04;
	/** Shortcut / All client flags */
	public final static int CLIENT_ALL = 15;
	private Activity myParentActivity;

	public GameHelper mHelper;

	public static final String Achievements[]= {
			"CgkI6LqOppgBEAIQAA",// 0
			"CgkI6LqOppgBEAIQAQ",// 1
			"CgkI6LqOppgBEAIQAg",// 2
			"CgkI6LqOppgBEAIQAw",// 3
			"CgkI6LqOppgBEAIQDg",// 4
			"CgkI6LqOppgBEAIQBA",// 5
			"CgkI6LqOppgBEAIQBQ",// 6
			"CgkI6LqOppgBEAIQBg",// 7
			"CgkI6LqOppgBEAIQBw",// 8
			"CgkI6LqOppgBEAIQCA",// 9
			"CgkI6LqOppgBEAIQCQ",// 10
			"CgkI6LqOppgBEAIQCg",// 11
			"CgkI6LqOppgBEAIQCw",// 12
			"CgkI6LqOppgBEAIQDA",// 13
			"CgkI6LqOppgBEAIQDQ",// 14
			"CgkI6LqOppgBEAIQDw",// 15
			"CgkI6LqOppgBEAIQEA",// 16
			"CgkI6LqOppgBEAIQEQ",// 17
			"CgkI6LqOppgBEAIQEg",// 18
			"CgkI6LqOppgBEAIQEw",// 19
			"CgkI6LqOppgBEAIQFA",// 20
			"CgkI6LqOppgBEAIQFQ",// 21
			"CgkI6LqOppgBEAIQFg",// 22
			"CgkI6LqOppgBEAIQFw",// 23
			"CgkI6LqOppgBEAIQGA",// 24
			"CgkI6LqOppgBEAIQGQ",// 25
			"CgkI6LqOppgBEAIQGg",// 26
			"CgkI6LqOppgBEAIQGw",// 27
			"CgkI6LqOppgBEAIQHA",// 28
			"CgkI6LqOppgBEAIQHQ",// 29
			"CgkI6LqOppgBEAIQHg"// 30
	};

	/**
	 * getScores reads indices 0 to 3 as all-time boards and 4 onward as daily; entries 4 to 6 hold
	 * the same ID.
	 */
	String[] LeaderBoardIDS={
			"CgkI6LqOppgBEAIQIA",
			"CgkI6LqOppgBEAIQIQ",
			"CgkI6LqOppgBEAIQIg",
			"CgkI6LqOppgBEAIQIw",
			"CgkI6LqOppgBEAIQJA",
			"CgkI6LqOppgBEAIQJA",
			"CgkI6LqOppgBEAIQJA"
	};

	protected boolean mRelogin = false;
	/**
	 * Bits 0x01 and 0x04 combine to 5, which the constructor hands to GameHelper.
	 */
	protected int mRequestedClients = CLIENT_GAMES | CLIENT_APPSTATE;

	/**
	 * Unlike isConnected, this skips the null check and relies on the constructor having created
	 * mHelper.
	 */
	public boolean isLoggedIn() {
		return mHelper.isSignedIn();
	}

	public boolean isConnected() {
		return mHelper != null && mHelper.isSignedIn();
	}

	public void initSocial() {
		myParentActivity.runOnUiThread(googlePlusStart);
	}

	public void loginSocial() {
		// Sign-in is started only when the user is not already signed in, and the call itself runs
		// on the UI thread.
		if (servicesOk() && !mHelper.isSignedIn()) {
			myParentActivity.runOnUiThread(googlePlusLogin);
		}
	}

	public String getUserName() {
		return null;
	}

	public void disposeSocial() {
		mHelper.onStop();
	}

	final Runnable googlePlusStart = new Runnable() {
		public void run() {
			// ok, now activate google play stuff
			if (servicesOk()) {
				mHelper.onStart(myParentActivity);
			}
		}
	};

	final Runnable googlePlusLogin = new Runnable() {
		public void run() {
			if (servicesOk()) {
				mHelper.beginUserInitiatedSignIn();
			}
		}
	};

	final Runnable googlePlusLeaderboard = new Runnable() {
		public void run() {
			if (servicesOk()) {
				// 5001 is the request code returned to the activity's onActivityResult, and both
				// viewer Runnables use it.
				myParentActivity.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(mHelper.getApiClient()), 5001);
			}
		}
	};

	final Runnable googlePlusAchievements = new Runnable() {
		public void run() {
			if (servicesOk()) {
				myParentActivity.startActivityForResult(Games.Achievements.getAchievementsIntent(mHelper.getApiClient()), 5001);
			}
		}
	};

	/**
	 * Builds the helper and registers this object as its listener; most other methods dereference
	 * mHelper, so they depend on this having run.
	 */
	public GooglePlay(Activity myActivity) {
		myParentActivity=myActivity;
		mHelper = new GameHelper(myParentActivity,mRequestedClients);
		mHelper.enableDebugLog(false);
		mHelper.setup(this);
	}

	@Override
	public void uploadScore(int leaderBoardid,int score,boolean keepBest) {
		if (servicesOk() && mHelper.isSignedIn()) {
			Games.Leaderboards.submitScore(mHelper.getApiClient(), LeaderBoardIDS[leaderBoardid], score);
			uploadedScore=true;
		}
	}

	@Override
	public void processInfo() {
	}

	@Override
	public void uploadAchievement(int achievementID) {
		if (servicesOk() && mHelper.isSignedIn()) {
			Games.Achievements.unlock(mHelper.getApiClient(), Achievements[achievementID]);
		}
	}

	@Override
	public void showAchievements() {
		if (servicesOk() && mHelper.isSignedIn()) {
			myParentActivity.runOnUiThread(googlePlusAchievements);
		}
	}

	@Override
	public void getScores(int leaderBoardid) {
		if (servicesOk() && mHelper.isSignedIn()) {
			// Reset first so that callers polling doneDownloadingScores wait for this request's
			// rows.
			downloadedScores=false;
			PendingResult<Leaderboards.LoadScoresResult> scoreResult;

			// An index below 4 requests time span 2 (all time), otherwise 0 (daily). Both ask for
			// at most 15 rows, which fits within the 50 slots.
			if (leaderBoardid<4) {
				// all time
				scoreResult = Games.Leaderboards.loadTopScores(mHelper.getApiClient(), LeaderBoardIDS[leaderBoardid], 2, 0, 15);

			} else {
				// daily
				scoreResult = Games.Leaderboards.loadTopScores(mHelper.getApiClient(), LeaderBoardIDS[leaderBoardid], 0, 0, 15);
			}
			// Cleared before the callback is registered, so the rows it writes later are not
			// wiped.
			clearHighscores();

			scoreResult.setResultCallback(new ResultCallback<Leaderboards.LoadScoresResult>() {
				@Override
				public void onResult(Leaderboards.LoadScoresResult scoreResults) {
					if (scoreResults!=null) {
						int status = scoreResults.getStatus().getStatusCode();

						// Only status 0 (success) fills the table; any other status leaves
						// downloadedScores false and the cleared arrays in place.
						switch (status) {
							case 0:
								Iterator<LeaderboardScore> it = scoreResults.getScores().iterator();
								maxHighScores = 0;
								while(it.hasNext()) {
									LeaderboardScore temp = it.next();
									newHighScoreNames[maxHighScores] = temp.getScoreHolderDisplayName();
									// getRawScore returns a long, which is narrowed to int here.
									newHighScores[maxHighScores] = (int) temp.getRawScore();
									// A name longer than 20 characters is cut to its first 20; for
									// example, a 25-character name keeps 20.
									if (newHighScoreNames[maxHighScores].length() > 20) {
										newHighScoreNames[maxHighScores] = newHighScoreNames[maxHighScores].substring(0, 20);
									}
									maxHighScores++;
								}
								downloadedScores=true;
								break;
						}
					}
				}
			});
		}
	}

	public final void clearHighscores() {
		// Leaves maxHighScores alone, so the previous count stays until the next successful
		// callback.
		for (int i=0;i<50;i++) {
			newHighScoreNames[i]="";
			newHighScores[i]=0;
		}
	}

	public void uploadPartialAchievement(int achievementID,int currentStep,int maxStep) {
	}

	public final void setDailyBoards(String lbDaily,String lbMeters,String lbCals) {
	}

	private boolean servicesOk() {
		//  check Google Play services is available (0 = success)
		int isAvailable =
				GooglePlayServicesUtil.isGooglePlayServicesAvailable(
						myParentActivity.getApplicationContext());
		return isAvailable == 0;
	}

	@Override
	public void onSignInFailed() {
	}

	@Override
	public void onSignInSucceeded() {
	}

	@Override
	public boolean doneDownloadingScores() {
		return downloadedScores;
	}
	@Override
	public boolean doneUploadingScore() {
		return uploadedScore;
	}

	@Override
	public boolean noLeaderboardFound() {
		return false;
	}

	@Override
	public int getMaxHighscoreCount() {
		return maxHighScores;
	}

	@Override
	public int getHighScores(int idx) {
		return newHighScores[idx];
	}

	@Override
	public String getHighScoreName(int idx) {
		return newHighScoreNames[idx];
	}

	public void uploadDaily(String leaderBoard, int score) {
		if (servicesOk() && mHelper.isSignedIn()) {
			// Always posts to the board at index 4, which getScores reads as daily.
			Games.Leaderboards.submitScore(mHelper.getApiClient(), LeaderBoardIDS[4], score);
			uploadedScore=true;
		}
	}
	@Override
	public void cloudSave(PlayerProfile myProfile) {

	}

	@Override
	public void cloudLoad(PlayerProfile myProfile) {

	}

	@Override
	public void uploadFile(String fileName, byte[] myBytes) {

	}

	@Override
	public void downloadFile(String fileName) {

	}

	@Override
	public void deleteFile(String fileName) {

	}

	@Override
	public void publishFile(String pubID, String fileName, String screenshotName, String title, String description) {

	}

	@Override
	public void fetchFiles() {

	}

	@Override
	public String[] fetchFileList(String extension) {
		return null;
	}

	@Override
	public boolean completedPublish() {
		return false;
	}

	@Override
	public String getPublishFileID() {
		return null;
	}

}
