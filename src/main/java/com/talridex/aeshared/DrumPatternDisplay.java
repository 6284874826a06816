/*
 * Draws and edits a drum pattern region as a grid of sound rows against time steps, and routes
 * touches to the right helper. The constructor sizes the grid to the right of a name strip,
 * creates the off-screen canvases and sets the zoom so a step has a fixed width. redrawTimeLine
 * paints background, ruler, grid, overlays, notes and selection into those canvases, and OnPaint
 * copies them to the screen. A touch-down picks one handler by area, channel strip, ruler, name
 * strip or grid, and later moves and the up go to it unless a pan override is on. Range copy, cut
 * and paste go through the project clipboard and native commands.
 */
package com.talridex.aeshared;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.talridex.aenative.AddMIDIEventsCommand;
import com.talridex.aenative.CoreFactory;
import com.talridex.aenative.DeleteMIDIEventsCommand;
import com.talridex.aenative.ITempoMapper;
import com.talridex.aenative.IntVector;
import com.talridex.aenative.MIDIEvent;
import com.talridex.aenative.MIDIEventPtrVector;
import com.talridex.aenative.MidiRegion;
import com.talridex.aenative.MidiTrack;
import com.talridex.aenative.SFTrack;
import com.talridex.aenative.TrackPtrVector;
import com.talridex.aenative.TrackType;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Drum grid editor of one MIDI region on a drum pattern track. Each row is one drum sound of the
 * track; the row index is the note number of its events. A strip on the left names the sounds, the
 * time ruler on top selects a range, and the grid adds and deletes notes or, in velocity mode, sets
 * the velocities of the selected row.
 *
 * zoomLevel is in pixels per second like the other displays; the pixelToBeats and beatsToPixel
 * helpers convert through the project's tempo map.
 */
public class DrumPatternDisplay extends IDisplay implements PaneHandler {

    enum DisplayMode {DISPLAY_NOTES, DISPLAY_VELOCITY}

    DisplayMode displayMode = DisplayMode.DISPLAY_NOTES;
    /**
     * Region being edited; it may be null, which drawEvents and ResizeTimeLine allow for.
     */
    public MidiRegion midiRegion;
    /**
     * Null when the cast does not give a drum track; getRowCount and redrawTimeLine then treat the
     * display as empty.
     */
    SFTrack track;
    int trackIndex;
    WeakReference<AE5MobileActivity> activityRef;

    private final int leftOffset;
    /**
     * Full height passed in, before the time code strip is taken off; the channel strip is built
     * this tall.
     */
    private final int displayHeight;
    private DrumChannelStrip channelStrip = null;
    /**
     * Vertical scroll in pixels, kept between 0 and the rows' height minus the visible height by
     * setVirtualYOffset.
     */
    private int virtualYOffset = 0;
    private int selectedRow = 0;
    /**
     * Replaced by the track's resolution in updateLinesPerSegmentVector; 4 is kept when the track
     * gives none.
     */
    private int stepsPerBeat = 4;
    /**
     * -1 means no row is shaded.
     */
    private int rangeOverlayBus = -1;

    /**
     * While set, moves pan the grid instead of going to the active handler; a new down or the up
     * clears it.
     */
    private boolean moveOverride = false;
    /**
     * Set on a down inside the channel strip, so the whole gesture goes to the strip until the up.
     */
    private boolean stripTouched = false;
    private int lastMoveX, lastMoveY;

    private Bitmap instrumentBitmap;
    private Canvas instrumentCanvas;
    private final Paint instrumentPaint = new Paint();

    private final DrumAddEventController gridHandler;
    private final DrumPatternTouchHandler instrumentHandler;
    private final EditRange rangeHandler;
    /**
     * Chosen on each down and cleared on the up.
     */
    private MarkerInputHandler activeHandler = null;

