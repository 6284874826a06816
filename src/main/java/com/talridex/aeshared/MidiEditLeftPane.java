package com.talridex.aeshared;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.talridex.aenative.CoreFactory;

import java.util.Vector;

/**
 * MIDIEditLeftPane class for the left side panel of the MIDI EDIT display
 */
public class MidiEditLeftPane extends TimeLineLeftPane {
    private MidiEventTypePane stepModel = null;
    private NoteLengthComponent selectionLayer = null;
    private MidiChannelComponent pitchLayer = null;
    private MidiChannelControl editLayer = null;
    private QuantizeRow velocityLayer = null;
    private QuantizeMenuItem controlLayer = null;
    private NoteEditPanel noteLayer = null;
    private GhostTracksComponent chordLayer = null;
    public MixerComponentList stepGrid;
    private boolean dragging = false;
    private Vector<Integer> stepEnds;
    private int rowHeight3 = 34;
    private int maxCellWidth = 12;
    private int bottomLimit = 0;

    /**
     * MIDIEditLeftPane Constructor
     * @param parentCanvas parent view to repaint when there's something to draw
     * @param x x in pixels in GUI
     * @param y y in pixels in GUI
     * @param w width in pixels in GUI
     * @param _isMaster master track yes/no
     * @param _busIndex bus index
     * @param _channelIndex channel index
     */
    public MidiEditLeftPane(View parentCanvas, int x, int y, int w, boolean _isMaster, int _busIndex, int _channelIndex) {
        super(parentCanvas, x, y, w, _isMaster, _busIndex, _channelIndex);

        rowHeight3 = GfxView.DipToPix(34);
        maxCellWidth = GfxView.DipToPix(maxCellWidth);
        // Reserves a bottom strip of rowHeight3 for the step icons. bottomLimit marks the strip's
        // top edge, which touch handling uses.
        rowTop -= rowHeight3;
        bottomLimit = this.height - rowHeight3;
        stepEnds = new Vector<Integer>();

        stepModel = new MidiEventTypePane(width - 2);
        int nofRows = 1;
        // If the first component does not fit above rowTop, the grid gets no row and the pane is
        // disabled.
        if ((NoteLengthComponent.getDrawY() + stepModel.kind()) > rowTop) {
            nofRows = 0;
            enabled = false;
        }
        // stepGrid must exist before setSelectionEnabled and setSource below, since both use it.
        stepGrid = new MixerComponentList(rowTop + TimeLineLeftPane.rowHeight, false, nofRows * TimeLineLeftPane.rowHeight);
        stepGrid.addComponent(stepModel);
        if (AE5MobileActivity.m_activity.gfxView.getMIDIEditDisplay().displayHelper == DisplayCommon.EditToolMode.DRAW_MODE) {
            setSelectionEnabled(true);
            if (CoreFactory.castToSfTrack(CoreFactory.getTracks().get(_busIndex)) == null) {
                // Create pitch layer
                pitchLayer = new MidiChannelComponent(width - 2);
                stepGrid.addComponent(pitchLayer);
            }

            noteLayer = new NoteEditPanel(width - 2);
            stepGrid.addComponent(noteLayer);

            // Create ghost track layer only when we have more than 1 MIDI track
            if (Misc.countMidiTracks() > 1) {
                chordLayer = new GhostTracksComponent(width - 2);
                stepGrid.addComponent(chordLayer);
            }
        } else if (AE5MobileActivity.m_activity.gfxView.getMIDIEditDisplay().displayHelper == DisplayCommon.EditToolMode.EDIT_MODE) {
            editLayer = new MidiChannelControl(width - 2, stepModel.getSelectorHeight());
            stepGrid.addComponent(editLayer);
            velocityLayer = new QuantizeRow(width - 2);
            stepGrid.addComponent(velocityLayer);
            controlLayer = new QuantizeMenuItem(width - 2);
            stepGrid.addComponent(controlLayer);
        }
        setSource(_isMaster, _busIndex, -1);
    }

    private int stepIndexAt(int mouseX) {
        for (int i = 0; i < stepEnds.size(); i++) {
            // stepEnds are absolute x positions written while painting. Until then, or past every
            // end, the last component is chosen, and -1 if there are none.
            if (left + mouseX <= stepEnds.get(i).intValue())
                return i;
        }
        return stepGrid.getComponentCount() - 1;
    }


