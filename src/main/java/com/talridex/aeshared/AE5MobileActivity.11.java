package com.talridex.aeshared;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.LocaleList;
import android.os.Message;
import android.preference.PreferenceManager;

import com.talridex.aenative.AEMAudioDevice;
import com.talridex.aenative.AudioDevice;
import com.talridex.aenative.AudioDeviceManager;
import com.talridex.aenative.CoreFactory;
import com.talridex.aenative.GlobalSession;
import com.talridex.aenative.IntVector;
import com.talridex.aenative.USBAudioManager;
import java.lang.ref.WeakReference;
import java.util.Locale;

public class AE5MobileActivity extends Activity {
    public GfxView gfxView = null;
    public AudioPlayer m_audioPlayer;
    public String statusText = "";
    private BackgroundTask backgroundTask = null;
    private StatusBarView statusBarView = null;
    public boolean busy = false;
    Dialog dialog = null;
    public boolean firstRun = true;
    public static Activity appActivity;
    private String pendingMessage = "";
    String pendingErrorMessage;
    String[] requiredPermissions = {
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_MEDIA_AUDIO",
            "android.permission.RECORD_AUDIO"
    };
    WifiManager.WifiLock wifiLock = null;

    String baseFolderPath;
    static String pendingAction;


    public static class LocaleContextWrapper extends ContextWrapper {
        public LocaleContextWrapper(Context base) {
            super(base);
        }

        /**
         * Both branches build a new context from the changed configuration. The returned wrapper
         * wraps that new context, not the one passed in.
         */
        public static LocaleContextWrapper createLocalizedContext(Context context, Locale locale) {
            Configuration config = context.getResources().getConfiguration();
            Context updatedContext;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // For API 24 (Nougat) and higher
                config.setLocale(locale);
                // Create a LocaleList with the desired locale
                LocaleList localeList = new LocaleList(locale);
                // On API 24 and higher this also replaces the process-wide default LocaleList, not
                // just this context's.
                LocaleList.setDefault(localeList);
                config.setLocales(localeList);
                updatedContext = context.createConfigurationContext(config);
            } else {
                config.setLocale(locale);
                updatedContext = context.createConfigurationContext(config);
            }

