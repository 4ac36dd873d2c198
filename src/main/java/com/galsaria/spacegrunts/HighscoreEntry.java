package com.galsaria.spacegrunts;

public class HighscoreEntry {

	int levelReached;
	int totalKills;
	int time;
	int minutes,seconds,hours;
	String playerName;
	int classUsed;

	// score packs the level (millions), the time left (/10) and the class (last digit)
	public final void decode(int mScore,String inputName) {
		int value;
		int limit;

		playerName=inputName;
		value=mScore;
		levelReached=value/1000000;
		value=value%1000000;
		// Example with 3012345: level 3, value 12345, limit 18000-1234 = 16766 s. That gives 4 h
		// 39 m 26 s, and class 5.
		limit=18000-(value/10);
		minutes=limit/60;
		seconds=(limit%60);
		hours=0;
		if (minutes>59) {
			hours=minutes/60;
			minutes=minutes%60;
		}
		value=value%10;
		classUsed=value;
	}

}
