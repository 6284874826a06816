/*
 * Builds the on-screen panel for one processing block: a background bitmap, dials, toggle buttons,
 * bar indicators, two option selectors and two groups of four level meters. Each widget is placed
 * at a fixed dip offset from the origin and added to the inherited items list. Level data flows
 * from getInsert().getOtherValues() into the meters through a Runnable that the Handler posts
 * again 100 ms after each successful run. startUpdates begins that loop at the end of the
 * constructor, and cleanUp ends it. The meter-type selector and the preset callback both go
 * through applyBarricadeMode, which rewrites the colour bands and vertical pan of the right-hand
 * meters.
 */
package com.talridex.aeshared;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;

import com.talridex.aenative.CoreFactory;
import com.talridex.aenative.DoubleVector;

import java.util.ArrayList;

/**
 * Keeps the meter and bar widgets as fields so the update Runnable, the reset callback and
 * applyBarricadeMode can reach them after the constructor has put them in items.
 */
public class TB_BarricadeViewer extends AdvancedGraphicsViewer {

    /**
     * Created on the thread that builds the viewer and bound to its Looper, so meterRunnable runs
     * on that thread; startUpdates and stopUpdates rely on this one instance both posting and
     * removing the runnable.
     */
    final private Handler handler = new Handler();

    /**
     * Mid gray used for the meter scale labels and for the meter-type selector's colour.
     */
    static final int GRAY_COLOR = Color.rgb(140, 140, 140);

    /**
     * Two groups of four meters: needle1–needle4 span -32 to 0 and are drawn inverted, while
     * needle5–needle8 span -32 to 1.9 with three colour bands that applyBarricadeMode
     * reconfigures. They start null and are only assigned partway through the constructor, after
     * the reset toggle that refers to them.
     */
    MultibandRangeDisplay needle1 = null, needle2 = null, needle3 = null, needle4 = null, needle5 = null, needle6 = null, needle7 = null, needle8 = null;

    BarIndicator bar1 = null, bar2 = null, bar3 = null, bar4 = null;
    /**
     * Three-way selector bound to index 11 with the choices Off, 16 bits and 24 bits, placed in
     * the fourth row of the middle column.
     */
    OptionControl bitDepthSelector = null;
    /**
     * Selector bound to index 6; its position 0–3 (Peak, K12, K14, K20) is the mode number that
     * applyBarricadeMode expects.
     */
    OptionControl meterTypeSelector = null;

