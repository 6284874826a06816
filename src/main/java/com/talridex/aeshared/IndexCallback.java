/*
 * Single-method callback passing an int index to onIndexSelected.
 */
package com.talridex.aeshared;

public interface IndexCallback {
    public void onIndexSelected(int index);
}
