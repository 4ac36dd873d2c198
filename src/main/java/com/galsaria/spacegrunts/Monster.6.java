package com.galsaria.spacegrunts;

public class Monster extends Entity {
	
	int myDirection;
	
	int targetX;
	int targetY;
	
	int activationAreaX;
	int activationAreaY;
	int activationAreaW;
	int activationAreaH;
	
	
	public final void facePlayer(Player myPlayer) {
		int targetFacingY = (myPlayer.myTileY << 4);
		int targetFacingX = (myPlayer.myTileX << 4);
		
		// A decoy counts only when both coordinates are positive, so a decoy in row or column 0 is
		// ignored.
		if(myPlayer.myDecoyX>0 && myPlayer.myDecoyY>0) {
			targetFacingX = (myPlayer.myDecoyX << 4);
			targetFacingY = (myPlayer.myDecoyY << 4);
		}
		
		if(Math.abs(targetFacingX-x)>Math.abs(targetFacingY-y)) {
			if(targetFacingX>x) {
				myDirection = 1;
			}else {
				myDirection = 3;
			}
		}else {
			if(targetFacingY>y) {
				myDirection = 2;
			}else {
				myDirection = 0;
			}
		}
	}
	
	public final boolean playerInActivationArea(Player myPlayer) {
		int pTileX = myPlayer.myTileX;
		int pTileY = myPlayer.myTileY;
		
		if(myPlayer.myDecoyX>0 && myPlayer.myDecoyY>0) {
			pTileX = myPlayer.myDecoyX;
			pTileY = myPlayer.myDecoyY;
		}
		
		// Both bounds are inclusive, so an area of width W spans W+1 tiles.
		if((pTileX >= activationAreaX && pTileX <= (activationAreaX + activationAreaW)) && (pTileY >= activationAreaY && pTileY <= (activationAreaY + activationAreaH))) {
			return true;
		}
		
		return false;
	}

	public final void targetDirection(TileMap myWorld, boolean walkRandom) {
		int altDirection = myDirection;
		if(walkRandom) {
			altDirection = Globals.getRandom(400)/100;
		}

		// Tiles are 16 pixels. The cell is taken at the horizontal centre and the bottom edge, so
		// x=32 with w=16 gives (32+8)>>4 = tile 2.
		int myTileX = targetX + (w>>1);
		myTileX = myTileX >> 4;
		int myTileY = targetY + h;
		myTileY = myTileY >> 4;
		// Steps are added to targetX/targetY rather than x/y, so repeated calls chain moves.
		// Directions are 0 up, 1 right, 2 down, 3 left.
		switch(altDirection) {
		case 0:
			if(!myWorld.isSolidForMonster(myTileX, myTileY-1) && myWorld.getMonsterIDXprevious(myTileX, myTileY-1)!=7 && myWorld.getMonsterIDXprevious(myTileX, myTileY-1)!=28) {
				targetY-=16;
				myDirection = altDirection;
			}
			break;
		case 1:
			if(!myWorld.isSolidForMonster(myTileX+1, myTileY) && myWorld.getMonsterIDXprevious(myTileX+1, myTileY)!=7 && myWorld.getMonsterIDXprevious(myTileX+1, myTileY)!=28) {
				targetX+=16;
				myDirection = altDirection;
			}
			break;
		case 2:
			if(!myWorld.isSolidForMonster(myTileX, myTileY+1) && myWorld.getMonsterIDXprevious(myTileX, myTileY+1)!=7 && myWorld.getMonsterIDXprevious(myTileX, myTileY+1)!=28) {
				targetY+=16;
				myDirection = altDirection;
			}
			break;
		case 3:
			if(!myWorld.isSolidForMonster(myTileX-1, myTileY) && myWorld.getMonsterIDXprevious(myTileX-1, myTileY)!=7 && myWorld.getMonsterIDXprevious(myTileX-1, myTileY)!=28) {
				targetX-=16;
				myDirection = altDirection;
			}
			break;
		}
	}
	
