/*
 * Provides a list row that draws one bitmap and toggles mute on its volume controller when tapped.
 * The bitmap is scaled to the row width minus 10 pixels with its aspect ratio kept, and the row
 * height is the bitmap height plus 10. When muted the slider track image is drawn, otherwise the
 * slider thumb image. onScroll sets the top position used by drawing and hit-testing.
 */
package com.talridex.aeshared;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.talridex.aenative.IVolumeController;

public class VolumeToggleControl implements ListItem 
{
	private int top;
	private int left;
	private int width;
	private int bitmapWidth;
	private int bitmapHeight;
	private double scale = 1.0;
	private int height;
	IVolumeController volumeController;
	
	VolumeToggleControl(int _width, int _left, IVolumeController _volumeController)
	{
		width = _width;
		left = _left;
		bitmapWidth = width - 10;
		
		volumeController = _volumeController;
		updateScale();
	}
	
	private void updateScale()
	{
		// For example, width 100 gives a 90 pixel bitmap; a 45x20 thumb then scales by 2 to 40
		// pixels high, making a 50 pixel row.
		scale = (double)bitmapWidth / (double)ImageProvider.getInstance().getSliderThumb().getWidth();
        bitmapHeight = (int)(ImageProvider.getInstance().getSliderThumb().getHeight() * scale);
        height = bitmapHeight + 10;
	}
	
	private void drawIcon(Canvas canvas, Paint paint)
	{       
         
		// The source rectangle uses the thumb's size for whichever image is drawn.
		Rect src = new Rect(0,0,ImageProvider.getInstance().getSliderThumb().getWidth(), ImageProvider.getInstance().getSliderThumb().getHeight());

        Rect dst = new Rect(left + 5, top, left + 5 + bitmapWidth, top + bitmapHeight);
        canvas.drawBitmap(volumeController.getMute() ? ImageProvider.getInstance().getSliderTrack() : ImageProvider.getInstance().getSliderThumb(), src, dst, paint);         
	}
	
	private void toggleMute(int x, int y)
	{
		boolean newMuteValue = !volumeController.getMute();
		volumeController.setMute(newMuteValue);
		
		// The redrawn area covers the bitmap height only, not the 10 pixel margin below it.
		Rect drawRect = new Rect(left, top, left + width, top + bitmapHeight);
        
		GfxView gfxView = (GfxView)AE5MobileActivity.m_activity.findViewById(ViewIds.gfxView);
		gfxView.invalidate(drawRect);		
	}
	
	@Override
	public boolean onTap(int x, int y, int owner) 
    {
		// Only y is tested, so a tap anywhere across the row's height toggles mute.
		if (y < top || y >= top + height)
			return false;
		
		toggleMute(x,y);
        return true;
	}

	@Override
	public boolean onLongPress(int x, int y) {
		return false;
	}

	@Override
	public int getHeight2() {
		return height;
	}

	@Override
	public boolean onFling(int x, int y) {
		return true;
	}

	@Override
	public void onScroll(int top) 
    {
		this.top = top;
	}

    /* (non-Javadoc)
     * @see com.talridex.aeshared.ListItem#getTop()
     */
    @Override    
    public int getTop()
    {
        return top;
    }
    
	@Override
	public void draw(Canvas canvas, Paint paint) 
	{
		drawIcon(canvas, paint);
	}	

}
