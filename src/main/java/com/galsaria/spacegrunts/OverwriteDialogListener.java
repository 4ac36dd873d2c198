/*
 * Answers the overwrite prompt: the left button saves under Editor.fileName, and the right button
 * only returns to EDIT_DEFAULT.
 */
package com.galsaria.spacegrunts;

class OverwriteDialogListener extends Editor.DialogListener {

	public void onButtonLeft(myCanvas myCanvas) {

		Editor.myData.fileName=Editor.fileName;
		Editor.EDITSTATE=Editor.EDIT_DEFAULT;
		Editor.saveFile(myCanvas,Editor.fileName);

	}

	public void onButtonRight(myCanvas myCanvas) {
		Editor.EDITSTATE=Editor.EDIT_DEFAULT;
	}
}
