/*
 * Keeps every inherited default number; the constructor only sets the id.
 */
package com.galsaria.controller;

public class XBox extends ControllerMapping {

    public XBox() {
        id = "xbox";
    }
}
