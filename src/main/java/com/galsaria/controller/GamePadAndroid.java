/*
 * Fills the inherited ControllerMapping fields with fixed button, axis and POV indices for the
 * mapping whose id is "android". Each new instance sets the same values in its constructor.
 */
package com.galsaria.controller;

public class GamePadAndroid extends ControllerMapping {

    public GamePadAndroid() {
        id = "android";

        BUTTON_A  = 96;
        BUTTON_B  = 97;
        BUTTON_X = 99;
        BUTTON_Y = 100;

        BUTTON_LB = 102;
        BUTTON_RB = 103;

        BUTTON_BACK = 6;
        BUTTON_START = 4;

        BUTTON_LS = 8;
        BUTTON_RS = 9;

        BUTTON_DPAD_UP = 19;
        BUTTON_DPAD_DOWN = 20;
        BUTTON_DPAD_LEFT = 21;
        BUTTON_DPAD_RIGHT = 22;

        POV = 0;

        AXIS_LY = 1;
        AXIS_LX = 0;
        AXIS_RY = 3;
        AXIS_RX = 2;
        AXIS_TRIGGER = 4;
    }
}
