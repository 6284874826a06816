/*
 * Draws a two-state bitmap button bound to one parameter of an insert, and toggles that parameter
 * on touch. The bitmap holds two frames stacked vertically: the top one is shown for values up to
 * 0.5 and the bottom one for values above. A latching button flips the value between 0 and 1 on
 * touch down, and a momentary one sets 1 on down and 0 on up. While the transport records with
 * automation writing enabled, each change also records the previous value just before the current
 * time.
 */
package com.talridex.aeshared;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.talridex.aenative.CoreFactory;
import com.talridex.aenative.Insert;
import com.talridex.aenative.Parm;

public class ToggleButtonGUI implements ControlComponent
{
    private int insertIndex = -1;
    private int slotIndex = -1;
    private boolean useAlternate = false;
    private int left;
    private int top;
    private int trackIndex;
    private int busIndex;
    private int parmIndex;
    boolean momentary;
    private Bitmap bitmap = null;
    private Rect srcRect = new Rect();
    private Rect dstRect = new Rect();
    private AfterCallback afterCallback;
    /**
     * The touch area, independent of the rectangle the frame is drawn in.
     */
    private Rect hitRect;

    private int frameWidth;
    private int frameHeight;

    ToggleButtonGUI(int i_left, int i_top, int i_trackIndex, boolean i_useAlternate, int i_insertIndex, int i_slotIndex, Rect i_hitRect, int i_parmIndex, boolean i_momentary, int i_resId, AfterCallback i_afterCallback, int i_busIndex)
    {
        left = i_left;
        top = i_top;
        trackIndex = i_trackIndex;
        useAlternate = i_useAlternate;
        insertIndex = i_insertIndex;
        slotIndex = i_slotIndex;
        hitRect = i_hitRect;
        parmIndex = i_parmIndex;
        momentary = i_momentary;
        bitmap = BitmapFactory.decodeResource(ImageProvider.getInstance().getResources(), i_resId);
        frameWidth = bitmap.getWidth();
        afterCallback = i_afterCallback;
        busIndex = i_busIndex;

        // Half the bitmap height, since the image stacks the off and on frames.
        frameHeight = bitmap.getHeight() / 2;

        srcRect.left = 0;
        srcRect.right = bitmap.getWidth();

        dstRect.left = left;
        dstRect.top = top;
        dstRect.right = dstRect.left + frameWidth;
        dstRect.bottom = dstRect.top + frameHeight;

    }

    @Override
    public boolean onDown(int x, int y, int pointerId)
    {
        // The insert and parameter are looked up from the stored indices on every call rather than
        // kept.
        Parm parm = getInsert().getParameters().get(parmIndex);
        if (!momentary)
        {
            double value = parm.getValue();
            // Records the value before the flip at 1 ms before the current time, ahead of the new
            // value set next.
            if (CoreFactory.getCurrentProject().getTransport().isRecording() && CoreFactory.getCurrentProject().getAutomation().isWriteEnabled()) {
                parm.addAutomationRecordingEntry(CoreFactory.getSeconds() - 0.001, value);
            }
            // Latching flip: values above 0.5 become 0.0 and all others become 1.0, so 0.7 becomes
            // 0.0 and 0.3 becomes 1.0.
            parm.setValue(value > 0.5 ? 0.0 : 1.0, true, CoreFactory.getCurrentProject().getTransport().isRecording() && CoreFactory.getCurrentProject().getAutomation().isWriteEnabled(), true);
        }
        else
        {
            // A momentary press records 0 as the previous value, and onUp records 1.0 the same way
            // before returning to 0.
            if (CoreFactory.getCurrentProject().getTransport().isRecording() && CoreFactory.getCurrentProject().getAutomation().isWriteEnabled()) {
                parm.addAutomationRecordingEntry(CoreFactory.getSeconds() - 0.001, 0);
            }
            parm.setValue(1.0, true, CoreFactory.getCurrentProject().getTransport().isRecording() && CoreFactory.getCurrentProject().getAutomation().isWriteEnabled(), true);
        }

        // The optional callback runs after each press, not after release.
        if (afterCallback != null)
            afterCallback.go();

        invalidateView();

        return true;
    }

    @Override
    public void cleanUp()
    {
        // Recycles the bitmap and clears the indices, so the component must not be drawn or
        // pressed after this.
        bitmap.recycle();
        bitmap = null;
        trackIndex = -1;
        busIndex = -1;
        insertIndex = -1;
        slotIndex = -1;
        parmIndex = -1;
    }

    @Override
    public boolean onUp(int x, int y)
    {
        if (momentary)
        {
            Parm parm = getInsert().getParameters().get(parmIndex);
            if (CoreFactory.getCurrentProject().getTransport().isRecording() && CoreFactory.getCurrentProject().getAutomation().isWriteEnabled()) {
                parm.addAutomationRecordingEntry(CoreFactory.getSeconds() - 0.001, 1.0);
            }
            parm.setValue(0.0, true, CoreFactory.getCurrentProject().getTransport().isRecording() && CoreFactory.getCurrentProject().getAutomation().isWriteEnabled(), true);
            invalidateView();
        }

        return true;
    }



    @Override
    public boolean onMove(int x, int y)
    {
        return true;
    }

    @Override
    public boolean hitTest(int x, int y)
    {
        if (hitRect.contains(x, y))
            return true;
        else
            return false;
    }

    @Override
    public void reset()
    {
    }

    @Override
    public void draw(Canvas canvas, Paint pen, Rect repaintRect)
    {
        // The frame follows the parameter's current value, so changes made elsewhere show on the
        // next repaint.
        if ( getInsert().getParameters().get(parmIndex) != null)
        {
            if (getInsert().getParameters().get(parmIndex).getValue() > 0.5)
            {
                srcRect.top = bitmap.getHeight() / 2;
                srcRect.bottom = bitmap.getHeight();
            }
            else
            {
                srcRect.top = 0;
                srcRect.bottom = bitmap.getHeight() / 2;
            }

            canvas.drawBitmap(bitmap, srcRect, dstRect, pen);
        }
    }

    private Insert getInsert() {
        return Misc.getInsertForBlock(trackIndex, busIndex, insertIndex, slotIndex, useAlternate);
    }

    public void invalidateView()
    {
        AE5MobileActivity.m_activity.gfxView.invalidate();
    }
}
