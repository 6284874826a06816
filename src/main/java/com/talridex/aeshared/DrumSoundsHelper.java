/*
 * Offers, downloads and checks the drum sample packs kept under the sampler drums directory, and
 * opens the drum sound selection dialog around them. Each method except the purchase request first
 * asks AE5MobileActivity.m_activity for that directory, and does nothing or returns false when it
 * comes back null. Downloads go through DrumSoundDownloads into the directory's Factory subfolder,
 * with an AfterCallback that then drives the selection dialog. The free-pack prompt hands its
 * state to FreePackPromptListener, which chains to FreePackDownloadedCallback. A pack counts as
 * installed when its two marker sample files exist, and two default-preference flags make both the
 * free-pack offer and the first-time dialog mode one-shot.
 */
package com.talridex.aeshared;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.talridex.aenative.DrumSoundSelectionDialog;
import com.talridex.aenative.GlobalSession;
import com.talridex.aenative.SFTrack;
import com.talridex.aenative.VirtualInstrumentManager;

import java.io.File;

/**
 * Everything here is static, so callers never create an instance. The only state is the static
 * sample listing at the bottom and the two flags kept in the default SharedPreferences.
 */
class DrumSoundsHelper {

    /**
     * Downloads the pack named by urlStr into the Factory subfolder of the drums directory,
     * passing expectedSize through to DrumSoundDownloads. When the callback runs, it builds a
     * DrumSoundSelectionDialog for cPtr and calls notifyCallback on it. Nothing is reported back:
     * there is no return value and failures are only logged.
     */
    public static void downloadDrumPackAndSelect(final long cPtr, long expectedSize, String urlStr) {
        // A null result means there is no drums directory, and the whole method then does nothing:
        // no download, no log entry and no callback.
        final String samplerDrumsDirName = AE5MobileActivity.m_activity.ensureSamplerDrumsDirectory();
        if (samplerDrumsDirName != null) {
            // This try guards only constructing DrumSoundDownloads and calling execute. The body
            // of go() is merely defined here, not run, which is why it carries its own try below.
            try {
                // The anonymous AfterCallback captures cPtr, which Java allows only because the
                // parameter is final (or effectively final).
                new DrumSoundDownloads(new AfterCallback() {
                    @Override
                    public void go() {
                        try {
                            // A new dialog object is built for cPtr, with false as the second
                            // argument, each time the callback runs; no earlier instance is
                            // reused.
                            DrumSoundSelectionDialog selector = new DrumSoundSelectionDialog(cPtr, false);
                            selector.notifyCallback();
                        } catch (Exception ex) {
                            // An exception after the download is logged under the tag d and
                            // swallowed, so it does not propagate into whatever invoked go().
                            Progress.logE("d", ex);
                        }
                    }
                }, expectedSize, samplerDrumsDirName + "/" + "Factory").execute(urlStr);
            } catch (Exception ex) {
                // Setup failures use the same tag d as the callback failures above, so the log tag
                // alone does not show which stage failed.
                Progress.logE("d", ex);
            }
        }
    }

