/*
 * Plays and records 16-bit PCM through AudioTrack and AudioRecord on worker threads, and measures
 * the delay between the two. loadPreferences must run first: it creates the track and the record
 * and stores their sizes in fields. applyOptions then starts the record thread, then the playback
 * thread; the playback thread fills each buffer with MyJNI.CalcNextBlock and, when both are
 * active, starts the recording itself. getDeviceId requests a stop, waits for both threads, and
 * turns their measured start times into a latency in frames, which getBufferFrames reports. The
 * playback, record and silence threads are each driven by an int state (101 stop requested, 102
 * stopped, 103 running) read under the object's monitor, while lock serializes creating, starting
 * and releasing the AudioRecord.
 */
package com.talridex.aeshared;

import com.talridex.aemobiledemo.R;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.media.AudioDeviceInfo;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTimestamp;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Process;
import android.util.Log;
import android.widget.Toast;

import com.talridex.aenative.CoreFactory;
import com.talridex.aenative.GlobalSession;

import java.util.Iterator;
import java.util.Vector;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Audio back end built on AudioTrack and AudioRecord. Playback, recording and a silence player
 * each run on their own thread, driven by the state fields. getDeviceId derives the recording
 * latency from the start times the threads measure.
 */
@SuppressLint("NewApi")
public class NativeAudioSystem extends Thread implements AudioDeviceSettings
{
    /**
     * The main playback track. preparePlayback creates it, the playback thread writes to it and
     * releases it when it finishes, and callers on other threads check it for null, so it is
     * volatile.
     */
    private volatile AudioTrack audioTrack = null;
    /**
     * Created, started and released only while holding lock, so startRecording cannot start a
     * record that another thread is releasing.
     */
    private volatile AudioRecord audioRecord = null;
    // States: 101 = stop requested / error, 102 = stopped, 103 = running
    private volatile int playState = 102;
    /**
     * Written only through setSilenceState and read by the silence thread's loops, which keep
     * writing while it is 103.
     */
    private volatile int silenceState = 102;
    /**
     * Set to 103 by startRecordThread before its thread starts, to 101 by getDeviceId, and to 102
     * by the record thread once the AudioRecord has been released.
     */
    private volatile int recState = 102;

    /**
     * Element count of the record thread's short buffer, taken from prepareRecord's byte size. It
     * stays 0 when recording was not prepared.
     */
    private int recBufferSize = 0;
    private int playBlockSize = 0;
    /**
     * Frames per AudioRecord read. Each read asks for recBlockSize * channelCount shorts, which is
     * half of the buffer's element count, so the buffer always has room.
     */
    private int recBlockSize = 0;
    private int recLatency = 0;
    /**
     * Byte size of the AudioTrack buffer. The playback thread writes bufferSizeBytes / 2 shorts
     * per call.
     */
    private int playBufferBytes = 0;
    /**
     * Holds the frame count that preparePlayback computes. The playback thread passes it to
     * MyJNI.CalcNextBlock on every block.
     */
    private int playMinBytes = 0;
    /**
     * Upper bound on the number of calculated blocks while TaskRegistry.listener reports a
     * restricted state.
     */
    private int playLatency = 0;

    /**
     * 1 or 2, copied from the armed track type in prepareRecord. It sets the interleaved short
     * count of every read.
     */
    private int channelCount = 1;

    /**
     * Held by createAudioRecord, releaseAudioRecord and startRecording.
     */
    private ReentrantLock lock = new ReentrantLock();

    /**
     * Timestamps are only used when the support check returns normally. Any exception leaves
     * useTimestamps false, and the playback thread then computes blocks from its first write.
     */
    public NativeAudioSystem()
    {
        try
        {
            // Timestamps are only used when this check does not throw
            OboeAudioController.checkSupport(AE5MobileActivity.m_activity);
            useTimestamps = true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Logger.logError("Exception AudioTrackAudioSystem");
        }
    }

