/*
 * Finishes the save-as prompt: an existing name asks for confirmation through
 * OverwriteDialogListener, otherwise it saves at once.
 */
package com.galsaria.spacegrunts;

class SaveAsListener extends Editor.MetaListener {

	public void onDone(myCanvas myCanvas) {

		if (Editor.fileExist(Editor.fileName)) {
			Editor.initDialog("overwrite existing file?", "yes", "", "no", new OverwriteDialogListener());

		} else {
			// The name is copied into myData before saving, so the saved data carries it.
			Editor.myData.fileName=Editor.fileName;
			Editor.EDITSTATE=Editor.EDIT_DEFAULT;
			Editor.saveFile(myCanvas, Editor.fileName);
		}
	}

	public void onCancel(myCanvas myCanvas) {
		Editor.EDITSTATE=Editor.EDIT_DEFAULT;
	}
}
