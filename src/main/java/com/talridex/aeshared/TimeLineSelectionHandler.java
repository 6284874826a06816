/*
 * Turns a touch gesture on the time line into a rectangular clip selection that spans a time range
 * and a track range. onActionDown fixes the anchor (the time under the finger and the track index)
 * and shows a starting rectangle. onActionMove stretches the rectangle from the anchor to the
 * finger. onActionUp either clears the selection for a quick tap or selects the clips inside the
 * range. Moves and ups read the anchor and down-position fields, so they rely on a preceding down.
 */
package com.talridex.aeshared;

import com.talridex.aenative.CoreFactory;

public class TimeLineSelectionHandler implements MarkerInputHandler {

    /**
     * Preferred receiver of selection changes; when it is null, every clear and select call goes
     * to fallbackListener instead.
     */
    private ClipEditController selectionListener;
    private EditController fallbackListener;
    private int downX;
    private int downY;
    private long downTime;
    private boolean suppressTouchUp = false;
    /**
     * True from each down until a move leaves the pop-up menu range on either axis; onActionUp
     * treats a still-pending short gesture as a request to clear.
     */
    private boolean tapPending = true;
    /**
     * Kept as a time rather than a pixel, and turned back into a pixel on every move, so the
     * rectangle's fixed corner follows the current time-to-pixel mapping.
     */
    private double anchorTime;
    private int trackIndex;

    TimeLineSelectionHandler(ClipEditController selectionListener, EditController fallbackListener) {
        this.selectionListener = selectionListener;
        this.fallbackListener = fallbackListener;
        downTime = 0;
    }

    // Vertical center of the anchor track, clamped to the visible part of the time line
    private int getTrackCenterY() {
        int trackHeight = CoreFactory.getTracks().get(trackIndex).getHeight();
        int centerY;
        // An anchor track above the first visible track pins the corner to the top edge (0); one
        // below the visible part pins it to getVisiblePartY.
        if (AE5MobileActivity.m_activity.getTimeLineDisplay().isTrackVisible(trackIndex))
            centerY = AE5MobileActivity.m_activity.getTimeLineDisplay().trackTopPixel(trackIndex) + trackHeight / 2;
        else if (trackIndex < AE5MobileActivity.m_activity.getTimeLineDisplay().getFirstTrack())
            centerY = 0;
        else
            centerY = AE5MobileActivity.m_activity.getTimeLineDisplay().getVisiblePartY();
        return centerY;
    }

    @Override
    public boolean onActionUp(int x, int y, int track, long timeStamp, int controlsState) {
        // Declines the event when there is no project or the transport's internal counter is
        // running.
        if (CoreFactory.getCurrentProject() == null || CoreFactory.getCurrentProject().getTransport().isInternalCounterRunning())
            return false;
        if (!suppressTouchUp) {
            // A short tap without movement clears the selection
            if ((tapPending) && (timeStamp - downTime < 500)) {
                if (selectionListener != null) selectionListener.clearSelection();
                else
                    fallbackListener.clearSelection(false);
                AE5MobileActivity.m_activity.getTimeLineDisplay().redrawTimeLine(true);
            } else {
                // A release below the last track counts as the last track; with no tracks the
                // index becomes -1 and nothing is selected.
                if (track >= CoreFactory.getTracks().size())
                    track = CoreFactory.getTracks().size() - 1;

                if (track >= 0) {
                    double timeEnd = AE5MobileActivity.m_activity.getTimeLineDisplay().pixelToTime(x);

                    if (selectionListener != null) {
                        // Orders both bounds so the call always gets ascending ranges whatever the
                        // drag direction: an anchor at 4.0 s on track 3 released at 2.5 s on track
                        // 1 gives selectClipsInRange(2.5, 4.0, 1, 3).
                        selectionListener.selectClipsInRange(anchorTime < timeEnd ? anchorTime : timeEnd,
                                anchorTime < timeEnd ? timeEnd : anchorTime,
                                trackIndex <= track ? trackIndex : track, trackIndex <= track ? track : trackIndex);
                    } else {
                        fallbackListener.selectClipsInRange(anchorTime < timeEnd ? anchorTime : timeEnd,
                                anchorTime < timeEnd ? timeEnd : anchorTime,
                                trackIndex <= track ? trackIndex : track, trackIndex <= track ? track : trackIndex);
                    }
                }
            }
            // Hides the rectangle whether the gesture ended as a tap or as a range selection.
            AE5MobileActivity.m_activity.getTimeLineDisplay().setShowSelectionRectangle(false);
            AE5MobileActivity.m_activity.getTimeLineDisplay().redrawTimeLine(true);

        }

        // Reset on every up, so the flag only affects the gesture during which it was set.
        suppressTouchUp = false;
        return true;
    }

