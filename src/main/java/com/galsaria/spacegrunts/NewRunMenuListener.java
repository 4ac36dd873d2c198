/*
 * Menu action that starts a fresh run, neither loaded nor daily, clears the world's exit flag,
 * then opens character selection.
 */
package com.galsaria.spacegrunts;

class NewRunMenuListener extends myCanvas.MenuListener
{

    NewRunMenuListener(myCanvas canvas) {
        canvas.super();
        this.canvas = canvas;
    }

    final myCanvas canvas;

    public void onSelected() {
        canvas.isLoadGame = false;
        canvas.isDailyChallenge = false;
        myCanvas.myWorld.exitLevel = false;
        canvas.initCharSelect(-1);
    }
}
