package com.galsaria.spacegrunts;

import com.badlogic.gdx.Gdx;

public class Monster extends Entity {
	
	int myType;

	int startX, startY, targetX, targetY;
	
	int subType;

	boolean died;
	boolean isSolid;
	static Monster[] monsterList = new Monster[900];


	public static final void solidifyAll(TileMap myWorld) {
		// Every slot of monsterList must hold an object, or the field reads throw a
		// NullPointerException.
		for (int i = 0; i < monsterList.length; i++) {
			if (!monsterList[i].died && !monsterList[i].deleted) {
				monsterList[i].solidify(myWorld);
			}
		}
	}
	
	// writes the tiles this monster occupies into the world map, depending on its type
	public void solidify(TileMap myWorld) {
		switch (myType) {
			// These types put nothing into the map.
			case 0:
			case 6:
			case 12:
			case 16:
			case 17:
			case 19:
			case 24:
			case 25:
			case 33:
			case 35:
			case 36:
				break;
			case 7:
				myWorld.put(startX, startY, 9);
				int tx=startX, ty=startY;
				// Only subType%10 values 0 to 3 edit the render map; any other value, e.g. 14,
				// writes just the tile at start.
				if (subType%10 == 0) {
					myWorld.putRendermap(tx-1, ty, 1);
					myWorld.putRendermap(tx+1, ty, 3);
					myWorld.putRendermap(tx-1, ty-1, 0);
					myWorld.putRendermap(tx+1, ty-1, 0);
				} else if (subType%10 == 2) {
					myWorld.putRendermap(tx-1, ty, 41);
					myWorld.putRendermap(tx+1, ty, 43);
					myWorld.putRendermap(tx-1, ty+1, 0);
					myWorld.putRendermap(tx+1, ty+1, 0);
				} else if (subType%10 == 1) {
					myWorld.putRendermap(tx, ty, 0);
					myWorld.putRendermap(tx, ty-1, 13);
					myWorld.putRendermap(tx, ty+1, 29);
					myWorld.putRendermap(tx+1, ty-1, 0);
					myWorld.putRendermap(tx+1, ty+1, 0);
				} else if (subType%10 == 3) {
					myWorld.putRendermap(tx, ty, 0);
					myWorld.putRendermap(tx, ty-1, 8);
					myWorld.putRendermap(tx, ty+1, 24);
					myWorld.putRendermap(tx-1, ty-1, 0);
					myWorld.putRendermap(tx-1, ty+1, 0);
				}
				break;
			case 8:
				myWorld.put(startX, startY, 8);
				
				// Subtypes listed here overwrite the 8 just written; subtype 10 resets the cell to
				// 0.
				switch(subType) {
					case 3: 
						myWorld.put(startX, startY, 6);
						myWorld.put(startX, startY-1, 6);
						
						// fake rendermap
						for (int x = startX-1; x <= startX+1; x++) {
							for (int y = startY-1; y <= startY+1; y++) {
								myWorld.createRenderMapXY(x,y,true);
							}
						}
						break;
					case 4: 
						myWorld.put(startX, startY, 6);
						myWorld.put(startX+1, startY, 6);
						
						// fake rendermap
						for (int x = startX-1; x <= startX+1; x++) {
							for (int y = startY-1; y <= startY+1; y++) {
								myWorld.createRenderMapXY(x,y,true);
							}
						}
						break;
					case 5: 
						myWorld.put(startX, startY, 6);
						myWorld.put(startX, startY+1, 6);
						
						// fake rendermap
						for (int x = startX-1; x <= startX+1; x++) {
							for (int y = startY-1; y <= startY+1; y++) {
								myWorld.createRenderMapXY(x,y,true);
							}
						}
						break;
					case 6: 
						myWorld.put(startX, startY, 6);
						myWorld.put(startX-1, startY, 6);
						
						// fake rendermap
						for (int x = startX-1; x <= startX+1; x++) {
							for (int y = startY-1; y <= startY+1; y++) {
								myWorld.createRenderMapXY(x,y,true);
							}
						}
						break;
					case 7: 
						myWorld.put(startX, startY, 6);
						myWorld.put(startX, startY-1, 6);
						
						// fake rendermap
						for (int x = startX-1; x <= startX+1; x++) {
							for (int y = startY-1; y <= startY+1; y++) {
								myWorld.createRenderMapXY(x,y,true);
							}
						}
						break;
					case 8:
						myWorld.put(startX, startY, 7);
						break;
					case 10: 
						myWorld.put(startX, startY, 0);
						break;
					case 12: 
						myWorld.put(startX-1, startY, 8);
						myWorld.put(startX, startY, 8);
						myWorld.put(startX+1, startY, 8);
						break;
					default: 
						break;
				}
				break;
			case 9:
				// These subtypes always write 10; all others write only while isSolid.
				if (subType != 7 && subType != 8 && subType != 17  && subType != 18 && subType != 21) {
					if (isSolid) {
						myWorld.put(startX, startY, 6);
					}
				} else {
					myWorld.put(startX, startY, 10);
				}
				break;
			case 13:
				myWorld.put(startX, startY, 6);
				break;
			case 14:
				myWorld.put(startX, startY, 7);
				break;
			case 18:
				// The + binds tighter than >>, so this is the 16-pixel tile under the
				// bottom-centre pixel, e.g. targetX=40, w=16 gives (40+8)>>4=3, and targetY=30,
				// h=16 gives (30+15)>>4=2.
				myWorld.put(targetX + (w>>1)>>4, targetY + h - 1>>4, 10);
				break;
			case 20: {
				int bx = targetX+8>>4,by = targetY+10>>4;
				// This only writes while the tile below is 0; otherwise it sets died, so later
				// solidifyAll passes skip this monster.
				if(myWorld.getTile(bx, by+1) == 0) {
					myWorld.put(bx, by, 8);
				} else {
					died = true;
				}
				break;
			}
			case 21:
				myWorld.put(targetX + (w>>1)>>4, targetY + h - 1>>4, 11);
				break;
			case 22:
				myWorld.put(startX, startY, 10);
				break;
			case 23:
				myWorld.put(startX, startY, 10);
				break;
			case 28:
				myWorld.put(targetX + (w>>1)>>4, targetY + h - 1>>4, 10);
				break;
			case 29:
				int gx = targetX>>4,gy = targetY>>4;
				// The tile is taken from targetX and targetY unshifted, not bottom-centre; if the
				// tile below is 6, it marks itself died instead of writing.
				if (myWorld.getTile(gx,gy+1) == 6) {
					died = true;
					Gdx.app.log("opdebug","switch:removed myself?");
					
				} else {
					myWorld.put(gx,gy, 8);
				}
				break;
			case 39:
				myWorld.put(startX, startY, 8);
				break;
			default:
				myWorld.put(targetX + (w>>1)>>4, targetY + h - 1>>4, 10);
				break;
			}
	}
	
}
