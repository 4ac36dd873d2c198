/*
 * On done, resets the editor via Editor.reset; on done or cancel, it returns to EDIT_DEFAULT.
 */
package com.galsaria.spacegrunts;

class ResetPickerListener extends Editor.MetaListener {

	public void onDone(myCanvas myCanvas) {
		Editor.reset();
		Editor.EDITSTATE=Editor.EDIT_DEFAULT;
	}

	public void onCancel(myCanvas myCanvas) {
		Editor.EDITSTATE=Editor.EDIT_DEFAULT;
	}
}
