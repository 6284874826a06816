/*
 * Handles the choice made in the two-item EQ band popup that `ScopeControl` opens. Item 0 resets
 * the band and repaints its slider. Any other item opens a numeric prompt whose answer is applied
 * later by `EqValueCallback`. Any exception along the way is shown as an error dialog instead of
 * propagating.
 */
package com.talridex.aeshared;

import android.content.DialogInterface;

import com.talridex.aenative.AudioBus;

class EqBandMenuListener implements DialogInterface.OnClickListener {
    final ScopeControl scopeControl;
    final int band;
    public void onClick(final DialogInterface dialog, int which){
        try {
            AudioBus bus = scopeControl.audioBus();
            // Without a target audio bus the choice is ignored.
            if (bus == null) return;

            if (which == 0) {
                boolean bExtremaSearch = true;
                // Gain bands are reset through the normalized value 0.5. The other bands are reset
                // through an actual value instead.
                if (scopeControl.usesGain(band)) {
                    bus.getM_EqParms().get(band).setValue(0.5, true, false, bExtremaSearch); // reset to 0 dB
                } else {
                    bus.getM_EqParms().get(band).setActualValue(2762, true, false, false, false); // reset to default frequency
                }
                // `band` is an EQ parameter index, so it has to be mapped to the slider position
                // before repainting.
                scopeControl.bands[scopeControl.bandToSliderIndex(band)].invalidate();
            } else {
                // The prompt text defaults to -15..15. Band 2 shows 300..20000 and band 4 shows
                // 50..3000.
                String sRangeFormat = String.format(AE5MobileActivity.m_activity.getString(StringIds.enterValueRange), -15, 15);
                if (band == 2) {
                    sRangeFormat = String.format(AE5MobileActivity.m_activity.getString(StringIds.enterValueRange), 300, 20000);
                } else if (band == 4) {
                    sRangeFormat = String.format(AE5MobileActivity.m_activity.getString(StringIds.enterValueRange), 50, 3000);
                }
                double oldValue = bus.getM_EqParms().get(band).getActualValue();
                MiscGui.askForDouble(AE5MobileActivity.m_activity, sRangeFormat, oldValue, new EqValueCallback(this));
            }
        } catch (Exception ex) {
            MiscGui.ShowErrorDialog(AE5MobileActivity.m_activity, "in handlePopUpMenu EQ");
        }
    }

    EqBandMenuListener(ScopeControl scopeControl, int band) {
        this.scopeControl = scopeControl;
        this.band = band;
    }
}
