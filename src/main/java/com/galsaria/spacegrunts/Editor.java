/*
 * Runs a tile-map level editor as a per-frame state machine. UpdateLoop updates and draws the
 * world with a grid-snapped cursor square, and UpdateLoopPostLights draws the icon bar and then
 * acts on EDITSTATE: pickers, dialogs, text prompts, the file picker and the publish steps. All
 * state is static and shared. myWorld and the Monster lists hold what is on screen, and myData
 * records each placed item and is what gets written, so every placement and removal touches both.
 * Dialogs and prompts store a listener and switch EDITSTATE, and the listener's callback picks the
 * next state. setCanvas must run before reset, which uses the stored canvas.
 */
package com.galsaria.spacegrunts;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.galsaria.utils.ArcadeCanvas;
import com.galsaria.utils.GUI;
import com.galsaria.utils.Light;
import com.galsaria.utils.Rect;
import com.galsaria.utils.Render;

public class Editor {
	
	public static String message;
	
	/**
	 * Indexed by hoverTool, which renderIconBar sets to 0-8 from top to bottom of the sidebar, the
	 * same order as the tool_ constants.
	 */
	public static final String[] toolTips = {
		"shaper: carve shape of the world, also erase items",
		"world: select wall texture set",
		"monsters: select monster item to place",
		"treasure: select treasure item to place",
		"pickups: medkit ammo and keycard",
		"door: normal doors, locked doors, secret doors",
		"set player start spot",
		"load, meta data, test, save,steam",
		"exit editor"
	};

	/**
	 * Indexed by door picker cell 0-11, laid out as three rows of four: normal, locked and secret,
	 * each row north, east, south, west. handleInput turns the cell index into a door subtype.
	 */
	public static final String[] doorTooltips = {
		"door going north",
		"door going east",
		"door going south",
		"door going west",
		"locked door going north",
		"locked door going east",
		"locked door going south",
		"locked door going west",
		"secret door north",
		"secret door east",
		"secret door south",
		"secret door west"
	};

	
	/**
	 * The world is 160 by 100 tiles of 16 pixels, which is where handleInput's scroll clamps of
	 * 2560 and 1600 pixels come from.
	 */
	static TileMap myWorld = new TileMap(); 
	/**
	 * Passed to every monsterAdd call and moved to the start spot by setPlayer.
	 */
	static Player myPlayer=new Player(1);
	
	/**
	 * One of the tool_ constants. The metadata prompt also uses it as its step index, so it holds
	 * 0 or 1 when that prompt ends.
	 */
	static int 	currentTool=0;
	/**
	 * For the shaper, 0 means no stroke is under way, 1 means erasing and 2 means filling. For the
	 * placing tools it holds the cell index chosen in the picker.
	 */
	static int currentToolState = 0;
	/**
	 * Sidebar row under the cursor, or -1. renderIconBar recomputes it every frame before it is
	 * read.
	 */
	static int hoverTool = -1;
	/**
	 * Picker cell under the cursor, or -1. In the system picker it holds action codes instead: 10
	 * new, 0 load, 1 metadata, 2 test, 3 save, 4 publish, 99 delete.
	 */
	static int hoverToolSub = -1;
	
	/**
	 * These values match the sidebar rows drawn by renderIconBar. tool_TEST is the row that opens
	 * the system picker.
	 */
	public static final int	tool_SHAPER = 0,
	tool_WORLDSELECT=1,
	tool_MONSTER=2,
	tool_TREASURE=3,
	tool_PICKUPS=4,
	tool_DOOR=5,
	tool_PLAYER=6,
	tool_TEST=7,
	tool_EXIT=8;

	/**
	 * Only EDIT_DEFAULT lets handleInput edit the world. Every other state owns input until its
	 * handler sets EDIT_DEFAULT again.
	 */
	public static final int	EDIT_DEFAULT=0,
	EDIT_MONSTERPICKER=1,	//player clicks icon in sidebar
	EDIT_TREASUREPICKER=2,	//piles
	EDIT_PICKUPPICKER=3,	//ammo, medkit, keycard
	EDIT_DOORPICKER=4,	//get user to select type
	EDIT_SYSTEMPICKER=5,
	EDIT_FILESELECT=6, //get filename from user
	EDIT_DIALOG=9,	//yes or no
	EDIT_PRESAVESCREENSHOT=10,
	EDIT_METADATA=11,
	EDIT_WAITFORPUBID=12;
	
	
	/**
	 * Set by any click in the world area and by changing the texture set. Cleared by reset and
	 * saveFile. Saving is offered only while it is true, and publishing only while it is false.
	 */
	static boolean	unsavedChanges=false;
	static int	EDITSTATE;
	/**
	 * Picker indexes from the last selection, kept so the sidebar icons can show the chosen item.
	 */
	static int 	lastMonsterPlaced=0,
	lastTreasurePlaced=0,
	lastPickupPlaced=0;
	
	/**
	 * Scratch rectangles shared by every draw call. Each draw sets both of them first, so no value
	 * carries over between draws.
	 */
	static Rect dest = new Rect(), src = new Rect();
	/**
	 * Most methods overwrite them, so a value must be used before another drawing method is
	 * called.
	 */
	static int tx, ty; //temporary ints
	/**
	 * Text typed in the file picker. It filters the list and is read by the picker listener's
	 * onDone.
	 */
	static String fileName="";
	/**
	 * Text being edited in the metadata prompt: first the mission name, then the description.
	 */
	static String metaName="";
	/**
	 * Up to 64 level names without extension, with "" for an empty slot, filled by fetchFileList.
	 */
	static String[] yourfiles=new String[64];

	/**
	 * The level as it will be saved. reset replaces it, so anything that must survive a reset is
	 * copied out first, as reinit does.
	 */
	static DLCData myData;

	/**
	 * doneInput is set by enter and cancelInput by escape in handleUserInput. clickedFile is set
	 * by clicking a name in renderFileNames. initMetaData and initFilePicker clear all three.
	 */
	static boolean doneInput, cancelInput, clickedFile;

	
	/**
	 * Used only by reset, so setCanvas must be called before the first reset.
	 */
	private static myCanvas mCanvas;
	
	public static final void setCanvas(myCanvas canvas) {
		mCanvas=canvas;
	}
	
	/**
	 * reset clears the world and every sprite, monster and bullet list, and starts a fresh
	 * DLCData with no unsaved changes. The editor returns to the shaper in the default state.
	 */
	public static final void reset(){
		
		myWorld.newGame();
		myWorld.isEditor=true;
		myWorld.resetAllLayers();
		myWorld.lightAllAreas();
		// Start-up defaults. handleInput sets world and level again whenever the texture set
		// changes.
		myWorld.world=1;
		myWorld.level=2;
		myWorld.loadTiles(1);
		// The display size is read again on each reset, so a resize is picked up by starting a new
		// level.
		myWorld.displayW=Render.width;
		myWorld.displayH=Render.height;
		
		// Clears effects, sprites, monsters and bullets so no item from the previous level stays
		// on screen.
		FX.resetFX();
		Spriter.reset();
		Monster.reset();
		Bullets.reset();
		
		// A fresh DLCData drops the old file name, which is why reinit keeps a copy of it.
		myData= new DLCData();
		unsavedChanges=false;

		mCanvas.setAmbientLight();
		EDITSTATE=EDIT_DEFAULT;
		currentTool=tool_SHAPER;
	}
	
	
	
	/**
	 * Runs first each frame: it updates and renders the world, then draws the cursor square in the
	 * default state or covers the scene with a fill in any other state.
	 */
	public static final void UpdateLoop(myCanvas canvas) {
		
		// The sprite list is cleared before the world update so only this frame's sprites are
		// drawn.
		Spriter.reset();
		
		
		// Lights are cleared before the update, so only lights added this frame take part in the
		// render.
		Light.clearLights();
		myWorld.update(myPlayer);
		canvas.monsterUpdate(myWorld);
		canvas.fxUpdate(myWorld);
		canvas.renderScene(myWorld);
		
		
		// The screenshot state skips every overlay, so neither the cursor square nor the fill is
		// drawn while it is active.
		if (EDITSTATE!=EDIT_PRESAVESCREENSHOT) {

			if (EDITSTATE==EDIT_DEFAULT){
				// Snaps the cursor to the world grid, not the screen grid. Cursor 37 with offset
				// 20 gives 57, rounded down to 48, and back in screen space that is 28.
				tx=(int)canvas.cursorX+TileMap.worldOffsetX;
				ty=(int)canvas.cursorY+TileMap.worldOffsetY;
				tx=(tx>>4)<<4;
				ty=(ty>>4)<<4;
				tx-=TileMap.worldOffsetX;
				ty-=TileMap.worldOffsetY;

				dest.set(tx,ty,tx+16,ty+16);
				src.set(128,288,144,304);
				Render.drawBitmap(ArcadeCanvas.sprites[4],src, dest);
			} else {
				Render.drawPaint(100,0,0,0);
			}
		}
	}

