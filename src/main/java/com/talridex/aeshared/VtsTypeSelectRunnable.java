/*
 * Opens the piece's studio editor on the main thread, sized in dp from the metrics captured by its
 * owner and the current status-bar height. For a new studio it passes the owner's amount;
 * otherwise it passes the piece offset converted to seconds. VtsTypeResultCallback receives the
 * result, and any exception is logged.
 */
package com.talridex.aeshared;

import com.talridex.aenative.CoreFactory;
import com.talridex.aenative.VocalTuneStudio;

class VtsTypeSelectRunnable implements Runnable
{		
	@Override
	public void run() 
	{
		try
        {								
			int statusBarHeight = AE5MobileActivity.m_activity.getStatusBarView().getHeight();				
			int heightDp = (int) ((owner.metrics.heightPixels - statusBarHeight) / owner.metrics.density);
			int widthDp = (int) (owner.metrics.widthPixels / owner.metrics.density);																			
		
			// If the piece has no studio at this point, the call below throws and the catch logs
			// it.
			VocalTuneStudio vts2 = this.owner.piece.getVocalTuneStudio();								
			vts2.showEditor(owner.layout, 0, widthDp, heightDp, owner.bitSampleWidth, true, MiscGui.isPhone(),  
									enabled, 
									new VtsTypeResultCallback(this),
					enabled ? owner.amount : 
						CoreFactory.framesToSeconds(owner.piece.getOffsetFrames()));

        }
        catch(Exception ex)
        {
        	Progress.logE("Exception in openVTSTypeSelectionDialog", ex);
        }		
	}
	
	VtsTypeSelectRunnable(VtsTypeSelectCallback _owner, boolean _enabled)
	{
		owner = _owner;
		enabled = _enabled;
	}
	
	/**
	 * True when the studio is new; this chooses the editor's start value and lets a cancel drop
	 * the studio.
	 */
	final boolean enabled;
	final VtsTypeSelectCallback owner;
}
