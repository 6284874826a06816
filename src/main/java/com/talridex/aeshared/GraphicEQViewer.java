/*
 * Shows a graphic equalizer insert as a row of vertical sliders: one per visible band, then a
 * fixed Volume slider, with input and output level meters at the sides and a dB scale. The
 * constructor computes the layout and starts a Handler loop that polls insert levels every
 * POLL_INTERVAL ms and redraws. Touches either drag a slider, which maps Y to the parameter value,
 * or, below the sliders, scroll the band window through bandScrollOffset. Double-tap and
 * long-press open a per-slider menu. cleanUp must be called to stop polling and metering, and
 * createTopButtons must run before updateMuteIcon because it creates muteButton.
 */
package com.talridex.aeshared;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.talridex.aenative.AudioBus;
import com.talridex.aenative.AudioTrack;
import com.talridex.aenative.CoreFactory;
import com.talridex.aenative.Insert;
import com.talridex.aenative.Parm;
import com.talridex.aenative.Track;
import com.talridex.aenative.VirtualInstrumentManager;

import java.util.ArrayList;
import java.util.List;

public class GraphicEQViewer implements ScrollableTrack
{
    /**
     * Each label table has one entry per parameter with Volume last, so it is picked by exact
     * parameter count: 11, 16 or 31.
     */
    private static String[] LABELS_11 = { "31", "63", "125", "250", "500", "1K", "2K", "4K", "8K", "16K", "Vol" };
    private static String[] LABELS_16 = { "25", "40", "63", "100", "160", "250", "400", "630", "1K", "1.6K", "2.5K", "4K", "6.3K", "10K", "16K", "Vol" };
    private static String[] LABELS_31 = { "25", "31.5", "40", "50", "63", "80", "100", "125", "160", "200", "250", "315", "400", "500", "630", "800", "1K",
            "1.25K", "1.6K", "2K", "2.5K", "3.15K", "4K", "5K", "6.3K", "8K", "10K", "12.5K", "16K", "20K", "Vol" };
    private Paint paint = new Paint();
    private ImageButton muteButton;
    private ImageButton midiButton = null;
    private ImageButton removeButton;
    private ImageButton presetsButton;
    private RectF handleRect = new RectF();

    private int trackIndex;
    private int busIndex;
    private int fxRow;
    private int fxColumn;

    private int viewWidth = 0;
    private int viewHeight = 0;

    private int contentWidth = 0;
    private int panelHeight = 0;

    // Viewer layout (computed based on bands count and available height).
    private int leftX = 0;
    /**
     * Top of the centered panel inside the view; slider and label positions add it in.
     */
    int verticalOffset;
    private int sliderTop;
    private int sliderBottom;
    private int sliderLength;
    private int sliderSpacing;

    // Scrolling bands.
    private boolean scrollingBands = false;
    /**
     * Index of the first band parameter shown in the leftmost slider; the Volume slider is never
     * scrolled.
     */
    private int bandScrollOffset = 0;
    /**
     * The left edge as passed in, before initLayout adds half the spare width to center the
     * content.
     */
    int originalLeftX;
    /**
     * Volatile because it is written from button handlers and cleanUp and read by pollRunnable on
     * the handler thread; once false the poll loop stops rescheduling and OnPaint draws nothing.
     */
    private volatile boolean running;

    // Mouse tracking.
    private int handleHeight = (int) 31; // pixels
    private int activeSlider = -1;
    private int handleMargin = (int) 1;
    private int topPadding = (int) 16;
    private long lastClickTime;
    private int lastTouchedSlider = -1;
    private boolean pendingTap = false;
    /**
     * Replaced in initLayout by the popup-menu movement preference converted to pixels.
     */
    private int tapSlopPx = 4; // movement threshold to treat as swipe instead of tap
    int touchStartX = 0;
    int touchStartY = 0;

    // Polling handler
    private Handler handler = new Handler();
    private final long POLL_INTERVAL = 100; // ms

    private boolean isBus = false;

    AfterCallback afterCallback = null;
    boolean isMono;
    private VerticalLeds inputMeter;
    private VerticalLeds outputMeter;

