package com.galsaria.spacegrunts;

public class Monster extends Entity {
	static Monster[] monsterList = new Monster[900];
	boolean died;

	int targetX;
	int targetY;
	int xSpeed;
	int ySpeed;

	public final void doBasicMovement(TileMap myWorld) {

		// ok...move toward targetx, targety
		xSpeed = (targetX-x)>>1;

		if (xSpeed>8) xSpeed=8;
		else if (xSpeed<-8) xSpeed=-8;

		ySpeed = (targetY-y)>>1;

		if (ySpeed>8) ySpeed=8;
		else if (ySpeed<-8) ySpeed = -8;

		x+=xSpeed;
		y+=ySpeed;

		// Snap once within 2 pixels, because halving shrinks the steps; a gap of 5 moves 2, then
		// 1, then snaps.
		if ((xSpeed>0 && x>=(targetX-2)) || (xSpeed<0 && x<=(targetX+2))) x=targetX;
		if ((ySpeed>0 && y>=(targetY-2)) || (ySpeed<0 && y<=(targetY+2))) y=targetY;
	}


	public final boolean nearPlayer(Player myPlayer, int nearDistance) {
		// Measures from the target position, not the current one: horizontal centre and bottom
		// edge, in 16-pixel tiles.
		int tx=(targetX+(w>>1))>>4;
		int ty=(targetY+h)>>4;

		int dx=Math.abs(myPlayer.myTileX-tx);
		int dy=Math.abs(myPlayer.myTileY-ty);

		// True only in the same row or column, strictly closer than nearDistance tiles.
		if ((dx<nearDistance && dy==0) || (dx==0 && dy<nearDistance) ) return true;
		return false;
	}


	public void checkOffWorld(TileMap myWorld, int displayW) {

		// Only horizontal position is checked, with a 64-pixel margin past each side of the view.
		if (x<(myWorld.worldOffsetX-64) || x>(myWorld.worldOffsetX+displayW+64)) {
			// die
			died=true;
		}

	}


	/**
	 * Fills a 160x100 gas grid, indexed y*160+x, outward from px over 24 columns each side and up
	 * to 24 rows each way.
	 */
	public final void spreadGass(int px, int py, int Size, TileMap myWorld, boolean harmFull) {
		int x1=px;		// middle line
		int x2=px+1;
		int y2=py+24;
		if (y2>100) y2=100;
		int light=0;
		// Falloff factor: Size 4 gives r=16, so light reaches 0 at a squared distance of 16, four
		// cells out.
		int r=256/(Size<<2);
		for (int count=0;count<24;count++) {
			int xr=(count*count);

			if (x1>=0 && x1<160) {
				for (int y1=py-24;y1<=y2;y1++) {
					if (y1>=0 && y1<100) {

						int yr;
						if (y1<py) yr=py-y1; else yr=y1-py;

						light=256-((xr+(yr*yr))*r);
						if (light>255) light=255;

						// Harmful gas is stored negative and only overwrites a cell to make it
						// more negative. Harmless gas only raises a cell, so neither kind replaces
						// the other unless it is stronger.
						if (harmFull) {
							light=-light;
							if (light<myWorld.gassMap[(y1*160)+x1]) {
								// Only cells with area light above 0 and a tile other than 6 take
								// gas.
								if (myWorld.getAreaLight(x1,y1)>0 && myWorld.getTile(x1,y1)!=6) {
									myWorld.gassMap[(y1*160)+x1]=light;
									myWorld.setMonsterIDX(x1, y1, 31);
								}
							}

						} else if (light>myWorld.gassMap[(y1*160)+x1]) {
							if (myWorld.getAreaLight(x1,y1)>0 && myWorld.getTile(x1,y1)!=6) {
								myWorld.gassMap[(y1*160)+x1]=light;
							}
						}
					}
				}
			}
			// x1 walks left from px while x2 walks right from px+1, so no column is painted twice.
			x1--;

			if (x2>=0 && x2<160) {
				for (int y1=py-24;y1<=y2;y1++) {
					if (y1>=0 && y1<100) {

						int yr;
						if (y1<py) yr=py-y1; else yr=y1-py;
						light=256-((xr+(yr*yr))*r);
						if (light>255) light=255;

						if (harmFull) {
							light=-light;
							if (light<myWorld.gassMap[(y1*160)+x2]) {
								if (myWorld.getAreaLight(x2,y1)>0 && myWorld.getTile(x2,y1)!=6) {
									myWorld.gassMap[(y1*160)+x2]=light;
									myWorld.setMonsterIDX(x2, y1, 31);
								}
							}

						} else if (light>myWorld.gassMap[(y1*160)+x2]) {
							if (myWorld.getAreaLight(x2,y1)>0 && myWorld.getTile(x2,y1)!=6) {
								myWorld.gassMap[(y1*160)+x2]=light;
							}
						}
					}
				}
			}
			x2++;
		}
	}


