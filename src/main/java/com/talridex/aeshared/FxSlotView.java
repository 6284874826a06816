/*
 * Shows one effect block of a signal chain as a paged panel with a title, parameter knobs, input
 * and output level meters, an optional side-chain level meter and an optional send-target box. The
 * block is never held directly: getInsert() looks it up again on every call from the track, chain,
 * row and column indices, so each method sees the current native state. The constructor sizes and
 * pages the knobs, builds the meters, marks the insert visible and starts a 50 ms meter refresh
 * loop on a Handler; cleanUp() stops that loop and clears the indices. Touch handlers route a
 * press to a knob, the send box or the page arrows. createTopButtons() adds the preset, remove,
 * side-chain, mute and MIDI buttons, and the static dialog methods pick a side-chain source track
 * and then a block within it.
 */
package com.talridex.aeshared;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.talridex.aenative.AudioBus;
import com.talridex.aenative.AudioTrack;
import com.talridex.aenative.Bus;
import com.talridex.aenative.CoreFactory;
import com.talridex.aenative.DoubleVector;
import com.talridex.aenative.Insert;
import com.talridex.aenative.Parm;
import com.talridex.aenative.ParmVector;
import com.talridex.aenative.SignalChain;
import com.talridex.aenative.SignalChainBlock;
import com.talridex.aenative.Track;
import com.talridex.aenative.VirtualInstrumentManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * The constructor must run on a thread with a Looper, because the refresh Handler field is created
 * with no arguments and so binds to the current thread's Looper.
 */
public class FxSlotView implements ScrollableTrack {

    private ImageButton presetsButton;
    private ImageButton removeButton;
    private ImageButton sideChainButton;

    private ImageButton muteButton;
    private ImageButton midiButton;

    private Paint m_textPaint = new Paint();
    private Rect m_clipBounds = new Rect();
    private Rect m_viewBounds = new Rect();
    /**
     * Holds the knobs for the current page only; rebuildParmWidgets() clears and refills it
     * whenever the page changes.
     */
    Vector<RotationControl> m_parmWidgets = new Vector<RotationControl>();
    /**
     * The knob that accepted the last press; it receives every move until the finger lifts, even
     * outside its own bounds.
     */
    private ControlComponent m_activeWidget = null;
    private RectF m_sendRect = new RectF();
    /**
     * Set only when the block's label starts with "Fx Send". It turns on drawing of the send box
     * in OnPaint.
     */
    private boolean m_hasSendRect = false;
    /**
     * True only between a press inside m_sendRect and the next release, so the picker opens only
     * when both press and release land in the box.
     */
    private boolean m_sendHighlighted = false;
    private int m_width = 0;
    private int m_height = 0;
    private int m_left = 0;
    private int m_totalHeight = 20;
    private int m_labelHeight = 30;
    private String m_label = "";
    private boolean m_isActive = false;
    private int m_pageIndex = 0;
    /**
     * Number of knobs on a full page, at most 5 (3 for "Dual Delay"); stays 0 when the insert has
     * no parameters.
     */
    private int m_parmsPerPage = 0;
    private int m_pageCount = 1;
    private int m_margin = 40;
    /**
     * Left padding plus the input meter width, so knobs start to the right of the input meter;
     * m_contentInset reserves that width on both sides.
     */
    private int m_contentStart;
    private int m_contentInset;
    private int m_parmTop;
    private int m_parmWidth;
    private HorizontalLeds2 m_levelMeter = null;
    /**
     * While true, the meters get one lane and only channel 0 is read; otherwise channel 1 fills a
     * second lane.
     */
    private boolean m_isStereo = false;
    private VerticalLeds m_inputMeter;
    private VerticalLeds m_outputMeter;
    /**
     * Height taken by the side-chain meter above the input meter's bottom; stays 0 when there is
     * no such meter, which rebuildParmWidgets uses when centring knobs vertically.
     */
    private int m_sideChainOffset = 0;
    private final Handler m_refreshHandler = new Handler();
    private final long m_refreshDelayMS = 50;
    /**
     * Runs on the Handler thread and reposts itself every 50 ms while the view is active and the
     * insert can still be found. Once either check fails, or an exception is caught, it does not
     * repost, so the loop ends until startMeterUpdates() is called again.
     */
    private final Runnable m_updateMetersRunnable = new Runnable() {

        public void run() {
            try {
                Insert i = getInsert();
                if (m_isActive && i != null) {
                    // One-element arrays act as out-parameters for the native volume call. They
                    // start at 0, so when the transport is stopped the meters are fed zeros and
                    // fall to silence.
                    double[] inValues = {0};
                    double[] outValues = {0};
                    double[] inRight = {0};
                    double[] outRight = {0};

                    // With the transport stopped, peak holds are cleared and the side-chain meter
                    // is parked at 1.0 instead of being read.
                    if ((CoreFactory.getCurrentProject().getTransport().isInternalCounterRunning()) == false) {
                        if(m_inputMeter != null)
                            m_inputMeter.resetPeaks();
                        if(m_outputMeter != null)
                            m_outputMeter.resetPeaks();
                        if (m_levelMeter != null)
                            m_levelMeter.setLevel(1.0f, 0.05f, 0);
                    } else {
                        i.getInOutVolume(0, inValues, outValues);
                        // A second channel is read only when the flag is false; this matches the
                        // two-lane meters built in the constructor.
                        if (!m_isStereo) {
                            getInsert().getInOutVolume(1, inRight, outRight);
                        }

                        // The side-chain level comes from the insert's extra values and is used
                        // only when exactly one value is present, matching the condition under
                        // which m_levelMeter is created.
                        if (m_hasSideChain) {
                            DoubleVector liveData = i.getOtherValues();
                            if(liveData != null && liveData.size() == 1) {
                                float [] result = {liveData.get(0).floatValue()};
                                float v = result[0];
                                if (m_levelMeter != null)
                                    m_levelMeter.setLevel(v, 0.05f, 0);
                            }
                        }
                    }
                    if(m_inputMeter != null) {
                        m_inputMeter.updateLevel((float) inValues[0], 0.1f, 0);
                        if (!m_isStereo)
                            m_inputMeter.updateLevel((float) inRight[0], 0.1f, 1);
                    }
                    if(m_outputMeter != null) {
                        m_outputMeter.updateLevel((float) outValues[0], 0.1f, 0);
                        if (!m_isStereo)
                            m_outputMeter.updateLevel((float) outRight[0], 0.1f, 1);
                    }

                    // Redraws a knob whose parameter has moved more than 0.0001 from the value it
                    // last drew, for example through automation. Widgets whose index is past the
                    // current parameter count are skipped.
                    for (int iw = 0; iw < m_parmWidgets.size(); iw++) {
                        if(m_parmWidgets.get(iw) != null) {
                            if(m_parmWidgets.get(iw).getParmIndex() < i.getParameters().size()) {
                                double v = i.getParameters().get(m_parmWidgets.get(iw).getParmIndex()).getValue();
                                if (Math.abs(v - m_parmWidgets.get(iw).getLastValue()) > 0.0001)
                                    m_parmWidgets.get(iw).redraw();
                            }
                        }
                    }
                    ((GfxView)(AE5MobileActivity.m_activity).findViewById(ViewIds.gfxView)).invalidate(m_viewBounds);
                    // The repost is the last step inside the active branch, so an inactive view or
                    // a missing insert stops the loop without any explicit cancel.
                    m_refreshHandler.postDelayed(m_updateMetersRunnable, m_refreshDelayMS);
                }
            } catch (Exception e) {
                Logger.logError("Exception " + e.getMessage() + " in m_updateMetersRunnable FxDisplayV5");
            }
        }
    };
    private AfterCallback changeCallback = null;