	/**
	 * Draws the editor interface and handles every click outside plain world editing. The switch
	 * below is the state machine, and each case runs once per frame.
	 */
	public static final void UpdateLoopPostLights(myCanvas canvas) {
		
		if (EDITSTATE!=EDIT_PRESAVESCREENSHOT){
			renderIconBar(canvas);
		}
		// The mission name is shown while the cursor is over the sidebar, and always during the
		// screenshot state.
		if ((canvas.cursorX<16)||(EDITSTATE==EDIT_PRESAVESCREENSHOT)) {
			tx=18;
			Render.setAlpha( 180);
			GUI.renderText(myData.missionName,0,-1,24,Render.width-26,1,2);
			// The alpha goes back to 255 so later draws are opaque.
			Render.setAlpha(255);
		}

		switch(EDITSTATE) {
			// Twelve cells in rows of four from (16,76). The source rectangles follow the same
			// grid: d=6 is column 2, row 1, which is source (620,260).
			case EDIT_DOORPICKER:
				tx=16;
				ty=76;
				hoverToolSub=-1;
				
				for (int d=0;d<12;d++){
					
					dest.set(tx,ty,tx+16,ty+16);
					
					src.set( 588+((d%4)<<4), 244+((d>>2)<<4),588+((d%4)<<4)+16,244+((d>>2)<<4)+16);
					Render.drawBitmap(ArcadeCanvas.sprites[4],src, dest);
					
					// The edges are inclusive, so a cursor on the line between two cells matches
					// both, and the later cell wins because its assignment runs last.
					if ((canvas.cursorX>=tx)&&(canvas.cursorY>=ty)&&(canvas.cursorX<=tx+16)&&(canvas.cursorY<=ty+16)){
						hoverToolSub=d;
						GUI.renderText(doorTooltips[d],0,16,Render.height-8,240,0,0);
					}
					
					tx+=16;
					if (d%4==3){
						tx=16;
						ty+=16;
					}
				}
				
				// X is locked so one press acts only once. An empty click right of the sidebar
				// closes the picker, while an empty click inside the sidebar leaves it open.
				if ((canvas.controller1.BUTTON_X)&&(!canvas.controller1.BUTTON_Xlocked)) {
					canvas.controller1.BUTTON_Xlocked=true;
					if ((hoverToolSub<0)&&(canvas.cursorX>16)){
						Audio.playSound(Audio.FX_UIDISAPPEAR);
						EDITSTATE=EDIT_DEFAULT;
						
					} else if (hoverToolSub>=0){
						// The raw cell index 0-11 is stored here. handleInput turns it into a door
						// subtype when the door is placed.
						currentToolState=hoverToolSub;
						currentTool=tool_DOOR;
						Audio.playSound(Audio.FX_UISELECT);
						EDITSTATE=EDIT_DEFAULT;
						
					} 
				}
				
				break;

			// One cell per itemPickupNames entry, five to a row from (16,64). Each cell is a frame
			// with the item image drawn 3 right and 4 down, taken from an itemPickups row of x, y,
			// width and height.
			case EDIT_PICKUPPICKER:
				hoverToolSub=-1;
				tx=16;
				ty=64;
				
				for (int pick=0;pick<Globals.itemPickupNames.length;pick++){
					
					dest.set(tx,ty,tx+16,ty+16);
					
					src.set( 556,260,572,276);
					Render.drawBitmap(ArcadeCanvas.sprites[4],src, dest);
					
					tx+=3;
					ty+=4;
					
					dest.set(tx,ty,tx+Globals.itemPickups[pick][2],ty+Globals.itemPickups[pick][3]);
						src.set( Globals.itemPickups[pick][0],Globals.itemPickups[pick][1],Globals.itemPickups[pick][0]+Globals.itemPickups[pick][2],Globals.itemPickups[pick][1]+Globals.itemPickups[pick][3]);
					Render.drawBitmap(ArcadeCanvas.sprites[4],src, dest);
					
					//icon
					
					tx-=3;
					ty-=4;
					
					if ((canvas.cursorX>=tx)&&(canvas.cursorY>=ty)&&(canvas.cursorX<=tx+16)&&(canvas.cursorY<=ty+16)){
						hoverToolSub=pick;
						
						GUI.renderText(Globals.itemPickupNames[pick],0,16,Render.height-8,240,0,0);
					}
					tx+=16;
					if (pick%5==4){
						tx=16;
						ty+=16;
					}
					
				}
				
				if ((canvas.controller1.BUTTON_X)&&(!canvas.controller1.BUTTON_Xlocked)) {
					canvas.controller1.BUTTON_Xlocked=true;
					// Unlike the door picker, any click with no cell under the cursor closes this
					// picker, even one in the sidebar.
					if (hoverToolSub<0){
						Audio.playSound(Audio.FX_UIDISAPPEAR);
						EDITSTATE=EDIT_DEFAULT;
						
					} else if (hoverToolSub>=0){
						// handleInput maps this index to an item type and subtype.
						currentToolState=hoverToolSub;
						currentTool=tool_PICKUPS;
						lastPickupPlaced=hoverToolSub;
						
						Audio.playSound(Audio.FX_UISELECT);
						EDITSTATE=EDIT_DEFAULT;
					} 
					
				}
				
				break;
				
			// Offers every itemNames entry except the last three, six to a row from (16,48). Each
			// icon is a 10 by 8 image taken from columns 4 and 5 of itemValues.
			case EDIT_TREASUREPICKER:
				hoverToolSub=-1;
				tx=16;
				ty=48;
				
				for (int tre=0;tre<Globals.itemNames.length-3;tre++){
					
					dest.set(tx,ty,tx+16,ty+16);
					
					src.set( 556,260,572,276);
					Render.drawBitmap(ArcadeCanvas.sprites[4],src, dest);
					
					tx+=3;
					ty+=4;
					dest.set(tx,ty,tx+10,ty+8);
					src.set( Globals.itemValues[tre][4],Globals.itemValues[tre][5],Globals.itemValues[tre][4]+10,Globals.itemValues[tre][5]+8);
					Render.drawBitmap(ArcadeCanvas.sprites[4],src, dest);
					tx-=3;
					ty-=4;
					
					if ((canvas.cursorX>=tx)&&(canvas.cursorY>=ty)&&(canvas.cursorX<=tx+16)&&(canvas.cursorY<=ty+16)){
						hoverToolSub=tre;
						
						GUI.renderText(Globals.itemNames[tre],0,16,Render.height-8,240,0,0);
					}
					
					tx+=16;
					
					if (tre%6==5){
						tx=16;
						ty+=16;
					}
				}
				
				if ((canvas.controller1.BUTTON_X)&&(!canvas.controller1.BUTTON_Xlocked)) {
					canvas.controller1.BUTTON_Xlocked=true;
					if (hoverToolSub<0){
						Audio.playSound(Audio.FX_UIDISAPPEAR);
						EDITSTATE=EDIT_DEFAULT;
					} else if (hoverToolSub>=0){
						// handleInput places this as treasure subtype index plus 9, so index 2
						// becomes 11.
						currentToolState=hoverToolSub;
						currentTool=tool_TREASURE;
						lastTreasurePlaced=hoverToolSub;
						Audio.playSound(Audio.FX_UISELECT);
						 EDITSTATE=EDIT_DEFAULT;
					} 
				}

				
				break;
				
			// Entries 14, 25 and 32 are not laid out and can't be picked here. They still get a
			// frame drawn, but tx and column do not advance, so the next entry is drawn over that
			// cell.
			case EDIT_MONSTERPICKER:
				hoverToolSub=-1;
				tx=16;
				ty=32;
				// Counts only the entries that are shown, so rows keep six cells despite the
				// skips.
				int column=0;
				
				for (int i=0;i<Globals.monsterNames.length;i++){

					dest.set(tx,ty,tx+16,ty+16);
					src.set( 556,260,572,276);
					Render.drawBitmap(ArcadeCanvas.sprites[4],src, dest);
	
					if ((i==14)||(i==25)||(i==32)){
						// not shown in the picker
					} else {
						// monsterCPUImage holds six values per monster: source x, y, width and
						// height at offsets 0-3. The image is centred in the 16-pixel cell, so a
						// width of 10 gives an offset of 8-5=3.
						tx+=8-(Globals.monsterCPUImage[(i*6)+2]>>1);
						ty+=8-(Globals.monsterCPUImage[(i*6)+2]>>1);
						dest.set(tx,ty,tx+Globals.monsterCPUImage[(i*6)+2],ty+Globals.monsterCPUImage[(i*6)+3]);
						src.set( Globals.monsterCPUImage[(i*6)+0],Globals.monsterCPUImage[(i*6)+1],Globals.monsterCPUImage[(i*6)+0]+Globals.monsterCPUImage[(i*6)+2],Globals.monsterCPUImage[(i*6)+1]+Globals.monsterCPUImage[(i*6)+3]);
						Render.drawBitmap(ArcadeCanvas.sprites[4],src, dest);
						tx-=8-(Globals.monsterCPUImage[(i*6)+2]>>1);
						ty-=8-(Globals.monsterCPUImage[(i*6)+2]>>1);
						
						
						column++;
						
						if ((canvas.cursorX>=tx)&&(canvas.cursorY>=ty)&&(canvas.cursorX<=tx+16)&&(canvas.cursorY<=ty+16)){
							hoverToolSub=i;
							GUI.renderText(Globals.monsterNames[i],0,16,Render.height-8,240,0,0);
						}
						tx+=16;
						
						if (column==6){
							tx=16;
							ty+=16;
							column = 0;
						}
					}

				}
				
				
					if ((canvas.controller1.BUTTON_X)&&(!canvas.controller1.BUTTON_Xlocked)) {
						canvas.controller1.BUTTON_Xlocked=true;
						if (hoverToolSub<0){
							Audio.playSound(Audio.FX_UIDISAPPEAR);
							EDITSTATE=EDIT_DEFAULT;
						} else if (hoverToolSub>=0){
							currentToolState=hoverToolSub;
							currentTool=tool_MONSTER;
							lastMonsterPlaced=hoverToolSub;
							Audio.playSound(Audio.FX_UISELECT);
							EDITSTATE=EDIT_DEFAULT;

						} 
					}

				
				break;
				
			case EDIT_DIALOG: {

				
				// A 158 by 48 panel centred on the screen, with the message inset 4 right and 10
				// down.
				tx=(Render.width>>1)-79;
				ty=64;
				
				dest.set(tx,ty,tx+158,ty+48);
				src.set(361, 291,519,339);
				Render.drawBitmap(ArcadeCanvas.sprites[4],src, dest);
				tx+=4;
				ty+=10;
				
				GUI.renderText(dialogMessage,0,tx,ty,158,4,0);
				
				// Button row at y 92, with left, middle and right starting 54 left of, 15 left of
				// and 25 right of the screen centre.
				ty=92;
				tx=(Render.width>>1)-54;
				
				//left button
				
				if ((buttonLeft!=null)&&(buttonLeft!="")){

					// Hovering with the mouse sets buttonHover to 0, 1 or 2 for left, middle or
					// right, and plays the sound only when the value changes. Leaving a button
					// resets it to -1.
					if ((canvas.controller1.isMouse)&&(canvas.cursorX>=tx)&&(canvas.cursorX<=tx+30)&&(canvas.cursorY>=ty)&&(canvas.cursorY<=ty+14)) {
						if (buttonHover!=0) {
							buttonHover=0;
							Audio.playSound(Audio.FX_UISELECT);
						}
					} else if ((canvas.controller1.isMouse)&&(buttonHover==0)) {
						buttonHover=-1;
					}

					// The button with focus is drawn from a different source rectangle than the
					// others.
					if (buttonHover==0) {
						dest.set(tx,ty,tx+29,ty+9);
						src.set(378,132,407,141);
						Render.drawBitmap(ArcadeCanvas.sprites[4], src, dest);
					} else {
						dest.set(tx,ty,tx+29,ty+9);
						src.set(408,132,437,141);
						Render.drawBitmap(ArcadeCanvas.sprites[4], src, dest);
					}
					GUI.renderText(buttonLeft,0,tx+8,ty+1,29,0,0);
				} else {
					// If focus is on a left button that is not shown, it moves to the middle.
					// Dialogs built with only a middle button, such as "okay", can then be
					// confirmed from the keyboard.
					if (buttonHover==0)buttonHover=1;
				}
				
				// A keyboard X activates whichever button has focus. Touch and mouse clicks must
				// land inside the button area, widened by 8 pixels above and below.
				if (buttonHover==0) {
					if (
							(canvas.controller1.isKeyboard)&&(canvas.controller1.BUTTON_X)&&(!canvas.controller1.BUTTON_Xlocked)
							||(canvas.controller1.isTouchscreen)&&(canvas.touchReleased)&&(canvas.touchX>=tx)&&(canvas.touchY>=ty-8)&&(canvas.touchX<=tx+30)&&(canvas.touchY<=ty+20) 
									
									||(canvas.controller1.isMouse)&&(canvas.cursorX>=tx)&&(canvas.cursorX<=tx+30)&&(canvas.cursorY>=ty-8)&&(canvas.cursorY<=ty+20)&&(canvas.controller1.BUTTON_X)&&(!canvas.controller1.BUTTON_Xlocked)

							)
					{
						// The input that fired is consumed: X is locked, or else the touch release
						// is cleared, or else A is locked.
						if (canvas.controller1.BUTTON_X){
							canvas.controller1.BUTTON_Xlocked=true;
						} else if (canvas.controller1.isTouchscreen) {
							canvas.touchReleased = false;
						} else {
							canvas.controller1.BUTTON_Alocked=true;
						}
						Audio.playSound(Audio.FX_UISELECT);
						// The listener picks the next state. The base DialogListener methods do
						// nothing, so a button the listener does not override leaves the dialog
						// open.
						dialogListener.onButtonLeft(canvas);

					}
				}
				
				//middle
				
				tx=(Render.width>>1)-15;
				
				if ((buttonMid!=null)&&(buttonMid!="")){
					if ((canvas.controller1.isMouse)&&(canvas.cursorX>=tx)&&(canvas.cursorX<=tx+30)&&(canvas.cursorY>=ty)&&(canvas.cursorY<=ty+14)) {
						if (buttonHover!=1) {
							buttonHover=1;
							Audio.playSound(Audio.FX_UISELECT);
						}
					} else if ((canvas.controller1.isMouse)&&(buttonHover==1)) {
						buttonHover=-1;
					}

				if (buttonHover==1) {
					dest.set(tx,ty,tx+29,ty+9);
					src.set(378,132,407,141);
					Render.drawBitmap(ArcadeCanvas.sprites[4], src, dest);
				} else {
					dest.set(tx,ty,tx+29,ty+9);
					src.set(408,132,437,141);
					Render.drawBitmap(ArcadeCanvas.sprites[4], src, dest);
				}
			GUI.renderText(buttonMid,0,tx+8,ty+1,29,0,0);
			}
				
			if (buttonHover==1) {
				if (
						(canvas.controller1.isKeyboard)&&(canvas.controller1.BUTTON_X)&&(!canvas.controller1.BUTTON_Xlocked)
						||(canvas.controller1.isTouchscreen)&&(canvas.touchReleased)&&(canvas.touchX>=tx)&&(canvas.touchY>=ty-8)&&(canvas.touchX<=tx+30)&&(canvas.touchY<=ty+20) 
								
								||(canvas.controller1.isMouse)&&(canvas.cursorX>=tx)&&(canvas.cursorX<=tx+30)&&(canvas.cursorY>=ty-8)&&(canvas.cursorY<=ty+20)&&(canvas.controller1.BUTTON_X)&&(!canvas.controller1.BUTTON_Xlocked)

						)
				{
					if (canvas.controller1.BUTTON_X){
						canvas.controller1.BUTTON_Xlocked=true;
					} else if (canvas.controller1.isTouchscreen) {
						canvas.touchReleased = false;
					} else {
						canvas.controller1.BUTTON_Alocked=true;
					}
					Audio.playSound(Audio.FX_UISELECT);
					dialogListener.onButtonMid(canvas);
				}
			}
			
				//right
				
				tx=(Render.width>>1)+25;
				
				if ((buttonRight!=null)&&(buttonRight!="")){
					if ((canvas.controller1.isMouse)&&(canvas.cursorX>=tx)&&(canvas.cursorX<=tx+30)&&(canvas.cursorY>=ty)&&(canvas.cursorY<=ty+14)) {
						if (buttonHover!=2) {
							buttonHover=2;
							Audio.playSound(Audio.FX_UISELECT);
						}
					} else if ((canvas.controller1.isMouse)&&(buttonHover==2)) {
						buttonHover=-1;
					}

					if (buttonHover==2) {
						dest.set(tx,ty,tx+29,ty+9);
						src.set(378,132,407,141);
						Render.drawBitmap(ArcadeCanvas.sprites[4], src, dest);
					} else {
						dest.set(tx,ty,tx+29,ty+9);
						src.set(408,132,437,141);
						Render.drawBitmap(ArcadeCanvas.sprites[4], src, dest);
					}
					GUI.renderText(buttonRight,0,tx+8,ty+1,29,0,0);
				}
				
				if (buttonHover==2) {
					if (
							(canvas.controller1.isKeyboard)&&(canvas.controller1.BUTTON_X)&&(!canvas.controller1.BUTTON_Xlocked)
							||(canvas.controller1.isTouchscreen)&&(canvas.touchReleased)&&(canvas.touchX>=tx)&&(canvas.touchY>=ty-8)&&(canvas.touchX<=tx+30)&&(canvas.touchY<=ty+20) 
									
									||(canvas.controller1.isMouse)&&(canvas.cursorX>=tx)&&(canvas.cursorX<=tx+30)&&(canvas.cursorY>=ty-8)&&(canvas.cursorY<=ty+20)&&(canvas.controller1.BUTTON_X)&&(!canvas.controller1.BUTTON_Xlocked)

							)
					{
						if (canvas.controller1.BUTTON_X){
							canvas.controller1.BUTTON_Xlocked=true;
						} else if (canvas.controller1.isTouchscreen) {
							canvas.touchReleased = false;
						} else {
							canvas.controller1.BUTTON_Alocked=true;
						}
						Audio.playSound(Audio.FX_UISELECT);
						dialogListener.onButtonRight(canvas);
					}
				}

			} break;

			
			// The whole map is lit and rendered for the capture. The first frame only raises the
			// screenshot flag and stops. On a frame where the flag is already set, the metadata
			// prompt starts, and when it completes doSteamUpload saves and publishes.
			case EDIT_PRESAVESCREENSHOT:
			
				myWorld.lightAllAreas();
				canvas.renderMap(myWorld);

			if (Render.needScreenshot==false){
				Render.needScreenshot=true;
				break;
			}
			
			initMetaData(canvas,
					new MetaListener() {
							@Override
						public void onDone(myCanvas view) { doSteamUpload(view); }
				
							@Override
						public void onCancel(myCanvas view) {
							// Cancelling the prompt returns to editing without saving or
							// publishing.
							EDITSTATE=EDIT_DEFAULT;
						}
										}
						);
				
			break;
			
			// A two-step prompt in the same panel as the dialog. currentTool 0 edits the name with
			// at most 120 characters, and 1 edits the description with at most 640. Punctuation is
			// allowed in both.
			case EDIT_METADATA:
				
				tx=(Render.width>>1)-79;
				ty=64;
				
				dest.set(tx,ty,tx+158,ty+48);
				src.set(361, 291,519,339);
				Render.drawBitmap(ArcadeCanvas.sprites[4],src, dest);
				tx+=4;
				ty+=10;
				
				GUI.renderText(metaName+"~c",0,tx,ty,148,5,0);
				
				switch(currentTool){
					
					case 0:
					
					
					GUI.renderText("enter mission name",0,-1,16,320,0,2);
				
				metaName=handleUserInput(canvas,metaName,120,false);
				
				if (doneInput){
					doneInput=false;
					cancelInput=false;
					
					// The name is stored as soon as enter is pressed, so a later cancel at the
					// description step keeps it.
					myData.missionName=metaName;
					unsavedChanges=true;
					
					// Moves to the description step, pre-filled with the stored description.
					currentTool=1;
					metaName=myData.missionDescription;
				}
				break;
				
				
					case 1:
						
						GUI.renderText("enter description",0,-1,16,320,0,2);
					
						metaName=handleUserInput(canvas,metaName,640,false);
					
					if (doneInput) {
						doneInput=false;
						cancelInput=false;
						myData.missionDescription=metaName;
						unsavedChanges=true;
						// The listener's onDone sets the next state. Until it does, the prompt
						// stays on the description step.
						metaListener.onDone(canvas);
						
					}
						
						break;
				}
				
				// Escape at either step calls onCancel. handleUserInput has already locked back,
				// so the same press does not also count as back.
				if (cancelInput) {
					metaListener.onCancel(canvas);
				}
			
				
			break;
				
			// Polls each frame until the publish finishes, then stores the returned ID and saves
			// again so the ID is written into the file.
			case EDIT_WAITFORPUBID:
				if (canvas.mySocial.completedPublish()) {
					myData.steamPublishFileID=canvas.mySocial.getPublishFileID();
					Globals.debug("publish id:"+myData.steamPublishFileID+" filename:"+myData.fileName);
					EDITSTATE=EDIT_DEFAULT;
					saveFile(canvas,myData.fileName);
				}
				break;
				
			case EDIT_FILESELECT:
				
				
				// Draws the list filtered by the typed prefix, reads at most 24 letters, digits or
				// spaces, and draws the entry bar. renderFileNames may set fileName and
				// clickedFile in this same frame.
				renderFileNames(canvas);
				
				fileName=handleUserInput(canvas,fileName,24,true);
				
				renderCurrentfileName(canvas,fileName);
				
				
				// back to menu

				if (
						(canvas.cursorY>0)&&(canvas.cursorY<10)&&(canvas.cursorX>=16)&&(canvas.cursorX<=32)&&(canvas.controller1.BUTTON_X)&&(!canvas.controller1.BUTTON_Xlocked)
						||(canvas.controller1.backPressed)&&(!canvas.controller1.backLocked)
						
						){
					if (canvas.controller1.backPressed){
						canvas.controller1.backLocked=true;
					} else {
						canvas.controller1.BUTTON_Xlocked = true;
					}
					metaFileListener.onCancel(canvas);
					
				}
				
				// The box at the right edge, enter, or a click on a listed file confirms, and the
				// listener reads fileName.
				if (
				(canvas.cursorY>0)&&(canvas.cursorY<10)&&(canvas.cursorX>=Render.width-16)&&(canvas.cursorX<=Render.width)&&(canvas.controller1.BUTTON_X)&&(!canvas.controller1.BUTTON_Xlocked)
				||(doneInput)	||(clickedFile==true)
				){
					metaFileListener.onDone(canvas);
					
				}
				
				
				break;
				
			// One row of icons at y 112 from x 16: new (10), load (0), metadata (1), test (2),
			// save (3), then publish (4). Delete (99) sits alone at (16,128).
			case EDIT_SYSTEMPICKER:
				
				hoverToolSub=-1;
				tx=16;
				ty=112;
				
				dest.set(tx,ty,tx+16,ty+16);
				src.set(588,292,604,308);
				Render.drawBitmap(ArcadeCanvas.sprites[4],src, dest);
				if ((canvas.cursorX>=tx)&&(canvas.cursorY>=ty)&&(canvas.cursorX<=tx+16)&&(canvas.cursorY<=ty+16)){
					hoverToolSub=10;
					GUI.renderText("start new level",0,16,Render.height-8,240,0,0);
				}
				tx+=16;

				dest.set(tx,ty,tx+16,ty+16);
				src.set(556,276,572,292);
				Render.drawBitmap(ArcadeCanvas.sprites[4],src, dest);
				if ((canvas.cursorX>=tx)&&(canvas.cursorY>=ty)&&(canvas.cursorX<=tx+16)&&(canvas.cursorY<=ty+16)){
					hoverToolSub=0;
					GUI.renderText("load file",0,16,Render.height-8,240,0,0);
				}
				tx+=16;
				
				dest.set(tx,ty,tx+16,ty+16);
				src.set(652,276,668,292);
				Render.drawBitmap(ArcadeCanvas.sprites[4],src, dest);
				if ((canvas.cursorX>=tx)&&(canvas.cursorY>=ty)&&(canvas.cursorX<=tx+16)&&(canvas.cursorY<=ty+16)){
					hoverToolSub=1;
					GUI.renderText("set title and description",0,16,Render.height-8,240,0,0);
				}
				tx+=16;
				
				dest.set(tx,ty,tx+16,ty+16);
				src.set(572,260,588,276);
				Render.drawBitmap(ArcadeCanvas.sprites[4],src, dest);
				if ((canvas.cursorX>=tx)&&(canvas.cursorY>=ty)&&(canvas.cursorX<=tx+16)&&(canvas.cursorY<=ty+16)){
					hoverToolSub=2;
					GUI.renderText("try level",0,16,Render.height-8,240,0,0);
				}
				tx+=16;
				
				dest.set(tx,ty,tx+16,ty+16);
				src.set(572,276,588,292);
				Render.drawBitmap(ArcadeCanvas.sprites[4],src, dest);
				if ((canvas.cursorX>=tx)&&(canvas.cursorY>=ty)&&(canvas.cursorX<=tx+16)&&(canvas.cursorY<=ty+16))
				{
					hoverToolSub=3;
					
					GUI.renderText("save file",0,16,Render.height-8,240,0,0);
				}

				// Publish is shown only when the service is connected, nothing is unsaved and the
				// level has a file name.
				if (canvas.mySocial.isConnected()){
					if (!unsavedChanges){
						if (myData.fileName!=null) {
							tx+=16;
							
							dest.set(tx,ty,tx+16,ty+16);
							src.set(652,260,668,276);
							Render.drawBitmap(ArcadeCanvas.sprites[4],src, dest);
							if ((canvas.cursorX>=tx)&&(canvas.cursorY>=ty)&&(canvas.cursorX<=tx+16)&&(canvas.cursorY<=ty+16))
							{
								hoverToolSub=4;
								
								GUI.renderText("push to Steam Workshop",0,16,Render.height-8,240,0,0);
							}
						}
					}
				}
				if ((myData.fileName!=null)&&(myData.fileName!="")) {
					tx=16;
					ty=128;
					dest.set(tx,ty,tx+16,ty+16);
					src.set(572,292,588,308);

					Render.drawBitmap(ArcadeCanvas.sprites[4],src, dest);
					if ((canvas.cursorX>=tx)&&(canvas.cursorY>=ty)&&(canvas.cursorX<=tx+16)&&(canvas.cursorY<=ty+16)){
						hoverToolSub=99;
						GUI.renderText("delete file",0,16,Render.height-8,240,0,0);
					}
				}
				
				// An empty click right of the sidebar closes the picker. A hovered icon runs its
				// action, and the action's code is checked again below.
				if ((canvas.controller1.BUTTON_X)&&(!canvas.controller1.BUTTON_Xlocked)) {
					canvas.controller1.BUTTON_Xlocked=true;
					if ((hoverToolSub<0)&&(canvas.cursorX>16)){
						Audio.playSound(Audio.FX_UIDISAPPEAR);
						EDITSTATE=EDIT_DEFAULT;
					} else if (hoverToolSub==0){
						Audio.playSound(Audio.FX_UISELECT);
						doneInput=false;
						cancelInput=false;
						clickedFile=false;
						fileName="";
						
						// The file list is filled before the picker opens. If changes are unsaved,
						// the picker opens only after the player confirms.
						canvas.mySocial.fetchFiles();
						fetchFileList(canvas);
						
						if (unsavedChanges){
							initDialog("lose current changes?","yes","","no",new DialogListener() {
								@Override
								public void onButtonLeft(myCanvas view) {
									initFilePicker(view,
									new MetaListener() {
									
									@Override
									public void onDone(myCanvas picker) {
										Globals.debug("loading:"+fileName);
										// reset runs before loading so monsters from the current
										// level are cleared. loadFile then opens a "map loaded"
										// dialog only if the file is found.
										reset();
										
										EDITSTATE=EDIT_DEFAULT;
										loadFile(picker,fileName);
									}
									
									@Override
									public void onCancel(myCanvas picker) {
										EDITSTATE=EDIT_DEFAULT;
									}
													}
									);
								}
								
								@Override
								public void onButtonRight(myCanvas view) {
									EDITSTATE=EDIT_DEFAULT;
								}
							});
						}
						else {
							
							initFilePicker(canvas,
							new MetaListener() {
							
							@Override
							public void onDone(myCanvas view) {
								Globals.debug("loading:"+fileName);
								reset();
								
								EDITSTATE=EDIT_DEFAULT;
								loadFile(view,fileName);
							}
							
							@Override
							public void onCancel(myCanvas view) {
								EDITSTATE=EDIT_DEFAULT;
							}
											}
							);
						
						}
					} else if (hoverToolSub==1){
						Audio.playSound(Audio.FX_UISELECT);
					
						initMetaData(canvas,
						new MetaListener() {
						@Override
						public void onDone(myCanvas view) {
							EDITSTATE=EDIT_DEFAULT;
						}

						@Override
						public void onCancel(myCanvas view) {
							EDITSTATE=EDIT_DEFAULT;
						}
								}
						);


					} else if (hoverToolSub==2){
						Audio.playSound(Audio.FX_UISELECT);
						EDITSTATE=EDIT_DEFAULT;
						runTest(canvas);
					} else if ((hoverToolSub==3)&&(unsavedChanges)){
						Audio.playSound(Audio.FX_UISELECT);
					
						if (myData.fileName!=null) {
							EDITSTATE=EDIT_DEFAULT;
							saveFile(canvas,myData.fileName);
						} else {
							initFilePicker(canvas,new SaveAsListener());
						}
					} else if (

					(hoverToolSub==4)&&(myData.fileName!=null)&&(unsavedChanges==false)

					){
						Audio.playSound(Audio.FX_UISELECT);
						
						// The old screenshot is disposed and the flag cleared so the screenshot
						// state asks for a fresh capture.
						Render.disposeScreenshot();
						Render.needScreenshot=false;
						
						EDITSTATE=EDIT_PRESAVESCREENSHOT;

					} else if (hoverToolSub==10){
						//new
						
						if (unsavedChanges) {
							initDialog("lose current changes?","yes","","no",new DialogListener() {
								@Override
								public void onButtonLeft(myCanvas view) {
									reset();
									EDITSTATE=EDIT_DEFAULT;
								}
								
								@Override
								public void onButtonRight(myCanvas view) {
									EDITSTATE=EDIT_DEFAULT;
								}
							});
						} else {
							reset();
							EDITSTATE=EDIT_DEFAULT;
						}
					} else if ((hoverToolSub==99)&&(myData.fileName!="")){
						

						// A null middle label hides that button, so only yes and no are shown.
						initDialog("delete file? (no undo!)","yes",null,"no",new DialogListener() {
							@Override
							public void onButtonLeft(myCanvas view) {
								// The file is deleted before reset, because reset drops the file
								// name that deleteFile reads.
								deleteFile(view);
								reset();
								
								EDITSTATE=EDIT_DEFAULT;
							}
							
							@Override
							public void onButtonRight(myCanvas view) {
								EDITSTATE=EDIT_DEFAULT;
							}
										});
					}
				}
				
				break;
			
			default:
				// World editing input is handled only on frames where the canvas has set this
				// flag, and handling clears it.
				if (canvas.halfSecondPassed)
				{
					handleInput(canvas);
					canvas.halfSecondPassed=false;
				}
				
				if (hoverTool>=0){
					GUI.renderText(toolTips[hoverTool],0,16,Render.height-8,240,0,0);
				}
				
				// scroll position markers
				tx=(int)(((Render.width-16f)/((160-(Render.width>>4))*16f))*(TileMap.worldOffsetX))+16;
				ty=0;
				dest.set(tx,ty,tx+16,ty+2);
				src.set(524,277,540,279);
				Render.drawBitmap(ArcadeCanvas.sprites[4],src, dest);

				tx=Render.width-2;
				// Same mapping vertically. With height 240 the factor is 224/1360, so offset 680
				// gives ty 112.
				ty=(int)(((Render.height-16f)/((100-(Render.height>>4))*16f))*(TileMap.worldOffsetY));
				dest.set(tx,ty,tx+2,ty+16);
				src.set(541,260,543,276);
				Render.drawBitmap(ArcadeCanvas.sprites[4],src, dest);
				
				// In the default state, back goes straight to the menu without the unsaved-changes
				// question that the exit icon asks.
				if  ((canvas.controller1.backPressed)&&(!canvas.controller1.backLocked)) {
					canvas.controller1.backLocked=true;
					canvas.initMenu(true);
				}
				
				break;
		}
		
	}
	
	
	/**
	 * Draws the 16-pixel sidebar from the top, one 16-pixel row per tool from y 0 to 112, filler
	 * tiles below and the exit icon in the last row. The selected tool's icon is drawn 1 pixel to
	 * the right.
	 */
	public static final void renderIconBar(myCanvas canvas) {

		
		ty=0;
		tx=0;
		hoverTool=-1;
		
		if (currentTool==tool_SHAPER) tx+=1;
		dest.set(tx,ty,tx+16,ty+16);
		src.set( 524,244,540,260);
		Render.drawBitmap(ArcadeCanvas.sprites[4],src, dest);
		if (currentTool==tool_SHAPER) tx-=1;

		// The bounds are strict, so a cursor exactly on a row boundary hovers nothing. The rows
		// match the cursorY thresholds in handleInput.
		if ((canvas.cursorX<16)&&(canvas.cursorY>ty)&&(canvas.cursorY<ty+16)){
			hoverTool=0;
		}
		ty+=16;
		
		
		//WORLD SELECT
		dest.set(tx,ty,tx+16,ty+16);
		src.set( 540,244,556,260);
		Render.drawBitmap(ArcadeCanvas.sprites[4],src, dest);
		
		if ((canvas.cursorX<16)&&(canvas.cursorY>ty)&&(canvas.cursorY<ty+16)){
			hoverTool=1;
		}
		ty+=16;
		
		//monsters
		if (currentTool==tool_MONSTER) tx+=1;
		dest.set(tx,ty,tx+16,ty+16);
		src.set( 556,244,572,260);
		Render.drawBitmap(ArcadeCanvas.sprites[4],src, dest);
		
		// Monster 14 has its own fixed icon. Every other monster is drawn centred from
		// monsterCPUImage, as in the monster picker.
		if (lastMonsterPlaced==14){
			tx+=2;
			ty+=1;
			
			dest.set(tx,ty,tx+12,ty+14);
			src.set(326,160,338,174);
			Render.drawBitmap(ArcadeCanvas.sprites[4],src, dest);
			
			tx-=2;
			ty-=1;
		} else {
			tx+=8-(Globals.monsterCPUImage[(lastMonsterPlaced*6)+2]>>1);
			ty+=8-(Globals.monsterCPUImage[(lastMonsterPlaced*6)+2]>>1);
			dest.set(tx,ty,tx+Globals.monsterCPUImage[(lastMonsterPlaced*6)+2],ty+Globals.monsterCPUImage[(lastMonsterPlaced*6)+3]);
			src.set( Globals.monsterCPUImage[(lastMonsterPlaced*6)+0],Globals.monsterCPUImage[(lastMonsterPlaced*6)+1],Globals.monsterCPUImage[(lastMonsterPlaced*6)+0]+Globals.monsterCPUImage[(lastMonsterPlaced*6)+2],Globals.monsterCPUImage[(lastMonsterPlaced*6)+1]+Globals.monsterCPUImage[(lastMonsterPlaced*6)+3]);
			Render.drawBitmap(ArcadeCanvas.sprites[4],src, dest);
			tx-=8-(Globals.monsterCPUImage[(lastMonsterPlaced*6)+2]>>1);
			ty-=8-(Globals.monsterCPUImage[(lastMonsterPlaced*6)+2]>>1);
		}
		
		if (currentTool==tool_MONSTER) tx-=1;
		if ((canvas.cursorX<16)&&(canvas.cursorY>ty)&&(canvas.cursorY<ty+16)){
			hoverTool=2;
		}
		ty+=16;
		

		if (currentTool==tool_TREASURE) tx+=1;
		dest.set(tx,ty,tx+16,ty+16);
		src.set( 556,244,572,260);
		Render.drawBitmap(ArcadeCanvas.sprites[4],src, dest);
		tx+=3;
		ty+=4;
		dest.set(tx,ty,tx+10,ty+8);
		// Shows the last treasure picked, using the same 10 by 8 image as the treasure picker.
		src.set( Globals.itemValues[lastTreasurePlaced][4],Globals.itemValues[lastTreasurePlaced][5],Globals.itemValues[lastTreasurePlaced][4]+10,Globals.itemValues[lastTreasurePlaced][5]+8);
		Render.drawBitmap(ArcadeCanvas.sprites[4],src, dest);
		ty-=4;
		tx-=3;
		
		if (currentTool==tool_TREASURE) tx-=1;
		if ((canvas.cursorX<16)&&(canvas.cursorY>ty)&&(canvas.cursorY<ty+16)){
			hoverTool=3;
		}
		ty+=16;
		
		
		//pickups
		if (currentTool==tool_PICKUPS) tx+=1;
		dest.set(tx,ty,tx+16,ty+16);
		src.set( 556,244,572,260);
		Render.drawBitmap(ArcadeCanvas.sprites[4],src, dest);

		// The pickup icon is centred on both axes from its own width and height. 16 by 10, for
		// example, gives offsets 0 and 3.
		tx+=8-(Globals.itemPickups[lastPickupPlaced][2]>>1);
		ty+=8-(Globals.itemPickups[lastPickupPlaced][3]>>1);
		dest.set(tx,ty,tx+Globals.itemPickups[lastPickupPlaced][2],ty+Globals.itemPickups[lastPickupPlaced][3]);
		src.set( Globals.itemPickups[lastPickupPlaced][0],Globals.itemPickups[lastPickupPlaced][1],Globals.itemPickups[lastPickupPlaced][0]+Globals.itemPickups[lastPickupPlaced][2],Globals.itemPickups[lastPickupPlaced][1]+Globals.itemPickups[lastPickupPlaced][3]);
		Render.drawBitmap(ArcadeCanvas.sprites[4],src, dest);

		tx-=8-(Globals.itemPickups[lastPickupPlaced][2]>>1);
		ty-=8-(Globals.itemPickups[lastPickupPlaced][3]>>1);
		
		if (currentTool==tool_PICKUPS) tx-=1;
		if ((canvas.cursorX<16)&&(canvas.cursorY>ty)&&(canvas.cursorY<ty+16)){
			hoverTool=4;
		}
		ty+=16;

		
		//doors
		//normal, locked and secret
		if (currentTool==tool_DOOR) tx+=1;
		dest.set(tx,ty,tx+16,ty+16);
		src.set( 588,244,604,260);
		Render.drawBitmap(ArcadeCanvas.sprites[4],src, dest);
		if (currentTool==tool_DOOR) tx-=1;
		if ((canvas.cursorX<16)&&(canvas.cursorY>ty)&&(canvas.cursorY<ty+16)){
			hoverTool=5;
		}
		ty+=16;

		if (currentTool==tool_PLAYER) tx+=1;
		
		//player start
		dest.set(tx,ty,tx+16,ty+16);
		src.set( 572,244,588,260);
		Render.drawBitmap(ArcadeCanvas.sprites[4],src, dest);
		if (currentTool==tool_PLAYER) tx-=1;
		if ((canvas.cursorX<16)&&(canvas.cursorY>ty)&&(canvas.cursorY<ty+16)){
			hoverTool=6;
		}
		ty+=16;


		//settings
		if (currentTool==tool_TEST) tx+=1;
		dest.set(tx,ty,tx+16,ty+16);
		src.set( 556,292,572,308);
		Render.drawBitmap(ArcadeCanvas.sprites[4],src, dest);
		if (currentTool==tool_TEST) tx-=1;
		if ((canvas.cursorX<16)&&(canvas.cursorY>ty)&&(canvas.cursorY<ty+16)){
			hoverTool=7;
		}
		ty+=16;

		// Filler tiles run from y 128 to the bottom of the screen, and the exit icon is drawn over
		// the last row.
		while (ty<Render.height){
			dest.set(tx,ty,tx+16,ty+16);
			src.set( 524,260,540,276);
			Render.drawBitmap(ArcadeCanvas.sprites[4],src, dest);
			ty+=16;
		}
		
		ty=Render.height-16;
		//exit (8)
		dest.set(tx,ty,tx+16,ty+16);
		src.set( 652,244,668,260);
		Render.drawBitmap(ArcadeCanvas.sprites[4],src, dest);
		if ((canvas.cursorX<16)&&(canvas.cursorY>ty)&&(canvas.cursorY<ty+16)){
			hoverTool=8;
		}


	}
	
