package com.galsaria.spacegrunts;

class Editor$1$1 extends Editor.MetaListener {
	final Editor$1 owner;

	Editor$1$1(Editor$1 owner) {
		this.owner = owner;
	}

	/**
	 * Runs after a file is picked: resets the editor, then loads Editor.fileName.
	 */
	public void onDone(myCanvas myCanvas) {
		Globals.debug("loading:"+Editor.fileName);
		Editor.reset();
		Editor.EDITSTATE=0;
		Editor.loadFile(myCanvas, Editor.fileName);

	}

	public void onCancel(myCanvas myCanvas) {
		Editor.EDITSTATE=0;
	}
}
