/*
 * Declares a callback that receives an entered value as a string.
 */
package com.talridex.aeshared;

public interface ValueEntryListener {
	public void onValueEntered(String result);
}