	/**
	 * Clicks right of the sidebar edit the world with the current tool, and clicks in the sidebar
	 * pick tools or open pickers. Arrow presses then scroll the view one tile, whichever side was
	 * clicked.
	 */
	public static final void handleInput(myCanvas canvas) {
		
		if (canvas.cursorX>16) {

//shapers
			if ((canvas.controller1.BUTTON_X)&&(!canvas.controller1.BUTTON_Xlocked)) {
				// Any click in the world marks the level changed, even one whose placement is
				// refused.
				unsavedChanges=true;
				
				switch(currentTool){
					case tool_SHAPER:

						// Screen position plus scroll offset, shifted right by 4, gives the tile:
						// cursor 100 at offset 48 is pixel 148, which is tile 9.
						tx=(int)canvas.cursorX+TileMap.worldOffsetX;
						ty=(int)canvas.cursorY+TileMap.worldOffsetY;
						tx=tx>>4;
						ty=ty>>4;
						// Columns 2-157 and rows 2-97 can be edited. The two tiles along each edge
						// stay as they are.
						if ((tx>1)&&(ty>1)&&(tx<158)&&(ty<98)) {	//put inside world editable space

							
							// The shaper does not lock X, so holding the button paints a stroke.
							// The first tile decides the mode: a filled tile starts erasing (1)
							// and an empty tile starts filling (2), and later tiles in the stroke
							// follow that mode.
							if ((myWorld.getTile(tx,ty)!=TileMap.tEMPTY)&&((currentToolState==1)||(currentToolState==0))){
								currentToolState=1;
								// Erasing and filling both remove any monster and recorded item at
								// that tile.
								myWorld.put(tx,ty,TileMap.tEMPTY);
								Monster.monsterRemoveFrom(tx,ty,-1);
								myData.removeFrom(tx,ty);
							} else if ((currentToolState==2) ||  (currentToolState==0)){
								myWorld.put(tx,ty, TileMap.tSOLID);
								Monster.monsterRemoveFrom(tx,ty,-1);
								myData.removeFrom(tx,ty);
								
								currentToolState=2;
							}

							// Rebuilds the render map for the tile and its eight neighbours.
							for (int px=tx-1;px<=tx+1;px++) {
								for (int py=ty-1;py<=ty+1;py++) {
									myWorld.createRenderMapXY(px, py, true);
								}
							}

						}
						break;
						
					case tool_MONSTER:

						// Placing tools lock X, so each press places exactly one item.
						canvas.controller1.BUTTON_Xlocked=true;
						
						tx=(int)canvas.cursorX+TileMap.worldOffsetX;
						ty=(int)canvas.cursorY+TileMap.worldOffsetY;
						tx=tx>>4;
						ty=ty>>4;
				
						// A solid tile refuses the placement with a sound, and break leaves the
						// tool switch without marking the tile.
						if (myWorld.isSolid(tx,ty)){
							Audio.playSound(Audio.FX_UICANCEL);
							break;
						}

						
						// Turns the picker index into a monster type and subtype. The same pair is
						// recorded in myData so initWorld can add it again with monsterAdd.
						switch (currentToolState){
							case 0:
								Monster.monsterAdd(Monster.mSKULL,tx,ty,4 , 0, null,myWorld,myPlayer);
								myData.addItem(Monster.mSKULL, tx, ty, 0);
								break;
								
							case 1:
								Monster.monsterAdd(Monster.mGHOST,tx,ty,4 , 0, null,myWorld,myPlayer);
								myData.addItem(Monster.mGHOST, tx, ty, 0);
								break;
								
							case 2:
								Monster.monsterAdd(Monster.mDRONE,tx,ty,4 , 0, null,myWorld,myPlayer);
								myData.addItem(Monster.mDRONE, tx, ty, 0);
								break;

							case 3:
								Monster.monsterAdd(Monster.mSOLDIER,tx,ty,4 , 0, null,myWorld,myPlayer);
								myData.addItem(Monster.mSOLDIER, tx, ty, 0);
								break;

							case 4:
								Monster.monsterAdd(Monster.mSOLDIER,tx,ty,4 , 1, null,myWorld,myPlayer);
								myData.addItem(Monster.mSOLDIER, tx, ty, 1);
								break;

								
							case 5:
								Monster.monsterAdd(Monster.mLASERBOT,tx,ty,4 , 0, null,myWorld,myPlayer);
								myData.addItem(Monster.mLASERBOT, tx, ty, 0);
								break;
								
							case 6:
								Monster.monsterAdd(Monster.mTARGETBOT,tx,ty,4 , 0, null,myWorld,myPlayer);
								myData.addItem(Monster.mTARGETBOT, tx, ty, 0);
								break;

							case 7:
								Monster.monsterAdd(Monster.mALIENSLIMEPUDDLESPAWNER,tx,ty,4 , 0, null,myWorld,myPlayer);
								myData.addItem(Monster.mALIENSLIMEPUDDLESPAWNER, tx, ty, 0);
								break;
								
							case 8:
								Monster.monsterAdd(Monster.mLASERTURRET,tx,ty,4 , 0, null,myWorld,myPlayer);
								myData.addItem(Monster.mLASERTURRET, tx, ty, 0);
								break;
								
								
							case 9:
								Monster.monsterAdd(Monster.mBIGBITER,tx,ty,4 , 0, null,myWorld,myPlayer);
								myData.addItem(Monster.mBIGBITER, tx, ty, 0);
								break;
								
							case 10:
								Monster.monsterAdd(Monster.mPIRATES,tx,ty,4 , 0, null,myWorld,myPlayer);
								myData.addItem(Monster.mPIRATES, tx, ty, 0);
								break;


							case 11:
								Monster.monsterAdd(Monster.mPIRATES,tx,ty,4 , 1, null,myWorld,myPlayer);
								myData.addItem(Monster.mPIRATES, tx, ty, 1);
								break;
							case 12:
								Monster.monsterAdd(Monster.mPIRATES,tx,ty,4 , 2, null,myWorld,myPlayer);
								myData.addItem(Monster.mPIRATES, tx, ty, 2);
								break;
								
							 case 13:
								Monster.monsterAdd(Monster.mFLOORFLAMER,tx,ty,4 , 0, null,myWorld,myPlayer);
								myData.addItem(Monster.mFLOORFLAMER, tx, ty, 0);
								break;
								
							case 14:
								Monster.monsterAdd(Monster.mACIDBARREL,tx,ty,4 , 0, null,myWorld,myPlayer);
								myData.addItem(Monster.mACIDBARREL, tx, ty, 0);
								break;
							case 15:
								Monster.monsterAdd(Monster.mWARPER,tx,ty,4 , 0, null,myWorld,myPlayer);
								myData.addItem(Monster.mWARPER, tx, ty, 0);
								break;
							case 16:
								Monster.monsterAdd(Monster.mWORM,tx,ty,4 , 0, null,myWorld,myPlayer);
								myData.addItem(Monster.mWORM, tx, ty, 0);
								break;
							case 17:
								Monster.monsterAdd(Monster.mALIENDIAMOND,tx,ty,4 , 0, null,myWorld,myPlayer);
								myData.addItem(Monster.mALIENDIAMOND, tx, ty, 0);
								break;
								
							case 18:
								Monster.monsterAdd(Monster.mCRITTERBOMB,tx,ty,4 , 0, null,myWorld,myPlayer);
								myData.addItem(Monster.mCRITTERBOMB, tx, ty, 0);
								break;
							case 19:
								Monster.monsterAdd(Monster.mSPAWNER,tx,ty,4 , 0, null,myWorld,myPlayer);
								myData.addItem(Monster.mSPAWNER, tx, ty, 0);
								break;
							case 20:
								Monster.monsterAdd(Monster.mACIDBARREL,tx,ty,4 , 1, null,myWorld,myPlayer);
								myData.addItem(Monster.mACIDBARREL, tx, ty, 1);
								break;
							case 21:
								Monster.monsterAdd(Monster.mFIRETILE,tx,ty,4 , 0, null,myWorld,myPlayer);
								myData.addItem(Monster.mFIRETILE, tx, ty, 0);
								break;
							case 22:
								Monster.monsterAdd(Monster.mMOMSPIDER,tx,ty,4 , 0, null,myWorld,myPlayer);
								myData.addItem(Monster.mMOMSPIDER, tx, ty, 0);
								break;
							case 23:
								Monster.monsterAdd(Monster.mKIDSPIDER,tx,ty,4 , 0, null,myWorld,myPlayer);
								myData.addItem(Monster.mKIDSPIDER, tx, ty, 0);
								break;
							case 24:
								Monster.monsterAdd(Monster.mZOMBIE,tx,ty,4 , 0, null,myWorld,myPlayer);
								myData.addItem(Monster.mZOMBIE, tx, ty, 0);
								break;
							case 26:
								Monster.monsterAdd(Monster.mMIMICK,tx,ty,4 , 0, null,myWorld,myPlayer);
								myData.addItem(Monster.mMIMICK, tx, ty, 0);
								break;
							case 27:
								Monster.monsterAdd(Monster.mSTATUES,tx,ty,4 , 21, null,myWorld,myPlayer);
								myData.addItem(Monster.mSTATUES, tx, ty, 21);
								break;
							case 28:
								Monster.monsterAdd(Monster.mSPIDERWEB,tx,ty,4 , 0, null,myWorld,myPlayer);
								myData.addItem(Monster.mSPIDERWEB, tx, ty, 0);
								break;
							case 29:
								Monster.monsterAdd(Monster.mWHIGO,tx,ty,4 , 0, null,myWorld,myPlayer);
								myData.addItem(Monster.mWHIGO, tx, ty, 0);
								break;
							case 30: 
								Monster.monsterAdd(Monster.mELECTRICTY,tx,ty,4 , 0, null,myWorld,myPlayer);
								myData.addItem(Monster.mELECTRICTY, tx, ty, 0);
								break;
								
							case 31: // spreads gas around its spot
								// monsterAdd returns the new monster's index in monsterList, which
								// is used to spread the gas at once.
								int m=Monster.monsterAdd(Monster.mGASS,tx,ty,4 , 1, null,myWorld,myPlayer);
								Monster.monsterList[m].spreadGass(tx,ty,1,myWorld,true);
								myData.addItem(Monster.mGASS, tx, ty, 1);
								break;
								
							case 32:
								Monster.monsterAdd(Monster.mEXITDEVICE,tx,ty,4 , 2, null,myWorld,myPlayer);
								myData.addItem(Monster.mEXITDEVICE, tx, ty, 2);
								break;
								
							case 33:
								Monster.monsterAdd(Monster.mACIDBARREL,tx,ty,4 , 0, null,myWorld,myPlayer);
								myData.addItem(Monster.mACIDBARREL, tx, ty, 0);
								break;
								
							case 34:
								Monster.monsterAdd(Monster.mEXITDEVICE,tx,ty,4 , 0, null,myWorld,myPlayer);
								myData.addItem(Monster.mEXITDEVICE, tx, ty, 0);
								break;
								
								
						}
						
						
						// The tile is marked. generateDLC saves every tile that is not solid as
						// empty, so markers are never written out.
						myWorld.put(tx,ty, TileMap.tMARKER);
						
					break;
						
					case tool_TREASURE:
						
						canvas.controller1.BUTTON_Xlocked=true;
						
						tx=(int)canvas.cursorX+TileMap.worldOffsetX;
						ty=(int)canvas.cursorY+TileMap.worldOffsetY;
						tx=tx>>4;
						ty=ty>>4;
						
						
						if (myWorld.isSolid(tx,ty)){
							Audio.playSound(Audio.FX_UICANCEL);
							break;
						}
						
						// The treasure subtype is the picker index plus 9, so index 0 becomes 9.
						Monster.monsterAdd(Monster.mTREASURE,tx,ty,4 , 	currentToolState+9 ,null,myWorld,myPlayer);
						myData.addItem(Monster.mTREASURE, tx, ty, currentToolState+9);
						
						break;
					case tool_PICKUPS:
						
						canvas.controller1.BUTTON_Xlocked=true;
						
						tx=(int)canvas.cursorX+TileMap.worldOffsetX;
						ty=(int)canvas.cursorY+TileMap.worldOffsetY;
						tx=tx>>4;
						ty=ty>>4;
						if (myWorld.isSolid(tx,ty)){
							Audio.playSound(Audio.FX_UICANCEL);
							break;
						}
						

						// Pickup indexes map to treasure subtypes 0-7 in a different order, and to
						// the keycard and crate types.
						switch(currentToolState){

							case 0:
								Monster.monsterAdd(Monster.mTREASURE,tx,ty,4 , 	1 ,null,myWorld,myPlayer);
								myData.addItem(Monster.mTREASURE, tx, ty, 1);
								break;
			
							case 1:
								Monster.monsterAdd(Monster.mTREASURE,tx,ty,4 , 	0 ,null,myWorld,myPlayer);
								myData.addItem(Monster.mTREASURE, tx, ty, 0);
								break;

							case 2:
								Monster.monsterAdd(Monster.mKEYCARD,tx,ty,4 , 	0 ,null,myWorld,myPlayer);
								myData.addItem(Monster.mKEYCARD, tx, ty, 0);
								break;
								
							case 3:
								Monster.monsterAdd(Monster.mTREASURE,tx,ty,4 , 	2 ,null,myWorld,myPlayer);
								myData.addItem(Monster.mTREASURE, tx, ty, 2);
								break;

							case 4:

								Monster.monsterAdd(Monster.mTREASURE,tx,ty,4 , 	3 ,null,myWorld,myPlayer);
								myData.addItem(Monster.mTREASURE, tx, ty, 3);
								break;
								
							case 5:

								Monster.monsterAdd(Monster.mTREASURE,tx,ty,4 , 	5 ,null,myWorld,myPlayer);
								myData.addItem(Monster.mTREASURE, tx, ty, 5);
								break;
								
							case 6:
								Monster.monsterAdd(Monster.mTREASURE,tx,ty,4 , 	4 ,null,myWorld,myPlayer);
								myData.addItem(Monster.mTREASURE, tx, ty, 4);
								break;
			
							case 7:
								Monster.monsterAdd(Monster.mTREASURE,tx,ty,4 , 	6 ,null,myWorld,myPlayer);
								myData.addItem(Monster.mTREASURE, tx, ty, 6);
								break;
			
							case 8:
								Monster.monsterAdd(Monster.mTREASURE,tx,ty,4 , 	7 ,null,myWorld,myPlayer);
								myData.addItem(Monster.mTREASURE, tx, ty, 7);
								break;

							case 9: // random variant
								// The random crate variant is recorded in myData, so reloading
								// gives the same crate.
								int r=Globals.getRandom(2);
								Monster.monsterAdd(Monster.mCRATE,tx,ty,4 , 	r ,null,myWorld,myPlayer);
								myData.addItem(Monster.mCRATE, tx, ty, r);
								break;
								
						}
						
						myWorld.put(tx,ty, TileMap.tMARKER);
						
						break;
					case tool_DOOR:

						canvas.controller1.BUTTON_Xlocked=true;
						
						tx=(int)canvas.cursorX+TileMap.worldOffsetX;
						ty=(int)canvas.cursorY+TileMap.worldOffsetY;
						tx=tx>>4;
						ty=ty>>4;
						
						if (myWorld.isSolid(tx,ty)){
							Audio.playSound(Audio.FX_UICANCEL);
							break;
						}
						
						// Picker 8 becomes 3, 9 becomes 4 and then 6, 10 becomes 5, and 11 becomes
						// 6 and then 4. Secret doors use action 2 where other items use 4, and
						// initWorld uses 2 again for stored type 8 with subtypes 3-6.
						if (currentToolState>7) {
							// secret doors (picker 8-11) become subtypes 3-6, east and west swapped
							currentToolState-=8;
							currentToolState+=3;
							
							switch(currentToolState){
								case 4:
									currentToolState=6;
									Monster.monsterAdd(Monster.mEXITDEVICE, tx, ty, 2, 6, null, myWorld,myPlayer);
									break;
									
								case 6:
									currentToolState=4;
									Monster.monsterAdd(Monster.mEXITDEVICE, tx, ty, 2, 4, null, myWorld,myPlayer);
									break;
									
								default:
									Monster.monsterAdd(Monster.mEXITDEVICE, tx, ty, 2, currentToolState, null, myWorld,myPlayer);
									break;
							}
							myData.addItem(Monster.mEXITDEVICE, tx, ty, currentToolState);
						} else {
							// locked doors (picker 4-7) become subtypes 10-13
							if (currentToolState>3) {
								// Picker 5 (locked east) becomes 1+10=11. Picker 0-3 are used as
								// they are.
								currentToolState-=4;
								currentToolState+=10;
							}
							Monster.monsterAdd(Monster.mDOOR, tx, ty, 4, currentToolState, null, myWorld,myPlayer);
							myData.addItem(Monster.mDOOR, tx, ty, currentToolState);
						}
						
						myWorld.put(tx,ty, TileMap.tMARKER);
						// After one door the tool goes back to the shaper. The changed state makes
						// a shaper press do nothing until X is released, which resets the state to
						// 0.
						currentTool=tool_SHAPER;

						break;

					case tool_PLAYER:

						canvas.controller1.BUTTON_Xlocked=true;
						
						tx=(int)canvas.cursorX+TileMap.worldOffsetX;
						ty=(int)canvas.cursorY+TileMap.worldOffsetY;
						tx=tx>>4;
						ty=ty>>4;
						if (!myWorld.isSolid(tx,ty)){
							
							
							// Only a monster of the start-marker type is removed from the old
							// start tile, along with its recorded item.
							if (myWorld.playerStartX>=0){
								Monster.monsterRemoveFrom(myWorld.playerStartX, myWorld.playerStartY,Monster.mEXITDEVICE);
								myData.removeFrom(myWorld.playerStartX, myWorld.playerStartY);
							}
							
							myWorld.playerStartX=tx;
							myWorld.playerStartY=ty;
							myPlayer.setPlayer(myWorld.playerStartX,myWorld.playerStartY);
							
							// The start spot is also stored as an item of that type with subtype
							// 10.
							Monster.monsterAdd(Monster.mEXITDEVICE, tx, ty, 4, 10, null, myWorld,myPlayer);
							myData.addItem(Monster.mEXITDEVICE, tx, ty, 10);
							
						
							
						} else {
							Audio.playSound(Audio.FX_UICANCEL);
						}
						
						break;
					}
				
			} else if ((!canvas.controller1.BUTTON_X) &&(currentTool==tool_SHAPER)){
				currentToolState=0;
			}
		} else {
			
			
	//left side container
			
			
			if ((canvas.controller1.BUTTON_X)&&(!canvas.controller1.BUTTON_Xlocked)) {
			
			// The 16-pixel rows match renderIconBar. A click between y 128 and the exit row does
			// nothing.
			canvas.controller1.BUTTON_Xlocked=true;
			
				if (canvas.cursorY<16){
					if (currentTool!=tool_SHAPER){
						Audio.playSound(Audio.FX_UISELECT);
					}
					
					currentTool=tool_SHAPER;
					
					
				} else if (canvas.cursorY<32){
					Audio.playSound(Audio.FX_UISELECT);
					unsavedChanges=true;

					// Cycles texture sets 1-9, so set 9 goes to 10 and wraps to 1. Each set fixes
					// world, level and the three cave flags before its tiles are loaded.
					myWorld.SpriteSet++;
					
					if (myWorld.SpriteSet==10) {
						myWorld.SpriteSet=1;
					}
					
					myWorld.isAlienCave=false;
					myWorld.isAncients=false;
					myWorld.isWormCave=false;
					switch(myWorld.SpriteSet) {
						case 1: //grass
							myWorld.world=1;
							myWorld.level=1;
							break;
							
						case 2: //sewer
							myWorld.world=1;
							myWorld.level=6;
							break;
							
						case 3:	//forest
							myWorld.world=1;
							myWorld.level=8;
							break;

						case 4:	//temple
							myWorld.world=1;
							myWorld.level=11;
							break;
							
						case 5:	//crystal
							myWorld.world=1;
							myWorld.level=4;
							break;

						case 6:	//alien  caves
							myWorld.world=1;
							myWorld.level=3;
							myWorld.isAlienCave=true;
							break;

						case 7:	//temple dungeon
							myWorld.world=1;
							myWorld.level=14;
							break;
							
						case 8:	//city
							myWorld.world=1;
							myWorld.level=4;
							myWorld.isAncients=true;
							break;

						case 9:	//mitochon
							myWorld.world=1;
							myWorld.level=2;
							myWorld.isWormCave=true;
							break;

								
					}
					
					myWorld.loadTiles(myWorld.SpriteSet);
					canvas.setAmbientLight();
					
				} else if (canvas.cursorY<48) {//monster picker
					Audio.playSound(Audio.FX_UIAPPEAR);
					EDITSTATE=EDIT_MONSTERPICKER;

				} else if (canvas.cursorY<64) {//item picker
					Audio.playSound(Audio.FX_UIAPPEAR);
					EDITSTATE=EDIT_TREASUREPICKER;

				} else if (canvas.cursorY<80) {		//pickup picker
					Audio.playSound(Audio.FX_UIAPPEAR);
					EDITSTATE=EDIT_PICKUPPICKER;
					
				} else if (canvas.cursorY<96) {		//door picker
					Audio.playSound(Audio.FX_UIAPPEAR);
					EDITSTATE=EDIT_DOORPICKER;
					
				} else if (canvas.cursorY<112
				) {
					if (currentTool!=tool_PLAYER){
						Audio.playSound(Audio.FX_UISELECT);
					}
					currentTool=tool_PLAYER;
					
					//place down player
				} else if (canvas.cursorY<128) {
					
					Audio.playSound(Audio.FX_UISELECT);
					// Drops any keystroke still pending.
					canvas.keyTypedNew=false;
					//save file, test level
					EDITSTATE=EDIT_SYSTEMPICKER;

					
				} else if (canvas.cursorY>=Render.height-16){
					//exit editor
				Audio.playSound(Audio.FX_UIAPPEAR);
				
				// With unsaved changes the exit asks first; "yes" returns to the menu and "no"
				// goes back to editing.
				if (unsavedChanges){
					initDialog("quit without saving?","yes","","no",new DialogListener() {
						@Override
						public void onButtonLeft(myCanvas view) {
							view.initMenu(true);
						}
					
						@Override
						public void onButtonRight(myCanvas view) {
							EDITSTATE=EDIT_DEFAULT;
						}
				
						});
				} else {
					canvas.initMenu(true);
				}
				
				}
				
			}
			
			
		
		
		}
		// Each press scrolls 16 pixels, clamped so the view stays inside the 2560 by 1600 pixel
		// world.
		if (canvas.controller1.leftPressed) {
			TileMap.worldOffsetX-=16;
			if (TileMap.worldOffsetX<0) {
				TileMap.worldOffsetX=0;
			}
		}
		if (canvas.controller1.rightPressed) {
			TileMap.worldOffsetX+=16;
			if (TileMap.worldOffsetX>2560-Render.width) {
				TileMap.worldOffsetX=2560-Render.width;
			}
		}
		if (canvas.controller1.upPressed) {
			TileMap.worldOffsetY-=16;
			if (TileMap.worldOffsetY<0) {
				TileMap.worldOffsetY=0;
			}
		}
		if (canvas.controller1.downPressed) {
			TileMap.worldOffsetY+=16;
			if (TileMap.worldOffsetY>1600-Render.height) {
				TileMap.worldOffsetY=1600-Render.height;
			}
		}
		
	}
	
