package com.lordalix.iphone5s.fingerprint.lockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Opens the lock screen on the screen-on and user-present broadcasts that MainScannerActivity
 * registers it for.
 */
public class UnlockerReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent lockScreen = new Intent(context, MainScannerActivity.class);
		// A receiver has no task of its own to start the activity in.
		lockScreen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(lockScreen);
	}
}
