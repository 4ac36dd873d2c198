package com.galsaria.spacegrunts;

class Editor$4$1 extends Editor.DialogListener {
	final Editor$4 owner;

	Editor$4$1(Editor$4 owner) {
		this.owner = owner;
	}

	public void onButtonLeft(myCanvas myCanvas) {

		// Overwrite confirmed: the name is stored in the data before it is saved.
		Editor.myData.fileName=Editor.fileName;
		Editor.EDITSTATE=0;
		Editor.saveFile(myCanvas,Editor.fileName);

	}

	public void onButtonRight(myCanvas myCanvas) {
		Editor.EDITSTATE=0;
	}
}
