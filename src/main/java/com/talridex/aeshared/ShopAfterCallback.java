/*
 * Runs after the loop shop and rebuilds the browser's pack list from disk, clearing the old pack
 * selection first so fillPackList can restore the saved or first pack.
 */
package com.talridex.aeshared;

import java.util.ArrayList;

class ShopAfterCallback implements AfterCallback {
	final ShopButtonListener shopButtonListener;
	@Override
	public void go() {
		try {
			ArrayList<String> packList = LoopBrowser.listPackDirs();
			shopButtonListener.loopBrowser.selectedPackIndex = -1;
			shopButtonListener.loopBrowser.clearPackSelection(shopButtonListener.view);
			shopButtonListener.loopBrowser.fillPackList(packList, shopButtonListener.view);
		}
		catch(Exception ex) {
			MiscGui.ShowException("in go() shopButton LoopBrowser",ex, true);
		}
	}
	ShopAfterCallback(final ShopButtonListener _shopButtonListener) {
		shopButtonListener = _shopButtonListener;
	}
}