    public TB_BarricadeViewer(int p_availWidth, int p_availHeight, int p_originX, int p_trackIndex,
                              int p_slotIndex, boolean p_isSend, int p_chainIndex, int p_blockIndex) {
        super(p_chainIndex, p_blockIndex);

        availWidth = p_availWidth;
        availHeight = p_availHeight;
        originX = p_originX;
        trackIndex = p_trackIndex;
        slotIndex = p_slotIndex;
        isSend = p_isSend;

        // Decoded from the running activity's resources, so AE5MobileActivity.m_activity must be
        // set before a viewer is built.
        bitmap = BitmapFactory.decodeResource(AE5MobileActivity.m_activity.getResources(), DrawableIds.barricadeBackground);
        fitBitmap();

        // The rotation method is read once and shared by all four dials.
        int rotationType = MiscGui.getRotationMethod();

        // All four dials sit on one row 298 dip below the origin, at x 30, 110, 318 and 398 dip;
        // apart from position, they differ only in the number after blockIndex (0, 1, 2, 5) and
        // the one after zoom (1 or 2).
        items.add(new DialControl(originX+GfxView.DipToPix(30), originY+GfxView.DipToPix(298), trackIndex, isSend, chainIndex, blockIndex, 0, zoom, 1, new Point(originX,originY), rotationType, DialControl.PotStyle.ROTATION_NORMAL,  slotIndex));
        items.add(new DialControl(originX+GfxView.DipToPix(318), originY+GfxView.DipToPix(298), trackIndex, isSend, chainIndex, blockIndex, 1, zoom, 2, new Point(originX,originY), rotationType, DialControl.PotStyle.ROTATION_NORMAL,  slotIndex));
        items.add(new DialControl(originX+GfxView.DipToPix(398), originY+GfxView.DipToPix(298), trackIndex, isSend, chainIndex, blockIndex, 2, zoom, 1, new Point(originX,originY), rotationType, DialControl.PotStyle.ROTATION_NORMAL,  slotIndex));

        // The four toggles stack in one column from x 203 to 300 dip. Each touch rectangle starts
        // 7 dip above the button's y, and the rectangles are contiguous: 274–301, 302–326, 327–354
        // and 355–396 dip.
        items.add(new ToggleButtonGUI(originX+GfxView.DipToPix(203), originY+GfxView.DipToPix(362), trackIndex, isSend, chainIndex, blockIndex,
                new Rect(originX+GfxView.DipToPix(203), originY+GfxView.DipToPix(355), originX+GfxView.DipToPix(300), originY+GfxView.DipToPix(396)), 4, false, DrawableIds.barricadeButton, null, slotIndex));

        items.add(new DialControl(originX+GfxView.DipToPix(110), originY+GfxView.DipToPix(298), trackIndex, isSend, chainIndex, blockIndex, 5, zoom, 1, new Point(originX,originY), rotationType, DialControl.PotStyle.ROTATION_NORMAL,  slotIndex));

        items.add(new ToggleButtonGUI(originX+GfxView.DipToPix(203), originY+GfxView.DipToPix(334), trackIndex, isSend, chainIndex, blockIndex,
                new Rect(originX+GfxView.DipToPix(203), originY+GfxView.DipToPix(327), originX+GfxView.DipToPix(300), originY+GfxView.DipToPix(354)), 8, false, DrawableIds.barricadeButton, null, slotIndex));

        items.add(new ToggleButtonGUI(originX+GfxView.DipToPix(203), originY+GfxView.DipToPix(309), trackIndex, isSend, chainIndex, blockIndex,
                new Rect(originX+GfxView.DipToPix(203), originY+GfxView.DipToPix(302), originX+GfxView.DipToPix(300), originY+GfxView.DipToPix(326)), 9, false, DrawableIds.barricadeButton, null, slotIndex));

        // Toggle 13 is the only one built with true and a callback; pressing it calls resetLevel
        // on all eight meters. The null checks are needed because this callback object exists
        // before needle1–needle8 are assigned below.
        items.add(new ToggleButtonGUI(originX+GfxView.DipToPix(203), originY+GfxView.DipToPix(281), trackIndex, isSend, chainIndex, blockIndex,
                new Rect(originX+GfxView.DipToPix(203), originY+GfxView.DipToPix(274), originX+GfxView.DipToPix(300), originY+GfxView.DipToPix(301)), 13, true, DrawableIds.barricadeButton, new AfterCallback() {
            @Override
            public void go() {
                // Reset Needles
                if (needle5 != null)
                    needle5.resetLevel();
                if (needle8 != null)
                    needle8.resetLevel();
                if (needle6 != null)
                    needle6.resetLevel();
                if (needle7 != null)
                    needle7.resetLevel();
                if (needle2 != null)
                    needle2.resetLevel();
                if (needle3 != null)
                    needle3.resetLevel();
                if (needle1 != null)
                    needle1.resetLevel();
                if (needle4 != null)
                    needle4.resetLevel();
            } // go
        }, slotIndex));

        // Left meter group starts as a 10 dip wide, 190 dip tall column at x 67, y 48. Each later
        // rect is offset from the previous one, giving left edges at 67, 79, 111 and 143 dip and
        // widths of 10, 30, 30 and 10 dip.
        Rect rect = new Rect(originX+GfxView.DipToPix(67), originY+GfxView.DipToPix(48), originX+GfxView.DipToPix(67)+GfxView.DipToPix(10), originY+GfxView.DipToPix(48)+GfxView.DipToPix(190));

        // Range -32 to 0 with an upper limit of 0 and a scale step of 4. The narrow outer meters
        // pass false for both label flags, while needle2 and needle3 pass true for the first.
        needle1 = new MultibandRangeDisplay(rect, (-32.0f), (0.0f), 1, zoom, new Point(originX,originY));
        needle1.setInverted(true);
        needle1.setShowLabels(true);
        needle1.setLabelVisibility(false, false);
        needle1.setStepY(4);
        needle1.setUpperLimit(0.0f);
        needle1.setLabelColor(GRAY_COLOR);

        Rect rect2 = new Rect(rect.left + GfxView.DipToPix(12), rect.top, rect.left + GfxView.DipToPix(12) + GfxView.DipToPix(30), rect.bottom);
        needle2 = new MultibandRangeDisplay(rect2, (-32.0f), (0.0f), 1, zoom, new Point(originX,originY));
        needle2.setInverted(true);
        needle2.setShowLabels(true);
        needle2.setLabelVisibility(true, false);
        needle2.setStepY(4);
        needle2.setUpperLimit(0.0f);
        needle2.setLabelColor(GRAY_COLOR);

        Rect rect3 = new Rect(rect2.left + GfxView.DipToPix(12+20), rect2.top, rect2.right + GfxView.DipToPix(12+20), rect2.bottom);
        needle3 = new MultibandRangeDisplay(rect3, (-32.0f), (0.0f), 1, zoom, new Point(originX,originY));
        needle3.setInverted(true);
        needle3.setShowLabels(true);
        needle3.setLabelVisibility(true, false);
        needle3.setStepY(4);
        needle3.setUpperLimit(0.0f);
        needle3.setLabelColor(GRAY_COLOR);

        Rect rect4 = new Rect(rect3.left + GfxView.DipToPix(12+20), rect3.top, rect3.left + GfxView.DipToPix(12+20) + GfxView.DipToPix(10), rect3.bottom);
        needle4 = new MultibandRangeDisplay(rect4, (-32.0f), (0.0f), 1, zoom, new Point(originX,originY));
        needle4.setInverted(true);
        needle4.setShowLabels(true);
        needle4.setLabelVisibility(false, false);
        needle4.setStepY(4);
        needle4.setUpperLimit(0.0f);
        needle4.setLabelColor(GRAY_COLOR);

        // Right group mirrors the left at x 353, with left edges 353, 365, 399 and 433 dip and
        // widths 10, 32, 32 and 10 dip. It uses range -32 to 1.9 with 3 bands and is not inverted.
        // needle6 and needle7 never call setLabelVisibility, so they keep MultibandRangeDisplay's
        // default.
        Rect rect5 = new Rect(originX+GfxView.DipToPix(353), originY+GfxView.DipToPix(48), originX+GfxView.DipToPix(353)+GfxView.DipToPix(10), originY+GfxView.DipToPix(48)+GfxView.DipToPix(190));

        needle5 = new MultibandRangeDisplay(rect5, (-32.0f), 1.9f, 3, zoom, new Point(originX,originY));
        needle5.setInverted(false);
        needle5.setShowLabels(true);
        needle5.setStepY(4);
        needle5.setLabelVisibility(false, false);
        needle5.setLabelColor(GRAY_COLOR);

        Rect rect6 = new Rect(rect5.left + GfxView.DipToPix(12), rect5.top, rect5.left + GfxView.DipToPix(12) + GfxView.DipToPix(32), rect5.bottom);
        needle6 = new MultibandRangeDisplay(rect6, (-32.0f), 1.9f, 3, zoom, new Point(originX,originY));
        needle6.setInverted(false);
        needle6.setShowLabels(true);
        needle6.setStepY(4);
        needle6.setLabelColor(GRAY_COLOR);

        Rect rect7 = new Rect(rect6.left + GfxView.DipToPix(12+20+2), rect6.top, rect6.right + GfxView.DipToPix(12+20+2), rect6.bottom);
        needle7 = new MultibandRangeDisplay(rect7, (-32.0f), 1.9f, 3, zoom, new Point(originX,originY));
        needle7.setInverted(false);
        needle7.setShowLabels(true);
        needle7.setStepY(4);
        needle7.setLabelColor(GRAY_COLOR);

        Rect rect8 = new Rect(rect7.left + GfxView.DipToPix(12+20+2), rect7.top, rect7.left + GfxView.DipToPix(12+20+2) + GfxView.DipToPix(10), rect7.bottom);
        needle8 = new MultibandRangeDisplay(rect8, (-32.0f), 1.9f, 3, zoom, new Point(originX,originY));
        needle8.setInverted(false);
        needle8.setShowLabels(true);
        needle8.setStepY(4);
        needle8.setLabelVisibility(false, false);
        needle8.setLabelColor(GRAY_COLOR);

        // to the animation controller
        needle1.animateTo(System.currentTimeMillis(), 1.0f, AnimatedElement.AnimationShape.kAnimationShapeLinear, 0.1f, 300);
        // As with needle1, each meter gets an identical animateTo call with its own fresh
        // timestamp; from then on meterRunnable advances the animation with updateAnimation.
        needle4.animateTo(System.currentTimeMillis(), 1.0f, AnimatedElement.AnimationShape.kAnimationShapeLinear, 0.1f, 300);

        needle2.animateTo(System.currentTimeMillis(), 1.0f, AnimatedElement.AnimationShape.kAnimationShapeLinear, 0.1f, 300);
        needle3.animateTo(System.currentTimeMillis(), 1.0f, AnimatedElement.AnimationShape.kAnimationShapeLinear, 0.1f, 300);

        needle5.animateTo(System.currentTimeMillis(), 1.0f, AnimatedElement.AnimationShape.kAnimationShapeLinear, 0.1f, 300);

        needle8.animateTo(System.currentTimeMillis(), 1.0f, AnimatedElement.AnimationShape.kAnimationShapeLinear, 0.1f, 300);
        needle6.animateTo(System.currentTimeMillis(), 1.0f, AnimatedElement.AnimationShape.kAnimationShapeLinear, 0.1f, 300);
        needle7.animateTo(System.currentTimeMillis(), 1.0f, AnimatedElement.AnimationShape.kAnimationShapeLinear, 0.1f, 300);

        items.add(needle1);
        items.add(needle2);
        items.add(needle3);
        items.add(needle4);
        items.add(needle5);
        items.add(needle6);
        items.add(needle7);
        items.add(needle8);

        // Middle column of indicators at x 219, each 70×17 dip, in rows at y 38, 88, 138, 188 and
        // 242 dip. Each label rectangle is the bar extended 16 dip above and 6 dip below, and
        // setLabelBounds gets a 70×17 rect anchored at 0,0, matching the bar size.
        Rect barRect = new Rect(originX+GfxView.DipToPix(219), originY+GfxView.DipToPix(38), originX+GfxView.DipToPix(219)+GfxView.DipToPix(70), originY+GfxView.DipToPix(38)+GfxView.DipToPix(17));
        Rect srcLabelRect = barRect;

        Rect bitmapRect = new Rect(0,0, GfxView.DipToPix(70), GfxView.DipToPix(17));
        bar1 = new BarIndicator(barRect, trackIndex, isSend, chainIndex,blockIndex, 3, zoom, new Point(originX,originY), new Rect(srcLabelRect.left, srcLabelRect.top-GfxView.DipToPix(16), srcLabelRect.right, srcLabelRect.bottom+GfxView.DipToPix(6)), null, slotIndex);
        bar1.setLabelBounds(bitmapRect, true);
        bar1.setHighlighted(true);

        barRect = new Rect(originX+GfxView.DipToPix(219), originY+GfxView.DipToPix(88), originX+GfxView.DipToPix(219)+GfxView.DipToPix(70), originY+GfxView.DipToPix(88)+GfxView.DipToPix(17));
        srcLabelRect = barRect;

        bitmapRect = new Rect(0,0, GfxView.DipToPix(70), GfxView.DipToPix(17));
        bar2 = new BarIndicator(barRect, trackIndex, isSend, chainIndex,blockIndex, 7, zoom, new Point(originX,originY), new Rect(srcLabelRect.left, srcLabelRect.top-GfxView.DipToPix(16), srcLabelRect.right, srcLabelRect.bottom+GfxView.DipToPix(6)), null, slotIndex);
        bar2.setLabelBounds(bitmapRect, true);
        bar2.setHighlighted(true);

        barRect = new Rect(originX+GfxView.DipToPix(219), originY+GfxView.DipToPix(138), originX+GfxView.DipToPix(219)+GfxView.DipToPix(70), originY+GfxView.DipToPix(138)+GfxView.DipToPix(17));
        srcLabelRect = barRect;

        bitmapRect = new Rect(0,0, GfxView.DipToPix(70), GfxView.DipToPix(17));
        bar3 = new BarIndicator(barRect, trackIndex, isSend, chainIndex,blockIndex, 10, zoom, new Point(originX,originY), new Rect(srcLabelRect.left, srcLabelRect.top-GfxView.DipToPix(16), srcLabelRect.right, srcLabelRect.bottom+GfxView.DipToPix(6)), null, slotIndex);
        bar3.setLabelBounds(bitmapRect, true);
        bar3.setHighlighted(true);

        barRect = new Rect(originX+GfxView.DipToPix(219), originY+GfxView.DipToPix(188), originX+GfxView.DipToPix(219)+GfxView.DipToPix(70), originY+GfxView.DipToPix(188)+GfxView.DipToPix(17));
        srcLabelRect = barRect;

        bitmapRect = new Rect(0,0, GfxView.DipToPix(70), GfxView.DipToPix(17));
        ArrayList<String> selections = new ArrayList<>();
        selections.add("Off");
        selections.add("16 bits");
        selections.add("24 bits");
        // Takes the 188 dip row between bar3 and bar4 and is given null instead of a callback, so
        // no code in this viewer reacts to its choice.
        bitDepthSelector = new OptionControl(barRect, trackIndex, isSend, chainIndex, blockIndex, new Rect(srcLabelRect.left, srcLabelRect.top-GfxView.DipToPix(16), srcLabelRect.right, srcLabelRect.bottom+GfxView.DipToPix(6)), 11, null, selections, false, slotIndex);

        barRect = new Rect(originX+GfxView.DipToPix(219), originY+GfxView.DipToPix(242), originX+GfxView.DipToPix(219)+GfxView.DipToPix(70), originY+GfxView.DipToPix(242)+GfxView.DipToPix(17));
        srcLabelRect = barRect;

        bitmapRect = new Rect(0,0, GfxView.DipToPix(70), GfxView.DipToPix(17));
        bar4 = new BarIndicator(barRect, trackIndex, isSend, chainIndex,blockIndex, 12, zoom, new Point(originX,originY), new Rect(srcLabelRect.left, srcLabelRect.top-GfxView.DipToPix(16), srcLabelRect.right, srcLabelRect.bottom+GfxView.DipToPix(6)), null, slotIndex);
        bar4.setLabelBounds(bitmapRect, true);
        bar4.setHighlighted(true);

        // Added in top-to-bottom row order, the selector between bar3 and bar4.
        items.add(bar1);
        items.add(bar2);
        items.add(bar3);
        items.add(bitDepthSelector);
        items.add(bar4);

        // The meter-type selector sits under the right meter group at x 353, 241 dip down and 90
        // dip wide, with a label rectangle equal to its bar rectangle.
        barRect = new Rect(originX+GfxView.DipToPix(353), originY+GfxView.DipToPix(241), originX+GfxView.DipToPix(353)+GfxView.DipToPix(90), originY+GfxView.DipToPix(241)+GfxView.DipToPix(17));
        srcLabelRect = new Rect(barRect);

        ArrayList<String> orderItems = new ArrayList<>();
        orderItems.add("Peak");
        orderItems.add("K12");
        orderItems.add("K14");
        orderItems.add("K20");

        meterTypeSelector = new OptionControl(barRect, trackIndex, isSend, chainIndex,blockIndex, srcLabelRect, 6, new IndexCallback() {
            @Override
            public void onIndexSelected(int index) {
                // Choosing an entry reapplies the bands at once; index 0 is Peak and 1–3 are K12,
                // K14 and K20, as listed above.
                applyBarricadeMode(index);
            }
        }, orderItems, true, slotIndex);
        meterTypeSelector.setColor(GRAY_COLOR);
        items.add(meterTypeSelector);
        // Started last, once every meter exists, since meterRunnable dereferences all eight
        // without null checks; the first tick comes 100 ms later.
        startUpdates();

        // Below 0.8 zoom, a hint with StringIds.barricadeTooSmall is requested through
        // MiscGui.showFirstTimeText under the key TB_BARRICADE_TOO_SMALL.
        if (zoom < 0.8)
            MiscGui.showFirstTimeText("TB_BARRICADE_TOO_SMALL", StringIds.barricadeTooSmall);


    }

