/*
 * Receives a string list, the chosen entry and a boolean result.
 */
package com.talridex.aeshared;

import java.util.ArrayList;

public interface StringListCallback
{
	public abstract void onListReady(ArrayList<String> items, String chosenOne, boolean retVal);
}