	/**
	 * Dialog state written by initDialog. buttonHover is not reset there, so focus carries over
	 * from the previous dialog.
	 */
	static int buttonHover;
	static String buttonLeft, buttonMid, buttonRight, dialogMessage;
	static DialogListener dialogListener;
	/**
	 * metaListener serves the metadata prompt and metaFileListener serves the file picker.
	 */
	static MetaListener metaListener, metaFileListener;

	
	/**
	 * Copies the texture set, start spot and tile map into myData before it is written. Items need
	 * no copy because each placement already recorded them. Solid tiles stay solid and every other
	 * tile becomes empty.
	 */
	public static final void generateDLC() {
		myData.textureSet=myWorld.SpriteSet;
		myData.playerX=myWorld.playerStartX;
		myData.playerY=myWorld.playerStartY;
		
		//tile map
		for (int i = 0; i < myData.tileMap.length; i++) {
			if (myWorld.tileMap[i] == TileMap.tSOLID) {
				myData.tileMap[i] = TileMap.tSOLID;
			} else {
				myData.tileMap[i] = TileMap.tEMPTY;
			}
		}
		
	}

	public static final boolean fileExist(String name) {
		FileHandle file = Gdx.files.local(name + ".sgd");
		return file.exists();
	}
	
	/**
	 * Adds the local storage path in front of the name. No extension is added.
	 */
	public static final String getFullFilenameNoExtension(String name) {
		return Gdx.files.getLocalStoragePath()+name;
	}
	
