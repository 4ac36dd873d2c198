package com.galsaria.controller;

public class PS4OSX extends ControllerMapping {

    public PS4OSX() {
        id = "ps4osx";

        BUTTON_X = 0;
        BUTTON_A = 1;
        BUTTON_B = 2;
        BUTTON_Y = 3;

        BUTTON_BACK = 8;
        BUTTON_START = 9;

        BUTTON_LS = 10;
        BUTTON_RS = 11;

        AXIS_RY = 5;
    }
}
