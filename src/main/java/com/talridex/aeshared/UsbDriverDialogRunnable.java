package com.talridex.aeshared;

import android.content.Context;

class UsbDriverDialogRunnable implements Runnable
{
    final AudioPlayer player;
    final StateListener callback;

    @Override
    public void run()
    {
		String driverKey = Misc.xorString("", '\u0007');
		boolean showMoreHelp=TaskRegistry.listener.checkPermission(AE5MobileActivity.m_activity, driverKey);
		String str;        	
	    str = AE5MobileActivity.m_activity.getString(StringIds.usbDriverIntro);
		if (!showMoreHelp && AE5MobileActivity.m_activity.getLastState() != 3)
		{			    	
			str+=AE5MobileActivity.m_activity.getString(StringIds.usbDriverNotLicensed);
	    	str+="\n\n";
		}
	    str+=AE5MobileActivity.m_activity.getString(StringIds.usbDriverOptions);
	    
	    Context context = AE5MobileActivity.m_activity;
    	MiscGui.askThreeButtonQuestion(context, 
	    		context.getString(StringIds.usbDriverTitle), str,
	    		"eXtream", AE5MobileActivity.m_activity.getString(StringIds.usbDriverSecondChoice), 
	    		AE5MobileActivity.m_activity
	    				.getString(StringIds.usbDriverThirdChoice),
	    		new UsbDriverChoiceCallback(this, driverKey));
    }

    UsbDriverDialogRunnable(AudioPlayer player, StateListener callback) 
    {
        this.player = player;
        this.callback = callback;
    }
}
