/*
 * Declares an MFI setup call and a per-Gamepad input update.
 */
package com.galsaria.controller;

public interface MFIController {
    public void initMFI();
    public void updateInput(Gamepad gamepad);
}
