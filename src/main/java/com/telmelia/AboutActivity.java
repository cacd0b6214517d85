/*
 * Shows the app's label and version on a fixed layout, with a back control that finishes the
 * activity. Both values come from the package manager: the label from the application info, the
 * version from this package's own PackageInfo.
 */
package com.telmelia;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * 关于：应用名称与版本
 */
public class AboutActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		PackageManager pm = getPackageManager();
		((TextView) findViewById(R.id.tv_app_name)).setText(getApplicationInfo().loadLabel(pm));
		try {
			// If the lookup fails, only the stack trace is printed and the version view keeps
			// whatever text the layout gave it.
			String version = pm.getPackageInfo(getPackageName(), 0).versionName;
			((TextView) findViewById(R.id.tv_version)).setText("版本 " + version);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
}