    @Override
    public boolean onActionDown(int x, int y, int track, int pointerId, long timeStamp, int controlsState) {
        if (CoreFactory.getCurrentProject() == null || CoreFactory.getCurrentProject().getTransport().isInternalCounterRunning())
            return false;

        // The rectangle is shown and the anchor set before the track check, so they change even
        // when the event is declined for having no tracks.
        AE5MobileActivity.m_activity.getTimeLineDisplay().setShowSelectionRectangle(true);
        anchorTime = AE5MobileActivity.m_activity.getTimeLineDisplay().pixelToTime(x);

        downX = x;
        downY = y;
        suppressTouchUp = false;
        tapPending = true;
        downTime = timeStamp;

        if (track >= CoreFactory.getTracks().size())
            track = CoreFactory.getTracks().size() - 1;

        if (track < 0)
            return false;

        trackIndex = track;

        int trackHeight = CoreFactory.getTracks().get(track).getHeight();
        // The starting rectangle is an 80 dp square centered on the touch x and on the touched
        // track's vertical center, not on the raw y.
        int centerY = AE5MobileActivity.m_activity.getTimeLineDisplay().trackTopPixel(track) + trackHeight / 2;

        AE5MobileActivity.m_activity.getTimeLineDisplay().setSelectionRectangle(x - GfxView.DipToPix(40.0f), centerY - GfxView.DipToPix(40.0f), x + GfxView.DipToPix(40.0f), centerY + GfxView.DipToPix(40.0f));
        AE5MobileActivity.m_activity.getTimeLineDisplay().redrawTimeLine(true);

        return true;
    }

    @Override
    public boolean onActionMove(int x, int y, int track, long timeStamp) {
        if (CoreFactory.getCurrentProject() == null || CoreFactory.getCurrentProject().getTransport().isInternalCounterRunning())
            return false;

        int popupRange = ((AE5MobileActivity) AE5MobileActivity.m_activity.getTimeLineDisplay().getAE5MobileActivity().get()).gfxView.popUpMenuRange;

        // Runs before the suppress check, so tap cancellation is still tracked while the touch-up
        // is suppressed.
        if (Math.abs(x - downX) > popupRange || Math.abs(y - downY) > popupRange) {
            tapPending = false;
        }
        if (suppressTouchUp)
            return false;

        int anchorX = AE5MobileActivity.m_activity.getTimeLineDisplay().timeToPixelRaw(anchorTime);

        // Guards the anchor index before getTrackCenterY reads that track's height.
        if ((trackIndex < 0) || (trackIndex >= CoreFactory.getTracks().size()))
            return false;

        int trackCenterY = getTrackCenterY();

        if (track >= CoreFactory.getTracks().size())
            track = CoreFactory.getTracks().size() - 1;

        if (track >= 0) {
            // Snap the moving corner to the center of the track under the finger
            if (this.trackIndex != track) {
                int trackHeight = CoreFactory.getTracks().get(track).getHeight();
                int trackTop = AE5MobileActivity.m_activity.getTimeLineDisplay().trackTopPixel(track);
                y = trackTop + trackHeight / 2;
            }
            // Orders the corners so left and top hold the minimum: the fixed corner is the anchor
            // x with the anchor track's clamped center, and the moving corner is the finger x with
            // the possibly snapped y.
            AE5MobileActivity.m_activity.getTimeLineDisplay().setSelectionRectangle((x >= anchorX) ? anchorX : x, (y >= trackCenterY) ? trackCenterY : y, (x < anchorX) ? anchorX : x, (y >= trackCenterY) ? y : trackCenterY);
            AE5MobileActivity.m_activity.getTimeLineDisplay().redrawTimeLine(true);
        }

        return true;
    }

    @Override
    public boolean onDoubleTap(int x, int y, int track) {
        return false;
    }

    @Override
    public void cleanUp() {
        // No specific cleanup needed
    }

    @Override
    public boolean consumesEvents() {
        return true;
    }
}
