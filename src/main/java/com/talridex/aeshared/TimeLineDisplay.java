package com.talridex.aeshared;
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

/**
 * Time line display with tracks, sample pieces, grid lines and markers
 */
public class TimeLineDisplay extends IDisplay implements PaneHandler {
    static int markerSize = 9;
    private int beginRangeDragPixel;
    private int endRangeDragPixel;
    private int moveDragPixel;
    private boolean multiSelect = false;

    final long holdDelayMs = 300;
    /**
     * List of samples currently selected
     */
    public ArrayList<TouchSample> selectedSamples;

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
    private RectF tempRect;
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
    ToolController toolController;
    boolean v5Mode;
    private boolean initialized;
    public boolean busy;
    float zoomFactor;
    private double defaultPixelsPerSecond;
    private boolean freeVerticalScrolling;
    /**
     * Reference to the main activity
     */
    final WeakReference<AE5MobileActivity> activityRef;
    public TimeLineDisplayWrapper displayWrapper;
    private int scrollReference;
    int highlightedTrack;
    boolean deleteMode;
    private int minTrackHeight;
    int normalTrackHeight;
    int trackHeaderWidth;
    private float[] linePoints;
    /**
     * Handles actions of time line markers
     */
    MarkerController markerController;
    TimelineTouchHandler touchHandler;
    /**
     * Listens to preference changes to update graphics
     */
    private SharedPreferences.OnSharedPreferenceChangeListener prefsListener;

