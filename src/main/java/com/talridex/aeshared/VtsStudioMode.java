/*
 * Opens the VocalTuneStudio editor for a sample piece and acts as the pane while that editor is
 * shown. openVtsDialog checks the platform, measures the screen in dp, and opens the type
 * selection dialog with a VtsTypeSelectCallback. It then installs a new instance as viewer pane 9
 * straight away, without waiting for a choice. The pane ignores touch and zoom and paints nothing.
 * cleanUp removes the editor and restores the top buttons and status bar.
 */
package com.talridex.aeshared;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.talridex.aenative.CoreFactory;
import com.talridex.aenative.SamplePiece;
import com.talridex.aenative.VocalTuneStudio;

// Pane shown while the VocalTuneStudio editor of a piece is open
public class VtsStudioMode implements PaneHandler 
{
	/**
	 * This flag is only cleared here, in cleanUp. It is volatile so other threads see the latest
	 * value.
	 */
	protected volatile boolean running = false;
	
	SamplePiece piece;
	
	public VtsStudioMode(SamplePiece samplePiece)
	{
		piece = samplePiece;
	}
	
	/**
	 * Proceeds only if the piece already has a studio or the project is unlocked. It also requires
	 * Android 9 or later and a 64-bit ABI, otherwise it shows an error. The sizes are in dp: 2400
	 * px tall with a 66 px status bar at density 2.75 gives 848.
	 */
	static void openVtsDialog(final SamplePiece piece, final int bitSampleWidth, final double amount)
	{
		if (piece.getVocalTuneStudio() != null || !CoreFactory.getCurrentProject().isLocked()) 
		{
	
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.P)
			{
				MiscGui.ShowErrorDialog(AE5MobileActivity.m_activity.getString(StringIds.vtsRequiresAndroid9));
				return;
			}
			
			if(Build.SUPPORTED_64_BIT_ABIS.length == 0)
			{
				MiscGui.ShowErrorDialog(AE5MobileActivity.m_activity.getString(StringIds.vtsRequires64Bit));
				return;
			}				
						
			FrameLayout layout = (FrameLayout)AE5MobileActivity.m_activity.findViewById(ViewIds.extendedLayout);
			DisplayMetrics metrics  = new DisplayMetrics();
			AE5MobileActivity.m_activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
			int statusBarHeight = AE5MobileActivity.m_activity.getStatusBarView().getHeight();				
			int heightDp = (int) ((metrics.heightPixels - statusBarHeight) / metrics.density);
			int widthDp = (int) (metrics.widthPixels / metrics.density);			
			
			// Returns the display to timeline mode after the type dialog.
			AfterCallback afterTypeSelected = new AfterCallback()
			{
				@Override
				public void go()
				{
					AE5MobileActivity.m_activity.gfxView.forceTimeLineMode();
					AE5MobileActivity.m_activity.getTimeLineDisplay().redrawTimeLine(true);					
				}				
			};
			
			VocalTuneStudio.openVTSTypeSelectionDialog(layout, 0, widthDp, heightDp, bitSampleWidth, false, MiscGui.isPhone(), null, piece, afterTypeSelected,
					new VtsTypeSelectCallback(metrics, piece, layout, bitSampleWidth, amount), amount);
			
			VtsStudioMode vtsStudioMode = new VtsStudioMode(piece);
			AE5MobileActivity.m_activity.gfxView.setViewer(vtsStudioMode, 9); // VTS pane
		}		
	}
			
	/**
	 * Exceptions are caught and shown, so running is still cleared. The top buttons are unhidden
	 * under the same API check that VtsTypeSelectCallback uses to hide them.
	 */
	@Override
	public void cleanUp() 
	{		
		try
        {        	
			Progress.appendLog("Leave VTS");
        	if(piece != null)
        	{
				VocalTuneStudio vts = piece.getVocalTuneStudio();				
				if(vts !=null)
				{
					vts.removeEditor();					
				}        
        	}
        	if(Build.VERSION.SDK_INT != Build.VERSION_CODES.S_V2)
        		AE5MobileActivity.m_activity.gfxView.unhideTopButtons();
        	if(MiscGui.isPhone())
        		AE5MobileActivity.m_activity.gfxView.resizeStatusBarToPrefsSetting();
        }
        catch(Exception ex)
        {
        	MiscGui.ShowException("in cleanUp VTS", ex, true);
        }
		
		running = false;
	}

	@Override
	public boolean OnActionDown(int xPos1, int yPos1, long diff, MotionEvent event)
	{
		return false;
	}

	@Override
	public boolean OnActionMoveDown(int xPos1, int yPos1, long diff, MotionEvent event)
	{
		return false;
	}

	/**
	 * Only move-up reports the event as handled; down, move-down and popup return false.
	 */
	@Override
	public boolean OnActionMoveUp(int xPos1, int yPos1, long diff, MotionEvent event)
	{
		return true;
	}

	@Override
	public boolean OnPopupMenu(int xPos1, int yPos1)
	{
		return false;
	}

	@Override
	public void OnActionZoomStart(int localX, int localY)
	{		
	}

	@Override
	public void OnActionZoomY(float factorY)
	{		
	}
	
	@Override
	public void OnActionZoomX(float factorX, int state)
	{
	}


	@Override
	public void ShowTimeLineBar(float pixelsX, boolean bPauseAtCursor)
	{
	}

	/**
	 * Pushes the current time into the editor. Does nothing without a piece or a studio.
	 */
	void refreshStudio()
	{
		if(piece != null && piece.getVocalTuneStudio() != null)
		{
			piece.getVocalTuneStudio().updateTimeInPluginEditor();
		}		
	}


	@Override
	public void OnPaint(Canvas pDC, Paint context, Rect clipRect)
	{		
	}

	@Override
	public void updateForAutomation() 
	{
	}

	@Override
	public void createTopButtons() 
	{
	}

	@Override
	public void removeTopButtons(AE5MobileActivity m_activity) 
	{
	}
}
