/*
 * Provides a velocity editor for MIDI notes: a 0 to 127 slider whose value is written as the
 * second data byte of every event selected in the MIDI edit display's region event editor. Touch
 * presses, drags and releases go to the slider, and each one the slider accepts pushes the current
 * value onto the selected events. A second press within 500 ms opens a numeric entry dialog
 * instead. The host places the panel through onHold, which sets its top edge, slider position and
 * bounds.
 */
package com.talridex.aeshared;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.talridex.aenative.MIDIEventPtrVector;

public class NoteEditPanel extends TrackTarget
{
    private int top;
    private Rect bounds = new Rect(0, 0, 0, 0);
    private ParamSlider slider;
    /**
     * Set at construction, so a press within 500 ms of creating the panel already counts as a
     * double tap.
     */
    private long            lastTapTime = 0;
    private int height;

    NoteEditPanel(int canvasWidth)
    {
        // Slider from 0 to 127 starting at 100, inset 3 px on each side of the canvas width.
        slider = new ParamSlider(canvasWidth-6, 3, 0, 127, 100, "Velocity", "0", "127", 1, GfxView.DipToPix(14));
        slider.setShowIndicator(false);
        slider.setIntegerDisplay(true);
        updateHeight();
        bounds.left = 0;
        bounds.right = canvasWidth;
        lastTapTime = System.currentTimeMillis();
    }

    /* (non-Javadoc)
     * @see com.talridex.aeshared.TrackTarget#onPress(int, int, int)
     */
    @Override
    public boolean onPress(int x, int y, int pointerID)
    {
        long timdiff = System.currentTimeMillis() - lastTapTime;
        // The time is updated before the comparison, so each press is measured against the
        // previous press whether or not it opened the dialog.
        lastTapTime = System.currentTimeMillis();

        if (timdiff < 500) {
            // Display numeric entry dialog for sliders
            return showValueDialog();
        }
        else if (slider.onTouchDown(x, y, pointerID)) {
            if (midiTrack() != null)
                applyVelocityToNotes();
            return true;
        }
        else
            return false;
    }

    /* (non-Javadoc)
     * @see com.talridex.aeshared.TrackTarget#onDrag(int, int)
     */
    @Override
    public boolean onDrag(int x, int y)
    {
        if (slider.onTouchMove(x, y)) {
            applyVelocityToNotes();
            return true;
        }
        else
            return false;
    }


    /* (non-Javadoc)
     * @see com.talridex.aeshared.TrackTarget#onTap(int, int)
     */
    @Override
    public boolean onTap(int x, int y)
    {
        AE5MobileActivity.m_activity.getStatusBarView().removeTemporaryText();

        if (slider.onTouchUp(x, y))
        {
            if (midiTrack() != null)
                applyVelocityToNotes();
            return true;
        }
        else
            return false;
    }

    /* (non-Javadoc)
     * @see com.talridex.aeshared.TrackTarget#onLongPress(int)
     */
    @Override
    public void onLongPress(int pointerID)
    {
    }

    /* (non-Javadoc)
     * @see com.talridex.aeshared.TrackTarget#onHold(int)
     */
    @Override
    public void onHold(int newTop)
    {
        // The slider sits 5 dp below the panel's top, and the bounds bottom is top plus height
        // minus one.
        top = newTop;
        slider.setTop(top + GfxView.DipToPix(5));
        bounds.top = top;
        bounds.bottom = top + height -1;
    }

    /* (non-Javadoc)
     * @see com.talridex.aeshared.TrackTarget#kind()
     */
    @Override
    public int kind()
    {
        // Returns the panel height computed by updateHeight.
        return height;
    }

    /* (non-Javadoc)
     * @see com.talridex.aeshared.TrackTarget#title()
     */
    @Override
    public String title()
    {
        return "Velocity";
    }

    /* (non-Javadoc)
     * @see com.talridex.aeshared.TrackTarget#bounds()
     */
    @Override
    public Rect bounds()
    {
        return bounds;
    }

    /* (non-Javadoc)
     * @see com.talridex.aeshared.TrackTarget#state()
     */
    @Override
    public int state()
    {
        // Returns the top edge last set by onHold, zero before the first call.
        return top;
    }

    /* (non-Javadoc)
     * @see com.talridex.aeshared.TrackTarget#onTouch(int, int)
     */
    @Override
    public boolean onTouch(int x, int y)
    {
        return false;
    }

    /* (non-Javadoc)
     * @see com.talridex.aeshared.TrackTarget#draw(android.graphics.Canvas, android.graphics.Paint)
     */
    @Override
    public void draw(Canvas canvas, Paint paint)
    {
        slider.draw(canvas, paint);
    }

    public boolean showValueDialog()
    {
        final CharSequence[] items = {
                AE5MobileActivity.m_activity.getResources().getString(StringIds.enterValue)
        };

        // Creating and Building the Dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(AE5MobileActivity.m_activity);
        builder.setTitle(AE5MobileActivity.m_activity.getResources().getString(StringIds.actionDialogTitle));

        builder.setItems(items, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int item)
            {
                if (item == 0)
                {
                    MiscGui.askForNumber(AE5MobileActivity.m_activity,
                            AE5MobileActivity.m_activity.getString(StringIds.velocityPrompt), (int) slider.getCurrentValue(), true, false,
                            new MessageListener() {

                                @Override
                                public void onResult(String result)
                                {
                                    try {
                                        int newValue = Integer.parseInt(result);
                                        // Typed values are clamped to the MIDI velocity range 0 to
                                        // 127; text that is not a number goes to the catch block
                                        // and shows an error.
                                        if (newValue < 0)
                                            newValue = 0;
                                        else if (newValue > 127)
                                            newValue = 127;
                                        // The slider is updated first because applyVelocityToNotes
                                        // reads the velocity back from it.
                                        slider.applyValue(newValue);
                                        slider.invalidate();
                                        applyVelocityToNotes();
                                    } catch (Exception e) {
                                        MiscGui.ShowException("in enter value!", e, true);
                                    }
                                }

                                @Override
                                public void onDismiss() {
                                }
                            });

                }
            }

        });
        // Showing the alert dialog
        AlertDialog alert = builder.create();
        alert.show();
        return true;
    }

    /**
     * Copies the slider velocity to every selected event and redraws the timeline; with no MIDI
     * edit display nothing changes, but the velocity is still returned.
     */
    int applyVelocityToNotes()
    {
        int velocity = getVelocity();
        // set the new velocity on the events of the region event editor
        MidiEditDisplay med = AE5MobileActivity.m_activity.gfxView.getMIDIEditDisplay();
        if (med != null)
        {
            MIDIEventPtrVector events = med.getRegionEventEditor().getSelectedEvents();
            for(int i=0;i<events.size();i++)
                events.get(i).setData2((short)velocity);
            med.redrawTimeLine(true);
        }
        return velocity;
    }

    private void updateHeight()
    {
        // Height is the slider's own height plus 10 dp of padding.
        height = slider.updateHeight() + GfxView.DipToPix(10);
    }

    int getVelocity()
    {
        return (int)slider.getCurrentValue();
    }

    void setVelocity(int veloc)
    {
        // Only moves the slider; selected notes keep their velocity until applyVelocityToNotes
        // runs.
        slider.setCurrentValue(veloc);
    }
}
