/*
 * Renumbers the default layout: X and Y swap, back, start and stick clicks move up, and the
 * trigger takes axis 2.
 */
package com.galsaria.controller;

public class PS3 extends ControllerMapping {

    public PS3() {
        id = "ps3";

        BUTTON_A = 0;
        BUTTON_B = 1;
        BUTTON_Y = 2;
        BUTTON_X = 3;

        BUTTON_BACK = 8;
        BUTTON_START = 9;

        BUTTON_LS = 11;
        BUTTON_RS = 12;

        AXIS_RX = 3;
        AXIS_RY = 4;
        AXIS_TRIGGER = 2;
    }
}
