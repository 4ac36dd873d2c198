package com.galsaria.spacegrunts;

class myCanvas$5 extends myCanvas.MenuListener
{

    myCanvas$5(myCanvas enclosing, myCanvas canvas) {
        enclosing.super();
        this.canvas = canvas;
    }

    final myCanvas canvas;

    public void onSelected() {
        // Resets the editor and turns light rendering on before entering state 76.
        Editor.reset();
        canvas.isLightRendering = true;
        canvas.GameState = 76;
    }
}