	public static final void deleteFile(ArcadeCanvas canvas){
		
		// The remote copy is deleted and the list reloaded first, then the local .sgd file if it
		// exists.
		if ((myData.fileName!=null)&&(myData.fileName!="")){
			
			if (canvas.mySocial.isConnected()){
				canvas.mySocial.deleteFile(myData.fileName+".sgd");
				canvas.mySocial.fetchFileList(".sgd");
				yourfiles=canvas.mySocial.fetchFileList(".sgd");
			}

			FileHandle file = Gdx.files.local(myData.fileName + ".sgd");
			if (file.exists()) {
				file.delete();
			}
		}
		

	}
	
	/**
	 * generateDLC runs first so myData matches the world. The local file is overwritten, not
	 * appended, and the same bytes go to the service when it is connected.
	 */
	public static final void saveFile(ArcadeCanvas canvas,String filename) {
		generateDLC();
		Globals.debug("saving:" +filename);
		
		FileHandle file = Gdx.files.local(filename + ".sgd");
		file.writeBytes(myData.toBytes(),false);
				
		if (canvas.mySocial.isConnected()) {
			canvas.mySocial.uploadFile(filename +".sgd",myData.toBytes());
		}
		
		
		// The confirmation has only a middle button, which returns to editing.
		initDialog("file saved",null,"okay",null,new DialogListener() {
			@Override
			public void onButtonMid(myCanvas view) {
				EDITSTATE=EDIT_DEFAULT;
			}
		});
		unsavedChanges=false;
	}
	
