package com.ralvador.library.ratemyapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

/**
 * Stand-in for the RateMyApp library, which no registry serves. It counts the launches and, once
 * both the days and the launches to wait have passed and the user has not asked to stop, shows
 * the rate dialog from the library's layout. Rating opens this app's store page.
 */
public class RateMyApp {
	private static final String PREFS = "ratemyapp";
	private static final long DAY = 24L * 60 * 60 * 1000;

	private final Activity activity;
	private final String title;
	private final int daysUntilPrompt;
	private final int launchesUntilPrompt;
	private String message;
	private int textColor;
	private float textSize;
	private Typeface fontStyle;

	public RateMyApp(Activity activity, String title, int daysUntilPrompt, int launchesUntilPrompt) {
		this.activity = activity;
		this.title = title;
		this.daysUntilPrompt = daysUntilPrompt;
		this.launchesUntilPrompt = launchesUntilPrompt;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public void setTextSize(float textSize) {
		this.textSize = textSize;
	}

	public void setFontStyle(Typeface fontStyle) {
		this.fontStyle = fontStyle;
	}

	/** Counts this launch and shows the dialog when it is due. */
	public void start() {
		final SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		if (prefs.getBoolean("do_not_show", false))
			return;
		int launches = prefs.getInt("launches", 0) + 1;
		long firstLaunch = prefs.getLong("first_launch", System.currentTimeMillis());
		prefs.edit().putInt("launches", launches).putLong("first_launch", firstLaunch).commit();
		if (launches < launchesUntilPrompt
				|| System.currentTimeMillis() < firstLaunch + daysUntilPrompt * DAY)
			return;

		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog);
		((TextView) dialog.findViewById(R.id.app_title)).setText(title);
		TextView text = (TextView) dialog.findViewById(R.id.message);
		text.setText(message);
		text.setTextColor(textColor);
		text.setTextSize(textSize);
		text.setTypeface(fontStyle);
		dialog.findViewById(R.id.image_rate).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				activity.startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://details?id=" + activity.getPackageName())));
				dialog.dismiss();
			}
		});
		dialog.findViewById(R.id.do_not_show).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				prefs.edit().putBoolean("do_not_show", true).commit();
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}
