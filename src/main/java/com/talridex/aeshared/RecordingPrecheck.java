/*
 * Measures recording latency by recording a generated beep and stores the measured delay as a
 * latency correction. maybeShowLatencyDialog decides whether to offer the test, and
 * showLatencyDialog leads the user through a chain of confirmation dialogs. determineLatency then
 * builds a test project, writes and places the beep, and starts a background AsyncTask for the
 * active audio system. That task calls performRuns, which repeats runLatencyTest five times: each
 * run records on the UI thread, blocks the background thread on the shared SignalWaiter, measures
 * the recorded sample and deletes its track. Results pass through the report and latency fields to
 * onPostExecute, which saves the correction.
 */
package com.talridex.aeshared;

import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.talridex.aenative.AudioTrack;
import com.talridex.aenative.CommandHistory;
import com.talridex.aenative.CoreFactory;
import com.talridex.aenative.DeleteTrackCommand;
import com.talridex.aenative.GlobalSession;
import com.talridex.aenative.LoadSampleAndPlacePieceCommand;
import com.talridex.aenative.Sample;
import com.talridex.aenative.SamplePiece;

import java.io.File;

public class RecordingPrecheck {

    /**
     * Sentinel returned by runLatencyTest and performRuns when a measurement fails. It also seeds
     * minLatency, and its negation seeds maxLatency, so any real frame count replaces both.
     */
    final int failureValue = 1000000;
    /**
     * Number of recordings per measurement; performRuns tolerates at most runCount/3 failures,
     * which is 1 for 5 with integer division.
     */
    final int runCount = 5;
    /**
     * Mean latency in frames, written by the AudioTrack task's doInBackground and read in its
     * onPostExecute; AsyncTask makes the background write visible on the UI thread.
     */
    int audioTrackLatency;
    /**
     * Same role for the Oboe task, whose onPreExecute resets it to 0 before the runs start.
     */
    int oboeLatency;