	/**
	 * Writes to a fixed name that fetchFileList leaves out of the picker list. runTest writes it
	 * and reinit reads it back.
	 */
	public static final void saveTempFile() {
		generateDLC();
		
		Globals.debug("saving temp file");
		
		FileHandle file = Gdx.files.local("_sgtemp.sgd");
		file.writeBytes(myData.toBytes(),false);
	}
	
	public static final void loadTempFile() {
		
			FileHandle file = Gdx.files.local("_sgtemp.sgd");
			// If the temp file is missing, nothing is loaded and the editor keeps whatever state
			// it had.
			if (file.exists()) {

				byte[] mytmp = file.readBytes();
				myData.fromBytes(mytmp);
				initWorld(myData);
		}

}
	
	/**
	 * Rebuilds the world from a DLCData: texture set, start spot, solid and empty tiles, then the
	 * render map, then one monsterAdd for each of the 900 item slots. A slot with 0 is empty, and
	 * the stored value minus one is passed as the type.
	 */
	public static final void initWorld(DLCData myData){
		
		myWorld.SpriteSet=myData.textureSet;
		myWorld.playerStartX=myData.playerX;
		myWorld.playerStartY=myData.playerY;
		myWorld.loadTiles(myData.textureSet);
		
		
		
		myPlayer.setPlayer(myWorld.playerStartX, myWorld.playerStartY);
		
		for (int x=0;x<myData.tileMap.length;x++){
			if (myData.tileMap[x]==TileMap.tSOLID){
				myWorld.tileMap[x]=TileMap.tSOLID;
			} else {
				myWorld.tileMap[x]=TileMap.tEMPTY;
			}
		}
		
		myWorld.createRenderMap(true);

		// Every item gets action 4 except stored type 8 with subtypes 3-6, which get 2 as when
		// they were placed.
		for (int i=0;i<900;i++){
			if (myData.myItemTypes[i]>0){
				
				if ((myData.myItemTypes[i]-1)==8){
					//secret doors are added with subaction 2
					if ((myData.myItemSubtypes[i]>=3)&&(myData.myItemSubtypes[i]<=6)){
						Monster.monsterAdd(myData.myItemTypes[i]-1, myData.myItemX[i], myData.myItemY[i], 2, myData.myItemSubtypes[i], null,myWorld,myPlayer);
					} else {
						Monster.monsterAdd(myData.myItemTypes[i]-1, myData.myItemX[i], myData.myItemY[i], 4, myData.myItemSubtypes[i], null,myWorld,myPlayer);
					}

				} else {
					Monster.monsterAdd(myData.myItemTypes[i]-1, myData.myItemX[i], myData.myItemY[i], 4, myData.myItemSubtypes[i], null,myWorld,myPlayer);
				}
			
			}
		}


	}
	
