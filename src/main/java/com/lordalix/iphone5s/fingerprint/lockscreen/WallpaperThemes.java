/*
 * Fills a row with one equal-width tappable image per entry of mImageIds; a tap saves that entry's
 * index, starts MainScannerActivity and finishes this activity.
 */
package com.lordalix.iphone5s.fingerprint.lockscreen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Shows the lock screen's backgrounds. Picking one stores its position as SELECTED_BACKGROUND in
 * the "Share" preferences and opens the lock screen again.
 */
public class WallpaperThemes extends Activity {

	/**
	 * The saved value is an index into this array, so reordering entries changes what an already
	 * saved choice shows.
	 */
	public static int[] mImageIds = { R.drawable.background_blue, R.drawable.background_green,
			R.drawable.background_purple };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wallpaper_themes);
		LinearLayout backgrounds = (LinearLayout) findViewById(R.id.backgrounds);
		for (int i = 0; i < mImageIds.length; i++) {
			// The listener needs an effectively final copy, since i changes on each pass.
			final int position = i;
			ImageView image = new ImageView(this);
			image.setImageResource(mImageIds[i]);
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			image.setPadding(8, 8, 8, 8);
			image.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// commit writes the value before the lock screen is started.
					getSharedPreferences("Share", Context.MODE_PRIVATE).edit()
							.putInt("SELECTED_BACKGROUND", position).commit();
					startActivity(new Intent(WallpaperThemes.this, MainScannerActivity.class));
					finish();
				}
			});
			// Width 0 with weight 1 splits the row equally: a third each for the three images.
			backgrounds.addView(image, new LinearLayout.LayoutParams(0,
					LinearLayout.LayoutParams.MATCH_PARENT, 1));
		}
	}
}
