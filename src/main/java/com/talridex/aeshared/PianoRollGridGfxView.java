/*
 * Draws a small popup of piano roll grid choices laid out three per row, handles touches on it,
 * and writes the chosen grid option and size to the current project. showAtPosition must run
 * first: it stores the dialog that a touch release dismisses, sizes and places the dialog window,
 * and sets the flag that lets onDraw paint. Touch down and move both call handleGridTouch, which
 * turns the position into a cell index and applies it. currentGridIndex maps the project's
 * settings back to the same index so the current choice is drawn highlighted.
 */
package com.talridex.aeshared;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.talridex.aenative.CoreFactory;
import com.talridex.aenative.Project;

import java.util.Vector;

/**
 * Popup view for choosing the piano roll grid size.
 */
public class PianoRollGridGfxView extends View {
    /**
     * These layout sizes are static, so all instances share them. Each new instance's constructor
     * overwrites them with their pixel equivalents.
     */
    static int rowHeight = 33;
    static int colWidth = 44;
    static int topOffset = 0;
    static int leftMargin = 10;
    static int colSlop = 8;
    static int rowSlop = 7;
    /**
     * Holds one label per choice, indexes 0 to 10. The list is static and filled only when empty,
     * so later instances reuse it. Its size caps the index handleGridTouch can pick.
     */
    static Vector<String> gridLabels = new Vector<String>();
    Dialog popupDialog;
    private Paint paint = new Paint();

    private boolean shown = false;
    private int popupWidth, popupHeight;

