/*
 * Shows a track's volume as a horizontal slider above a two-channel level meter, bound either to
 * an audio bus volume in dB or to a MIDI bus volume parameter. onHold lays out the slider and
 * meter from a top offset. Touches pass through onPress, onDrag and onTap to the slider, and draw
 * feeds the meter from recording or playback peaks on each frame. A second press on the slider
 * within 500 ms opens a menu to reset or type the volume, and a press below the slider clears peak
 * holds. The slider has no parameter until setTarget binds one.
 */
package com.talridex.aeshared;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.talridex.aenative.AudioBus;
import com.talridex.aenative.Bus;
import com.talridex.aenative.CoreFactory;
import com.talridex.aenative.MidiBus;

public class HorizontalVolumeMixer extends TrackTarget {
    private int top;
    private int height;
    private boolean dragging = false;
    private int padding = 8;
    private Rect bounds = new Rect(0, 0, 0, 0);
    int scratch = 0, spare = 0;
    private int left;
    boolean isMidi;
    private ParamSlider slider;
    private int sliderHeight;
    private HorizontalLeds meter;
    private long lastTouchTime;

    /**
     * The audio range is -96 to about +6.1 dB with default 0; the MIDI range is -1 to 127 with
     * default -1 and integer display. Both sliders, like the meter, are inset 3 px on each side.
     */
    HorizontalVolumeMixer(int widthObj, int leftObj, boolean isMidiObj)
    {
        left = leftObj;
        isMidi = isMidiObj;

        padding = GfxView.DipToPix(8f);

        if (!isMidi)
        {
            slider = new ParamSlider(widthObj - 6, leftObj + 3, -96.0, 6.107632991023638, 0.0, "VOLUME", "-inf", "+6", 0.3333, GfxView.DipToPix(14.0f));
        }
        else
        {
            slider = new ParamSlider(widthObj - 6, leftObj + 3, -1.0, 127.0, -1.0, "VOLUME", "Off", "127", 1.0, GfxView.DipToPix(14.0f));
            slider.setIntegerDisplay(true);
        }

        slider.setShowIndicator(false);
        slider.setLogScale(false);
        sliderHeight = slider.updateHeight();

        meter = new HorizontalLeds(leftObj + 3, 0, widthObj - 6, 2, 0);

        // updateHeight reads sliderHeight and the meter, so it runs after both exist.
        updateHeight();

        bounds.left = left;
        bounds.right = bounds.left + widthObj - 1;

        // Because the double-press clock starts at construction, a slider press within 500 ms of
        // creation already opens the menu.
        lastTouchTime = System.currentTimeMillis();
    }

    /**
     * Returns false with no menu when y is outside the slider; otherwise shows a two-item list in
     * which item 0 resets the volume and item 1 asks for a number.
     */
    boolean showPopUpMenu(int y)
    {
        int index = slider.containsY(y) ? 0 : -1;
        if (index >= 0)
        {
            CharSequence[] ar = new CharSequence[2];

            ar[0] = (isMidi) ? AE5MobileActivity.m_activity.getString(StringIds.B) : AE5MobileActivity.m_activity.getString(StringIds.A);
            ar[1] = AE5MobileActivity.m_activity.getResources().getString(StringIds.t1);

            AlertDialog.Builder builder = new AlertDialog.Builder(AE5MobileActivity.m_activity);
            builder.setTitle(AE5MobileActivity.m_activity.getResources().getString(StringIds.D4));

            builder.setItems(ar, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    try
                    {
                        if (AE5MobileActivity.m_activity == null)
                            return;

                        // The audio bus is resolved when an item is chosen, not when the menu
                        // opens.
                        final AudioBus audioBus = (!isMidi) ? CoreFactory.castToAudioBus(resolveBus()) : null;

                        if (!isMidi) // normal audio track
                        {
                            if (which == 0) // reset to 0.0dB
                            {
                                if (audioBus != null && audioBus.getM_Volume() != null && AE5MobileActivity.m_activity != null)
                                {
                                    audioBus.getM_Volume().setValue(0.0, true, false, true);
                                    AE5MobileActivity.m_activity.gfxView.invalidate();
                                }
                            }
                            else if (which == 1 && audioBus != null && audioBus.getM_Volume() != null) // edit fader
                            {
                                MiscGui.askForDouble(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getString(StringIds.j9), audioBus.getM_Volume().getValue(), new ValueCallback()
                                {
                                    @Override
                                    public void apply(double value)
                                    {
                                        double newValue;
                                        // Typed values are clamped to [-96, 6.04] dB; e.g. 10
                                        // becomes 6.04 and -120 becomes -96.
                                        if (value < -96.0) newValue = -96.0;
                                        else if (value > 6.04) newValue = 6.04;
                                        else newValue = value;

                                        audioBus.getM_Volume().setValue(newValue, true, false, true);

                                        AE5MobileActivity.m_activity.gfxView.invalidate();
                                    }
                                });
                            }
                        }
                        else
                        {
                            MidiBus midiBus = midiBus();
                            if (midiBus == null) return;

                            if (which == 0) // reset to 127
                            {
                                midiBus.GetMidiVolumeParm().setValue(127.0, true, false, true);
                                AE5MobileActivity.m_activity.gfxView.invalidate();
                            }
                            else if (which == 1) // edit fader
                            {
                                MiscGui.askForDouble(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getString(StringIds.m9), midiBus.GetMidiVolumeParm().getValue(), new ValueCallback()
                                {
                                    @Override
                                    public void apply(double value)
                                    {
                                        // The MIDI bus is looked up again when the value arrives,
                                        // and the value is dropped if none resolves.
                                        MidiBus midiBus = midiBus();
                                        if (midiBus == null) return;

                                        double newValue;
                                        // Clamped to [-1, 127], the slider's full MIDI range; e.g.
                                        // 200 becomes 127.
                                        if (value < -1.0) newValue = -1.0;
                                        else if (value > 127.0) newValue = 127.0;
                                        else newValue = value;

                                        midiBus.GetMidiVolumeParm().setValue(newValue, true, false, true);

                                        AE5MobileActivity.m_activity.gfxView.invalidate();
                                    }
                                });
                            }
                        }

                    }
                    catch (Exception ex)
                    {
                        MiscGui.ShowException("in handlePopUpMenu HorizontalVolumeMixerComponent", ex, true);
                    }
                }
            });

