package com.galsaria.spacegrunts;

class EditorMenuListener extends myCanvas.MenuListener
{

    EditorMenuListener(myCanvas canvas) {
        canvas.super();
        this.canvas = canvas;
    }

    final myCanvas canvas;

    public void onSelected() {
        // Resets the editor and turns light rendering on before entering the editor.
        Editor.reset();
        canvas.isLightRendering = true;
        canvas.GameState = myCanvas.INEDITOR;
    }
}
