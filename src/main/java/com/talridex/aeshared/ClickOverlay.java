/*
 * Holds the state of one rectangular overlay: its bounds, a shade colour, offset and scale, and
 * pressed, enabled, visible and fading flags with a fade start time, all read and set through
 * package-private accessors.
 */
package com.talridex.aeshared;

import android.graphics.Color;
import android.graphics.Rect;

public class ClickOverlay
{
	Rect bounds;
	int shadeColor;
	static final int highlightColor = Color.rgb(0xC0, 0xFA, 0x05);
	 
	 protected float offsetX=0;
	 protected float offsetY=0;    
	 /**
	  * Offsets start at 0 and scale at 1 until other code changes them.
	  */
	 protected float scale=1;
	 
	 boolean pressed = false;
	 boolean enabled = true;
	 long fadeStart = 0;
	 boolean fading = false;
	 boolean visible = true;
	 
	 boolean isVisible()
	 {
		return visible;
				 
	 }

	long getFadeStart()
	{
		return fadeStart;
	}
	 
	boolean isFading()
	{
		return fading;
	}
	 
	 boolean isEnabled()
	 {
		 return enabled;
	 }
	 
	 void setPressed(boolean newPressed)
	 {
		 pressed = newPressed;
	 }

	 void setVisible(boolean newVisible)
	 {
		 this.visible = newVisible;
	 }
	 
	 void setFadeStart(long newFadeStart)
	 {
		 fadeStart = newFadeStart;
	 }
	 
	 void setFading(boolean newFading)
	 {
		 fading = newFading;
	 }
	 
	 void setEnabled(boolean e)
	 {
		 this.enabled = e;
	 }
	 
	 ClickOverlay(Rect newBounds)
	{
		bounds = newBounds;
		// Shade is black with alpha 0xA0, which is 160 of 255, so it is partly transparent.
		shadeColor = Color.argb(0xA0, 0,0,0);		
	}	

}