	public static final void fetchFileList(ArcadeCanvas canvas) {
		
		// Clears every slot first, so old names do not remain when fewer files are found.
		for (int i=0;i<yourfiles.length;i++){
			yourfiles[i]="";
		}
		
		if (canvas.mySocial.isConnected()) {

			yourfiles= canvas.mySocial.fetchFileList(".sgd");
		} else {
			// Offline, lists local .sgd files without their extension, leaving out the temp file,
			// and keeps at most as many as there are slots.
			int yf=0;
			FileHandle[] files = Gdx.files.local(".").list("sgd");
			for (FileHandle file : files) {
				if (!file.isDirectory()) {
					if ((file.name()==".sgd")||(file.name().indexOf("sgtemp.sgd")>=0)){
						// skip the temp file
					} else if (yf<yourfiles.length){
						yourfiles[yf]=file.nameWithoutExtension();
						yf++;
					}
				}
			}
			
		}

	}
	
	public static final void loadFile(ArcadeCanvas canvas,String fileName) {
		
		// When connected, the file is downloaded first. The local file is read in both cases.
		if (canvas.mySocial.isConnected()) {
			
			
			Globals.debug("go download");
			
				canvas.mySocial.downloadFile(fileName+".sgd");
		}
		
		
		FileHandle file = Gdx.files.local(fileName + ".sgd");
			// A missing file changes nothing and opens no dialog, so the state the caller set
			// stays.
			if (file.exists()) {

				byte[] mytmp = file.readBytes();
				myData.fromBytes(mytmp);
				myData.fileName=fileName;
				
				Globals.debug("SteamID:"+ myData.steamPublishFileID);
				
				initWorld(myData);
			
				initDialog("map loaded",null,"okay",null,new DialogListener() {
					@Override
					public void onButtonMid(myCanvas view) {
						EDITSTATE=EDIT_DEFAULT;
					}
							});
			}
			
	}
	