    /**
     * Opens the drum sound selection dialog for track t at trackAudioIndex, but the first time
     * through it may ask whether to fetch the free pack. The callback and the first-time flag are
     * forwarded unchanged to VirtualInstrumentManager, either directly or through
     * FreePackPromptListener. Either answer to the question ends in the same dialog call, the
     * positive one only after the download callback runs. cntxt supplies both the preferences and
     * the localized question strings.
     */
    static void displayDrumSoundSelectionDialog(final SFTrack t, final int trackAudioIndex, final AfterCallback callbackToCallAfterOneShotSelection, final Context cntxt) {
        // The directory is looked up here and again inside isFreeDrumPackDownloaded. A null here
        // skips the prompt, the dialog and both preference writes.
        final String samplerDrumsDirName = AE5MobileActivity.m_activity.ensureSamplerDrumsDirectory();
        if (samplerDrumsDirName != null) {
            // These are the app-wide default preferences, so both flags below apply across all
            // tracks and calls, not per track.
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(cntxt);
            // Despite its key name, true here records that the free-pack question has already been
            // shown. A missing key reads as false, meaning never asked.
            boolean alreadyAskedForFreePack = prefs.getBoolean("DisplayFreeDrumSoundsDownloadQuestion", false);
            // Defaults to true, so only the first call ever reads true; every later call reads
            // false because of the write on the next line.
            boolean justShowSelectionDialog = prefs.getBoolean("FirstTimeDrumSoundsDialog", true);
            // Cleared before either branch runs, so the first-time mode is used up even if the
            // question, download or dialog later fails. apply() updates the in-memory preferences
            // at once and writes to disk in the background, so an immediate second call already
            // reads false.
            prefs.edit().putBoolean("FirstTimeDrumSoundsDialog", false).apply();

            // Offer the free pack only once, and only while it is not installed
            if (!alreadyAskedForFreePack && !isFreeDrumPackDownloaded()) {
                // Shows a yes/no question built from StringIds strings. The listener carries the
                // track, index, callback, first-time flag and directory, so either answer can
                // later open the selection dialog with the same arguments.
                MiscGui.askQuestion(cntxt, cntxt.getString(StringIds.freeDrumPackDownloadQuestion), cntxt.getString(StringIds.freeDrumPackDownloadPositive),
                        cntxt.getString(StringIds.freeDrumPackDownloadNegative), new FreePackPromptListener(t, trackAudioIndex, callbackToCallAfterOneShotSelection, justShowSelectionDialog, samplerDrumsDirName), -1.0f, false);
                // The asked flag is written right after askQuestion returns, whatever the user
                // answers. Declining is therefore final: from then on every call takes the else
                // branch, even while the free pack is still missing.
                SharedPreferences.Editor ed = prefs.edit();
                ed.putBoolean("DisplayFreeDrumSoundsDownloadQuestion", true);
                ed.apply();
            } else {
                // Reached when the question was already asked, or when both free-pack marker files
                // exist. Example: asked=false with the pack present lands here and leaves the
                // asked flag unwritten, so the question can still appear later if a marker file is
                // removed.
                VirtualInstrumentManager vim = GlobalSession.getInstance().getVirtualInstrumentManager();
                // justShowSelectionDialog is the first-time value read above, so it is true only
                // on the very first call.
                vim.displayDrumSoundSelectionDialog(t, trackAudioIndex, callbackToCallAfterOneShotSelection, justShowSelectionDialog);
            }
        }
    }

    /**
     * Downloads DrumOneShotsFree.zip into the same Factory subfolder that
     * downloadDrumPackAndSelect uses, with a fixed value in the expectedSize position. Afterwards
     * it tells a new DrumSoundSelectionDialog for cPtr that the free pack has arrived. Unlike
     * displayDrumSoundSelectionDialog, it neither asks first nor reads or writes the preference
     * flags.
     */
    public static void downloadFreeDrumSoundsPack(final long cPtr) {
        // With a null directory, nothing is downloaded and no dialog is notified.
        final String samplerDrumsDirName = AE5MobileActivity.m_activity.ensureSamplerDrumsDirectory();
        if (samplerDrumsDirName != null) {
            try {
                // The download arguments are identical to those in
                // FreePackPromptListener.onPositiveResult, so both routes install the pack the
                // same way. Only the callback differs: this one notifies a dialog object instead
                // of opening the selection through VirtualInstrumentManager.
                new DrumSoundDownloads(new AfterCallback() {
                    @Override
                    public void go() {
                        try {
                            DrumSoundSelectionDialog selector = new DrumSoundSelectionDialog(cPtr, false);
                            // Calls callbackAfterFreeDrumPackDownloaded rather than
                            // notifyCallback, so the dialog is told specifically that the free
                            // pack finished, unlike the generic download above.
                            selector.callbackAfterFreeDrumPackDownloaded();
                        } catch (Exception ex) {
                            // Callback failures get their own tag here, separate from the setup
                            // tag below, so the two stages can be told apart in the log.
                            Progress.logE("downloadFreeDrumSoundsPack", ex);
                        }
                    }
                }, 12342396L, samplerDrumsDirName + "/" + "Factory").execute("DrumOneShotsFree.zip");
            } catch (Exception ex) {
                // This setup tag is the same one FreePackPromptListener.onPositiveResult uses for
                // its download, so a log line with it may come from either place.
                Progress.logE("displayDrumSoundSelectionDialog", ex);
            }
        }
    }


    // Two sample files of the pack serve as markers that it is installed
    public static boolean isFreeDrumPackDownloaded() {
        // displayDrumSoundSelectionDialog has already checked the directory before calling here,
        // but this public method checks again for other callers, and reports the pack as absent
        // when there is no directory.
        final String samplerDrumsDirName = AE5MobileActivity.m_activity.ensureSamplerDrumsDirectory();
        if (samplerDrumsDirName != null) {
            // Example: with directory D, the first marker is D/Factory/80s Retrowave/SL 80s High
            // Hat Closed 01.flac. Neither marker name appears in s_sampleNamesDrumPack1, so files
            // from that listing alone never make this return true.
            final String existenceTestFileName = samplerDrumsDirName + "/" + "Factory/80s Retrowave/SL 80s High Hat Closed 01.flac";
            final String existenceTestFileName2 = samplerDrumsDirName + "/" + "Factory/Reggaeton/SL Reggaeton Tom 02.flac";
            File f = new File(existenceTestFileName);
            File f2 = new File(existenceTestFileName2);
            // Both markers must exist; if either is missing, the pack counts as not downloaded and
            // the free-pack question may be offered.
            return (f.exists() && f2.exists());
        } else {
            return false;
        }
    }

