/*
 * Turns touch gestures on the timeline into clip selection, moves, edge trims, volume and fade
 * handle drags, MIDI region creation and pop-up menus, and commits finished edits as native
 * commands. onActionDown records the down point and time, then tries a handle drag, then an edge
 * trim, and otherwise starts the short-tap timer, which can chain to the long-tap timer that
 * selects a clip or starts a move. onActionMove applies live changes to the clips in
 * m_selectedClips according to m_touchState. onActionUp either finishes a tap (selection toggle or
 * pop-up menu) or turns the live edit into a relocate command, a trim composite or an overlap
 * dialog, and then resets the gesture state. The vectors m_selectedClips, m_initialOffsets,
 * m_initialTrackNrs, m_currentTrackNrs and m_selectedClipsCopy are index-aligned; refreshSelection
 * and snapshotClipState rebuild them before an edit starts.
 */
package com.talridex.aeshared;

import com.talridex.aemobiledemo.R;

import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Handler;
import android.preference.PreferenceManager;

import com.talridex.aenative.AddMIDIRegionCommand;
import com.talridex.aenative.AudioTrack;
import com.talridex.aenative.Clip;
import com.talridex.aenative.ClipVector;
import com.talridex.aenative.Command;
import com.talridex.aenative.CoreFactory;
import com.talridex.aenative.CrossFadeCommand;
import com.talridex.aenative.DynamicCompositeCommand;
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

public class EditController implements MarkerInputHandler {
    /**
     * Cleared on every down and up. While it is set, onActionMove stretches the end of
     * m_clipSelected to the snapped bar, and onActionUp runs the overlap question before calling
     * createMidiRegion.
     */
    private boolean m_midiOverlapPending = false; // a newly created MIDI region still awaits its overlap check

    private Clip m_clipSelected = null;         // the selected clip we are operating on
    /**
     * Index of m_clipSelected within m_selectedClips, set by indexOfSelectedClip.
     * clampOffsetChange treats an out-of-range value, such as the -1 left by clearSelection, as
     * "no movement" and returns 0.
     */
    private int m_selectedClipNr = -1;          // selected clip nr we are operating on

    // positions cache
    private int m_initialTrackNr = -1;
    /**
     * Frame position under the finger when a move or trim starts. A move's time offset is the
     * current finger frame minus this value; for example, 96000 now and 90000 here give 6000
     * frames.
     */
    private int m_initialPosition = 0;

    // state of this button
    private boolean m_moveActive = false;
    /**
     * After tryStartTrim or trySelectClip, at most one of the two trim flags is true, because a
     * hit on both edges resets both to false. onActionUp clears both at the end of every gesture.
     */
    private boolean m_trimStartActive = false;
    private boolean m_trimEndActive = false;

    /**
     * Index-aligned with m_initialOffsets, m_initialTrackNrs and m_currentTrackNrs. Entry i of
     * each vector describes the same clip, in track order and then clip order within a track, as
     * built by refreshSelection. Any code that adds to or removes from one vector must keep the
     * others in step, or the indexed lookups in the move and trim code read the wrong clip.
     */
    private Vector<Clip> m_selectedClips = new Vector<>();
    /**
     * Start frame of each selected clip when the selection was refreshed. Moves are always
     * computed from these values rather than from the live positions, so repeated move events
     * never accumulate.
     */
    private Vector<Integer> m_initialOffsets = new Vector<>();
    private Vector<Integer> m_initialTrackNrs = new Vector<>();
    /**
     * Track each clip currently sits on during a drag. moveSelectedClips updates it only when a
     * track shift is valid, and restoreInitialPositions leaves it as is. It therefore keeps the
     * last accepted shift, which onActionUp and handleOverlapMove use as a fallback.
     */
    private Vector<Integer> m_currentTrackNrs = new Vector<>();
    /**
     * Detached copies made by getClipCopy(false) in snapshotClipState, aligned with
     * m_selectedClips. They keep the pre-edit start, end and sample bounds, which trims and beat
     * conversions use as their reference. onActionUp clears them at the end of every gesture.
     */
    private Vector<Clip> m_selectedClipsCopy = new Vector<>();

    /**
     * Set in onActionDown from the select mode button. When true, a long tap without movement
     * starts rectangle selection, a body tap in trySelectClip selects nothing, and a plain tap
     * adds to the selection instead of replacing it.
     */
    private boolean m_rectSelectEnabled = false;

    /**
     * Position of m_clipSelected inside m_selectedClipsCopy, found by native pointer. -1 means not
     * found; the move and trim code then skips the beat scaling or logs an error.
     */
    private int m_selectedClipIndex = -1;

    /**
     * Down point of the current gesture. Every slop test measures movement from here, and
     * onActionUp looks up the clip at m_downX rather than at the release point.
     */
    private int m_downX = -1, m_downY = -1;
    /**
     * Holds the value passed as availableWidth to onActionDown. Later code subtracts it from the
     * availableWidth of the move or up event and compares the difference with the delays in
     * milliseconds below.
     */
    private long m_lastDownTime = 0;

    /**
     * A drag moves clips before the touch slop is passed only once this much has elapsed since the
     * down. onActionUp commits a relocation only if more than this has elapsed.
     */
    private long m_moveDelayMs = 450;

    /**
     * Created without a Looper argument, so it posts to the looper of the thread that constructs
     * the controller. All three timers run on that thread, and removeCallbacks in onActionDown,
     * onActionUp and cleanUp cancels any pending run.
     */
    private Handler m_handler = new Handler();

    /**
     * Second timer stage, posted m_longTapDelay after the short-tap timer failed to select a clip.
     * If the state is still waiting, it ends the gesture when gfxView is zooming; otherwise it
     * moves to LONG_TAP_EVENT and calls tryStartMove with the down point. The inner catch shows
     * the error to the user, and the outer catch only logs.
     */
    private Runnable m_longEventSelectTimer = new Runnable() {
        @Override
        public void run() {
            try
            {
                // The state check makes a stale run harmless: a slop-passing move, a double tap or
                // an up event has already moved the state on, so nothing happens.
                if (m_touchState == TouchState.IN_BETWEEN_SHORT_AND_LONG_EVENT) {
                    try {
                        if (AE5MobileActivity.m_activity.gfxView.isZooming())
                            m_touchState = TouchState.TAP_HANDLED;
                        else {
                            m_touchState = TouchState.LONG_TAP_EVENT;
                            tryStartMove(m_downX, m_downY, m_initialTrackNr);
                        }
                    } catch (Exception ex) {
                        MiscGui.ShowException("in EditControllerV5::m_longEventTimer", ex, true);
                    }
                }
            } catch (Exception ex)
            {
                Logger.logError("Exception in EditControllerV5::m_longEventTimer" + ex.toString());
            }
        }
    };

    /**
     * First timer stage, posted m_shortTapDelay after a down. It acts only if no move passed the
     * slop meanwhile, which would have changed the state. If trySelectClip finds no clip, or
     * refuses one because rectangle selection is on, the state advances and the long timer is
     * posted. With both delays at 200, the long-tap check therefore runs 400 after the down.
     */
    private Runnable m_eventSelectTimer = new Runnable() {
        @Override
        public void run() {
            try
            {
                if (m_touchState == TouchState.SHORT_TAP_EVENT) {
                    try {
                        if (AE5MobileActivity.m_activity.gfxView.isZooming())
                            m_touchState = TouchState.TAP_HANDLED;
                        else if (m_touchState != TouchState.TAP_HANDLED) {
                            // no clip selected: wait for a long tap
                            if (!trySelectClip(m_downX, m_downY, m_initialTrackNr, false)) {
                                // Advancing the state before posting ensures the long timer's own
                                // state check succeeds only if no other event intervened.
                                m_touchState = TouchState.IN_BETWEEN_SHORT_AND_LONG_EVENT;
                                m_handler.postDelayed(m_longEventSelectTimer, m_longTapDelay);
                            }
                        }
                    } catch (Exception ex) {
                        MiscGui.ShowException("in EditControllerV5::m_eventSelectTimer", ex, true);
                    }
                }
            } catch (Exception ex)
            {
                Logger.logError("Exception in EditControllerV5::m_eventSelectTimer" + ex.toString());
            }
        }
    };

