package com.galsaria.spacegrunts;

class ResetPickerDialogListener extends Editor.DialogListener {

    /**
     * The left button opens the picker. The right button only sets EDITSTATE back to EDIT_DEFAULT.
     */
    public void onButtonLeft(myCanvas myCanvas) {
		Editor.initFilePicker(myCanvas, new ResetPickerListener() );
    }

    public void onButtonRight(myCanvas myCanvas) {
		Editor.EDITSTATE=Editor.EDIT_DEFAULT;
    }

}
