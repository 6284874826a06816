/*
 * Renders the project's tracks into an offscreen time line bitmap and turns touches, pinches and
 * toolbar clicks into edit modes and native edit commands. redrawTimeLine clears timeLineCanvas,
 * draws the track separators and the time code, then calls ShowSampleBox for each visible lane.
 * ShowSampleBox draws audio pieces itself (background, waveform through blitSample, clip controls)
 * and hands MIDI tracks to drawTrack, while OnPaint only copies the finished bitmap to the screen.
 * zoomLevel (pixels per second) and tlwxOffset (absolute pixel at the left edge) fix the
 * horizontal position; firstTrack, or virtualYOffset when trackRowsLayout is set, fixes the
 * vertical one. Each Do...Mode method first lets updateModeButtons reset the button of the mode
 * being left, then stores displayHelper and a matching controller that the touch callbacks feed;
 * edits are Command objects on nativeDisplay whose Java ownership is released before Execute.
 */
package com.talridex.aeshared;

import com.talridex.aemobiledemo.R;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.RectF;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.talridex.aenative.AudioTrack;
import com.talridex.aenative.CommandHistory;
import com.talridex.aenative.CoreFactory;
import com.talridex.aenative.GlobalSession;
import com.talridex.aenative.Parm;
import com.talridex.aenative.Project;
import com.talridex.aenative.SamplePiece;
import com.talridex.aenative.TempoMarkerEntry;
import com.talridex.aenative.TimeLineDisplayWrapper;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.RadioGroup;
import com.talridex.aenative.AutomationEntry;
import com.talridex.aenative.Bus;
import com.talridex.aenative.MIDIEvent;
import com.talridex.aenative.MidiRegion;
import com.talridex.aenative.MidiTrack;
import com.talridex.aenative.SFTrack;
import android.graphics.Rect;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import com.talridex.aenative.Clip;
import com.talridex.aenative.Track;
import java.util.Vector;
import android.content.Intent;
import android.content.UriPermission;
import android.content.pm.PackageInfo;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.util.Log;
import com.talridex.aenative.Command;
import com.talridex.aenative.MovePieceCommand;
import com.talridex.aenative.Sample;
import java.util.List;
import android.graphics.ColorFilter;
import com.talridex.aenative.CutCommand;
import com.talridex.aenative.DeleteMIDIRegionCommand;
import com.talridex.aenative.MergeMIDIRegionsCommand;
import com.talridex.aenative.PasteCommand;
import android.view.MotionEvent;
import android.widget.EditText;
import com.talridex.aenative.DynamicCompositeCommand;
import com.talridex.aenative.SplitMIDIRegionCommand;
import com.talridex.aenative.SplitPieceCommand;
import android.app.Dialog;
import android.os.Looper;
import com.talridex.aenative.MoveTrackCommand;
import android.graphics.Path;
import com.talridex.aenative.TrackType;
import com.talridex.aenative.VocalTuneStudio;
import android.graphics.Point;
import android.os.AsyncTask;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import com.talridex.aenative.ChangeMIDIEventsCommand;
import com.talridex.aenative.MIDIEventPtrVector;
import com.talridex.aenative.RealCompositeCommand;
import com.talridex.aenative.RepeatMIDIRegionCommand;
import com.talridex.aenative.RepeatPieceCommand;
import java.util.HashMap;
import java.util.Map;
import android.app.ProgressDialog;
import com.talridex.aenative.LoadSampleAndPlacePieceCommand;
import com.talridex.aenative.RemovePieceCommand;
import com.talridex.aenative.SplitTrackCommand;
import java.io.File;

/**
 * Time line display with tracks, sample pieces, grid lines and markers
 */
public class TimeLineDisplay extends IDisplay implements PaneHandler {
    /**
     * Diameter in pixels of the round automation markers drawn by drawMarker. It is static, so
     * every TimeLineDisplay shares it, and the constructor replaces the default 9 with 9 dp
     * converted to pixels.
     */
    static int markerSize = 9;
    private int beginRangeDragPixel;
    private int endRangeDragPixel;
    private int moveDragPixel;
    private boolean multiSelect = false;

    final long holdDelayMs = 300;

    private boolean touchConsumed;
    public boolean viewDragging;
    double sampleWidth;
    int touchAlignment;
    private int touchDownOffset;
    private long lastClickTime;
    private int clickCount;
    private int lastDownX;
    private int lastDownY;
    private boolean downWhilePlaying;
    int timeButtonWidth;
    boolean stopButtonTouched;
    boolean recordButtonTouched;
    int touchedTrack;
    int visibleTrackCount;
    boolean showRemaining;
    boolean waitDialogShown;
    /**
     * Gain in dB shown when the volume dialog opens
     */
    float lastGainDb;
    int trackHeight;
    boolean needsRedraw;
    ImageButton playButton;
    public RadioButton recordButton;
    RadioButton topButton;
    RadioButton albumRecordButton;
    RadioButton pauseButton;
    RadioButton storeButton;
    ImageButton recordSettingsButton;
    ImageButton lostPiecesButton;
    ImageButton rewindButton;
    boolean playing;
    boolean alternateMode;

    /**
     * are we in sample selection mode (just like we can be in range selection mode)?
     */
    boolean sampleSelectMode;
    ImageButton positionButton;
    private ImageButton timeCodeButton;
    private int touchState;
    /**
     * Tool handler created by enterSelectMode; it is replaced only when it is null or not already
     * an EditController, so repeated entries into select mode keep the same instance.
     */
    MarkerInputHandler toolController;
    /**
     * True unless the "TLWV4Mode2" preference is set; getToolbarStyle turns it into 1 (separate
     * split, delete and select toggles) or 0, and setupDefaultLayout reads it again.
     */
    boolean v5Mode;
    /**
     * Set on touch down from markerController.onActionDown when the finger lands in the time code
     * strip; while true, move and up events go to markerController, and OnActionMoveUp or
     * clearTouchState reset it.
     */
    private boolean initialized;
    public boolean busy;
    /**
     * Starting zoom in pixels per second; the constructor sets it together with zoomLevel to 32 dp
     * converted to pixels.
     */
    private double defaultPixelsPerSecond;
    /**
     * Inverse of the "SnapVerticalScrollingToTrack" preference; prefsListener keeps it in step
     * when that key changes.
     */
    private boolean freeVerticalScrolling;
    /**
     * Reference to the main activity
     */
    final WeakReference<AE5MobileActivity> activityRef;
    private int scrollReference;
    int highlightedTrack;
    boolean deleteMode;
    int normalTrackHeight;
    int trackHeaderWidth;
    /**
     * Handles actions of time line markers
     */
    MarkerController markerController;
    /**
     * Listens to preference changes to update graphics
     */
    private SharedPreferences.OnSharedPreferenceChangeListener prefsListener;

