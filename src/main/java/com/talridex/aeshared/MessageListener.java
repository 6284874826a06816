/*
 * Callback contract with two outcomes: a string result through onResult or a dismissal through
 * onDismiss.
 */
package com.talridex.aeshared;

public interface MessageListener {
	void onResult(String str);
	void onDismiss();
}
