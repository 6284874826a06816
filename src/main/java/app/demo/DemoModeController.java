/*
 * Enforces demo-mode limits through the SampleFileService interface: a small state file holds a
 * launch count and a start timestamp, and setOption reads it, may show DemoMessageViewer and
 * finish the main activity, then stores the incremented count. attachUi must run first with the
 * activity, because deleteFile, setPath, loadSample, setEnabled and runAfter all dereference the
 * activity field. attachUi also posts trialExpiryTask on the given Handler, which shows a toast
 * and exits after a delay. Save, clip and range actions are replaced by a question dialog offering
 * the store page, and most other interface methods are fixed-value stubs.
 */
package app.demo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.widget.Toast;

import com.talridex.aemobiledemo.DemoMessageViewer;
import com.talridex.aemobiledemo.R;
import com.talridex.aenative.CoreFactory;
import com.talridex.aenative.CoreJNI;
import com.talridex.aenative.SamplePiece;
import com.talridex.aeshared.AE5MobileActivity;
import com.talridex.aeshared.AE5ProjectIO;
import com.talridex.aeshared.AfterCallback;
import com.talridex.aeshared.QuestionCallback;
import com.talridex.aeshared.MiscGui;
import com.talridex.aeshared.PaneListener;
import com.talridex.aeshared.Progress;
import com.talridex.aeshared.ProjectBrowser;
import com.talridex.aeshared.AppToast;
import com.talridex.aeshared.SampleFileService;
import com.talridex.aeshared.StringArrayCallback;

import java.io.File;
import java.io.FileWriter;
import java.util.List;
import java.util.Scanner;

public class DemoModeController implements SampleFileService {
    /**
     * Set by attachUi and null until then; attachUi can also set it back to null, and the dialog
     * methods then fail on it.
     */
    private Activity activity = null;
    private Handler uiHandler = null;

    /**
     * Puts the file in the app's files directory on Android 11 or newer, otherwise in the
     * AE5MobileActivity storage folder. Any exception yields null, which readState and writeState
     * treat as no state.
     */
    private File getStateFile(Context context) {
        try {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < 5; i++) {
                // The five-character file name is assembled here at runtime by XOR-ing each
                // character with 7 rather than being stored as a literal.
                builder.append((char) (")wuhm".charAt(i) ^ 7));
            }
            final String FILE_NAME = builder.toString();

            if (AE5MobileActivity.isAndroid11OrNewer())
                return new File(AE5MobileActivity.getFilesDirectory(context), FILE_NAME);
            return new File(AE5MobileActivity.getAudioEvolutionDir(true), FILE_NAME);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Expects an int count followed by a long timestamp: contents "4\n123" give count 4 and
     * launchTimeOut[0] = 123. A count with no readable timestamp gives timestamp 0, and a missing,
     * unreadable or non-numeric file gives count 0 and timestamp 0.
     */
    private int readState(long[] launchTimeOut, Context context) {
        try {
            File stateFile = getStateFile(context);
            if (stateFile != null) {
                Scanner scanner = new Scanner(stateFile);
                if (scanner.hasNextInt()) {
                    int count = scanner.nextInt();
                    long timestamp = 0L;
                    try {
                        if (scanner.hasNext()) {
                            timestamp = scanner.nextLong();
                        }
                    } catch (Exception e) {}

                    launchTimeOut[0] = timestamp;
                    return count;
                } else {
                    scanner.close();
                }
            }
        } catch (Exception e) {}
        launchTimeOut[0] = 0L;
        return 0;
    }

    /**
     * Writes the count and timestamp on two lines, the format readState parses. An existing file
     * keeps the passed timestamp unless it is 0, when the current time is used instead. A newly
     * created file always gets the current time, so the first write fixes the start time that
     * later calls carry forward.
     */
    private void writeState(int x, long stateTimestamp, Context context) {
        try {
            File stateFile = getStateFile(context);
            if (stateFile != null) {
                if (stateFile.exists()) {
                    FileWriter out = new FileWriter(stateFile);
                    out.write(Integer.toString(x));
                    out.write("\n");
                    if (stateTimestamp == 0L)
                        stateTimestamp = System.currentTimeMillis();
                    out.write(Long.toString(stateTimestamp));
                    out.close();
                } else if (stateFile.createNewFile()) {
                    FileWriter out = new FileWriter(stateFile);
                    out.write(Integer.toString(x));
                    out.write("\n");
                    out.write(Long.toString(System.currentTimeMillis()));
                    out.close();
                }
            }
        } catch (Exception e) {}
    }

    @Override
    public void init(Context context) {
    }

    @Override
    public void setOption(Context context, boolean checked) {
        // Nothing is read, counted or written unless checked is true.
        if (!checked) return;

        try {
            CoreFactory.getAvailableDiskSpace();

            long[] launchTimeOut = new long[]{0L};
            // launchTimeOut is a one-element array so readState can return the stored timestamp
            // alongside the count.
            int launchCount = readState(launchTimeOut, context);

            // More than 8 projects shows the demo message, writes count 13 with the stored
            // timestamp, blocks this thread for 1.5 s and finishes the main activity.
            if (ProjectBrowser.getProjects(false).size() > 8) {
                Intent intent = new Intent(activity, DemoMessageViewer.class);
                activity.startActivity(intent);

                writeState(13, launchTimeOut[0], context);
                try {
                    Thread.sleep(1500);
                } catch (Exception e) {
                }
                AE5MobileActivity.m_activity.finish();
            }

            boolean tweakUSB = false;
            if (launchTimeOut[0] > 0L) {
                long now = System.currentTimeMillis();
                // Trips when the clock reads earlier than the stored time or more than 604,800,000
                // ms (7 × 24 × 60 × 60 × 1000) after it. A stored 0 skips the check, so a file
                // with no timestamp never times out.
                if (now < launchTimeOut[0] ||  now > launchTimeOut[0] + (1000L * 60 * 60 * 24 * 7)) { // one week time-out
                    tweakUSB = true;
                    Progress.appendLog("Tweak USB");
                }
            }

            // Over 20 launches, or a tripped time check, takes the same message, write, wait and
            // finish steps as the project-count branch.
            if (launchCount > 20 || tweakUSB) {
                Intent intent = new Intent(activity, DemoMessageViewer.class);
                activity.startActivity(intent);

                writeState(13, launchTimeOut[0], context);
                try {
                    Thread.sleep(1500);
                } catch (InterruptedException ignored) {
                }
                AE5MobileActivity.m_activity.finish();
            }

            // A count of 3 read becomes 4 written, with the stored start timestamp passed through
            // unchanged.
            writeState(launchCount+1, launchTimeOut[0], context);

            // The cast truncates, giving a random long from 0 up to 1,983,450,720.
            long random4Index = (long) (Math.random() * 1.98345072045E9);
            CoreJNI.Project_setIndex(random4Index, context);
        } catch (Exception e) {
        }
    }

    /**
     * Shows the demo limitation message and offers to buy the full version.
     *
     * @param message
     */
    @Override
    public void deleteFile(final String message) {
        // The positive button opens the full version's store listing, and if starting that intent
        // throws, an error message is shown instead. The negative button does nothing.
        MiscGui.askQuestion(activity, activity.getString(R.string.demo_limitation_) + "\n" + message + "\n" + activity.getString(R.string.buying_the_full_version_allows_you_to_load_save_and_master_projects_) + activity.getString(R.string._and_will_allow_you_to_save_ranges_and_audio_clips_and_more_than_2_minutes_of_playback_time_), activity.getString(R.string.buy_now), activity.getString(R.string.no_thanks_), new QuestionCallback() {
            @Override
            public void onPositiveResult() {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.fullversion"));
                    AE5MobileActivity.m_activity.startActivity(intent);
                } catch (Exception e) {
                    MiscGui.DoMessageLong(activity.getString(R.string.error_opening_browser_));
                }
            }

            @Override
            public void onNegativeResult() {
            }
        }
                , -1.0f, false);
    }

