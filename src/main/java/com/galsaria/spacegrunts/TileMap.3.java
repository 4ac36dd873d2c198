package com.galsaria.spacegrunts;

import com.galsaria.utils.Light;

/**
 * Per-tick world state: a 160x100 tile grid, fog values, screen shake, and one-shot sound and
 * effect flags that update() consumes.
 */
public class TileMap {

	/**
	 * Shared by every instance. update() adds the shake into it, and the light pass reads it in
	 * the same tick.
	 */
	public static int worldOffsetX = 0;
	public static int worldOffsetY = 0;
	int CameraTakeOverCountdown;
	int SpriteSet;
	int displayH;
	int displayW;
	int splitSecondPreDelay = 0;
	boolean doTeleportSound;
	boolean doGlassBreakSound;
	int glassX;
	int glassY;
	int shakeHorizontal;
	int shakeVertical;
	int turnSwitchCountdown;
	int tx;
	int ty;
	int tile;
	int worldAge;
	int worldRandomValue;
	int worldShake;
		
	/**
	 * One entry per tile, indexed x + y * 160, so rows are 160 wide and there are 100 of them.
	 */
	int[] renderMap = new int[160 * 100];
	
	/**
	 * Same indexing as renderMap. Values 1..254 are stepped up by the fade in update(); 0 is never
	 * touched there.
	 */
	int[] fogMap = new int[160 * 100];

	boolean CameraTakeOver = false;
	boolean recheckLights = false;
	boolean doVentilationSwitchOn = false;
	boolean doVentilationSwitchOff = false;
	