    private void drawStepNumbers(Canvas cv, Paint paint) {
        int availWidth = width - 2 * padding;
        int nGroups = stepGrid.getComponentCount();
        int currentGroup = stepGrid.getCurrentIndex();
        if (nGroups > 1) {
            if (currentGroup >= 0) {
                // Groups plus the gaps between them, for example 4 groups give 7 units. With 200
                // px available each cell is 28 px unless capped by maxCellWidth. xStart centres
                // the used width.
                int totalUnits = nGroups + (nGroups - 1);
                int cellWidth = availWidth / totalUnits;
                if (cellWidth > maxCellWidth) cellWidth = maxCellWidth;
                int usedWidth = cellWidth * totalUnits;
                // Vertically centres the icon inside the bottom strip.
                int yText = height - rowHeight3 + (rowHeight3 - ImageProvider.getInstance().getPlusIcon().getHeight()) / 2;
                int xStart = left + (availWidth - usedWidth) / 2;
                paint.setStyle(Paint.Style.FILL);
                // stepEnds is rebuilt only when there are at least two groups and a current one.
                // Otherwise the previous ends stay.
                stepEnds.clear();
                int unitIndex = 0;
                for (int g = 0; g < nGroups; g++) {
                    int xText = xStart + unitIndex * cellWidth;
                    cv.drawBitmap(ImageProvider.getInstance().getPlusIcon(), xText, yText, paint);
                    if (g == currentGroup)
                        cv.drawBitmap(ImageProvider.getInstance().getHighlightIcon(), xText + GfxView.DipToPix(0.0f), yText, paint);
                    // The last group's end reaches the pane's right edge, so any touch right of
                    // the last icon selects it.
                    if (g == nGroups - 1)
                        stepEnds.add(left + width - 1);
                    else
                        stepEnds.add(xText + ImageProvider.getInstance().getPlusIcon().getWidth());
                    unitIndex += 2;
                }
                paint.setStyle(Paint.Style.STROKE);
            }
        }
    }

    /**
     * Add or remove the note-length selection component
     * @param enable enabled yes/no
     */
    public void setSelectionEnabled(boolean enable) {
        // Adds at most one NoteLengthComponent.
        if (enable) {
            if (selectionLayer == null) {
                selectionLayer = new NoteLengthComponent(width - 2);
                stepGrid.addComponent(selectionLayer);
            }
        } else {
            if (selectionLayer != null) {
                stepGrid.removeComponent(selectionLayer);
                selectionLayer = null;
            }
        }
        invalidateArea();
    }

    /**
     * Handle a touch down event; a touch in the step bar area selects the current component
     */
    @Override
    public boolean handleTouchDown(int touchX, int touchY) {
        // A touch in the bottom strip switches components and claims the whole gesture. Other
        // touches are refused while the track's lock state is 1.
        if (touchY >= bottomLimit && touchY < height) {
            dragging = true;
            stepGrid.setCurrentIndex(stepIndexAt(touchX));
            return true;
        } else {
            if (getTrack() != null) {
                if (getTrack().isFrozen() == 1)
                    return false;
            }
            return stepGrid.dragTo(touchX, touchY, 0);
        }
    }

    /**
     * Handle a touch move event
     * @param moveX moved x
     * @param moveY moved y
     */
    @Override
    public void handleTouchMove(int moveX, int moveY) {
        if (dragging)
            stepGrid.setCurrentIndex(stepIndexAt(moveX));
        else
            stepGrid.releaseAt(moveX, moveY);
    }

    /**
     * Handle a touch up event
     * @param releaseX x
     * @param releaseY y
     */
    @Override
    public void handleTouchUp(int releaseX, int releaseY) {
        if (dragging) {
            dragging = false;
        } else {
            stepGrid.pressAt(releaseX, releaseY);
        }
    }

    @Override
    protected void onPaint(Canvas cv, Paint paint, Rect rectMeasurement) {
        try {
            // Order matters: the step icons must be drawn, and stepEnds filled, before touches use
            // them. The current component is drawn last, on top.
            super.onPaint(cv, paint, rectMeasurement);
            drawStepNumbers(cv, paint);
            stepGrid.drawCurrent(cv, paint, rectMeasurement);
        } catch (Exception e) {
            MiscGui.ShowException("in OnPaint of MIDIEditLeftPane", e, true);
        }
    }

    @Override
    protected void resetBusIndex() {
        stepGrid = null;
        stepModel = null;
        pitchLayer = null;
    }

    /**
     * Handle name change/editing
     * @param clickX x in pixels in GUI
     * @param clickY y in pixels in GUI
     */
    @Override
    public boolean editBusName(int clickX, int clickY) {
        if (!super.editBusName(clickX, clickY)) {
            return stepGrid.handleTouch(clickX, clickY);
        } else
            return true;
    }

    /**
     * Assign to another track or bus channel on this panel and update all visible elements
     * @param _isMaster master yes/no
     * @param _busIndex bus index
     * @param _channelIndex channel index
     */
    @Override
    public void setSource(boolean _isMaster, int _busIndex, int _channelIndex) {
        super.setSource(_isMaster, _busIndex, _channelIndex);
        // The grid is always laid out with channel index -1, whatever was passed.
        stepGrid.layoutAll(_isMaster, _busIndex, -1);
    }

    void refreshSelection() {
        if (selectionLayer != null)
            selectionLayer.refreshLengthButton();
    }

    void setEditLayerVisible(boolean visible) {
        if (editLayer != null) {
            editLayer.setEnabled(visible);
        }
    }

    /**
     * Without a selection layer this returns 1 second as a fallback.
     */
    double getNoteLengthInSeconds(double bpm) {
        if (selectionLayer != null)
            return NoteLengthComponent.noteLengthSeconds(bpm);
        else {
            Logger.logError("Error in getNoteLengthInSeconds!");
            return 1.0;
        }
    }

    boolean isDrawSelected() {
        if (selectionLayer != null)
            return NoteLengthComponent.drawEnabled;
        else {
            Progress.appendErrorLog("Error in isDrawSelected!");
            return false;
        }
    }

    NoteEditPanel getNoteLayer() {
        return noteLayer;
    }
}