    public GraphicEQViewer(int width, int height, int absX_, int trackIndex, int busIndex, boolean isBus, int fxRow, int fxColumn)
    {
        viewWidth = width;
        viewHeight = height;

        leftX = absX_;
        this.trackIndex = trackIndex;
        this.busIndex = busIndex;
        this.isBus = isBus;
        this.fxRow = fxRow;
        this.fxColumn = fxColumn;

        running = true;
        lastClickTime = 0;

        // Pixel values are converted from dp before initLayout, which reads sliderSpacing and
        // handleMargin.
        handleMargin = GfxView.DipToPix(handleMargin);
        sliderSpacing = GfxView.DipToPix(51);
        // Use global top padding
        topPadding = GfxView.DipToPix(topPadding);
        // initLayout also starts the polling loop, so meter updates begin before the meters below
        // exist; pollRunnable null-checks them.
        initLayout();

        int sliderTopTemp;
        if (MiscGui.isPhone())
            sliderTopTemp = GfxView.DipToPix(20);
        else
            sliderTopTemp = GfxView.DipToPix(30);

        final int svTop = sliderTopTemp;
        final int svWidth = GfxView.DipToPix(12);
        // Meters run from svTop to 5dp above the view bottom, independent of the centered panel
        // height.
        final int svHeight = height - sliderTopTemp - GfxView.DipToPix(5);
        isMono = false;
        // Buses are always metered as stereo; only an audio track with one channel gets
        // single-channel meters.
        if(!isBus)
        {
            Track track = CoreFactory.getCurrentProject().getTracks().get(trackIndex);
            if (track != null)
            {
                AudioTrack audioTrack = CoreFactory.castToAudioTrack(track);
                if (audioTrack != null)
                    isMono = (audioTrack.getChannels() == 1);
            }
        }

        // Meters are placed relative to the original (uncentered) left edge
        final int layoutLeftX = absX_ + GfxView
                .DipToPix(5);

        inputMeter = new VerticalLeds(layoutLeftX, svTop, svWidth, svHeight, isMono ? 1 : 2, "I");
        // The output meter sits against the right edge: 5dp margin plus its own 12dp width in from
        // width + absX_.
        outputMeter = new VerticalLeds(width + absX_ - GfxView.DipToPix(5) - GfxView.DipToPix(12), svTop, svWidth, svHeight, isMono ? 1 : 2, "O");

        // Enable metering while visible
        if (getInsert() != null)
        {
            getInsert().setVisible(true);
        }
    }

    /**
     * Maps a touch Y to the active slider's parameter: the Y is shifted by topPadding and
     * sliderTop, divided by sliderLength and clamped to 0..1. Example with 1px per dp, topPadding
     * 16, sliderTop 80, sliderLength 189: y 191 gives (191-16-80)/189 ≈ 0.503, so value min +
     * 0.503 * range, which setSliderValue then inverts. Returns false when no slider is active.
     */
    private boolean setSliderFromY(int y, boolean isDrag)
    {
        Parm par = getParmForSlider(activeSlider);
        if (par != null)
        {
            double frac = (y - topPadding - sliderTop) / (double) sliderLength;
            // Don't allow slider images to be dragged outside the rectangle
            if (frac < 0.0)
                frac = 0.0;
            else if (frac > 1.0)
                frac = 1.0;
            setSliderValue(par, par.getMin() + frac * (par.getMax() - par.getMin()));
            refreshView();
            return true;
        }
        return false;
    }

    private void refreshView()
    {
        GfxView gfxView = (GfxView) AE5MobileActivity.m_activity.findViewById(ViewIds.gfxView);
        gfxView.invalidate();
    }

    /**
     * Derives every layout field from the parameter count and view size, so getInsert() must
     * already resolve. Example with 1px per dp, 31 parameters, view 800x400: desired 31*51+24 =
     * 1605 exceeds 760, so contentWidth 760; panelHeight 300, verticalOffset 50, sliderTop 80,
     * sliderLength 300-50-80+50-2-29 = 189, sliderBottom 300, and leftX moves right by (800-760)/2
     * = 20.
     */
    private void initLayout()
    {

        // What is the desired full content width?
        int desired = computeContentWidth(getInsert().getParameters().size());

        // How much room is available?
        int maxAvailable = getViewWidth() - (2 * (GfxView.DipToPix(20)));

        // Use the desired width if it fits, otherwise the available width
        if (desired < maxAvailable)
        {
            contentWidth = desired;
        }
        else
        {
            contentWidth = maxAvailable;
        }

        int videoHeight = getViewHeight();
        int bottomControlsHeight = GfxView.DipToPix(50);
        int maxDesiredHeight = GfxView.DipToPix(300);

        if (maxDesiredHeight < videoHeight)
        {
            panelHeight = maxDesiredHeight;
        }
        else
        {
            bottomControlsHeight = GfxView.DipToPix(30);
            panelHeight = videoHeight;
        }

        int leftmargin = viewWidth - contentWidth;
        originalLeftX = leftX;
        leftX += (leftmargin / 2);

        verticalOffset = (viewHeight - panelHeight) / 2;

        handleHeight = GfxView.DipToPix(29);

        sliderTop = GfxView.DipToPix(30) + verticalOffset;
        // Leaves room for the handle height and both margins, so a handle drawn at sliderTop +
        // sliderLength still ends inside the track.
        sliderLength = panelHeight - bottomControlsHeight - sliderTop + verticalOffset - handleMargin * 2 - handleHeight;
        sliderBottom = panelHeight - bottomControlsHeight + verticalOffset;

        // Initialize tap slop using current movement threshold preference
        tapSlopPx = GfxView.DipToPix(GfxView.readPopUpMenuRange(PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity)));

