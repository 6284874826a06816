package com.talridex.aeshared;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.talridex.aenative.AudioTrack;
import com.talridex.aenative.Command;
import com.talridex.aenative.CoreFactory;
import com.talridex.aenative.MidiRegion;
import com.talridex.aenative.MoveTrackCommand;
import com.talridex.aenative.PasteCommand;
import com.talridex.aenative.SamplePiece;
import com.talridex.aenative.TimeLineDisplayWrapper;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * A TimeLineDisplay holds all the Tracks in a Project, showing horizontal bars
 * of the different Samples and MidiSequences
 */
public class TimeLineDisplay extends IDisplay implements PaneHandler {

    private int beginRangeTrack;
    private boolean initialized = false;
    final long creationTime;

    double zoomFactor;

    private int lastVisibleX;
    private int lastVisibleY;

    final WeakReference<AE5MobileActivity> activityRef;
    public TimeLineDisplayWrapper nativeDisplay;

    int selectedTrack;

    boolean altMode;

    MarkerController markerController;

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

        // An empty clipboard is reported and nothing changes, in both range and normal mode.
        if (CoreFactory.getProject().getClipboard().size() == 0) {
            MiscGui.DoMessage(AE5MobileActivity.m_activity
                    .getString(StringIds.clipboardEmpty));
            return;
        }

        // This checks against getTrackList(), while the normal path below checks selectedTrack
        // against getTracks().
        if (pasteTrackIndex < 0 || pasteTrackIndex >= CoreFactory.getProject().getTrackList().size()) {
            MiscGui.DoMessage("Internal error! Selected track outside of range!");
            return;
        }

        if (rangeMode) {
            EditRange2.handleRange(pastePosition, pasteTrackIndex, modifierKeyPressed, false);
        } else {
            // A normal paste also needs a valid selectedTrack, even though it pastes onto
            // pasteTrackIndex.
            if (selectedTrack < 0
                    || selectedTrack >= CoreFactory.getTracks().size()) {
                MiscGui.DoMessage("No selected track!");
                return;
            }

            // The MonitorControl is created before the command and resumed only after the redraw;
            // keep the paste between the two.
            MonitorControl monitorControl = new MonitorControl();

            // The paste position is narrowed to int for the command.
            PasteCommand command = new PasteCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().nativeDisplay,
                    (int) pastePosition, CoreFactory.getProject().getClipboardPieces(), CoreFactory.getProject()
                    .getClipboardRegions(), pasteTrackIndex, true, anotherApp);

            // Deletion of the native command passes to the native side, so the Java proxy does not
            // free it when collected.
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
        int pressedYCanvas = relPopupY - topTimeLineOffset;

        // Points left of the time line belong to the track panel, which gets its own popup
        // regardless of tool mode or recording state.
        if (pressedXCanvas < 0) {
            // not in time line window but track panel window show popup
            activityRef.get().gfxView.handlePopUpMenuForChannelGUI(relPopupX, relPopupY);
            return true;
        }

        // While recording without a prompt is possible, the time line offers no popup.
        if (AudioPlayer.canRecordWithoutPrompt()) {
            return false;
        }

        if (pressedYCanvas < 0) {
            // out of range
            return false;
        }

        int popupTrackIndex = trackAtY(pressedYCanvas);

        // Single-element arrays act as out parameters. The same arrays are passed to both lookups,
        // so findRegionAt starts with whatever findPieceAtTime left in them.
        boolean[] failure = new boolean[1];
        failure[0] = false;
        boolean[] insideRegion = new boolean[1];
        insideRegion[0] = false;
        boolean[] hotZone = new boolean[1];
        hotZone[0] = true;
        long mouseTimeToCheck;

        SamplePiece pieceAtPoint = findPieceAtTime(pressedXCanvas, popupTrackIndex, failure, insideRegion, true, hotZone);

        // This converts the pixel touch margin to time; for example, a margin of 20 at zoom level
        // 4 gives 5.
        double timeToCheck = IDisplay.touchMargin / zoomLevel;

