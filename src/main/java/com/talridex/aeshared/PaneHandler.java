package com.talridex.aeshared;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;

/**
 * Panes receive painting, touch actions, multi-touch zoom, top-button setup and automation updates
 * through this interface.
 */
public interface PaneHandler {
	void OnPaint(Canvas g, Paint p, Rect updateRect);

	/**
	 * Handles a down action
	 */
	boolean OnActionDown(int x, int y, long time, MotionEvent event);

	/**
	 * Handles a move down action
	 */
	boolean OnActionMoveDown(int x, int y, long time,  MotionEvent event);

	/**
	 * Handles a move up action
	 */
	boolean OnActionMoveUp(int x, int y, long time,  MotionEvent event);

	boolean OnPopupMenu(int x, int y);

	void createTopButtons();

	/**
	 * The activity is passed in so the buttons can be removed from it.
	 */
	void removeTopButtons(AE5MobileActivity activity);

	/**
	 * multi touch zooming Vertical 
	 */
	void OnActionZoomY(float zoomFactor);

	/**
	 * multi touch zooming Horizontal and given pointer index
	 */
	void OnActionZoomX(float zoomFactor, int pointerIndex);

	/**
	 * multi touch zooming, starting point
	 */
	void OnActionZoomStart(int rawX, int rawY);

	void updateForAutomation();

	void ShowTimeLineBar(float bars, boolean bMax);

	void cleanUp();
}
