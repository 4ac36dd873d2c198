/*
 * Relies wholly on the default layout; only its id string is its own.
 */
package com.galsaria.controller;

public class XBoxOSX extends ControllerMapping {

    public XBoxOSX() {
        id = "xboxosx";
    }
}
