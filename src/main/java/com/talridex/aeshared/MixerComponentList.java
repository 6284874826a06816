/*
 * Groups touch items into pages of PanelLayout, each page at most maxHeight tall, and tracks one
 * current page. There is always at least one page. New items go into the last page, and a fresh
 * page is appended when that page refuses one. Touch forwarding and drawing go only to the current
 * page. Layout is applied to every page.
 */
package com.talridex.aeshared;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.ArrayList;

public class MixerComponentList
{
	private boolean stacked = true;
	protected int maxHeight;
	private int mode;
	private ArrayList<PanelLayout> components = new ArrayList<PanelLayout>();
	PanelLayout current;
	private int currentIndex;

	/**
	 * Starts with one empty page, so getLastComponent, current and drawCurrent always have a page
	 * to use. stacked and mode are passed on to every page created later.
	 */
	MixerComponentList(int maxHeight, boolean stacked, int mode)
	{
		this.maxHeight = maxHeight;
		this.mode = mode;
		PanelLayout toAdd = new PanelLayout(maxHeight, stacked, mode);
		this.stacked = stacked;
		// add first component, must always be there
		components.add(toAdd);
		current = toAdd; 
		currentIndex=0;
	}
	
	/**
	 * Wraps the index by the page count, so with 3 pages newIndex 4 selects page 1. That page then
	 * becomes current and the activity's view is asked to redraw. Setting the same index again
	 * does nothing.
	 */
	void setCurrentIndex(int newIndex)
	{
		if( currentIndex == newIndex)
			return;
		
		if( currentIndex >= components.size() && components.size()>0)
			currentIndex = components.size()-1;
		
		currentIndex = newIndex % components.size();
		current = components.get(currentIndex);
		
		if( AE5MobileActivity.m_activity != null)
			AE5MobileActivity.m_activity.gfxView.invalidate();
	}

	/**
	 * Returns false when the item is still taller than maxHeight after onLongPress(maxHeight), or
	 * when even a fresh page refuses it.
	 */
	boolean addComponent(TrackTarget toAdd)
	{
		// won't fit anyway
		if( toAdd.kind() > maxHeight)
			toAdd.onLongPress(maxHeight);
		
		if( toAdd.kind() <= maxHeight)
		{
			// The last page takes items until it refuses one. A new page is then appended and
			// tried once.
			if( !getLastComponent().addItem(toAdd))
			{
				components.add(new PanelLayout(maxHeight, stacked, mode)); 
				if( !getLastComponent().addItem(toAdd))
	        		return false;
			}
			
			return true;
		}
		else
		{
			AE5MobileActivity.appendErrorLog("addComponent2 failed for " + toAdd.title() + ", m_TotalAllowedHeight = " + maxHeight + "i_MixerComponent.getHeight() = " + toAdd.kind());
			return false;
		}
	}

	public boolean handleTouch(int x, int y) {
		if( current != null)
			return current.dispatchLongPress(x, y);
		
		return false;
	}

	public void layoutAll(boolean horizontal, int xoffset, int yoffset)
	{
		for( PanelLayout layout:components)
		{
			layout.dispatchVisibility(horizontal, xoffset, yoffset);
		}
	}

	public boolean dragTo(int x, int y, int i_PointerId)
	{
		return current.dispatchTouch(x, y, i_PointerId);
	}
	
	public boolean releaseAt(int x, int y)
	{
		return current.dispatchMove(x, y);
	}

	public boolean pressAt(int x, int y)
	{
		return current.dispatchRelease(x, y);
	}

	int getCurrentIndex() {
		return currentIndex;
	}

	PanelLayout getLastComponent()
	{
		return components.get(components.size()-1);
	}
	
	int getComponentCount()
	{
		return components.size();
	}

	void drawCurrent(Canvas canvas, Paint paint, Rect r) {
		current.drawItems(canvas, paint, r);
	}

    /**
     * Removes the item from every page's list. Pages left empty stay in the list.
     */
    void removeComponent(TrackTarget con)
    {
    	for (PanelLayout page : components)
    		page.items.remove(con);
    }
}
