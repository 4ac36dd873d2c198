package com.galsaria.spacegrunts;

class myCanvas$8 extends myCanvas.MenuListener
{

    myCanvas$8(myCanvas enclosing, myCanvas canvas) {
        enclosing.super();
        this.canvas = canvas;
    }

    final myCanvas canvas;

    public void onSelected() {
        canvas.isLoadGame = false;
        myCanvas.myWorld.exitLevel = false;
        // Daily run: the random table is filled from the daily values before character select
        // starts.
        canvas.isDailyChallenge = true;
        Globals.fillRandomTable(myCanvas.dailyx, myCanvas.dailyy, myCanvas.dailyz);
        canvas.initCharSelect(-1);
    }
}
