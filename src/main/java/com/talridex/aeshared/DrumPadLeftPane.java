/*
 * Left-hand pane for a drum-pad timeline row that adds an Edit control to the base pane and routes
 * painting, layout and touches to a MixerComponentList holding that control. The constructor
 * builds the list, adds the button and then calls setSource so the list is laid out for the given
 * bus; later setSource calls lay it out again. Painting draws the base pane first and the list on
 * top.
 */
package com.talridex.aeshared;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

public class DrumPadLeftPane extends TimeLineLeftPane {
	private EditControl editButton = null;
	/**
	 * Instance field initializers run after the super constructor returns, so rowTop already holds
	 * the value the base pane set.
	 */
	public MixerComponentList contents = new MixerComponentList(rowTop, false, 0);

	public DrumPadLeftPane(View parentView, int left, int top, int height, boolean bMaster, int busIndex, int debugWidth) {
		super(parentView, left, top, height, bMaster, busIndex, debugWidth);
		editButton = new EditControl(width - 2, "Edit", "Edit");
		contents.addComponent(editButton);
		editButton.onHold(rowHeight);

		setSource(bMaster, busIndex, -1);
	}

	@Override
	protected void onPaint(Canvas gc, Paint p, Rect updateRect) {
		// Any exception from either paint step is reported through MiscGui.ShowException instead
		// of leaving the paint pass.
		try {
			super.onPaint(gc, p, updateRect);

			contents.drawCurrent(gc, p, updateRect);

		} catch (Exception e) {
			MiscGui.ShowException("in OnPaint of DrumPadLeftPane", e, true);
		}
	}

	EditControl getEditButton() {
		return editButton;
	}

	@Override
	protected void resetBusIndex() {
		super.resetBusIndex();
		// Both are null from here on, and editBusName, setSource and the touch handlers
		// dereference contents, so they must not run after this unless contents is rebuilt.
		contents = null;
		editButton = null;
	}

	@Override
	public boolean editBusName(int x, int y) {
		// The list only gets the touch when the base pane did not consume it as a bus-name edit.
		if (!super.editBusName(x, y)) {
			return contents.handleTouch(x, y);
		} else {
			return true;
		}
	}

	@Override
	public void setSource(boolean m_bMaster, int m_busIndex, int unusedDebugWidth) {
		super.setSource(m_bMaster, m_busIndex, unusedDebugWidth);
		contents.layoutAll(m_bMaster, m_busIndex, -1);
	}

	@Override
	public boolean handleTouchDown(int x, int y) {
		return contents.dragTo(x, y, 0);
	}

	@Override
	public void handleTouchMove(int x, int y) {
		contents.releaseAt(x, y);
	}

	@Override
	public void handleTouchUp(int x, int y) {
		contents.pressAt(x, y);
	}

}
