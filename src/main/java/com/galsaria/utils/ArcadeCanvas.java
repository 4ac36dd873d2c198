/*
 * Turns touch, mouse, keyboard and gamepad events into flags on two shared Gamepad objects, and
 * each frame draws a low-resolution picture into an offscreen buffer that is then stretched over
 * the window. create detects the platform, sets the pixel-art size in Render, wires an
 * InputMultiplexer (gesture detector first, raw processor second), scans controllers and calls
 * engineInit last. resize rebuilds the scene and light frame buffers that render draws into, so
 * render depends on resize having run at least once. Each render call runs GameLoop or LogicLoop,
 * optionally multiplies in a light buffer, calls renderPostLights, blits the result, and then
 * advances the timers that raise inputTrigger, secondPassed and halfSecondPassed. Event callbacks
 * only set or clear flags, with release events also clearing each flag's locked companion; the
 * per-frame hooks are the readers.
 */
package com.galsaria.utils;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.ControllerListener;
import com.badlogic.gdx.controllers.Controllers;
import com.badlogic.gdx.controllers.PovDirection;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.galsaria.controller.ControllerMapping;
import com.galsaria.controller.GamePadAndroid;
import com.galsaria.controller.Gamepad;
import com.galsaria.controller.MFIController;
import com.galsaria.controller.PS3;
import com.galsaria.controller.PS4;
import com.galsaria.controller.PS4OSX;
import com.galsaria.controller.ProExPowerA;
import com.galsaria.controller.XBox;
import com.galsaria.controller.XBoxLinux;
import com.galsaria.controller.XBoxLinuxAlt;
import com.galsaria.controller.XBoxOSX;
import com.galsaria.social.ServerData;
import com.galsaria.social.Social;

import java.util.Locale;

/**
 * The four hook methods engineInit, LogicLoop, GameLoop and renderPostLights are empty here, so
 * all game behaviour comes from a subclass that overrides them. Nearly every field is public and
 * is read or written directly by that code rather than through accessors, which makes the event
 * callbacks and the frame loop share state without any locking.
 */
public class ArcadeCanvas implements ApplicationListener {

    /**
     * render only compares GameState with INGAME: that value runs GameLoop and every other value,
     * including the four remaining codes, runs LogicLoop.
     */
    public static final int ININIT = 40;
    public static final int INSPLASH = 41;
    public static final int INMENU = 42;
    public static final int INGAME = 43;
    public static final int INLOADER = 44;

    /**
     * These are computed once when the class loads, from the lower-cased os.name property.
     * initControllers uses them to choose between macOS, Linux and other mapping variants; on a
     * system where all three are false the non-mac, non-linux branches apply.
     */
    public final static boolean IS_MAC = System.getProperty("os.name").toLowerCase().contains("mac");
    public final static boolean IS_WINDOWS = System.getProperty("os.name").toLowerCase().contains("windows");
    public final static boolean IS_LINUX = System.getProperty("os.name").toLowerCase().contains("linux");

    public int GameState;
    /**
     * When true, initControllers does nothing at all, so no gamepad slot is filled and no listener
     * is added, and the once-a-second rescan in render finds nothing either.
     */
    public boolean argument_noController = false;
    /**
     * When true, setDisplayMode turns every fullscreen request into a windowed one before
     * comparing it with the current mode.
     */
    public boolean argument_forceWindowed = false;

    /**
     * create sets exactly one of the first three flags from Gdx.app.getType(); every application
     * type other than Android and iOS counts as desktop. isFullScreen is written only by
     * setDisplayMode and records the last mode that was requested.
     */
    public boolean isDesktop = false;
    public boolean isAndroid = false;
    public boolean isIOS = false;
    public boolean isFullScreen = false;
    /**
     * Set to -1 by each controller scan and to 1 by the first button, axis or hat event
     * afterwards, so the Android slot swap in the listeners can happen at most once per scan.
     */
    int firstdevice;

    /**
     * Window size in real pixels, written in create and resize. It scales touch and mouse
     * positions down to the pixel-art grid and is the size of the final blit.
     */
    public static int displayW, displayH;

    /**
     * keyTyped holds the last character from keyTyped and keyTypedNew is raised alongside it; this
     * class never lowers keyTypedNew, so its reader has to reset it after using the character.
     */
    public Character keyTyped;
    public int keyTypedInt;
    public boolean keyTypedNew = false;


    /**
     * keyDown stores every key code here, and keyUp of any key sets it to -1 and clears
     * lastKeyLocked, so it only reflects a key while no release has arrived since.
     */
    public int lastKeyCode;
    public boolean lastKeyLocked;

    public static boolean isAndroidTV = false;
    public static Rect dest = new Rect();
    public static Rect src = new Rect();

    public Social mySocial = null;
    public ServerData myServer = null;
    public MFIController myMFIController = null;


    /**
     * True after a finger is lifted, after a single fling, or when a pan ends; the repeating pan
     * callbacks set it to false so code can tell a held drag from a one-off swipe.
     */
    public boolean touchReleased = true;
    /**
     * Position of the current touch in pixel-art coordinates, or -1 for none. render sets both to
     * -1 at the start of every frame and then copies pointer 0 back in if that finger is still
     * down.
     */
    public float touchX = -1f, touchY = -1f;
    /**
     * Per-pointer touch positions in pixel-art coordinates, -1 when the pointer is up. The touch
     * handlers write pointers below 5 and ignore higher ones.
     */
    public float[] mTouchX = {-1, -1, -1, -1, -1, -1};
    public float[] mTouchY = {-1, -1, -1, -1, -1, -1};

    /**
     * Mouse position in pixel-art coordinates, shifted 4 pixels up-left and kept at 1 or more by
     * processMouse. render sets it to -1 once the hide counter runs out, which marks the cursor as
     * hidden.
     */
    public float cursorX = -1, cursorY = -1;

    /**
     * Raised by render when its millisecond timers expire; this class never lowers them, so code
     * that reads them must clear them itself.
     */
    public boolean secondPassed, halfSecondPassed;


    public boolean mouseButtonPressed = false;
    public boolean mouseButtonLocked = false;

    /**
     * The numbered weapon flags follow keyboard bindings 8 to 11 in GUI.keyboardConfig: keyDown
     * raises a flag, and keyUp lowers it along with its locked companion.
     */
    public boolean switchWeapon = false;
    public boolean switchWeaponLocked = false;

    public boolean switchWeaponOne = false;
    public boolean switchWeaponOneLocked = false;

    public boolean switchWeaponTwo = false;
    public boolean switchWeaponTwoLocked = false;

    public boolean switchWeaponThree = false;
    public boolean switchWeaponThreeLocked = false;

    public boolean switchWeaponFour = false;
    public boolean switchWeaponFourLocked = false;

    /**
     * Edge detection for Alt+Enter in render: the locked flag stays set while the keys are held,
     * so holding them causes only one toggle.
     */
    public boolean switchFullScreen;
    public boolean switchFullScreenLocked;

    /**
     * When false, a controller whose name matches none of the known patterns gets no mapping and
     * is ignored by the scan.
     */
    public boolean controllersAllowUnknown = true;
    /**
     * Count of mapped controllers from the last scan. render rescans once a second while it is 0,
     * and resize and setDisplayMode set it back to 0 so that a rescan follows.
     */
    public int controllersFound = 0;

    /**
     * Raised by render once the platform's input delay has passed since loopInputDelay; this class
     * never sets it back to false, and while it stays true render keeps moving loopInputDelay
     * forward every frame.
     */
    public boolean inputTrigger;

    /**
     * Player slots. The first mapped controller in a scan fills controller1 and later ones
     * overwrite controller2; on Android the two objects may be swapped by the first gamepad event.
     * Keyboard, mouse, touch and gestures only write to controller1.
     */
    public Gamepad controller1 = new Gamepad();
    public Gamepad controller2 = new Gamepad();

    /**
     * Set by Alt+Enter and held until render finds the left mouse button free, so the mode switch
     * is never made while a mouse button press is still being tracked.
     */
    public boolean triggerFullScreenSwitch = false;

    public boolean paused;

    public boolean keyBoardOut = true;

    /**
     * Cursor hide counter: 999 means a mouse event just happened. Once controller1.isMouse is
     * false, render turns 999 into 128, counts it down one per frame and hides the cursor at 0.
     */
    private int hideMouse;


    /**
     * Scene buffer and its visible region, both created by resize. Every frame draws into m_fbo
     * and then stretches m_fboRegion over the whole window.
     */
    TextureRegion m_fboRegion = null;
    FrameBuffer m_fbo;
    /**
     * Light buffer, also built by resize; render uses it only when isLightRendering is true,
     * multiplying its colours into the scene.
     */
    FrameBuffer lightBuffer;
    TextureRegion lightBufferRegion;
    public boolean isLightRendering;

    /**
     * Mapping chosen for the controller currently being examined in initControllers; it is reset
     * to null for every controller so one that matches nothing gets no mapping.
     */
    ControllerMapping pad = null;