    /**
     * Sets up the display for a visible area of about x by y pixels whose left edge lies
     * x_timeLine pixels into the view. The visible sizes are set first because pointCoords,
     * CalcVisibleTracks, timeLineHeight and the rastports are all sized from them, and
     * ResizeTimeLine comes last since it needs zoom, sizes and paint in place and ends in a full
     * redraw.
     */
    public TimeLineDisplay(int x, int y, int x_timeLine, AE5MobileActivity activity) {
        super();

        showRemaining = true;
        items = new ArrayList<>();
        touchConsumed = false;
        viewDragging = false;
        sampleWidth = 0.0;
        touchAlignment = 0;
        touchDownOffset = 0;
        lastClickTime = 0;
        clickCount = 1;
        lastDownX = 0;
        lastDownY = 0;
        downWhilePlaying = true;
        timeButtonWidth = 1000;
        stopButtonTouched = true;
        recordButtonTouched = true;
        touchedTrack = 0;
        visibleTrackCount = 0;
        waitDialogShown = false;
        lastGainDb = 0.0F;
        trackHeight = 140;
        needsRedraw = true;
        bounds = new RectF();
        playButton = null;
        recordButton = null;
        topButton = null;
        albumRecordButton = null;
        pauseButton = null;
        storeButton = null;
        recordSettingsButton = null;
        lostPiecesButton = null;
        rewindButton = null;
        playing = false;
        alternateMode = false;
        sampleSelectMode = false;
        positionButton = null;
        timeCodeButton = null;
        touchState = 0;
        toolController = null;
        v5Mode = true;
        initialized = false;
        busy = false;
        zoomFactor = 1;
        defaultPixelsPerSecond = 32.0;


        freeVerticalScrolling = !TimeLineDisplay.isSnapVerticalScrollingEnabled();

        activityRef = new WeakReference<AE5MobileActivity>(activity);

        // The native wrapper every Command in this class is built on; it is constructed from the
        // static m_activity rather than from activityRef.
        nativeDisplay = new TimeLineDisplayWrapper(this, AE5MobileActivity.m_activity.gfxView, AE5MobileActivity.m_activity);

        // Only when a project is loaded is the native display handed to its transport.
        if (CoreFactory.getCurrentProject() != null)
            CoreFactory.getCurrentProject().getTransport().setTimeLineDisplay(nativeDisplay);

        SharedPreferences prefs = null;
        prefs = PreferenceManager.getDefaultSharedPreferences(activityRef.get());
        // "TLWV4Mode2" stores the older layout choice, so v5Mode is its negation and is true when
        // the key is absent.
        v5Mode = !prefs.getBoolean("TLWV4Mode2", false);
        Progress.appendLog("V5 mode = " + v5Mode);

        scrollReference = 0;
        setFirstTrack(0);

        highlightedTrack = -1;
        // Zoom starts at 32 dp per second; where DipToPix doubles values that is 64 pixels per
        // second, so one second of audio spans 64 columns.
        defaultPixelsPerSecond = zoomLevel = GfxView.DipToPix(32.0F);

        tlwxOffset = 0; // x position of leftmost visible pixel
        // A fresh range selection covers no track: begin track 0 with end track -1 puts the end
        // before the begin.
        setBeginRangeTrack(0);
        setEndRangeTrack(-1);

        deleteMode = false;

        displayState = 1;
        minHandleHeight = GfxView.DipToPix(40);
        normalTrackHeight = GfxView.DipToPix(80);
        trackHeaderWidth = GfxView.DipToPix(80);

        // Two pixels are held back from the given width, so getVisiblePartX is x - 2.
        setVisiblePartX(x - 2);
        // The time code strip sits above the tracks, so the track area is the given height minus
        // timeCodeHeight.
        setVisiblePartY(y - timeCodeHeight);

        setLeftTimeLineOffset(x_timeLine);

        markerSize = GfxView.DipToPix(9.0F);

        // blitSample writes one line segment (4 floats) per column and channel, so stereo needs 8
        // floats per column; a visible width of 1000 gives 4 × 1001 × 2 + 6 = 8014 floats, enough
        // for 1001 stereo columns.
        pointCoords = new float[4 * (getVisiblePartX() + 1) * 2 + 6];

        updateHalfRangePixelsFromPrefs();

        // Needs the visible height and firstTrack set above to count how many lanes fit.
        CalcVisibleTracks();

        // A display narrower than it is tall gets a bitmap exactly as high as the track area,
        // otherwise twice that height: x 800 with a 1000-pixel track area gives 1000, x 1600 with
        // 700 gives 1400. resizeToHeight always uses the doubled height.
        if (x < getVisiblePartY())
            timeLineHeight = getVisiblePartY();
        else
            timeLineHeight = 2 * getVisiblePartY();

        // Both rastports are created before ResizeTimeLine below draws the first frame.
        createRastPorts();

        markerController = new MarkerController();

        // Registered so onChanged can refresh cut, copy and paste when the clipboard changes;
        // setReferencesToNull removes the registration.
        GlobalSession.getInstance().addClipboardChangedListener(this);

        displayHelper = DisplayCommon.EditToolMode.RANGE_MODE; // set to range selection mode

        // Computes the virtual width, builds waveform data for every piece at the start zoom and
        // draws the first frame.
        ResizeTimeLine(true, zoomLevel, false);

        // Scroll handler used whenever a touch is not taken by the active tool, and during pinch
        // gestures.
        dragController = new TimelineTouchHandler();

        // Only the vertical snapping key is acted on; other preference changes pass through, and
        // any failure is logged rather than thrown.
        prefsListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
                try {
                    if (key.contentEquals("SnapVerticalScrollingToTrack")) {
                        if (AE5MobileActivity.m_activity != null) {
                            freeVerticalScrolling = !TimeLineDisplay.isSnapVerticalScrollingEnabled();
                            redrawTimeLine(true);
                        }
                    }
                } catch (Exception e) {
                    AE5MobileActivity.logErrorLine("Exception in on prefs change TLW: " + e);
                }
            }
        };

        // SharedPreferences keeps registered listeners only weakly, which is why the listener is
        // also held in the prefsListener field.
        prefs.registerOnSharedPreferenceChangeListener(prefsListener);
    }

    /**
     * Create the rastports for the time line and its time codes
     *
     * @return true if success, false otherwise
     */
    private boolean createRastPorts() {
        // The non-short-circuit & makes sure the time code rastport is created even when the time
        // line one fails; the result is true only if both succeed.
        return CreateTimeLineRastPort() & CreateTimeCodeRastPort();
    }

    /**
     * Asks before deleting the sample file behind the piece; on OK it deletes the sample through
     * CoreFactory, empties the undo history, and RethinkTrackList reselects a track and redraws.
     * Cancel does nothing.
     */
    final void deleteSampleFromDisk(final SamplePiece piece) {
        MiscGui.askQuestion(
                activityRef.get().gfxView.getContext(),
                String.format(activityRef.get().getString(StringIds.deleteSampleQuestion), piece.getRef().getOnlyFileName()) + "?\n" + activityRef.get().getString(StringIds.deleteSampleNote),
                activityRef.get().getString(android.R.string.ok), activityRef.get().getString(android.R.string.cancel),
                new QuestionCallback() {
                    @Override
                    public void onPositiveResult() {
                        try {
                            // The full path is logged before the deletion, while the file still
                            // exists.
                            AE5MobileActivity.appendErrorLog("User chose to delete sample from disk " + piece.getRef().getFileName().getFullPathAndName());

                            CoreFactory.deleteSample(piece.getRef());
                            // The whole undo history is emptied right after the sample is deleted.
                            CommandHistory.getInstance().clear();

                            RethinkTrackList();

                        } catch (Exception e) {
                            MiscGui.ShowException("in DeleteSampleFromDisk", e, true);
                        }
                    }

                    @Override
                    public void onNegativeResult() {
                    }
                },
                -1.0F, false
        );
    }

    /**
     * Opens the gain dialog for a piece. The slider value is kept within 0..100 in 0.3 dB steps,
     * with 100 meaning 0 dB, so it covers -30 dB to 0 dB.
     */
    private void showVolumeDialog(final SamplePiece piece) {

        final View alertLayout = LayoutInflater.from(activityRef.get()).inflate(LayoutIds.volumeDialog, null);
        AlertDialog.Builder alert = new AlertDialog.Builder(activityRef.get());

        alert.setTitle(StringIds.volumeTitle);
        alert.setView(alertLayout);

        final AlertDialog dialog = alert.create();
        dialog.getWindow().setWindowAnimations(ResourceIds3.resIdPrimary);

        Button normalizeButton = alertLayout.findViewById(ViewIds.volumeOkButton);
        Button undoButton = alertLayout.findViewById(ViewIds.volumeCancelButton);
        final TextView label = (TextView) alertLayout.findViewById(ViewIds.volumeLabel);
        final SeekBar sb = (SeekBar) alertLayout.findViewById(ViewIds.volumeSeekBar);

        label.setText(String.format((java.util.Locale) null, "%.1fdB", lastGainDb));

        // 0.3 dB per step, 100 = 0 dB
        int volume = (int) ((100 + (lastGainDb * (100.0 / 30.0))));
        // Converts lastGainDb back to a slider position: -6 dB gives 100 - 20 = 80, -45 dB gives
        // -50 and is clamped to 0, and any positive gain lands above 100 and is clamped there.
        if (volume < 0)
            volume = 0;
        else if (volume > 100)
            volume = 100;
        sb.setProgress(volume);
        sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Inverse of the mapping above: progress 80 shows (80 - 100) × 0.3 = -6.0dB.
                float dB = (float) ((sb.getProgress() - 100) * 0.3);
                label.setText(String.format((java.util.Locale) null, "%.1fdB", dB));
            }
        });

        // The OK button's work is done by NormalizeClickListener, which is given this display, the
        // piece, the slider and the dialog.
        normalizeButton.setOnClickListener(new NormalizeClickListener(this, piece, sb, dialog));

        undoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

        DisplayMetrics metrics = new DisplayMetrics();
        activityRef.get().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        // The dialog window attributes are applied after show(); the width becomes three quarters
        // of the screen, e.g. 810 pixels on a 1080-pixel-wide display.
        lp.width = (int) (0.75 * metrics.widthPixels);
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Enters select mode from the select toggle. In delete mode the call becomes DoDeleteMode
     * instead; otherwise updateModeButtons runs while displayHelper still holds the old mode, so
     * the button of the mode being left is reset before SELECT_MODE is stored.
     */
    private void enterSelectMode() {
        if (deleteMode) {

            DoDeleteMode();
            return;
        }

        // enter selection mode
        updateModeButtons();

        // Stored only after updateModeButtons, which dispatches on the previous mode.
        displayHelper = DisplayCommon.EditToolMode.SELECT_MODE;

        // Piece selection is turned on only with the V5 toolbar.
        if (v5Mode)
            sampleSelectMode = true;

        updateSelectButton();

        // An existing EditController is kept; any other tool is replaced.
        if (toolController == null || !(toolController instanceof EditController))
            toolController = new EditController();
    }

    /**
     * Converts timeSecs to an absolute pixel (2.5 s at 100 px/s is 250) and draws a filled circle
     * of markerSize centred there at height y, shifted left by tlwxOffset. visible[0] reports
     * whether the circle touched the visible span; drawAutomation uses it to decide where its
     * lines must be clipped.
     */
    private void drawMarker(Canvas canvas, double timeSecs, int y, boolean[] visible, Parm parm, boolean highlighted, int color) {
        int x = (int) (timeSecs * zoomLevel);
        int x1 = x - markerSize / 2;
        // With markerSize 18 the circle spans 241..259; with tlwxOffset 200 it is drawn at 41..59.
        if (overlapsVisible(x1, x1 + markerSize)) {
            // draw a filled circle at the position
            timeLinePaint.setColor(color);

            timeLinePaint.setStyle(Paint.Style.FILL);
            timeLineCanvas.drawOval(new RectF(x1 - tlwxOffset, y, x1 - tlwxOffset + markerSize, y + markerSize), timeLinePaint);
            // The paint goes back to STROKE, the style the other drawing code expects after each
            // fill.
            timeLinePaint.setStyle(Paint.Style.STROKE);
            visible[0] = true;
        } else
            visible[0] = false;
    }

    /**
     * Draws vertical grid lines in one lane (track -1 means the whole height of the track area),
     * and only while time is shown in bars. Lines crossing a sample piece are dashed. With more
     * than one tempo marker the lines are placed by walking beats through the tempo map; otherwise
     * a fixed pixel spacing is used.
     */
    private void drawGridLines(int track) {
        if (timeDisplayType != MiscGui.TimeFormat.BARS_TYPE) {
            return;
        }

        int top;
        int bottom;
        // Two pixels stay free at the top and one at the bottom, so lines do not cover the
        // separators between lanes.
        if (track == -1) {
            top = 2;
            bottom = getVisiblePartY() - 1;
        } else {
            top = trackTopPixel(track) + 2;
            bottom = trackTopPixel(track + 1) - 1;
        }

        // Dash pattern of 4 pixels drawn and 20 skipped, used where a line passes over a piece.
        float[] intervals = new float[]{4.0f, 20.0f};

        double xvisible = getVisiblePartX();

        // Out-parameters required by findPieceAtTime; only its return value matters here.
        boolean[] bMutedTrack = new boolean[]{false};
        boolean[] bHN0Vis = new boolean[]{false};
        boolean[] bShowHint = new boolean[]{true};

        // The beat walk is used when the tempo map has several segments, unless grid option 50 or
        // 51 is chosen, which the fixed-spacing branch handles.
        if (CoreFactory.getCurrentProject().getMarkers().getTempoMarkers().size() > 1 && !(CoreFactory.getCurrentProject().getGridOption().getValue() >= 50 && CoreFactory.getCurrentProject().getGridOption().getValue() <= 51)) {
            // Time in seconds at the left edge of the view.
            double x_first = (double) tlwxOffset / zoomLevel;
            TempoMarkerEntry tempoMarkerEntry = CoreFactory.getCurrentProject().getTempoMapper().getSegment(x_first);
            // Holds the segment's getSigHigh value; divided by the beat step below it gives the
            // number of grid steps per measure.
            int measureLengthSamples = tempoMarkerEntry.getSigHigh();
            // The step is a beat amount (it is added to beat positions below); a negative value
            // means no grid at this zoom.
            double gridPixels = DisplayCommon.getBeatGridStep(zoomLevel, tempoMarkerEntry);
            if (gridPixels < 0) return;
            double measureEndSecs = tempoMarkerEntry.getEndSeconds();

            // measure index at first grid line relative to current tempo marker
            int measureCounter = (int) Math.ceil((CoreFactory.getCurrentProject().getTempoMapper().secondsToBeats(x_first) - tempoMarkerEntry.getTimeBeats()) / gridPixels);
            // measure index at which we need to switch to a new tempo marker
            int measureIndexTempChange = (int) Math.ceil(measureLengthSamples / gridPixels);

            // Beat position of the first grid line at or right of the left edge: measureCounter
            // counts whole steps from the segment's start beat, rounded up. measureIndexTempChange
            // is steps per measure, so a value of 4 with a 1-beat step gives 4 and every 4th line
            // is drawn in the stronger colour.
            double x_start_sample = tempoMarkerEntry.getTimeBeats() + measureCounter * gridPixels;

            int prevXpix = -1;
            // Runs until a line lands past the right edge or the step becomes invalid; each pass
            // advances by one grid step.
            for(;;) {
                // The beat position goes through the tempo map, so the spacing in pixels follows
                // tempo changes.
                double x_current = CoreFactory.getCurrentProject().getTempoMapper().beatsToSeconds(x_start_sample); // convert to secs.

                // check if we need to switch to a new tempo marker (if there is one)
                if(x_current >= measureEndSecs) {
                    tempoMarkerEntry = CoreFactory.getCurrentProject().getTempoMapper().getSegment(x_current);
                    measureLengthSamples = tempoMarkerEntry.getSigHigh();
                    measureEndSecs = tempoMarkerEntry.getEndSeconds();
                    gridPixels = DisplayCommon.getBeatGridStep(zoomLevel, tempoMarkerEntry);
                    if (gridPixels < 0) return;
                    measureIndexTempChange = (int) Math.ceil(measureLengthSamples / gridPixels);

                    x_start_sample = tempoMarkerEntry.getTimeBeats();
                    measureCounter = 0;
                }
                // Rounded to the nearest pixel.
                int xpos = (int) (x_current * zoomLevel + 0.5);

                // Advancing by one beat moves past a position that maps to the same or an earlier
                // pixel; the counter is not advanced on this path.
                if(xpos <= prevXpix) {
                    // sometimes the x positions double up, skip those
                    x_start_sample += 1.0;
                    continue;
                }
                // Lines left of the view are skipped but still counted, which keeps the measure
                // count aligned.
                if (xpos >= tlwxOffset) {
                    int xClip = xpos - tlwxOffset;
                    if (xClip < xvisible) {

                        // create grid first
                        if (measureCounter % measureIndexTempChange == 0 && CoreFactory.getCurrentProject().getGridOption().getValue() >= 21)
                            timeLinePaint.setColor(MiscGui.penColors[2]);
                        else
                            timeLinePaint.setColor(MiscGui.penColors[4]);

                        // findPieceAtTime gets no tolerance here, so the line is dashed only when
                        // it falls inside a piece on this lane.
                        if (findPieceAtTime(xClip, track, bMutedTrack, bHN0Vis, false, bShowHint) != null) {
                            PathEffect effects = new DashPathEffect(intervals, 0.f);
                            timeLinePaint.setPathEffect(effects);
                        }
                        // Column 0 is skipped, so no line sits on the left border.
                        if (xClip > 0)
                            timeLineCanvas.drawLine(xClip, top, xClip, bottom, timeLinePaint);
                        // The dash effect is removed after each line; the paint is shared with
                        // later drawing.
                        timeLinePaint.setPathEffect(null);
                    } else
                        break;
                }
                // prevXpix remembers this line so the next pass can detect a repeated pixel.
                measureCounter++;
                x_start_sample += gridPixels;
                prevXpix = xpos;
            }
        } else {
            // Fixed spacing: options 21..36 take the seconds per line from the project for the
            // first tempo segment, with val[0] receiving how many lines make a measure; options 50
            // and 51 place a line every 1/24 or 1/25 second. Any other option leaves gridPix at 0
            // and draws nothing.
            int measureIndexTempChange = 1;
            double gridPix = 0.0;
            if (CoreFactory.getCurrentProject().getGridOption().getValue() >= 21 && CoreFactory.getCurrentProject().getGridOption().getValue() <= 36) {
                int[] val = new int[]{1};
                gridPix = zoomLevel * CoreFactory.getCurrentProject().getSecondsPerGridLine(CoreFactory.getCurrentProject().getGridOption().getValue(), val, CoreFactory.getCurrentProject().getTempoMapper().getSegment(0.0));
                measureIndexTempChange = val[0];
            } else if (CoreFactory.getCurrentProject().getGridOption().getValue() >= 50 && CoreFactory.getCurrentProject().getGridOption().getValue() <= 51) {


                // At 100 px/s option 50 gives a line every 4.17 pixels and option 51 every 4
                // pixels.
                if (CoreFactory.getCurrentProject().getGridOption().getValue() == 50)
                    gridPix = zoomLevel * (1.0 / 24.0);
                else if (CoreFactory.getCurrentProject().getGridOption().getValue() == 51)
                    gridPix = zoomLevel * (1.0 / 25.0);
            }

            // Lines closer than 2 pixels apart are not drawn at all.
            if (gridPix > 2) {
                // Index of the first line at or right of the left edge and its offset in the view:
                // tlwxOffset 1000 with gridPix 64 gives index ceil(15.63) = 16 at 1024 - 1000 =
                // 24.
                int global_x_ClipBegin_measure = (int) Math.ceil((float) tlwxOffset / gridPix);
                double measureOffset = global_x_ClipBegin_measure * gridPix - tlwxOffset;
                for (; measureOffset < xvisible; global_x_ClipBegin_measure++, measureOffset += gridPix) {
                    // Every measureIndexTempChange-th line gets the stronger colour, and only for
                    // options from 21 upwards.
                    if (global_x_ClipBegin_measure % measureIndexTempChange == 0 && CoreFactory.getCurrentProject().getGridOption().getValue() >= 21)
                        timeLinePaint.setColor(MiscGui.penColors[2]);
                    else
                        timeLinePaint.setColor(MiscGui.penColors[4]);

                    int xpos = (int) measureOffset;
                    if (findPieceAtTime(xpos, track, bMutedTrack, bHN0Vis, false, bShowHint) != null) {
                        PathEffect effects = new DashPathEffect(intervals, 0.f);
                        timeLinePaint.setPathEffect(effects);
                    }
                    // A line exactly at the left border is skipped.
                    if (measureOffset > 0) {
                        timeLineCanvas.drawLine(xpos, top, xpos, bottom, timeLinePaint);
                    }
                    timeLinePaint.setPathEffect(null);
                }
            }
        }
    }

    /**
     * Offers the cloud options in a list dialog; the tapped entry is matched by its text, and the
     * single entry opens the activity's sync screen.
     */
    private void showCloudSyncOptions() {
        // List Cloud options
        final ArrayList<String> items = new ArrayList<String>();
        items.add(activityRef.get().getString(StringIds.cloudSync));

        CharSequence[] seq = new CharSequence[items.size()];
        seq = items.toArray(seq);

        // show list
        AlertDialog.Builder builder = new AlertDialog.Builder(activityRef.get().gfxView.getContext());

        builder.setTitle(activityRef.get().getString(StringIds.cloudSyncOptions));

        builder.setItems(seq, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // Guards against an index outside the list.
                    if (which >= 0 && which < items.size()) {
                        String s = items.get(which);
                        if(s.contentEquals(activityRef.get().getString(StringIds.cloudSync))) {
                            activityRef.get().showGoogleDriveSync();
                        }
                    }

                } catch (Exception e) {
                    MiscGui.ShowException("in showCloudSyncOptions", e, true);
                }
            }
        });

        final AlertDialog dialog = builder.create();

        // Keeps the list's scroll bar visible instead of fading it out.
        dialog.getListView().setScrollbarFadingEnabled(false);

        dialog.getWindow().setWindowAnimations(ResourceIds3.resIdPrimary);

        dialog.show();
    }

    /**
     * Draws the pieces of track t between heights y1 and y2 straight from the track's linked list:
     * a filled box, boundary lines and the waveform. While a loop plays, every piece is drawn from
     * the loop start instead of its own start.
     */
    private void drawSamplePieces(final int t, final int y1, final int y2) {
        AudioTrack track = CoreFactory.castToAudioTrack(CoreFactory.getTracks().get(t));
        if (track == null) return;

        SamplePiece piece = track.getFirstSample();
        boolean bPlayingLoop = loopEnabled && CoreFactory.getCurrentProject().getTransport().isPlaying();

        int x1 = 0, x2 = 0;
        for (; piece != null; piece = piece.getNext()) {
            // Stops as soon as the track is marked as being deleted.
            if (track.isBeingDeleted())
                return; // no need to draw more, it is being deleted

            double dPieceDuration = CoreFactory.framesToSeconds(piece.getLengthFrames());
            // Absolute pixel of the piece start, e.g. 2 s at 100 px/s is 200.
            long lT0 = (long) (zoomLevel * CoreFactory.framesToSeconds(piece.getStartTimeFrames()));

            // With a loop from 10 s to 14 s and a piece ending at 12 s, the piece is drawn from
            // the 10 s pixel for min(4 s, 2 s) = 2 s; a loop starting after the piece ends gives
            // it zero length.
            if (bPlayingLoop) {
                int iLoopBegin = CoreFactory.getCurrentProject().getMarkers().getLoopStartMarker().getTimeFrames();
                int iLoopEnd = CoreFactory.getCurrentProject().getMarkers().getLoopEndMarker().getTimeFrames();
                lT0 = (long) (zoomLevel * CoreFactory.framesToSeconds(iLoopBegin));
                if (iLoopBegin > piece.getEndTimeFrames())
                    dPieceDuration = 0;
                else
                    dPieceDuration = CoreFactory.framesToSeconds(Math.min(iLoopEnd - iLoopBegin, piece.getEndTimeFrames() - iLoopBegin));
            }
            // The box covers the inner pixels: a piece starting at pixel 200 and lasting 1.5 s at
            // 100 px/s spans 201..349.
            int begin = (int) (1 + lT0);
            int end = (int) (zoomLevel * dPieceDuration - 1.0 + lT0);

            boolean bDraw = false;

            // x1 and x2 become view coordinates clamped to the visible width; a box starting left
            // of the view starts at column 0.
            if (overlapsVisible(begin, end)) {
                bDraw = true;

                if (begin < tlwxOffset)
                    x1 = 0;
                else
                    x1 = begin - tlwxOffset;

                if (end < (tlwxOffset + getVisiblePartX()))
                    x2 = end - tlwxOffset;
                else
                    x2 = getVisiblePartX() - 1;

                if (x2 > x1) {
                    timeLinePaint.setStyle(Paint.Style.FILL);
                    // The piece's channel is used as the track index for the colour.
                    int color = getTrackColor(piece.getChannel());

                    timeLinePaint.setColor(color);

                    // x2 + 1 makes the right column inclusive.
                    timeLineCanvas.drawRect(x1, y1, x2 + 1, y2, timeLinePaint);

                    if ((-1 >= x1 && -1 < x2) || (-1 >= x1 && -1 < x2) || (-1 < x1 && -1 >= x2)) {
                        if (-1 > -0.01) {
                            timeLinePaint.setColor(MiscGui.penColors[3]);
                            timeLineCanvas.drawRect(-1 >= x1 ? -1 : x1,
                                    y1,
                                    -1 < x2 ? 0 : x2 + 1,
                                    y2, timeLinePaint);
                        }
                    }

                    // Back to STROKE for the lines that follow.
                    timeLinePaint.setStyle(Paint.Style.STROKE);
                }
            }
            // Boundary lines sit one pixel past the box on the right and at the start pixel on the
            // left, and only for pieces with length.
            int enx = end + 1;
            if (dPieceDuration > 0) {
                if (isPixelVisible(enx)) {
                    timeLinePaint.setColor(MiscGui.penColors[19]);
                    timeLineCanvas.drawLine(enx - tlwxOffset, y1, enx - tlwxOffset, y2, timeLinePaint);
                }
                if (isPixelVisible((int) lT0)) {
                    timeLinePaint.setColor(MiscGui.penColors[19]);
                    timeLineCanvas.drawLine(lT0 - tlwxOffset, y1, lT0 - tlwxOffset, y2, timeLinePaint);
                }
            }

            // Waveform data is refreshed for the current zoom before blitSample reads it.
            CoreFactory.calculateGraphicalSampleData(piece.getRef(), zoomLevel);

            if (bDraw) {
                blitSample(piece, x1, x2);
            }
        }
    }


	// The native display
	public TimeLineDisplayWrapper nativeDisplay;

	// Radio button for the move mode
	public RadioButton moveModeButton;
		
	/**
	 * Starts at 1; during a pinch it holds the time in seconds under the first finger (set in
	 * OnActionZoomStart), which ResizeTimeLineOnPoint keeps fixed on screen.
	 */
	double zoomFactor;

	/**
	 * Y position of the pinch start, the anchor when OnActionZoomY rescales the vertical offset.
	 */
	int scrollOffset;

	/**
	 * Set once the button bar holds at least one button.
	 */
	public boolean hasToolbar;
	
	/**
	 * Previous touch y in track-area coordinates; comparing with it tells OnActionMoveDown whether
	 * the finger moves up or down for vertical edge scrolling.
	 */
	private int lastY;

	/**
	 * Toggled by the select button in edit mode; updateSelectButton shows it.
	 */
	boolean selectMode;

	/**
	 * Exists only in edit mode with the "ScrollMode2" preference on. While it is selected,
	 * isPasteButtonSelected returns true and touches scroll the view through dragController.
	 */
	ImageButton modeButton;
	
	// Radio button for draw mode
	RadioButton drawModeButton;

	// Radio button for split mode
	RadioButton splitModeButton;

	// Radio button for range mode
	RadioButton rangeModeButton;

	/**
	 * Edit-mode split toggle; its pressed state lives in isDirty.
	 */
	ImageButton splitButton;

	// Radio button for delete mode
	RadioButton deleteModeButton;
	
	/**
	 * Edit-mode delete toggle; its state lives in deleteMode.
	 */
	ImageButton deleteButton;

	// Button for select mode
	ImageButton selectModeButton;

	// Button for automation
	ImageButton autoModeButton;

	/**
	 * Opens OnShowListOfItemsThatDoNotHaveAnIcon; addMoreButton always places it last.
	 */
	private ImageButton moreButton;
	
	// Size of the automation handles in pixels
	static int automationHandleSize = 9;

	/**
	 * Zoom level the current pinch works on: OnActionMoveUp copies zoomLevel into it and
	 * OnActionZoomX multiplies it by each factor, clamped to 1..CoreFactory.getMaxZoom().
	 */
	private double scrollPosition;

	private boolean lastRegionsDebug;

	/**
	 * Row height in pixels a lane needs before the three-dot menu handle is drawn; the constructor
	 * sets it to 40 dp.
	 */
	int minHandleHeight;

	/**
	 * Draws one MIDI region: its notes within the visible seconds, its name label and, in draw or
	 * select mode, the gain and fade controls through drawClip plus the three-dot menu handle.
	 * iTap and iNote are the track's top and bottom notes, which set the vertical note scale in
	 * drawMidiNote.
	 */
	private void drawMidiRegion(final int iTrack, final MidiRegion ar, final double p_dStartTimeSeconds, final double p_dEndTimeSeconds, final MidiTrack mt, final int y, final int bottom,
			final int left, final int right, final int iTap, final int iNote) {
		// getNextEventInRange takes no arguments, so the region itself carries the position of
		// this walk.
		MIDIEvent me = ar.findFirstEventInRange(p_dStartTimeSeconds, p_dEndTimeSeconds, true);

		final boolean selectedHandle[] = new boolean[1];
		selectedHandle[0] = false;
		final boolean[] highlightedHandle = new boolean[1];
		highlightedHandle[0] = false;
		// One millisecond is taken off the start, so an event at the region start whose time
		// converts a hair earlier is still drawn.
		final double regionStartSeconds = CoreFactory.framesToSeconds(ar.getStartTimeFrames()) - 0.001;
		final double regionEndSeconds = CoreFactory.framesToSeconds(ar.getEndTimeFrames());
		// The walk stops at the view end or the region end, whichever comes first.
		for (; me != null && me.getSeconds() < p_dEndTimeSeconds
				&& me.getSeconds() < regionEndSeconds; me = ar.getNextEventInRange()) {
			// Events before the region start are skipped while the walk goes on.
			if (me.getSeconds() < regionStartSeconds)
				continue; // event before region

			if (me.getType() == MIDIEvent.EventType.NOTE) {
				// isNoteEventInRange also fills the selected and highlighted flags handed to
				// drawMidiNote.
				if (MIDIEvent.isNoteEventInRange(me, p_dStartTimeSeconds, p_dEndTimeSeconds, selectedHandle, highlightedHandle))
					drawMidiNote(me, selectedHandle[0], highlightedHandle[0], mt, y, ar, iTap, iNote);
			}
		}

		final int regionLeft = timeToPixelAbsolute(regionStartSeconds);
		final int regionRight = timeToPixelAbsolute(regionEndSeconds);

        final int minY = y+2;
        final int maxY = bottom-2;
        
		// Region edges clamped to the view: a region from pixel 150 to 900 with tlwxOffset 200 and
		// a visible width of 600 gives 0..599.
		final int startOffset = regionLeft >= tlwxOffset ? regionLeft - tlwxOffset : 0;
		final int endOffset = regionRight < (tlwxOffset + getVisiblePartX()) ? regionRight - tlwxOffset : getVisiblePartX() - 1;

		final int width = endOffset - startOffset;
		final float centerXOffset = width / 2.0f;

		// Horizontal centre of the visible part, where the handle dots go.
		final float fCenter = startOffset + centerXOffset;

		drawRegionLabel(timeLineCanvas, timeLinePaint, startOffset, endOffset,  y, iTrack, ar);

		// Controls appear outside edit mode, or in edit mode only on a selected region, and never
		// in automation view.
		if ((!editMode || ar.isSelected()) && !altMode && (displayHelper == DisplayCommon.EditToolMode.DRAW_MODE || displayHelper == DisplayCommon.EditToolMode.SELECT_MODE)) {
			final SFTrack ft = CoreFactory.castToSfTrack(CoreFactory.getTracks().get(iTrack));
			if (ft != null) {
				// Unclamped absolute pixels of the region, which drawClip uses for its edge tests.
				final int iStartTimePixel = (int) (zoomLevel * CoreFactory.framesToSeconds(ar.getStartTimeFrames()));
				final int iEndTimePixel = (int) (CoreFactory.framesToSeconds(ar.getLengthFrames()) * zoomLevel - 1.0 + iStartTimePixel);

				drawClip(y, bottom, startOffset, endOffset, iStartTimePixel, iEndTimePixel, ar);
			}

			// The menu dots need edit mode, the scroll button off, a region that may not be moved,
			// a visible width over 50 dp and a row taller than minHandleHeight.
			if (editMode && !isPasteButtonSelected() && !ar.getMoveAllowed() && width > GfxView.DipToPix(50.0f) && bottom - y > minHandleHeight) {
				// Draw the popup menu handle dots and register their touch area

				timeLinePaint.setColor(Color.rgb(200, 200, 200));
				timeLinePaint.setStyle(Paint.Style.FILL); // filled handles
				timeLinePaint.setAntiAlias(true);

				// Three dots at -9, 0 and +9 dp from the centre, 14 dp above the bottom margin.
				for (int p = -1; p < 2; p++)
					timeLineCanvas.drawCircle(fCenter + GfxView.DipToPix(9.0f) * p, (float) (maxY - GfxView.DipToPix(14.0f)), (float) (GfxView.DipToPix(2.5f)), timeLinePaint);

				timeLinePaint.setAntiAlias(false);
				timeLinePaint.setStyle(Paint.Style.STROKE);
                // The stored rectangle is 60 dp wide around the centre and reaches 40 dp up from
                // the bottom margin, but not above minY.
                ar.setPopupMenuRect((float)(fCenter-GfxView.DipToPix(30.0f)), (float)(Math.max(minY, maxY - GfxView.DipToPix(40.0f))), (float)(fCenter+GfxView.DipToPix(30.0f)), (float)(maxY));
			} else {
				// Zeroed otherwise, so a rectangle from an earlier draw does not linger.
				ar.setPopupMenuRect(0,0,0,0);
			}
			
		}
	}	
		
	/**
	 * Writes the region's name at the top left of its visible part, cut to fit. An empty name
	 * falls back to the frozen instrument name or the preset of the track's instrument; with
	 * neither, nothing is drawn.
	 */
	private void drawRegionLabel(Canvas canvas, Paint textPaint, int startOffset, int endOffset, int y,  int iTrack, MidiRegion ar) {
		{
			// Two pixels stay as margin; nothing is drawn when no width remains.
			int width2 = endOffset - startOffset - 2;
			if (width2>0) {
				// Labels on the selected track use the highlight pen colour.
				if (iTrack == GetSelectedTrack())
					textPaint.setColor(MiscGui.penColors[2]);
				else
					textPaint.setColor(MiscGui.penColors[11]);
				// Text size 26 is in raw pixels, unlike the dp sizes used elsewhere.
				textPaint.setTextSize(26);
				textPaint.setTypeface(Typeface.DEFAULT_BOLD);

				float maxWidth = width2;
				
				String regionName = null;
				if (ar.getName().length() > 0)
    				regionName = ar.getName();
				else {
    				SFTrack ft = CoreFactory.castToSfTrack(CoreFactory.getTracks().get(iTrack));
    				if (ft != null) {
    					if (ft.isFrozen() == 1) {
    						regionName = ft.getFrozenVirtualInstrumentName();
    					} else if (ft.getSFBus().getVirtualInstrumentPtr() != null) {
    						regionName = ft.getSFBus().getVirtualInstrumentPtr().getPresetName();
    					}
    				}
				}
				if (regionName == null)
					return;
				// breakText counts how many leading characters fit in maxWidth; the text is cut
				// there with no ellipsis.
				int nrOfC = textPaint.breakText(regionName, true, maxWidth, null);
				String text = regionName.substring(0, nrOfC);
				textPaint.setAntiAlias(true);
				textPaint.setStyle(Paint.Style.FILL);
				// Baseline 22 pixels below the row top, starting 2 pixels in.
				canvas.drawText(text,  (float)(startOffset+2), y+22, textPaint);
				textPaint.setAntiAlias(false);
				textPaint.setStyle(Paint.Style.STROKE);
				textPaint.setTypeface(Typeface.DEFAULT);
			}
		}
	}

	/**
	 * Same as drawRegionLabel for a sample piece, falling back to the sample's file name when the
	 * piece has no name.
	 */
	private void drawSampleLabel(Canvas canvas, Paint textPaint, int startOffset, int endOffset, int y, SamplePiece sp) {
		{
			int width2 = endOffset - startOffset - 2;
			if (width2>0) {
   				// The piece's channel serves as its track index.
   				if (sp.getChannel() == GetSelectedTrack())
					textPaint.setColor(MiscGui.penColors[2]);
    			else
					textPaint.setColor(MiscGui.penColors[11]);
				textPaint.setTextSize(26);
				textPaint.setTypeface(Typeface.DEFAULT_BOLD);

				float maxWidth = width2;
				
                String sampleName = null;
                if (sp.getName().length() > 0)
                    sampleName = sp.getName();
                else {
                    sampleName = sp.getRef().getOnlyFileName();
                }
				int nrOfC = textPaint.breakText(sampleName, true, maxWidth, null);
				String text = sampleName.substring(0, nrOfC);
                textPaint.measureText(text);
				textPaint.setAntiAlias(true);
				textPaint.setStyle(Paint.Style.FILL);
				canvas.drawText(text,  (float)(startOffset+2), (float)(y+22), textPaint);
				textPaint.setAntiAlias(false);
				textPaint.setStyle(Paint.Style.STROKE);
				textPaint.setTypeface(Typeface.DEFAULT);
			}
		}
	}
 	
	/**
	 * Resets the button of the mode being left; callers run it before assigning the new
	 * displayHelper. Split and draw get their normal or ALT radio icon back, range returns the
	 * status bar clock to TAPE and in edit mode switches follow off, and select or delete in edit
	 * mode clear their toggle flag and icon.
	 */
	private void updateModeButtons() {
		if (displayHelper == DisplayCommon.EditToolMode.SPLIT_MODE) {
			if (!editMode) {
	    		if (altMode)
	    			splitModeButton.setButtonDrawable(DrawableIds.splitAlt);
	    		else
	    			splitModeButton.setButtonDrawable(DrawableIds.splitNormal);
			} else {
				// In edit mode the split toggle's image is reset instead of a radio drawable.
				splitButton.setImageDrawable(AE5MobileActivity.m_activity.getResources().getDrawable(DrawableIds.split));
			}
		}
    	else if (displayHelper == DisplayCommon.EditToolMode.DRAW_MODE) {
			if (!editMode) {
	    		if (altMode)
	    			drawModeButton.setButtonDrawable(DrawableIds.drawAlt);
	    		else
	    			drawModeButton.setButtonDrawable(DrawableIds.drawNormal);					
			}
		}
		else if (displayHelper == DisplayCommon.EditToolMode.RANGE_MODE || (displayHelper == DisplayCommon.EditToolMode.DRAW_MODE && altMode)) {
			// The activity may be gone, since it is held only weakly.
			if (activityRef.get() == null) return;
			
			activityRef.get().getStatusBarView().setClockMode(StatusBarView.ClockMode.TAPE);

			if (editMode) {
				// Leaving range mode in edit mode also clears the follow toggle.
				followEnabled = false;
				if (followButton != null) {
					followButton.setSelected(false);
					followButton.setImageResource(DrawableIds.rangeNormal);
				}
			}
		} else if (displayHelper == DisplayCommon.EditToolMode.SELECT_MODE) {
			if (editMode) {
				selectMode = false;
				updateSelectButton();
			}
		} else if (displayHelper == DisplayCommon.EditToolMode.DELETE_MODE) {
			if (editMode) {
				deleteMode = false;
				updateDeleteButton();
			}
		}
    }   
	
	/**
	 * Shows the active delete icon while deleteMode is on; otherwise also clears the pressed
	 * state.
	 */
	private void updateDeleteButton() {
		if (deleteButton != null) {
			if (deleteMode) {
				deleteButton.setImageResource(DrawableIds.deleteActive);
			} else {
				deleteButton.setSelected(false);
				deleteButton.setImageResource(DrawableIds.deleteNormal);
			}
		}
	}
	
	/**
	 * Same scheme for selectMode and the select button.
	 */
	private void updateSelectButton() {
		if (selectModeButton != null) {
			if (selectMode) {
				selectModeButton.setImageResource(DrawableIds.selectActive);
			} else {
				selectModeButton.setSelected(false);
				selectModeButton.setImageResource(DrawableIds.selectNormal);
			}
		}
	}
	
	/**
	 * isDirty is the split toggle's state, flipped in the split button's click handler.
	 */
	private void updateSplitButton() {
		if (splitButton != null) {
			if (isDirty) {
				splitButton.setImageResource(DrawableIds.splitActive);
			} else {
				splitButton.setSelected(false);
				splitButton.setImageResource(DrawableIds.splitNormal);
			}
		}
	}
	
	/**
	 * Unfreezes track iTrack after a confirmation when the audio track looks edited: more than one
	 * clip, or one clip with non-zero raw volume or panning. Other track types and untouched
	 * tracks are unfrozen at once; indices outside the tracks are ignored.
	 */
	final void unfreezeTrack(final int iTrack) {

		if (iTrack < 0 || iTrack >= CoreFactory.getTracks().size())
			return;

		final AudioTrack at = CoreFactory.castToAudioTrack(CoreFactory.getTracks().get(iTrack));

		boolean alreadyTweaked = false;

		if (at != null) {
			final int iNrOfClips = at.getNrOfClips();
			// A single clip with volume and pan at raw value 0 counts as untouched; any other clip
			// count counts as edited, zero clips included.
			if (iNrOfClips == 1) {
				if (at.getAudioBus().getM_Volume().getRawValue() != 0.0 || at.getAudioBus().getM_Panning().getRawValue() != 0.0)
					alreadyTweaked = true;
			} else
				alreadyTweaked = true;
		}

		if (alreadyTweaked) {

			MiscGui.askQuestion(activityRef.get(), activityRef.get().getString(StringIds.unfreezeChangesQuestion), AE5MobileActivity.m_activity.getString(android.R.string.yes),
					AE5MobileActivity.m_activity.getString(android.R.string.cancel), new QuestionCallback() {

						@Override
						public void onPositiveResult() {
							try {
								// Monitoring is disarmed before the unfreeze on both paths.
								MonitorControl.disarmWithMessage();
								CoreFactory.getCurrentProject().unfreezeTrack(nativeDisplay, iTrack);
							} catch (Exception e) {
								MiscGui.ShowException("in checkUnFreezeChangesAndUnfreeze", e, true);
							}
						}

						@Override
						public void onNegativeResult() {
						}

					}, -1, false);
		} else {
			MonitorControl.disarmWithMessage();
			CoreFactory.getCurrentProject().unfreezeTrack(nativeDisplay, iTrack);
		}
	}

	private void drawAutomation(final int iTrack) {
		final Bus t = CoreFactory.getCurrentProject().getBusByNumberIncludingGroups(iTrack);

		if (t == null)
			return;

		final Parm tp = t.getAutomationMode();

		if (tp == null)
			return;

		final int iHalfHandleSize = automationHandleSize / 2;

		final int iTrackY = 2;
		final int iTrackDY = getLaneHeight(iTrack) - automationHandleSize - 2;

		final double dRange = tp.getMax() - tp.getMin();
		final boolean isSwitched = tp.isSwitched();

		int stepCount  = 3;
		int step =iTrackDY/stepCount;

		tp.setAutoIterator(0);
		AutomationEntry mainParmAe = tp.getCurrentAutoEntry();
		
		final int iColor = iTrack >= CoreFactory.getTracks().size() ? Color.WHITE : Color.BLACK;

		timeLinePaint.setStrokeWidth(GfxView.DipToPix(1.0f));

		final double dDefaultValue = tp.getDefaultValue();
		final int iDefaultYValueMainParm = tp.isDecibel() ? (dDefaultValue > 0 ?  (int)(step - (iTrackDY-step+1) * (1.0 - (CoreFactory.dBToLinear(-dDefaultValue) ))) : (int)(step + (iTrackDY-step+1) * (1.0 - (CoreFactory.dBToLinear(dDefaultValue) )))) : (int)(iTrackDY * (tp.getMax() - dDefaultValue) / dRange);
		final int iDefaultOffsetY = trackTopPixel(iTrack) + iDefaultYValueMainParm;

		timeLinePaint.setColor(Color.rgb(160, 160, 160));
		final float dashes[] = { 8f, 4f };
		dashes[0]=GfxView.DipToPix(6.0f);
		dashes[1]=GfxView.DipToPix(18.0f);		
        timeLinePaint.setPathEffect(new DashPathEffect( dashes,
		 0));
		timeLineCanvas.drawLine(0, iDefaultOffsetY, getVisiblePartX(), iDefaultOffsetY, timeLinePaint);
        timeLinePaint.setPathEffect(null);

		if (tp.getModifierClient() != null) {
			dashes[0]=GfxView.DipToPix(4.0f);
			dashes[1]=GfxView.DipToPix(10.0f);		
	        timeLinePaint.setPathEffect(new DashPathEffect( dashes,
			 0));
		}

		int iLastX = -1;
		int iLastMainParmY = -1;
		boolean wasVisibleMainParm = false;
		AutomationEntry lastMainParmAe = null;
		for (AutomationEntry ae = tp.getAutoEntry(); ae != null; ae = tp.getAutoEntry()) {
			
			final double dValueMainParm = ae.getData();

			final int iYValueMainParm = tp.isDecibel() ? (dValueMainParm > 0 ?  (int) (step - (iTrackDY-step+1) * (1.0 - (CoreFactory.dBToLinear(-dValueMainParm) ))) : (int)(step + (iTrackDY-step+1) * (1.0 - (CoreFactory.dBToLinear(dValueMainParm) )))) : (int)(iTrackDY * (tp.getMax() - dValueMainParm) / dRange);

			final int iAddOffsetY = iHalfHandleSize + iTrackY + trackTopPixel(iTrack);
			final int iAeOffsetYMainParm = iYValueMainParm + iAddOffsetY;

			final int iCurYMainParm = iAeOffsetYMainParm;

			// Now process the current parameter; the flag tells whether the handle is on screen
			boolean isHandlerPixels[] = new boolean[1];
			isHandlerPixels[0] = false;
			
			drawMarker(timeLineCanvas, ae.getStartTime(), iCurYMainParm - iHalfHandleSize, isHandlerPixels, tp, AutomationEntry.getCPtr(mainParmAe) == AutomationEntry.getCPtr(ae), iColor);
			int iTimePixelMainParm = (int)(ae.getStartTime() * zoomLevel);
			
			if (iLastX != -1) {	
				
				if (overlapsVisible(iLastX, iTimePixelMainParm)) {
					int y1, y2;
					
					if (isSwitched && (lastMainParmAe != null && lastMainParmAe.getData() != dValueMainParm)) {
						y1 = iLastMainParmY;
						y2 = iLastMainParmY;
					} else {
						y1 = iLastMainParmY;
						y2 = iCurYMainParm;					
					}
								
					int x1 = iLastX;
					int x2 = iTimePixelMainParm;
	
					// clip the line to the left edge of the visible part
					if (!wasVisibleMainParm) {
						final float dSlope = (float) (y2 - y1) / (float) (x2 - x1);
						y1 = (int)(dSlope * tlwxOffset + y1 - dSlope * x1);
						x1 = tlwxOffset;
					} 
	
					// clip the line to the right edge of the visible part
					if (!isHandlerPixels[0]) {
						final float dSlope = (float) (y2 - y1) / (float) (x2 - x1);
						y2 = (int)(dSlope * (tlwxOffset + getVisiblePartX() - 1) + y2 - dSlope * x2);
						x2 = tlwxOffset + getVisiblePartX() - 1;
					}
	
					timeLinePaint.setColor(iColor);
					timeLineCanvas.drawLine(x1-tlwxOffset, y1, x2-tlwxOffset, y2, timeLinePaint);
				}
				wasVisibleMainParm = isHandlerPixels[0];
			} else
				wasVisibleMainParm = isPixelVisible(iTimePixelMainParm);
			
			tp.incrementAutoIterator();
			lastMainParmAe = ae;
			iLastMainParmY = iCurYMainParm;
			iLastX = iTimePixelMainParm;
		}
		
		// reset the path effects and stroke width to what we expect
		timeLinePaint.setStrokeWidth(0);
		timeLinePaint.setPathEffect(null);

		// Highlight modifiers
		if (tp.getModifierClient() != null) {
			timeLinePaint.setColor(Color.rgb(160, 160, 160));
			timeLinePaint.setAntiAlias(true);
			timeLinePaint.setStyle(Paint.Style.FILL);
			timeLineCanvas.drawText(String.format(activityRef.get().getString(StringIds.modifierFormat), tp.getModifierClient().getName()), GfxView.DipToPix(13.0f),
					trackTopPixel(iTrack) + iTrackDY - GfxView.DipToPix(4.0f), timeLinePaint);
			timeLinePaint.setAntiAlias(false);
			timeLinePaint.setStyle(Paint.Style.STROKE);
		}
	}

	private void addMoreButton(ButtonBar buttons) {
		moreButton = new ImageButton(activityRef.get());
		moreButton.setContentDescription("More");
		buttons.tryAddButton(moreButton, DrawableIds.more, 0);				
	}
	
	private void createToolbarButtons() 
	{
		final ButtonBar buttons = activityRef.get().getSyncHelper();
		if (buttons == null) return;
		
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity);

		if (!editMode) {
			final RadioGroup rgMoreButtonsGroup = buttons.createRadioGroup(activityRef.get());

			moveModeButton= new RadioButton(activityRef.get());
			moveModeButton.setContentDescription("Move");
			buttons.addRadioButton(rgMoreButtonsGroup, moveModeButton, DrawableIds.move);				
			
			drawModeButton= new RadioButton(activityRef.get());
			drawModeButton.setContentDescription("Edit");
			buttons.addRadioButton(rgMoreButtonsGroup, drawModeButton, DrawableIds.edit);				

			splitModeButton= new RadioButton(activityRef.get());
			splitModeButton.setContentDescription("Split");
			buttons.addRadioButton(rgMoreButtonsGroup, splitModeButton, DrawableIds.split);				

			rangeModeButton= new RadioButton(activityRef.get());
			rangeModeButton.setContentDescription("Range");
			buttons.addRadioButton(rgMoreButtonsGroup, rangeModeButton, DrawableIds.range);				

			deleteModeButton= new RadioButton(activityRef.get());
			deleteModeButton.setContentDescription("Delete");
			buttons.addRadioButton(rgMoreButtonsGroup, deleteModeButton, DrawableIds.delete);				

			autoModeButton = new ImageButton(activityRef.get());
			autoModeButton.setContentDescription("Automation");
			buttons.tryAddButton(autoModeButton, DrawableIds.automation, 0);				

	    	if (altMode) 
	    		autoModeButton.setImageResource(DrawableIds.automationAlt);
		} else {
			final boolean scrollMode = sharedPref.getBoolean("ScrollMode2", false);
			
			if (scrollMode) {
				modeButton = new ImageButton(activityRef.get());
				modeButton.setContentDescription("Scroll");
				buttons.tryAddButton(modeButton, DrawableIds.move, 0);				
			} else 
				modeButton = null;
			
			splitButton = new ImageButton(activityRef.get());
			// Split is enabled only while getSplitMode() is 0.
			setSplitEnabled(getSplitMode() == 0);
			splitButton.setContentDescription("Split");
			buttons.tryAddButton(splitButton, DrawableIds.split, 0);	
			
			followButton = new ImageButton(activityRef.get());
			followButton.setContentDescription("Range");
			buttons.tryAddButton(followButton, DrawableIds.range, 0);				

			
			deleteButton = new ImageButton(activityRef.get());
			deleteButton.setContentDescription("Delete");
			buttons.tryAddButton(deleteButton, DrawableIds.delete, 0);				

			selectModeButton = new ImageButton(activityRef.get());
			selectModeButton.setContentDescription("Select");
			buttons.tryAddButton(selectModeButton, DrawableIds.select, 0);				
			
			autoModeButton = new ImageButton(activityRef.get());
			autoModeButton.setContentDescription("Automation");
			buttons.tryAddButton(autoModeButton, DrawableIds.automation, 0);				

	    	if (altMode) {
	    		autoModeButton.setImageResource(DrawableIds.automationAlt);
	    		setMoveEnabled(false);
				setSplitEnabled(false);				
				setEditEnabled(false);
				selectMode = selectMode;
	    	}
		}
		
		if (buttons.getButtonCount() > 0) {
			hasToolbar = true;
			if (buttons.getButtonCount() > 2) {
				undoButton = new ImageButton(activityRef.get());
				undoButton.setContentDescription("Undo");
				buttons.tryAddButton(undoButton, DrawableIds.undo, 0);				
				redoButton = new ImageButton(activityRef.get());
				redoButton.setContentDescription("Redo");
				buttons.tryAddButton(redoButton, DrawableIds.redo, 0);				
				
				if (buttons.getButtonCount() >= 8) {
					cutButton= new ImageButton(activityRef.get());
					cutButton.setContentDescription(AE5MobileActivity.m_activity.getString(StringIds.cut));
					buttons.tryAddButton(cutButton, DrawableIds.cut, 0);				
					copyButton = new ImageButton(activityRef.get());
					copyButton.setContentDescription("Copy");
					buttons.tryAddButton(copyButton, DrawableIds.copy, 0);				
					pasteButton = new ImageButton(activityRef.get());
					pasteButton.setContentDescription(AE5MobileActivity.m_activity.getString(StringIds.paste));
					buttons.tryAddButton(pasteButton, DrawableIds.paste, 0);				
				}	

				if (buttons.getButtonCount() > 1) {
					loopButton = new ImageButton(activityRef.get());
					loopButton.setContentDescription("Loop");
					buttons.tryAddButton(loopButton, DrawableIds.loop, 0);				
					if (buttons.getButtonCount() > 1) {
						zoomInButton = new ImageButton(activityRef.get());
						zoomInButton.setContentDescription("Grid");
						buttons.tryAddButton(zoomInButton, DrawableIds.grid, 0);				
						if (buttons.getButtonCount() > 1) {
							zoomOutButton = new ImageButton(activityRef.get());
							zoomOutButton.setContentDescription("Jump to");
							buttons.tryAddButton(zoomOutButton, DrawableIds.jumpTo, 0);
							if (buttons.getButtonCount() > 1) {
								scrollLeftButton = new ImageButton(activityRef.get());
								scrollLeftButton.setContentDescription("Add marker");
								buttons.tryAddButton(scrollLeftButton, DrawableIds.addMarker, 0);
								if (buttons.getButtonCount() > 1) {
									scrollRightButton = new ImageButton(activityRef.get());
									scrollRightButton.setContentDescription("Tempo");
									buttons.tryAddButton(scrollRightButton, DrawableIds.tempo, 0);
									if (buttons.getButtonCount() > 1) {
										selectAllButton = new ImageButton(activityRef.get());
										selectAllButton.setContentDescription("Settings");
										buttons.tryAddButton(selectAllButton, DrawableIds.settings, 0);				
										addMoreButton(buttons);
									} else {
										addMoreButton(buttons);										
									}																	
								} else {
									addMoreButton(buttons);										
								}									
							} else {
								addMoreButton(buttons);								
							}									
						} else {
							addMoreButton(buttons);							
						}									
					} else {
						addMoreButton(buttons);						
					}										
				}	else {
					addMoreButton(buttons);					
				}									
			} else {
				if (buttons.getButtonCount() > 1) {
					loopButton = new ImageButton(activityRef.get());
					loopButton.setContentDescription("Loop");
					buttons.tryAddButton(loopButton, DrawableIds.loop, 0);				
				}
				addMoreButton(buttons);
			}
		}		
	}

    boolean drawGuides = false;

    int transposeSemitones = 0, fineTuneCents = 0;
    boolean drawEnabled = false, fineTuneLocked = false;

    private RectF bounds;

    int minHeightForDetail;
    int minMarkerWidth;

    private void drawTrack(MidiTrack track, boolean forceRefresh)
    {
        int trackNr = track.getTrackNr();

        int top = trackTopPixel(trackNr+1);
        int currentTrackTopPixel = trackTopPixel(trackNr) + 2; // Adding 2 achieves a margin between the tracks
        if (!isTrackVisible(trackNr))
        {
            // This track is currently not visible
            return;
        }
        int[] rv = {0, 0};
        drawTrackBackground(trackNr, currentTrackTopPixel, top, rv);
        int rangeStartOnScreen = rv[0];
        int rangeEndOnScreen = rv[1];

        int currentTop = track.getTopNote();
        int currentBottom = track.getBottomNote();

        drawGridLines(trackNr);

        double seconds  = tlwxOffset / zoomLevel;
        double secondsEnd  = ((double) tlwxOffset + getVisiblePartX()) / zoomLevel;

        Vector<MidiRegion> midR = getOrderedMidiRegions(trackNr);

        // Draw the region backgrounds first
        for (int iR = 0; iR < midR.size(); iR++)
        {
            MidiRegion mr = midR.get(iR);

            drawRegionBackground(trackNr, mr, false, currentTrackTopPixel, top, rangeStartOnScreen, rangeEndOnScreen);
        }
        if (track.getBus().isArmed() && CoreFactory.getCurrentProject().getTransport().isRecording()&& track.getCurrentlyRecordingRegion() != null)
        { // Region that is being recorded
            drawRegionBackground(trackNr, track.getCurrentlyRecordingRegion(), CoreFactory.getCurrentProject().getMarkers().getUsePunch(), currentTrackTopPixel, top, rangeStartOnScreen, rangeEndOnScreen);
        }

        // Draw notes per region now
        for (int iR = 0; iR < midR.size(); iR++)
        {
            MidiRegion mr = midR.get(iR);

            drawMidiRegion(trackNr, mr, seconds, secondsEnd, track, currentTrackTopPixel, top, rangeStartOnScreen, rangeEndOnScreen, currentTop, currentBottom);
        }

        for (int iR = 0; iR < midR.size(); iR++)
        {
            MidiRegion mr = midR.get(iR);

            drawRegionEdges(mr, currentTrackTopPixel, top, trackNr);
        }
        if (midR.size() == 0) {
            drawTrackName(trackNr, currentTrackTopPixel);

            if (PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity).getBoolean("FirstTimeEmptyMidiTrackDisplay", true) &&
                    track.getInputMethod() == MidiTrack.InputMethod.INPUT_METHOD_VIRTUAL_KEYBOARD && editMode)
            {
                String s0 = AE5MobileActivity.m_activity.getString(StringIds.EMPTY_MIDI_TRACK_HINT1);
                String s1 = AE5MobileActivity.m_activity.getString(StringIds.EMPTY_MIDI_TRACK_HINT2);

                timeLinePaint.setTextSize(GfxView.DipToPix(13f));
                timeLinePaint.setTypeface(Typeface.DEFAULT);

                float x0 = 2;
                float y0 = currentTrackTopPixel + (top - currentTrackTopPixel)/2f;
                timeLinePaint.setAntiAlias(true);
                timeLinePaint.setStyle(Paint.Style.FILL);
                timeLineCanvas.drawText(s0, x0, y0, timeLinePaint);
                timeLineCanvas.drawText(s1, x0, y0 + GfxView.DipToPix(13f), timeLinePaint);

                timeLinePaint.setAntiAlias(false);
                timeLinePaint.setStyle(Paint.Style.STROKE);
                timeLinePaint.setTypeface(Typeface.DEFAULT);
            }
        }

        if (altMode) {
            drawAutomation(trackNr);
        }

        if (displayHelper == DisplayCommon.EditToolMode.RANGE_MODE && trackNr >= getBeginRangeTrack() && trackNr <= getEndRangeTrack())
        {
            // Mark this track as being in the Range
            drawBoundaryLines(currentTrackTopPixel, top, rangeStartOnScreen, rangeEndOnScreen);
        }

        if (((CoreFactory.getTracks().get(trackNr).getBus().getMuteParm().getValue() > 0.5) ||
                CoreFactory.getTracks().get(trackNr).getBus().getMuteBySoloParm().getValue() > 0.0) &&
                PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity).getBoolean("BlurMutedTracks", false))
        {
            timeLinePaint.setStyle(Paint.Style.FILL);
            timeLinePaint.setARGB(140,128,128,128);
            timeLineCanvas.drawRect(0,currentTrackTopPixel, getVisiblePartX() - 1, top, timeLinePaint);
            timeLinePaint.setStyle(Paint.Style.STROKE);
        }

        if (forceRefresh)
        {
            Rect fullScrollingRect = new Rect(getLeftTimeLineOffset(), timeCodeTop, getLeftTimeLineOffset() + getVisiblePartX(), timeCodeTop + getVisiblePartY());
            Rect fullScrollingAudioRect = new Rect(getLeftTimeLineOffset(), timeCodeTop + currentTrackTopPixel, getLeftTimeLineOffset() + getVisiblePartX(), timeCodeTop + top);
            fullScrollingAudioRect.intersect(fullScrollingRect);
            activityRef.get().gfxView.invalidate(fullScrollingAudioRect);
        }
    }

    private void drawTrackName(final int trackNr, final int currentTop)
    {
        if (trackNr == GetSelectedTrack()) {
            timeLinePaint.setColor(MiscGui.penColors[2]);
        } else {
            timeLinePaint.setColor(MiscGui.penColors[11]);
        }
        // Draw track name
        timeLinePaint.setTextSize(26);
        timeLinePaint.setTypeface(Typeface.DEFAULT_BOLD);
        final String trackName = CoreFactory.getTracks().get(trackNr).getBus().getName2();
        if (trackName.length() > 0) {
            timeLinePaint.setAntiAlias(true);
            timeLinePaint.setStyle(Paint.Style.FILL);
            timeLineCanvas.drawText(trackName, 2, currentTop + 22, timeLinePaint);
            timeLinePaint.setAntiAlias(false);
            timeLinePaint.setStyle(Paint.Style.STROKE);
            timeLinePaint.setTypeface(Typeface.DEFAULT);
        }
    }

    private void showSamplePieceDialog(SamplePiece sp)
    {
        // Get the layout inflater
        LayoutInflater inflater = LayoutInflater.from(activityRef.get());

        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        final View view = inflater.inflate(LayoutIds.LAYOUT_TRANSPOSESAMPLEPIECEBOX, null);

        final AlertDialog.Builder build = new AlertDialog.Builder(activityRef.get());
        build.setTitle(activityRef.get().getString(StringIds.I_TRANSPOSE_AUDIO));
        build.setView(view);
        final AlertDialog dialog = build.create();

        dialog.getWindow().setWindowAnimations(StyleIds.ANIMATION_STYLE3);

        Button applyButton = (Button)view.findViewById(ViewIds.ID_APPLY);
        Button cancelButton = (Button)view.findViewById(ViewIds.ID_CANCEL);

        final TextView textView = (TextView) view.findViewById(ViewIds.ID_TRANSPOSEVALUE);
        final SeekBar seekBar = (SeekBar) view.findViewById(ViewIds.ID_TRANSPOSE_AUDIO_SEEKBAR);
        textView.setText(String.format((java.util.Locale) null, "%d", transposeSemitones));
        seekBar.setProgress(transposeSemitones + 12);

        final TextView textView2 = (TextView) view.findViewById(ViewIds.ID_FINETUNE_VALUE);
        final SeekBar seekBar2 = (SeekBar) view.findViewById(ViewIds.ID_FINETUNE_AUDIO_SEEKBAR);
        textView2.setText(String.format((java.util.Locale) null, "%d", fineTuneCents));
        seekBar2.setProgress(fineTuneCents + 50);

        final CheckBox checkBox = (CheckBox) view.findViewById(ViewIds.ID_DRAW_ENABLED);
        final CheckBox checkBox2 = (CheckBox) view.findViewById(ViewIds.ID_FINETUNE_LOCKED);
        checkBox.setChecked(drawEnabled);
        checkBox2.setChecked(fineTuneLocked);
        checkBox2.setEnabled(!drawEnabled);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar arg0) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar arg0) {
            }

            @Override
            public void onProgressChanged(SeekBar arg0, final int i, boolean arg2) {
                textView.setText(String.format((java.util.Locale) null, "%d", i - 12));
            }
        });

        seekBar2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar arg0) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar arg0) {
            }

            @Override
            public void onProgressChanged(SeekBar arg0, final int i, boolean arg2) {
                textView2.setText(String.format((java.util.Locale) null, "%d", i - 50));
            }
        });

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checkBox2.setEnabled(!isChecked);
            }
        });

        applyButton.setOnClickListener(new PitchShiftClickListener(this, sp, seekBar, seekBar2, checkBox2, checkBox, dialog));

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();

        // Make the dialog 75% of the screen width
        DisplayMetrics metrics = new DisplayMetrics();
        activityRef.get().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = (int)(metrics.widthPixels * 0.75);
        dialog.getWindow().setAttributes(layoutParams);
    }

    /**
     * Lanes from the native track count up to getLaneCount() have no track object yet, so their
     * names are read from the master bus list, at the lane index minus the track count.
     */
    private void drawPendingTrackNames()
    {
        for (int trackNr = CoreFactory.getTracks().size(); trackNr < getLaneCount(); ++trackNr) {
            if (isTrackVisible(trackNr)) {
                timeLinePaint.setColor(MiscGui.penColors[2]);
                // Draw track name
                timeLinePaint.setTextSize(26);
                timeLinePaint.setTypeface(Typeface.DEFAULT_BOLD);
                final String trackName = CoreFactory.getMasterBusList().get(trackNr - CoreFactory.getTracks().size()).getName2();
                final int currentTop = trackTopPixel(trackNr) + 2;
                final int y = currentTop + 22;
                timeLinePaint.setAntiAlias(true);
                timeLinePaint.setStyle(Paint.Style.FILL);
                timeLineCanvas.drawText(trackName, 2, y, timeLinePaint);
                timeLinePaint.setAntiAlias(false);
                timeLinePaint.setStyle(Paint.Style.STROKE);
                timeLinePaint.setTypeface(Typeface.DEFAULT);
            }
        }
    }

    private void drawAddButton(Canvas canvas, Paint timeLinePaint)
    {
        timeLinePaint.setAntiAlias(true);
        timeLinePaint.setStyle(Paint.Style.STROKE);

        float oldWidth = timeLinePaint.getStrokeWidth();
        timeLinePaint.setStrokeWidth(GfxView.DipToPix(2));
        timeLinePaint.setColor(MiscGui.penColors[2]);
        final int sizeX = GfxView.DipToPix(40);
        final int margin = GfxView.DipToPix(6);
        final int margin2 = GfxView.DipToPix(10);
        int x0 = getLeftTimeLineOffset() + getVisiblePartX() - margin - sizeX;
        bounds.set(x0, timeCodeTop + getVisiblePartY() - margin - sizeX, x0 + sizeX, (timeCodeTop + getVisiblePartY() - margin));
        canvas.drawRoundRect(bounds, 3, 3, timeLinePaint);
        canvas.drawLine(x0 + margin2, (timeCodeTop + getVisiblePartY() - margin - sizeX + sizeX / 2), x0 + sizeX - margin2, (timeCodeTop + getVisiblePartY() - margin - sizeX + sizeX / 2), timeLinePaint); // -
        canvas.drawLine((x0 + sizeX / 2), (timeCodeTop + getVisiblePartY() - margin - sizeX + margin2), (x0 + sizeX / 2), (timeCodeTop + getVisiblePartY() - margin - margin2), timeLinePaint); // |
        timeLinePaint.setStyle(Paint.Style.STROKE);
        timeLinePaint.setStrokeWidth(oldWidth);
        timeLinePaint.setAntiAlias(false);
    }

    // Fills the track background and returns the on-screen range selection in rv
    private void drawTrackBackground(final int trackNr, final int currentTop, final int top, int[] rv)
    {
        timeLinePaint.setStyle(Paint.Style.FILL);
        timeLinePaint.setColor(MiscGui.penColors[10]);
        timeLineCanvas.drawRect(0, currentTop, getVisiblePartX() - 1, top, timeLinePaint);
        timeLinePaint.setStyle(Paint.Style.STROKE);

        if (trackNr == selectedTrack) {
            // Mark this track as being selected
            timeLinePaint.setColor(MiscGui.penColors[2]);
            timeLineCanvas.drawLine(0, currentTop - 1, getVisiblePartX() - 1, currentTop - 1, timeLinePaint); // Upper
            timeLineCanvas.drawLine(0, top, getVisiblePartX() - 1, top, timeLinePaint); // Lower
        }

        rv[0] = 0;
        rv[1] = 0;
        int minTrack = getBeginRangeTrack();
        int maxTrack = getEndRangeTrack();
        if (maxTrack < minTrack)
        {
            int help = maxTrack;
            maxTrack = minTrack;
            minTrack = help;
        }
        if ((displayHelper == DisplayCommon.EditToolMode.RANGE_MODE && trackNr >= minTrack && trackNr <= maxTrack))
        {
            int[] range = {0, 0};
            computeVisibleRange(range);
            int rangeStartOnScreen = range[0];
            int rangeEndOnScreen = range[1];

            if (((rangeStartOnScreen >= 0) && (rangeStartOnScreen < getVisiblePartX())) ||
                    ((rangeEndOnScreen >= 0) && (rangeEndOnScreen < getVisiblePartX())) ||
                    ((rangeStartOnScreen < 0) && (rangeEndOnScreen >= getVisiblePartX())))
            {
                if (rangeEndOnScreen > -0.01)
                {
                    timeLinePaint.setColor(MiscGui.penColors[3]);
                    timeLinePaint.setStyle(Paint.Style.FILL);
                    timeLineCanvas.drawRect((float) (rangeStartOnScreen >= 0 ? rangeStartOnScreen : 0),
                            currentTop,
                            (float) (rangeEndOnScreen < getVisiblePartX() ? (rangeEndOnScreen + 1) : getVisiblePartX() - 1),
                            top - 1,
                            this.timeLinePaint);
                }
            }
            rv[0] = rangeStartOnScreen;
            rv[1] = rangeEndOnScreen;
        }
    }

    private void drawRegionBackground(int trackNr, MidiRegion md, boolean showSelection, int currentTop, int top, int rangeStartOnScreen, int rangeEndOnScreen)
    {
        int minx = (timeToPixelAbsolute(CoreFactory.framesToSeconds(md.getStartTimeFrames())));
        int maxx = (timeToPixelAbsolute(CoreFactory.framesToSeconds(md.getEndTimeFrames())));

        if (showSelection) {
            final double start = CoreFactory.getCurrentProject().getMarkers().getPunchInTimeBeats();
            final double end = CoreFactory.getCurrentProject().getMarkers().getPunchOutTimeBeats();
            if (start <= md.getEndTimeBeats())
            {
                final double newWidth = Math.min(end - start, md.getEndTimeBeats() - start);

                minx = (timeToPixelAbsolute(CoreFactory.getCurrentProject().getTempoMapper().beatsToSeconds(start)));
                maxx = (timeToPixelAbsolute(CoreFactory.getCurrentProject().getTempoMapper().beatsToSeconds(newWidth))) + minx;
            } else
                return;
        }

        if (overlapsVisible(minx,maxx))
        {
            timeLinePaint.setStyle(Paint.Style.FILL);
            int color = getTrackColor(trackNr);
            if (md.isSelected())
            {
                color = MiscGui.darkHueColors[trackNr % MiscGui.darkHueColors.length];
            }
            if (trackNr >= 0 && trackNr < CoreFactory.getTracks().size() && CoreFactory.getTracks().get(trackNr).isFrozen() == 1)
                color = Color.rgb(128, 128, 128);
            timeLinePaint.setColor(color);

            timeLineCanvas.drawRect(
                    (float)(minx - tlwxOffset),
                    currentTop,
                    (float)(maxx - tlwxOffset),
                    top,
                    timeLinePaint);
            // Now draw range selection?
            final int p0String = (minx >= tlwxOffset) ? (minx-tlwxOffset) : 0;
            final int p1String = (maxx < tlwxOffset+getVisiblePartX()) ? (maxx-tlwxOffset) : (getVisiblePartX() - 1);

            if (((rangeStartOnScreen >= p0String) && (rangeStartOnScreen < p1String)) ||
                    ((rangeEndOnScreen >= p0String) && (rangeEndOnScreen < p1String)) ||
                    ((rangeStartOnScreen < p0String) && (rangeEndOnScreen >= p1String)))
            {
                if (rangeEndOnScreen > -0.01)
                {
                    timeLinePaint.setColor(MiscGui.penColors[3]);
                    timeLineCanvas.drawRect((float)(rangeStartOnScreen >= p0String ? rangeStartOnScreen : p0String),
                            currentTop,
                            (float)(rangeEndOnScreen < p1String ? (rangeEndOnScreen+1) : p1String+ 1),
                            top,
                            this.timeLinePaint);
                }
            }
        }

    }

    private void drawClip(int currentTop, int top, int minx, int maxx, int minxOrg, int maxxOrg, Clip c)
    {
        int voffset = 2;
        int vtop = currentTop + voffset;
        int vbottom = top - voffset;
        int width = maxx - minx;
        float midPoint = minx + width / 2.0f;
        if (width > minMarkerWidth && top - currentTop > minHeightForDetail)
        {
            // Amplitude
            float amplitude = 1.0f -c.getClipVolume();

            int sizeY = GfxView.DipToPix(11);
            float sizeYhalf = GfxView.DipToPix(5);
            int availableHeight = (vbottom - vtop) - sizeY;
            float bodyY = vtop + amplitude * availableHeight;


            {
                timeLinePaint.setColor(MiscGui.penColors[2]);
                // Fade in
                int fadeInX = (int)(zoomLevel * CoreFactory.framesToSeconds((long) (c.getStartTimeFrames() + c.getFadeInPointFrames() + 0.5))) - tlwxOffset;
                int fadeOutX = (int)(zoomLevel * CoreFactory.framesToSeconds((c.getEndTimeFrames() - c.getFadeOutPointFramesFromEnd()))) - tlwxOffset;
                if (isPixelVisible(maxxOrg))
                {
                    int threshold = maxxOrg - tlwxOffset - sizeY;
                    if (fadeInX > threshold)
                        fadeInX = threshold;
                }
                if (isPixelVisible(minxOrg))
                {
                    int threshold = minxOrg - tlwxOffset + sizeY;
                    if (fadeOutX < threshold)
                        fadeOutX = threshold;
                }

                // Y of the gain handle centre and of the bottom of the fade lines
                int bodyMidY = (int)(bodyY + sizeY / 2);
                int baseY = (int)(vtop + availableHeight * 1.0f + sizeY / 2);
                int fadeInStartX = (int)(zoomLevel * CoreFactory.framesToSeconds((long) (c.getStartTimeFrames() + 0.5))) - tlwxOffset;
                int fadeOutXEnd = (int)(zoomLevel * CoreFactory.framesToSeconds((long) (c.getEndTimeFrames() + 0.5))) - tlwxOffset;

                if (c.getFadeInPointFrames() > 0)
                {
                    timeLineCanvas.drawLine(fadeInStartX, baseY, fadeInX, bodyMidY, timeLinePaint);
                }

                if (c.getClipVolume() < 1.0f)
                {
                    MiscGui.DRAWHLINE(timeLineCanvas, fadeInX, bodyMidY, fadeOutX, timeLinePaint); // H
                }

                if (c.getFadeOutPointFramesFromEnd() > 0)
                {
                    timeLineCanvas.drawLine(fadeOutX, bodyMidY, fadeOutXEnd, baseY, timeLinePaint);
                }

                timeLinePaint.setStyle(Paint.Style.FILL);
                timeLinePaint.setColor(MiscGui.penColors[2]);
                timeLineCanvas.drawRect((float) (midPoint - sizeYhalf), (float) bodyY, (float) (midPoint + sizeYhalf), (float) (bodyY + sizeY), this.timeLinePaint);
                timeLinePaint.setStyle(Paint.Style.STROKE);
                float prevStrokeWidth = timeLinePaint.getStrokeWidth();
                timeLinePaint.setStrokeWidth(GfxView.DipToPix(2));
                timeLinePaint.setColor(MiscGui.penColors[1]);
                timeLineCanvas.drawRect((float) (midPoint - sizeYhalf), (float) bodyY, (float) (midPoint + sizeYhalf), (float) (bodyY + sizeY), this.timeLinePaint);
                timeLinePaint.setStrokeWidth(prevStrokeWidth);

                timeLinePaint.setStyle(Paint.Style.FILL);
                timeLinePaint.setColor(MiscGui.penColors[2]);
                if (fadeInX >= 0)
                {
                    timeLineCanvas.drawRect((float)fadeInX,
                            (float)bodyY,
                            (float)(fadeInX + sizeY),
                            (float)(bodyY + sizeY), this.timeLinePaint);
                    timeLinePaint.setStyle(Paint.Style.STROKE);
                    timeLinePaint.setStrokeWidth(GfxView.DipToPix(2));
                    timeLinePaint.setColor(MiscGui.penColors[1]);
                    timeLineCanvas.drawRect((float)fadeInX,
                            (float)bodyY,
                            (float)(fadeInX + sizeY),
                            (float)(bodyY + sizeY),
                            this.timeLinePaint);
                    timeLinePaint.setStrokeWidth(prevStrokeWidth);
                }

                timeLinePaint.setStyle(Paint.Style.FILL);
                timeLinePaint.setColor(MiscGui.penColors[2]);
                if (fadeOutX >= 0)
                {
                    timeLineCanvas.drawRect((float)(fadeOutX - sizeY), (float)bodyY, (float)fadeOutX, (float)(bodyY + sizeY), this.timeLinePaint);
                    timeLinePaint.setStyle(Paint.Style.STROKE);
                    timeLinePaint.setStrokeWidth(GfxView.DipToPix(2));
                    timeLinePaint.setColor(MiscGui.penColors[1]);
                    timeLineCanvas.drawRect((float)(fadeOutX - sizeY), (float)bodyY, (float)fadeOutX, (float)(bodyY + sizeY), this.timeLinePaint);
                    timeLinePaint.setStrokeWidth(prevStrokeWidth);
                }
            }
        }

        if ((width > GfxView.DipToPix(40)) && (top - currentTop > minHeightForDetail) && editMode && !isPasteButtonSelected() && c.getMoveAllowed())
        {
            float barHeight = (vbottom - vtop)*0.75f;
            float yBottomLine = vtop + (barHeight / 2.0f);
            float yTopLine = vbottom - (barHeight / 2.0f);
            // DRAW DRAG LINES
            if (overlapsVisible(minxOrg, minxOrg + GfxView.DipToPix(10)))
            {
                timeLinePaint.setStyle(Paint.Style.FILL);
                timeLinePaint.setColor(Color.WHITE);
                timeLineCanvas.drawRect((float) (minx + GfxView.DipToPix(4)), yBottomLine, (float) (minx + GfxView.DipToPix(6)), yTopLine, this.timeLinePaint); // |
            }
            if (overlapsVisible(maxxOrg - GfxView.DipToPix(10), maxxOrg))
            {
                timeLinePaint.setStyle(Paint.Style.FILL);
                timeLinePaint.setColor(Color.WHITE);
                timeLineCanvas.drawRect((float) (maxx - GfxView.DipToPix(6)), yBottomLine, (float) (maxx - GfxView.DipToPix(4)), yTopLine, this.timeLinePaint); // |
            }
            timeLinePaint.setStyle(Paint.Style.STROKE);
        }
    }

    private int getTrackColor(int trackNr) {
        int color = MiscGui.lightHueColors[trackNr % MiscGui.lightHueColors.length];
        if (CoreFactory.getTracks().get(trackNr) != null) {
            int trackColor = CoreFactory.getTracks().get(trackNr).getColor();
            if (trackColor != 0)
                color = trackColor;
        }
        return color;
    }

    private Vector<MidiRegion> getOrderedMidiRegions(int trackNr)
    {
        Vector<MidiRegion> result = new Vector<MidiRegion>();

        Track track = CoreFactory.getTracks().get(trackNr);

        MidiTrack midTrack = CoreFactory.castToMidiTrackOwned(track, false);
        if (midTrack != null)
        {
            for (int iR=0; iR < midTrack.getNrOfMidiRegions(); iR++)
            {
                MidiRegion mr = midTrack.getMidiRegion(iR);
                // First add all regions that are not selected
                if (!mr.isSelected())
                    result.add(mr);
            }
            for (int iR=0; iR < midTrack.getNrOfMidiRegions(); iR++)
            {
                MidiRegion mr = midTrack.getMidiRegion(iR);
                // Then add the selected regions
                if (mr.isSelected())
                    result.add(mr);
            }
        }
        else
            Logger.logError("Error in getOrderedMidiRegionSetForTrack " + trackNr);

        return result;
    }

    private Vector<SamplePiece> getOrderedSamplePieces(int trackNr)
    {
        Vector<SamplePiece> result = new Vector<>();
        if (trackNr >= CoreFactory.getTracks().size())
        {
            AE5MobileActivity.logErrorLine("Wrong track number in getOrderedSamplePieceSetForTrack: trackNr = " + trackNr + ", size = " + CoreFactory.getTracks().size());
            return result;
        }
        AudioTrack audTrack = CoreFactory.castToAudioTrackOwned(CoreFactory.getTracks().get(trackNr), false);
        if (audTrack != null)
        {
            SamplePiece sp = audTrack.getFirstSample();
            while (sp != null)
            {
                if (!sp.isSelected())
                    result.add(sp);
                sp = sp.getNext();
            }
            sp = audTrack.getFirstSample();
            while (sp != null)
            {
                if (sp.isSelected())
                    result.add(sp);
                sp = sp.getNext();
            }
        }
        else
            Logger.logError("Error in getOrderedSamplePieceSetForTrack " + trackNr);

        return result;
    }

    private long lastEdgeScrollTime;

    static boolean isSnapVerticalScrollingEnabled()
    {
        SharedPreferences sharedPref =
                PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity);

        return sharedPref.getBoolean("SnapVerticalScrollingToTrack", false);
    }

    private int getSplitMode() {
        int splitmode = 0;
        try
        {
            SharedPreferences sharedPref =
                    PreferenceManager.getDefaultSharedPreferences(activityRef.get());

            String selectedValue = sharedPref.getString("SplitMode", "0");
            splitmode = selectedValue != null ? Integer.parseInt(selectedValue) : 0;
        } catch (Exception e) {
            Progress.logE("getSplitMode", e);
        }
        return splitmode;
    }

    private void showLoadSaveDialog() {
        final ArrayList<String> items = new ArrayList<String>();
        items.add(activityRef.get().getResources().getString(StringIds.menu_new));
        items.add(activityRef.get().getResources().getString(StringIds.import_clip));
        items.add(activityRef.get().getResources().getString(StringIds.export_clip));
        items.add(activityRef.get().getResources().getString(StringIds.loop_browser));
        if (AE5MobileActivity.isAndroid11OrNewer()) {
            try {
                PackageInfo pi = activityRef.get().getPackageManager().getPackageInfo("com.talridex.aemobile", 0);
                if (PurchaseManager.instance.isDemoVersion() && pi != null)
                    items.add(activityRef.get().getResources().getString(StringIds.export_to_full_version));
            } catch (Exception e) {
                Logger.logError("Exception " + e);
            }
        }
        items.add(activityRef.get().getResources().getString(StringIds.create_project));
        items.add(activityRef.get().getResources().getString(StringIds.import_project));
        items.add(activityRef.get().getResources().getString(StringIds.import_project_clips));
        items.add(activityRef.get().getResources().getString(StringIds.import_aaf));
        items.add(activityRef.get().getResources().getString(StringIds.save_as_aaf2));
        items.add(activityRef.get().getResources().getString(StringIds.save_as_aaf3));
        items.add(activityRef.get().getResources().getString(StringIds.save));
        items.add(activityRef.get().getResources().getString(StringIds.save_as));
        items.add(activityRef.get().getResources().getString(StringIds.version_control));
        items.add(activityRef.get().getResources().getString(StringIds.project_name));
        items.add(activityRef.get().getResources().getString(StringIds.mastering));
        items.add(activityRef.get().getResources().getString(StringIds.export));
        items.add(activityRef.get().getResources().getString(StringIds.export_midi));

        if (AE5MobileActivity.isAndroid11OrNewer() && !PurchaseManager.instance.isDemoVersion()) {
            items.add(activityRef.get().getResources().getString(StringIds.mobile_portal));
        }

        items.add(activityRef.get().getResources().getString(StringIds.cloud_sync));
        items.add(activityRef.get().getResources().getString(StringIds.project_settings));

        final CharSequence[] cseq = items.toArray(new CharSequence[items.size()]);

        AlertDialog.Builder builder = new AlertDialog.Builder(activityRef.get().gfxView.getContext());
        builder.setTitle(activityRef.get().getResources().getString(StringIds.load_save_title));
        builder.setItems(cseq, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                try {
                    String text = items.get(item);
                    if (item == 0)
                    {
                        activityRef.get().confirmClearProject();
                    } else if (text.contentEquals(activityRef.get().getResources().getString(StringIds.import_clip)))
                    {
                        activityRef.get().openFilePicker(1000, "audio/*");
                    } else if (text.contentEquals(activityRef.get().getResources().getString(StringIds.export_clip)))
                    {
                        activityRef.get().exportClip();
                    }
                    else if (text.contentEquals(activityRef.get().getResources().getString(StringIds.loop_browser)))
                    {
                        LoopBrowser browser = new LoopBrowser(activityRef.get());
                        browser.showLoopBrowser();
                    } else if (text.contentEquals(activityRef.get().getResources().getString(StringIds.mobile_portal))) {
                        SharedPreferences sharedPref =
                                PreferenceManager.getDefaultSharedPreferences(activityRef.get());
                        String folderName = "";
                        if (sharedPref.contains("SAFTopFolder")) {
                            folderName = sharedPref.getString("SAFTopFolder", "");
                            if (folderName != null) {
                                List<UriPermission> list = activityRef.get().getContentResolver().getPersistedUriPermissions();
                                for (UriPermission p : list) {
                                    if (p != null) {
                                        Uri currentUri = p.getUri();
                                        if (currentUri.toString().endsWith(folderName)) {
                                            PortalDialog dialog1 = new PortalDialog(activityRef.get(), currentUri);
                                            dialog1.showDialog();

                                            return;
                                        }
                                    }
                                }
                            }
                        }

                        // no persisted permission for the stored top folder: let the user pick it
                        MiscGui.showFirstTimeTextWithCallback("Portal", StringIds.portal_first_time_text, new AfterCallback() {
                            @Override
                            public void go() {
                                try {
                                    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                                    intent.setFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                                        intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, Environment.DIRECTORY_DOCUMENTS);

                                    activityRef.get().startActivityForResult(intent, 15130);
                                } catch (Exception e) {
                                    Progress.logE("show AudioEvolutionPortal", e);
                                }
                            }
                        });

                    } else if (text.contentEquals(activityRef.get().getResources().getString(StringIds.export_to_full_version))) {
                        SharedPreferences sharedPref =
                                PreferenceManager.getDefaultSharedPreferences(activityRef.get());
                        String folderName = "";
                        if (sharedPref.contains("SAFTopFolder")) {
                            folderName = sharedPref.getString("SAFTopFolder", "");
                            if (folderName != null) {
                                List<UriPermission> list = activityRef.get().getContentResolver().getPersistedUriPermissions();
                                for (UriPermission p : list) {
                                    if (p != null) {
                                        Uri currentUri = p.getUri();
                                        if (currentUri.toString().endsWith(folderName)) {
                                            PortalTransfer manager = new PortalTransfer(activityRef.get());
                                            manager.exportToFullVersion(currentUri,
                                                    AE5MobileActivity.m_activity, null);
                                            return;
                                        }
                                    }
                                }
                            }
                        }

                        MiscGui.showFirstTimeTextWithCallback("Portal", StringIds.portal_first_time_text, new AfterCallback() {
                            @Override
                            public void go() {
                                try {
                                    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                                    intent.setFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);

                                    activityRef.get().startActivityForResult(intent, 15131);
                                } catch (Exception e) {
                                    Progress.logE("show AudioEvolutionPortal", e);
                                }
                            }
                        });

                    } else if (text.contentEquals(activityRef.get().getResources().getString(StringIds.create_project)))
                    {
                        MiscGui.askToCreateProject(activityRef.get(), null);
                    } else if (text.contentEquals(activityRef.get().getResources().getString(StringIds.import_project)))
                    {
                        activityRef.get().runStartupTasks();
                    } else if (text.contentEquals(activityRef.get().getResources().getString(StringIds.import_project_clips)))
                    {
                        activityRef.get().chooseSampleImport();
                    }
                    else if (text.contentEquals(activityRef.get().getResources().getString(StringIds.import_aaf)))
                    {
                        activityRef.get().importAAF();
                    } else if (text.contentEquals(activityRef.get().getResources().getString(StringIds.save_as_aaf2)))
                    {
                        AE5ProjectIO.saveAs(false);
                    } else if (text.contentEquals(activityRef.get().getResources().getString(StringIds.save_as_aaf3)))
                    {
                        AE5ProjectIO.saveAs(true);
                    } else if (text.contentEquals(activityRef.get().getResources().getString(StringIds.save))) {
                        activityRef.get().saveCurrentProject();
                    } else if (text.contentEquals(activityRef.get().getResources().getString(StringIds.save_as))) {
                        AE5ProjectIO.saveAs(false);
                    } else if (text.contentEquals(activityRef.get().getResources().getString(StringIds.version_control))) {
                        activityRef.get().showVersionControl();
                    } else if (text.contentEquals(activityRef.get().getResources().getString(StringIds.project_name))) {
                        showNameDialog();
                    } else if (text.contentEquals(activityRef.get().getResources().getString(StringIds.mastering))) {
                        ExportDialogs.showMasteringDialog(activityRef.get());
                    } else if (text.contentEquals(activityRef.get().getResources().getString(StringIds.export))) {
                        if (PurchaseManager.instance.isDemoVersion()) {
                            PurchaseManager.instance.showDemoMessage(activityRef.get().getResources().getString(StringIds.demo_export_message));
                            return;
                        }
                        ExportDialogs.showExportDialog(activityRef.get(), false, -1);
                    } else if (text.contentEquals(activityRef.get().getResources().getString(StringIds.export_midi))) {
                        Misc.showExportMidiDialog();
                    } else if (text.contentEquals(activityRef.get().getResources().getString(StringIds.cloud_sync)))
                    {
                        if (PurchaseManager.instance.isDemoVersion()) {
                            MiscGui.ShowErrorDialog("Cloud sync options are unavailable in the demo version!");

                            return;
                        } else {
                            // without wifi, ask the user to accept the carrier costs first
                            if (!activityRef.get().isWifiConnected())
                            {
                                MiscGui.askQuestion(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getResources().getString(StringIds.carrier_costs_warning),
                                        AE5MobileActivity.m_activity.getString(android.R.string.ok),
                                        AE5MobileActivity.m_activity.getString(android.R.string.cancel), new QuestionCallback() {
                                            @Override
                                            public void onPositiveResult() {
                                                try {
                                                    AE5MobileActivity.appendErrorLog("User has agreed on carrier costs");

                                                    showCloudSyncOptions();
                                                } catch (Exception e) {
                                                    MiscGui.ShowException("after acknowledging carrier costs cloud sync", e, true);
                                                }
                                            }

                                            @Override
                                            public void onNegativeResult() {
                                            }
                                        }, -1, false);
                            } else
                                showCloudSyncOptions();
                        }
                    } else if (text.contentEquals(activityRef.get().getResources().getString(StringIds.project_settings)))
                    {
                        activityRef.get().showProjectItemsDialog();
                    }

                } catch (Exception e) {
                    MiscGui.ShowException("in onLoadSaveButton onClick", e, true);
                }
            }
        });

        AlertDialog alert = builder.create();
        alert.getListView().setScrollbarFadingEnabled(false);

        alert.getWindow().setWindowAnimations(ResourceIds3.resIdPrimary);
        alert.show();
    }

    // Draws the waveform of a sample piece between the x coordinates left and right
    private void blitSample(SamplePiece piece, int left, int right) {
        int pieceStartX = (int) (zoomLevel * CoreFactory.framesToSeconds(piece.getOffsetFrames()));
        int sampleStartX = (int) (zoomLevel * CoreFactory.framesToSeconds(piece.getBeginInSampleFrames()));
        int top = trackTopPixel(piece.getChannel()) + 2;
        int centerY = top + (CoreFactory.getTracks().get(piece.getChannel()).getHeight() - 2) / 2;
        float halfHeight = (CoreFactory.getTracks().get(piece.getChannel()).getHeight() - 3) / 2;
        if (right >= left && right >= 0) {
            int color = piece.getChannel() >= 0 && piece.getChannel() < CoreFactory.getTracks().size()
                    && CoreFactory.getTracks().get(piece.getChannel()).isFrozen() == 1 ? Color.rgb(90, 90, 90)
                    : !altMode
                    ? CoreFactory.getTracks().get(piece.getChannel()).getColor() == 0
                    ? piece.isSelected() ? getTrackColor(piece.getChannel()) : MiscGui.lightHueColors[piece.getChannel() % MiscGui.lightHueColors.length]
                    : piece.isSelected() ? getTrackColor(piece.getChannel()) : Color.BLACK
                    : CoreFactory.getTracks().get(piece.getChannel()).getColor() == 0 ? MiscGui.darkHueColors[piece.getChannel() % MiscGui.darkHueColors.length]
                    : Color.argb(100, 30, 30, 30);
            int sampleX = sampleStartX + Math.max(tlwxOffset + left - pieceStartX, 0);
            // limit the right edge to the end of the sample
            int clippedRight = (right - left + sampleX) * (piece.getRef().getSampleRate() / zoomLevel) >= piece.getRef().getLengthFrames()
                    ? (int) (piece.getRef().getLengthFrames() / (piece.getRef().getSampleRate() / zoomLevel) - sampleX + left) : right;
            if (clippedRight >= left && clippedRight >= 0) {
                Sample sample = piece.getRef();
                timeLinePaint.setColor(color);
                if (CoreFactory.countChannelsOfAudioFile(piece.getRef().getFileName().getFullPathAndName()) == 1) {
                    float scale = halfHeight / 255.0F;
                    try {
                        if (zoomLevel <= 256.0) {
                            if (!piece.getRef().isGraphicalSampleDataCalculated()) {
                                Log.e("TLW", "IsGraphicalSampleDataCalculated() == false");
                                return;
                            }
                            if (!MyJNI.Sample_GetGraphicalSampleDataArray2(Sample.getCPtr(sample), pointCoords, sampleX,
                                    sampleX + clippedRight - left, scale, centerY, left, clippedRight, 0)) {
                                return;
                            }
                        } else {
                            double startInSample = piece.getBeginInSampleFrames();
                            double drawOffset = CoreFactory.getDrawOffset();
                            double pps = zoomLevel;
                            int startFrame = (int) (startInSample + drawOffset / pps
                                    + (int) Math.max(0L, CoreFactory.secondsToFrames(tlwxOffset / pps) - piece.getOffsetFrames()));
                            int count = clippedRight - left + 1;
                            int endFrame = (int) (startFrame + CoreFactory.secondsToFrames(count / zoomLevel));
                            MyJNI.GetRealTimePCG(pointCoords, count, Sample.getCPtr(sample), zoomLevel, startFrame, endFrame,
                                    left, scale, centerY, 0);
                        }
                        timeLineCanvas.drawLines(pointCoords, 0, (clippedRight - left + 1) * 4, timeLinePaint);
                    } catch (NegativeArraySizeException e) {
                        MiscGui.ShowException("in BlitSample", e, true);
                    }
                } else if (CoreFactory.countChannelsOfAudioFile(piece.getRef().getFileName().getFullPathAndName()) == 2) {
                    int topCenterY = top + (CoreFactory.getTracks().get(piece.getChannel()).getHeight() - 2) / 4;
                    int bottomCenterY = top + (CoreFactory.getTracks().get(piece.getChannel()).getHeight() - 2) * 3 / 4;
                    float scale = halfHeight / 511.0F;
                    if (zoomLevel <= 256.0) {
                        if (!piece.getRef().isGraphicalSampleDataCalculated()) {
                            Log.e("TLW", "IsGraphicalSampleDataCalculated() == false");
                            return;
                        }
                        if (!MyJNI.Sample_GetGraphicalSampleDataArray2(Sample.getCPtr(sample), pointCoords, sampleX,
                                sampleX + clippedRight - left, scale, topCenterY, left, clippedRight, bottomCenterY)) {
                            return;
                        }
                    } else {
                        int startFrame = (int) (piece.getBeginInSampleFrames()
                                + (int) Math.max(0L, CoreFactory.secondsToFrames(tlwxOffset / zoomLevel) - piece.getOffsetFrames()));
                        int count = clippedRight - left + 1;
                        int endFrame = (int) (startFrame + CoreFactory.secondsToFrames(count / zoomLevel));
                        MyJNI.GetRealTimePCG(pointCoords, count, Sample.getCPtr(sample), zoomLevel, startFrame, endFrame,
                                left, scale, topCenterY, bottomCenterY);
                    }
                    timeLineCanvas.drawLines(pointCoords, 0, (clippedRight - left + 1) * 8, timeLinePaint);
                }
                if (displayHelper == DisplayCommon.EditToolMode.DRAW_MODE) {
                    int nextTrackTop = trackTopPixel(piece.getChannel() + 1);
                    int trackTop = trackTopPixel(piece.getChannel()) + 2;
                    if (piece.isSelected() && clippedRight - left > minMarkerWidth && nextTrackTop - trackTop > minHeightForDetail) {
                        drawSampleLabel(timeLineCanvas, timeLinePaint, left + GfxView.DipToPix(12.0F), clippedRight, top, piece);
                    } else {
                        drawSampleLabel(timeLineCanvas, timeLinePaint, left + GfxView.DipToPix(3.0F), clippedRight, top, piece);
                    }
                } else {
                    drawSampleLabel(timeLineCanvas, timeLinePaint, left + GfxView.DipToPix(3.0F), clippedRight, top, piece);
                }
            }
        }
    }



    private float[] pointCoords;


    public boolean ChangeOffset(SamplePiece piece, long newOffset, boolean zooming) {
        if (piece.getOffsetFrames() != newOffset) {
            Command offsetChanged = new MovePieceCommand(nativeDisplay, piece, (int) newOffset, true);
            offsetChanged.swigReleaseOwnership();
            return offsetChanged.Execute(false);
        }
        return true;
    }


    public void AskToRenameClip(final Clip clip, final int clipIndex) {
        if (clip != null) {
            final String currentName = clip.getName();
            MiscGui.askForText(AE5MobileActivity.m_activity.getString(StringIds.rename_clip_title), currentName, AE5MobileActivity.m_activity,
                    currentName.length(), new MessageListener() {
                        @Override
                        public void onResult(String text) {
                            try {
                                clip.setName(text);

                                ShowSampleBox(clipIndex, true);
                            } catch (Exception e) {
                                AE5MobileActivity.appendErrorLog("Exception in AskToRenameClip " + e);
                            }
                        }

                        @Override
                        public void onDismiss() {
                            AE5MobileActivity.m_activity.gfxView.invalidate();
                        }
                    }, null);
        }
    }

    void checkMoveModeButton() {
        if (moveModeButton != null)
            moveModeButton.setChecked(true);
    }

    void setSelectModeEnabled(boolean enabled)
    {
        if (selectModeButton != null) {
            selectModeButton.setEnabled(enabled);
            final PorterDuffColorFilter filter = !enabled ? new PorterDuffColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY) : null;
            selectModeButton.setColorFilter(filter);
        }
    }

    void setFollowEnabled(boolean enabled)
    {
        if (followButton != null) {
            followButton.setEnabled(enabled);
            final PorterDuffColorFilter filter = !enabled ? new PorterDuffColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY) : null;
            followButton.setColorFilter(filter);
        }
    }

    public void CalcVisibleTracks() {
        if (CoreFactory.getCurrentProject() == null)
            return;

        int j = 0;
        int height = 0;
        int count = 0;
        for (j = getFirstTrack(); j < getLaneCount(); j++) {
            height += getLaneHeight(j);
            count++;
            if (height >= getVisiblePartY()) {
                break;
            }
        }
        visibleCount = count;
    }

    public void ClearSampleList() {
        selectedTrack = -1;
        activityRef.get().gfxView.refreshMixerChannel(selectedTrack, false);
    }

    void reverseSample(SamplePiece piece) {
        String reversedFile = Misc.GenerateNewEffectFileName(piece.getRef(), ".wav");
        ReverseSampleTask task = new ReverseSampleTask(this, piece, reversedFile);
        task.execute();
    }

    public void DoDeleteMode() {
        updateModeButtons();

        displayHelper = DisplayCommon.EditToolMode.DELETE_MODE;
        updateCCPButtons();
        if (!altMode) {
            controller = new DeleteController();
            if (editMode)
                updateDeleteButton();
        } else {
            controller = new AutomationInputHandler();
            if (editMode) {
                updateDeleteButton();
                return;
            }
        }

        redrawTimeLine(true);

        if (selectedTrack >= 0 && selectedTrack < CoreFactory.getTracks().size()) {
            activityRef.get().gfxView.updateTimeLineLeftPaneMode(selectedTrack, CoreFactory.getTracks().get(selectedTrack).getBus(), false);
        } else if (selectedTrack >= CoreFactory.getTracks().size() && selectedTrack < CoreFactory.getTracks().size() + CoreFactory.getMasterBusList().size()) {
            activityRef.get().gfxView.updateTimeLineLeftPaneMode(selectedTrack, CoreFactory.getMasterBusList().get(selectedTrack - CoreFactory.getTracks().size()), true);
        } else
            activityRef.get().gfxView.refreshMixerChannel(selectedTrack, true);
    }

    public void DoDrawMode() {
        updateModeButtons();

        displayHelper = DisplayCommon.EditToolMode.DRAW_MODE;
        updateCCPButtons();
        redrawTimeLine(true);
        if (!altMode) {
            if (editMode)
                controller = new EditController();
            else
                controller = new ClipEditController();
            activityRef.get().gfxView.updateTimeLineLeftPaneMode(selectedTrack, null, false);
        } else {
            controller = new AutomationController();
        }

        updateDrawModeIcon();
        activityRef.get().gfxView.refreshMixerChannel(selectedTrack, true);
    }

	boolean hasPendingChange;

	public boolean loopEnabled;

	float dragStartX;

	boolean clipMode;

	/** How many tracks should be visible */
	private int visibleCount;

	public void DoMode()
	{
		if (displayHelper == DisplayCommon.EditToolMode.MOVE_MODE)
		{
			if (moveModeButton != null)
				moveModeButton.setChecked(true);
		}
		else if (displayHelper == DisplayCommon.EditToolMode.DRAW_MODE)
		{
			if (drawModeButton != null)
				drawModeButton.setChecked(true);
		}
		else if (displayHelper == DisplayCommon.EditToolMode.SPLIT_MODE)
		{
			if (editMode)
			{
				if (getToolbarStyle() == 1)
					splitButton.setSelected(isDirty);
			}
			else
				splitModeButton.setChecked(true);
		}
		else if (displayHelper == DisplayCommon.EditToolMode.RANGE_MODE)
		{
			if (editMode)
			{
				followEnabled = true;
			}
			else
				rangeModeButton.setChecked(true);

			DoRangeMode();
		}
		else if (displayHelper == DisplayCommon.EditToolMode.DELETE_MODE)
		{
			if (editMode)
				deleteButton.setSelected(deleteMode);
			else
				deleteModeButton.setChecked(true);
		}
		else if (displayHelper == DisplayCommon.EditToolMode.SELECT_MODE)
		{
			if (editMode)
				selectModeButton.setSelected(selectMode);
		}

		if (loopEnabled)
			RethinkLoopButton();
		
		updateDrawModeIcon();		
		updateSplitButtonIcon();		
	}

	public void DoMoveMode()
	{
		if (editMode)
			DoDrawMode();
		else
		{
			if (activityRef.get() == null || activityRef.get().getStatusBarView() == null)
				return;
	
			updateModeButtons();
			displayHelper = DisplayCommon.EditToolMode.MOVE_MODE;
			updateCCPButtons();
			redrawTimeLine(true);
			controller = new TimelineTouchHandler();
			
			if (selectedTrack >= 0 && selectedTrack < CoreFactory.getTracks().size())			
				activityRef.get().gfxView.updateTimeLineLeftPaneMode(selectedTrack, CoreFactory.getTracks().get(selectedTrack).getBus(), false);
			else
				activityRef.get().gfxView.refreshMixerChannel(selectedTrack, true);
		}
	}

	public void DoRangeMode()
	{
		updateModeButtons();
		displayHelper = DisplayCommon.EditToolMode.RANGE_MODE;
		activityRef.get().getStatusBarView().setClockMode(StatusBarView.ClockMode.RANGE);
		activityRef.get().getStatusBarView().invalidate();

		updateCCPButtons();
		
		if (editMode)
		{
			followEnabled = true;
			AE5MobileActivity.m_activity.m_audioPlayer.stopPlayback(false);
		}
			
		controller = new EditRange2();
		redrawTimeLine(true);
		
		if (selectedTrack >= 0 && selectedTrack < CoreFactory.getTracks().size())			
			activityRef.get().gfxView.updateTimeLineLeftPaneMode(selectedTrack, CoreFactory.getTracks().get(selectedTrack).getBus(), false);
		else
			activityRef.get().gfxView.refreshMixerChannel(selectedTrack, true);
	}

	public void DoRedo()
	{
		if (AudioPlayer.canRecordWithoutPrompt())
		{
			return;
		}
		MonitorControl mc = new MonitorControl();
		CommandHistory.getInstance().redo();
		mc.resumeAfterMonitor();
	}

	public void DoUndo()
	{
		if (AudioPlayer.canRecordWithoutPrompt())
		{
			return;
		}
		
		MonitorControl mc = new MonitorControl();
		CommandHistory.getInstance().undo();
		mc.resumeAfterMonitor();
	}

	void setSplitEnabled(boolean enabled)
	{
	    if (splitButton != null)
	    {
	    	if (getToolbarStyle() == 1)
	    	{
			    splitButton.setEnabled(enabled);
				ColorFilter cf = null;
				if (enabled == false)
				{
					int color = Color.GRAY;
					cf = new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY);
				}
				splitButton.setColorFilter(cf);
	    	}
	    	else
	    		splitButton.setEnabled(true);
	    }
	}
	
	void DoSplitMode()
	{
		// With toolbar style 1 in edit mode, split is handled by splitButton, so this call is
		// refused and logged.
		if (editMode && getToolbarStyle() == 1)
		{
			AE5MobileActivity.appendErrorLog("DoSplitMode called in V5 mode!");
			return;
		}

		if (editMode)
		{
			if (altMode)
			{
				// do nothing
				return;
			}
		}
		
		updateModeButtons();
		displayHelper = DisplayCommon.EditToolMode.SPLIT_MODE;
		updateCCPButtons();
		redrawTimeLine(true);
		
		if (!altMode)
			controller = new SplitTool();
		else
			controller = new AutomationEditController();
		
		updateSplitButtonIcon();
		
		if (selectedTrack >= 0 && selectedTrack < CoreFactory.getTracks().size())			
			activityRef.get().gfxView.updateTimeLineLeftPaneMode(selectedTrack, CoreFactory.getTracks().get(selectedTrack).getBus(), false);
		else
			activityRef.get().gfxView.refreshMixerChannel(selectedTrack, true);
	}

	/**
	 * Update the split button icon based on the current state
	 */
	void updateSplitButtonIcon()
	{
		if (editMode && getToolbarStyle() == 1)
			return;
		
		if (altMode)
		{
			if (!editMode)
			{
				if (splitModeButton == null)
					Logger.logError("m_splitButton == null");
				else
				{
					if (displayHelper == DisplayCommon.EditToolMode.SPLIT_MODE)
					{
						splitModeButton.setButtonDrawable(ResourceIds2.altSplitModeActiveIcon);
					}
					else
					{
						splitModeButton.setButtonDrawable(ResourceIds2.altSplitModeIcon);					
					}
				}
			}
		}
		else
		{
			if (!editMode)
			{
				if (splitModeButton == null)
					Logger.logError("m_splitButton == null");
				else
				{
					if (displayHelper == DisplayCommon.EditToolMode.SPLIT_MODE)
					{
						splitModeButton.setButtonDrawable(ResourceIds2.splitModeActiveIcon);
					}
					else
					{
						splitModeButton.setButtonDrawable(ResourceIds2.splitModeIcon);					
					}
				}
			}
			else
			{
				if (splitButton == null)
					Logger.logError("m_splitButtonV5 == null");
				else
				{
					if (displayHelper == DisplayCommon.EditToolMode.SPLIT_MODE)
					{
						splitButton.setImageResource(ResourceIds2.splitModeActiveIcon);
					}
					else
					{
						splitButton.setSelected(false);
						splitButton.setImageResource(ResourceIds2.splitModeIcon);					
					}
				}
			}
		}
	}

	void showSamplePopupMenu(final int currTrack, SamplePiece currentSample, final long cursorPositionFrame)
	{
		ArrayList<String> labels = new ArrayList<String>();

		// Clipboard
		if (CoreFactory.getCurrentProject().getClipboardTracks().size() > 0)
			if (PasteCommand.verifyIfPasteIsPossible(currTrack, false))
				labels.add(activityRef.get().getString(StringIds.paste));

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
			labels.add("Vocal Tune Studio");
		labels.add(activityRef.get().getString(StringIds.offlineEffects));

		labels.add(activityRef.get().getString(StringIds.explodeMidi));

		labels.add(activityRef.get().getString(android.R.string.cut));
		labels.add(activityRef.get().getString(StringIds.delete));
		labels.add(activityRef.get().getString(android.R.string.copy));
		labels.add(activityRef.get().getString(StringIds.rename));
		labels.add(activityRef.get().getString(StringIds.remove));
		
		labels.add(activityRef.get().getString(StringIds.repeat));
		labels.add(activityRef.get().getString(StringIds.vampPlugins));
		labels.add(activityRef.get().getString(StringIds.vibrato));
		labels.add(activityRef.get().getString(StringIds.pitchCorrection));
		labels.add(activityRef.get().getString(StringIds.detune));
		
		labels.add(activityRef.get().getString(StringIds.setPanLaw));
		if (hasSelectedClipsAfter(currentSample, currTrack))
			if (!CoreFactory.getCurrentProject().isLocked())
				labels.add(activityRef.get().getString(StringIds.joinSelected));

		labels.add(activityRef.get().getString(StringIds.loopTime));
		labels.add(activityRef.get().getString(StringIds.splitTime));
		labels.add(activityRef.get().getString(StringIds.trackOptions)); 
		
		final CharSequence[] items = labels.toArray(new CharSequence[labels.size()]);

		AlertDialog.Builder builder = new AlertDialog.Builder(activityRef.get().gfxView.getContext());
		builder.setTitle(activityRef.get().getString(StringIds.clipOptions));
		builder.setItems(items, new ClipPopupClickListener(this, labels, items, cursorPositionFrame, currentSample, currTrack));
		AlertDialog alert = builder.create();
		alert.getListView().setScrollbarFadingEnabled(false);
		alert.setCanceledOnTouchOutside(true);
		alert.getWindow().setWindowAnimations(ResourceIds3.resIdPrimary);
		alert.show();
	}

	void drawTrackSeparators()
	{

		// Draw a horizontal line for the separator between tracks
		timeLinePaint.setStyle(Paint.Style.STROKE);
		timeLinePaint.setColor(MiscGui.penColors[8]);
		
		if (!trackRowsLayout)
		{
			int currentY = 0; 
			
			for (int i = 0; i < visibleCount; i++)
			{
				if (getFirstTrack() + i < getLaneCount())
				{
					int lh = getLaneHeight(getFirstTrack()+i);
					
					timeLineCanvas.drawLine(0, currentY, getVisiblePartX(), currentY, timeLinePaint);
					timeLineCanvas.drawLine(0, currentY + 1, getVisiblePartX(), currentY + 1, timeLinePaint);
					
					currentY += lh;
				}
			}
			timeLineCanvas.drawLine(0, currentY, getVisiblePartX(), currentY, timeLinePaint);
			timeLineCanvas.drawLine(0, currentY + 1, getVisiblePartX(), currentY + 1, timeLinePaint);		
		}
		else
		{
			int currentY = 0;
			
			int lastVisibleTrack = -1;
			for (int i = 0; i < getLaneCount(); i++)
			{
				if (isTrackVisible(i))
				{
					int y = currentY - getVirtualYOffset();
					timeLineCanvas.drawLine(0, y, this.getVisiblePartX(), y, timeLinePaint);
					timeLineCanvas.drawLine(0, y + 1, this.getVisiblePartX(), y + 1, timeLinePaint);
					
					lastVisibleTrack = i;
				}
				currentY += getLaneHeight(i);
			}
			
			if (lastVisibleTrack >= 0)
			{
				int y = currentY - getVirtualYOffset();
				timeLineCanvas.drawLine(0, y, this.getVisiblePartX(), y, timeLinePaint);
				timeLineCanvas.drawLine(0, y + 1, this.getVisiblePartX(), y + 1, timeLinePaint);
			}
		}		
	}
	
	void showMidiRegionPopupMenu(final int currTrack, final MidiRegion region, final long cursorPositionFrame)
	{
		ArrayList<String> labels = new ArrayList<String>();

		// Clipboard
		if (CoreFactory.getCurrentProject().getClipboardTracks().size() > 0)
			if (PasteCommand.verifyIfPasteIsPossible(currTrack, false))
				labels.add(activityRef.get().getString(StringIds.paste));

		labels.add(activityRef.get().getString(StringIds.edit));

		labels.add(activityRef.get().getString(android.R.string.cut));
		labels.add(activityRef.get().getString(StringIds.delete));
		labels.add(activityRef.get().getString(android.R.string.copy));
		labels.add(activityRef.get().getString(StringIds.rename));
		labels.add(activityRef.get().getString(StringIds.remove));
		labels.add(activityRef.get().getString(StringIds.repeat));
		labels.add(activityRef.get().getString(StringIds.loopTime));
		labels.add(activityRef.get().getString(StringIds.transpose));
		labels.add(activityRef.get().getString(StringIds.mergeMidiRegions));
		labels.add(activityRef.get().getString(StringIds.quantize));
		labels.add(activityRef.get().getString(StringIds.trackMenu));
		
		final CharSequence[] items = labels.toArray(new CharSequence[labels.size()]);

		AlertDialog.Builder builder = new AlertDialog.Builder(activityRef.get().gfxView.getContext());
		builder.setTitle(activityRef.get().getString(StringIds.clipOptions));
		builder.setItems(items, new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int which) {
				try
				{ 
					if (which >= 0 && which < items.length)
					{
						String label = labels.get(which);
						if (label.compareTo(activityRef.get().getString(StringIds.paste)) == 0)
						{
							OnPaste(true,false,cursorPositionFrame,selectedTrack,true);
						}
						else if (label.compareTo(activityRef.get().getString(StringIds.edit)) == 0)
						{
							activityRef.get().gfxView.setMIDIEditDisplay(currTrack, region, CoreFactory.framesToSeconds(region.getStartTimeFrames()));
						}
						else if (label.compareTo(activityRef.get().getString(android.R.string.cut)) == 0 
								|| label.compareTo(activityRef.get().getString(StringIds.delete)) == 0)
						{
							boolean isCut = label.compareTo(activityRef.get().getString(StringIds.delete)) == 0;
							Command command = new CutCommand(nativeDisplay, region.getStartTimeFrames(), 
									region.getEndTimeFrames(),
									region.getStartTimeBeats(),
									region.getEndTimeBeats(), 
									currTrack, currTrack, true, true, isCut);
							command.swigReleaseOwnership();
							command.Execute(false);
							RethinkTrackList();
						}
						else if (label.compareTo(activityRef.get().getString(android.R.string.copy)) == 0)
						{
							CoreFactory.copyAudio(currTrack, currTrack, 
									region.getStartTimeFrames(), region.getEndTimeFrames(),
									region.getStartTimeBeats(), region.getEndTimeBeats());
						}
						else if (label.compareTo(activityRef.get().getString(StringIds.rename)) == 0)
						{
							AskToRenameClip(region, currTrack);
						}
						else if (label.compareTo(activityRef.get().getString(StringIds.remove)) == 0)
						{
							DeleteMIDIRegionCommand command = new DeleteMIDIRegionCommand(nativeDisplay, currTrack, region, region.getUid(), true);
							command.swigReleaseOwnership();
							command.Execute(false);
							RethinkTrackList();
						}
						else if (label.compareTo(activityRef.get().getString(StringIds.repeat)) == 0)
						{ 
							showRepeatMidiDialog(region, currTrack);
						} 
						else if (label.compareTo(activityRef.get().getString(StringIds.loopTime)) == 0) // Move loop region
						{
							CoreFactory.getCurrentProject().getMarkers().setLoopMarkersTimeFramesAndEnable(
									region.getStartTimeFrames(), region.getEndTimeFrames(),
									region.getStartTimeBeats(), region.getEndTimeBeats());
							loopEnabled = false;
							DoLoop();
						} 
						else if (label.compareTo(activityRef.get().getString(StringIds.transpose)) == 0)
						{
							showTransposeDialog(currTrack, region);
						}
						else if (label.compareTo(activityRef.get().getString(StringIds.mergeMidiRegions)) == 0) // Merge
						{
							MidiTrack mt = CoreFactory.castToMidiTrack(CoreFactory.getTracks().get(currTrack));
							if (mt != null)
							{
								MidiRegion mr2 = mt.checkRegionOverlaps(region);
								if (mr2 != null)
								{
									int reg1Nr = mt.getRegionNr(region);
									int reg2Nr = mt.getRegionNr(mr2);
									
									Command command = new MergeMIDIRegionsCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().nativeDisplay, currTrack, reg1Nr, reg2Nr, true);
									command.swigReleaseOwnership();
									command.Execute(false);
								}
								else
									MiscGui.DoMessage(AE5MobileActivity.m_activity.getString(StringIds.noOverlappingRegion));
							}
						}
						else if (label.compareTo(activityRef.get().getString(StringIds.quantize)) == 0)
						{
							MidiEditDisplay.showQuantizeDialog(region.getAllEvents(true), currTrack, region);
						}
						else if (label.compareTo(activityRef.get().getString(StringIds.trackMenu)) == 0)
						{
							ShowTrackPopupMenu(currTrack, true, cursorPositionFrame);
						}
					}
				}
				catch (Exception ex)
				{
					MiscGui.ShowException("in showAudioClipPopupMenu", ex, true);
				}
		    }
		});
		AlertDialog alert = builder.create();
		alert.setCanceledOnTouchOutside(true);
		alert.getListView().setScrollbarFadingEnabled(false);
		alert.getWindow().setWindowAnimations(ResourceIds3.resIdPrimary);
		alert.show();
	}
		
	/**
	 * Finds the MIDI region near the pixel position.
	 * 
	 * @param screenx
	 *            Pixel position to search for
	 * @param iTrack
	 *            The track nr to check
	 * @param hitLeft
	 *            True if the hit was close to the left
	 * @param hitRight
	 *            True if the hit was close to the right
	 * @param timeRange
	 *            The range in seconds to search for
	 * @param leftClosest
	 *            True if the hit was closer to the left than to the right
	 * 
	 * @return The found region, or null if none
	 */
	MidiRegion findRegionAt(int screenx, int iTrack, boolean hitLeft[], boolean hitRight[], double timeRange, 
			boolean[] leftClosest)
	{
		if (iTrack >= CoreFactory.getTracks().size())
			return null;
		
		MidiTrack mt = CoreFactory.castToMidiTrack(CoreFactory.getTracks().get(iTrack));
		if (mt == null)
			return null;
		
		float x = (float) pixelToTime(screenx);

		hitLeft[0] = false;
		hitRight[0] = false;

		int nrOfRegions = mt.getNrOfMidiRegions();
		int nearestPixelDiff = 1000000;

		int wantedPixel = timeToVisiblePixel(x);
		
		Vector<Integer> closestRegionNrs = new Vector<Integer>();
		
		double wantedBeatPoint = CoreFactory.getCurrentProject().getTempoMapper().secondsToBeats(x);
		for (int i = 0; i < nrOfRegions; i++)
		{
			if (wantedBeatPoint >= mt.getMidiRegion(i).getStartTimeBeats() && wantedBeatPoint <= mt.getMidiRegion(i).getEndTimeBeats())
				closestRegionNrs.add(i);
		}

		int closestRegionNr = -1;
		for (int j = 0; j < closestRegionNrs.size(); j++)
		{
			int i = closestRegionNrs.get(j);

            // Get the pixel range
            int startPixel = timeToVisiblePixel(CoreFactory.framesToSeconds(mt.getMidiRegion(i).getStartTimeFrames()));
            int endPixel = timeToVisiblePixel(CoreFactory.framesToSeconds(mt.getMidiRegion(i).getEndTimeFrames()));
            
            // Easy case where we hit the area within the region itself
            if (wantedPixel >= startPixel && wantedPixel <= endPixel)
            {
            	closestRegionNr = i;
            	break;
            }
            
            // Still possible that our closest snap point is actually here
			int startDiff = wantedPixel - startPixel;
			if (Math.abs(startDiff) < nearestPixelDiff)
			{
				nearestPixelDiff = Math.abs(startDiff);
				closestRegionNr = i;
			}

			int endDiff = wantedPixel - endPixel;
			if (Math.abs(endDiff) < nearestPixelDiff)
			{
				nearestPixelDiff = Math.abs(endDiff);
				closestRegionNr = i;
			}
		}

		if (closestRegionNr >= 0)
		{
			// Get its pixel positions
			int startPixelPos = timeToVisiblePixel(CoreFactory.framesToSeconds(mt.getMidiRegion(closestRegionNr).getStartTimeFrames()));
			int endPixelPos = timeToVisiblePixel(CoreFactory.framesToSeconds(mt.getMidiRegion(closestRegionNr).getEndTimeFrames()));

			if (CoreFactory.framesToSeconds(mt.getMidiRegion(closestRegionNr).getStartTimeFrames()) - timeRange > x || CoreFactory.framesToSeconds(mt.getMidiRegion(closestRegionNr).getEndTimeFrames()) + timeRange < x)
			{
				// Drop pixel distance check if too far away
			}
			else
			{	
				int leftDiff = 0;
				int rightDiff = 0;				
				
				float dipWidth = GfxView.PixToDip(endPixelPos - startPixelPos);
				boolean areClipsSmall = dipWidth < 60.f;
				int trimPixelRange = IDisplay.pickRangePixels;
				if (areClipsSmall)
					trimPixelRange = GfxView.DipToPix(5.0F);
				
				if (startPixelPos != -1 && 
						startPixelPos - IDisplay.pickRangePixels < wantedPixel && wantedPixel < startPixelPos + trimPixelRange)
				{
					hitLeft[0] = true;
					leftDiff = Math.abs(wantedPixel - startPixelPos);
				}

				if (endPixelPos != -1 && 
						endPixelPos - trimPixelRange < wantedPixel && wantedPixel < endPixelPos + IDisplay.pickRangePixels)
				{
					hitRight[0] = true;
					rightDiff = Math.abs(wantedPixel - endPixelPos);
				}

				leftClosest[0] = leftDiff < rightDiff;
								
				return mt.getMidiRegion(closestRegionNr);
			}
		}

		return null;
	}


	/** Drag controller */
	TimelineTouchHandler dragController;

	/** Controller */
	MarkerInputHandler controller;
	
	/** Virtual y offset for track mode */
	private int zoomBaseOffset = 0;

	private boolean headerTouched = false;
	
	/** Keep last 3 samples of events containing x-offset and time */
	public ArrayList<TouchSample> items;

    /**
     * Helper function to show the dialog for editing the name
     */
    void showNameDialog() {
    	LayoutInflater factory        = LayoutInflater.from(activityRef.get());
    	View onAddView  = factory.inflate(LayoutIds.nameDialog, null);    	    	

    	AlertDialog.Builder builder = new AlertDialog.Builder(activityRef.get());
    	builder.setTitle(StringIds.nameDialogTitle);
		// Set the dialog content to the view in onAddView
		builder.setView(onAddView);		    	
        
		// Create the dialog
		final AlertDialog dialog = builder.create();
		dialog.getWindow().setWindowAnimations(ResourceIds3.resIdPrimary);
		
    	Button saveButton = (Button) onAddView.findViewById(ViewIds.saveButton);    	
    	final EditText nameField = (EditText)onAddView.findViewById(ViewIds.nameField);
    	
    	nameField.setText(CoreFactory.getCurrentProject().getProjectName());
    	
    	saveButton.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {				
				try {
					String newName = nameField.getText().toString();
					CoreFactory.getCurrentProject().setProjectName(newName);
					
					dialog.dismiss();
				}
				catch (Exception ex) {					
				}				
			}        	        
        });        
        // Display the name dialog
        dialog.show();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activityRef.get().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = (int)(displayMetrics.widthPixels * 0.8);
        lp.height = (int)(displayMetrics.heightPixels * 0.85);
        dialog.getWindow().setAttributes(lp);
    }

	
	/**
	 * Find the sample piece on a given track at a given time
	 */
	SamplePiece findPieceAtTime(int x, int trackLayout, boolean[] returnValueBoolean0, boolean[] returnValueBoolean1, boolean forDelete, 
			boolean[] startNearer) {
		
		if (trackLayout >= CoreFactory.getTracks().size())
			return null;
		
		AudioTrack at = CoreFactory.castToAudioTrack(CoreFactory.getTracks().get(trackLayout));
		
		if (at == null)
			return null;
	
		SamplePiece current = at.getFirstSample();
	
			float xTime = (float) pixelToTime(x);
			
			// Optionally allow some tolerance around the piece edges
			double tolerance = forDelete ? (double) IDisplay.pickRangePixels / zoomLevel : 0;			
			
			SamplePiece nearestSatisfyingOne = null;
			double nearestSatisfyingDiff = 10000000;
			
			returnValueBoolean0[0] = false;
			returnValueBoolean1[0] = false;
			
			while ( current != null) {
				
				double startTime = CoreFactory.framesToSeconds(current.getStartTimeFrames());
				double endTime = CoreFactory.framesToSeconds(current.getEndTimeFrames());
				
				if (xTime >= startTime && xTime <= endTime)
					break;
					
				double diff = xTime - startTime;
				if (Math.abs(diff) <= nearestSatisfyingDiff) {
					nearestSatisfyingDiff = Math.abs(diff);
					nearestSatisfyingOne = current;
				}
					
				diff = xTime - endTime;
				if (Math.abs(diff) <= nearestSatisfyingDiff) {
					nearestSatisfyingDiff = Math.abs(diff);
					nearestSatisfyingOne = current;
				}
				
				current = current.getNext();
			}
			
			if (current == null) {
				// Then consider the one as found pretty close
				current = nearestSatisfyingOne;
			}
				
			if (current != null) {
				int xPos = timeToVisiblePixel(xTime);
				int offsetX = timeToPixelOffset(CoreFactory.framesToSeconds(current.getOffsetFrames()));
				int endX = timeToPixelOffset(CoreFactory.framesToSeconds(current.getEndTimeFrames()));
				
				if ((CoreFactory.framesToSeconds(current.getStartTimeFrames()) - tolerance <= xTime) && (CoreFactory.framesToSeconds(current.getEndTimeFrames()) + tolerance >= xTime)) {
					int dStart = 0;
					
					if (offsetX != -1 && offsetX - IDisplay.pickRangePixels < xPos && offsetX + IDisplay.pickRangePixels > xPos) {
						returnValueBoolean0[0] = true;
						
						dStart = Math.abs(xPos - offsetX);
					}
						
					int dEnd = 0; 
					if (endX != -1 && endX - IDisplay.pickRangePixels < xPos && endX + IDisplay.pickRangePixels > xPos) {
						returnValueBoolean1[0] = true;
						dEnd = Math.abs(xPos - endX);
							
					}
							
					// Whether the start edge is nearer than the end edge
					startNearer[0] = dStart < dEnd;			
					
					return current;					
				}
			}
			
			return null;
	
	}


	/**
	 * Let the user pick the color of a track
	 */
	void showTrackParameterDialog(final int trackIndex) {

    	int color = getTrackColor(trackIndex);

    	ColorPickerDialog ad = new ColorPickerDialog(activityRef.get(), color, new ColorPickerDialog.OnColorPickedListener() {
			@Override
			public void onColorPicked(ColorPickerDialog dialog, int color) {
				 // Store the color with the track!
				 CoreFactory.getTracks().get(trackIndex).setColor(color);
				 						 
				 // Redraw!
				 redrawTimeLine(true);				
			}
			
			@Override
			public void onColorCancelled(ColorPickerDialog dialog) {									
			}
		});
    	
    	ad.show();
		
	}


	/**
	 * Get track at given y-position
	 */
	int trackAtY(int y) {
		if (!trackRowsLayout) {
			int sum = 0;
			int index;
			for (index = 0; index < visibleCount && getFirstTrack() + index < getLaneCount(); ++index) {
				sum += getLaneHeight(getFirstTrack() + index);
				if (y < sum) break;
			}
			return index + getFirstTrack();
		}
		else {
			int virtualY = y;
			virtualY += getVirtualYOffset();
			int sum = 0;
			int index;
			for (index = 0; index < getLaneCount(); ++index) {
				sum += getLaneHeight(index);
				if (virtualY < sum) break;
			}
			return index;
		}
	}
	
	/**
	 * Split the selected clips at the edit cursor
	 */
	void splitSelectedClips() {
		Vector<Clip> selectedClips = EditController.collectSelectedClips();
		
		if (selectedClips.size() > 0) {
			int editCursorFrame = (int) CoreFactory.secondsToFrames(CoreFactory.getSeconds());
			double editCursorBeat = CoreFactory.getCurrentProject().getTempoMapper().secondsToBeats(CoreFactory.getSeconds());

			DynamicCompositeCommand commands = new DynamicCompositeCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().nativeDisplay, "Composite splitSelectedClips commands", true);
			commands.swigReleaseOwnership();
			boolean atLeastOne = false;
			
			for (Clip c : selectedClips) 
			{	
				if (c instanceof SamplePiece)
				{
					SamplePiece sp = (SamplePiece)c;
					
					if (sp.getOffsetFrames()+512 < editCursorFrame &&
							sp.getEndTimeFrames()-512 > editCursorFrame) {
						Command command = new SplitPieceCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().nativeDisplay, sp, editCursorFrame, true);
						command.swigReleaseOwnership();
						commands.AddSubCommand(command);
						atLeastOne = true;
					}
				} else if (c instanceof MidiRegion)
				{
					MidiRegion mr = (MidiRegion)c;
					
					boolean near0 = false, near1 = false;
					
					
					double threshold = (double) IDisplay.pickRangePixels / zoomLevel;
				
					if (mr.getStartTimeFrames() <= editCursorFrame && mr.getEndTimeFrames() >= editCursorFrame)
					{
						if (CoreFactory.framesToSeconds(editCursorFrame) < CoreFactory.framesToSeconds(mr.getStartTimeFrames()) + threshold)
							near0 = true;
						else if (CoreFactory.framesToSeconds(editCursorFrame) > CoreFactory.framesToSeconds(mr.getEndTimeFrames()) - threshold)
							near1 = true;
					}
						
					if (!near0 && !near1) {
						
						if (editCursorBeat > mr.getStartTimeBeats() && editCursorBeat < mr.getEndTimeBeats())
						{
							int clipIndex = CoreFactory.getCurrentProject().findTrackNrByClip(c);
							if (clipIndex >= 0)
							{
								Command command = new SplitMIDIRegionCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().nativeDisplay, clipIndex, editCursorBeat, true);
								command.swigReleaseOwnership();
								commands.AddSubCommand(command);
								atLeastOne = true;
							}
						}
						else
							Logger.logError("Nothing to split!");
							
					}
				} else
					Progress.appendErrorLog("splitSelectedClips unknown clip type!");					
			}
			
			if (atLeastOne)
				commands.Execute(false);
		}
	}


	/**
	 * Top pixel of a track relative to the visible area
	 */
	int trackTopPixel(int track) {
		if (getLaneCount() == 0)
		{
			AE5MobileActivity.appendErrorLog("Queried when 0!");
			return 0;
		}

		if (track > getLaneCount())
			return trackTopPixel(getLaneCount()-1);
		
		if (!trackRowsLayout) {
			int sum = 0;
			for (int i=getFirstTrack(); i<track; i++)
				sum += getLaneHeight(i);
			return sum;
		} else {
			return sumTrackHeights(track) - getVirtualYOffset();
		}
	}

	
	/// <summary>
	/// Zoom so that everything fits in the visible width
	/// </summary>
	void zoomToFit() {
		double pixelsPerSecond = CoreFactory.getCurrentProject().getLargestTrackDuration();
		
		// Only when tracks exist & the limit is above 1
		// 
		if (CoreFactory.getTracks().size() > 0 && pixelsPerSecond > 1)
		{
			zoomLevel = (double) getVisiblePartX() / pixelsPerSecond;
			tlwxOffset = 0;
			ResizeTimeLine(true, zoomLevel, false);
		}
	}

	/**
	 * Sum of the heights of all tracks above the given track
	 */
	int sumTrackHeights(int track) {
		if (track > getLaneCount())
			return sumTrackHeights(getLaneCount()-1);
		
		int sum = 0;
		for (int i=0; i<track; i++)
			sum += getLaneHeight(i);
		return sum;
	}

	/**
	 * Function that gets called when the finger first touches the device screen
	 * @param x0 The x coordinate
	 * @param y0 The y coordinate
	 * @return true if the event gets processed
	 */
	@Override
	public boolean OnActionDown(int x0, int y0, long timeMillis, MotionEvent event) {		
		int x = x0 - getLeftTimeLineOffset();
		int y = y0 - timeCodeTop;
		
		lastY = y;
		
		int track = trackAtY(y);

		items.clear();
		
		if (controller == null) {		
			Log.v("TLW", "OnActionDown, track = " + track);
			Log.v("TLW", "this = " + this + ", m_controller = " + controller);
			
			return false;
		}

		// The add track button area is tested with the untranslated coordinates
        if (x0 >= bounds.left && y0 >= bounds.top) {
        	showAddTrackDialog();          
            headerTouched = true;
            
        } else if (y0 < timeCodeTop) {
        	// Start the marker action based on event starting in time code drawing area
        	initialized= markerController.onActionDown(x, y0, track, 0, timeMillis, selectedTrack);
       		return initialized;
        }
		else if ((track >= 0 && track < getLaneCount()) || controller.worksOutsideTracks() ) {
			// Possibly change track
			boolean handled = false;
			
			int lastSel = selectedTrack;
			if (!editMode || isPasteButtonSelected())
				SetSelectedTrack(track, false);
				
			if (modeButton != null && modeButton.isSelected()) {
				dragController.onActionDown(x, y, track, 0, timeMillis, lastSel); 
				hasPendingChange = true;
				return true;
			}		
			else
			{
				if (track >= CoreFactory.getTracks().size() || CoreFactory.getTracks().get(track).isFrozen() != 1 || controller instanceof TimelineTouchHandler)
					handled = controller.onActionDown(x, y, track, 0, timeMillis, lastSel);
			}			
			
			if (!handled) {
				if (controller.getClass() == ClipEditController.class || 
						controller.getClass() == EditController.class ||						 
						(controller.getClass() == AutomationController.class && editMode)) {
					dragController.onActionDown(x, y, track, 0, timeMillis, lastSel);
					hasPendingChange = true;
				}
			}
			
			return handled;
		} else if (track >= getLaneCount())
		{
			dragController.onActionDown(x, y, track, 0, timeMillis, selectedTrack);
			hasPendingChange = true;
		}
		
		return false;
	}

	/**
	 * Function that gets called when user moves his finger over the device screen
	 * @param x0 The x coordinate
	 * @param y1 The y coordinate
	 * @return true if the event gets processed
	 */
	@Override
	public boolean OnActionMoveDown(int x0, int y1, long timeMillis, MotionEvent event) {
		
		int x = Math.max(0, x0 - getLeftTimeLineOffset());
		int y = y1 - timeCodeTop;

		int track = trackAtY(y);
		x = Math.min(x, getVisiblePartX()-1);

		if (controller == null)
			return false;

		boolean handled = false;
				
		if (x >= 0 && initialized) {
			markerController.onActionMove(x, y1, track, timeMillis);
			handled = true;
			
		} else if (hasPendingChange) {
			if (dragController != null)
				dragController.onActionMove(x, y, track, timeMillis);
		}
		else if ( (x >= 0 && track >= 0) || controller.worksOutsideTracks() ) {
			controller.onActionMove(x, y, track, timeMillis);
		}
		
		if (getPrevMoveX() != x0 && x >= 0) {
			// Only hold half of it
			if (items.size() > 2)
				items.remove(0);
			items.add(new TouchSample(x, y, timeMillis));
		}
			
		if ((controller.getClass() != TimelineTouchHandler.class && !headerTouched && 
				controller.getClass() != MarkerController.class) || handled) {
			// Scroll horizontally near the left & right edges
			if (x > getVisiblePartX() - GfxView.DipToPix(20)) {
				tlwxOffset += GfxView.DipToPix(16);
				if (tlwxOffset > getVirtualTimeLineWidth())
					tlwxOffset = getVirtualTimeLineWidth();
				redrawTimeLine(true);
			} else if (x < GfxView.DipToPix(20)) {
				tlwxOffset -= GfxView.DipToPix(16);
				if (tlwxOffset < 0)
					tlwxOffset = 0;
				redrawTimeLine(true);
			} else if (controller.getClass() == EditRange2.class || 
					controller.getClass() == ClipEditController.class || controller.getClass() == EditController.class) {
				// Edge scrolling
				long millis = timeMillis;
				
				if (millis - lastEdgeScrollTime > 300) {
					
					if (y > getVisiblePartY() - GfxView.DipToPix(30) && y > lastY) {
						if (getFirstTrack() < CoreFactory.getTracks().size()-1) {
							setFirstTrack(getFirstTrack() + 1);
							redrawTimeLine(true);
						}
					} else if ( y < GfxView.DipToPix(30) && y < lastY) {
						if (getFirstTrack() > 0) {
							setFirstTrack(getFirstTrack() - 1);
							redrawTimeLine(true);							
						}
					}
					
					lastEdgeScrollTime = millis;
				}
			}				
			
		}
		
		lastY = y;
		
		return true;
	}


	/**
	 * Function that gets called when the finger has been lifted from the device screen
	 * @param x2 The x coordinate
	 * @param y2 The y coordinate
	 */
	@Override
	public boolean OnActionMoveUp(int x2, int y2, long timeMillis, MotionEvent event) {
		int x = x2 - getLeftTimeLineOffset();

		int y = y2 - timeCodeTop;

		int track = trackAtY(y);
		
		// Take the position of the last sample older than 300 ms
		int direction = x;
		if (items.size() > 0) {
			for (int k=0; k<items.size() && timeMillis - items.get(k).time > 300; k++) {
				direction= items.get(k).x;
			}
		}
		
		if (!hasPendingChange) {
			if (initialized && markerController != null)
				markerController.onActionUp(x, y2, track, timeMillis, direction);
			else {
				if (controller != null) {
					if ( track >= 0 || controller.worksOutsideTracks() ) {				
						controller.onActionUp(x, y, track, timeMillis, direction);
					}
				}
			}
		}
			
		scrollPosition = zoomLevel;

		initialized = false;
		hasPendingChange = false;
		
		if (controller != null) {
			if (controller.getClass() == StretchDragHandler.class) {
				displayHelper = DisplayCommon.EditToolMode.RANGE_MODE;
				DoMoveMode();	
				if (moveModeButton != null)
					moveModeButton.setChecked(true);
			}
		}
		
		headerTouched = false;
		
		return true;
	}
	
	/**
	 * Function that gets called when the 2nd finger touches the device screen
	 * @param x0 The x coordinate
	 * @param y0 The y coordinate
	 */
	@Override
	public void OnActionZoomStart(int x0, int y0) {
		zoomFactor = pixelToTime(x0 - getLeftTimeLineOffset());
		scrollOffset = y0;
		
		// Mimic start of drag
		dragController.onActionDown(x0, y0, 0, 0, 0, 0);
		
		if (CoreFactory.getTracks().size() > 0) {
			dragStartX = CoreFactory.getTracks().get(0).getHeight();
			if (dragStartX < 30)
				dragStartX = 30;
		}				
		
	}
	
	/**
	 * Function that gets called when the user is moving his fingers with two fingers over the device screen
	 * @param factor The zoom factor 
	 */
	@Override
	public void OnActionZoomX(float factor, int trackIndex) {
		 scrollPosition *= factor;

		 if (scrollPosition < 1.0)
			 scrollPosition = 1.0;
		 else if (scrollPosition > CoreFactory.getMaxZoom()) 
			 scrollPosition = CoreFactory.getMaxZoom(); 				
		 
		 ResizeTimeLineOnPoint(scrollPosition);		 
		 
		 if (trackIndex >= 0) {
			 // Continue the drag at the given x position
			 dragController.onActionMove(trackIndex, dragController.getLastY(), 0, 0);
		 }
	}

	@Override
	public void OnActionZoomY(float factor) {		
		int nrTracks = CoreFactory.getTracks().size();
		if (nrTracks <= 0 || dragStartX <= 1)
			return;
		
		boolean atTopLimit = false;
		
		// Adjust tracks height		 
		for (int t=0; t<nrTracks; t++) {					
			float newHeight = dragStartX * factor;							
			
			if (newHeight > 30) {
				if (newHeight > this.getVisiblePartY()) {
					atTopLimit = true;
					newHeight = getVisiblePartY();										
				}				
				
				CoreFactory.getTracks().get(t).setHeight((int)newHeight);
			}
		}
		
		float oldHeight = dragStartX;
		dragStartX = dragStartX * factor;
		
		float diffFactor = dragStartX / oldHeight;
		
		if (!atTopLimit && nrTracks > 1) {
			// Adjust offset of tracks
			int newOffset = (int) ((zoomBaseOffset + scrollOffset) * diffFactor) - scrollOffset;					
			setVirtualYOffset(newOffset);											
		}
		
		redrawTimeLine(true);
		
	}


	/**
	 * Function to cut the selected region
	 */
	public void OnCut(boolean askFirst, boolean includeMidi) {
		
		// When editing clips, cut without asking
		if (displayHelper == DisplayCommon.EditToolMode.DRAW_MODE && !altMode && (controller instanceof ClipEditController || controller instanceof EditController) ) {
			askFirst = false;
			includeMidi = false;
		}
		
		if (AudioPlayer.canRecordWithoutPrompt())
			return;
		
		if (getEndTime() > 0 || ( displayHelper == DisplayCommon.EditToolMode.DRAW_MODE && !altMode && (controller instanceof ClipEditController || controller instanceof EditController) ) )  {						
			
			if (askFirst) {
				MiscGui.askQuestion(activityRef.get(), AE5MobileActivity.m_activity.getString(StringIds.cutQuestion), AE5MobileActivity.m_activity.getString(StringIds.cutAnswerYes), 
						AE5MobileActivity.m_activity.getString(StringIds.cutAnswerNo),
						new QuestionCallback() {
					
					@Override
					public void onPositiveResult() {
						performCutCommand(true);					
					}
					
					@Override
					public void onNegativeResult() {
						performCutCommand(false);					
					}
				}, -1.0f, false);
			}
			else
				performCutCommand(includeMidi);			
		}
		
	}	
	
	/**
	 * Function to copy selected range to clipboard
	 */
	public void OnCopy() {
		if ( (displayHelper == DisplayCommon.EditToolMode.DRAW_MODE || displayHelper == DisplayCommon.EditToolMode.SELECT_MODE) && !altMode && (controller instanceof ClipEditController || controller instanceof EditController) ) {
			if (controller instanceof ClipEditController)
				((ClipEditController)controller).multiCut(false, true);
			else if (controller instanceof EditController)
				((EditController)controller).multiCutSelected(false, true);
		}
		else if (getEndTime() > 0) {
			// Copy selected data to clipboard
			CoreFactory.copyAudio(getBeginRangeTrack(), getEndRangeTrack(), CoreFactory.secondsToFrames(getBeginTime()), CoreFactory.secondsToFrames(getEndTime()),
					CoreFactory.getCurrentProject().getTempoMapper().secondsToBeats(getBeginTime()),
					CoreFactory.getCurrentProject().getTempoMapper().secondsToBeats(getEndTime()));
	
			// Deselect range
			setBeginTime(-1);
			setEndTime(-1);
			
			// Redraw
			redrawTimeLine(true);
		}
	}	

	public boolean OnDoubleTap(int x0, int y0) {
		x0 -= getLeftTimeLineOffset();
		y0 -= timeCodeTop;
		
		int track = trackAtY(y0);
		
		if (controller != null) {
			
			if (track >= 0 && track < CoreFactory.getTracks().size()) {				
				if (y0 > 0) {
					return controller.onDoubleTap(x0, y0, track);
				}
			}
		}
		
		if (y0 <= 0 && markerController != null) {
			showTimeCodePopupMenu(x0);	
			return true;
		}
		
		return false;		
	}

	/**
	 * Called by the system to render on the canvas
	 */
	@Override
	public void OnPaint(Canvas canvas, Paint paint, Rect clipBounds) {
		if (timeLineCanvas == null)
			return;

		Rect target = canvas.getClipBounds();

		int left = Math.max(0, target.left - getLeftTimeLineOffset());

		int right = Math.max(0, target.right - getLeftTimeLineOffset());
		
		Rect src = new Rect(left, 0, right, getVisiblePartY());
		
		Rect dst = new Rect(left+getLeftTimeLineOffset(), timeCodeTop, right+getLeftTimeLineOffset(), timeCodeTop+getVisiblePartY());
		
		canvas.drawBitmap(timeLineBitmap, src, dst, paint);

		drawAddButton(canvas, paint);

		if (IsExposed(target, getTimeCodeRect())) {
			// Now the time code
			canvas.drawBitmap(timeCodeBitmap, getLeftTimeLineOffset(), timeCodeTop-timeCodeHeight,
					paint);

		}
		
		int xx = lastVertLineX;
		if (xx >= 0)
			DrawVertDottedLine(canvas, xx);
		
	}	


    /**
     * Pastes the clipboard at the given position
     *
     * @param rangeMode           if true the paste is handled as a range paste
     * @param anotherApp          passed on to the paste command
     * @param pastePosition       the position to paste to
     * @param pasteTrackIndex     index of the track to paste on
     * @param modifierKeyPressed  passed on to the range paste
     */
    public void OnPaste(boolean rangeMode, boolean anotherApp, long pastePosition, int pasteTrackIndex, boolean modifierKeyPressed) {

        if (CoreFactory.getCurrentProject().getClipboardTracks().size() == 0) {
            MiscGui.DoMessage(AE5MobileActivity.m_activity
                    .getString(StringIds.clipboardEmpty));
            return;
        }

        if (pasteTrackIndex < 0 || pasteTrackIndex >= CoreFactory.getCurrentProject().getTracks().size()) {
            MiscGui.DoMessage("Internal error! Selected track outside of range!");
            return;
        }

        if (rangeMode) {
            EditRange2.showPastePopup(pastePosition, pasteTrackIndex, modifierKeyPressed, false);
        } else {
            if (selectedTrack < 0
                    || selectedTrack >= CoreFactory.getTracks().size()) {
                MiscGui.DoMessage("No selected track!");
                return;
            }

            MonitorControl monitorControl = new MonitorControl();

            PasteCommand command = new PasteCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().nativeDisplay,
                    (int) pastePosition, CoreFactory.getCurrentProject().getClipBoardLengthFrames(), CoreFactory.getCurrentProject()
                    .getClipBoardLengthBeats(), pasteTrackIndex, true, anotherApp);

            command.swigReleaseOwnership();
            command.Execute(false);

            // Remove the range selection
            setBeginTime(-1.0);
            setEndTime(-1.0);
            redrawTimeLine(true);

            monitorControl.resumeAfterMonitor();
        }
    }

    /**
     * Shows the popup menu for the given point
     *
     * @param relPopupX x coordinate for popup
     * @param relPopupY y coordinate for popup
     * @return true if the popup was handled
     */
    @Override
    public boolean OnPopupMenu(int relPopupX, int relPopupY) {
        // get the sample for MOVE and point that lies underneath finger
        int pressedXCanvas = relPopupX - getLeftTimeLineOffset();
        int pressedYCanvas = relPopupY - timeCodeTop;

        if (pressedXCanvas < 0) {
            // not in time line window but track panel window show popup
            activityRef.get().gfxView.handlePopUpMenuForChannelGUI(relPopupX, relPopupY);
            return true;
        }

        if (AudioPlayer.canRecordWithoutPrompt()) {
            return false;
        }

        if (pressedYCanvas < 0) {
            // out of range
            return false;
        }

        int popupTrackIndex = trackAtY(pressedYCanvas);

        boolean[] failure = new boolean[1];
        failure[0] = false;
        boolean[] insideRegion = new boolean[1];
        insideRegion[0] = false;
        boolean[] hotZone = new boolean[1];
        hotZone[0] = true;
        long mouseTimeToCheck;

        SamplePiece pieceAtPoint = findPieceAtTime(pressedXCanvas, popupTrackIndex, failure, insideRegion, true, hotZone);

        double timeToCheck = IDisplay.pickRangePixels / zoomLevel;

        MidiRegion r = findRegionAt(pressedXCanvas, popupTrackIndex, failure, insideRegion, timeToCheck, hotZone);

        if (altMode) {
            if (popupTrackIndex >= 0
                    && popupTrackIndex < CoreFactory.getTracks()
                    .size()
                    && displayHelper == DisplayCommon.EditToolMode.MOVE_MODE) {
                if (popupTrackIndex >= 0
                        && popupTrackIndex < CoreFactory.getTracks()
                        .size()) {
                    double mouseTime = CoreFactory.getCurrentProject().snapToGridSeconds(pixelToTime(pressedXCanvas), MiscGui.getRegionMagnetMarginFrames());
                    mouseTimeToCheck = CoreFactory.secondsToFrames(mouseTime);
                    ShowTrackPopupMenu(popupTrackIndex, false, mouseTimeToCheck);
                }
                return true;
            }
            return false;
        }

        if (popupTrackIndex >= 0
                && popupTrackIndex < CoreFactory.getTracks()
                .size()
                && CoreFactory.getTracks().get(
                popupTrackIndex).isFrozen() == 1) {
            ShowFrozenPopupMenu(popupTrackIndex);
            return true;
        }

        DisplayCommon.EditToolMode mode = displayHelper;
        if (mode == DisplayCommon.EditToolMode.MOVE_MODE) {
            if (popupTrackIndex >= 0
                    && popupTrackIndex < CoreFactory.getTracks()
                    .size()) {
                double mouseTime = CoreFactory.getCurrentProject().snapToGridSeconds(pixelToTime(pressedXCanvas), MiscGui.getRegionMagnetMarginFrames());
                mouseTimeToCheck = CoreFactory.secondsToFrames(mouseTime);
                if (pieceAtPoint != null) {
                    showSamplePopupMenu(popupTrackIndex,
                            pieceAtPoint, mouseTimeToCheck);
                } else if (r != null) {
                    showMidiRegionPopupMenu(popupTrackIndex, r,
                            mouseTimeToCheck);
                } else {
                    ShowTrackPopupMenu(popupTrackIndex, true,
                            mouseTimeToCheck);
                }
            }
            return true;
        }

        if (mode != DisplayCommon.EditToolMode.DRAW_MODE
                && mode != DisplayCommon.EditToolMode.SPLIT_MODE) {
            if (mode == DisplayCommon.EditToolMode.RANGE_MODE) {
                if (popupTrackIndex >= 0
                        && popupTrackIndex < CoreFactory.getTracks()
                        .size()) {
                    double mouseTime = CoreFactory.getCurrentProject().snapToGridSeconds(pixelToTime(pressedXCanvas), MiscGui.getRegionMagnetMarginFrames());
                    mouseTimeToCheck = CoreFactory.secondsToFrames(mouseTime);
                    EditRange2.showPastePopup(mouseTimeToCheck, popupTrackIndex,
                            false, true);
                }
                return true;
            }
            return false;
        }

        if (popupTrackIndex >= 0
                && popupTrackIndex < CoreFactory.getTracks()
                .size() && pieceAtPoint == null && r == null) {
            double mouseTime = CoreFactory.getCurrentProject().snapToGridSeconds(pixelToTime(pressedXCanvas), MiscGui.getRegionMagnetMarginFrames());
            mouseTimeToCheck = CoreFactory.secondsToFrames(mouseTime);
            ShowTrackPopupMenu(popupTrackIndex, true,
                    mouseTimeToCheck);
        }
        return true;
    }

    /**
     * Shows a list of the commands that have no icon in the toolbar
     */
    public void OnShowListOfItemsThatDoNotHaveAnIcon() {

        ArrayList<String> items = new ArrayList<>();
        if (undoButton == null) {
            items.add(activityRef.get().getString(
                    StringIds.undo));
        }
        if (redoButton == null) {
            items.add(activityRef.get().getString(
                    StringIds.redo));
        }
        if (cutButton == null) {
            items.add(AE5MobileActivity.m_activity
                    .getString(StringIds.cut));
            items.add(AE5MobileActivity.m_activity
                    .getString(StringIds.cutAlternative));
        }
        if (copyButton == null) {
            items.add(activityRef.get().getString(
                    StringIds.copy));
        }
        if (pasteButton == null && allowPaste()) {
            items.add(activityRef.get().getString(
                    StringIds.paste));
        }
        if (loopButton == null) {
            items.add(activityRef.get().getString(
                    StringIds.loop));
        }
        if (zoomInButton == null) {
            items.add(activityRef.get().getString(
                    StringIds.grid));
        }
        if (zoomOutButton == null) {
            items.add(activityRef.get().getString(
                    StringIds.jumpToMarker));
        }
        if (scrollLeftButton == null) {
            items.add(activityRef.get().getString(
                    StringIds.addLocator));
        }
        if (scrollRightButton == null) {
            items.add(activityRef.get().getString(
                    StringIds.tempo));
        }
        if (selectAllButton == null) {
            items.add(activityRef.get().getString(
                    StringIds.preferences));
        }
        if (items.size() == 0) {
            activityRef.get().showOptionsMenu();
            return;
        }

        items.add(activityRef.get().getString(
                StringIds.moreOptions));

        CharSequence[] ci = new CharSequence[items.size()];
        for (int i = 0; i < items.size(); i++) {
            ci[i] = items.get(i);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activityRef.get());
        final TimeLineDisplay theTld = this;
        builder.setItems(ci, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    int start = -1;
                    if (undoButton == null) {
                        start++;
                        if (which == start) {
                            DoUndo();
                            return;
                        }
                    }
                    if (redoButton == null) {
                        start++;
                        if (which == start) {
                            DoRedo();
                            return;
                        }
                    }
                    if (cutButton == null) {
                        start++;
                        if (which == start) {
                            performCutCommand(false);
                            return;
                        }

                        start++;
                        if (which == start) {
                            performCutCommand(true);
                            return;
                        }
                    }
                    if (copyButton == null) {
                        start++;
                        if (which == start) {
                            OnCopy();
                            return;
                        }
                    }
                    if (pasteButton == null && allowPaste()) {
                        start++;
                        if (which == start) {
                            OnPaste(true, false, CoreFactory.secondsToFrames(CoreFactory.getSeconds()), selectedTrack, false);
                            return;
                        }
                    }
                    if (loopButton == null) {
                        start++;
                        if (which == start) {
                            DoLoop();
                            return;
                        }
                    }
                    if (zoomInButton == null) {
                        start++;
                        if (which == start) {
                            try {
                                MiscGui.OnGrid();
                            } catch (Exception ex) {
                                // ignored
                            }
                            return;
                        }
                    }
                    if (zoomOutButton == null) {
                        start++;
                        if (which == start) {
                            DisplayCommon
                                    .showJumpToMarkerDialog((IDisplay) theTld);
                            return;
                        }
                    }
                    if (scrollLeftButton == null) {
                        start++;
                        if (which == start) {
                            addLocator();
                            return;
                        }
                    }
                    if (scrollRightButton == null) {
                        start++;
                        if (which == start) {
                            showTempoHint();
                            return;
                        }
                    }

                    if (selectAllButton == null) {
                        start++;
                        if (which == start) {
                            activityRef.get()
                                    .openPrefsOrUpgrade();
                            return;
                        }
                    }
                    if (which >= 0) {
                        activityRef.get().showOptionsMenu();
                    }
                } catch (Exception ex) {
                    MiscGui.ShowException(
                            "in OnShowListOfItemsThatDoNotHaveAnIcon onClick",
                            ex, true);
                }
            }
        });
        AlertDialog alert = builder.create();
        alert.setCanceledOnTouchOutside(true);
        alert.getListView().setScrollbarFadingEnabled(false);
        alert.getWindow().setWindowAnimations(ResourceIds3.resIdPrimary);
        alert.show();
    }

    /**
     * Returns true if the point is within the visible portion of the time line
     *
     * @param x horizontal part of the point
     * @param y vertical part of the point
     * @return true if the point is visible, otherwise false
     */
    boolean isPointVisible(int x, int y) {
        if (x < getLeftTimeLineOffset())
            return false;
        // x is bounded below by the left time-line offset but y by 0, while the upper y bound adds
        // timeCodeTop. Both ranges are half-open.
        if (y < 0)
            return false;

        if (x >= getLeftTimeLineOffset() + getVisiblePartX())
            return false;
        if (y >= timeCodeTop
                + getVisiblePartY())
            return false;
        return true;
    }

    protected void showMoveTrackDialog(final int moveTrackIndex) {
        if (moveTrackIndex < 0 || moveTrackIndex >= CoreFactory.getTracks().size()) {
            return;
        }

        if (CoreFactory.getTracks().size() <= 1) {
            MiscGui.DoMessage(AE5MobileActivity.m_activity
                    .getString(StringIds.cannotMoveSingleTrack));
            return;
        }

        LayoutInflater li = LayoutInflater.from(activityRef.get());
        View promptsView = li.inflate(LayoutIds.moveTrackDialog, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                activityRef.get());

        alertDialogBuilder.setTitle(StringIds.moveTrackTitle);
        alertDialogBuilder.setView(promptsView);

        final AlertDialog dialog = alertDialogBuilder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setWindowAnimations(ResourceIds3.resIdPrimary);

        Button okButton = (Button) promptsView.findViewById(ViewIds.moveTrackOkButton);
        Button cancelButton = (Button) promptsView
                .findViewById(ViewIds.moveTrackCancelButton);
        final EditText numberField = (EditText) promptsView
                .findViewById(ViewIds.moveTrackNumber);
        numberField.setText(Integer.toString(moveTrackIndex + 1));
        numberField.setSelection(0, 1);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    int requestedTrackIndex = Integer.parseInt(numberField
                            .getText().toString()) - 1;
                    if (requestedTrackIndex == moveTrackIndex) {
                        MiscGui
                                .DoMessage(AE5MobileActivity.m_activity
                                        .getString(StringIds.trackAlreadyAtPosition));
                    } else if (requestedTrackIndex < 0
                            || requestedTrackIndex >= CoreFactory.getTracks()
                            .size()) {
                        MiscGui.DoMessage(AE5MobileActivity.m_activity
                                .getString(StringIds.invalidTrackNumber));
                    } else {
                        Command command = new MoveTrackCommand(
                                AE5MobileActivity.m_activity.getTimeLineDisplay().nativeDisplay,
                                moveTrackIndex, requestedTrackIndex, true);
                        command.swigReleaseOwnership();
                        command.Execute(false);
                        dialog.dismiss();
                    }
                } catch (NumberFormatException nfe) {
                    MiscGui.DoMessageLong(AE5MobileActivity.m_activity
                            .getString(StringIds.invalidNumber));
                } catch (Exception ex) {
                    MiscGui.ShowException("in MoveTrack", ex, true);
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    protected void showTempoHint() {
        activityRef.get().getStatusBarView().showTempoSettingsDialog();

        MiscGui.showFirstTimeTextForce("TempoHint",
                StringIds.tempoHint);
    }

    /**
     * Resize time line view Changes the horizontal graphical width of each of
     * the samples in each of the tracks
     *
     * @param updateSamples    true if the graphics of the sample pieces should be updated
     * @param newZoomLevel     the new zoom level
     * @param alsoWidthChanged if true, keep the center of the visible part at the same time
     */
    @Override
    public void ResizeTimeLine(boolean updateSamples, double newZoomLevel,
                               boolean alsoWidthChanged) {
        try {
            if (zoomLevel <= 0) {
                return;
            }
            if (newZoomLevel <= 0) {
                return;
            }

            if (timeLinePaint == null) {
                return;
            }

            // First change time line width
            int deltaTlWidth = 0;
            {
                if (alsoWidthChanged) {
                    deltaTlWidth = getVisiblePartX() / 2;
                }

                // give float precision to avoid quantization differences
                float t = (float) (tlwxOffset + deltaTlWidth)
                        / (float) zoomLevel;

                zoomLevel = newZoomLevel;

                if (CoreFactory.getTracks().size() == 0) {
                    setVirtualTimeLineWidth(getVisiblePartX());
                } else if (CoreFactory.getTracks().size() <= 0 && updateSamples) {
                    setVirtualTimeLineWidth((int) ((double) getVisiblePartX() * zoomLevel));
                } else {
                    int timeLineConstraintWidth = (int) Math.ceil((double) CoreFactory.getCurrentProject()
                            .getLargestTrackDuration());

                    if ((double) getVisiblePartX() >= (double) timeLineConstraintWidth
                            * zoomLevel) {
                        setVirtualTimeLineWidth(getVisiblePartX());
                    } else {
                        int constWidthOrignal = (int) ((double) timeLineConstraintWidth * zoomLevel);
                        int numBitmaps = (int) Math.ceil(constWidthOrignal
                                / ((float) zoomLevel * 30.0));
                        setVirtualTimeLineWidth((int) (zoomLevel * 30.0 * numBitmaps));
                        setVirtualTimeLineWidth(constWidthOrignal);
                    }
                }

                // set X offset to be at same time point as before
                tlwxOffset = (int) (t * zoomLevel) - deltaTlWidth;

                // Make sure that the offset is never lower than zero
                if (tlwxOffset < 0
                        || (double) CoreFactory.getCurrentProject().getLargestTrackDuration() * zoomLevel < (double) getVisiblePartX()) {
                    tlwxOffset = 0;
                }
            }

            if (updateSamples) {
                // Second, resize sample piece graphics as well
                for (int i = 0; i < CoreFactory.getTracks().size(); i++) {
                    AudioTrack t = CoreFactory.castToAudioTrack(CoreFactory.getTracks()
                            .get(i));
                    if (t == null)
                        continue; // not an audio track

                    SamplePiece sp = t.getFirstSample();
                    while (sp != null) {

                        // Only update the graphics if the zoom level isn't too
                        // high
                        if (zoomLevel <= 256) {
                            CoreFactory.calculateGraphicalSampleData(
                                    sp.getRef(), zoomLevel);
                        }

                        sp = sp.getNext();
                    }
                }
            }

            redrawTimeLine(true);

        } catch (Exception ex) {
            MiscGui.ShowException(
                    "in ResizeTimeLine, ZoomLevel = " + zoomLevel, ex, true);
        }
    }

    public void ResizeTimeLineOnPoint(double newZoomLevel) {

        try {
            // First change time line width
            {

                // work out mouse position regarding offset in pixels
                double mousePosPixelsRef = zoomFactor * zoomLevel + tlwxOffset;
                zoomLevel = newZoomLevel;

                if (CoreFactory.getTracks().size() == 0) {
                    setVirtualTimeLineWidth(getVisiblePartX());
                } else if (CoreFactory.getTracks().size() > 0) {
                    int timeLineConstraintWidth = (int) Math.ceil((double) CoreFactory.getCurrentProject()
                            .getLargestTrackDuration());

                    if ((double) getVisiblePartX() >= (double) timeLineConstraintWidth
                            * zoomLevel) {
                        setVirtualTimeLineWidth(getVisiblePartX());
                    } else {
                        int constWidthOrignal = (int) ((double) timeLineConstraintWidth * zoomLevel);
                        int numBitmaps = (int) Math.ceil(constWidthOrignal
                                / ((float) zoomLevel * 30.0));
                        setVirtualTimeLineWidth((int) (zoomLevel * 30.0 * numBitmaps));
                        setVirtualTimeLineWidth(constWidthOrignal);
                    }
                } else {
                    setVirtualTimeLineWidth((int) ((double) getVisiblePartX() * zoomLevel));
                }

                // adjust X offset by same change in pixels
                double delta = tlwxOffset - (mousePosPixelsRef - zoomFactor * zoomLevel);
                tlwxOffset += (int) delta;

                // Make sure that the offset is never lower than zero
                if (tlwxOffset < 0) {
                    tlwxOffset = 0;
                }
            }

            for (int i = 0; i < CoreFactory.getTracks().size(); i++) {
                AudioTrack t = CoreFactory.castToAudioTrack(CoreFactory.getTracks()
                        .get(i));
                if (t == null)
                    continue; // not an audio track

                SamplePiece sp = t.getFirstSample();
                while (sp != null) {

                    // Only update the graphics if the zoom level isn't too high
                    if (zoomLevel <= 256) {

                        CoreFactory.calculateGraphicalSampleData(
                                sp.getRef(), zoomLevel);
                    }

                    sp = sp.getNext();
                }
            }

            redrawTimeLine(true);

        } catch (Exception ex) {
            MiscGui.ShowException("in ResizeTimeLineOnPoint", ex, true);
        }
    }

    /**
     * Forces a re-drawing of all tracks after an insert/delete/reorder of the
     * tracks and pieces
     */
    public void RethinkTrackList() {
        int currentTrack = GetSelectedTrack();

        ClearSampleList();
        if (currentTrack < CoreFactory.getTracks().size()) {
            SetSelectedTrack(currentTrack, false);
        } else {
            SetSelectedTrack(CoreFactory.getTracks().size() - 1, false);
        }
        ResizeTimeLine(false, zoomLevel, true);
    }

    /**
     * Sets the selected track and refreshes the time line
     *
     * @param newSelectedTrack
     *            Index of new selected track
     * @param bForceSelection
     *            Indicates if the selection is also done when the track is
     *            already selected
     */
    public void SetSelectedTrack(int newSelectedTrack, boolean bForceSelection) {
        if (selectedTrack == newSelectedTrack && bForceSelection == false)
            return;

        if (newSelectedTrack >= CoreFactory.getTracks()
                .size()) {
            if (altMode == false) {
                // make sure that the selectedTrack is within range
                if (CoreFactory.getTracks().size() > 0) {
                    selectedTrack = CoreFactory.getTracks().size() - 1;
                } else {
                    selectedTrack = -1;
                }
            } else {
                // use index for track bus
                if (newSelectedTrack < CoreFactory.getTracks().size()
                        || newSelectedTrack
                        - CoreFactory.getTracks().size() >= CoreFactory
                        .getCurrentProject().getTrackBusList().size()) {
                    selectedTrack = -1;
                } else {
                    selectedTrack = newSelectedTrack;
                }
            }
        } else {
            selectedTrack = newSelectedTrack;
        }
        redrawTimeLine(true);

        // refresh mixer in case selected track changes
        activityRef.get().gfxView.refreshMixerChannel(
                selectedTrack, false);
    }

    /**
     * Sets the selected track and refreshes the time line from main thread
     *
     * @param newSelectedTrack
     *            Index of new selected track
     * @param bForceSelection
     *            Indicates if the selection is also done when the track is
     *            already selected
     */
    public void SetSelectedTrackMainThread(final int newSelectedTrack,
                                           final boolean bForceSelection) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            SetSelectedTrack(newSelectedTrack, bForceSelection);
        } else {
            AE5MobileActivity.m_activity
                    .runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (timeLinePaint == null) {
                                    return;
                                }
                                SetSelectedTrack(newSelectedTrack,
                                        bForceSelection);
                            } catch (Exception ex) {
                                MiscGui
                                        .ShowException(
                                                "in SetSelectedTrackMainThread",
                                                ex, true);
                            }
                        }
                    });
        }
    }

    /**
     * Show a popup menu for a frozen track
     *
     * @param trackIndex the index of the frozen track
     */
    public void ShowFrozenPopupMenu(final int trackIndex) {
        final ArrayList<String> labels = new ArrayList<String>();

        labels.add(activityRef.get().getString(
                StringIds.unfreeze));

        final CharSequence[] items = (CharSequence[]) labels
                .toArray(new CharSequence[labels.size()]);

        AlertDialog.Builder builder = new AlertDialog.Builder(activityRef.get().gfxView.getContext());
        builder.setTitle(activityRef.get().getString(StringIds.frozenTrack));
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                try {
                    if (item < 0 || item >= items.length) {
                        return;
                    }

                    String cmd = labels.get(item);
                    if (cmd.compareTo(activityRef.get().getString(
                            StringIds.unfreeze)) == 0) {
                        MonitorControl.disarmWithMessage();
                        CoreFactory.getCurrentProject().unfreezeTrack(
                                nativeDisplay, trackIndex);
                    }
                } catch (Exception ex) {
                    MiscGui.ShowException("in ShowFrozenPopupMenu", ex, true);
                }
            }
        });

        AlertDialog alert = builder.create();
        alert.getListView().setScrollbarFadingEnabled(false);
        alert.setCanceledOnTouchOutside(true);
        alert.getWindow().setWindowAnimations(ResourceIds3.resIdPrimary);
        alert.show();
    }

    public void ShowOfflineEffectsPopupMenu(int trackIndex, final SamplePiece sample) {
        final CharSequence[] items = {
                activityRef.get().getString(
                        StringIds.fade),
                activityRef.get().getString(
                        StringIds.volume),
                activityRef.get().getString(
                        StringIds.normalize),
                activityRef.get().getString(
                        StringIds.samplePieceSettings),
                activityRef.get().getString(
                        StringIds.timeStretch)};

        AlertDialog.Builder builder = new AlertDialog.Builder(activityRef.get().gfxView.getContext());
        builder.setTitle(activityRef.get().getString(
                StringIds.offlineEffects));
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                try {
                    if (sample == null) {
                        return;
                    }

                    if (item == 0) {
                        showFadeDialog(sample);
                    } else if (item == 1) {
                        showVolumeDialog(sample);
                    } else if (item == 2) {
                        showVolumeDialog(sample);
                    } else if (item == 3) {
                        showSamplePieceDialog(sample);
                    } else if (item == 4) {
                        ShowStretchDialog(sample, -100L);
                    }
                } catch (Exception ex) {
                    MiscGui.ShowException(
                            "in ShowOfflineEffectsPopupMenu onClick", ex, true);
                }
            }
        });

        Dialog alert = builder.create();
        alert.setCanceledOnTouchOutside(true);
        alert.getWindow().setWindowAnimations(ResourceIds3.resIdPrimary);
        alert.show();

        MiscGui.showFirstTimeText("OfflineEffectsHint",
                StringIds.offlineEffectsHint);
    }


    double zoomTarget;
    private long lastTapTime;
    private int lastTouchX;
    boolean dragging;
    int dragTrack;
    int stretchQuality;
    boolean stretchOptionEnabled;
    boolean showClipHandles;
    float touchDownX;

	public void ShowSampleBox(int trackNr, boolean drawAddTracks)
	{
	    int nextTrack = trackNr + 1;

	    try
	    {
	        int bottom = trackTopPixel(nextTrack);
	        int top = trackTopPixel(trackNr) + 2;

            timeLinePaint.setAntiAlias(false);
	    	
	    	int selStart, selEnd;
	        
	        if (trackNr < CoreFactory.getTracks().size())
	        {
	        	if (CoreFactory.castToAudioTrack(CoreFactory.getTracks().get(trackNr)) == null)
	        	{
	        		MidiTrack hpTrack = CoreFactory.castToMidiTrack(CoreFactory.getTracks().get(trackNr));
	        		if (hpTrack != null)
	        		{
	        			drawTrack(hpTrack, drawAddTracks);
	        		}
	        		return;
	        	}
	        	
	        	// Check if the TLW is visible
	            if (!isTrackVisible(trackNr))
	            {
	            	return;
	            }
            
            	// Draw background box for track
	            int[] selectionRange = {0,0};
		        drawTrackBackground(trackNr, top, bottom, selectionRange);
		        selStart = selectionRange[0];
		        selEnd = selectionRange[1];

		        Vector<SamplePiece> samplePieces = getOrderedSamplePieces(trackNr);            
	            
	            int leftX = 0;
	            int rightX = 0;
	            
	            for (int j=0;j<samplePieces.size();j++)
	            {
	            	SamplePiece samplePiece = samplePieces.get(j);
	            	double durationSeconds = CoreFactory.framesToSeconds(samplePiece.getLengthFrames());
		            
                    int startPixel = (int)(zoomLevel * CoreFactory.framesToSeconds(samplePiece.getOffsetFrames()));
                    int startXpixel = startPixel + 1;
                    int endXpixel = (int)(zoomLevel * durationSeconds - 1.0 + startPixel);
                    boolean drawWaveform;
	            	if (overlapsVisible(startXpixel, endXpixel))
	            	{
	            		if (startXpixel >= tlwxOffset)
	            			leftX = startXpixel - tlwxOffset;
	            		else
	            			leftX = 0;
	            		
	            		if (endXpixel < (tlwxOffset+getVisiblePartX()))
	            			rightX = endXpixel - tlwxOffset;
	            		else
	            			rightX = getVisiblePartX()-1;

	            		if (rightX > leftX)
	            		{
	            			timeLinePaint.setStyle(Paint.Style.FILL);
		            		int color = getTrackColor(samplePiece.getChannel());
		            		if (samplePiece.isSelected())
		            		{
                                if (CoreFactory.getTracks().get(samplePiece.getChannel()).getEndTime() == 0)
		            		      color = MiscGui.mediumHueColors[samplePiece.getChannel()%MiscGui.mediumHueColors.length];
                                else
                                  color = MiscGui.penColors[1];
		            		}
                            if (CoreFactory.getTracks().get(trackNr).isFrozen() == 1)
                                color = Color.argb(255,128,128,128);

                            timeLinePaint.setColor(color);
		            		timeLineCanvas.drawRect(leftX, top, rightX+1, bottom, timeLinePaint);
		            		
		            		if ((((selStart >= leftX) && (selStart < rightX)) || ((selEnd >= leftX) && (selEnd < rightX)) || ((selStart < leftX) && (selEnd >= rightX))) && (selEnd > -1e-2))
		            		{
                                timeLinePaint.setStyle(Paint.Style.FILL);
                                timeLinePaint.setColor(MiscGui.penColors[3]);
                                timeLineCanvas.drawRect((selStart >= leftX) ? selStart : leftX, top, (selEnd < rightX) ? selEnd + 1 : rightX + 1, bottom, timeLinePaint);
		            		}
		            		timeLinePaint.setStyle(Paint.Style.STROKE);
	            		}
	            		drawWaveform = true;
	            	}
	            	else
	            	{
	            		drawWaveform = false;
	            	}
	            	
	            	// Right line
	            	int rightLinePixel = endXpixel + 1;
                    if (isPixelVisible(rightLinePixel))
	            	{
	            		timeLinePaint.setColor(MiscGui.penColors[1]);
	            		timeLineCanvas.drawLine(rightLinePixel-tlwxOffset, top, rightLinePixel-tlwxOffset, bottom, timeLinePaint);
	            	}
                            
                    // Left Line
                    if (isPixelVisible(startPixel))
                    {
                        timeLinePaint.setColor(MiscGui.penColors[1]);
                        timeLineCanvas.drawLine(startPixel-tlwxOffset, top, startPixel-tlwxOffset, bottom, timeLinePaint);
                    }
                            
	            	// Calculate the graphical sample data when needed
	            	if (!samplePiece.getRef().isGraphicalSampleDataCalculated() && (zoomLevel <= 256.0))
	            		CoreFactory.calculateGraphicalSampleData(samplePiece.getRef(), zoomLevel);

	            	// Draw samples
	            	if (drawWaveform)
	            		blitSample(samplePiece, leftX, rightX);

	            	int clipEndPixel = (int)(durationSeconds * zoomLevel - 1.0 + startPixel);
	            	if (overlapsVisible(startXpixel, clipEndPixel))
	            	{
	            		if (startXpixel >= tlwxOffset)
	            			leftX = startXpixel - tlwxOffset;
	            		else
	            			leftX = 0;

	            		if (clipEndPixel < (tlwxOffset+getVisiblePartX()))
	            			rightX = clipEndPixel - tlwxOffset;
	            		else
	            			rightX = getVisiblePartX()-1;

	            		if (rightX > leftX)
	            		{
	            			// Outline of a selected clip
	            			if (samplePiece.isSelected() && displayHelper == DisplayCommon.EditToolMode.DRAW_MODE)
	            			{
	            				timeLinePaint.setStyle(Paint.Style.STROKE);
	            				timeLinePaint.setColor(getTrackColor(samplePiece.getChannel()));
	            				timeLineCanvas.drawRect(leftX - 1, top, rightX + 1, bottom - 1, timeLinePaint);
	            				if (samplePiece.isHighlighted())
	            				{
	            					timeLinePaint.setStrokeWidth(GfxView.DipToPix(3.0F));
	            					timeLineCanvas.drawRect(leftX, top + 1, rightX, bottom - 2, timeLinePaint);
	            					timeLinePaint.setStrokeWidth(0.0F);
	            				}
	            			}

	            			if ((!showClipHandles || samplePiece.isSelected()) && !altMode)
	            			{
	            				DisplayCommon.EditToolMode mode = displayHelper;
	            				if (mode == DisplayCommon.EditToolMode.DRAW_MODE || mode == DisplayCommon.EditToolMode.SELECT_MODE)
	            				{
	            					int handleTop = top + 2;
	            					int handleBottom = bottom - 2;
	            					int clipWidth = rightX - leftX;
	            					float centerX = leftX + clipWidth / 2.0F;
	            					if (!CoreFactory.getCurrentProject().getTransport().isRecording())
	            					{
	            						drawClip(top, bottom, leftX, rightX, startPixel, rightLinePixel, samplePiece);
	            					}

	            					// The three-dot handle needs a clip wider than 50 dp and a row
	            					// taller than minHandleHeight. Otherwise the else branch
	            					// clears the handle rect, so no rect from an earlier draw
	            					// remains.
	            					if (showClipHandles && !CoreFactory.getCurrentProject().getTransport().isRecording() && !samplePiece.isHighlighted() && clipWidth > GfxView.DipToPix(50.0F) && bottom - top > minHandleHeight)
	            					{
	            						// Draw the three dots of the clip handle
	            						timeLinePaint.setColor(Color.rgb(200, 200, 200));
	            						timeLinePaint.setStyle(Paint.Style.FILL);
	            						timeLinePaint.setAntiAlias(true);
	            						for (int dot = -1; dot < 2; dot++)
	            						{
	            							timeLineCanvas.drawCircle(centerX + GfxView.DipToPix(9.0F) * dot,
	            									handleBottom - GfxView.DipToPix(14.0F), GfxView.DipToPix(2.5F), timeLinePaint);
	            						}
	            						timeLinePaint.setAntiAlias(false);
	            						timeLinePaint.setStyle(Paint.Style.STROKE);
	            						samplePiece.setPopupMenuRect(centerX - GfxView.DipToPix(30.0F),
	            								Math.max(handleTop, handleBottom - GfxView.DipToPix(40.0F)),
	            								centerX + GfxView.DipToPix(30.0F), handleBottom);
	            					}
	            					else
	            					{
	            						samplePiece.setPopupMenuRect(0.0F, 0.0F, 0.0F, 0.0F);
	            					}
	            				}
	            			}
	            		}

	            		if (samplePiece.getVocalTuneStudio() != null && rightX - leftX > GfxView.DipToPix(16.0F) && bottom - top > GfxView.DipToPix(43.0F))
	            		{
	            			if (samplePiece.getVocalTuneStudio().getCorrectionMode() == VocalTuneStudio.CorrectionMode.PITCH)
	            			{
	            				timeLinePaint.setARGB(255, 255, 255, 255);
	            				timeLinePaint.setAntiAlias(true);
	            				timeLinePaint.setStyle(Paint.Style.STROKE);
	            				timeLinePaint.setStrokeWidth(GfxView.DipToPix(2.0F));
	            				Path path = new Path();
	            				int iconLeft = leftX + GfxView.DipToPix(4.0F);
	            				int iconBottom = bottom - GfxView.DipToPix(2.0F);
	            				int iconWidth = GfxView.DipToPix(6.0F);
	            				int iconTop = iconBottom - GfxView.DipToPix(25.0F);
	            				float left = iconLeft;
	            				float topY = iconTop;
	            				path.moveTo(left, topY);
	            				path.lineTo(left, GfxView.DipToPix(8.0F) + iconTop);
	            				path.quadTo(left, GfxView.DipToPix(12.5F) + iconTop, iconWidth / 2 + iconLeft,
	            						GfxView.DipToPix(12.5F) + iconTop);
	            				float right = iconLeft + iconWidth;
	            				path.quadTo(right, GfxView.DipToPix(12.5F) + iconTop, right, GfxView.DipToPix(8.0F) + iconTop);
	            				path.lineTo(right, topY);
	            				path.moveTo(iconWidth / 2 + iconLeft, GfxView.DipToPix(12.5F) + iconTop);
	            				path.lineTo(iconWidth / 2 + iconLeft, GfxView.DipToPix(20.0F) + iconTop);
	            				timeLineCanvas.drawPath(path, timeLinePaint);
	            				path.reset();
	            				timeLinePaint.setStyle(Paint.Style.FILL);
	            				path.addCircle(iconLeft + iconWidth / 2, iconTop + GfxView.DipToPix(20.0F), GfxView.DipToPix(2.0F),
	            						Path.Direction.CW);
	            				timeLineCanvas.drawPath(path, timeLinePaint);
	            				timeLinePaint.setAntiAlias(false);
	            				timeLinePaint.setStyle(Paint.Style.STROKE);
	            				timeLinePaint.setStrokeWidth(0.0F);
	            			}
	            			else
	            			{
	            				timeLinePaint.setColor(Color.rgb(255, 255, 255));
	            				timeLinePaint.setStyle(Paint.Style.STROKE);
	            				timeLinePaint.setAntiAlias(true);
	            				timeLinePaint.setStrokeWidth(GfxView.DipToPix(2.0F));
	            				int iconLeft = leftX + GfxView.DipToPix(4.0F);
	            				int iconBottom = bottom - GfxView.DipToPix(4.0F);
	            				int iconWidth = GfxView.DipToPix(10.0F);
	            				Path path = new Path();
	            				path.setFillType(Path.FillType.EVEN_ODD);
	            				float left = iconLeft;
	            				float bottomY = iconBottom;
	            				path.moveTo(left, bottomY);
	            				float middle = left + iconWidth / 2.0F;
	            				path.lineTo(middle, iconBottom - GfxView.DipToPix(15.0F));
	            				float right = iconLeft + iconWidth;
	            				path.lineTo(right, bottomY);
	            				path.close();
	            				timeLineCanvas.drawPath(path, timeLinePaint);
	            				timeLinePaint.setStyle(Paint.Style.FILL);
	            				timeLineCanvas.drawLine(middle, bottomY, right, iconBottom - GfxView.DipToPix(9.0F), timeLinePaint);
	            				timeLineCanvas.drawCircle(right, iconBottom - GfxView.DipToPix(9.0F), GfxView.DipToPix(2.0F), timeLinePaint);
	            				timeLinePaint.setAntiAlias(false);
	            				timeLinePaint.setStyle(Paint.Style.STROKE);
	            				timeLinePaint.setStrokeWidth(0.0F);
	            			}
	            		}
	            	}
	            }
	            
	            drawSamplePieces(trackNr, top, bottom);

	            // The track name appears only on an empty track, outside ALT mode, while the
	            // project has a selected clip.
	            if ((samplePieces.size() == 0) && (!altMode) && (IDisplay.isClipSelected()))
	            {
	            	drawTrackName(trackNr, top);
	            }

	            // Draw panel icon
	            if (CoreFactory.getTracks().get(trackNr).isFrozen() == 2)
	            {
	            	Rect r1= new Rect(0,0,ImageProvider.getInstance().panelIcon.getWidth(),ImageProvider.getInstance().panelIcon.getHeight());
	            	Rect r2 = new Rect(GfxView.DipToPix(2.0F),bottom-GfxView.DipToPix(2.0F)-ImageProvider.getInstance().panelIcon.getHeight(), GfxView.DipToPix(2.0F)+ImageProvider.getInstance().panelIcon.getWidth(),bottom-GfxView.DipToPix(2.0F));
	            	timeLineCanvas.drawBitmap(ImageProvider.getInstance().panelIcon, r1, r2, timeLinePaint);
	            }  
	            
	            // Gray out muted tracks
	            if (CoreFactory.getTracks().get(trackNr).getBus().getMuteParm().getValue() > 0.50 || CoreFactory.getTracks().get(trackNr).getBus().getMuteBySoloParm().getValue() > 0.0)
	            {
	    			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity);
	    			if (prefs.getBoolean("BlurMutedTracks", false))
	    			{
		            	timeLinePaint.setStyle(Paint.Style.FILL);
	            	    timeLinePaint.setARGB(140, 128, 128, 128);
		            	timeLineCanvas.drawRect(0.0F, top, getVisiblePartX()-1, bottom, timeLinePaint);
		            	timeLinePaint.setStyle(Paint.Style.STROKE);
	    			}
	            }
	        }
	        else
	        {	        
	            // Draw gray background
                timeLinePaint.setStyle(Paint.Style.FILL);
                timeLinePaint.setColor(MiscGui.penColors[10]);
	            timeLineCanvas.drawRect(0.0F, top, getVisiblePartX()-1, bottom, timeLinePaint);
	            timeLinePaint.setStyle(Paint.Style.STROKE);

	            // fill it with proposed track names during ALT mode
				if (altMode)
					drawPendingTrackNames();
				
				selEnd = -1;
				selStart = -1;
	        }            
        
            updateDeleteButton();
        
			if (altMode)
			{
				drawAutomation(trackNr);
			}

	        if (displayHelper==DisplayCommon.EditToolMode.RANGE_MODE)
	        {
	        	 if ((trackNr >= getBeginRangeTrack()) && (trackNr <= getEndRangeTrack()))
	        	 {
	        		 drawBoundaryLines(top, bottom,  selStart, selEnd);
	        	 }
	        }
				            
            if (drawAddTracks)
			{
				Rect timelineRegion = new Rect(getLeftTimeLineOffset(), timeCodeTop, getLeftTimeLineOffset() + getVisiblePartX(), timeCodeTop + getVisiblePartY() );
				Rect invalidRegion = new Rect(getLeftTimeLineOffset(), timeCodeTop + top, getLeftTimeLineOffset() + getVisiblePartX(), timeCodeTop + bottom);
				invalidRegion.intersect(timelineRegion);
		        activityRef.get().gfxView.invalidate(invalidRegion);
			}
	    } catch (Exception e)
	    {
			Logger.logError("TLW exception: " + e.getMessage() + ", TrackNr = " + trackNr);
	    }
	}

    public void ShowStretchDialog(SamplePiece samplePiece, long endFrame)
    {
        View view = LayoutInflater.from(activityRef.get()).inflate(R.layout.stretch_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(activityRef.get());
        builder.setTitle(activityRef.get().getString(R.string.time_stretch));
        builder.setView(view);
        final AlertDialog alert = builder.create();
        alert.getWindow().setWindowAnimations(R.style.PopupAnimation);
        Button okButton = (Button) view.findViewById(R.id.stretchOkButton);
        Button cancelButton = (Button) view.findViewById(R.id.stretchCancelButton);
        Button resetButton = (Button) view.findViewById(R.id.stretchResetButton);
        CheckBox optionBox = (CheckBox) view.findViewById(R.id.stretchCheckBox);
        optionBox.setChecked(stretchOptionEnabled);
        SeekBar qualityBar = (SeekBar) view.findViewById(R.id.stretchQualitySeekBar);
        qualityBar.setProgress(stretchQuality);

        // -100 means no end position was given
        double factor;
        if (endFrame != -100L)
        {
            double lengthFrames = samplePiece.getLengthFrames();
            factor = (endFrame - samplePiece.getOffsetFrames()) / lengthFrames;
        }
        else
        {
            factor = 1.0;
        }
        double stretchFactor = factor < 0.05 ? 0.05 : factor;

        EditText factorText = (EditText) view.findViewById(R.id.stretchFactorText);
        factorText.clearFocus();
        factorText.setText(Double.toString(stretchFactor));

        resetButton.setOnClickListener(new DeleteConfirmClickListener(this, samplePiece, alert));
        okButton.setOnClickListener(new StretchClickListener(this, factorText, qualityBar, optionBox, samplePiece, alert));
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });
        alert.show();
    }

    public void ShowTrackPopupMenu(int trackIndex, boolean forBothChannels, long time) 
    {
          ArrayList<CharSequence> options = new ArrayList<CharSequence>();
          
          if (forBothChannels && (CoreFactory.getCurrentProject().getClipboardTracks().size() > 0) && PasteCommand.verifyIfPasteIsPossible(trackIndex, false))
				options.add(activityRef.get().getString(R.string.paste)); 

          options.add(activityRef.get().getString(R.string.undo));
          options.add(activityRef.get().getString(R.string.redo));
          options.add(activityRef.get().getString(R.string.add_meter_marker));
          options.add(activityRef.get().getString(R.string.add_tempo_marker));
          options.add(activityRef.get().getString(R.string.lock_for_render));
           
  		  MidiTrack mt = CoreFactory.castToMidiTrack(CoreFactory.getTracks().get(trackIndex));
  		  SFTrack sfTrack = CoreFactory.castToSfTrack(CoreFactory.getTracks().get(trackIndex));
          AudioTrack at = CoreFactory.castToAudioTrack(CoreFactory.getTracks().get(trackIndex));
  		  if (mt != null)
  			{
  			  options.add(activityRef.get().getString(R.string.insert_pattern));
  			  
  			  final TrackType trackType = mt.getType();
  			  if (trackType != TrackType.SF_DRUM_PATTERN)
  			  {
  				options.add(activityRef.get().getString(R.string.value_automation));
                options.add(activityRef.get().getString(R.string.transpose));
                if ((sfTrack == null) && (mt.getType() == TrackType.MIDI))
                {
        			  options.add(activityRef.get().getString(R.string.open_instrument_plugin));                  	
                } else if (sfTrack != null)
                {
        			  options.add(activityRef.get().getString(R.string.edit));                	
                }  				  
  			  } else if ((sfTrack != null) && (mt.getType() == TrackType.SF_DRUM_PATTERN))
  			  {
  				options.add(activityRef.get().getString(R.string.open_instrument_plugin));
  				options.add(activityRef.get().getString(R.string.draw_mode));
  			  }

            if (sfTrack != null)
            {
                options.add(activityRef.get().getString(R.string.send_piano_roll));
            }                
  			} else if ((at != null) && (at.getFirstSample() != null) && (at.getChannels() == 2))
  				options.add(activityRef.get().getString(R.string.stereo_phase_detection));
              
          if ((sfTrack != null) || ((at != null) && (at.getFirstSample() != null)))
          {
              // Check if the track is a frozen track or not
              boolean isFrozenTrack = false;
              if (at != null)
              {
                  if (at.getReferencedFrozenTrackID() >= 0)
                  {
                      isFrozenTrack = true;
                  }
              }
              if (CoreFactory.getTracks().get(trackIndex).isFrozen() == 0)
              {
                if (!isFrozenTrack)
                {
                  options.add(activityRef.get().getString(R.string.freeze_track));
                }                
              } else
              {
                options.add(activityRef.get().getString(R.string.unfreeze_track));
              }
              options.add(activityRef.get().getString(R.string.add_vst_fx));
            } 
          options.add(activityRef.get().getString(R.string.cancel));       
  			
		CharSequence[] charSequenceItems = options.toArray(new CharSequence[options.size()]);

        AlertDialog.Builder builder = new AlertDialog.Builder(activityRef.get().gfxView.getContext());
		builder.setTitle(activityRef.get().getString(R.string.track_menu) );
		
		builder.setItems(charSequenceItems, new TrackPopupClickListener(this, options, charSequenceItems, time, trackIndex, mt, sfTrack));
		AlertDialog alert = builder.create();     
	    alert.getWindow().setWindowAnimations(R.style.PopupAnimation);
	    alert.setCanceledOnTouchOutside(true);
	    alert.show();
    }

    boolean hasSelectedClipsAfter(SamplePiece sp, int trackIndex)
    {
      if ((trackIndex < 0) || (trackIndex >= CoreFactory.getTracks().size()) || (sp == null))
        return(false);
      
      AudioTrack at = CoreFactory.castToAudioTrack(CoreFactory.getTracks().get(trackIndex));
      if (at == null)
        return(false);
      
      // Find out if there are other selected clips after us
      else
      {
        SamplePiece csp = at.getFirstSample();
        while (csp != null)
        {
          if (csp.isSelected())
            break;
          else
            csp = csp.getNext();
        }
        
        if (csp != null)
        {
          csp = csp.getNext();
          if (csp == null)
            return(false);
        }
        else
        {
          Logger.logError("No selected clip");
          return(false);
        }
        
        boolean foundNonSelected = false;
        int selectedCount = 0;
        while (csp != null)
        {
          if (csp.isSelected())
          {
            selectedCount++;
          }

          if (!csp.isSelected())
            foundNonSelected = true;
          else if (foundNonSelected == true)
            return(false);

          csp = csp.getNext();
          
        }
        
        return (selectedCount > 0);
      }
    }

	void showAddTrackDialog()
	{
		if (AudioPlayer.canRecordWithoutPrompt())
		{
			return;
		}
		MonitorControl.disarmWithMessage();
		
        final ArrayList<CharSequence> options = new ArrayList<CharSequence>();
        options.add(activityRef.get().getString(R.string.audio_file));
        options.add(activityRef.get().getString(R.string.sf_instrument));
        options.add(activityRef.get().getString(R.string.drumpattern_track));
        options.add(activityRef.get().getString(R.string.midi_buffer));
        
        CharSequence[] cs = options.toArray(new CharSequence[options.size()]);
        AlertDialog.Builder builder = new AlertDialog.Builder(activityRef.get().gfxView.getContext());
    	builder.setTitle(activityRef.get().getString(R.string.add_track));
    	builder.setItems(cs, new DialogInterface.OnClickListener() {
      	     @Override
      	     public void onClick(DialogInterface dialog, int item) {
               try {
					if (item == 0)
                    	MiscGui.askToAddTracks(((AE5MobileActivity)activityRef.get()).gfxView.getContext(), TrackType.AUDIO);
					else 
                	{
                		final String selectedString = (String) options.get(item);
                		if (selectedString.compareTo(((AE5MobileActivity) activityRef.get()).getString(R.string.midi_buffer)) == 0)
                		{
                        	MiscGui.askToAddTracks(((AE5MobileActivity)activityRef.get()).gfxView.getContext(), TrackType.MIDI);                		
                		} else if (selectedString.compareTo(((AE5MobileActivity) activityRef.get()).getString(R.string.sf_instrument)) == 0)
                		{
                        	MiscGui.askToAddTracks(((AE5MobileActivity)activityRef.get()).gfxView.getContext(), TrackType.SF_VIRTUAL_INSTRUMENT);
                		} else if (selectedString.compareTo(((AE5MobileActivity) activityRef.get()).getString(R.string.drumpattern_track)) == 0)
                		{
                        	MiscGui.askToAddTracks(((AE5MobileActivity)activityRef.get()).gfxView.getContext(), TrackType.SF_DRUM_PATTERN);
                		}
               	}
               } catch (Exception e)
               {
            	    MiscGui.ShowException("in ShowAddTrackPopupMenu onClick", e, true);
               }
      	    }
        });
      AlertDialog alert = builder.create();
      alert.setCanceledOnTouchOutside(true);
      alert.getWindow().setWindowAnimations(R.style.PopupAnimation);
      alert.show();        	
	}

    private int beginRangeTrack, endRangeTrack;

    boolean altMode;
    int selectedTrack;

    boolean editMode;
    int editValue;
    boolean isDirty;



    @Override
    public boolean allowPaste() {
        boolean somePieceSelected = CoreFactory.getCurrentProject().getClipboardTracks().size() > 0;
        return ((somePieceSelected) && !AudioPlayer.canRecordWithoutPrompt()) &&
                (((displayHelper == DisplayCommon.EditToolMode.DRAW_MODE || displayHelper == DisplayCommon.EditToolMode.SELECT_MODE) && !altMode) || displayHelper == DisplayCommon.EditToolMode.RANGE_MODE ||
                    displayHelper == DisplayCommon.EditToolMode.MOVE_MODE);
    }

    public void checkRange() {
        int numTracks = CoreFactory.getCurrentProject().getTracks().size();
        if (beginRangeTrack >= 0 && beginRangeTrack >= numTracks)
            beginRangeTrack = numTracks -1;
        if (endRangeTrack >= 0 && endRangeTrack >= numTracks)
            endRangeTrack = numTracks -1;
    }

    @Override
    public void createTopButtons() {

        createToolbarButtons();

        enableButtons(!CoreFactory.getCurrentProject().isSaved());

        GetSaveButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (AudioPlayer.canRecordWithoutPrompt()) {
                        return;
                    }
                    MonitorControl.disarmWithMessage();

                    showLoadSaveDialog();
                } catch (Exception e) {
                }
            }
        });

        // ----
        View button = moveModeButton;
        if (button != null) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        DoMoveMode();

                        MiscGui.showFirstTimeText("ScrollModeHint", StringIds.scrollModeHint);
                    } catch (Exception e) {
                        MiscGui.ShowException("in MoveButton onClick", e, true);
                    }
                }
            });
        }

        // ----
        button = modeButton;
        if (button != null) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (modeButton.isSelected()) {
                            modeButton.setSelected(false);
                            modeButton.setImageResource(DrawableIds.scrollModeOff);
                        } else {
                            modeButton.setSelected(true);
                            modeButton.setImageResource(DrawableIds.scrollModeOn);

                            // Only show this hint once the first-time-use flag has been stored
                            if (PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity)
                                    .contains("FirstTimeUse4.9.8.9"))
                                MiscGui.showFirstTimeText("ScrollMode2Hint", StringIds.scrollMode2Hint);

                        }

                        redrawTimeLine(true);
                    } catch (Exception e) {
                        MiscGui.ShowException("in ScrollButton onClick", e, true);
                    }
                }
            });
        }

        // ----
        button = drawModeButton;
        if (button != null) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        DoDrawMode();

                        if (!altMode)
                            MiscGui.showFirstTimeText("EditModeHint", StringIds.editModeHint);
                        else MiscGui.showFirstTimeText("AutoEditModeHint", StringIds.autoEditModeHint);
                    } catch (Exception e) {
                        MiscGui.ShowException("in EditButton onClick", e, true);
                    }
                }
            });

        }

        // ----
        button = splitModeButton;
        if (button != null) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        DoSplitMode();
                        if (!editMode) {
                            if (!altMode)
                                MiscGui.showFirstTimeText("SplitModeHint", StringIds.splitModeHint);
                            else MiscGui.showFirstTimeText("AutoMoveModeHint", StringIds.autoMoveModeHint);
                        }
                    } catch (Exception e) {
                        MiscGui.ShowException("in SplitButton onClick", e, true);
                    }
                }
            });

        }

        // ----
        button = splitButton;
        if (button != null) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (getSplitMode() == 0) {
                            isDirty = !isDirty;
                            if (isDirty) {
                                DoSplitMode();
                                MiscGui.showFirstTimeText("SplitModeHint2", StringIds.splitModeHint2);
                            } else {
                                updateSplitButton();
                                DoMoveMode();
                            }
                        } else {
                            splitSelectedClips();
                        }
                    } catch (Exception e) {

                        MiscGui.ShowException("in SplitButton onClick", e, true);
                    }
                }
            });

        }

        // ----
        button = deleteModeButton;
        if (button != null) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        DoDeleteMode();

                        if (altMode)
                            MiscGui.showFirstTimeText("AutoDeleteModeHint", StringIds.autoDeleteModeHint);
                        else if (!editMode)
                            MiscGui.showFirstTimeText("DeleteHint", StringIds.deleteHint);
                    } catch (Exception e) {
                        MiscGui.ShowException("in DeleteButton onClick", e, true);
                    }
                }
            });

        }

        // ----
        if (editMode) {
            ImageButton deleteButton = this.deleteButton;
            if (deleteButton != null) {
                deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            deleteMode = !deleteMode;
                            if (deleteMode) {
                                DoDeleteMode();
                            } else {
                                updateDeleteButton();
                                DoMoveMode();
                            }

                            if (!altMode)
                                MiscGui.showFirstTimeText("DeleteHint", StringIds.deleteHint);
                        } catch (Exception e) {
                            MiscGui.ShowException("in m_selectButtonV5 onClick", e, true);
                        }
                    }
                });

            }
        }

        // ----
        ImageButton moreButton = this.moreButton;
        if (moreButton != null) {
            moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        OnShowListOfItemsThatDoNotHaveAnIcon();
                    } catch (Exception e) {
                        MiscGui.ShowException("in onClick More button", e, true);
                    }
                }
            });

        }

        // ----
        ImageButton autoButton = this.autoModeButton;
        if (autoButton != null) {
            autoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        altMode = !altMode;

                        if (altMode) {
                            autoModeButton.setImageResource(DrawableIds.autoModeOn);

                            if (drawModeButton != null)
                                drawModeButton.setChecked(true);

                            if (rangeModeButton != null)
                                rangeModeButton.setEnabled(false);
                            else if (editMode && followButton != null) {
                                EditController.clearAllSelected();
                                setRangeButtonEnabled(false);
                                setSplitEnabled(false);
                                setSelectModeEnabled(false);
                            }

                            DoDrawMode();

                            updateDrawModeIcon();
                            updateSplitButtonIcon();
                            redrawTimeLine(true);

                            if (selectedTrack >= 0 && selectedTrack < CoreFactory.getTracks().size())
                                activityRef.get().gfxView.updateTimeLineLeftPaneMode(selectedTrack, CoreFactory.getTracks().get(selectedTrack).getBus(), false);
                            else if (selectedTrack >= CoreFactory.getTracks().size() && selectedTrack < CoreFactory.getTracks().size() + CoreFactory.getMasterBusList().size()) {
                                activityRef.get().gfxView.updateTimeLineLeftPaneMode(selectedTrack, CoreFactory.getMasterBusList().
                                        get(selectedTrack - CoreFactory.getTracks().size()), true);
                            } else
                                activityRef.get().gfxView.refreshMixerChannel(selectedTrack, true);
                        } else {
                            autoModeButton.setImageResource(DrawableIds.autoModeOff);

                            if (rangeModeButton != null)
                                rangeModeButton.setEnabled(true);
                            else if (editMode && followButton != null) {
                                setRangeButtonEnabled(true);

                                setSelectModeEnabled(true);

                                setSplitEnabled((getSplitMode() == 0) || EditController.hasSelectedClips());
                            }

                            // make sure the selectedTrack is reasonable
                            if (selectedTrack >= CoreFactory.getTracks().size()) {
                                if (CoreFactory.getTracks().size() > 0)
                                    selectedTrack = CoreFactory.getTracks().size() - 1;
                                else selectedTrack = -1;
                            }

                            DoMoveMode();

                            updateDrawModeIcon();
                            updateSplitButtonIcon();

                            if (moveModeButton != null)
                                moveModeButton.setChecked(true);

                            redrawTimeLine(true);

                            if (selectedTrack >= 0 && selectedTrack < CoreFactory.getTracks().size())
                                activityRef.get().gfxView.updateTimeLineLeftPaneMode(selectedTrack, CoreFactory.getTracks().get(selectedTrack).getBus(), false);
                            else
                                activityRef.get().gfxView.refreshMixerChannel(selectedTrack, true);
                        }
                    } catch (Exception e) {
                        MiscGui.ShowException("in AutoButton onClick", e, true);
                    }
                }
            });

        }

        // ----
        button = rangeModeButton;
        if (button != null) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        DoRangeMode();

                        MiscGui.showFirstTimeText("RangeModeHint", StringIds.rangeModeHint);

                    } catch (Exception e) {
                        MiscGui.ShowException("in RangeButton onClick", e, true);
                    }
                }
            });
        } else if (editMode) {
            View button5 = followButton;
            if (button5 != null) {
                button5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            followEnabled = !followEnabled;

                            if (followEnabled) {
                                DoRangeMode();
                            } else {
                                updateFollowButton();
                                DoMoveMode();
                            }

                            MiscGui.showFirstTimeText("RangeModeHint", StringIds.rangeModeHint);

                        } catch (Exception e) {
                            MiscGui.ShowException("in RangeButtonV5 onClick", e, true);
                        }
                    }
                });

            }
        }

        // ----
        if (editMode) {
            ImageButton selectButton = selectModeButton;
            if (selectButton != null) {
                selectButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            selectMode = !selectMode;
                            if (selectMode) {
                                enterSelectMode();
                            } else {
                                updateSelectButton();
                                DoMoveMode();
                            }

                            if (!altMode)
                                MiscGui.showFirstTimeText("SelectModeHint", StringIds.selectModeHint);
                        } catch (Exception e) {
                            MiscGui.ShowException("in m_selectButtonV5 onClick", e, true);
                        }
                    }
                });

            }
        }

        // ----
        button = cutButton;
        if (button != null) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        OnCut(true, false);
                    } catch (Exception e) {
                        MiscGui.ShowException("in onclick Cut", e, true);
                    }
                }
            });
            copyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        OnCopy();
                    } catch (Exception e) {
                        MiscGui.ShowException("in onclick Copy", e, true);
                    }
                }
            });
            pasteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        OnPaste(true, false, CoreFactory.secondsToFrames(CoreFactory.getSeconds()), selectedTrack, false);
                    } catch (Exception e) {
                        MiscGui.ShowException("in onclick Paste", e, true);
                    }
                }
            });
        }
        button = undoButton;
        if (button != null) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        DoUndo();
                    } catch (Exception e) {
                        MiscGui.ShowException("in onclick Undo", e, true);
                    }
                }
            });
            redoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        DoRedo();
                    } catch (Exception e) {
                        MiscGui.ShowException("in onclick Redo", e, true);
                    }
                }
            });
        }

        // ----
        View listOItemsButton = scrollLeftButton;
        if (listOItemsButton != null) {
            listOItemsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        addLocator();
                    } catch (Exception e) {
                        MiscGui.ShowException("in onClick add marker button", e, true);
                    }
                }
            });
        }

        // ----
        listOItemsButton = scrollRightButton;
        if (listOItemsButton != null) {
            listOItemsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        showTempoHint();
                    } catch (Exception e) {
                        MiscGui.ShowException("in onClick m_tempoButton", e, true);
                    }
                }
            });
        }

        // ----
        listOItemsButton = selectAllButton;
        if (listOItemsButton != null) {
            listOItemsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        activityRef.get().openPrefsOrUpgrade();
                    } catch (Exception e) {
                        MiscGui.ShowException("in onClick m_settingsButton", e, true);
                    }
                }
            });
        }

        // ----
        button = loopButton;
        if (button != null) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        DoLoop();
                    } catch (Exception e) {
                        MiscGui.ShowException("in onClick loop button", e, true);
                    }
                }
            });
        }

        // ----
        final TimeLineDisplay d = this;

        listOItemsButton = zoomOutButton;
        if (listOItemsButton != null) {
            listOItemsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        DisplayCommon.showJumpToMarkerDialog(d);
                    } catch (Exception e) {
                        MiscGui.ShowException("in onClick jump button", e, true);
                    }
                }
            });
        }

        // ----
        button = zoomInButton;
        if (button != null) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        MiscGui.OnGrid();
                    } catch (Exception e) {
                    }
                }
            });
        }
    }


	private int firstTrack;

	private boolean layoutPending = false;

	private int lastVisibleX;
	private int repeatInterval;
	private int lastVisibleY;
	private boolean hasSelection;

	boolean scrolling;
	boolean touchDown;
	private RectF selectionRect;
	boolean selectionActive;
	private double dragStartTime;

	// true: tracks are laid out as rows of varying height, scrolled by the virtual Y offset
	private boolean trackRowsLayout;

	/**
	 * Show dialog to repeat MIDI events
	 */
	void showRepeatMidiDialog(final MidiRegion originalRegion, final int originalFirstIndex) {

		LayoutInflater inflater = LayoutInflater.from(activityRef.get());

		final View myView = inflater.inflate(LayoutIds.repeat_dialog, null);

		AlertDialog.Builder builder = new AlertDialog.Builder(activityRef.get());

		builder.setTitle(activityRef.get().getString(StringIds.repeat_title));

		builder.setView(myView);

		final AlertDialog dialog = builder.create();
		Window window = dialog.getWindow();
		window.setWindowAnimations(ResourceIds3.resIdPrimary);

		final Button okButton = (Button) myView.findViewById(ViewIds.repeat_ok_button);
		final Button cancelButton = (Button) myView.findViewById(ViewIds.repeat_cancel_button);

		final EditText countBox = (EditText) myView.findViewById(ViewIds.repeat_count);
		final EditText intervalBox = (EditText) myView.findViewById(ViewIds.repeat_interval);
		final Spinner regionPlacementSpinner = (Spinner) myView.findViewById(ViewIds.region_placement_spinner);
		final CheckBox copyEventSelectionBox = (CheckBox) myView.findViewById(ViewIds.copy_event_selection);

		// Fill region placement spinner
		// Create an ArrayAdapter using the string array and a default spinner layout
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(AE5MobileActivity.m_activity, ArrayIds.region_placement_options, android.R.layout.simple_spinner_dropdown_item);
		adapter.setDropDownViewTheme(AE5MobileActivity.m_activity.getTheme());

		regionPlacementSpinner.setAdapter(adapter);

		countBox.setText(String.format((java.util.Locale) null, "%d", lastVisibleX));
		intervalBox.setText(String.format((java.util.Locale) null, "%d", repeatInterval));
		regionPlacementSpinner.setSelection(lastVisibleY);
		copyEventSelectionBox.setChecked(hasSelection);

		okButton.setOnClickListener(new View.OnClickListener()
		{	    
			public void onClick(View v)
			{
				// Do everything in a try/catch to make sure we can recover on error

				try
				{
					lastVisibleX = Integer.parseInt(countBox.getText().toString());
					repeatInterval = Integer.parseInt(intervalBox.getText().toString());
					lastVisibleY = regionPlacementSpinner.getSelectedItemPosition();
					hasSelection = copyEventSelectionBox.isChecked();

					RepeatMIDIRegionCommand rrc = new RepeatMIDIRegionCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().nativeDisplay, originalRegion, originalFirstIndex, lastVisibleX, repeatInterval, hasSelection, lastVisibleY, true);
					rrc.swigReleaseOwnership();
					rrc.Execute(false);

					dialog.dismiss();
				}
				catch (NumberFormatException nfe)
				{
					MiscGui.DoMessageLong(AE5MobileActivity.m_activity.getString(StringIds.invalid_number));
				}
				catch (Exception e)
				{
					MiscGui.ShowException("in ShowRepeatDialog", e, true);
				}
			}
		});

		cancelButton.setOnClickListener(new View.OnClickListener()
		{	    
			public void onClick(View v)
			{
				dialog.dismiss();	        	
			}
		});

		dialog.show();	  	
	}

	/**
	 * Draw a single MIDI note within a midi track
	 */
	void drawMidiNote(MIDIEvent midiEvent, boolean midiEventSelected, boolean inSelectedRegion, MidiTrack midiTrack, int offsetPixel, MidiRegion midiRegion, int highestNote, int lowestNote)
	{
		short nr = midiEvent.getData1();			
		double ys = (double)midiTrack.getHeight() - 9;
		int noteSize = (int)(ys/(highestNote - lowestNote + 1));
		int yo = 0;
		if (noteSize < 1) 
		{
			noteSize = 1;
		}
		else if (noteSize > 7)
		{				
			// center the note range vertically
			yo = (midiTrack.getHeight() - 9 - (highestNote - lowestNote + 1)*7)/2;

			noteSize = 7;
		}				

		int trackColor = MiscGui.darkHueColors[midiTrack.getTrackNr() % MiscGui.darkHueColors.length];
		int midiNoteColor = MiscGui.darkHueColors[midiTrack.getTrackNr() % MiscGui.darkHueColors.length];	
		if (midiRegion.isSelected())
			midiNoteColor = getTrackColor(midiTrack.getTrackNr());

		if (midiTrack.isFrozen() == 1)
		{
			trackColor = Color.rgb(90, 90, 90);
			midiNoteColor = trackColor;
		}					

		double startTimeInSeconds = midiEvent.getSeconds();
		double endTimeInSeconds = midiEvent.getEndSeconds();

		int yy = offsetPixel + (int)((highestNote - nr)*noteSize) + yo;
		
		int startPixel = timeToPixelRaw(startTimeInSeconds);
		int endPixel = timeToPixelRaw(Math.min(endTimeInSeconds, CoreFactory.framesToSeconds(midiRegion.getEndTimeFrames())));

		if (startPixel < 0) startPixel = 0;			

		int endX = endPixel;

		if (endX > this.getVisiblePartX() - 1) endX = this.getVisiblePartX() - 1; // clip X if outside window

		int width = endX - startPixel + 1;
		int height = noteSize;

		// Draw the note
		timeLinePaint.setColor(midiNoteColor);						
		timeLinePaint.setStyle(Paint.Style.FILL);						
		timeLineCanvas.drawRect(startPixel, (float) yy, startPixel + width, yy + height, timeLinePaint);
		timeLinePaint.setStyle(Paint.Style.STROKE);
		timeLinePaint.setColor(MiscGui.penColors[1]); 
		timeLineCanvas.drawRect(startPixel, (float) yy, startPixel + width - 1, yy + height - 1, timeLinePaint);
	}

	/**
	 * Show dialog to repeat samples
	 */
	void showRepeatPieceDialog(final SamplePiece originalPiece) {

		LayoutInflater inflater = LayoutInflater.from(activityRef.get());

		final View myView = inflater.inflate(LayoutIds.repeat_dialog, null);

		AlertDialog.Builder builder = new AlertDialog.Builder(activityRef.get());

		builder.setTitle(activityRef.get().getString(StringIds.repeat_title));

		builder.setView(myView);

		final AlertDialog dialog = builder.create();
		Window window = dialog.getWindow();
		window.setWindowAnimations(ResourceIds3.resIdPrimary);

		final Button okButton = (Button) myView.findViewById(ViewIds.repeat_ok_button);
		final Button cancelButton = (Button) myView.findViewById(ViewIds.repeat_cancel_button);

		final EditText countBox = (EditText) myView.findViewById(ViewIds.repeat_count);
		final EditText intervalBox = (EditText) myView.findViewById(ViewIds.repeat_interval);
		final Spinner regionPlacementSpinner = (Spinner) myView.findViewById(ViewIds.region_placement_spinner);
		final CheckBox copyEventSelectionBox = (CheckBox) myView.findViewById(ViewIds.copy_event_selection);

		// Fill region placement spinner
		// Create an ArrayAdapter using the string array and a default spinner layout
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(AE5MobileActivity.m_activity, ArrayIds.region_placement_options, android.R.layout.simple_spinner_dropdown_item);
		adapter.setDropDownViewTheme(AE5MobileActivity.m_activity.getTheme());

		regionPlacementSpinner.setAdapter(adapter);

		countBox.setText(String.format((java.util.Locale) null, "%d", lastVisibleX));
		intervalBox.setText(String.format((java.util.Locale) null, "%d", repeatInterval));
		regionPlacementSpinner.setSelection(lastVisibleY);
		copyEventSelectionBox.setChecked(hasSelection);

		okButton.setOnClickListener(new View.OnClickListener()
		{	    
			public void onClick(View v)
			{
				// Do everything in a try/catch to make sure we can recover on error

				try
				{
					lastVisibleX = Integer.parseInt(countBox.getText().toString());
					repeatInterval = Integer.parseInt(intervalBox.getText().toString());
					lastVisibleY = regionPlacementSpinner.getSelectedItemPosition();
					hasSelection = copyEventSelectionBox.isChecked();

					RepeatPieceCommand rrc = new RepeatPieceCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().nativeDisplay, originalPiece, lastVisibleX, repeatInterval, hasSelection, lastVisibleY, true);
					rrc.swigReleaseOwnership();
					rrc.Execute(false);
					dialog.dismiss();
				}
				catch (NumberFormatException nfe)
				{
					MiscGui.DoMessageLong(AE5MobileActivity.m_activity.getString(StringIds.invalid_number));
				}
				catch (Exception e)
				{
					MiscGui.ShowException("in ShowRepeatDialog", e, true);
				}
			}
		});

		cancelButton.setOnClickListener(new View.OnClickListener()
		{	    
			public void onClick(View v)
			{
				dialog.dismiss();	        	
			}
		});

		dialog.show();	  	

	}

    /**
     * Show dialog to transpose a MIDI region, or all regions of a MIDI track
     * @param selectedTrackNr track to work on
     * @param midiRegion region within the track, null for the entire track
     */
    protected void showTransposeDialog(final int selectedTrackNr, final MidiRegion midiRegion) {
        LayoutInflater inflater = LayoutInflater.from(activityRef.get());
        final View myView = inflater.inflate(LayoutIds.transpose_dialog, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(activityRef.get()); 
        builder.setTitle(StringIds.transpose_title);

        builder.setView(myView);

        final AlertDialog dialog = builder.create();
        Window window = dialog.getWindow();
        window.setWindowAnimations(ResourceIds3.resIdPrimary);
          
        final Button okButton = (Button) myView.findViewById(ViewIds.transpose_ok_button);
        final Button cancelButton = (Button) myView.findViewById(ViewIds.transpose_cancel_button);

        final TextView valueText = (TextView) myView.findViewById(ViewIds.transpose_value_text);
        final SeekBar transposeSeekBar = (SeekBar) myView.findViewById(ViewIds.transpose_seekbar);
        final SeekBar tuneSeekBar = (SeekBar) myView.findViewById(ViewIds.tune_seekbar);
        valueText.setText(String.format((java.util.Locale) null, "%d", transposeSemitones));
        // seek bar progress 0..24 maps to -12..+12 semitones
        transposeSeekBar.setProgress(transposeSemitones + 12);
        tuneSeekBar.setEnabled(false);

        transposeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
           @Override
           public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                   valueText.setText(String.format((java.util.Locale) null, "%d", progress - 12));
           }

           @Override
           public void onStartTrackingTouch(SeekBar seekBar) {}

           @Override
           public void onStopTrackingTouch(SeekBar seekBar) {}
        });
        
        okButton.setOnClickListener(new View.OnClickListener()
        {            
			public void onClick(View v)
            {
           		 transposeSemitones = transposeSeekBar.getProgress() - 12;

            	if (transposeSemitones == 0)
            	{
            		MiscGui.DoMessage(activityRef.get().getString(StringIds.transpose_amount_zero));
            		return;
            	}

				final class TransposeTask extends AsyncTask<Void, Double, Boolean>
				{
					Vector<MidiRegion> regions = new Vector<>();	
					// Transposed event mapped to its original, per region
					HashMap<MidiRegion, HashMap<MIDIEvent, MIDIEvent>> regionEventMap = new HashMap<>();

					protected Boolean doInBackground(Void... voids)
					{
						try
						{  
							GlobalSession.associateName("Transpose MIDI");

							if (midiRegion != null)
							{
								regions.add(midiRegion);
							}
							else
							{
								MidiTrack track = CoreFactory.castToMidiTrackOwned(CoreFactory.getTracks().get(selectedTrackNr), true);
								for (int i = 0; i < track.getNrOfMidiRegions(); i++)
									regions.add(track.getMidiRegion(i)); 
							}

							for (int r_nr = 0; r_nr < regions.size(); r_nr++)
							{
								MidiRegion r = regions.get(r_nr);
								MIDIEventPtrVector allMIDI = r.getAllEvents(true);      	

								HashMap<MIDIEvent, MIDIEvent> thisRegionEventMap = new HashMap<>();

								for (int i = 0; i < allMIDI.size(); i++)
								{
									MIDIEvent mev = CoreFactory.copyMidiEvent(allMIDI.get(i));
									mev.transpose(transposeSemitones);
									thisRegionEventMap.put(mev, CoreFactory.copyMidiEvent(allMIDI.get(i)));
									regionEventMap.put(regions.get(r_nr), thisRegionEventMap);
								}
							}

							GlobalSession.removeTidFromLogStack();
						}
						catch (Exception e)
						{      	  
							if (activityRef != null && activityRef.get() != null)
							{
								activityRef.get().runOnUiThread(new Runnable() {
									public void run() {
										MiscGui.ShowException(" in transposing", e, true);
									}
								});
							}
						}

						return true;
					}  

					@Override
					protected void onProgressUpdate(Double... progress) {
					}

					@Override
					protected void onPostExecute(Boolean result) {
						if (regionEventMap.size() > 0)
						{   	              	            		           		
							MidiTrack track = CoreFactory.castToMidiTrackOwned(CoreFactory.getTracks().get(selectedTrackNr), true);

							// Change the events through ChangeMIDIEventsCommands so the change can be undone
							ChangeMIDIEventsCommand cemec;
							RealCompositeCommand composite = new RealCompositeCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().nativeDisplay, "Transpose composite", true);
							composite.swigReleaseOwnership();
							// Transpose each region in track selectedTrackNr
							for (Map.Entry<MidiRegion, HashMap<MIDIEvent, MIDIEvent>> entry : regionEventMap.entrySet())
							{
								MidiRegion r = entry.getKey();
								HashMap<MIDIEvent, MIDIEvent> thisRegionEventMap = entry.getValue();
								cemec = new ChangeMIDIEventsCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().nativeDisplay, MidiDrawController.toEventMap(thisRegionEventMap), selectedTrackNr, track.getRegionNr(r), true);
								cemec.swigReleaseOwnership();
								composite.AddSubCommand(cemec);
							}

							if (composite.Execute(false) == false)
							{
								MiscGui.ShowErrorDialog(activityRef.get(), activityRef.get().getString(StringIds.transpose_failed));            
							}
							else
							{
								AppToast.makeText(activityRef.get(), AE5MobileActivity.m_activity.getString(StringIds.transpose_done), 0).show();
							}
						}
						else
						{
							AppToast.makeText(activityRef.get(), AE5MobileActivity.m_activity.getString(StringIds.nothing_to_transpose), 0).show();
						}
					}

					@Override
					protected void onPreExecute() {   
					}

				}

				new TransposeTask().execute();
 
				dialog.dismiss();
            }
    });
        
    cancelButton.setOnClickListener(new View.OnClickListener()
    {	    
		public void onClick(View v)
        {
    		dialog.dismiss();
        }
   	});
    
    dialog.show();

    DisplayMetrics metrics = new DisplayMetrics();
    activityRef.get().getWindowManager().getDefaultDisplay().getMetrics(metrics);
    WindowManager.LayoutParams params  = new WindowManager.LayoutParams();
    params.copyFrom(dialog.getWindow().getAttributes());
    params.width = (int) (metrics.widthPixels*0.75);
    dialog.getWindow().setAttributes(params);        
	}  

	/**
	 * Drawing region edges (top, bottom)
	 * @param region 
	 * @param offsetPixel top pixel
	 * @param bottomPixel bottom pixel 
	 * @param trackNr  
	 */
	void drawRegionEdges(MidiRegion region, int offsetPixel, int bottomPixel, int trackNr)
	{
		int startPixel = timeToPixelAbsolute(CoreFactory.framesToSeconds(region.getStartTimeFrames()));			
		int endPixel = timeToPixelAbsolute(CoreFactory.framesToSeconds(region.getEndTimeFrames()));
		if (isPixelVisible(startPixel))
		{
			timeLinePaint.setColor(MiscGui.penColors[1]);				
			timeLineCanvas.drawLine(startPixel - tlwxOffset, offsetPixel , startPixel  - tlwxOffset, bottomPixel, timeLinePaint);
		}

		if (isPixelVisible(endPixel))
		{
			timeLinePaint.setColor(MiscGui.penColors[1]);				
			timeLineCanvas.drawLine(endPixel  - tlwxOffset, offsetPixel, endPixel  - tlwxOffset, bottomPixel, timeLinePaint);
		}

		if (!overlapsVisible(startPixel, endPixel))
		{
			return;
		}

		if (region.isSelected()) // draw box around content if selected
		{
			if (displayHelper == DisplayCommon.EditToolMode.DRAW_MODE)
			{
				int startX = startPixel >= tlwxOffset ? startPixel - tlwxOffset : 0;
				int endX = endPixel < tlwxOffset + this.getVisiblePartX() ? endPixel - tlwxOffset : this.getVisiblePartX() - 1;
				timeLinePaint.setStyle(Paint.Style.STROKE);
				timeLinePaint.setColor(getTrackColor(trackNr));
				timeLineCanvas.drawRect(startX - 1, offsetPixel, endX + 1, bottomPixel - 1, timeLinePaint);														

				if (region.getMoveAllowed())
				{
					// Draw a thicker rectangle if the region may be moved
					float lineWidth = 3;
					timeLinePaint.setStrokeWidth(GfxView.DipToPix(lineWidth));

					timeLineCanvas.drawRect(startX, offsetPixel + 1, endX, bottomPixel - 2, timeLinePaint);
					timeLinePaint.setStrokeWidth(0);
				}
			}
		}
	}

	/**
	 * Check if track is visible
	 * @param t
	 * @return true if visible, false otherwise
	 */
	boolean isTrackVisible(int t) {
		// Are we in track rows mode (vertical) or not?
		if (trackRowsLayout == false) // vertical
		{
			return (t >= getFirstTrack() && t < getFirstTrack() + this.visibleCount);					
		}
		else // track rows mode ==> rows of varying height, use Y offset as well
		{
			int startYPos = sumTrackHeights(t); 
			int h = getLaneHeight(t);
			int endYPos = startYPos + h;					
			int yOffsetCorrected = getVirtualYOffset() + getVisiblePartY();
			boolean result = !(
					(startYPos < getVirtualYOffset() || startYPos > yOffsetCorrected) &&  
					(endYPos < getVirtualYOffset() || endYPos > yOffsetCorrected) &&
					(startYPos > getVirtualYOffset() || endYPos < yOffsetCorrected)
					);

			return result;
		}
	}

	
	/**
	 * Double the heights of all tracks 
	 */
	void doubleTrackHeights()
	{
		for (int i = 0; i < CoreFactory.getTracks().size(); i++)
		{
			if (CoreFactory.getTracks().get(i).getHeight() * 2 > getVisiblePartY())
				CoreFactory.getTracks().get(i).setHeight(getVisiblePartY()); // max size equal to Y view size
			else
				CoreFactory.getTracks().get(i).setHeight(CoreFactory.getTracks().get(i).getHeight() * 2);
		}

		CalcVisibleTracks();
		redrawTimeLine(true);    	
	}

	/**
	 * Scroll to a certain track number
	 * @param trackNumber
	 */
	void scrollToTrack(int trackNumber)
	{
		if (trackRowsLayout)
		{
			if (trackNumber >= CoreFactory.getTracks().size())
			{
				setVirtualYOffset(0);
				redrawTimeLine(true);
			}			
			else
			{
				int trackHeight = this.getLaneHeight(trackNumber);
				int yTopPosition = sumTrackHeights(trackNumber);
				int yBottomPosition = yTopPosition + trackHeight;

				if (yBottomPosition > getVirtualYOffset() + getVisiblePartY() ) // track is at the bottom beyond the current view?
				{					
					setVirtualYOffset(Math.max(0, yBottomPosition - getVisiblePartY()));
					redrawTimeLine(true);
				}
				else if (yBottomPosition < getVirtualYOffset()) // track is at the top beyond the current view?
				{
					setVirtualYOffset(Math.max(0, yTopPosition));
					redrawTimeLine(true);
				}
			}
		}
		else // we are using vertical layout of tracks
		{
			if (trackNumber >= CoreFactory.getTracks().size() || firstTrack >= CoreFactory.getTracks().size())
			{				
				setFirstTrack(0);
				redrawTimeLine(true);
			}
			else
			{
				int trackHeight = this.getLaneHeight(trackNumber);
				int yTopPosition = sumTrackHeights(trackNumber);
				int yBottomPosition = yTopPosition + trackHeight;

				int firstTrackStartPixel = sumTrackHeights(firstTrack);
				int lastTrackStartPixel = firstTrackStartPixel + getVisiblePartY();
				
				if (yBottomPosition > lastTrackStartPixel) // track is at the bottom beyond the current view?
				{
					// Calculate the number of tracks up to the track that we want to view
					int numberOfTracks = (int) Math.ceil(((double)(yBottomPosition - lastTrackStartPixel) / (double) trackHeight));
					setFirstTrack(firstTrack + numberOfTracks);
					redrawTimeLine(true);
				}
				else if (yTopPosition < firstTrackStartPixel) // track is at the top beyond the current view?
				{
					// Calculate the number of tracks up to the track that we want to view
					int numberOfTracks = (int) Math.ceil(((double)(firstTrackStartPixel - yTopPosition) / (double)trackHeight));
					setFirstTrack(Math.max(0, firstTrack - numberOfTracks));
					redrawTimeLine(true);
				}
			}
		}
	}

	/**
	 * Check if an audio track is selected
	 * @return true if an audio track is selected, false otherwise
	 */
	public boolean isAudioTrackSelected()
	{
		if (selectedTrack >= 0 && selectedTrack < CoreFactory.getTracks().size())
			return CoreFactory.castToAudioTrack(CoreFactory.getTracks().get(selectedTrack)) != null;		

		return false;
	}	
	
	/**
	 * Halve the heights of all tracks 
	 */
	void halveTrackHeights()
	{
		for (int i = 0; i < CoreFactory.getTracks().size(); i++)
		{
			int initialHeight = CoreFactory.getTracks().get(i).getHeight();
			if (initialHeight / 2 < GfxView.DipToPix(31))
				CoreFactory.getTracks().get(i).setHeight(GfxView.DipToPix(31));
			else
				CoreFactory.getTracks().get(i).setHeight(CoreFactory.getTracks().get(i).getHeight() / 2);
		}
		CalcVisibleTracks();
		redrawTimeLine(true);    	
	}

	/**
	 * Get the point for the clip label
	 * @param c clip
	 * @param trackNr track
	 * @return point
	 */	
	Point getClipLabelPoint(Clip c, int trackNr)
	{
		double duration = CoreFactory.framesToSeconds(c.getLengthFrames());
		int clipStartPixel = (int) (zoomLevel * CoreFactory.framesToSeconds(c.getStartTimeFrames()));
		int startPixel = clipStartPixel + 1;
		int endPixel = (int) (duration * zoomLevel - 1.0 + clipStartPixel);
		Point p = new Point(-1, -1); // no valid point return value if clip not visible

		if (overlapsVisible(startPixel, endPixel))
		{				
			// Clip begin
			int clipLeftVisible;
			if (startPixel >= tlwxOffset) // start of the volume line is in view	            	
				clipLeftVisible = startPixel - tlwxOffset;
			else // before view, use left most position in view
				clipLeftVisible = 0;

			// Clip end
			int clipRightVisible;
			if (endPixel < tlwxOffset + this.getVisiblePartX()) // end of the volume line is in view	            	
				clipRightVisible = endPixel  - tlwxOffset;
			else // beyond view, use right most position in view
				clipRightVisible = this.getVisiblePartX() - 1;

			if (clipRightVisible > clipLeftVisible && altMode == false && displayHelper == DisplayCommon.EditToolMode.DRAW_MODE)
			{
				int lineWidth = clipRightVisible - clipLeftVisible;
				if (lineWidth > minMarkerWidth)
				{										
					int bottomLine = trackTopPixel(trackNr + 1) - 2; 
					int topLine = trackTopPixel(trackNr) + 4;
					
					// y position follows the clip volume line
					float alphaLine = 1.0f - c.getClipVolume();
					int activeHeight = bottomLine - topLine - GfxView.DipToPix(11);
					p.x = (int)(clipLeftVisible + lineWidth / 2.0f);
					p.y = (int)(topLine + alphaLine*activeHeight);
				}					
			}

		}
		return p;	    
	}

    private int virtualYOffset;

    private double previousZoomLevel;


    boolean freezeDrawModeIcon;

    public int getAutomationHandleSize()
    {
        return automationHandleSize;
    }

    // returns the pixel (Android's view) coordinates to draw the round marker for
    // the fade and volume handles on a certain clip
    Point getClipEdgePoint(Clip clip, int lane, boolean fadeInOrVol)
    {
        double soundSampleFrames = CoreFactory.framesToSeconds(clip.getLengthFrames());

        int drawSampleStartX = (int)(zoomLevel * CoreFactory.framesToSeconds(clip.getStartTimeFrames()));
        int drawSampleEndX = (int)(soundSampleFrames  * zoomLevel - 1 + drawSampleStartX);

        int startX = drawSampleStartX + 1;
        int endX = drawSampleEndX;

        Point result = new Point(-1, -1);

        // If this sample is at least partly visible...
        if (overlapsVisible(startX, endX))
        {
            int visStartX = (startX >= tlwxOffset) ? (startX - tlwxOffset) : 0;
            int visEndX = (endX < tlwxOffset + getVisiblePartX()) ? (endX - tlwxOffset) : getVisiblePartX() - 1;

            // If we have space to draw the filled rectangle within the box...
            if (visEndX > visStartX && displayHelper == DisplayCommon.EditToolMode.DRAW_MODE && visEndX - visStartX > minMarkerWidth)
            {
                int TrackBottomYPix = trackTopPixel(lane + 1) - 2;
                int TrackTopYPix = trackTopPixel(lane) + 4;

                float normPos = 1 - clip.getClipVolume();

                int wid = GfxView.DipToPix(11);
                float padLeftX = GfxView.DipToPix(5);
                int heightWithoutMarker = TrackBottomYPix - TrackTopYPix - wid;
                if (fadeInOrVol)
                {
                    result.x = (int)(padLeftX + timeToVisiblePixel(CoreFactory.framesToSeconds(clip.getStartTimeFrames() + clip.getFadeInPointFrames())));


                    result.y = (int)(normPos * heightWithoutMarker + TrackTopYPix);
                }
                else {
                    result.x = (int)(-padLeftX + timeToVisiblePixel(CoreFactory.framesToSeconds(clip.getEndTimeFrames() - clip.getFadeOutPointFramesFromEnd())));

                    result.y = (int)(normPos * heightWithoutMarker + TrackTopYPix);
                }
            }
        }

        return result;
    }

    int getLaneHeight(int lane)
    {
        if (lane < 0)
        {
            AE5MobileActivity.logErrorLine("Error in lane nr " + lane);
            return 0;
        }

        if (lane < CoreFactory.getTracks().size())
        {
            return CoreFactory.getTracks().get(lane).getHeight();
        } else if (altMode) {
            if (CoreFactory.getTracks().size() > 0)
                return CoreFactory.getTracks().get(CoreFactory.getTracks().size() - 1).getHeight();
            return getVisiblePartY()/3; // arbitrary
        } else {
            AE5MobileActivity.logErrorLine("Error2 in lane nr " + lane);
            return 0;
        }
    }

    int getLaneCount()
    {
        if (altMode)
            return CoreFactory.getTracks().size() + CoreFactory.getMasterBusList().size();
        else
            return CoreFactory.getTracks().size();
    }

    public void performCutCommand(boolean toClipboard) {
        MonitorControl mc = new MonitorControl();
        try {
            if (displayHelper == DisplayCommon.EditToolMode.DRAW_MODE && !altMode && (controller instanceof ClipEditController || controller instanceof EditController)) {
                if (controller instanceof ClipEditController)
                    ((ClipEditController) controller).multiCut(toClipboard, false);
                else
                    ((EditController) controller).multiCutSelected(toClipboard, false);
            } else {
                Command cutCmd = new CutCommand(
                        AE5MobileActivity.m_activity.getTimeLineDisplay().nativeDisplay,
                        CoreFactory.getCurrentProject().snapToGrid((int) CoreFactory.secondsToFrames(getBeginTime()), MiscGui.getRegionMagnetMarginFrames(), null),
                        CoreFactory.getCurrentProject().snapToGrid((int) CoreFactory.secondsToFrames(getEndTime()), MiscGui.getRegionMagnetMarginFrames(), null),
                        CoreFactory.getCurrentProject().getTempoMapper().secondsToBeats(CoreFactory.getCurrentProject().snapToGridSeconds(getBeginTime(), MiscGui.getRegionMagnetMarginFrames())),
                        CoreFactory.getCurrentProject().getTempoMapper().secondsToBeats(CoreFactory.getCurrentProject().snapToGridSeconds(getEndTime(), MiscGui.getRegionMagnetMarginFrames())),
                        getBeginRangeTrack(),
                        getEndRangeTrack(),
                        true,
                        true,
                        toClipboard);
                cutCmd.swigReleaseOwnership();
                cutCmd.Execute(false);
            }

            setBeginTime(-1);
            setEndTime(-1);
            redrawTimeLine(true);
        } catch (Exception e) {
            MiscGui.ShowException("in performCutCommand", e, true);
        }

        mc.resumeAfterMonitor();
    }


    @Override
    public void redrawTimeLine(boolean refresh)
    {
        if (activityRef.get() == null || activityRef.get().isFinishing()) return;

        // First clear all, then draw all, so that each row that is redrawn is not influenced
        // by the row above.
        timeLinePaint.setStyle(Paint.Style.FILL);
        timeLinePaint.setColor(MiscGui.penColors[10]);
        timeLineCanvas.drawRect(0, 0, getVisiblePartX(), timeLineHeight, timeLinePaint);
        timeLinePaint.setStyle(Paint.Style.STROKE); // restore for normal lines;

        CalcVisibleTracks();
        drawTrackSeparators();

        if (activityRef.get() != null && activityRef.get().isFinishing()) {
            Progress.appendErrorLog ("finishing redrawTimeLine");
            return;
        }

        drawTimeCodeRastPort(false);

        if (!trackRowsLayout)
        {
            for (int nTrack = 0; nTrack < visibleCount; nTrack++)
            {
                ShowSampleBox(getFirstTrack() + nTrack, !refresh);
            }
        } else
        {
            for (int nTrack = 0, count = getLaneCount(); nTrack < count; nTrack++) {
                if (!isTrackVisible(nTrack)) continue;
                ShowSampleBox(nTrack, !refresh);
            }
        }

        if ((refresh || (CoreFactory.getTracks() != null && CoreFactory.getTracks().size() == 0)) && activityRef.get() != null && activityRef.get().gfxView != null)
            activityRef.get().gfxView.invalidate();

        if (selectionVisible)
            drawSelectionRectangle();

        if (activityRef.get() != null && activityRef.get().gfxView != null)
            activityRef.get().gfxView.invalidate();
    }

    @Override
    public void removeTopButtons(AE5MobileActivity activity) {
        // Get construct for top buttons of toolbar
        ButtonBar bb = activity.getSyncHelper();
        if (bb == null) return;

        bb.refresh();

        // Reset buttons not used
        moveModeButton = null;
        drawModeButton = null;
        splitModeButton = null;
        autoModeButton = null;
        rangeModeButton = null;

        cutButton = null;
        copyButton = null;
        pasteButton = null;

        undoButton = null;
        redoButton = null;
        loopButton = null;
        deleteModeButton = null;

        zoomInButton = null;
        zoomOutButton = null;
        scrollLeftButton = null;
        scrollRightButton = null;
        moreButton = null;
        splitButton = null;

        followButton = null;
        selectModeButton = null;
        modeButton = null;
    }

    public void resetRange() {
        setBeginTime(-1);
        setEndTime(-1);
        setBeginRangeTrack(0);
        setEndRangeTrack(-1);
        redrawTimeLine(true);
    }

    public void setMoveOverride(boolean newValue, int x, int y) {
        hasPendingChange = newValue;
        dragController.onActionDown(x, y, -1, 0, 0L, -1);
    }

    public void setReferencesToNull() {
        GlobalSession.getInstance().removeClipboardChangedListener(this);
        timeLineCanvas = null;
        timeLineBitmap.recycle();
        timeLineBitmap = null;
        timeLinePaint = null;
        timeCodeCanvas = null;
        timeCodeBitmap.recycle();
        timeCodeBitmap = null;
        timeCodePaint = null;
        activityRef.clear();
    }

    // Keeps the offset between 0 and the offset of the last track
    @Override
    public void setVirtualYOffset(int offset) {
        virtualYOffset = offset;
        if (offset >= 0 && CoreFactory.getTracks().size() != 0) {
            if (CoreFactory.getTracks().size() > 0) {
                int maxOffset = sumTrackHeights(CoreFactory.getTracks().size() - 1);
                CoreFactory.getTracks().get(CoreFactory.getTracks().size() - 1).getHeight();
                if (offset > maxOffset) {
                    virtualYOffset = maxOffset;
                }
            }
        } else {
            virtualYOffset = 0;
        }
    }

    public void setZoomLevel(double level) {
        if (level > 0.0) {
            zoomLevel = level;
            previousZoomLevel = level;
        }
    }

    @Override
    public void updateCCPButtons() {
        if (cutButton == null) return;

        boolean enable;
        if (!CoreFactory.getCurrentProject().getTransport().isPlaying()) {
            DisplayCommon.EditToolMode mode = displayHelper;
            enable = true;
            if ((mode != DisplayCommon.EditToolMode.DRAW_MODE && mode != DisplayCommon.EditToolMode.SELECT_MODE || !IDisplay.isClipSelected())
                    && displayHelper != DisplayCommon.EditToolMode.RANGE_MODE) {
                enable = false;
            }
        } else {
            enable = false;
        }

        cutButton.setEnabled(enable);
        copyButton.setEnabled(enable);

        // disabled buttons are greyed out
        PorterDuffColorFilter disabledFilter;
        if (!enable) {
            disabledFilter = new PorterDuffColorFilter(-7829368, PorterDuff.Mode.MULTIPLY);
        } else {
            disabledFilter = null;
        }
        cutButton.setColorFilter(disabledFilter);
        copyButton.setColorFilter(disabledFilter);

        boolean allowPaste = allowPaste();
        PorterDuffColorFilter pasteFilter = !allowPaste
                ? disabledFilter == null ? new PorterDuffColorFilter(-7829368, PorterDuff.Mode.MULTIPLY) : disabledFilter : null;
        pasteButton.setEnabled(allowPaste);
        pasteButton.setColorFilter(pasteFilter);
    }

    // Renders the run of selected clips on a track into one new sample file and
    // replaces those clips by a single clip of that sample
    void mergeAudioClips(int trackIndex) {
        if (trackIndex >= 0 && trackIndex < CoreFactory.getTracks().size()) {
            AudioTrack track = CoreFactory.castToAudioTrack(CoreFactory.getTracks().get(trackIndex));
            if (track != null) {
                ArrayList<SamplePiece> pieces = new ArrayList<>();
                SamplePiece first;
                for (first = track.getFirstSample(); first != null && !first.isSelected(); first = first.getNext()) {}

                if (first != null) {
                    pieces.add(first);
                    int startFrames = first.getStartTimeFrames();
                    SamplePiece next = first.getNext();
                    Clip last = first;
                    while (next != null && next.isSelected()) {
                        pieces.add(next);
                        last = next;
                        next = next.getNext();
                    }

                    if (next != last && pieces.size() > 1) {
                        int endFrames = last.getEndTimeFrames();
                        File file = Misc.getUniqueFile(GlobalSession.getInstance().getProjectDirectory() + "/Samples/", first.getRef().getOnlyFileName());
                        if (CoreFactory.rangeToDisk(file.getAbsolutePath(), trackIndex, startFrames, endFrames, true, "WAV", -1)) {
                            DynamicCompositeCommand compositeCmd = new DynamicCompositeCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().nativeDisplay,
                                    "Composite mergeAudioClips", true);
                            compositeCmd.swigReleaseOwnership();
                            for (int i = pieces.size() - 1; i >= 0; i--) {
                                Command removeCmd = new RemovePieceCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().nativeDisplay,
                                        pieces.get(i), true);
                                removeCmd.swigReleaseOwnership();
                                compositeCmd.AddSubCommand(removeCmd);
                            }
                            Command loadCmd = new LoadSampleAndPlacePieceCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().nativeDisplay,
                                    file.getAbsolutePath(), startFrames, trackIndex, true, 0, 0);
                            loadCmd.swigReleaseOwnership();
                            compositeCmd.AddSubCommand(loadCmd);
                            compositeCmd.Execute(false);
                        }
                    }
                }
            }
        }
    }

    void resizeToHeight(int height) {
        setVisiblePartY(height - timeCodeHeight);
        CalcVisibleTracks();
        timeLineHeight = getVisiblePartY() * 2;
        createRastPorts();
        ResizeTimeLine(true, zoomLevel, false);
    }

    // Selects the track from its start up to the end of its last clip or region
    protected void selectTrackToEnd(int trackIndex) {
        if (trackIndex >= 0 && trackIndex < CoreFactory.getTracks().size()) {
            AudioTrack audioTrack = CoreFactory.castToAudioTrack(CoreFactory.getTracks().get(trackIndex));
            MidiTrack midiTrack = CoreFactory.castToMidiTrack(CoreFactory.getTracks().get(trackIndex));
            if (audioTrack != null) {
                SamplePiece piece = audioTrack.getFirstSample();
                // The walk ends at the last piece. The selection runs from 0 to that piece's
                // position plus its length.
                if (piece != null && piece.getNext() != null) {
                    for (; piece.getNext() != null; piece = piece.getNext()) {}
                }
                if (piece != null) {
                    selectRangeToTime(trackIndex, CoreFactory.framesToSeconds(piece.getStartTimeFrames() + piece.getLengthFrames()));
                } else {
                    MiscGui.DoMessage(AE5MobileActivity.m_activity.getString(StringIds.noSampleOnTrack));
                }
            } else if (midiTrack != null && midiTrack.getNrOfMidiRegions() > 0) {
                MidiRegion region = midiTrack.getMidiRegion(midiTrack.getNrOfMidiRegions() - 1);
                selectRangeToTime(trackIndex, CoreFactory.framesToSeconds(region.getEndTimeFrames()));
            }
        }
    }

    void updateDrawModeIcon() {
        if (freezeDrawModeIcon || drawModeButton == null) return;

        if (altMode) {
            if (displayHelper == DisplayCommon.EditToolMode.DRAW_MODE) {
                drawModeButton.setButtonDrawable(DrawableIds.altDrawActive);
            } else {
                drawModeButton.setButtonDrawable(DrawableIds.altDrawInactive);
            }
        } else if (displayHelper == DisplayCommon.EditToolMode.DRAW_MODE) {
            drawModeButton.setButtonDrawable(DrawableIds.drawActive);
        } else {
            drawModeButton.setButtonDrawable(DrawableIds.drawInactive);
        }
    }

    private boolean isPasteButtonSelected() {
        return (modeButton != null && modeButton.isSelected());
    }

    void setFirstTrack(int track) {
        firstTrack = track;
    }

    public int GetSelectedTrack() {
        return selectedTrack;
    }

    @Override
    public void cleanUp()
    {
    }

    public WeakReference<AE5MobileActivity> getAE5MobileActivity() {
        return activityRef;
    }

    @Override
    public void updateForAutomation()
    {

    }

    public void doSplitTrack(final int trackNr)
    {
        class SplitTrackTask extends AsyncTask<Void, Double, Boolean> {
            ProgressDialog progressDialog = new ProgressDialog(activityRef.get());

            @Override
            protected Boolean doInBackground(Void... params) {
                GlobalSession.associateName("Split track");

                try {
                    Command splitCmd = new SplitTrackCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().nativeDisplay, trackNr, true);
                    splitCmd.swigReleaseOwnership();
                    boolean ok = splitCmd.Execute(false);
                    GlobalSession.removeTidFromLogStack();
                    return ok;
                } catch (final Exception e) {
                    activityRef.get().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            MiscGui.ShowException (" in doSplitTrack", e, true);
                        }
                    });

                    // The log stack entry is also removed on the exception path.
                    GlobalSession.removeTidFromLogStack();

                    return false;
                }
            }

            @Override
            protected void onPostExecute(Boolean p)
            {
                progressDialog.dismiss();

                if (!p)
                {
                    AppToast.makeText(activityRef.get(), activityRef.get().getString(StringIds.splitTrackFailed), 0).show();
                }
            }

            @Override
            protected void onPreExecute()
            {
                progressDialog.setIndeterminate(true);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setTitle("Processing...");
                progressDialog.show();
            }

            @Override
            protected void onProgressUpdate(Double... values)
            {
            }
        }

        SplitTrackTask splitCmdTask = new SplitTrackTask();
        splitCmdTask.execute();
    }

    public GfxView getGfxView() {
        return activityRef.get().gfxView;
    }

    public boolean getSmoothYScroll()
    {
        return trackRowsLayout;
    }

    @Override
    public int getVirtualYOffset() {
        return virtualYOffset;
    }

    int getFirstTrack() {
        return firstTrack;
    }

    boolean isMoveOverride() {
        return hasPendingChange;
    }

    @Override
    public void onChanged()
    {
        updateCCPButtons();
    }

    public int getBeginRangeTrack()
    {
        return beginRangeTrack;
    }

    public int getEndRangeTrack()
    {
        return endRangeTrack;
    }


    public void setBeginRangeTrack(int value)
    {
        beginRangeTrack = value;
    }

    public void setEndRangeTrack(int value)
    {
        endRangeTrack = value;
    }

    TimeLineDisplayWrapper getTimeLineWrapper() {
        return nativeDisplay;
    }

    /**
     * Asks for the fade parameters of the given piece. The value and the two check boxes are read
     * back by FadeClickListener when OK is pressed.
     */
    void showFadeDialog(final SamplePiece selectedSamplePiece) {
        // Show dialog for parameters
        final LayoutInflater factory = LayoutInflater.from(activityRef.get());
        final View view = factory.inflate(LayoutIds.fadeDialog, null);

        final AlertDialog.Builder builder = new AlertDialog.Builder(activityRef.get());
        builder.setTitle(activityRef.get().getString(StringIds.fade));
        builder.setView(view);
        final AlertDialog d = builder.create();

        // The dialog window uses the window animations of ResourceIds3.resIdPrimary.
        d.getWindow().setWindowAnimations(ResourceIds3.resIdPrimary);

        final Button okButton = (Button) view.findViewById(ViewIds.okButton);
        Button cancelButton = (Button) view.findViewById(ViewIds.cancelButton);
        EditText editBox = ((EditText) view.findViewById(ViewIds.valueEdit));
        CheckBox drawGuidesCheckbox = (CheckBox) view.findViewById(ViewIds.drawGuidesCheckBox);
        CheckBox drawNoGuidesCheckbox = (CheckBox) view.findViewById(ViewIds.noGuidesCheckBox);

        // A null locale means no localization, so the value is shown as plain ASCII digits.
        editBox.setText(String.format((java.util.Locale) null, "%d", editValue));
        drawGuidesCheckbox.setChecked(drawGuides);
        drawNoGuidesCheckbox.setChecked(!drawGuides);

        okButton.setOnClickListener(new FadeClickListener(this, selectedSamplePiece,
                    editBox, drawGuidesCheckbox, drawNoGuidesCheckbox, d));

        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                d.dismiss();
            }
        });

        d.show();
    }

    /**
     * Set by the F4 key while it holds the time line in range mode, cleared by F1 and the next F4.
     */
    public boolean rangeMode;

    int displayState;

    /**
     * 1 in V5 mode, where split, delete and select are separate toggle buttons; 0 otherwise.
     */
    int getToolbarStyle() {
        return v5Mode ? 1 : 0;
    }

    /**
     * Enables the range button (followButton in edit mode), tinted grey while disabled.
     */
    void setRangeButtonEnabled(boolean enabled)
    {
        if (followButton != null) {
            followButton.setEnabled(enabled);
            followButton.setColorFilter(!enabled ? new PorterDuffColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY) : null);
        }
    }

    /**
     * Enables the edit-mode button that carries the move icon, tinted grey while disabled.
     */
    void setMoveEnabled(boolean enabled)
    {
        if (modeButton != null) {
            modeButton.setEnabled(enabled);
            modeButton.setColorFilter(!enabled ? new PorterDuffColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY) : null);
        }
    }

    void setEditEnabled(boolean enabled)
    {
        if (drawModeButton != null)
            drawModeButton.setEnabled(enabled);
    }

    /**
     * The split shortcut (Shift+S, F3): does what a click on the split button does.
     */
    public void performEditAction() {
        if (splitButton != null)
            splitButton.performClick();
        else if (splitModeButton != null)
            splitModeButton.performClick();
    }

    /**
     * The T shortcut: opens the tempo controller, as the tempo button does.
     */
    public void handleTKey() {
        showTempoHint();
    }

    /**
     * Track menu "Clear all": removes every clip of the track with one undoable command.
     */
    void clearTrack(int trackNr) {
        DynamicCompositeCommand composite = new DynamicCompositeCommand(nativeDisplay, "Composite clearTrack", true);
        composite.swigReleaseOwnership();
        AudioTrack audioTrack = CoreFactory.castToAudioTrackOwned(CoreFactory.getTracks().get(trackNr), false);
        MidiTrack midiTrack = CoreFactory.castToMidiTrackOwned(CoreFactory.getTracks().get(trackNr), false);
        if (audioTrack != null) {
            for (SamplePiece piece = audioTrack.getFirstSample(); piece != null; piece = piece.getNext()) {
                Command cmd = new RemovePieceCommand(nativeDisplay, piece, true);
                cmd.swigReleaseOwnership();
                composite.AddSubCommand(cmd);
            }
        } else if (midiTrack != null) {
            for (int i = midiTrack.getNrOfMidiRegions() - 1; i >= 0; i--) {
                MidiRegion region = midiTrack.getMidiRegion(i);
                Command cmd = new DeleteMIDIRegionCommand(nativeDisplay, trackNr, region, region.getUid(), true);
                cmd.swigReleaseOwnership();
                composite.AddSubCommand(cmd);
            }
        }
        composite.Execute(false);
        EditController.clearAllSelected();
        redrawTimeLine(true);
    }

    /**
     * Track menu "Quantize all": opens the quantize dialog for the given region, or with a null
     * region for each region of the MIDI track.
     */
    void quantizeTrack(int trackNr, MidiRegion region) {
        MidiTrack midiTrack = CoreFactory.castToMidiTrack(CoreFactory.getTracks().get(trackNr));
        for (int i = 0; i < midiTrack.getNrOfMidiRegions(); i++) {
            MidiRegion r = midiTrack.getMidiRegion(i);
            if (region == null || region.getUid() == r.getUid())
                MidiEditDisplay.showQuantizeDialog(r.getAllEvents(false), trackNr, r);
        }
    }

    /**
     * Centre of the clip's gain handle where drawClip draws it, in pixels of the visible part.
     */
    Point getVolumeHandlePosition(Clip c, int trackNr) {
        int vtop = trackTopPixel(trackNr) + 4;
        int vbottom = trackTopPixel(trackNr + 1) - 2;
        int sizeY = GfxView.DipToPix(11);
        int left = Math.max(timeToPixelRaw(CoreFactory.framesToSeconds(c.getStartTimeFrames())), 0);
        int right = Math.min(timeToPixelRaw(CoreFactory.framesToSeconds(c.getEndTimeFrames())), getVisiblePartX() - 1);
        float bodyY = vtop + (1.0f - c.getClipVolume()) * ((vbottom - vtop) - sizeY);
        return new Point(left + (right - left) / 2, (int) (bodyY + sizeY / 2));
    }

    /**
     * Fade-in or fade-out handle of the clip where drawClip draws it, in pixels of the visible part.
     */
    Point getFadeHandlePosition(Clip c, int trackNr, boolean fadeIn) {
        long frames = fadeIn ? c.getStartTimeFrames() + c.getFadeInPointFrames() : c.getEndTimeFrames() - c.getFadeOutPointFramesFromEnd();
        return new Point(timeToPixelRaw(CoreFactory.framesToSeconds(frames)), getVolumeHandlePosition(c, trackNr).y);
    }

    /**
     * Range selection on one track from the project start to endSeconds.
     */
    private void selectRangeToTime(int trackIndex, double endSeconds) {
        setBeginRangeTrack(trackIndex);
        setEndRangeTrack(trackIndex);
        setBeginTime(0.0);
        setEndTime(endSeconds);
        redrawTimeLine(true);
    }

    /**
     * Ends a touch gesture as OnActionMoveUp does: marker, drag and header flags go back to idle.
     */
    void clearTouchState() {
        initialized = false;
        hasPendingChange = false;
        headerTouched = false;
    }

    /**
     * With the split button splitting at once (split mode setting not 0), it is enabled only
     * while clips are selected.
     */
    void setHasSelectedClips(boolean hasSelectedClips) {
        setSplitEnabled(getSplitMode() == 0 || hasSelectedClips);
    }

    /**
     * Edge scrolling runs per move event; at the end of a gesture its 300 ms throttle is reset.
     */
    void stopAutoScroll() {
        lastEdgeScrollTime = 0;
    }

    /**
     * Rebuilds the top buttons for the layout stored in "TLWV4Mode2" and returns to move mode.
     */
    void setupDefaultLayout() {
        v5Mode = !PreferenceManager.getDefaultSharedPreferences(activityRef.get()).getBoolean("TLWV4Mode2", false);
        removeTopButtons(activityRef.get());
        createTopButtons();
        DoMoveMode();
    }

    /**
     * Track menu "Track info": the track's name, type and length.
     */
    void showTrackInfo(int trackNr) {
        Track track = CoreFactory.getTracks().get(trackNr);
        MiscGui.showTextBlock(activityRef.get(), activityRef.get().getString(StringIds.trackInfo),
                track.getBus().getName2() + "\n" + track.getType() + "\n" + String.format((java.util.Locale) null, "%.1f s", track.getEndTime()));
    }
}
