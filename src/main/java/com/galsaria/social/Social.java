/*
 * Declares the operations a platform backend supplies for login, leaderboards, daily boards,
 * achievements, file publishing and cloud storage, with no behaviour of its own. Many requests
 * return void, and a caller learns their outcome only through separate queries such as
 * doneDownloadingScores, doneUploadingScore, completedPublish and noLeaderboardFound.
 */
package com.galsaria.social;

import com.galsaria.spacegrunts.PlayerProfile;

public interface Social {

	public void initSocial();
	public void loginSocial();
	public boolean isLoggedIn();
	public boolean isConnected();
	public boolean doneDownloadingScores();
	public void getScores(int levelnum);
	public int getHighScores(int levelnum);
	public String getHighScoreName(int levelnum);
	public void uploadScore(int score, int levelnum, boolean saveFile);
	public String getUserName();

	
	public void disposeSocial();
	public void showAchievements();

	public void processInfo();
	public void uploadAchievement(int achievementID);
	public void uploadPartialAchievement(int achievementID, int posX, int posY);
	public boolean completedPublish();
	public boolean doneUploadingScore();
	public String getPublishFileID();
	public void publishFile(String id, String des, String title, String cat, String path);

	public void uploadDaily(String level, int score);
	public void setDailyBoards(String board1, String board2, String board3);
	public boolean noLeaderboardFound();
	public int getMaxHighscoreCount();
	public void fetchFiles();
	/**
	 * fetchFileList is the only file call that returns data; fetchFiles, uploadFile, downloadFile
	 * and deleteFile give the caller no result directly.
	 */
	public String[] fetchFileList(String root);
	public void uploadFile(String file, byte[] myData);
	public void downloadFile(String file);
	public void deleteFile(String file);
	public void cloudLoad(PlayerProfile aPlayer);
	public void cloudSave(PlayerProfile aPlayer);
}
