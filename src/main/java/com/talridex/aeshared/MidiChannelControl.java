/*
 * Draws a row of two side-by-side text buttons and turns presses on them into actions on the MIDI
 * edit display: a press in the left half deletes the selected events, one in the right half calls
 * OnCopy. A containing layout places the row through onHold, which sets the row's top and puts
 * both buttons 5 dp below it. It then hit-tests with kind() as the row height and state() as the
 * top. Both buttons start disabled, and presses do nothing until setEnabled(true).
 */
package com.talridex.aeshared;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/*
 * A row with two buttons that trigger actions in the MIDI edit display.
 */
public class MidiChannelControl extends TrackTarget {
	private int width;
	private int rowHeight;
	private TextButton firstButton; 
	private TextButton secondButton; 
	private Rect bounds = new Rect(0, 0, 0, 0);
	private int top;
	
	MidiChannelControl(int width, int buttonHeight) {
		this.width = width;
		bounds.left = 0;
		bounds.right = width - 1;
		
		final int padding = GfxView.DipToPix(3); 
		// Splits the width less 9 dp into two equal columns, e.g. width 300 with 9 dp = 9 px gives
		// col 145, so the second button starts at 3+145+3 = 151 and is one pixel narrower.
		int col = (width - GfxView.DipToPix(9)) / 2;
		firstButton = new TextButton(this.width, col, buttonHeight, padding + 2, padding);		
		firstButton.setText(AE5MobileActivity.m_activity.getString(StringIds.cut));
		secondButton = new TextButton(this.width, col - 1, buttonHeight, padding + col + padding, padding);						
		secondButton.setText(AE5MobileActivity.m_activity.getString(StringIds.copy));

		// Button height here is its content height plus padding, because this constructor gives no
		// caption; the extra 10 dp leaves 5 dp above and below.
		rowHeight = firstButton.getHeight() + GfxView.DipToPix(10);		
		setEnabled(false);
	}

	@Override
	public boolean onTouch(int x, int y) {
		return false;
	}

	@Override
	public void onLongPress(int y) {	    
	}

	@Override
	public boolean onPress(int x, int y, int pointer) {
		
		// Both buttons share one top, so the first button's vertical band serves for both; only
		// the first button's enabled flag is tested, and x alone, split at width/2, picks the
		// action.
		if (y >= firstButton.getTop() && y < firstButton.getTop() + firstButton.getHeight() && firstButton.isEnabled()) {
			if (x <= width/2)
			{
				firstButton.onPress(x, y, pointer);
				AE5MobileActivity.m_activity.gfxView.getMIDIEditDisplay().deleteSelectedEvents();
			}
			else
			{
				secondButton.onPress(x, y, pointer);
				AE5MobileActivity.m_activity.gfxView.getMIDIEditDisplay().OnCopy();
			}
			
			// Redraws just this row so the pressed face shows.
			AE5MobileActivity.m_activity.gfxView.invalidate(getBounds());
			return true;
		}
		return false;
	}


	@Override
	public boolean onTap(int x, int y) {		
		// Any tap ends the press on both buttons, whichever was pressed, and returns false so the
		// tap is not treated as consumed.
		firstButton.onRelease(x, y);
		secondButton.onRelease(x, y);
		return false;
	}

	@Override
	public boolean onDrag(int x, int y) {		
		return false;
	}

	@Override
	public void onHold(int i) {		
		top = i;
		firstButton.setTop(top + GfxView.DipToPix(5));
		secondButton.setTop(top + GfxView.DipToPix(5));
        bounds.top = top;
        bounds.bottom = top + rowHeight - 1;		
	}

	@Override
	public void draw(Canvas g2, Paint paint) {
		firstButton.draw(g2, paint);
		secondButton.draw(g2, paint);		
	}

	@Override
	public int kind() {
		return rowHeight;
	}

	@Override
	public String title() {
		return "MIDI Channel";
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
	public void setTarget(boolean valid, int first, int second) {
		// The second index is always replaced by -1 before reaching the base class.
		super.setTarget(valid, first, -1);		
	}
	
    public void setEnabled(boolean enabled) {    	
    	firstButton.setEnabled(enabled);
    	secondButton.setEnabled(enabled);
    }

    private Rect getBounds() {
        return new Rect(0, top, width - 1,  top + rowHeight);
    }	
}
