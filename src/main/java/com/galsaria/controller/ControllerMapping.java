package com.galsaria.controller;

import com.badlogic.gdx.controllers.PovDirection;

/**
 * Button, axis and hat numbers of one kind of pad. The defaults are an XInput-style layout with
 * the d-pad on the hat; the named pads set their own numbers in their constructors.
 */
public class ControllerMapping {
    public String id = "generic";

    public int BUTTON_A = 0, BUTTON_B = 1, BUTTON_X = 2, BUTTON_Y = 3;
    public int BUTTON_LB = 4, BUTTON_RB = 5;
    public int BUTTON_BACK = 6, BUTTON_START = 7;
    public int BUTTON_LS = 8, BUTTON_RS = 9;
    public int BUTTON_DPAD_UP = -1, BUTTON_DPAD_DOWN = -1, BUTTON_DPAD_LEFT = -1, BUTTON_DPAD_RIGHT = -1;

    public int POV = 0;
    public int AXIS_LX = 0, AXIS_LY = 1, AXIS_RX = 2, AXIS_RY = 3, AXIS_TRIGGER = 4;

    public PovDirection DPAD_UP = PovDirection.north;
    public PovDirection DPAD_DOWN = PovDirection.south;
    public PovDirection DPAD_LEFT = PovDirection.west;
    public PovDirection DPAD_RIGHT = PovDirection.east;

    public boolean reverseXAxis = false, reverseYAxis = false;
}
