/*
 * Stores an integer setting through a dialog holding a message, a large value label and a seek
 * bar. The seek bar runs from 0 to max minus min, and every value it shows, reports or saves adds
 * the minimum back. The constructor reads the limits from XML attributes, and onSetInitialValue
 * and onCreateDialogView load the current value into sbProgress. The bar's listener callbacks show
 * each move and save the value once a drag ends.
 */
package com.talridex.aeshared;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class SeekBarPreference extends DialogPreference implements SeekBar.OnSeekBarChangeListener {

    private SeekBar seekBar;
    private TextView valueView;

    private TextView messageView;
    private String dialogMessage, suffix;
    /**
     * sbProgress holds the real value in the min..max range, not the bar's zero-based progress.
     */
    private int defaultValue, sbProgress = 0, maxValue, minValue = 0;
    private Context context;

    public SeekBarPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // dialogMessage, text, defaultValue and max come from the android namespace; a missing
        // text attribute leaves suffix null, so values are shown without a suffix.
        dialogMessage = attrs.getAttributeValue(
                "http://schemas.android.com/apk/res/android", "dialogMessage");

        suffix = attrs.getAttributeValue(
                "http://schemas.android.com/apk/res/android", "text");

        // read parameters from attributes
        defaultValue = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android",
                "defaultValue", 0);

        maxValue = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "max",
                100);

        // minval is read from the app's own namespace and defaults to 0, in which case the bar's
        // progress equals the value.
        minValue = attrs.getAttributeIntValue("http://schemas.android.com/apk/res-auto", "minval",
                0);

    }

    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);

        // Repeats the range setup each time the dialog is bound. Example: min 10, max 50 and a
        // stored 30 give a bar max of 40 and progress 20, labelled 30.
        seekBar.setMax(maxValue - minValue);
        seekBar.setProgress(sbProgress - minValue);
    }

    @Override
    protected View onCreateDialogView() {
        LinearLayout.LayoutParams params;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(6, 6, 6, 6);

        messageView = new TextView(context);
        if (dialogMessage != null)
            messageView.setText(dialogMessage);

        layout.addView(messageView);

        valueView = new TextView(context);
        valueView.setGravity(Gravity.CENTER_HORIZONTAL);
        valueView.setTextSize(32);
        params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.addView(valueView, params);

        seekBar = new SeekBar(context);
        seekBar.setOnSeekBarChangeListener(this);
        layout.addView(seekBar, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        // Reloads the saved value each time the view is built, so a reopened dialog shows the last
        // persisted number, falling back to the XML default.
        if (shouldPersist())
            sbProgress = getPersistedInt(defaultValue);

        seekBar.setMax(maxValue - minValue);
        seekBar.setProgress(sbProgress - minValue);
        return layout;
    }

    @Override
    public void onProgressChanged(SeekBar seek, int newValue, boolean fromTouch) {
        String strText = String.valueOf(newValue + minValue);
        valueView.setText(suffix == null ? strText : strText.concat(suffix));
        // Reports every intermediate position to the change listener but never persists here, and
        // the listener's answer is ignored.
        callChangeListener(new Integer(newValue + minValue));
    }

    public void onStartTrackingTouch(SeekBar seek) {
    }

    public void onStopTrackingTouch(SeekBar seek) {
        int progress = seek.getProgress();

        String strText = String.valueOf(progress + minValue);
        valueView.setText(suffix == null ? strText : strText.concat(suffix));
        boolean accepted = callChangeListener(new Integer(progress + minValue));
        // Saves only when the drag ends and the listener accepts the value, so a rejected value
        // leaves the stored setting unchanged.
        if (accepted && shouldPersist())
            persistInt(progress + minValue);
    }

    @Override
    protected void onSetInitialValue(boolean restore, Object defaultValue) {
        super.onSetInitialValue(restore, defaultValue);
        // The parameter defaultValue hides the field, so the persisted fallback uses
        // this.defaultValue from XML; the non-restore branch expects the passed default to be an
        // Integer.
        if (restore)
            sbProgress = shouldPersist() ? getPersistedInt(this.defaultValue) : 0;
        else
            sbProgress = (Integer) defaultValue;
    }
}