    public TimeLineDisplay(int x, int y, int x_timeLine, AE5MobileActivity activity) {
        super();

        showRemaining = true;
        selectedSamples = new ArrayList<>();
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
        tempRect = new RectF();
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


        // Kept as the inverse of the snap preference and refreshed by the listener below.
        freeVerticalScrolling = !TimeLineDisplay.isSnapVerticalScrolling();

        activityRef = new WeakReference<AE5MobileActivity>(activity);

        displayWrapper = new TimeLineDisplayWrapper(this, AE5MobileActivity.m_activity.gfxView, AE5MobileActivity.m_activity.getGfxContext());

        // Registration happens only when a project exists at construction.
        if (CoreFactory.getProject() != null)
            CoreFactory.getProject().getDisplayRegistry().addDisplay(displayWrapper);

        SharedPreferences prefs = null;
        prefs = PreferenceManager.getDefaultSharedPreferences(activityRef.get());
        // V5 mode is the default and is off only when "TLWV4Mode2" is true.
        v5Mode = !prefs.getBoolean("TLWV4Mode2", false);
        Progress.appendLog("V5 mode = " + v5Mode);

        scrollReference = 0;
        setFirstTrack(0);

        highlightedTrack = -1;
        // This overrides the 32.0 set above with 32 dp converted to pixels, used for both the
        // current and the default zoom.
        defaultPixelsPerSecond = pixelsPerSecond = GfxView.DipToPix(32.0F);

        leftPixel = 0; // x position of leftmost visible pixel
        setBeginRangeTrack(0);
        // An end range track of -1 means no range selection.
        setEndRangeTrack(-1);

        deleteMode = false;

        displayState = 1;
        minTrackHeight = GfxView.DipToPix(40);
        normalTrackHeight = GfxView.DipToPix(80);
        trackHeaderWidth = GfxView.DipToPix(80);

        setVisiblePartX(x - 2);
        // The visible height excludes the time code strip.
        setVisiblePartY(y - timeCodeHeight);

        setLeftTimeLineOffset(x_timeLine);

        // The static size is replaced for every instance by 9 dp in pixels.
        markerSize = GfxView.DipToPix(9.0F);

        // Sized from the visible width, so it must come after setVisiblePartX. A width of 1000
        // gives 4 * 1001 * 2 + 6 = 8014 floats.
        linePoints = new float[4 * (getVisiblePartX() + 1) * 2 + 6];

        updateHalfRangePixelsFromPrefs();

        CalcVisibleTracks();

        // This must be set before createRastPorts below. When x is smaller than the visible
        // height, the port height equals that height; otherwise it is twice that height.
        if (x < getVisiblePartY())
            rastPortHeight = getVisiblePartY();
        else
            rastPortHeight = 2 * getVisiblePartY();

        createRastPorts();

        markerController = new MarkerController();

        GlobalSession.getInstance().addPaneHandler(this);

        displayHelper = DisplayCommon.EditToolMode.RANGE_MODE; // set to range selection mode

        // This runs after the rastports and marker controller exist.
        ResizeTimeLine(true, pixelsPerSecond, false);

        touchHandler = new TimelineTouchHandler();

        prefsListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
                try {
                    // Only the snap-to-track setting is handled. Exceptions are logged rather than
                    // thrown into the preferences framework.
                    if (key.contentEquals("SnapVerticalScrollingToTrack")) {
                        if (AE5MobileActivity.m_activity != null) {
                            freeVerticalScrolling = !TimeLineDisplay.isSnapVerticalScrolling();
                            redrawTimeLine(true);
                        }
                    }
                } catch (Exception e) {
                    AE5MobileActivity.logError("Exception in on prefs change TLW: " + e);
                }
            }
        };

        // The listener is kept in a field because SharedPreferences holds registered listeners
        // only weakly. Held only by a local, it could be collected and stop firing.
        prefs.registerOnSharedPreferenceChangeListener(prefsListener);
    }

    /**
     * Create the rastports for the time line and its time codes
     *
     * @return true if success, false otherwise
     */
    private boolean createRastPorts() {
        // The non-short-circuit & makes sure the time code rastport is still created when the time
        // line one fails.
        return CreateTimeLineRastPort() & CreateTimeCodeRastPort();
    }

    final void deleteSampleFromDisk(final SamplePiece piece) {
        MiscGui.askQuestion(
                activityRef.get().gfxView.getContext(),
                String.format(activityRef.get().getString(StringIds.deleteSampleQuestion), piece.getSample().getName()) + "?\n" + activityRef.get().getString(StringIds.deleteSampleNote),
                activityRef.get().getString(android.R.string.ok), activityRef.get().getString(android.R.string.cancel),
                new ConfirmCallback() {
                    @Override
                    public void onPositiveResult() {
                        try {
                            AE5MobileActivity.logInfo("User chose to delete sample from disk " + piece.getSample().getFile().getPath());

                            CoreFactory.deleteSampleFile(piece.getSample());
                            // Undo history is cleared once the file is gone, so no undo step is
                            // kept across a disk delete.
                            CommandHistory.getInstance().clear();

                            // The track list is rebuilt after the sample file is removed.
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

        // A null Locale applies no localization, so the label always uses '.' as the decimal
        // separator.
        label.setText(String.format((java.util.Locale) null, "%.1fdB", lastGainDb));

        // 0.3 dB per step, 100 = 0 dB
        int volume = (int) ((100 + (lastGainDb * (100.0 / 30.0))));
        // The value is clamped to the bar's 0..100 span. A gain of -6 dB maps to 100 - 20 = 80.
        // Any positive gain pins to 100 (0 dB), and anything below -30 dB pins to 0.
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
                // Progress 80 gives (80 - 100) * 0.3 = -6.0 dB. This is the inverse of the mapping
                // used to set the initial position, so the label and the slider agree.
                float dB = (float) ((sb.getProgress() - 100) * 0.3);
                label.setText(String.format((java.util.Locale) null, "%.1fdB", dB));
            }
        });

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
        // The dialog is widened to 75% of screen width after showing, so a 1080 px screen gives
        // 810 px.
        lp.width = (int) (0.75 * metrics.widthPixels);
        dialog.getWindow().setAttributes(lp);
    }

    private void enterSelectMode() {
        // In delete mode, this runs the delete action instead, and the edit mode is left
        // unchanged.
        if (deleteMode) {

            DoDeleteMode();
            return;
        }

        // enter selection mode
        updateModeButtons();

        displayHelper = DisplayCommon.EditToolMode.SELECT_MODE;

        // Sample selection mode is turned on only in V5 mode.
        if (v5Mode)
            sampleSelectMode = true;

        updateSelectButton();

        // An existing EditController is reused, so its state survives re-entering select mode.
        if (toolController == null || !(toolController instanceof EditController))
            toolController = new EditController();
    }

    private void drawMarker(Canvas canvas, double timeSecs, int y, boolean[] visible, Parm parm, boolean highlighted, int color) {
        int x = (int) (timeSecs * pixelsPerSecond);
        // The marker is centered on its time. With markerSize 9, it spans x - 4 to x + 5.
        int x1 = x - markerSize / 2;
        if (overlapsVisible(x1, x1 + markerSize)) {
            // draw a filled circle at the position
            timeLinePaint.setColor(color);

            timeLinePaint.setStyle(Paint.Style.FILL);
            timeLineCanvas.drawOval(new RectF(x1 - leftPixel, y, x1 - leftPixel + markerSize, y + markerSize), timeLinePaint);
            // The style is restored to STROKE because the rest of the time line drawing expects
            // outlines.
            timeLinePaint.setStyle(Paint.Style.STROKE);
            // The visible[0] flag tells the caller whether the marker was drawn this pass.
            visible[0] = true;
        } else
            visible[0] = false;
    }

    private void drawGridLines(int track) {
        // Grid lines exist only for bar and beat time formats.
        if (CoreFactory.getProject().getTimeFormat() != Project.TimeFormat.BARS_BEATS
                && CoreFactory.getProject().getTimeFormat() != Project.TimeFormat.BARS_BEATS_TICKS) {
            return;
        }

        int top;
        int bottom;
        // Track -1 covers the whole visible height. Otherwise the line stays inside the track band
        // with a small top and bottom margin.
        if (track == -1) {
            top = 2;
            bottom = getVisiblePartY() - 1;
        } else {
            top = trackTopPixel(track) + 2;
            bottom = trackTopPixel(track + 1) - 1;
        }

        float[] intervals = new float[]{4.0f, 20.0f};

        double xvisible = getVisiblePartX();

        boolean[] bMutedTrack = new boolean[]{false};
        boolean[] bHN0Vis = new boolean[]{false};
        boolean[] bShowHint = new boolean[]{true};

        // Several tempo markers need stepping in tempo map positions. Snap modes 50 and 51 always
        // use the fixed-second grid below.
        if (CoreFactory.getProject().getTransport().getTempoMarkers().size() > 1 && !(CoreFactory.getProject().getSnapMode() >= 50 && CoreFactory.getProject().getSnapMode() <= 51)) {
            double x_first = (double) leftPixel / pixelsPerSecond;
            TempoMarkerEntry tempoMarkerEntry = CoreFactory.getProject().getTempoMap().getEntryAt(x_first);
            int measureLengthSamples = tempoMarkerEntry.getMeasureLength();
            double gridPixels = DisplayCommon.getGridStep(pixelsPerSecond, tempoMarkerEntry);
            // A negative step means no grid can be drawn at this zoom.
            if (gridPixels < 0) return;
            double measureEndSecs = tempoMarkerEntry.getEndTime();

            // measure index at first grid line relative to current tempo marker
            int measureCounter = (int) Math.ceil((CoreFactory.getProject().getTempoMap().secondsToPosition(x_first) - tempoMarkerEntry.getStartPosition()) / gridPixels);
            // measure index at which we need to switch to a new tempo marker
            int measureIndexTempChange = (int) Math.ceil(measureLengthSamples / gridPixels);

            double x_start_sample = tempoMarkerEntry.getStartPosition() + measureCounter * gridPixels;

            int prevXpix = -1;
            // The loop ends only by the break at the right edge or by a return on a negative grid
            // step.
            for(;;) {
                double x_current = CoreFactory.getProject().getTempoMap().positionToSeconds(x_start_sample); // convert to secs.

                // check if we need to switch to a new tempo marker (if there is one)
                if(x_current >= measureEndSecs) {
                    tempoMarkerEntry = CoreFactory.getProject().getTempoMap().getEntryAt(x_current);
                    measureLengthSamples = tempoMarkerEntry.getMeasureLength();
                    measureEndSecs = tempoMarkerEntry.getEndTime();
                    gridPixels = DisplayCommon.getGridStep(pixelsPerSecond, tempoMarkerEntry);
                    if (gridPixels < 0) return;
                    measureIndexTempChange = (int) Math.ceil(measureLengthSamples / gridPixels);

                    x_start_sample = tempoMarkerEntry.getStartPosition();
                    measureCounter = 0;
                }
                // The position is rounded to the nearest pixel.
                int xpos = (int) (x_current * pixelsPerSecond + 0.5);

                if(xpos <= prevXpix) {
                    // sometimes the x positions double up, skip those
                    x_start_sample += 1.0;
                    continue;
                }
                // Lines left of the visible area still advance the counter, which keeps the
                // emphasis pattern correct once drawing begins.
                if (xpos >= leftPixel) {
                    int xClip = xpos - leftPixel;
                    if (xClip < xvisible) {

                        // create grid first
                        if (measureCounter % measureIndexTempChange == 0 && CoreFactory.getProject().getSnapMode() >= 21)
                            timeLinePaint.setColor(MiscGui.colors[2]);
                        else
                            timeLinePaint.setColor(MiscGui.colors[4]);

                        // The line is dashed where it crosses a sample piece and solid over empty
                        // space. The effect is cleared afterwards so later lines and other drawing
                        // start solid.
                        if (findPieceAtTime(xClip, track, bMutedTrack, bHN0Vis, false, bShowHint) != null) {
                            PathEffect effects = new DashPathEffect(intervals, 0.f);
                            timeLinePaint.setPathEffect(effects);
                        }
                        // No line is drawn at the very left edge.
                        if (xClip > 0)
                            timeLineCanvas.drawLine(xClip, top, xClip, bottom, timeLinePaint);
                        timeLinePaint.setPathEffect(null);
                    } else
                        break;
                }
                measureCounter++;
                x_start_sample += gridPixels;
                prevXpix = xpos;
            }
        } else {
            int measureIndexTempChange = 1;
            double gridPix = 0.0;
            // Snap modes outside 21..36 and 50..51 leave gridPix at 0, so no grid is drawn. The
            // out value sets how often a line gets the emphasized color.
            if (CoreFactory.getProject().getSnapMode() >= 21 && CoreFactory.getProject().getSnapMode() <= 36) {
                int[] val = new int[]{1};
                gridPix = DisplayCommon.getGridPixels(pixelsPerSecond, val, CoreFactory.getProject().getTempoMap().getEntryAt(0.0), false);
                measureIndexTempChange = val[0];
            } else if (CoreFactory.getProject().getSnapMode() >= 50 && CoreFactory.getProject().getSnapMode() <= 51) {


                if (CoreFactory.getProject().getSnapMode() == 50)
                    gridPix = pixelsPerSecond * (1.0 / 24.0);
                else if (CoreFactory.getProject().getSnapMode() == 51)
                    gridPix = pixelsPerSecond * (1.0 / 25.0);
            }

            // Grids finer than 2 pixels are skipped. The 1/24 s step at 32 px/s is only 1.33 px,
            // so nothing would be drawn.
            if (gridPix > 2) {
                // This is the index of the first grid line at or right of leftPixel. With
                // leftPixel 100 and a 40 px step, the index is ceil(2.5) = 3 and the first line
                // falls at offset 20.
                int global_x_ClipBegin_measure = (int) Math.ceil((float) leftPixel / gridPix);
                double measureOffset = global_x_ClipBegin_measure * gridPix - leftPixel;
                for (; measureOffset < xvisible; global_x_ClipBegin_measure++, measureOffset += gridPix) {
                    if (global_x_ClipBegin_measure % measureIndexTempChange == 0 && CoreFactory.getProject().getSnapMode() >= 21)
                        timeLinePaint.setColor(MiscGui.colors[2]);
                    else
                        timeLinePaint.setColor(MiscGui.colors[4]);

                    int xpos = (int) measureOffset;
                    if (findPieceAtTime(xpos, track, bMutedTrack, bHN0Vis, false, bShowHint) != null) {
                        PathEffect effects = new DashPathEffect(intervals, 0.f);
                        timeLinePaint.setPathEffect(effects);
                    }
                    if (measureOffset > 0) {
                        timeLineCanvas.drawLine(xpos, top, xpos, bottom, timeLinePaint);
                    }
                    timeLinePaint.setPathEffect(null);
                }
            }
        }
    }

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
                    // The chosen item is matched by its text, not its index.
                    if (which >= 0 && which < items.size()) {
                        String s = items.get(which);
                        if(s.contentEquals(activityRef.get().getString(StringIds.cloudSync))) {
                            activityRef.get().syncWithCloud();
                        }
                    }

                } catch (Exception e) {
                    MiscGui.ShowException("in showCloudSyncOptions", e, true);
                }
            }
        });

        final AlertDialog dialog = builder.create();

        dialog.getListView().setScrollbarFadingEnabled(false);

        dialog.getWindow().setWindowAnimations(ResourceIds3.resIdPrimary);

        dialog.show();
    }

    private void drawSamplePieces(final int t, final int y1, final int y2) {
        AudioTrack track = CoreFactory.toAudioTrack(CoreFactory.getTracks().get(t));
        if (track == null) return;

        SamplePiece piece = track.getFirstPiece();
        boolean bPlayingLoop = CoreFactory.getProject().getTransport().isLoopPlaying();

        int x1 = 0, x2 = 0;
        for (; piece != null; piece = piece.getNext()) {
            // Drawing stops as soon as the track is marked as being deleted.
            if (track.getTrackNode() != null && track.getTrackNode().getStatus() != null && track.getTrackNode().getStatus().isBeingDeleted())
                return; // no need to draw more, it is being deleted

            double dPieceDuration = CoreFactory.samplesToSeconds(piece.getLength());
            long lT0 = (long) (pixelsPerSecond * CoreFactory.samplesToSeconds(piece.getStart()));

            // While a loop plays, every piece is drawn from the loop start. Its length is the
            // shorter of the loop length and the span to the piece end. For a loop over 1000..5000
            // samples and a piece ending at 3000, that is 2000 samples. A loop that starts past
            // the piece end gives zero duration, so no borders are drawn.
            if (bPlayingLoop) {
                int iLoopBegin = CoreFactory.getProject().getTransport().getLoopBegin();
                int iLoopEnd = CoreFactory.getProject().getTransport().getLoopEnd();
                lT0 = (long) (pixelsPerSecond * CoreFactory.samplesToSeconds(iLoopBegin));
                if (iLoopBegin > piece.getEnd())
                    dPieceDuration = 0;
                else
                    dPieceDuration = CoreFactory.samplesToSeconds(Math.min(iLoopEnd - iLoopBegin, piece.getEnd() - iLoopBegin));
            }
            // The body is inset by one pixel at each end to leave room for the border lines at lT0
            // and end + 1. At 100 px/s, a piece starting at 1.0 s and lasting 2.0 s gives lT0 100,
            // begin 101, end 299, and the closing border at 300.
            int begin = (int) (1 + lT0);
            int end = (int) (pixelsPerSecond * dPieceDuration - 1.0 + lT0);

            boolean bDraw = false;

            if (overlapsVisible(begin, end)) {
                bDraw = true;

                // The span is clipped to the visible window and converted to window-relative x.
                if (begin < leftPixel)
                    x1 = 0;
                else
                    x1 = begin - leftPixel;

                if (end < (leftPixel + getVisiblePartX()))
                    x2 = end - leftPixel;
                else
                    x2 = getVisiblePartX() - 1;

                // Spans where x2 is not greater than x1 get no fill.
                if (x2 > x1) {
                    timeLinePaint.setStyle(Paint.Style.FILL);
                    int color = getTrackColor(piece.getColorIndex());

                    timeLinePaint.setColor(color);

                    // The right edge is x2 + 1 so that column x2 is filled too.
                    timeLineCanvas.drawRect(x1, y1, x2 + 1, y2, timeLinePaint);

                    if ((-1 >= x1 && -1 < x2) || (-1 >= x1 && -1 < x2) || (-1 < x1 && -1 >= x2)) {
                        if (-1 > -0.01) {
                            timeLinePaint.setColor(MiscGui.colors[3]);
                            timeLineCanvas.drawRect(-1 >= x1 ? -1 : x1,
                                    y1,
                                    -1 < x2 ? 0 : x2 + 1,
                                    y2, timeLinePaint);
                        }
                    }

                    // The style is returned to STROKE for the border lines and later drawing.
                    timeLinePaint.setStyle(Paint.Style.STROKE);
                }
            }
            // The closing border goes just past the last filled pixel, and the opening border at
            // lT0.
            int enx = end + 1;
            if (dPieceDuration > 0) {
                if (isPixelVisible(enx)) {
                    timeLinePaint.setColor(MiscGui.colors[19]);
                    timeLineCanvas.drawLine(enx - leftPixel, y1, enx - leftPixel, y2, timeLinePaint);
                }
                if (isPixelVisible((int) lT0)) {
                    timeLinePaint.setColor(MiscGui.colors[19]);
                    timeLineCanvas.drawLine(lT0 - leftPixel, y1, lT0 - leftPixel, y2, timeLinePaint);
                }
            }

            // This runs for every piece, including ones scrolled out of view.
            CoreFactory.updateSampleZoom(piece.getSample(), pixelsPerSecond);

            if (bDraw) {
                drawPieceSpan(piece, x1, x2);
            }
        }
    }
}
