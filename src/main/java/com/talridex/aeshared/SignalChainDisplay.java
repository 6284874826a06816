/*
 * Draws an audio bus's signal chain as a scrollable grid of effect blocks joined by connection
 * lines, and turns touch input into edits of that chain. Touch-down hit-tests a block or a
 * connection and arms a long-press timer. A move past the slop switches to scrolling, while a long
 * press on an effect starts block dragging; touch-up then fires a tap, a fling or a drop. During a
 * drag, drawing itself records the drop candidate in dragSource or dragTarget, so the drop handled
 * on touch-up is the one found by the most recent draw. Chain and block objects fetched from the
 * bus are released with delete() after use, and chain edits are bracketed by a MonitorControl and
 * resumeAfterMonitor().
 */
package com.talridex.aeshared;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.VelocityTracker;

import com.talridex.aenative.AudioBus;
import com.talridex.aenative.CoreFactory;
import com.talridex.aenative.SignalChain;
import com.talridex.aenative.SignalChainBlock;
import com.talridex.aenative.eXtreamInsert;

import java.lang.ref.WeakReference;

/**
 * Lays out columns at a pitch of blockWidth + blockGap and rows at rowHeight, starting at chainTop
 * and shifted left by scrollX. Hit tests, drawing and drop logic all repeat that same arithmetic,
 * so a change to one must be mirrored in the others.
 */
public class SignalChainDisplay {
    /**
     * Last absolute position of the first pointer, updated on down and on move; the long-press
     * runnable copies it into dragPoint when a drag starts.
     */
    private int touchY;
    private int touchX;
    /**
     * Width of the visible area in pixels; flinging only scrolls when contentWidth exceeds it.
     */
    int viewWidth = 0;
    private int viewHeight = 0;
    /**
     * Top-left corner of the display area in view coordinates; touch positions are made relative
     * by subtracting it.
     */
    private int originX = 0;
    private int originY;
    /**
     * Area this display owns in the view: drawing is clipped to it, invalidation is limited to it,
     * and blocks lying wholly outside it are skipped.
     */
    private Rect bounds;

    private AudioBus audioBus;
    /**
     * Indices passed to Misc.getAudioBus2 and to the effect picker, together with stereo.
     */
    private int chainIndex;
    private int busIndex;

    /**
     * Scratch rectangles shared by all drawing helpers; each helper overwrites them before use, so
     * no value carries over between calls.
     */
    private Rect tempRect = new Rect();
    private RectF tempRectF = new RectF();

    /**
     * Horizontal scroll offset in pixels, kept by the fling code in the range 0 to contentWidth -
     * viewWidth.
     */
    int scrollX = 0;

    /**
     * Event time of the last touch-down; a lift within 500 ms of it can still count as a tap.
     */
    private long touchTime = 0;
    /**
     * Set on touch-down when the first pointer hits a block or a connection, and cleared in
     * onTouchMove once the press has lasted 500 ms; onTouchUp fires a tap only while one of them
     * is still set.
     */
    private boolean pressedOnBlock = false;
    private boolean pressedOnConnection = false;

    /**
     * Grid cell; a row and column of -1 mean that no cell was hit.
     */
    private static class BlockPosition {
        BlockPosition() {
            row = -1;
            column = -1;
        }

        /**
         * Copies a position so the drop logic can shift a column without changing the original.
         */
        BlockPosition(BlockPosition r) {
            row = r.row;
            column = r.column;
        }

        int row;
        int column;
    }

    ;

    /**
     * Cell hit on touch-down; every first-pointer touch-up sets it back to null, which the
     * long-press runnable checks for.
     */
    private BlockPosition pressedPosition = new BlockPosition();
    /**
     * Touch-down point relative to originX and originY, compared with later moves against
     * touchSlop.
     */
    private Point pressPoint = new Point();
    /**
     * Absolute centre of the dragged block while in MOVE_BLOCK; drawRowBlocks tests it against
     * blocks and gaps.
     */
    private Point dragPoint = new Point();
    /**
     * Drop candidates written by drawRowBlocks during a drag: dragSource names a block under the
     * finger and dragTarget the gap after a column. Whenever one is set the other is reset to -1,
     * and both are replaced with fresh objects on each touch-down on a block.
     */
    private BlockPosition dragSource = new BlockPosition();
    private BlockPosition dragTarget = new BlockPosition();
    /**
     * Obtained on the first touch-down and cleared on later ones; it supplies the velocity that
     * starts a fling.
     */
    private VelocityTracker velocityTracker = null;
    /**
     * Fling speed in pixels per second, decayed frame by frame by flingRunnable.
     */
    private float flingVelocity;

    private int blockHeight;
    private int blockGap;
    private int blockWidth;
    /**
     * Block height plus a margin above and below; with DipToPix as identity a phone gives 30 + 2 *
     * 10 = 50 and other devices 30 + 2 * 20 = 70.
     */
    private int rowHeight;
    /**
     * Absolute y of the first row's top, one margin below originY, so row hit tests need an
     * absolute y.
     */
    private int chainTop;
    private int margin;

    /**
     * Horizontal extent of all columns, set by updateContentHeight.
     */
    private int contentWidth;
    /**
     * Movement in pixels beyond which a press on a block or connection turns into a scroll.
     */
    private int touchSlop;

    private int lastDeltaX = 1;
    private boolean stereo;

