package com.galsaria.spacegrunts;

class Editor$1 extends Editor.DialogListener {

    /**
     * The left button opens the file picker. The right button only sets EDITSTATE back to 0.
     */
    public void onButtonLeft(myCanvas myCanvas) {
		Editor.initFilePicker(myCanvas, new Editor$1$1(this) );
    }

    public void onButtonRight(myCanvas myCanvas) {
		Editor.EDITSTATE=0;
    }

}