	public final static void monsterTakeTurn(TileMap myWorld, Player myPlayer) {
		int ty=-1;
		for (int i=0;i<monsterList.length;i++) {

			if (!monsterList[i].deleted && !monsterList[i].died) {
				// A monster with skipTurn set loses whole turns, counting down once per call.
				if (monsterList[i].skipTurn==0) {
					// make her act!
					monsterList[i].takeTurn(myWorld,myPlayer);

					// Each flag is cleared once handled, so its effect fires once per raise.
					if (monsterList[i].doFallSound==true) {
						monsterList[i].doFallSound=false;
						switch (monsterList[i].myType) {
							case 16:
								int tx=(monsterList[i].x+4)>>4;
								ty=(monsterList[i].y+4)>>4;
								monsterRemoveFrom(tx,ty,0);
								break;
						}
					}

					if (monsterList[i].doExplodeSound==true) {
						Audio.playSoundPitched(Audio.FX_EXPLODE01);
						monsterList[i].doExplodeSound=false;
					}

					if (monsterList[i].doMoveSound==true) {
						monsterList[i].doMoveSound=false;
						// do sound
						switch(monsterList[i].myType) {
						case 1:
							Audio.playSound(Audio.FX_SMALLSQUEEL);
							break;
						case 2:
							Audio.playSound(Audio.FX_SMALLROAR);
							break;
						case 7:
							Audio.playSound(Audio.FX_OPENDOOR);
							break;
						case 15:
							Audio.playSoundPitched(Audio.FX_BIGROAR);
							break;
						case 19:
							Audio.playSound(Audio.FX_TELEPORTBEAM);
							break;
						case 8:
							Audio.playSound(Audio.FX_MONSTERBREATH);
							int tx=monsterList[i].startX;
							ty=monsterList[i].startY+1;
							int nextMonster=-1;

							switch (Globals.getRandom(6)) {
								case 0:
									nextMonster = monsterAdd(1,tx,ty,4,0,null, myWorld,myPlayer);
									break;
								case 1:
									nextMonster = monsterAdd(4,tx,ty,4,0,null, myWorld,myPlayer);
									break;
								case 2:
									nextMonster = monsterAdd(2,tx,ty,4,0,null, myWorld,myPlayer);
									break;
								case 3:
									nextMonster = monsterAdd(5,tx,ty,4,0,null, myWorld,myPlayer);
									break;
								case 4:
									nextMonster = monsterAdd(16,tx,ty,4,2,null, myWorld,myPlayer);
									break;
								case 5:
									nextMonster = monsterAdd(19,tx,ty,4,0,null, myWorld,myPlayer);
									break;
							}
							// The spawn result is checked against -1 before solidify.
							if (nextMonster!=-1) {
								monsterList[nextMonster].solidify(myWorld);
							}

							break;


						case 23:
							// spawn a random monster next to this one
							Audio.playSound(Audio.FX_TELEPORTER);
							// Picks a tile within one step of the start tile in each direction,
							// and spawns only if that tile is not solid.
							int tx2=monsterList[i].startX-1+(Globals.getRandom(3));
							int ty2=monsterList[i].startY-1+(Globals.getRandom(3));
							if (!myWorld.isSolid(tx2, ty2)) {
								nextMonster=-1;
								switch (Globals.getRandom(4)) {
									case 0:
										nextMonster = monsterAdd(1,tx2,ty2,4,0,null, myWorld,myPlayer);
										break;
									case 1:
										nextMonster = monsterAdd(4,tx2,ty2,4,0,null, myWorld,myPlayer);
										break;
									case 2:
										nextMonster = monsterAdd(2,tx2,ty2,4,0,null, myWorld,myPlayer);
										break;
									case 3:
										nextMonster = monsterAdd(5,tx2,ty2,4,0,null, myWorld,myPlayer);
										break;
								}
								if (nextMonster!=-1) {
									monsterList[nextMonster].solidify(myWorld);
								}

								// These timers reset only when a spawn was attempted.
								monsterList[i].fireDelay=3+Globals.getRandom(3);
								monsterList[i].xOffset=281;
								monsterList[i].aiCountDown=128;
							}
							break;
						case 36:
							Audio.playSound(Audio.FX_TELEPORTER);
							tx=monsterList[i].startX;
							ty=monsterList[i].startY;
							if (!myWorld.isSolid(tx, ty)) {
								nextMonster=-1;
								// The spawned type depends on the current world.
								switch (myWorld.world) {
									case 1:
										nextMonster = monsterAdd(1,tx,ty,4,0,null, myWorld,myPlayer);
										break;
									case 2:
										nextMonster = monsterAdd(4,tx,ty,4,2,null, myWorld,myPlayer);
										break;
									case 4:
										nextMonster = monsterAdd(5,tx,ty,4,0,null, myWorld,myPlayer);
										break;
									default:
										nextMonster = monsterAdd(27,tx,ty,4,0,null, myWorld,myPlayer);
										break;
								}
								if (nextMonster!=-1) {
									monsterList[nextMonster].solidify(myWorld);
								}

							}

							break;

						case 16:
							Audio.playSound(Audio.FX_TELEPORTBEAM);
							break;

						case 26:
							Audio.playSoundPitched(Audio.FX_BIGROARSPIDER);
							break;

						case 31:
							Audio.playSound(Audio.FX_TELEPORTBEAM);
							break;

						case 37:
							Audio.playSoundPitched(Audio.FX_QUACK);
							break;

						default:
							break;
						}
					}

					if (monsterList[i].doShoot==true) {
						monsterList[i].doShoot=false;
						switch (monsterList[i].myType) {
							case 3:
								Audio.playSound(Audio.FX_ALIENBLASTER);
								break;
							case 5:
								Audio.playSound(Audio.FX_SLIMEBULLETS);
								break;
							case 10:
							case 11:
								Audio.playSound(Audio.FX_LASER);
								break;
							case 13:
								Audio.playSound(Audio.FX_LASER);
								break;
							case 15:
								Audio.playSound(Audio.FX_ROCKET);
								break;
							case 16:
								Audio.playSound(Audio.FX_BLASTER3);
								break;
							case 31:
								Audio.playSoundPitched(Audio.FX_BIGBLASTER);
								break;
						}
					}
				} else {
					monsterList[i].skipTurn--;
				}
			}
		}

	}

	public final static void monsterUpdateSpiderweb(int tileX, int tileY) {
		for (int i=0;i<monsterList.length;i++) {
			if (!monsterList[i].deleted && !monsterList[i].died && monsterList[i].myType==33 && monsterList[i].startX==tileX && monsterList[i].startY==tileY) {
				// ok, we found the spider web. update time code
				monsterList[i].fireDelay-=2;
			}
		}
	}

}
