/*
 * Opens the native Flowtones instrument editor of one track inside the activity's editor frame,
 * and handles the pane events around it. The constructor finds the track's instrument. Only when
 * it is a Flowtones instrument does it show the editor, either directly or after a demo notice or
 * a buy/try prompt. showEditor hides the top buttons, then posts work to the main thread that
 * sizes the editor in dp and hands it the frame layout. cleanUp removes the editor and brings the
 * top buttons back. trackIndex links the two calls.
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

public class FlowtonesEditorHandler implements PaneHandler {
    /**
     * trackIndex must name an existing track that is an SF track, since the result of each lookup
     * is used without a null check. Nothing is shown when the bus has no instrument or it is not a
     * Flowtones one.
     */
    public FlowtonesEditorHandler(int trackIndex)
    {
        this.trackIndex = trackIndex;
        com.talridex.aenative.SFBus bus = com.talridex.aenative.CoreFactory.castToSfTrack(com.talridex.aenative.CoreFactory.getTracks().get(trackIndex)).getSFBus();
        final com.talridex.aenative.VirtualInstrument inst = bus.getVirtualInstrumentPtr();
        if (inst != null)
        {
            final com.talridex.aenative.FlowtonesVirtualInstrument flowtones = com.talridex.aenative.CoreFactory.castToFlowtonesInstrument(inst);
            if (flowtones != null) {
                // Demo builds show the notice with only an OK button. Confirming opens the editor,
                // and the empty negative handler opens nothing.
                if (TaskRegistry.listener.isDemoVersion()) {
                    {
                        MiscGui.askQuestionScrollable(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getString(StringIds.flowtonesDemoMessage),
                                AE5MobileActivity.m_activity.getString(android.R.string.ok), "", new QuestionCallback() {
                                    @Override
                                    public void onNegativeResult() {
                                    }

                                    @Override
                                    public void onPositiveResult() {
                                        try {

                                            showEditor(flowtones);
                                        } catch (Exception e) {
                                            MiscGui.ShowException("in FlowtonesDisplay demo", e, true);
                                        }
                                    }
                                }, "Toneboosters Flowtones", false);
                    }
                } else if (com.talridex.aenative.FlowtonesVirtualInstrument.getNrOfPresets() == 0)
                {
                    {
                        // With zero presets, the user is asked to buy or try. Try, the negative
                        // answer, opens the editor anyway. Buy hands the value from
                        // getProgramChange to the listener's shareFile and returns to the previous
                        // display without opening the editor.
                        MiscGui.askQuestionScrollable(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getString(StringIds.flowtonesPurchaseMessage),
                                AE5MobileActivity.m_activity.getString(StringIds.buyLabel),
                                AE5MobileActivity.m_activity.getString(StringIds.tryLabel), new QuestionCallback() {
                                    @Override
                                    public void onNegativeResult() {
                                        try
                                        {
                                            showEditor(flowtones);
                                        }
                                        catch(Exception e)
                                        {
                                            MiscGui.ShowException("in showPurchaseInformation negative flowtones", e, true);
                                        }
                                    }

                                    @Override
                                    public void onPositiveResult() {
                                        try {
                                            // Errors during the buy path are shown to the user
                                            // rather than thrown, so the dialog callback always
                                            // finishes.
                                            TaskRegistry.listener.shareFile(AE5MobileActivity.m_activity, com.talridex.aenative.FlowtonesVirtualInstrument.getProgramChange());
                                            AE5MobileActivity.m_activity.gfxView.returnToPreviousDisplay();
                                        } catch (Exception e) {
                                            MiscGui.ShowException("in askPurchase positive", e, true);
                                        }
                                    }
                                }, "Toneboosters Flowtones", false);
                    }

                } else try {
                    // This is the usual path: not a demo and at least one preset, so the editor
                    // opens at once.
                    showEditor(flowtones);
                }
                catch(Exception e)
                {
                    MiscGui.ShowException("in normal Flowtones showEditor", e, true);
                }
            }
        }
    }

    /**
     * The top buttons are hidden on the caller's thread straight away, while the editor itself is
     * built later on the main thread.
     */
    private void showEditor(final com.talridex.aenative.FlowtonesVirtualInstrument flowtones)
    {
        AE5MobileActivity.m_activity.gfxView.hideTopButtons();

        // Posting to the main looper runs the view work on the UI thread even when showEditor is
        // called from elsewhere, so the editor appears after the current call returns.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Progress.appendLog("Enter Flowtones");
                    FrameLayout layout = (FrameLayout) AE5MobileActivity.m_activity.findViewById(ViewIds.editorFrame);
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    AE5MobileActivity.m_activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                    // The status bar height is taken off the height, and both sizes are divided by
                    // density, so the editor gets dp. For example, 1080×2340 px with a 63 px
                    // status bar at density 2.625 gives 411×867.
                    int topSize = AE5MobileActivity.m_activity.getStatusBarView().getHeight();
                    float windowWidth = (float) (displayMetrics.widthPixels);
                    float windowHeight = (float) (displayMetrics.heightPixels - topSize);

                    windowWidth /= displayMetrics.density;
                    windowHeight /= displayMetrics.density;

                    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity);
                    // OpenGL rendering for the editor is on unless the JUCEOpenGL preference turns
                    // it off.
                    boolean useOpenGL = preferences.getBoolean("JUCEOpenGL", true);

                    flowtones.showEditor(layout, (int) windowWidth, (int) windowHeight, trackIndex, useOpenGL);
                    Progress.appendLog("Enter Flowtones2");
                } catch (Exception e) {
                    AE5MobileActivity.appendErrorLog("Exception in showEditor");
                    // If opening fails, the top buttons are shown again so the screen is not left
                    // without them.
                    AE5MobileActivity.m_activity.gfxView.unhideTopButtons();
                    MiscGui.ShowException("in showEditor Flowtones", e, true);
                }
            }
        });
    }

    /**
     * Looks the instrument up again by trackIndex instead of keeping a reference. It removes the
     * editor only if the track still holds a Flowtones instrument, then unhides the top buttons.
     */
    @Override
    public void cleanUp() {
        try {
            Progress.appendLog("Leave Flowtones");
            com.talridex.aenative.SFBus bus = com.talridex.aenative.CoreFactory.castToSfTrack(com.talridex.aenative.CoreFactory.getTracks().get(trackIndex)).getSFBus();
            final com.talridex.aenative.VirtualInstrument inst = bus.getVirtualInstrumentPtr();
            if (inst != null) {
                final com.talridex.aenative.FlowtonesVirtualInstrument flowtones = com.talridex.aenative.CoreFactory.castToFlowtonesInstrument(inst);
                if (flowtones != null) {
                    flowtones.removeEditor();
                }
            }

            AE5MobileActivity.m_activity.gfxView.unhideTopButtons();
            Progress.appendLog("Leave Flowtones2");
        } catch (Exception e) {
            MiscGui.ShowException("in cleanUp Flowtones", e, true);
        }
        // active is cleared after the try block, so it ends false even when cleanup throws.
        active = false;
    }

    @Override
    public boolean OnPopupMenu(int x, int y) {
        return false;
    }

    /**
     * The editor is given the frame layout instead of the canvas, so this handler paints nothing
     * and ignores zoom and timeline calls.
     */
    @Override
    public void OnPaint(Canvas canvas, Paint paint, Rect rectTimeLine) {

    }

    @Override
    public boolean OnActionDown(int x, int y, long timeDiff, MotionEvent event) {
        return false;
    }

    @Override
    public boolean OnActionMoveDown(int x, int y, long timeDiff, MotionEvent event) {
        return false;
    }

    /**
     * Unlike OnActionDown and OnActionMoveDown, this returns true.
     */
    @Override
    public boolean OnActionMoveUp(int x, int y, long timeDiff, MotionEvent event) {
        return true;
    }

    @Override
    public void OnActionZoomStart(int x, int y) {

    }

    @Override
    public void OnActionZoomX(float scaleFactorX, int offsetX) {

    }

    @Override
    public void OnActionZoomY(float scaleFactorY) {

    }

    @Override
    public void createTopButtons() {

    }

    @Override
    public void removeTopButtons(AE5MobileActivity ae5) {

    }

    @Override
    public void updateForAutomation() {

    }

    @Override
    public void ShowTimeLineBar(float left, boolean doScrollTimeLine) {

    }

    /**
     * active is volatile, so a write on one thread is seen by reads on another.
     */
    protected volatile boolean active = false;
    int trackIndex;
}