    /**
     * modes caches the list from the last fullscreen search. currentModeID is the index of the
     * mode picked, or of the fallback when no mode met the size rule; it stays -1 until a
     * fullscreen switch happens.
     */
    public Graphics.DisplayMode[] modes;
    public int currentModeID = -1;
    private int fallbackModeID;
    /**
     * Millisecond timestamps for the frame timers. loopEnd is taken at the end of render, so each
     * comparison in render measures against the previous frame's time; loopFlingDelay paces
     * repeated pan directions through isFlingDone.
     */
    private long loopEnd, loopPause, loopInputDelay, loopHalfPause, loopFlingDelay;

    /**
     * Frame counter shared by all code; render advances it and keeps it in the range 0 to 1000.
     */
    public static int worldTicks;

    /**
     * Shared texture slots; create allocates 32 empty entries and leaves filling them to other
     * code.
     */
    public static Texture[] sprites;


    /**
     * Called once by libGDX at start-up. The window size read here is the first value of displayW
     * and displayH; the frame buffers come later from resize.
     */
    @Override
    public void create() {

        float w = Gdx.graphics.getWidth();
        float h = Gdx.graphics.getHeight();


        isDesktop = false;
        isAndroid = false;
        isIOS = false;


        // Android and iOS both mark controller1 as a touchscreen from the start, while desktop
        // waits for a mouse or key event to choose the input type.
        switch (Gdx.app.getType()) {
            case Android:
                isAndroid = true;
                controller1.isTouchscreen();
                break;
            case iOS:
                isIOS = true;
                controller1.isTouchscreen();
                break;
            default:
                isDesktop = true;
                break;
        }



        displayW = (int) w;
        displayH = (int) h;

        // Render.initRender runs before the pixel-art size is set because both size fields belong
        // to Render and are overwritten straight after it.
        Render.initRender();
        // The screen is divided by a whole-number scale, floor(height / 160), so the game height
        // lands between 160 and about 320 pixels. For a 1920x1080 window the scale is floor(6.75)
        // = 6, giving a height of 1080 / 6 = 180.
        Render.height = (int) ((float) displayH / Math.floor((float) displayH / 160f));
        // The nested divisions reduce to width / floor(height / 160), so width uses the same
        // whole-number scale as height and keeps pixels square: 1920 / 6 = 320 for a 1920x1080
        // window.
        Render.width = (int) ((float) displayW / ((float) displayH / ((float) displayH / Math.floor((float) displayH / 160f))));


        sprites = new Texture[32];

        // Starting both timers now means the first secondPassed and the first inputTrigger come at
        // least a second, or the input delay, after start-up.
        loopPause = System.currentTimeMillis();
        loopInputDelay = System.currentTimeMillis();

        // Catching Back and Menu makes Android deliver these keys to keyDown as Keys.BACK and
        // similar codes instead of letting the system act on them.
        Gdx.input.setCatchBackKey(true);
        Gdx.input.setCatchMenuKey(true);


        // The gesture detector is added first, so in InputMultiplexer it sees each event before
        // the raw processor, which only gets events the detector does not claim.
        InputMultiplexer inputMultiplexer = new InputMultiplexer();
        inputMultiplexer.addProcessor(new DirectionGestureDetector(new DirectionGestureDetector.DirectionListener() {
            // A single swipe sets one direction on controller1, marks the touch as released and
            // restarts the fling timer. These callbacks never clear the direction; onPanDone or
            // other readers must do that.
            @Override
            public void onUp() {
                controller1.upPressed = true;
                touchReleased = true;
                loopFlingDelay = System.currentTimeMillis();
            }

            @Override
            public void onRight() {
                controller1.rightPressed = true;
                touchReleased = true;
                loopFlingDelay = System.currentTimeMillis();
            }

            @Override
            public void onLeft() {
                controller1.leftPressed = true;
                touchReleased = true;
                loopFlingDelay = System.currentTimeMillis();

            }

            @Override
            public void onDown() {
                controller1.downPressed = true;
                touchReleased = true;
                loopFlingDelay = System.currentTimeMillis();

            }

            // The Locked callbacks repeat a held drag direction at most every 200 ms, as timed by
            // isFlingDone, and leave touchReleased false so a held pan can be told apart from a
            // single swipe.
            @Override
            public void onLeftLocked() {
                if (isFlingDone()) {
                    controller1.leftPressed = true;
                    touchReleased = false;
                    loopFlingDelay = System.currentTimeMillis();
                }
            }

            @Override
            public void onRightLocked() {
                if (isFlingDone()) {
                    controller1.rightPressed = true;
                    touchReleased = false;
                    loopFlingDelay = System.currentTimeMillis();
                }
            }

            @Override
            public void onUpLocked() {
                if (isFlingDone()) {
                    controller1.upPressed = true;
                    touchReleased = false;
                    loopFlingDelay = System.currentTimeMillis();
                }
            }

            @Override
            public void onDownLocked() {
                if (isFlingDone()) {
                    controller1.downPressed = true;
                    touchReleased = false;
                    loopFlingDelay = System.currentTimeMillis();
                }
            }

            // The end of a pan clears all four directions and restarts the fling timer, so a new
            // drag must wait 200 ms before its first repeated direction.
            @Override
            public void onPanDone() {
                touchReleased = true;
                loopFlingDelay = System.currentTimeMillis();

                controller1.downPressed = false;
                controller1.upPressed = false;
                controller1.leftPressed = false;
                controller1.rightPressed = false;

            }
        }));

        // Raw input handler. Every method returns false except keyUp and keyDown when a key is
        // recognised, so unrecognised events count as unhandled.
        inputMultiplexer.addProcessor(new InputProcessor() {

            // A lifted finger frees its slot in mTouchX and mTouchY. On desktop mouse buttons map
            // as left to X, right to Y and middle to A, and releasing one also clears its locked
            // flag so the next press is seen as new.
            @Override
            public boolean touchUp(int screenX, int screenY, int pointer, int button) {
                if (pointer < 5) {
                    mTouchX[pointer] = -1;
                    mTouchY[pointer] = -1;
                    touchReleased = true;

                }

                if (isDesktop) {
                    controller1.isMouse();
                    hideMouse = 999;

                    if (button == 0) {
                        controller1.BUTTON_X = false;
                        controller1.BUTTON_Xlocked = false;
                    }

                    if (button == 1) {
                        controller1.BUTTON_Y = false;
                        controller1.BUTTON_Ylocked = false;
                    }

                    if (button == 2) {
                        controller1.BUTTON_A = false;
                        controller1.BUTTON_Alocked = false;
                    }
                }
                return false;
            }

            // A drag converts screen pixels to pixel-art coordinates the same way as touchDown,
            // but stores whole numbers in the per-pointer arrays. On desktop it also moves the
            // drawn cursor through processMouse.
            @Override
            public boolean touchDragged(int screenX, int screenY, int pointer) {
                controller1.isTouchscreen();

                if (pointer < 5) {
                    // screenX * Render.width / displayW written in percent steps: with a 1920-wide
                    // window and a 320-wide game, screenX 960 gives 3.2 * 50 = 160.
                    touchX = (Render.width / 100f) * ((100f / displayW) * screenX);
                    touchY = (Render.height / 100f) * ((100f / displayH) * screenY);
                    mTouchX[pointer] = (int) touchX;
                    mTouchY[pointer] = (int) touchY;
                }

                if (isDesktop) {
                    controller1.isMouse();
                    hideMouse = 999;

                    processMouse(screenX, screenY);
                }

                return false;
            }

            // Each press first calls isTouchscreen and, on desktop, then calls isMouse, so on
            // desktop the mouse call comes last.
            @Override
            public boolean touchDown(int screenX, int screenY, int pointer, int button) {

                controller1.isTouchscreen();

                if (pointer < 5) {
                    touchX = (Render.width / 100f) * ((100f / displayW) * screenX);
                    touchY = (Render.height / 100f) * ((100f / displayH) * screenY);
                    mTouchX[pointer] = touchX;
                    mTouchY[pointer] = touchY;

                }

                if (isDesktop) {
                    controller1.isMouse();


                    if (button == 0) {
                        controller1.BUTTON_X = true;
                    }

                    if (button == 1) {
                        controller1.BUTTON_Y = true;
                    }

                    if (button == 2) {
                        controller1.BUTTON_A = true;
                    }

                    hideMouse = 999;

                    // The first click catches the cursor; processMouse releases it again when a
                    // windowed cursor leaves the window.
                    if (!Gdx.input.isCursorCatched()) {
                        Gdx.input.setCursorCatched(true);
                    }

                    processMouse(screenX, screenY);
                }

                return false;
            }

            // A cancelled touch is handled exactly like a lifted one so that its pointer slot and
            // button flags are cleared.
            @Override
            public boolean touchCancelled(int screenX, int screenY, int pointer, int button) {
                return touchUp(screenX, screenY, pointer, button);
            }

            // Only the vertical amount is used: negative sets scrollWheelUp, positive sets
            // scrollWheelDown, and zero leaves both cleared. Each scroll event resets both first,
            // so the flags show only the most recent scroll.
            @Override
            public boolean scrolled(float amountX, float amount) {
                if (isDesktop) {
                    controller1.isMouse();

                    controller1.scrollWheelUp = false;
                    controller1.scrollWheelDown = false;

                    if (amount < 0) {
                        controller1.scrollWheelUp = true;
                    } else if (amount > 0) {
                        controller1.scrollWheelDown = true;
                    }

                }
                return false;
            }

            // Mouse movement without a button refreshes the hide counter and the cursor position;
            // on other platforms it is ignored.
            @Override
            public boolean mouseMoved(int screenX, int screenY) {

                if (isDesktop) {
                    controller1.isMouse();

                    hideMouse = 999;
                    processMouse(screenX, screenY);
                }

                return false;
            }

            // Releases are checked against the configurable bindings before the fixed DPAD and
            // Back codes, so a binding set to a DPAD code is handled by the binding branch. Each
            // release clears both the pressed flag and its locked companion.
            @Override
            public boolean keyUp(int keycode) {

                lastKeyCode = -1;
                lastKeyLocked = false;

                boolean returnValue = false;

                // Binding slots 0 to 3 are left, right, up and down, and only these mark
                // controller1 as keyboard input; slots 4 to 11 change button flags without
                // changing the input type.
                if (keycode == GUI.keyboardConfig[0]) {
                    controller1.isKeyboard();
                    returnValue = true;

                    controller1.leftPressed = false;
                    controller1.leftLocked = false;

                } else if (keycode == GUI.keyboardConfig[1]) {
                    controller1.isKeyboard();
                    returnValue = true;

                    controller1.rightPressed = false;
                    controller1.rightLocked = false;
                } else if (keycode == GUI.keyboardConfig[2]) {
                    controller1.isKeyboard();
                    returnValue = true;
                    controller1.upPressed = false;
                    controller1.upLocked = false;
                } else if (keycode == GUI.keyboardConfig[3]) {
                    controller1.isKeyboard();
                    returnValue = true;
                    controller1.downPressed = false;
                    controller1.downLocked = false;
                } else if (keycode == GUI.keyboardConfig[4]) {
                    returnValue = true;
                    controller1.BUTTON_X = false;
                    controller1.BUTTON_Xlocked = false;
                } else if (keycode == GUI.keyboardConfig[5]) {
                    returnValue = true;
                    controller1.backPressed = false;
                    controller1.backLocked = false;
                } else if (keycode == GUI.keyboardConfig[7]) {
                    returnValue = true;
                    controller1.BUTTON_SPECIAL1 = false;
                    controller1.BUTTON_SPECIAL1locked = false;
                } else if (keycode == GUI.keyboardConfig[6]) {
                    returnValue = true;
                    controller1.BUTTON_Y = false;
                    controller1.BUTTON_Ylocked = false;
                } else if (keycode == GUI.keyboardConfig[8]) {
                    returnValue = true;

                    switchWeaponOne = false;
                    switchWeaponOneLocked = false;

                } else if (keycode == GUI.keyboardConfig[9]) {
                    returnValue = true;

                    switchWeaponTwo = false;
                    switchWeaponTwoLocked = false;
                } else if (keycode == GUI.keyboardConfig[10]) {
                    returnValue = true;
                    switchWeaponThree = false;
                    switchWeaponThreeLocked = false;
                } else if (keycode == GUI.keyboardConfig[11]) {
                    returnValue = true;

                    switchWeaponFour = false;
                    switchWeaponFourLocked = false;
                } else {

                    // Fixed DPAD and Back codes are used only when no binding matched. Unlike the
                    // bindings, the DPAD releases also clear the separate DPAD_ flags.
                    switch (keycode) {
                        case Keys.DPAD_UP:
                            controller1.DPAD_UP = false;
                            controller1.upPressed = false;
                            controller1.upLocked = false;
                            returnValue = true;
                            break;
                        case Keys.DPAD_RIGHT:
                            controller1.DPAD_RIGHT = false;
                            controller1.rightPressed = false;
                            controller1.rightLocked = false;
                            returnValue = true;
                            break;
                        case Keys.DPAD_DOWN:
                            controller1.DPAD_DOWN = false;
                            controller1.downPressed = false;
                            controller1.downLocked = false;
                            returnValue = true;
                            break;
                        case Keys.DPAD_LEFT:
                            controller1.DPAD_LEFT = false;
                            controller1.leftPressed = false;
                            controller1.leftLocked = false;
                            returnValue = true;
                            break;
                        case Keys.BACK:
                            controller1.backPressed = false;
                            controller1.backLocked = false;
                            returnValue = true;
                            break;
                    }
                }
                return returnValue;
            }

            // Presses take the opposite priority to releases: fixed DPAD and Back codes are tested
            // first and the bindings only in the default branch. If a binding uses one of those
            // codes, the press sets the DPAD flags while the release goes through the binding
            // branch.
            @Override
            public boolean keyDown(int keycode) {
                boolean returnValue = false;

                lastKeyCode = keycode;

                switch (keycode) {

                    case Keys.DPAD_UP:
                        controller1.DPAD_UP = true;
                        controller1.upPressed = true;
                        returnValue = true;
                        break;
                    case Keys.DPAD_RIGHT:
                        controller1.DPAD_RIGHT = true;
                        controller1.rightPressed = true;
                        returnValue = true;
                        break;
                    case Keys.DPAD_DOWN:
                        controller1.DPAD_DOWN = true;
                        controller1.downPressed = true;
                        returnValue = true;
                        break;
                    case Keys.DPAD_LEFT:
                        controller1.DPAD_LEFT = true;
                        controller1.leftPressed = true;
                        returnValue = true;
                        break;
                    case Keys.BACK:
                        controller1.backPressed = true;
                        returnValue = true;
                        break;
                    default:

                        if (keycode == GUI.keyboardConfig[0]) {
                            controller1.isKeyboard();
                            returnValue = true;

                            controller1.leftPressed = true;

                        } else if (keycode == GUI.keyboardConfig[1]) {
                            controller1.isKeyboard();
                            returnValue = true;
                            controller1.rightPressed = true;
                        } else if (keycode == GUI.keyboardConfig[2]) {
                            controller1.isKeyboard();
                            returnValue = true;
                            controller1.upPressed = true;
                        } else if (keycode == GUI.keyboardConfig[3]) {
                            controller1.isKeyboard();
                            returnValue = true;
                            controller1.downPressed = true;
                        } else if (keycode == GUI.keyboardConfig[4]) {
                            returnValue = true;
                            controller1.BUTTON_X = true;
                        } else if (keycode == GUI.keyboardConfig[5]) {
                            returnValue = true;
                            controller1.backPressed = true;
                        } else if (keycode == GUI.keyboardConfig[7]) {
                            returnValue = true;
                            controller1.BUTTON_SPECIAL1 = true;
                        } else if (keycode == GUI.keyboardConfig[6]) {
                            returnValue = true;
                            controller1.BUTTON_Y = true;
                        } else if (keycode == GUI.keyboardConfig[8]) {
                            returnValue = true;
                            switchWeaponOne = true;
                        } else if (keycode == GUI.keyboardConfig[9]) {
                            returnValue = true;
                            switchWeaponTwo = true;
                        } else if (keycode == GUI.keyboardConfig[10]) {
                            returnValue = true;
                            switchWeaponThree = true;
                        } else if (keycode == GUI.keyboardConfig[11]) {
                            returnValue = true;
                            switchWeaponFour = true;
                        }


                        break;
                }
                return returnValue;
            }

            // Characters arrive after keyDown for the same key. Only the last character is kept,
            // so several typed within one frame leave only the final one.
            @Override
            public boolean keyTyped(char character) {

                keyTypedNew = true;
                keyTyped = character;

                return false;
            }
        });
        // From here on all input goes through the multiplexer; the gesture detector and the raw
        // processor both write into the same controller1 fields.
        Gdx.input.setInputProcessor(inputMultiplexer);


        // engineInit runs last, so a subclass can rely on the platform flags, Render size and
        // input wiring being ready when its set-up code runs.
        initControllers();
        engineInit();
    }


