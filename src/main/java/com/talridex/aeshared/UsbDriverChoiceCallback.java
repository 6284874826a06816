package com.talridex.aeshared;

import android.content.Context;

import com.talridex.aenative.AudioMode;
import com.talridex.aenative.GlobalSession;
import com.talridex.aenative.TrComm;

/**
 * Class to implement a callback for user choice dialog for eXtream USB driver
 */
class UsbDriverChoiceCallback implements ThreeButtonCallback {
    final UsbDriverDialogRunnable dialogRunnable;
    final String driverKey;

    @Override
    public void onShow() {
        try {
             AudioMode audioMode = GlobalSession.getInstance().getDeviceSettings().getSampleRateSettings().getAudioModeAt(1);
             if (audioMode != null)
             {
                 GlobalSession.getInstance().getDeviceSettings().getSampleRateSettings().setAudioMode(audioMode);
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
    public void onHide()
    {
        try {
            int mainSampleRate = TrComm.getMainSampleRate();
            boolean success=dialogRunnable.player.initUsbEngine();
            if (success && mainSampleRate != TrComm.getMainSampleRate())
            {
                GlobalSession.getInstance().getDeviceSettings().getInputSettings().setInputDeviceId(mainSampleRate);
            }
            if (dialogRunnable.callback != null)
                dialogRunnable.callback.onEnabledChanged(success);            
        } catch (Exception ex) {
            MiscGui.ShowException("in select eXtream USB driver", ex, true);
        }
    }

    @Override
    public void onRefresh() 
    {
        try {
        	boolean showMoreHelp=PurchaseManager.listener.isLicensed(AE5MobileActivity.m_activity,driverKey) || (AE5MobileActivity.m_activity.getPermissionState() == 3);        	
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
