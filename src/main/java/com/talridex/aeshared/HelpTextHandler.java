/*
 * Shows the help title and body text in a block, and passes control to the next chained handler
 * only after that block's callback fires.
 */
package com.talridex.aeshared;

import android.app.Activity;

class HelpTextHandler extends ActionHandler {

	HelpTextHandler(Activity _activity) {
		super(_activity);
	}

	@Override
	public void handle() {
		MiscGui.showTextBlockWithCallback(activity, activity.getString(StringIds.helpTextTitle), activity.getString(StringIds.helpTextBody), new AfterCallback() {
			
			@Override
			public void go() {
				forwardToNext();
			}
		});

	}	

}