    protected int m_trackIndex;
    protected int m_chainIndex;
    protected boolean m_inTrack;
    private int m_rowIndex;
    private int m_colIndex;
    private boolean m_hasSideChain;

    /**
     * Setup order matters: the label is needed for the special cases of paging and the send box,
     * the meters must exist before rebuildParmWidgets() reads the input meter height, and
     * m_isActive must be true before the meter loop starts, because the runnable checks it. If the
     * insert cannot be found, nothing is built and the view stays inactive.
     */
    FxSlotView(int _width, int _height, int _left, int trackIndex, int chainIndex, boolean inTrack, int rowIndex, int colIndex) {
        m_width = _width;
        m_height = _height;
        m_left = _left;
        m_trackIndex = trackIndex;
        m_chainIndex = chainIndex;
        m_inTrack = inTrack;
        m_rowIndex = rowIndex;
        m_colIndex = colIndex;

        int vertPadding = GfxView.DipToPix(10);
        if(MiscGui.isPhone()) {
            m_labelHeight = GfxView.DipToPix(20);
        } else {
            m_labelHeight = GfxView.DipToPix(m_labelHeight);
        }
        m_totalHeight = m_labelHeight + GfxView.DipToPix(vertPadding);
        m_margin = GfxView.DipToPix(m_margin);
        m_contentStart = GfxView.DipToPix(5) + GfxView.DipToPix(12);
        m_contentInset = m_contentStart * 2;
        m_parmTop = m_labelHeight + GfxView.DipToPix(10);

        if (getInsert() != null) {
            m_label = getInsert().getName();
            AudioBus b = Misc.getAudioBus2(m_trackIndex, m_chainIndex, m_inTrack);
            // Several send blocks share the name "Fx Send", so the chain's number for this one is
            // appended, for example "Fx Send 2". The chain wrapper is released right after use.
            if (b != null && m_label.startsWith("Fx Send")) {
                SignalChain sc = b.getSignalChain();
                int id = sc.getFxNrForIdenticalNames(getInsert());
                sc.delete();
                m_label += " " + id;
            }
            // The label is replaced by a localized name, so later checks on m_label can no longer
            // match "Shunt"; createTopButtons tests the insert name instead.
            if (b != null && m_label.contentEquals("Shunt"))
                m_label = AE5MobileActivity.m_activity.getString(StringIds.shuntName);

            ParmVector pv = getInsert().getParameters();
            // Example for 12 parameters: 5 per page and ceil(12 / 5) = 3 pages. With 600 px width,
            // a 68 px inset and an 80 px margin, each knob is (600 - 68 - 2 * 80) / 5 = 74 px,
            // then capped at the height below the label.
            if (pv != null && pv.size() > 0) {
                m_parmWidth = (int)((long)(_width-m_contentInset) / pv.size());
                m_parmsPerPage = Math.min(pv.size(),5);
                m_pageCount = 1;
                if(pv.size() > 5) {
                    if(m_label.contentEquals("Dual Delay")) {
                        m_parmsPerPage = 3;
                        m_pageCount = 3;
                        m_parmWidth = (_width-m_contentInset) / 3;
                    } else {
                        m_pageCount = (int)Math.ceil((double)pv.size() / (double)m_parmsPerPage);
                    }
                    m_parmWidth = (_width-m_contentInset - m_margin*2)/m_parmsPerPage;
                }
                if (m_parmWidth > _height - m_labelHeight)
                    m_parmWidth = _height - m_labelHeight;
            } else {
                m_parmWidth = _height - m_labelHeight;
            }

            m_isStereo = false;
            // Only blocks outside a track check the owning audio track; the flag becomes true
            // exactly when that track reports one channel.
            if (!inTrack) {
                // Check how many channels the track is
                Track t = CoreFactory.getCurrentProject().getTracks().get(m_trackIndex);
                if (t != null) {
                    AudioTrack at = CoreFactory.castToAudioTrack(t);
                    if (at != null) {
                        m_isStereo = (at.getChannels() == 1);
                    }
                }
            }

            // The send box is half the view width, centred, 30 dp tall, with its bottom at the
            // label height plus the knob width. drawSendLabel recomputes the same geometry, so
            // both places must change together or the hit area and the drawing will drift apart.
            if (m_label.startsWith("Fx Send")) {
                m_hasSendRect = true;
                int rectWidth = (int)(_width*0.5f);
                float x0 = (float)_left + (_width-rectWidth) / 2;
                float y0 = (float)m_labelHeight + (float)m_parmWidth - GfxView.DipToPix(30);

                m_sendRect.set(x0, y0, x0 + rectWidth, y0 + GfxView.DipToPix(30));
            }

            int vertMeterHeight = _height - m_labelHeight - GfxView.DipToPix(5);
            m_inputMeter = new VerticalLeds(m_left + GfxView.DipToPix(5), m_labelHeight,
                    GfxView.DipToPix(12), vertMeterHeight,
                    m_isStereo ? 1 : 2,"I");
            m_outputMeter = new VerticalLeds(m_left + _width - GfxView.DipToPix(5) - GfxView.DipToPix(12), m_labelHeight,
                    GfxView.DipToPix(12), vertMeterHeight,
                    m_isStereo ? 1 : 2,"O");

            // The side-chain meter is created only when the insert exposes exactly one extra value
            // and reports side-chain support. It sits 21 dp above the input meter's bottom,
            // inverted and clamped. The assignment inside the if also records m_hasSideChain for
            // the refresh loop.
            if (getInsert().getOtherValues().size() == 1) {
                if (m_hasSideChain = getInsert().hasSideChain()) {// Already listening to sidechain?
                    int meterWidth = (int) (_width * 0.8f);
                    m_sideChainOffset = GfxView.DipToPix(21);
                    int meterHeight = GfxView.DipToPix(10);
                    m_levelMeter = new HorizontalLeds2(m_left + (_width - meterWidth) / 2, m_inputMeter.getBottomY() - m_sideChainOffset, meterWidth, meterHeight, 1, "");
                    m_levelMeter.enableClamping();
                    m_levelMeter.setInverted();
                    m_levelMeter.enableScale();
                }
            }

            rebuildParmWidgets();

            Progress.appendLog("Show FX6");
            m_isActive = true;

            // Send it flag so that it knows the GUI is open
            getInsert().setVisible(true);

            startMeterUpdates();
        }
    }