    /**
     * Maps a screen position to cursorX and cursorY on the pixel-art grid. A position outside the
     * window is handled by mode: windowed releases the cursor and keeps the old position,
     * fullscreen clamps the position to the edge, but only while the cursor is caught.
     */
    public void processMouse(int screenX, int screenY) {

        // screen is outside of canvas, so move mouse to edge

        if (screenX < 0 || screenY < 0 || screenX > displayW || screenY > displayH) {
            // Releasing the cursor in windowed mode lets the system pointer leave the window; the
            // old cursorX and cursorY stay where they were.
            if (!isFullScreen) {
                Gdx.input.setCursorCatched(false);
                return;
            } else { // it's full screen
                if (!Gdx.input.isCursorCatched()) {
                    return;
                }

                if (screenX < 0) {
                    screenX = 0;
                } else if (screenX > displayW) {
                    screenX = displayW;
                }

                if (screenY < 0) {
                    screenY = 0;
                } else if (screenY > displayH) {
                    screenY = displayH;
                }
            }
        }

        // The position is scaled like a touch and then moved 4 pixels up-left: on a 1920x1080
        // window with a 320x180 grid, screen point (960, 540) gives (160 - 4, 90 - 4) = (156, 86).
        cursorX = (int) ((Render.width / 100f) * ((100f / displayW) * screenX)) - 4;
        cursorY = (int) ((Render.height / 100f) * ((100f / displayH) * screenY)) - 4;

        // Keeping both at least 1 holds the cursor on the grid near the top-left edge and stops it
        // reaching -1, which render uses to mean hidden.
        if (cursorX < 1) {
            cursorX = 1;
        }
        if (cursorY < 1) {
            cursorY = 1;
        }
    }

