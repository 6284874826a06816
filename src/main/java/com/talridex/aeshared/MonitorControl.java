/*
 * Stops playback before input monitoring and restarts it after. A constructor records whether any
 * track is armed or monitoring, and in the second form whether the transport was playing. It stops
 * the transport when needed, and resumeAfterMonitor uses those saved flags to pick how to restart.
 * The static helpers stop playback and unarm every track.
 */
package com.talridex.aeshared;

import com.talridex.aenative.CoreFactory;

public class MonitorControl {
    private boolean monitorEnabled = false;
    private boolean wasPlaying = false;
    private boolean armed;

    /**
     * Stops playback if any track is armed
     */
    public MonitorControl() {
        // With this constructor, wasPlaying and monitorEnabled stay false, so resumeAfterMonitor
        // can only take its armed branch.
        armed = CoreFactory.isAtLeastOneTrackArmedOrMonitoring();
        if (armed) {
            AE5MobileActivity.m_activity.m_audioPlayer.Stop(false, false);
        }
    }

    public static boolean disarmWithMessage() {
        boolean armed = CoreFactory.isAtLeastOneTrackArmedOrMonitoring();
        if (armed) {
            AE5MobileActivity.m_activity.m_audioPlayer.Stop(false, false);
            AE5MobileActivity.m_activity.m_audioPlayer.unarmAllTracks();
            MiscGui.DoMessage(AE5MobileActivity.m_activity.getString(StringIds.disarmedMessage));
            return true;
        }
        return false;
    }

    public static boolean disarmAll() {
        // Returns false without acting when there is no project or transport. disarmWithMessage
        // skips this check.
        if (CoreFactory.getCurrentProject() == null || CoreFactory.getCurrentProject().getTransport() == null)
            return false;
        boolean armed = CoreFactory.isAtLeastOneTrackArmedOrMonitoring();
        if (armed) {
            AE5MobileActivity.m_activity.m_audioPlayer.Stop(false, false);
            AE5MobileActivity.m_activity.m_audioPlayer.unarmAllTracks();
            return true;
        }
        return false;
    }

    /**
     * Make sure we resume playing if necessary after monitoring
     */
    public void resumeAfterMonitor() {
        // With no tracks, nothing restarts. The saved position is restored only when playback was
        // running and monitoring was on. Otherwise an armed state starts plain playback.
        if (CoreFactory.getTracks().size() > 0) {
            if (wasPlaying && monitorEnabled) {
                CoreFactory.getCurrentProject().getTransport().restorePosition();
                AE5MobileActivity.m_activity.m_audioPlayer.PlayCommand(true);
            } else if (armed) {
                AE5MobileActivity.m_activity.m_audioPlayer.startPlainPlayback();
            }
        }
    }

    /**
     * Stops playback if a track is armed, or if monitoring is enabled while playing
     */
    public MonitorControl(boolean monitorEnabled) {
        this.monitorEnabled = monitorEnabled;
        armed = CoreFactory.isAtLeastOneTrackArmedOrMonitoring();
        // A current project with a transport is required here, since both are used without a null
        // check.
        wasPlaying = CoreFactory.getCurrentProject().getTransport().isPlaying();
        if (CoreFactory.getCurrentProject().getTransport().isRecording())
            Progress.appendErrorLog("MonitorControl created when recording!");
        if (armed || (monitorEnabled && wasPlaying)) {
            // This stop passes true as its second argument, while the other stops in this class
            // pass false.
            AE5MobileActivity.m_activity.m_audioPlayer.Stop(false, true);
        }
    }

}