    /**
     * Prepares a test project with a beep track, then starts one of two background tasks depending
     * on the active audio system. It returns at once, and results arrive later in onPostExecute on
     * the UI thread.
     */
    private void determineLatency() {
        // Only logs and returns while a project is playing; a null project or transport counts as
        // not playing.
        if (CoreFactory.getCurrentProject() != null &&
                CoreFactory.getCurrentProject().getTransport() != null &&
                CoreFactory.getCurrentProject().getTransport().isPlaying()) {
            AE5MobileActivity.appendErrorLog("Tried to determineLatency while playing!");
            return;
        }

        setUpProject();
        sampleRate = CoreFactory.getMainSampleRate();
        // The file name carries the sample rate, for example Samples/Beep44100Hz.wav at 44100 Hz,
        // so each rate gets its own half-second beep under the base directory.
        String beepFilePath = GlobalSession.getInstance().getBaseDirectory()+"/Samples/Beep"+Integer.toString(sampleRate)+"Hz.wav";
        writeBeepFile(sampleRate, 0.5, beepFilePath);

        // Places the beep on the timeline of the new project; runLatencyTest later expects exactly
        // two tracks and reads the recorded one at index 1. A failed load shows an error and stops
        // before any preference is touched.
        LoadSampleAndPlacePieceCommand laspc = new LoadSampleAndPlacePieceCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().nativeDisplay,
                beepFilePath, sampleRate, -1, false,  0, 0);
        if (!laspc.Execute(false)) {
            MiscGui.ShowErrorDialog(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getResources().getString(StringIds.beepLoadError));
            return;
        }

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity);
        // Device checks come after the beep is loaded; with either device missing the method
        // returns without a message, leaving the test project open.
        boolean inputIsOff = GlobalSession.getInstance().getAudioDeviceManager().getCurrentInputDevice() == null;
        boolean outputIsOff = GlobalSession.getInstance().getAudioDeviceManager().getCurrentOutputDevice() == null;
        // Holds whether automatic track creation was already on. When it was off, it is switched
        // on below and switched back off in either task's onPostExecute, on success and on
        // failure.
        boolean hadToEnableUsingAudioPlayerTracks = AudioPlayer.isAutomaticTrackCreation(prefs);
        if (inputIsOff || outputIsOff)
            return;

        if (!hadToEnableUsingAudioPlayerTracks)
            AudioPlayer.setAutomaticTrackCreation(prefs, true);

        bufferSizes[0] = 64;
        bufferSizes[1] = 1024;
        // Zeroes the stored correction for the current system, both the general value and the one
        // for the main sample rate. maybeShowLatencyDialog treats a zero correction as not yet
        // measured, and a successful task writes the new value.
        AudioPlayer.saveLatencyCorrection(0, false, AE5MobileActivity.m_activity.m_audioPlayer.getCurrentAudioSystemNumber());
        AudioPlayer.saveLatencyCorrectionForSystem(0, false, CoreFactory.getMainSampleRate(), AE5MobileActivity.m_activity.m_audioPlayer.getCurrentAudioSystemNumber());
        CoreFactory.getCurrentProject().getMarkers().setLoopMarkersVisible(false);

        // Reapplies the preferred audio system and reads back the number actually in use.
        int startingSystem = AudioPlayer.getAudioSystemPreference();
        AE5MobileActivity.m_activity.m_audioPlayer.setAudioSystem(startingSystem);
        int newSystem = AE5MobileActivity.m_activity.m_audioPlayer.getCurrentAudioSystemNumber();
        // Numbers below 2 run the AudioTrack path and 2 runs the Oboe path; any other number
        // starts no task.
        if (newSystem < 2) {
            // A local class, so it can read the effectively final prefs and
            // hadToEnableUsingAudioPlayerTracks; one instance is created and executed per call.
            class AudioTrackLatencyTask extends AsyncTask<File, String, Boolean> {
                @Override
                protected void onPreExecute() {
                    // UI thread
                }

                @Override
                protected void onProgressUpdate(String... what) {
                    // UI thread
                }

                @Override
                protected Boolean doInBackground(File... what) {
                    try {
                        // The wake lock covers at least fifteen seconds of sleeps across five
                        // runs; it is released on both the normal and the exception path.
                        GlobalSession.acquireWakeLock("Latency");
                        // One-element array used as an out parameter: performRuns writes the
                        // largest deviation from the mean into it.
                        int[] deviations = new int[1];
                        deviations[0] = 0;
                        // The system number is saved and the preference set to 0 for the runs;
                        // afterwards both the player and the preference go back to the saved
                        // number.
                        int oldSystem = AE5MobileActivity.m_activity.m_audioPlayer.getCurrentAudioSystemNumber();
                        AudioPlayer.setAudioSystemPreference(0);
                        publishProgress(AE5MobileActivity.m_activity.getString(StringIds.audioTrackLatencyProgress));

                        audioTrackLatency = performRuns("AudioTrack", deviations);
                        int maxSpread = deviations[0];
                        // Jitter is half the largest deviation; a spread of 15 frames gives 7
                        // frames after integer division.
                        int maxDelta = maxSpread /2;
                        AE5MobileActivity.appendErrorLog("Audiotrack latency = " + audioTrackLatency + ", jitter = " + maxDelta);
                        AE5MobileActivity.m_activity.m_audioPlayer.setAudioSystem(oldSystem);
                        AudioPlayer.setAudioSystemPreference(oldSystem);

                        // A null locale applies no localization to the numbers. Frames convert to
                        // milliseconds as 1000 * frames / rate, truncated: 1005 frames at 44100 Hz
                        // gives 22 ms.
                        report = String.format((java.util.Locale) null,"AudioTrack latency:\n%4d msec (%5d frames), jitter = %4d msec (%5d frames)\n",
                                (int) (1000 * ((float) audioTrackLatency / CoreFactory.getMainSampleRate())), audioTrackLatency, (int) (1000 * ((float) maxDelta / CoreFactory.getMainSampleRate())), maxDelta);
                        GlobalSession.releaseWakeLock();
                        // True unless performRuns returned the failure sentinel.
                        return audioTrackLatency != failureValue;
                    } catch (Exception ex) {
                        AE5MobileActivity.appendErrorLog("Exception in doInBackground LatencyTask" + ex.getMessage());
                    }
                    GlobalSession.releaseWakeLock();
                    return false;
                }

                @Override
                protected void onPostExecute(Boolean retval) {
                    // Runs on the UI thread after doInBackground whatever it returned, so the
                    // track-creation setting is restored here on both outcomes unless an exception
                    // comes first.
                    try {
                        if (!hadToEnableUsingAudioPlayerTracks)
                            AudioPlayer.setAutomaticTrackCreation(prefs, false);

                        if (retval) {
                            report += "\n";
                            report += AE5MobileActivity.m_activity.getString(StringIds.latencyResultNote);
                            MiscGui.showTextBlock(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getString(StringIds.latencyResultTitle), report);
                            // The result is stored under system 0 for the main sample rate,
                            // matching the preference set during the runs, and a new project is
                            // then opened.
                            AudioPlayer.saveLatencyCorrectionForSystem(audioTrackLatency, false, CoreFactory.getMainSampleRate(), 0);
                            AE5MobileActivity.m_activity.createNewProject();

                        } else {
                            if (AE5MobileActivity.m_activity != null) {
                                AppToast.makeText(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getString(StringIds.latencyTestFailed)
                                        , Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception ex) {
                        AE5MobileActivity.appendErrorLog("Exception in onPostExecute LatencyTask" + ex.getMessage());
                    }
                }
            }
            AudioTrackLatencyTask alt = new AudioTrackLatencyTask();
            alt.execute();
        } else if (newSystem == 2) {

            class OboeLatencyTask extends AsyncTask<File, String, Boolean> {
                /**
                 * Clears the previous result on the UI thread before the background runs start.
                 */
                @Override
                protected void onPreExecute() {
                    // UI thread
                    oboeLatency = 0;
                }

                @Override
                protected void onProgressUpdate(String... what) {
                    // UI thread
                }

                /**
                 * Unlike the AudioTrack task, it measures on the system already active and changes
                 * no audio system preference.
                 */
                @Override
                protected Boolean doInBackground(File... what) {
                    try {
                        GlobalSession.acquireWakeLock("Latency 2");
                        int[] deviations = new int[1];
                        deviations[0] = 0;

                        publishProgress(AE5MobileActivity.m_activity.getString(StringIds.oboeLatencyProgress));

                        oboeLatency = performRuns("Oboe", deviations);
                        int maxSpread = deviations[0];
                        int maxDelta = maxSpread /2;
                        AE5MobileActivity.appendErrorLog("Oboe latency = " + oboeLatency + ", jitter = " + maxDelta);

                        report = String.format((java.util.Locale) null,"Oboe track-to-track latency:\n%4d msec (%5d frames), jitter = %4d msec (%5d frames)\n",
                                (int) (1000 * ((float) oboeLatency / CoreFactory.getMainSampleRate())), oboeLatency, (int) (1000 * ((float) maxDelta / CoreFactory.getMainSampleRate())), maxDelta);

                        GlobalSession.releaseWakeLock();
                        return oboeLatency != failureValue;
                    } catch (Exception ex) {
                        AE5MobileActivity.appendErrorLog("Exception in doInBackground LatencyTask" + ex.getMessage());
                    }
                    GlobalSession.releaseWakeLock();
                    return false;
                }

                @Override
                protected void onPostExecute(Boolean retval) {
                    try {
                        if (!hadToEnableUsingAudioPlayerTracks)
                            AudioPlayer.setAutomaticTrackCreation(prefs, false);

                        if (retval) {
                            MiscGui.showTextBlock(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getString(StringIds.latencyResultTitle), report);
                            // Stored for system 2 under the sampleRate field, which
                            // determineLatency set from the main sample rate; this report gets no
                            // result note appended.
                            AudioPlayer.saveLatencyCorrectionForSystem(oboeLatency, false, sampleRate, 2);
                            AE5MobileActivity.m_activity.createNewProject();
                        } else {
                            if (AE5MobileActivity.m_activity != null) {
                                AppToast.makeText(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getString(StringIds.latencyTestFailed)
                                        , Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception ex) {
                        AE5MobileActivity.appendErrorLog("Exception in onPostExecute LatencyTask" + ex.getMessage());
                    }
                }
            }
            OboeLatencyTask alt2 = new OboeLatencyTask();
            alt2.execute();
        }
    }

    /**
     * Writes a mono WAV file of the given duration holding a sine tone whose period is one
     * millisecond of samples, and returns a quarter of that period in samples.
     */
    private int writeBeepFile(int sampleRate, double duration, String resultFileName) {
        // generate a 1 kHz tone
        CoreFactory.prepareWavFile(resultFileName, sampleRate, 1);

        // Samples per millisecond, which is also the sine period: 44 at 44100 Hz, a tone of about
        // 1002 Hz. It must be nonzero, so sampleRate needs to be at least 1000.
        int dataLength = sampleRate / 1000; // 1 msec
        int nrOfSamples = (int) (duration * sampleRate);
        // Truncates to whole periods so the file holds complete cycles: 0.5 s at 44100 Hz is 22050
        // samples, cut to 501 * 44 = 22044.
        nrOfSamples = (nrOfSamples / dataLength) * dataLength;
        short buffer[] = new short[nrOfSamples];

        // 32000 stays below Short.MAX_VALUE, so the cast to short cannot overflow.
        short amplitude = 32000;
        for (int i = 0; i < nrOfSamples; i++) {
            // the closer the amplitude is to MAX_VALUE, the louder it is
            double angle = i * 2 * Math.PI / dataLength;
            double scaledValue = Math.sin(angle);
            buffer[i] = (short) (scaledValue * amplitude);
        }

        // The samples go through the native layer between prepareWavFile and finishWavFile, and
        // these three calls run in that order.
        MyJNI.FillWavFile(buffer, nrOfSamples);
        CoreFactory.finishWavFile();

        // A quarter period: 0.25 * 44 truncates to 11 samples at 44100 Hz.
        int samplePositionDiff = (int) (0.25 * dataLength);
        return samplePositionDiff;
    }

    /**
     * Performs one record-and-measure cycle and returns the latency in frames, or failureValue. It
     * runs on the background task's thread: UI work is posted with runOnUiThread, and the thread
     * blocks on the signal field until each posted step finishes, except the first, which is
     * covered by a fixed sleep.
     */
    private int runLatencyTest() {
        try {

            if (AE5MobileActivity.m_activity == null || AE5MobileActivity.m_activity.getTimeLineDisplay() == null)
                return failureValue;

            if (AE5MobileActivity.m_activity != null) {
                // Rewinds the timeline to time 0 and starts recording; this runnable sends no
                // signal, so the three-second sleep below is what gives the recording its length.
                AE5MobileActivity.m_activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            DisplayCommon.moveToTime(0, false, true, false, AE5MobileActivity.m_activity.getTimeLineDisplay());
                            AE5MobileActivity.m_activity.m_audioPlayer.startRecording(false);
                        } catch (Exception ex) {
                            // do nothing...
                        }
                    }
                });
            }

            // record the beep for a while
            SystemClock.sleep(3 * 1000); //msec
            // A fresh waiter is made before posting the stop step, so no flag state from an
            // earlier handoff carries over.
            signal = new SignalWaiter();

            if (AE5MobileActivity.m_activity != null) {
                AE5MobileActivity.m_activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            AE5MobileActivity.m_activity.m_audioPlayer.stopPlayback(false);
                            signal.signal();
                        } catch (Exception ex) {
                            // do nothing...
                        }
                    }
                });
            }
            signal.waitForSignal();
            // Buffer frames of the active audio system, read after playback has stopped and
            // subtracted from the measured latency below.
            long samplePosition = AE5MobileActivity.m_activity.m_audioPlayer.getCurrentSystem().getBufferFrames();

            // Exactly two tracks are expected, the recorded one at index 1; any other count logs
            // the number and the run returns failureValue.
            if (CoreFactory.getTracks().size() == 2) {
                final AudioTrack track = CoreFactory.castToAudioTrack(CoreFactory.getTracks().get(1));
                SamplePiece samplePiece = track.getFirstSample();
                Sample sample = null;
                int deltaLatency = failureValue;
                if (samplePiece != null) {
                    sample = samplePiece.getRef();
                    if (sample != null) {
                        // The failure sentinel from calculateDspLatency passes through unchanged;
                        // otherwise the buffer frames are removed, so 1520 measured frames with
                        // 512 buffer frames give 1008. The log divides by the sample rate to show
                        // seconds.
                        deltaLatency = CoreFactory.calculateDspLatency(sample);
                        if (deltaLatency != failureValue) {
                            deltaLatency -= samplePosition;
                            AE5MobileActivity.appendErrorLog("Latency is " + ((float) deltaLatency) / sample.getSampleRate() + " for sample " + sample.getFileName().getFileNameOnly() + ", corr for " + samplePosition);
                        }
                    } else
                        Logger.logError("sample is null!");
                } else
                    AE5MobileActivity.appendErrorLog("Empty track!");

                 // Another fresh waiter for the cleanup step; the run returns only after track 1
                 // is deleted, so the next run again starts from the single beep track.
                 signal = new SignalWaiter();

                if (AE5MobileActivity.m_activity != null) {
                    AE5MobileActivity.m_activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The sample is looked up again inside the runnable because the
                                // outer local is assigned twice and so cannot be captured.
                                Sample sample = null;
                                SamplePiece samplePiece = track.getFirstSample();
                                if (samplePiece != null)
                                    sample = samplePiece.getRef();

                                // Deletes track 1, then drops the sample from the project's list;
                                // its full path is read before removal so the file can still be
                                // renamed.
                                DeleteTrackCommand dtc = new DeleteTrackCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().nativeDisplay, 1, false);
                                if (dtc.Execute(false)) {
                                    if (sample != null) {
                                        String fileName = sample.getFileName().getFullPathAndName(); // remember filename here
                                        CoreFactory.getCurrentProject().removeSampleFromList(sample);

                                        // rename the file that was recorded
                                        File sampleFile = new File(fileName);

                                        // The recorded file is renamed to TestN.wav in its own
                                        // folder, N being runIndex from 1 to 5, so each run keeps
                                        // a separate file; a failed rename is only logged.
                                        boolean result = sampleFile.renameTo(new File(sampleFile.getParent(), "Test" + Integer.toString(runIndex) + ".wav"));
                                        if (!result) {
                                            Logger.logError("Rename was not good");
                                        }
                                    }
                                }

                                // Clear Undo/Redo history
                                CommandHistory.getInstance().clear();

                                signal.signal();
                            } catch (Exception ex) {
                                MiscGui.ShowException("in LatencyDetector::latencyRun()", ex, true);
                            }
                        }
                    });
                }
                signal.waitForSignal();

                // Returned only after the cleanup step has signaled, whatever value
                // calculateDspLatency produced.
                return deltaLatency;
            } else {
                Logger.logVerbose("ERROR: tracks = " + CoreFactory.getTracks().size());
                AE5MobileActivity.appendErrorLog("Core.getTracks().size() = " + CoreFactory.getTracks().size());
            }
        } catch (Exception ex) {
            MiscGui.ShowException("in latencyRun", ex, true);
        }
        return failureValue;
    }

    /**
     * Empty class used only as the monitor object of SignalWaiter.
     */
    private class WaitLock {
    }

    /**
     * Handoff between the UI thread and the measuring thread. signal sets the flag before
     * notifying, so a signal sent before waitForSignal is not lost and the wait returns at once.
     * Each wait clears the flag, so the same waiter can serve another handoff.
     */
    private class SignalWaiter {
        WaitLock lock = new WaitLock();
        boolean signaled = false;

        public void signal() {
            synchronized (lock) {
                signaled = true;
                lock.notify();
            }
        }

        public void waitForSignal() {
            synchronized (lock) {
                if (!signaled) {
                    try {
                        // An interrupt ends the wait without rethrowing, and the flag is cleared
                        // either way.
                        lock.wait();
                    } catch (InterruptedException ex) {
                    }
                }
                signaled = false;
            }
        }
    }

    /**
     * Calls runLatencyTest runCount times and returns the integer mean of the successful runs in
     * frames, writing the largest deviation from that mean into maxSpreadInOut[0]. Up to
     * runCount/3 failures are left out of the mean; more failures, or an exception, return
     * failureValue.
     */
    private int performRuns(final String desc, int[] maxSpreadInOut)
    {
        try {
            int[] latencies = new int[runCount];
            int maxLatency = -failureValue;
            int minLatency = failureValue;
            int sum = 0;
            int nrOfFailures = 0;
            for (int i = 0; i < runCount; i++) {
                MiscGui.DoMessage(String.format(AE5MobileActivity.m_activity.getString(StringIds.latencyRunMessage), (i + 1), desc));
                // Set before each run because the cleanup step in runLatencyTest names the
                // recorded file after it.
                runIndex = i + 1;
                int latency = runLatencyTest();
                AE5MobileActivity.appendErrorLog("Latency "+i+" = "+latency);
                latencies[i] = latency;
                if (latency == failureValue) {
                    nrOfFailures++;
                } else {
                    sum += latency;
                    if (latency > maxLatency)
                        maxLatency = latency;
                    if (latency < minLatency)
                        minLatency = latency;
                }
            }

            // With runCount 5 this allows one failure; the second clause keeps nrOfRuns positive
            // for the division below.
            if (nrOfFailures <= runCount/3 && nrOfFailures < runCount) {
                int nrOfRuns = runCount - nrOfFailures;

                for (int i = 0; i<runCount; i++)
                {
                    AE5MobileActivity.appendErrorLog("Latency "+i+" = "+latencies[i]);
                }

                // Integer mean: runs of 1000, 1010, 990 and 1020 with one failure give a sum of
                // 4020 over 4 runs, a mean of 1005.
                int avgLatency = sum / nrOfRuns;

                AE5MobileActivity.appendErrorLog("Mean = " + avgLatency
                        + ", min = " + minLatency
                        + ", max = " + maxLatency);

                // The spread is the larger distance from the mean to either extreme; in the
                // example above both are 15, so maxSpread is 15.
                int maxSpread = 0;
                int deltaMax = maxLatency - avgLatency;
                if (deltaMax > maxSpread)
                    maxSpread = deltaMax;
                int deltaMin = avgLatency - minLatency;
                if (deltaMin > maxSpread)
                    maxSpread = deltaMin;

                AE5MobileActivity.appendErrorLog("maxSpread = " + maxSpread);

                // log when the max spread is > 10% of the sample rate
                if (maxSpread > CoreFactory.getMainSampleRate() / 10) {
                    // At 44100 Hz the limit is 4410 frames, 100 ms; exceeding it only adds a log
                    // line and does not fail the measurement.
                    AE5MobileActivity.appendErrorLog("High jitter!");
                }

                maxSpreadInOut[0] = maxSpread;

                return avgLatency;
            } else {
                AE5MobileActivity.appendErrorLog("Too many failures!");
                // On failure the out value is set to the sentinel as well.
                maxSpreadInOut[0] = failureValue;
            }
        } catch (Exception ex) {
            MiscGui.ShowException("in performRuns "+desc, ex, true);
        }

        return failureValue;
    }


    /**
     * Creates the AutoLatencyTest folders, opens a project named AutoLatencyTest.prj and saves it
     * at once under the base directory; when the folders cannot be set up it shows a message and
     * returns false.
     */
    private boolean setUpProject() {
        String dirName = "AutoLatencyTest";
        if (MiscGui.setUpDirsForProject(AE5MobileActivity.m_activity, dirName, true)) {
            String projectFileName = "AutoLatencyTest" + ".prj";
            AE5MobileActivity.m_activity.createProject(projectFileName);

            File projectFile = new File(GlobalSession.getInstance().getBaseDirectory(), CoreFactory.getCurrentProject().getProjectName());
            AE5ProjectIO.SaveProject(projectFile.getAbsolutePath(), true, false);

            return true;
        } else {
            MiscGui.DoMessage(AE5MobileActivity.m_activity.getString(StringIds.projectSetupFailed));
            return false;
        }
    }

    /**
     * Stops with an explanation when input, output or both are off. Otherwise it marks the test as
     * offered and runs the confirmation chain: question, preparation, instructions and, only with
     * a wired headset plugged in, a headset warning, before determineLatency. Declining at any
     * step does nothing further.
     */
    void showLatencyDialog(final boolean justExitWhenMoreThanOneInputTrack) {
        final boolean inputIsOff = GlobalSession.getInstance().getAudioDeviceManager().getCurrentInputDevice() == null;
        final boolean outputIsOff = GlobalSession.getInstance().getAudioDeviceManager().getCurrentOutputDevice() == null;

        if (inputIsOff && outputIsOff)
        {
            MiscGui.showTextBlock(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getString(StringIds.inputOutputOffTitle),
                    AE5MobileActivity.m_activity.getString(StringIds.inputOutputOffText));
            return;
        }

        if (inputIsOff || outputIsOff) {
            MiscGui.showTextBlock(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getString(StringIds.inputOrOutputOffTitle),
                    AE5MobileActivity.m_activity.getString(StringIds.inputOrOutputOffText));
            return;
        }

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity);
        SharedPreferences.Editor edit = prefs.edit();
        // Clears the first-time flag read by maybeShowLatencyDialog before the user answers, so
        // declining still stops the automatic offer for that key. Systems below 2 share one key;
        // system 2 uses one key per sample rate, such as FirstTimeUse2ndRecTrackOboe48000.
        if (AE5MobileActivity.m_activity.m_audioPlayer.getCurrentAudioSystemNumber() < 2) {
            edit.putBoolean("FirstTimeUse2ndRecTrack", false);
        } else if (AE5MobileActivity.m_activity.m_audioPlayer.getCurrentAudioSystemNumber() == 2) {
            edit.putBoolean("FirstTimeUse2ndRecTrackOboe"+CoreFactory.getMainSampleRate(), false);
        }
        edit.apply();

        String confirmText2 = AE5MobileActivity.m_activity.getString(StringIds.latencyTestQuestion);

        MiscGui.askQuestion(AE5MobileActivity.m_activity, confirmText2, AE5MobileActivity.m_activity.getString(android.R.string.yes), AE5MobileActivity.m_activity.getString(android.R.string.no), new QuestionCallback() {
            @Override
            public void onNegativeResult() {
            }

            @Override
            public void onPositiveResult() {
                // User pressed yes
                String confirmText = AE5MobileActivity.m_activity.getString(StringIds.latencyTestPreparation);
                MiscGui.askQuestion(AE5MobileActivity.m_activity, confirmText, AE5MobileActivity.m_activity.getString(StringIds.latencyTestContinue), AE5MobileActivity.m_activity.getString(android.R.string.cancel), new QuestionCallback() {
                    @Override
                    public void onNegativeResult() {
                    }

                    @Override
                    public void onPositiveResult() {
                        // User pressed yes
                        try {
                            String confirmText = AE5MobileActivity.m_activity.getString(StringIds.latencyTestInstructions);
                            MiscGui.askQuestion(AE5MobileActivity.m_activity, confirmText, AE5MobileActivity.m_activity.getString(StringIds.latencyTestStart), AE5MobileActivity.m_activity.getString(android.R.string.cancel), new QuestionCallback() {
                                @Override
                                public void onNegativeResult() {
                                }

                                @Override
                                public void onPositiveResult() {
                                    // User pressed yes
                                    try {
                                        AudioManager audioManager = (AudioManager) AE5MobileActivity.m_activity.getSystemService(AE5MobileActivity.AUDIO_SERVICE);
                                        // A plugged-in wired headset adds a warning step whose
                                        // confirmation runs the test; without a headset the test
                                        // starts directly.
                                        if (audioManager.isWiredHeadsetOn()) {
                                            String confirmText = AE5MobileActivity.m_activity.getString(StringIds.headsetWarning);
                                            MiscGui.askQuestion(AE5MobileActivity.m_activity, confirmText, AE5MobileActivity.m_activity.getString(android.R.string.ok), AE5MobileActivity.m_activity.getString(android.R.string.cancel), new QuestionCallback() {
                                                @Override
                                                public void onNegativeResult() {
                                                }

                                                @Override
                                                public void onPositiveResult() {
                                                    // User pressed yes
                                                    try {
                                                        determineLatency();
                                                    } catch (Exception ex) {
                                                        MiscGui.ShowException("in ShowLatencyDialog3", ex, true);
                                                    }
                                                }
                                            }, -1, false);
                                        } else
                                            determineLatency();
                                    } catch (Exception ex) {
                                        MiscGui.ShowException("in ShowLatencyDialog", ex, true);
                                    }
                                }
                            }, -1, false);
                        } catch (Exception ex) {
                            MiscGui.ShowException("in ShowLatencyDialog2", ex, true);
                        }
                    }
                }, -1, false);
            }
        }, -1, false);
    }

    String pendingPath = null;
    String label = new String("");
    int counter = 0;
    int lastResult = 0;
    int bufferSize = 1024;
    int[] bufferSizes = new int[2];
    /**
     * Shared between runLatencyTest and the runnables it posts; runLatencyTest replaces it before
     * each handoff.
     */
    SignalWaiter signal = new SignalWaiter();

    /**
     * Default until determineLatency overwrites it with the main sample rate; the Oboe result is
     * saved under this value.
     */
    int sampleRate = 44100;
    /**
     * Current run number, 1 to runCount, used in the TestN.wav name.
     */
    int runIndex = 0;
    /**
     * Built in doInBackground and shown in onPostExecute.
     */
    String report;

    /**
     *
     * @return true when we are in process to doing a latency measurement
     */
    boolean maybeShowLatencyDialog() {

        // Reads the same first-time key that showLatencyDialog clears; for a system number above 2
        // the flag stays false and no dialog is offered.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity);

        boolean firstLatencyTest = false;
        if (AE5MobileActivity.m_activity.m_audioPlayer.getCurrentAudioSystemNumber() < 2) {
            firstLatencyTest = prefs.getBoolean("FirstTimeUse2ndRecTrack", true);
        } else if (AE5MobileActivity.m_activity.m_audioPlayer.getCurrentAudioSystemNumber() == 2) {
            firstLatencyTest = prefs.getBoolean("FirstTimeUse2ndRecTrackOboe"+CoreFactory.getMainSampleRate(), true);
        }
        // A stored correction other than zero for this system and sample rate also suppresses the
        // offer.
        int currentLatency = AudioPlayer.getLatencyCorrection(prefs, false, CoreFactory.getMainSampleRate(), AE5MobileActivity.m_activity.m_audioPlayer.getCurrentAudioSystemNumber());

        boolean inputIsOff = GlobalSession.getInstance().getAudioDeviceManager().getCurrentInputDevice() == null;
        boolean outputIsOff = GlobalSession.getInstance().getAudioDeviceManager().getCurrentOutputDevice() == null;

        // A lone audio track that is armed, with no monitored tracks and no input monitoring in
        // the project, never triggers the dialog.
        if ((Misc.countAudioTracks() == 1)) {
            if (Misc.countArmedAudioTracks() == 1 && Misc.getMonitoredTrackCount() == 0) {
                if (!CoreFactory.getCurrentProject().hasInputMonitoring())
                    return false;
            }
        }
        // Otherwise the dialog needs an armed or monitored track or project input monitoring, the
        // first-time flag, no stored correction, no recording in progress and both devices on.
        // When shown, all tracks are unarmed and true tells the caller that a measurement is being
        // set up.
        if ((Misc.countArmedAudioTracks() > 0 || Misc.getMonitoredTrackCount()> 0 || CoreFactory.getCurrentProject().hasInputMonitoring()) && firstLatencyTest && (currentLatency == 0) && !CoreFactory.getCurrentProject().getTransport().isRecording() && !inputIsOff && !outputIsOff) {
            showLatencyDialog(true);
            AE5MobileActivity.m_activity.m_audioPlayer.unarmAllTracks();
            return true;
        } else
            return false;
    }

}
