/*
 * Runs a lock screen that imitates a fingerprint scan: pressing the touch area starts a sweeping
 * scan line with sounds, and lifting the finger at the right moment finishes the activity. A
 * thread started in onResume sends an empty message to the handler once a second, and the handler
 * redraws the 12-hour clock, AM/PM label and date on the main thread. onPause ends that loop. The
 * number of sweeps, the lock-screen flag and the chosen background come from shared preferences,
 * and the options menu can change them. The touch listener and the chained sweep animations share
 * the touched and round fields, which decide between "Unlocked" and "Access denied".
 */
package com.lordalix.iphone5s.fingerprint.lockscreen;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.appnext.appnextsdk.Appnext;
import com.ralvador.library.ratemyapp.RateMyApp;
import com.ironsource.mobilcore.MobileCore;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MainScannerActivity extends Activity {
	private static final String fontType = "helvetica.ttf";
	
	TextView clock, scan,date;
	ImageView lock,fingerImage;
	FrameLayout scannerView;
	Thread glint,timer;
	RelativeLayout fingerTouchView ;
	String[] days = new String[]{"Saturday","Sunday","Monday","Tuesday","Wednesday","Thursday","Friday"};
	MediaPlayer deniedMP, dotMP;
	/**
	 * Indexed directly by Calendar.MONTH, which counts from 0 for January.
	 */
	String[] months = new String[]{"January","February","March","April","May","June","July","August","September","October","November","December"};
	/**
	 * Number of down-and-up sweeps in one scan. onResume reloads it from preferences and the
	 * settings seek bar overwrites it.
	 */
	int maxRounds= 3;
	/**
	 * Built during field initialisation with no Looper argument, so it binds to the thread
	 * creating the activity. Messages from the timer thread therefore update views on the UI
	 * thread.
	 */
	Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Date thisdate = new Date();
			Calendar cal = Calendar.getInstance();
			cal.setTime(thisdate);
			int min = cal.get(Calendar.MINUTE);
			String minutes = String.valueOf(min);
			int hr = cal.get(Calendar.HOUR_OF_DAY);
			// 12-hour clock: midnight shows as 12
			int hour = (hr - 12) <=0 ? (hr ==0 ? 12:hr) : hr-12;
			String hours = String.valueOf(hour);
			// Hours and minutes are zero-padded to two digits. For example, 13:05 gives hr 13 and
			// hour 1, shown as "01:05" with PM. At 00:07 it shows "12:07" AM. At noon hr-12 is 0,
			// so it shows 12 with PM.
			clock.setText((hours.length() == 1 ? "0"+hours : hours )+":"+(minutes.length() ==1 ? "0"+minutes : minutes));
			((TextView)findViewById(R.id.textView4)).setText((hr-12)<0?"AM":"PM");
			int month = cal.get(Calendar.MONTH);
			int day = cal.get(Calendar.DAY_OF_MONTH);
			date.setText(sayDayName(thisdate)+", "+  months[month] + " " + day);
		}
		
	};
	
	/**
	 * Formats the full weekday name in the default locale and falls back to an empty string if
	 * formatting throws.
	 */
	public static String sayDayName(Date date) {
		String name = "";
		
		DateFormat dateFormat = new SimpleDateFormat("EEEE");
		
		try {
			name = dateFormat.format(date);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return name;
		
	}
	/**
	 * Loop flag for the timer thread. onResume sets it and onPause clears it.
	 */
	boolean runIt = true;
	
	/**
	 * True from finger down to finger up. The up sweep's end handler reads it to decide whether to
	 * keep sweeping.
	 */
	boolean touched = false;
	/**
	 * Registered while the "lock" preference is on. unregisterListener sets it to null.
	 */
	UnlockerReceiver mReceiver = new UnlockerReceiver();
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
/**
 * The "max" preference file holds the keys "lock", "max" and "CATEGORY".
 */
private	SharedPreferences appSharedPrefs 	;
private RateMyApp rate;
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);
		appSharedPrefs = this.getSharedPreferences("max",
				Context.MODE_PRIVATE);
		prefsEditor = appSharedPrefs.edit();
		// "lock" defaults to true, so the receiver is registered until the user turns the option
		// off.
		if(appSharedPrefs.getBoolean("lock", true)){
		      IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		      filter.addAction(Intent.ACTION_USER_PRESENT);
		      registerReceiver(mReceiver, filter);
		   }
		appnext =new Appnext(this);
		    MobileCore.init(this, "YOUR_MOBILECORE_DEV_HASH", MobileCore.LOG_TYPE.PRODUCTION);
		    appnext.setAppID("YOUR_APPNEXT_APP_ID");
		rateApp();
		scannerView= (FrameLayout) findViewById(R.id.scanner);
		fingerTouchView=(RelativeLayout)findViewById(R.id.touchableView);
		fingerTouchView.setOnTouchListener(new View.OnTouchListener() {
			

			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				 // Returning true below consumes ACTION_DOWN, which Android requires before it
				 // delivers the matching ACTION_UP to this listener.
				 if(event.getAction() == MotionEvent.ACTION_DOWN) {
			   
				 
				 // Must be set before the sweep starts, because the up animation's end handler
				 // checks it.
				 touched = true;
				 stopScannerAnimation();
				scan.setTextColor(Color.WHITE);
				 scan.setText("Verifying Identity...");
				 scan.setTypeface(Typeface.createFromAsset(getAssets(),
							fontType));
			
				 
				 scannerView.setVisibility(View.VISIBLE);
				 
				 // translating() resets round to 0, so each press starts a fresh count.
				 scannerView.startAnimation(translating());

					lock.startAnimation(fading());
				
			    }
			    else if(event.getAction() == MotionEvent.ACTION_UP) {
			    
			    	
			    	touched = false;
			    	// round equals maxRounds only while the last up sweep is running. With 3
			    	// rounds, round becomes 3 when the third up pass starts. Lifting during those
			    	// 500 ms unlocks. If the finger is still down when that pass ends, round goes
			    	// back to 0 and "Access denied" shows instead.
			    	if(round==maxRounds){
			    		 scan.setTypeface(Typeface.createFromAsset(getAssets(),
									fontType));
			    	scan.setText("Unlocked");
			    	scan.setTypeface(Typeface.createFromAsset(getAssets(),
							fontType));
			    	  scannerView.setVisibility(View.INVISIBLE);
			    	  scannerView.clearAnimation();
			    	  finish();
			    	}else{
			    		scan.setTextColor(Color.WHITE);
			    	scan.setText("Place your finger to unlock");
			    	scan.setTypeface(Typeface.createFromAsset(getAssets(),
							fontType));
			    	  scannerView.clearAnimation();
			    	  scannerView.setVisibility(View.INVISIBLE);
			    	
			    	lock.clearAnimation();
			    	startScannerAnimation();
						
			    
			      }
			    
				 
			    }
				 return true;
				
			}

		
		});
		clock = (TextView) findViewById(R.id.textView1);
		scan= (TextView) findViewById(R.id.textView3);
		scan.setTextColor(Color.WHITE);
		scan.setText("Place your finger to unlock");
		scan.setTypeface(Typeface.createFromAsset(getAssets(),
				fontType));
		// Relies on fingerTouchView having been looked up above.
		startScannerAnimation();
		lock=(ImageView) findViewById(R.id.imageView1);
		clock.setTypeface(Typeface.createFromAsset(getAssets(),
				fontType));
		date= (TextView) findViewById(R.id.textView2);
		date.setTypeface(Typeface.createFromAsset(getAssets(),
				fontType));
		TextView am = (TextView) findViewById(R.id.textView4);
		am.setTypeface(Typeface.createFromAsset(getAssets(),
				fontType));
		prefs = getSharedPreferences("Share", Context.MODE_PRIVATE);
		// Index into WallpaperThemes.mImageIds, defaulting to 0 when nothing was chosen.
		selectedResult = prefs.getInt("SELECTED_BACKGROUND", 0);
		findViewById(R.id.main_layout).setBackgroundResource(
				WallpaperThemes.mImageIds[selectedResult]);
		// The count is static, so it lasts across activity instances but restarts with the
		// process. The first launch is odd and shows showTransparentScreenDialog, then the two
		// dialogs alternate.
		numOfLaunch++;
		if(numOfLaunch % 2==0)
		showFlappyBirdDialog();
		else
			showTransparentScreenDialog();
	}

	private AlphaAnimation neutralScannerAnimation;


	private int selectedResult;

	
	/**
	 * Configures and starts the rating prompt on every onCreate, using the "Vera.ttf" asset font.
	 */
	private void rateApp(){
		
		rate = new RateMyApp(this, "Rate Fingerprint lock screen", 0, 5);
		rate.setTextColor(Color.WHITE);
		rate.setTextSize(18);
		Typeface text=Typeface.createFromAsset(getAssets(), "Vera.ttf");
		rate.setFontStyle(text);
		rate.setMessage("If you enjoy this app, Please take a moment to rate it. We will be glad if you give it a good review and click the +1 button ;)\n " +
				"This will make us happy and ensure continue support for the app.");
		rate.start();
		
	}
	
	/**
	 * show the MobileCore offer wall
	 */
	public void onAdvertClick(View w)
	{
		showMobileCoreInterstitial();
	}
	
	/**
	 * show the appnext ad
	 */
	public void showAppNextAd()
	{
		appnext.showBubble();
	}
	
	/**
	 * show the MobileCore offer wall
	 */
	private void showMobileCoreInterstitial()
	{
		MobileCore.showOfferWall(this, null);
	}
	@Override
	protected void onPause() {

		// Stores the background index under "CATEGORY" in the "max" file. This is separate from
		// the "Share" file it was read from.
		SharedPreferences.Editor editor = appSharedPrefs.edit();
	    
	    //CATEGORY saves the selected background position
	    editor.putInt("CATEGORY", selectedResult);
	    editor.commit();
		super.onPause();
		// The timer loop exits after its current one-second sleep.
		runIt=false;
	}
	Appnext appnext;
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterListener();
		if(dotMP!=null)
			dotMP.release();
		if(deniedMP!=null)
			deniedMP.release();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		appSharedPrefs = this.getSharedPreferences("max",
				Context.MODE_PRIVATE);
		prefsEditor = appSharedPrefs.edit();
		// The stored value wins when present, otherwise the current field value is kept.
		maxRounds=appSharedPrefs.getInt("max", maxRounds);
		runIt=true;
		// Interrupting a sleeping timer makes it catch InterruptedException and break, so only one
		// timer posts ticks.
		if(timer!=null&&timer.isAlive())
			timer.interrupt();
		 timer =  new Thread(new Runnable() {
			
			@Override
			public void run() {
				// The loop stops when runIt is false, which onPause sets, or when onResume
				// interrupts it to start a new timer.
				while(runIt){
					handler.sendEmptyMessage(0);
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
						break;
					}
				}	
			}
		});
		timer.start();

	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		// The three checks are independent, so items other than these fall through to the
		// superclass call at the end.
		if(item.getItemId()==R.id.themes){
			startActivity(new Intent(this,WallpaperThemes.class));
			finish();
		}
		if(item.getItemId()==R.id.top_apps){
			showAppNextAd();
		    showMobileCoreInterstitial();
		}
		if (item.getItemId() == R.id.menu_settings) {
			final Dialog dialog = new Dialog(MainScannerActivity.this);
		
			dialog.setContentView(R.layout.secret_layout);
			dialog.setTitle("Maximum number of scan (" + maxRounds + ")");
			SeekBar seek = (SeekBar) dialog.findViewById(R.id.seekBar1);
			// Seek bar progress is zero-based, so 3 rounds shows as progress 2.
			seek.setProgress(maxRounds-1);
			seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
					
				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {
					// Each change is committed at once. Progress 0 gives 1 round, so maxRounds is
					// never below 1 from this bar.
					prefsEditor.putInt("max", progress+1);
					prefsEditor.commit();
					maxRounds=progress+1;
					dialog.setTitle("Maximum number of scan ("+maxRounds+")");
				} 
			});
			dialog.show();
		
		} else if(item.getItemId()==R.id.item1){
			final Dialog checkBox=new Dialog(MainScannerActivity.this);
			checkBox.setContentView(R.layout.lock_check);
			checkBox.setTitle("Set as a lock screen");
		((CheckBox)checkBox.findViewById(R.id.checkBox1)).setChecked(appSharedPrefs.getBoolean("lock", true));
			((CheckBox)checkBox.findViewById(R.id.checkBox1)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				
				@Override
				public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
					prefsEditor.putBoolean("lock", isChecked);
					prefsEditor.commit();
					// Checking registers the same receiver again for screen-on and user-present
					// events. Unchecking removes it.
					if(isChecked){
					      IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
					      filter.addAction(Intent.ACTION_USER_PRESENT);
					      registerReceiver(mReceiver, filter);
					   }else
						    unregisterListener();
					
				}
			});
			checkBox.show();
			
		}
		
		
		return super.onOptionsItemSelected(item);

	}
	
	/**
	 * Nulls the field so later calls do nothing. An IllegalArgumentException from unregistering a
	 * receiver that is not registered is ignored.
	 */
	private void unregisterListener(){
		 try {
		      if (mReceiver != null) {
		         unregisterReceiver(mReceiver);
		         mReceiver = null;
		      }
		   } catch (IllegalArgumentException e) {
		   }
	}

	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The superclass result is discarded and false is always returned. The back key
		// additionally shows both ads.
		super.onKeyDown(keyCode, event);
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showAppNextAd();
			showMobileCoreInterstitial();
		}

		return false;
	}
	
	/**
	 * Idle pulse: alpha goes from 0 to 1 and back every 500 ms, repeating without end until
	 * stopScannerAnimation runs.
	 */
	protected void startScannerAnimation() {

		neutralScannerAnimation = new AlphaAnimation(0f, 1f);
		neutralScannerAnimation.setDuration(500);
		neutralScannerAnimation.setInterpolator(new LinearInterpolator());
		neutralScannerAnimation.setRepeatCount(Animation.INFINITE);
		neutralScannerAnimation.setRepeatMode(Animation.REVERSE);

		fingerTouchView.startAnimation(neutralScannerAnimation);

	}

	protected void stopScannerAnimation() {

		// The null check makes a second stop call a no-op. After stopping, a new pulse needs
		// startScannerAnimation.
		if (neutralScannerAnimation != null) {
			fingerTouchView.clearAnimation();
			neutralScannerAnimation.reset();
			neutralScannerAnimation = null;
		}

	}
	
	/**
	 * Count of up sweeps started in the current press. It is shared by the touch listener and the
	 * up animation's listeners.
	 */
	int  round = 0;
	Animation translating(){
	round=0;
	// 180 dp is converted to pixels, with +0.5 for rounding. At density 2.0 the sweep travels
	// 360.5 px.
	float density = this.getResources().getDisplayMetrics().density;
	
	// Moves the scanner from its place to 180 dp below. Its end handler starts the up sweep, and
	// the up sweep's end handler starts this one again.
	final Animation down = new TranslateAnimation(
			Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT,
			0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
			Animation.ABSOLUTE, 180f * density + 0.5f);
	try{
	down.setDuration(500);
	final Animation up = new TranslateAnimation(
			Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT,
			0.0f, Animation.ABSOLUTE, 180f * density + 0.5f,
			Animation.RELATIVE_TO_PARENT, 0.0f);
	up.setDuration(500);
	down.setAnimationListener(new Animation.AnimationListener() {
		
		@Override
		public void onAnimationStart(Animation animation) {
			try{
				// One player is created lazily and reused for every sweep. Exceptions are
				// swallowed so a sound failure cannot break the animation chain.
				if(dotMP==null)
					 dotMP =MediaPlayer.create(MainScannerActivity.this, R.raw.dot);

				   dotMP.start();
				}catch(Exception e){}
			
			
		}
		
		@Override
		public void onAnimationRepeat(Animation animation) {
			
		}
		
		@Override
		public void onAnimationEnd(Animation animation) {
			scannerView.startAnimation(up);
		}
	});
	up.setAnimationListener(new Animation.AnimationListener() {
		
		@Override
		public void onAnimationStart(Animation animation) {
			// Counting at the start of the up pass is what lets the touch-up check see round equal
			// to maxRounds during the final pass.
			round++;
			try{
			if(dotMP==null)
				 dotMP =MediaPlayer.create(MainScannerActivity.this, R.raw.dot);

		   dotMP.start();
			}catch(Exception e){}
			
		}
		
		@Override
		public void onAnimationRepeat(Animation animation) {
		}
		
		@Override
		public void onAnimationEnd(Animation animation) {
		 // After the finger lifts, nothing restarts the chain, so the scan stops here.
		 if(touched){
			if(round<maxRounds)
				scannerView.startAnimation(down);
				else{
				// Resetting round means a later lift cannot match maxRounds and is treated as an
				// early release.
				round=0;
				scan.setTextColor(Color.RED);
				scan.setText("Access denied");
				try{
					if(deniedMP==null)
						deniedMP=MediaPlayer.create(MainScannerActivity.this, R.raw.denied);
						
					deniedMP.start();
					}catch(Exception e){}
				
					scannerView.setVisibility(View.INVISIBLE);
						
					lock.clearAnimation();	
			
				}
			}

			
		}
		
	});
	
	}catch(Exception e){}
	// Only the first leg is returned. The caller starts it and the listeners drive the rest.
	return down;
	}
	Animation fading(){
	// Fades the lock icon from full to 10% opacity over one second per pass.
	Animation fade =  new AlphaAnimation(1f, 0.1f);   
	 fade.setDuration(1000);
	 // The repeat count adds passes after the first. With maxRounds 3 it runs four times, about 4
	 // s, against a 3 s scan of three 1 s sweeps.
	 fade.setRepeatCount(maxRounds);
		 return fade;
	}
	/**
	 * These handlers are public and take a View, the signature needed for click handlers named in
	 * a layout.
	 */
	public void OnPromo1Click(View v) {
		 appNextURLPromo();
	}

	public void OnPromo2Click(View v) {
		showMobileCoreInterstitial();
		 appPromo();
	}

	public void OnPromo3Click(View v) {
		showMobileCoreInterstitial();
		appPromo();
	}

	public void OnPromo4Click(View v) {
		showMobileCoreInterstitial();
	     startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://market.android.com/details?id=com.example.flappy.fish")));
	     Toast.makeText(getApplicationContext(), "Flappy bird- The most talked about game on mobile is now available. Download now!" , Toast.LENGTH_LONG).show();
	}

	public void OnPromo5Click(View v) {
		showMobileCoreInterstitial();
     appPromo();
	}

	public void appPromo() {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://market.android.com/details?id=com.example.transparent.screen")));
	     Toast.makeText(getApplicationContext(), "Most amazing transparent screen on Android. Download now!" , Toast.LENGTH_LONG).show();
	}

	public void appNextURLPromo() {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://admin.appnext.com/ClickUrl.aspx?id=YOUR_APPNEXT_CLICK_ID")));
		
	}
	/**
	 * Static, so it counts onCreate calls for the whole process, not per instance.
	 */
	private static int numOfLaunch = 0;
	
	
	/**
	 * The Yes button opens a market: details link, and No only dismisses the dialog.
	 */
	public void showTransparentScreenDialog(){
		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int which) {
		        switch (which){
		        case DialogInterface.BUTTON_POSITIVE:
		        	Intent goToMarket = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://details?id=com.example.transparent.screen"));
		        	 startActivity(goToMarket);
		            break;

		        case DialogInterface.BUTTON_NEGATIVE:
		            //No button clicked
		        	dialog.dismiss();
		            break;
		        }
		    }
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Transparent Screen");
		builder.setIcon(R.drawable.iphone_5);
		builder.setMessage("Do you want to magically make you phone's screen transparent and see through the phone while using it?").setPositiveButton("Yes", dialogClickListener)
		    .setNegativeButton("No", dialogClickListener).show();
	}
	
	/**
	 * Same structure as showTransparentScreenDialog, with a different title, icon, message and
	 * store link.
	 */
	public void showFlappyBirdDialog(){
		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int which) {
		        switch (which){
		        case DialogInterface.BUTTON_POSITIVE:
		        	Intent goToMarket = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://details?id=com.example.flappy.fish"));
		        	 startActivity(goToMarket);
		            break;

		        case DialogInterface.BUTTON_NEGATIVE:
		            //No button clicked
		        	dialog.dismiss();
		            break;
		        }
		    }
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Flappy Bird");
		builder.setIcon(R.drawable.flappy);
		builder.setMessage("Do you want to play flappy bird, the most amazing and addicitive game in the world?").setPositiveButton("Yes", dialogClickListener)
		    .setNegativeButton("No", dialogClickListener).show();
	}
	

}