    /**
     * Works out the playback sizes, returns them through the one-element arrays and creates a
     * fresh AudioTrack. It returns false when the platform buffer size is not positive, when there
     * is no activity or timeline display, or when the new track is not initialized.
     */
    private boolean preparePlayback(SharedPreferences prefs, boolean lowLatency, int[] blockSize, int[] bufferSizeBytes, int[] minBufferSizeBytes, int[] latency)
    {
        final int sampleRate = CoreFactory.getMainSampleRate();

        int channels = AudioFormat.CHANNEL_IN_STEREO;
        int format = AudioFormat.ENCODING_PCM_16BIT;

        final int bytesPerSample = 2;
        // One frame is 2 bytes times 2 channels, so a 7680-byte minimum buffer gives 1920 frames.
        final int frameSize = bytesPerSample * 2;
        final int bufferSize = AudioTrack.getMinBufferSize(sampleRate, channels, format);
        final int minBufferSizeFrames = bufferSize / frameSize;

        final int divider = getBlockDivisor(prefs);

        blockSize[0] = minBufferSizeFrames;
        bufferSizeBytes[0] = bufferSize;
        minBufferSizeBytes[0] = minBufferSizeFrames;
        bufferSizeBytes[0] = bufferSizeBytes[0] * 1;
        minBufferSizeBytes[0] = minBufferSizeBytes[0] * 1;
        // Getting the block size: with getBlockDivisor returning 10, a 48000 Hz rate gives 4800,
        // which beats 1920 frames, so the block holds 100 ms of audio.
        blockSize[0] = Math.max(minBufferSizeFrames, sampleRate / divider);

        final double bestTestedNonCrackingMinBufferLatencyMs = 120.89;
        // Round down
        latency[0] = (int) (bestTestedNonCrackingMinBufferLatencyMs * sampleRate/minBufferSizeBytes[0]);

        // AudioTrack.getMinBufferSize reports errors as negative values, and this check rejects
        // them.
        if (bufferSizeBytes[0] <= 0) {
            AE5MobileActivity.logErrorLine("bufferSizeBytes <= 0");
            return false;
        }
        final AE5MobileActivity mobileActivity = AE5MobileActivity.m_activity;
        if (mobileActivity == null || mobileActivity.getTimeLineDisplay() == null)
        {
            AE5MobileActivity.logErrorLine("AE5MobileActivity.m_activity.getTLW() == null");
            return false;
        }

        // createAudioTrack releases any previous track before building the new one, so only one
        // main track exists at a time.
        createAudioTrack(sampleRate, bufferSizeBytes[0]);

        // See if there was an error initializing AudioTrack
        if (audioTrack != null) {
            if (audioTrack.getState() != AudioRecord.STATE_INITIALIZED) {
                MiscGui.DoMessageLong(String.format(
                        AE5MobileActivity.m_activity.getString(R.string.audio_track_init_error),
                        audioTrack.getState()));
                return false;
            }
        }

        // Gives the core the frame count that each calculated block is built around.
        CoreFactory.setSampleBufferSize(minBufferSizeFrames);

        if (audioTrack != null) {
            // Drops anything queued in the new track before play() is called.
            audioTrack.flush();
        }
        return true;
    }

    /**
     * Chooses the channel layout from the armed track type, sizes the record buffer, creates the
     * AudioRecord and publishes recBlockSize to the core. It reports the byte size and a block
     * size through the arrays, and returns false with a message when any step fails.
     */
    private boolean prepareRecord(SharedPreferences prefs, int[] bufferSize, int[] blockSize)
    {
        final int sampleRate = CoreFactory.getMainSampleRate();

        int channelConfig = AudioFormat.CHANNEL_IN_DEFAULT;
        int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
        final int armedTrackType = AudioPlayer.getArmedTrackType();
        // The type is only accepted as 1 (mono) or 2 (stereo), and channelCount takes that same
        // value. Any other type ends preparation.
        if (armedTrackType == 1 /* Mono */||armedTrackType == 2 /* Stereo*/)
        {
            if (armedTrackType == 2)
                channelConfig = AudioFormat.CHANNEL_IN_STEREO;
            else
                channelConfig = AudioFormat.CHANNEL_IN_MONO;

            channelCount = armedTrackType;
        } else
        {
            AppToast.makeText(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getString(R.string.input_not_mono_or_stereo), Toast.LENGTH_SHORT).show();
            AE5MobileActivity.logErrorLine("Failed to start recording because input channel is not mono or stereo");
            return false;
        }

        int bufferSizePerChannel;

        // Fixed buffer size for these devices
        if ((android.os.Build.BRAND.contentEquals("Amlogic") && android.os.Build.MODEL.contentEquals("GTKing")) ||
              (android.os.Build.BRAND.contentEquals("Box") && android.os.Build.MODEL.contentEquals("A95XW2"))
           )
        {
            bufferSizePerChannel = 1024;
        }
        else
        {
            bufferSizePerChannel = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);
        }

        // Catches the negative error codes of getMinBufferSize as well as zero or tiny sizes.
        if (bufferSizePerChannel < 10)
        {
            AppToast.makeText(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getString(R.string.record_buffer_size_error), Toast.LENGTH_SHORT).show();
            AE5MobileActivity.logErrorLine("Failed to start recording because buffer size could not be determined!");
            return false;
        }


        // Converts bytes to frames, at 2 bytes per sample per channel. For example, 3840 bytes in
        // stereo gives 3840 / 4 = 960 frames.
        recBlockSize = bufferSizePerChannel  / (2 * channelCount);

        // getInputSelection clamps values above 100 to 100, and 100 is mapped to the microphone
        // here.
        int audioInput = getInputSelection(prefs);
        if (audioInput == 100)
            audioInput = MediaRecorder.AudioSource.MIC;

        try
        {
            createAudioRecord(audioInput, sampleRate, bufferSizePerChannel, channelConfig);
            // An unsupported source can leave the record uninitialized without an exception, so
            // the state is checked as well.
            if (audioRecord == null || audioRecord.getState() == AudioRecord.STATE_UNINITIALIZED) {
                MiscGui.ShowErrorDialog(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getString(R.string.unsupported_audio_input));
                AE5MobileActivity.logErrorLine("Unsupported audio input selection!");
                return false;
            }
        }
        catch (IllegalArgumentException ex)
        {
            AE5MobileActivity.logErrorLine("Invalid audio source!");
            MiscGui.ShowErrorDialog(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getString(R.string.invalid_audio_source));
            return false;
        }

        CoreFactory.setRecordBufferSizeFrames(recBlockSize);

        bufferSize[0] = bufferSizePerChannel;

