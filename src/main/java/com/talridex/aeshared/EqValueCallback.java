/*
 * Applies the number typed into the EQ prompt as the actual value of the band held by the menu
 * listener, then repaints that band's slider; without a bus nothing changes.
 */
package com.talridex.aeshared;

import com.talridex.aenative.AudioBus;

class EqValueCallback implements ValueCallback {

    final EqBandMenuListener menuListener;
    public void apply(double value) {
        AudioBus bus = menuListener.scopeControl.audioBus();
        if (bus == null) return;
        bus.getM_EqParms().get(menuListener.band).setActualValue(value, true, false, false, false);
        menuListener.scopeControl.bands[menuListener.scopeControl.bandToSliderIndex(menuListener.band)].invalidate();
    }

    EqValueCallback(EqBandMenuListener menuListener) {
        this.menuListener = menuListener;
    }
}
