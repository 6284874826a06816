/*
 * Handles touch gestures on the edit timeline: selecting, moving and trimming audio pieces and
 * MIDI regions, dragging clip volume and fade handles, and drawing new MIDI regions. onActionDown
 * works out what the touch grabbed and records the starting state in fields. onActionMove updates
 * the clips live on screen, and onActionUp undoes or rebuilds that preview before committing the
 * change through native commands. Gestures that start while the left pane's right pane is
 * selecting go to a TimeLineSelectionHandler instead. The index-aligned vectors m_selectedClips,
 * m_initialOffsets, m_originalTracks and m_currentTracks are shared by the move, clamp, overlap
 * and restore helpers. An overlapping drop is settled through a three-button dialog.
 */
package com.talridex.aeshared;

import android.content.SharedPreferences;
import android.graphics.Point;
import android.preference.PreferenceManager;

import com.talridex.aenative.AddMIDIRegionCommand;
import com.talridex.aenative.AudioTrack;
import com.talridex.aenative.Clip;
import com.talridex.aenative.ClipVector;
import com.talridex.aenative.Command;
import com.talridex.aenative.CoreFactory;
import com.talridex.aenative.CrossFadeCommand;
import com.talridex.aenative.IntVector;
import com.talridex.aenative.LongVector;
import com.talridex.aenative.MidiRegion;
import com.talridex.aenative.MidiTrack;
import com.talridex.aenative.MoveMIDIRegionCommand;
import com.talridex.aenative.MovePieceCommand;
import com.talridex.aenative.MultiCutCommand;
import com.talridex.aenative.Project;
import com.talridex.aenative.RealCompositeCommand;
import com.talridex.aenative.RelocateClipsCommand;
import com.talridex.aenative.SamplePiece;
import com.talridex.aenative.TempoMarkerEntry;
import com.talridex.aenative.TimeLineDisplayWrapper;
import com.talridex.aenative.Track;
import com.talridex.aenative.TrackType;
import com.talridex.aenative.TrimMIDIRegionCommand;
import com.talridex.aenative.TrimPieceCommand;

import java.util.Vector;

/**
 * Keeps state across one gesture. Fields written in onActionDown are read by onActionMove and
 * onActionUp, and most of them are reset at the end of onActionUp, so one pointer's down, move and
 * up events are expected in that order.
 */
public class ClipEditController implements MarkerInputHandler {
    /**
     * Independent copies of every piece on the track being edge-trimmed, taken by
     * saveOriginalPieces. onActionMove trims the live piece directly, so copyPiecesToTrack
     * rebuilds the track from these copies before the committed trim runs.
     */
    private Vector<SamplePiece> originalPieces = new Vector<SamplePiece>();
    /**
     * Position within originalPieces of the copy of the piece being trimmed, or -1 when that piece
     * was not found on the track.
     */
    private int originalIndex = -1;
    /**
     * True from a tap on empty MIDI track space until action-up; while it is set, onActionMove
     * stretches the end of the new region.
     */
    private boolean creatingRegion = false;
    /**
     * Region grabbed at action-down, or the provisional region just created. It outlives action-up
     * only while the overlap question for a new region is open, because the dialog callbacks still
     * read it.
     */
    private MidiRegion selectedRegion = null;
    private SamplePiece selectedPiece = null;
    /**
     * Clip whose volume or fade handle is being dragged; cleared at every action-up.
     */
    private Clip volumeClip = null;
    /**
     * Index of the touched clip within m_selectedClips, found by indexOfClip; clampOffset snaps
     * this clip's position and applies the result to the whole group.
     */
    private int m_selectedClipNr = -1;
    /**
     * Track index at action-down; vertical drags are measured as the current track minus this
     * value.
     */
    private int m_selectedTrack = -1;
    /**
     * Start beat and length in beats of the grabbed region at action-down, passed as the old
     * values to the MIDI move and trim commands. m_regionEnd holds a length, not an end beat.
     */
    private double m_regionStart = -1;
    private double m_regionEnd = -1;
    private boolean m_movingRegion = false;
    private boolean m_trimmingRegion = false;
    /**
     * Frame under the finger at action-down. A horizontal drag is the frame under the current x
     * minus this value.
     */
    private int m_pressFrame = 0;
    /**
     * Set only when a down lands on a clip or creates a region; without it onActionUp commits
     * nothing.
     */
    private boolean m_mouseDown = false;
    /**
     * Edge flags from the hit test: at most one of m_trimLeft and m_trimRight stays true, and
     * either one turns a drag into an edge trim instead of a move.
     */
    private boolean m_trimLeft = false;
    private boolean m_trimRight = false;
    /**
     * Parallel vectors: entry i of each describes the same clip (clip, start frame at collection,
     * track at collection, track during the live drag). collectSelection and clearSelection always
     * change all four together.
     */
    private Vector<Clip> m_selectedClips = new Vector<Clip>();
    private Vector<Integer> m_initialOffsets = new Vector<Integer>();
    private Vector<Integer> m_originalTracks = new Vector<Integer>();
    /**
     * Track each clip sits on during the live drag; it differs from m_originalTracks once
     * moveSelectedClips has carried a clip to another track.
     */
    private Vector<Integer> m_currentTracks = new Vector<Integer>();
    /**
     * Volume and fade drag flags. onActionDown sets at most one of them, and any one of them sends
     * onActionMove to the volume and fade branch.
     */
    private boolean m_draggingVolume = false;
    private boolean m_draggingFadeIn = false;
    private boolean m_draggingFadeOut = false;

    /**
     * Receives every event of a gesture that began while the left pane's right pane was selecting.
     */
    private TimeLineSelectionHandler leftPaneTouch = new TimeLineSelectionHandler(this, null);
    /**
     * Static, so it is shared by all instances. Set in onActionDown and read by onActionMove,
     * onActionUp and deselectSingleClip.
     */
    private static boolean inLeftPane;

    ClipEditController() {
    }

    /**
     * Walks every track in order and records each selected audio piece (in list order) or MIDI
     * region (in index order), together with its start frame and track index. Both track vectors
     * start out equal. It then marks `track` as the selected track and redraws.
     */
    private void collectSelection(int track) {
        // All four vectors are cleared first so they stay the same length and keep matching
        // indices.
        m_initialOffsets.clear();
        m_originalTracks.clear();
        m_selectedClips.clear();
        m_currentTracks.clear();
        for (int i = 0; i < CoreFactory.getTracks().size(); i++) {
            AudioTrack at = CoreFactory.castToAudioTrackOwned(CoreFactory.getTracks().get(i), false);
            MidiTrack mt = CoreFactory.castToMidiTrack(CoreFactory.getTracks().get(i));
            // The audio cast is tried first; a track that casts to neither type adds nothing.
            if (at != null) {
                for (SamplePiece sp = at.getFirstSample(); sp != null; sp = sp.getNext()) {
                    if (sp.isSelected()) {
                        m_selectedClips.add(sp);
                        m_initialOffsets.add(sp.getStartTimeFrames());
                        m_originalTracks.add(i);
                        m_currentTracks.add(i);
                    }
                }
            } else if (mt != null) {
                for (int m = 0; m < mt.getNrOfMidiRegions(); m++) {
                    Clip clip = (Clip) mt.getMidiRegion(m);
                    if (clip.isSelected()) {
                        m_selectedClips.add(clip);
                        m_initialOffsets.add(clip.getStartTimeFrames());
                        m_originalTracks.add(i);
                        m_currentTracks.add(i);
                    }
                }
            }
        }
        AE5MobileActivity.m_activity.getTimeLineDisplay().SetSelectedTrack(track, false);
        AE5MobileActivity.m_activity.getTimeLineDisplay().redrawTimeLine(true);
    }

    /**
     * Turns a raw horizontal drag into the offset applied to every selected clip. It adds the drag
     * to the touched clip's start, floors the result at zero, snaps it with snapToMagnet and
     * converts it back to a delta. Example: starts 1000 and 300, touched index 0, drag -500 gives
     * position 500. If that position stays 500, the delta is -500, the clip at 300 would reach
     * -200, and the result is 0, so the group does not move left at all.
     */
    private int clampOffset(int desiredOffset) {
        // Writes diagnostic values to the error log when m_selectedClipNr lies outside the
        // vectors; execution continues after the logging.
        if (m_selectedClipNr < -1 || m_selectedClipNr >= m_initialOffsets.size()) {
            Progress.addToACRAErrorLog("m_selectedClipNr = " + m_selectedClipNr);
            Progress.addToACRAErrorLog("OffsetChange = " + desiredOffset);
            Progress.addToACRAErrorLog("m_selectedClips.size() = " + m_selectedClips.size());
            Progress.addToACRAErrorLog("m_initialOffsets.size() = " + m_initialOffsets.size());
        }
        int newOffset = desiredOffset + m_initialOffsets.get(m_selectedClipNr);
        // Snapping works on absolute frames, so the touched clip's start is added before the snap
        // and subtracted after it.
        newOffset = snapToMagnet(Math.max(0, newOffset), m_selectedClips.get(m_selectedClipNr)) - m_initialOffsets.get(m_selectedClipNr);
        // Only a negative delta can push a clip below frame zero. Math.max floors only the touched
        // clip, so the other clips are checked here.
        if (newOffset < 0) {
            for (int i = 0; i < m_selectedClips.size(); i++) {
                if (m_initialOffsets.get(i) + newOffset < 0) {
                    return 0;
                }
            }
        }
        return newOffset;
    }