        final int divider = getBlockDivisor(prefs);

        // This is the same rule as playback: the larger of one read's frames and a tenth of a
        // second.
        blockSize[0] = Math.max(recBlockSize, sampleRate / divider);

        return true;
    }

    /**
     * With bFast false it waits up to 100 × 50 ms = 5 s for recState to reach 102 before
     * releasing. The record thread passes true, because it sets 102 only after this returns, so
     * waiting would always run the full timeout.
     */
    private void stopRecord(boolean bFast)
    {
        if (audioRecord != null)
        {
            if (!bFast)
            {
                int count = 0;
                while (getRecState() != 102 && count < 100)
                {
                    try
                    {
                        Thread.sleep(50);
                    } catch (InterruptedException ignored)
                    {
                        Logger.logVerbose("InterruptedException");
                    }
                    count++;
                }

                if (count == 100)
                    AE5MobileActivity.appendErrorLog("Stop(): Waiting for recording to finish failed in releaseAudioRecord!");
            }

            releaseAudioRecord();
        }
    }

    /**
     * Synchronized because both the playback thread and callers on other threads release the
     * track. Setting the field to null makes later null checks see that no track exists.
     */
    private synchronized void releaseAudioTrack()
    {
        if (audioTrack != null)
        {
            audioTrack.release();
            audioTrack = null;
        }
    }

    /**
     * Reads the "AudioInput" preference, defaulting to "0". Negative values become the microphone,
     * values above 100 become 100, and text that is not a number gives 0. For example, "-3" gives
     * MIC and "250" gives 100.
     */
    static int getInputSelection(SharedPreferences prefs)
    {
        String S = prefs.getString("AudioInput","0");
        int input = 0;
        int micId = MediaRecorder.AudioSource.MIC;
        try
        {
            input = Integer.parseInt(S);
            if (input < 0)
                input = micId;
            if (input > 100)
                input = 100;
        }
        catch (java.lang.NumberFormatException e)
        {
        }

        return input;
    }

    /**
     * Any existing record is stopped and released first; when one exists this can wait up to 5 s
     * for the record thread to report 102. Only then is the new record built, under lock.
     */
    private synchronized void createAudioRecord(int audioInput, int sampleRate, int bufferSizePerChannel, int channelConfig)
    {
        stopRecord(false);

        lock.lock();
        try
        {
            audioRecord = new AudioRecord(audioInput, sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT, bufferSizePerChannel);
        }
        finally
        {
            lock.unlock();
        }
    }

    /**
     * The old track is released before the new one is built, so its buffer is not kept alive.
     */
    private synchronized void createAudioTrack(int sampleRate, int bufferSizeBytes)
    {
        releaseAudioTrack();

        // In streaming mode the track plays whatever the playback thread's write calls deliver.
        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT, bufferSizeBytes, AudioTrack.MODE_STREAM);
    }

    /**
     * Taking lock keeps a release from running between startRecording's state check and its start
     * call.
     */
    void releaseAudioRecord()
    {
        lock.lock();
        try
        {
            if (audioRecord != null) {
                audioRecord.release();
            }
            audioRecord = null;
        } finally
        {
            lock.unlock();
        }

    }

    /**
     * The field is volatile and is also written under the monitor, as are recState and
     * silenceState, so every reader sees the latest request.
     */
    public void setPlayState(int state)
    {
        synchronized(this)
        {
            playState = state;
        }
    }

    public void setRecState(int state)
    {
        synchronized(this)
        {
            recState = state;
        }
    }

    public void setSilenceState(int state)
    {
        synchronized(this)
        {
            silenceState = state;
        }
    }

    /**
     * These only cause an error-log entry when a second thread starts while one is marked running;
     * they do not prevent the start.
     */
    private volatile boolean playRunning = false;
    private volatile boolean recRunning = false;

    /**
     * Milliseconds on the System.nanoTime time base, which AudioTimestamp.nanoTime also uses.
     * applyOptions resets both to 0, and getDeviceId uses them only when both are positive.
     */
    private long playStartTime = 0;
    private long recStartTime = 0;

    private Thread recThread = null;
    private Thread playThread = null;

    /**
     * Starts the thread that feeds audioTrack until playState leaves 103. When recording, the same
     * thread starts the AudioRecord, and when timestamps are on it records when frame zero played.
     * The state is set to 102 on every exit path except the early return for a missing track.
     */
    @SuppressLint("NewApi")
    void startPlaybackThread(final int blockSize, final int bufferSizeBytes, final int minBufferSizeBytes, final boolean bRecording,
                                     final int playLatency, final Runnable recordTask, final boolean bKeepProcess)
    {
        if (playRunning)
        {
            AE5MobileActivity.appendErrorLog("startAndroidPlaybackThread while m_playThreadRunning");
        }

        // Create a thread and start it
        Thread t = new Thread(new Runnable()
        {
            @SuppressLint("NewApi")
            public void run()
            {
                playRunning = true;

                try
                {
                    if (audioTrack == null)
                    {
                        Logger.logError("m_audioTrack was null inside startAndroidPlaybackThread!");
                        return;
                    }

                    GlobalSession.associateName("AT play");

                    // The buffer holds the whole AudioTrack buffer: for example, 7680 bytes gives
                    // 3840 shorts, which is 1920 stereo frames per write.
                    int bufferSizeShorts = bufferSizeBytes/2;

                    // get a buffer that can contain the whole period
                    short buffer[] = new short[bufferSizeShorts];

                    Process.setThreadPriority(-15);

                    // It polls up to 100 times at 1 ms intervals. If the track is still not
                    // initialized, it sets state 101 so the write loop never runs, and the UI
                    // thread stops the player and shows the playback error.
                    if (audioTrack.getState()!= AudioTrack.STATE_INITIALIZED)
                    {
                        Log.e("AudioPlayer", "AudioTrack was not initialized!");
                        for (int kk = 0; kk < 100; kk++)
                        {
                            Thread.sleep(1);
                            if (audioTrack.getState() == AudioTrack.STATE_INITIALIZED) break;
                        }
                        if (audioTrack.getState()!= AudioTrack.STATE_INITIALIZED)
                        {
                            setPlayState(101);
                            AE5MobileActivity.m_activity.runOnUiThread(new Runnable()
                            {
                                public void run()
                                {
                                    try
                                    {
                                        AE5MobileActivity.m_activity.m_audioPlayer.Stop(true, false);

                                        if (AE5MobileActivity.m_activity != null)
                                        {
                                            Logger.logError("Error: state not initialized!");
                                            MiscGui.DoMessage(AE5MobileActivity.m_activity.getResources().getString(R.string.playback_error));
                                        }
                                    }
                                    catch (Exception ex)
                                    {
                                        Logger.logError("Exception: " + ex.getMessage());
                                    }
                                }
                            });
                        }
                        else
                            audioTrack.play();
                    }
                    else
                        audioTrack.play();

                    // Each entry estimates the system time, in ms, at which the track played its
                    // frame zero. The entries are averaged after the loop.
                    Vector<Long> latencies = new Vector<>();

                    // Without timestamps, blocks are calculated and recording may start right away;
                    // with timestamps, both wait for the first timestamp (or the 8th write without one)
                    boolean calcBlocks = !useTimestamps;
                    // Until calcBlocks becomes true the buffer is never filled, so the writes send
                    // its initial zeros, which is silence.
                    boolean recordStartPending = !useTimestamps;

                    // j is the write index at which the first timestamp arrived, -1 if none has;
                    // cnt counts calculated blocks; writeCount counts writes.
                    int j = -1;
                    int cnt = 0;
                    int writeCount = 0;

                    // The loop ends when getDeviceId requests a stop with 101, or when one of the
                    // breaks below fires.
                    while (getPlayState() == 103)
                    {
                        boolean blockCalculated;
                        if (calcBlocks)
                        {
                            // A false result from the core ends playback with the error message
                            // below.
                            blockCalculated = MyJNI.CalcNextBlock(buffer, minBufferSizeBytes, bKeepProcess);
                            cnt++;
                        }
                        else
                            blockCalculated = true;

                        // In restricted mode, playback ends once more than playLatency blocks have
                        // been calculated. For example, with playLatency 3022, block 3023 stops it
                        // and shows the limit message instead of the error.
                        if (!blockCalculated || (TaskRegistry.listener.isRestricted() && cnt > playLatency))
                        {
                            final boolean bFinal = TaskRegistry.listener.isRestricted() && cnt > playLatency;
                            AE5MobileActivity.m_activity.runOnUiThread(new Runnable()
                            {
                                public void run()
                                {
                                    try
                                    {
                                        AE5MobileActivity.m_activity.m_audioPlayer.Stop(true, false);

                                        if (AE5MobileActivity.m_activity != null)
                                        {
                                            if (bFinal)
                                            {
                                                Progress.showMessage(AE5MobileActivity.m_activity.getResources().getString(R.string.playback_limit_reached));
                                            }
                                            else
                                            {
                                                MiscGui.DoMessage(AE5MobileActivity.m_activity.getResources().getString(R.string.playback_error));
                                            }
                                        }
                                    }
                                    catch (Exception ex)
                                    {
                                        Logger.logError("Exception in run() player: " + ex.getMessage());
                                    }
                                }
                            });
                            // The state stays at 103 until the cleanup after the loop sets 102,
                            // while the UI-thread Stop runs on its own.
                            break;
                        }

                        if (audioTrack == null)
                        {
                            MiscGui.DoMessage(AE5MobileActivity.m_activity.getString(R.string.audio_track_missing));
                            break;
                        }

                        // In streaming mode the write blocks until the track has room. The result
                        // is the number of shorts accepted or a negative error code.
                        int ret = audioTrack.write(buffer, 0, bufferSizeShorts);

                        if (useTimestamps)
                        {
                            AudioTimestamp timestamp = new AudioTimestamp();
                            if (audioTrack.getTimestamp(timestamp))
                            {
                                // Only timestamps taken during the first 10 writes are averaged.
                                if (writeCount < 10)
                                {
                                    // The timestamp time minus the played position gives the time
                                    // of frame zero. For example, nanoTime 5,000,000,000 ns is
                                    // 5000 ms, and if framesToSeconds turns the position into 0.1
                                    // s, the result is 4900 ms.
                                    long playTime = timestamp.nanoTime/1000000 - (long) (1000.0 * CoreFactory.framesToSeconds(timestamp.framePosition));

                                    // On the first timestamp it remembers the write index and
                                    // switches from silence to calculated blocks, and it arms the
                                    // recording start at the same point.
                                    if (j < 0)
                                    {
                                        j = writeCount;
                                        calcBlocks = true;
                                        recordStartPending = true;
                                    }

                                    latencies.add(playTime);
                                }
                            }
                            else if (!calcBlocks && writeCount == 8)
                            {
                                calcBlocks = true;
                                recordStartPending = true;
                            }
                        }

                        if (ret != bufferSizeShorts)
                            Logger.logVerbose("INCORRECT RET: ret = " + ret);

                        // recordTask is non-null only when applyOptions started a record thread.
                        // If startRecording fails, the start stays pending and is tried again
                        // after the next write.
                        if (bRecording && audioRecord != null && recordTask != null && recordStartPending && startRecording())
                            recordStartPending = false;

                        writeCount++;
                    }

                    // stop and flush run only on an initialized track, as stop throws
                    // IllegalStateException on one that is not.
                    if (audioTrack != null)
                    {
                        if (audioTrack.getState() == AudioTrack.STATE_INITIALIZED)
                        {
                            audioTrack.stop();
                            audioTrack.flush();
                        }
                    }

                    releaseAudioTrack();

                    // Average the timestamp based start times
                    if (latencies.size() > 0 && channelCount > 0) {
                        Iterator it = latencies.iterator();
                        long avg = 0;
                        while (it.hasNext()) {
                            avg += (Long) it.next();
                        }
                        // Integer division, so the average is truncated to whole milliseconds.
                        avg /= latencies.size();

                        // Shifts the averaged frame-zero time by the j writes that came before the
                        // first timestamp, each write being bufferSizeShorts / 2 stereo
                        // frames. For example, if framesToSeconds gives 0.08 s per write, j = 3
                        // adds 240 ms. This is not reached when no timestamp arrived, because
                        // latencies stays empty and j stays -1.
                        playStartTime = (long) (avg + j * CoreFactory.framesToSeconds(bufferSizeShorts / 2) * 1000.0);
                    }

                    // 102 is reported only after the track is stopped and released and the start
                    // time is stored, because getDeviceId and the record thread wait for it.
                    setPlayState(102);

                    // Matches the associateName call made when the thread began.
                    GlobalSession.removeTidFromLogStack();
                }
                catch (Exception e)
                {
                    AE5MobileActivity.appendErrorLog("Exception in playback thread " + e + " : sample rate = " + CoreFactory.getMainSampleRate() + ", ar = " + audioRecord);
                    MiscGui.ShowException("in playback thread", e, true);

                    try
                    {
                        if (audioTrack != null && audioTrack.getState() == AudioTrack.STATE_INITIALIZED)
                        {
                            audioTrack.stop();
                            audioTrack.flush();
                        }
                        releaseAudioTrack();
                    }
                    catch (Exception ex2)
                    {
                        AE5MobileActivity.appendErrorLog("Exception in exception playback thread!");
                    }

                    setPlayState(102);
                    if (AE5MobileActivity.m_activity != null)
                    {
                        AE5MobileActivity.m_activity.runOnUiThread(new Runnable()
                        {
                            public void run()
                            {
                                try
                                {
                                    AE5MobileActivity.m_activity.m_audioPlayer.finishRecording(false, 0, false, false);
                                }
                                catch (Exception ex)
                                {
                                }
                            }
                        });
                    }

                    GlobalSession.removeTidFromLogStack();
                }

                playRunning = false;
            }
        });
        playThread = t;
        // The state is marked running before the thread starts, so a getDeviceId call right after
        // this returns finds 103 and its stop request is kept.
        setPlayState(103);
        t.start();
    }

    /**
     * Builds the record task, sets recState to 103, starts the task on a new thread and returns
     * the task. The returned task only tells the playback thread that a record thread exists.
     * bCreateAndStartAudioRecord is !bDoPlay, so the thread starts the AudioRecord itself only
     * when nothing is played.
     */
    Runnable startRecordThread(final int bufferSize, final boolean bFrozen, final boolean bCreateAndStartAudioRecord)
    {
        if (recRunning)
            AE5MobileActivity.appendErrorLog("startAndroidRecThread while m_recThreadRunning");

        Runnable recordTask = new Runnable()
        {
            // Sized to bufferSize elements, which is more than one read's recBlockSize *
            // channelCount shorts.
            short recBuffer[] = new short[bufferSize];

            public void run()
            {
                recRunning = true;
                try
                {
                    if (audioRecord == null)
                    {
                        Logger.logError("m_audioRecord was null inside startAndroidRecThread!");
                        return;
                    }

                    GlobalSession.associateName("AT rec");

                    // -17 ranks above the playback thread's -15 on Android's priority scale.
                    Process.setThreadPriority(-17);

                    // When playing as well, this branch is skipped. The record stays unstarted
                    // until the playback thread calls startRecording, and meanwhile the loop below
                    // sleeps 1 ms per pass.
                    if (bCreateAndStartAudioRecord)
                    {
                        if (!startRecording()) {
                            GlobalSession.removeTidFromLogStack();
                            return;
                        }
                        Logger.logError("Start recording! Should not happen!");
                    }

                    // firstTiming and secTiming are taken just before the first and second reads;
                    // the two systemTimeAfter values are taken just after the first and second
                    // successful reads.
                    long firstTiming = 0;
                    long systemTimeAfterFirstTiming = 0;

                    long secTiming = 0;
                    long systemTimeAfterSecTiming = 0;
                    int j = 0;

                    while (getRecState() == 103)
                    {
                        try
                        {
                            int shortsRead = 0;
                            if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING)
                            {
                                if (j < 5)
                                {
                                    long ts1 = System.nanoTime() / 1000000;
                                    if (firstTiming == 0)
                                    {
                                        firstTiming = ts1;
                                    } else if (secTiming == 0)
                                    {
                                        secTiming = ts1;
                                    }

                                }
                                // Asks for one block of interleaved samples. For example, 960
                                // frames in stereo is 1920 shorts.
                                shortsRead = audioRecord.read(recBuffer, 0, recBlockSize * channelCount);
                            }

                            // A zero result, as happens while recording has not started, leads to
                            // a 1 ms sleep instead of a busy loop.
                            if (shortsRead != 0)
                            {
                                if (AudioRecord.ERROR_INVALID_OPERATION != shortsRead)
                                {
                                    long ts2 = System.nanoTime() / 1000000;
                                    if (systemTimeAfterFirstTiming == 0)
                                    {
                                        systemTimeAfterFirstTiming = ts2;
                                    } else if (systemTimeAfterSecTiming == 0)
                                    {
                                        // The second read's duration is used as the time one block
                                        // takes to fill, and it is subtracted from the first
                                        // read's return time. For example, if the first read
                                        // returns at 1000 ms and the second takes 20 ms,
                                        // recStartTime is 980.
                                        recStartTime = systemTimeAfterFirstTiming - (ts2 - secTiming);
                                        systemTimeAfterSecTiming = ts2;
                                    }

                                    j++;

                                    // Send data to core
                                    MyJNI.StoreRecording(recBuffer, shortsRead, bFrozen);

                                    AE5MobileActivity.m_activity.m_audioPlayer.setRecordingFlag(true);

                                    // The log reports recBlockSize, which is frames, while
                                    // shortsRead counts interleaved shorts.
                                    if (shortsRead != recBlockSize * channelCount)
                                    {
                                        Log.e("AudioPlayer", "Read less shorts than expected: " + shortsRead + ", expected " + recBlockSize);
                                    }
                                }
                            } else
                            {
                                Thread.sleep(1);
                            }
                        }
                        catch (Exception ex)
                        {
                            AE5MobileActivity.logErrorLine("Exception in recording! " + ex);
                            Logger.logVerbose("EXCEPTION " + ex.getMessage() + ", m_audioRecord = " + audioRecord + ", tid = " + android.os.Process.myTid());
                            break;
                        }
                    }

                    if (audioRecord != null)
                        audioRecord.stop();

                    // bFast is true here, because this thread only sets 102 on the next line and
                    // waiting for it would run into the 5 s timeout.
                    stopRecord(true);

                    // It reports 102 only after the record is released, so stopRecord and
                    // getDeviceId callers waiting on it find the record gone.
                    setRecState(102);

                    int count = 0;
                    // It then waits up to 40 × 50 ms = 2 s for playback to report 102 before the
                    // thread ends.
                    while (getPlayState() != 102 && count < 40)
                    {
                        try
                        {
                            Thread.sleep(50);
                        } catch (InterruptedException ignored)
                        {
                            Logger.logVerbose("InterruptedException");
                        }
                        count++;
                    }

                    GlobalSession.removeTidFromLogStack();
                }
                catch(Exception e)
                {
                    AE5MobileActivity.appendErrorLog("Rec throwed exception: " + e.getMessage() + ", m_audioRecord = " + audioRecord);

                    if (AE5MobileActivity.m_activity != null)
                    {
                        Progress.logE("Rec thread " + audioRecord, e);
                        MiscGui.ShowException("Rec thread", e, true);
                    }

                    stopRecord(true);
                    setRecState(102);
                    if (AE5MobileActivity.m_activity != null)
                    {
                        AE5MobileActivity.m_activity.runOnUiThread(new Runnable()
                        {
                            public void run()
                            {
                                try
                                {
                                    if (getPlayState() != 103)
                                    {
                                        AE5MobileActivity.m_activity.m_audioPlayer.finishPlaybackUi();
                                    }
                                }
                                catch (Exception ex)
                                {
                                    Logger.logError("Exception: " + ex.getMessage());
                                }
                            }
                        });
                    }

                    GlobalSession.removeTidFromLogStack();
                }
                recRunning = false;
            }
        };

        Thread t = new Thread(recordTask);
        recThread = t;

        // The state is set to 103 before start for the same reason as playback: a stop request
        // made right after this returns is not overwritten.
        setRecState(103);
        t.start();

        return recordTask;
    }

    /**
     * The state check and the start happen under lock, so releaseAudioRecord cannot slip between
     * them. It returns false when the record is missing or not initialized.
     */
    boolean startRecording()
    {
        lock.lock();
        try
        {
            if (audioRecord != null && audioRecord.getState() == AudioRecord.STATE_INITIALIZED)
            {
                audioRecord.startRecording();
                return true;
            } else
                return false;
        } finally
        {
            lock.unlock();
        }
    }

    /**
     * Only affects the track that exists at call time. createAudioTrack does not reapply it.
     */
    @Override
    public void setOutputDevice(AudioDeviceInfo device)
    {
        if (audioTrack != null && device != null)
        {
            boolean result = audioTrack.setPreferredDevice(device);
            Logger.logVerbose("setPreferred device returned " + result);
        } else
            Logger.logError("Did not set preferred device!");
    }

    @Override
    public boolean applyOptions(boolean bDoPlay, boolean bDoRecord, boolean bRecordingFrozen, boolean bKeepProcess)
    {
        // Resetting both times makes getDeviceId use only times measured during this run.
        playStartTime = 0;
        recStartTime = 0;

        // The record thread is started first; when playing as well, the playback thread
        // starts the actual recording so it is synchronized with the playback timeline.
        Runnable recordTask = null;
        // loadPreferences leaves recBufferSize at 0 when recording was not requested, so no record
        // thread starts then.
        if (bDoRecord && audioRecord != null && recBufferSize > 0 && getRecState() != 103)
            recordTask = startRecordThread(recBufferSize, bRecordingFrozen, !bDoPlay);

        // A thread that is already running is not started a second time. The method returns true
        // whether or not a thread started.
        if (bDoPlay && getPlayState() != 103)
        {
            startPlaybackThread(playBlockSize, playBufferBytes, playMinBytes, bDoRecord, playLatency, recordTask, bKeepProcess);
        }

        return true;
    }

    /**
     * Requests a stop for each running side, waits up to 5 s for recording and then up to 5 s for
     * playback, and computes the latency. For example, with playStartTime 4900 ms and recStartTime
     * 4850 ms, (4900 − 4850) / 1000.0 = 0.05 s, which secondsToFrames converts to frames. The
     * result is stored in latency for getBufferFrames.
     */
    @Override
    public int getDeviceId()
    {
        // Only a side that exists and is running gets the 101 request. A side already at 102
        // passes its wait loop at once.
        if (audioTrack != null && getPlayState() == 103)
            setPlayState(101);
        if (audioRecord != null && getRecState() == 103)
            setRecState(101);

        int count = 0;
        while (getRecState() != 102 && count < 100)
        {
            try
            {
                Thread.sleep(50);
            } catch (InterruptedException ignored)
            {
                Logger.logVerbose("InterruptedException");
            }
            count++;
        }

        if (count == 100)
            AE5MobileActivity.appendErrorLog("Stop(): Waiting for recording to finish failed!");

        count = 0;
        while (getPlayState() != 102 && count < 100)
        {
            try
            {
                Thread.sleep(50);
            } catch (InterruptedException ignored)
            {
                Logger.logVerbose("InterruptedException");
            }
            count++;
        }

        if (count == 100)
            AE5MobileActivity.appendErrorLog("Stop(): Waiting for playback to finish failed!");

        // Without timestamps, or when either start time was not measured, the result is 0.
        // Remote-control feedback is sent on both paths.
        if (useTimestamps && playStartTime > 0 && recStartTime > 0)
        {
            latency = CoreFactory.secondsToFrames((playStartTime - recStartTime) / 1000.0);
            if (GlobalSession.getInstance() != null && GlobalSession.getInstance().getRemoteControlSetup() != null)
                GlobalSession.getInstance().getRemoteControlSetup().sendAllParmFeedback();
            return (int) latency;
        }

        if (GlobalSession.getInstance() != null && GlobalSession.getInstance().getRemoteControlSetup() != null)
            GlobalSession.getInstance().getRemoteControlSetup().sendAllParmFeedback();
        latency = 0;
        return 0;
    }

    /**
     * Fails when no input device is selected. While playback runs (state 103) it prepares nothing
     * and returns true. Otherwise it prepares playback and recording as requested, leaves
     * recording alone while the record thread runs, and stores the results in the fields that
     * applyOptions reads.
     */
    @Override
    public boolean loadPreferences(SharedPreferences prefs, boolean bDoPlay, boolean bDoRecord, boolean bVeryLowLatency, boolean bLowestLatency)
    {
        latency = 0;

        if (!AudioPlayer.isInputDeviceSelected())
        {
            AE5MobileActivity.logErrorLine("Hardware is not capable to use current sample rate " + CoreFactory.getMainSampleRate());
            return false;
        }

        OpenSLAudioSystem.releaseAudioEngine();

        int [] tempRecBufferSize = {0};
        int [] tempRecBlockSize = {0};
        int [] tempPlayBlockSize = {0};
        int [] tempPlayBufferSizeBytes = {0};
        int [] tempPlayMinBufferSizeBytes = {0};
        int [] tempPlayLatency = {0};

        if (getPlayState() != 103)
        {
            if (bDoPlay)
            {
                if (!preparePlayback(prefs, bLowestLatency, tempPlayBlockSize, tempPlayBufferSizeBytes, tempPlayMinBufferSizeBytes, tempPlayLatency))
                {
                    Logger.logError("AudioTrack: preparePlayback failed");
                    AE5MobileActivity.logErrorLine("preparePlayback failed");
                    return false;
                }
            }

            // These are assigned even when bDoPlay is false, which resets them to 0.
            playBlockSize = tempPlayBlockSize[0];
            playBufferBytes = tempPlayBufferSizeBytes[0];
            playMinBytes = tempPlayMinBufferSizeBytes[0];
            playLatency = tempPlayLatency[0];

            // Prepare recording unless the record thread is running
            if (getRecState() != 103)
            {
                if (bDoRecord)
                {
                    if (!prepareRecord(prefs, tempRecBufferSize, tempRecBlockSize))
                    {
                        Logger.logError("AudioTrack: prepareRecord failed");
                        AE5MobileActivity.logErrorLine("prepareRecord failed");
                        return false;
                    }
                }

                // Stays 0 when recording was not requested, which makes applyOptions skip the record
                // thread.
                recBufferSize = tempRecBufferSize[0];
                recLatency = tempRecBlockSize[0];
            }

            return true;
        }

        return true;
    }

    @Override
    public int getSampleRate()
    {
        return channelCount;
    }

    public int getPlayState()
    {
        synchronized(this) {
            return playState;
        }
    }

    public int getRecState()
    {
        synchronized(this) {
            return recState;
        }
    }

    public int getSilenceState()
    {
        synchronized(this) {
            return silenceState;
        }
    }

    /**
     * Releases the track at once, then waits up to 5 s for the record thread before releasing the
     * record.
     */
    public void releaseAudio()
    {
        releaseAudioTrack();
        stopRecord(false);
    }

    /**
     * Runs its own 44100 Hz stereo track, separate from audioTrack, and writes zeros while
     * silenceState is 103. The track is rebuilt after 1500 s of samples.
     */
    public void startSilencePlayback()
    {
        final int sampleRate = 44100;

        final int bufferSize = 5 * AudioTrack.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT);

        // A negative getMinBufferSize error stays negative after multiplying by 5, so no thread is
        // started.
        if (bufferSize <= 0) return;

        Runnable playbackTask = new Runnable()
        {
            public void run() {
                AudioTrack audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
                        sampleRate, AudioFormat.CHANNEL_OUT_STEREO,
                        AudioFormat.ENCODING_PCM_16BIT, bufferSize,
                        AudioTrack.MODE_STREAM);

                try {
                    GlobalSession.associateName("AT sil");

                    if (audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
                        int bufferSizeShorts = bufferSize / 2;

                        // get a buffer that can contain the whole period
                        short buffer[] = new short[bufferSizeShorts];

                        if (audioTrack.getState() != AudioTrack.STATE_INITIALIZED) {
                            Logger.logError("AudioTrack in silence player was not initialized!");
                            GlobalSession.removeTidFromLogStack();
                            return;
                        } else
                            audioTrack.play();

                        // 103 is set only after play() has been called. Any other state ends both
                        // loops, and the track is stopped and released.
                        setSilenceState(103);
                        while (getSilenceState() == 103) {
                            boolean bRestart = false;
                            int written = 0;
                            while (getSilenceState() == 103) {
                                int ret = audioTrack.write(buffer, 0, buffer.length);

                                if (ret != bufferSizeShorts)
                                    Logger.logVerbose("INCORRECT RET: ret = " + ret);

                                written += ret;

                                // Recreate the track after 1500 seconds of stereo samples
                                if (written >= 2 * sampleRate * 1500) {
                                    bRestart = true;
                                    break;
                                }
                            }

                            if (audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
                                audioTrack.stop();
                                audioTrack.flush();
                            }

                            audioTrack.release();

                            // After a restart it pauses 5 s and plays a new track with the same
                            // settings. The outer loop then continues writing as long as the state
                            // stays 103.
                            if (bRestart) {
                                Thread.sleep(5 * 1000);

                                audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
                                        sampleRate, AudioFormat.CHANNEL_OUT_STEREO,
                                        AudioFormat.ENCODING_PCM_16BIT, bufferSize,
                                        AudioTrack.MODE_STREAM);

                                if (audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
                                    audioTrack.play();
                                }
                            }
                        }
                    } else
                        audioTrack.release();

                    GlobalSession.removeTidFromLogStack();
                } catch (Exception e) {
                    AE5MobileActivity.appendErrorLog("Exception in silence playback thread: sample rate = " + CoreFactory.getMainSampleRate());
                    MiscGui.ShowException("in playback thread", e, true);

                    try {
                        if (audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
                            audioTrack.stop();
                            audioTrack.flush();
                        }
                        audioTrack.release();
                    } catch (Exception ex2) {
                        AE5MobileActivity.appendErrorLog("Exception in exception silence playback thread!");
                    }
                    GlobalSession.removeTidFromLogStack();
                }
            }
        };

        Thread t = new Thread(playbackTask);
        t.start();
    }

    /**
     * Returns the frames computed by the most recent getDeviceId. loadPreferences resets the value
     * to 0.
     */
    @Override
    public long getBufferFrames()
    {
        return latency;
    }

    /**
     * Set only by the constructor. It decides whether the playback thread waits for a timestamp
     * before calculating blocks and whether getDeviceId computes a latency.
     */
    private boolean useTimestamps = false;
    private long latency = 0;

    /**
     * Returns 10 whatever the preferences hold, so every block covers at least a tenth of a second
     * of frames.
     */
    static int getBlockDivisor(SharedPreferences prefs)
    {
        return 10;
    }
}
