/*
 * Gives the screen over to a synth instrument's own editor for one track. The constructor finds
 * the track's instrument and, if it can be used as a synth instrument, attaches its editor. If the
 * instrument is still loading images, a background task first polls until loading ends or time
 * runs out, behind a spinning progress window. Attaching hides the top buttons and has the
 * instrument show its editor in the editor frame, sized in density-independent units. The other
 * pane callbacks do nothing or report unhandled, except OnActionMoveUp; cleanUp finds the
 * instrument again, removes its editor and restores the buttons.
 */
package com.talridex.aeshared;

import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.talridex.aenative.CoreFactory;
import com.talridex.aenative.SynthVirtualInstrument;
import com.talridex.aenative.VirtualInstrument;

public class SynthEvoOverlay implements PaneHandler {
    protected volatile boolean active = false;

    /**
     * Used both to attach the editor and to find the same instrument again in cleanUp.
     */
    int trackIndex;

    public SynthEvoOverlay(int trackIndex)
    {
        this.trackIndex = trackIndex;

        VirtualInstrument vi = CoreFactory.castToSfTrack(CoreFactory.getTracks().get(trackIndex)).getSFBus().getVirtualInstrumentPtr();
        // With no instrument, or one that is not a synth, no editor is shown and the constructor
        // does nothing more.
        if (vi != null)
        {
            final SynthVirtualInstrument synthInstrument = CoreFactory.castToSynthInstrument(vi);
            if (synthInstrument != null)
            {
                if (synthInstrument.isLoadingImages())
                {
                    // onPreExecute and onPostExecute run on the UI thread and doInBackground on a
                    // worker thread, so the polling does not block the screen.
                    class WaitForLoadTask extends AsyncTask<Void, Void, Boolean> {
                        @Override
                        protected void onPreExecute() {
                            Progress.openSpinningProgressWindow(AE5MobileActivity.m_activity.getResources()
                                    .getString(StringIds.LOADING_MESSAGE), AE5MobileActivity.m_activity);
                        }

                        @Override
                        protected Boolean doInBackground(Void... args) {
                            boolean result = true;
                            // Polls up to 20 times at 500 ms intervals, about 10 seconds. On
                            // timeout, result stays true and the editor is attached even though
                            // loading has not finished.
                            int counter = 0; // check every 500 ms for 10 seconds max
                            try {
                                while (synthInstrument.isLoadingImages())
                                {
                                    int millis = 500;
                                    Thread.sleep(millis);
                                    counter++;
                                    if (counter >= 20) {
                                        Logger.logError("Taking too long");
                                        break;
                                    }
                                }
                            }
                            catch(Exception e)
                            {
                                // An interrupted sleep ends up here. result becomes false, but
                                // onPostExecute does not check it and still attaches.
                                AE5MobileActivity.logErrorLine("Exception in copy " + e.getMessage());
                                result = false;
                            }

                            return result;
                        }

                        @Override
                        protected void onProgressUpdate(Void... values) {
                            // nothing
                        }

                        @Override
                        protected void onPostExecute(Boolean result) {
                            try {
                                // The progress window is closed before the editor is attached.
                                Progress.closeProgressWindow();
                                attachInstrument(synthInstrument);
                            }
                            catch(Exception e)
                            {
                                AE5MobileActivity.logErrorLine("Exception in onPostExecute ImportSample/CopyFileTask");
                            }
                        }
                    }

                    WaitForLoadTask task = new WaitForLoadTask();
                    // Starts the task and returns, so the constructor finishes before the editor
                    // is shown.
                    task.execute();
                }
                else
                    attachInstrument(synthInstrument);
            }
        }
    }

    private void attachInstrument(final SynthVirtualInstrument synthInstrument)
    {
        AE5MobileActivity.m_activity.gfxView.hideTopButtons();

        Progress.appendLog("Enter EVO");
        FrameLayout evoView = (FrameLayout) AE5MobileActivity.m_activity.findViewById(ViewIds.editorFrame);

        DisplayMetrics metrics = new DisplayMetrics();
        AE5MobileActivity.m_activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        float logicalDensity = metrics.density;
        int widthPixels    = metrics.widthPixels;
        int heightPixels   = metrics.heightPixels;
        // Pixel sizes are converted to density-independent units. Example: 1080 pixels at density
        // 2.75 gives about 392.7, which is passed as 392.
        float points   = widthPixels / logicalDensity;
        float heightP   = heightPixels / logicalDensity;
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity);
        boolean useGL = false;
        // OpenGL is used only on Android 9 or newer, where the preference defaults to true; on
        // older versions it is always off.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P)
            useGL = sharedPrefs.getBoolean("JUCEOpenGL", true);

        synthInstrument.showEditor(evoView, (int) (points), (int) (heightP), trackIndex, useGL);
        Progress.appendLog("Enter EVO2");
    }

    @Override
    public void removeTopButtons(AE5MobileActivity mobileActivity) {
        // nothing
    }

    @Override
    public void createTopButtons() {
        // nothing
    }

    @Override
    public boolean OnPopupMenu(int x, int y) {
        return false; // return true if you handle it
    }

    @Override
    public boolean OnActionDown(int x, int y, long lastDownEventX, MotionEvent event) {
        return false; // return true when you handle it
    }

    @Override
    public boolean OnActionMoveDown(int x, int y, long lastDownEventX, MotionEvent event) {
        return false; // return true when you handle it
    }

    /**
     * Unlike the other touch callbacks, this one reports move-up events as handled.
     */
    @Override
    public boolean OnActionMoveUp(int x, int y, long lastDownEventX, MotionEvent event) {
        return true; // return true when you handle it
    }

    @Override
    public void OnActionZoomStart(int x, int y) {
        // nothing for now
    }

    @Override
    public void OnActionZoomX(float scaleX, int amount) {
        // nothing for now
    }

    @Override
    public void OnActionZoomY(float scale) {
        // nothing for now
    }

    @Override
    public void OnPaint(Canvas canvas, Paint p, Rect canvasRect) {
        // nothing
    }

    @Override
    public void cleanUp() {
        try {
            Progress.appendLog("Leave EVO");

            // The instrument is looked up again by trackIndex rather than kept from attach time.
            VirtualInstrument vi = CoreFactory.castToSfTrack(CoreFactory.getTracks().get(trackIndex)).getSFBus().getVirtualInstrumentPtr();
            if (vi != null)
            {
                final SynthVirtualInstrument synthInstrument = CoreFactory.castToSynthInstrument(vi);
                if (synthInstrument != null)
                {
                    synthInstrument.removeEditor();
                }
            }

            AE5MobileActivity.m_activity.gfxView.unhideTopButtons();
            Progress.appendLog("Leave EVO2");
        }
        catch(Exception e)
        {
            // Any exception during teardown is shown to the user, and execution continues, so
            // active is still cleared.
            MiscGui.ShowException("in cleanUp Synth", e, true);
        }
        active = false;
    }

    @Override
    public void ShowTimeLineBar(float keepThisTimeAtRelativeX, boolean resetOverlayCounter) {
        // nothing for now
    }

    @Override
    public void updateForAutomation() {
        // nothing for now
    }
}