    public PianoRollGridGfxView(Context context, AttributeSet attrs) {
        super(context, attrs);


        rowHeight = GfxView.DipToPix(33);
        colWidth = GfxView.DipToPix(44);
        topOffset = GfxView.DipToPix(0);
        leftMargin = GfxView.DipToPix(10);
        colSlop = GfxView.DipToPix(8);
        rowSlop = GfxView.DipToPix(7);

        if (gridLabels.size() == 0)
        {
            gridLabels.add("");
            gridLabels.add("");
            gridLabels.add("");
            gridLabels.add("");
            gridLabels.add("");
            gridLabels.add("");
            gridLabels.add("");
            gridLabels.add("");
            gridLabels.add("");
            gridLabels.add("");
            gridLabels.add("");
        }


        setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                try
                {
                    int xPos = (int) event.getX();
                    int yPos = (int) event.getY();

                    if (AE5MobileActivity.m_activity == null)
                        return true;


                    // Down and move are handled the same way, so dragging changes the selection
                    // live and the cell under the finger at release is the one kept.
                    if (event.getAction() == MotionEvent.ACTION_DOWN)
                    {
                        handleGridTouch(xPos, yPos);
                    }
                    else if (event.getAction() == MotionEvent.ACTION_MOVE)
                    {
                        handleGridTouch(xPos, yPos);
                    }
                    else if (event.getAction() == MotionEvent.ACTION_UP)
                    {
                        v.performClick();
                        // The time line is redrawn with the new grid only when the MIDI edit
                        // display is open, and this happens before the popup closes.
                        if (AE5MobileActivity.m_activity.gfxView.isMIDIEditDisplayBeingDisplayed())
                            AE5MobileActivity.m_activity.gfxView.getMIDIEditDisplay().redrawTimeLine(true);

                        popupDialog.dismiss();
                    }
                }
                catch (Exception e)
                {
                    MiscGui.ShowException("in onTouch PianoRollGridGfxView", e, true);
                }

                return true;
            }
        });

        popupWidth = GfxView.DipToPix(140);
        popupHeight = GfxView.DipToPix(165);
    }

    /**
     * Stays zero until the first drawGridLabels call sets it. handleGridTouch reads it so that
     * touch rows line up with drawn rows.
     */
    private int labelTop;

    void drawGridLabels(Canvas canvas, float width)
    {
        labelTop = 5;

        float textSize = GfxView.DipToPix(13);
        // The first grid row's baseline sits rowHeight below the title's baseline, and each later
        // row of three is rowHeight lower. For example, i = 4 goes in column 1 of row 1.
        int yGridPos = labelTop + topOffset + (int) (rowHeight + textSize);

        paint.setAntiAlias(true);
        paint.setTextSize(textSize);
        String gridStr = "Grid size:";
        float size = paint.measureText(gridStr);
        paint.setColor(Color.rgb(183, 148, 88));
        canvas.drawText(gridStr, (width - size) / 2f, labelTop + topOffset + textSize, paint);
        int currentGridIndex = currentGridIndex();
        for (int i = 0; i < gridLabels.size(); i++)
        {
            float xPos = leftMargin + (i % 3) * colWidth;
            float yPos = (i / 3)*rowHeight + yGridPos;
            final int gridColor = Color.rgb(183, 148, 88);
            paint.setColor(currentGridIndex==i ? MiscGui.penColors[2] : gridColor);
            canvas.drawText(gridLabels.get(i), xPos, yPos, paint);
        }
        paint.setAntiAlias(false);
    }

    void handleGridTouch(int x, int y)
    {
        int col = 0;
        // Column bands start colSlop before each column's x, so a touch just left of a label still
        // hits it. With the starting values 10, 44 and 8, an x of 90 or more is column 2 and 46 to
        // 89 is column 1.
        if (x >= (leftMargin + colWidth * 2 - colSlop))
            col = 2;
        else if (x >= (leftMargin + colWidth - colSlop))
            col = 1;

        int row = 0;
        int label_y = labelTop + topOffset;
        label_y += rowHeight;

        // With labelTop 5, topOffset 0, rowHeight 33 and rowSlop 7, label_y is 38. A y from 64 is
        // then row 1, from 97 row 2 and from 130 row 3.
        if (y >= (label_y + rowHeight * 3 - rowSlop))
            row = 3;
        else if (y >= (label_y + rowHeight * 2 - rowSlop))
            row = 2;
        else if (y >= (label_y + rowHeight - rowSlop))
            row = 1;

        // Row 3 holds only indexes 9 and 10, so its third column gives 11, which is clamped to 10.
        int choosen = (row * 3) + col;
        if (choosen >= gridLabels.size())
            choosen = gridLabels.size() - 1;

        // Index 0 turns snapping off and leaves the stored grid size unchanged. Every other index
        // turns snapping on, and the switch below sets its size.
        if (choosen == 0)
        {
            CoreFactory.getCurrentProject().setPianoRollGridOption(Project.GridOption.NO_GRID);
        }
        else
        {
            CoreFactory.getCurrentProject().setPianoRollGridOption(Project.GridOption.SNAP_TO_GRID);
        }

        // These size values must stay the exact inverse of the switch in currentGridIndex, or the
        // highlight will not match the choice.
        switch (choosen)
        {
            case 0:
                break;
            case 1:
                CoreFactory.getCurrentProject().setPianoRollGridSize(100);
                break;
            case 2:
                CoreFactory.getCurrentProject().setPianoRollGridSize(21);
                break;
            case 3:
                CoreFactory.getCurrentProject().setPianoRollGridSize(23);
                break;
            case 4:
                CoreFactory.getCurrentProject().setPianoRollGridSize(24);
                break;
            case 5:
                CoreFactory.getCurrentProject().setPianoRollGridSize(25);
                break;
            case 6:
                CoreFactory.getCurrentProject().setPianoRollGridSize(26);
                break;
            case 7:
                CoreFactory.getCurrentProject().setPianoRollGridSize(33);
                break;
            case 8:
                CoreFactory.getCurrentProject().setPianoRollGridSize(34);
                break;
            case 9:
                CoreFactory.getCurrentProject().setPianoRollGridSize(35);
                break;
            case 10:
                CoreFactory.getCurrentProject().setPianoRollGridSize(36);
                break;
        }

        invalidate();

    }

    int currentGridIndex()
    {
        // Any size not in the table is logged and shown as index 0, the same as no grid.
        if (CoreFactory.getCurrentProject().getPianoRollGridOption() == Project.GridOption.NO_GRID)
            return 0;
        else
        {
            switch (CoreFactory.getCurrentProject().getPianoRollGridSize())
            {
                case 100:
                    return 1;
                case 21:
                    return 2;
                case 23:
                    return 3;
                case 24:
                    return 4;
                case 25:
                    return 5;
                case 26:
                    return 6;
                case 33:
                    return 7;
                case 34:
                    return 8;
                case 35:
                    return 9;
                case 36:
                    return 10;
                default:
                    Logger.logError("Error: wrong piano roll grid size!");
                    break;
            }
        }
        return 0;
    }

    public void showAtPosition(Dialog popupDialog, int xPos, int yPos)
    {
        this.popupDialog = popupDialog;

        DisplayMetrics metrics = new DisplayMetrics();
        AE5MobileActivity.m_activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        wmlp.copyFrom(popupDialog.getWindow().getAttributes());

        wmlp.width = popupWidth;
        wmlp.height = popupHeight;

        // The popup is centred horizontally on xPos with its top at yPos. TOP and LEFT gravity
        // make x and y offsets from the window's top-left corner.
        wmlp.x = (int) (xPos - wmlp.width / 2);
        wmlp.y = (int) yPos;

        wmlp.gravity = Gravity.TOP | Gravity.LEFT;
        popupDialog.getWindow().setAttributes(wmlp);
        shown = true;

    }

    @Override
    public void onDraw(Canvas canvas)
    {
        try {
            // Nothing is painted before showAtPosition has run.
            if (!shown)
                return;

            final int pianoRollBackgroundColor = Color.rgb(54, 54, 54);
            paint.setColor(pianoRollBackgroundColor);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRect(0, 0, getWidth(), getHeight(), paint);

            drawGridLabels(canvas, this.getWidth());
        }
        catch (Exception e)
        {
            Logger.logError("Exception: " + e.getMessage());
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean performClick()
    {
        return super.performClick();
    }
}
