package com.galsaria.spacegrunts;

class Editor$5$1 extends Editor.MetaListener {
	final Editor$5 owner;

	Editor$5$1(Editor$5 owner) {
		this.owner = owner;
	}

	public void onDone(myCanvas myCanvas) {
		// A picked file only resets the editor. Nothing is loaded here.
		Editor.reset();
		Editor.EDITSTATE=0;
	}

	public void onCancel(myCanvas myCanvas) {
		Editor.EDITSTATE=0;
	}
}
