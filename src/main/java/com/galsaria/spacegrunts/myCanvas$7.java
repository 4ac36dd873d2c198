package com.galsaria.spacegrunts;

class myCanvas$7 extends myCanvas.MenuListener
{

    myCanvas$7(myCanvas enclosing, myCanvas canvas) {
        enclosing.super();
        this.canvas = canvas;
    }

    final myCanvas canvas;

    public void onSelected() {
        // Fresh, non-daily run: both flags and the exit flag are cleared before character select.
        canvas.isLoadGame = false;
        canvas.isDailyChallenge = false;
        myCanvas.myWorld.exitLevel = false;
        canvas.initCharSelect(-1);
    }
}