    /**
     * Runs the long-press and fling runnables; both are removed on every touch-down, so a new
     * touch also stops a running fling.
     */
    private Handler handler = new Handler();
    private final long longPressTimeout = 800;
    /**
     * Runs longPressTimeout ms after a touch-down on a block unless a move past touchSlop or a
     * lift removed it first. On a slot holding an effect it starts a drag; on an empty or Shunt
     * slot it offers to remove the column when no row of that column is occupied.
     */
    private Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // The press must still be unmoved; a move past the slop has already changed state
                // to SCROLLING.
                if (state == DragState.ON_BLOCK_NOT_MOVED && pressedPosition != null) {
                    // canDropAt returns false only for a slot holding a non-Shunt insert, so this
                    // branch means the pressed block carries an effect.
                    if (!canDropAt(pressedPosition)) {
                        if (MixerAudioChannelGUI.getInsertEffectButtonType() == 0 && !CoreFactory.getCurrentProject().isLocked()) {
                            // MOVE_BLOCK makes onTouchMove update dragPoint instead of scrolling
                            // and makes drawing show drop targets; dragPoint starts at the last
                            // touch so the block appears under the finger at once.
                            state = DragState.MOVE_BLOCK;
                            dragPoint.x = touchX;
                            dragPoint.y = touchY;
                            invalidateView();
                        }
                    } else {
                        SignalChain chain = audioBus.getSignalChain();
                        if (chain != null) {
                            int rows = chain.getNrOfRows();
                            int column = pressedPosition.column;
                            boolean slotOccupied = false;

                            // The column counts as empty only when isSlotOccupied is false for
                            // every row.
                            for (int r = 0; r < rows; ++r) {
                                if (chain.isSlotOccupied(r, column)) {
                                    slotOccupied = true;
                                    break;
                                }
                            }

                            if (!slotOccupied && column < (chain.getNrOfColumns() - 1)) {
                                // only empty columns that are not at the output can be removed
                                onShuntLongTapped(pressedPosition);
                            }
                            // Released on both outcomes once the check is done.
                            chain.delete();
                        }
                    }
                }
            } catch (Exception ex) {
                // Any exception is logged so the handler callback never throws.
                Logger.logError("Exception in m_moveBlockTimer " + ex.toString());
            }
        }
    };

    private final long flingFrameDelay = 25; // delay between frames in msec (25 msec = 40Hz frame rate)

    /**
     * Animates a fling: each frame divides the velocity by 1.3, moves scrollX by velocity / 40
     * (pixels per frame at 40 frames per second), redraws and reposts itself, stopping once the
     * velocity is 5 or less. Example: 1000 px/s becomes 769 and scrolls 19 px, then 591 and
     * scrolls 14 px, and so on.
     */
    private Runnable flingRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (Math.abs(flingVelocity) > 5) {
                    flingVelocity /= 1.3;  // the slowdown factor each frame
                    // The int cast truncates, so once the velocity falls under 40 px/s the
                    // remaining frames move 0 px and only redraw.
                    int deltaX = (int) (flingVelocity / 40);

                    if (getContentWidth() > getViewWidth()) // only scroll if the content is larger than what we can show
                    {
                        // A positive velocity (finger moving right) lowers scrollX, revealing
                        // earlier columns. The result is clamped to the range 0 to contentWidth -
                        // viewWidth.
                        scrollX -= deltaX;
                        scrollX = Math.min(scrollX, getContentWidth() - getViewWidth()); // limit to the end of the content
                        scrollX = Math.max(0, scrollX); // limit to the start (cannot scroll before the first column)
                    } else // we have "nothing to scroll" so just scroll to the start
                        scrollX = 0;
                    invalidateView();

                    // Reposting keeps the loop going; the removeCallbacks in onTouchDown is what
                    // stops it early.
                    handler.postDelayed(flingRunnable, flingFrameDelay);
                }
            } catch (Exception ex) {
                Logger.logError("Exception in m_moveBlockTimer " + ex.toString());
            }
        }
    };

    /**
     * Receives touch down, move and up from this display; created in the constructor with this
     * instance.
     */
    private GestureScroller scroller;
    /**
     * Weak reference to the combined effect display, which supplies the selected cell and is told
     * to switch its effect view; several paths skip their work when it has been cleared.
     */
    private WeakReference<CombinedFxDisplay> listenerRef;

    /**
     * Takes the size and origin of the display area, the chain and bus indices, the stereo flag
     * and the listener. audioBus must be fetched before updateContentHeight runs, since that reads
     * the column count from its chain.
     */
    SignalChainDisplay(int w, int h, int x, int y, int chainId, int busId, boolean isStereo, CombinedFxDisplay fxListener) {
        viewWidth = w;
        viewHeight = h;
        originX = x;
        originY = y;
        bounds = new Rect(x, y, x + w, y + h);
        chainIndex = chainId;
        busIndex = busId;
        stereo = isStereo;
        listenerRef = new WeakReference<>(fxListener);

        audioBus = Misc.getAudioBus2(chainId, busId, isStereo);

        // Blocks are 60 by 30 dip with a 40 dip gap, a column pitch of 100 dip; computeRowHeight
        // repeats these numbers.
        blockHeight = GfxView.DipToPix(30);
        blockWidth = GfxView.DipToPix(60);
        blockGap = GfxView.DipToPix(40);

        if (MiscGui.isPhone())
            margin = GfxView.DipToPix(10);
        else
            margin = GfxView.DipToPix(20);

        chainTop = y + margin;

        rowHeight = blockHeight + margin * 2;

        updateContentHeight();
        scroller = new GestureScroller(this);
        touchSlop = GfxView.DipToPix(10);
    }

    /**
     * Draws an outline of the dragged block centred on dragPoint, labelled with the effect name of
     * pressedPosition's block, so pressedPosition must be set; onDraw calls it only in MOVE_BLOCK.
     * Shunt slots and inserts that don't cast to eXtreamInsert get no label.
     */
    private void drawDraggedBlock(Canvas canvas, Paint paint, SignalChain m_signalChain) {
        tempRect.top = dragPoint.y - blockHeight / 2;
        tempRect.bottom = dragPoint.y + blockHeight / 2;
        tempRect.left = dragPoint.x - blockWidth / 2;
        tempRect.right = dragPoint.x + blockWidth / 2;

        // Drawn only when the block at least partly overlaps the display area.
        if (bounds.contains(tempRect) || Rect.intersects(tempRect, bounds)) {
            // A third of the block height: 10 px for a 30 px block.
            float textSize = blockHeight / 3.0f;
            paint.setTextSize(textSize);

            paint.setStyle(Paint.Style.STROKE);
            paint.setARGB(255, 231, 180, 86);
            paint.setAntiAlias(true);
            tempRectF.set(tempRect);
            paint.setStrokeWidth(GfxView.DipToPix(1));
            final int rectHeight = 3;
            canvas.drawRoundRect(tempRectF, GfxView.DipToPix(rectHeight), GfxView.DipToPix(rectHeight), paint);
            paint.setStrokeWidth(0);
            paint.setAntiAlias(false);

            // Draw button text
            {
                final SignalChainBlock scBlock = m_signalChain.getSignalChainBlock(pressedPosition.row, pressedPosition.column);

                String label;
                if (scBlock != null && scBlock.getInsert() != null) {
                    final eXtreamInsert ins = CoreFactory.castToExtreamInsert(scBlock.getInsert());
                    if (ins != null) {
                        label = ins.getFxButtonName();
                        if (label.contentEquals("Shunt"))
                            label = "";
                    } else
                        label = "";

                    if (!label.isEmpty()) {
                        paint.setAntiAlias(true);
                        paint.setStyle(Paint.Style.FILL);
                        paint.setARGB(255, 255, 255, 255);
                        float[] measuredWidth = {0};
                        // if the text does not fit in the button, estimate the number of characters that would fit and reduce the text
                        int length = paint.breakText(label, true, blockWidth - GfxView.DipToPix(2), measuredWidth);
                        // breakText returned how many leading characters fit in the block width
                        // less 2 dip; the cut label is then centred using its measured width.
                        label = label.substring(0, length);
                        float textWidth = paint.measureText(label);
                        // The baseline sits at top + (blockHeight - textSize) / 2 + textSize - 1
                        // dip; for a 30 px block with 10 px text that is top + 19, centring the
                        // text vertically.
                        canvas.drawText(label, tempRect.left + (blockWidth - textWidth) / 2, tempRect.top + (blockHeight - textSize) / 2 + textSize - GfxView.DipToPix(1), paint);
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setAntiAlias(false);
                    }
                }

                if (scBlock != null)
                    scBlock.delete();
            }

        }
    }

    /**
     * Draws the row's blocks first and then the connections leaving them; the row top is chainTop
     * plus row times rowHeight, e.g. chainTop + 100 for row 2 at a row height of 50.
     */
    private void drawRow(Canvas canvas, Paint paint, int row, SignalChain m_signalChain) {
        int rowTop = chainTop + row * (rowHeight);

        drawRowBlocks(canvas, paint, row, rowTop, m_signalChain);
        drawConnections(canvas, paint, row, m_signalChain);
    }

    /**
     * Returns the height of two rows using the constructor's dip values, without needing an
     * instance: with DipToPix as identity, (30 + 2 * 10) * 2 = 100 on a phone and (30 + 2 * 20) *
     * 2 = 140 otherwise. These values must be kept in step with the constructor.
     */
    static int computeRowHeight() {
        int blockHeight = GfxView.DipToPix(30);
        int margin;
        if (MiscGui.isPhone())
            margin = GfxView.DipToPix(10);
        else
            margin = GfxView.DipToPix(20);

        return (blockHeight + margin * 2) * 2;
    }


    /**
     * Maps a point to a block cell, taking x relative to originX and y absolute. The column comes
     * from dividing the scrolled x by the pitch, and the point counts only inside the first
     * blockWidth of that pitch, not in the gap. Example with a pitch of 100 and no scroll: x 150
     * gives column 1 with remainder 50, a hit; x 170 leaves remainder 70, a miss.
     */
    private BlockPosition findBlockAt(int x, int y) {
        BlockPosition pos = new BlockPosition();
        SignalChain m_signalChain = audioBus.getSignalChain();

        int row = (y - chainTop) / rowHeight;
        if (row >= 0 && row < m_signalChain.getNrOfRows()) {
            // row is within range
            int column = (scrollX + x) / (blockWidth + blockGap);
            // Column 0 is accepted only on row 0; lower rows draw no block in that column.
            if ((((scrollX + x) % (blockWidth + blockGap)) <= blockWidth) && (row <= 0 || column != 0)) {
                pos.row = row;
                pos.column = column;
            }
        }
        // Released before returning, since the result holds only ints.
        m_signalChain.delete();
        return pos;
    }

    /**
     * Hits the connection area between a column and the next one: the remainder must lie between
     * blockWidth plus 20% and blockWidth plus 80% of the gap. With 60 and 40 that is 68 to 92, so
     * x 180 with no scroll gives connection column 1, while points near either block edge are not
     * taken.
     */
    private BlockPosition findConnectionAt(int x, int y) {
        BlockPosition pos = new BlockPosition();
        SignalChain m_signalChain = audioBus.getSignalChain();

        int row = (y - chainTop) / rowHeight;
        if (row >= 0 && row < m_signalChain.getNrOfRows()) {
            // row is within range
            int column = (scrollX + x) / (blockWidth + blockGap);
            double blockRemainder = ((scrollX + x) % (blockWidth + blockGap));
            if (blockRemainder >= (blockWidth + blockGap * 0.2) && blockRemainder <= (blockWidth + blockGap * 0.8)) {
                pos.row = row;
                pos.column = column;
            }
        }
        m_signalChain.delete();
        return pos;
    }

    /**
     * Inserts a column into the chain at the given index and recomputes contentWidth so fling
     * clamping covers the new column.
     */
    private void insertRow(int column) {
        SignalChain m_signalChain = audioBus.getSignalChain();
        m_signalChain.insertColumn(column);
        m_signalChain.delete();
        updateContentHeight();
    }

    /**
     * Reports whether a slot can receive an effect: false only when the slot holds an insert other
     * than Shunt. It returns true when the listener is gone, when the chain or block is null, or
     * when the slot is empty or holds Shunt.
     */
    private boolean canDropAt(BlockPosition position) {
        if (listenerRef.get() != null) {
            SignalChain m_signalChain = audioBus.getSignalChain();
            if (m_signalChain != null) {
                SignalChainBlock scBlock = m_signalChain.getSignalChainBlock(position.row, position.column);
                if (scBlock != null) {
                    if (scBlock.getInsert() == null || scBlock.getInsert().getName().contentEquals("Shunt")) {
                        scBlock.delete();
                    } else {
                        scBlock.delete();
                        m_signalChain.delete();
                        return false;
                    }
                }
                m_signalChain.delete();
            }
        }
        return true;
    }

    /**
     * Moves the effect from sourcePosition to targetPosition. A free target is written directly;
     * an occupied one leads to a question whose callbacks run later and fetch their own chain.
     * Nothing changes while the project is locked, and the view is redrawn in every case.
     */
    private void moveEffect(BlockPosition sourcePosition, final BlockPosition targetPosition) {
        if (canDropAt(targetPosition)) {
            if (!CoreFactory.getCurrentProject().isLocked()) {
                // The chain edit happens between creating this MonitorControl and calling
                // resumeAfterMonitor on it; the other edits in this class follow the same
                // bracketing.
                MonitorControl monitorControl = new MonitorControl(true);

                SignalChain m_signalChain = audioBus.getSignalChain();

                m_signalChain.moveEffect(sourcePosition.row, sourcePosition.column, targetPosition.row, targetPosition.column);
                // Selects the moved effect at its new cell in the listener.
                listenerRef.get().switchEffectDisplay(targetPosition.row, targetPosition.column, false, false);
                m_signalChain.delete();

                monitorControl.resumeAfterMonitor();
            }
        } else {
            if (!CoreFactory.getCurrentProject().isLocked()) {
                // For an occupied target the user is asked. The positive answer moves over the target only if
                // its block is deletable, the neutral one swaps the two effects, and cancel does
                // nothing.
                MiscGui.askThreeButtonQuestion(AE5MobileActivity.m_activity, "", AE5MobileActivity.m_activity.getString(StringIds.replace_or_swap_effect_question), AE5MobileActivity.m_activity.getString(StringIds.replace), AE5MobileActivity.m_activity.getString(StringIds.swap), AE5MobileActivity.m_activity.getString(android.R.string.cancel), new ThreeButtonCallback() {
                    @Override
                    public void onNegativeResult() {
                    }

                    @Override
                    public void onPositiveResult() {
                        MonitorControl monitorControl = new MonitorControl(true);
                        try {
                            SignalChain m_signalChain = audioBus.getSignalChain();
                            SignalChainBlock scBlockSource = m_signalChain.getSignalChainBlock(targetPosition.row, targetPosition.column);
                            if (scBlockSource.isDeletable()) {
                                m_signalChain.moveEffect(sourcePosition.row, sourcePosition.column, targetPosition.row, targetPosition.column);
                                listenerRef.get().switchEffectDisplay(targetPosition.row, targetPosition.column, true, false);
                                invalidateView();
                            } else {
                                MiscGui.DoMessage(AE5MobileActivity.m_activity.getString(StringIds.block_not_deletable));
                            }
                            scBlockSource.delete();
                            m_signalChain.delete();
                        } catch (Exception ex) {
                            MiscGui.ShowException("moveEffectTo replace", ex, true);
                        }

                        monitorControl.resumeAfterMonitor();
                    }

                    @Override
                    public void onNeutralResult() {
                        MonitorControl monitorControl = new MonitorControl(true);
                        try {
                            final SignalChain m_signalChain = audioBus.getSignalChain();
                            m_signalChain.swapEffect(sourcePosition.row, sourcePosition.column, targetPosition.row, targetPosition.column);
                            m_signalChain.delete();
                            listenerRef.get().switchEffectDisplay(targetPosition.row, targetPosition.column, true, false);
                            invalidateView();
                        } catch (Exception ex) {
                            MiscGui.ShowException("moveEffectTo swap", ex, true);
                        }
                        monitorControl.resumeAfterMonitor();
                    }
                });
            }
        }

        invalidateView();
    }

    /**
     * Opens the effect picker for a cell when the project is unlocked; once an effect is inserted,
     * the listener, if it still exists, switches to the cell it was inserted into.
     */
    private void showFxList(BlockPosition position) {
        if (position != null && !CoreFactory.getCurrentProject().isLocked()) {
            EffectPickerDialog effectPicker = new EffectPickerDialog(
                    AE5MobileActivity.m_activity,
                    chainIndex,
                    busIndex,
                    stereo,
                    position.row,
                    position.column,
                    new EffectPickerDialog.OnEffectInsertedListener() {
                        @Override
                        public void onEffectInserted(int row, int column) {
                            try {
                                if (listenerRef.get() != null)
                                    listenerRef.get().switchEffectDisplay(row, column, true, false);
                            } catch (Exception ex) {
                                MiscGui.ShowException("in showFxList cb", ex, true);
                            }
                        }
                    }
            );
            effectPicker.show();
        }
    }

    /**
     * Asks whether to remove the column of an empty cell, but only when the insert button type is
     * 0; on yes it removes the column, recomputes contentWidth, and updates the listener and the
     * view. The callback fetches its own chain because the one fetched here is released at the end
     * of this method.
     */
    private void onShuntLongTapped(final BlockPosition position) {
        if (listenerRef.get() != null) {
            if (!CoreFactory.getCurrentProject().isLocked()) {
                final SignalChain m_signalChain = audioBus.getSignalChain();
                SignalChainBlock scBlockSource = m_signalChain.getSignalChainBlock(position.row, position.column);

                if (scBlockSource != null && MixerAudioChannelGUI.getInsertEffectButtonType() == 0) {
                    MiscGui.askQuestion(AE5MobileActivity.m_activity, (AE5MobileActivity.m_activity.getResources().getString(StringIds.remove_column_question)), AE5MobileActivity.m_activity.getResources().getString(android.R.string.yes), AE5MobileActivity.m_activity.getResources().getString(android.R.string.cancel), new QuestionCallback() {
                        @Override
                        public void onPositiveResult() {
                            try {
                                MonitorControl monitorControl = new MonitorControl(true);
                                final SignalChain m_signalChain = audioBus.getSignalChain();
                                System.gc();

                                m_signalChain.removeColumn(position.column);
                                updateContentHeight();
                                listenerRef.get().switchEffectDisplay(position.row, position.column, false, false);
                                invalidateView();
                                m_signalChain.delete();

                                monitorControl.resumeAfterMonitor();
                            } catch (Exception ex) {
                                MiscGui.ShowException("in shuntLongTapped", ex, true);
                            }
                        }

                        @Override
                        public void onNegativeResult() {
                        }
                    }, -1.0f, false);
                }
                if (scBlockSource != null)
                    scBlockSource.delete();
                m_signalChain.delete();
            }
        }
    }

    /**
     * Handles a short tap on a block: the last column is ignored, an empty or Shunt slot opens the
     * effect picker when the project is unlocked, and a slot with an effect becomes the listener's
     * selected effect.
     */
    private void onBlockTapped(final BlockPosition position) {
        if (listenerRef.get() != null) {
            final SignalChain m_signalChain = audioBus.getSignalChain();
            if (position.column < m_signalChain.getNrOfColumns()) // sanity check
            {
                SignalChainBlock scBlock = m_signalChain.getSignalChainBlock(position.row, position.column);
                if (scBlock != null) {
                    if (position.column >= (m_signalChain.getNrOfColumns() - 1)) {
                        // Output cannot be tapped
                        scBlock.delete();
                        m_signalChain.delete();
                        return;
                    }

                    if (scBlock.getInsert() == null || scBlock.getInsert().getName().contentEquals("Shunt")) {
                        if (!CoreFactory.getCurrentProject().isLocked())
                            showFxList(position);
                    } else {
                        // switch to the new selection
                        listenerRef.get().switchEffectDisplay(position.row, position.column, true, false);
                    }
                    scBlock.delete();
                }
            }
            m_signalChain.delete();
        }
    }

    private void updateContentHeight() {
        SignalChain m_signalChain = audioBus.getSignalChain();
        int nrOfColumns = m_signalChain.getNrOfColumns();
        // contentWidth holds the horizontal extent of all columns. Each column takes blockWidth +
        // blockGap; the trailing gap is subtracted and 2 dip added. Example with DipToPix as
        // identity: 5 columns, 60 and 40 give 5 * 100 - 40 + 2 = 462. It must be recomputed after
        // any column insert or removal, since fling clamping uses it.
        contentWidth = nrOfColumns * (blockWidth + blockGap) - blockGap + GfxView.DipToPix(2);
        m_signalChain.delete();
    }

    /**
     * Toggles the connection from position1 to position2, which must lie in the next column; any
     * other pair is ignored. Called when a second finger lands on a block while the first still
     * holds pressedPosition. A connection between two row-0 blocks can be added but not removed.
     */
    private void connectBlocks(BlockPosition position1, BlockPosition position2) {
        if (position2.column == position1.column + 1) {
            if (!CoreFactory.getCurrentProject().isLocked()) {
                SignalChain m_signalChain = audioBus.getSignalChain();
                MonitorControl monitorControl = new MonitorControl(true);

                // Add or delete connection
                if (m_signalChain.isConnected(position1.row, position1.column, position2.row, position2.column)) {
                    if (position1.row == 0 && position2.row == 0) {
                        // delete not allowed
                        MiscGui.DoMessage("Cannot disconnect blocks on the first row!");
                    } else
                        m_signalChain.disconnect(position1.row, position1.column, position2.row, position2.column);
                } else
                    m_signalChain.connect(position1.row, position1.column, position2.row, position2.column);

                m_signalChain.delete();
                monitorControl.resumeAfterMonitor();

                invalidateView();
            }
        }
    }

    /**
     * Offers to insert a column at a tapped connection; on yes, insertRow adds it and the listener
     * switches to column + 1 on the same row.
     */
    private void onConnectionTapped(final BlockPosition position) {
        if (listenerRef.get() != null) {
            if (!CoreFactory.getCurrentProject().isLocked()) {
                final SignalChain m_signalChain = audioBus.getSignalChain();
                final SignalChainBlock scBlock = m_signalChain.getSignalChainBlock(position.row, position.column);

                if (scBlock != null) {
                    MiscGui.askQuestion(AE5MobileActivity.m_activity, (AE5MobileActivity.m_activity.getResources().getString(StringIds.insert_column_question)), AE5MobileActivity.m_activity.getResources().getString(android.R.string.yes), AE5MobileActivity.m_activity.getResources().getString(android.R.string.cancel), new QuestionCallback() {
                        @Override
                        public void onPositiveResult() {
                            // resumeAfterMonitor is reached on both the success path and the
                            // exception path.
                            MonitorControl monitorControl = new MonitorControl(true);
                            try {
                                insertRow(position.column);
                                listenerRef.get().switchEffectDisplay(position.row, position.column + 1, false, false);
                                invalidateView();
                                monitorControl.resumeAfterMonitor();
                            } catch (Exception ex) {
                                MiscGui.ShowException("in connectionTapped", ex, true);
                                monitorControl.resumeAfterMonitor();
                            }
                        }

                        @Override
                        public void onNegativeResult() {
                        }
                    }, -1.0f, false);
                    scBlock.delete();
                }
                m_signalChain.delete();
            }
        }
    }

    /**
     * Draws the connections leaving each visible column of a row towards the next column. For
     * every row2 the block's isConnected(row2) decides whether a line is drawn: a straight line
     * across the gap on the same row, or a cubic curve from this row's centre to row2's centre
     * otherwise.
     */
    private void drawConnections(Canvas canvas, Paint paint, int row, SignalChain m_signalChain) {
        int nrOfColumns = m_signalChain.getNrOfColumns();
        int rowWidth = blockWidth + blockGap;
        // Visible range: with a pitch of 100, scrollX 250 and viewWidth 320, columns 2 to
        // min(nrOfColumns, 2 + 4) = 6 are visited; the last chain column is skipped below since
        // nothing follows it.
        int startColumn = scrollX / rowWidth;
        int endColumn = Math.min(nrOfColumns, startColumn + (int) Math.ceil(viewWidth / (double) rowWidth));

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(GfxView.DipToPix(2));
        paint.setARGB(255, 231, 180, 86);

        int rows = m_signalChain.getNrOfRows();

        int column = startColumn;
        while (column <= endColumn) {
            tempRect.left = originX + column * (blockWidth + blockGap) - scrollX;
            tempRect.right = tempRect.left + blockWidth;

            if (column < (nrOfColumns - 1)) {
                int left = tempRect.right + 0;
                int right = left + blockGap;
                for (int row2 = 0; row2 < rows; ++row2) {
                    // The same block is fetched and released once per target row.
                    SignalChainBlock scBlock = m_signalChain.getSignalChainBlock(row, column);
                    if (scBlock != null) {
                        if (scBlock.isConnected(row2)) {
                            // y1 and y2 are the vertical centres of the source and target rows.
                            int top1 = chainTop + (row) * (rowHeight);
                            tempRect.top = top1;
                            tempRect.bottom = top1 + blockHeight;
                            int y1 = tempRect.centerY();
                            int top2 = chainTop + (row2) * (rowHeight);
                            int y2 = top2 + blockHeight / 2;

                            if (row2 == row) {
                                canvas.drawLine(tempRect.right + 1, y1, right, y1, paint);
                            } else {
                                int middle = tempRect.right;

                                Path path = new Path();
                                path.moveTo(middle + 1, y1);
                                // Control points at both ends of the gap give an S-shaped curve
                                // that leaves and arrives horizontally.
                                path.cubicTo(middle + blockGap, y1, middle, y2, middle + blockGap, y2);

                                paint.setAntiAlias(true);
                                canvas.drawPath(path, paint);
                                paint.setAntiAlias(false);
                            }
                        }
                        scBlock.delete();
                    }
                }
            }
            column++;
        }
        paint.setStrokeWidth(0);
    }

    /**
     * Draws a row's block frames and labels, and in MOVE_BLOCK the drop targets for the drag. Rows
     * after the first are limited to columns 1 to nrOfColumns - 2, so only row 0 shows the IN and
     * OUT blocks. The frame is amber for the listener's selected cell and grey otherwise, and
     * dashed (8 on, 4 off) when the insert is muted.
     */
    private void drawRowBlocks(Canvas canvas, Paint paint, int row, int top, SignalChain m_signalChain) {
        int nrOfColumns = m_signalChain.getNrOfColumns();
        int colWidth = blockWidth + blockGap;
        int startColumn = scrollX / colWidth;
        int endColumn = Math.min(nrOfColumns - 1, startColumn + (int) Math.ceil(viewWidth / (double) colWidth));

        if (row > 0) {
            startColumn = Math.max(1, startColumn);
            endColumn = Math.min(nrOfColumns - 2, endColumn);
        }

        tempRect.top = top;
        tempRect.bottom = top + blockHeight;

        float textSize = blockHeight / 3.0f;
        paint.setTextSize(textSize);
        int effectRow = listenerRef.get().getEffectRow();
        int effectCol = listenerRef.get().getEffectCol();
        for (int col = startColumn; col <= endColumn; ++col) {
            tempRect.left = originX + col * (blockWidth + blockGap) - scrollX;
            tempRect.right = tempRect.left + blockWidth;
            if (bounds.contains(tempRect) || Rect.intersects(tempRect, bounds)) {
                {
                    // We are visible

                    // Draw frame
                    paint.setStyle(Paint.Style.STROKE);
                    if (row == effectRow && col == effectCol)
                        paint.setARGB(255, 231, 180, 86);
                    else
                        paint.setARGB(255, 128, 128, 128);

                    SignalChainBlock scBlock = m_signalChain.getSignalChainBlock(row, col);

                    paint.setAntiAlias(true);
                    paint.setStrokeWidth(GfxView.DipToPix(1));
                    tempRectF.set(tempRect);
                    final int rectHeight = 3;
                    if (scBlock != null && scBlock.getInsert() != null && scBlock.getInsert().getMute()) {
                        PathEffect effect = new DashPathEffect(new float[]{8, 4}, 0);
                        paint.setPathEffect(effect);
                        canvas.drawRoundRect(tempRectF, GfxView.DipToPix(rectHeight), GfxView.DipToPix(rectHeight), paint);
                        paint.setPathEffect(null);
                    } else {
                        canvas.drawRoundRect(tempRectF, GfxView.DipToPix(rectHeight), GfxView.DipToPix(rectHeight), paint);
                    }
                    paint.setAntiAlias(false);
                    paint.setStrokeWidth(0);

                    if (scBlock != null && scBlock.getInsert() != null) {
                        // Draw button text
                        String label;
                        // Column 0 and the last column are labelled IN and OUT whatever insert
                        // they hold; Shunt slots stay blank.
                        if (col == 0)
                            label = "IN";
                        else if (col == (nrOfColumns - 1))
                            label = "OUT";
                        else {
                            final eXtreamInsert ins = CoreFactory.castToExtreamInsert(scBlock.getInsert());
                            if (ins != null) {
                                label = ins.getFxButtonName();
                                if (label.contentEquals("Shunt"))
                                    label = "";
                            } else
                                label = "";
                        }

                        if (!label.isEmpty()) {
                            paint.setAntiAlias(true);
                            paint.setStyle(Paint.Style.FILL);
                            paint.setARGB(255, 210, 210, 210);
                            float[] measuredWidth = {0};
                            // if the text does not fit in the button, estimate the number of characters that would fit and reduce the text
                            int length = paint.breakText(label, true, blockWidth - GfxView.DipToPix(2), measuredWidth);
                            label = label.substring(0, length);
                            float textWidth = paint.measureText(label);
                            canvas.drawText(label, tempRect.left + (blockWidth - textWidth) / 2, tempRect.top + (blockHeight - textSize) / 2 + textSize - GfxView.DipToPix(1), paint);
                            paint.setStyle(Paint.Style.STROKE);
                            paint.setAntiAlias(false);
                        }
                    }

                    if (scBlock != null)
                        scBlock.delete();
                }

            }
        }

        // Draw targets for when there's a dragged block
        if (state == DragState.MOVE_BLOCK) {
            // The first pass looks for the gap after each column: the finger must be within one
            // block width right of the block's right edge and within the middle half of the
            // block's height. A hit records that column in dragTarget, clears dragSource and draws
            // a frame from 10% to 90% of a block width past the right edge.
            paint.setARGB(255, 231, 180, 86);
            for (int col = startColumn; col <= endColumn; ++col) {
                tempRect.top = top + blockHeight / 4;
                tempRect.bottom = top + (3 * blockHeight / 4);
                if (dragPoint.x >= originX + col * (blockWidth + blockGap) - scrollX + blockWidth &&
                        dragPoint.x <= originX + col * (blockWidth + blockGap) - scrollX + blockWidth * 2 &&
                        dragPoint.y >= tempRect.top &&
                        dragPoint.y <= tempRect.bottom) {
                    tempRect.left = originX + col * (blockWidth + blockGap) - scrollX + blockWidth + (int) (blockWidth * 0.1f);
                    tempRect.right = originX + col * (blockWidth + blockGap) - scrollX + blockWidth + (int) (blockWidth * 0.9f);
                    tempRect.top = top - blockHeight / 10;
                    tempRect.bottom = top + blockHeight + blockHeight / 10;
                    dragSource.row = -1;
                    dragSource.column = -1;
                    dragTarget.row = row;
                    dragTarget.column = col;
                } else {
                    tempRect.left = originX + col * (blockWidth + blockGap) - scrollX + blockWidth + blockWidth / 4;
                    tempRect.right = tempRect.left + blockWidth / 2;
                    continue;
                }

                if (bounds.contains(tempRect) || Rect.intersects(tempRect, bounds)) {
                    {
                        // We are visible

                        // Draw frame
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setARGB(255, 231, 180, 86);

                        tempRectF.set(tempRect);

                        paint.setAntiAlias(true);
                        paint.setStrokeWidth(GfxView.DipToPix(1));
                        final int rectHeight = 3;
                        canvas.drawRoundRect(tempRectF, GfxView.DipToPix(rectHeight), GfxView.DipToPix(rectHeight), paint);
                        paint.setAntiAlias(false);
                        paint.setStrokeWidth(0);
                    }
                }
            }

            // Now, highlight the block under the drag point
            for (int col = startColumn; col <= endColumn; ++col) {
                // The second pass checks the blocks themselves and runs after the gap pass, so
                // where both ranges match, the block wins. Example with blockWidth 60, gap 40 and
                // no scroll or origin offset: column 1's gap range spans x 160 to 220 and block 2
                // spans 200 to 260, so x 210 ends with dragSource at column 2.
                tempRect.top = top + blockHeight / 4;
                tempRect.bottom = top + (3 * blockHeight / 4);
                if (dragPoint.x >= originX + col * (blockWidth + blockGap) - scrollX &&
                        dragPoint.x <= originX + col * (blockWidth + blockGap) - scrollX + blockWidth &&
                        dragPoint.y >= tempRect.top &&
                        dragPoint.y <= tempRect.bottom) {
                    tempRect.left = originX + col * (blockWidth + blockGap) - scrollX - blockWidth / 10;
                    tempRect.right = originX + col * (blockWidth + blockGap) - scrollX + blockWidth + blockWidth / 10;
                    tempRect.top = top - blockHeight / 10;
                    tempRect.bottom = top + blockHeight + blockHeight / 10;
                    // Candidates that match nothing on a draw keep their earlier values, so a drop
                    // uses the last cell matched while the block was dragged.
                    dragSource.row = row;
                    dragSource.column = col;
                    dragTarget.row = -1;
                    dragTarget.column = -1;
                } else
                    continue;

                SignalChainBlock scBlock = m_signalChain.getSignalChainBlock(row, col);
                // Only deletable blocks get a highlight frame, though dragSource is recorded for
                // any block under the finger.
                if (scBlock != null && scBlock.isDeletable()) {
                    // Draw frame
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setARGB(255, 231, 180, 86);

                    paint.setAntiAlias(true);
                    paint.setStrokeWidth(GfxView.DipToPix(1));
                    tempRectF.set(tempRect);
                    final int rectHeight = 3;
                    canvas.drawRoundRect(tempRectF, GfxView.DipToPix(rectHeight), GfxView.DipToPix(rectHeight), paint);
                    paint.setAntiAlias(false);
                    paint.setStrokeWidth(0);
                }
                if (scBlock != null)
                    scBlock.delete();
            }
        }
    }

    /**
     * Asks the shared GfxView to redraw only this display's bounds.
     */
    void invalidateView() {
        final GfxView gfxView = (GfxView) AE5MobileActivity.m_activity.findViewById(ViewIds.gfxView);
        gfxView.invalidate(bounds);
    }

    /**
     * NOTHING between gestures; ON_BLOCK_NOT_MOVED and ON_CONNECTION_NOT_MOVED after a touch-down
     * on a block or connection; SCROLLING once the first pointer moves past touchSlop from those;
     * MOVE_BLOCK once the long press starts a drag. onTouchUp returns to NOTHING.
     */
    enum DragState {NOTHING, ON_BLOCK_NOT_MOVED, MOVE_BLOCK, SCROLLING, ON_CONNECTION_NOT_MOVED}

    ;

    private DragState state = DragState.NOTHING;

    /**
     * Starts a gesture. Any pointer cancels a pending long press and fling; the first pointer
     * records the press, resets the velocity tracker, and hit-tests a block and then a connection,
     * with a block press also scheduling the long press. A second pointer landing on a block
     * connects it to pressedPosition. Returns false.
     */
    public boolean onTouchDown(int absX, int absY, long eventTime, MotionEvent mv) {
        final int ptr = mv.getActionIndex();
        final int pointerId = mv.getPointerId(ptr);
        final int xi = (int) mv.getX(ptr);
        final int yi = (int) mv.getY(ptr);
        // x and y are relative to the origin, but the hit tests receive yi because chainTop is
        // absolute.
        final int x = xi - originX;
        final int y = yi - originY;

        handler.removeCallbacks(longPressRunnable); // cancel any pending long press
        handler.removeCallbacks(flingRunnable);     // this cancels any flings that are in flight

        touchTime = eventTime;
        pressedOnBlock = false;
        pressedOnConnection = false;

        if (pointerId == 0) {
            pressPoint.x = x;
            pressPoint.y = y;
            touchX = xi;
            touchY = yi;

            if (velocityTracker == null)
                velocityTracker = VelocityTracker.obtain();
            else
                velocityTracker.clear();

            velocityTracker.addMovement(mv);

            BlockPosition position = findBlockAt(x, yi);
            if (position.row >= 0 && position.column >= 0) {
                pressedOnBlock = true;
                pressedPosition = position;
                state = DragState.ON_BLOCK_NOT_MOVED;
                // Fresh candidate objects so a drop can't reuse cells recorded in an earlier drag.
                dragSource = new BlockPosition();
                dragTarget = new BlockPosition();

                handler.postDelayed(longPressRunnable, longPressTimeout);
            } else {
                position = findConnectionAt(x, yi);
                if (position.row >= 0 && position.column >= 0) {
                    pressedOnConnection = true;
                    pressedPosition = position;
                    state = DragState.ON_CONNECTION_NOT_MOVED;
                }
            }
            scroller.touchDown(x, y);
        } else if (pointerId == 1) {
            if (pressedPosition != null) {
                BlockPosition position = findBlockAt(x, yi);
                if (position.row >= 0 && position.column >= 0)
                    connectBlocks(pressedPosition, position);
            }
        }

        return false;
    }

    /**
     * Tracks the first pointer. A move past touchSlop turns an unmoved press into SCROLLING and
     * cancels the long press; while dragging, only dragPoint changes and true is returned so the
     * scroller sees nothing. Otherwise the move goes to the velocity tracker and the scroller.
     */
    public boolean onTouchMove(int absX, int absY, long eventTime, MotionEvent mv) {
        // x is clamped at 0, so moves left of the area act as its left edge.
        final int x = Math.max(0, absX - originX);
        final int y = absY - originY;
        final int ptr = mv.getActionIndex();
        final int pointerId = mv.getPointerId(ptr);
        if (pointerId == 0) {
            lastDeltaX = absX - touchX;
            touchX = absX;
            touchY = absY;

            if (pressedOnBlock ||
                    pressedOnConnection) {
                if ((state == DragState.ON_BLOCK_NOT_MOVED || state == DragState.ON_CONNECTION_NOT_MOVED) &&
                        (Math.abs(x - pressPoint.x) > touchSlop || Math.abs(y - pressPoint.y) > touchSlop)) {
                    state = DragState.SCROLLING;
                    handler.removeCallbacks(longPressRunnable);
                }
                // Past 500 ms the press can no longer become a tap, even without movement.
                if (eventTime - touchTime >= 500) {
                    pressedOnBlock = false;
                    pressedOnConnection = false;
                }
            }

            if (state == DragState.MOVE_BLOCK) {
                dragPoint.x = absX;
                dragPoint.y = absY;
                invalidateView();
                return true;
            }

            if (velocityTracker != null)
                velocityTracker.addMovement(mv);

            scroller.touchMove(x, y, eventTime);
        }

        return false;
    }

    /**
     * Ends a gesture for the first pointer: an unscrolled press lifted within 500 ms is a tap,
     * while after scrolling the velocity in px per second starts a fling. A drag is then dropped:
     * on another block it moves the effect there, on a gap it inserts a column and moves the
     * effect into it. The scroller is then told, pressedPosition is cleared, state returns to
     * NOTHING and the area is redrawn. Returns true.
     */
    public boolean onTouchUp(int absX, int absY, long eventTime, MotionEvent mv) {
        final int ptr = mv.getActionIndex();
        final int pointerId = mv.getPointerId(ptr);
        handler.removeCallbacks(longPressRunnable);
        if (pointerId == 0) {
            if (state != DragState.SCROLLING) {
                // if we get here, there is no fling or scroll in progress
                if (pressedOnBlock && (eventTime - touchTime < 500))
                    onBlockTapped(pressedPosition);
                else if (pressedOnConnection && (eventTime - touchTime < 500))
                    onConnectionTapped(pressedPosition);
            } else {
                // if we get here, we just stopped a fling or a scroll
                // so compute current velocity
                velocityTracker.computeCurrentVelocity(1000); // units = px per second

                flingVelocity = velocityTracker.getXVelocity(0);
                handler.postDelayed(flingRunnable, flingFrameDelay);
            }

            if (state == DragState.MOVE_BLOCK) {
                Logger.logVerbose("Dropped block! Source block = " + pressedPosition.row + ", " + pressedPosition.column);
                // Column 0 is not accepted as a block target, and a drop on the pressed block
                // itself does nothing.
                if (dragSource.row >= 0 && dragSource.column > 0) {
                    // dropped on another block
                    if (pressedPosition.row != dragSource.row || pressedPosition.column != dragSource.column)
                        moveEffect(pressedPosition, dragSource);
                } else if (dragTarget.row >= 0 && dragTarget.column >= 0) {
                    // The inserted column is treated as dragTarget.column + 1, and when the gap
                    // lies left of the source, the source shifts right by one. Example: source in
                    // column 3, drop in the gap after column 1: insertRow(1), dest column 2,
                    // source column 4.
                    insertRow(dragTarget.column);
                    BlockPosition source = new BlockPosition(pressedPosition);
                    BlockPosition dest = new BlockPosition(dragTarget);
                    dest.column++;

                    if (dragTarget.column < pressedPosition.column)
                        source.column++;

                    moveEffect(source, dest);
                    listenerRef.get().switchEffectDisplay(dest.row, dest.column, false, false);

                }
            }

            scroller.touchUp(absX, absY, eventTime, 0);
            pressedPosition = null;
            state = DragState.NOTHING;
            invalidateView();
        }

        return true;
    }

    /**
     * Draws the chain when the clip overlaps the bounds: clips to the bounds, switches to the bold
     * typeface, draws each row and, during a drag, the dragged block last so it lies on top. The
     * finally block restores the typeface and canvas and releases the chain; exceptions are
     * logged, not thrown.
     */
    public void onDraw(Canvas canvas, Paint paint, Rect clipBounds) {
        try {
            if (bounds.contains(clipBounds) || Rect.intersects(clipBounds, bounds)) {
                // Overwrites the passed clipBounds with the canvas clip.
                canvas.getClipBounds(clipBounds);

                canvas.save();
                Typeface tf = paint.getTypeface();
                SignalChain chain = null;
                try {
                    canvas.clipRect(bounds);

                    Typeface boldTypeface = GfxView.boldTypeface;
                    paint.setTypeface(boldTypeface);

                    chain = audioBus.getSignalChain();
                    int rows = chain.getNrOfRows();

                    // More than three rows are logged as an error and no rows are drawn.
                    if (rows <= 3) {
                        for (int row = 0; row < rows; ++row) {
                            drawRow(canvas, paint, row, chain);
                        }
                    } else {
                        AE5MobileActivity.logErrorLine("Error in rows: " + rows);
                    }

                    if (state == DragState.MOVE_BLOCK)
                        drawDraggedBlock(canvas, paint, chain);
                } finally {
                    paint.setTypeface(tf);

                    canvas.restore();
                    if (chain != null)
                        chain.delete();
                }
            }
        } catch (Exception ex) {
            AE5MobileActivity.logErrorLine("Exception in onPaint SignalChainDisplay: " + ex);
        }
    }

    Rect getBounds() {
        return bounds;
    }

    /**
     * Value last computed by updateContentHeight, used by flingRunnable for clamping.
     */
    int getContentWidth() {
        return contentWidth;
    }

    int getViewWidth() {
        return viewWidth;
    }
}
