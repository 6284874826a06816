package com.talridex.aeshared;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

/**
 * Stacks items along a fixed capacity. addItem keeps the sum of item heights at or below it.
 */
public class FixedLengthTrack 
{
	protected int capacity;
	/**
	 * The used fixed spaces on the track
	 */
	private int usedLength;
	/**
	 * The fixed spaces colleced in one list
	 */
	ArrayList<ListItem> items;

	FixedLengthTrack(int capacity)
	{
		this.capacity = capacity;
		this.items = new ArrayList<ListItem>();
		usedLength = 0;		
	}

	ListItem activeItem = null;
	public boolean onPress(int tapX, int tapY, int index)
	{
		// find the item whose vertical range contains the tap
		for (ListItem li : items)
		{
			// Each item covers the half-open range from top to top plus height.
			if (tapY >= li.getTop() && tapY < li.getTop() + li.getHeight2())
			{
				// Only the first item covering tapY is asked. If it refuses the tap, the search
				// stops there.
				if (li.onTap(tapX, tapY, index))
				{
					activeItem = li;
					return true;
				}
				else
					break;
			}
		}

		return false;
	}

	public boolean onMove(final int x, final int y) 
	{
		if (activeItem != null)
		{
			return activeItem.onLongPress(x, y);
		}
		else
			return false;
	}

	public boolean onRelease(final int x, final int y) 
	{
		if (activeItem != null)
			activeItem.onFling(x, y);
		// Clears the active item on every release, and the release is always reported as handled.
		activeItem = null;
		return true;
	}

	boolean addItem(ListItem li) 
	{		
		if (canFit(li))
		{			
			items.add(li);
			usedLength += li.getHeight2();
			// Passes the remaining space. With capacity 100 and 70 used, the item gets 30.
			li.onScroll(capacity-usedLength);			
			return true;
		}

		return false;
	}

	void drawItems(Canvas canvas, Paint paint)
	{    	
		for (ListItem item : items)			
		{			
			item.draw(canvas, paint);
		}				
	}

	/**
	 * Can we fit this item in the length of the track without trespassing the end of the track
	 * 
	 * @param li The item to be tested
	 * @return true if this can be done - false if not
	 */
	public boolean canFit(ListItem li) {
		// An item that fills the track exactly still fits.
		if (usedLength + li.getHeight2() <= capacity)
			return true;
		else
			return false;
	}


}
