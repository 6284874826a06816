package com.talridex.aeshared;

/**
 * Callback run after the USB help dialog is done; requests the USB permission again
 */
class UsbDriverDoneCallback implements AfterCallback 
{
    final UsbDriverChoiceCallback choiceCallback;

   @Override
   public void go() 
   {
      try 
      {
              choiceCallback.dialogRunnable.player.requestUsbPermission(choiceCallback.dialogRunnable.callback);
      } catch (Exception e) 
      {
    	  Progress.logE("showTextBlockWithCallback", e);
      } 
   }

   UsbDriverDoneCallback(UsbDriverChoiceCallback choiceCallback) 
   {
      this.choiceCallback = choiceCallback;
   }
}