        MidiRegion r = findRegionAt(pressedXCanvas, popupTrackIndex, failure, insideRegion, timeToCheck, hotZone);

        // In altMode only the move tool yields a popup, built with false instead of true, and the
        // frozen check below is skipped.
        if (altMode) {
            if (popupTrackIndex >= 0
                    && popupTrackIndex < CoreFactory.getTracks()
                    .size()
                    && editToolMode == DisplayCommon.EditToolMode.MOVE_MODE) {
                if (popupTrackIndex >= 0
                        && popupTrackIndex < CoreFactory.getTracks()
                        .size()) {
                    double mouseTime = CoreFactory.getProject().snapTime(xToTime(pressedXCanvas), MiscGui.getRegionMagnetMarginFrames());
                    mouseTimeToCheck = CoreFactory.secondsToFrames(mouseTime);
                    ShowTrackPopupMenu(popupTrackIndex, false, mouseTimeToCheck);
                }
                return true;
            }
            return false;
        }

        // Frozen tracks only offer the unfreeze menu, whatever the tool mode.
        if (popupTrackIndex >= 0
                && popupTrackIndex < CoreFactory.getTracks()
                .size()
                && CoreFactory.getTracks().get(
                popupTrackIndex).isFrozen() == 1) {
            ShowFrozenPopupMenu(popupTrackIndex);
            return true;
        }

