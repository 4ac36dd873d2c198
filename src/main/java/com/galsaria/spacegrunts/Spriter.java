/*
 * Keeps a fixed pool of 640 reusable sprite slots: initSpriter must fill the pool before any other
 * static method runs, addSprite claims the first slot marked deleted, and reset or doDeleted free
 * slots again. The drawn flags are cleared or set across the whole pool, and each slot owns its
 * dest and src rectangles.
 */
package com.galsaria.spacegrunts;

import com.galsaria.utils.Rect;

public class Spriter {
	static Spriter[] spriteList = new Spriter[640];

	int x, y;
	Rect dest = new Rect(), src = new Rect();
	boolean deleted = true, drawn = true;
	Entity mySprite = new Entity();

	public static final void initSpriter() {
		for (int s = spriteList.length - 1; s >= 0; s--) {
			spriteList[s] = new Spriter();
		}
	}

	public static final void resetDrawnstate(){
		for (int s=0;s<spriteList.length;s++) {
			spriteList[s].setDrawn(false);
		}
	}
	public static final void addSprite(Rect mDest, Rect mSrc, int idx, int alpha, int mrotate) {
		int i = 0;

		// Linear scan from slot 0; when all 640 slots are in use, the sprite is silently dropped.
		for (i = 0; i < spriteList.length; i++) {
			if (spriteList[i].deleted) break;
		}

		if (i < spriteList.length) {
			spriteList[i].reinit(idx, mDest, mSrc, alpha,mrotate);
		}

	}

	public static final void addSprite(int myX, int myY, Entity source) {
		int i = 0;

		for (i = 0; i < spriteList.length; i++) {
			if (spriteList[i].deleted) break;
		}

		if (i < spriteList.length) {
			spriteList[i].set(myX, myY, source);
		}
	}

	public static final void reset() {
		for (int s = 0; s < spriteList.length; s++) {
			spriteList[s].deleted = true;
		}
	}

	public final void setDrawn(boolean value) {
		drawn = value;
	}
	
	public final void doDeleted() {
		deleted = true;
		drawn = true;
	}
	public final void set(int myX, int myY, Entity me) {
		deleted = false;
		drawn = false;
		mySprite = me;
		// Destination spans the entity's size at (myX, myY), e.g. w=16, h=8 at (10,20) gives
		// (10,20)-(26,28); the source starts at the entity's offsets.
		dest.set(myX, myY, myX + mySprite.w, myY + mySprite.h);
		src.set(mySprite.xOffset, mySprite.yOffset, mySprite.xOffset + mySprite.w, mySprite.yOffset + mySprite.h);
	}

	public final void reinit(int idx, Rect mDest, Rect mSrc, int malpha, int mrotate) {
		deleted = false;
		drawn = false;
		dest.set(mDest);
		src.set(mSrc);

		// A new Entity is made so this slot never writes into an entity that set shared by
		// reference.
		mySprite = new Entity();
		mySprite.SpriteSet = idx;
		mySprite.alpha = malpha;
		mySprite.rotation = mrotate;


	}

	public static final void setAllDrawn(boolean value) {
		int j;
		for (j = 0; j < spriteList.length; j++) {
			spriteList[j].drawn = value;
		}
	}

}
