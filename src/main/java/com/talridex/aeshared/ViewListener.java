/*
 * Declares three no-argument callbacks, onShow, onHide and onRefresh, for implementers.
 */
package com.talridex.aeshared;

public interface ViewListener {
    void onShow();
    void onHide();
    void onRefresh();
}