    /**
     * Applies a side-chain source. A triggerBus outside the track range, such as -1 from the
     * "None" entry, removes the side chain at once. Otherwise it lists the blocks of that bus and
     * lets the user choose one in a dialog. Row and column are used only to log a mismatch with
     * the block already connected. If the bus cannot be resolved, it returns without running the
     * callback.
     */
    private static void setSideChainBlock(final Insert insert, final int triggerBus, final int chain, final int currRow, final int currCol, final AfterCallback callback) {

        if (triggerBus < 0 || triggerBus >= CoreFactory.getTracks().size()) {
            // Remove sidechain
            MonitorControl mc = new MonitorControl(true);
            Progress.appendVerboseLog("Removing sidechain");
            insert.setSideChainTarget(-1, null);
            if(callback != null)
                callback.go();
            mc.resumeAfterMonitor();
            return;
        }

        final List<CharSequence> names = new ArrayList<>();
        final List<Insert> targetInserts = new ArrayList<>();

        // Get the audiobus
        AudioBus lpf = Misc.getAudioBus2(triggerBus, chain, false);
        if (lpf == null)
            return;

        // Find all blocks in the audiobus
        SignalChain sc = lpf.getSignalChain();
        int rowCount = sc.getNrOfRows();
        int colCount = sc.getNrOfColumns();

        Insert currentInsert = insert.getSideChainConnectedInsert();

        int selectedInsert = 0;
        // The scan is row-major, so dialog entries follow the chain's row and column order. names
        // and targetInserts are filled in parallel, so a dialog position maps straight to an
        // insert.
        for (int r = 0; r < rowCount; r++) {
            for (int c = 0; c < colCount; c++) {
                SignalChainBlock scb = sc.getSignalChainBlock(r, c);
                if (scb != null) {
                    if (scb.getInsert() != null) {
                        Insert t = scb.getInsert();
                        // Is it the current sidechain target?
                        if (Insert.getCPtr(currentInsert) == Insert.getCPtr(t)) {
                            selectedInsert = targetInserts.size();
                            if(r != currRow || c != currCol)
                                Progress.appendErrorLog("Row/Col didn't match insert!");
                        }

                        // Shunt and plain "Fx Send" blocks are left out as side-chain sources.
                        if (!t.getName().contentEquals("Shunt") && !t.getName().contentEquals("Fx Send")) {
                            names.add(t.getName());
                            targetInserts.add(t);
                        }
                    }
                    scb.delete(); // Release block object again
                }
            }
        }

        // The extra last entry stands for the bus output and maps to the chain's last insert.
        names.add("OUT");
        // Add output of the audioBus
        targetInserts.add(sc.getLastInsert());

        CharSequence[] cs = names.toArray(new CharSequence[0]);

        // Create targetInsertblock selection dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(AE5MobileActivity.m_activity);
        builder.setTitle(AE5MobileActivity.m_activity.getString(StringIds.selectSideChainBlockTitle));
        // The pre-selected index is the position the current target had when it was found; with no
        // match it stays 0, the first block.
        builder.setSingleChoiceItems(cs, selectedInsert, null);
        builder.setPositiveButton(AE5MobileActivity.m_activity.getString(android.R.string.ok),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(final DialogInterface dialog, int whichButton) {
                        try {
                            dialog.dismiss();

                            // The checked position is re-read from the list, and out-of-range
                            // values, including -1 when nothing is checked, are ignored.
                            int pos = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
                            if (pos < 0 || pos >= targetInserts.size())
                                return;

                            MonitorControl mc = new MonitorControl(true);

                            // Set the sidechain target of the insert
                            insert.setSideChainTarget(triggerBus, targetInserts.get(pos));
                            if(callback != null)
                                callback.go();

                            mc.resumeAfterMonitor();

                        } catch (Exception e) {
                            MiscGui.ShowException("showBlockSelectionForSideChain", e, true);
                        }
                    }
                });
        builder.setNegativeButton(AE5MobileActivity.m_activity.getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();

        // The chain wrapper is released after the dialog is shown; the listener uses only the
        // collected inserts.
        sc.delete();
    }