    public DrumPatternDisplay(int visiblePartX, int visiblePartY, int leftOffset, int trackIndex, double startTime, MidiRegion region,
                              AE5MobileActivity activity) {
        super();
        this.trackIndex = trackIndex;
        this.leftOffset = leftOffset;
        displayHeight = visiblePartY;
        midiRegion = region;
        activityRef = new WeakReference<>(activity);
        track = CoreFactory.castToSfTrack(CoreFactory.getTracks().get(trackIndex));

        lineColor = MiscGui.penColors[1];
        // unusedOffset is the width of the strip with the sound names, left of the grid.
        unusedOffset = GfxView.DipToPix(90.0f);
        // The 2 pixels and the strip width are taken off so the grid fits to the right of the
        // names.
        setVisiblePartX(visiblePartX - 2 - unusedOffset);
        setVisiblePartY(visiblePartY - timeCodeTop);
        setLeftTimeLineOffset(leftOffset + unusedOffset);
        updateHalfRangePixelsFromPrefs();
        // The grid area is as tall as the visible part below the time code.
        timeLineHeight = getVisiblePartY();
        rowHeight = GfxView.DipToPix(36.0f);

        CreateTimeLineRastPort();
        CreateTimeCodeRastPort();
        // The name strip has its own bitmap, drawn by drawInstruments and copied in OnPaint.
        instrumentBitmap = Bitmap.createBitmap(unusedOffset, getVisiblePartY(), Bitmap.Config.ARGB_8888);
        instrumentCanvas = new Canvas(instrumentBitmap);

        gridHandler = new DrumAddEventController(this);
        instrumentHandler = new DrumPatternTouchHandler(this);
        rangeHandler = new EditRange(this);

        // A begin and end of -1 mark that no range is selected.
        setBeginTime(-1.0);
        setEndTime(-1.0);
        // Must run before stepZoom, which depends on stepsPerBeat.
        updateLinesPerSegmentVector();
        zoomLevel = stepZoom();
        // startTime is in seconds, so times zoom gives the scroll in pixels.
        tlwxOffset = (int) (startTime * zoomLevel);
        // With useCenter false the left edge keeps its time, so the scroll just set is kept while
        // the virtual width is set and the grid drawn.
        ResizeTimeLine(false, zoomLevel, false);
    }

    /** The zoom at which one step of the grid is 24 dp wide at the project tempo. */
    private double stepZoom() {
        // Example: with 24 dp at 48 px, 4 steps and tempo 120 this gives 48 * 4 * 120 / 60 = 384
        // px/s; a beat lasts 0.5 s, so 192 px per beat and 48 px per step.
        return GfxView.DipToPix(24.0f) * stepsPerBeat * CoreFactory.getCurrentProject().getTempo() / 60.0;
    }

    private int getRowCount() {
        return track != null ? track.getDrumPatternSoundNumbers().size() : 0;
    }

    SFTrack getTrack() {
        return track;
    }

    // ---- coordinates ----

    /** Beats at grid pixel x, the scroll offset included. */
    double pixelToBeatsRaw(int x) {
        // Pixel plus scroll over zoom gives seconds; at 384 px/s with no scroll, x = 192 gives 0.5
        // s, one beat at tempo 120.
        return CoreFactory.getCurrentProject().getTempoMapper().secondsToBeats((x + tlwxOffset) / zoomLevel);
    }

    /** Beats at virtual pixel x, counted from the start of the project. */
    double pixelToBeatsOffset(int x) {
        // No scroll is added, so the caller passes a position measured from the project start.
        return CoreFactory.getCurrentProject().getTempoMapper().secondsToBeats(x / zoomLevel);
    }

    /** Grid pixel of a position in beats, the scroll offset taken off. */
    int beatsToPixelOffset(double beats) {
        // Inverse of pixelToBeatsRaw, truncated to a whole pixel.
        return (int) (CoreFactory.getCurrentProject().getTempoMapper().beatsToSeconds(beats) * zoomLevel) - tlwxOffset;
    }

    /** Row under grid pixel y, or -1 outside the rows. */
    int rowAtY(int y) {
        int row = rowAtPixel(y);
        // Integer division rounds toward zero, so y from -rowHeight + 1 to -1 would give row 0
        // when not scrolled; the y < 0 test keeps the area above the grid out.
        return (y < 0 || row >= getRowCount()) ? -1 : row;
    }

    int rowAtPixel(int y) {
        // Unchecked: with rowHeight 72 and scroll 100, y = 50 gives 150 / 72 = row 2.
        return (y + virtualYOffset) / rowHeight;
    }

    /** Grid pixel of the top of a row. */
    int rowOfInstrumentPixel(int row) {
        // Negative when the row is scrolled above the top.
        return row * rowHeight - virtualYOffset;
    }

    /** The note number of the sound in a row, or -1 for a row the track does not have. */
    int getInstrumentIdAt(int row, SFTrack sfTrack) {
        // The row itself is returned because a row's index is the note number of its events.
        return (sfTrack != null && row >= 0 && row < sfTrack.getDrumPatternSoundNumbers().size()) ? row : -1;
    }

