package com.baidu.mapapi.map;

/** Stand-in for the Baidu map SDK's PopupClickListener: clicks on a PopupOverlay. */
public interface PopupClickListener {
	void onClickedPopup(int index);
}