    @Override
    public void cleanUp() {
        // Posting stops before the base clean-up runs, so no further tick is queued once the
        // viewer is being torn down.
        stopUpdates();
        super.cleanUp();

        // Also recycles the transport icons held by the ImageProvider singleton.
        ImageProvider.getInstance().recycleTransportIcons();
    }


    @Override
    public void createTopButtons() {
        // After a preset loads, the stored value of parameter 6 is read back and applied. This
        // keeps the right meters' bands in step with the meter-type selector, which otherwise
        // reapplies them only when the user picks an entry.
        setPresetCallback(new AfterCallback() {
            @Override
            public void go() {
                int mode = Misc.getRealIntValueForParm(getInsert(), 6);

                applyBarricadeMode(mode);
            }
        });
        createInfoButton(AE5MobileActivity.m_activity.getString(StringIds.barricadeInfoTitle), AE5MobileActivity.m_activity.getString(StringIds.barricadeInfoText));
        createRemoveButton();
        super.createTopButtons();
    }

    /**
     * Maps a meter-type index to band edges and a vertical pan for needle5–needle8; the left group
     * is untouched. In a K mode, green ends at minus the K number, yellow ends 4 above that, red
     * runs to 160, and pan equals the K number: mode 2 gives edges -14, -10, 160 and pan 14. Mode
     * 0 uses -4 and 1 with no pan. Any other value is logged and the meters keep their current
     * settings.
     */
    void applyBarricadeMode(int mode) {
        float offset = 0.0f;
        float band1 = -4.0f;
        float band2 = 1.0f;
        switch (mode)
        {
            case 0:
                offset = 0.0f;
                band1 = -4.0f;
                band2 = 1.0f;
                break;
            case 1:
                offset = 12.0f;
                band1 = -12.0f;
                band2 = -8.0f;
                break;
            case 2:
                offset = 14.0f;
                band1 = -14.0f;
                band2 = -10.0f;
                break;
            case 3:
                offset = 20.0f;
                band1 = -20.0f;
                band2 = -16.0f;
                break;
            default:
                Logger.logError("Wrong value "+mode);
                return;
        }

        // Band 0 is green, band 1 yellow and band 2 red with an edge of 160; the same block
        // repeats for needle8, needle6 and needle7.
        if (needle5 != null)
        {
            needle5.setBandColor(Color.argb(255, 0, 255, 0), 0);
            needle5.setBandEdge(band1, 0);
            needle5.setBandColor(Color.argb(255, 255, 255, 0), 1);
            needle5.setBandEdge(band2, 1);
            needle5.setBandColor(Color.argb(255, 255, 0, 0), 2);
            needle5.setBandEdge(160, 2);
            needle5.setPanY(offset);
        }
        if (needle8 != null)
        {
            needle8.setBandColor(Color.argb(255, 0, 255, 0), 0);
            needle8.setBandEdge(band1, 0);
            needle8.setBandColor(Color.argb(255, 255, 255, 0), 1);
            needle8.setBandEdge(band2, 1);
            needle8.setBandColor(Color.argb(255, 255, 0, 0), 2);
            needle8.setBandEdge(160, 2);
            needle8.setPanY(offset);
        }
        if (needle6 != null)
        {
            needle6.setBandColor(Color.argb(255, 0, 255, 0), 0);
            needle6.setBandEdge(band1, 0);
            needle6.setBandColor(Color.argb(255, 255, 255, 0), 1);
            needle6.setBandEdge(band2, 1);
            needle6.setBandColor(Color.argb(255, 255, 0, 0), 2);
            needle6.setBandEdge(160, 2);
            needle6.setPanY(offset);
        }
        if (needle7 != null)
        {
            needle7.setBandColor(Color.argb(255, 0, 255, 0), 0);
            needle7.setBandEdge(band1, 0);
            needle7.setBandColor(Color.argb(255, 255, 255, 0), 1);
            needle7.setBandEdge(band2, 1);
            needle7.setBandColor(Color.argb(255, 255, 0, 0), 2);
            needle7.setBandEdge(160, 2);
            needle7.setPanY(offset);
        }
    }

