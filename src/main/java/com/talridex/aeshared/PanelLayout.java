package com.talridex.aeshared;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.ArrayList;

/**
 * Lays out track targets one after another within a fixed capacity.
 * A stacked layout places each new item before the previous ones, counting
 * back from the limit; otherwise items are appended starting at the initial offset.
 */
public class PanelLayout {
	ArrayList<TrackTarget> items;
	protected int capacity;	
	private int usedLength;
	private boolean stacked = true;
	private int limit; 
	
	PanelLayout(int length, boolean vertical, int initial) {
		this.capacity = length;
		items = new ArrayList<TrackTarget>();
		usedLength = 0;
		stacked = vertical;
		limit = initial;
		// Only the appended mode starts usedLength at the initial offset, so that offset counts
		// against capacity. In stacked mode, initial is the end that items count back from.
		if (!stacked) usedLength = initial;
	}
	
	private TrackTarget current = null;
	
	public boolean dispatchTouch(int x, int y, int pointer) {
		for (TrackTarget track : items) {
			// The first item whose span contains y gets the touch. If that item declines, later
			// items are not tried.
			if (y >= track.state() && y < track.state() + track.kind()) {
				if (track.onPress(x, y, pointer)) {
					// Drag and release go to this item even when the pointer leaves its span.
					current = track;
					return true;
				}
				break;
			}
		}
		return false;
	}
	
	public boolean dispatchMove(int x, int y) {
		if (current != null) return current.onDrag(x, y);
		return false;
	}
	
	public boolean dispatchRelease(int x, int y) {
		if (current != null){
			current.onTap(x, y);
		}
		// Cleared on every release, and the release always reports as handled.
		current = null;
		return true;
	}	
	
	
	/*
	 * Add the specified item to the layout. Stack the item next
	 * to all other items with no gap between them.
	 * 
	 * @return true if the item fits and is added, false otherwise 
	 */
	boolean addItem(TrackTarget control) {
		if (!canFit(control))
			return false;
		
		items.add(control);
		if (stacked)  {			
			// Stacked: the length is added first, then the item is placed before everything added
			// so far. E.g. limit 500 and lengths 60 then 40 give tops 440 and 400.
			usedLength = usedLength + control.kind();
			control.onHold(limit - usedLength);
		} else {
			// Appended: the item is placed at the current end, then the end advances. E.g. initial
			// 20 and lengths 60 then 40 give tops 20 and 80.
			control.onHold(usedLength);
			usedLength = usedLength + control.kind();
		}
		
		return true;
	}
	
	public boolean dispatchLongPress(int x, int y) {
		for (TrackTarget track : items) {
			if (y >= track.state() && y < track.state() + track.kind())
				return track.onTouch(x, y);
		}
		return false;
	}
		
	void drawItems(Canvas g2, Paint lineDrawer, Rect opaque) {
		for (TrackTarget item :  items) {
			if (Rect.intersects(opaque, item.bounds()))
				item.draw(g2, lineDrawer);
		}
	}
	
	public void dispatchVisibility(boolean show, int first, int last) {
		for (TrackTarget track : items) {
			track.setTarget(show, first, last);
		}
	}
	
	/*
	 * The length in use
	 */
	public int getUsedLength() {
		return usedLength;
	}
	
	/*
	 * The capacity of this layout.
	 */
	public int getCapacity() {
		return capacity;
	}
	
	/**
	 * Return true if the TrackTarget will fit in this layout
	 * 
	 * @param target
	 * 
	 * @return true iff it fits.
	 */
	public boolean canFit(TrackTarget target) {
		// An item that exactly fills the remaining space still fits.
		return usedLength + target.kind() <= capacity;
	}	
}