    /**
     * Maps each connected controller to a button and axis layout chosen from its name and
     * platform, fills controller1 and then controller2, and adds a listener that writes the events
     * into the matching slot. A new pass adds fresh listeners, so callers clear the old ones
     * first; resize does this through Controllers.clearListeners.
     */
    public void initControllers() {
        if (!argument_noController) {

            // Setting controller1.hashcode to -1 makes the first mapped controller in this pass
            // claim slot 1; controller2 keeps its old identity until a second controller
            // overwrites it.
            controllersFound = 0;
            controller1.hashcode = -1;

            firstdevice = -1;

            Array<Controller> gamepads = Controllers.getControllers();
            for (Controller controller : gamepads) {
                // A pad left unmatched keeps no mapping from the one before it.
                pad = null;
                // A controller with an empty name gets no mapping, is not counted and gets no
                // listener.
                if (!controller.getName().isEmpty()) {
                    // On Android every named controller uses the same layout whatever it is
                    // called.
                    if (isAndroid) {
                        pad = new GamePadAndroid();
                    } else {
                        // Name checks run in a fixed order and the first match wins: "xbox",
                        // "x-box" or "gamepad f" in any case, then "playstation", then "Wireless
                        // Controller" and "Pro Ex", which are matched case-sensitively.
                        if (controller.getName().toLowerCase(Locale.ROOT).contains("xbox") || controller.getName().toLowerCase(Locale.ROOT).contains("x-box") || controller.getName().toLowerCase(Locale.ROOT).contains("gamepad f")) {
                            if (IS_MAC) {
                                pad = new XBoxOSX();
                            } else if (IS_LINUX) {
                                if (controller.getName().toLowerCase(Locale.ROOT).contains("wireless receiver")) {
                                    pad = new XBoxLinuxAlt();
                                } else {
                                    pad = new XBoxLinux();
                                }
                            } else {
                                pad = new XBox();
                            }
                        } else if (controller.getName().toLowerCase(Locale.ROOT).contains("playstation")) {
                            pad = new PS3();
                        } else if (controller.getName().contains("Wireless Controller")) {
                            if (IS_MAC) {
                                pad = new PS4OSX();
                            } else {
                                pad = new PS4();
                            }
                        } else if (controller.getName().contains("Pro Ex")) {
                            pad = new ProExPowerA();
                        } else if (!controller.getName().toLowerCase(Locale.ROOT).contains("flight")) {
                            // unknown controller, use the generic mapping if allowed
                            Gdx.app.log("opdebug", "Unknown controller: " + controller.getName() + " hash:" + controller.hashCode());
                            // Names containing "flight" skip this branch and get no mapping; other
                            // unmatched names get the generic mapping only while
                            // controllersAllowUnknown is true.
                            if (controllersAllowUnknown) {
                                pad = new ControllerMapping();
                            }
                        }
                    }
                }
                if (pad != null) {
                    // With three or more mapped controllers, each one after the first overwrites
                    // controller2, so only the first and the last are bound, yet controllersFound
                    // counts them all.
                    if (controller1.hashcode < 0) {
                        controller1.hashcode = controller.hashCode();
                        controller1.mapping = pad;
                        controller1.name = controller.getName();


                    } else {
                        controller2.hashcode = controller.hashCode();
                        controller2.mapping = pad;
                        controller2.name = controller.getName();

                    }

                    controllersFound++;
                    // Each listener is bound to one controller but decides which slot to write by
                    // comparing the event's controller hashCode with the stored hashcode, so a
                    // swap of controller1 and controller2 changes where later events land.
                    controller.addListener(new ControllerListener() {
                        @Override
                        public void connected(Controller controller) {
                        }

                        @Override
                        public void disconnected(Controller controller) {
                        }

                        // Button presses set flags on the slot whose stored hash matches the
                        // sending controller and return true at the first matching mapped button.
                        // An event from an unknown device or an unmapped button returns false.
                        @Override
                        public boolean buttonDown(Controller controller, int buttonCode) {
                            if (controller == null) {
                                return false;
                            }
                            if (controller1 == null) {
                                return false;
                            }

                            controller1.isGamepad();

                            // On Android, if the first event after a scan comes from a device
                            // other than controller1, the two slots are swapped so that the pad
                            // the player actually touched becomes player one.
                            if (firstdevice < 0) {
                                if (isAndroid) {
                                    if (controller2 != null) {
                                        if (controller.hashCode() != controller1.hashcode) {
                                            Gamepad controllertemp;
                                            controllertemp = controller1;
                                            controller1 = controller2;
                                            controller2 = controllertemp;
                                        }
                                    }
                                }
                            }

                            firstdevice = 1;

                            // The slot's mapping must also be set; a slot with no mapping ignores
                            // its events even when the hash matches.
                            if (controller.hashCode() == controller1.hashcode && controller1.mapping != null) {

                                if (firstdevice < 0) {
                                    firstdevice = 1;
                                }

                                if (buttonCode == controller1.mapping.BUTTON_X) {
                                    controller1.BUTTON_X = true;
                                    return true;
                                }

                                if (buttonCode == controller1.mapping.BUTTON_A) {
                                    controller1.BUTTON_A = true;
                                    return true;
                                }


                                // B also sets backPressed, so on a gamepad it acts like the Back
                                // key or the keyboard back binding.
                                if (buttonCode == controller1.mapping.BUTTON_B) {
                                    controller1.BUTTON_B = true;
                                    controller1.backPressed = true;
                                    return true;
                                }

                                // Start is reported as BUTTON_SPECIAL2; this class has no
                                // BUTTON_START flag on the slot.
                                if (buttonCode == controller1.mapping.BUTTON_START) {
                                    controller1.BUTTON_SPECIAL2 = true;

                                    return true;
                                }

                                if (buttonCode == controller1.mapping.BUTTON_Y) {
                                    controller1.BUTTON_Y = true;
                                    return true;
                                }

                                // LB RB
                                if (buttonCode == controller1.mapping.BUTTON_LB) {
                                    controller1.BUTTON_LB = true;
                                    return true;
                                }
                                if (buttonCode == controller1.mapping.BUTTON_RB) {
                                    controller1.BUTTON_RB = true;
                                    return true;
                                }

                                if (buttonCode == controller1.mapping.BUTTON_DPAD_UP) {
                                    controller1.upPressed = true;
                                    controller1.BUTTON_DPADUp = true;
                                    return true;
                                }
                                if (buttonCode == controller1.mapping.BUTTON_DPAD_DOWN) {
                                    controller1.downPressed = true;
                                    controller1.BUTTON_DPADDown = true;
                                    return true;
                                }
                                if (buttonCode == controller1.mapping.BUTTON_DPAD_RIGHT) {
                                    controller1.rightPressed = true;
                                    controller1.BUTTON_DPADRight = true;
                                    return true;
                                }
                                if (buttonCode == controller1.mapping.BUTTON_DPAD_LEFT) {
                                    controller1.leftPressed = true;
                                    controller1.BUTTON_DPADLeft = true;
                                    return true;
                                }


                            } else if (controller.hashCode() == controller2.hashcode && controller2.mapping != null) {

                                if (buttonCode == controller2.mapping.BUTTON_X) {
                                    controller2.BUTTON_X = true;
                                    return true;
                                }

                                if (buttonCode == controller2.mapping.BUTTON_A) {
                                    controller2.BUTTON_A = true;
                                    return true;
                                }


                                if (buttonCode == controller2.mapping.BUTTON_B) {
                                    controller2.BUTTON_B = true;
                                    controller2.backPressed = true;
                                    return true;
                                }

                                if (buttonCode == controller2.mapping.BUTTON_START) {
                                    controller2.BUTTON_SPECIAL2 = true;

                                    return true;
                                }

                                if (buttonCode == controller2.mapping.BUTTON_Y) {
                                    controller2.BUTTON_Y = true;
                                    return true;
                                }

                                // LB RB
                                if (buttonCode == controller2.mapping.BUTTON_LB) {
                                    controller2.BUTTON_LB = true;
                                    return true;
                                }
                                if (buttonCode == controller2.mapping.BUTTON_RB) {
                                    controller2.BUTTON_RB = true;
                                    return true;
                                }

                                if (buttonCode == controller2.mapping.BUTTON_DPAD_UP) {
                                    controller2.upPressed = true;
                                    controller2.BUTTON_DPADUp = true;
                                    return true;
                                }
                                if (buttonCode == controller2.mapping.BUTTON_DPAD_DOWN) {
                                    controller2.downPressed = true;
                                    controller2.BUTTON_DPADDown = true;
                                    return true;
                                }
                                if (buttonCode == controller2.mapping.BUTTON_DPAD_RIGHT) {
                                    controller2.rightPressed = true;
                                    controller2.BUTTON_DPADRight = true;
                                    return true;
                                }
                                if (buttonCode == controller2.mapping.BUTTON_DPAD_LEFT) {
                                    controller2.leftPressed = true;
                                    controller2.BUTTON_DPADLeft = true;
                                    return true;
                                }
                            }
                            return false;
                        }

                        // Mirrors buttonDown and includes the same one-time Android swap. Each
                        // release clears the button flag and its locked companion, and D-pad
                        // releases also clear the direction flags and their locks.
                        @Override
                        public boolean buttonUp(Controller controller, int buttonCode) {
                            if (controller == null) {
                                return false;
                            }
                            if (controller1 == null) {
                                return false;
                            }

                            if (firstdevice < 0) {
                                if (isAndroid) {
                                    if (controller2 != null) {
                                        if (controller.hashCode() != controller1.hashcode) {
                                            Gamepad controllertemp;
                                            controllertemp = controller1;
                                            controller1 = controller2;
                                            controller2 = controllertemp;
                                        }
                                    }
                                }
                            }

                            firstdevice = 1;

                            if (controller.hashCode() == controller1.hashcode && controller1.mapping != null) {

                                if (buttonCode == controller1.mapping.BUTTON_X) {
                                    controller1.BUTTON_X = false;
                                    controller1.BUTTON_Xlocked = false;
                                    return true;
                                }

                                if (buttonCode == controller1.mapping.BUTTON_A) {
                                    controller1.BUTTON_A = false;
                                    controller1.BUTTON_Alocked = false;
                                    return true;
                                }

                                // Releasing B clears backPressed and backLocked as well, undoing
                                // both flags that buttonDown set for it.
                                if (buttonCode == controller1.mapping.BUTTON_B) {
                                    controller1.BUTTON_B = false;
                                    controller1.BUTTON_Blocked = false;
                                    controller1.backPressed = false;
                                    controller1.backLocked = false;
                                    return true;
                                }

                                if (buttonCode == controller1.mapping.BUTTON_Y) {
                                    controller1.BUTTON_Y = false;
                                    controller1.BUTTON_Ylocked = false;
                                    return true;
                                }

                                // LB RB
                                if (buttonCode == controller1.mapping.BUTTON_LB) {
                                    controller1.BUTTON_LB = false;
                                    controller1.BUTTON_LBlocked = false;
                                    return true;
                                }
                                if (buttonCode == controller1.mapping.BUTTON_RB) {
                                    controller1.BUTTON_RB = false;
                                    controller1.BUTTON_RBlocked = false;
                                    return true;
                                }

                                if (buttonCode == controller1.mapping.BUTTON_START) {
                                    controller1.BUTTON_SPECIAL2 = false;
                                    controller1.BUTTON_SPECIAL2locked = false;
                                    return true;
                                }

                                if (buttonCode == controller1.mapping.BUTTON_DPAD_UP) {
                                    controller1.upPressed = false;

                                    controller1.upLocked = false;
                                    controller1.BUTTON_DPADUp = false;
                                    controller1.BUTTON_DPADUpLocked = false;
                                    return true;
                                }
                                if (buttonCode == controller1.mapping.BUTTON_DPAD_DOWN) {
                                    controller1.downPressed = false;

                                    controller1.downLocked = false;
                                    controller1.BUTTON_DPADDown = false;
                                    controller1.BUTTON_DPADDownLocked = false;
                                    return true;
                                }
                                if (buttonCode == controller1.mapping.BUTTON_DPAD_RIGHT) {
                                    controller1.rightPressed = false;

                                    controller1.rightLocked = false;
                                    controller1.BUTTON_DPADRight = false;
                                    controller1.BUTTON_DPADRightLocked = false;
                                    return true;
                                }
                                if (buttonCode == controller1.mapping.BUTTON_DPAD_LEFT) {
                                    controller1.leftPressed = false;

                                    controller1.leftLocked = false;
                                    controller1.BUTTON_DPADLeft = false;
                                    controller1.BUTTON_DPADLeftLocked = false;
                                    return true;
                                }
                            } else if (controller.hashCode() == controller2.hashcode && controller2.mapping != null) {
                                if (buttonCode == controller2.mapping.BUTTON_X) {
                                    controller2.BUTTON_X = false;
                                    controller2.BUTTON_Xlocked = false;
                                    return true;
                                }

                                if (buttonCode == controller2.mapping.BUTTON_A) {
                                    controller2.BUTTON_A = false;
                                    controller2.BUTTON_Alocked = false;
                                    return true;
                                }

                                if (buttonCode == controller2.mapping.BUTTON_B) {
                                    controller2.BUTTON_B = false;
                                    controller2.BUTTON_Blocked = false;
                                    controller2.backPressed = false;
                                    controller2.backLocked = false;
                                    return true;
                                }

                                if (buttonCode == controller2.mapping.BUTTON_Y) {
                                    controller2.BUTTON_Y = false;
                                    controller2.BUTTON_Ylocked = false;
                                    return true;
                                }

                                // LB RB
                                if (buttonCode == controller2.mapping.BUTTON_LB) {
                                    controller2.BUTTON_LB = false;
                                    controller2.BUTTON_LBlocked = false;
                                    return true;
                                }
                                if (buttonCode == controller2.mapping.BUTTON_RB) {
                                    controller2.BUTTON_RB = false;
                                    controller2.BUTTON_RBlocked = false;
                                    return true;
                                }

                                if (buttonCode == controller2.mapping.BUTTON_START) {
                                    controller2.BUTTON_SPECIAL2 = false;
                                    controller2.BUTTON_SPECIAL2locked = false;
                                    return true;
                                }

                                if (buttonCode == controller2.mapping.BUTTON_DPAD_UP) {
                                    controller2.upPressed = false;

                                    controller2.upLocked = false;
                                    controller2.BUTTON_DPADUp = false;
                                    controller2.BUTTON_DPADUpLocked = false;
                                    return true;
                                }
                                if (buttonCode == controller2.mapping.BUTTON_DPAD_DOWN) {
                                    controller2.downPressed = false;

                                    controller2.downLocked = false;
                                    controller2.BUTTON_DPADDown = false;
                                    controller2.BUTTON_DPADDownLocked = false;
                                    return true;
                                }
                                if (buttonCode == controller2.mapping.BUTTON_DPAD_RIGHT) {
                                    controller2.rightPressed = false;

                                    controller2.rightLocked = false;
                                    controller2.BUTTON_DPADRight = false;
                                    controller2.BUTTON_DPADRightLocked = false;
                                    return true;
                                }
                                if (buttonCode == controller2.mapping.BUTTON_DPAD_LEFT) {
                                    controller2.leftPressed = false;

                                    controller2.leftLocked = false;
                                    controller2.BUTTON_DPADLeft = false;
                                    controller2.BUTTON_DPADLeftLocked = false;
                                    return true;
                                }
                            }
                            return false;
                        }

                        // Sticks and Android hat axes become both an analogue value and direction
                        // flags. The first check decides the slot: events from controller1 use its
                        // mapping, and every other event falls to controller2 as long as that slot
                        // has a mapping.
                        @Override
                        public boolean axisMoved(Controller controller, int axisCode, float value) {

                            if (controller == null) {
                                return false;
                            }
                            if (controller1 == null) {
                                return false;
                            }

                            if (firstdevice < 0) {
                                if (isAndroid) {
                                    if (controller2 != null) {
                                        if (controller.hashCode() != controller1.hashcode) {
                                            Gamepad controllertemp;
                                            controllertemp = controller1;
                                            controller1 = controller2;
                                            controller2 = controllertemp;
                                        }
                                    }
                                }
                            }

                            firstdevice = 1;

                            // libGDX axis values run from -1 to 1, so scaling by 128 gives about
                            // -128 to 128: a raw 0.6 becomes 76.8.
                            value *= 128;

                            // normalise hat pad
                            if (controller.hashCode() == controller1.hashcode && controller1.mapping != null) {

                                // On Android, axis codes 8 and 4 are read as a horizontal hat and
                                // 9 and 5 as a vertical hat, positive meaning right or down. The
                                // code goes on to the stick checks afterwards, so a mapping that
                                // uses the same code also updates a stick.
                                if (isAndroid) {
                                    if (axisCode == 8 || axisCode == 4) {
                                        if (value > 0) {
                                            controller1.DPAD_RIGHT = true;
                                            controller1.rightPressed = true;
                                        } else {
                                            controller1.DPAD_RIGHT = false;
                                            controller1.BUTTON_DPADRightLocked = false;
                                            controller1.rightPressed = false;
                                            controller1.rightLocked = false;
                                        }

                                        if (value < 0) {
                                            controller1.DPAD_LEFT = true;
                                            controller1.leftPressed = true;
                                        } else {
                                            controller1.DPAD_LEFT = false;
                                            controller1.BUTTON_DPADLeftLocked = false;
                                            controller1.leftPressed = false;
                                            controller1.leftLocked = false;
                                        }

                                    }
                                    if (axisCode == 9 || axisCode == 5) {
                                        if (value > 0) {
                                            controller1.DPAD_DOWN = true;
                                            controller1.downPressed = true;
                                        } else {
                                            controller1.DPAD_DOWN = false;
                                            controller1.BUTTON_DPADDownLocked = false;
                                            controller1.downPressed = false;
                                            controller1.downLocked = false;
                                        }

                                        if (value < 0) {
                                            controller1.DPAD_UP = true;
                                            controller1.upPressed = true;
                                        } else {
                                            controller1.DPAD_UP = false;
                                            controller1.BUTTON_DPADUpLocked = false;
                                            controller1.upLocked = false;
                                            controller1.upPressed = false;
                                        }
                                    }
                                }


                                // Values between -25 and 25, about a fifth of full travel, are
                                // stored as 0 as a dead zone; others are stored cut to an int. A
                                // raw 0.3 gives 38.4 and is stored as 38.
                                if (axisCode == controller1.mapping.AXIS_LX) {
                                    if (value > -25 && value < 25) {
                                        controller1.AXIS_LX = 0;
                                    } else {
                                        controller1.AXIS_LX = (int) value;
                                        controller1.isGamepad();
                                    }

                                    // Reversing flips only the stored axis value; the direction
                                    // flags below are still based on the unreversed value.
                                    if (controller1.mapping.reverseXAxis) {
                                        controller1.AXIS_LX = -controller1.AXIS_LX;
                                    }

                                    // Direction flags need half travel: above 64 or below -64. A
                                    // raw 0.6 (76.8) sets rightPressed, and any value inside that
                                    // range clears both directions and their locks.
                                    if (value < -64) {
                                        controller1.leftPressed = true;
                                    } else {
                                        controller1.leftPressed = false;
                                        controller1.leftLocked = false;
                                    }
                                    if (value > 64) {
                                        controller1.rightPressed = true;
                                    } else {
                                        controller1.rightPressed = false;
                                        controller1.rightLocked = false;
                                    }

                                    return true;
                                }

                                if (axisCode == controller1.mapping.AXIS_LY) {
                                    if (value > -25 && value < 25) {
                                        controller1.AXIS_LY = 0;
                                    } else {
                                        controller1.AXIS_LY = (int) value;
                                        controller1.isGamepad();
                                    }

                                    if (controller1.mapping.reverseYAxis) {
                                        controller1.AXIS_LY = -controller1.AXIS_LY;
                                    }

                                    if (value < -64) {
                                        controller1.upPressed = true;
                                    } else {
                                        controller1.upPressed = false;
                                        controller1.upLocked = false;
                                    }
                                    if (value > 64) {
                                        controller1.downPressed = true;
                                    } else {
                                        controller1.downPressed = false;
                                        controller1.downLocked = false;
                                    }
                                    return true;
                                }

                                // right stick
                                if (axisCode == controller1.mapping.AXIS_RX) {
                                    // The right stick only updates the analogue value and never
                                    // sets direction flags.
                                    if (value > -25 && value < 25) {
                                        controller1.AXIS_RX = 0;
                                    } else {
                                        controller1.AXIS_RX = (int) value;
                                        controller1.isGamepad();
                                    }
                                    if (controller1.mapping.reverseXAxis) {
                                        controller1.AXIS_RX = -controller1.AXIS_RX;
                                    }
                                    return true;
                                }
                                if (axisCode == controller1.mapping.AXIS_RY) {
                                    if (value > -25 && value < 25) {
                                        controller1.AXIS_RY = 0;
                                    } else {
                                        controller1.AXIS_RY = (int) value;
                                        controller1.isGamepad();
                                    }
                                    if (controller1.mapping.reverseYAxis) {
                                        controller1.AXIS_RY = -controller1.AXIS_RY;
                                    }
                                    return true;
                                }
                            } else if (controller2.mapping != null) {


                                // The second slot follows the same dead zone, reversal and
                                // direction rules as the first, but its right stick does not call
                                // isGamepad.
                                if (axisCode == controller2.mapping.AXIS_LX) {
                                    if (value > -25 && value < 25) {
                                        controller2.AXIS_LX = 0;
                                    } else {
                                        controller2.AXIS_LX = (int) value;
                                        controller2.isGamepad();
                                    }

                                    if (controller2.mapping.reverseXAxis) {
                                        controller2.AXIS_LX = -controller2.AXIS_LX;
                                    }

                                    if (value < -64) {
                                        controller2.leftPressed = true;
                                    } else {
                                        controller2.leftPressed = false;
                                        controller2.leftLocked = false;
                                    }
                                    if (value > 64) {
                                        controller2.rightPressed = true;
                                    } else {
                                        controller2.rightPressed = false;
                                        controller2.rightLocked = false;
                                    }

                                    return true;
                                }

                                if (axisCode == controller2.mapping.AXIS_LY) {
                                    if (value > -25 && value < 25) {
                                        controller2.AXIS_LY = 0;
                                    } else {
                                        controller2.AXIS_LY = (int) value;
                                        controller2.isGamepad();
                                    }

                                    if (controller2.mapping.reverseYAxis) {
                                        controller2.AXIS_LY = -controller2.AXIS_LY;
                                    }

                                    if (value < -64) {
                                        controller2.upPressed = true;
                                    } else {
                                        controller2.upPressed = false;
                                        controller2.upLocked = false;
                                    }
                                    if (value > 64) {
                                        controller2.downPressed = true;
                                    } else {
                                        controller2.downPressed = false;
                                        controller2.downLocked = false;
                                    }
                                    return true;
                                }

                                // right stick
                                if (axisCode == controller2.mapping.AXIS_RX) {
                                    if (value > -25 && value < 25) {
                                        controller2.AXIS_RX = 0;
                                    } else {
                                        controller2.AXIS_RX = (int) value;
                                    }
                                    if (controller2.mapping.reverseXAxis) {
                                        controller2.AXIS_RX = -controller2.AXIS_RX;
                                    }
                                    return true;
                                }
                                if (axisCode == controller2.mapping.AXIS_RY) {
                                    if (value > -25 && value < 25) {
                                        controller2.AXIS_RY = 0;
                                    } else {
                                        controller2.AXIS_RY = (int) value;
                                    }
                                    if (controller2.mapping.reverseYAxis) {
                                        controller2.AXIS_RY = -controller2.AXIS_RY;
                                    }
                                    return true;
                                }

                            }
                            return false;
                        }


                        // Hat events compare the reported direction with each of the four
                        // directions in the slot's mapping. A matching direction is set; any other
                        // direction is cleared only if it was set, so a centred hat or a value
                        // matching none of the four releases everything held.
                        @Override
                        public boolean povMoved(Controller controller, int povCode, PovDirection value) {

                            if (controller == null) {
                                return false;
                            }
                            if (controller1 == null) {
                                return false;
                            }

                            if (firstdevice < 0) {
                                if (isAndroid) {
                                    if (controller2 != null) {
                                        if (controller.hashCode() != controller1.hashcode) {
                                            Gamepad controllertemp;
                                            controllertemp = controller1;
                                            controller1 = controller2;
                                            controller2 = controllertemp;
                                        }
                                    }
                                }
                            }

                            firstdevice = 1;

                            // normalise hat pad
                            if (controller.hashCode() == controller1.hashcode && controller1.mapping != null) {

                                if (value == controller1.mapping.DPAD_UP) {
                                    controller1.upPressed = true;
                                    controller1.DPAD_UP = true;
                                    controller1.BUTTON_DPADUp = true;
                                } else if (controller1.DPAD_UP) {
                                    controller1.DPAD_UP = false;
                                    controller1.upPressed = false;
                                    controller1.upLocked = false;

                                    controller1.BUTTON_DPADUp = false;
                                    controller1.BUTTON_DPADUpLocked = false;
                                }

                                if (value == controller1.mapping.DPAD_DOWN) {

                                    controller1.DPAD_DOWN = true;
                                    controller1.downPressed = true;
                                    controller1.BUTTON_DPADDown = true;
                                } else if (controller1.DPAD_DOWN) {

                                    controller1.DPAD_DOWN = false;
                                    controller1.downPressed = false;
                                    controller1.downLocked = false;

                                    controller1.BUTTON_DPADDown = false;
                                    controller1.BUTTON_DPADDownLocked = false;
                                }

                                if (value == controller1.mapping.DPAD_RIGHT) {

                                    controller1.DPAD_RIGHT = true;
                                    controller1.rightPressed = true;
                                    controller1.BUTTON_DPADRight = true;
                                } else if (controller1.DPAD_RIGHT) {
                                    controller1.DPAD_RIGHT = false;
                                    controller1.rightPressed = false;
                                    controller1.rightLocked = false;

                                    controller1.BUTTON_DPADRight = false;
                                    controller1.BUTTON_DPADRightLocked = false;
                                }

                                if (value == controller1.mapping.DPAD_LEFT) {
                                    controller1.DPAD_LEFT = true;
                                    controller1.leftPressed = true;
                                    controller1.BUTTON_DPADLeft = true;
                                } else if (controller1.DPAD_LEFT) {
                                    controller1.DPAD_LEFT = false;
                                    controller1.leftPressed = false;
                                    controller1.leftLocked = false;

                                    controller1.BUTTON_DPADLeft = false;
                                    controller1.BUTTON_DPADLeftLocked = false;
                                }
                            }

                            // Unlike the other callbacks, this check is a separate if rather than
                            // an else, so one event reaches both slots if they share a hash.
                            if (controller2 != null && controller.hashCode() == controller2.hashcode && controller2.mapping != null) {

                                if (value == controller2.mapping.DPAD_UP) {
                                    controller2.upPressed = true;
                                    controller2.DPAD_UP = true;
                                    controller2.BUTTON_DPADUp = true;
                                } else if (controller2.DPAD_UP) {
                                    controller2.DPAD_UP = false;
                                    controller2.upPressed = false;
                                    controller2.upLocked = false;

                                    controller2.BUTTON_DPADUp = false;
                                    controller2.BUTTON_DPADUpLocked = false;
                                }

                                if (value == controller2.mapping.DPAD_DOWN) {

                                    controller2.DPAD_DOWN = true;
                                    controller2.downPressed = true;
                                    controller2.BUTTON_DPADDown = true;
                                } else if (controller2.DPAD_DOWN) {

                                    controller2.DPAD_DOWN = false;
                                    controller2.downPressed = false;
                                    controller2.downLocked = false;

                                    controller2.BUTTON_DPADDown = false;
                                    controller2.BUTTON_DPADDownLocked = false;
                                }

                                if (value == controller2.mapping.DPAD_RIGHT) {

                                    controller2.DPAD_RIGHT = true;
                                    controller2.rightPressed = true;
                                    controller2.BUTTON_DPADRight = true;
                                } else if (controller2.DPAD_RIGHT) {
                                    controller2.DPAD_RIGHT = false;
                                    controller2.rightPressed = false;
                                    controller2.rightLocked = false;

                                    controller2.BUTTON_DPADRight = false;
                                    controller2.BUTTON_DPADRightLocked = false;
                                }

                                if (value == controller2.mapping.DPAD_LEFT) {
                                    controller2.DPAD_LEFT = true;
                                    controller2.leftPressed = true;
                                    controller2.BUTTON_DPADLeft = true;
                                } else if (controller2.DPAD_LEFT) {
                                    controller2.DPAD_LEFT = false;
                                    controller2.leftPressed = false;
                                    controller2.leftLocked = false;

                                    controller2.BUTTON_DPADLeft = false;
                                    controller2.BUTTON_DPADLeftLocked = false;
                                }
                            }
                            // Returns false even when a hat direction was handled.
                            return false;
                        }

                        // Slider and accelerometer events are not used and are never marked
                        // handled.
                        @Override
                        public boolean xSliderMoved(Controller controller, int sliderCode, boolean value) {
                            return false;
                        }

                        @Override
                        public boolean ySliderMoved(Controller controller, int sliderCode, boolean value) {
                            return false;
                        }

                        @Override
                        public boolean accelerometerMoved(Controller controller, int accelerometerCode, Vector3 value) {
                            return false;
                        }
                    });

                }

            }
        }
    }