    /**
     * Start updating the screen
     */
    public void startUpdates() {
        // Removing first means only one chain of posts exists even if startUpdates is called
        // twice; the first run follows 100 ms later.
        handler.removeCallbacks(meterRunnable);
        handler.postDelayed(meterRunnable, 100);
    }

    /**
     * Stop updating the screen
     */
    public void stopUpdates() {
        // Removes the pending tick; since each tick posts the next one, this ends the loop.
        handler.removeCallbacks(meterRunnable);
    }

    /**
     * Each tick copies the latest values into the meters, advances their animations to one shared
     * timestamp, asks them to redraw and then posts itself again.
     */
    private final Runnable meterRunnable = new Runnable() {
        public void run() {
            try {
                // Returning here skips the repost at the end, so polling stops until startUpdates
                // is called again.
                if (!ready || getOutputInsert() == null)
                    return;

                // Eight values are used: 0–3 feed the right group and 4–7 the left. On the right
                // the narrow outer meters take 0 and 1 and the wide ones 2 and 3; on the left the
                // wide ones take 4 and 5 and the narrow ones 6 and 7.
                DoubleVector peaks = getInsert().getOtherValues();

                long millis = System.currentTimeMillis();

                // New targets are set only while the transport's internal counter runs; when it is
                // stopped, updateAnimation and the redraw still run each tick, but the targets
                // stay as they were.
                if (CoreFactory.getCurrentProject().getTransport().isInternalCounterRunning()) {
                    needle1.setTargetLevel(peaks.get(6).floatValue());
                    needle2.setTargetLevel(peaks.get(4).floatValue());
                    needle3.setTargetLevel(peaks.get(5).floatValue());
                    needle4.setTargetLevel(peaks.get(7).floatValue());

                    needle5.setTargetLevel(peaks.get(0).floatValue());
                    needle6.setTargetLevel(peaks.get(2).floatValue());
                    needle7.setTargetLevel(peaks.get(3).floatValue());
                    needle8.setTargetLevel(peaks.get(1).floatValue());
                }

                // All meters share one millis value, so they animate in step.
                needle1.updateAnimation(millis);
                needle2.updateAnimation(millis);
                needle3.updateAnimation(millis);
                needle4.updateAnimation(millis);
                needle5.updateAnimation(millis);
                needle6.updateAnimation(millis);
                needle7.updateAnimation(millis);
                needle8.updateAnimation(millis);

                // Invalidated after the animation step so the next draw shows the new positions.
                needle1.invalidateBounds();
                needle2.invalidateBounds();
                needle3.invalidateBounds();
                needle4.invalidateBounds();
                needle5.invalidateBounds();
                needle6.invalidateBounds();
                needle7.invalidateBounds();
                needle8.invalidateBounds();

                // Reached only when the tick completes without an early return or exception.
                handler.postDelayed(meterRunnable, 100);
            } catch (Exception e) {
                // An exception also skips the repost, so after an error the meters stop updating
                // until startUpdates runs again.
                Logger.logError("Exception "+e.getMessage()+" in m_updateMetersRunnable");
            }
        }
    };
}
