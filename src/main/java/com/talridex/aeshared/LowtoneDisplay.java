/*
 * Opens the full-screen editor of the Lowtone instrument on one track and closes it again when the
 * pane is left. The constructor finds the track's virtual instrument and, only if it is a Lowtone
 * instrument, picks one of three paths. In a demo build, an info dialog appears first. When no
 * presets are present, a purchase-or-try dialog appears. Otherwise the editor opens straight away.
 * showEditor runs the native editor on the main looper inside the editor frame, and cleanUp finds
 * the instrument again by the same track index, removes its editor and restores the top buttons
 * that showEditor hid.
 */
package com.talridex.aeshared;

import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.talridex.aenative.CoreFactory;
import com.talridex.aenative.LowtoneVirtualInstrument;
import com.talridex.aenative.VirtualInstrument;

public class LowtoneDisplay implements PaneHandler {
    /**
     * Set to false by cleanUp.
     */
    protected volatile boolean active = false;
    /**
     * Track index used both to find the instrument and as the id passed to the editor; cleanUp
     * resolves it again rather than keeping the instrument.
     */
    int instrumentIndex;

    public LowtoneDisplay(int i) {
        instrumentIndex = i;

        // Track i is cast to a soundfont track, and its bus holds the instrument pointer, which
        // may be null when no instrument is loaded.
        final VirtualInstrument vst = CoreFactory.castToSfTrack(CoreFactory.getTracks().get(i)).getSFBus().getVirtualInstrumentPtr();
        if (vst != null)
        {
            // The cast result is checked for null, so any other instrument type opens nothing.
            final LowtoneVirtualInstrument lowtone = CoreFactory.castToLowtoneInstrument(vst);
            if (lowtone != null)
            {

                // Demo builds show the info text, and only the positive answer opens the editor.
                if (TaskRegistry.listener.isDemoVersion()) {
                    MiscGui.askQuestionScrollable(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getString(StringIds.lowtoneDemoInfo), AE5MobileActivity.m_activity.getString(android.R.string.ok), "", new QuestionCallback() {
                        @Override
                        public void onNegativeResult() {
                        }

                        @Override
                        public void onPositiveResult() {
                            try {
                                showEditor(lowtone);
                            } catch (Exception ee) {
                                MiscGui.ShowException("in LowtoneDisplay demo", ee, true);
                            }
                        }
                    }, "Toneboosters Lowtone", false);
                } else {
                    // No presets means the purchase dialog: its positive button buys, its negative
                    // button opens the editor to try it out.
                    if (LowtoneVirtualInstrument.getNrOfPresets() == 0) {

                        MiscGui.askQuestionScrollable(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getString(StringIds.lowtonePurchaseInfo),
                                AE5MobileActivity.m_activity.getString(StringIds.purchase), AE5MobileActivity.m_activity.getString(StringIds.tryOut),
                                new QuestionCallback() {
                                    @Override
                                    public void onPositiveResult() {

                                        try {
                                            // The id given to shareFile comes from
                                            // LowtoneVirtualInstrument.getProgramChange().
                                            String productId = LowtoneVirtualInstrument.getProgramChange();
                                            TaskRegistry.listener.shareFile(AE5MobileActivity.m_activity, productId);
                                            // After the purchase flow starts, the pane is left
                                            // instead of opening the editor.
                                            AE5MobileActivity.m_activity.gfxView.returnToPreviousDisplay();
                                        } catch (Exception ee) {
                                            MiscGui.ShowException("in askPurchase positive", ee, true);
                                        }
                                    }

                                    @Override
                                    public void onNegativeResult() {
                                        try {
                                            showEditor(lowtone);
                                        } catch (Exception ee) {
                                            MiscGui.ShowException("in showPurchaseInformation negative Lowtone", ee, true);
                                        }

                                    }
                                },
                                "Toneboosters Lowtone", false);


                    } else {
                        try {
                            showEditor(lowtone);
                        } catch (Exception ee) {
                            MiscGui.ShowException("in normal Lowtone showEditor", ee, true);
                        }
                    }
                }
            }
        }
    }
    private void showEditor(final LowtoneVirtualInstrument lowtone)
    {
        // Top buttons are hidden before the editor is posted; they come back on failure below or
        // in cleanUp.
        AE5MobileActivity.m_activity.gfxView.hideTopButtons();

        // Posting to the main looper makes the view work run on the UI thread even when the caller
        // is a dialog callback.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Progress.appendLog("Enter Lowtone");
                    FrameLayout parentLayout = (FrameLayout) AE5MobileActivity.m_activity.findViewById(ViewIds.editorFrame);

                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    AE5MobileActivity.m_activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                    int toolbarHeight = AE5MobileActivity.m_activity.getStatusBarView().getHeight();
                    // Sizes go to the editor in density-independent units, with the status bar's
                    // height taken off, e.g. 1080x2340 px at density 2.75 with a 66 px bar gives
                    // 392 by 826 after truncation.
                    float displayWidth = displayMetrics.widthPixels / displayMetrics.density;
                    float displayHeight = (displayMetrics.heightPixels - toolbarHeight) / displayMetrics.density;
                    SharedPreferences SP = PreferenceManager
                            .getDefaultSharedPreferences(AE5MobileActivity.m_activity);

                    // The "JUCEOpenGL" preference defaults to true when it was never set.
                    lowtone.showEditor(parentLayout, (int) displayWidth, (int) displayHeight, instrumentIndex, SP.getBoolean("JUCEOpenGL", true));
                    Progress.appendLog("Enter Lowtone2");
                } catch (Exception ee) {
                    // On failure the hidden top buttons are restored so the screen is not left
                    // without them.
                    AE5MobileActivity.m_activity.gfxView.unhideTopButtons();
                    MiscGui.ShowException("in Lowtone showEditor", ee, true);
                }
            }
        });

    }

    @Override
    public boolean OnActionDown(int x, int y, long t, MotionEvent e) {
        // Touches belong to the native editor view; this pane only reports the touch-up as
        // handled.
        return false;
    }

    @Override
    public boolean OnActionMoveDown(int x, int y, long t, MotionEvent e) {
        return false;
    }

    @Override
    public boolean OnActionMoveUp(int x, int y, long t, MotionEvent e) {
        return true;
    }

    @Override
    public void updateForAutomation() {
    }

    @Override
    public void OnPaint(Canvas canvas, Paint paint, Rect area) {
    }

    @Override
    public void ShowTimeLineBar(float x, boolean force) {

    }

    @Override
    public void OnActionZoomStart(int x, int y) {

    }

    @Override
    public void OnActionZoomX(float x, int y) {

    }

    @Override
    public void OnActionZoomY(float y) {

    }

    @Override
    public void cleanUp() {
        try {
            Progress.appendLog("Leave Lowtone");
            // The instrument is looked up again from the track index, so the editor is removed
            // only if that track still holds a Lowtone instrument.
            final VirtualInstrument vst = CoreFactory.castToSfTrack(CoreFactory.getTracks().get(instrumentIndex)).getSFBus()
                    .getVirtualInstrumentPtr();
            if (vst != null)
            {
                LowtoneVirtualInstrument vstT = CoreFactory.castToLowtoneInstrument(vst);
                if (vstT != null)
                {
                    vstT.removeEditor();
                }
            }
            // Undoes the hideTopButtons call made in showEditor.
            AE5MobileActivity.m_activity.gfxView.unhideTopButtons();
            Progress.appendLog("Leave Lowtone2");

        } catch (Exception ee) {
            MiscGui.ShowException("in cleanUp Lowtone", ee, true);
        }
        active = false;
    }

    @Override
    public void createTopButtons() {

    }

    @Override
    public void removeTopButtons(AE5MobileActivity activity) {
    }

    @Override
    public boolean OnPopupMenu(int x, int y) {
        return false;
    }

}