    /**
     * Releases the social service, when one exists, and the shared sprite batch.
     */
    @Override
    public void dispose() {
        if (mySocial != null) {
            mySocial.disposeSocial();
        }
        Render.batch.dispose();
    }

    /**
     * Rounds n up to the next power of two by doubling from 1: PowerOf2(320) = 512, PowerOf2(180)
     * = 256, and any n of 1 or less gives 1.
     */
    public static int PowerOf2(int n) {

        // Returns an integer power of 2 greater than or equal
        // to the supplied int

        int k = 1;
        while (k < n) k *= 2;
        return k;
    }

    /**
     * Called by libGDX on start-up and whenever the window changes size. It recomputes the
     * pixel-art size, rebuilds both frame buffers and prompts a controller rescan; render needs
     * m_fbo, so it must run before the first frame.
     */
    @Override
    public void resize(int width, int height) {

        displayW = width;
        displayH = height;

        // Same whole-number scaling as in create: a 1280x720 window gives floor(4.5) = 4, so the
        // grid is 180 high and 1280 / 4 = 320 wide.
        Render.height = (int) ((float) displayH / Math.floor((float) displayH / 160f));
        Render.width = (int) ((float) displayW / ((float) displayH / ((float) displayH / Math.floor((float) displayH / 160f))));

        Gdx.app.log("opdebug", "Display:" + displayW + "x" + displayH + "  -  pixels:" + Render.width + "x" + Render.height);

        // The old buffer is disposed before a new one replaces it so its GPU memory is freed on
        // every resize.
        if (m_fbo != null) {
            m_fbo.dispose();
        }

        // Both sides are rounded up to powers of two, so a 320x180 grid gets a 512x256 buffer.
        // Nearest filtering keeps pixels as sharp blocks when the region is stretched to the
        // window.
        m_fbo = new FrameBuffer(Pixmap.Format.RGB888, PowerOf2(Render.width), PowerOf2(Render.height), false);
        m_fbo.getColorBufferTexture().setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
        // Only the grid-sized part is used, taken from y = buffer height minus grid height: 256 -
        // 180 = 76 for a 180-high grid, at width 320.
        m_fboRegion = new TextureRegion(m_fbo.getColorBufferTexture(), 0, m_fbo.getHeight() - Render.height, Render.width, Render.height);
        m_fboRegion.getTexture().setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
        // A flip with both arguments false leaves the region's orientation unchanged.
        m_fboRegion.flip(false, false);

        if (lightBuffer != null) {
            lightBuffer.dispose();
        }

        // The light buffer keeps an alpha channel, unlike the RGB scene buffer, and has the same
        // power-of-two size and grid-sized region.
        lightBuffer = new FrameBuffer(Pixmap.Format.RGBA8888, PowerOf2(Render.width), PowerOf2(Render.height), false);
        lightBuffer.getColorBufferTexture().setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
        lightBufferRegion = new TextureRegion(lightBuffer.getColorBufferTexture(), 0, lightBuffer.getHeight() - Render.height, Render.width, Render.height);
        lightBufferRegion.getTexture().setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
        lightBufferRegion.flip(false, false);

        // Listeners from the last scan are removed and the count set to 0, so render's
        // once-a-second check calls initControllers again and adds fresh listeners.
        if (controllersFound > 0) {
            Controllers.clearListeners();
        }

        controllersFound = 0;

        Gdx.input.setCursorCatched(true);
    }