	public void targetPlayer(int newTargetX, int newTargetY, TileMap myWorld, boolean runAway) {
		targetY = newTargetY;
		targetX = newTargetX;
								
		// always try direct until unavailable
		int directTarget;
		int altDirection;
		// The horizontal axis is used only when it is the longer one and the roll is above 30.
		// Otherwise the vertical axis is used.
		if(Math.abs(targetX-x)>Math.abs(targetY-y) && Globals.getRandom(100)>30){
			if(targetX>x) {
				directTarget = 1;
			}else {
				directTarget = 3;
			}
			altDirection = directTarget;
			
			if(targetY<y) {
				altDirection = 0;
			}else if(targetY>y) {				
				altDirection = 2;
			}
		}else {
			if(targetY>y) {				
				directTarget = 2;
			}else {
				directTarget = 0;
			}
			altDirection = directTarget;
			
			if(targetX<x) {
				altDirection = 3;
			}else if(targetX>x) {				
				altDirection = 1;
			}
		}
									
		if(runAway) {
			if(directTarget==1) {
				directTarget = 3;
			}else if(directTarget==3) {
				directTarget = 1;
			}else if(directTarget==0) {
				directTarget = 2;
			}else if(directTarget==2) {
				directTarget = 0;
			}
			
			if(altDirection==1) {
				altDirection = 3;
			}else if(altDirection==3) {
				altDirection = 1;
			}else if(altDirection==0) {
				altDirection = 2;
			}else if(altDirection==2) {
				altDirection = 0;
			}
		}
					
		// set target back to my location
		targetX = x;
		targetY = y;

		boolean found = false;
		int altTry = 2;
					
		int myTileX = x + (w>>1);
		myTileX = myTileX >> 4;
		int myTileY = y + h;
		myTileY = myTileY >> 4;
					
		// altTry of 2 allows the direct direction and then the alternate once. When the target is
		// aligned on one axis, the alternate equals the direct one and the same check simply
		// repeats.
		while(!found && altTry>0) {
			found = true;
			
			switch(directTarget) {
			case 0:
				// && binds tighter than ||, so a cell holding monster 7 or 28 is still taken when
				// the random roll is above 64, unless the tile is solid.
				if(!myWorld.isSolidForMonster(myTileX, myTileY-1) && (myWorld.getMonsterIDXprevious(myTileX, myTileY-1)!=7 && myWorld.getMonsterIDXprevious(myTileX, myTileY-1)!=28 || Globals.getRandom(100)>64)) {
					targetY = y-16;
				}else {
					// Even when blocked, a tile of type 5 makes the monster face it.
					if(myWorld.getTile(myTileX, myTileY-1)==5) {
						myDirection = directTarget;
					}
					found = false;
				}
				break;
			case 1:
				if(!myWorld.isSolidForMonster(myTileX+1, myTileY) && (myWorld.getMonsterIDXprevious(myTileX+1, myTileY)!=7 && myWorld.getMonsterIDXprevious(myTileX+1, myTileY)!=28 || Globals.getRandom(100)>64)) {
					targetX = x+16;
				}else {
					if(myWorld.getTile(myTileX+1, myTileY)==5) {
						myDirection = directTarget;
					}
					found = false;
				}
				break;
			case 2:
				if(!myWorld.isSolidForMonster(myTileX, myTileY+1) && (myWorld.getMonsterIDXprevious(myTileX, myTileY+1)!=7 && myWorld.getMonsterIDXprevious(myTileX, myTileY+1)!=28 || Globals.getRandom(100)>64)) {
					targetY = y+16;
				}else {
					if(myWorld.getTile(myTileX, myTileY+1)==5) {
						myDirection = directTarget;
					}
					found = false;
				}
				break;
			case 3:
				if(!myWorld.isSolidForMonster(myTileX-1, myTileY) && (myWorld.getMonsterIDXprevious(myTileX-1, myTileY)!=7 && myWorld.getMonsterIDXprevious(myTileX-1, myTileY)!=28 || Globals.getRandom(100)>64)) {
					targetX = x-16;
				}else {
					if(myWorld.getTile(myTileX-1, myTileY)==5) {
						myDirection = directTarget;
					}
					found = false;
				}
				break;
			}
										
			if(!found){
				directTarget = altDirection;
				altTry--;
			}
		}
					
		if(found) {
			myDirection = directTarget;
		}
	}
}
