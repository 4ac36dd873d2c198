package com.galsaria.spacegrunts;

class Editor$4 extends Editor.MetaListener {

	public void onDone(myCanvas myCanvas) {

		// An existing file needs a yes/no dialog first. A new name is saved at once.
		if (Editor.fileExist(Editor.fileName)) {
			Editor.initDialog("overwrite existing file?", "yes", "", "no", new Editor$4$1(this));

		} else {
			Editor.myData.fileName=Editor.fileName;
			Editor.EDITSTATE=0;
			Editor.saveFile(myCanvas, Editor.fileName);
		}
	}

	public void onCancel(myCanvas myCanvas) {
		Editor.EDITSTATE=0;
	}
}