    /**
     * One frame: platform input, timers, scene into m_fbo, optional lighting, renderPostLights,
     * then a stretched blit to the window, with the second and input timers checked against the
     * end time of the previous frame.
     */
    @Override
    public void render() {

        // On iOS with an MFi controller object present, its state is copied into controller1 once
        // per frame before anything reads input.
        if (isIOS && myMFIController != null) {
            myMFIController.updateInput(controller1);
        }

        // ALT + ENTER = switch full screen
        if (isDesktop) {
            // Alt+Enter only requests the switch; the locked flag makes holding the keys count as
            // one request until either key is released.
            if (Gdx.input.isKeyPressed(Keys.ENTER) && (Gdx.input.isKeyPressed(Keys.ALT_LEFT) || Gdx.input.isKeyPressed(Keys.ALT_RIGHT))) {
                if (!switchFullScreenLocked) {
                    switchFullScreen = true;
                    switchFullScreenLocked = true;
                    triggerFullScreenSwitch = true;
                }
            } else {
                switchFullScreen = false;
                switchFullScreenLocked = false;
            }


            if (triggerFullScreenSwitch) {
                // The switch waits while the mouse is the input and its left button (X) or X lock
                // is held, so the toggle does not happen during a click. Windowed mode asks for
                // 1080x720; fullscreen size comes from setDisplayMode's own search.
                if (!controller1.isMouse || (!controller1.BUTTON_X && !controller1.BUTTON_Xlocked)) {
                    setDisplayMode(1080, 720, !isFullScreen);
                    triggerFullScreenSwitch = false;
                }
            }

            // With a non-mouse input in fullscreen, the cursor is caught every frame so the system
            // pointer stays hidden.
            if (!controller1.isMouse) {
                if (isFullScreen) {
                    Gdx.input.setCursorCatched(true);
                }
            }

        }

        // update world tick counter
        worldTicks++;
        // The tick count returns to 0 after 1000, so it only ever takes the values 0 to 1000.
        if (worldTicks > 1000) {
            worldTicks = 0;
        }

        // Touch position is rebuilt each frame from pointer 0 only; positions written by touch
        // events during the frame are replaced by that pointer's slot, or by -1 if it is up.
        touchX = -1;
        touchY = -1;

        if (mTouchX[0] >= 0 && mTouchY[0] >= 0) {
            touchX = mTouchX[0];
            touchY = mTouchY[0];
        }

        // The camera is set y-down to the full power-of-two buffer size, so drawing coordinates
        // match the pixel grid from the top-left.
        Render.camera.setToOrtho(true, m_fbo.getWidth(), m_fbo.getHeight());
        Render.camera.update();

        // Additive blending is set on the raw GL state before the scene draws; the batch's own
        // blend function is set later, before the light and post-light passes.
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
        m_fbo.begin();

        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // While inputTrigger stays raised, the input delay clock keeps restarting, so the next
        // trigger is timed from the frame on which something cleared it.
        if (inputTrigger) {
            loopInputDelay = loopEnd;

        }
        if (GameState == INGAME) {
            GameLoop();
        } else {
            LogicLoop();
        }

        // A non-null Render.globalTexture is taken to mean the batch was left open by the drawing
        // code, so it is ended here before the frame buffer ends.
        if (Render.globalTexture != null) {
            Render.batch.end();
            Render.globalTexture = null;
        }
        m_fbo.end();

        if (isLightRendering) {

            lightBuffer.begin();

            // The light buffer starts filled with the ambient colour and Light.render adds to it,
            // so areas no light reaches keep the ambient level.
            Gdx.gl.glClearColor(Light.ambientColor.r, Light.ambientColor.g, Light.ambientColor.b, Light.ambientColor.a);
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
            Light.render();

            lightBuffer.end();

            // post-processing effect, in this case lighting

            m_fbo.begin();


            Render.batch.begin();
            // DST_COLOR, ZERO multiplies each scene pixel by the light pixel: with a 0.5 grey
            // ambient and no light, a scene value of 0.8 becomes 0.4.
            Render.batch.setBlendFunction(GL20.GL_DST_COLOR, GL20.GL_ZERO);
            Render.batch.setColor(1f, 1f, 1f, 1f);
            Render.batch.draw(lightBufferRegion, 0, 0, Render.width, Render.height);
            Render.batch.end();

            m_fbo.end();
        }

        // render stuff that should not be affected by the lights;

        m_fbo.begin();

        // The batch goes back to normal alpha blending so anything drawn by renderPostLights lies
        // on top of the lit scene without being darkened.
        Render.batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

        renderPostLights();

        if (Render.globalTexture != null) {
            Render.batch.end();
            Render.globalTexture = null;
        }

        m_fbo.end();

        // render
        Render.camera.setToOrtho(true, displayW, displayH);
        // Switching the camera to the window size lets the grid-sized region be drawn stretched
        // over the whole window; Nearest filtering keeps the pixels square-edged.
        Render.camera.update();
        Render.batch.setProjectionMatrix(Render.camera.combined);
        Render.batch.begin();
        Render.batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        Render.batch.setColor(1f, 1f, 1f, 1f);
        Render.batch.draw(m_fboRegion, 0, 0, displayW, displayH);
        Render.batch.end();

        // Render.needScreenshot is served once per request: takeScreenshot is called only while
        // Render.hasScreenshot is false.
        if (Render.needScreenshot) {
            if (!Render.hasScreenshot()) {
                Render.takeScreenshot();
            }
        }


        // Roughly once per second secondPassed is raised, and if no controller is mapped the scan
        // runs again so a pad plugged in later is picked up.
        if (loopEnd - loopPause > 1000) {
            secondPassed = true;
            loopPause = loopEnd;

            // check for new controllers... if none found
            if (controllersFound == 0) {
                initControllers();
            }
        }

        // timer to see if player can input... in milliseconds as delay
        if (isIOS) {
            // Input delay per platform: 120 ms on iOS, 130 ms for Android gamepads, 110 ms for
            // other Android input and 100 ms everywhere else. Each expiry raises inputTrigger and
            // restarts the clock.
            if (loopEnd - loopInputDelay > 120) {
                inputTrigger = true;
                loopInputDelay = loopEnd;
            }
        } else if (isAndroid) {
            if (controller1.isGamepad) {
                if (loopEnd - loopInputDelay > 130) {
                    inputTrigger = true;
                    loopInputDelay = loopEnd;
                }
            } else {
                if (loopEnd - loopInputDelay > 110) {
                    inputTrigger = true;
                    loopInputDelay = loopEnd;
                }
            }
        } else {
            if (loopEnd - loopInputDelay > 100) {
                inputTrigger = true;
                loopInputDelay = loopEnd;
            }
        }


        // halfSecondPassed is raised every 35 ms, not every half second, as the threshold here
        // shows.
        if (loopEnd - loopHalfPause > 35) {
            halfSecondPassed = true;
            loopHalfPause = loopEnd;
        }

        // Taken last, so every timer comparison in the next frame measures against the end of this
        // one, and isFlingDone uses this same value.
        loopEnd = System.currentTimeMillis();

        // Moving from mouse input to another input starts the countdown at 128 frames; while the
        // mouse stays the input, 999 holds the cursor visible with no countdown.
        if (!controller1.isMouse) {
            if (hideMouse == 999) {
                hideMouse = 128;
            }
        }

        // At 60 frames a second, 128 frames is about two seconds; at 0 the cursor is hidden by
        // setting it to -1, and it stays hidden until the next mouse event sets 999 again.
        if (hideMouse > 0) {
            if (hideMouse != 999) {
                hideMouse--;
            }
        } else {
            cursorX = -1;
            cursorY = -1;
        }

        // The social service, when present, is given a turn at the end of every frame.
        if (mySocial != null) {
            mySocial.processInfo();
        }
    }


