package com.appnext.appnextsdk;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Appnext ad SDK, which is not served here: it shows no ad and only logs what
 * was called.
 */
public class Appnext {
	private static final String TAG = "Appnext";
	private String appId;

	public Appnext(Context context) {
	}

	public void setAppID(String appId) {
		this.appId = appId;
	}

	public void showBubble() {
		Log.i(TAG, "showBubble for app " + appId);
	}
}