	/**
	 * Runs once per tick. Countdowns drop first, then shake, fog fade and one-shot events, and the
	 * light pass runs last, so the lights use this tick's shaken offset.
	 */
	public final void update(Player myPlayer) {
		if (splitSecondPreDelay > 0) {
			splitSecondPreDelay--;
		}
		
		worldAge++;
		
		if (worldShake > 0) {
			worldShake--;
		}
		
		// When the countdown goes from 1 to 0, CameraTakeOver stays true for this tick and is only
		// cleared on the next one.
		if (CameraTakeOverCountdown > 0) {
			CameraTakeOverCountdown--;
		}
		else {
			CameraTakeOver = false;
		}
		worldRandomValue = Globals.getRandom(100);
		
		// Shake is reset each tick and chosen after worldShake has been decremented. Values above
		// 24 give the widest spread, 13..24 a medium one and 1..12 the smallest.
		shakeVertical = 0;
		shakeHorizontal = 0;
		// shakiness
		if (worldShake > 0) {
			if (worldShake > 24) {
				shakeVertical = Globals.getRandom(8)-4;
				shakeHorizontal = Globals.getRandom(8)-4;
			}
			else if (worldShake > 12) {
				shakeVertical = Globals.getRandom(4)-2;
				shakeHorizontal = Globals.getRandom(4)-2;
			}
			else {
				shakeVertical = Globals.getRandom(2)-1;
				shakeHorizontal = Globals.getRandom(2)-1;
			}			
		}
		// The offset is moved by the shake itself, and nothing in this method subtracts it again.
		worldOffsetX += shakeHorizontal;
		worldOffsetY += shakeVertical;

		if (turnSwitchCountdown > 0) {
			turnSwitchCountdown--;
		}
		
		// fade partially lit fog cells up to full, until none are left
		if (recheckLights) {
			// Cleared first and set again by any cell that still steps, so the fade repeats on
			// following ticks. The tick that pushes the last cells to 255 still sets it, which
			// costs one more pass that finds nothing.
			recheckLights = false;
			for (int xx=0; xx<160; xx++) {
				for (int yy=0; yy<100; yy++) {
					if (fogMap[xx+yy*160]>0 && fogMap[xx+yy*160] <255) {
						// A cell at 1 needs 16 ticks: it reaches 241 after 15 steps, then 257,
						// which is clamped to 255.
						fogMap[xx+yy*160]+=16;
						recheckLights = true; 
						if (fogMap[xx+yy*160]>255) {
							fogMap[xx+yy*160] = 255;
						}
					} 
				}
			}
		}
		
		if (doGlassBreakSound) {
			Audio.playSound(Audio.FX_GLASSBREAK);
			doGlassBreakSound = false;
			int shardCount = 4;
			// Pre-decrement runs the body for 3, 2, 1 and 0, so 4 shards are added.
			while (--shardCount >= 0) {
				FX.fxAdd(glassX, glassY, 8, 61, this, myPlayer);
			}
		}
		
		if (doTeleportSound) {
			doTeleportSound = false;
			Audio.playSound(Audio.FX_TELEPORTER);
		}
		
		if (doVentilationSwitchOn) {
			doVentilationSwitchOn = false;
			FX.fxAdd(myPlayer.x, myPlayer.y, 33, -20, this, myPlayer);
		}
		
		if (doVentilationSwitchOff) {
			doVentilationSwitchOff = false;
			FX.fxAdd(myPlayer.x, myPlayer.y, 33, -21, this, myPlayer);
		}
		
		// add the lights of visible light-emitting tiles
		tx = -worldOffsetX;
		// tx and ty are screen positions in pixels, with 16 pixels per tile. Adding worldOffsetX
		// or worldOffsetY back gives x * 16 or y * 16, the tile's world position, and that is what
		// the lights receive.
		for (int x = 0; x < 160; x++) {

			// The lower bound of -16 keeps a tile that is only partly off the left edge. For
			// example, with worldOffsetX 40, tile 2 sits at -8 and is kept, but tile 1 at -24 is
			// skipped.
			if (tx > -16 && tx < displayW) {

				ty = -worldOffsetY;
				for (int y = 0; y < 100; y++) {
					if (ty > -16 && ty < displayH) {
						// Only tiles where getAreaLight is positive emit light or effects. Any
						// tile and SpriteSet pair with no branch below adds nothing.
						if (getAreaLight(x,y) > 0) {
							tile = renderMap[x + y * 160];
							
							switch (tile) {
								case 50:
									if (SpriteSet == 6) {
										// The random intensity is redrawn every tick, so these
										// lights flicker. The small 4-type lights sit on spots
										// inside the tile, and the large 5-type light gives the
										// glow around them.
										Light.addLight(tx+3+worldOffsetX, ty+12+worldOffsetY, 6.0f, 4, 0.89f, 0.09f, 0.92f, (Globals.getRandom(20)+80)/100f);
										
										Light.addLight(tx+10+worldOffsetX, ty+8+worldOffsetY, 6.0f, 4, 0.89f, 0.09f, 0.92f, (Globals.getRandom(20)+80)/100f);
										
										Light.addLight(tx+8+worldOffsetX, ty+9+worldOffsetY, 96.0f, 5, 0.89f, 0.09f, 0.92f, (Globals.getRandom(30)+55)/100f);
									}
									else if (SpriteSet == 3) {
										Light.addLight(tx+8+worldOffsetX, ty+8+worldOffsetY, 12.0f, 4, 0.2f, 0.65f, 0.91f, (Globals.getRandom(20)+80)/100f);
										Light.addLight(tx+8+worldOffsetX, ty+8+worldOffsetY, 120.0f, 5, 0.95f, 0.69f, 0.24f, (Globals.getRandom(20)+80)/100f);
									}
									break;
								case 57:
									if (SpriteSet == 8) {
										Light.addLight(tx+4+worldOffsetX, ty+14+worldOffsetY, 16.0f, 4, 1.0f, 0.871f, 0.06f, 1.0f);
										Light.addLight(tx+10+worldOffsetX, ty+14+worldOffsetY, 16.0f, 4, 1.0f, 0.871f, 0.06f, 1.0f);
										Light.addLight(tx+8+worldOffsetX, ty+8+worldOffsetY, 128.0f, 5, 1.0f, 0.72f, 0.0f, 1.0f);
									}
									else if (SpriteSet == 1) {
										Light.addLight(tx+7+worldOffsetX, ty+8+worldOffsetY, 8.0f, 4, 0.06f, 0.871f, 1.0f, 1.0f);
										Light.addLight(tx+7+worldOffsetX, ty+8+worldOffsetY, 48.0f, 5, 0.0f, 0.72f, 1.0f, 1.0f);
									}
									else if (SpriteSet == 2 || SpriteSet == 5) {
										Light.addLight(tx+7+worldOffsetX, ty+8+worldOffsetY, 8.0f, 4, 1.0f, 0.871f, 0.06f, 1.0f);
										Light.addLight(tx+7+worldOffsetX, ty+8+worldOffsetY, 48.0f, 5, 1.0f, 0.72f, 0.0f, 1.0f);
									}
									else if (SpriteSet == 4) {
										Light.addLight(tx+8+worldOffsetX, ty+8+worldOffsetY, 128.0f, 5, 0.615f, 0.698f, 0.537f, 1.0f);
									}
									else if (SpriteSet == 6) {
										Light.addLight(tx+2+worldOffsetX, ty+7+worldOffsetY, 6.0f, 4, 0.89f, 0.09f, 0.92f, (Globals.getRandom(20)+80)/100f);
										
										Light.addLight(tx+7+worldOffsetX, ty+11+worldOffsetY, 6.0f, 4, 0.89f, 0.09f, 0.92f, (Globals.getRandom(20)+80)/100f);

										Light.addLight(tx+6+worldOffsetX, ty+11+worldOffsetY, 96.0f, 5, 0.89f, 0.09f, 0.92f, (Globals.getRandom(30)+55)/100f);
									}
									else if (SpriteSet == 7) {
										Light.addLight(tx+8+worldOffsetX, ty+16+worldOffsetY, 96.0f, 5, 0.89f, 0.09f, 0.92f, (Globals.getRandom(30)+55)/100f);
									}
									break;
								case 58:
									if (SpriteSet == 5) {
										Light.addLight(tx+6+worldOffsetX, ty+9+worldOffsetY, 8.0f, 4, 1.0f, 0.871f, 0.06f, 1.0f);
										Light.addLight(tx+6+worldOffsetX, ty+9+worldOffsetY, 48.0f, 5, 1.0f, 0.72f, 0.0f, 1.0f);
									}
									else if (SpriteSet == 9) {
										Light.addLight(tx+8+worldOffsetX, ty+8+worldOffsetY, 128.0f, 5, 0.59f, 0.196f, 0.45f, 1.0f);
									}
									else if (SpriteSet == 2) {
										Light.addLight(tx+9+worldOffsetX, ty+9+worldOffsetY, 8.0f, 4, 1.0f, 0.871f, 0.06f, 1.0f);
										Light.addLight(tx+9+worldOffsetX, ty+9+worldOffsetY, 48.0f, 5, 1.0f, 0.72f, 0.0f, 1.0f);
									}
									else if (SpriteSet == 7) {
										Light.addLight(tx+5+worldOffsetX, ty+8+worldOffsetY, 6.0f, 4, 0.89f, 0.09f, 0.92f, (Globals.getRandom(20)+80)/100f);

										Light.addLight(tx+5+worldOffsetX, ty+8+worldOffsetY, 96.0f, 5, 0.89f, 0.09f, 0.92f, (Globals.getRandom(30)+55)/100f);										
									}
									break;
								case 59:
									if (SpriteSet == 8) {
										Light.addLight(tx+4+worldOffsetX, ty+14+worldOffsetY, 16.0f, 4, 1.0f, 0.871f, 0.06f, 1.0f);
										Light.addLight(tx+10+worldOffsetX, ty+14+worldOffsetY, 16.0f, 4, 1.0f, 0.871f, 0.06f, 1.0f);
										Light.addLight(tx+8+worldOffsetX, ty+8+worldOffsetY, 96.0f, 5, 1.0f, 0.72f, 0.0f, 1.0f);
									}
									else if (SpriteSet == 1) {
										Light.addLight(tx+9+worldOffsetX, ty+8+worldOffsetY, 8.0f, 4, 0.06f, 0.871f, 1.0f, 1.0f);
										Light.addLight(tx+9+worldOffsetX, ty+8+worldOffsetY, 48.0f, 5, 0.0f, 0.72f, 1.0f, 1.0f);
									}
									else if (SpriteSet == 2) {
										Light.addLight(tx+10+worldOffsetX, ty+8+worldOffsetY, 8.0f, 4, 1.0f, 0.871f, 0.06f, 1.0f);
										Light.addLight(tx+10+worldOffsetX, ty+8+worldOffsetY, 48.0f, 5, 1.0f, 0.72f, 0.0f, 1.0f);
									}
									else if (SpriteSet == 4) {
										Light.addLight(tx+8+worldOffsetX, ty+8+worldOffsetY, 128.0f, 5, 0.615f, 0.698f, 0.537f, 1.0f);
									}
									else if (SpriteSet == 6) {
										Light.addLight(tx+12+worldOffsetX, ty+8+worldOffsetY, 6.0f, 4, 0.89f, 0.09f, 0.92f, (Globals.getRandom(20)+80)/100f);
										
										Light.addLight(tx+6+worldOffsetX, ty+13+worldOffsetY, 6.0f, 4, 0.89f, 0.09f, 0.92f, (Globals.getRandom(20)+80)/100f);

										Light.addLight(tx+8+worldOffsetX, ty+9+worldOffsetY, 96.0f, 5, 0.89f, 0.09f, 0.92f, (Globals.getRandom(30)+55)/100f);
									}
									else if (SpriteSet == 7) {
										Light.addLight(tx+8+worldOffsetX, ty+16+worldOffsetY, 96.0f, 5, 0.89f, 0.09f, 0.92f, (Globals.getRandom(30)+55)/100f);
									}
									break;
								case 60:
									if (SpriteSet == 8) {
										Light.addLight(tx+8+worldOffsetX, ty+14+worldOffsetY, 64.0f, 5, 1.0f, 0.5f, 0.0f, 1.0f);
									}
									else if (SpriteSet == 9) {
										Light.addLight(tx+8+worldOffsetX, ty+8+worldOffsetY, 128.0f, 5, 0.59f, 0.196f, 0.45f, 1.0f);
									}
									else if (SpriteSet == 6) {
										Light.addLight(tx+5+worldOffsetX, ty+5+worldOffsetY, 6.0f, 4, 0.89f, 0.09f, 0.92f, (Globals.getRandom(20)+80)/100f);

										Light.addLight(tx+5+worldOffsetX, ty+5+worldOffsetY, 96.0f, 5, 0.89f, 0.09f, 0.92f, (Globals.getRandom(30)+55)/100f);										
									}
									else if (SpriteSet == 7) {
										Light.addLight(tx+5+worldOffsetX, ty+9+worldOffsetY, 8.0f, 4, 0.89f, 0.09f, 0.92f, (Globals.getRandom(20)+80)/100f);

										Light.addLight(tx+13+worldOffsetX, ty+12+worldOffsetY, 6.0f, 4, 0.89f, 0.09f, 0.92f, (Globals.getRandom(20)+80)/100f);
										
										Light.addLight(tx+8+worldOffsetX, ty+8+worldOffsetY, 96.0f, 5, 0.89f, 0.09f, 0.92f, (Globals.getRandom(30)+55)/100f);										
									}
									else if (SpriteSet >= 2) {
										Light.addLight(tx+8+worldOffsetX, ty+8+worldOffsetY, 16.0f, 4, 0.023f, 0.85f, 1.0f, 1.0f);
										Light.addLight(tx+8+worldOffsetX, ty+14+worldOffsetY, 64.0f, 5, 0.0f, 0.5f, 1.0f, (Globals.getRandom(13)+85)/100f);
									}
									break;

								case 61:
									// Spawns an effect only on even ticks, but the lights below
									// are added every tick.
									if (worldAge%2==0) {
										FX.fxAdd((tx<<4)+1+Globals.getRandom(3), (ty<<4), 32, 0, this, myPlayer);
									}
									// The y position is raised by a random amount each tick, so
									// this glow moves up and down as well as changing brightness.
									Light.addLight(tx+8+worldOffsetX, worldOffsetY+ty-Globals.getRandom(16), 128.0f, 5, 1.0f, 0.2f, 0.1f, (Globals.getRandom(30)+70)/100f);
									Light.addLight(tx+8+worldOffsetX, ty+4+worldOffsetY, 16.0f, 5, 1.0f, 0.9f, 0.4f, 1.0f);
									break;

								case 65:
									if (SpriteSet == 8) {
										Light.addLight(tx+5+worldOffsetX, ty+14+worldOffsetY, 8.0f, 4, 1.0f, 0.871f, 0.06f, 1.0f);
										Light.addLight(tx+5+worldOffsetX, ty+14+worldOffsetY, 96.0f, 5, 1.0f, 0.72f, 0.0f, 1.0f);
									}
									else if (SpriteSet == 9) {
										Light.addLight(tx+8+worldOffsetX, ty+8+worldOffsetY, 128.0f, 5, 0.59f, 0.196f, 0.45f, 1.0f);
									}
									else if (SpriteSet == 5) {
										Light.addLight(tx+4+worldOffsetX, ty+10+worldOffsetY, 8.0f, 4, 1.0f, 0.871f, 0.06f, 1.0f);
										Light.addLight(tx+13+worldOffsetX, ty+13+worldOffsetY, 8.0f, 4, 1.0f, 0.871f, 0.06f, 1.0f);
										Light.addLight(tx+8+worldOffsetX, ty+8+worldOffsetY, 64.0f, 5, 1.0f, 0.72f, 0.0f, 1.0f);
									}
									else if (SpriteSet == 2) {
										Light.addLight(tx+12+worldOffsetX, ty+5+worldOffsetY, 8.0f, 4, 1.0f, 0.871f, 0.06f, 1.0f);
										Light.addLight(tx+8+worldOffsetX, ty+13+worldOffsetY, 8.0f, 4, 1.0f, 0.871f, 0.06f, 1.0f);
										Light.addLight(tx+8+worldOffsetX, ty+8+worldOffsetY, 64.0f, 5, 1.0f, 0.72f, 0.0f, 1.0f);
									}
									else if (SpriteSet == 7) {
										Light.addLight(tx+4+worldOffsetX, ty+13+worldOffsetY, 6.0f, 4, 0.89f, 0.09f, 0.92f, (Globals.getRandom(20)+80)/100f);

										Light.addLight(tx+11+worldOffsetX, ty+9+worldOffsetY, 6.0f, 4, 0.89f, 0.09f, 0.92f, (Globals.getRandom(20)+80)/100f);
										
										Light.addLight(tx+8+worldOffsetX, ty+8+worldOffsetY, 96.0f, 5, 0.89f, 0.09f, 0.92f, (Globals.getRandom(30)+55)/100f);										
									}
									break;
								case 68:
									if (SpriteSet == 8) {
										Light.addLight(tx+8+worldOffsetX, ty+8+worldOffsetY, 8.0f, 5, 1.0f, 0.871f, 0.06f, 1.0f);
										Light.addLight(tx+8+worldOffsetX, ty+8+worldOffsetY, 96.0f, 4, 1.0f, 0.72f, 0.0f, 1.0f);
									}
									else if (SpriteSet == 9) {
										Light.addLight(tx+8+worldOffsetX, ty+8+worldOffsetY, 128.0f, 5, 0.59f, 0.196f, 0.45f, 1.0f);
									}
									else if (SpriteSet == 5) {
										Light.addLight(tx+11+worldOffsetX, ty+13+worldOffsetY, 8.0f, 4, 1.0f, 0.871f, 0.06f, 1.0f);
										Light.addLight(tx+10+worldOffsetX, ty+13+worldOffsetY, 48.0f, 5, 1.0f, 0.72f, 0.0f, 1.0f);
									}
									else if (SpriteSet == 2) {
										Light.addLight(tx+7+worldOffsetX, ty+7+worldOffsetY, 8.0f, 4, 1.0f, 0.871f, 0.06f, 1.0f);
										Light.addLight(tx+7+worldOffsetX, ty+7+worldOffsetY, 48.0f, 5, 1.0f, 0.72f, 0.0f, 1.0f);
									}
									else if (SpriteSet == 7) {
										Light.addLight(tx+6+worldOffsetX, ty+3+worldOffsetY, 6.0f, 4, 0.89f, 0.09f, 0.92f, (Globals.getRandom(20)+80)/100f);

										Light.addLight(tx+9+worldOffsetX, ty+8+worldOffsetY, 6.0f, 4, 0.89f, 0.09f, 0.92f, (Globals.getRandom(20)+80)/100f);
										
										Light.addLight(tx+8+worldOffsetX, ty+8+worldOffsetY, 96.0f, 5, 0.89f, 0.09f, 0.92f, (Globals.getRandom(30)+55)/100f);										
									}
									break;
								case 74:
									if (SpriteSet == 8) {
										Light.addLight(tx+8+worldOffsetX, ty+9+worldOffsetY, 8.0f, 4, 1.0f, 0.871f, 0.06f, 1.0f);
										Light.addLight(tx+8+worldOffsetX, ty+9+worldOffsetY, 96.0f, 5, 1.0f, 0.72f, 0.0f, 1.0f);
									}
									else if (SpriteSet == 9) {
										Light.addLight(tx+8+worldOffsetX, ty+8+worldOffsetY, 128.0f, 5, 0.59f, 0.196f, 0.45f, 1.0f);
									}
									else if (SpriteSet == 5) {
										Light.addLight(tx+11+worldOffsetX, ty+12+worldOffsetY, 6.0f, 4, 1.0f, 0.871f, 0.06f, 1.0f);
										Light.addLight(tx+11+worldOffsetX, ty+12+worldOffsetY, 48.0f, 5, 1.0f, 0.72f, 0.0f, 1.0f);
									}
									else if (SpriteSet == 2) {
										Light.addLight(tx+8+worldOffsetX, ty+5+worldOffsetY, 6.0f, 4, 1.0f, 0.871f, 0.06f, 1.0f);
										Light.addLight(tx+8+worldOffsetX, ty+5+worldOffsetY, 48.0f, 5, 1.0f, 0.72f, 0.0f, 1.0f);
									}
									break;
								case 81:
									if (SpriteSet == 6) {
										Light.addLight(tx+14+worldOffsetX, ty+6+worldOffsetY, 6.0f, 4, 0.89f, 0.09f, 0.92f, (Globals.getRandom(10)+90)/100f);
										// The glow is placed 20 pixels right of the tile origin,
										// past the 16-pixel tile width.
										Light.addLight(tx+20+worldOffsetX, ty+6+worldOffsetY, 96.0f, 5, 0.89f, 0.09f, 0.92f, (Globals.getRandom(10)+65)/100f);
									}
									break;
								case 82:
									if (SpriteSet == 1) {
										Light.addLight(tx+2+worldOffsetX, ty+8+worldOffsetY, 8.0f, 4, 0.06f, 0.871f, 1.0f, 1.0f);
										Light.addLight(tx+2+worldOffsetX, ty+8+worldOffsetY, 48.0f, 5, 0.0f, 0.72f, 1.0f, 1.0f);
									}
									else if (SpriteSet == 9) {
										Light.addLight(tx+8+worldOffsetX, ty+8+worldOffsetY, 128.0f, 5, 0.59f, 0.196f, 0.45f, 1.0f);
									}
									else if (SpriteSet == 2 || SpriteSet == 5) {
										Light.addLight(tx+2+worldOffsetX, ty+6+worldOffsetY, 6.0f, 4, 1.0f, 0.871f, 0.06f, 1.0f);
										Light.addLight(tx+2+worldOffsetX, ty+6+worldOffsetY, 48.0f, 5, 1.0f, 0.72f, 0.0f, 1.0f);
									}
									
									break;
							} // switch (tile)

							
						} // if areaLight
					} // if within height bounds
					// Stays outside the bounds check so off-screen rows still advance ty. Moving
					// it inside would put every later row at the wrong screen position.
					ty += 16;
				} // loop y
			} // if within width bounds
			// Same as ty: it must advance for skipped columns too.
			tx += 16;
		} // loop x		
	}

}
