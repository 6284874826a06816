/*
 * Opens the vocal tuning dialog at 0.0 for the clip and track stored in the ClipPopupClickListener
 * it was built with.
 */
package com.talridex.aeshared;

class DoubleTapCallback implements AfterCallback {
	  final ClipPopupClickListener listener;
	  
	  DoubleTapCallback(ClipPopupClickListener listener) {
	    this.listener = listener;
	  }
	  
	  @Override
	  public void go()
	  {
		  VtsStudioMode.openVtsDialog(listener.piece, listener.trackNr, 0.0);
	  }
}