    /* Demo version specific */
    Runnable trialExpiryTask = new Runnable() {
        @Override
        public void run() {
            // Runs when the delay posted by attachUi expires. A detached, null activity skips both
            // the toast and the exit, and the cast requires the activity to be an
            // AE5MobileActivity.
            try {
                if (activity != null) {
                    AppToast.makeText(activity, activity.getString(R.string.trial_limited), Toast.LENGTH_LONG).show();
                    ((AE5MobileActivity) activity).realExit();
                }
            } catch (Exception e) {
            }
        }
    };

    /* Shown when a project is opened in demo mode: offers to buy the full version,
       or to try loading the project anyway. */
    @Override
    public void setPath(final String path) {
        // Unlike deleteFile, declining here still tries to load the project at path, and a load
        // failure is only written to the error log.
        MiscGui.askQuestion(activity, activity.getString(R.string.demo_limitation_)
                +"\n"+activity.getString(R.string.demo_load_save_limitation)
                , activity.getString(R.string.buy_now), activity.getString(R.string.no_thanks_), new QuestionCallback() {
            @Override
            public void onPositiveResult() {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.fullversion"));
                    AE5MobileActivity.m_activity.startActivity(intent);
                } catch (Exception e) {
                    MiscGui.DoMessageLong(activity.getString(R.string.error_opening_browser_));
                }
            }

            @Override
            public void onNegativeResult() {
                // Try
                try {
                    AE5ProjectIO projIO = new AE5ProjectIO();
                    projIO.loadProject(path, false, false, null);
                } catch (Exception e) {
                    AE5MobileActivity.appendErrorLog("Exception when loading a project: " + e);
                }
            }
        }
                , -1.0f, false);
    }

    @Override
    public void attachUi(AE5MobileActivity activity, Handler uiHandler) {

        // Detaching with a null activity removes any pending expiry task from the previous handler
        // before the fields are replaced.
        if (activity == null && this.uiHandler != null)
            this.uiHandler.removeCallbacks(trialExpiryTask);
        this.activity = activity;
        this.uiHandler = uiHandler;

        if (this.uiHandler != null) {
            // 1,194,000 ms is 19.9 minutes. Each call with a non-null handler posts a fresh
            // delayed run, even when activity is null.
            this.uiHandler.postDelayed(trialExpiryTask, 1194000L);
        }
    }

    
    @Override
    public void refresh() {
        // The inner call's result is fed to the outer call, and the outer result is discarded.
        CoreFactory.getVersionCode(CoreFactory.getVersionCode(0));
    }

    @Override
    public double getProgress() {
        return 0;
    }

    /**
     * Saving audio clips is replaced by the demo-limitation dialog, with a clip-specific line
     * inserted into its message.
     */
    @Override
    public void loadSample(SamplePiece sp, boolean loadInRAM) {
        // Not available in demo mode
        deleteFile(activity.getString(R.string.can_t_save_audio_clips_in_demo_mode_));
    }

    @Override
    public void requestStringArray(Context context, StringArrayCallback callback) { /* no-op */ }

    /**
     * Constant answers: always ready, never busy, storage present and permission never granted.
     */
    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public boolean isBusy() {
        return false;
    }

    @Override
    public void scanFiles(List<String> dirs, PaneListener pl) { /* no-op */ }

    @Override
    public void stop() { /* no-op */ }

    @Override
    public void release() { /* no-op */ }

    @Override
    public void shareFile(Activity activity, String fileName) { /* no-op */ }

    @Override
    public void openPicker(Activity activity) { /* no-op */ }

    @Override
    public boolean hasStorage() {
        return true;
    }

    @Override
    public boolean checkPermission(Context context, String access) { return false; }

    /**
     * Range saving is refused the same way as clips, through the deleteFile dialog with a
     * range-specific line.
     */
    @Override
    public void setEnabled(boolean val) {
        // Not available in demo mode
        deleteFile(activity.getString(R.string.can_t_save_ranges_in_demo_mode_));
    }

    @Override
    public void runAfter(final AfterCallback afterCallback) {

        // Shows the welcome text first, and its callback then asks the trial question.
        // afterCallback runs only from the buy button, after the store attempt whether or not it
        // succeeded; the Try button runs nothing.
        String message = activity.getString(R.string.thank_you_for_trying_out_audio_evolution_mobile_we_hope_you_will_enjoy_using_it_);
        MiscGui.showTextBlockWithCallback(activity, activity.getString(R.string.welcome_), message, new AfterCallback() {
            @Override
            public void go() {
                try {
                    final String trialMessage = activity.getString(R.string.there_are_some_limitations_in_this_demo_)
                            + activity.getString(R.string._no_loading_saving_or_mastering_of_projects_)
                            + activity.getString(R.string.if_you_like_the_app_please_buy_the_full_version_from_google_play_by_);
                    // Any exception while building or showing this question is reported through
                    // ShowException instead of propagating out of the welcome callback.
                    MiscGui.askQuestionNoTextSize(activity, trialMessage, activity.getString(R.string.buy_now), activity.getString(R.string.Try), new QuestionCallback() {
                        @Override
                        public void onPositiveResult() {
                            // Open the full version in the store
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.fullversion"));
                                AE5MobileActivity.m_activity.startActivity(intent);
                            } catch (Exception e1) {
                                // activity is read again here because this handler can run later,
                                // and the null check guards the error message only.
                                AE5MobileActivity.appendErrorLog("Exception in onPositive ShowWelcome, m_mainActivity = " + activity + ", e = " + e1);
                                if (activity != null)
                                    MiscGui.DoMessageLong(activity.getString(R.string.error_opening_browser_));
                            }

                            if (afterCallback != null)
                                afterCallback.go();
                        }

                        @Override
                        public void onNegativeResult() {
                        }
                    });
                } catch (final Exception e) {
                    MiscGui.ShowException("ShowWelcome", e, true);
                }
            }
        });
    }

    @Override
    public void close() {
        // NO-OP
    }

    /* The demo edition: nothing purchased, playback limited, no in-app purchases */
    @Override
    public boolean isPurchased() {
        return false;
    }

    /**
     * These flags are constants that mark the demo edition: demo, restricted and unable to
     * purchase, with the USB license block, info-only mode and mirroring all off.
     */
    @Override
    public boolean isDemoVersion() {
        return true;
    }

    @Override
    public boolean isRestricted() {
        return true;
    }

    @Override
    public boolean isUsbAudioLicenseBlocked() {
        return false;
    }

    @Override
    public boolean isPurchaseUnavailable() {
        return true;
    }

    @Override
    public boolean showsInfoOnly() {
        return false;
    }

    // The launch count's state file is kept (copied) when the storage folder moves.
    @Override
    public boolean shouldKeepProjFile() {
        return true;
    }

    /**
     * The installer check is not skipped, and mirroring is reported as off.
     */
    @Override
    public boolean skipsInstallerCheck() {
        return false;
    }

    @Override
    public boolean isMirrorEnabled() {
        return false;
    }

    @Override
    public void enableUsbAudioRecorderIntegration(AE5MobileActivity activity) { /* no-op */ }
}