        DisplayCommon.EditToolMode mode = editToolMode;
        if (mode == DisplayCommon.EditToolMode.MOVE_MODE) {
            if (popupTrackIndex >= 0
                    && popupTrackIndex < CoreFactory.getTracks()
                    .size()) {
                // The tap x is converted to time, snapped with the region magnet margin, then
                // converted to frames for the menus.
                double mouseTime = CoreFactory.getProject().snapTime(xToTime(pressedXCanvas), MiscGui.getRegionMagnetMarginFrames());
                mouseTimeToCheck = CoreFactory.secondsToFrames(mouseTime);
                // A sample piece takes precedence over a MIDI region at the same point.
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
            // This returns true even when the track index is out of range, so the tap still counts
            // as handled.
            return true;
        }

        // Tools other than move, draw, split and range leave the popup unhandled.
        if (mode != DisplayCommon.EditToolMode.DRAW_MODE
                && mode != DisplayCommon.EditToolMode.SPLIT_MODE) {
            if (mode == DisplayCommon.EditToolMode.RANGE_MODE) {
                if (popupTrackIndex >= 0
                        && popupTrackIndex < CoreFactory.getTracks()
                        .size()) {
                    double mouseTime = CoreFactory.getProject().snapTime(xToTime(pressedXCanvas), MiscGui.getRegionMagnetMarginFrames());
                    mouseTimeToCheck = CoreFactory.secondsToFrames(mouseTime);
                    EditRange2.handleRange(mouseTimeToCheck, popupTrackIndex,
                            false, true);
                }
                return true;
            }
            return false;
        }

        // In draw and split mode the track menu only appears over empty space.
        if (popupTrackIndex >= 0
                && popupTrackIndex < CoreFactory.getTracks()
                .size() && pieceAtPoint == null && r == null) {
            double mouseTime = CoreFactory.getProject().snapTime(xToTime(pressedXCanvas), MiscGui.getRegionMagnetMarginFrames());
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
        // With every button present there is nothing to list, so the full options menu opens
        // directly without the extra item.
        if (items.size() == 0) {
            activityRef.get().showOptionsMenu();
            return;
        }

        // This item is always appended last, so its index equals the number of conditional
        // entries; the click handler relies on that.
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
                // The counter start replays the list built above. Each condition must match the
                // one that added the item, in the same order, or a tap runs the wrong command. The
                // cut block advances twice because it added two entries.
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
                    // allowPaste() is evaluated again at tap time. If it differs from when the
                    // list was built, every later index shifts by one.
                    if (pasteButton == null && allowPaste()) {
                        start++;
                        if (which == start) {
                            OnPaste(true, false, CoreFactory.getProject().getTransport().getPosition().getFrames(), selectedTrack, false);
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
                    // Any index past the last conditional entry is the trailing more-options item,
                    // which opens the full options menu.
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
        // topTimeLineOffset. Both ranges are half-open.
        if (y < 0)
            return false;

        if (x >= getLeftTimeLineOffset() + getVisiblePartX())
            return false;
        if (y >= topTimeLineOffset
                + getVisiblePartY())
            return false;
        return true;
    }

    protected void showMoveTrackDialog(final int moveTrackIndex) {
        if (moveTrackIndex < 0 || moveTrackIndex >= CoreFactory.getTracks().size()) {
            return;
        }

        // With a single track there is nowhere to move it.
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
        // The field shows a 1-based track number; the click handler subtracts 1 again.
        numberField.setText(Integer.toString(moveTrackIndex + 1));
        // Only the first character is preselected, so with two or more digits typing replaces just
        // the first digit.
        numberField.setSelection(0, 1);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    int requestedTrackIndex = Integer.parseInt(numberField
                            .getText().toString()) - 1;
                    // An unchanged or invalid entry leaves the dialog open with a message; it
                    // closes only after a successful move.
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
                        // As in OnPaste, the native side takes over deletion of the command.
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
        activityRef.get().getTempoController().show();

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
            // Both zoom levels must be positive, since the old one is used as a divisor below.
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
                // When alsoWidthChanged is set, the anchor is the centre of the visible part
                // instead of its left edge.
                if (alsoWidthChanged) {
                    deltaTlWidth = getVisiblePartX() / 2;
                }

                // give float precision to avoid quantization differences
                float t = (float) (tlwxOffset + deltaTlWidth)
                        / (float) zoomLevel;

                // t is the anchor time under the old zoom, so it must be computed before zoomLevel
                // changes. Example: tlwxOffset 1000, visible width 800, anchor shift 400 and old
                // zoom 2 give t = 700. At new zoom 4 the offset becomes 2800 - 400 = 2400, keeping
                // time 700 at the centre.
                zoomLevel = newZoomLevel;

                if (CoreFactory.getTracks().size() == 0) {
                    setVirtualTimeLineWidth(getVisiblePartX());
                } else if (CoreFactory.getTracks().size() <= 0 && updateSamples) {
                    setVirtualTimeLineWidth((int) ((double) getVisiblePartX() * zoomLevel));
                } else {
                    // The width is the project length rounded up, times the zoom. For example,
                    // length 100.3 at zoom 10 gives 101 * 10 = 1010 pixels.
                    int timeLineConstraintWidth = (int) Math.ceil((double) CoreFactory.getProject()
                            .getTotalLength());

                    // When the whole project fits, the virtual width never drops below the visible
                    // width.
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
                        || (double) CoreFactory.getProject().getTotalLength() * zoomLevel < (double) getVisiblePartX()) {
                    // The offset is also reset when the whole project fits in the visible width,
                    // so a short project is never scrolled.
                    tlwxOffset = 0;
                }
            }

            // With updateSamples false, piece graphics stay at their previous zoom;
            // RethinkTrackList calls with false.
            if (updateSamples) {
                // Second, resize sample piece graphics as well
                for (int i = 0; i < CoreFactory.getTracks().size(); i++) {
                    AudioTrack t = CoreFactory.toAudioTrack(CoreFactory.getTracks()
                            .get(i));
                    if (t == null)
                        continue; // not an audio track

                    SamplePiece sp = t.getFirstPiece();
                    while (sp != null) {

                        // Only update the graphics if the zoom level isn't too
                        // high
                        if (zoomLevel <= 256) {
                            CoreFactory.updatePieceGraphics(
                                    sp.getSample(), zoomLevel);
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

    /**
     * zoomFactor is used as the anchor's position in time-line units, since it is multiplied by
     * the zoom like a time. Zooming keeps that point at the same screen x. Unlike ResizeTimeLine,
     * piece graphics are always updated here.
     */
    public void ResizeTimeLineOnPoint(double newZoomLevel) {

        try {
            // First change time line width
            {

                // work out mouse position regarding offset in pixels
                double mousePosPixelsRef = zoomFactor * zoomLevel + tlwxOffset;
                // mousePosPixelsRef holds the anchor's pixel under the old zoom, so it must be
                // taken before zoomLevel changes.
                zoomLevel = newZoomLevel;

                if (CoreFactory.getTracks().size() == 0) {
                    setVirtualTimeLineWidth(getVisiblePartX());
                } else if (CoreFactory.getTracks().size() > 0) {
                    int timeLineConstraintWidth = (int) Math.ceil((double) CoreFactory.getProject()
                            .getTotalLength());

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
                // The delta reduces to zoomFactor * (new zoom - old zoom). Example: zoomFactor 50,
                // zoom 2 to 4, offset 30. The anchor sits at 100 - 30 = 70 before; the delta of
                // 100 gives offset 130, and 200 - 130 = 70 after.
                tlwxOffset += (int) delta;

                // Make sure that the offset is never lower than zero
                if (tlwxOffset < 0) {
                    // Clamping can shift the anchor when zooming out near the start.
                    tlwxOffset = 0;
                }
            }

            for (int i = 0; i < CoreFactory.getTracks().size(); i++) {
                AudioTrack t = CoreFactory.toAudioTrack(CoreFactory.getTracks()
                        .get(i));
                if (t == null)
                    continue; // not an audio track

                SamplePiece sp = t.getFirstPiece();
                while (sp != null) {

                    // Only update the graphics if the zoom level isn't too high
                    if (zoomLevel <= 256) {

                        CoreFactory.updatePieceGraphics(
                                sp.getSample(), zoomLevel);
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

        // The selection is read before clearing, then clamped to the new track count, giving -1
        // when no tracks remain.
        ClearSampleList();
        if (currentTrack < CoreFactory.getTracks().size()) {
            SetSelectedTrack(currentTrack, false);
        } else {
            SetSelectedTrack(CoreFactory.getTracks().size() - 1, false);
        }
        // This reapplies the current zoom, keeping the centre, without regenerating piece
        // graphics.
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
        // Without bForceSelection, reselecting the current track skips both the redraw and the
        // mixer refresh.
        if (selectedTrack == newSelectedTrack && bForceSelection == false)
            return;

        // Negative indices skip this branch and are stored unchanged.
        if (newSelectedTrack >= CoreFactory.getTracks()
                .size()) {
            // Outside altMode, an index past the end is clamped to the last track, or -1 with no
            // tracks. In altMode it may address a bus: with 4 tracks and 2 buses, 4 and 5 are kept
            // and 6 becomes -1.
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
                        .getProject().getBuses().size()) {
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
        // On the UI thread the selection changes immediately; otherwise it is posted and applied
        // later.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            SetSelectedTrack(newSelectedTrack, bForceSelection);
        } else {
            AE5MobileActivity.m_activity
                    .runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The posted update is dropped if timeLinePaint is null when it
                                // runs; the direct path has no such check.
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
                    // The choice is matched by label text, so this string must equal the label
                    // added above.
                    if (cmd.compareTo(activityRef.get().getString(
                            StringIds.unfreeze)) == 0) {
                        // Disarming happens before the track is unfrozen.
                        MonitorControl.disarmWithMessage();
                        CoreFactory.getProject().unfreezeTrack(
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
                    // A null sample makes every choice a no-op, although the dialog is still
                    // shown.
                    if (sample == null) {
                        return;
                    }

                    // Indices follow the order of the items array, so reorder both together.
                    if (item == 0) {
                        showFadeDialog(sample);
                    } else if (item == 1) {
                        showVolumeDialog(sample);
                    } else if (item == 2) {
                        showNormalizeDialog(sample);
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
}