    /**
     * Runs the same two-file test with different markers under the shared Factory folder. They are
     * the first and last entries of s_sampleNamesDrumPack1. Because the two checks look at
     * different files in one folder, the free and paid results are independent and can both be
     * true.
     */
    public static boolean isPaidDrumPackDownloaded() {
        final String samplerDrumsDirName = AE5MobileActivity.m_activity.ensureSamplerDrumsDirectory();
        if (samplerDrumsDirName != null) {
            final String existenceTestFileName = samplerDrumsDirName + "/" + "Factory/80s Retrowave/SL 80s High Hat Closed 02.flac";
            // Example: with directory D, this marker is D/Factory/Reggaeton/SL Reggaeton Tone
            // 01.flac, and the High Hat file above must exist too.
            final String existenceTestFileName2 = samplerDrumsDirName + "/" + "Factory/Reggaeton/SL Reggaeton Tone 01.flac";
            File f = new File(existenceTestFileName);
            File f2 = new File(existenceTestFileName2);
            return (f.exists() && f2.exists());
        } else {
            return false;
        }
    }


    /**
     * Asks, in a scrollable question, whether to buy the drum sample pack. Only a positive answer
     * starts a purchase of product id drum_samples_pack_1 through PurchaseManager.instance. Unlike
     * the other methods, it does not look up the drums directory.
     */
    public static void requestPurchaseDrumSoundsPack(final long cPtr) {
        // The message is the localized question, two newlines, then the whole
        // s_sampleNamesDrumPack1 listing, so the sample names start after one blank line.
        MiscGui.askQuestionScrollable(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getString(StringIds.drumPackPurchaseQuestion) + "\n\n" + s_sampleNamesDrumPack1,
                AE5MobileActivity.m_activity.getString(StringIds.drumPackPurchasePositive), AE5MobileActivity.m_activity.getString(StringIds.drumPackPurchaseNegative),
                new QuestionCallback() {

                    // Declining does nothing at all, with no log and no preference written, so the
                    // purchase can be offered again on the next call.
                    @Override
                    public void onNegativeResult() {
                    }

                    @Override
                    public void onPositiveResult() {
                        try {
                            // The purchase is started with the main activity held in m_activity,
                            // not with any dialog context.
                            PurchaseManager.instance.purchase(AE5MobileActivity.m_activity, "drum_samples_pack_1");
                        } catch (Exception e) {
                            // A failure to start the purchase is shown to the user through
                            // MiscGui.ShowException, where the download errors in this class are
                            // only logged.
                            MiscGui.ShowException("in requestPurchaseDrumSoundsPack positive", e, true);
                        }
                    }

                }, "Drum sound pack", true);

    }

