package com.galsaria.spacegrunts;

import com.galsaria.utils.Render;

/**
 * Tile map container. Level is 160x100 tiles large.
 * Tile data is used for collision detection and pathfinding.
 */
public class TileMap {
	public static int worldOffsetX;
	public static int worldOffsetY;

	int cameraTargetX;
	int cameraTargetY;
	int tx;
	int ty;

	int[] tileMap = new int[16000];

	// used for A* path finding
	int[] openMap = new int[16000];
	int[] costMap = new int[16000];
	int[] fMap = new int[16000];
	int[] parentMap = new int[16000];


	boolean CameraTakeOver = false;
	boolean CameraIsView = true;
	boolean[] gameSwitchActivated = new boolean[64];

	/**
	 * Copies every positive value of the range map into the damage map.
	 * @param splashDamage - if true, also marks those tiles in the player damage map
	 */
	public void turnRangeMapToDamageMap(boolean splashDamage) {
		int rx;
		int ry;

		int splashPower;


		// Only positive range values are copied; other damage tiles keep their value.
		for (rx=0; rx<160; rx++) {
			for (ry=0; ry<100; ry++) {
				splashPower = getRangeMap(rx, ry);
				if (splashPower>0) {
					setDamageMap(rx, ry, getRangeMap(rx, ry));
					if (splashDamage) {
						setPlayerDamageMap(rx, ry, -2);
					}
				}
			}
		}
	}


	/**
	 * Ids run from 0 to 63.
	 */
	public final void setSwitch(int sId, boolean sTo) {
		gameSwitchActivated[sId] = sTo;
	}

	public final boolean getSwitch(int sId) {
		return gameSwitchActivated[sId];
	}

	public final boolean hasPath(int sx, int sy, int dx, int dy, boolean findCollision) {

		int x,y;
		int cmx, cmy;

		int bestcost, bestX, bestY;
		boolean closedlistEmpty;


		// Resets all 16000 cells; a tile's index is x+y*160.
		for (x=160; --x>=0; ) {
			for (y=100; --y>=0; ) {
				openMap[x+y*160] = 0;
				costMap[x+y*160] = 9999;
				fMap[x+y*160] = 9999;
				parentMap[x+y*160] = -1;
			}
		}

		openMap[sx+sy*160] = 1;		// 1 is open
		costMap[sx+sy*160] = 1;
		fMap[sx+sy*160] = 1;


		cmx = sx;
		cmy = sy;
		closedlistEmpty = false;

		while(!closedlistEmpty) {

			bestcost = 999;
			bestX = -1;
			bestY = -1;

			closedlistEmpty = false;

			// get cheapest item from costmap
			for (x=160; --x>=0; ) {
				for (y=100; --y>=0; ) {
					if (openMap[x+y*160] == 1) {
						if (costMap[x+y*160] < bestcost) {
							bestcost = costMap[x+y*160];
							bestX = x;
							bestY = y;
							cmx = bestX;
							cmy = bestY;
							closedlistEmpty = true;
						}
					}
				}
			}
			if (closedlistEmpty==false) {
				break;
			}

			if (cmx==dx && cmy==dy) {
				// complete path found.
				return true;
			}

			// close cheapest node and update all adjacent tiles
			openMap[cmx+cmy*160] = -1;
			updateNode(sx, sy, dx,dy, cmx-1, cmy, cmx, cmy, findCollision);
			updateNode(sx, sy, dx,dy, cmx+1, cmy, cmx, cmy, findCollision);
			updateNode(sx, sy, dx,dy, cmx, cmy-1, cmx, cmy, findCollision);
			updateNode(sx, sy, dx,dy, cmx, cmy+1, cmx, cmy, findCollision);

			// keep going or no more free places to try, so no path found..
			closedlistEmpty = true;
			for (x=160; --x>=0; ) {
				for (y=100; --y>=0; ) {
					if (openMap[x+y*160] > 0) {
						closedlistEmpty = false;
					}
				}
			}

		}

		return false;
	}


	/**
	 * Handles camera movement in level.
	 *
	 * @param myPlayer the player the camera follows
	 */
	public final void handleCamera(Player myPlayer) {
		CameraIsView = false;
		if (CameraTakeOver) {
			// Each call closes one eighth of the gap, e.g. a gap of 80 moves 10. The arithmetic
			// shift leaves up to 7 pixels of a positive gap uncovered but closes negative gaps
			// fully.
			worldOffsetX = worldOffsetX + ((cameraTargetX-worldOffsetX)>>3);
			worldOffsetY = worldOffsetY + ((cameraTargetY-worldOffsetY)>>3);
			return;
		}

		if (myPlayer.isControllingDrone) {
			// Snaps the drone position to a 16-pixel grid, e.g. 37 becomes 32.
			tx = (myPlayer.droneX>>4 << 4)-(Render.width>>1);
			ty = (myPlayer.droneY>>4 << 4)-(Render.height>>1);
		} else {
			tx = myPlayer.x+6-(Render.width>>1);
			ty = myPlayer.y+6-(Render.height>>1);
		}


		// Horizontal dead zone: the target only moves once the player is more than 40 pixels from
		// it. Vertical follows every call.
		if (tx < cameraTargetX - 40 || tx > cameraTargetX + 40) {
			cameraTargetX = tx;
		}

		cameraTargetY = ty;


		worldOffsetX = worldOffsetX + ((cameraTargetX-worldOffsetX)>>3);
		worldOffsetY = worldOffsetY + ((cameraTargetY-worldOffsetY)>>3);
	}


	/**
	 * Adds or relaxes neighbour (x,y) of the just-closed node (pd,pu). Closed tiles hold -1 in
	 * openMap and are skipped. With findCollision only tiles equal to 0 pass, otherwise only
	 * nonzero tiles; the destination passes regardless.
	 */
	public final void updateNode(int sx, int sy, int dx, int dy,int x, int y, int pd, int pu, boolean findCollision) {

		// the destination is always reachable; other tiles must lie inside the border and match the wanted tile type
		if (((x==dx && y==dy) || (x >= 2 && y >= 2 && x <= 158 && y <= 98 && (findCollision || tileMap[x+y*160] != 0) && (!findCollision || tileMap[x+y*160] == 0))) && openMap[x+y*160]>=0) {

			if (openMap[x+y*160]==0) {
				openMap[x+y*160] = 1;
				// Each orthogonal step costs 10, so a tile three steps from the start holds 31.
				costMap[x+y*160] = costMap[pd+pu*160] + ((Math.abs(pd-x) + Math.abs(pu-y))*10);
				fMap[x+y*160] = costMap[x+y*160] + (Math.abs(sx-dx) + Math.abs(sy-dy));
				parentMap[x+y*160] = pd+pu*160;
			} else {
				// check if there already was a better path from different direction
				if (costMap[x+y*160] > costMap[pd+pu*160] + ((Math.abs(pd-x) + Math.abs(pu-y))*10)) {
					costMap[x+y*160] = costMap[pd+pu*160] + ((Math.abs(pd-x) + Math.abs(pu-y))*10);
					parentMap[x+y*160] = pd+pu*160;
				}
			}

		}
	}


}
