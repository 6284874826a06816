package com.talridex.aeshared;

import android.app.ProgressDialog;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.AsyncTask;
import android.widget.ImageButton;
import android.widget.RadioButton;

import com.talridex.aenative.AudioTrack;
import com.talridex.aenative.Clip;
import com.talridex.aenative.Command;
import com.talridex.aenative.CoreFactory;
import com.talridex.aenative.CutCommand;
import com.talridex.aenative.DynamicCompositeCommand;
import com.talridex.aenative.GlobalSession;
import com.talridex.aenative.LoadSampleAndPlacePieceCommand;
import com.talridex.aenative.MidiRegion;
import com.talridex.aenative.MidiTrack;
import com.talridex.aenative.RemovePieceCommand;
import com.talridex.aenative.SamplePiece;
import com.talridex.aenative.SplitTrackCommand;
import com.talridex.aenative.TimeLineDisplayWrapper;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class TimeLineDisplay extends IDisplay implements PaneHandler {
    private ImageButton moreButton;

    private int virtualYOffset;

    private double previousZoomLevel;


    MarkerInputHandler controller;

    public TimeLineDisplayWrapper nativeDisplay;

    private int visibleCount;

    final WeakReference<AE5MobileActivity> activityRef;

    private boolean hasPendingChange;

    private int firstTrack;

    ImageButton modeButton;

    public RadioButton moveModeButton;
    RadioButton drawModeButton;
    RadioButton splitModeButton;

    RadioButton rangeModeButton;
    RadioButton deleteModeButton;

    boolean freezeDrawModeIcon;

    int selectedTrack;

    boolean altMode;

    DragController dragController;

    static int automationHandleSize = 9;

    public int getAutomationHandleSize()
    {
        return automationHandleSize;
    }

    // returns the pixel (Android's view) coordinates to draw the round marker for
    // the fade and volume handles on a certain clip
    Point getClipEdgePoint(Clip clip, int lane, boolean fadeInOrVol)
    {
        // The clip length is converted to seconds here, not frames, because zoomLevel scales
        // seconds to pixels. For example, a clip starting at 2 s and 1.5 s long at zoomLevel 100
        // gives drawSampleStartX 200 and drawSampleEndX 150 - 1 + 200 = 349.
        double soundSampleFrames = CoreFactory.framesToSeconds(clip.getLengthFrames());

        int drawSampleStartX = (int)(zoomLevel * CoreFactory.framesToSeconds(clip.getStartTimeFrames()));
        // The end pixel is inclusive, hence the -1.
        int drawSampleEndX = (int)(soundSampleFrames  * zoomLevel - 1 + drawSampleStartX);

        int startX = drawSampleStartX + 1;
        int endX = drawSampleEndX;

        // (-1, -1) is returned when the clip is off screen, the tool is not DRAW_MODE, or the
        // visible width is not more than minMarkerWidth. Callers must treat it as no handle.
        Point result = new Point(-1, -1);

        // If this sample is at least partly visible...
        if (overlapsVisible(startX, endX))
        {
            // The visible span is clamped to the window. With tlwxOffset 250 and a visible width
            // of 400, startX 201 maps to 0 and endX 349 maps to 99.
            int visStartX = (startX >= tlwxOffset) ? (startX - tlwxOffset) : 0;
            int visEndX = (endX < tlwxOffset + getVisiblePartX()) ? (endX - tlwxOffset) : getVisiblePartX() - 1;

            // If we have space to draw the filled rectangle within the box...
            if (visEndX > visStartX && displayHelper == DisplayCommon.EditToolMode.DRAW_MODE && visEndX - visStartX > minMarkerWidth)
            {
                int TrackBottomYPix = trackTopPixel(lane + 1) - 2;
                int TrackTopYPix = trackTopPixel(lane) + 4;

                // Volume 1 puts the marker at the lane top and 0 puts it one marker width above
                // the bottom. With top 104, bottom 198 and wid 11, heightWithoutMarker is 83, so
                // volume 0.75 gives y = 0.25 * 83 + 104 = 124.
                float normPos = 1 - clip.getClipVolume();

                int wid = GfxView.DipToPix(11);
                float padLeftX = GfxView.DipToPix(5);
                int heightWithoutMarker = TrackBottomYPix - TrackTopYPix - wid;
                // Both handles share the volume height. The fade-in handle is shifted right by the
                // padding and the fade-out handle left, so each stays inside its clip edge.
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
        // A negative lane is logged and gets height 0.
        if (lane < 0)
        {
            AE5MobileActivity.logError("Error in lane nr " + lane);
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
            AE5MobileActivity.logError("Error2 in lane nr " + lane);
            return 0;
        }
    }

    int minMarkerWidth;

    int getLaneCount()
    {
        // Extra lanes count only in altMode, matching getLaneHeight, which accepts lanes past the
        // track count only then.
        if (altMode)
            return CoreFactory.getTracks().size() + CoreFactory.getCurrentProject().getExtraLanes().size();
        else
            return CoreFactory.getTracks().size();
    }

    public void performCutCommand(boolean toClipboard) {
        // resumeAfterMonitor comes after the catch, so it runs whether the cut succeeded or threw
        // an Exception.
        MonitorControl mc = new MonitorControl();
        try {
            // In draw mode outside altMode, the selected clips are cut. Every other case cuts the
            // time range over the range tracks.
            if (displayHelper == DisplayCommon.EditToolMode.DRAW_MODE && !altMode && (controller instanceof ClipEditController || controller instanceof EditController)) {
                if (controller instanceof ClipEditController)
                    ((ClipEditController) controller).multiCut(toClipboard, false);
                else
                    ((EditController) controller).multiCutSelected(toClipboard, false);
            } else {
                // The frame bounds are snapped with snapToRegion, while the time bounds are
                // snapped with snapTime and then converted to seconds.
                Command cutCmd = new CutCommand(
                        AE5MobileActivity.m_activity.getTimeLineDisplay().nativeDisplay,
                        CoreFactory.getCurrentProject().snapToRegion((int) CoreFactory.secondsToFrames(getBeginTime()), MiscGui.getRegionMagnetMarginFrames(), null),
                        CoreFactory.getCurrentProject().snapToRegion((int) CoreFactory.secondsToFrames(getEndTime()), MiscGui.getRegionMagnetMarginFrames(), null),
                        CoreFactory.getCurrentProject().getTimeConverter().toSeconds(CoreFactory.getCurrentProject().snapTime(getBeginTime(), MiscGui.getRegionMagnetMarginFrames())),
                        CoreFactory.getCurrentProject().getTimeConverter().toSeconds(CoreFactory.getCurrentProject().snapTime(getEndTime(), MiscGui.getRegionMagnetMarginFrames())),
                        getBeginRangeTrack(),
                        getEndRangeTrack(),
                        true,
                        true,
                        toClipboard);
                // After this the native side owns the command, so the Java proxy will not delete
                // it when collected.
                cutCmd.swigReleaseOwnership();
                cutCmd.Execute(false);
            }

            // -1 marks no range. It is cleared after either kind of cut.
            setBeginTime(-1);
            setEndTime(-1);
            redrawTimeLine(true);
        } catch (Exception e) {
            MiscGui.ShowException("in performCutCommand", e, true);
        }

        mc.resumeAfterMonitor();
    }

    private boolean trackRowsLayout;


    @Override
    public void redrawTimeLine(boolean refresh)
    {
        // Nothing is drawn once the activity is gone or finishing.
        if (activityRef.get() == null || activityRef.get().isFinishing()) return;

        // First clear all, then draw all, so that each row that is redrawn is not influenced
        // by the row above.
        timeLinePaint.setStyle(Paint.Style.FILL);
        // penColors[10] is the background fill. The style goes back to STROKE afterwards, because
        // later drawing expects lines.
        timeLinePaint.setColor(MiscGui.penColors[10]);
        timeLineCanvas.drawRect(0, 0, getVisiblePartX(), timeLineHeight, timeLinePaint);
        timeLinePaint.setStyle(Paint.Style.STROKE); // restore for normal lines;

        CalcVisibleTracks();
        drawTrackSeparators();

        // This is checked again before the per-track drawing.
        if (activityRef.get() != null && activityRef.get().isFinishing()) {
            Progress.appendErrorLog ("finishing redrawTimeLine");
            return;
        }

        drawTimeCodeRastPort(false);

        // Without trackRowsLayout, only visibleCount tracks from firstTrack are drawn. With it,
        // every lane, including extra lanes in altMode, is tested for visibility.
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

        // An empty track list also forces invalidate, so the cleared canvas is shown.
        if ((refresh || (CoreFactory.getTracks() != null && CoreFactory.getTracks().size() == 0)) && activityRef.get() != null && activityRef.get().gfxView != null)
            activityRef.get().gfxView.invalidate();

        if (selectionVisible)
            drawSelectionRectangle();

        if (activityRef.get() != null && activityRef.get().getTrackListView() != null)
            activityRef.get().getTrackListView().invalidate();
    }

    @Override
    public void removeTopButtons(AE5MobileActivity activity) {
        // Get construct for top buttons of toolbar
        ButtonBar bb = activity.getButtonBar();
        // Without a button bar, the current references are kept.
        if (bb == null) return;

        bb.refresh();

        // Reset buttons not used
        moveModeButton = null;
        drawModeButton = null;
        splitModeButton = null;
        autoModeButton = null;
        rangeModeButton = null;

        // Once cutButton is null, updateCCPButtons returns early.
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

    ImageButton selectModeButton;
    ImageButton splitButton;

    public void resetRange() {
        setBeginTime(-1);
        setEndTime(-1);
        // Begin track 0 with end track -1 is the reset state.
        setBeginRangeTrack(0);
        setEndRangeTrack(-1);
        redrawTimeLine(true);
    }

    public void setMoveOverride(boolean newValue, int x, int y) {
        hasPendingChange = newValue;
        // A touch-down at (x, y) is fed in so the drag controller starts from that point.
        dragController.onActionDown(x, y, -1, 0, 0L, -1);
    }

    public void setReferencesToNull() {
        // The listener is removed first so onChanged no longer reaches updateCCPButtons. Bitmaps
        // are recycled before being nulled, so a second call throws on recycle.
        GlobalSession.getInstance().removeListener(this);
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
        // A negative offset, or no tracks, gives 0. The upper bound is sumTrackHeights of the
        // track count minus one.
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
        // Non-positive levels are ignored, so zoomLevel stays positive for the pixel math.
        if (level > 0.0) {
            zoomLevel = level;
            previousZoomLevel = level;
        }
    }

    @Override
    public void updateCCPButtons() {
        if (cutButton == null) return;

        boolean enable;
        if (!AudioPlayer.isPlaying()) {
            DisplayCommon.EditToolMode mode = displayHelper;
            enable = true;
            // && binds tighter than ||, so this reads as (neither draw nor select mode, or no clip
            // selected) and not range mode. Cut and copy are enabled only while stopped, and only
            // in range mode or in draw or select mode with a clip selected.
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
            // One multiply filter greys both icons and is reused for paste when paste is also
            // disabled.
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
        // An out-of-range index or a non-audio track does nothing.
        if (trackIndex >= 0 && trackIndex < CoreFactory.getTracks().size()) {
            AudioTrack track = CoreFactory.toAudioTrack(CoreFactory.getTracks().get(trackIndex));
            if (track != null) {
                ArrayList<SamplePiece> pieces = new ArrayList<>();
                SamplePiece first;
                // The scan stops at the first selected piece. Only the unbroken run of selected
                // pieces after it is merged, and later separate selections are left alone.
                for (first = track.getFirstPiece(); first != null && !first.isSelected(); first = first.getNext()) {}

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

                    // At least two pieces are needed for a merge.
                    if (next != last && pieces.size() > 1) {
                        int endFrames = last.getEndTimeFrames();
                        // The new file is named from the first piece's source and made unique
                        // within the Samples directory.
                        File file = Misc.getUniqueFile(GlobalSession.getInstance().getBaseDir() + "/Samples/", first.getSample().getSource().getName());
                        // The bounce runs from the start of the first piece to the end of the
                        // last, so gaps between them are included. If it fails, the track is left
                        // unchanged.
                        if (CoreFactory.bounceToFile(file.getAbsolutePath(), trackIndex, startFrames, endFrames, true, "WAV", -1)) {
                            DynamicCompositeCommand compositeCmd = new DynamicCompositeCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().nativeDisplay,
                                    "Composite mergeAudioClips", true);
                            compositeCmd.swigReleaseOwnership();
                            // The pieces are removed last to first. The bounced file is then
                            // placed at startFrames, all under one composite command.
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
        // The timeline canvas is twice the visible height.
        timeLineHeight = getVisiblePartY() * 2;
        createRastPorts();
        ResizeTimeLine(true, zoomLevel, false);
    }

    // Selects the track from its start up to the end of its last clip or region
    protected void selectTrackToEnd(int trackIndex) {
        if (trackIndex >= 0 && trackIndex < CoreFactory.getTracks().size()) {
            AudioTrack audioTrack = CoreFactory.toAudioTrack(CoreFactory.getTracks().get(trackIndex));
            MidiTrack midiTrack = CoreFactory.toMidiTrack(CoreFactory.getTracks().get(trackIndex));
            if (audioTrack != null) {
                SamplePiece piece = audioTrack.getFirstPiece();
                // The walk ends at the last piece. The selection runs from 0 to that piece's
                // position plus its length, in both frames and ticks.
                if (piece != null && piece.getNext() != null) {
                    for (; piece.getNext() != null; piece = piece.getNext()) {}
                }
                if (piece != null) {
                    CoreFactory.selectRange(trackIndex, trackIndex, 0L, piece.getPositionFrames() + piece.getLengthFrames(), 0.0,
                            MidiRegion.framesToTicks(piece.getPositionFrames() + piece.getLengthFrames()));
                } else {
                    // An audio track with no pieces shows a message. A MIDI track with no regions
                    // does nothing.
                    MiscGui.DoMessage(AE5MobileActivity.m_activity.getString(StringIds.noSampleOnTrack));
                }
            } else if (midiTrack != null && midiTrack.getRegionCount() > 0) {
                MidiRegion region = midiTrack.getRegion(midiTrack.getRegionCount() - 1);
                CoreFactory.selectRange(trackIndex, trackIndex, 0L, region.getEndFrames(), 0.0, region.getEndTicks());
            }
        }
    }

    void updateDrawModeIcon() {
        // While frozen, the icon is left as it is.
        if (freezeDrawModeIcon) return;

        if (altMode) {
            if (displayHelper == DisplayCommon.EditToolMode.DRAW_MODE) {
                drawModeButton.setButtonDrawable(Drawables.altDrawActive);
            } else {
                drawModeButton.setButtonDrawable(Drawables.altDrawInactive);
            }
        } else if (displayHelper == DisplayCommon.EditToolMode.DRAW_MODE) {
            drawModeButton.setButtonDrawable(Drawables.drawActive);
        } else {
            drawModeButton.setButtonDrawable(Drawables.drawInactive);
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
        // onPreExecute and onPostExecute run on the UI thread and doInBackground runs off it. For
        // that reason the exception dialog is posted back with runOnUiThread.
        class SplitTrackTask extends AsyncTask<Void, Double, Boolean> {
            /**
             * The dialog is built when the task is constructed, from the activity held at that
             * moment.
             */
            ProgressDialog progressDialog = new ProgressDialog(activityRef.get());

            @Override
            protected Boolean doInBackground(Void... params) {
                GlobalSession.associateName("Split track");

                try {
                    Command splitCmd = new SplitTrackCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().nativeDisplay, trackNr, true);
                    splitCmd.swigReleaseOwnership();
                    return splitCmd.Execute(false);
                } catch (final Exception e) {
                    activityRef.get().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            MiscGui.ShowException (" in doSplitTrack", e, true);
                        }
                    });

                    // The log stack entry is removed only on the exception path.
                    GlobalSession.removeTidFromLogStack();

                    return false;
                }
            }

            @Override
            protected void onPostExecute(Boolean p)
            {
                progressDialog.dismiss();

                // A false result, whether from Execute or the catch, shows a short toast.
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

    boolean isDirty;
    ImageButton autoModeButton;
    int transposeSemitones;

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

    private int beginRangeTrack, endRangeTrack;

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

}