            //create and show the alert box
            AlertDialog dialog = builder.create();
            dialog.show();

            return true;
        } else
            return false;
    }

    @Override
    public boolean onPress(int x, int y, int pointer) {
        dragging = false;

        if (slider.containsY(y))
        {
            // Double press: e.g. presses at 1000 ms and 1300 ms differ by 300 < 500, so the second
            // opens the menu instead of starting a drag. lastTouchTime is left unchanged on this
            // path.
            if (System.currentTimeMillis() - lastTouchTime < 500)
            {
                showPopUpMenu(y);
                return true;
            }

            // Only a press the slider accepts starts a drag; onDrag and onTap both check the
            // dragging flag.
            if (slider.onTouchDown(x, y, pointer))
            {
                dragging = true;

                lastTouchTime = System.currentTimeMillis();
                return true;
            }
        }
        else if (y < top + height)
        {
            // A press below the slider but inside the row clears peak holds: the track's record
            // holds on both channels when the bus is armed, otherwise the bus peaks. Nothing
            // happens when the audio-bus cast yields null.
            Bus bus = CoreFactory.castToAudioBus(resolveBus());
            if (bus != null)
            {
                if (bus.getArmParm().getValue() > 0)
                {
                    resolveTrack().setRecPeakHoldValue(0, 0.0f);
                    resolveTrack().setRecPeakHoldValue(1, 0.0f);
                }
                else
                    bus.resetPeakValues();
            }

        }

        // Every press that reaches this point restarts the double-press clock, so a press anywhere
        // in the row followed within 500 ms by a slider press also opens the menu.
        lastTouchTime = System.currentTimeMillis();

        return false;
    }

    @Override
    protected boolean onTouch(int touchX, int touchY)
    {
        return false;
    }

    @Override
    public boolean onDrag(int x, int y) {
        if (dragging)
        {
            slider.onTouchMove(x, y);

            return true;
        }

        return false;
    }

    @Override
    public boolean onTap(int x, int y) {
        // Always consumes the tap and repaints the whole view, even when no drag was running.
        if (dragging)
        {
            slider.onTouchUp(x, y);
        }

        AE5MobileActivity.m_activity.gfxView.invalidate();

        return true;
    }

    @Override
    public void onHold(int y) {
        top = y;

        // The meter sits 3 px below the slider's total height. The bounds bottom uses the current
        // height, so a later height change reaches bounds only after another onHold.
        slider.setTop(top + padding);
        meter.setY(top + padding + slider.getTotalHeight() + 3);

        bounds.top = top;
        bounds.bottom = bounds.top + height - 1;
    }

    @Override
    public void onLongPress(int y)
    {
        // Scale is y as a fraction of the row height, e.g. y 60 in a 240 px row gives 0.25; the
        // slider height and row height are then recomputed.
        float gY = (float)y / height;
        slider.setScale(gY);
        sliderHeight = slider.updateHeight();
        updateHeight();
    }

    @Override
    public void draw(Canvas c, Paint p) {
        // When no bus resolves, nothing is drawn, not even the slider.
        Bus bus = resolveBus();
        if (bus == null)
            return;

        slider.draw(c, p);

        float peakLookup, peakHoldLookup;

        // For channels 0 and 1, record peaks are used only while the bus is armed and the
        // transport is recording; otherwise the bus playback peaks are used.
        for (int i = 0; i < 2; i++)
        {
            if ((bus.getArmParm().getValue() > 0) && CoreFactory.getCurrentProject().getTransport().isRecording())
            {
                peakLookup = resolveTrack().getRecPeakValues()[i];
                peakHoldLookup = resolveTrack().getRecPeakHoldValues()[i];
            }
            else
            {
                peakLookup = bus.getPeak()[i];
                peakHoldLookup = bus.getPeakHold()[i];
            }

            meter.setLevel(i, peakLookup, peakHoldLookup);
        }

        meter.draw(c, p);
    }

    @Override
    public void setTarget(boolean isMaster, int busSlot, int fxBusSlot)
    {
        super.setTarget(isMaster, busSlot, fxBusSlot);

        // Binds the slider to the volume parameter that matches the row's mode; when that bus
        // doesn't resolve, the slider gets null.
        if (!isMidi && audioBus() != null)
        {
            slider.setParm(audioBus().getM_Volume());
        }
        else if (isMidi && midiBus() != null)
        {
            slider.setParm(midiBus().GetMidiVolumeParm());
        }
        else
        {
            slider.setParm(null);
        }

    }

    private void updateHeight()
    {
        // Sum of padding, slider, meter and a fixed 6 px; e.g. padding 16, slider 60 and meter 10
        // give 92.
        height = padding + sliderHeight + meter.getHeight() + 6;
    }


    /**
     * kind reports the row height, and state reports the top offset.
     */
    @Override
    public int kind() {
        return height;
    }

    @Override
    public String title() {
        return "Volume";
    }


    @Override
    public Rect bounds() {
        return bounds;
    }


    @Override
    public int state() {
        return top;
    }
}