    /**
     * Velocity mode uses the grid height, less baseSize at top and bottom, as the value range: the
     * top gives range - 1 and the bottom 0.
     */
    int yToVelocity(int y, int range, int baseSize) {
        int height = getVisiblePartY() - 2 * baseSize;
        // The long cast keeps the product from overflowing. Example: visible height 400, baseSize
        // 20, range 128 gives height 360; y = 200 gives 180 * 128 / 360 = 64.
        int value = (int) ((long) (height - (y - baseSize)) * range / height);
        // Values outside the band are clamped: y = 20 gives 128, clamped to 127, and y beyond 380
        // gives 0.
        return Math.max(0, Math.min(range - 1, value));
    }

    int getSelectedRow() {
        return selectedRow;
    }

    void setSelectedRow(int row) {
        // Rows outside the track are ignored and the selection stays.
        if (row >= 0 && row < getRowCount())
            selectedRow = row;
    }

    public int getVirtualYOffset() {
        return virtualYOffset;
    }

    public void setVirtualYOffset(int offset) {
        // Example: 10 rows of 72 px with 400 px visible give max 320; when the rows fit, max is 0
        // and no scroll is possible.
        int max = Math.max(0, getRowCount() * rowHeight - getVisiblePartY());
        virtualYOffset = Math.max(0, Math.min(max, offset));
        // Redraws on every call, also when the clamped value has not changed.
        redrawTimeLine(true);
    }

    void setMoveOverride(boolean on, int x, int y) {
        // The start point is kept so the first move measures its delta from here.
        moveOverride = on;
        lastMoveX = x;
        lastMoveY = y;
    }

    // ---- layout and modes ----

    void onShow() {
        // Builds the strip without invalidating; the first-time text is shown once per key.
        refreshMixerChannel(false);
        MiscGui.showFirstTimeText("DrumPatternInfo", StringIds.drumPatternInfo);
    }

    /** Selects the row under y; the left pane then shows that row's channel strip. */
    void onInstrumentClicked(int y) {
        // y is in grid coordinates, below the time code.
        int row = rowAtY(y);
        if (row >= 0) {
            selectedRow = row;
            refreshMixerChannel(false);
            redrawTimeLine(true);
        }
    }

    /** Shows the velocities of the selected row. */
    void refreshLayout() {
        displayMode = DisplayMode.DISPLAY_VELOCITY;
        redrawTimeLine(true);
    }

    /** Back to the note grid. */
    void restoreLayout() {
        displayMode = DisplayMode.DISPLAY_NOTES;
        redrawTimeLine(true);
    }

    /**
     * Builds the channel strip of the selected row's bus and shows it as the left pane. GfxView
     * holds the pane weakly, so this display keeps it.
     */
    void refreshMixerChannel(boolean invalidate) {
        GfxView gfxView = AE5MobileActivity.m_activity.gfxView;
        // A new strip is made on each call, replacing the previous one and showing the current
        // selected row.
        channelStrip = new DrumChannelStrip(gfxView.getParentLayout(), 0, displayHeight, trackIndex, selectedRow, true,
                TimeLineLeftPane.getGadgetWidth(), new WeakReference<>(this));
        gfxView.setOverrideTimeLineLeftPane(channelStrip);
        gfxView.updateTimeLineLeftPaneMode(trackIndex, track.getBus(), false);
        // Redraws the names so the selected row's highlight follows.
        drawInstruments();
        if (invalidate)
            gfxView.invalidate();
    }

    /** Shows or hides the shading of the row that sounds through the given bus. */
    void toggleRangeOverlay(int busIndex) {
        // The same bus again turns shading off; another bus moves it.
        rangeOverlayBus = (rangeOverlayBus == busIndex) ? -1 : busIndex;
        redrawTimeLine(true);
    }

    void updateZoomAndRedraw(boolean locate) {
        // Resets the zoom to the step width, for example after the resolution or tempo has
        // changed.
        ResizeTimeLine(locate, stepZoom(), false);
    }

    /** Reads the track's pattern resolution as the number of steps per beat. */
    public void updateLinesPerSegmentVector() {
        // A resolution of 0 or less keeps the earlier value.
        if (track != null && track.getDrumPatternResolution() > 0)
            stepsPerBeat = track.getDrumPatternResolution();
    }