        // Start polling the meter levels
        running = true;
        startPolling();
    }

    /**
     * Clamps to the parameter range and stores 1 - value, because Y grows downward: a touch at the
     * top (frac 0, value min) stores 1 - min. Automation is written only while the transport plays
     * and automation write is enabled.
     */
    private void setSliderValue(Parm par, double value)
    {
        if (value < par.getMin())
        {
            value = par.getMin();
        }
        else if (value > par.getMax())
        {
            value = par.getMax();
        }
        par.setValue(1.0 - value, true, (CoreFactory.getCurrentProject().getTransport().isPlaying()) && CoreFactory.getCurrentProject().getAutomation().isWriteEnabled(), true);
    }

    /**
     * Returns null only for a negative slider index, which is how "no active slider" (-1) is
     * represented.
     */
    private Parm getParmForSlider(int slider)
    {
        if (slider >= 0)
        {
            int parmNr = sliderToParmIndex(slider);
            return getInsert().getParameters().get(parmNr);

        }
        return null;
    }

    /**
     * Example with 31 parameters and 14 visible sliders: slider 13 always maps to parameter 30
     * (Volume), and slider 2 with bandScrollOffset 5 maps to parameter 7. A negative index is
     * logged and falls back to parameter 0.
     */
    private int sliderToParmIndex(int sliderIndex)
    {
        if (sliderIndex >= 0)
        {
            // Last visible slider is always Volume (last parm)
            if (sliderIndex == getVisibleSliderCount() - 1)
                return getInsert().getParameters().size() - 1;

            // Other visible sliders map to a scrolled range of parms
            return bandScrollOffset + sliderIndex;
        }

        Progress.appendErrorLog("Shouldn't happen in sliderToParmNr, i_sliderNr = " + sliderIndex);
        return 0;
    }

    private void toggleMute()
    {
        getInsert().setMute(!getInsert().getMute());
        updateMuteIcon();
    }

    /**
     * Each meter draws with this viewer's own paint, using whatever colour and style the preceding
     * drawing left in it.
     */
    private void drawMeters(Canvas canvas)
    {
        if (inputMeter != null)
            inputMeter.paint(canvas, paint);
        if (outputMeter != null)
            outputMeter.paint(canvas, paint);
    }

    private void drawSliderHandle(Canvas c, int idx)
    {
        if (getInsert() != null && getInsert().getParameters() != null)
        {
            Parm p = getParmForSlider(idx);
            if (p != null)
            {
                int x = leftX;
                int itemW = sliderSpacing;
                // The value is normalized and inverted, the reverse of setSliderValue, so a value
                // equal to max draws at sliderTop. Example: value 0.5 in 0..1 with sliderTop 80
                // and length 189 gives y = (int)(80 + 94.5) = 174.
                double frac = (p.getValue() - p.getMin()) / (p.getMax() - p.getMin());
                frac = 1.0 - frac;
                int y = (int) (sliderTop + frac * sliderLength);
                // The 12dp-wide handle is centered in slot idx; with leftX 20 and spacing 51, slot
                // 0 centers at (20 + 70) / 2 = 45, so the rect spans 39 to 51.
                handleRect.left = (x + idx * itemW + (x + (idx + 1) * itemW - 1)) / 2.f - GfxView.DipToPix(6);
                handleRect.top = y;
                handleRect.right = (x + idx * itemW + (x + (idx + 1) * itemW - 1)) / 2.f + GfxView.DipToPix(6);
                handleRect.bottom = (y + handleHeight);
                c.drawRoundRect(handleRect, GfxView.DipToPix(8), GfxView.DipToPix(8), paint);
            }
        }
    }

    /**
     * Draws in two passes, first the translucent tracks at alpha 80 and then the opaque handles in
     * the same hue, so handles always sit on top of every track. The paint is left in STROKE style
     * afterward for the following drawing.
     */
    private void drawSliders(Canvas canvas)
    {
        // The visible count is capped by the parameter count, since the width can fit more slots
        // than parameters exist.
        int visible = Math.min(getInsert().getParameters().size(), getVisibleSliderCount());
        paint.setStyle(Paint.Style.FILL);
        paint.setARGB(80, 235, 178, 84);
        for (int i = 0; i < visible; i++)
        {
            int cx = leftX + i * sliderSpacing;
            handleRect.left = (cx + (leftX + (i + 1) * sliderSpacing - 1)) / 2.f - GfxView.DipToPix(6);
            handleRect.top = sliderTop;
            handleRect.right = (cx + (leftX + (i + 1) * sliderSpacing - 1)) / 2.f + GfxView.DipToPix(6);
            handleRect.bottom = sliderBottom;
            canvas.drawRoundRect(handleRect, GfxView.DipToPix(8), GfxView.DipToPix(8), paint);
        }

        paint.setARGB(255, 235, 178, 84);

        for (int i = 0; i < visible; i++)
        {
            drawSliderHandle(canvas, i);
        }
        paint.setStyle(Paint.Style.STROKE);

        drawBandLabels(canvas);
    }

    /**
     * The label baseline is placed 70% of the way through the strip between sliderBottom and the
     * panel bottom; in the layout example that strip is 50px, so labels sit at y 335.
     */
    private void drawBandLabels(Canvas canvas)
    {
        int visible = Math.min(getInsert().getParameters().size(), getVisibleSliderCount());
        paint.setColor(Color.rgb(0xff, 0xff, 0xff));
        paint.setTextSize(GfxView.DipToPix(12));
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        for (int i = 0; i < visible; i++)
        {
            String label;
            if (i == visible - 1)
            {
                // Always show "Vol" for the last slider
                label = "Vol";
            }
            else
            {
                // Map visible index to parm index using scroll offset
                int parmIndex = bandScrollOffset + i;
                // parmIndex stays below the count minus one because the scroll limit keeps
                // bandScrollOffset + visible - 2 within the band parameters. An unsupported
                // parameter count returns at the first band label, so no band labels are drawn.
                if (getInsert().getParameters().size() == 11)
                    label = LABELS_11[parmIndex];
                else if (getInsert().getParameters().size() == 16)
                    label = LABELS_16[parmIndex];
                else if (getInsert().getParameters().size() == 31)
                    label = LABELS_31[parmIndex];
                else
                    return;
            }
            float w = paint.measureText(label);
            float x = leftX + i * sliderSpacing + sliderSpacing / 2 - w / 2 - GfxView.DipToPix(2);
            int gap = panelHeight + verticalOffset - sliderBottom;
            canvas.drawText(label, x, (float) (sliderBottom + 0.7 * gap), paint);
        }
        paint.setAntiAlias(false);
        paint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Draws five ticks at 0, 1/4, 1/2, 3/4 and the full length of the touch-mapped span, which
     * starts topPadding below sliderTop. The dB texts go beside the last visible slider.
     */
    private void drawDbScale(Canvas canvas)
    {
        int visible = Math.min(getInsert().getParameters().size(), getVisibleSliderCount());
        paint.setColor(Color.rgb(0xff, 0xff, 0xff));

        float yTop = sliderTop + topPadding;
        float yBottom = yTop + sliderLength;

        // Draw dB tick marks between sliders
        for (int i = 0; i < visible - 1; i++)
        {
            int cx = leftX + i * sliderSpacing + sliderSpacing / 2 - GfxView.DipToPix(4);
            float tickX = (float) cx + GfxView.DipToPix(4) * 2 + GfxView.DipToPix(8);

            canvas.drawLine(tickX, yTop, tickX + GfxView.DipToPix(16), yTop, paint);
            canvas.drawLine(tickX, yTop + (yBottom - yTop) / 4.f, tickX + GfxView.DipToPix(16), yTop + (yBottom - yTop) / 4.f, paint);
            canvas.drawLine(tickX, yTop + (yBottom - yTop) / 2.f, tickX + GfxView.DipToPix(16), yTop + (yBottom - yTop) / 2.f, paint);
            canvas.drawLine(tickX, yTop + (yBottom - yTop) * 3 / 4.f, tickX + GfxView.DipToPix(16), yTop + (yBottom - yTop) * 3 / 4.f, paint);
            canvas.drawLine(tickX, yTop + (yBottom - yTop), tickX + GfxView.DipToPix(16), yTop + (yBottom - yTop), paint);
        }

        paint.setTextSize(GfxView.DipToPix(12));
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        int cx = leftX + (visible - 1) * sliderSpacing + sliderSpacing / 2 - GfxView.DipToPix(4);
        float tickX = (float) cx + GfxView.DipToPix(8) * 2;

        canvas.drawText("12dB", tickX, yTop + GfxView.DipToPix(5), paint);
        canvas.drawText("6dB", tickX, yTop + GfxView.DipToPix(4) + (yBottom - yTop) / 4.f, paint);
        canvas.drawText("0dB", tickX, yTop + GfxView.DipToPix(5) + (yBottom - yTop) / 2.f, paint);
        canvas.drawText("-6dB", tickX, yTop + GfxView.DipToPix(4) + (yBottom - yTop) * 3 / 4.f, paint);
        canvas.drawText("-12dB", tickX, yTop + GfxView.DipToPix(4) + (yBottom - yTop), paint);

        paint.setAntiAlias(false);
        paint.setStyle(Paint.Style.STROKE);
    }

    /**
     * The argument is a parameter index, already converted from a slider by callers. Items are
     * handled by position: 0 resets this parameter to 0.5, 1 resets every parameter including
     * Volume, 2 asks for a number, and 3 opens modifier selection or editing. Returns true in
     * every case.
     */
    boolean showSliderMenu(final int _sliderIndex)
    {
        List<CharSequence> list = new ArrayList<CharSequence>();
        list.add(AE5MobileActivity.m_activity.getString(StringIds.resetSlider));
        list.add(AE5MobileActivity.m_activity.getString(StringIds.resetAllSliders));
        list.add(AE5MobileActivity.m_activity.getResources().getString(StringIds.enterValue));
        list.add(AE5MobileActivity.m_activity.getResources().getString(StringIds.editModifier));

        CharSequence[] items = list.toArray(new CharSequence[list.size()]);
        AlertDialog.Builder builder = new AlertDialog.Builder(AE5MobileActivity.m_activity);
        builder.setTitle(AE5MobileActivity.m_activity.getResources().getString(StringIds.sliderMenuTitle));
        builder.setItems(items, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int item)
            {
                try
                {
                    Parm parm = getInsert().getParameters().get(_sliderIndex);
                    if (item == 0)
                    {
                        // Resets write no automation, unlike drags, whose automation flag depends
                        // on transport and write state.
                        parm.setValue(0.5, true, false, true);
                        refreshView();

                    }
                    else if (item == 1)
                    {
                        for (int parmNr = 0; parmNr < getInsert().getParameters().size(); parmNr++)
                        {
                            getInsert().getParameters().get(parmNr).setValue(0.5, true, false, true);
                        }

                        refreshView();
                    }
                    else if (item == 2)
                    {
                        // Converts the raw value into the insert's float range for display.
                        // Example: raw 0.75 in 0..1 with a float range of -12..12 shows 6.
                        double currentValue = parm.getRawValue();

                        double curValNormalized = (currentValue - parm.getMin()) / (parm.getMax() - parm.getMin());

                        float[] min = { 0 };
                        float[] max = { 1 };
                        getInsert().getParameterMinMaxFloat(_sliderIndex, min, max);

                        final float minValue = min[0];
                        final float maxValue = max[0];

                        double currentValue2 = minValue + curValNormalized * (maxValue - minValue);
                        MiscGui.askForDouble(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getString(StringIds.enterValue), currentValue2,
                                new ValueCallback()
                                {
                                    @Override
                                    public void apply(double value)
                                    {
                                        try
                                        {
                                            // Entered numbers are clamped to the float range and
                                            // mapped back proportionally, so entering 20 with
                                            // range -12..12 becomes 12, normalized 1, and the
                                            // parameter's max.
                                            if (value < minValue)
                                            {
                                                value = minValue;
                                            }
                                            else if (value > maxValue)
                                            {
                                                value = maxValue;
                                            }

                                            double doubleValue = (value - minValue) / (maxValue - minValue);
                                            value = parm.getMin() + doubleValue * (parm.getMax() - parm.getMin());

                                            parm.setValue(value, true, false, true);

                                            refreshView();
                                        }
                                        catch (Exception e)
                                        {
                                            MiscGui.ShowException("in enter value manually float", e, true);
                                        }
                                    }
                                });
                    }
                    else if (item == 3)
                    {
                        // Both branches dismiss the menu first, so the modifier dialog replaces
                        // it.
                        if (parm.getModifierClient() == null)
                        {
                            dialog.dismiss();
                            RotationControl.showModifierSelection(parm);
                        }
                        else
                        {
                            dialog.dismiss();
                            RotationControl.editModifier(parm);
                        }
                    }
                }
                catch (Exception e)
                {
                    MiscGui.ShowException("showPopUpMenu GraphicEQViewer", e, true);
                }
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
        return true;
    }

    // --- Meter polling ---
    private final Runnable pollRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            try
            {
                if (running)
                {
                    double[] l = { 0.0 };
                    double[] r = { 0.0 };
                    double[] lo = { 0.0 };
                    double[] ro = { 0.0 };

                    if(CoreFactory.getCurrentProject().getTransport().isPlaying())
                    {
                        if (getInsert() != null)
                        {
                            getInsert().getInOutVolume(0, l, lo);
                            if (!isMono)
                                getInsert().getInOutVolume(1, r, ro);
                        }
                    }

                    // Update VerticalLeds
                    if (inputMeter != null)
                    {
                        inputMeter.updateLevel((float) l[0], 0.1f, 0);
                        if (!isMono)
                            inputMeter.updateLevel((float) r[0], 0.1f, 1);
                    }
                    if (outputMeter != null)
                    {
                        outputMeter.updateLevel((float) lo[0], 0.1f, 0);
                        if (!isMono)
                            outputMeter.updateLevel((float) ro[0], 0.1f, 1);
                    }

                    refreshView();
                    handler.postDelayed(pollRunnable, POLL_INTERVAL);
                }
            }
            catch (Exception e)
            {
                Logger.logError("Exception " + e.getMessage() + " in m_updateMetersRunnable");
            }
        }
    };

    void startPolling()
    {
        // Removing pending posts first keeps repeated calls from starting a second loop.
        handler.removeCallbacks(pollRunnable);
        handler.postDelayed(pollRunnable, POLL_INTERVAL);
    }

    @Override
    public void OnActionZoomStart(int x, int y)
    {
    }

    @Override
    public void OnActionZoomX(float scaleFactor, int x)
    {
    }

    @Override
    public void OnActionZoomY(float scaleFactor)
    {
    }

    @Override
    public void ShowTimeLineBar(float x, boolean b)
    {

    }

    /**
     * Handles touches to the right of leftX. Inside the slider rows it detects a double-tap, or
     * else grabs the slider, switches its parameter to manual override and jumps it to the touch.
     * A touch below the sliders only starts band scrolling and returns false.
     */
    @Override
    public boolean OnActionDown(int x, int y, long durationTap, MotionEvent event)
    {
        // Determine if we touch a slider body
        if (x >= leftX)
        {
            if (y >= sliderTop && y <= sliderBottom && getInsert() != null)
            {
                int relX = x - leftX;
                // Touches past the last slot are clamped onto the Volume slider.
                int slider = Math.min(relX / sliderSpacing, getVisibleSliderCount() - 1);

                // Double-tap opens context menu
                if (System.currentTimeMillis() - lastClickTime < 500 && lastTouchedSlider == slider)
                {
                    lastClickTime = System.currentTimeMillis();
                    lastTouchedSlider = slider;

                    int parmIndex = sliderToParmIndex(slider);

                    showSliderMenu(parmIndex);
                    return true;
                }

                lastClickTime = System.currentTimeMillis();
                activeSlider = slider;
                lastTouchedSlider = slider;

                Parm par = getParmForSlider(activeSlider);
                if (par != null)
                {
                    // Sliders driven by a modifier cannot be dragged; the touch is consumed
                    // without changing the value.
                    if (par.getModifierClient() != null)
                    {
                        activeSlider = -1;
                        return true;
                    }
                    else
                        par.setManualOverride(true);
                }
                setSliderFromY(y, false);
                pendingTap = true;
                // The start X is stored relative to leftX because OnActionMoveDown compares it
                // with relative positions.
                touchStartX = relX;
                touchStartY = y;

                return true;

            }
            else if (y > sliderBottom)
            {
                if (getInsert() != null)
                {
                    scrollingBands = true;
                    touchStartX = x - leftX;
                }
            }
        }
        return false;
    }

    /**
     * While scrolling, each drag of more than half a slider spacing shifts the band window by one
     * and resets the anchor. Example with spacing 51: a 30px drag to the left raises
     * bandScrollOffset by one. The offset stays within 0 to count - 1 - (visible - 1), which is 17
     * for 31 parameters and 14 visible sliders.
     */
    @Override
    public boolean OnActionMoveDown(int x, int y, long durationTap, MotionEvent event)
    {
        if (getInsert() == null)
            return false;

        int relX = x - leftX;

        if (scrollingBands)
        {
            if (relX < touchStartX - sliderSpacing / 2)
            {
                // Scroll right
                if (bandScrollOffset < getInsert().getParameters().size() - 1 - (getVisibleSliderCount() - 1))
                {
                    bandScrollOffset++;
                    refreshView();
                }
                touchStartX = relX;
            }
            else if (relX > touchStartX + sliderSpacing / 2)
            {
                // Scroll left
                if (bandScrollOffset > 0)
                {
                    bandScrollOffset--;
                    refreshView();
                }
                touchStartX = relX;
            }
        }
        else if (pendingTap)
        {
            // Movement beyond tapSlopPx in either direction ends the tap state; dragging continues
            // below regardless.
            if (Math.abs(relX - touchStartX) > tapSlopPx || Math.abs(y - touchStartY) > tapSlopPx)
            {
                pendingTap = false;
            }
        }

        if (activeSlider >= 0)
        {
            setSliderFromY(y, true);
            return true;
        }
        return false;
    }

    /**
     * Releases manual override and marks the last recorded automation entry as the release point,
     * then clears all gesture state whether or not a slider was active.
     */
    @Override
    public boolean OnActionMoveUp(int x, int y, long durationTap, MotionEvent event)
    {
        if (activeSlider >= 0)
        {
            Parm par = getParmForSlider(activeSlider);
            if (par != null)
            {
                par.setManualOverride(false);
                par.setLastRecordingEntryToUp();
            }
        }

        activeSlider = -1;
        pendingTap = false;
        scrollingBands = false;
        return true;
    }

    /**
     * Draws with this viewer's own paint rather than the supplied one, and restores its typeface
     * afterward. The order is tracks, handles and labels, then meters, then the dB scale. Any
     * exception is logged so one failed frame does not break the host view.
     */
    @Override
    public void OnPaint(Canvas canvas, Paint paint, Rect rectBeingRepainted)
    {
        try
        {
            if (running && getInsert() != null && getInsert().getParameters() != null)
            {
                Typeface to = GfxView.boldTypeface;
                Typeface orig = this.paint.getTypeface();
                this.paint.setTypeface(to);
                drawSliders(canvas);
                drawMeters(canvas);
                drawDbScale(canvas);
                this.paint.setTypeface(orig);
            }
        }
        catch (Exception e)
        {
            Logger.logError("Exception: " + e.getMessage());
        }
    }

    /**
     * The position is mapped to a slider the same way as in OnActionDown, without the Y check.
     */
    @Override
    public boolean OnPopupMenu(int x, int y)
    {
        int relX = x - leftX;
        int slider = Math.min(relX / sliderSpacing, getVisibleSliderCount() - 1);
        int parmIndex = sliderToParmIndex(slider);
        showSliderMenu(parmIndex);
        return true;
    }

    /**
     * Requires createTopButtons to have run, since it dereferences muteButton.
     */
    @Override
    public void updateMuteIcon()
    {
        if (getInsert().getMute())
            muteButton.setImageResource(DrawableIds.muteOn);
        else
            muteButton.setImageResource(DrawableIds.muteOff);
    }

    /**
     * Clearing running before stopPolling also stops a poll already running on the handler from
     * rescheduling itself. The indices are set to -1, so later getInsert calls no longer use this
     * viewer's block.
     */
    @Override
    public void cleanUp()
    {
        // Stop metering and disable
        if (getInsert() != null)
        {
            getInsert().setVisible(false);
        }
        running = false;
        stopPolling();
        trackIndex = -1;
        busIndex = -1;
        fxRow = -1;
        fxColumn = -1;
    }

    @Override
    public void createTopButtons()
    {
        // Buttons are added to the shared button bar in the order presets, remove, mute, MIDI.
        final ButtonBar buttonBar = AE5MobileActivity.m_activity.getSyncHelper();

        // Presets button
        presetsButton = new ImageButton(AE5MobileActivity.m_activity);
        presetsButton.setContentDescription("Presets");
        buttonBar.tryAddButton(presetsButton, DrawableIds.presets, 0);
        presetsButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                try
                {
                    MiscGui.openPresetsDialog(getInsert(), Misc.getAudioBus2(trackIndex, busIndex, isBus), trackIndex, busIndex, isBus, null, true);
                }
                catch (Exception e)
                {
                }
            }
        });

        // Remove button
        removeButton = new ImageButton(AE5MobileActivity.m_activity);
        removeButton.setContentDescription("Remove");
        buttonBar.tryAddButton(removeButton, DrawableIds.remove, 0);
        removeButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                try
                {
                    // Removal is ignored while recording. running is cleared before the delete so
                    // the poll loop and painting stop touching the insert.
                    if (CoreFactory.getCurrentProject().getTransport().isRecording())
                        return;

                    // The insert is deleted between creating this MonitorControl and calling
                    // resumeAfterMonitor on it.
                    MonitorControl mc = new MonitorControl(true);

                    running = false;

                    AudioBus audioBus;

                    audioBus = Misc.getAudioBus2(trackIndex, busIndex, isBus);
                    if (audioBus == null)
                        return;

                    audioBus.DeleteInsertFx(fxRow, fxColumn, false);

                    mc.resumeAfterMonitor();

                    // Navigation after removal goes to the registered callback if there is one,
                    // otherwise back to the previous display.
                    if (afterCallback != null)
                        afterCallback.go();
                    else
                        AE5MobileActivity.m_activity.gfxView.returnToPreviousDisplay();
                }
                catch (Exception e)
                {
                }
            }
        });

        muteButton = new ImageButton(AE5MobileActivity.m_activity);
        muteButton.setContentDescription("Mute");
        buttonBar.tryAddButton(muteButton, DrawableIds.mute, 0);
        muteButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                try
                {
                    toggleMute();
                }
                catch (Exception e)
                {
                    Progress.logE("m_muteButton FxV5", e);
                }
            }
        });
        updateMuteIcon();

        midiButton = new ImageButton(AE5MobileActivity.m_activity);
        midiButton.setContentDescription("Midi");
        buttonBar.tryAddButton(midiButton, DrawableIds.midi, 0);
        midiButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                try
                {
                    VirtualInstrumentManager.displayMIDIParameterRemoteDialog(getInsert(), null);
                }
                catch (Exception e)
                {
                    Progress.logE("m_midiButton AdvGV", e);
                }
            }
        });

    }

    /**
     * Refreshes the bar and drops the presets and remove references; the mute and MIDI references
     * are kept.
     */
    @Override
    public void removeTopButtons(AE5MobileActivity m_activity)
    {
        ButtonBar btnBar = m_activity.getSyncHelper();
        btnBar.refresh();
        removeButton = null;
        presetsButton = null;
    }

    /**
     * 51dp per parameter plus 24dp of padding; getVisibleSliderCount inverts this, so a width that
     * fits every parameter shows exactly the parameter count.
     */
    static int computeContentWidth(int parmCount)
    {
        // Width needed to show all bands
        int bands = parmCount;
        return bands * GfxView.DipToPix(51) + GfxView.DipToPix(24);
    }

    /**
     * Looked up again on every call from the stored indices, so after cleanUp it is queried with
     * -1 values.
     */
    private Insert getInsert()
    {
        return Misc.getInsertForBlock(trackIndex, busIndex, fxRow, fxColumn, isBus);
    }

    /**
     * Example with 1px per dp: contentWidth 760 gives (760 - 24) / 51 = 14 sliders.
     */
    private int getVisibleSliderCount()
    {
        return (contentWidth - GfxView.DipToPix(24)) / sliderSpacing;
    }

    @Override
    public float getScale()
    {
        // The view does not zoom, so the scale is fixed.
        return 1.0f;
    }

    private int getViewWidth()
    {
        return viewWidth;
    }

    @Override
    public void updateForAutomation()
    {
    }

    public void stopPolling()
    {
        handler.removeCallbacks(pollRunnable);
    }

    public int getViewHeight()
    {
        return viewHeight;
    }

    @Override
    public void setAfterCallback(AfterCallback callback)
    {
        this.afterCallback = callback;
    }
}
