/*
 * Draws and handles a horizontal status bar with four transport buttons at the left, a clock box,
 * a track overview strip, and a narrow meter column at the right edge. onSizeChanged picks a
 * bitmap scale from the view height and derives every x offset from it, and both the touch
 * listener and the draw methods read those offsets. A button press is stored on touch down and
 * acted on at touch up through onPlayFromStart, onPlayPressed, onStopPressed and onRecordPressed,
 * which drive the activity's audio player. A self-reposting Runnable on the activity's Handler
 * refreshes the clock, the meters and the active display while the transport's internal counter
 * runs. The clock box can also show selection times or temporary text, and tapping it opens a
 * tempo and metronome dialog.
 */
package com.talridex.aeshared;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.NinePatchDrawable;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.talridex.aenative.AudioTrack;
import com.talridex.aenative.Bus;
import com.talridex.aenative.Clip;
import com.talridex.aenative.CoreFactory;
import com.talridex.aenative.GlobalSession;
import com.talridex.aenative.MIDIEvent;
import com.talridex.aenative.MIDIEventPtrVector;
import com.talridex.aenative.MidiRegion;
import com.talridex.aenative.MidiTrack;
import com.talridex.aenative.Project;
import com.talridex.aenative.SamplePiece;
import com.talridex.aenative.Track;
import com.talridex.aenative.TrackPtrVector;
import com.talridex.aenative.TrackType;

public class StatusBarView extends View
{
    /**
     * Size of the clock box in pixels, set by measureClockSize. x is the measured width of
     * "00:00:000" and y is a fixed 48 dp.
     */
    private Point clockSize = new Point();
    /**
     * True from a touch down on the overview strip until the next touch up, so that move events
     * keep scrubbing.
     */
    private boolean dragging = false;
    /**
     * All draw methods share this Paint, so each one sets the style, color, typeface and text size
     * it needs instead of relying on earlier state.
     */
    private Paint paint = new Paint();
    /**
     * Reused in every onDraw call to receive the canvas clip bounds, so no Rect is allocated per
     * frame.
     */
    private Rect clipRect = new Rect();
    /**
     * Last laid-out view size, set in onSizeChanged. It anchors the meter column to the right
     * edge.
     */
    private int viewWidth = 0, viewHeight = 0;
    /**
     * TAPE shows the running transport time. RANGE shows selection begin, end and length instead,
     * but only while the transport is stopped.
     */
    private ClockMode clockMode = ClockMode.TAPE;
    /**
     * Wall-clock seconds of the previous CalcRecPeakLevels call, used to decay hold values by
     * elapsed time. It starts at 0, so on the first call the elapsed time is the whole epoch time.
     */
    private double lastUpdateTime = 0.0;

    /**
     * Nine-patch drawn behind the whole bar. onSizeChanged sets its bounds to the full view.
     */
    private NinePatchDrawable background = null;


    /**
     * Margins in pixels. These initial values are replaced by DipToPix results in the constructor
     * and again, scaled, in onSizeChanged.
     */
    private int marginLeft = 8;
    private int marginTop = 6;
    /**
     * Size of one transport button bitmap. Each button slot is bitmapWidth plus buttonGap wide.
     */
    private int bitmapWidth, bitmapHeight;
    private int buttonGap;
    /**
     * x offsets of the clock box and of the overview strip. Both are derived from the button row
     * and the clock width.
     */
    private int clockX = 0;
    private int cpuX = 0;
    /**
     * Clock text size in pixels: half of the button height minus 9 dp, with the 9 dp scaled in
     * onSizeChanged.
     */
    private int textSize;
    /**
     * Index of the transport button held down: -1 for none, 0 for play from start, 1 for
     * play/pause, 2 for stop and 3 for record.
     */
    private int pressedButton = -1;
    /**
     * Display density copied from the resources in the constructor. It is static so that the
     * static DipToPix and PixToDip can use it.
     */
    public static float density;

    /**
     * Time in milliseconds of the last touch down on the overview strip. Two downs less than 500
     * ms apart count as a double tap.
     */
    private long lastClickTime;
    /**
     * Time of the previous press of the dialog's tap-tempo button, with -1 meaning none yet. It is
     * a field, so it carries over from one dialog to the next.
     */
    private long lastTapTime = -1;

    /**
     * Rounded black backgrounds of the overview strip and the clock box, inset 1 dp from their
     * slots.
     */
    private RectF cpuBounds;
    private RectF clockBounds;

    /**
     * Delay in milliseconds between runs of periodicUpdate. startPeriodicUpdates lowers it to 50.
     */
    private long updateInterval = 100;
    /**
     * Width of the meter column at the right edge, set to 18 dp in the constructor. The overview
     * strip ends before it.
     */
    private int meterWidth;
    enum ClockMode {TAPE, RANGE};

    /**
     * While true, the clock box draws line1 to line3 instead of any time display, until
     * removeTemporaryText clears the flag.
     */
    private boolean temporaryTextShown = false;

    private String line1;
    private String line2;
    private String line3;
    /**
     * pausing is set when play is pressed during playback, so that the next play press resumes.
     * rangePlayPending records whether recording past count-in was active at that pause.
     */
    private boolean pausing = false;
    private boolean rangePlayPending = false;
    /**
     * Gates the record button. When false, onRecordPressed returns at once and the record icon is
     * drawn dimmed.
     */
    private boolean recordEnabled = true;

    SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;

    /**
     * View height divided by 64 dp, set in onSizeChanged. Below 1 (but not 0), the button bitmaps
     * are scaled down.
     */
    private float scale = 1.0f;

    /**
     * Per-state button bitmaps. They are either the ImageProvider icons themselves or scaled
     * copies made by setupCachedBitmaps.
     */
    private Bitmap playPressedBitmap = null;
    private Bitmap playBitmap = null;
    private Bitmap pausePressedBitmap = null;
    private Bitmap pauseBitmap = null;
    private Bitmap stopPressedBitmap = null;
    private Bitmap stopBitmap = null;
    private Bitmap recordPressedBitmap = null;
    private Bitmap recordBitmap = null;
    private Bitmap recordDisabledBitmap = null;
    private Bitmap recordDisabledDimBitmap = null;

    /**
     * Fills the ten button bitmaps for the current scale. At scale 1 or more, or at 0 (a
     * zero-height view), the provider's icons are used unchanged; otherwise each icon is scaled to
     * 65 by 52 dp times scale.
     */
    private void setupCachedBitmaps()
    {
        if (scale >= 1.0 || scale == 0.0)
        {
            playPressedBitmap = ImageProvider.getInstance().getBackIcon();
            playBitmap = ImageProvider.getInstance().getKeyboardIcon();
            pausePressedBitmap = ImageProvider.getInstance().getMicIcon();
            pauseBitmap = ImageProvider.getInstance().getSpeakerIcon();
            stopPressedBitmap = ImageProvider.getInstance().getNextIcon();
            stopBitmap = ImageProvider.getInstance().getPanIcon();
            recordPressedBitmap = ImageProvider.getInstance().getMidiIcon();
            recordBitmap = ImageProvider.getInstance().getSwingIcon();
            recordDisabledBitmap = ImageProvider.getInstance().getDeleteIcon();
            recordDisabledDimBitmap = ImageProvider.getInstance().getTempoIcon();
        }
        else
        {
            // Example: at scale 0.75 and density 2, the width is DipToPix(48.75), which is 97
            // pixels, and the height is DipToPix(39), which is 78 pixels.
            int width = DipToPix(65 * scale);
            int height = DipToPix(52 * scale);

            // Only the first icon is checked for null. If it is null, the method logs and returns,
            // leaving the previously cached bitmaps (null on first use) in place.
            Bitmap bitmap = ImageProvider.getInstance().getBackIcon();
            if (bitmap == null)
            {
                Progress.appendErrorLog("setupCachedBitmaps failed");
                return;
            }
            playPressedBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
            playBitmap = Bitmap.createScaledBitmap(ImageProvider.getInstance().getKeyboardIcon(), width, height, true);
            pausePressedBitmap = Bitmap.createScaledBitmap(ImageProvider.getInstance().getMicIcon(), width, height, true);
            pauseBitmap = Bitmap.createScaledBitmap(ImageProvider.getInstance().getSpeakerIcon(), width, height, true);
            stopPressedBitmap = Bitmap.createScaledBitmap(ImageProvider.getInstance().getNextIcon(), width, height, true);
            stopBitmap = Bitmap.createScaledBitmap(ImageProvider.getInstance().getPanIcon(), width, height, true);
            recordPressedBitmap = Bitmap.createScaledBitmap(ImageProvider.getInstance().getMidiIcon(), width, height, true);
            recordBitmap = Bitmap.createScaledBitmap(ImageProvider.getInstance().getSwingIcon(), width, height, true);
            recordDisabledBitmap = Bitmap.createScaledBitmap(ImageProvider.getInstance().getDeleteIcon(), width, height, true);
            recordDisabledDimBitmap = Bitmap.createScaledBitmap(ImageProvider.getInstance().getTempoIcon(), width, height, true);
        }
    }
    
