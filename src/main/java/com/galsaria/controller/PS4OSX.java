/*
 * Keeps every PS4 number, since the implicit super() runs first; only the id changes.
 */
package com.galsaria.controller;

public class PS4OSX extends PS4 {

    public PS4OSX() {
        id = "ps4osx";
    }
}