    /**
     * Pop-up menu range preference, converted from dp to pixels. It is read once when the
     * controller is built, which requires AE5MobileActivity.m_activity to be set by then. Movement
     * beyond it on either axis counts as a drag.
     */
    public int m_touchSlop = GfxView.DipToPix(GfxView.readPopUpMenuRange(PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity)));
    /**
     * Wait before the short-tap timer tries to select. Together with m_longTapDelay, it also sets
     * the time stamp handed to the rectangle selector on a long tap.
     */
    private long m_shortTapDelay = 200;

    /**
     * Extra wait after a failed short-tap selection before the long-tap timer runs.
     */
    private long m_longTapDelay = 200;
    // we keep track of the clip user tapped on the pop-up event to open pop-up menu later on
    private Clip m_popupClip = null;
    /**
     * Release position and track saved by onActionUp, so the delayed pop-up timer can show the
     * menu at the right place after the up event has returned.
     */
    private int m_tapPosX;
    private int m_tapTrackPos;

    // pop-up menu handling
    enum TouchState {SHORT_TAP_EVENT, IN_BETWEEN_SHORT_AND_LONG_EVENT, LONG_TAP_EVENT, MOVING_CLIP_EVENT, TRIMMING_CLIP_EVENT, AUTOMATION_CLIP_EVENT,
        STRETCHING_CLIP_EVENT, CREATE_MIDI_CLIP_EVENT, TAP_HANDLED, REQUEST_POP_UP_MENU_EVENT,
        CLIP_RECT_SELECT_EVENT,
        VOLUME_HANDLE_EVENT, FADE_IN_HANDLE_EVENT, FADE_OUT_HANDLE_EVENT}
    /**
     * Gesture state machine. A down sets SHORT_TAP_EVENT; the timers move it to
     * IN_BETWEEN_SHORT_AND_LONG_EVENT, LONG_TAP_EVENT or a moving, trimming or rectangle state.
     * Handle hits set the volume or fade states directly. TAP_HANDLED means "nothing pending", and
     * every timer checks for its own expected state before acting. onActionUp resets the state to
     * TAP_HANDLED, or to REQUEST_POP_UP_MENU_EVENT when a deferred menu is pending.
     */
    private TouchState m_touchState = TouchState.TAP_HANDLED; // keeps track of touch states

    /**
     * Deferred pop-up for a quick tap on a selected clip's menu area. onActionUp posts it so that
     * it fires 351 after the down. A second down cancels it, and onDoubleTap sets TAP_HANDLED so
     * that the state check fails. The menu is only shown when AudioPlayer.canRecordWithoutPrompt()
     * is false. The frame passed to the menu is the tap time snapped with the region magnet margin
     * and converted to frames.
     */
    private final Runnable m_popUpTimer = new Runnable() {
        @Override
        public void run() {
            try
            {
                // now that state changed to REQUEST_POP_UP_MENU_EVENT launch the pop-up menu
                if (m_touchState == TouchState.REQUEST_POP_UP_MENU_EVENT) {
                    // The state is reset before anything is shown, so the menu opens at most once
                    // per request even if the timer were posted again.
                    m_touchState = TouchState.TAP_HANDLED;

                    // don't open pop-up menu if we can't play
                    if (!AudioPlayer.canRecordWithoutPrompt()) {
                        if (m_popupClip != null)
                        {
                            if ( m_popupClip instanceof SamplePiece )
                                AE5MobileActivity.m_activity.getTimeLineDisplay().showSamplePopupMenu(m_tapTrackPos, (SamplePiece) m_popupClip,
                                        CoreFactory.secondsToFrames(CoreFactory.getCurrentProject().snapToGridSeconds(AE5MobileActivity.m_activity.getTimeLineDisplay().pixelToTime(m_tapPosX), MiscGui.getRegionMagnetMarginFrames())));
                            else if (m_popupClip instanceof MidiRegion)
                                AE5MobileActivity.m_activity.getTimeLineDisplay().showMidiRegionPopupMenu(m_tapTrackPos, (MidiRegion) m_popupClip,
                                        CoreFactory.secondsToFrames(CoreFactory.getCurrentProject().snapToGridSeconds(AE5MobileActivity.m_activity.getTimeLineDisplay().pixelToTime(m_tapPosX), MiscGui.getRegionMagnetMarginFrames())));
                        }
                    }
                }
            } catch (Exception ex)
            {
                Logger.logError("Exception in EditControllerV5::m_popUpTimer" + ex.toString());
            }
        }
    };

    /**
     * Handles rectangle selection. It receives this controller, and it gets the down, move and up
     * events only while m_touchState is CLIP_RECT_SELECT_EVENT.
     */
    private TimeLineSelectionHandler m_clipRectSelector = new TimeLineSelectionHandler(null, this);

    /**
     * Does no work; all setup happens in the field initialisers, including the preference read for
     * m_touchSlop.
     */
    EditController() {}

    /**
     * Checks whether shifting every selected clip by shift tracks is allowed, measured from each
     * clip's initial track. It returns false as soon as a target index is out of range, an audio
     * piece fails canMovePieceToTrack, or a MIDI region's target is not a MIDI track or is a drum
     * pattern track while the source is not. moveChanged_io[0] becomes true if any clip would land
     * on a different track than it is on now. For example, initial tracks {2, 3} with shift -3
     * give target -1, so the result is false. Clips that are neither pieces nor regions are logged
     * and skipped.
     */
    private boolean isShiftValid(int shift, boolean[] moveChanged_io, boolean showErrorMsg)
    {
        moveChanged_io[0] = false;

        for (int i = 0; i < m_selectedClips.size(); i++)
        {
            Clip cc = m_selectedClips.get(i);
            SamplePiece sp = (cc instanceof SamplePiece) ? (SamplePiece)cc : null;
            MidiRegion mr = (cc instanceof MidiRegion) ? (MidiRegion)cc : null;
            // The target is based on the initial track, not the current one, so the shift is
            // always relative to where the gesture started.
            int trackToMoveTo = m_initialTrackNrs.get(i) + shift;
            if (trackToMoveTo < 0 || trackToMoveTo >= CoreFactory.getTracks().size())
                return false;
            if ( sp != null) {
                // audio piece
                if (sp.getChannel() != trackToMoveTo) {
                    moveChanged_io[0] = true;
                    if (!canMovePieceToTrack(sp, trackToMoveTo, showErrorMsg))
                        return false;
                }
            }
            else if ( mr != null) {
                // MIDI region
                if (m_currentTrackNrs.get(i) != trackToMoveTo) {
                    moveChanged_io[0] = true;
                    TrackType fromType = CoreFactory.getTracks().get(m_initialTrackNrs.get(i)).getType();
                    // A region may enter a drum pattern track only if it started on one, judged by
                    // the type of its initial track.
                    boolean moveFromDrums = fromType == TrackType.SF_DRUM_PATTERN;

                    // check if we can cast the target as a MIDI track
                    if (CoreFactory.castToMidiTrack(CoreFactory.getTracks().get(trackToMoveTo)) == null)
                    {
                        return false;
                    } else if (CoreFactory.getTracks().get(trackToMoveTo).getType() == TrackType.SF_DRUM_PATTERN && !moveFromDrums)
                    {
                        return false;
                    }
                }
            }
            else
                Logger.logError("Cannot cast clip!");
        }

        return true;
    }

    // called on long tap: starts a rectangle selection or selects the clip under the finger
    private boolean tryStartMove(int posX, int posY, int trackPos) {
        // Its only caller, the long-tap timer, passes the down point, so hasMoved is false on that
        // path and the rectangle or track-menu branches can apply.
        if (AudioPlayer.canRecordNow()) {
            // try to keep track of border
            boolean[] moveStart = new boolean[1];
            moveStart[0] = false;
            boolean[] moveEnd = new boolean[1];
            moveEnd[0] = false;
            boolean[] snap = new boolean[1];
            snap[0] = true;

            boolean hasMoved = posX > m_downX + m_touchSlop ||
                    posX < m_downX - m_touchSlop ||
                    posY > m_downY + m_touchSlop ||
                    posY < m_downY - m_touchSlop;

            // check is drag select enabled
            if (m_rectSelectEnabled && !hasMoved) {
                // The time value handed to the selector is the moment the long-tap timer was due:
                // down time plus both delays.
                m_touchState = TouchState.CLIP_RECT_SELECT_EVENT;
                m_clipRectSelector.onActionDown(posX, posY, trackPos, 0,
                        m_lastDownTime + m_shortTapDelay + m_longTapDelay, trackPos);
                return true; // no more to do here
            }

            // check track
            if (trackPos < 0 || trackPos >= CoreFactory.getTracks().size())
            {
                return false;
            }

            // Only tracks castable to a MIDI track go on from here. For any other track the long
            // tap returns false without searching.
            MidiTrack midiTrack = CoreFactory.castToMidiTrack(CoreFactory.getTracks().get(trackPos));
            if (midiTrack == null)
                return false;

            // find clip under user tap
            m_clipSelected = AE5MobileActivity.m_activity.getTimeLineDisplay().findRegionAt(posX, trackPos, moveStart, moveEnd,
                    IDisplay.pickRangePixels * 2 / AE5MobileActivity.m_activity.getTimeLineDisplay().zoomLevel, snap);
            // On an empty spot with nothing selected, the track menu opens at the snapped down
            // time, unless the finger moved. In every other case the whole selection is cleared
            // and the timeline redrawn.
            if (m_clipSelected == null && m_selectedClips.size() == 0)
            {
                if (!hasMoved)
                    AE5MobileActivity.m_activity.getTimeLineDisplay().ShowTrackPopupMenu(m_initialTrackNr, true,
                        CoreFactory.secondsToFrames(CoreFactory.getCurrentProject().snapToGridSeconds(AE5MobileActivity.m_activity.getTimeLineDisplay().pixelToTime(m_downX), MiscGui.getRegionMagnetMarginFrames())));
            }
            else
                clearSelection(true);

            // store all selected clips for future operations
            m_selectedClips = collectSelectedClips();

            AE5MobileActivity.m_activity.gfxView.blockPopup();
            return true;
        } else
            return false;

    }

    /**
     * Tries to make the clip under the down point the subject of a move or trim. On a hit, it sets
     * the moving or trimming state, enables the move display, records the start frame, selects the
     * clip (replacing the selection unless the clip was already part of it), rebuilds the aligned
     * vectors and the snapshot, and draws a marker or registers snap points. On a miss, it clears
     * the selection and returns false, which lets the short-tap timer escalate to the long tap.
     */
    private boolean trySelectClip(int posX, int posY, int trackPos, boolean abandonMove) {
        if (trackPos < 0 || trackPos >= CoreFactory.getTracks().size() || !AudioPlayer.canRecordNow())
            return false;

        // try to keep track of borders
        boolean[] moveStart = new boolean[1];
        moveStart[0] = false;
        boolean[] moveEnd = new boolean[1];
        moveEnd[0] = false;
        boolean[] snap = new boolean[1];
        snap[0] = true;

        // Reset first, so that a track of another type leaves no clip from an earlier gesture.
        m_clipSelected = null;

        // find clip under user tap
        if (CoreFactory.getTracks().get(trackPos).getType() == TrackType.AUDIO)
            m_clipSelected = AE5MobileActivity.m_activity.getTimeLineDisplay().findPieceAtTime(posX, trackPos, moveStart, moveEnd, true, snap);
        else {
            MidiTrack midiTrack = CoreFactory.castToMidiTrack(CoreFactory.getTracks().get(trackPos));
            if (midiTrack != null) {
                m_clipSelected = AE5MobileActivity.m_activity.getTimeLineDisplay().findRegionAt(posX, trackPos, moveStart, moveEnd,
                        IDisplay.pickRangePixels * 2 / AE5MobileActivity.m_activity.getTimeLineDisplay().zoomLevel, snap);
            }
        }

        if (m_clipSelected != null) {
            m_trimStartActive = moveStart[0];
            m_trimEndActive = moveEnd[0];
        } else {
            m_trimStartActive = false;
            m_trimEndActive = false;
        }

        // make sure we cannot do both at the same time
        if (m_trimStartActive && m_trimEndActive) {
            m_trimStartActive = false;
            m_trimEndActive = false;
        }

        if (m_clipSelected != null) {
            if (!m_trimStartActive && !m_trimEndActive) {
                // In rectangle-selection mode a body hit selects nothing. Returning false makes
                // the timer wait for the long tap, where tryStartMove starts the rectangle
                // instead.
                if (m_rectSelectEnabled) {
                    m_clipSelected = null;
                    return false;
                }
                m_touchState = TouchState.MOVING_CLIP_EVENT;
            }
            else
                m_touchState = TouchState.TRIMMING_CLIP_EVENT;

            m_clipSelected.setMoveAllowed(true); // enable move display
            // onActionMove and onActionUp act on a drag only while this is set; onActionUp clears
            // it again.
            m_moveActive = true; // enable gfxView to check for movement
            // Pixel to seconds to frames, truncated to int. It becomes the reference for the move
            // offset computed in moveSelectedClips and onActionUp.
            m_initialPosition = (int) CoreFactory.secondsToFrames(AE5MobileActivity.m_activity.getTimeLineDisplay().pixelToTime(posX));

            AE5MobileActivity.m_activity.getTimeLineDisplay().SetSelectedTrack(trackPos, false);

            // first clear previous selection
            if (!m_clipSelected.isSelected())
                clearSelection(false);

            // then select this one
            m_clipSelected.setSelected(true);
            refreshCcpButtons();

            // store all selected clips for future operations
            m_selectedClips = collectSelectedClips();
            // Must come after the collect, because the index refers to the freshly rebuilt vector
            // and clampOffsetChange uses it.
            m_selectedClipNr = indexOfSelectedClip(m_clipSelected);

            // Refreshes all four aligned vectors and takes the clip copies. Every later trim or
            // move step relies on them matching in size and order.
            snapshotClipState();

            // draw markers on time-line
            if (m_trimStartActive) {
                drawVertLine(AE5MobileActivity.m_activity.getTimeLineDisplay().timeToPixelRaw(
                        CoreFactory.framesToSeconds(m_clipSelected
                                .getStartTimeFrames())));
            } else if (m_trimEndActive) {
                drawVertLine(AE5MobileActivity.m_activity.getTimeLineDisplay().timeToPixelRaw(
                        CoreFactory.framesToSeconds(m_clipSelected
                                .getEndTimeFrames())));
            } else
            {
                // Rebuilds the vectors again for the move case, without selecting a track or
                // redrawing.
                refreshSelection(trackPos, false);

                // record initial position of selected clip
                LongVector initialSnapPositions = new LongVector();

                // The clip's own start and end frames become extra grid points, so a move can snap
                // back onto its original edges. onActionUp replaces them with an empty vector at
                // the end of every gesture.
                initialSnapPositions.add(m_clipSelected.getStartTimeFrames());
                initialSnapPositions.add(m_clipSelected.getEndTimeFrames());

                // Set snap-to-grid values for moved clip for this move
                CoreFactory.getCurrentProject().setExtraSnapToGridValues(initialSnapPositions);
            }

            AE5MobileActivity.m_activity.getTimeLineDisplay().redrawTimeLine(true);
            AE5MobileActivity.m_activity.gfxView.blockPopup();
            return true;
        }

        clearSelection(true);
        return false;
    }

    /**
     * Deselects every clip on every track: audio pieces by walking the linked list from
     * getFirstSample through getNext, and MIDI regions by index. Tracks that cast to neither are
     * skipped. Only the clip flags change; the controller's vectors stay as they are, unlike in
     * clearSelection.
     */
    static void clearAllSelected ()
    {
        for (int i = 0; i < CoreFactory.getTracks().size(); i++) {
            AudioTrack at = CoreFactory.castToAudioTrackOwned(CoreFactory.getTracks().get(i), false);
            MidiTrack mt = CoreFactory.castToMidiTrackOwned(CoreFactory.getTracks().get(i), false);

            if ( at != null) {
                SamplePiece s = at.getFirstSample();
                while (s != null) {
                    s.setSelected(false);

                    s = s.getNext();
                }
            }
            else if ( mt != null) {
                for (int j = 0; j < mt.getNrOfMidiRegions(); j++) {
                    mt.getMidiRegion(j).setSelected(false);
                }
            }
        }
    }

    /**
     * Rebuilds m_selectedClips, m_initialOffsets, m_initialTrackNrs and m_currentTrackNrs from the
     * selection flags, in track order. At this point initial and current track numbers are equal
     * for every entry. When showMenu is true, it also selects trackPos and redraws the timeline;
     * otherwise it has no visible effect.
     */
    private void refreshSelection(int trackPos, boolean showMenu) {
        // store all selected pieces for future operations
        m_currentTrackNrs.clear();
        m_initialTrackNrs.clear();
        // Cleared in place, so the vector object stays the one other code already holds.
        m_selectedClips.clear();

        m_initialOffsets.clear();

        for (int i = 0; i < CoreFactory.getTracks().size(); i++) {
            AudioTrack audioTrack = CoreFactory.castToAudioTrackOwned(CoreFactory.getTracks().get(i), false);
            MidiTrack midiTrack = CoreFactory.castToMidiTrack(CoreFactory.getTracks().get(i));
            if (audioTrack != null) {
                SamplePiece s = audioTrack.getFirstSample();
                while (s != null) {
                    if (s.isSelected()) {
                        m_selectedClips.add(s);
                        m_initialOffsets.add(s.getStartTimeFrames());
                        m_initialTrackNrs.add(i);
                        m_currentTrackNrs.add(i);
                    }
                    s = s.getNext();
                }
            } else if (midiTrack != null) {
                for (int j = 0; j < midiTrack.getNrOfMidiRegions(); j++) {
                    final Clip cp = midiTrack.getMidiRegion(j);
                    if (cp.isSelected()) {
                        m_selectedClips.add(cp);
                        m_initialOffsets.add(cp.getStartTimeFrames());
                        m_initialTrackNrs.add(i);
                        m_currentTrackNrs.add(i);
                    }

                }

            }
        }

        if (showMenu) {
            AE5MobileActivity.m_activity.getTimeLineDisplay().SetSelectedTrack(trackPos, false);
            AE5MobileActivity.m_activity.getTimeLineDisplay().redrawTimeLine(true);
        }
    }

    /**
     * Updates the cut, copy and paste button state from the model's selection flags. It does
     * nothing while the activity has no timeline display.
     */
    private void refreshCcpButtons() {
        if ( AE5MobileActivity.m_activity.getTimeLineDisplay() != null) {
            AE5MobileActivity.m_activity.getTimeLineDisplay().setHasSelectedClips(hasSelectedClips());
            AE5MobileActivity.m_activity.getTimeLineDisplay().updateCCPButtons();
        }
    }

    // remembers a copy of every selected clip and the index of the clip we operate on
    private void snapshotClipState()
    {
        // Emptied before anything else, so an early return leaves no stale copies.
        m_selectedClipsCopy.clear();
        refreshSelection(-1, false);

        // Callers must set m_clipSelected first; without it, the copies are not taken and the
        // index stays as it was.
        if (m_clipSelected == null)
        {
            Progress.appendErrorLog("copyInitialClipsState called without selected clip!");
            return;
        }

        m_selectedClipIndex = -1;
        for (int i = 0; i < m_selectedClips.size(); i++)
        {
            // Native pointers are compared rather than Java references, because SWIG can return
            // different wrapper objects for the same native clip.
            if (Clip.getCPtr(m_selectedClips.get(i)) == Clip.getCPtr(m_clipSelected))
                m_selectedClipIndex = i;

            // Each copy is a detached snapshot of the clip before the edit. trimSelectedClips,
            // commitEdgeTrim and the beat scaling read their reference edges from these copies.
            m_selectedClipsCopy.add(m_selectedClips.get(i).getClipCopy(false));
        }

        if (m_selectedClipIndex == -1)
            Progress.appendErrorLog("copyInitialClipsState: selected clip not found! m_selectedClips.size() = " + m_selectedClips.size());
    }

    /**
     * Scans the tracks in order and returns on the first selected audio piece or MIDI region. It
     * returns false when no track has a selected clip, including when there are no tracks.
     */
    public static boolean hasSelectedClips()
    {
        for (int i = 0; i < CoreFactory.getTracks().size(); i++) {
            AudioTrack audioTrack = CoreFactory.castToAudioTrackOwned(CoreFactory.getTracks().get(i), false);
            MidiTrack midiTrack = CoreFactory.castToMidiTrack(CoreFactory.getTracks().get(i));
            if (audioTrack != null) {
                SamplePiece s = audioTrack.getFirstSample();
                while (s != null) {
                    if (s.isSelected())
                        return true;
                    s = s.getNext();
                }
            } else if (midiTrack != null) {
                for (int j = 0; j < midiTrack.getNrOfMidiRegions(); j++) {
                    final Clip cp = midiTrack.getMidiRegion(j);
                    if (cp.isSelected())
                        return true;
                }

            }
        }
        return false;
    }

    /**
     * Starts an edge trim on the down event, but only when the finger is on the start or end edge
     * of a clip that is already selected. Otherwise it returns false and the gesture continues to
     * the tap timers. Whenever a clip is found, m_clipSelected is set to it even if the method
     * then returns false. On success, the rest mirrors the trim path of trySelectClip.
     */
    private boolean tryStartTrim(int posX, int posY, int trackPos) {
        if (trackPos >= 0 && trackPos < CoreFactory.getTracks().size()) {
            if (AudioPlayer.canRecordNow()) {
                boolean[] moveStart = new boolean[1];
                moveStart[0] = false;
                boolean[] moveEnd = new boolean[1];
                moveEnd[0] = false;
                boolean[] snap = new boolean[1];
                snap[0] = true;

                Clip clip = null;
                if (CoreFactory.getTracks().get(trackPos).getType() == TrackType.AUDIO)
                    clip = AE5MobileActivity.m_activity.getTimeLineDisplay().findPieceAtTime(posX, trackPos, moveStart, moveEnd, true, snap);
                else {
                    MidiTrack midiTrack = CoreFactory.castToMidiTrack(CoreFactory.getTracks().get(trackPos));
                    if (midiTrack != null) {
                        clip = AE5MobileActivity.m_activity.getTimeLineDisplay().findRegionAt(posX, trackPos, moveStart, moveEnd,
                                IDisplay.pickRangePixels * 2 / AE5MobileActivity.m_activity.getTimeLineDisplay().zoomLevel, snap);
                    }
                }

                if (clip != null) {
                    m_trimStartActive = moveStart[0];
                    m_trimEndActive = moveEnd[0];

                    // no trimming from the lower part of a high track
                    int y1 = AE5MobileActivity.m_activity.getTimeLineDisplay().trackTopPixel(trackPos + 1);
                    int y0 = AE5MobileActivity.m_activity.getTimeLineDisplay().trackTopPixel(trackPos);
                    int dy = y1 - y0;
                    double rel = (double)(posY - y0) / dy;
                    if ( rel > 0.8 && dy > GfxView.DipToPix(125))
                    {
                        m_trimStartActive = false;
                        m_trimEndActive = false;
                    }
                } else {
                    m_trimStartActive = false;
                    m_trimEndActive = false;
                }

                // make sure we cannot do both at the same time
                if ( m_trimStartActive && m_trimEndActive)
                {
                    m_trimStartActive = false;
                    m_trimEndActive = false;
                }

                if (clip != null) {
                    m_clipSelected = clip; // keep track of selected item for later reference

                    if (!m_trimStartActive && !m_trimEndActive)
                        return false;

                    // are we really trimming this piece, i.e. already selected?
                    Vector<Clip> selectedClips = collectSelectedClips();
                    boolean isSelected = false;
                    for ( int i = 0; i < selectedClips.size(); i++)
                    {
                        if ( Clip.getCPtr(clip) == Clip.getCPtr(selectedClips.get(i)))
                        {
                            isSelected = true;
                            break;
                        }
                    }
                    if (!isSelected)
                        return false;    // it is not clear at this point if the user wants to trim or move

                    // remember that we are currently trimming the piece
                    m_touchState = TouchState.TRIMMING_CLIP_EVENT;
                    // allow move and draw
                    clip.setMoveAllowed(true);
                    m_moveActive = true;

                    // Same start frame as in trySelectClip, used as the reference for the live
                    // trim.
                    m_initialPosition = (int) CoreFactory.secondsToFrames(AE5MobileActivity.m_activity.getTimeLineDisplay().pixelToTime(posX));

                    AE5MobileActivity.m_activity.getTimeLineDisplay().SetSelectedTrack(trackPos, false);
                    // first clear previous selection
                    if (!clip.isSelected())
                        clearSelection(false);

                    // then select this one
                    clip.setSelected(true);
                    refreshCcpButtons();

                    // store all selected pieces for future operations
                    m_selectedClips = collectSelectedClips();

                    m_selectedClipNr = indexOfSelectedClip(clip);

                    // Takes the clip copies that trimSelectedClips and commitEdgeTrim measure
                    // from. Without them, both methods only log errors.
                    snapshotClipState();

                    // The marker shows the edge being trimmed at its current position.
                    if (m_trimStartActive) {
                        drawVertLine(AE5MobileActivity.m_activity.getTimeLineDisplay().timeToPixelRaw(
                                CoreFactory.framesToSeconds(clip
                                        .getStartTimeFrames())));
                    } else {
                        drawVertLine(AE5MobileActivity.m_activity.getTimeLineDisplay().timeToPixelRaw(
                                CoreFactory.framesToSeconds(clip
                                        .getEndTimeFrames())));
                    }

                    AE5MobileActivity.m_activity.getTimeLineDisplay().redrawTimeLine(true);

                    AE5MobileActivity.m_activity.gfxView.blockPopup();
                    return true;
                }

            }
        }

        return false;
    }

    /**
     * Linear search of m_selectedClips by native pointer. It logs and returns -1 when the clip is
     * not in the vector, for example when the vector was not rebuilt after the clip was selected.
     */
    private int indexOfSelectedClip(Clip clip)
    {
        for ( int i = 0; i < m_selectedClips.size(); i++)
        {
            if ( Clip.getCPtr(clip) == Clip.getCPtr(m_selectedClips.get(i)))
                return i;
        }

        Progress.appendErrorLog("CLIP NOT FOUND!");
        return -1;
    }

    @Override
    public void cleanUp() {
        if (m_handler != null && m_eventSelectTimer != null)
            m_handler.removeCallbacks(m_eventSelectTimer);

        if (m_handler != null && m_longEventSelectTimer != null)
            m_handler.removeCallbacks(m_longEventSelectTimer);

        if (m_handler != null && m_popUpTimer != null)
            m_handler.removeCallbacks(m_popUpTimer);
    }

    @Override
    public boolean onDoubleTap(int posX, int posY, int trackPos) {
        // Acts only on the track of the last down, and never on a frozen track. In the select edit
        // mode it reports the tap as handled without changing anything.
        if (trackPos < 0 || trackPos >= CoreFactory.getTracks().size())
            return false;
        if ( trackPos != m_initialTrackNr) {
            Progress.appendErrorLog("Not tapped on the same track! TrackSelected = " + trackPos + ", m_initialTrackNr = " + m_initialTrackNr);
            return false;
        }
        if (CoreFactory.getTracks().get(trackPos).isFrozen() > 0)
            return false; // track is frozen
        if ( AE5MobileActivity.m_activity.getTimeLineDisplay().displayHelper == DisplayCommon.EditToolMode.SELECT_MODE)
            return true;

        // Makes any pending short, long or pop-up timer find an unexpected state and do nothing.
        m_touchState = TouchState.TAP_HANDLED;

        AudioTrack at = CoreFactory.castToAudioTrack(CoreFactory.getTracks().get(trackPos));
        final MidiTrack mt = CoreFactory.castToMidiTrack(CoreFactory.getTracks().get(trackPos));
        if (mt != null) {
            boolean[] moveStart = new boolean[1];
            moveStart[0] = false;
            boolean[] moveEnd = new boolean[1];
            moveEnd[0] = false;
            boolean[] snap = new boolean[1];
            snap[0] = true;

            // Double tap on an existing region opens the MIDI editor at the tapped time. On an
            // empty spot, when recording is allowed, it creates a new region there.
            MidiRegion reg = AE5MobileActivity.m_activity.getTimeLineDisplay().findRegionAt(posX, trackPos, moveStart, moveEnd,
                    IDisplay.pickRangePixels * 2 / AE5MobileActivity.m_activity.getTimeLineDisplay().zoomLevel, snap);
            if (reg != null) {
                AE5MobileActivity.m_activity.gfxView.setMIDIEditDisplay(trackPos, reg, AE5MobileActivity.m_activity.getTimeLineDisplay().pixelToTime(posX));
                return true;
            }
            else
            {
                // check if we can record
                if (AudioPlayer.canRecordNow()) {
                    clearSelection(false);

                    double tapTime_b = AE5MobileActivity.m_activity.getTimeLineDisplay().pixelToTime(posX);
                    // The region starts at the tap time snapped with snapToBars(..., false). Its
                    // length is 4.0 * getSigHigh() beats of the tempo segment there; for example,
                    // getSigHigh 4 gives 16 beats.
                    double tapTime_b_show = CoreFactory.getCurrentProject().snapToBars(tapTime_b, false);

                    TempoMarkerEntry sig = CoreFactory.getCurrentProject().getTempoMapper().getSegment(tapTime_b_show);
                    // addNewRegion puts the region on the track before the overlap check. On "no"
                    // the region is removed again, and on "yes" createMidiRegion records it.
                    final MidiRegion b = mt.addNewRegion(CoreFactory.getCurrentProject().getTempoMapper().secondsToBeats(tapTime_b_show), 4.0 * sig.getSigHigh(), CoreFactory.reserveMidiRegionUid());

                    m_clipSelected = b;
                    // check for overlap
                    if (mt.checkRegionOverlaps(b) != null) {
                        // request confirmation of user
                        MiscGui.askQuestion(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getString(R.string.RegionOverlapQuestion),
                                AE5MobileActivity.m_activity.getString(android.R.string.yes),
                                AE5MobileActivity.m_activity.getString(android.R.string.no), new QuestionCallback() {
                                    @Override
                                    public void onNegativeResult() {
                                        mt.removeRegion(b);
                                        AE5MobileActivity.m_activity.getTimeLineDisplay().redrawTimeLine(true);
                                    }

                                    @Override
                                    public void onPositiveResult() {
                                        try {
                                            // By the time the user answers, onActionUp may already
                                            // have cleared m_clipSelected, so it is set to the new
                                            // region again before createMidiRegion reads it.
                                            m_clipSelected = b;
                                            createMidiRegion();
                                        } catch (Exception ex) {
                                            MiscGui.ShowException("in onPositiveResult of checkRegionOverlaps/EditController moveUp", ex, true);
                                        }
                                    }
                                }, -1, false);
                    } else {
                        createMidiRegion();
                    }
                    return true;
                }
            }
        } else if (at != null) {
            boolean[] moveStart = new boolean[1];
            moveStart[0] = false;
            boolean[] moveEnd = new boolean[1];
            moveEnd[0] = false;
            boolean[] snap = new boolean[1];
            snap[0] = true;

            SamplePiece pp = AE5MobileActivity.m_activity.getTimeLineDisplay().findPieceAtTime(posX, trackPos, moveStart, moveEnd, true, snap);
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity);
            // For audio, the dialog opens only on a piece and only while the DoubleTapVTS
            // preference is on; the default is on.
            if (pp != null && prefs.getBoolean("DoubleTapVTS", true)) {
                VtsStudioMode.openVtsDialog(pp, trackPos, AE5MobileActivity.m_activity.getTimeLineDisplay().pixelToTime(posX));

                return true;
            }
        }

        return false;
    }

    /**
     * Records the MIDI region in m_clipSelected, which addNewRegion has already placed on track
     * m_initialTrackNr, as an AddMIDIRegionCommand. It then clears the empty-track hint
     * preference, grows the timeline if needed, and opens the region in the MIDI editor. The cast
     * fails with an exception if m_clipSelected is not a MidiRegion.
     */
    private void createMidiRegion()
    {
        if ((AE5MobileActivity.m_activity != null) && (m_clipSelected != null)) {
            final MidiRegion b = (MidiRegion) m_clipSelected;
            if ( b == null)
            {
                Progress.appendErrorLog("Internal error createRegionByCommand");
                return;
            }
            Command cmd = new AddMIDIRegionCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().nativeDisplay, m_initialTrackNr, b, b.getUid(), true);
            // Takes ownership of the native command away from the Java wrapper, so garbage
            // collection of cmd does not delete it. The command is passed to AddToHistory; Execute
            // is not called here.
            cmd.swigReleaseOwnership();
            cmd.AddToHistory();

            // make sure the empty midi track display is not shown in future
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity).edit();
            editor.putBoolean("FirstTimeEmptyMidiTrackDisplay", false);
            editor.apply();

            // check if length of track < end of region, in that case resize so we can display
            if ( CoreFactory.checkLargestTrackLengthFor(false))
                AE5MobileActivity.m_activity.getTimeLineDisplay().CheckResizeTimeLine(false);

            // show new region for editing
            AE5MobileActivity.m_activity.gfxView.setMIDIEditDisplay(m_initialTrackNr, b, CoreFactory.framesToSeconds(b.getStartTimeFrames()));
        }
    }

    @Override
    @SuppressWarnings("UnusedReturnValue")
    public boolean onActionUp(int posX, int posY, int trackPos, long availableWidth, int dropXAdjusted) {
        // remove timers when fingers lift
        m_handler.removeCallbacks(m_eventSelectTimer);
        m_handler.removeCallbacks(m_longEventSelectTimer);
        m_handler.removeCallbacks(m_popUpTimer);

        AE5MobileActivity.m_activity.getTimeLineDisplay().stopAutoScroll();

        // are we currently selecting a clip?
        Clip cc = findClipAt(m_downX, m_initialTrackNr);

        boolean updateGUI = false;
        boolean cleanupAfterDragging = true;
        boolean requestPopup = false;

        if (m_touchState == TouchState.CLIP_RECT_SELECT_EVENT)
        {
            m_clipRectSelector.onActionUp(posX, posY, trackPos, availableWidth, 0);
        }
        else if (cc != null && cc.isSelected() && cc.getPopupMenuRect().contains(posX, posY)
                && trackPos >= 0 && trackPos < CoreFactory.getTracks().size()
                && (m_touchState == TouchState.SHORT_TAP_EVENT || m_touchState == TouchState.IN_BETWEEN_SHORT_AND_LONG_EVENT ||
                        (m_touchState == TouchState.MOVING_CLIP_EVENT && availableWidth - m_lastDownTime < 700))) {
            AudioTrack at = CoreFactory.castToAudioTrackOwned(CoreFactory.getTracks().get(trackPos), false);
            // On a non-audio track, a release within 350 defers the menu. It is posted for 351
            // minus the elapsed time, so the menu appears 351 after the down. For example, a
            // release after 120 posts it 231 later, which leaves room for a double tap to cancel
            // it.
            if ( availableWidth - m_lastDownTime <= 350 && at == null) {
                m_touchState = TouchState.REQUEST_POP_UP_MENU_EVENT; // next state
                m_popupClip = cc; // remember, we need this later
                m_tapPosX = posX;
                m_tapTrackPos = trackPos;
                m_handler.postDelayed(m_popUpTimer, 351 - (availableWidth - m_lastDownTime));
                // The state is restored to REQUEST_POP_UP_MENU_EVENT after the general reset at
                // the end, so the timer's state check succeeds.
                requestPopup = true;
            }
            else {
                // don't open pop-up menu if we can't play
                if (!AudioPlayer.canRecordWithoutPrompt()) {
                    if ( cc instanceof SamplePiece)
                        AE5MobileActivity.m_activity.getTimeLineDisplay().showSamplePopupMenu(trackPos, (SamplePiece) cc,
                                CoreFactory.secondsToFrames(CoreFactory.getCurrentProject().snapToGridSeconds(AE5MobileActivity.m_activity.getTimeLineDisplay().pixelToTime(posX), MiscGui.getRegionMagnetMarginFrames())));
                    else if ( cc instanceof MidiRegion)
                        AE5MobileActivity.m_activity.getTimeLineDisplay().showMidiRegionPopupMenu(trackPos, (MidiRegion) cc,
                                CoreFactory.secondsToFrames(CoreFactory.getCurrentProject().snapToGridSeconds(AE5MobileActivity.m_activity.getTimeLineDisplay().pixelToTime(posX), MiscGui.getRegionMagnetMarginFrames())));
                }
            }
        }
        else if ((m_touchState == TouchState.SHORT_TAP_EVENT || m_touchState == TouchState.IN_BETWEEN_SHORT_AND_LONG_EVENT)) {
            if (cc != null && trackPos >= 0 && trackPos < CoreFactory.getTracks().size()) {
                // select/deselect the fingered clip
                if (cc.getPopupMenuRect().contains(posX, posY) && cc.isSelected()) {
                    // don't open pop-up menu if we can't play
                    if (!AudioPlayer.canRecordWithoutPrompt()) {
                        if ( cc instanceof SamplePiece)
                            AE5MobileActivity.m_activity.getTimeLineDisplay().showSamplePopupMenu(trackPos, (SamplePiece) cc,
                                    CoreFactory.secondsToFrames(CoreFactory.getCurrentProject().snapToGridSeconds(AE5MobileActivity.m_activity.getTimeLineDisplay().pixelToTime(posX), MiscGui.getRegionMagnetMarginFrames())));
                        else if ( cc instanceof MidiRegion)
                            AE5MobileActivity.m_activity.getTimeLineDisplay().showMidiRegionPopupMenu(trackPos, (MidiRegion) cc,
                                    CoreFactory.secondsToFrames(CoreFactory.getCurrentProject().snapToGridSeconds(AE5MobileActivity.m_activity.getTimeLineDisplay().pixelToTime(posX), MiscGui.getRegionMagnetMarginFrames())));
                    }
                } else {
                    // A tap outside the menu area toggles. A selected clip is deselected on its
                    // own. For an unselected clip, the selection is first cleared unless rectangle
                    // mode is on. The clip is then selected if the FirstTapSelectsTrack preference
                    // is off, or if its track is already the selected track. With that preference
                    // on, the first tap on another track only selects the track, and a second tap
                    // selects the clip.
                    if (cc.isSelected()) {
                        cc.setSelected(false);
                        cc.setMoveAllowed(false);
                    } else {
                        // just clear all
                        if (!m_rectSelectEnabled)
                            clearSelection(false);

                        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity);

                        // select new clip?
                        boolean select = prefs.getBoolean("FirstTapSelectsTrack", false) == false || trackPos == AE5MobileActivity.m_activity.getTimeLineDisplay().GetSelectedTrack();
                        if (select)
                            cc.setSelected(true);
                    }
                    refreshCcpButtons();
                }
            } else
                clearSelection(false);

            // The down track becomes the selected track after any tap, which is why the preference
            // check above compares against the track selected before this tap.
            AE5MobileActivity.m_activity.getTimeLineDisplay().SetSelectedTrack(m_initialTrackNr, false);
            AE5MobileActivity.m_activity.getTimeLineDisplay().redrawTimeLine(true);
            updateGUI = true;
        }
        else if (m_moveActive)
        {
            // A pending new MIDI region gets its overlap question here. When the user is asked,
            // the region stays on the track until the answer removes it or records it.
            if (m_midiOverlapPending) {
                MidiTrack mt = CoreFactory.castToMidiTrack(CoreFactory.getTracks().get(m_initialTrackNr));
                if (mt != null) {
                    final MidiRegion b = (MidiRegion)m_clipSelected;
                    if ( b == null)
                    {
                        Progress.appendErrorLog("Internal error MidiRegion cast up creating new midi region");
                        return false;
                    }
                    final MidiTrack finalMt = mt;
                    // check for overlap
                    if (mt.checkRegionOverlaps(b) != null) {
                        // request confirmation of user
                        MiscGui.askQuestion(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getString(R.string.RegionOverlapQuestion),
                                AE5MobileActivity.m_activity.getString(android.R.string.yes),
                                AE5MobileActivity.m_activity.getString(android.R.string.no), new QuestionCallback() {
                                    @Override
                                    public void onNegativeResult() {
                                        finalMt.removeRegion(b);
                                        AE5MobileActivity.m_activity.getTimeLineDisplay().redrawTimeLine(true);
                                    }

                                    @Override
                                    public void onPositiveResult() {
                                        try {
                                            createMidiRegion();
                                        } catch (Exception ex) {
                                            MiscGui.ShowException("in onPositiveResult of checkRegionOverlaps/EditController moveUp", ex, true);
                                        }
                                    }
                                }, -1, false);

                        cleanupAfterDragging = false; // will be done later
                    } else {
                        createMidiRegion();
                    }
                }
            }
            else if (m_selectedClips.size() > 0 && !m_trimStartActive && !m_trimEndActive && availableWidth - m_lastDownTime > m_moveDelayMs) {
                // get snapped position in reference to initial position of main clip
                int secondsNow = (int) CoreFactory.secondsToFrames(AE5MobileActivity.m_activity.getTimeLineDisplay().pixelToTime(posX));
                int offsetFrames = secondsNow - m_initialPosition;

                offsetFrames = clampOffsetChange(offsetFrames);

                // restore all pieces
                restoreInitialPositions();

                int trackOffset = trackPos - m_initialTrackNr;
                // check if tracks are valid to do shift in track
                boolean[] moveChanged = new boolean[1];

                // If the clamped track shift is not allowed, the shift the first clip currently
                // has is used instead. m_currentTrackNrs keeps the last shift that
                // moveSelectedClips accepted.
                trackOffset = clampTrackOffset(trackOffset);
                if (isShiftValid(trackOffset, moveChanged, true) == false)
                {
                    trackOffset = m_currentTrackNrs.get(0) - m_initialTrackNrs.get(0);
                }

                // Any audio piece that would overlap at its target hands the decision to the
                // three-button dialog instead of relocating directly.
                if (tryMovePieces(offsetFrames, trackOffset)) {
                    // overlapping pieces: let the user decide
                    double origBeats = MidiRegion.framesToBeats(m_selectedClipsCopy.get(m_selectedClipIndex).getStartTimeFrames());
                    double newMovedBeats = MidiRegion.framesToBeats(m_selectedClipsCopy.get(m_selectedClipIndex).getStartTimeFrames() + offsetFrames);
                    double movedBeatsForMidiRegions = newMovedBeats - origBeats;
                    handleOverlapMove(trackPos, offsetFrames, movedBeatsForMidiRegions);
                }
                else {
                    TimeLineDisplayWrapper tldw = AE5MobileActivity.m_activity.getTimeLineDisplay().nativeDisplay;
                    ClipVector clips = toClipVector(m_selectedClips);
                    IntVector tracks = toIntVector(m_initialTrackNrs);
                    MonitorControl mon = null;

                    // every clip must still end after time zero
                    int i;
                    boolean isVisible = true;
                    for (i = 0; i < m_selectedClips.size(); i++) {
                        if (m_selectedClips.get(i).getEndTimeFrames() <= 0) {
                            isVisible = false;
                            break;
                        }
                    }
                    if (isVisible) {
                        if (m_clipSelected != null) {
                            if (m_selectedClipIndex >= 0 && m_selectedClipIndex < m_selectedClipsCopy.size()) {
                                // scale the beats movement
                                int origFrames = m_selectedClipsCopy.get(m_selectedClipIndex).getStartTimeFrames();
                                double origBeats = MidiRegion.framesToBeats(origFrames);
                                double newMovedBeats = MidiRegion.framesToBeats(origFrames + offsetFrames);
                                double movedBeatsForMidiRegions = newMovedBeats - origBeats;

                                // Relocates all clips by offsetFrames and trackOffset from their
                                // initial tracks, with MIDI regions moved by the beat delta.
                                RelocateClipsCommand cmd = new RelocateClipsCommand(tldw, clips, tracks, offsetFrames, movedBeatsForMidiRegions, trackOffset, true);
                                cmd.swigReleaseOwnership();

                                // Flags are cleared before Execute, and setCopySelectedState(true)
                                // is set on the command.
                                clearAllSelected();
                                cmd.setCopySelectedState(true);
                                // A MonitorControl is created only when the command runs, and the
                                // resumeAfterMonitor below pairs with it.
                                mon = new MonitorControl(true);
                                boolean result = cmd.Execute(false);
                                if (!result)
                                    Logger.logError("Error executing RelocateClipsCommand!");
                            }
                        }

                        m_clipSelected = null;
                    } else {
                        MiscGui.ShowErrorDialog(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getString(R.string.ClipNotMoved));
                    }

                    if (mon != null)
                        mon.resumeAfterMonitor();

                    AE5MobileActivity.m_activity.getTimeLineDisplay().redrawTimeLine(true);
                }
            }
            else
            {
                // A trim is committed from dropXAdjusted, not from posX.
                if (m_clipSelected != null) {
                    if (m_trimStartActive || m_trimEndActive)
                    {
                        commitEdgeTrim(dropXAdjusted, m_clipSelected, m_trimStartActive);

                        AE5MobileActivity.m_activity.getTimeLineDisplay().redrawTimeLine(true);
                    }
                }
            }
        }

        // Turns off the move display of the clip handled by this gesture; the timeline is redrawn
        // only if that display was on.
        if (m_clipSelected != null) {
            boolean wasMoving = m_clipSelected.getMoveAllowed();
            // disable movement
            m_clipSelected.setMoveAllowed(false);
            if (wasMoving) {
                AE5MobileActivity.m_activity.getTimeLineDisplay().redrawTimeLine(true);
            }
        }

        // Resets every per-gesture field, so the next down starts from a known state even when a
        // dialog is still open.
        m_trimStartActive = false;
        m_trimEndActive = false;

        m_moveActive = false; // reset moving

        m_midiOverlapPending = false;
        m_clipSelected = null;
        m_rectSelectEnabled = false;

        AE5MobileActivity.m_activity.getStatusBarView().removeTemporaryText();

        if ( cleanupAfterDragging)
            m_clipSelected = null;

        m_touchState = TouchState.TAP_HANDLED;

        // always clear the snapped positions
        m_selectedClipsCopy.clear();
        m_selectedClipIndex = -1;
        LongVector lv = new LongVector();
        CoreFactory.getCurrentProject().setExtraSnapToGridValues(lv);

        // keep the pop-up request alive for the pending pop-up timer
        if ( requestPopup)
            m_touchState = TouchState.REQUEST_POP_UP_MENU_EVENT;

        return updateGUI;
    }

    // called on tap-down. Here we initiate selection of Sample, TimeLineStart or TimeLineEnd
    @Override
    @SuppressWarnings("UnusedReturnValue")
    public boolean onActionDown(int posX, int posY, int trackPos, int action1, long availableWidth, int touchID) {
        // remove timers when fingers touch screen again
        m_handler.removeCallbacks(m_eventSelectTimer);
        m_handler.removeCallbacks(m_longEventSelectTimer);
        m_handler.removeCallbacks(m_popUpTimer);

        // keep track of this track
        m_initialTrackNr = trackPos;

        m_midiOverlapPending = false;
        m_clipSelected = null;

        m_rectSelectEnabled = false;
        m_moveActive = false;
        m_trimStartActive = false;
        m_trimEndActive = false;

        m_downX = posX;
        m_downY = posY;
        m_lastDownTime = availableWidth;

        if ( tryStartHandleDrag( m_downX, m_downY, trackPos))
        {
            return true;
        }

        if (tryStartTrim(m_downX, m_downY, trackPos))
        {
            return true;
        }

        // don't allow actions if user is in control of playback
        if (!AudioPlayer.canRecordNow()) {
            AE5MobileActivity.m_activity.getTimeLineDisplay().SetSelectedTrack(trackPos, false);
            return false;
        }

        m_touchState = TouchState.SHORT_TAP_EVENT; // first state of event

        // Rectangle mode applies only when the select button exists, is enabled and select mode is
        // on; the mode is cleared again at every up.
        if (AE5MobileActivity.m_activity.getTimeLineDisplay().selectModeButton != null) {
            m_rectSelectEnabled = AE5MobileActivity.m_activity.getTimeLineDisplay().selectModeButton.isEnabled()
                    && AE5MobileActivity.m_activity.getTimeLineDisplay().selectMode;
        }
        else
            Progress.appendErrorLog("m_selectButtonV5 was null!");

        m_handler.postDelayed(m_eventSelectTimer, m_shortTapDelay);

        return true;
    }

    @Override
    @SuppressWarnings("UnusedReturnValue")
    public boolean onActionMove(int posX, int posY, int trackPos, long availableWidth) {
        // take drag threshold into account
        boolean actionMovePassedThreshold = posX > m_downX + m_touchSlop ||
                posX < m_downX - m_touchSlop ||
                posY > m_downY + m_touchSlop ||
                posY < m_downY - m_touchSlop;
        // A drag beyond the slop before any clip is selected hands the gesture to the timeline.
        // TAP_HANDLED makes the pending timers do nothing, and false tells the caller the event
        // was not consumed here.
        if (m_touchState == TouchState.SHORT_TAP_EVENT) {
            if (actionMovePassedThreshold) {
                m_touchState = TouchState.TAP_HANDLED;
                AE5MobileActivity.m_activity.getTimeLineDisplay().setMoveOverride(true, posX, posY);
                return false; // pass event trough to TimeLine handling
            }
        } else if (m_touchState == TouchState.CLIP_RECT_SELECT_EVENT)
        {
            return m_clipRectSelector.onActionMove(posX, posY, trackPos, availableWidth);
        }
        else if (m_touchState == TouchState.VOLUME_HANDLE_EVENT || m_touchState == TouchState.FADE_IN_HANDLE_EVENT || m_touchState == TouchState.FADE_OUT_HANDLE_EVENT)
        {
            // The volume maps the finger height inside the track: top plus 4, next top minus 2,
            // minus 11 dp of height. For example, y0 = 104 and height = 200 with posY = 154 give
            // rel 0.25 and volume 0.75. Above the track top, rel is negative, so the volume is
            // clamped to 1.
            int y1 = AE5MobileActivity.m_activity.getTimeLineDisplay().trackTopPixel(m_initialTrackNr + 1) - 2;
            int y0 = AE5MobileActivity.m_activity.getTimeLineDisplay().trackTopPixel(m_initialTrackNr) + 4;
            int height = y1 - y0 - GfxView.DipToPix(11);
            float rel = (posY - y0) / (float) height;
            float vol = 1 - rel;
            if ( vol < 0)
                vol = 0;
            else if ( vol > 1)
                vol = 1;

            // Runs in all three handle states, so fade drags also set the volume from the finger
            // height. The value goes to m_clipSelected and to every selected clip.
            m_clipSelected.setClipVolume(vol);
            for ( Clip cl : m_selectedClips)
                cl.setClipVolume(vol);

            if ( m_touchState == TouchState.VOLUME_HANDLE_EVENT) {
                AE5MobileActivity.m_activity.getStatusBarView().setTemporaryText("Clip Volume",
                        String.format("%.1f dB", CoreFactory.linearToDb(m_clipSelected.getClipVolume())), "");
            }
            else if ( m_touchState == TouchState.FADE_IN_HANDLE_EVENT)
            {
                // The fade-in length is the finger frame minus the start of m_clipSelected. For
                // example, start 48000 and finger 60000 give 12000 frames, and every selected clip
                // gets that same length.
                int frames = (int)CoreFactory.secondsToFrames(AE5MobileActivity.m_activity.getTimeLineDisplay().pixelToTime(posX)) - m_clipSelected.getStartTimeFrames();
                for ( Clip cl : m_selectedClips)
                {
                    cl.setFadeInPointFrames(frames);
                }
                AE5MobileActivity.m_activity.getStatusBarView().setTemporaryText("Fade in",
                        String.format("%.1f dB", CoreFactory.linearToDb(m_clipSelected.getClipVolume())), "");
            }
            else if ( m_touchState == TouchState.FADE_OUT_HANDLE_EVENT)
            {
                // The fade-out length is measured back from the end of m_clipSelected to the
                // finger frame.
                int frames = m_clipSelected.getEndTimeFrames() - (int)CoreFactory.secondsToFrames(AE5MobileActivity.m_activity.getTimeLineDisplay().pixelToTime(posX));
                for ( Clip cl : m_selectedClips)
                {
                    cl.setFadeOutPointFramesFromEnd(frames);
                }
                AE5MobileActivity.m_activity.getStatusBarView().setTemporaryText("Fade out",
                        String.format("%.1f dB", CoreFactory.linearToDb(m_clipSelected.getClipVolume())), "");
            }

            // With a single selected clip only its box is refreshed; otherwise the whole timeline
            // is redrawn.
            if ( m_selectedClips.size() == 1)
                AE5MobileActivity.m_activity.getTimeLineDisplay().ShowSampleBox(m_initialTrackNr, true);
            else
                AE5MobileActivity.m_activity.getTimeLineDisplay().redrawTimeLine(true);

            return true;
        }

        // Stretches a pending new region. The end is set to the snapped bar beat only if that beat
        // lies after the region's start, so a drag to the left never shrinks the region to zero
        // length or reverses it.
        if (m_midiOverlapPending && m_clipSelected != null) {
            // get current time and snap-to grid
            // relative to initial start point

            if (posX >= 0 && posX < AE5MobileActivity.m_activity.getTimeLineDisplay().getVisiblePartX()) {
                MidiRegion b = (MidiRegion)m_clipSelected;
                if ( b == null)
                {
                    Progress.appendErrorLog("Internal error MidiRegion cast 1");
                    return false;
                }

                double tapTime_b = AE5MobileActivity.m_activity.getTimeLineDisplay().pixelToTime(posX);
                double tapTime_b_snap = CoreFactory.getCurrentProject().snapToBars(tapTime_b, true);

                double tapTimeBeats_b = CoreFactory.getCurrentProject().getTempoMapper().secondsToBeats(tapTime_b_snap);
                if (tapTimeBeats_b > b.getStartTimeBeats()) {
                    b.setEndTimeBeats(tapTimeBeats_b);
                    AE5MobileActivity.m_activity.getTimeLineDisplay().ShowSampleBox(m_initialTrackNr, true);
                }
            }
            return true;
        }
        else if (m_moveActive && m_touchState == TouchState.MOVING_CLIP_EVENT)
        {
            if (m_clipSelected != null && !m_trimStartActive && !m_trimEndActive) {
                // Before the delay has passed, the clips follow the finger only once the slop is
                // passed, so a finger resting after a long tap does not nudge them.
                if ( (availableWidth - m_lastDownTime) > m_moveDelayMs || actionMovePassedThreshold)
                    moveSelectedClips( posX, trackPos);

                return true;
            }
        }
        else if (m_moveActive && m_touchState == TouchState.TRIMMING_CLIP_EVENT)
        {
            if (m_initialTrackNr >= 0 && m_initialTrackNr < CoreFactory.getTracks().size() && m_clipSelected != null && (m_trimStartActive || m_trimEndActive)) {
                // snap to absolute time
                if (posX >= 0 && posX < AE5MobileActivity.m_activity.getTimeLineDisplay().getVisiblePartX()) {
                    // A trim step happens only when the x position changed since the previous
                    // move, and only inside the visible part of the timeline.
                    if (AE5MobileActivity.m_activity.getTimeLineDisplay().getPrevMoveX() != posX) {
                        // get snapped position in reference to initial position of main clip
                        long currentPos = CoreFactory.secondsToFrames(AE5MobileActivity.m_activity.getTimeLineDisplay().pixelToTime(posX));

                        int magMargin = MiscGui.getRegionMagnetMarginFrames();
                        // The finger frame is snapped with the magnet margin against
                        // m_clipSelected. Every selected clip is then trimmed by the same delta.
                        long snappedPosition = CoreFactory.getCurrentProject().snapToGrid((int) currentPos, magMargin, m_clipSelected);

                        trimSelectedClips(snappedPosition, posX);

                        drawVertLineIfMoved(AE5MobileActivity.m_activity.getTimeLineDisplay().timeToPixelRaw(CoreFactory.framesToSeconds(snappedPosition)));

                        AE5MobileActivity.m_activity.getTimeLineDisplay().redrawTimeLine(true);

                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Allows an audio piece onto an audio track that is empty, or whose first piece has the same
     * getRef().getTracks() value. The source and destination must both cast to audio tracks. When
     * showErrorMsg is set, a rejection shows a message chosen by whether the piece's value is 1.
     */
    boolean canMovePieceToTrack(SamplePiece sp, int trackToMoveTo, boolean showErrorMsg)
    {
        int clipType = sp.getRef().getTracks();
        AudioTrack srcTrack = CoreFactory.castToAudioTrackOwned(CoreFactory.getTracks().get(sp.getChannel()), false);
        AudioTrack destTrack = CoreFactory.castToAudioTrackOwned(CoreFactory.getTracks().get(trackToMoveTo), false);
        if (srcTrack == null || destTrack == null)
            return false;

        if ( destTrack.getFirstSample() != null)
        {
            if ((clipType != destTrack.getFirstSample().getRef().getTracks()))
            {
                // the destination track has samples of a different type in it
                if ( showErrorMsg) {
                    if (sp.getRef().getTracks() == 1)
                        MiscGui.DoMessage(AE5MobileActivity.m_activity.getResources().getString(R.string.UnableToMoveAudioBecauseIsMidiTrack));
                    else
                        MiscGui.DoMessage(AE5MobileActivity.m_activity.getResources().getString(R.string.UnableToMoveMidiBecauseIsAudioTrack));
                }
                return false;
            }
        }

        return true;
    }

    /**
     * Returns true on the first audio piece whose snapped target on its track plus trackShift
     * would overlap there. The target is computed from the initial offset plus frames, clamped at
     * 0 and then snapped. Pieces that keep both position and track are not checked, and MIDI
     * regions are never checked. Callers run it after restoreInitialPositions, so getChannel is
     * the initial track.
     */
    boolean tryMovePieces(int frames, int trackShift)
    {
        boolean dataCouldMove = false;

        for (int i = 0; i < m_selectedClips.size(); i++) {
            SamplePiece sp = (m_selectedClips.get(i) instanceof SamplePiece) ? (SamplePiece) m_selectedClips.get(i) : null;
            if (sp != null) {
                int siUnlimited = m_initialOffsets.get(i) + frames;
                if (siUnlimited < 0)
                    siUnlimited = 0;

                siUnlimited = snapToMagnet(siUnlimited, m_selectedClips.get(i));

                if (m_initialOffsets.get(i) != siUnlimited || trackShift != 0) {
                    dataCouldMove = CoreFactory.castToAudioTrackOwned(CoreFactory.getTracks().get(sp.getChannel() + trackShift), false).wouldOverlap(sp, siUnlimited);
                    if (dataCouldMove)
                        break; // no need to look for more collisions
                }
            }
        }

        return dataCouldMove;
    }

    /**
     * Deselects every clip in the model and empties the four aligned vectors. It does not empty
     * m_selectedClipsCopy; onActionUp clears that one. It then refreshes the clipboard buttons
     * and, when asked, redraws the timeline.
     */
    void clearSelection(boolean updateScreen)
    {
        // clear all
        clearAllSelected();

        m_initialOffsets.clear();
        m_initialTrackNrs.clear();
        m_currentTrackNrs.clear();
        m_selectedClips.clear();
        m_selectedClipNr = -1;

        refreshCcpButtons();
        // has been done above:
        AE5MobileActivity.m_activity.getTimeLineDisplay().updateCCPButtons();

        if (AE5MobileActivity.m_activity.gfxView.getTimeLineDisplay() != null)
            AE5MobileActivity.m_activity.gfxView.getTimeLineDisplay().updateCCPButtons();

        if ( updateScreen)
            AE5MobileActivity.m_activity.getTimeLineDisplay().redrawTimeLine(true);
    }

    /**
     * Turns a raw frame offset into the offset the group may move. The main clip's new start is
     * clamped at 0 and magnet-snapped. If the result moves any clip below 0, the whole offset
     * becomes 0 rather than stopping at 0. For example, with initial starts 1000 (main) and 200
     * and a change of -500, the main clip could reach 500, but the other clip would reach -300, so
     * 0 is returned.
     */
    private int clampOffsetChange(int offsetChange) {
        // An index that does not fit the vectors is logged and treated as no movement.
        if (m_selectedClipNr < 0 || m_selectedClipNr >= m_initialOffsets.size()) {
            Progress.addToACRAErrorLog("m_selectedClipNr = " + m_selectedClipNr);
            Progress.addToACRAErrorLog("OffsetChange = " + offsetChange);
            Progress.addToACRAErrorLog("m_selectedClips.size() = " + m_selectedClips.size());
            Progress.addToACRAErrorLog("m_initialOffsets.size() = " + m_initialOffsets.size());

            return 0;
        }

        int newOffset = snapToMagnet(Math.max(0, m_initialOffsets.get(m_selectedClipNr) + offsetChange),
                m_selectedClips.get(m_selectedClipNr)) - m_initialOffsets.get(m_selectedClipNr);

        if (newOffset < 0)
        {
            // check if we don't get negative values if we shift more than 0
            for ( int i = 0; i < m_selectedClips.size(); i++)
            {
                if ( (m_initialOffsets.get(i) + newOffset) < 0)
                {
                    // force stop at 0
                    newOffset = 0;
                    break;
                }
            }
        }

        return newOffset;
    }

    /**
     * Limits a track shift so that the group stays within the track list. For example, with
     * initial tracks {2, 5} among 8 tracks, -4 becomes -2 (lowest track 2) and +4 becomes +2 (7 -
     * 5). With an empty vector the offset passes through on the negative side.
     */
    private int clampTrackOffset(int offsetChange)
    {
        if (offsetChange < 0) {
            int minTrack = Integer.MAX_VALUE;
            for (int i = 0; i < m_initialTrackNrs.size(); i++) {
                // keep track of lowest initial track
                if (m_initialTrackNrs.get(i) < minTrack) {
                    minTrack = m_initialTrackNrs.get(i);
                }
            }
            return java.lang.Math.max(offsetChange, -minTrack);
        } else {
            int trackNrMax = CoreFactory.getTracks().size() - 1;
            int maxTrack = -1;
            for (int i = 0; i < m_initialTrackNrs.size(); i++) {
                // keep track of highest initial track
                if (m_initialTrackNrs.get(i) > maxTrack) {
                    maxTrack = m_initialTrackNrs.get(i);
                }
            }
            return java.lang.Math.min(offsetChange, (trackNrMax - maxTrack));
        }

    }

    /**
     * Snaps a start position to the grid using the magnet margin. If the start did not snap and
     * the grid option is REGION_MAGNET, the end is snapped instead and the start follows it. For
     * example, pos 1000 with length 500 has end 1500; if that snaps to 1520, the result is 1020.
     */
    private int snapToMagnet(long pos, Clip clip)
    {
        long snappedStartPos = pos;

        int magMargin = MiscGui.getRegionMagnetMarginFrames();
        snappedStartPos = CoreFactory.getCurrentProject().snapToGrid((int) pos, magMargin, clip);

        if (pos == snappedStartPos && CoreFactory.getCurrentProject().getGridOption() == Project.GridOption.REGION_MAGNET) {
            int snappedEndPos = CoreFactory.getCurrentProject().snapToGrid((int) (pos + clip.getLengthFrames()), magMargin, clip);
            if ((pos + clip.getLengthFrames()) != snappedEndPos)
                snappedStartPos = snappedEndPos - clip.getLengthFrames();
        }

        return (int)snappedStartPos;
    }

    /**
     * Live preview of a move. Each audio piece goes to its initial offset plus the clamped offset.
     * Each MIDI region goes to its copy's start in beats plus the beat delta of the reference
     * clip. If the clamped track shift is valid and changes any track, clips are transferred
     * between tracks and m_currentTrackNrs is updated. Nothing is recorded for undo; onActionUp
     * restores the initial state and commits from there.
     */
    private void moveSelectedClips(int posX, int trackNr)
    {
        int secondsNow = (int) CoreFactory.secondsToFrames(AE5MobileActivity.m_activity.getTimeLineDisplay().pixelToTime(posX));
        int offsetFrames = secondsNow - m_initialPosition;
        offsetFrames = clampOffsetChange(offsetFrames);

        int trackOffset = trackNr - m_initialTrackNr;
        trackOffset = clampTrackOffset(trackOffset);

        // Stays 0 when there is no reference clip copy, so MIDI regions then return to their
        // copied start.
        double movedBeatsForMidiRegions = 0;

        // scale the beats movement
        if (m_clipSelected != null && m_selectedClipIndex >= 0 && m_selectedClipIndex < m_selectedClipsCopy.size()) {
            // get initial beats
            int origFrames = m_selectedClipsCopy.get(m_selectedClipIndex).getStartTimeFrames();
            double origBeats = MidiRegion.framesToBeats(origFrames);
            // get new moved beats in frames
            double newMovedBeats = MidiRegion.framesToBeats(origFrames + offsetFrames);
            // calculate delta and apply to MIDI regions for now
            movedBeatsForMidiRegions = newMovedBeats - origBeats;
        }

        for (int i = 0; i < m_selectedClips.size(); i++) {

            Clip cc = m_selectedClips.get(i);
            // record delta
            int origFrames = m_selectedClipsCopy.get(i).getStartTimeFrames();

            if ( CoreFactory.castToMidiRegion(cc, false) != null)
            {
                CoreFactory.castToMidiRegion(cc, false).moveToBeats(MidiRegion.framesToBeats(origFrames) + movedBeatsForMidiRegions);
            }
            else
                cc.moveToFrames(m_initialOffsets.get(i) + offsetFrames);
        }

        // don't move to another track if drop position is outside of available tracks
        if (trackNr >= CoreFactory.getTracks().size()) {
            AE5MobileActivity.m_activity.getTimeLineDisplay().redrawTimeLine(true);
            return;
        }

        boolean[] moveChanged = new boolean[1];
        boolean validShift = isShiftValid(trackOffset, moveChanged, false);

        if (validShift && moveChanged[0]) {
            for (int i = 0; i < m_selectedClips.size(); i++) {
                Clip cc = m_selectedClips.get(i);
                SamplePiece sp = (cc instanceof SamplePiece) ? (SamplePiece) cc : null;
                MidiRegion mi = (cc instanceof MidiRegion) ? (MidiRegion) cc : null;
                if (sp != null) {
                    // The source is the piece's live channel, because earlier move events may
                    // already have moved it off its initial track.
                    AudioTrack prevTrack = CoreFactory.castToAudioTrackOwned(CoreFactory.getTracks().get(sp.getChannel()), false);
                    AudioTrack dstTrack = CoreFactory.castToAudioTrackOwned(CoreFactory.getTracks().get(m_initialTrackNrs.get(i) + trackOffset), false);
                    if (dstTrack != null) {
                        // don't trigger painting of track display
                        MonitorControl mon = new MonitorControl(true);

                        // do move
                        prevTrack.removeSamplePiece(false, sp);
                        dstTrack.addSampleToTrack(sp);
                        // keep track of changes
                        sp.setChannel(m_initialTrackNrs.get(i) + trackOffset);

                        mon.resumeAfterMonitor();
                    }
                }
                else if ( mi != null) // MIDI region
                {
                    // The region's source track comes from m_currentTrackNrs, which records where
                    // earlier move events put it.
                    MidiTrack prevTrack = CoreFactory.castToMidiTrackOwned(CoreFactory.getTracks().get(m_currentTrackNrs.get(i)), false);
                    MidiTrack dstTrack = CoreFactory.castToMidiTrackOwned(CoreFactory.getTracks().get(m_initialTrackNrs.get(i) + trackOffset), false);
                    if ( prevTrack != null && dstTrack != null) {
                        prevTrack.removeRegionFromListWithoutDelete(mi);
                        dstTrack.addExistingRegion(mi);
                    }
                    else
                        Logger.logError("Error casting to MIDI track!");

                }
                else
                    Logger.logError("Error casting Clip2!");

                //keep track of changes
                m_currentTrackNrs.set(i, (m_initialTrackNrs.get(i) + trackOffset));
            }
        }

        AE5MobileActivity.m_activity.getTimeLineDisplay().redrawTimeLine(true);
    }

    /**
     * Undoes the live preview. Every clip goes back to its initial start frame; audio pieces off
     * their initial channel and MIDI regions off their initial track are moved back.
     * m_currentTrackNrs is not updated here, so it keeps the last previewed tracks.
     */
    private void restoreInitialPositions()
    {
        // restore all pieces
        for (int i = 0; i < m_selectedClips.size(); i++) {
            Clip cc = m_selectedClips.get(i);
            SamplePiece sp = (cc instanceof SamplePiece) ? (SamplePiece) cc : null;
            MidiRegion mi = (cc instanceof MidiRegion) ? (MidiRegion) cc : null;
            cc.moveToFrames(m_initialOffsets.get(i));
            if (sp != null && sp.getChannel() != m_initialTrackNrs.get(i)) {
                AudioTrack prevTrack = CoreFactory.castToAudioTrackOwned(CoreFactory.getTracks().get(sp.getChannel()), false);
                AudioTrack dstTrack = CoreFactory.castToAudioTrackOwned(CoreFactory.getTracks().get(m_initialTrackNrs.get(i)), false);

                if (prevTrack != null && dstTrack != null) {
                    MonitorControl mon = new MonitorControl(true);

                    // restore to initial track
                    prevTrack.removeSamplePiece(false, sp);
                    dstTrack.addSampleToTrack(sp);
                    sp.setChannel(m_initialTrackNrs.get(i));

                    mon.resumeAfterMonitor();
                }
            }
            else if ( mi != null) // MIDI region
            {
                if(!m_currentTrackNrs.get(i).equals(m_initialTrackNrs.get(i))) {
                    MidiTrack prevTrack = CoreFactory.castToMidiTrackOwned(CoreFactory.getTracks().get(m_currentTrackNrs.get(i)), false);
                    MidiTrack dstTrack = CoreFactory.castToMidiTrackOwned(CoreFactory.getTracks().get(m_initialTrackNrs.get(i)), false);
                    if ( prevTrack != null && dstTrack != null) {

                        prevTrack.removeRegionFromListWithoutDelete(mi);
                        dstTrack.addExistingRegion(mi);
                    }
                    else
                        Logger.logError("Error casting to MIDI track!");
                }
            }

        }
    }

    /**
     * Live preview of an edge trim. The delta is the snapped position minus the reference copy's
     * trimmed edge. Each clip's same edge moves to its own copied edge plus that delta. For
     * example, with the reference start at 10000 snapped to 10500, a clip whose copy starts at
     * 30000 goes to 30500. Audio pieces use TrimPieceCommand.doTrim directly. A MIDI edge changes
     * only if start stays at or before end.
     */
    private void trimSelectedClips(long snappedMovePos, int xPos)
    {
        // Requires the copies to match the selection one-to-one; otherwise the trim is skipped and
        // logged.
        if ( m_selectedClipsCopy.size() == m_selectedClips.size()) {
            if (m_clipSelected != null && m_selectedClipIndex >= 0 && m_selectedClipIndex < m_selectedClipsCopy.size()) {
                // calculate delta for main mouse point
                long delta = snappedMovePos - (m_trimStartActive ? m_selectedClipsCopy.get(m_selectedClipIndex).getStartTimeFrames()
                        : m_selectedClipsCopy.get(m_selectedClipIndex).getEndTimeFrames());

                for( int i = 0; i < m_selectedClips.size(); i++)
                {
                    Clip curClip = m_selectedClips.get(i);
                    Clip origClip = m_selectedClipsCopy.get(i);

                    long newPos = m_trimStartActive ? origClip.getStartTimeFrames() + delta : origClip.getEndTimeFrames() + delta;
                    // set clip trim edges
                    if ( curClip instanceof SamplePiece)
                    {
                        SamplePiece sp = (SamplePiece)curClip;
                        TrimPieceCommand.doTrim(sp, sp.getChannel(), (int) newPos, m_trimStartActive, false);
                    }
                    else if ( curClip instanceof MidiRegion)
                    {
                        MidiRegion mr = (MidiRegion)curClip;
                        // "live" changes
                        if (m_trimStartActive) {
                            if (newPos <= mr.getEndTimeFrames())
                                mr.setStartTimeFrames((int) newPos);
                        } else {
                            if (newPos >= mr.getStartTimeFrames())
                                mr.setEndTimeFrames((int) newPos);
                        }
                    }
                }
            } else
                Progress.appendErrorLog("trimSelectedClips error, m_clipSelected = " + m_clipSelected + ", m_selectedClipIndex = " + m_selectedClipIndex + ", size = " + m_selectedClipsCopy.size());
        }
        else
            Progress.appendErrorLog("Internal error: m_selectedClips.size() = " + m_selectedClips.size() + ", m_selectedClipsCopy.size() = " + m_selectedClipsCopy.size());
    }

    /**
     * Commits an edge trim as one DynamicCompositeCommand. The release position dropXAdjusted is
     * snapped, and diff is taken from the reference copy's edge. Each audio piece is reset to its
     * copied start and sample bounds, then gets a TrimPieceCommand to its original edge plus diff.
     * Each MIDI region gets a TrimMIDIRegionCommand from its copied to its current beats, and is
     * then set back to the copied values before the composite is executed.
     */
    private void commitEdgeTrim(int dropXAdjusted, Clip i_selectedClip, boolean trimStartActive)
    {
        // All three vectors must have the same size; otherwise nothing is committed.
        if ((m_selectedClips.size() != m_selectedClipsCopy.size()) || (m_selectedClips.size() != m_initialTrackNrs.size()))
        {
            Progress.appendErrorLog("HandleMoveEdge, m_selectedClips.size() = " + m_selectedClips.size() +
                    ", m_selectedClipsCopy.size() = " + m_selectedClipsCopy.size() + ", m_initialTrackNrs.size() = " + m_initialTrackNrs.size());
            return;
        }

        if (i_selectedClip != null) {
            DynamicCompositeCommand cmdComposite = new DynamicCompositeCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().nativeDisplay, "Composite trim", true);
            cmdComposite.swigReleaseOwnership();

            if (m_clipSelected != null && m_selectedClipIndex >= 0 && m_selectedClipIndex < m_selectedClipsCopy.size())
            {
                long initialOffset = trimStartActive ? m_selectedClipsCopy.get(m_selectedClipIndex).getStartTimeFrames()
                        : m_selectedClipsCopy.get(m_selectedClipIndex).getEndTimeFrames();

                long finalTrimFrames = CoreFactory.secondsToFrames(AE5MobileActivity.m_activity.getTimeLineDisplay().pixelToTime( dropXAdjusted));
                int magMargin = MiscGui.getRegionMagnetMarginFrames();
                long snappedMovePos = CoreFactory.getCurrentProject().snapToGrid((int) finalTrimFrames, magMargin, i_selectedClip);

                long diff = snappedMovePos - initialOffset;

                Progress.appendVerboseLog("Composite trim, initialOffset = " + initialOffset + ", diff = " + diff + ", #clips = " + m_selectedClips.size());

                for( int i = 0; i < m_selectedClips.size(); i++)
                {
                    Clip curClip = m_selectedClips.get(i);

                    if (curClip instanceof SamplePiece) {
                        SamplePiece origCopy = CoreFactory.castToSamplePiece(m_selectedClipsCopy.get(i), true);
                        SamplePiece sp = (SamplePiece)curClip;

                        // reset to original states
                        sp.setStartTimeFrames(origCopy.getStartTimeFrames());
                        // Restoring the sample bounds along with the start frame makes the piece's
                        // edges equal the copy again, so newFrames below is computed from the
                        // original edge.
                        sp.setBeginInSampleFrames(origCopy.getBeginInSampleFrames(), false);
                        sp.setEndInSampleFrames(origCopy.getEndInSampleFrames(), true);

                        long newFrames = trimStartActive ? curClip.getStartTimeFrames() + diff : curClip.getEndTimeFrames() + diff;

                        Command cmd = new TrimPieceCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().nativeDisplay,
                                sp, (int) newFrames, trimStartActive, true);
                        cmd.swigReleaseOwnership();
                        cmdComposite.AddSubCommand(cmd);
                    }
                    else {
                        MidiRegion origCopy = CoreFactory.castToMidiRegion(m_selectedClipsCopy.get(i), true);
                        MidiRegion mr = (MidiRegion)curClip;

                        Command cmd = new TrimMIDIRegionCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().nativeDisplay, m_initialTrackNrs.get(i),
                                origCopy.getStartTimeBeats(), origCopy.getLengthBeats(),
                                mr.getStartTimeBeats(), mr.getLengthBeats(), true);
                        cmd.swigReleaseOwnership();
                        cmdComposite.AddSubCommand(cmd);
                        // copy back the old values, the command applies the trim
                        mr.setStartTimeBeats(origCopy.getStartTimeBeats());
                        mr.setEndTimeBeats(origCopy.getEndTimeBeats());
                    }
                }

                cmdComposite.Execute(false);
                // check if length of track < end of region, in that case resize so we can display
                if ( CoreFactory.checkLargestTrackLengthFor(false))
                    AE5MobileActivity.m_activity.getTimeLineDisplay().CheckResizeTimeLine(false);

                AE5MobileActivity.m_activity.getTimeLineDisplay().redrawTimeLine(true);
            } else
                Progress.appendErrorLog("trimSelectedClips error, m_clipSelected = " + m_clipSelected + ", m_selectedClipIndex = " + m_selectedClipIndex + ", size = " + m_selectedClipsCopy.size());
        }
        else
            Progress.appendErrorLog("No i_selectedClip in HandleMoveEdge");
    }

    /**
     * Asks the user how to resolve an overlapping move. Positive relocates all clips as they are.
     * Negative moves audio pieces back to their initial offsets and redraws. Neutral crossfades
     * overlaps where allowed. The track shift is clamped and validated first, and falls back to
     * the last accepted shift as in onActionUp. The callbacks read the aligned vectors when the
     * user answers, not when the dialog opens.
     */
    private void handleOverlapMove(final int trackPos, final long frames, final double movedBeatsForMidiRegions)
    {
        int trackOffset = trackPos - m_initialTrackNr;
        trackOffset = clampTrackOffset(trackOffset);
        boolean moveChanged[] = new boolean[1];
        boolean validShift = isShiftValid(trackOffset, moveChanged, true);

        if (validShift == false)
            trackOffset = m_currentTrackNrs.get(0) - m_initialTrackNrs.get(0);

        final int finalTrackOffset = trackOffset;

        if (m_selectedClips.size() == 0) {
            Progress.appendErrorLog("m_selectedClips.size() == 0 in HandleOverlapMove V4");
            return;
        }

        // Request confirmation of user
        MiscGui.askThreeButtonQuestion(AE5MobileActivity.m_activity, "", AE5MobileActivity.m_activity.getResources().getString(R.string.OverlapMoveQuestion),
                AE5MobileActivity.m_activity.getResources().getString(R.string.OverlapMovePositiveButton),
                AE5MobileActivity.m_activity.getResources().getString(R.string.OverlapMoveNeutralButton),
                AE5MobileActivity.m_activity.getResources().getString(android.R.string.cancel), new ThreeButtonCallback() {

                    @Override
                    public void onPositiveResult() {
                        // relocate the clips as they are
                        try {
                            for (int loopCnt = 0; loopCnt < 1; loopCnt++) {
                                final RelocateClipsCommand cmd = new RelocateClipsCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().nativeDisplay,
                                        toClipVector(m_selectedClips), toIntVector(m_initialTrackNrs), (int) frames, movedBeatsForMidiRegions, finalTrackOffset, true);
                                cmd.swigReleaseOwnership();

                                // record for undo
                                cmd.setCopySelectedState(true);

                                boolean execRet = cmd.Execute(false);
                                if (!execRet)
                                    Logger.logError("Error executing RelocateClipsCommand!");
                            }
                        }
                        catch (Exception ex) {
                            MiscGui.ShowException("in onPositiveResult of HandleOverlapMove", ex, true);
                        }
                    }

                    @Override
                    public void onNegativeResult() {
                        // move the piece back to original position
                        try {
                            // Only audio pieces are moved back here; MIDI regions are not touched
                            // in this branch.
                            for (int loopCnt = 0; loopCnt < m_selectedClips.size(); loopCnt++) {
                                Clip cc = m_selectedClips.get(loopCnt);
                                if ( cc instanceof SamplePiece) {
                                    SamplePiece sp = (SamplePiece) cc;
                                    sp.moveToFrames(m_initialOffsets.get(loopCnt));
                                }
                            }

                            AE5MobileActivity.m_activity.getTimeLineDisplay().redrawTimeLine(true);
                        }
                        catch (Exception ex) {
                            MiscGui.ShowException("in onNegativeResult of HandleOverlapMove, cs = " + m_selectedClips.size() + ", io = " + m_initialOffsets.size(), ex, true);
                        }
                    }

                    @Override
                    public void onNeutralResult() {
                        try {
                            // check if we have an overlap using all the pieces
                            boolean overlapFound = false;
                            for (int loopCnt = 0; loopCnt < m_selectedClips.size(); loopCnt++) {
                                // First pass: each audio piece's target is checked on its
                                // destination track over the inclusive range [left, left + length
                                // - 1]; for example, left 1000 with length 500 covers 1000..1499.
                                // More than one overlapped piece, or a piece fully inside the
                                // range, shows an error and aborts before any command is built.
                                long left = Math.max(0, m_initialOffsets.get(loopCnt) + frames);
                                left = snapToMagnet(left, m_selectedClips.get(loopCnt));
                                Clip cc = m_selectedClips.get(loopCnt);
                                SamplePiece sp = (cc instanceof SamplePiece) ? (SamplePiece) cc : null;
                                if (sp != null){
                                    // check for overlap
                                    AudioTrack destTrack = CoreFactory.castToAudioTrackOwned(CoreFactory.getTracks().get(sp.getChannel() + finalTrackOffset), false);
                                    if (destTrack != null) {
                                        int overlap = destTrack.countSamplePiecesInRange(left, left + sp.getLengthFrames() - 1, sp, false);
                                        // do we allow this?
                                        if (overlap > 1) {
                                            MiscGui.ShowErrorDialog(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getString(R.string.TooManyOverlappingPieces));
                                            return;
                                        }
                                        else if (overlap == 1)
                                        {
                                            // full overlap?
                                            boolean fullOverlap = destTrack.checkCompletePieceInRange(left, left + sp.getLengthFrames() - 1, false);
                                            if ( fullOverlap)
                                            {
                                                MiscGui.ShowErrorDialog(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getString(R.string.PieceFullyOverlapped));
                                                return;
                                            }

                                            overlapFound = true;
                                        }
                                    }
                                }
                            }

                            // no overlap, nothing to crossfade
                            if (overlapFound == false) {
                                MiscGui.DoMessage(AE5MobileActivity.m_activity.getString(R.string.NoOverlapFound));
                                return;
                            }

                            TimeLineDisplayWrapper tldw = AE5MobileActivity.m_activity.getTimeLineDisplay().nativeDisplay;
                            // now fade in and out
                            final RealCompositeCommand cmd = new RealCompositeCommand(tldw, "CrossFadeCommand composite", true);
                            cmd.swigReleaseOwnership();
                            // Second pass: builds one composite. An overlapping audio piece gets a
                            // CrossFadeCommand, a non-overlapping one a MovePieceCommand, and a
                            // MIDI region a MoveMIDIRegionCommand shifted by the beat delta.
                            // Executing the composite applies all of them together.
                            for (int loopCnt = 0; loopCnt < m_selectedClips.size(); loopCnt++) {
                                long left = Math.max(0, m_initialOffsets.get(loopCnt) + frames);
                                left = snapToMagnet(left, m_selectedClips.get(loopCnt));
                                Clip cc = m_selectedClips.get(loopCnt);
                                SamplePiece sp = (cc instanceof SamplePiece) ? (SamplePiece) cc : null;
                                if (sp != null)
                                {
                                    // check for overlap again
                                    if (CoreFactory.checkSampleOverlap(sp, left, sp.getChannel() + finalTrackOffset)) {
                                        // move piece at destination x with crossfade
                                        final CrossFadeCommand subCmd = new CrossFadeCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().nativeDisplay,
                                                sp.getChannel(), sp.getChannel() + finalTrackOffset, (int) left, (int) (left + sp.getLengthFrames() - 1), sp, true);
                                        subCmd.swigReleaseOwnership();
                                        cmd.AddSubCommand(subCmd);
                                    }
                                    else
                                        // no overlap!
                                    {
                                        MovePieceCommand relocCmd = new MovePieceCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().nativeDisplay, sp, (int) left, true);
                                        relocCmd.swigReleaseOwnership();
                                        cmd.AddSubCommand(relocCmd);
                                    }
                                }
                                else if ( cc instanceof MidiRegion)
                                {
                                    MidiRegion mr = (MidiRegion) cc;
                                    MoveMIDIRegionCommand relocCmd = new MoveMIDIRegionCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().nativeDisplay, m_initialTrackNrs.get(loopCnt), m_initialTrackNrs.get(loopCnt) + finalTrackOffset, mr.getStartTimeBeats(), mr.getStartTimeBeats() + movedBeatsForMidiRegions, true);
                                    relocCmd.swigReleaseOwnership();
                                    cmd.AddSubCommand(relocCmd);
                                }
                            }

                            // Execute the sub-command and check the result
                            boolean execRet = cmd.Execute(false);
                            if (!execRet)
                                Logger.logError("Error executing composite CrossFadeCommand!");
                        }
                        catch (Exception ex) {
                            MiscGui.ShowException("in onNeutralResult of HandleOverlapMove", ex, true);
                        }
                    }

                }
        );
    }

    /**
     * Cuts the current selection in one MultiCutCommand. It first refreshes the aligned vectors
     * and selects the display's current track, then clears the whole selection afterwards, whether
     * or not the cut ran.
     */
    public void multiCutSelected(boolean selectionOnly, boolean importGaps) {
        // first get current selection
        refreshSelection(AE5MobileActivity.m_activity.getTimeLineDisplay().selectedTrack, true);

        // only if not empty
        Vector<Clip> clipsToProcess = collectSelectedClips();
        // Runs only when the selection is not empty and the clip list matches m_initialTrackNrs in
        // size, so each clip is paired with its track.
        if ( clipsToProcess.size() > 0 && clipsToProcess.size() == m_initialTrackNrs.size()) {

            // create cut selection command
            Command cmd = new MultiCutCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().nativeDisplay, toClipVector(collectSelectedClips()), toIntVector(m_initialTrackNrs), selectionOnly, importGaps, true);
            cmd.swigReleaseOwnership();
            boolean bExecuted = cmd.Execute(false);
            if (!bExecuted) {
                MiscGui.DoMessage(AE5MobileActivity.m_activity.getString(R.string.MultiCutFailed));
            }
        }

        // deselect again
        clearSelection(true);
    }

    /**
     * Returns a new vector of every selected audio piece and MIDI region, in track order and then
     * clip order. The local vector shadows the field of the same name; the field is not touched.
     * Tracks that cast to neither type contribute nothing.
     */
    static Vector<Clip> collectSelectedClips()
    {
        Vector<Clip> m_selectedClips = new Vector<>();

        for (int i = 0; i < CoreFactory.getTracks().size(); i++) {
            AudioTrack audioTrack = CoreFactory.castToAudioTrackOwned(CoreFactory.getTracks().get(i), false);
            MidiTrack midiTrack = CoreFactory.castToMidiTrackOwned(CoreFactory.getTracks().get(i), false);
            if (audioTrack != null) {
                SamplePiece s = audioTrack.getFirstSample();
                while (s != null) {
                    if (s.isSelected())
                        m_selectedClips.add(s);

                    s = s.getNext();
                }
            }
            else if ( midiTrack != null)
            {
                for (int j = 0; j < midiTrack.getNrOfMidiRegions(); j++) {
                    MidiRegion mr = midiTrack.getMidiRegion(j);
                    if ( mr.isSelected())
                        m_selectedClips.add(mr);
                }
            }
        }
        return m_selectedClips;
    }

    /**
     * Starts a volume or fade handle drag when the touch is within 30 dp on both axes of a handle
     * of an already selected clip. This applies only on an audio, virtual-instrument or
     * drum-pattern track taller than minHandleHeight. Volume is checked before fade-in and
     * fade-out, so overlapping handles go to volume. A handle with x ≤ 0 or y < 0 is not tested.
     */
    private boolean tryStartHandleDrag(int posX, int posY, int trackPos)
    {
        if (trackPos >= 0 && trackPos < CoreFactory.getTracks().size()) {
            TrackType trType = CoreFactory.getTracks().get(trackPos).getType();
            if (   (trType == TrackType.AUDIO || trType ==  TrackType.SF_VIRTUAL_INSTRUMENT || trType ==  TrackType.SF_DRUM_PATTERN) ) {
                // Usable track height: the next track's top minus this track's top plus 2. Handles
                // are offered only when this exceeds minHandleHeight.
                int height = AE5MobileActivity.m_activity.getTimeLineDisplay().trackTopPixel(trackPos+1) - (AE5MobileActivity.m_activity.getTimeLineDisplay().trackTopPixel(trackPos)+2);
                if ( height > AE5MobileActivity.m_activity.getTimeLineDisplay().minHandleHeight) {
                    // check vol handle
                    boolean[] trimStart = new boolean[1];
                    trimStart[0] = false;
                    boolean[] trimEnd = new boolean[1];
                    trimEnd[0] = false;
                    boolean[] snap = new boolean[1];
                    snap[0] = true;

                    Clip clip = null;
                    if (trType ==  TrackType.AUDIO)
                        clip = AE5MobileActivity.m_activity.getTimeLineDisplay().findPieceAtTime(posX, trackPos, trimStart, trimEnd, true, snap);
                    else // virtual track studio
                        clip = AE5MobileActivity.m_activity.getTimeLineDisplay().findRegionAt(posX, trackPos, trimStart, trimEnd, IDisplay.pickRangePixels * 2 / AE5MobileActivity.m_activity.getTimeLineDisplay().zoomLevel, snap);
                    // Set whether or not a handle is hit; onActionDown resets it only on its next
                    // call.
                    m_clipSelected = clip;

                    if ( clip != null && clip.isSelected())
                    {
                        // check dimension
                        Point volH = AE5MobileActivity.m_activity.getTimeLineDisplay().getVolumeHandlePosition(clip, trackPos);
                        if ( volH.x > 0 && volH.y >= 0)
                        {
                            if ( Math.abs(posX - volH.x) < GfxView.DipToPix(30) && Math.abs(posY - volH.y) < GfxView.DipToPix(30))
                            {
                                // Rebuilds the aligned vectors, so the handle drag in onActionMove
                                // changes every selected clip, not only the one touched.
                                refreshSelection(trackPos, false);
                                m_touchState = TouchState.VOLUME_HANDLE_EVENT;
                                // Repeats the value onActionDown already stored; onActionMove
                                // measures the volume within this track.
                                m_initialTrackNr = trackPos;

                                AE5MobileActivity.m_activity.getStatusBarView().setTemporaryText("Clip Volume",
                                        String.format("%.1f dB", CoreFactory.linearToDb(clip.getClipVolume())), "");

                                return true;
                            }
                        }

                        Point fadeIn = AE5MobileActivity.m_activity.getTimeLineDisplay().getFadeHandlePosition(clip, trackPos, true);
                        if ( fadeIn.x > 0 && fadeIn.y >= 0)
                        {
                            if ( Math.abs(posX - fadeIn.x) < GfxView.DipToPix(30) && Math.abs(posY - fadeIn.y) < GfxView.DipToPix(30))
                            {
                                refreshSelection(trackPos, false);
                                m_touchState = TouchState.FADE_IN_HANDLE_EVENT;
                                m_initialTrackNr = trackPos;

                                AE5MobileActivity.m_activity.getStatusBarView().setTemporaryText("Fade in",
                                        String.format("%.1f dB", CoreFactory.linearToDb(clip.getClipVolume())), "");

                                return true;
                            }
                        }

                        Point fadeOut = AE5MobileActivity.m_activity.getTimeLineDisplay().getFadeHandlePosition(clip, trackPos, false);
                        if ( fadeOut.x > 0 && fadeOut.y >= 0)
                        {
                            if ( Math.abs(posX - fadeOut.x) < GfxView.DipToPix(30) && Math.abs(posY - fadeOut.y) < GfxView.DipToPix(30))
                            {
                                refreshSelection(trackPos, false);
                                m_touchState = TouchState.FADE_OUT_HANDLE_EVENT;
                                m_initialTrackNr = trackPos;

                                AE5MobileActivity.m_activity.getStatusBarView().setTemporaryText("Fade out",
                                        String.format("%.1f dB", CoreFactory.linearToDb(clip.getClipVolume())), "");

                                return true;
                            }
                        }
                    }
                }
            }
        }

        return false;
    }

    /**
     * Draws the marker only when x differs from the timeline's previous move position.
     */
    private void drawVertLineIfMoved(int X)
    {
        if ( AE5MobileActivity.m_activity.getTimeLineDisplay().getPrevMoveX() != X)
            AE5MobileActivity.m_activity.getTimeLineDisplay().DrawAndInvalidateVertLine(X);
    }

    private void drawVertLine(int x)
    {
        AE5MobileActivity.m_activity.getTimeLineDisplay().DrawAndInvalidateVertLine(x);
    }

    /**
     * Looks up the clip at posX on a track without changing any state. Audio tracks use the piece
     * lookup, tracks that cast to MIDI use the region lookup with the zoom-scaled pick range, and
     * any other or out-of-range track gives null.
     */
    private Clip findClipAt(int posX, int trackPos) {
        boolean[] moveStart = new boolean[1];
        moveStart[0] = false;
        boolean[] moveEnd = new boolean[1];
        moveEnd[0] = false;
        boolean[] snap = new boolean[1];
        snap[0] = true;

        Clip cc = null;

        // find clip under user tap
        if (trackPos >= 0 && trackPos < CoreFactory.getTracks().size()) {
            if (CoreFactory.getTracks().get(trackPos).getType() == TrackType.AUDIO)
                cc = AE5MobileActivity.m_activity.getTimeLineDisplay().findPieceAtTime(posX, trackPos, moveStart, moveEnd, true, snap);
            else {
                MidiTrack midiTrack = CoreFactory.castToMidiTrack(CoreFactory.getTracks().get(trackPos));
                if (midiTrack != null) {

                    cc = AE5MobileActivity.m_activity.getTimeLineDisplay().findRegionAt(posX, trackPos, moveStart, moveEnd,
                            IDisplay.pickRangePixels * 2 / AE5MobileActivity.m_activity.getTimeLineDisplay().zoomLevel, snap);
                }
            }
        }

        return cc;
    }

    /**
     * Copies the clips in order, so index i still matches index i of the vector passed to
     * toIntVector in the same call.
     */
    static ClipVector toClipVector(Vector<Clip> clips)
    {
        ClipVector result = new ClipVector();
        for ( int i = 0; i < clips.size(); i++)
            result.add(clips.get(i));
        return result;
    }

    static IntVector toIntVector(Vector<Integer> ints)
    {
        IntVector result = new IntVector();
        for ( int i = 0; i < ints.size(); i++)
            result.add(ints.get(i));
        return result;
    }

    /**
     * Adds to the selection every audio piece that CoreFactory.isInRange reports and every MIDI
     * region that isMidiRegionInRange reports between the two times, on tracks trackBegin through
     * trackEnd inclusive. Indices outside the track list are skipped. Clips outside the range keep
     * their current flags, so existing selections remain.
     */
    public void selectClipsInRange(double startTimeSeconds, double endTimeSeconds, int trackBegin, int trackEnd) {
        long startFrames = CoreFactory.secondsToFrames(startTimeSeconds);
        long endFrames = CoreFactory.secondsToFrames(endTimeSeconds);

        for (int i = trackBegin; i <= trackEnd; i++) {
            if (i >= 0 && i < CoreFactory.getTracks().size()) {
                Track tr = CoreFactory.getTracks().get(i);
                AudioTrack audioTrack = CoreFactory.castToAudioTrackOwned(tr, false);
                MidiTrack midiTrack = CoreFactory.castToMidiTrack(CoreFactory.getTracks().get(i));
                if (audioTrack != null) {
                    SamplePiece s = audioTrack.getFirstSample();
                    while (s != null) {
                        boolean[] trimStart = new boolean[1];
                        trimStart[0] = false;
                        boolean[] trimEnd = new boolean[1];
                        trimEnd[0] = false;

                        if (CoreFactory.isInRange(startFrames, endFrames, trimStart, trimEnd, s))  {
                            s.setSelected(true);
                        }

                        s = s.getNext();
                    }
                } else if (midiTrack != null) {
                    for (int j = 0; j < midiTrack.getNrOfMidiRegions(); j++) {
                        // The frame bounds are narrowed to int for the MIDI range test.
                        if (midiTrack.isMidiRegionInRange(midiTrack.getMidiRegion(j), (int)startFrames, (int)endFrames)) {
                            midiTrack.getMidiRegion(j).setSelected(true);
                        }
                    }

                }
            }
        }

        refreshCcpButtons(); // does this too: MainTimeLineDisplay.updateCCPButtons();
        if (AE5MobileActivity.m_activity.gfxView.getTimeLineDisplay() != null)
            AE5MobileActivity.m_activity.gfxView.getTimeLineDisplay().updateCCPButtons();

        AE5MobileActivity.m_activity.getTimeLineDisplay().redrawTimeLine(true);
    }

    @Override
    public boolean consumesEvents() {
        return true;
    }

}