    /**
     * Limits a vertical drag so every clip stays on an existing track, using the lowest or the
     * highest original track. Example: originals 1 and 3 with 5 tracks; a delta of -4 becomes
     * max(-4, -1) = -1, and a delta of +3 becomes min(3, 4 - 3) = 1. With empty vectors, a
     * negative delta passes through unchanged.
     */
    private int clampTrackDelta(int trackDelta) {
        if (trackDelta < 0) {
            int lowest = Integer.MAX_VALUE;
            for (int i = 0; i < m_originalTracks.size(); i++) {
                if (m_originalTracks.get(i) < lowest) {
                    lowest = m_originalTracks.get(i);
                }
            }

            return Math.max(trackDelta, -lowest);
        } else {
            int highest = -1;
            int tracks = CoreFactory.getTracks().size();
            for (int i = 0; i < m_originalTracks.size(); i++) {
                if (m_originalTracks.get(i) > highest) {
                    highest = m_originalTracks.get(i);
                }
            }

            return Math.min(trackDelta, (tracks-1) - highest);
        }
    }

    /**
     * Live preview while the finger moves. Every clip is shifted horizontally by the same clamped
     * offset from its initial start. When canMoveByOffset allows it and some clip changes track,
     * each clip is detached from its current track and attached to its original track plus the
     * delta. Nothing goes into history here: onActionUp calls restoreSelection and then issues the
     * real command.
     */
    private void moveSelectedClips(int x, int track) {
        int offsetChange = (int) CoreFactory.secondsToFrames(AE5MobileActivity.m_activity.getTimeLineDisplay().pixelToTime(x)) - m_pressFrame;
        offsetChange = clampOffset(offsetChange);
        int trackDelta = clampTrackDelta(track - m_selectedTrack);

        for (int i = 0; i < m_selectedClips.size(); i++) {
            m_selectedClips.get(i).moveToFrames(m_initialOffsets.get(i) + offsetChange);
        }
        // With the finger below the last track, the horizontal shift is kept and track changes are
        // skipped.
        if (track >= CoreFactory.getTracks().size()) {
            AE5MobileActivity.m_activity.getTimeLineDisplay().redrawTimeLine(true);
            return;
        }
        boolean tracksChanged[] = new boolean[]{false};
        // showExtraError is false so the mono/stereo message is not shown on every move event.
        boolean canMove = canMoveByOffset(trackDelta, tracksChanged, false);

        // When the move is refused, clips stay on their current tracks but keep the horizontal
        // shift applied above.
        if (canMove && tracksChanged[0]) {

            for (int clipNr = 0; clipNr < m_selectedClips.size(); clipNr++) {
                Clip clip = m_selectedClips.get(clipNr);
                SamplePiece sp = null;
                MidiRegion mp = null;
                if (clip instanceof SamplePiece)
                    sp = (SamplePiece)clip;
                if (clip instanceof MidiRegion)
                    mp = (MidiRegion)clip;
                if (sp != null) {
                    // The audio source track comes from the piece's own channel; MIDI regions use
                    // m_currentTracks instead.
                    AudioTrack sourceTrack = CoreFactory.castToAudioTrackOwned(CoreFactory.getTracks().get(sp.getChannel()), false);
                    AudioTrack destTrack = CoreFactory.castToAudioTrackOwned(CoreFactory.getTracks().get(m_originalTracks.get(clipNr) + trackDelta), false);

                    if (destTrack != null) {
                        MonitorControl mc = new MonitorControl(true);

                        // The piece is removed before it is added so it sits in only one track
                        // list at a time. setChannel then keeps its channel equal to its new
                        // track, which later getChannel lookups depend on. The track changes
                        // happen between creating the MonitorControl and calling
                        // resumeAfterMonitor.
                        sourceTrack.removeSamplePiece(false, sp);
                        destTrack.addSampleToTrack(sp);
                        sp.setChannel(m_originalTracks.get(clipNr) + trackDelta);

                        mc.resumeAfterMonitor();
                    }
                }
                else if (mp != null) {
                    MidiTrack sourceTrack = CoreFactory.castToMidiTrackOwned(CoreFactory.getTracks().get(m_currentTracks.get(clipNr)), false);
                    MidiTrack destTrack = CoreFactory.castToMidiTrackOwned(CoreFactory.getTracks().get(m_originalTracks.get(clipNr) + trackDelta), false);
                    if ((sourceTrack != null) && (destTrack != null)) {
                        sourceTrack.removeRegionFromListWithoutDelete(mp);
                        destTrack.addExistingRegion(mp);
                    } else
                        Logger.logError("Error casting to MIDI track!");
                } else {
                    Logger.logError("Error casting Clip2!");

                }

                // m_currentTracks follows the destination so the next move event and
                // restoreSelection know where the clip now is.
                m_currentTracks.set(clipNr, m_originalTracks.get(clipNr) + trackDelta);
            }
        }
        AE5MobileActivity.m_activity.getTimeLineDisplay().redrawTimeLine(true);
    }

    /**
     * Clears the track and adds fresh copies of every snapshot in originalPieces, returning the
     * copy at originalIndex. It returns null when the track is not audio or originalIndex is -1.
     * trimPiece trims that copy, so the command starts from the state before the gesture rather
     * than the live-trimmed piece.
     */
    private SamplePiece copyPiecesToTrack(int track) {
        AudioTrack destTrack = CoreFactory.castToAudioTrack(CoreFactory.getTracks().get(track));
        SamplePiece spp = null;
        if (destTrack != null) {
            destTrack.clear();

            for (int pieceNr = 0; pieceNr < originalPieces.size(); ++pieceNr) {
                // Each copy is built from the snapshot's ref, the track and its offset, then
                // copySamplePiece copies the snapshot's other properties onto it.
                SamplePiece sp = CoreFactory.createSamplePiece(originalPieces.get(pieceNr).getRef(), track, originalPieces.get(pieceNr).getOffsetFrames());
                CoreFactory.copySamplePiece(originalPieces.get(pieceNr), sp, true);
                destTrack.addSampleToTrack(sp);
                if (pieceNr == originalIndex)
                    spp = sp;
            }
        }
        return spp;
    }

    /**
     * Undoes the live preview. Every clip goes back to its initial start frame, and any clip off
     * its original track is moved back. Audio pieces are compared by getChannel; MIDI regions by
     * m_currentTracks. onActionUp calls this before the overlap check and the relocate command, so
     * both start from the original positions.
     */
    private void restoreSelection() {
        for (int i = 0; i < m_selectedClips.size(); i++) {
            Clip clip = m_selectedClips.get(i);
            SamplePiece sp = null;
            MidiRegion mp = null;
            if (clip instanceof SamplePiece)
                sp = (SamplePiece)clip;
            if (clip instanceof MidiRegion)
                mp = (MidiRegion)clip;

            clip.moveToFrames(m_initialOffsets.get(i));
            if ((sp != null) && (sp.getChannel() != m_originalTracks.get(i))) {
                AudioTrack sourceTrack = CoreFactory.castToAudioTrackOwned(CoreFactory.getTracks().get(sp.getChannel()), false);
                AudioTrack destTrack = CoreFactory.castToAudioTrackOwned(CoreFactory.getTracks().get(m_originalTracks.get(i)), false);
                if ((sourceTrack != null) && (destTrack != null)) {
                    MonitorControl mc = new MonitorControl(true);

                    sourceTrack.removeSamplePiece(false, sp);

                    destTrack.addSampleToTrack(sp);
                    sp.setChannel(m_originalTracks.get(i));

                    mc.resumeAfterMonitor();
                }
            } else if (mp != null) {
                if (!m_currentTracks.get(i).equals(m_originalTracks.get(i))) {
                    MidiTrack sourceTrack = CoreFactory.castToMidiTrackOwned(CoreFactory.getTracks().get(m_currentTracks.get(i)), false);
                    MidiTrack destTrack = CoreFactory.castToMidiTrackOwned(CoreFactory.getTracks().get(m_originalTracks.get(i)), false);
                    if ((sourceTrack != null) && (destTrack != null)) {
                        sourceTrack.removeRegionFromListWithoutDelete(mp);
                        destTrack.addExistingRegion(mp);
                    } else
                        Logger.logError("Error casting to MIDI track!");
                }
            }
        }
    }

