/*
 * Menu action that resumes a saved run: it marks the game as loaded and not daily, clears the
 * world's exit flag, loads the profile's save, then starts play.
 */
package com.galsaria.spacegrunts;

class ContinueMenuListener extends myCanvas.MenuListener
{

    ContinueMenuListener(myCanvas canvas) {
        canvas.super();
        this.canvas = canvas;
    }

    final myCanvas canvas;

    public void onSelected() {
        canvas.isLoadGame = true;
        canvas.isDailyChallenge = false;
        myCanvas.myWorld.exitLevel = false;
        myCanvas.activePlayer.loadGame(myCanvas.PROFILEID, myCanvas.myPlayer, myCanvas.myWorld);
        canvas.initNewGame(-1);
    }
}
