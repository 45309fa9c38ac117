/*
 * Robolectric tests that drive MainScannerActivity through its touch view, menu items and dialogs,
 * then check its text, its stored preferences and the activities it starts. Values one instance
 * stores, such as the rounds and lock switch in the "max" file or the rate prompt's launch count,
 * are read by instances opened later in the same test.
 */
package com.lordalix.iphone5s.fingerprint.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScannerActivityTest {
	private static final String PROMPT = "Place your finger to unlock";

	/**
	 * setup runs create through visible, so dialogs raised while opening are already shown on
	 * return.
	 */
	private static MainScannerActivity open(Intent intent) {
		return Robolectric.buildActivity(MainScannerActivity.class, intent).setup().get();
	}

	private static MainScannerActivity open() {
		return open(null);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(MainScannerActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Puts a finger down, lifts it after the given time on the scan's clock, or never for -1. */
	private static void scan(MainScannerActivity activity, long liftAfterMillis) {
		final View finger = activity.findViewById(R.id.touchableView);
		finger.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		// Checked right after the down event with no idle, so the prompt change and the stopped
		// hint animation must happen during dispatch itself.
		assertEquals("Verifying Identity...", text(activity, R.id.textView3));
		assertNull(finger.getAnimation());
		// A negative time leaves the finger down, so the scan runs to its end with no lift.
		if (liftAfterMillis >= 0)
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
				@Override
				public void run() {
					// Posted on the main looper so the lift falls among the activity's queued scan
					// steps by its time.
					finger.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
				}
			}, liftAfterMillis);
		idle();
	}

	@Test
	public void lockScreenShowsTimeDateAndPrompt() throws Exception {
		MainScannerActivity activity = open();
		// The screen splits this text over textView1 (hh:mm), textView4 (a) and textView2 (EEEE,
		// MMMM d), which are joined back together below.
		SimpleDateFormat format = new SimpleDateFormat("hh:mm a, EEEE, MMMM d", Locale.US);
		String before = format.format(new Date());
		// The pause and idle let the activity's clock update run before the views are read.
		Thread.sleep(300);
		idle();
		String shown = text(activity, R.id.textView1) + " " + text(activity, R.id.textView4) + ", "
				+ text(activity, R.id.textView2);
		// The minute may turn between the two readings.
		assertTrue(shown, shown.equals(before) || shown.equals(format.format(new Date())));
		assertEquals(PROMPT, text(activity, R.id.textView3));
		assertNotNull(activity.findViewById(R.id.touchableView).getAnimation());
	}

	@Test
	public void liftingDuringTheLastRoundUnlocks() {
		MainScannerActivity activity = open();
		// With the default three rounds, a lift at 2750 ms counts as within the last round, which
		// unlocks and finishes the activity.
		scan(activity, 2750);
		assertEquals("Unlocked", text(activity, R.id.textView3));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void liftingEarlyRestoresThePromptAndHoldingIsDenied() {
		MainScannerActivity activity = open();
		// A lift at 1250 ms comes before the last round, so the prompt and hint animation return
		// and the activity stays open.
		scan(activity, 1250);
		assertEquals(PROMPT, text(activity, R.id.textView3));
		assertNotNull(activity.findViewById(R.id.touchableView).getAnimation());
		assertFalse(activity.isFinishing());

		// Never lifting lets every round pass, which denies access in red and hides the scanner
		// view.
		scan(activity, -1);
		TextView prompt = (TextView) activity.findViewById(R.id.textView3);
		assertEquals("Access denied", prompt.getText().toString());
		assertEquals(Color.RED, prompt.getCurrentTextColor());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.scanner).getVisibility());
	}

	@Test
	public void settingsStoreTheRoundsForTheNextScan() {
		MainScannerActivity activity = open();
		shadowOf(activity).clickMenuItem(R.id.menu_settings);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Maximum number of scan (3)", shadowOf(dialog).getTitle());
		((SeekBar) dialog.findViewById(R.id.seekBar1)).setProgress(0);
		// Progress 0 gives one round, so the maximum is progress + 1, stored under "max" as soon
		// as it changes.
		assertEquals("Maximum number of scan (1)", shadowOf(dialog).getTitle());
		assertEquals(1, activity.getSharedPreferences("max", Context.MODE_PRIVATE).getInt("max", 0));

		// A new instance reads the stored maximum; with one round, a lift at 750 ms already
		// unlocks.
		MainScannerActivity reopened = open();
		scan(reopened, 750);
		assertEquals("Unlocked", text(reopened, R.id.textView3));
	}

	@Test
	public void lockScreenSwitchStartsAndStopsTheReceiver() {
		Application app = RuntimeEnvironment.getApplication();
		// With no "lock" value stored, the switch counts as on, so SCREEN_ON starts
		// MainScannerActivity again.
		ActivityController<MainScannerActivity> first = Robolectric.buildActivity(MainScannerActivity.class).setup();
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		idle();
		assertEquals(MainScannerActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		// Torn down so the broadcasts below concern only the second instance.
		first.pause().stop().destroy();

		// With "lock" false before opening, USER_PRESENT starts nothing.
		app.getSharedPreferences("max", Context.MODE_PRIVATE).edit().putBoolean("lock", false).commit();
		MainScannerActivity activity = open();
		app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
		idle();
		// getNextStartedActivity removes what it returns, so each later check sees only the starts
		// since the previous read.
		assertNull(shadowOf(app).getNextStartedActivity());

		// The checkbox mirrors "lock"; toggling it writes the flag and starts or stops the
		// reaction to broadcasts at once, with no reopening.
		shadowOf(activity).clickMenuItem(R.id.item1);
		CheckBox box = (CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.checkBox1);
		assertFalse(box.isChecked());
		box.setChecked(true);
		assertTrue(app.getSharedPreferences("max", Context.MODE_PRIVATE).getBoolean("lock", false));
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		idle();
		assertNotNull(shadowOf(app).getNextStartedActivity());

		box.setChecked(false);
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		idle();
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void pickedThemeShowsOnTheLockScreen() {
		MainScannerActivity activity = open();
		shadowOf(activity).clickMenuItem(R.id.themes);
		assertTrue(activity.isFinishing());
		// The picker is built from the intent the lock screen started; its child 1 is
		// background_green by the order of mImageIds.
		WallpaperThemes themes = Robolectric.buildActivity(WallpaperThemes.class,
				shadowOf(activity).getNextStartedActivity()).setup().get();
		((LinearLayout) themes.findViewById(R.id.backgrounds)).getChildAt(1).performClick();
		assertTrue(themes.isFinishing());

		// The reopened lock screen sets its main layout's background from the saved index 1.
		MainScannerActivity reopened = open(shadowOf(themes).getNextStartedActivity());
		assertEquals(R.drawable.background_green,
				shadowOf(reopened.findViewById(R.id.main_layout).getBackground()).getCreatedFromResId());
	}

	@Test
	public void launchesAlternateTheOfferDialogs() throws Exception {
		// numOfLaunch is a private static counter; zeroing it fixes which of the two alternating
		// offer dialogs the next open shows.
		Field launches = MainScannerActivity.class.getDeclaredField("numOfLaunch");
		launches.setAccessible(true);
		launches.setInt(null, 0);
		MainScannerActivity activity = open();
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Transparent Screen", shadowOf(offer).getTitle());
		// The positive button opens the offered app's store page.
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("market://details?id=com.example.transparent.screen",
				shadowOf(activity).getNextStartedActivity().getDataString());

		activity = open();
		offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Flappy Bird", shadowOf(offer).getTitle());
		offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(offer.isShowing());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	/**
	 * Offer dialogs are shown as well, so the rate dialog is picked out by its title view; null
	 * when none is showing.
	 */
	private static Dialog rateDialog() {
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			if (dialog.isShowing()
					&& dialog.findViewById(com.ralvador.library.ratemyapp.R.id.app_title) != null)
				return dialog;
		return null;
	}

	@Test
	public void ratePromptComesFromTheFifthLaunchUntilDeclined() {
		// Launches one to four stay below the threshold and show no rate dialog.
		for (int launch = 1; launch < 5; launch++) {
			open();
			assertNull(rateDialog());
		}
		MainScannerActivity activity = open();
		Dialog rate = rateDialog();
		assertEquals("Rate Fingerprint lock screen",
				((TextView) rate.findViewById(com.ralvador.library.ratemyapp.R.id.app_title)).getText());
		assertTrue(((TextView) rate.findViewById(com.ralvador.library.ratemyapp.R.id.message)).getText()
				.toString().startsWith("If you enjoy this app"));
		// Rating opens this app's store page and dismisses the dialog.
		rate.findViewById(com.ralvador.library.ratemyapp.R.id.image_rate).performClick();
		assertEquals("market://details?id=com.lordalix.iphone5s.fingerprint.lockscreen",
				shadowOf(activity).getNextStartedActivity().getDataString());
		assertNull(rateDialog());

		// The sixth launch shows it again because it was not declined; declining stores
		// do_not_show, so the seventh shows none.
		open();
		rateDialog().findViewById(com.ralvador.library.ratemyapp.R.id.do_not_show).performClick();
		open();
		assertNull(rateDialog());
	}

	@Test
	public void promoViewOpensItsPage() {
		MainScannerActivity activity = open();
		activity.findViewById(R.id.promo4).performClick();
		assertEquals("https://market.android.com/details?id=com.example.flappy.fish",
				shadowOf(activity).getNextStartedActivity().getDataString());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Flappy bird"));
	}
}