    /**
     * Commit step of an audio edge trim. The track is rebuilt from the snapshot, the finger x is
     * converted to a frame and snapped to the grid with the region magnet margin relative to the
     * copy, and a TrimPieceCommand on the copy is executed. The trimLeft flag chooses which edge
     * moves.
     */
    private void trimPiece(int x, SamplePiece sp, boolean trimLeft, boolean trimRight) {
        // Dealing with audio here
        SamplePiece spp = copyPiecesToTrack(sp.getChannel());
        if (spp != null) {
            long frame = CoreFactory.secondsToFrames(AE5MobileActivity.m_activity.getTimeLineDisplay().pixelToTime(x));
            frame = CoreFactory.getCurrentProject().snapToGrid((int) frame, MiscGui.getRegionMagnetMarginFrames(), spp);

            Command cmd = new TrimPieceCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().nativeDisplay, spp, (int) frame, trimLeft, true);
            // swigReleaseOwnership stops the Java wrapper from deleting the native command when
            // the wrapper is collected. Every command built in this class gets the same call
            // before it is executed or added to history.
            cmd.swigReleaseOwnership();
            cmd.Execute(false);
        } else
            Logger.logError("Error in HandleMoveEdge");
    }

    /**
     * Called from onActionUp when a drop would overlap existing audio. It computes the same track
     * delta as the caller and then asks a three-button question. onNegativeResult puts audio
     * pieces back, onPositiveResult relocates as a normal move, and onNeutralResult tries a
     * crossfade. The callbacks run after this method returns and read the shared vectors at that
     * later time.
     */
    private void handleOverlapMove(final int track, final long offsetChange) {
        // prepare for swipe in/out action
        int trackDelta = clampTrackDelta(track - m_selectedTrack);
        boolean tracksChanged[] = new boolean[]{false};
        boolean canMove = canMoveByOffset(trackDelta, tracksChanged, true);
        if (!canMove) { // reset trackDelta to default value if we move to a different type of track for example
            // Falls back to the delta the first selected clip reached during the live drag, as
            // recorded in m_currentTracks.
            trackDelta = m_currentTracks.get(0) - m_originalTracks.get(0);
        }
        // A final copy is needed because the anonymous callback can only capture final or
        // effectively final locals, and trackDelta is reassigned above.
        final int fTrackDelta = trackDelta;

        // With no selected clips, it logs and returns without asking.
        if (m_selectedClips.size() == 0) {
            Progress.appendErrorLog("m_selectedClips.size() == 0 in HandleOverlapMove V4");
            return;
        }

        MiscGui.askThreeButtonQuestion(AE5MobileActivity.m_activity, "",
                AE5MobileActivity.m_activity.getResources().getString(StringIds.overlapMoveQuestion),
                AE5MobileActivity.m_activity.getResources().getString(StringIds.relocateButton),
                AE5MobileActivity.m_activity.getResources().getString(StringIds.crossFadeButton),
                AE5MobileActivity.m_activity.getResources().getString(android.R.string.cancel), new ThreeButtonCallback()
                {
                    @Override
                    public void onNegativeResult() {
                        // Only SamplePiece entries are moved back to their initial frames; MIDI
                        // regions are left where they are.
                        try {
                            for (int i = 0; i < m_selectedClips.size(); i++) {
                                Clip clip = m_selectedClips.get(i);
                                if (clip instanceof SamplePiece)
                                    ((SamplePiece)clip).moveToFrames(m_initialOffsets.get(i));
                            }
                            AE5MobileActivity.m_activity.getTimeLineDisplay().redrawTimeLine(true);
                        } catch (Exception error) {
                            MiscGui.ShowException("in onNegativeResult of HandleOverlapMove, cs = " + m_selectedClips.size() + ", io = " + m_initialOffsets.size(), error, true);
                        }
                    }

                    @Override
                    public void onPositiveResult() {
                        try {

                            // The offset goes in both as frames and as beats, and the track delta
                            // is applied to each clip's original track from the aligned track
                            // vector.
                            Command cmd = new RelocateClipsCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().nativeDisplay, toClipVector(m_selectedClips), toIntVector(m_originalTracks), (int) offsetChange,
                                    MidiRegion.framesToBeats((int) offsetChange), fTrackDelta, true);
                            cmd.swigReleaseOwnership();

                            // The selection is cleared before Execute. The command was already
                            // given its own ClipVector built by toClipVector, while clearSelection
                            // empties the Java vectors.
                            clearSelection();

                            MonitorControl mc = new MonitorControl(true);

                            boolean res = cmd.Execute(false);
                            if (!res)
                                Logger.logError("Error executing RelocateClipsCommand!");

                            mc.resumeAfterMonitor();
                        } catch (Exception error) {
                            MiscGui.ShowException("in onPositiveResult of HandleOverlapMove", error, true);
                        }
                    }

                    @Override
                    public void onNeutralResult() {
                        try {
                            // The first pass validates every audio piece against its destination.
                            // More than one overlapped piece, or a piece that fits completely
                            // inside the moved range, aborts with an error and changes nothing.
                            // Exactly one partial overlap sets overlapOK. If no piece overlaps
                            // anything, a message is shown instead of a crossfade.
                            boolean overlapOK = false;
                            for (int i = 0; i < m_selectedClips.size(); ++i) {
                                // Same target as wouldOverlap: initial start plus change, floored
                                // at 0, then snapped per clip. Example: initial 200 with change
                                // -500 gives max(0, -300) = 0 before snapping.
                                long offsetFrames = m_initialOffsets.get(i) + offsetChange;
                                offsetFrames = Math.max(0, offsetFrames);
                                offsetFrames = snapToMagnet(offsetFrames, m_selectedClips.get(i));

                                Clip clip = m_selectedClips.get(i);
                                if (clip instanceof SamplePiece) {
                                    SamplePiece sp = (SamplePiece)clip;
                                    // onActionUp restored the pieces before calling here, so
                                    // getChannel is the original track and adding the delta gives
                                    // the destination.
                                    AudioTrack newTrack = CoreFactory.castToAudioTrackOwned(CoreFactory.getTracks().get(sp.getChannel() + fTrackDelta), false);
                                    if (newTrack != null) {
                                        // The range end is inclusive: a piece starting at 1000
                                        // with length 500 covers 1000..1499.
                                        int nrOfOverlaps = newTrack.countSamplePiecesInRange(offsetFrames, offsetFrames + sp.getLengthFrames() - 1, sp, false);
                                        if (nrOfOverlaps > 1) {
                                            MiscGui.ShowErrorDialog(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getString(StringIds.tooManyOverlapsError));
                                            return;
                                        } else if (nrOfOverlaps == 1) {
                                            boolean completeOverlap = newTrack.checkCompletePieceInRange(offsetFrames, offsetFrames + sp.getLengthFrames() - 1, false);
                                            if (completeOverlap) {
                                                MiscGui.ShowErrorDialog(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getString(StringIds.completeOverlapError));
                                                return;
                                            }

                                            overlapOK = true;
                                        }
                                    }
                                }
                            }

                            // The second pass builds one sub-command per clip: a crossfade for
                            // pieces overlapping at the destination, a plain move for other
                            // pieces, and a MIDI move for regions. All of them go into one
                            // composite, so the whole drop runs as a single command.
                            if (overlapOK) {
                                // Swipe in
                                TimeLineDisplayWrapper timeLineDisplay = AE5MobileActivity.m_activity.getTimeLineDisplay().nativeDisplay;
                                RealCompositeCommand overlapMoveCmd = new RealCompositeCommand(timeLineDisplay, "CrossFadeCommand composite", true);
                                overlapMoveCmd.swigReleaseOwnership();

                                for (int i = 0; i < m_selectedClips.size(); ++i) {
                                    long offsetFrames = m_initialOffsets.get(i) + offsetChange;
                                    offsetFrames = Math.max(0, offsetFrames);
                                    offsetFrames = snapToMagnet(offsetFrames, m_selectedClips.get(i));

                                    Clip clip = m_selectedClips.get(i);
                                    if (clip instanceof SamplePiece) {
                                        SamplePiece sp = (SamplePiece) clip;
                                        if (CoreFactory.checkSampleOverlap(sp, offsetFrames, sp.getChannel() + fTrackDelta)) {
                                            Command oCmd = new CrossFadeCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().nativeDisplay, sp.getChannel(), sp.getChannel() + fTrackDelta,
                                                    (int) offsetFrames, (int) (offsetFrames + sp.getLengthFrames() - 1),
                                                    sp, true);
                                            oCmd.swigReleaseOwnership();
                                            overlapMoveCmd.AddSubCommand(oCmd);
                                        } else {
                                            Command pCmd = new MovePieceCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().nativeDisplay, sp, (int) offsetFrames, true);
                                            pCmd.swigReleaseOwnership();
                                            overlapMoveCmd.AddSubCommand(pCmd);
                                        }
                                    } else if (clip instanceof MidiRegion) {
                                        MidiRegion mr = (MidiRegion)clip;
                                        // MIDI regions are not snapped here; their new start is
                                        // the old start beat plus the frame offset converted to
                                        // beats.
                                        Command mCmd = new MoveMIDIRegionCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().nativeDisplay, m_originalTracks.get(i), m_originalTracks.get(i) + fTrackDelta,  mr.getStartTimeBeats(), mr.getStartTimeBeats() + MidiRegion.framesToBeats((int) offsetChange), true);
                                        mCmd.swigReleaseOwnership();
                                        overlapMoveCmd.AddSubCommand(mCmd);
                                    }
                                }

                                boolean res = overlapMoveCmd.Execute(false);
                                if (!res)
                                    Logger.logError("Error executing composite CrossFadeCommand!");
                            } else
                                MiscGui.DoMessage(AE5MobileActivity.m_activity.getString(StringIds.noOverlapMessage));


                        } catch (Exception error) {
                            MiscGui.ShowException("in onNeutralResult of HandleOverlapMove", error, true);
                        }
                    }});
    }

    /**
     * Copies the Java vector into a native ClipVector in the same order. Native commands pair it
     * by index with toIntVector(m_originalTracks), so the order must be kept.
     */
    public static ClipVector toClipVector(Vector<Clip> clips) {
        ClipVector retval = new ClipVector();
        for (int i = 0; i < clips.size(); ++i)
            retval.add(clips.get(i));
        return retval;
    }

    /**
     * Copies the integers into a native IntVector in the same order, unboxing each element.
     */
    public static IntVector toIntVector(Vector<Integer> integers) {
        IntVector retval = new IntVector();
        for (int i = 0; i < integers.size(); ++i)
            retval.add(integers.get(i));
        return retval;
    }

    /**
     * After a move, outside the left pane, a lone selected clip is deselected so a plain drag
     * leaves nothing selected. Selections of two or more clips stay selected.
     */
    private void deselectSingleClip() {
        if (!inLeftPane)
            if (m_selectedClips.size() == 1)
                m_selectedClips.get(0).setSelected(false);
    }

    /**
     * Draws only when x differs from the last move position, so a drag that stays on one pixel
     * causes no extra invalidation.
     */
    private void drawVertLineIfMoved(int x) {
        if (AE5MobileActivity.m_activity.getTimeLineDisplay().getPrevMoveX() != x)
            AE5MobileActivity.m_activity.getTimeLineDisplay().DrawAndInvalidateVertLine(x);
    }

    /**
     * Takes independent copies of every piece on the track and records which copy matches
     * startPiece. Matching compares native pointers (getCPtr) because two Java wrappers can refer
     * to the same native object. If startPiece is not on the track, originalIndex stays -1 and an
     * error is logged; copyPiecesToTrack then returns null and trimPiece logs an error too.
     */
    private void saveOriginalPieces(int track, SamplePiece startPiece) {
        originalPieces.clear();
        originalIndex = -1;
        AudioTrack destTrack = CoreFactory.castToAudioTrack(CoreFactory.getTracks().get(track));
        if ((destTrack != null) && (destTrack.getFirstSample() != null)) {
            for (SamplePiece nextPiece = destTrack.getFirstSample(); nextPiece != null; nextPiece = nextPiece.getNext()) {
                // The index is taken before the copy is added, so it equals that copy's position
                // in originalPieces.
                if (SamplePiece.getCPtr(nextPiece) == SamplePiece.getCPtr(startPiece))
                    originalIndex = originalPieces.size();
                SamplePiece sp = CoreFactory.createSamplePiece(nextPiece.getRef(), track, nextPiece.getOffsetFrames());
                CoreFactory.copySamplePiece(nextPiece, sp, true);
                originalPieces.add(sp);
            }
        }
        if (originalIndex == -1)
            Logger.logError("m_originalIndex == -1!");
    }

    /**
     * Looks the clip up by native pointer. A clip that is not found is logged and reported as
     * index 0, so callers then work with the first selected clip.
     */
    private int indexOfClip(Clip c) {
        for (int i = 0; i < m_selectedClips.size(); ++i)
            if (Clip.getCPtr(c) == Clip.getCPtr(m_selectedClips.get(i)))
                return i;
        Logger.logError("CLIP NOT FOUND!");
        return 0;
    }

    /**
     * Snaps a clip's start with the project grid and the region magnet margin. If the start did
     * not move and the grid option is region magnet, the clip's end is snapped instead and the
     * start shifts so the end lands on the snapped point. Example: length 1000, start 5000
     * unchanged, end 6000 snapping to 6020 gives 5020. Otherwise the snapped start is returned.
     */
    private int snapToMagnet(long offset, Clip clip) {
        // The long offset is narrowed to int for snapToGrid.
        int snappedOff = CoreFactory.getCurrentProject().snapToGrid((int) offset, MiscGui.getRegionMagnetMarginFrames(), clip);
        // SnappedOff could be moved backwards, in order to snap to grid, but if offset was not snapped, we snap forward
        if ((offset == snappedOff) && (CoreFactory.getCurrentProject().getGridOption() == Project.GridOption.REGION_MAGNET)) {
            // Also try to snap end of region
            int snappedEndOff = CoreFactory.getCurrentProject().snapToGrid(clip.getLengthFrames() + snappedOff, MiscGui.getRegionMagnetMarginFrames(), clip);
            if ((clip.getLengthFrames() + snappedOff) != snappedEndOff)
                return snappedEndOff - clip.getLengthFrames();
        }
        return snappedOff;
    }

    /**
     * Returns a new vector of every selected piece or region, walking the tracks in the same order
     * as collectSelection. The indices therefore match the parallel vectors when the selection has
     * not changed between the two calls.
     */
    private Vector<Clip> getSelectableClips() {
        Vector<Clip> retval = new Vector<Clip>();
        for (int i = 0; i < CoreFactory.getTracks().size(); ++i) {
            AudioTrack at = CoreFactory.castToAudioTrackOwned(CoreFactory.getTracks().get(i), false);
            MidiTrack mt = CoreFactory.castToMidiTrackOwned(CoreFactory.getTracks().get(i), false);
            if (at != null) {
                for (SamplePiece sp = at.getFirstSample(); sp != null; sp = sp.getNext()) {
                    if (sp.isSelected())
                        retval.add(sp);
                }
            } else if (mt != null) {
                for (int m = 0; m < mt.getNrOfMidiRegions(); m++) {
                    if (mt.getMidiRegion(m).isSelected())
                        retval.add(mt.getMidiRegion(m));
                }
            }
        }
        return retval;
    }

    /**
     * Walks the tracks in the same order and returns true at the first selected piece or region,
     * without building a vector.
     */
    public boolean hasSelectableClips() {
        for (int i = 0; i < CoreFactory.getTracks().size(); ++i) {
            AudioTrack at = CoreFactory.castToAudioTrackOwned(CoreFactory.getTracks().get(i), false);
            MidiTrack mt = CoreFactory.castToMidiTrack(CoreFactory.getTracks().get(i));
            if (at != null) {
                for (SamplePiece sp = at.getFirstSample(); sp != null; sp = sp.getNext()) {
                    if (sp.isSelected())
                        return true;
                }
            } else if (mt != null) {
                for (int m = 0; m < mt.getNrOfMidiRegions(); m++) {
                    if (mt.getMidiRegion(m).isSelected())
                        return true;
                }
            }
        }
        return false;
    }

    /**
     * Refreshes the parallel vectors with collectSelection, then runs a MultiCutCommand over the
     * selected clips and their tracks, passing leftSide and rightSide through. A failed command
     * shows a message. The selection is cleared afterwards whether or not the cut ran.
     */
    public void multiCut(boolean leftSide, boolean rightSide) {
        collectSelection(AE5MobileActivity.m_activity.getTimeLineDisplay().selectedTrack);

        // getSelectableClips walks all tracks on each call. The size check makes sure the clip
        // list and the track list given to the command have the same length.
        if (getSelectableClips().size() > 0 && getSelectableClips().size() == m_originalTracks.size()) {
            Command command = new MultiCutCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().nativeDisplay, toClipVector(getSelectableClips()), toIntVector(m_originalTracks), leftSide, rightSide, true);
            command.swigReleaseOwnership();
            if (!command.Execute(false))
                MiscGui.DoMessage(AE5MobileActivity.m_activity.getString(StringIds.multiCutFailed));
        }

        clearSelection();
    }

    /**
     * Converts both times to frames and, for each existing track from startTrack to endTrack
     * inclusive, marks audio pieces passing isInRange and MIDI regions in range as selected. It
     * only adds to the selection and never deselects. Track indices outside the track list are
     * skipped.
     */
    public void selectClipsInRange(double startTime, double endTime, int startTrack, int endTrack) {
        long startFrame = CoreFactory.secondsToFrames(startTime);
        long endFrame = CoreFactory.secondsToFrames(endTime);

        for (int i = startTrack; i <= endTrack; i++) {
            if (i >= 0 && i < CoreFactory.getTracks().size()) {
                Track track = CoreFactory.getTracks().get(i);
                AudioTrack audioTrack = CoreFactory.castToAudioTrackOwned(track, false);
                MidiTrack midiTrack = CoreFactory.castToMidiTrack(CoreFactory.getTracks().get(i));
                if (audioTrack != null) {
                    for (SamplePiece nextPiece = audioTrack.getFirstSample(); nextPiece != null; nextPiece = nextPiece.getNext())
                        if (CoreFactory.isInRange(startFrame, endFrame, new boolean[]{false}, new boolean[]{false}, nextPiece))
                            nextPiece.setSelected(true);

                } else if (midiTrack != null) {
                    for (int j = 0; j < midiTrack.getNrOfMidiRegions(); j++) {
                        // The frame bounds are narrowed to int for the MIDI range check.
                        if (midiTrack.isMidiRegionInRange(midiTrack.getMidiRegion(j), (int) startFrame, (int) endFrame))
                            midiTrack.getMidiRegion(j).setSelected(true);
                    }
                }
            }
        }

        if (AE5MobileActivity.m_activity.gfxView.getTimeLineDisplay() != null)
            AE5MobileActivity.m_activity.gfxView.getTimeLineDisplay().updateCCPButtons();
        AE5MobileActivity.m_activity.getTimeLineDisplay().redrawTimeLine(true);

    }

    @Override
    public boolean onActionUp(final int x, final int y, int track, long extraDelta, int fullX) {
        AE5MobileActivity.m_activity.getTimeLineDisplay().clearTouchState();

        // Volume and fade drags need no commit step, because onActionMove already set the new
        // values on the clip.
        volumeClip = null;

        boolean retval = false;

        if (inLeftPane) {
            if (AE5MobileActivity.m_activity.gfxView.getEditLeftPane() != null) {
                AE5MobileActivity.m_activity.gfxView.getEditLeftPane().getRightPane().clearSelection();
                AE5MobileActivity.m_activity.gfxView.getEditLeftPane().invalidateArea();
            }

            m_mouseDown = false;

            return leftPaneTouch.onActionUp(x, y, track, extraDelta, 0);
        } else {
            // Set to false while the overlap question for a new region is open, so selectedRegion
            // survives for the dialog callbacks.
            boolean clearRegion = true;
            if (m_mouseDown) {
                if (creatingRegion) {
                    final MidiTrack midiTrack = CoreFactory.castToMidiTrack(CoreFactory.getTracks().get(m_selectedTrack));
                    if (midiTrack != null) {
                        // When checkRegionOverlaps returns a region, the user is asked about the
                        // new region. The negative answer removes it; the positive answer adds it
                        // through addMidiRegion. Without an overlap, it is added at once.
                        MidiRegion mr = midiTrack.checkRegionOverlaps(selectedRegion);
                        if (mr != null) {
                            clearRegion = false;

                            MiscGui.askQuestion(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getString(StringIds.regionOverlapQuestion), AE5MobileActivity.m_activity.getString(android.R.string.yes),
                                    AE5MobileActivity.m_activity.getString(android.R.string.no), new QuestionCallback() {
                                        @Override
                                        public void onNegativeResult() {
                                            // Removes the provisional region created in
                                            // onActionDown.
                                            midiTrack.removeRegion(selectedRegion);
                                            AE5MobileActivity.m_activity.getTimeLineDisplay().redrawTimeLine(true);
                                        }

                                        @Override
                                        public void onPositiveResult() {
                                            try {
                                                addMidiRegion();
                                            } catch (Exception error) {
                                                MiscGui.ShowException("in onPositiveResult of checkRegionOverlaps/EditController moveUp", error, true);
                                            }
                                        }
                                    }, -1.0F, false);
                        } else
                            addMidiRegion();
                    }
                } else if (m_movingRegion && (selectedRegion != null)) {
                    // The old track and start beat come from action-down and the new ones from the
                    // current track and the region's start. The command is registered with
                    // AddToHistory, unlike the relocate path, which calls Execute.
                    Command moveCmd = new MoveMIDIRegionCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().nativeDisplay,
                            m_selectedTrack, track, m_regionStart, selectedRegion.getStartTimeBeats(), true);
                    moveCmd.swigReleaseOwnership();
                    moveCmd.AddToHistory();

                    deselectSingleClip();

                    if (CoreFactory.checkLargestTrackLengthFor(false))
                        AE5MobileActivity.m_activity.getTimeLineDisplay().CheckResizeTimeLine(false);
                } else if (m_trimmingRegion && (selectedRegion != null)) {
                    // Old start and length come from action-down; new start and length come from
                    // the region as onActionMove trimmed it live. The command is added to history
                    // without being executed.
                    Command moveEdgeCmd = new TrimMIDIRegionCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().nativeDisplay, m_selectedTrack, m_regionStart, m_regionEnd, selectedRegion.getStartTimeBeats(), selectedRegion.getLengthBeats(), true);
                    moveEdgeCmd.swigReleaseOwnership();
                    moveEdgeCmd.AddToHistory();
                    // When checkLargestTrackLengthFor returns true, the timeline is asked to check
                    // its size, since the edited region may now reach past the old length.
                    if (CoreFactory.checkLargestTrackLengthFor(false))
                        AE5MobileActivity.m_activity.getTimeLineDisplay().CheckResizeTimeLine(false);
                    AE5MobileActivity.m_activity.getTimeLineDisplay().redrawTimeLine(true);
                } else if ((m_selectedClips.size() > 0)
                        && (!m_trimLeft)
                        && (!m_trimRight)) {
                    // Move all selected clips
                    int offsetChange = (int) CoreFactory.secondsToFrames(AE5MobileActivity.m_activity.getTimeLineDisplay().pixelToTime(x)) - m_pressFrame;
                    // The clamp is repeated from the final finger x so the committed offset
                    // follows the same rules as the preview.
                    offsetChange = clampOffset(offsetChange);
                    // The live preview is undone first, so the overlap check and the relocate
                    // command both start from the original positions. The command applies the
                    // offset and the delta itself.
                    restoreSelection();
                    // Now go and see whether or not moving to the new position would
                    // cause an overlap. in that that case, alert the user
                    int trackDelta = clampTrackDelta(track - m_selectedTrack);
                    boolean tracksChanged[] = new boolean[]{false};
                    boolean canMove = canMoveByOffset(trackDelta, tracksChanged, true);
                    if (!canMove) { // reset trackDelta to default value if we move to a different type of track for example
                        trackDelta = m_currentTracks.get(0) - m_originalTracks.get(0);
                    }

                    boolean redrawNeeded = true;
                    // wouldOverlap looks only at audio pieces, so MIDI regions never open the
                    // overlap dialog.
                    if (!wouldOverlap((int) offsetChange, trackDelta)) {
                        // Check if any of the moved pieces would end up with negative
                        // position

                        boolean negativeTime = false;
                        for (int i = 0; i < m_selectedClips.size(); i++) {
                            if (m_selectedClips.get(i).getEndTimeFrames() <= 0) {
                                negativeTime = true;
                                break;
                            }
                        }
                        if (!negativeTime) {
                            // Now we're here, no overlap, let's move them
                            Command cmd = new RelocateClipsCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().nativeDisplay, toClipVector(m_selectedClips), toIntVector(m_originalTracks), (int) offsetChange,
                                    MidiRegion.framesToBeats((int)offsetChange), trackDelta, true);
                            cmd.swigReleaseOwnership();

                            // The selection is cleared before Execute, as in the relocate
                            // callback.
                            clearSelection();

                            MonitorControl mc = new MonitorControl(true);

                            boolean res = cmd.Execute(false);
                            if (!res)
                                Logger.logError("Error executing RelocateClipsCommand!");

                            mc.resumeAfterMonitor();
                        } else
                            MiscGui.ShowErrorDialog(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getString(StringIds.negativePositionError));
                    } else {
                        // The dialog is asynchronous, so its callbacks run after this method has
                        // reset the gesture flags below. They rely only on the parallel vectors
                        // and the values they captured.
                        handleOverlapMove(track, offsetChange);
                        // the question dialog takes care of the rest
                        redrawNeeded = false;
                    }
                    // Runs for every move outcome, including while the overlap dialog is still
                    // open.
                    deselectSingleClip();

                    if (redrawNeeded)
                        AE5MobileActivity.m_activity.getTimeLineDisplay().redrawTimeLine(true);


                } else if ((selectedPiece != null) && (m_selectedClips.size() == 1)
                        && ((m_trimLeft) || (m_trimRight))) {
                    // Commits an audio edge trim: trimPiece rebuilds the track from the snapshot
                    // and executes the trim at fullX.
                    trimPiece(fullX, selectedPiece, m_trimLeft, m_trimRight);
                    AE5MobileActivity.m_activity.getTimeLineDisplay().redrawTimeLine(true);
                }

                retval = true;
            }

            // These resets run for every up outside the left pane, whether or not anything was
            // committed.
            m_trimLeft = false;
            m_trimRight = false;
            m_mouseDown = false;

            creatingRegion = false;
            m_draggingVolume = false;
            m_draggingFadeIn = false;
            m_draggingFadeOut = false;
            selectedPiece = null;

            AE5MobileActivity.m_activity.getStatusBarView().removeTemporaryText();

            if (clearRegion)
                selectedRegion = null;
            m_movingRegion = false;
            m_trimmingRegion = false;

            // Setting an empty vector drops the start and end snap points that onActionDown added
            // for the grabbed clip.
            LongVector extraGridSnaps = new LongVector();
            CoreFactory.getCurrentProject().setExtraSnapToGridValues(extraGridSnaps);

            return retval;
        }

    }

    @Override
    public void cleanUp() {
    }

    @Override
    public boolean onActionDown(int x, int y, int track, int pointerID, long extraDelta, int fullX) {
        // First of all: check if track does actually exist.
        // Could be an empty track below the last track.
        if (track >= CoreFactory.getTracks().size()) {
            clearSelection();
            return false;
        }

        // Clip volume and fade handles can only be grabbed on tall enough tracks
        int trackHeight = AE5MobileActivity.m_activity.getTimeLineDisplay().trackTopPixel(track + 1) - (AE5MobileActivity.m_activity.getTimeLineDisplay().trackTopPixel(track) + 2);
        if (trackHeight > GfxView.DipToPix(100)) {
            boolean dummy1[] = new boolean[]{false};
            boolean dummy2[] = new boolean[]{false};
            // dummy1 and dummy2 receive the edge-hit outputs of the find calls and dummy3 starts
            // true; none of them is read in this handle block.
            boolean dummy3[] = new boolean[]{true};
            volumeClip = null;
            // First check if we're dragging the volume of a clip
            if (CoreFactory.getTracks().get(track).getType() == TrackType.AUDIO)
                volumeClip = AE5MobileActivity.m_activity.getTimeLineDisplay().findPieceAtTime(x, track, dummy1, dummy2, true, dummy3);
            else
                volumeClip = AE5MobileActivity.m_activity.getTimeLineDisplay().findRegionAt(x, track, dummy1, dummy2, (IDisplay.pickRangePixels * 2) / AE5MobileActivity.m_activity.getTimeLineDisplay().zoomLevel, dummy3);
            if (volumeClip != null) {
                Point pt = AE5MobileActivity.m_activity.getTimeLineDisplay().getVolumeHandlePosition(volumeClip, track);
                // A handle position with x <= 0 or y < 0 is treated as not shown.
                if ((pt.x > 0) && (pt.y >= 0)) {
                    // A hit is any point within 30 dp of the handle on both axes. Volume is
                    // checked first, then fade in, then fade out, and the first match wins.
                    if ((Math.abs(x - pt.x) < GfxView.DipToPix(30)) && (Math.abs(y - pt.y) < GfxView.DipToPix(30))) {
                        m_draggingVolume = true;
                        m_selectedTrack = track;

                        AE5MobileActivity.m_activity.getStatusBarView().setTemporaryText("Clip Volume", "" + String.format("%.1f dB", CoreFactory.linearToDb(volumeClip.getClipVolume())), "");

                        return true;
                    }
                }

                Point fadeInPt = AE5MobileActivity.m_activity.getTimeLineDisplay().getFadeHandlePosition(volumeClip, track, true);
                if ((fadeInPt.x > 0) && (fadeInPt.y >= 0)) {
                    if ((Math.abs(x - fadeInPt.x) < GfxView.DipToPix(30)) && (Math.abs(y - fadeInPt.y) < GfxView.DipToPix(30))) {
                        m_draggingFadeIn = true;
                        m_selectedTrack = track;

                        // The fade status text shows the clip volume in dB, not a fade value.
                        AE5MobileActivity.m_activity.getStatusBarView().setTemporaryText("Fade in", "" + String.format("%.1f dB", CoreFactory.linearToDb(volumeClip.getClipVolume())), "");

                        return true;
                    }
                }

                Point fadeOutPt = AE5MobileActivity.m_activity.getTimeLineDisplay().getFadeHandlePosition(volumeClip, track, false);
                if ((fadeOutPt.x > 0) && (fadeOutPt.y >= 0)) {
                    if ((Math.abs(x - fadeOutPt.x) < GfxView.DipToPix(30)) && (Math.abs(y - fadeOutPt.y) < GfxView.DipToPix(30))) {
                        m_draggingFadeOut = true;
                        m_selectedTrack = track;

                        AE5MobileActivity.m_activity.getStatusBarView().setTemporaryText("Fade out", "" + String.format("%.1f dB", CoreFactory.linearToDb(volumeClip.getClipVolume())), "");

                        return true;
                    }
                }
            }
            // With no handle hit, the code falls through to normal clip handling.
            selectedPiece = null;
            selectedRegion = null;
        }

        // Touches are refused while AudioPlayer.canRecordNow returns false.
        if (!AudioPlayer.canRecordNow())
            return false;

        // Clears every flag from the previous gesture before deciding on the new one.
        creatingRegion = false;
        m_movingRegion = false;
        m_trimmingRegion = false;
        selectedRegion = null;
        selectedPiece = null;
        m_selectedTrack = track;

        inLeftPane = false;
        m_mouseDown = false;
        m_trimLeft = false;
        m_trimRight = false;
        m_draggingVolume = false;
        m_draggingFadeIn = false;
        m_draggingFadeOut = false;

        if (AE5MobileActivity.m_activity.gfxView.getEditLeftPane() != null) {
            // While the right pane is selecting, the whole gesture goes to leftPaneTouch.
            // inLeftPane makes onActionMove and onActionUp delegate as well.
            inLeftPane = AE5MobileActivity.m_activity.gfxView.getEditLeftPane().getRightPane().isSelecting();
            if (inLeftPane) {
                // not showing popup for left pane
                AE5MobileActivity.m_activity.gfxView.blockPopup();
                return leftPaneTouch.onActionDown(x, y, track, pointerID, extraDelta, fullX);
            }
        }

        if (!AudioPlayer.canRecordNow())
            return false;

        // Selection before the tap; edge trimming is only offered when at most one clip was
        // already selected.
        m_selectedClips = getSelectableClips();

        boolean dummy1[] = new boolean[]{false};
        boolean dummy2[] = new boolean[]{false};
        boolean dummy3[] = new boolean[]{true};
        if (CoreFactory.getTracks().get(track).getType() == TrackType.AUDIO) {
            // Drops the snapshot of an earlier trim so saveOriginalPieces starts from an empty
            // list.
            originalPieces.clear();

            selectedPiece = AE5MobileActivity.m_activity.getTimeLineDisplay().findPieceAtTime(x, track, dummy1, dummy2, true, dummy3);

            // The edge flags come from the hit test's output arrays.
            if ((selectedPiece != null)
                    && (m_selectedClips.size() <= 1)) {
                // And check if we're hitting a piece edge
                m_trimLeft = dummy1[0];
                m_trimRight = dummy2[0];
            } else {
                // We are away from edges, just do a move
                m_trimLeft = false;
                m_trimRight = false;
            }

            if (m_trimLeft && m_trimRight) {
                // If distance is too short for both, just do move
                m_trimLeft = false;
                m_trimRight = false;
            }

            if (selectedPiece != null) {
                m_mouseDown = true;
                m_pressFrame = (int) CoreFactory.secondsToFrames(AE5MobileActivity.m_activity.getTimeLineDisplay().pixelToTime(x));

                // Tapping an unselected piece replaces the selection; tapping a selected piece
                // keeps the whole group for a multi-clip move.
                if (!selectedPiece.isSelected())
                    clearSelection();
                selectedPiece.setSelected(true);

                m_selectedClips = getSelectableClips();

                // Looked up after the refresh. The traversal order matches collectSelection, so
                // the index is also valid for m_initialOffsets.
                m_selectedClipNr = indexOfClip(selectedPiece);
                // A trim is set up only for a single selected clip with exactly one edge hit, and
                // the track is snapshotted so the commit can start from the original pieces.
                if ((m_selectedClips.size() == 1) && ((m_trimLeft) || (m_trimRight))) {
                    // Set a vertical line at the trim position
                    drawCursorLine(x);
                    saveOriginalPieces(track, selectedPiece);
                    AE5MobileActivity.m_activity.getTimeLineDisplay().redrawTimeLine(true);
                } else {
                    collectSelection(track);

                    // The grabbed piece's start and end become extra snap points while it is
                    // dragged; onActionUp clears them.
                    LongVector extraGridSnaps = new LongVector();
                    extraGridSnaps.add((int) selectedPiece.getStartTimeFrames());
                    extraGridSnaps.add((int) selectedPiece.getEndTimeFrames());
                    CoreFactory.getCurrentProject().setExtraSnapToGridValues(extraGridSnaps);
                }
                return true;
            } else
                clearSelection();
        } else {
            // MIDI track
            final MidiTrack midiTrack = CoreFactory.castToMidiTrack(CoreFactory.getTracks().get(track));
            if (midiTrack != null) {
                selectedRegion = AE5MobileActivity.m_activity.getTimeLineDisplay().findRegionAt(x, track, dummy1, dummy2, (IDisplay.pickRangePixels * 2) / AE5MobileActivity.m_activity.getTimeLineDisplay().zoomLevel, dummy3);

                if (selectedRegion != null && (m_selectedClips.size() <= 1)) {
                    // And check if we're hitting a piece edge
                    m_trimLeft = dummy1[0];
                    m_trimRight = dummy2[0];
                } else {
                    // We are away from edges, just do a move
                    m_trimLeft = false;
                    m_trimRight = false;
                }

                if (m_trimLeft && m_trimRight) {
                    // If distance is too short for both, just do move
                    m_trimLeft = false;
                    m_trimRight = false;
                }

                if (selectedRegion != null) {
                    m_mouseDown = true;
                    m_pressFrame = (int) CoreFactory.secondsToFrames(AE5MobileActivity.m_activity.getTimeLineDisplay().pixelToTime(x));
                    AE5MobileActivity.m_activity.getTimeLineDisplay().SetSelectedTrack(track, false);
                    // m_regionEnd receives the length in beats, which is what
                    // TrimMIDIRegionCommand takes as the old length.
                    m_regionStart = selectedRegion.getStartTimeBeats();
                    m_regionEnd = selectedRegion.getLengthBeats();

                    if (!selectedRegion.isSelected()) {
                        clearSelection();
                    }

                    selectedRegion.setSelected(true);

                    m_selectedClips = getSelectableClips();
                    m_selectedClipNr = indexOfClip(selectedRegion);

                    // m_trimmingRegion routes the following move events to the region edge branch.
                    if ((m_selectedClips.size() == 1) && ((m_trimLeft) || (m_trimRight))) {
                        m_trimmingRegion = true;
                        drawCursorLine(x);
                        AE5MobileActivity.m_activity.getTimeLineDisplay().redrawTimeLine(true);
                    } else {
                        collectSelection(track);

                        LongVector extraGridSnaps = new LongVector();
                        extraGridSnaps.add((int) selectedRegion.getStartTimeFrames());
                        extraGridSnaps.add((int) selectedRegion.getEndTimeFrames());
                        CoreFactory.getCurrentProject().setExtraSnapToGridValues(extraGridSnaps);
                    }
                } else {
                    // Empty space with no selection creates a region; when something was selected,
                    // the tap only clears the selection.
                    if (m_selectedClips.size() == 0) {
                        clearSelection();

                        double timeOnFirstTrack = AE5MobileActivity.m_activity.getTimeLineDisplay().pixelToTime(x);
                        // The start is the tap time snapped to bars. The length is twice
                        // getSigHigh of the tempo segment at that time, in beats; for example
                        // getSigHigh 4 gives 8 beats. The region gets a reserved uid, and
                        // m_trimRight keeps the up handler out of the move branch.
                        double beatTimeOnFirstTrack = CoreFactory.getCurrentProject().snapToBars(timeOnFirstTrack, true);
                        TempoMarkerEntry tme = CoreFactory.getCurrentProject().getTempoMapper().getSegment(beatTimeOnFirstTrack);
                        selectedRegion = midiTrack.addNewRegion(CoreFactory.getCurrentProject().getTempoMapper().secondsToBeats(beatTimeOnFirstTrack), (double) tme.getSigHigh() * 2.0, CoreFactory.reserveMidiRegionUid());
                        AE5MobileActivity.m_activity.getTimeLineDisplay().ShowSampleBox(track, true);
                        m_mouseDown = true;
                        m_trimRight = true;

                        m_pressFrame = (int) CoreFactory.secondsToFrames(AE5MobileActivity.m_activity.getTimeLineDisplay().pixelToTime(x));
                        creatingRegion = true;
                    } else
                        clearSelection();
                }

                // The selection is refreshed after any change above. Every down on a MIDI track
                // blocks the popup and returns true, even when it hit nothing.
                m_selectedClips = getSelectableClips();
                // not showing popup for edit display
                AE5MobileActivity.m_activity.gfxView.blockPopup();

                return true;
            }
        }

        return false;
    }

    @Override
    public boolean onActionMove(int x, int y, int track, long extraDelta) {
        if ((!m_draggingVolume) && (!m_draggingFadeIn) && (!m_draggingFadeOut)) {
            if (inLeftPane) {
                return leftPaneTouch.onActionMove(x, y, track, extraDelta);
            } else {
                if (creatingRegion && (selectedRegion != null)) {
                    // Only x values inside the visible part of the timeline are applied.
                    if ((x >= 0) && (x < AE5MobileActivity.m_activity.getTimeLineDisplay().getVisiblePartX())) {
                        double time = AE5MobileActivity.m_activity.getTimeLineDisplay().pixelToTime(x);
                        double snappedTime = CoreFactory.getCurrentProject().snapToBars(time, true);
                        double beats = CoreFactory.getCurrentProject().getTempoMapper().secondsToBeats(snappedTime);

                        // The end is set only when it comes after the start, so a new region never
                        // inverts while the finger moves left of it.
                        if (beats > selectedRegion.getStartTimeBeats()) {
                            selectedRegion.setEndTimeBeats(beats);
                            AE5MobileActivity.m_activity.getTimeLineDisplay().ShowSampleBox(m_selectedTrack, true);
                        }
                    }

                    return true;
                } else if (m_trimmingRegion && (selectedRegion != null)) {
                    // Check if we are dragging the edge of a region in the current screen range
                    if ((x >= 0) && (x < AE5MobileActivity.m_activity.getTimeLineDisplay().getVisiblePartX())
                            && (m_selectedClips.size() == 1)) {
                        double currTimeSeconds = AE5MobileActivity.m_activity.getTimeLineDisplay().pixelToTime(x);
                        double snappedTimeSeconds = CoreFactory.getCurrentProject().snapToGridSeconds(currTimeSeconds, MiscGui.getRegionMagnetMarginFrames());
                        double nrOfBeats = CoreFactory.getCurrentProject().getTempoMapper().secondsToBeats(snappedTimeSeconds);

                        // Each edge stops half a beat from the other. Example: end at 8 beats,
                        // finger at 7.6 beats, so the start stays; at 7.5 it moves.
                        if (m_trimLeft) {
                            // Check if we haven't started moving the end
                            // point
                            if (nrOfBeats <= selectedRegion.getEndTimeBeats() - 0.5) {
                                // We just move the start point
                                selectedRegion.setStartTimeBeats(nrOfBeats);
                            }
                        } else {
                            // Check if we haven't started moving the start
                            // point

                            if (nrOfBeats >= selectedRegion.getStartTimeBeats() + 0.5) {
                                // We just move the end point
                                selectedRegion.setEndTimeBeats(nrOfBeats);
                            }
                        }
                        drawVertLineIfMoved(x);

                        AE5MobileActivity.m_activity.getTimeLineDisplay().ShowSampleBox(m_selectedTrack, true);
                    }
                    return true;
                } else {
                    if (m_mouseDown) {
                        // hasSelectableClips reads the live selection; a trim gesture never enters
                        // the group move.
                        if ((hasSelectableClips())
                                && (!m_trimLeft) && (!m_trimRight)) {
                            // We need to deal with moving multiple audio clips
                            // or MIDI regions at once
                            moveSelectedClips(x, track);
                            return true;
                        } else if ((m_selectedTrack < CoreFactory.getTracks().size())
                                && (selectedPiece != null)
                                && (m_selectedClips.size() == 1)
                                && (CoreFactory.getTracks().get(m_selectedTrack).getType() == TrackType.AUDIO)
                                && ((m_trimLeft) || (m_trimRight))
                                && (x >= 0) && (x < AE5MobileActivity.m_activity.getTimeLineDisplay().getVisiblePartX())
                                && (AE5MobileActivity.m_activity.getTimeLineDisplay().getPrevMoveX() != x)) {
                            // We're trimming the edge and hitting a new pixel in the current screen range
                            // Calculate the corresponding frame
                            // position
                            long frame = CoreFactory.secondsToFrames(AE5MobileActivity.m_activity.getTimeLineDisplay().pixelToTime(x));
                            frame = CoreFactory.getCurrentProject().snapToGrid((int) frame, MiscGui.getRegionMagnetMarginFrames(), selectedPiece);
                            // The cursor line is drawn at the snapped frame's pixel, not at the
                            // finger.
                            drawVertLineIfMoved(AE5MobileActivity.m_activity.getTimeLineDisplay().timeToPixelRaw(CoreFactory.framesToSeconds(frame)));
                            // doTrim changes the live piece on each new pixel as a preview. The
                            // committed command in trimPiece starts again from the snapshot.
                            TrimPieceCommand.doTrim(selectedPiece, selectedPiece.getChannel(), (int) frame, m_trimLeft, true);
                            AE5MobileActivity.m_activity.getTimeLineDisplay().ShowSampleBox(selectedPiece.getChannel(), true);
                            return true;
                        }
                    }

                    return false;
                }
            }
        } else {
            // Dragging volume

            if (volumeClip == null)
                return false;

            // y1 is the track top plus 4 and y0 the track bottom minus 2. Volume maps linearly
            // from 1 at y1 down to 0 at 11 dp above y0. Example: y1 = 100, y0 = 300, 11 dp = 20 px
            // gives a span of 180; y = 190 gives 90/180 = 0.5, so the volume is 1 - 0.5 = 0.5.
            int y0 = AE5MobileActivity.m_activity.getTimeLineDisplay().trackTopPixel(m_selectedTrack + 1) - 2;
            int y1 = AE5MobileActivity.m_activity.getTimeLineDisplay().trackTopPixel(m_selectedTrack) + 4;

            float newVolume = (float) (y - y1) / (float) ((y0 - y1) - GfxView.DipToPix(11));
            newVolume = 1.0f - newVolume;
            // The result is clamped to the range 0..1.
            if (newVolume < 0.0)
                newVolume = 0.0f;
            else if (newVolume > 1.0f)
                newVolume = 1.0f;
            // setClipVolume runs for all three drag kinds, so vertical motion during a fade drag
            // also changes the volume.
            volumeClip.setClipVolume(newVolume);
            if (m_draggingVolume)
                AE5MobileActivity.m_activity.getStatusBarView().setTemporaryText("Clip Volume", "" + String.format("%.1f dB", CoreFactory.linearToDb(volumeClip.getClipVolume())), "");
            else if (m_draggingFadeIn) {
                double newFadeInPointTime = AE5MobileActivity.m_activity.getTimeLineDisplay().pixelToTime(x);
                long newFadeInPointFrames = CoreFactory.secondsToFrames(newFadeInPointTime);
                // The fade-in point is measured in frames from the clip start. Example: start
                // 48000 with the finger at frame 60000 gives 12000.
                int fadePositionFromStart = (int) newFadeInPointFrames - volumeClip.getStartTimeFrames();
                volumeClip.setFadeInPointFrames(fadePositionFromStart);

                AE5MobileActivity.m_activity.getStatusBarView().setTemporaryText("Fade in", "" + String.format("%.1f dB", CoreFactory.linearToDb(volumeClip.getClipVolume())), "");
            } else if (m_draggingFadeOut) {
                double newFadeOutPointTime = AE5MobileActivity.m_activity.getTimeLineDisplay().pixelToTime(x);
                long newFadeOutPointFrames = CoreFactory.secondsToFrames(newFadeOutPointTime);
                // The fade-out point is measured in frames back from the clip end. Example: end
                // 96000 with the finger at frame 90000 gives 6000.
                int fadePositionFromEnd = volumeClip.getEndTimeFrames() - (int) newFadeOutPointFrames;
                volumeClip.setFadeOutPointFramesFromEnd(fadePositionFromEnd);

                AE5MobileActivity.m_activity.getStatusBarView().setTemporaryText("Fade out", "" + String.format("%.1f dB", CoreFactory.linearToDb(volumeClip.getClipVolume())), "");
            }
            AE5MobileActivity.m_activity.getTimeLineDisplay().ShowSampleBox(m_selectedTrack, true);

            return true;
        }
    }

    @Override
    public boolean onDoubleTap(int x, int y, int track) {
        if (track >= 0 && track < CoreFactory.getTracks().size()) {
            if (CoreFactory.getTracks().get(track).isFrozen() > 0)
                return false;

            final MidiTrack midiTrack = CoreFactory.castToMidiTrack(CoreFactory.getTracks().get(track));
            if (midiTrack != null) {
                boolean dummy1[] = new boolean[]{false};
                boolean dummy2[] = new boolean[]{false};
                boolean dummy3[] = new boolean[]{true};
                MidiRegion selectedRegion = AE5MobileActivity.m_activity.getTimeLineDisplay().findRegionAt(x, track, dummy1, dummy2, (IDisplay.pickRangePixels * 2) / AE5MobileActivity.m_activity.getTimeLineDisplay().zoomLevel, dummy3);

                if (selectedRegion != null) {
                    AE5MobileActivity.m_activity.gfxView.setMIDIEditDisplay(track, selectedRegion, AE5MobileActivity.m_activity.getTimeLineDisplay().pixelToTime(x));
                    return true;
                }
            } else {
                AudioTrack sourceTrack = CoreFactory.castToAudioTrack(CoreFactory.getTracks().get(track));
                if (sourceTrack != null) {
                    boolean dummy1[] = new boolean[]{false};
                    boolean dummy2[] = new boolean[]{false};
                    boolean dummy3[] = new boolean[]{true};
                    SamplePiece selectedPiece = AE5MobileActivity.m_activity.getTimeLineDisplay().findPieceAtTime(x, track, dummy1, dummy2, true, dummy3);

                    SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity);
                    if (selectedPiece != null && sharedPref.getBoolean("DoubleTapVTS", true))
                        VtsStudioMode.openVtsDialog(selectedPiece, track, AE5MobileActivity.m_activity.getTimeLineDisplay().pixelToTime(x));

                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Checks that each selected clip's target track (original plus delta) exists. Audio pieces not
     * already there must pass canMovePieceToTrack. MIDI regions need a MIDI target, and a drum
     * pattern target only accepts regions from a drum pattern track. tracksChanged[0] is set when
     * any checked clip would change track. The method returns false at the first failure, so the
     * flag covers only the clips checked up to then.
     */
    boolean canMoveByOffset(int trackDelta, boolean[] tracksChanged, boolean showExtraError) {
        boolean retval = true;

        tracksChanged[0] = false;

        for (int i = 0; i < m_selectedClips.size(); i++) {
            Clip clip = m_selectedClips.get(i);
            SamplePiece sp = null;

            if (clip instanceof SamplePiece)
                sp = (SamplePiece)clip;

            MidiRegion mp = null;
            if (clip instanceof MidiRegion)
                mp = (MidiRegion)clip;

            // Example: original track 2 with delta -3 gives -1, so the move is refused.
            int trackToBe = m_originalTracks.get(i) + trackDelta;
            if (trackToBe < 0 || trackToBe >= CoreFactory.getTracks().size())
                return false;

            if (sp != null) {
                if (sp.getChannel() != trackToBe) {
                    tracksChanged[0] = true;

                    if (!canMovePieceToTrack(sp, trackToBe, showExtraError))
                        return false;
                }
            } else if (mp != null) {
                // Unboxing the Integer to compare it with the int makes this a numeric comparison.
                if (m_currentTracks.get(i) != trackToBe) {
                    tracksChanged[0] = true;

                    // Only a region from a drum pattern track may land on a drum pattern track.
                    boolean midiDrumTrackPossible = (CoreFactory.getTracks().get(m_originalTracks.get(i)).getType() == TrackType.SF_DRUM_PATTERN);
                    MidiTrack destTrack = CoreFactory.castToMidiTrack(CoreFactory.getTracks().get(trackToBe));
                    if (destTrack == null)
                        return false;
                    else {
                        if ((CoreFactory.getTracks().get(trackToBe).getType() == TrackType.SF_DRUM_PATTERN) && (!midiDrumTrackPossible))
                            return false;
                    }
                }
            } else {
                Logger.logError("Cannot cast clip!");

            }
        }

        return retval;
    }

    /**
     * Both tracks must be audio tracks. The piece's channel count (getRef().getTracks()) must
     * equal that of the first piece on the destination, and an empty destination accepts any
     * piece. With showExtraError, a refused piece with a count of 1 gets the mono message and any
     * other count gets the stereo message.
     */
    boolean canMovePieceToTrack(SamplePiece sp, int destTrack, boolean showExtraError) {
        boolean retval = true;
        int srcSampleType = sp.getRef().getTracks();
        AudioTrack sourceTrack = CoreFactory.castToAudioTrackOwned(CoreFactory.getTracks().get(sp.getChannel()), false);
        AudioTrack newTrack = CoreFactory.castToAudioTrackOwned(CoreFactory.getTracks().get(destTrack), false);
        if ((sourceTrack == null) || (newTrack == null)) {
            return false;
        } else {
            // Do not allow to move between mono and stereo tracks
            if (newTrack.getFirstSample() != null) {
                int destTrackType = newTrack.getFirstSample().getRef().getTracks();
                if (srcSampleType != destTrackType) {
                    if (showExtraError)
                        if (sp.getRef().getTracks() == 1)
                            MiscGui.DoMessage(AE5MobileActivity.m_activity.getResources().getString(StringIds.cannotMoveMonoPiece));
                        else
                            MiscGui.DoMessage(AE5MobileActivity.m_activity.getResources().getString(StringIds.cannotMoveStereoPiece));

                    return false;
                }
            }
        }

        return retval;
    }

    /**
     * For each audio piece, computes the target start as initial start plus change, floored at 0
     * and snapped. A piece is checked only when its start changes or the delta is nonzero, and the
     * first overlap ends the loop. MIDI regions are never checked.
     */
    boolean wouldOverlap(int offsetChange, int trackDelta) {
        boolean retval = false;
        for (int i = 0; i < m_selectedClips.size(); ++i) {
            Clip clip = m_selectedClips.get(i);
            SamplePiece sp = null;
            if (clip instanceof SamplePiece)
                sp = (SamplePiece)clip;

            if (sp != null) {
                long offsetFrames = Math.max(0, m_initialOffsets.get(i) + offsetChange);
                offsetFrames = snapToMagnet(offsetFrames, m_selectedClips.get(i));

                // The Integer is unboxed and widened to long, so this compares numbers, not
                // references.
                if ((m_initialOffsets.get(i) != offsetFrames) || (trackDelta != 0)) {
                    AudioTrack newTrack = CoreFactory.castToAudioTrackOwned(CoreFactory.getTracks().get(sp.getChannel() + trackDelta), false);
                    retval = newTrack.wouldOverlap(sp, (int) offsetFrames);

                    if (retval) {
                        break;
                    }
                }
            }
        }
        return retval;
    }

    /**
     * Deselects every piece and region on every track, empties all four parallel vectors, updates
     * the buttons through updateCCPButtons and redraws.
     */
    public void clearSelection() {
        for (int i = 0; i < CoreFactory.getTracks().size(); ++i) {
            AudioTrack at = CoreFactory.castToAudioTrackOwned(CoreFactory.getTracks().get(i), false);
            MidiTrack mt = CoreFactory.castToMidiTrackOwned(CoreFactory.getTracks().get(i), false);
            if (at != null) {
                for (SamplePiece sp = at.getFirstSample(); sp != null; sp = sp.getNext()) {
                    sp.setSelected(false);
                }
            } else if (mt != null) {
                for (int m = 0; m < mt.getNrOfMidiRegions(); m++) {
                    mt.getMidiRegion(m).setSelected(false);
                }
            }
        }
        m_initialOffsets.clear();
        m_originalTracks.clear();
        m_currentTracks.clear();
        m_selectedClips.clear();
        System.gc();
        if (AE5MobileActivity.m_activity.gfxView.getTimeLineDisplay() != null)
            AE5MobileActivity.m_activity.gfxView.getTimeLineDisplay().updateCCPButtons();
        AE5MobileActivity.m_activity.getTimeLineDisplay().redrawTimeLine(true);
    }

    private void drawCursorLine(int x) {
        AE5MobileActivity.m_activity.getTimeLineDisplay().DrawAndInvalidateVertLine(x);
    }

    /**
     * Registers the provisional region through an AddMIDIRegionCommand carrying its uid and adds
     * it to history. It resizes the timeline when checkLargestTrackLengthFor returns true, then
     * opens the MIDI edit display at the region's start. Nothing happens when the activity is
     * null.
     */
    private void addMidiRegion() {
        if (AE5MobileActivity.m_activity != null) {
            Command addRegionCmd = new AddMIDIRegionCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().nativeDisplay, m_selectedTrack, selectedRegion, selectedRegion.getUid(), true);
            addRegionCmd.swigReleaseOwnership();
            addRegionCmd.AddToHistory();

            if (CoreFactory.checkLargestTrackLengthFor(false))
                AE5MobileActivity.m_activity.getTimeLineDisplay().CheckResizeTimeLine(false);

            AE5MobileActivity.m_activity.gfxView.setMIDIEditDisplay(m_selectedTrack, selectedRegion, CoreFactory.framesToSeconds(selectedRegion.getStartTimeFrames()));
        }
    }

    @Override
    public boolean consumesEvents() {
        return true;
    }
}
