/*
 * Extends the timeline left pane with a mixer view for one bus, made of a MixerComponentList and a
 * bar of step icons along the bottom. Touches inside the bar choose a step by x, then update the
 * list's current index and the bus's current mixer tab; other touches go to the list. drawSteps
 * fills stepPositions while painting and findStepIndex reads them, so a bar touch relies on an
 * earlier paint.
 */
package com.talridex.aeshared;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import java.util.Vector;

public class MixerChannelGUI extends TimeLineLeftPane
{
    private boolean dragging = false;

    /**
     * Pixel defaults that the constructor replaces with dp-scaled values. maxBarSpacing caps the
     * width of one bar segment.
     */
    private int barHeight = 34;
    private int maxBarSpacing = 12;
    private int sliderTop;
    private Vector<Integer> stepPositions;

    public MixerComponentList stepModel;

    MixerChannelGUI(View i_view, int i_left, int i_top, int i_height, boolean i_forBus, int i_trackOrBusIndex, int i_controlStripSize)
    {
        super(i_view, i_left, i_top, i_height, i_forBus, i_trackOrBusIndex, i_controlStripSize);

        barHeight = GfxView.DipToPix(34);
        maxBarSpacing = GfxView.DipToPix(maxBarSpacing);

        // rowTop and height come from the left pane. The list is built above the bar, and
        // sliderTop marks where bar touches begin.
        rowTop -= barHeight; // leave room for the step bar at the bottom
        sliderTop = height - barHeight;

        stepPositions = new Vector<>();
        stepModel = new MixerComponentList(rowTop, true, i_height - barHeight);
    }

    /**
     * Returns the first step whose recorded right edge is at or to the right of left + i_x. The
     * last edge is the pane's right edge, so any x past the earlier icons picks the last step.
     * With no recorded positions, the last component index is returned.
     */
    private int findStepIndex(int i_x)
    {
        int i;

        for (i = 0; i < stepPositions.size(); i++)
        {
            int stepX = stepPositions.get(i);
            if ((left + i_x) <= stepX)
                return i;
        }

        return stepModel.getComponentCount() - 1;
    }

    private void drawSteps(Canvas canvas, Paint pen)
    {
        int contentWidth = width - (2 * padding);
        int steps = stepModel.getComponentCount();
        int currentStep = stepModel.getCurrentIndex();

        // With fewer than two steps or no current step, nothing is drawn and stepPositions keeps
        // its previous contents.
        if (steps > 1 && currentStep >= 0)
        {
            // Icons sit on even segments, with gaps between them. For example, 4 steps give 7
            // segments; with 140 px of content and a 24 px cap, each segment is 20 px, so icons
            // start at 0, 40, 80 and 120 px from the centred localX.
            int segments = 2 * (steps - 1) + 1;
            int stepWidth = contentWidth / segments;
            if (stepWidth > maxBarSpacing)
                stepWidth = maxBarSpacing;
            int finalWidth = stepWidth * segments;
            int topPadding = (barHeight - ImageProvider.getInstance().getPlusIcon().getHeight()) / 2;
            int localTop = (height - barHeight) + topPadding;
            int localX = left + (contentWidth - finalWidth) / 2;
            pen.setStyle(Paint.Style.FILL);
            stepPositions.clear();
            int segment = 0;

            for (int step = 0; step < steps; step++)
            {
                int stepLeft = localX + stepWidth * segment;
                canvas.drawBitmap(ImageProvider.getInstance().getPlusIcon(), stepLeft, localTop, pen);

                if (step == currentStep)
                    canvas.drawBitmap(ImageProvider.getInstance().getHighlightIcon(),
                            stepLeft + GfxView.DipToPix(0),
                            localTop, pen);

                if (step == steps - 1)
                    stepPositions.add(left + width - 1);
                else
                    stepPositions.add(stepLeft + ImageProvider.getInstance().getPlusIcon().getWidth());

                segment += 2;
            }

            pen.setStyle(Paint.Style.STROKE);
        }
    }

    @Override
    public boolean handleTouchDown(int x, int y)
    {
        // The bar is checked first, so it still switches steps when the track state is 1 and
        // touches on the list are refused.
        if (y >= sliderTop && y < height)
        {
            dragging = true;
            stepModel.setCurrentIndex(findStepIndex(x));
            if (getBus() != null)
                getBus().setCurrentMixerTab(stepModel.getCurrentIndex());
            return true;
        }
        else if (getTrack() != null && getTrack().isFrozen() == 1)
            return false;
        else
            return stepModel.dragTo(x, y, 0);
    }

    @Override
    public void handleTouchMove(int x, int y)
    {
        if (dragging)
        {
            stepModel.setCurrentIndex(findStepIndex(x));
            if (getBus() != null)
                getBus().setCurrentMixerTab(stepModel.getCurrentIndex());
        }
        else
            stepModel.releaseAt(x, y);
    }

    @Override
    public void handleTouchUp(int x, int y)
    {
        // Touch up only ends a bar drag. Otherwise it is passed on to pressAt.
        if (!dragging)
            stepModel.pressAt(x, y);
        else
            dragging = false;
    }

    @Override
    protected void onPaint(Canvas canvas, Paint pen, Rect rect)
    {
        try
        {
            super.onPaint(canvas, pen, rect);

            // Without a bus, only the base pane is painted.
            if (getBus() == null)
                return;

            drawSteps(canvas, pen);
            stepModel.drawCurrent(canvas, pen, rect);

            // Grey out the channel when the track state is 1
            if (getTrack() != null && getTrack().isFrozen() == 1)
            {
                pen.setColor(Color.argb(128, 128, 128, 128));
                pen.setStyle(Paint.Style.FILL);
                canvas.drawRect(left, 0, left + width - 1, height, pen);
                // The pen keeps this colour after the overlay.
                pen.setColor(Color.argb(0xFF, 0xFF, 0x80, 0x80));
            }
        }
        catch (Exception ex)
        {
            MiscGui.ShowException("in OnPaint of MixerChannelGUI", ex, true);
        }
    }

    @Override
    protected void resetBusIndex()
    {
        super.resetBusIndex();
        // The list is dropped together with the bus index, and it is not rebuilt here.
        stepModel = null;
    }

    @Override
    public boolean editBusName(int i_x, int i_y)
    {
        // Touches that the base pane does not take as a name edit are offered to the list.
        if (!super.editBusName(i_x, i_y))
            return stepModel.handleTouch(i_x, i_y);
        else
            return true;
    }
}
