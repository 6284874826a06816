/*
 * Acts on the answer to the three-button USB driver question posted by UsbDriverDialogRunnable.
 * The neutral answer switches the output to mode 1, calls onReset and explains Android MIDI when
 * it is selected. The positive answer starts the USB engine and keeps the project sample rate. The
 * negative answer shows help, whose done callback calls requestUsbPermission so the question can
 * come back.
 */
package com.talridex.aeshared;

import android.content.Context;

import com.talridex.aenative.AudioMode;
import com.talridex.aenative.GlobalSession;
import com.talridex.aenative.CoreFactory;

/**
 * Class to implement a callback for user choice dialog for eXtream USB driver
 */
class UsbDriverChoiceCallback implements ThreeButtonCallback {
    /**
     * Gives access to the AudioPlayer and the caller's StateListener, which may be null.
     */
    final UsbDriverDialogRunnable dialogRunnable;
    /**
     * Permission key passed to checkPermission to decide how much help to show.
     */
    final String driverKey;

    @Override
    public void onNeutralResult() {
        try {
             // onReset runs only when the output device has a mode at index 1.
             AudioMode audioMode = GlobalSession.getInstance().getAudioDeviceManager().getCurrentOutputDevice().getOutputMode(1);
             if (audioMode != null)
             {
                 GlobalSession.getInstance().getAudioDeviceManager().getCurrentOutputDevice().setCurrentOutputMode(audioMode);
                 if (dialogRunnable.callback != null)
                     dialogRunnable.callback.onReset();
             }
             if (UsbDeviceUtils.isAndroidMidiSelected(AE5MobileActivity.m_activity))
             {
            	 Context context = AE5MobileActivity.m_activity;          
                 String title = context.getString(StringIds.androidMidiTitle);
                 String message = AE5MobileActivity.m_activity.getString(StringIds.androidMidiMessage);
                 MiscGui.showTextBlock(context, title, message);
             }
        } catch (Exception ex) {
            MiscGui.ShowException("in select Android 5 USB driver", ex, true);
        }
    }

    @Override
    public void onPositiveResult()
    {
        try {
            // Same steps as the direct branch of requestUsbPermission, including restoring the
            // sample rate.
            int mainSampleRate = CoreFactory.getMainSampleRate();
            boolean success=dialogRunnable.player.initUsbEngine();
            if (success && mainSampleRate != CoreFactory.getMainSampleRate())
            {
                GlobalSession.getInstance().getAudioDeviceManager().getCurrentInputDevice().setSampleRate(mainSampleRate);
            }
            if (dialogRunnable.callback != null)
                dialogRunnable.callback.onEnabledChanged(success);            
        } catch (Exception ex) {
            MiscGui.ShowException("in select eXtream USB driver", ex, true);
        }
    }

    @Override
    public void onNegativeResult() 
    {
        try {
        	// More help is shown when the key's permission is granted or the last state is 3.
        	boolean showMoreHelp=TaskRegistry.listener.checkPermission(AE5MobileActivity.m_activity,driverKey) || (AE5MobileActivity.m_activity.getLastState() == 3);        	
        	AvailableDevicesGfxView.showHelpDialog(AE5MobileActivity.m_activity,showMoreHelp,new UsbDriverDoneCallback(this));
        } catch (Exception ex) {
            MiscGui.ShowException("in Help USB audio", ex, true);
        }
    }

    UsbDriverChoiceCallback(UsbDriverDialogRunnable dialogRunnable, String driverKey) {
        this.dialogRunnable = dialogRunnable;
        this.driverKey = driverKey;
    }
}
