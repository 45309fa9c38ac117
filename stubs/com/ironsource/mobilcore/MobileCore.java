package com.ironsource.mobilcore;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the MobileCore ad SDK, which is not served here: it shows no offer wall and only
 * logs what was called.
 */
public class MobileCore {
	private static final String TAG = "MobileCore";

	public enum LOG_TYPE { PRODUCTION }

	public static void init(Activity activity, String devHash, LOG_TYPE logType) {
		Log.i(TAG, "init " + logType);
	}

	public static void showOfferWall(Activity activity, Object callback) {
		Log.i(TAG, "showOfferWall");
	}
}
