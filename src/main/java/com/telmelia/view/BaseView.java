/*
 * Base for page controllers that hold an activity, an optional bundle and an optional pager, and
 * that build their root view in init(). Both constructors assign fields before calling init(), so
 * subclasses can read context and bundle there. Subclass field initializers have not yet run at
 * that point.
 */
package com.telmelia.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseView implements View.OnClickListener {
	protected Bundle bundle;
	protected Activity context;
	protected ViewPager vp;
	protected ViewGroup showView;

	public BaseView(Activity context, Bundle bundle) {
		this.context = context;
		this.bundle = bundle;
		init();
	}

	public BaseView(Activity context, Bundle bundle, ViewPager vp) {
		this.context = context;
		this.bundle = bundle;
		this.vp = vp;
		init();
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	/**
	 * Returns null unless init() assigned showView.
	 */
	public View getView() {
		return showView;
	}

	protected abstract void init();

	public void onClick(View v) {
	}

	/**
	 * Searches only inside showView, so it throws if init() left showView null.
	 */
	public View findViewById(int id) {
		return showView.findViewById(id);
	}

	public void setBundle(Bundle bundle) {
		this.bundle = bundle;
	}
}
