/*
 * Callback carrying a string tag and the new checked state.
 */
package com.telmelia.view.views;

public interface OnChangedListener {
	public void OnChanged(String tag, boolean CheckState);
}
