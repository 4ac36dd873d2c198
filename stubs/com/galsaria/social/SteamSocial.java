package com.galsaria.social;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.galsaria.spacegrunts.PlayerProfile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the desktop store's service (sign-in, leaderboards, achievements, remote files and
 * workshop publishing). It is signed in and connected once started. Scores are kept per board for
 * the running program; remote files live in a folder of their own under the local storage.
 */
public class SteamSocial implements Social {
	private static final String REMOTE = "remote/";
	private static final int MAXENTRIES = 50;

	private boolean connected = false;
	private final Map<String, List<Object[]>> boards = new HashMap<String, List<Object[]>>();
	private final String[] dailyBoards = {"today", "yesterday", "daybefore"};
	private List<Object[]> downloaded = new ArrayList<Object[]>();
	private boolean downloadedScores = false;
	private boolean uploadedScore = false;
	public final Set<Integer> achievements = new LinkedHashSet<Integer>();
	private final Map<String, String> publishIDs = new HashMap<String, String>();
	private String publishedID = null;

	public void initSocial() {
		loginSocial();
	}

	public void loginSocial() {
		connected = true;
	}

	public boolean isLoggedIn() {
		return connected;
	}

	public boolean isConnected() {
		return connected;
	}

	public String getUserName() {
		return System.getProperty("user.name");
	}

	public void disposeSocial() {
		connected = false;
	}

	public void processInfo() {
	}

	public void showAchievements() {
	}

	private String boardName(int leaderBoardid) {
		return leaderBoardid >= 4 && leaderBoardid < 7 ? dailyBoards[leaderBoardid - 4] : "board" + leaderBoardid;
	}

	private void addScore(String board, int score) {
		List<Object[]> list = boards.get(board);
		if (list == null) {
			list = new ArrayList<Object[]>();
			boards.put(board, list);
		}
		int i = 0;
		while (i < list.size() && (Integer) list.get(i)[1] >= score) {
			i++;
		}
		list.add(i, new Object[]{getUserName(), score});
		uploadedScore = true;
	}

	/**
	 * Same argument order as GooglePlay.uploadScore: the board first, then the score.
	 */
	public void uploadScore(int leaderBoardid, int score, boolean keepBest) {
		if (connected) {
			addScore(boardName(leaderBoardid), score);
		}
	}

	public void uploadDaily(String leaderBoard, int score) {
		if (connected) {
			addScore(leaderBoard, score);
		}
	}

	public void setDailyBoards(String today, String yesterday, String dayBefore) {
		dailyBoards[0] = today;
		dailyBoards[1] = yesterday;
		dailyBoards[2] = dayBefore;
	}

	public void getScores(int leaderBoardid) {
		downloadedScores = false;
		if (connected) {
			List<Object[]> list = boards.get(boardName(leaderBoardid));
			downloaded = new ArrayList<Object[]>();
			if (list != null) {
				downloaded.addAll(list.subList(0, Math.min(MAXENTRIES, list.size())));
			}
			downloadedScores = true;
		}
	}

	public boolean doneDownloadingScores() {
		return downloadedScores;
	}

	public boolean doneUploadingScore() {
		return uploadedScore;
	}

	public boolean noLeaderboardFound() {
		return connected && downloadedScores && downloaded.isEmpty();
	}

	public int getMaxHighscoreCount() {
		return downloaded.size();
	}

	public int getHighScores(int idx) {
		return (Integer) downloaded.get(idx)[1];
	}

	public String getHighScoreName(int idx) {
		return (String) downloaded.get(idx)[0];
	}

	public void uploadAchievement(int achievementID) {
		if (connected) {
			achievements.add(achievementID);
		}
	}

	public void uploadPartialAchievement(int achievementID, int currentStep, int maxStep) {
		if (connected && currentStep >= maxStep) {
			achievements.add(achievementID);
		}
	}

	public void fetchFiles() {
	}

	/**
	 * Names of the remote files with the given extension, without it; empty slots are "".
	 */
	public String[] fetchFileList(String extension) {
		String[] names = new String[64];
		int n = 0;
		for (FileHandle file : Gdx.files.local(REMOTE).list(extension)) {
			if (n < names.length) {
				names[n++] = file.nameWithoutExtension();
			}
		}
		while (n < names.length) {
			names[n++] = "";
		}
		return names;
	}

	public void uploadFile(String fileName, byte[] myBytes) {
		if (connected) {
			Gdx.files.local(REMOTE + fileName).writeBytes(myBytes, false);
		}
	}

	/**
	 * Writes the local copy that the caller then reads.
	 */
	public void downloadFile(String fileName) {
		FileHandle remote = Gdx.files.local(REMOTE + fileName);
		if (connected && remote.exists()) {
			Gdx.files.local(fileName).writeBytes(remote.readBytes(), false);
		}
	}

	public void deleteFile(String fileName) {
		Gdx.files.local(REMOTE + fileName).delete();
	}

	/**
	 * A file keeps the publish id it got the first time; a given id is kept as it is.
	 */
	public void publishFile(String pubID, String fileName, String screenshotName, String title, String description) {
		publishedID = null;
		if (!connected || !Gdx.files.local(REMOTE + fileName).exists()) {
			return;
		}
		if (pubID != null && !pubID.isEmpty()) {
			publishIDs.put(fileName, pubID);
		} else if (!publishIDs.containsKey(fileName)) {
			publishIDs.put(fileName, Integer.toString(publishIDs.size() + 1));
		}
		publishedID = publishIDs.get(fileName);
	}

	public boolean completedPublish() {
		return publishedID != null;
	}

	public String getPublishFileID() {
		return publishedID;
	}

	public void cloudLoad(PlayerProfile myProfile) {
	}

	public void cloudSave(PlayerProfile myProfile) {
	}
}
