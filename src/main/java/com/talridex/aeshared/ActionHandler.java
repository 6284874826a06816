/*
 * Chains handlers so each, once its own work ends, can call forwardToNext to run the next
 * handler's handle.
 */
package com.talridex.aeshared;

import android.app.Activity;

public class ActionHandler {
	protected Activity activity;
	private ActionHandler next = null;

	ActionHandler(Activity _activity)
	{
		activity = _activity;
	}

	void forwardToNext()
	{
		if (next != null)
			next.handle();
	}

	public void setNext(ActionHandler _next) {
		next = _next;
	}

	public void handle() {
		
	}
}