    /**
     * Runs on the activity's Handler and reposts itself every updateInterval ms while the activity
     * exists and is not finishing. It does refresh work only while the transport's internal
     * counter runs; otherwise it just reposts.
     */
    private final Runnable periodicUpdate = new Runnable(){
        public void run(){
            try {

                if (AE5MobileActivity.m_activity != null &&
                        !AE5MobileActivity.m_activity.isFinishing())
                {
                    if (CoreFactory.getCurrentProject().getTransport().isInternalCounterRunning())
                    {
                        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity);
                        // Preferences are read again on every tick, so changes to
                        // AutoMasterReduction and ScrollDisplay take effect during playback.
                        boolean autoMasterReduction = sharedPref.getBoolean("AutoMasterReduction", false);
                        boolean scrollDisplay = sharedPref.getBoolean("ScrollDisplay", true);
                        CoreFactory.setAutoMasterReduction(autoMasterReduction);

                        // While counting in, the clock is not invalidated, and the timeline bar
                        // below is not moved either.
                        if (!CoreFactory.getCurrentProject().getTransport().isCountingIn(true))
                            invalidateClock();
                        invalidateCPUUsage();

                        // Decays and updates the recording peak, hold and level values of armed
                        // tracks once per tick.
                        CalcRecPeakLevels();

                        // In display mode 0 while recording, each armed track's currently
                        // recording MIDI region is stretched to the current position, and the
                        // track's sample box is shown, so the box follows the recording.
                        if (AE5MobileActivity.m_activity.gfxView.displayMode == 0 && CoreFactory.getCurrentProject().getTransport().isRecording())
                        {
                            int trackCount = CoreFactory.getTracks().size();
                            for (int i = 0; i < trackCount; i++)
                            {
                                if (CoreFactory.getTracks().get(i).getBus().isArmed())
                                {
                                    MidiTrack mt = CoreFactory.castToMidiTrack(CoreFactory.getTracks().get(i));
                                    if (mt != null)
                                    {
                                        if (mt.getCurrentlyRecordingRegion() != null)
                                        {
                                            // The current seconds are converted to frames and cast
                                            // to int, so the region's end sits at the play
                                            // position.
                                            mt.getCurrentlyRecordingRegion().setEndTimeFrames((int) CoreFactory.secondsToFrames(CoreFactory.getSeconds()));
                                        }
                                    }
                                    // Called for every armed track, audio or MIDI, not only for
                                    // those with a recording region.
                                    AE5MobileActivity.m_activity.getTimeLineDisplay().ShowSampleBox(i, true);
                                }
                            }
                        }

                        // Modes 0, 4 and 7 move the timeline bar to the current time, scrolling
                        // when ScrollDisplay is on. Modes 1 and 2 repaint the whole graphics view.
                        // Any other mode repaints only when the effects display is shown, after
                        // updating automation.
                        if (AE5MobileActivity.m_activity.gfxView.displayMode == 0 ||
                                AE5MobileActivity.m_activity.gfxView.displayMode == 4 ||
                                AE5MobileActivity.m_activity.gfxView.displayMode == 7) {
                            // timeline display
                            if (!CoreFactory.getCurrentProject().getTransport().isCountingIn(true))
                                AE5MobileActivity.m_activity.gfxView.getViewer().ShowTimeLineBar((float) CoreFactory.getSeconds(), scrollDisplay);
                            if (AE5MobileActivity.m_activity.gfxView.getTimeLineLeftPane() != null)
                            {
                                // Mode 7 moves the bar but skips the follow-button update.
                                if (AE5MobileActivity.m_activity.gfxView.displayMode != 7)
                                    AE5MobileActivity.m_activity.getTimeLineDisplay().updateFollowButton();
                            }
                        }
                        else if (AE5MobileActivity.m_activity.gfxView.displayMode == 1 ||
                                AE5MobileActivity.m_activity.gfxView.displayMode == 2 )
                        {
                            AE5MobileActivity.m_activity.gfxView.invalidate();
                        }
                        else
                        {
                            if (AE5MobileActivity.m_activity.gfxView.isFxDisplayBeingDisplayed())
                            {
                                // automation
                                AE5MobileActivity.m_activity.gfxView.updateForAutomation();
                                AE5MobileActivity.m_activity.gfxView.invalidate();
                            }
                        }



                    }

                    // The repost sits inside the try, so an exception earlier in run skips it and
                    // the cycle stops until startPeriodicUpdates posts it again.
                    AE5MobileActivity.m_activity.getHandler().postDelayed(periodicUpdate, updateInterval);
                }
            } catch (Exception e) {
                Logger.logError("Exception " + e.getMessage() + " in StatusBarView run");
            }
        }
    };

    /**
     * Lays out from the unscaled keyboard icon size so that positions exist before the first
     * onSizeChanged, which recomputes them all for the real height. Also installs the touch
     * listener that maps touches to the overview, clock, buttons and meter.
     */
    public StatusBarView(Context context, AttributeSet attrs) {
        super(context, attrs);

        density = getResources().getDisplayMetrics().density;

        background = (NinePatchDrawable) AE5MobileActivity.m_activity.getResources().getDrawable(DrawableIds.statusBarBackground);

        ImageProvider.getInstance().initialize(getResources());
        bitmapWidth = ImageProvider.getInstance().getKeyboardIcon().getWidth();
        bitmapHeight = ImageProvider.getInstance().getKeyboardIcon().getHeight();
        buttonGap = DipToPix(5);
        marginLeft = DipToPix(8);
        marginTop = DipToPix(6);
        // Half the button height minus 9 dp, so that two text lines fit in the clock box.
        textSize = (bitmapHeight - DipToPix(9)) / 2;

        measureClockSize();

        // The clock starts after four buttons and three gaps, plus 6 dp of space.
        clockX = marginLeft + bitmapWidth *4 + buttonGap*3 + DipToPix(6);

        measureClockSize();
        // The overview strip starts 6 dp after the clock's right edge. measureClockSize must have
        // run first so that clockSize.x is set.
        cpuX = clockX + clockSize.x + DipToPix(6);

        pressedButton = -1;
        lastClickTime = System.currentTimeMillis();

        // Initial clock background. onSizeChanged replaces it and also creates cpuBounds, which
        // stays null until then.
        clockBounds = new RectF(clockX+ GfxView.DipToPix(1), marginTop+ GfxView.DipToPix(1), clockX+clockSize.x- GfxView.DipToPix(1), marginTop+bitmapHeight-1);

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity);

        meterWidth = DipToPix(18);

        sharedPref.registerOnSharedPreferenceChangeListener(preferenceListener);

        final StatusBarView ctx = this;

        // The listener works in view pixels against the current layout fields, so it depends on
        // onSizeChanged having set viewWidth and the offsets.
        this.setOnTouchListener(new OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                try {

                    int x = (int) event.getX();
                    int y = (int) event.getY();

                    if (AE5MobileActivity.m_activity == null || CoreFactory.getCurrentProject() == null)
                        return true;

                    // A touch down is tested against the overview strip, then the clock box, then
                    // the button row, then the meter column; the first match wins.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {

                        // Handle overview touch
                        if (y >= ctx.getCpuPosition().y && y <= ctx.getCpuPosition().y + ctx.getCpuSize().y &&
                                x >= ctx.getCpuPosition().x && x <= ctx.getCpuPosition().x + ctx.getCpuSize().x)
                        {
                            // lastClickTime is updated on every down in the strip, so a third
                            // quick tap is compared against the second.
                            long diff = System.currentTimeMillis() - lastClickTime;
                            lastClickTime = System.currentTimeMillis();

                            // A second down within 500 ms, in display mode 0 with a timeline
                            // present, zooms to fit instead of scrubbing. In other modes it falls
                            // through to a normal scrub.
                            if (diff < 500)
                            {
                                if (AE5MobileActivity.m_activity.gfxView.displayMode == 0 && AE5MobileActivity.m_activity.getTimeLineDisplay() != null)
                                {
                                    AE5MobileActivity.m_activity.getTimeLineDisplay().zoomToFit();
                                    return true;
                                }
                            }

                            dragging = true;
                            handleOverviewTouch(x);

                            return true;
                        }

                        if (ctx.getClockRect().contains(x, y))
                        {
                            // The tempo dialog opens while the internal counter runs; otherwise it
                            // opens only if the project is not locked.
                            if (CoreFactory.getCurrentProject().getTransport().isInternalCounterRunning() || !CoreFactory.getCurrentProject().isLocked() )
                                showTempoSettingsDialog();
                        }
                        else {

                            // Slot boundaries are multiples of bitmapWidth plus buttonGap from
                            // marginLeft, minus one. With marginLeft 16, bitmapWidth 100 and
                            // buttonGap 10, slot 0 is x below 125, slot 1 below 235, slot 2 below
                            // 345 and slot 3 below 455.
                            if (x < marginLeft + (bitmapWidth + buttonGap) * 4 - 1)
                            {
                                if (x < marginLeft + (bitmapWidth + buttonGap) - 1) {
                                    // Only the pressed state is set here. The action runs on touch
                                    // up, so the button shows its pressed bitmap while it is held.
                                    pressedButton = 0;
                                    invalidateTransportPart();
                                }
                                else if (x < marginLeft + (bitmapWidth + buttonGap) * 2 - 1) {
                                    pressedButton = 1;
                                    invalidateTransportPart();
                                }
                                else if (x < marginLeft + (bitmapWidth + buttonGap) * 3 - 1) {
                                    pressedButton = 2;
                                    invalidateTransportPart();
                                }
                                else if (x < marginLeft + (bitmapWidth + buttonGap) * 4 - 1) {
                                    // Record is not pressed while debugEnabled is set or while
                                    // recording has passed count-in. Returning true consumes the
                                    // touch without a press.
                                    if (AE5MobileActivity.debugEnabled || (CoreFactory.getCurrentProject().getTransport().isRecording() && !CoreFactory.getCurrentProject().getTransport().isCountingIn(true)))
                                        return true;
                                    pressedButton = 3;
                                    invalidateTransportPart();
                                }

                                return true;
                            }
                            else if (x >= viewWidth - meterWidth)
                            {
                                // touch on the master meter
                                if (CoreFactory.getCurrentProject() != null)
                                {
                                    // A tap on the meter column clears the master bus peak values.
                                    Bus bus = CoreFactory.getCurrentProject().getMasterBus();
                                    if (bus != null)
                                        bus.resetPeakValues();
                                }
                            }
                        }
                    }
                    else if (event.getAction() == MotionEvent.ACTION_MOVE)
                    {
                        // Move events scrub only after a down that started in the overview strip.
                        if (dragging)
                        {
                            handleOverviewTouch(x);

                            return true;
                        }
                    }

                    else if (event.getAction() == MotionEvent.ACTION_UP)
                    {
                        dragging = false;

                        if (AE5MobileActivity.m_activity == null || AE5MobileActivity.m_activity.getTimeLineDisplay() == null)
                            return false;

                        // The stored button decides the action, wherever the finger is lifted.
                        // pressedButton is then cleared and the button row redrawn.
                        if (pressedButton >= 0)
                        {
                            switch(pressedButton)
                            {
                                case 0:
                                    onPlayFromStart();
                                    break;
                                case 1:
                                    onPlayPressed();
                                    break;
                                case 2:
                                    onStopPressed();
                                    break;
                                case 3:
                                    onRecordPressed();
                                    break;
                                default:
                                    pressedButton = -1;
                                    break;
                            }

                            pressedButton = -1;
                            invalidateTransportPart();
                        }

                        return true;
                    }
                }
                catch(Exception ex)
                {
                    // An error shows an exception message, and the touch then reports false.
                    MiscGui.ShowException("in onTouch StatusBarView", ex, true);

                }

                return false;
            }

        });

    }

    /**
     * Rectangle of the meter column at the right edge, one button tall. It is invalidated on every
     * periodic tick.
     */
    private Rect getCPUUsageRect()
    {
        return new Rect(viewWidth - meterWidth, marginTop, viewWidth, marginTop + bitmapHeight);
    }

    /**
     * Rectangle covering the four button slots. It is used for partial invalidation and to decide
     * in onDraw whether the buttons need drawing.
     */
    private Rect getTransportRect()
    {
        return new Rect(marginLeft, marginTop, marginLeft + (bitmapWidth + buttonGap) * 4, marginTop + bitmapWidth);
    }

    Point getClockPosition()
    {
        return new Point(clockX, marginTop);
    }

    Point getCpuPosition()
    {
        return new Point(cpuX, marginTop);
    }
    /**
     * Overview strip size: the space between cpuX and the meter column, less one button gap, and
     * one button tall.
     */
    Point getCpuSize()
    {
        return new Point(viewWidth-buttonGap-cpuX-meterWidth, bitmapHeight);
    }

    /**
     * Clock box in view pixels, clockSize wide and tall, placed at the clock position.
     */
    private Rect getClockRect()
    {
        return new Rect(getClockPosition().x, getClockPosition().y, getClockPosition().x + clockSize.x, getClockPosition().y + clockSize.y);
    }

    // Moves the displays to the time that corresponds with the touched overview position
    void handleOverviewTouch(int x)
    {
        // The x offset from the strip's left edge is clamped below at 0, the fraction is clamped
        // at 1, and the result is scaled by the longest track. For a 120 s project, a touch a
        // quarter of the way along gives 30 s; a touch left of the strip gives 0 s, and one past
        // its end gives 120 s.
        double time = Math.min(1.0, (double) ((x < getCpuPosition().x ? getCpuPosition().x : x) - getCpuPosition().x) / getCpuSize().x)
                * CoreFactory.getCurrentProject().getLargestTrackDuration();

        // While playing, the displays only scroll to show the time. When stopped, moveToTime makes
        // it the new position on the timeline and, if the viewer is an IDisplay, on the viewer
        // too.
        if (CoreFactory.getCurrentProject().getTransport().isPlaying())
        {
            AE5MobileActivity.m_activity.getTimeLineDisplay().scrollIntoView(time);
            try {
                PaneHandler viewer = AE5MobileActivity.m_activity.gfxView.getViewer();
                if (viewer instanceof IDisplay)
                    ((IDisplay) viewer).scrollIntoView(time);
                else if (viewer instanceof DrumPatternDisplay)
                    ((DrumPatternDisplay) viewer).scrollIntoView(time);
            }
            catch (Exception e)
            {
                Logger.logError("Exception in HandleOverviewClicked1! " + e);
            }
        }
        else
        {
            DisplayCommon.moveToTime(time, true, true, true, AE5MobileActivity.m_activity.getTimeLineDisplay());
            try {
                PaneHandler viewer = AE5MobileActivity.m_activity.gfxView.getViewer();
                if (viewer instanceof IDisplay)
                    DisplayCommon.moveToTime(time, true, true, true, (IDisplay) viewer);
                else if (viewer instanceof ScrollableTrack)
                    ((ScrollableTrack) viewer).updateMuteIcon();
            }
            catch (Exception e)
            {
                Logger.logError("Exception in HandleOverviewClicked! " + e);
            }
        }
    }


    /**
     * Measures "00:00:000" in monospace at 0.9 horizontal scale and textSize, then restores the
     * default typeface and scale on the shared paint. The height is a fixed 48 dp and is not
     * derived from the text.
     */
    void measureClockSize()
    {
        paint.setTextSize((int)(textSize));
        paint.setTypeface(Typeface.MONOSPACE);
        paint.setTextScaleX((float) 0.9);
        int timeWidth = (int) (paint.measureText("00:00:000"));
        paint.setTypeface(Typeface.DEFAULT);
        paint.setTextScaleX((float) 1.0);

        clockSize = new Point(timeWidth, DipToPix(48));
    }

    /**
     * Maps the seek bar's 0 to 1000 range linearly onto -40 to 6 dB. For example, progress 500
     * gives -40 + 0.5 * 46 = -17 dB; 0 gives -40 and 1000 gives 6.
     */
    private static double progressToDb(int progress)
    {
        return -40.0 + (progress/1000.0) * (6.0 - -40.0);
    }

    boolean getPausing()
    {
        return pausing;
    }

    /**
     * Drops any held button state without running its action, then redraws the buttons.
     */
    public void clearButtons()
    {
        pressedButton = -1;
        invalidateTransportPart();
    }


    /**
     * Invalidates the whole view, because the record icon's dimming depends on this flag.
     */
    public void setRecordButtonEnabled(boolean enabled)
    {
        recordEnabled = enabled;
        invalidate();
    }

    boolean getRecordButtonEnabled()
    {
        return recordEnabled;
    }

    /**
     * Builds the tempo, time signature, metronome and count-in dialog from the project's current
     * values. Metronome volume and the left-channel flag change live. Tempo, time signature and
     * count-in values are applied only when OK passes validation.
     */
    void showTempoSettingsDialog()
    {
        LayoutInflater inflater = LayoutInflater.from(AE5MobileActivity.m_activity);
        final View settingsView = inflater.inflate(LayoutIds.tempoSettingsDialog, null);

        final AlertDialog.Builder alert = new AlertDialog.Builder(AE5MobileActivity.m_activity);

        alert.setTitle(AE5MobileActivity.m_activity.getResources().getString(StringIds.tempoSettingsTitle));
        alert.setView(settingsView);
        final AlertDialog dialog = alert.create();

        final EditText tempoEdit = (EditText) settingsView.findViewById(ViewIds.tempoEdit);
        final EditText timeSigHighEdit = (EditText) settingsView.findViewById(ViewIds.timeSigHighEdit);
        final EditText timeSigLowEdit = (EditText) settingsView.findViewById(ViewIds.timeSigLowEdit);
        final TextView dbLabel = (TextView) settingsView.findViewById(ViewIds.dbLabel);
        final SeekBar dbSeekBar = (SeekBar) settingsView.findViewById(ViewIds.dbSeekBar);
        final CheckBox metronomeCheck = (CheckBox) settingsView.findViewById(ViewIds.metronomeCheck);
        final CheckBox leftChannelCheck = (CheckBox) settingsView.findViewById(ViewIds.leftChannelCheck);
        final CheckBox accentCheck = (CheckBox) settingsView.findViewById(ViewIds.accentCheck);
        final CheckBox recordingOnlyCheck = (CheckBox) settingsView.findViewById(ViewIds.recordingOnlyCheck);
        final Button tapButton = (Button) settingsView.findViewById(ViewIds.tapButton);
        final Button autoTempoButton = (Button) settingsView.findViewById(ViewIds.autoTempoButton);
        final CheckBox countInCheck = (CheckBox) settingsView.findViewById(ViewIds.countInCheck);
        final CheckBox countInMuteCheck = (CheckBox) settingsView.findViewById(ViewIds.countInMuteCheck);
        final Spinner countInSpinner = (Spinner) settingsView.findViewById(ViewIds.countInSpinner);

        final ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                AE5MobileActivity.m_activity, ArrayIds.countInOptions, android.R.layout.simple_spinner_dropdown_item);
        adapter.setDropDownViewTheme(AE5MobileActivity.m_activity.getTheme());
        countInSpinner.setAdapter(adapter);

        tempoEdit.setText(java.lang.Double.toString(CoreFactory.getCurrentProject().getTempo()));
        timeSigHighEdit.setText(Integer.toString(CoreFactory.getCurrentProject().getSignatureHigh()));
        timeSigLowEdit.setText(Integer.toString(CoreFactory.getCurrentProject().getSignatureLow()));
        tempoEdit.setFocusableInTouchMode(true);

        // The metronome volume is truncated to whole dB for the label and the seek bar.
        int dbValue = (int) CoreFactory.getCurrentProject().getMetronomeVolume();

        dbLabel.setText(Integer.toString(dbValue) + " dB");

        metronomeCheck.setChecked(CoreFactory.getCurrentProject().isMetronomeModeOn());
        leftChannelCheck.setChecked(Misc.isMetronomeLeftChannelOnly());
        accentCheck.setChecked(Misc.isAccentuateFirstTick());
        recordingOnlyCheck.setChecked(Misc.isMetronomeRecordingOnly());

        // value = -40 + (progress/1000.0) * (6.0 - -40.0)
        // progress/1000.0 = (value + 40) / (6+40)
        // progress = 1000 * (value + 40) / (6+40)
        // progress = (value + 40) * 1000/46
        dbSeekBar.setProgress((dbValue + 40) * 1000/46);

        final Button okButton = (Button) settingsView.findViewById(ViewIds.okButton);
        final Button cancelButton = (Button) settingsView.findViewById(ViewIds.cancelButton);

        // When the internal counter is not running, the four metronome checkboxes are disabled.
        // With more than one master bus, the metronome and left-channel boxes are enabled again in
        // either case.
        if (!CoreFactory.getCurrentProject().getTransport().isInternalCounterRunning())
        {
            metronomeCheck.setEnabled(false);
            leftChannelCheck.setEnabled(false);
            accentCheck.setEnabled(false);
            recordingOnlyCheck.setEnabled(false);
        }
        boolean moreThanOneBus = CoreFactory.getCurrentProject().getMasterBusList().size() > 1;
        if (moreThanOneBus)
        {
            metronomeCheck.setEnabled(true);
            leftChannelCheck.setEnabled(true);
        }

        countInCheck.setChecked(CoreFactory.getCurrentProject().getCountInState());
        countInMuteCheck.setChecked(CoreFactory.getCurrentProject().getCountInMuteState());

        // The spinner index is stored directly as the project's count-in option, and OK reads it
        // back the same way.
        countInSpinner.setSelection(CoreFactory.getCurrentProject().getCountInTimeOption());

        okButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    // Any unparsable number throws NumberFormatException, which is handled below
                    // with an input-error block while the dialog stays open.
                    double tempo = java.lang.Double.parseDouble(tempoEdit.getText().toString());
                    int timeSigHigh = Integer.parseInt(timeSigHighEdit.getText().toString());
                    int timeSigLow = Integer.parseInt(timeSigLowEdit.getText().toString());
                    double dbValue = progressToDb(dbSeekBar.getProgress());

                    // These three settings and the transport's left-channel flag are written
                    // before validation, so they are kept even when the checks below reject the
                    // input.
                    Misc.setAccentuateFirstTick(accentCheck.isChecked());
                    Misc.setMetronomeLeftChannelOnly(leftChannelCheck.isChecked());
                    Misc.setMetronomeRecordingOnly(recordingOnlyCheck.isChecked());

                    CoreFactory.getCurrentProject().getTransport().setMetronomeLeftChannelOnly(leftChannelCheck.isChecked());

                    // Checks run in this order: denominator a power of two, both parts at least 2
                    // (rejected with no message), tempo from 10 to 300, project and timeline
                    // present, and both parts below 30. Each failure returns with the dialog still
                    // open.
                    if (!Misc.isPowerOfTwo(timeSigLow)) {
                        MiscGui.DoMessage(AE5MobileActivity.m_activity.getString(StringIds.invalidTimeSignature));
                        return;
                    }

                    if (timeSigLow < 2 || timeSigHigh < 2)
                        return;

                    if (tempo < 10.0 || tempo > 300.0) {
                        MiscGui.DoMessage(getContext().getString(StringIds.tempoOutOfRange));
                        return;
                    }

                    if (CoreFactory.getCurrentProject() == null || AE5MobileActivity.m_activity.getTimeLineDisplay() == null)
                        return;

                    if (timeSigHigh >= 30 || timeSigLow >= 30) {
                        MiscGui.DoMessage(getContext().getString(StringIds.timeSignatureTooLarge));
                        return;
                    }

                    CoreFactory.getCurrentProject().setTempo(tempo);
                    CoreFactory.getCurrentProject().setSignatureHigh(timeSigHigh);
                    CoreFactory.getCurrentProject().setSignatureLow(timeSigLow);
                    CoreFactory.getCurrentProject().setMetronomeVolume(dbValue);

                    CoreFactory.getCurrentProject().setMetronomeModeOn(metronomeCheck.isChecked());

                    // Runs after the tempo, signature, volume and metronome setters, so it sees
                    // the new values. The count-in settings are set after it.
                    CoreFactory.getCurrentProject().handleTempoChange();

                    CoreFactory.getCurrentProject().setCountInState(countInCheck.isChecked());

                    CoreFactory.getCurrentProject().setCountInMuteState(countInMuteCheck.isChecked());
                    CoreFactory.getCurrentProject().setCountInTimeOption(countInSpinner.getSelectedItemPosition());

                    // Redraws the timeline, the graphics view and the MIDI edit display for the
                    // new values.
                    AE5MobileActivity.m_activity.getTimeLineDisplay().redrawTimeLine( true );
                    AE5MobileActivity.m_activity.gfxView.invalidate();

                    AE5MobileActivity.m_activity.gfxView.updateMIDIEditDisplay();
                } catch (NumberFormatException e) {
                    MiscGui.showTextBlock(AE5MobileActivity.m_activity, getContext().getString(StringIds.inputErrorTitle), AE5MobileActivity.m_activity.getResources().getString(StringIds.inputErrorMessage));
                    return;
                }
                catch(Exception ex)
                {
                    MiscGui.ShowException("in showTempoSettingsDialog", ex, true);
                    return;
                }

                // Reached only when every check passed and nothing threw; each failure path
                // returns before this line.
                dialog.dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dbSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                seekBar.requestFocus();

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {

                int dbValue = (int)progressToDb(progress);
                dbLabel.setText(Integer.toString(dbValue) + " dB");

                // The volume is applied to the project on every change, so Cancel does not undo
                // it. The label shows the truncated whole dB.
                CoreFactory.getCurrentProject().setMetronomeVolume(dbValue);
            }
        });


        tapButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The interval between the last two presses gives the tempo: presses 500 ms apart
                // give 60 / 0.5 = 120 bpm. The first press ever only records the time. Results
                // outside 30 to 199, such as 24 from a 2.5 s gap, leave the field unchanged.
                long prev = lastTapTime;
                lastTapTime = System.currentTimeMillis();

                if (prev > 0) {
                    double duration = (double) (lastTapTime - prev) / 1000.0;

                    if (duration > 0.001) {
                        int bpm = (int) (60.0 / duration);
                        if (bpm >= 30 && bpm < 200)
                            tempoEdit.setText(Integer.toString(bpm));
                    }
                }
            }
        });

        autoTempoButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    if (AE5MobileActivity.m_activity.getTimeLineDisplay() != null)
                    {
                        double beginTime = AE5MobileActivity.m_activity.getTimeLineDisplay().getBeginTime();
                        double endTime = AE5MobileActivity.m_activity.getTimeLineDisplay().getEndTime();
                        int timeSigHigh = Integer.parseInt(timeSigHighEdit.getText().toString());
                        int timeSigLow = Integer.parseInt(timeSigLowEdit.getText().toString());

                        // An end time below 0.001 s counts as no selection.
                        if (endTime < 0.001)
                            MiscGui.DoMessage(getContext().getString(StringIds.noSelection));
                        else
                        {
                            double duration = endTime - beginTime;

                            // The selection is taken as one bar: tempo = beats * 240 / (note value
                            // * seconds) + 0.5. For 4/4 and a 2 s selection this gives 4 * 240 /
                            // (4 * 2) + 0.5 = 120.5. A selection under 0.8 s gives 300, and one
                            // over 12 s gives 20, without using the formula.
                            double tempo = 120.0;
                            if (duration < 0.8)
                                tempo = 300.0;
                            else if (duration > 12.0)
                                tempo = 20.0;
                            else
                            {
                                // 4/4 60 bpm goes from 0 to 4 seconds
                                tempo = timeSigHigh * 240.0 / (timeSigLow * duration) + 0.5;

                            }

                            tempoEdit.setText(java.lang.Double.toString(tempo));
                        }
                    }
                } catch (NumberFormatException e) {
                    MiscGui.showTextBlock(AE5MobileActivity.m_activity, getContext().getString(StringIds.inputErrorTitle), AE5MobileActivity.m_activity.getResources().getString(StringIds.inputErrorMessage));
                } catch (Exception e) {

                }
            }
        });

        // Toggling the left-channel box updates the transport at once, before OK is pressed.
        leftChannelCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                CoreFactory.getCurrentProject().getTransport().setMetronomeLeftChannelOnly(checked);
            }
        });

        // Keeps the soft keyboard hidden when the dialog opens, even though tempoEdit is
        // focusable.
        dialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        dialog.show();
    }


    /**
     * These three helpers mark only their own region dirty, and onDraw uses the clip bounds to
     * decide what to repaint.
     */
    public void invalidateClock()
    {
        invalidate(getClockRect());
    }

    public void invalidateTransportPart()
    {
        invalidate(getTransportRect());
    }

    public void invalidateCPUUsage()
    {
        invalidate(getCPUUsageRect());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        viewWidth = getWidth();
        viewHeight = getHeight();

        scale = (float)h / (float)DipToPix(64);

        Rect footerBounds = new Rect(0, 0, viewWidth - 1, viewHeight - 1);
        background.setBounds(footerBounds);

        setupCachedBitmaps();

        int extraBigGap = 0;
        if (scale < 0.9)
            extraBigGap = 10;

        // If the bitmaps could not be set up, the layout fields keep their previous values.
        if (playBitmap == null)
            return;

        bitmapWidth = playBitmap.getWidth();
        bitmapHeight = playBitmap.getHeight();
        buttonGap = DipToPix(5*scale);
        marginLeft = DipToPix(8*scale + extraBigGap);
        marginTop = DipToPix(6*scale);
        // Same formula as in the constructor, with the 9 dp scaled.
        textSize = (bitmapHeight - (int)(scale*DipToPix(9))) / 2;

        measureClockSize();

        clockX = marginLeft + bitmapWidth *4 + buttonGap*3 + DipToPix(6);

        cpuX = clockX + clockSize.x + DipToPix(6);

        pressedButton = -1;
        lastClickTime = System.currentTimeMillis();
        clockBounds = new RectF(clockX+ GfxView.DipToPix(1), marginTop+ GfxView.DipToPix(1), clockX+clockSize.x - GfxView.DipToPix(1), marginTop+bitmapHeight);

        // getCpuSize reads viewWidth, which was updated at the top of this method, so the strip
        // fills the new width.
        Point cpuSize = new Point(getCpuSize());
        cpuBounds = new RectF(cpuX + GfxView.DipToPix(1), marginTop, cpuX + cpuSize.x- GfxView.DipToPix(1), marginTop + bitmapHeight - 1);

        super.onSizeChanged(w, h, oldw, oldh);
    }


    /**
     * Draws the four buttons left to right at their slot offsets. The second slot shows pause
     * icons while playing, the pause-pressed icon while paused, and stop icons otherwise.
     */
    void drawTransport(Canvas c)
    {
        // Nothing is drawn until setupCachedBitmaps has produced bitmaps.
        if (playPressedBitmap == null)
            return;

        if (pressedButton == 0)
            c.drawBitmap(playPressedBitmap, marginLeft, marginTop, paint);
        else
            c.drawBitmap(playBitmap, marginLeft, marginTop, paint);

        if (pressedButton == 1) {
            if (CoreFactory.getCurrentProject().getTransport().isPlaying())
                c.drawBitmap(pausePressedBitmap, marginLeft + (bitmapWidth + buttonGap) * 1, marginTop, paint);
            else
                c.drawBitmap(stopPressedBitmap, marginLeft + (bitmapWidth + buttonGap) * 1, marginTop, paint);
        } else {
            if (CoreFactory.getCurrentProject().getTransport().isPlaying())
                c.drawBitmap(pauseBitmap, marginLeft + (bitmapWidth + buttonGap) * 1, marginTop, paint);
            else if (pausing)
                c.drawBitmap(pausePressedBitmap, marginLeft + (bitmapWidth + buttonGap) * 1, marginTop, paint);
            else
                c.drawBitmap(stopBitmap, marginLeft + (bitmapWidth + buttonGap) * 1, marginTop, paint);
        }

        if (pressedButton == 2)
            c.drawBitmap(recordPressedBitmap, marginLeft + (bitmapWidth + buttonGap) * 2, marginTop, paint);
        else
            c.drawBitmap(recordBitmap, marginLeft + (bitmapWidth + buttonGap) * 2, marginTop, paint);

        // The record slot shows its pressed bitmap only while enabled. Otherwise the icon is
        // multiplied by gray while playing, paused or disabled, and the filter is then cleared so
        // later drawing with the shared paint is unaffected.
        if (pressedButton == 3 && recordEnabled)
            c.drawBitmap(recordDisabledBitmap, marginLeft + (bitmapWidth + buttonGap) * 3, marginTop, paint);
        else {
            if (CoreFactory.getCurrentProject().getTransport().isPlaying() || pausing || !recordEnabled)
                paint.setColorFilter(new PorterDuffColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY));
            c.drawBitmap(recordDisabledDimBitmap, marginLeft + (bitmapWidth + buttonGap) * 3, marginTop, paint);
            paint.setColorFilter(null);
        }

    }


    /**
     * Draws three rows of the timeline selection: B for begin, E for end and L for length. A
     * negative begin or end, or a length that is not positive, shows "-" in that row.
     */
    void drawSelectionTimes(Canvas c)
    {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLACK);
        c.drawRoundRect(clockBounds, GfxView.DipToPix(3), GfxView.DipToPix(3), paint);
        paint.setStyle(Paint.Style.STROKE);

        Point clockPos = getClockPosition();

        clockPos.y += GfxView.DipToPix(6);

        int clockTextColor = MiscGui.penColors[7];

        // This local textSize shadows the field: a third of the button height minus 9 dp, so that
        // three rows fit.
        int textSize = (int)((bitmapHeight - DipToPix(9)) / 3);

        double begin = AE5MobileActivity.m_activity.getTimeLineDisplay().getBeginTime();
        double end = AE5MobileActivity.m_activity.getTimeLineDisplay().getEndTime();

        paint.setTypeface(Typeface.MONOSPACE);
        paint.setAntiAlias(true);
        paint.setTextScaleX((float) 0.9);
        paint.setTextSize(textSize);
        paint.setStyle(Paint.Style.FILL);
        // Width of the "B: " prefix. The times are drawn after it, and the full "B: 00:00:000"
        // width is centred in the clock box.
        int correctionX = (int) paint.measureText("B: ");
        float maxWidth = paint.measureText("B: 00:00:000");
        paint.setAntiAlias(false);

        MiscGui.TimeFormat timeFormat = MiscGui.TimeFormat.TIME_TYPE;

        // With the grid shown or snapping on, times are shown in bars rather than clock time.
        if (CoreFactory.getCurrentProject().getGridOption() == Project.GridOption.DISPLAY_GRID ||
                CoreFactory.getCurrentProject().getGridOption() == Project.GridOption.SNAP_TO_GRID)
            timeFormat = MiscGui.TimeFormat.BARS_TYPE;

        // Center text horizontally
        int startX = (int) (clockX + (clockSize.x - maxWidth) / 2.0f);

        paint.setColor(clockTextColor);

        // Rows step down by textSize minus 2 dp, so row n sits at clockPos.y + n * (textSize -
        // dy).
        int dy =  DipToPix(2);

        if (begin >= 0) {
            MiscGui.drawTime(c, paint, begin, startX + correctionX, clockPos.y + textSize - dy, timeFormat, textSize, 0, clockTextColor, clockSize.x - DipToPix(10), false);

            paint.setTypeface(Typeface.MONOSPACE);
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
            c.drawText("B: ", startX, clockPos.y + (textSize - dy) * 1, paint);
            paint.setAntiAlias(false);
        }
        else
        {
            paint.setTypeface(Typeface.MONOSPACE);
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
            c.drawText("-", startX, clockPos.y + (textSize - dy) * 1, paint);
            paint.setAntiAlias(false);
        }

        if (end >= 0) {
            MiscGui.drawTime(c, paint, end, startX + correctionX, clockPos.y + (textSize - dy) * 2, timeFormat, textSize, 0, clockTextColor, clockSize.x - DipToPix(10), false);

            paint.setTypeface(Typeface.MONOSPACE);
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
            c.drawText("E: ", startX, clockPos.y + (textSize - dy) * 2, paint);
            paint.setAntiAlias(false);
        }
        else
        {
            paint.setTypeface(Typeface.MONOSPACE);
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
            c.drawText("-", startX, clockPos.y + (textSize - dy) * 2, paint);
            paint.setAntiAlias(false);
        }

        if (end > begin && begin >= 0) {
            MiscGui.drawTime(c, paint, end - begin, startX + correctionX, clockPos.y + (textSize - dy) * 3, timeFormat, textSize, 0, clockTextColor, clockSize.x - DipToPix(10), true);

            paint.setTypeface(Typeface.MONOSPACE);
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
            c.drawText("L: ", startX, clockPos.y + (textSize - dy) * 3, paint);
            paint.setAntiAlias(false);
        }
        else
        {
            paint.setTypeface(Typeface.MONOSPACE);
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
            c.drawText("-", startX, clockPos.y + (textSize - dy) * 3, paint);
            paint.setAntiAlias(false);
        }



        paint.setTypeface(Typeface.DEFAULT);
        paint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Draws the transport time twice, in clock format on the upper line and in bars on the lower
     * line, using pen color 19 while recording. During count-in the time shown is 0.
     */
    void drawTimeClock(Canvas c)
    {
        double selectLength = CoreFactory.getCurrentProject().getTransport().isCountingIn(true) ? 0.0 : (CoreFactory.getSeconds());

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLACK);
        c.drawRoundRect(clockBounds, GfxView.DipToPix(3), GfxView.DipToPix(3), paint);
        paint.setStyle(Paint.Style.STROKE);

        Point clockPos = getClockPosition();

        int clockTextColor = MiscGui.penColors[7];

        if (CoreFactory.getCurrentProject().getTransport().isRecording())
            clockTextColor = MiscGui.penColors[19];

        int clockAreaWidth = clockSize.x - GfxView.DipToPix(2);

        paint.setTypeface(Typeface.MONOSPACE);
        paint.setTextScaleX((float) 0.9);
        paint.setTextSize(textSize);

        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        String debugText = "00:00:000";
        float timeWidth = paint.measureText(debugText);
        int textAreaWidth = clockSize.x - (int) (DipToPix(10) * scale);

        // shrink the text until it fits
        int shrinkFactor = 0;
        // If "00:00:000" at textSize is wider than the text area, the size is set in proportion to
        // the overflow and then reduced by one more pixel on each further pass until it fits. For
        // textSize 30, width 220 and area 200, the first pass sets 30 * 200 / 220 = 27.3.
        while (timeWidth > textAreaWidth)
        {
            paint.setTextSize(textSize * (textAreaWidth / timeWidth) - shrinkFactor);
            timeWidth = paint.measureText(debugText);
            shrinkFactor += 1;
        }

        // Center text horizontally
        int startX2 = (int) (clockBounds.left + (clockAreaWidth - timeWidth) / 2.0f);

        MiscGui.drawTime(c, paint, selectLength, startX2, clockPos.y + DipToPix(3) + (textSize - DipToPix(2)), MiscGui.TimeFormat.TIME_TYPE, (int) paint.getTextSize(), 0, clockTextColor, textAreaWidth, false);

        MiscGui.drawTime(c, paint, selectLength, startX2, clockPos.y + DipToPix(4) + textSize * 2 - DipToPix(2), MiscGui.TimeFormat.BARS_TYPE, (int) paint.getTextSize(), 0, clockTextColor, textAreaWidth, false);
    }


    /**
     * Draws a miniature of all tracks across the overview strip, with time scaled so the longest
     * track fills the width, then outlines the part the main display currently shows.
     */
    void drawOverview(Canvas c)
    {
        Point cpuPos = new Point(getCpuPosition());
        Point cpuSize = new Point(getCpuSize());

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLACK);
        c.drawRoundRect(cpuBounds, GfxView.DipToPix(3), GfxView.DipToPix(3), paint);
        paint.setStyle(Paint.Style.STROKE);

        double timeLineLength = CoreFactory.getCurrentProject().getLargestTrackDuration();

        // With no tracks or a zero duration, only the black background is drawn, which avoids
        // dividing by timeLineLength.
        if (CoreFactory.getTracks().size() > 0 && timeLineLength > 0) {

            cpuPos = new Point(cpuPos.x + DipToPix(4), cpuPos.y + DipToPix(2));
            cpuSize = new Point(cpuSize.x - DipToPix(5), cpuSize.y - DipToPix(6));

            // Row height is the strip height over the track count, with at least 3 rows and at
            // least 1 pixel. A 60 px strip with 2 tracks gives 20 px rows, leaving the bottom
            // third empty; 120 tracks give 0.5, which is raised to 1.
            double trackHeight = Math.max(1.0, ((double)cpuSize.y) / ((double) (Math.max(3, CoreFactory.getTracks().size())))); // minimum of 1

            // In the MIDI edit display only the edited region is shown
            if (AE5MobileActivity.m_activity.gfxView.isMIDIEditDisplayBeingDisplayed() &&
                    AE5MobileActivity.m_activity.gfxView.getMIDIEditDisplay() != null)
            {
                // In the MIDI edit display only the edited region is drawn, at full strip height,
                // and the method returns before drawing the visible-range outline.
                double trackHeightScaled = cpuSize.y;
                MidiRegion mr = AE5MobileActivity.m_activity.gfxView.getMIDIEditDisplay().getMidiRegion();
                if (mr != null)
                {
                    float x = (float) (cpuPos.x + (CoreFactory.framesToSeconds(mr.getStartTimeFrames()) / timeLineLength) * cpuSize.x);
                    float y = (cpuPos.y);
                    paint.setColor(MiscGui.penColors[2]);
                    paint.setStyle(Paint.Style.FILL);
                    c.drawRect(x, y, (float) (x + ((double)CoreFactory.framesToSeconds(mr.getLengthFrames()) / timeLineLength) * (double)cpuSize.x), (float) (y + trackHeightScaled), paint);
                    paint.setColor(MiscGui.penColors[1]);
                    paint.setStyle(Paint.Style.STROKE);
                    c.drawRect(x, y, (float) (x + ((double)CoreFactory.framesToSeconds(mr.getLengthFrames()) / timeLineLength) * (double)cpuSize.x), (float) (y + trackHeightScaled), paint);

                    // Draw the actual notes in the MIDI region
                    MIDIEventPtrVector eventsVec = mr.getAllEvents(true);
                    float telX = cpuPos.x;
                    double beginX = CoreFactory.framesToSeconds(mr.getStartTimeFrames());
                    double endX = CoreFactory.framesToSeconds(mr.getEndTimeFrames());

                    for (int i = 0; i < eventsVec.size(); i++)
                    {
                        MIDIEvent me = eventsVec.get(i);
                        double start = me.getSeconds();
                        // Only NOTE events that start inside the region are drawn, each as a
                        // horizontal line from its start seconds to its end seconds.
                        if (me.getType() == MIDIEvent.EventType.NOTE && start >= beginX && start <= endX) {
                            double eventLength = me.getEndSeconds();
                            int note = me.getData1();
                            int invertedNote = 127 - note;

                            // Pitch is inverted so that high notes sit at the top: note 127 draws
                            // at y, note 0 at the bottom, and note 64 about halfway down (63/127).
                            float tmpY = (float)(y + (invertedNote/127.0) * trackHeightScaled);
                            c.drawLine((float) (telX + (start / timeLineLength) * (double) cpuSize.x),
                                    tmpY,
                                    (float) (telX + (eventLength / timeLineLength) * (double) cpuSize.x),
                                    tmpY, paint);
                        }
                    }
                }

                return;
            }

            double heightScaled = 0.0;

            for (int i = 0; i < CoreFactory.getTracks().size(); i++) {
                // Audio tracks walk their linked list of sample pieces. Other tracks with an end
                // time above 0 are drawn from their MIDI regions. Each piece or region becomes a
                // filled box with an outline, its x and width scaled from seconds.
                if (CoreFactory.getTracks().get(i).getType() == TrackType.AUDIO) {
                    // Audio track
                    SamplePiece sp = CoreFactory.castToAudioTrackOwned(CoreFactory.getTracks().get(i), true).getFirstSample();
                    while (sp != null) {

                        float x = (float) (cpuPos.x + (CoreFactory.framesToSeconds(sp.getStartTimeFrames()) / timeLineLength) * cpuSize.x);
                        float y = (float) (cpuPos.y + heightScaled);
                        paint.setColor(MiscGui.penColors[2]);
                        paint.setStyle(Paint.Style.FILL);
                        c.drawRect(x, y, (float) (x + ((double)CoreFactory.framesToSeconds(sp.getLengthFrames()) / timeLineLength) * (double)cpuSize.x), (float) (y + trackHeight), paint);
                        paint.setColor(MiscGui.penColors[1]);
                        paint.setStyle(Paint.Style.STROKE);
                        c.drawRect(x, y, (float) (x + ((double)CoreFactory.framesToSeconds(sp.getLengthFrames()) / timeLineLength) * (double)cpuSize.x), (float) (y + trackHeight), paint);

                        sp = sp.getNext();
                    }
                } else if (CoreFactory.getTracks().get(i).getEndTime() > 0.0) {
                    MidiTrack mt = CoreFactory.castToMidiTrackOwned(CoreFactory.getTracks().get(i), true);

                    int midiRegions = mt.getNrOfMidiRegions();
                    for (int r = 0; r < midiRegions; r++) {
                        Clip cl = mt.getMidiRegion(r);
                        if (cl != null) {

                            float x = (float) (cpuPos.x + (CoreFactory.framesToSeconds(cl.getStartTimeFrames()) / timeLineLength) * cpuSize.x);
                            float y = (float) (cpuPos.y + heightScaled);
                            paint.setColor(MiscGui.penColors[2]);
                            paint.setStyle(Paint.Style.FILL);
                            c.drawRect(x, y, (float) (x + ((double)CoreFactory.framesToSeconds(cl.getLengthFrames()) / timeLineLength) * (double)cpuSize.x), (float) (y + trackHeight), paint);
                            paint.setColor(MiscGui.penColors[1]);
                            paint.setStyle(Paint.Style.STROKE);
                            c.drawRect(x, y, (float) (x + ((double)CoreFactory.framesToSeconds(cl.getLengthFrames()) / timeLineLength) * (double)cpuSize.x), (float) (y + trackHeight), paint);
                        }
                    }
                }

                // The row offset advances for every track, including tracks with nothing drawn, so
                // rows keep the track order.
                heightScaled += trackHeight;
            }

            IDisplay id;

            double visibleStart, visibleEnd;

            // The outline uses the timeline's visible span, replaced by the drum pattern display's
            // span when that display is shown. The end is clamped to the longest track so the box
            // stays inside the strip.
            if (AE5MobileActivity.m_activity != null && AE5MobileActivity.m_activity.getTimeLineDisplay() != null && timeLineLength > 0.01)
            {
                visibleStart = AE5MobileActivity.m_activity.getTimeLineDisplay().pixelToTime(0);
                visibleEnd = AE5MobileActivity.m_activity.getTimeLineDisplay().pixelToTime(AE5MobileActivity.m_activity.getTimeLineDisplay().getVisiblePartX());

                if (AE5MobileActivity.m_activity.gfxView.isDrumPatternBeingDisplayed() &&
                        AE5MobileActivity.m_activity.gfxView.getDrumPatternDisplay() != null)
                {
                    DrumPatternDisplay drumPatternDisplay = AE5MobileActivity.m_activity.gfxView.getDrumPatternDisplay();
                    visibleStart = drumPatternDisplay.pixelToTime(0);
                    visibleEnd = drumPatternDisplay.pixelToTime(drumPatternDisplay.getVisiblePartX());
                }
                else if (AE5MobileActivity.m_activity.gfxView.isMIDIEditDisplayBeingDisplayed() &&
                        AE5MobileActivity.m_activity.gfxView.getMIDIEditDisplay() != null)
                {
                    id = AE5MobileActivity.m_activity.gfxView.getMIDIEditDisplay();
                    visibleStart = id.pixelToTime(0);
                    visibleEnd = id.pixelToTime(id.getVisiblePartX());
                }
                if (visibleEnd > timeLineLength) visibleEnd = timeLineLength;

                // Visible part of the display
                int startX = (int) (visibleStart / timeLineLength * cpuSize.x);
                int endX = (int) (visibleEnd / timeLineLength * cpuSize.x);
                paint.setColor(Color.rgb(235, 178, 84));
                paint.setStyle(Paint.Style.STROKE);
                c.drawRect(cpuPos.x + startX, cpuPos.y, cpuPos.x + endX, cpuPos.y + cpuSize.y, paint);
            }
        }
    }

    /**
     * Replaces the clock contents with line1 to line3 in the condensed typeface, stepping rows by
     * textSize minus 1 dp, then restores the paint's previous typeface.
     */
    private void drawTemporaryText(Canvas c)
    {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLACK);
        c.drawRoundRect(clockBounds, GfxView.DipToPix(3), GfxView.DipToPix(3), paint);
        paint.setStyle(Paint.Style.STROKE);

        Point clockPos = getClockPosition();
        clockPos.y += GfxView.DipToPix(4);

        int textSize = (int)((bitmapHeight - DipToPix(9)) / 3);

        Typeface tf = GfxView.condensedTypeface;
        Typeface oldTF =  paint.getTypeface();
        paint.setTypeface(tf);
        paint.setAntiAlias(true);
        paint.setTextScaleX((float) 0.9);
        paint.setTextSize(textSize);
        paint.setStyle(Paint.Style.FILL);

        paint.setColor(MiscGui.penColors[7]);

        int xPos = GfxView.DipToPix(5) + clockX;
        int dy = DipToPix(1);

        c.drawText(line1, xPos, clockPos.y + (textSize - dy) * 1, paint);
        c.drawText(line2, xPos, clockPos.y + (textSize - dy) * 2, paint);
        c.drawText(line3, xPos, clockPos.y + (textSize - dy) * 3, paint);

        paint.setAntiAlias(false);
        paint.setStyle(Paint.Style.STROKE);

        paint.setTypeface(oldTF);
    }

    /**
     * Draws the meter column. The left bar, labelled C, is filled by the session's CPU usage;
     * beside it, drawBusMeters draws two narrow master bus bars labelled M. All bars share the
     * height h, which is the button height minus 10 dp.
     */
    void drawMasterMeter(Canvas c)
    {
        int x = viewWidth - meterWidth;
        int y = marginTop;
        int x2 = x + DipToPix(8);
        float h = bitmapHeight - DipToPix(10);

        paint.setColor(MiscGui.penColors[1]);
        paint.setStyle(Paint.Style.FILL);
        c.drawRect(x, y, x + DipToPix(4), y + h, paint);
        c.drawRect(x2, y, x2 + DipToPix(4), y + h, paint);

        double peak = GlobalSession.getInstance().getCpuUsage();

        // Above 0.96 the CPU bar switches to pen color 19, and its fill is clamped to between 0
        // and the full bar height.
        if (peak > 0.96)
            paint.setColor(MiscGui.penColors[19]);
        else
            paint.setColor(MiscGui.penColors[7]);

        float level = (float) Math.max(0.0, Math.min(peak, 1.0));
        c.drawRect(x, y + h - level * h, x + DipToPix(4), y + h, paint);

        Typeface tf = GfxView.condensedTypeface;
        Typeface oldTF =  paint.getTypeface();
        paint.setTypeface(tf);
        paint.setAntiAlias(true);
        paint.setTextScaleX((float) 0.9);
        paint.setTextSize(DipToPix(6));
        paint.setColor(MiscGui.penColors[2]);
        // Both labels sit 8 dp below the bars.
        c.drawText("C", x + DipToPix(1) - 2, y + h + DipToPix(8), paint);
        c.drawText("M", x2 - 1, y + h + DipToPix(8), paint);
        paint.setAntiAlias(false);
        paint.setStyle(Paint.Style.STROKE);

        paint.setTypeface(oldTF);

        drawBusMeters(c, x2, new Point(x, y), h);
    }


    /**
     * Once per periodic tick, updates each track's recording meter values per channel: audio
     * tracks use their channel count, MIDI tracks use 2, and other types use 0. Only armed tracks
     * get peak hold and level updates, and only while the internal counter runs; otherwise the
     * hold follows the live peak and the level is zeroed.
     */
    public void CalcRecPeakLevels()
    {
        if (CoreFactory.getTracks().size() == 0)
            return;

        double curTime = System.currentTimeMillis() / 1000.0;

        TrackPtrVector tpVec = CoreFactory.getTracks();
        for(int i = 0; i < tpVec.size(); i++)
        {
            Track t = CoreFactory.getTracks().get(i);

            // A null track ends the whole method, so lastUpdateTime is not updated on that call.
            if (t == null)
                return;

            AudioTrack at = CoreFactory.castToAudioTrack(t);
            MidiTrack mt = CoreFactory.castToMidiTrack(t);
            int chCount = 0;
            if (at != null)
                chCount = at.getChannels();
            else if (mt != null)
                chCount = 2;

            for (int n = 0; n < chCount; n++) {
                if (CoreFactory.getCurrentProject().getTransport().isInternalCounterRunning() && t.getBus().isArmed())
                {
                    float newVal = t.getRecPeakValues()[n];
                    // A new peak at or above the hold becomes the hold, with a fall rate of
                    // 1.6666666 times the peak per second, so a fresh hold reaches zero in about
                    // 0.6 s. Otherwise the hold drops by elapsed seconds times that rate and is
                    // clamped at 0.
                    if (newVal >= t.getRecPeakHoldValues()[n])
                    {
                        t.setRecPeakHoldValue(n, newVal);
                        t.setRecReductionFactor(n, newVal * 1.6666666f);
                    }
                    else
                    {
                        t.setRecPeakHoldValue(n, (float) (t.getRecPeakHoldValues()[n] - (curTime - lastUpdateTime) * t.getRecReductionFactor()[n]));
                        if (t.getRecPeakHoldValues()[n] < 0.0)
                            t.setRecPeakHoldValue(n, 0.0f);
                    }

                    // The level keeps the highest peak seen while armed and running; the other
                    // branch resets it to 0.
                    if (newVal > t.getRecLevel()[n])
                        t.setRecLevel(n, newVal);

                    float totGain = 0.0f;

                    // After the hold and level use it, the live peak value is overwritten with 0.
                    t.setRecPeakValue(n, totGain);
                }
                else {
                    t.setRecPeakHoldValue(n, t.getRecPeakValues()[n]);
                    t.setRecLevel(n, 0.0f);
                }
            }
        }

        lastUpdateTime = curTime;
    }

    /**
     * Draws the master bus's two channels as 2 dp bars side by side from x, each filled to its
     * peak clamped to 0 to 1. A 2 dp hold marker is added when the hold exceeds 0.1, and any value
     * of 1 or more uses pen color 19.
     */
    void drawBusMeters(Canvas c, int x, Point masterPeakPos, float h)
    {
        if (CoreFactory.getCurrentProject() == null)
            return;

        Bus b = CoreFactory.getCurrentProject().getMasterBus();
        if (b == null)
            return;

        paint.setStyle(Paint.Style.FILL);

        for(int n = 0; n < 2; n++) {
            float peak = b.getPeak()[n];
            float peakHold = b.getPeakHold()[n];

            if (peak >= 1.0f)
                paint.setColor(MiscGui.penColors[19]);
            else
                paint.setColor(MiscGui.penColors[7]);

            peak = Math.max(0.0f, Math.min(peak, 1.0f));

            c.drawRect(x + DipToPix(2)*n, masterPeakPos.y + h - peak * h, x + DipToPix(2)*n + DipToPix(2), masterPeakPos.y + h, paint);

            peakHold = Math.max(0.0f, Math.min(peakHold, 1.0f));

            if (peakHold > 0.1) {

                if (peakHold >= 1.0f)
                    paint.setColor(MiscGui.penColors[19]);
                else
                    paint.setColor(MiscGui.penColors[7]);

                c.drawRect(x + DipToPix(2) * n, masterPeakPos.y + h - peakHold * h, x + DipToPix(2) * n + DipToPix(2), masterPeakPos.y + h - peakHold * h + DipToPix(2), paint);
            }
        }

        paint.setStyle(Paint.Style.STROKE);
    }

    /**
     * If the dirty region lies wholly inside the clock box, as after invalidateClock, only the
     * clock is redrawn over its own black background. Otherwise the method draws the background,
     * the buttons if their area is dirty, the clock, the overview and the meter column.
     */
    @Override
    public void onDraw(Canvas canvas) {

        try {
            // Nothing is drawn until the activity reports its native libraries loaded.
            if (AE5MobileActivity.m_activity == null || !AE5MobileActivity.m_activity.nativeLibsLoaded)
                return;

            if (AE5MobileActivity.m_activity.isFinishing())
                return;

            // Determine the clipping rectangle
            canvas.getClipBounds(clipRect);

            Rect cr = getClockRect();
            if (cr.contains(clipRect)) {
                drawClockArea(canvas);
                return;
            }

            // On the full path the nine-patch is drawn first, so every later element sits on top
            // of it.
            background.draw(canvas);

            if (Rect.intersects(clipRect, getTransportRect()))
                drawTransport(canvas);

            drawClockArea(canvas);
            drawOverview(canvas);
            drawMasterMeter(canvas);
        }
        catch(Exception e)
        {
            Logger.logError("Exception in onDraw StatusBarView: " + e);
        }

    }

    /**
     * Temporary text takes precedence. Otherwise, TAPE mode or a playing transport shows the
     * running clock, and RANGE mode while stopped shows the selection times.
     */
    private void drawClockArea(Canvas canvas) {
        if (!temporaryTextShown) {
            if (clockMode == ClockMode.TAPE || CoreFactory.getCurrentProject().getTransport().isPlaying())
                drawTimeClock(canvas);
            else
                drawSelectionTimes(canvas);
        }
        else
            drawTemporaryText(canvas);

    }

    /**
     * Stops playback, first calling handleIdleStop when the transport is neither playing nor
     * recording. Pause state is cleared, and the timeline then moves to the player's last play
     * position, scrolling if ScrollDisplay is on.
     */
    public void onStopPressed() {
        try {
                if (!CoreFactory.getCurrentProject().getTransport().isPlaying() && !CoreFactory.getCurrentProject().getTransport().isRecording())
                    CoreFactory.handleIdleStop();
                AE5MobileActivity.m_activity.m_audioPlayer.stopPlayback(false);

                pausing = false;
                rangePlayPending = false;

            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity);
            boolean scrollDisplay = sharedPref.getBoolean("ScrollDisplay", true);
            DisplayCommon.moveToTime(AE5MobileActivity.m_activity.m_audioPlayer.lastPlayPosition, scrollDisplay, true, false, AE5MobileActivity.m_activity.getTimeLineDisplay());

            pressedButton = -1;

            invalidateTransportPart();
        }catch(Exception ex)
        {
            MiscGui.ShowException("in stop click", ex, true);
        }

        pressedButton = -1;
    }

    /**
     * Stops any playback, moves to the visible edit start marker (or to 0 s if there is none),
     * then starts playback fresh with pause cleared.
     */
    public void onPlayFromStart() {

        try {

                if (CoreFactory.getCurrentProject().getTransport().isPlaying())
                    AE5MobileActivity.m_activity.m_audioPlayer.stopPlayback(false);

                SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity);
                boolean scrollDisplay = sharedPref.getBoolean("ScrollDisplay", true);

                // Start from the start marker if there is one
                if (CoreFactory.getCurrentProject().getMarkers().getEditStartMarker() != null && CoreFactory.getCurrentProject().getMarkers().getEditStartMarker().isVisible())
                {
                    double time = CoreFactory.framesToSeconds(CoreFactory.getCurrentProject().getMarkers().getEditStartMarker().getTimeFrames());
                    DisplayCommon.moveToTime(time, scrollDisplay, true, false, AE5MobileActivity.m_activity.getTimeLineDisplay());
                }
                else
                    DisplayCommon.moveToTime(0.0, scrollDisplay, true, false, AE5MobileActivity.m_activity.getTimeLineDisplay());

                AE5MobileActivity.m_activity.m_audioPlayer.PlayCommand(false);
                pausing = false;

        }catch(Exception ex)
        {
            MiscGui.ShowException("in play from start click", ex, true);
        }

    }


    /**
     * Returns false only when the record button is disabled. Recording starts only when the
     * transport is not playing or is still counting in; otherwise the press just clears the button
     * state.
     */
    public boolean onRecordPressed()
    {
        try {

            if (!recordEnabled)
                return false;

            if (!CoreFactory.getCurrentProject().getTransport().isPlaying() || CoreFactory.getCurrentProject().getTransport().isCountingIn(true))
            {
                AE5MobileActivity.m_activity.m_audioPlayer.startRecording(false);
                pausing = false;
                rangePlayPending = false;
            }

            pressedButton = -1;

            invalidateTransportPart();
        }catch(Exception ex)
        {
            MiscGui.ShowException("in stop click", ex, true);
        }

        return true;
    }

    /**
     * Toggles play and pause. While playing, it stops with pause kept and records whether
     * recording past count-in was active. When stopped, a paused recording with loop markers
     * resumes recording; anything else plays, resuming from the pause if one was set.
     */
    public void onPlayPressed() {
        try {
                if (CoreFactory.getCurrentProject().getTransport().isPlaying()) {
                    // Check whether a range selection exists
                    if (CoreFactory.getCurrentProject().getTransport().isRecording() && !CoreFactory.getCurrentProject().getTransport().isCountingIn(true)) {
                        // yes
                        rangePlayPending = true;

                    } else {
                        rangePlayPending = false;
                    }
                    AE5MobileActivity.m_activity.m_audioPlayer.stopPlayback(true);
                    pausing = true;
                } else {
                    if (pausing && rangePlayPending && AudioPlayer.hasLoopMarkers()) {
                        AE5MobileActivity.m_activity.m_audioPlayer.startRecording(pausing);
                    } else {
                        rangePlayPending = false;
                        AE5MobileActivity.m_activity.m_audioPlayer.PlayCommand(pausing);
                    }
                    pausing = false;
                }

            pressedButton = -1;

            invalidateTransportPart();
        }catch(Exception ex)
        {
            MiscGui.ShowException("in play click", ex, true);
        }

    }

    /**
     * Removing any pending post first keeps a single periodicUpdate chain on the Handler. The
     * interval is then set to 50 ms.
     */
    public void startPeriodicUpdates()
    {
        AE5MobileActivity.m_activity.getHandler().removeCallbacks(periodicUpdate);
        updateInterval = 50;
        AE5MobileActivity.m_activity.getHandler().postDelayed(periodicUpdate, updateInterval);
        invalidateClock();
    }

    /**
     * Cancels the next tick and resets the vertical play line of the display for modes 0, 4 or 7,
     * then repaints the clock.
     */
    public void stopPeriodicUpdates()
    {
        AE5MobileActivity.m_activity.getHandler().removeCallbacks(periodicUpdate);

        if (AE5MobileActivity.m_activity.gfxView.getDisplayMode() == 0) {
            if (AE5MobileActivity.m_activity.getTimeLineDisplay() != null)
                AE5MobileActivity.m_activity.getTimeLineDisplay().resetVertLine();
        }
        else if (AE5MobileActivity.m_activity.gfxView.getDisplayMode() == 4) {
            if (AE5MobileActivity.m_activity.gfxView.getMIDIEditDisplay() != null)
                AE5MobileActivity.m_activity.gfxView.getMIDIEditDisplay().resetVertLine();
        }
        else if (AE5MobileActivity.m_activity.gfxView.getDisplayMode() == 7) {
            if (AE5MobileActivity.m_activity.gfxView.getDrumPatternDisplay() != null)
                AE5MobileActivity.m_activity.gfxView.getDrumPatternDisplay().resetVertLine();
        }

        invalidateClock();
    }

    /**
     * Shows three lines in the clock box until removeTemporaryText is called. Only the clock
     * region is invalidated.
     */
    public void setTemporaryText(String line1_, String line2_, String line3_)
    {
        temporaryTextShown = true;
        line1 = line1_;
        line2 = line2_;
        line3 = line3_;
        invalidateClock();
    }

    /**
     * Invalidates the whole view, not just the clock, when returning to the normal display.
     */
    public void removeTemporaryText()
    {
        temporaryTextShown = false;
        invalidate();
    }

    /**
     * Truncates toward zero: 5 dp at density 1.5 is 7.5, which gives 7 pixels. Because density is
     * static and only set by the constructor, the result is 0 before the first instance exists.
     */
    public static int DipToPix(float dipValue)
    {
        return (int) (dipValue * density);
    }

    /**
     * Inverse of DipToPix, without truncation.
     */
    public static float PixToDip(float pixValue)
    {
        return pixValue / density;
    }

    /**
     * Replaces the layout params with full width and the given height. The new height reaches this
     * view through onSizeChanged, which rescales everything.
     */
    public void resize(int newHeight) {
        this.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, newHeight));
    }

    /**
     * Only stores the mode. The clock shows the new mode at its next redraw.
     */
    public void setClockMode(ClockMode clockMode) {
        this.clockMode = clockMode;
    }
}
