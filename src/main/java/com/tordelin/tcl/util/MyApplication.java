/*
 * Creates a SharePreferenceUtil on the default "userinfo" file when the application starts and
 * drops it on terminate, so other code can reach it through the application object.
 */
package com.tordelin.tcl.util;

import android.app.Application;

public class MyApplication extends Application {
	public SharePreferenceUtil sPreferenceUtil;

	public String token;

	@Override
	public void onCreate() {
		super.onCreate();

		if (sPreferenceUtil == null) {
			sPreferenceUtil = new SharePreferenceUtil(getApplicationContext());
		}
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		if (sPreferenceUtil != null) {
			sPreferenceUtil = null;
		}
	}

}
