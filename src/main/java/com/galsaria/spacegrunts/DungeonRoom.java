/*
 * Holds one room's bounds, ID, corridor and direction links, and flags, with no methods.
 */
package com.galsaria.spacegrunts;

public class DungeonRoom {

	int x,y,w,h,ID,corridorEntry,corridorExit,directionEntry,directionExit,previousRoom;
	boolean hasPath;
	boolean isBathroom,isEndCap,isSecretArea,directionEntryIsSecret,directionExitIsSecret;

}