    // Listing of the paid pack's samples, shown in the purchase question
    static String s_sampleNamesDrumPack1 = "   SL 80s High Hat Closed 02.flac\n" +
            "   SL 80s High Hat Closed 03.flac\n" +
            "   SL 80s High Hat Open 02.flac\n" +
            "   SL 80s High Hat Open 03.flac\n" +
            "   SL 80s Kick 03.flac\n" +
            "   SL 80s Kick 04.flac\n" +
            "   SL 80s Kick 05.flac\n" +
            "   SL 80s Kick 06.flac\n" +
            "   SL 80s Perc 02.flac\n" +
            "   SL 80s Perc 03.flac\n" +
            "   SL 80s Perc 04.flac\n" +
            "   SL 80s Snap.flac\n" +
            "   SL 80s Snare 03.flac\n" +
            "   SL 80s Snare 04.flac\n" +
            "   SL 80s Snare 05.flac\n" +
            "   SL 80s Snare 06.flac\n" +
            "   SL 80s Snare 07.flac\n" +
            "   SL 80s Snare 08.flac\n" +
            "   SL 80s Snare 09.flac\n" +
            "   SL 80s Snare 10.flac\n" +
            "   SL 80s Snare 11.flac\n" +
            "   SL 80s Snare 12.flac\n" +
            "   SL 80s Snare 13.flac\n" +
            "   SL 80s Snare 14.flac\n" +
            "   SL 80s Snare 15.flac\n" +
            "   SL 80s Snare 16.flac\n" +
            "   SL 80s Snare 17.flac\n" +
            "   SL 80s Tom 03.flac\n" +
            "   SL 80s Tom 04.flac\n" +
            "   SL 80s Tom 05.flac\n" +
            "   SL 80s Tom 06.flac\n" +
            "   SL 80s Tom 07.flac\n" +
            "   SL Acoustic Agogo High.flac\n" +
            "   SL Acoustic Agogo Low.flac\n" +
            "   SL Acoustic Apito.flac\n" +
            "   SL Acoustic Blade.flac\n" +
            "   SL Acoustic Bongo Hi.flac\n" +
            "   SL Acoustic Bongo Low.flac\n" +
            "   SL Acoustic Brush Snare 01.flac\n" +
            "   SL Acoustic Brush Snare 02.flac\n" +
            "   SL Acoustic Caixa.flac\n" +
            "   SL Acoustic Clave.flac\n" +
            "   SL Acoustic Conga High 02.flac\n" +
            "   SL Acoustic Conga Low 02.flac\n" +
            "   SL Acoustic Conga Low 03.flac\n" +
            "   SL Acoustic Conga Med 02.flac\n" +
            "   SL Acoustic Conga Surdo 02.flac\n" +
            "   SL Acoustic Conga Surdo 03.flac\n" +
            "   SL Acoustic Crash 03.flac\n" +
            "   SL Acoustic Crash 04.flac\n" +
            "   SL Acoustic Crash 05.flac\n" +
            "   SL Acoustic Crash 06.flac\n" +
            "   SL Acoustic Crash 07.flac\n" +
            "   SL Acoustic Crash 08.flac\n" +
            "   SL Acoustic Crash 09.flac\n" +
            "   SL Acoustic Crash 10.flac\n" +
            "   SL Acoustic Crash 11.flac\n" +
            "   SL Acoustic Cuica High.flac\n" +
            "   SL Acoustic Cuica Low.flac\n" +
            "   SL Acoustic Guiro 01.flac\n" +
            "   SL Acoustic Guiro 02.flac\n" +
            "   SL Acoustic High Hat Closed 03.flac\n" +
            "   SL Acoustic High Hat Closed 04.flac\n" +
            "   SL Acoustic High Hat Closed 05.flac\n" +
            "   SL Acoustic High Hat Closed 06.flac\n" +
            "   SL Acoustic High Hat Closed 07.flac\n" +
            "   SL Acoustic High Hat Closed 08.flac\n" +
            "   SL Acoustic High Hat Closed 09.flac\n" +
            "   SL Acoustic High Hat Closed 10.flac\n" +
            "   SL Acoustic High Hat Closed 11.flac\n" +
            "   SL Acoustic High Hat Closed 12.flac\n" +
            "   SL Acoustic High Hat Closed 13.flac\n" +
            "   SL Acoustic High Hat Closed 14.flac\n" +
            "   SL Acoustic High Hat Open 03.flac\n" +
            "   SL Acoustic High Hat Open 04.flac\n" +
            "   SL Acoustic High Hat Open 05.flac\n" +
            "   SL Acoustic High Hat Open 06.flac\n" +
            "   SL Acoustic High Hat Open 07.flac\n" +
            "   SL Acoustic High Hat Open 08.flac\n" +
            "   SL Acoustic Kick03.flac\n" +
            "   SL Acoustic Kick04.flac\n" +
            "   SL Acoustic Kick05.flac\n" +
            "   SL Acoustic Kick06.flac\n" +
            "   SL Acoustic Kick07.flac\n" +
            "   SL Acoustic Kick08.flac\n" +
            "   SL Acoustic Kick09.flac\n" +
            "   SL Acoustic Kick10.flac\n" +
            "   SL Acoustic Repenique.flac\n" +
            "   SL Acoustic Ride 03.flac\n" +
            "   SL Acoustic Ride 04.flac\n" +
            "   SL Acoustic Ride 05.flac\n" +
            "   SL Acoustic Ride 06.flac\n" +
            "   SL Acoustic Ride 07.flac\n" +
            "   SL Acoustic Ride 08.flac\n" +
            "   SL Acoustic Ride 09.flac\n" +
            "   SL Acoustic Ride 10.flac\n" +
            "   SL Acoustic Rim.flac\n" +
            "   SL Acoustic Seeds.flac\n" +
            "   SL Acoustic Shaker 02.flac\n" +
            "   SL Acoustic Shaker 03.flac\n" +
            "   SL Acoustic Shaker 04.flac\n" +
            "   SL Acoustic Shaker 05.flac\n" +
            "   SL Acoustic Shaker 06.flac\n" +
            "   SL Acoustic Snare03.flac\n" +
            "   SL Acoustic Snare04.flac\n" +
            "   SL Acoustic Snare05.flac\n" +
            "   SL Acoustic Snare06.flac\n" +
            "   SL Acoustic Snare07.flac\n" +
            "   SL Acoustic Snare08.flac\n" +
            "   SL Acoustic Snare09.flac\n" +
            "   SL Acoustic Snare10.flac\n" +
            "   SL Acoustic Snare11.flac\n" +
            "   SL Acoustic Snare12.flac\n" +
            "   SL Acoustic Snare13.flac\n" +
            "   SL Acoustic Snare14.flac\n" +
            "   SL Acoustic Snare15.flac\n" +
            "   SL Acoustic Snare16.flac\n" +
            "   SL Acoustic Snare17.flac\n" +
            "   SL Acoustic Snare18.flac\n" +
            "   SL Acoustic Snare19.flac\n" +
            "   SL Acoustic Snare20.flac\n" +
            "   SL Acoustic Snare21.flac\n" +
            "   SL Acoustic Snare22.flac\n" +
            "   SL Acoustic Sticks.flac\n" +
            "   SL Acoustic Tamborim.flac\n" +
            "   SL Acoustic Tambourine 02.flac\n" +
            "   SL Acoustic Tambourine 03.flac\n" +
            "   SL Acoustic Tambourine 04.flac\n" +
            "   SL Acoustic Tambourine 05.flac\n" +
            "   SL Acoustic Tambourine 06.flac\n" +
            "   SL Acoustic Tom High 02.flac\n" +
            "   SL Acoustic Tom High 03.flac\n" +
            "   SL Acoustic Tom High 04.flac\n" +
            "   SL Acoustic Tom Low 02.flac\n" +
            "   SL Acoustic Tom Low 03.flac\n" +
            "   SL Acoustic Tom Low 04.flac\n" +
            "   SL Acoustic Tom Low 05.flac\n" +
            "   SL Acoustic Tom Med 02.flac\n" +
            "   SL Acoustic Vibraslap.flac\n" +
            "   SL Acoustic Wood.flac\n" +
            "   SL EDM Clap03.flac\n" +
            "   SL EDM Clap04.flac\n" +
            "   SL EDM Clap05.flac\n" +
            "   SL EDM Clap06.flac\n" +
            "   SL EDM Clap07.flac\n" +
            "   SL EDM Clap08.flac\n" +
            "   SL EDM Clap09.flac\n" +
            "   SL EDM Clap10.flac\n" +
            "   SL EDM Clap11.flac\n" +
            "   SL EDM Clap12.flac\n" +
            "   SL EDM Clap13.flac\n" +
            "   SL EDM Clap14.flac\n" +
            "   SL EDM Clap15.flac\n" +
            "   SL EDM Crash.flac\n" +
            "   SL EDM High Hat Closed 03.flac\n" +
            "   SL EDM High Hat Closed 04.flac\n" +
            "   SL EDM High Hat Closed 05.flac\n" +
            "   SL EDM High Hat Closed 06.flac\n" +
            "   SL EDM High Hat Closed 07.flac\n" +
            "   SL EDM High Hat Closed 08.flac\n" +
            "   SL EDM High Hat Closed 09.flac\n" +
            "   SL EDM High Hat Closed 10.flac\n" +
            "   SL EDM High Hat Closed 11.flac\n" +
            "   SL EDM High Hat Closed 12.flac\n" +
            "   SL EDM High Hat Closed 13.flac\n" +
            "   SL EDM High Hat Closed 14.flac\n" +
            "   SL EDM High Hat Closed 15.flac\n" +
            "   SL EDM High Hat Closed 16.flac\n" +
            "   SL EDM High Hat Closed 17.flac\n" +
            "   SL EDM High Hat Closed 18.flac\n" +
            "   SL EDM High Hat Closed 19.flac\n" +
            "   SL EDM High Hat Closed 20.flac\n" +
            "   SL EDM High Hat Closed 21.flac\n" +
            "   SL EDM High Hat Closed 22.flac\n" +
            "   SL EDM High Hat Closed 23.flac\n" +
            "   SL EDM High Hat Open 03.flac\n" +
            "   SL EDM High Hat Open 04.flac\n" +
            "   SL EDM High Hat Open 05.flac\n" +
            "   SL EDM Kick 04.flac\n" +
            "   SL EDM Kick 05.flac\n" +
            "   SL EDM Kick 06.flac\n" +
            "   SL EDM Kick 07.flac\n" +
            "   SL EDM Kick 08.flac\n" +
            "   SL EDM Kick 09.flac\n" +
            "   SL EDM Kick 10.flac\n" +
            "   SL EDM Kick 11.flac\n" +
            "   SL EDM Kick 12.flac\n" +
            "   SL EDM Kick 13.flac\n" +
            "   SL EDM Kick 14.flac\n" +
            "   SL EDM Kick 15.flac\n" +
            "   SL EDM Kick 16.flac\n" +
            "   SL EDM Kick 17.flac\n" +
            "   SL EDM Kick 18.flac\n" +
            "   SL EDM Kick 19.flac\n" +
            "   SL EDM Kick 20.flac\n" +
            "   SL EDM Kick 21.flac\n" +
            "   SL EDM Kick 22.flac\n" +
            "   SL EDM Kick 23.flac\n" +
            "   SL EDM Kick 24.flac\n" +
            "   SL EDM Kick 25.flac\n" +
            "   SL EDM Kick 26.flac\n" +
            "   SL EDM Kick 27.flac\n" +
            "   SL EDM Kick 28.flac\n" +
            "   SL EDM Kick 29.flac\n" +
            "   SL EDM Perc 02.flac\n" +
            "   SL EDM Perc 03.flac\n" +
            "   SL EDM Perc 04.flac\n" +
            "   SL EDM Perc 05.flac\n" +
            "   SL EDM SFX 03.flac\n" +
            "   SL EDM SFX 04.flac\n" +
            "   SL EDM SFX 05.flac\n" +
            "   SL EDM SFX 06.flac\n" +
            "   SL EDM SFX 07.flac\n" +
            "   SL EDM SFX 08.flac\n" +
            "   SL EDM SFX 09.flac\n" +
            "   SL EDM SFX 10.flac\n" +
            "   SL EDM SFX 11.flac\n" +
            "   SL EDM SFX 12.flac\n" +
            "   SL EDM SFX 13.flac\n" +
            "   SL EDM Shaker 02.flac\n" +
            "   SL EDM Snare 03.flac\n" +
            "   SL EDM Snare 04.flac\n" +
            "   SL EDM Snare 05.flac\n" +
            "   SL EDM Snare 06.flac\n" +
            "   SL EDM Snare 07.flac\n" +
            "   SL EDM Snare 08.flac\n" +
            "   SL EDM Snare 09.flac\n" +
            "   SL EDM Snare 10.flac\n" +
            "   SL EDM Snare 11.flac\n" +
            "   SL EDM Snare 12.flac\n" +
            "   SL EDM Snare 13.flac\n" +
            "   SL EDM Snare 14.flac\n" +
            "   SL EDM Snare 15.flac\n" +
            "   SL EDM Snare 16.flac\n" +
            "   SL EDM Snare 17.flac\n" +
            "   SL EDM Snare 18.flac\n" +
            "   SL EDM Snare 19.flac\n" +
            "   SL EDM Snare 20.flac\n" +
            "   SL EDM Snare 21.flac\n" +
            "   SL EDM Snare 22.flac\n" +
            "   SL EDM Snare 23.flac\n" +
            "   SL Foley Dolly.flac\n" +
            "   SL Foley Glass Bottles.flac\n" +
            "   SL Foley Gulp.flac\n" +
            "   SL Foley Jar Lid 1.flac\n" +
            "   SL Foley Jar Lid 2.flac\n" +
            "   SL Foley Knife Sharpening (stone).flac\n" +
            "   SL Foley Peach Can Lid.flac\n" +
            "   SL Foley Pepper Mill.flac\n" +
            "   SL Foley Petrol Can Empty.flac\n" +
            "   SL Foley Plastic Bottle Crushed.flac\n" +
            "   SL Foley Plastic Cup Crushed.flac\n" +
            "   SL Foley Sardine Can Lid.flac\n" +
            "   SL Foley Soda Cork Tambourine 1.flac\n" +
            "   SL Foley Spice 1.flac\n" +
            "   SL Foley Spoon on cup.flac\n" +
            "   SL Foley Supermarket Car Hit.flac\n" +
            "   SL Foley Sweep.flac\n" +
            "   SL Foley Trash Bag Shake.flac\n" +
            "   SL Foley Trash Bag.flac\n" +
            "   SL Foley Trash Can Lid.flac\n" +
            "   SL Foley Tuna Can Falling.flac\n" +
            "   SL Foley Tuna Can open.flac\n" +
            "   SL Hip Hop 808 Bass 02.flac\n" +
            "   SL Hip Hop 808 Bass 03.flac\n" +
            "   SL Hip Hop Clap 03.flac\n" +
            "   SL Hip Hop Clap 04.flac\n" +
            "   SL Hip Hop Clap 05.flac\n" +
            "   SL Hip Hop Clap 06.flac\n" +
            "   SL Hip Hop Clap 07.flac\n" +
            "   SL Hip Hop Clap 08.flac\n" +
            "   SL Hip Hop Clap 09.flac\n" +
            "   SL Hip Hop Clap 10.flac\n" +
            "   SL Hip Hop Clap 11.flac\n" +
            "   SL Hip Hop Clap 12.flac\n" +
            "   SL Hip Hop Clap 13.flac\n" +
            "   SL Hip Hop Clap 14.flac\n" +
            "   SL Hip Hop Gong.flac\n" +
            "   SL Hip Hop High Hat Closed 02.flac\n" +
            "   SL Hip Hop High Hat Closed 03.flac\n" +
            "   SL Hip Hop High Hat Closed 05.flac\n" +
            "   SL Hip Hop High Hat Closed 06.flac\n" +
            "   SL Hip Hop High Hat Closed 07.flac\n" +
            "   SL Hip Hop High Hat Closed 08.flac\n" +
            "   SL Hip Hop High Hat Closed 09.flac\n" +
            "   SL Hip Hop High Hat Closed 10.flac\n" +
            "   SL Hip Hop High Hat Closed 11.flac\n" +
            "   SL Hip Hop High Hat Closed 12.flac\n" +
            "   SL Hip Hop High Hat Closed 13.flac\n" +
            "   SL Hip Hop High Hat Open 02.flac\n" +
            "   SL Hip Hop Kick 03.flac\n" +
            "   SL Hip Hop Kick 04.flac\n" +
            "   SL Hip Hop Kick 05.flac\n" +
            "   SL Hip Hop Kick 06.flac\n" +
            "   SL Hip Hop Kick 07.flac\n" +
            "   SL Hip Hop Kick 08.flac\n" +
            "   SL Hip Hop Kick 09.flac\n" +
            "   SL Hip Hop Kick 10.flac\n" +
            "   SL Hip Hop Kick 11.flac\n" +
            "   SL Hip Hop Kick 12.flac\n" +
            "   SL Hip Hop Kick 13.flac\n" +
            "   SL Hip Hop Kick 14.flac\n" +
            "   SL Hip Hop Kick 15.flac\n" +
            "   SL Hip Hop Kick 16.flac\n" +
            "   SL Hip Hop Kick 17.flac\n" +
            "   SL Hip Hop Kick 18.flac\n" +
            "   SL Hip Hop Kick.flac\n" +
            "   SL Hip Hop Perc.flac\n" +
            "   SL Hip Hop Rim 03.flac\n" +
            "   SL Hip Hop Rim 04.flac\n" +
            "   SL Hip Hop Rim 05.flac\n" +
            "   SL Hip Hop Rim 06.flac\n" +
            "   SL Hip Hop Rim 07.flac\n" +
            "   SL Hip Hop Rim 08.flac\n" +
            "   SL Hip Hop Rim 09.flac\n" +
            "   SL Hip Hop Snap 02.flac\n" +
            "   SL Hip Hop Snap 03.flac\n" +
            "   SL Hip Hop Snap 04.flac\n" +
            "   SL Hip Hop Snare03.flac\n" +
            "   SL Hip Hop Snare04.flac\n" +
            "   SL Hip Hop Snare05.flac\n" +
            "   SL Hip Hop Snare06.flac\n" +
            "   SL Hip Hop Snare07.flac\n" +
            "   SL Hip Hop Snare08.flac\n" +
            "   SL Hip Hop Snare09.flac\n" +
            "   SL Hip Hop Snare10.flac\n" +
            "   SL Hip Hop Snare11.flac\n" +
            "   SL Hip Hop Snare12.flac\n" +
            "   SL Hip Hop Snare13.flac\n" +
            "   SL Hip Hop Snare14.flac\n" +
            "   SL Hip Hop Snare15.flac\n" +
            "   SL Hip Hop Snare16.flac\n" +
            "   SL Hip Hop Snare17.flac\n" +
            "   SL Hip Hop Snare18.flac\n" +
            "   SL Hip Hop Snare19.flac\n" +
            "   SL Hip Hop Snare20.flac\n" +
            "   SL Hip Hop Snare21.flac\n" +
            "   SL Hip Hop Snare22.flac\n" +
            "   SL Hip Hop Snare23.flac\n" +
            "   SL Hip Hop Snare24.flac\n" +
            "   SL Hip Hop Snare25.flac\n" +
            "   SL Hip Hop Snare26.flac\n" +
            "   SL Hip Hop Snare27.flac\n" +
            "   SL Hip Hop Snare28.flac\n" +
            "   SL Hip Hop Snare29.flac\n" +
            "   SL Hip Hop Snare30.flac\n" +
            "   SL Hip Hop Snare31.flac\n" +
            "   SL Hip Hop Snare32.flac\n" +
            "   SL Hip Hop Snare33.flac\n" +
            "   SL Hip Hop Snare34.flac\n" +
            "   SL Hip Hop Snare35.flac\n" +
            "   SL Hip Hop Snare36.flac\n" +
            "   SL Hip Hop Snare37.flac\n" +
            "   SL Hip Hop Snare38.flac\n" +
            "   SL Hip Hop Snare39.flac\n" +
            "   SL Hip Hop Snare40.flac\n" +
            "   SL Hip Hop Tom.flac\n" +
            "   SL Hip Hop Voice.flac\n" +
            "   SL Industrial High Hat Closed 02.flac\n" +
            "   SL Industrial High Hat Closed 03.flac\n" +
            "   SL Industrial Impact 02.flac\n" +
            "   SL Industrial Impact 03.flac\n" +
            "   SL Industrial Impact 04.flac\n" +
            "   SL Industrial Impact 05.flac\n" +
            "   SL Industrial Kick 02.flac\n" +
            "   SL Industrial Kick 03.flac\n" +
            "   SL Industrial Kick 04.flac\n" +
            "   SL Industrial Perc.flac\n" +
            "   SL Industrial SFX 02.flac\n" +
            "   SL Industrial SFX 03.flac\n" +
            "   SL Industrial Snare 02.flac\n" +
            "   SL Industrial Snare 03.flac\n" +
            "   SL Industrial Snare 04.flac\n" +
            "   SL Industrial Snare 05.flac\n" +
            "   SL Industrial Snare 06.flac\n" +
            "   SL Industrial Tom 02.flac\n" +
            "   SL Industrial Tom 03.flac\n" +
            "   SL Reggaeton Bongo 01.flac\n" +
            "   SL Reggaeton Clap 01.flac\n" +
            "   SL Reggaeton Closed Hat.flac\n" +
            "   SL Reggaeton Explosion.flac\n" +
            "   SL Reggaeton Hi Hat 01.flac\n" +
            "   SL Reggaeton Hit 02.flac\n" +
            "   SL Reggaeton Hit 03.flac\n" +
            "   SL Reggaeton Hit 04.flac\n" +
            "   SL Reggaeton Kick 03.flac\n" +
            "   SL Reggaeton Kick 04.flac\n" +
            "   SL Reggaeton Kick 05.flac\n" +
            "   SL Reggaeton Kick 12.flac\n" +
            "   SL Reggaeton Kick 13.flac\n" +
            "   SL Reggaeton Kick 14.flac\n" +
            "   SL Reggaeton Kick 15.flac\n" +
            "   SL Reggaeton Kick 16.flac\n" +
            "   SL Reggaeton Slam 02.flac\n" +
            "   SL Reggaeton Snare 03.flac\n" +
            "   SL Reggaeton Snare 04.flac\n" +
            "   SL Reggaeton Snare 05.flac\n" +
            "   SL Reggaeton Snare 06.flac\n" +
            "   SL Reggaeton Snare 07.flac\n" +
            "   SL Reggaeton Snare 08.flac\n" +
            "   SL Reggaeton Snare 09.flac\n" +
            "   SL Reggaeton Snare 10.flac\n" +
            "   SL Reggaeton Snare 11.flac\n" +
            "   SL Reggaeton Snare 12.flac\n" +
            "   SL Reggaeton Snare 13.flac\n" +
            "   SL Reggaeton Snare 14.flac\n" +
            "   SL Reggaeton Snare 15.flac\n" +
            "   SL Reggaeton Snare 16.flac\n" +
            "   SL Reggaeton Snare 17.flac\n" +
            "   SL Reggaeton Snare 18.flac\n" +
            "   SL Reggaeton Snare 19.flac\n" +
            "   SL Reggaeton Snare 20.flac\n" +
            "   SL Reggaeton Snare 21.flac\n" +
            "   SL Reggaeton Snare 22.flac\n" +
            "   SL Reggaeton Snare 23.flac\n" +
            "   SL Reggaeton Timbale 02.flac\n" +
            "   SL Reggaeton Timbale 03.flac\n" +
            "   SL Reggaeton Timbale 04.flac\n" +
            "   SL Reggaeton Tom 03.flac\n" +
            "   SL Reggaeton Tone 01.flac";

}
