/*
 * Runs once a studio type is chosen. It hides the top buttons except on the S_V2 API level and, on
 * phones with no saved status-bar scale, shrinks the status bar to 80%. It then posts a
 * VtsTypeSelectRunnable to the main thread carrying whether the studio is new; the fields carry
 * the layout, metrics and values that the runnable needs.
 */
package com.talridex.aeshared;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;

import com.talridex.aenative.SamplePiece;

class VtsTypeSelectCallback implements AfterCallbackWithBool
{
	@Override
	public void go(boolean bIsNew)
	{
		if(Build.VERSION.SDK_INT != Build.VERSION_CODES.S_V2)
		{
			AE5MobileActivity.m_activity.gfxView.hideTopButtons();
		}
		
		if(MiscGui.isPhone())
		{
			if (!GfxView.hasStatusBarScalePref(AE5MobileActivity.m_activity)) 
			{
				// Shrink the status bar
				AE5MobileActivity.m_activity.gfxView.resizeStatusBar(0.8f);
			}
		}		
		
		// Posting defers opening the editor to a later pass of the main loop instead of running it
		// inside this callback.
		new Handler(Looper.getMainLooper()).post(new VtsTypeSelectRunnable(this, bIsNew));	
	}

	VtsTypeSelectCallback(DisplayMetrics _metrics,
			SamplePiece _piece, FrameLayout _layout, int _bitSampleWidth, double _amount)
	{
		metrics  = _metrics;
		piece = _piece;
		layout = _layout;
		bitSampleWidth = _bitSampleWidth;
		amount = _amount;
	}
	
	final DisplayMetrics metrics;
	final SamplePiece piece;
	final FrameLayout layout;
	final int bitSampleWidth;
	final double amount;
}
