package com.galsaria.controller;

/**
 * Input state of one player's device. Pressed flags are set by the input handlers, locked flags
 * mark a press that has already been consumed. Only one of the four device modes is active.
 */
public class Gamepad {
    public boolean upPressed, downPressed, leftPressed, rightPressed;
    public boolean upLocked, downLocked, leftLocked, rightLocked;
    public boolean backPressed, backLocked;

    public boolean BUTTON_A, BUTTON_B, BUTTON_X, BUTTON_Y, BUTTON_LB, BUTTON_RB, BUTTON_SPECIAL1, BUTTON_SPECIAL2;
    public boolean BUTTON_Alocked, BUTTON_Blocked, BUTTON_Xlocked, BUTTON_Ylocked, BUTTON_LBlocked, BUTTON_RBlocked, BUTTON_SPECIAL1locked, BUTTON_SPECIAL2locked;

    public boolean DPAD_UP, DPAD_DOWN, DPAD_LEFT, DPAD_RIGHT;
    public boolean BUTTON_DPADUp, BUTTON_DPADDown, BUTTON_DPADLeft, BUTTON_DPADRight;
    public boolean BUTTON_DPADUpLocked, BUTTON_DPADDownLocked, BUTTON_DPADLeftLocked, BUTTON_DPADRightLocked;

    public boolean scrollWheelUp, scrollWheelDown;

    public int AXIS_LX, AXIS_LY, AXIS_RX, AXIS_RY;

    /**
     * hashCode of the pad this state belongs to; -1 means unassigned.
     */
    public int hashcode = -1;
    public ControllerMapping mapping;
    public String name;

    public boolean isTouchscreen, isMouse, isGamepad, isKeyboard;

    public void isTouchscreen() {
        setMode(true, false, false, false);
    }

    public void isMouse() {
        setMode(false, true, false, false);
    }

    public void isGamepad() {
        setMode(false, false, true, false);
    }

    public void isKeyboard() {
        setMode(false, false, false, true);
    }

    private void setMode(boolean touch, boolean mouse, boolean pad, boolean keyboard) {
        isTouchscreen = touch;
        isMouse = mouse;
        isGamepad = pad;
        isKeyboard = keyboard;
    }
}
