/*
 * Opens a numeric entry dialog for a SeekBar whose integer progress maps linearly onto
 * minValue..maxValue. It then writes the clamped result back to the bar and reports it to the
 * listener.
 */
package com.talridex.aeshared;

import android.view.View;
import android.widget.SeekBar;

public class SliderClickHandler implements View.OnClickListener {

    double minValue, maxValue;
    SeekBar seekBar;

    interface ValueListener {
        void onValueChanged(double value);
    }
    ValueListener listener;
    String label;
    SliderClickHandler(ValueListener listener, String label, double minValue, double maxValue, SeekBar seekBar) {
        this.listener = listener;
        this.label = label;
        this.minValue = minValue;
        this.maxValue = maxValue;

        this.seekBar = seekBar;
    }

    @Override
    public void onClick(View view) {
        // Progress 50 of max 200 over -10..10 gives -10 + 20 × 0.25 = -5.
        double relativeValue = (double)seekBar.getProgress() / (double)seekBar.getMax();
        double value = minValue + (maxValue - minValue) * relativeValue;

        // A null Locale formats with no localization, so the range always uses a dot as the
        // decimal separator.
        MiscGui.askForDouble(AE5MobileActivity.m_activity, label + String.format((java.util.Locale) null, " (%.2f - %.2f)", minValue, maxValue), value, new ValueCallback() {
            @Override
            public void apply(double v) {
                // Clamp the value to the range and apply it
                if (v > maxValue)
                    v = maxValue;
                if (v < minValue)
                    v = minValue;
                double relativeValue = (v - minValue) / (maxValue - minValue);
                // Adding 0.5 before truncating rounds to the nearest step; 15 entered over -10..10
                // clamps to 10 and sets the bar to its max.
                seekBar.setProgress((int)(0.5 + relativeValue * seekBar.getMax()));
                if (listener != null)
                    listener.onValueChanged(v);
            }
        });

    }
}
