package com.talridex.aeshared;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.UriPermission;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract;
import android.util.Log;
import android.widget.ImageButton;
import android.widget.RadioButton;
import com.talridex.aenative.Clip;
import com.talridex.aenative.Command;
import com.talridex.aenative.CoreFactory;
import com.talridex.aenative.MovePieceCommand;
import com.talridex.aenative.Sample;
import com.talridex.aenative.SamplePiece;
import com.talridex.aenative.TimeLineDisplayWrapper;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class TimeLineDisplay extends IDisplay implements TrackViewListener {
    double zoomFactor;
    private long lastEdgeScrollTime;
    int scrollOffset;
    private boolean initialized;

    static boolean isSnapVerticalScrollingEnabled()
    {
        SharedPreferences sharedPref =
                PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity);

        // Off unless the user has enabled it.
        return sharedPref.getBoolean("SnapVerticalScrollingToTrack", false);
    }

    private int getSplitMode() {
        int splitmode = 0;
        try
        {
            SharedPreferences sharedPref =
                    PreferenceManager.getDefaultSharedPreferences(activityRef.get());

            String selectedValue = sharedPref.getString("SplitMode", "0");
            // A value that is not a number is logged and mode 0 is returned.
            splitmode = selectedValue != null ? Integer.parseInt(selectedValue) : 0;
        } catch (Exception e) {
            Progress.logE("getSplitMode", e);
        }
        return splitmode;
    }

    private void showLoadSaveDialog() {
        final ArrayList<String> items = new ArrayList<String>();
        items.add(activityRef.get().getResources().getString(StringIds.menu_new));
        items.add(activityRef.get().getResources().getString(StringIds.import_clip));
        items.add(activityRef.get().getResources().getString(StringIds.export_clip));
        items.add(activityRef.get().getResources().getString(StringIds.loop_browser));
        if (AE5MobileActivity.isPortalSupported()) {
            try {
                PackageInfo pi = activityRef.get().getPackageManager().getPackageInfo("com.talridex.aemobile", 0);
                // getPackageInfo throws when the package is not installed, so the entry is only
                // added for a demo install with that package present. The exception is logged, not
                // shown.
                if (PurchaseManager.instance.isDemoVersion() && pi != null)
                    items.add(activityRef.get().getResources().getString(StringIds.export_to_full_version));
            } catch (Exception e) {
                DebugLog.logError("Exception " + e);
            }
        }
        items.add(activityRef.get().getResources().getString(StringIds.create_project));
        items.add(activityRef.get().getResources().getString(StringIds.import_project));
        items.add(activityRef.get().getResources().getString(StringIds.import_project_clips));
        items.add(activityRef.get().getResources().getString(StringIds.import_aaf));
        items.add(activityRef.get().getResources().getString(StringIds.save_as_aaf2));
        items.add(activityRef.get().getResources().getString(StringIds.save_as_aaf3));
        items.add(activityRef.get().getResources().getString(StringIds.save));
        items.add(activityRef.get().getResources().getString(StringIds.save_as));
        items.add(activityRef.get().getResources().getString(StringIds.version_control));
        items.add(activityRef.get().getResources().getString(StringIds.project_name));
        items.add(activityRef.get().getResources().getString(StringIds.mastering));
        items.add(activityRef.get().getResources().getString(StringIds.export));
        items.add(activityRef.get().getResources().getString(StringIds.export_midi));

        // The portal entry is offered only to non-demo installs.
        if (AE5MobileActivity.isPortalSupported() && !PurchaseManager.instance.isDemoVersion()) {
            items.add(activityRef.get().getResources().getString(StringIds.mobile_portal));
        }

        items.add(activityRef.get().getResources().getString(StringIds.cloud_sync));
        items.add(activityRef.get().getResources().getString(StringIds.project_settings));

        final CharSequence[] cseq = items.toArray(new CharSequence[items.size()]);

        AlertDialog.Builder builder = new AlertDialog.Builder(activityRef.get().gfxView.getContext());
        builder.setTitle(activityRef.get().getResources().getString(StringIds.load_save_title));
        builder.setItems(cseq, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                try {
                    String text = items.get(item);
                    // Entry 0 is always "new" because it is added first; every other entry is
                    // matched by its text, since the optional demo and portal entries shift the
                    // positions of the ones after them.
                    if (item == 0)
                    {
                        activityRef.get().showNewDialog();
                    } else if (text.contentEquals(activityRef.get().getResources().getString(StringIds.import_clip)))
                    {
                        activityRef.get().openFilePicker(1000, "audio/*");
                    } else if (text.contentEquals(activityRef.get().getResources().getString(StringIds.export_clip)))
                    {
                        activityRef.get().exportClip();
                    }
                    else if (text.contentEquals(activityRef.get().getResources().getString(StringIds.loop_browser)))
                    {
                        LoopBrowser browser = new LoopBrowser(activityRef.get());
                        browser.showLoopBrowser();
                    } else if (text.contentEquals(activityRef.get().getResources().getString(StringIds.mobile_portal))) {
                        SharedPreferences sharedPref =
                                PreferenceManager.getDefaultSharedPreferences(activityRef.get());
                        String folderName = "";
                        if (sharedPref.contains("SAFTopFolder")) {
                            folderName = sharedPref.getString("SAFTopFolder", "");
                            if (folderName != null) {
                                List<UriPermission> list = activityRef.get().getContentResolver().getPersistedUriPermissions();
                                for (UriPermission p : list) {
                                    if (p != null) {
                                        Uri currentUri = p.getUri();
                                        // The stored top-folder value is matched as a suffix of a
                                        // persisted grant's URI. The first match wins, and the
                                        // return skips the folder-picking prompt below.
                                        if (currentUri.toString().endsWith(folderName)) {
                                            PortalDialog dialog1 = new PortalDialog(activityRef.get(), currentUri);
                                            dialog1.showDialog();

                                            return;
                                        }
                                    }
                                }
                            }
                        }

                        // no persisted permission for the stored top folder: let the user pick it
                        MiscGui.showFirstTimeTextWithCallback("Portal", StringIds.portal_first_time_text, new AfterCallback() {
                            @Override
                            public void go() {
                                try {
                                    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                                    // A persistable grant is what lets a later call find this
                                    // folder again through getPersistedUriPermissions.
                                    intent.setFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
                                    // EXTRA_INITIAL_URI is only honoured from API 26 (O) onward.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                                        intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, Environment.DIRECTORY_DOCUMENTS);

                                    // Request code 15130 keeps this folder pick apart from the
                                    // export-to-full-version pick (15131) when the result comes
                                    // back to the activity.
                                    activityRef.get().startActivityForResult(intent, 15130);
                                } catch (Exception e) {
                                    Progress.logE("show AudioEvolutionPortal", e);
                                }
                            }
                        });

                    } else if (text.contentEquals(activityRef.get().getResources().getString(StringIds.export_to_full_version))) {
                        SharedPreferences sharedPref =
                                PreferenceManager.getDefaultSharedPreferences(activityRef.get());
                        String folderName = "";
                        if (sharedPref.contains("SAFTopFolder")) {
                            folderName = sharedPref.getString("SAFTopFolder", "");
                            if (folderName != null) {
                                List<UriPermission> list = activityRef.get().getContentResolver().getPersistedUriPermissions();
                                for (UriPermission p : list) {
                                    if (p != null) {
                                        Uri currentUri = p.getUri();
                                        // Same suffix lookup as the portal entry; without a
                                        // matching grant the user is asked to pick the folder.
                                        if (currentUri.toString().endsWith(folderName)) {
                                            PortalManager manager = new PortalManager(activityRef.get());
                                            manager.exportToFullVersion(currentUri,
                                                    AE5MobileActivity.m_activity, null);
                                            return;
                                        }
                                    }
                                }
                            }
                        }

                        MiscGui.showFirstTimeTextWithCallback("Portal", StringIds.portal_first_time_text, new AfterCallback() {
                            @Override
                            public void go() {
                                try {
                                    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                                    intent.setFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);

                                    activityRef.get().startActivityForResult(intent, 15131);
                                } catch (Exception e) {
                                    Progress.logE("show AudioEvolutionPortal", e);
                                }
                            }
                        });

                    } else if (text.contentEquals(activityRef.get().getResources().getString(StringIds.create_project)))
                    {
                        MiscGui.askToCreateProject(activityRef.get(), null);
                    } else if (text.contentEquals(activityRef.get().getResources().getString(StringIds.import_project)))
                    {
                        activityRef.get().importProject();
                    } else if (text.contentEquals(activityRef.get().getResources().getString(StringIds.import_project_clips)))
                    {
                        activityRef.get().importProjectClips();
                    }
                    else if (text.contentEquals(activityRef.get().getResources().getString(StringIds.import_aaf)))
                    {
                        activityRef.get().importAAF();
                    } else if (text.contentEquals(activityRef.get().getResources().getString(StringIds.save_as_aaf2)))
                    {
                        AE5ProjectIO.saveAs(false);
                    } else if (text.contentEquals(activityRef.get().getResources().getString(StringIds.save_as_aaf3)))
                    {
                        AE5ProjectIO.saveAs(true);
                    } else if (text.contentEquals(activityRef.get().getResources().getString(StringIds.save))) {
                        activityRef.get().saveProject();
                    } else if (text.contentEquals(activityRef.get().getResources().getString(StringIds.save_as))) {
                        activityRef.get().saveProjectAs();
                    } else if (text.contentEquals(activityRef.get().getResources().getString(StringIds.version_control))) {
                        activityRef.get().showVersionControl();
                    } else if (text.contentEquals(activityRef.get().getResources().getString(StringIds.project_name))) {
                        showNameDialog();
                    } else if (text.contentEquals(activityRef.get().getResources().getString(StringIds.mastering))) {
                        ExportDialogs.showMasteringDialog(activityRef.get());
                    } else if (text.contentEquals(activityRef.get().getResources().getString(StringIds.export))) {
                        // Demo installs get a message instead of the export dialog.
                        if (PurchaseManager.instance.isDemoVersion()) {
                            PurchaseManager.instance.showDemoMessage(activityRef.get().getResources().getString(StringIds.demo_export_message));
                            return;
                        }
                        ExportDialogs.showExportDialog(activityRef.get(), false, -1);
                    } else if (text.contentEquals(activityRef.get().getResources().getString(StringIds.export_midi))) {
                        Misc.showExportMidiDialog();
                    } else if (text.contentEquals(activityRef.get().getResources().getString(StringIds.cloud_sync)))
                    {
                        if (PurchaseManager.instance.isDemoVersion()) {
                            MiscGui.ShowErrorDialog("Cloud sync options are unavailable in the demo version!");

                            return;
                        } else {
                            // without wifi, ask the user to accept the carrier costs first
                            if (!activityRef.get().isWifiConnected())
                            {
                                MiscGui.askQuestion(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getResources().getString(StringIds.carrier_costs_warning),
                                        AE5MobileActivity.m_activity.getString(android.R.string.ok),
                                        AE5MobileActivity.m_activity.getString(android.R.string.cancel), new ConfirmCallback() {
                                            @Override
                                            public void onPositiveResult() {
                                                try {
                                                    AE5MobileActivity.writeLog("User has agreed on carrier costs");

                                                    showCloudSyncOptions();
                                                } catch (Exception e) {
                                                    MiscGui.ShowException("after acknowledging carrier costs cloud sync", e, true);
                                                }
                                            }

                                            @Override
                                            public void onNegativeResult() {
                                            }
                                        }, -1, false);
                            } else
                                showCloudSyncOptions();
                        }
                    } else if (text.contentEquals(activityRef.get().getResources().getString(StringIds.project_settings)))
                    {
                        activityRef.get().showProjectSettings();
                    }

                } catch (Exception e) {
                    MiscGui.ShowException("in onLoadSaveButton onClick", e, true);
                }
            }
        });

        AlertDialog alert = builder.create();
        // Keeps the scrollbar visible so the user can see the long menu scrolls.
        alert.getListView().setScrollbarFadingEnabled(false);

        alert.getWindow().setWindowAnimations(ResourceIds3.resIdPrimary);
        alert.show();
    }

    // Draws the waveform of a sample piece between the x coordinates left and right
    private void blitSample(SamplePiece piece, int left, int right) {
        // Timeline x of the piece start. For example, an offset of 88200 frames at 44100 Hz at 100
        // pixels per second is 2 s, which is 200 px.
        int pieceStartX = (int) (pixelsPerSecond * CoreFactory.framesToSeconds(piece.getOffsetFrames()));
        int sampleStartX = (int) (pixelsPerSecond * CoreFactory.framesToSeconds(piece.getStartInSample()));
        int top = trackTopPixel(piece.getTrackIndex()) + 2;
        int centerY = top + (CoreFactory.getTracks().get(piece.getTrackIndex()).getHeight() - 2) / 2;
        // (height - 3) / 2 is integer division before the float conversion. A height of 84 gives
        // 40, not 40.5.
        float halfHeight = (CoreFactory.getTracks().get(piece.getTrackIndex()).getHeight() - 3) / 2;
        // Nothing is drawn when the range is empty or lies entirely left of x = 0.
        if (right >= left && right >= 0) {
            // Frozen tracks (state 1) are grey. Otherwise colour mode 0 takes a palette entry by
            // track index modulo the palette length, and selected pieces use the selected colour.
            // In alt mode mode 0 uses the alt palette and other modes a translucent dark grey.
            int color = piece.getTrackIndex() >= 0 && piece.getTrackIndex() < CoreFactory.getTracks().size()
                    && CoreFactory.getTracks().get(piece.getTrackIndex()).getFrozenState() == 1 ? Color.rgb(90, 90, 90)
                    : !altMode
                    ? CoreFactory.getTracks().get(piece.getTrackIndex()).getColorMode() == 0
                    ? piece.isSelected() ? getSelectedPieceColor(piece.getTrackIndex()) : MiscGui.trackColors[piece.getTrackIndex() % MiscGui.trackColors.length]
                    : piece.isSelected() ? getSelectedPieceColor(piece.getTrackIndex()) : Color.BLACK
                    : CoreFactory.getTracks().get(piece.getTrackIndex()).getColorMode() == 0 ? MiscGui.altTrackColors[piece.getTrackIndex() % MiscGui.altTrackColors.length]
                    : Color.argb(100, 30, 30, 30);
            // Pixel position inside the sample where drawing starts. The max keeps it at the
            // sample start when the piece begins right of the visible left edge.
            int sampleX = sampleStartX + Math.max(scrollX + left - pieceStartX, 0);
            // limit the right edge to the end of the sample
            int clippedRight = (right - left + sampleX) * (piece.getRef().getSampleRate() / pixelsPerSecond) >= piece.getRef().getNrFrames()
                    ? (int) (piece.getRef().getNrFrames() / (piece.getRef().getSampleRate() / pixelsPerSecond) - sampleX + left) : right;
            if (clippedRight >= left && clippedRight >= 0) {
                Sample sample = piece.getRef();
                paint.setColor(color);
                if (piece.getRef().getNrChannels() == 1) {
                    // A graphical value of 255 maps to the full half height.
                    float scale = halfHeight / 255.0F;
                    try {
                        // Up to 256 pixels per second the precomputed graphical data is used.
                        // Beyond that the frames are read directly for each visible pixel.
                        if (pixelsPerSecond <= 256.0) {
                            if (!piece.getRef().isGraphicalSampleDataCalculated()) {
                                Log.e("TLW", "IsGraphicalSampleDataCalculated() == false");
                                return;
                            }
                            // A false return leaves pointCoords unusable, so drawing stops here.
                            if (!MyJNI.Sample_GetGraphicalSampleDataArray2(Sample.getCPtr(sample), pointCoords, sampleX,
                                    sampleX + clippedRight - left, scale, centerY, left, clippedRight, 0)) {
                                return;
                            }
                        } else {
                            double startInSample = piece.getStartInSample();
                            double drawOffset = CoreFactory.getDrawOffset();
                            double pps = pixelsPerSecond;
                            // First frame to read: the start inside the sample plus the frames
                            // scrolled past the piece's timeline offset, never less than zero,
                            // plus the draw offset converted with the pixel rate.
                            int startFrame = (int) (startInSample + drawOffset / pps
                                    + (int) Math.max(0L, CoreFactory.secondsToFrames(scrollX / pps) - piece.getOffsetFrames()));
                            // Inclusive pixel count. left = 10 and clippedRight = 19 gives 10.
                            int count = clippedRight - left + 1;
                            int endFrame = (int) (startFrame + CoreFactory.secondsToFrames(count / pixelsPerSecond));
                            MyJNI.GetRealTimePCG(pointCoords, count, Sample.getCPtr(sample), pixelsPerSecond, startFrame, endFrame,
                                    left, scale, centerY, 0);
                        }
                        // Four floats (x0, y0, x1, y1) per line segment, one segment per pixel
                        // column; pointCoords must hold at least that many.
                        canvas.drawLines(pointCoords, 0, (clippedRight - left) * 4, paint);
                    } catch (NegativeArraySizeException e) {
                        MiscGui.ShowException("in BlitSample", e, true);
                    }
                } else if (piece.getRef().getNrChannels() == 2) {
                    // Stereo splits the lane: the first channel is centred at a quarter of the
                    // height, the second at three quarters.
                    int topCenterY = top + (CoreFactory.getTracks().get(piece.getTrackIndex()).getHeight() - 2) / 4;
                    int bottomCenterY = top + (CoreFactory.getTracks().get(piece.getTrackIndex()).getHeight() - 2) * 3 / 4;
                    // 511 is roughly twice 255, so each channel gets about half the mono amplitude
                    // and the two halves do not overlap.
                    float scale = halfHeight / 511.0F;
                    if (pixelsPerSecond <= 256.0) {
                        if (!piece.getRef().isGraphicalSampleDataCalculated()) {
                            Log.e("TLW", "IsGraphicalSampleDataCalculated() == false");
                            return;
                        }
                        if (!MyJNI.Sample_GetGraphicalSampleDataArray2(Sample.getCPtr(sample), pointCoords, sampleX,
                                sampleX + clippedRight - left, scale, topCenterY, left, clippedRight, bottomCenterY)) {
                            return;
                        }
                    } else {
                        int startFrame = (int) (piece.getStartInSample()
                                + (int) Math.max(0L, CoreFactory.secondsToFrames(scrollX / pixelsPerSecond) - piece.getOffsetFrames()));
                        int count = clippedRight - left + 1;
                        int endFrame = (int) (startFrame + CoreFactory.secondsToFrames(count / pixelsPerSecond));
                        MyJNI.GetRealTimePCG(pointCoords, count, Sample.getCPtr(sample), pixelsPerSecond, startFrame, endFrame,
                                left, scale, topCenterY, bottomCenterY);
                    }
                    // Eight floats per pixel column: one segment for each channel.
                    canvas.drawLines(pointCoords, 0, (clippedRight - left + 1) * 8, paint);
                }
                // Selected pieces in draw mode that are wide and tall enough get a larger 12 dip
                // inset for the overlay. All other cases use 3 dip.
                if (displayHelper == DisplayCommon.EditToolMode.DRAW_MODE) {
                    int nextTrackTop = trackTopPixel(piece.getTrackIndex() + 1);
                    int trackTop = trackTopPixel(piece.getTrackIndex()) + 2;
                    if (piece.isSelected() && clippedRight - left > minMarkerWidth && nextTrackTop - trackTop > minHeightForDetail) {
                        drawPieceOverlay(canvas, paint, left + GfxView.DipToPix(12.0F), clippedRight, top, piece);
                    } else {
                        drawPieceOverlay(canvas, paint, left + GfxView.DipToPix(3.0F), clippedRight, top, piece);
                    }
                } else {
                    drawPieceOverlay(canvas, paint, left + GfxView.DipToPix(3.0F), clippedRight, top, piece);
                }
            }
        }
    }

    public RadioButton moveModeButton;
    ImageButton followButton;

    TimelineTouchHandler dragController;

    public boolean hasToolbar;

    final WeakReference<AE5MobileActivity> activityRef;
    public TimeLineDisplayWrapper nativeDisplay;
    MarkerInputHandler controller;


    boolean editMode;
    private int visibleCount;


    int selectedTrack;
    final long creationTime;
    boolean altMode;
    int minHeightForDetail;
    int minMarkerWidth;

    static int automationHandleSize = 9;
    private float[] pointCoords;


    public boolean ChangeOffset(SamplePiece piece, long newOffset, boolean zooming) {
        // When the offset is unchanged no command is created and true is returned. newOffset is
        // cast to int for the command, so values beyond the int range are truncated.
        if (piece.getOffsetFrames() != newOffset) {
            Command offsetChanged = new MovePieceCommand(nativeDisplay, piece, (int) newOffset, true);
            // Releases the Java proxy's ownership of the native command, so collecting the proxy
            // does not delete the native object after it has been executed.
            offsetChanged.swigReleaseOwnership();
            return offsetChanged.Execute(false);
        }
        return true;
    }


    public void AskToRenameClip(final Clip clip, final int clipIndex) {
        if (clip != null) {
            final String currentName = clip.getName();
            // currentName.length() is passed alongside the name; a null name from the clip would
            // fail here.
            MiscGui.askForText(AE5MobileActivity.m_activity.getString(StringIds.rename_clip_title), currentName, AE5MobileActivity.m_activity,
                    currentName.length(), new TextInputCallback() {
                        @Override
                        public void onResult(String text) {
                            try {
                                clip.setName(text);

                                // Refreshes the sample box so the new name shows.
                                ShowSampleBox(clipIndex, true);
                            } catch (Exception e) {
                                AE5MobileActivity.writeLog("Exception in AskToRenameClip " + e);
                            }
                        }

                        @Override
                        public void onDismiss() {
                            AE5MobileActivity.m_activity.gfxView.invalidate();
                        }
                    }, null);
        }
    }

    void checkMoveModeButton() {
        if (moveModeButton != null)
            moveModeButton.setChecked(true);
    }

    void setSelectModeEnabled(boolean enabled)
    {
        if (selectModeButton != null) {
            selectModeButton.setEnabled(enabled);
            // Disabled buttons are tinted grey by multiplying; a null filter removes the tint when
            // enabled.
            final PorterDuffColorFilter filter = !enabled ? new PorterDuffColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY) : null;
            selectModeButton.setColorFilter(filter);
        }
    }

    void setFollowEnabled(boolean enabled)
    {
        if (followButton != null) {
            followButton.setEnabled(enabled);
            final PorterDuffColorFilter filter = !enabled ? new PorterDuffColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY) : null;
            followButton.setColorFilter(filter);
        }
    }

    public void CalcVisibleTracks() {
        // Without a project the previous count is kept.
        if (CoreFactory.getCurrentProject() == null)
            return;

        int j = 0;
        int height = 0;
        int count = 0;
        // Counts lanes from the first shown one until their summed height reaches the visible
        // height, so a partly visible last lane is included. With 100 px lanes and 250 px visible
        // the count is 3.
        for (j = getFirstTrack(); j < getLaneCount(); j++) {
            height += getLaneHeight(j);
            count++;
            if (height >= getVisiblePartY()) {
                break;
            }
        }
        visibleCount = count;
    }

    public void ClearSampleList() {
        // -1 means no track is selected.
        selectedTrack = -1;
        activityRef.get().gfxView.refreshMixerChannel(selectedTrack, false);
    }

    void reverseSample(SamplePiece piece) {
        String reversedFile = Misc.GenerateNewEffectFileName(piece.getRef(), ".wav");
        ReverseSampleTask task = new ReverseSampleTask(this, piece, reversedFile);
        task.execute();
    }

    public void DoDeleteMode() {
        updateModeButtons();

        // The mode is set after updateModeButtons and before updateCCPButtons, so only the latter
        // sees the new mode.
        displayHelper = DisplayCommon.EditToolMode.DELETE_MODE;
        updateCCPButtons();
        if (!altMode) {
            controller = new DeleteController();
            if (editMode)
                updateDeleteButton();
        } else {
            controller = new AutomationDeleteController();
            // In alt mode with editMode set, this returns before the redraw and before the left
            // pane is updated.
            if (editMode) {
                updateDeleteButton();
                return;
            }
        }

        redrawTimeLine(true);

        // selectedTrack indexes tracks first and then buses. With 4 tracks and 2 buses, index 5 is
        // bus 1; anything outside both ranges only refreshes the mixer channel.
        if (selectedTrack >= 0 && selectedTrack < CoreFactory.getTracks().size()) {
            activityRef.get().gfxView.updateTimeLineLeftPaneMode(selectedTrack, CoreFactory.getTracks().get(selectedTrack).getChannel(), false);
        } else if (selectedTrack >= CoreFactory.getTracks().size() && selectedTrack < CoreFactory.getTracks().size() + CoreFactory.getCurrentProject().getBusChannels().size()) {
            activityRef.get().gfxView.updateTimeLineLeftPaneMode(selectedTrack, CoreFactory.getCurrentProject().getBusChannels().get(selectedTrack - CoreFactory.getTracks().size()), true);
        } else
            activityRef.get().gfxView.refreshMixerChannel(selectedTrack, true);
    }

    public void DoDrawMode() {
        updateModeButtons();

        displayHelper = DisplayCommon.EditToolMode.DRAW_MODE;
        updateCCPButtons();
        // The redraw happens before the controller below is replaced.
        redrawTimeLine(true);
        if (!altMode) {
            // Outside alt mode, editMode picks the piece editor and otherwise the clip editor; alt
            // mode always edits automation.
            if (editMode)
                controller = new EditController();
            else
                controller = new ClipEditController();
            activityRef.get().gfxView.updateTimeLineLeftPaneMode(selectedTrack, null, false);
        } else {
            controller = new AutomationController();
        }

        updateDrawModeButton();
        activityRef.get().gfxView.refreshMixerChannel(selectedTrack, true);
    }

}
