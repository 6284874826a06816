/*
 * Declares what a sample file service provides. That covers setup and teardown, scanning files by
 * extension with busy, ready and progress state, and per-file actions such as delete, share, pick
 * and load. It also covers settings hooks and a callback run afterwards, then a block of yes/no
 * queries on purchase, licence and mirroring state. One method ties USB audio recording into the
 * activity, and attachUi hands over the activity and a Handler for UI work.
 */
package com.talridex.aeshared;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.talridex.aenative.SamplePiece;

import java.util.List;

public interface SampleFileService {
    void init(Context context);
    void scanFiles(List<String> extensions, PaneListener paneListener);
    boolean isBusy();
    void stop();
    void release();
    void refresh();
    boolean isReady();
    boolean hasStorage();
    void setEnabled(boolean enabled);
    void deleteFile(String filePath);
    boolean checkPermission(Context context, String permission);
    double getProgress();
    void shareFile(Activity activity, String filePath);
    void openPicker(Activity activity);
    void attachUi(AE5MobileActivity activity, Handler handler);
    void loadSample(SamplePiece sp, boolean delayed);
    void setOption(Context context, boolean enabled);
    void requestStringArray(Context context, StringArrayCallback callback);
    void setPath(String path);
    void runAfter(AfterCallback afterCallback);
    void close();

    /* The edition's answers on purchases and licences */
    boolean isPurchased();
    boolean isDemoVersion();
    boolean isRestricted();
    boolean isUsbAudioLicenseBlocked();
    boolean isPurchaseUnavailable();
    boolean showsInfoOnly();
    boolean shouldKeepProjFile();
    boolean skipsInstallerCheck();
    boolean isMirrorEnabled();
    void enableUsbAudioRecorderIntegration(AE5MobileActivity activity);
}
