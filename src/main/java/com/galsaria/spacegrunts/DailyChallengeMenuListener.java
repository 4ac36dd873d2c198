/*
 * Menu action that starts a daily challenge: it marks a fresh daily game, clears the exit flag,
 * fills the random table from the daily values, then opens character selection.
 */
package com.galsaria.spacegrunts;

class DailyChallengeMenuListener extends myCanvas.MenuListener
{

    DailyChallengeMenuListener(myCanvas canvas) {
        canvas.super();
        this.canvas = canvas;
    }

    final myCanvas canvas;

    public void onSelected() {
        canvas.isLoadGame = false;
        myCanvas.myWorld.exitLevel = false;
        canvas.isDailyChallenge = true;
        Globals.fillRandomTable(myCanvas.dailyx, myCanvas.dailyy, myCanvas.dailyz);
        canvas.initCharSelect(-1);
    }
}