            return new LocaleContextWrapper(updatedContext);
        }
    }

    /**
     * Runs USB events on the thread that created it. Each message Bundle carries a "Command"
     * string, plus "VendorID", "ProductID" and "MIDIOnly" where they apply.
     */
    static class ActivityHandler extends Handler {
        /**
         * A weak reference keeps queued messages from holding on to an activity that has been
         * destroyed.
         */
        private final WeakReference<AE5MobileActivity> activityRef;

        ActivityHandler(AE5MobileActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            try {
                Bundle b = message.getData();
                String command = b.getString("Command");

                // The activity may already be gone when a queued message is delivered. In that
                // case the message is dropped.
                if (activityRef.get() == null)
                    return;

                boolean midiOnly = b.getBoolean("MIDIOnly");
                // An open USB dialog is dismissed. Only when none is shown does a plain message
                // report success.
                if (command.contentEquals("USBInitialized")) {
                    if (activityRef.get().dialog != null)
                        activityRef.get().dismissUsbDialog(activityRef.get());
                    else {
                        MiscGui.DoMessage(activityRef.get().getString(StringIds.usbDeviceInitialized));
                    }

                    if (!midiOnly) {
                        int productId = b.getInt("ProductID");
                        int vendorId = b.getInt("VendorID");

                        boolean sampleRateAvailable = false;
                        int highestSR = 0;

                        AEMAudioDevice usbAudioDevice = GlobalSession.getInstance().addUsbAudioDevice(vendorId, productId);
                        if (usbAudioDevice != null) {
                            IntVector sampleRateVec = usbAudioDevice.getAvailableSampleRates();
                            if (sampleRateVec != null)
                            {
                                // The scan stops as soon as the current main rate is found.
                                // Otherwise 44100 wins whenever it is listed, and failing that the
                                // first rate above 44100 is kept. For example, [48000, 96000]
                                // gives 48000, and [48000, 44100] gives 44100. Rates below 44100
                                // are never picked, so highestSR stays 0 and no switch happens.
                                for (int i1 = 0; i1 < sampleRateVec.size(); i1++) {
                                    if (sampleRateVec.get(i1) == CoreFactory.getMainSampleRate()) {
                                        sampleRateAvailable = true;
                                        break;
                                    } else {
                                        if (sampleRateVec.get(i1) == 44100)
                                            highestSR = 44100;
                                        else if (sampleRateVec.get(i1) > 44100 && highestSR == 0)
                                            highestSR = sampleRateVec.get(i1);
                                    }
                                }

                                if (!sampleRateAvailable && highestSR >= 44100) {
                                    Progress.appendErrorLog("USB audio device does not contain the current sample rate " + CoreFactory.getMainSampleRate());

                                    // The input device's sample rate is changed only while no
                                    // audio tracks exist. Otherwise the mismatch is just logged
                                    // and reported.
                                    if (Misc.areAudioTracksEmpty()) {
                                        Progress.appendErrorLog(". Switching to " + highestSR);
                                        GlobalSession.getInstance().getAudioDeviceManager().getCurrentInputDevice().setSampleRate(highestSR);
                                    } else {
                                        Progress.appendErrorLog("Couldn't switch because audio tracks present!");
                                        MiscGui.ShowErrorDialog(activityRef.get(), activityRef.get().getString(StringIds.sampleRateSwitchFailed));
                                    }
                                }

                                // For this vendor/product pair only, a rate list with more than
                                // one entry whose last entry is not 192000 is taken as a failed
                                // initialization. A single-entry list never raises the warning.
                                if (vendorId == 6382 && productId == 21242) {
                                    if (sampleRateVec.size() > 1 && sampleRateVec.get(sampleRateVec.size() - 1) != 192_000)
                                        MiscGui.ShowErrorDialog("Teyun hasn't initialized properly and will likely not work. Please try a different cable or USB hub or connect it directly to your Android device. Make sure to power it through a 5V adapter.");
                                }
                            }

                            activityRef.get().onAudioDeviceChanged(usbAudioDevice);
                        } else {
                            MiscGui.ShowErrorDialog(activityRef.get(), activityRef.get().getString(StringIds.usbAudioDeviceFailed));
                        }
                    } else {
                        // A MIDI-only device adds no audio device, but the player session is still
                        // marked active.
                        if (activityRef.get().m_audioPlayer != null)
                            activityRef.get().m_audioPlayer.setSessionActive(true);
                    }

                    // Audio settings are reapplied after every USBInitialized, whether audio or
                    // MIDI-only.
                    activityRef.get().applyAudioSettings();

                    if (GlobalSession.getInstance().getRemoteControlSetup() != null) {
                        GlobalSession.getInstance().getRemoteControlSetup().update();
                    }
                } else if (command.contentEquals("USBDetached")) {
                    if (activityRef.get() == null)
                        return;

                    int vendorid = b.getInt("VendorID");
                    int productid = b.getInt("ProductID");
                    boolean removedAudio = false;

                    USBAudioManager usbAudioManager = GlobalSession.getInstance().getUsbAudioManager();
                    if (usbAudioManager != null) {
                        // Check if vendor ID and product ID are used as the audio device
                        AudioDevice device = usbAudioManager.getCurrentAudioDeviceAsAudioDevice();
                        if (device != null) {
                            if (device.getVendorId() == vendorid && device.getProductId() == productid) {
                                removedAudio = true;
                            }
                        }
                    }

                    AudioDeviceManager manager = GlobalSession.getInstance().getAudioDeviceManager();

                    if (manager != null && removedAudio) {
                        appendErrorLog("Removing audio device");
                        AEMAudioDevice aemad = manager.getAndroidDevice();

                        // Tracks and busses are moved to the built-in Android device before the
                        // USB devices are removed, so nothing is left routed to the removed
                        // device.
                        manager.changeAllTracksToInputDevice(aemad);

                        manager.changeAllBussesToOutputDevice(aemad);

                        GlobalSession.getInstance().removeAllUsbAudioDevices();
                        // The first argument is true only below API 24.
                        GlobalSession.getInstance().restartUsbAudioManager(Build.VERSION.SDK_INT < 24, 2);

                        if (activityRef.get().m_audioPlayer != null) {
                            activityRef.get().m_audioPlayer.setSessionActive(false);
                        }
                    } else {
                        // Remove USB devices based just on vendor/product id
                        GlobalSession.getInstance().removeUsbDevice(vendorid, productid);
                    }

                    appendErrorLog("updateMidiPorts from USBDetached");
                    // MIDI ports are refreshed on every detach, whether or not the audio device
                    // was removed. The preference defaults to false.
                    CoreFactory.updateMidiPorts(true, PreferenceManager.getDefaultSharedPreferences(activityRef.get()).getBoolean("Force1MIDIBuffer", false));
                    appendErrorLog("updateMidiPorts from USBDetached done");

                    if (activityRef.get().gfxView != null) {
                        // If removed audio device and hardware mixer is being displayed, force a switch
                        if (removedAudio && activityRef.get().gfxView.isHardwareMixerBeingDisplayed()) {
                            activityRef.get().gfxView.forceTimeLineMode();
                        }

                        activityRef.get().gfxView.invalidate();
                    }

                    // The detach dialog appears for every vendor ID except 1891.
                    if (vendorid != 1891) {
                        MiscGui.ShowErrorDialog(activityRef.get(), activityRef.get().getString(StringIds.usbDeviceDetached));
                    }

                } else if (command.contentEquals("USBNoDevicesFound")) {
                    String extraErrorMsg = b.getString("ExtraErrorMsg");
                    activityRef.get().dismissUsbDialog(activityRef.get());
                    activityRef.get().baseFolderPath = prefixWithAppTitle(
                            extraErrorMsg
                                    + "" + "\n\n" + String.format(activityRef.get().getString(StringIds.usbMoreInfoFormat), activityRef.get().getString(StringIds.usbAudioInfo)), activityRef.get());
                    activityRef.get().showUsbAudioMoreMessage(activityRef.get().baseFolderPath);
                } else if (command.contentEquals("USBInitializeFailed")) {
                    if (activityRef.get() == null)
                        return;

                    // Failure messages appear only while no player session is active.
                    if (!activityRef.get().m_audioPlayer.isSessionActive()) {
                        if (!midiOnly) {
                            activityRef.get().baseFolderPath = prefixWithAppTitle(String.format(activityRef.get().getString(StringIds.usbMoreInfoFormat), activityRef.get().getString(StringIds.usbAudioInfo)), activityRef.get());
                            activityRef.get().showUsbAudioMoreMessage(activityRef.get().baseFolderPath);
                        } else {
                            // MIDI-only failures use the MIDI info text with the app label prefix,
                            // and the result is kept in pendingErrorMessage.
                            activityRef.get().pendingErrorMessage = prefixWithAppLabel(String.format(activityRef.get().getString(StringIds.usbMoreInfoFormat), activityRef.get().getString(StringIds.usbMidiInfo)), activityRef.get());
                            activityRef.get().showUsbMidiMoreMessage(activityRef.get().pendingErrorMessage);
                        }

                        // Only the presence of the key matters, not its value.
                        if (b.containsKey("AskToResetDevice")) {
                            MiscGui.showTextBlock(activityRef.get(), "Failure", activityRef.get().getString(StringIds.resetDeviceAdvice));
                        }
                    }
                } else if (command.contentEquals("USBInitializeFailedWithError")) {
                    if (activityRef.get() == null)
                        return;

                    if (!activityRef.get().m_audioPlayer.isSessionActive()) {
                        if (!midiOnly) {
                            activityRef.get().baseFolderPath = prefixWithAppTitle(String.format(activityRef.get().getString(StringIds.usbMoreInfoFormat), activityRef.get().getString(StringIds.usbAudioInfo)), activityRef.get());
                            activityRef.get().showUsbAudioMoreMessage(activityRef.get().baseFolderPath);
                        } else {
                            activityRef.get().pendingErrorMessage = prefixWithAppLabel(String.format(activityRef.get().getString(StringIds.usbMoreInfoFormat), activityRef.get().getString(StringIds.usbMidiInfo)), activityRef.get());
                            activityRef.get().showUsbMidiMoreMessage(activityRef.get().pendingErrorMessage);
                        }
                    }
                } else if (command.contentEquals("USBOpenFailed")) {
                    if (activityRef.get() == null || activityRef.get().m_audioPlayer == null)
                        return;

                    // As with the other failure commands, nothing is shown once a session is
                    // active.
                    if (!activityRef.get().m_audioPlayer.isSessionActive()) {
                        MiscGui.ShowErrorDialog(activityRef.get(), activityRef.get().getString(StringIds.usbOpenFailed));
                        activityRef.get().baseFolderPath = prefixWithAppTitle(activityRef.get().getString(StringIds.usbOpenFailedInfo), activityRef.get());
                        activityRef.get().showUsbAudioMoreMessage(activityRef.get().baseFolderPath);
                    }
                } else if (command.contentEquals("USBDevicesAlreadyAvailable")) {
                    if (activityRef.get() == null)
                        return;

                    USBAudioManager manager = GlobalSession.getInstance().getUsbAudioManager();

                    if (manager != null) {
                        activityRef.get().onAudioDeviceChanged(manager.getCurrentAudioDeviceAsAudioDevice());
                    }
                }
            }
            catch (Exception ex)
            {
                // Any exception thrown while handling a message is reported here instead of
                // propagating out of handleMessage.
                MiscGui.ShowException("in handleMessage USB", ex, true);
            }
        }
    }

    /**
     * Each activity instance gets its own handler, bound to the thread that constructs the
     * activity.
     */
    public final ActivityHandler handler = new ActivityHandler(this);

}
