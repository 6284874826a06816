/*
 * An EQ panel of four sliders (HIGH, MID, MID Freq and LOW) bound to EQ parameters 0, 1, 2 and 5
 * of the target audio bus. `onHold` stacks the sliders vertically and records each top in
 * `bandTops`, indexed by EQ parameter number. A press goes to the slider under y and sets
 * `selectedBand`, which then routes drags and the final tap. A second press on the same band
 * within 500 ms opens a reset/enter-value menu handled by `EqBandMenuListener`. `onLongPress`
 * rescales every slider to fit a requested height and restacks them.
 */
package com.talridex.aeshared;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.talridex.aenative.AudioBus;

import java.util.ArrayList;
import java.util.List;

public class ScopeControl extends TrackTarget {

    private int selectedBand = -1;
    private double zoom = 1.0;
    ParamSlider[] bands = new ParamSlider[4]; // HIGH, MID, MID FREQ, LOW

    private Rect bounds = new Rect(0, 0, 0, 0);
    private int top;
    private int height;
    private int bandSpacing;
    /**
     * Indexed by EQ parameter number. Entries 3 and 4 are set to -1 and entry 5 holds the LOW
     * slider's top.
     */
    private int[] bandTops = new int[6]; // Y coords of each band panel
    private long lastTapTime;

    private int lastBand = -1; // index of last band pressed (for double-tap detection)

    /**
     * Each slider is inset 3 pixels on both sides of the component.
     */
    ScopeControl(int componentWidth, int componentLeft) {
        int dummyW = componentWidth - 6;
        int dummyLeft = componentLeft + 3;
        bands[0] = new ParamSlider(dummyW, dummyLeft, 0, 1, 0, "HIGH", "-15", "15", 1, GfxView.DipToPix(14));
        bands[1] = new ParamSlider(dummyW, dummyLeft, 0, 1, 0, "MID", "-15", "15", 1, GfxView.DipToPix(14));
        bands[2] = new ParamSlider(dummyW, dummyLeft, 0, 1, 0.125, "MID Freq", "300", "20k", 3, GfxView.DipToPix(14));
        bands[3] = new ParamSlider(dummyW, dummyLeft, 0, 1, 0, "LOW", "-15", "15", 1, GfxView.DipToPix(14));
        bandSpacing = bands[0].getTotalHeight();
        updateHeight();
        bounds.left = componentLeft;
        bounds.right = componentLeft + componentWidth - 1;
        lastTapTime = System.currentTimeMillis();
    }

    /**
     * Returns an EQ parameter index (0, 1, 2 or 5), not a slider index, or -1 when y is outside
     * every band.
     */
    private int bandAt(int y) {
        if (y >= bandTops[0] && y < bandTops[0] + bandSpacing) return 0;
        else if (y >= bandTops[1] && y < bandTops[1] + bandSpacing) return 1;
        else if (y >= bandTops[2] && y < bandTops[2] + bandSpacing) return 2;
        else if (y >= bandTops[5] && y < bandTops[5] + bandSpacing) return 5;
        return -1;
    }

    /**
     * Always offers the same two items and returns true. The menu's result is handled by the
     * listener against the band found here.
     */
    public boolean showBandMenu(int y) {
        List<String> itemList = new ArrayList<>();

        int band = bandAt(y);

        itemList.add(AE5MobileActivity.m_activity.getResources().getString(StringIds.resetValue));
        itemList.add(AE5MobileActivity.m_activity.getResources().getString(StringIds.enterValue));

        CharSequence[] items2 = (CharSequence[]) itemList.toArray(new CharSequence[itemList.size()]);

        AlertDialog.Builder builder = new AlertDialog.Builder(AE5MobileActivity.m_activity);
        builder.setTitle(AE5MobileActivity.m_activity.getResources().getString(StringIds.popupMenuTitle));

        DialogInterface.OnClickListener listener = new EqBandMenuListener(this, band);
        builder.setItems(items2, listener);
        AlertDialog alert = builder.create();
        alert.show();

        return true;
    }

    @Override
    public boolean onPress(int x, int y, int pointerId) {
        long now = System.currentTimeMillis();
        // `lastTapTime` is updated on every press, so the 500 ms window is measured between
        // consecutive presses. On a double press `selectedBand` is cleared, so a following drag
        // moves nothing.
        long pressTime = now - lastTapTime;
        lastTapTime = System.currentTimeMillis();
        int band = bandAt(y);

        if (pressTime < 500 && band == lastBand) {
            showBandMenu(y);
            selectedBand = -1;
            return true;
        }
        lastBand = band;

        // The first slider that both contains y and accepts the touch becomes the target of later
        // drags.
        for (int i = 0; i < 4; i++) {
            if (bands[i].containsY(y)) {
                if (bands[i].onTouchDown(x, y, pointerId)) {
                    selectedBand = i;
                    return true;
                }
            }
        }
        selectedBand = -1;
        return false;
    }