    void showRepeatDialog() {
        AE5MobileActivity.m_activity.getTimeLineDisplay().showRepeatMidiDialog(midiRegion, trackIndex);
    }

    /** A double tap on a sound name asks for the velocity of that row. */
    boolean OnDoubleTap(int x, int y) {
        int xOffset = x - getLeftTimeLineOffset();
        int row = rowAtY(y - timeCodeTop);
        // The name strip lies between -unusedOffset and 0 relative to the grid; a tap elsewhere or
        // off the rows is not handled.
        if (xOffset >= 0 || xOffset < -unusedOffset || row < 0)
            return false;
        showVelocityDialog(row);
        return true;
    }

    private void showVelocityDialog(int row) {
        View layout = LayoutInflater.from(AE5MobileActivity.m_activity).inflate(LayoutIds.drumPadVelocityDialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(AE5MobileActivity.m_activity);
        builder.setTitle(StringIds.drumPadVelocity);
        builder.setView(layout);
        final AlertDialog dialog = builder.create();
        final TextView velocityText = layout.findViewById(ViewIds.velocityText);
        SeekBar seekBar = layout.findViewById(ViewIds.velocitySeekBar);
        // Clamped to the MIDI range 0 to 127 before it sets the seek bar.
        int velocity = Math.max(0, Math.min(127, track.getDrumPatternVelocity(row)));
        seekBar.setProgress(velocity);
        velocityText.setText(Integer.toString(velocity));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Only the label follows the bar; the value is passed on by the OK listener, which
                // gets the bar and row.
                velocityText.setText(Integer.toString(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        layout.findViewById(ViewIds.okButton).setOnClickListener(new VelocityConfirmListener(this, seekBar, row, dialog));
        layout.findViewById(ViewIds.cancelButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the dialog without touching the track.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    // ---- range edit ----

    void clearSelection() {
        setBeginTime(-1.0);
        setEndTime(-1.0);
        redrawTimeLine(true);
    }

    /** The events in the range; with selectedRowOnly only those of the selected row. */
    private MIDIEventPtrVector eventsInRange(boolean selectedRowOnly) {
        MIDIEventPtrVector result = new MIDIEventPtrVector();
        MIDIEventPtrVector all = midiRegion.getAllEvents(false);
        for (int i = 0; i < all.size(); i++) {
            MIDIEvent e = all.get(i);
            // The range is half-open in seconds, begin included and end excluded; with no
            // selection both are -1, so nothing matches. Events of every type are taken, not only
            // notes.
            if (e.getSeconds() >= getBeginTime() && e.getSeconds() < getEndTime()
                    && (!selectedRowOnly || e.getData1() == selectedRow))
                result.add(e);
        }
        return result;
    }

    void OnCopy() {
        MIDIEventPtrVector events = eventsInRange(false);
        // Nothing reaches the clipboard when the range holds no events; the range start is passed
        // along with them.
        if (events.size() > 0)
            CoreFactory.getCurrentProject().copySelectedMidiEventsToClipboard(events, getBeginTime(), TrackType.SF_DRUM_PATTERN);
    }

    /** Copies the range to the clipboard and deletes it; special cuts the selected row only. */
    void OnCut(boolean keepRange, boolean special) {
        MIDIEventPtrVector events = eventsInRange(special);
        // An empty range returns at once and keeps the selection.
        if (events.size() == 0)
            return;
        // The clipboard copy is made before the delete command runs on the same event pointers.
        CoreFactory.getCurrentProject().copySelectedMidiEventsToClipboard(events, getBeginTime(), TrackType.SF_DRUM_PATTERN);
        MidiTrack t = CoreFactory.castToMidiTrack(CoreFactory.getTracks().get(trackIndex));
        DeleteMIDIEventsCommand command = new DeleteMIDIEventsCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().nativeDisplay, events,
                trackIndex, t.getRegionNr(midiRegion), true);
        command.swigReleaseOwnership();
        command.Execute(false);
        if (!keepRange)
            clearSelection();
        redrawTimeLine(true);
    }

    /** Pastes the clipboard at the range start; special pastes the selected row's notes only. */
    void OnPaste(boolean keepRange, boolean special) {
        TrackPtrVector tracks = CoreFactory.getCurrentProject().getClipboardTracks();
        if (tracks.size() != 1) {
            // Exactly one clipboard track is needed; none and several each get their own message.
            MiscGui.DoMessage(AE5MobileActivity.m_activity.getString(tracks.size() == 0 ? StringIds.clipboardEmpty : StringIds.clipboardMultipleTracks));
            return;
        }
        MidiTrack clipTrack = CoreFactory.castToMidiTrackOwned(tracks.get(0), false);
        // A clipboard track that is not MIDI is ignored without a message.
        if (clipTrack == null)
            return;
        MidiTrack t = CoreFactory.castToMidiTrack(CoreFactory.getTracks().get(trackIndex));
        // With no selection the begin time is -1, so the paste goes to 0.
        double position = Math.max(0.0, getBeginTime());
        MIDIEventPtrVector clipEvents = clipTrack.getAllEvents(false);
        MIDIEventPtrVector copies = new MIDIEventPtrVector();
        for (int i = 0; i < clipEvents.size(); i++) {
            if (special && clipEvents.get(i).getData1() != selectedRow)
                continue;
            // Copies are pasted so the clipboard's events stay as they are.
            MIDIEvent ev = CoreFactory.copyMidiEvent(clipEvents.get(i));
            ev.move(position);
            copies.add(ev);
        }
        AddMIDIEventsCommand command = new AddMIDIEventsCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().nativeDisplay, copies,
                trackIndex, t.getRegionNr(midiRegion), true);
        command.swigReleaseOwnership();
        command.Execute(false);
        // The copies made here are deleted once the command has run.
        for (int i = 0; i < copies.size(); i++)
            CoreFactory.deleteMidiEvent(copies.get(i));
        if (!keepRange)
            clearSelection();
        redrawTimeLine(true);
    }

    // ---- drawing ----

    private void drawInstruments() {
        instrumentPaint.setStyle(Paint.Style.FILL);
        instrumentPaint.setColor(MiscGui.penColors[10]);
        // The whole strip is cleared first, so rows scrolled away leave no text behind.
        instrumentCanvas.drawRect(0, 0, unusedOffset, getVisiblePartY(), instrumentPaint);
        instrumentPaint.setTextSize(GfxView.DipToPix(12.0f));
        instrumentPaint.setAntiAlias(true);
        IntVector sounds = track.getDrumPatternSoundNumbers();
        for (int row = 0; row < sounds.size(); row++) {
            int top = rowOfInstrumentPixel(row);
            // Rows fully above or below the strip are skipped.
            if (top + rowHeight < 0 || top > getVisiblePartY())
                continue;
            // Selected row in the highlight colour; its separator line uses the same colour.
            instrumentPaint.setColor(row == selectedRow ? MiscGui.penColors[3] : MiscGui.penColors[1]);
            // The name comes from the row's sound number, not its index.
            instrumentCanvas.drawText(SFTrack.getNameForDrumPatternSoundNumber(sounds.get(row)), GfxView.DipToPix(4.0f),
                    top + rowHeight / 2 + GfxView.DipToPix(4.0f), instrumentPaint);
            instrumentCanvas.drawLine(0, top + rowHeight, unusedOffset, top + rowHeight, instrumentPaint);
        }
        instrumentPaint.setAntiAlias(false);
    }

    private void drawGrid() {
        ITempoMapper tp = CoreFactory.getCurrentProject().getTempoMapper();
        // The signature's upper number is the beats per bar, at least 1 so the modulo below is
        // safe.
        int beatsPerBar = Math.max(1, CoreFactory.getCurrentProject().getSignatureHigh());
        // Starts on the whole beat at or left of the view edge and ends one beat past the right
        // edge, so no line is missing at either side.
        double firstBeat = Math.floor(pixelToBeatsRaw(0));
        double lastBeat = pixelToBeatsRaw(getVisiblePartX()) + 1;
        timeLinePaint.setStyle(Paint.Style.STROKE);
        for (double beat = firstBeat; beat <= lastBeat; beat += 1.0 / stepsPerBeat) {
            int x = (int) (tp.beatsToSeconds(beat) * zoomLevel) - tlwxOffset;
            // Beats are summed in fractions, so a small tolerance decides whether a line falls on
            // a whole beat.
            boolean onBeat = Math.abs(beat - Math.rint(beat)) < 1e-6;
            // With 4 beats per bar, beat 8 draws a bar line, beat 9 a beat line and 9.25 a step
            // line.
            boolean onBar = onBeat && ((int) Math.rint(beat)) % beatsPerBar == 0;
            timeLinePaint.setColor(onBar ? MiscGui.penColors[1] : onBeat ? MiscGui.penColors[5] : MiscGui.penColors[6]);
            timeLineCanvas.drawLine(x, 0, x, timeLineHeight, timeLinePaint);
        }
        timeLinePaint.setColor(MiscGui.penColors[6]);
        // Uses <= to draw the bottom line of the last row as well.
        for (int row = 0; row <= getRowCount(); row++) {
            int y = rowOfInstrumentPixel(row);
            timeLineCanvas.drawLine(0, y, getVisiblePartX(), y, timeLinePaint);
        }
    }

    private void drawEvents() {
        if (midiRegion == null)
            return;
        MIDIEventPtrVector events = midiRegion.getAllEvents(false);
        ITempoMapper tp = CoreFactory.getCurrentProject().getTempoMapper();
        // Step length is measured at the project start, so it comes from the tempo there. At tempo
        // 120 and 4 steps that is 0.125 s; at 384 px/s the width is 48 - 2 = 46 px.
        double stepSeconds = tp.beatsToSeconds(1.0 / stepsPerBeat) - tp.beatsToSeconds(0.0);
        int stepWidth = Math.max(2, (int) (stepSeconds * zoomLevel) - 2);
        timeLinePaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < events.size(); i++) {
            MIDIEvent e = events.get(i);
            // Only notes are drawn.
            if (e.getType() != MIDIEvent.EventType.NOTE)
                continue;
            int x = (int) (e.getSeconds() * zoomLevel) - tlwxOffset;
            if (x + stepWidth < 0 || x > getVisiblePartX())
                continue;
            if (displayMode == DisplayMode.DISPLAY_NOTES) {
                int top = rowOfInstrumentPixel(e.getData1());
                timeLinePaint.setColor(MiscGui.penColors[3]);
                // Velocity 0 to 127 gives alpha 80 to 207, so louder notes are more opaque; alpha
                // is reset after because the paint is shared.
                timeLinePaint.setAlpha(80 + e.getData2());
                timeLineCanvas.drawRect(x + 1, top + 2, x + stepWidth, top + rowHeight - 2, timeLinePaint);
                timeLinePaint.setAlpha(255);
            } else if (e.getData1() == selectedRow) {
                int base = DrumAddEventController.baseSize;
                int height = getVisiblePartY() - 2 * base;
                // Velocity 127 reaches the top of the band and 0 gives no bar; with height 360,
                // velocity 64 gives 64 * 360 / 127 = 181 px.
                int top = base + height - e.getData2() * height / 127;
                timeLinePaint.setColor(MiscGui.penColors[3]);
                timeLineCanvas.drawRect(x + 1, top, x + stepWidth, base + height, timeLinePaint);
            }
        }
    }

    private void drawRange() {
        if (getBeginTime() < 0 || getEndTime() < 0)
            return;
        // Begin and end are in seconds, like the event times.
        int x1 = (int) (getBeginTime() * zoomLevel) - tlwxOffset;
        int x2 = (int) (getEndTime() * zoomLevel) - tlwxOffset;
        timeLinePaint.setStyle(Paint.Style.FILL);
        timeLinePaint.setColor(MiscGui.penColors[5]);
        timeLinePaint.setAlpha(60);
        timeLineCanvas.drawRect(x1, 0, x2, timeLineHeight, timeLinePaint);
        timeLinePaint.setAlpha(255);
    }

    private void drawRangeOverlay() {
        if (rangeOverlayBus < 0)
            return;
        // Each row sounds through the bus of the same index.
        int top = rowOfInstrumentPixel(rangeOverlayBus);
        timeLinePaint.setStyle(Paint.Style.FILL);
        timeLinePaint.setColor(MiscGui.penColors[5]);
        timeLinePaint.setAlpha(40);
        timeLineCanvas.drawRect(0, top, getVisiblePartX(), top + rowHeight, timeLinePaint);
        timeLinePaint.setAlpha(255);
    }

    @Override
    public void redrawTimeLine(boolean invalidate) {
        // Calls may come before the canvases exist or with no track; they are then ignored.
        if (timeLineCanvas == null || track == null)
            return;
        timeLinePaint.setStyle(Paint.Style.FILL);
        timeLinePaint.setColor(MiscGui.penColors[10]);
        timeLineCanvas.drawRect(0, 0, getVisiblePartX(), timeLineHeight, timeLinePaint);
        // Layers are drawn in this order, so the range shading lies over the notes and the overlay
        // under them.
        drawTimeCodeRastPort(false);
        drawGrid();
        drawRangeOverlay();
        drawEvents();
        drawRange();
        drawInstruments();
        if (invalidate)
            AE5MobileActivity.m_activity.gfxView.invalidate();
    }

    @Override
    public void ResizeTimeLine(boolean locate, double newZoomLevel, boolean useCenter) {
        // The anchor is the view's centre when useCenter is set, else its left edge; the anchor's
        // time stays in place across the zoom.
        int centerPos = useCenter ? getVisiblePartX() / 2 : 0;
        double centerSeconds = (tlwxOffset + centerPos) / zoomLevel;
        zoomLevel = newZoomLevel;
        double endSeconds = midiRegion != null
                ? CoreFactory.getCurrentProject().getTempoMapper().beatsToSeconds(midiRegion.getEndTimeBeats()) : 0.0;
        // At least the visible width, else up to the region's end.
        setVirtualTimeLineWidth(Math.max(getVisiblePartX(), (int) (endSeconds * zoomLevel)));
        // Example: scroll 1000, zoom 100, width 800 and useCenter give 14 s at the centre; at zoom
        // 200 the scroll becomes 14 * 200 - 400 = 2400, never below 0.
        tlwxOffset = Math.max(0, (int) (centerSeconds * zoomLevel) - centerPos);
        redrawTimeLine(true);
    }

    /**
     * Grows the region to the end of the bar after seconds when seconds lies at or past its end.
     */
    static void expandMidiRegionWhenNecessary(double seconds, MidiTrack midiTrack, MidiRegion region) {
        if (region == null)
            return;
        double beats = CoreFactory.getCurrentProject().getTempoMapper().secondsToBeats(seconds);
        if (beats >= region.getEndTimeBeats()) {
            int beatsPerBar = Math.max(1, CoreFactory.getCurrentProject().getSignatureHigh());
            // Example: 4 beats per bar and 9.5 beats give (2 + 1) * 4 = 12; a position exactly on
            // the end, 8, gives 12 as well.
            region.setEndTimeBeats((Math.floor(beats / beatsPerBar) + 1) * beatsPerBar);
        }
    }

    // ---- drum kits ----

    private static File getDrumKitsDir() {
        return new File(AE5MobileActivity.getAudioEvolutionDir(true), "DrumKits");
    }

    /** Paths of the drum kit files the user has, sorted by name. */
    static ArrayList<String> getUserDrumKitNames() {
        ArrayList<String> names = new ArrayList<>();
        // listFiles returns null when the folder does not exist, giving an empty list.
        File[] files = getDrumKitsDir().listFiles();
        if (files != null) {
            for (File f : files)
                if (f.isFile() && f.getName().toLowerCase().endsWith(".xml"))
                    names.add(f.getAbsolutePath());
        }
        // All paths share the folder, so sorting paths orders them by file name.
        java.util.Collections.sort(names);
        return names;
    }

    /**
     * Loads a drum kit file: its Sound elements, in order, become the pattern rows of the track,
     * each with the sound number Nr and, when given, the Velocity.
     */
    static void loadDrumKit(String path, SFTrack sfTrack) {
        try {
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(path)).getDocumentElement();
            // Sound elements anywhere below the root are taken, in document order.
            NodeList sounds = root.getElementsByTagName("Sound");
            int[] numbers = new int[sounds.getLength()];
            Integer[] velocities = new Integer[sounds.getLength()];
            for (int i = 0; i < sounds.getLength(); i++) {
                Element sound = (Element) sounds.item(i);
                // A Nr that is not a number throws here, before the track is changed, so the catch
                // leaves the old sounds in place.
                numbers[i] = Integer.parseInt(sound.getAttribute("Nr"));
                if (sound.hasAttribute("Velocity"))
                    velocities[i] = Integer.parseInt(sound.getAttribute("Velocity"));
            }
            // Sounds are only replaced after the whole file has been read.
            sfTrack.clearDrumPatternSounds();
            for (int i = 0; i < numbers.length; i++) {
                sfTrack.addDrumPatternSoundNumber(numbers[i]);
                if (velocities[i] != null)
                    sfTrack.setDrumPatternVelocity(i, velocities[i]);
            }
        } catch (Exception e) {
            Progress.logE("loadDrumKit " + path, e);
        }
    }

    // ---- PaneHandler ----

    @Override
    public void OnPaint(Canvas canvas, Paint paint, Rect dirtyRect) {
        if (timeLineCanvas == null)
            return;
        paintTimeLineAndTimeCode(canvas, paint, dirtyRect);
        // The name strip is copied to the left of the grid, below the time code.
        canvas.drawBitmap(instrumentBitmap, leftOffset, timeCodeTop, paint);
        if (channelStrip != null)
            channelStrip.onPaint(canvas, paint, dirtyRect);
    }

    @Override
    public boolean OnActionDown(int xIn, int yIn, long time, MotionEvent event) {
        int x = xIn - getLeftTimeLineOffset();
        int y = yIn - timeCodeTop;
        moveOverride = false;
        // The strip is tested with screen coordinates, before the grid offsets apply.
        stripTouched = channelStrip != null && channelStrip.containsPoint(xIn, yIn);
        if (stripTouched)
            return channelStrip.handleTouchDown(xIn, yIn);
        // Above the grid is the time ruler, which selects a range.
        if (y < 0) {
            activeHandler = rangeHandler;
            return rangeHandler.onActionDown(x, y, 0, 1, time, x);
        } else if (x < 0) {
            activeHandler = instrumentHandler;
            return instrumentHandler.onActionDown(x, y, 0, 0, time, 0);
        }
        activeHandler = gridHandler;
        // The grid handler gets the track index as its id.
        return gridHandler.onActionDown(x, y, trackIndex, getVisiblePartY(), time, 0);
    }

    @Override
    public boolean OnActionMoveDown(int xIn, int yIn, long time, MotionEvent event) {
        int x = xIn - getLeftTimeLineOffset();
        int y = yIn - timeCodeTop;
        if (stripTouched) {
            channelStrip.handleTouchMove(xIn, yIn);
            return true;
        }
        if (moveOverride) {
            // The grid follows the finger in both directions.
            tlwxOffset = Math.max(0, tlwxOffset - (x - lastMoveX));
            lastMoveX = x;
            // setVirtualYOffset clamps the vertical scroll and redraws.
            setVirtualYOffset(virtualYOffset - (y - lastMoveY));
            lastMoveY = y;
            return true;
        }
        // The range handler gets id 1, as on the down.
        if (activeHandler == rangeHandler)
            return rangeHandler.onActionMove(x, y, 1, time);
        if (activeHandler != null)
            return activeHandler.onActionMove(x, y, trackIndex, time);
        return false;
    }

    @Override
    public boolean OnActionMoveUp(int xIn, int yIn, long time, MotionEvent event) {
        int x = xIn - getLeftTimeLineOffset();
        int y = yIn - timeCodeTop;
        boolean handled = false;
        if (stripTouched) {
            stripTouched = false;
            channelStrip.handleTouchUp(xIn, yIn);
            return true;
        }
        if (activeHandler == rangeHandler)
            handled = rangeHandler.onActionUp(0, x, 1, time, x);
        else if (activeHandler != null)
            handled = activeHandler.onActionUp(x, y, trackIndex, time, 0);
        // The gesture ends here, so the next down chooses a handler afresh.
        activeHandler = null;
        moveOverride = false;
        return handled;
    }

    @Override
    public boolean OnPopupMenu(int x, int y) {
        return false;
    }

    @Override
    public void createTopButtons() {
    }

    @Override
    public void removeTopButtons(AE5MobileActivity activity) {
    }

    @Override
    public void OnActionZoomY(float zoomFactor) {
        // Rows never get smaller than 16 dp.
        rowHeight = Math.max(GfxView.DipToPix(16.0f), (int) (rowHeight * zoomFactor));
        // Re-clamps the scroll, whose limit changed with the row height, and redraws.
        setVirtualYOffset(virtualYOffset);
    }

    @Override
    public void OnActionZoomX(float zoomFactor, int pointerIndex) {
        // Zooms around the view's centre.
        ResizeTimeLine(false, zoomLevel * zoomFactor, true);
    }

    @Override
    public void OnActionZoomStart(int rawX, int rawY) {
    }

    @Override
    public void updateForAutomation() {
    }

    @Override
    public void cleanUp() {
        // Removes this display's channel strip from the left pane before the handlers are cleaned
        // up.
        AE5MobileActivity.m_activity.gfxView.setOverrideTimeLineLeftPane(null);
        channelStrip = null;
        gridHandler.cleanUp();
        instrumentHandler.cleanUp();
        rangeHandler.cleanUp();
    }
}
