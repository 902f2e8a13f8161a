/*
 * Shows a full-screen splash image for a timed period, with a clock view that dismisses it and an
 * image tap that opens a link. onCreate reads the splash data and orientation from intent extras,
 * decodes the image from a local file, lays out the views and posts a delayed hide task. Both
 * kinds of click are reported through EventReporter, and a link tap sets linkClicked so the
 * activity closes when the user comes back to it. SplashManager's showing flag is set true at the
 * end of onCreate and cleared again in finish and onDestroy.
 */
package com.huawei.gameservice.sdk.control;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.gameservice.sdk.model.SplashData;
import com.huawei.gameservice.sdk.support.EventReporter;
import com.huawei.gameservice.sdk.util.DisplayUtil;
import com.huawei.gameservice.sdk.util.LogUtil;
import com.huawei.gameservice.sdk.util.ResourceUtil;
import com.huawei.gameservice.sdk.util.StringUtil;
import com.huawei.gameservice.sdk.util.ViewUtil;

/** 
 * The class is boot page show interface
 */
public class SplashImageActivity extends Activity implements View.OnClickListener
{
	/**
	 * the log tag
	 */
	private static final String TAG = SplashImageActivity.class.getSimpleName();
	
	/** 
     * the runnable to stop the splash
     */
	private Runnable hideRunnable = new SplashHideTask(this);
	
	/** 
     * the delay hide handler
     */
	private Handler handler;
	
	/** 
     * the splash image view
     */
	private ImageView splashImageView;
	
	/** 
     * the activity
     */
	Activity activity;
	
	/** 
     * whether the splash link was clicked
     */
	boolean linkClicked = false;
	
	/** 
     * the clock time view
     */
	private TextView clockView;
	
	/** 
     * the splash data
     */
	private SplashData splashData;
	
	private Bitmap splashBitmap;

	/**
	 * finish the splash activity
	 */
	@Override
	public void finish() {

		LogUtil.d(TAG, "the splash activity finish");

		// Clears the showing flag and releases the manager before the activity closes, so every
		// exit path (clock tap, timer, return from a link) resets shared state.
		SplashManager.getInstance().setSplashShowing(false);
		SplashManager.getInstance().release();

		super.finish();
	}

	/**
	 * handler the click view of the splash
	 * 
	 * @param v
	 *            the click view
	 */
	@Override
	public void onClick(View v) {

		// The clock view's id is looked up by resource name at runtime, so any click whose view id
		// differs is treated as a tap on the image.
		int clockID = ResourceUtil.getId(activity, "clock_textview");

		if (v.getId() == clockID) {

			// click the clock
			EventReporter.getInstance().report(activity,
					"15080201",
					"01",
					EventReporter.getInstance().buildParams(false));

			finish();
		} else {

			// With no link URL the image tap is ignored and the splash stays until the clock is
			// tapped or the timer fires.
			if (StringUtil.isNull(splashData.getLinkUrl_())) {
				LogUtil.e(TAG, "the link url is null");
				return;
			}

			SplashManager.openLink(activity,
					splashData.getLinkUrl_());

			// click the splash
			String advParams = splashData.getLinkUrl_()
					+ "|"
					+ EventReporter.getInstance().buildParams(false);
			// The report payload is the link URL and the common params joined by "|".
			EventReporter.getInstance().report(activity,
					"15080101",
					"01", advParams);

			// Marks that the user left for the link, so onResume closes the splash once they
			// return.
			linkClicked = true;
		}
	}

	/**
	 * the activity create
	 */
	@SuppressLint("InlinedApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {

		LogUtil.d(TAG, "the splash activity onCreate");

		super.onCreate(savedInstanceState);

		// set the window not title
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		activity = this;

		Intent intent = getIntent();

		splashData = (SplashData) intent
				.getSerializableExtra("SPLASH_DATA_PARAM");

		// set the screen orientation
		try {

			String screenOri = intent.getStringExtra("SPLASH_ORIENTATION_PARAM");
			LogUtil.d(TAG, "get the screen orientation:" + screenOri);

			if(!StringUtil.isNull(screenOri)) {

				// Any numeric value other than the portrait constant selects landscape; a
				// non-numeric value throws and is caught below, leaving the orientation unchanged.
				if (Integer.parseInt(screenOri) == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				else
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}

		} catch(Exception ex){
			LogUtil.e(TAG, "set splash orientation exception", ex);
		}

		// checked the splash data
		if (null == splashData) {

			LogUtil.e(TAG, "the splash data is null");
			// Returning here skips the layout and timer, so no hide task is ever posted for
			// missing data.
			finish();
			return;
		}

		// build the splash
		String localPath = splashData.getLocalPath_();
		// 当检测为PAD时使用横屏图片，否则使用竖屏图片
		if (DisplayUtil.isPad(this)) {
			localPath = splashData.getLocalHPath_();
		}
		// The path picked above is decoded into the bitmap that onDestroy later recycles.
		splashBitmap = BitmapFactory.decodeFile(localPath);

		setContentView(ResourceUtil.getLayoutId(activity, "buoy_splash_fragment"));
		splashImageView = (ImageView) findViewById(ResourceUtil.getId(
				activity, "splash_image"));
		clockView = (TextView) findViewById(ResourceUtil.getId(activity,
				"clock_textview"));
		ViewUtil.applyStyle(clockView);
		splashImageView.setImageBitmap(splashBitmap);

		clockView.setOnClickListener(this);
		splashImageView.setOnClickListener(this);

		splashImageView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);  
		
		handler = new Handler();

		// The stop time is in seconds, so a value of 3 posts the hide task 3000 ms later.
		handler.postDelayed(hideRunnable, splashData.getStopSec_() * 1000L);

		LinearLayout.LayoutParams clockLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		
		if (activity.getApplicationContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
		    clockLP.rightMargin = DisplayUtil.dipToPx(activity, 18.0F);
		} else {
		    clockLP.rightMargin = DisplayUtil.getScreenHeight(activity) - DisplayUtil.getNavigationBarHeight(activity) + DisplayUtil.dipToPx(activity, 18.0F);
		}
		
		clockLP.topMargin = DisplayUtil.dipToPx(activity, 36.0F);

		clockView.setLayoutParams(clockLP);

		// The showing flag is set only after the views and timer are ready.
		SplashManager.getInstance().setSplashShowing(true);
		
	}

	/** 
     * release the splash bitmap when the activity is destroyed
     */
	@Override
	public void onDestroy() {
	    
	    LogUtil.d(TAG, "the splash activity onDestroy");
		
	    // 释放掉bitmap 防止oom
	    if (splashBitmap != null && !splashBitmap.isRecycled()) {
	        // Recycling is skipped if the bitmap was never decoded or was already recycled.
	        splashBitmap.recycle();
	    }
		super.onDestroy();
		
		SplashManager.getInstance().setSplashShowing(false);
	}

	/** 
     * the activity on resume with image click
     */
	@Override
	public void onResume() {
		super.onResume();

		LogUtil.d(TAG, "the splash activity onResume");

		// onResume also runs on first display, but linkClicked is still false then, so only the
		// return from an opened link closes the activity.
		if (linkClicked) {
			finish();
		}
	}

}