    /**
     * Show a dialog to allow selection of the track used for the sidechain
     *
     * @param callback called when selection made and dialog closed
     */
    static void showSideChainDialog(final Insert insert, final int excludeBusNr, final int chain, final AfterCallback callback) {

        // A side chain needs a second track to take its signal from, so the dialog is refused with
        // a message when there are fewer than two tracks.
        if (CoreFactory.getTracks().size() < 2) {
            MiscGui.DoMessage(AE5MobileActivity.m_activity.getString(StringIds.needTwoTracksMessage));
            return; // we need at least two tracks
        }

        final List<CharSequence> names = new ArrayList<>();
        final List<Integer> busNumbers = new ArrayList<>();

        names.add(AE5MobileActivity.m_activity.getString(StringIds.noneOption));
        busNumbers.add(-1);

        int selectedBusIndex = 0;
        int row[] = {-1};
        int col[] = {-1};
        int trackId = insert.getSideChainConnectedTrackNr(row, col);
        for (int b = 0; b < CoreFactory.getTracks().size(); b++) {
            // The caller passes -1 for blocks inside a track, so in that case no track is
            // excluded.
            if (b == excludeBusNr)
                continue; // don't send to ourselves

            // Tracks whose bus is not an audio bus are skipped, since only audio bus chains can be
            // scanned for blocks.
            if (CoreFactory.castToAudioBus(CoreFactory.getTracks().get(b).getBus()) == null)
                continue;
            if (b == trackId) {
                selectedBusIndex = busNumbers.size();
            }

            names.add(String.format("%02d: %s", (b + 1), CoreFactory.getTracks().get(b).getBus().getName2()));
            busNumbers.add(b);
        }

        final int sendToRow = row[0];
        final int sendToCol = col[0];

        CharSequence[] cs = names.toArray(new CharSequence[0]);

        // Create target track selection dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(AE5MobileActivity.m_activity);
        builder.setTitle(AE5MobileActivity.m_activity.getString(StringIds.selectSideChainTrackTitle));
        builder.setSingleChoiceItems(cs, selectedBusIndex, null);
        builder.setPositiveButton(AE5MobileActivity.m_activity.getString(android.R.string.ok),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(final DialogInterface dialog, int whichButton) {
                        try {

                            int pos = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
                            if (pos < 0 || pos >= busNumbers.size())
                                return;

                            int triggerBus = busNumbers.get(pos);
                            setSideChainBlock(insert, triggerBus, chain, sendToRow, sendToCol, callback);

                        } catch (Exception e) {
                            MiscGui.ShowException("showBlockSelectionForSideChain", e, true);
                        }
                    }
                });
        builder.setNegativeButton(AE5MobileActivity.m_activity.getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Flips the insert's mute state, updates the button icon and repaints the whole view; nothing
     * happens when the insert is gone.
     */
    private void toggleMute() {
        if (getInsert() != null) {
            getInsert().setMute(!getInsert().getMute());
            updateMuteIcon();

            ((GfxView) AE5MobileActivity.m_activity.findViewById(ViewIds.gfxView)).invalidate();
        }
    }

    /**
     * Builds the knobs for m_pageIndex. Example with 12 parameters and 5 per page: page 2 holds 12
     * % 5 = 2 knobs for parameters 10 and 11. Knobs are spaced evenly across the width between the
     * meters, with half of any leftover pixels added on the left so the row stays centred.
     */
    private void rebuildParmWidgets() {
        ParmVector pv = getInsert().getParameters();
        if(pv == null || pv.size() == 0)
            return;

        m_parmWidgets.clear();

        int count = m_parmsPerPage;

        // A page start beyond the parameter list is logged and leaves the list empty rather than
        // indexing out of range.
        if(m_pageIndex*count >= pv.size()) {
            AE5MobileActivity.logErrorLine("parmNrStart exceeded!");
            return;
        }

        if(m_pageIndex == m_pageCount - 1) {
            if(pv.size() % m_parmsPerPage != 0) {
                count = pv.size() % m_parmsPerPage;
            }
        }

        int spaceForParms = m_width - m_contentInset;
        int parmWidth = spaceForParms / count;

        // Example: 301 px of space for 2 knobs gives 150 px each, leaving 1 px, and 1 / 2 = 0 px
        // of extra left offset.
        int extraSpaceForParm = (spaceForParms - count*parmWidth)/2;
        if(extraSpaceForParm < 0) extraSpaceForParm = 0;
        int x = m_contentStart + extraSpaceForParm + parmWidth/2;
        // Knobs are centred vertically in the space between the label and the top of the
        // side-chain meter, or the full meter height when there is no side-chain meter.
        int meterVOffset = m_inputMeter.getHeight() - m_sideChainOffset;
        int rotationMethod = MiscGui.getRotationMethod();

        int nr = 0;
        for (int i = m_pageIndex*m_parmsPerPage; i < m_pageIndex*m_parmsPerPage + count; i++) {
            Parm p = pv.get(i);
            if(p == null)
                continue;

            // Each knob is sized by m_parmWidth from the constructor but spaced by the per-page
            // width computed above.
            RotationControl ft = new RotationControl(m_parmWidth, m_left + x + nr * parmWidth,
                    m_labelHeight + (float)meterVOffset/2, getInsert().getCurrentValueLabel(i), m_trackIndex, i, rotationMethod, p.getExp(),
                    false, m_inTrack, m_rowIndex, m_colIndex, true, m_chainIndex);
            ft.enableMenu();
            m_parmWidgets.add(ft);
            nr++;
        }
    }

    /**
     * Draws the send box, filled translucent while pressed and always outlined, with the target
     * bus name centred inside. The shared paint is set back to stroke style and no anti-aliasing
     * before returning, so later drawing is not affected.
     */
    private void drawSendLabel(Canvas canvas, Paint paint, String label) {
        int rectWidth = (int)(m_width*0.5f);
        float x0 = (float)m_left + (m_width-rectWidth) / 2;
        float y0 = (float)m_labelHeight + (float)m_parmWidth - GfxView.DipToPix(30);

        if(m_sendHighlighted) {
            // draw it
            paint.setStyle(Paint.Style.FILL);
            paint.setARGB(80, 235, 178, 84);
            canvas.drawRoundRect(x0, y0, x0+rectWidth, y0 + GfxView.DipToPix(30), GfxView.DipToPix(3), GfxView.DipToPix(3), paint);
        }

        paint.setARGB(255, 235, 178, 84);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(GfxView.DipToPix(2));
        paint.setAntiAlias(true);
        canvas.drawRoundRect(x0, y0, x0+rectWidth, y0 + GfxView.DipToPix(30), GfxView.DipToPix(3), GfxView.DipToPix(3), paint);

        paint.setStrokeWidth(0);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(GfxView.DipToPix(15));
        paint.setAntiAlias(true);
        float labelWidth = paint.measureText(label);
        canvas.drawText(label, (float) m_left + (m_width - labelWidth) / 2, y0 + GfxView.DipToPix(20), paint);
        paint.setAntiAlias(false);
        paint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Title text is sized to the label height minus 5 dp, centred horizontally, with its baseline
     * 2 dp below the label height.
     */
    private void drawTitle(Canvas canvas) {
        m_textPaint.setARGB(255, 231, 180, 86);
        m_textPaint.setAntiAlias(true);
        m_textPaint.setTextSize(m_labelHeight - GfxView.DipToPix(5));
        float labelWidth = m_textPaint.measureText(m_label);
        m_textPaint.setStyle(Paint.Style.FILL);
        canvas.drawText(m_label, (float) m_left + (m_width - labelWidth) / 2, m_labelHeight - GfxView.DipToPix(5) + GfxView.DipToPix(7), m_textPaint);
        m_textPaint.setStyle(Paint.Style.STROKE);
        m_textPaint.setAntiAlias(false);
    }

    /**
     * Draws chevrons at 25 % and 75 % of the width; a chevron appears only if a page exists in
     * that direction. OnActionDown uses the same centres for its hit boxes.
     */
    private void drawPageArrows(Canvas canvas, Paint paint) {
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setARGB(255, 231, 180, 86);
        paint.setStrokeWidth(GfxView.DipToPix(5));

        float y = (float) m_labelHeight - GfxView.DipToPix(5);
        float h = (float) m_labelHeight / 3.0f;
        float w = GfxView.DipToPix(10);
        if (m_pageIndex > 0) {
            float x = m_left + (float) m_width * 0.25f - w * 0.5f;
            Path p = new Path();
            p.moveTo(x + w, y - h);
            p.lineTo(x, y);
            p.lineTo(x + w, y + h);
            canvas.drawPath(p, paint);
        }
        if (m_pageIndex < m_pageCount - 1) {
            float x = m_left + (float) m_width * 0.75f - 0.5f * w;
            Path p = new Path();
            p.moveTo(x, y - h);
            p.lineTo(x + w, y);
            p.lineTo(x, y + h);
            canvas.drawPath(p, paint);
        }
        paint.setAntiAlias(false);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(0);
    }

    /**
     * The status text sits 10 dp above the side-chain meter's position and appears only while the
     * native side reports the side chain active.
     */
    private void drawSideChainStatus(Canvas canvas, Paint paint, Insert insert) {
        if (insert.isSideChainActive()) {
            // Draw a status text
            paint.setARGB(255, 235, 178, 84);
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(GfxView.DipToPix(11));
            paint.setAntiAlias(true);
            String label = "Sidechain active";
            float textWidth = paint.measureText(label);
            canvas.drawText(label, (float) m_left + (m_width - textWidth) / 2, m_inputMeter.getBottomY() - m_sideChainOffset - GfxView.DipToPix(10), paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setAntiAlias(false);
        }
    }

    /**
     * Resolves the insert afresh from the four indices and releases the block and chain wrappers
     * before returning. Returns null when the bus, chain or block is missing; callers treat that
     * as "do nothing", and the meter loop treats it as "stop".
     */
    private Insert getInsert() {
        AudioBus b = Misc.getAudioBusWithoutException2(m_trackIndex, m_chainIndex, m_inTrack);
        if (b != null) {
            SignalChain sc = b.getSignalChain();
            if(sc != null) {
                SignalChainBlock scb = sc.getSignalChainBlock(m_rowIndex, m_colIndex);
                if (scb != null) {
                    Insert ins = scb.getInsert();
                    scb.delete(); // Release
                    sc.delete(); // Release
                    return ins;
                }
                sc.delete(); // Release
            }
        }
        return null;
    }

    private void invalidateView() {
        GfxView gv = ((GfxView) AE5MobileActivity.m_activity.findViewById(ViewIds.gfxView));
        gv.invalidate();
    }

    @Override
    public void updateForAutomation()
    {
    }

    @Override
    public void ShowTimeLineBar(float timeLinePos, boolean active) {
    }

    @Override
    public float getScale() {
        return 1.0f;
    }

    /**
     * Hit tests run in order: knobs first, then the send box, then the page arrows. A knob that
     * refuses onDown does not claim the press. An arrow tap with no page in that direction falls
     * through and returns false.
     */
    @Override
    public boolean OnActionDown(int x, int y, long msElapsed, MotionEvent ev) {
        m_sendHighlighted = false;

        for (ControlComponent pw : m_parmWidgets) {
            if (pw.hitTest(x, y)) {
                if (pw.onDown(x, y, 0)) {
                    m_activeWidget = pw;
                    return true;
                }
            }
        }
        if (m_sendRect.contains(x, y)) {
            m_sendHighlighted = true;
            invalidateView();
            return true;
        }

        // See if we use a page button
        int xOffsetLeftArrow = m_left + (int)((float)m_width*0.25f);
        int xOffsetRightArrow = m_left + (int)((float)m_width*0.75f);
        int arrowHalfWidth = GfxView.DipToPix(30);
        int arrowHalfHeight = GfxView.DipToPix(20);

        // Each arrow's hit box is 60 dp wide and reaches from the top of the view to 20 dp below
        // the label, much larger than the drawn chevron.
        if(x >= xOffsetLeftArrow - arrowHalfWidth &&
                x <= xOffsetLeftArrow + arrowHalfWidth &&
                y >= 0 && y <= m_labelHeight + arrowHalfHeight) {
            if(m_pageIndex > 0) {
                m_pageIndex--;
                rebuildParmWidgets();
                invalidateView();
                return true;
            }
        } else if(x >= xOffsetRightArrow - arrowHalfWidth &&
                x <= xOffsetRightArrow + arrowHalfWidth &&
                y >= 0 && y <= m_labelHeight + arrowHalfHeight) {
            if(m_pageIndex < m_pageCount - 1) {
                m_pageIndex++;
                rebuildParmWidgets();
                invalidateView();
                return true;
            }
        }
        return false;
    }

    @Override
    public void OnActionZoomX(float rectF, int x1) {

    }

    @Override
    public void OnActionZoomY(float rectF) {

    }

    @Override
    public boolean OnPopupMenu(int x, int y) {
        CoreFactory.getCurrentProject().getTransport().isInternalCounterRunning();
        return true;
    }

    @Override
    public boolean OnActionMoveDown(int x, int y, long msElapsed, MotionEvent ev) {
        // Moves use the first pointer's raw event coordinates rather than the x and y arguments.
        if (m_activeWidget != null) {
            m_activeWidget.onMove((int) ev.getX(0), (int) ev.getY(0));
            return true;
        }
        return false;
    }

    @Override
    public boolean OnActionMoveUp(int x, int y, long msElapsed, MotionEvent ev) {

        // The active knob is released before the send check, and the press state is always
        // cleared; the method claims every release.
        if (m_activeWidget != null) {
            m_activeWidget.onUp(x, y);
            m_activeWidget = null;
        }

        if (m_sendHighlighted && m_sendRect.contains(x,y)) {
            AudioBus b = Misc.getAudioBus2(m_trackIndex, m_chainIndex, m_inTrack);
            if (b != null) {
                ButtonControl.showSendPicker(getInsert().getFxSendData(), b);
            }
        }
        m_sendHighlighted = false;
        invalidateView();

        return true;
    }

    @Override
    public void OnPaint(Canvas canvas, Paint paint, Rect rect) {
        // Nothing is drawn before the constructor finishes or after cleanUp(), or when the insert
        // cannot be found.
        if(m_isActive) {
            canvas.getClipBounds(m_clipBounds);

            Insert insert = getInsert();
            if (insert != null) {
                // The title uses the bold typeface, and the paint's previous typeface is restored
                // right after.
                Typeface orgTf = GfxView.boldTypeface;
                Typeface tf = m_textPaint.getTypeface();
                m_textPaint.setTypeface(orgTf);

                drawTitle(canvas);

                m_textPaint.setTypeface(tf);

                drawSideChainStatus(canvas, paint, insert);

                for (ControlComponent pw : m_parmWidgets) {
                    pw.draw(canvas, paint, rect);
                }

                if (m_pageCount > 1)
                    drawPageArrows(canvas, paint);

                m_inputMeter.paint(canvas, paint);
                m_outputMeter.paint(canvas, paint);
                if (m_levelMeter != null)
                    m_levelMeter.onPaint(canvas, paint);

                if (m_hasSendRect) {
                    AudioBus b = Misc.getAudioBus2(m_trackIndex, m_chainIndex, m_inTrack);
                    if (b != null) {
                        // The send box shows the name of the bus the send feeds, or "---" when
                        // none is set.
                        Bus outBus = b.getAudioBusFromFxSendInsert(getInsert());
                        String busName = "---";
                        if (outBus != null)
                            busName = outBus.getName2();
                        drawSendLabel(canvas, paint, busName);
                    }
                }
            }
        }
    }

    @Override
    public void updateMuteIcon() {
        if (muteButton != null && getInsert() != null) {
            if (getInsert().getMute())
                (muteButton).setImageResource(DrawableIds.mutedIcon);
            else
                muteButton.setImageResource(DrawableIds.unmutedIcon);
        }
    }

    @Override
    public void cleanUp() {
        Progress.appendLog("Close FX " + m_label);
        m_isActive = false;

        stopMeterUpdates();

        if(m_trackIndex >= 0 && getInsert() != null) {
            // Send it flag so that it knows the GUI is not open
            getInsert().setVisible(false);
        }

        m_trackIndex = -1;
        m_chainIndex = -1;
        m_rowIndex = -1;
        m_colIndex = -1;
    }

    @Override
    public void createTopButtons() {
        ButtonBar bb = AE5MobileActivity.m_activity.getSyncHelper();
        boolean allowShowMoveButtons = false;
        boolean allowShowDeleteButton = true;
        // Movable and deletable flags come from the chain block; a Shunt block is never deletable
        // and a send block is never movable, whatever the block reports.
        AudioBus b = Misc.getAudioBus2(m_trackIndex, m_chainIndex, m_inTrack);
        if(b != null) {
            SignalChain sc = b.getSignalChain();
            SignalChainBlock scb = sc.getSignalChainBlock(m_rowIndex, m_colIndex);
            if(scb != null) {
                allowShowMoveButtons = scb.isMovable();
                allowShowDeleteButton = scb.isDeletable();
                if(scb.getInsert() != null && scb.getInsert().getName().contentEquals("Shunt"))
                    allowShowDeleteButton = false;
                if(scb.getInsert() != null && scb.getInsert().getName().startsWith("Fx Send"))
                    allowShowMoveButtons = false;
                scb.delete(); // Release
            }
            sc.delete(); // Release
        }

        // Presets button
        presetsButton = new ImageButton(AE5MobileActivity.m_activity);
        presetsButton.setContentDescription("Presets");
        bb.tryAddButton(presetsButton, DrawableIds.presetsIcon, 0);
        final boolean allowMove = allowShowMoveButtons;
        final boolean allowDelete = allowShowDeleteButton;
        presetsButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    MiscGui.openPresetsDialog(getInsert(), b, m_trackIndex, m_chainIndex, m_inTrack, null, allowMove);
                } catch (Exception e) {
                    AE5MobileActivity.logErrorLine("Exception in m_presetsButton clicked " + e);
                }
            }
        });