    @Override
    public boolean onDrag(int x, int y) {
        if (selectedBand >= 0 && selectedBand < 4) {
            bands[selectedBand].onTouchMove(x, y);
            return true;
        }
        return false;
    }

    @Override
    public boolean onTap(int x, int y) {
        // Ends the gesture and always reports it as handled.
        if (selectedBand >= 0 && selectedBand < 4)
            bands[selectedBand].onTouchUp(x, y);
        selectedBand = -1;
        return true;
    }

    @Override
    public int kind() {
        return height;
    }

    @Override
    public String title() {
        return "EQ";
    }

    @Override
    public void onHold(int top) {
        this.top = top;
        bands[0].setTop(top);
        // For example, top 100 with spacing 50 puts the sliders at 100, 150, 200 and, under index
        // 5, 250.
        bandTops[0] = top; bandTops[1] = top + bandSpacing;
        bands[1].setTop(bandTops[1]);
        bandTops[2] = top + 2 * bandSpacing; bandTops[3] = -1; bandTops[4] = -1; bandTops[5] = top + 3 * bandSpacing;
        bands[2].setTop(bandTops[2]);
        bands[3].setTop(bandTops[5]);
        bounds.top = top;
        bounds.bottom = top + height - 1;
    }

    @Override
    public Rect bounds() {
        return bounds;
    }

    @Override
    public int state() {
        return top;
    }

    @Override
    public void onLongPress(int height) {
        // `height` is the requested total. Removing the 3-pixel margin and splitting by four gives
        // a per-slider height in integer arithmetic, and dividing that by the current spacing
        // gives the zoom. For example, 403 and spacing 50 give 100 / 50 = 2.0. Spacing, height and
        // positions are then recomputed.
        zoom = ((height - 3) / 4) / (bandSpacing * 1.0);
        for (int i = 0; i < bands.length; i++)
            bands[i].setScale(zoom);
        bandSpacing = bands[0].getTotalHeight();
        updateHeight();
        onHold(top);
    }

    @Override
    public boolean onTouch(int x, int y) {
        return false;
    }

    @Override
    public void draw(Canvas canvas, Paint p) {
        drawBands(canvas, p);
    }

    @Override
    public void setTarget(boolean useMasterBus_, int busSlotNr, int trackIndex) {
        // The display ranges are set before the parameter count is checked. With fewer than 6 EQ
        // parameters the sliders keep their earlier parameters. Without a bus, every slider loses
        // its parameter.
        super.setTarget(useMasterBus_, busSlotNr, trackIndex);
        AudioBus bus = audioBus();
        if (bus != null) {
            bands[0].setDisplayRange(-15, 15);
            bands[1].setDisplayRange(-15, 15);
            bands[2].setDisplayRange(300, 20000);
            bands[3].setDisplayRange(-15, 15);
            if (audioBus().getM_EqParms().size() < 6) {
                Logger.logVerbose("EQ premature return");
                return;
            }
            for (int i = 0; i < 3; i++) {
                bands[i].setParm(audioBus().getM_EqParms().get(i));
            }
            bands[3].setParm(audioBus().getM_EqParms().get(5));
        } else {
            for (int i = 0; i < bands.length; i++)
                bands[i].setParm(null);
        }
    }

    private void updateHeight() {
        // Four stacked sliders plus a 3-pixel margin.
        height = bands[0].getTotalHeight() * 4 + 3;
    }

    /**
     * Maps EQ parameter index to slider position: 0 to 2 stay the same and 5 becomes 3. Any other
     * index is logged and mapped to 0.
     */
    final int bandToSliderIndex(int band) {
        if (band < 3) return band;
        if (band == 5) return 3;
        Logger.logError("EQBandNrToSliderNr got wrong eq band " + band);
        return 0;
    }

    final boolean usesGain(int band) {
        // Band 2 is the frequency slider, and band 4 is also treated as not a gain band.
        return band == 0 || band == 1 || band == 3 || band == 5;
    }

    void drawBands(Canvas canvas, Paint paint) {
        for (int i = 0; i < bands.length; ++i)
            bands[i].draw(canvas, paint);
    }
}
