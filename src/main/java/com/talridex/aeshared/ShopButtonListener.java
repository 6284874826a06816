/*
 * Handles the browser's shop button: stops a playing preview, then opens the loop shop with a
 * ShopAfterCallback whose go() refills the pack table in view.
 */
package com.talridex.aeshared;

import android.view.View;

class ShopButtonListener implements View.OnClickListener {
	final LoopBrowser loopBrowser;
	final View view;
	@Override
	public void onClick(View v) {
		try {
			if (loopBrowser.player != null)
				if (loopBrowser.player.isPlaying()) {
					loopBrowser.player.stop();
					loopBrowser.player.release();
					loopBrowser.player = null;
				}
	
			LoopShop.getInstance().show2(new ShopAfterCallback(this));
		} catch(Exception ex) {
			MiscGui.ShowException("in shop LoopBrowser",ex, true);
		}
	}
	ShopButtonListener(LoopBrowser _loopBrowser, View _view) {
		loopBrowser = _loopBrowser;
		view = _view;
	}
}