        if(allowDelete) {
            removeButton = new android.widget.ImageButton(AE5MobileActivity.m_activity);
            removeButton.setContentDescription("Remove");
            bb.tryAddButton(removeButton, DrawableIds.removeIcon, 0);
            removeButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    try {
                        // Removal is allowed only while the transport is stopped, and happens
                        // between MonitorControl calls. The view is marked inactive first so the
                        // meter loop stops before the block disappears. Afterwards, the registered
                        // callback runs, or, with no callback, the previous display is restored.
                        if (!CoreFactory.getCurrentProject().getTransport().isInternalCounterRunning())
                        {
                            MonitorControl mc = new MonitorControl(true);
                            m_isActive = false;

                            if (getInsert() != null) {
                                // Send it flag so that it knows the GUI is not open
                                getInsert().setVisible(false);
                            }

                            // Remove insert from audiobus
                            AudioBus b = Misc.getAudioBus2(m_trackIndex, m_chainIndex, m_inTrack);
                            if (b != null) {
                                b.DeleteInsertFx(m_rowIndex, m_colIndex, false);
                            }

                            mc.resumeAfterMonitor();

                            if(changeCallback != null)
                                changeCallback.go();
                            else
                                AE5MobileActivity.m_activity.gfxView.returnToPreviousDisplay();
                        }
                    } catch (Exception e) {
                        Progress.logE("m_removeButton FxV5", e);
                    }
                }
            });
        }

        // The side-chain button exists only for inserts that support a side chain; after a choice,
        // the view is repainted to show the new status.
        if(getInsert().hasSideChain()) {
            sideChainButton = new ImageButton(AE5MobileActivity.m_activity);
            sideChainButton.setContentDescription("SideChain");
            bb.tryAddButton(sideChainButton, DrawableIds.sideChainIcon, 0);
            sideChainButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    try {
                        showSideChainDialog(getInsert(), m_inTrack ? -1 : m_trackIndex, m_chainIndex, new AfterCallback() {
                            @Override
                            public void go() {
                                invalidateView();
                            }
                        });
                    } catch (Exception e) {
                        Progress.logE("m_sideChainButton FxV5", e);
                    }
                }
            });
        }

        // A mute button is added for every block except Shunt, Vol/Pan, IN and Mixer, and its icon
        // is set to the current state right away.
        if(!getInsert().getName().contentEquals("Shunt") && !getInsert().getName().contentEquals("Vol/Pan") && !getInsert().getName().contentEquals("IN") && !getInsert().getName().contentEquals("Mixer")) {
            // No mute button for Shunt, Vol/Pan, IN and Mixer blocks
            muteButton = new android.widget.ImageButton(AE5MobileActivity.m_activity);
            muteButton.setContentDescription("Mute");
            bb.tryAddButton(muteButton, DrawableIds.muteIcon, 0);
            muteButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    try {
                        toggleMute();
                    } catch (Exception e) {
                        Progress.logE("m_muteButton FxV5", e);
                    }
                }
            });

            updateMuteIcon();
        }

        // Every block except Shunt gets a MIDI remote button.
        if(!getInsert().getName().contentEquals("Shunt")) {
            midiButton = new android.widget.ImageButton(AE5MobileActivity.m_activity);
            midiButton.setContentDescription("Midi");
            bb.tryAddButton(midiButton, DrawableIds.midiIcon, 0);
            midiButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    try {
                        VirtualInstrumentManager.displayMIDIParameterRemoteDialog(getInsert(), null);
                    } catch (Exception e) {
                        Progress.logE("m_midiButton FxV5", e);
                    }
                }
            });
        }
    }

    @Override
    public void OnActionZoomStart(int x1, int x2) {

    }

    @Override
    public void removeTopButtons(AE5MobileActivity m_activity) {
        // The button bar is refreshed and the preset and remove references are dropped.
        ButtonBar bb = m_activity.getSyncHelper();
        if(bb != null) {
            bb.refresh();
        }
        presetsButton = null;
        removeButton = null;
    }

    void startMeterUpdates() {
        // Any pending run is removed before posting, so only one refresh chain ever exists; the
        // first update comes after 50 ms.
        m_refreshHandler.removeCallbacks(m_updateMetersRunnable);
        m_refreshHandler.postDelayed(m_updateMetersRunnable, m_refreshDelayMS);
    }

    public void stopMeterUpdates() {
        m_refreshHandler.removeCallbacks(m_updateMetersRunnable);
    }

    @Override
    public void setAfterCallback(AfterCallback changeCallback) {
        // When set, this callback replaces the default return to the previous display after the
        // block is removed.
        this.changeCallback = changeCallback;
    }
}
