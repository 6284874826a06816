package com.talridex.aeshared;

import android.graphics.Point;
import android.graphics.Rect;

import com.talridex.aenative.Parm;

/**
 * Slider for a parm
 */
public class ParmSlider extends MultibandRangeDisplay
{
    /** current value */
    protected float value;
    /** range */
    protected float range;
    /** base x and y of the head */
    protected float baseX, baseY;
    /** index of the parm in the insert */
    private final long id;

    private AfterCallback onChange;
    private boolean isRelative;
    private int parmGroup;
    private int parmIndex;
    private int parmSub;
    private int parmType;

    /**
     * The parm at index id is chosen by group, index, sub, type and the relative flag.
     */
    ParmSlider(Rect rect, float x0, float y0, long id, int depth, double screenScale, Point point, int parmGroup, boolean isRelative, int parmSub, int parmType, AfterCallback onChange, int parmIndex){
        super(rect, x0, y0, depth, screenScale, point);
        this.id = id;
        value = 0.5f;
        range = 20.0f;
        baseX = x0;
        baseY = y0;
        this.parmSub = parmSub;
        this.parmType = parmType;
        this.parmGroup = parmGroup;
        this.parmIndex = parmIndex;
        this.isRelative = isRelative;
        this.onChange = onChange;
        // value starts at 0.5, so this call updates the head and writes back to the parm only when
        // the parm's value differs from 0.5.
        setValue((float) this.currentParm().getValue());
        setDisplayValue(0.0f);
    }

    protected void setDisplayValue(float newLevel)
    {
        targetLevel = newLevel;
        setDirty(true);
    }

    /**
     * Reloads the value from the parm
     */
    public void syncFromParm()
    {
        // This reads the normalized value. Unlike setValue, it neither writes to the parm nor calls
        // onChange.
        float value = (float) this.currentParm().getValue();
        if (this.value != value) {
            this.value = value;
            super.setTargetLevel(value);

            // the scale follows the value: both ends of the range move by value * range
            setYRange(baseX + this.value * range, baseY + this.value * range);
            setDirty(true);
            invalidateBounds();
        }
    }

    /**
     * Starts a touch on the slider
     */
    @Override
    public boolean onDown(int x, int y, int pointerId)
    {
        lastPoint.x = x;
        lastPoint.y = y;
        resetLevel();

        // Mark the parm as manually overridden
        this.currentParm().setManualOverride(true);
        // The 0.01 step, capped at 1.0, differs from the current value unless it is already at the
        // maximum, so setValue writes to the parm in all other cases.
        setValue(Math.min(value + 0.01f, 1.0f));

        return true;
    }

    @Override
    public boolean onMove(int x, int y)
    {
        // Vertical movement as a fraction of the area's height. For example, 50 px down on a 200
        // px area adds 0.25, and moving up subtracts.
        float delta = (y - lastPoint.y) / (bounds.height() * 1.0f);
        float newValue = value + delta;
        lastPoint = new Point(x, y);

        // Keeps the result within 0..1.
        newValue = Math.max(Math.min(newValue, 1.0f), 0.0f);
        setValue(newValue);

        return true;
    }

    @Override
    public boolean onUp(int x, int y)
    {
        // Reset manual override flag
        this.currentParm().setManualOverride(false);

        this.currentParm().setLastRecordingEntryToUp();

        lastPoint.x = -1;
        lastPoint.y = -1;

        return true;
    }

    /**
     * Set the range for the meter
     */
    protected void setRange(float rangeDb)
    {
        range = rangeDb;
        setYRange(baseX + value * range, baseY + value * range);
        setDirty(true);
    }

    /**
     * Set the value, sends the change to the parm
     */
    protected void setValue(float value)
    {
        if (this.value != value) {
            this.value = value;
            super.setTargetLevel(value);

            // The third argument is true only while the transport is recording with automation
            // write enabled.
            this.currentParm().setValue(this.value, true, (com.talridex.aenative.CoreFactory.getCurrentProject().getTransport().isRecording() &&
                com.talridex.aenative.CoreFactory.getCurrentProject().getAutomation().isWriteEnabled()), true);

            if (this.onChange != null) {
                this.onChange.go();
            }

            // the scale follows the value: both ends of the range move by value * range
            setYRange(baseX + value * range, baseY + value * range);
            setDirty(true);
            invalidateBounds();
        }
    }

    private Parm currentParm() {
        // id is narrowed to int to index the insert's parms.
        return Misc.getInsertForBlock(this.parmGroup, this.parmIndex, this.parmSub, this.parmType, this.isRelative).getParameters().get((int) id);
    }
}