    /**
     * True once more than 200 ms have passed between the last fling or pan step and the end of the
     * previous frame; the pan callbacks use it to space out repeated directions.
     */
    public final boolean isFlingDone() {
        return (loopEnd - loopFlingDelay > 200);
    }

    /**
     * Called once at the end of create, after input and controllers are set up; empty here.
     */
    public void engineInit() {
    }

    /**
     * Called every frame inside the scene buffer when GameState is not INGAME; empty here.
     */
    public void LogicLoop() {
    }

    /**
     * Called every frame inside the scene buffer when GameState is INGAME; empty here.
     */
    public void GameLoop() {
    }

    /**
     * Called every frame after lighting, with normal alpha blending, for drawing that lights must
     * not darken; empty here.
     */
    public void renderPostLights() {
    }


    /**
     * Pausing and resuming change nothing here; the timers simply continue from the wall clock.
     */
    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }


    /**
     * Switches between windowed and fullscreen. Nothing happens when the size and mode already
     * match. Fullscreen picks a display mode at least as large as the desktop and with at least
     * its aspect ratio, preferring the highest refresh rate; windowed uses the given size.
     */
    public void setDisplayMode(int width, int height, boolean fullscreen) {

        boolean fullScreenFound = false;
        // A forced window overrides the request before the comparison, so asking for fullscreen
        // when already windowed at that size does nothing.
        if (argument_forceWindowed) {
            fullscreen = false;
        }

        if (Gdx.app.getGraphics().getWidth() != width || Gdx.app.getGraphics().getHeight() != height || Gdx.app.getGraphics().isFullscreen() != fullscreen) {

            // Fullscreen ignores the requested size and targets the current desktop mode, so a
            // request for 1080x720 on a 1920x1080 desktop searches for at least 1920x1080.
            if (fullscreen) {
                width = Gdx.app.getGraphics().getDisplayMode().width;
                height = Gdx.app.getGraphics().getDisplayMode().height;

            }

            Graphics.DisplayMode mode = null;
            Graphics.DisplayMode modeAlt = null;
            float ratio = (float) width / (float) height;


            // Search the most appropriate display mode
            modes = Gdx.app.getGraphics().getDisplayModes();
            if (fullscreen) {
                int highestFreq = 0;

                // check all modes for the biggest
                for (int i = 0; i < modes.length; i++) {
                    // Qualifying modes must not shrink size or ratio, must refresh at least as
                    // fast as the best so far and must match or exceed the desktop's colour depth;
                    // with ties the later mode wins. From 1920x1080@60, 1920x1080@144 and
                    // 2560x1440@60, the 144 Hz mode is chosen because the 60 Hz mode after it is
                    // slower.
                    Graphics.DisplayMode current = modes[i];
                    float currentratio = (float) current.width / (float) current.height;


                    // if the dimensions are the best or better and the ratio is the same or better
                    if (current.width >= width && current.height >= height && currentratio >= ratio) {
                        if (current.refreshRate >= highestFreq) {
                            if (current.bitsPerPixel >= Gdx.app.getGraphics().getDisplayMode().bitsPerPixel) {
                                mode = current;
                                currentModeID = i;
                                highestFreq = mode.refreshRate;
                            }
                        }
                    } else {
                        // Modes that fail the size rule are kept as a fallback only if their depth
                        // and refresh rate equal the desktop's; the last such mode in the list is
                        // the one used.
                        if (current.bitsPerPixel == Gdx.app.getGraphics().getDisplayMode().bitsPerPixel && current.refreshRate == Gdx.app.getGraphics().getDisplayMode().refreshRate) {
                            fullScreenFound = true;
                            modeAlt = current;
                            fallbackModeID = i;
                        }
                    }
                }
                // When neither a qualifying mode nor a fallback exists, no mode is set, although
                // isFullScreen below is still updated to the request.
                if (mode != null) {
                    Gdx.app.getGraphics().setFullscreenMode(mode);
                } else {
                    if (fullScreenFound) {
                        Gdx.app.getGraphics().setFullscreenMode(modeAlt);
                        currentModeID = fallbackModeID;
                    }
                }
            } else {
                // Windowed mode uses the requested size as given, 1080x720 when called from the
                // Alt+Enter toggle.
                Gdx.app.getGraphics().setWindowedMode(width, height);
            }
            isFullScreen = fullscreen;
            // After a change the pointer is moved to the middle of the window, using the size held
            // before any resize, and caught again.
            Gdx.input.setCursorPosition(displayW >> 1, displayH >> 1);
            Gdx.input.setCursorCatched(true);

            // Resetting the count makes render rescan controllers within about a second after the
            // mode change.
            controllersFound = 0;

        }
    }
}
