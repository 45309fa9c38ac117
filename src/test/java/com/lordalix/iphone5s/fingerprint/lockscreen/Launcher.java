/*
 * Starts MainScannerActivity with a launcher intent through create, start, resume and visible,
 * waits 1.5 s, runs the queued main-thread work, then prints the clock, date, prompt and the
 * latest alert dialog's title.
 */
package com.lordalix.iphone5s.fingerprint.lockscreen;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The README's start command, not a test: opens MainScannerActivity as a phone's launcher does,
 * lets the clock tick and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	@Test
	public void launch() throws Exception {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		MainScannerActivity activity = Robolectric.buildActivity(MainScannerActivity.class, launch)
				.create().start().resume().visible().get();
		// The wait lets real time pass before the queued main-looper work is run.
		Thread.sleep(1500);
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("Time:   " + text(activity, R.id.textView1) + " " + text(activity, R.id.textView4));
		System.out.println("Date:   " + text(activity, R.id.textView2));
		System.out.println("Prompt: " + text(activity, R.id.textView3));
		System.out.println("Dialog: " + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}

	/**
	 * The cast is unchecked, so each id passed in must name a TextView in the activity's layout.
	 */
	private static CharSequence text(MainScannerActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText();
	}
}
