/*
 * Moves the stick clicks to 9 and 10, the right stick to axes 3 and 4, and the trigger to axis 2.
 */
package com.galsaria.controller;

public class XBoxLinux extends ControllerMapping {

    public XBoxLinux() {
        id = "xboxlinux";

        BUTTON_LS = 9;
        BUTTON_RS = 10;

        AXIS_RX = 3;
        AXIS_RY = 4;
        AXIS_TRIGGER = 2;
    }
}