	/**
	 * Handles at most one keystroke per call and clears keyTypedNew after it. Enter and escape
	 * only set doneInput or cancelInput. Letters are stored in lower case. With justAlphaNumeric
	 * false, comma, hyphen, period, slash, !, ? and : are also accepted. Keys typed at maxLength
	 * are ignored. It returns the edited string.
	 */
	public static final String handleUserInput(myCanvas canvas,String fName,int maxLength, boolean justAlphaNumeric){
		if (canvas.keyTypedNew){
			
			if (canvas.lastKeyCode==67) { // backspace
				if (fName.length() > 0) {
					fName = fName.substring(0, fName.length() - 1);
				}
			} else if (canvas.lastKeyCode==66) { // enter
				doneInput=true;
				
			} else if (canvas.lastKeyCode==131) { // escape

				// Back is locked as well, so the file picker does not also treat the escape as a
				// back press.
				canvas.controller1.backLocked=true;
				cancelInput=true;
				
			} else if (fName.length()<maxLength) {
				if ((canvas.keyTyped == ' ') || ((canvas.keyTyped >= '0') && (canvas.keyTyped <= '9')) || ((canvas.keyTyped >= 'A') && (canvas.keyTyped <= 'Z'))
					|| ((canvas.keyTyped >= 'a') && (canvas.keyTyped <= 'z')) || (((!justAlphaNumeric) && (((canvas.keyTyped >= ',') && (canvas.keyTyped <= '/')) || ((canvas.keyTyped == '!') || (canvas.keyTyped == '?') || (canvas.keyTyped == ':') )))))
				{
					fName += Character.toLowerCase(canvas.keyTyped);
				}
			}
			canvas.keyTypedNew=false;
		}
		return fName;
	}
	
	/**
	 * The editor is reset first, then the temp level written by runTest is loaded. The level keeps
	 * its file name, and changes not saved before the test stay unsaved.
	 */
	public static final void reinit(myCanvas canvas){
		// reset clears the file name and the changed flag, so both are saved first and restored
		// after loading.
		String name=myData.fileName;
		boolean changed=unsavedChanges;
		reset();
		loadTempFile();
		myData.fileName=name;
		unsavedChanges=changed;

	}
	
	public static final void runTest(myCanvas canvas){
		
		// The temp file keeps the level for reinit after the test. initDLC then plays the level
		// from myData.
		saveTempFile();           
		generateDLC();
		
		canvas.initDLC(myData, 0);            
		
	}
	
	
	/**
	 * Draws the file picker's top bar: the cancel box at x 16, a black field from x 32 with the
	 * typed name or a hint, and the confirm box at the right edge. The boxes match the hit areas
	 * in the file selection state.
	 */
	public static final void renderCurrentfileName(myCanvas canvas,String name) {
		tx=16;
		ty=0;
		
		dest.set(tx,ty,tx+16,ty+9);
		src.set(524,293,540,302);
		Render.drawBitmap(ArcadeCanvas.sprites[4],src, dest);

		tx=32;
		ty=0;
		
		Render.setARGB(255,0,0,0);
		Render.fillRect(tx, ty, Render.width-tx, ty+9);
		
		if (name.isEmpty()) {
			Render.setAlpha( 100);
			GUI.renderText("click a file or type a name...",0,tx,ty,240,0,0);
		} else {
			Render.setAlpha( 255);
			GUI.renderText(name + "~c",0,tx,ty,240,0,0);
		}
		
		tx=Render.width-16;
		ty=0;
		
		dest.set(tx,ty,tx+16,ty+9);
		src.set(540,293,556,302);
		Render.drawBitmap(ArcadeCanvas.sprites[4],src, dest);

		
		
	}

	/**
	 * Lists names in 120-pixel columns of 7-pixel rows from y 12, moving to a new column past
	 * height-7 and stopping at height-8. With nothing typed every name is shown; otherwise only
	 * names that start with the typed text, ignoring case, so "ca" shows "castle" but not
	 * "arcade".
	 */
	public static final void renderFileNames(myCanvas canvas) {
		ty=12;
		tx=16;
		boolean done=false;

		// The highlight colour is set once and used to fill the row under the cursor.
		Render.setARGB(255,73,76,76);
		
		for (int i=0;i<64;i++) {
			if (ty>=Render.height-8) break;
			done=false;
			if ((yourfiles[i]!=null)&&(!yourfiles[i].isEmpty())){
				 if (fileName=="") {
					 
					 if ( (canvas.cursorX>16) && (canvas.cursorX<Render.width)&&(canvas.cursorY>ty)&&(canvas.cursorY<ty+7) ) {
						 Render.fillRect(tx, ty, Render.width - tx, 7);
					 
					 }
					 
					 
					 GUI.renderText(yourfiles[i],0,tx,ty,120,0,0);
					  
					 done=true;
					
					} 
					else if ((yourfiles[i].length()<fileName.length())||(!yourfiles[i].substring(0, fileName.length() ).equalsIgnoreCase(fileName))){
						// doesn't match what was typed so far
					} else {

						 if ( (canvas.cursorX>16) && (canvas.cursorX<Render.width)&&(canvas.cursorY>ty)&&(canvas.cursorY<ty+7) ) {
							 Render.fillRect(tx, ty, Render.width - tx, 7);
						 }
						 
						 GUI.renderText(yourfiles[i],0,tx,ty,120,0,0);
					done=true;
				}
					
					if (done) {
						
						// Clicking a shown name copies it into fileName and sets clickedFile,
						// which confirms the pick in the same frame.
						if ((canvas.cursorX>tx)&&(canvas.cursorX<tx+120)&&(canvas.cursorY>=ty)&&(canvas.cursorY<=ty+7)){
							if ((canvas.controller1.BUTTON_X)&&(!canvas.controller1.BUTTON_Xlocked)){
								canvas.controller1.BUTTON_Xlocked=true;
								fileName = yourfiles[i];
								clickedFile=true;
							} 
						}
						
						ty+=7;
						if (ty>Render.height-7){
							ty=12;
							tx+=120;
						}
						
						
					}
			} 

		}
		
		
	}

	
	/**
	 * Base class with empty handlers. Each dialog overrides only the buttons it shows.
	 */
	static class DialogListener {
		public void onButtonLeft(myCanvas view) {
		}
		
		public void onButtonRight(myCanvas view) {
		}
		
		public void onButtonMid(myCanvas view) {
		}
		
	}
	
	/**
	 * Base class with empty handlers. onDone and onCancel are called by the metadata prompt and
	 * the file picker.
	 */
	static class MetaListener {
		public void onDone(myCanvas view) {
		}
		
		public void onCancel(myCanvas view) {
		}
		
	}
	
	
	/**
	 * A null or empty label hides that button. The dialog is drawn from the next
	 * UpdateLoopPostLights call.
	 */
	public static final void initDialog(String msg,String b1,String b2,String b3, DialogListener listener) {
	
		dialogMessage=msg;
		buttonLeft=b1;
		buttonMid=b2;
		buttonRight=b3;
		dialogListener=listener;
		EDITSTATE=EDIT_DIALOG;
	}

	/**
	 * Starts the prompt at the name step, pre-filled with the stored mission name. lastKeyCode is
	 * cleared so an earlier key is not read as enter or escape.
	 */
	public static final void initMetaData(ArcadeCanvas canvas, MetaListener listener) {
		
		doneInput=false;
		cancelInput=false;
		clickedFile=false;
		
		metaName=myData.missionName;
		currentTool=0;
		canvas.lastKeyCode=-1;
		metaListener=listener;
		EDITSTATE=EDIT_METADATA;
	}

	/**
	 * Starts with an empty name, so the whole file list is shown.
	 */
	public static final void initFilePicker(ArcadeCanvas canvas, MetaListener listener) {
		
		doneInput = false;
		cancelInput = false;
		clickedFile = false;

		fileName="";
		metaFileListener=listener;
		EDITSTATE=EDIT_FILESELECT;
		
	}
	
	/**
	 * Saves first so the uploaded level is current, then uploads the screenshot and publishes.
	 */
	public static final void doSteamUpload(ArcadeCanvas canvas) {
		
		Globals.debug("doSteamUpload();");
		
		saveFile(canvas,myData.fileName);
		
		SteamUploadFile(myData.fileName,canvas);
		
	}
	
	public static final void SteamUploadFile(String fileName,ArcadeCanvas canvas){

		// Writes the screenshot to a local .png, reads it back and uploads it. The publish reuses
		// the stored ID.
		Render.saveScreenshot(fileName + ".png");
		EDITSTATE=EDIT_DEFAULT;
		FileHandle file = Gdx.files.local(fileName + ".png");
		if (file.exists()) {

			byte[] mytmp = file.readBytes();
			canvas.mySocial.uploadFile(fileName+".png",mytmp); 
			canvas.mySocial.publishFile(myData.steamPublishFileID,fileName+".sgd", fileName+".png", myData.missionName, myData.missionDescription);
			
			
			// The wait state is entered only under this ID check. That state then stores the new
			// ID and saves again.
			if (myData.steamPublishFileID=="")
				EDITSTATE=EDIT_WAITFORPUBID;
			
		} else 	{
			// Without the screenshot nothing is uploaded or published, and editing resumes.
			Globals.debug("screenshot file couldn't be found (not written to disk)");
		}

	}
	
}
