/*
 * Uses the default layout as it stands, setting nothing but its own id.
 */
package com.galsaria.controller;

public class ProExPowerA extends ControllerMapping {

    public ProExPowerA() {
        id = "proexpowera";
    }
}
