/*
 * Draws a compressor's transfer curve (input level against output level) on the plot area
 * inherited from PlotView, with the area under the curve filled up to a marker level. Each setter
 * that changes the curve stores its parameter, sets needsRebuild and invalidates the on-screen
 * area. drawUnderlay then calls rebuildPoints lazily, which recomputes one curve point per pixel
 * column into the shared points array before the curve is stroked. Touch events go straight to the
 * base class's handle selection and drag routines.
 */
package com.talridex.aeshared;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;

import com.talridex.aenative.CoreFactory;

public class CompressorCurveView extends PlotView implements ControlComponent
{
	/**
	 * origin and scale2 map component coordinates to screen coordinates in toScreenPoint, which is
	 * used only to size the invalidation rectangle.
	 */
	private Point origin;
	private double scale2;
	/**
	 * Slots 0 and 1 hold the plot's bottom-left corner, and slot x - bounds.left + 2 holds the
	 * curve point for column x, so the right-most column lands at index width + 2 and the array
	 * needs width + 3 entries.
	 */
	Point points [];
	float threshold;
	float ratio;
	float maxReduction;
	float makeupGain; 
	float blend;
	float markerValue;
	boolean needsRebuild;
	
	CompressorCurveView(Rect boundsRect, long trackHeight, double scale_, Point origin_)
	{
		super( boundsRect, trackHeight, null);
		
		scale2 = scale_;
		origin = origin_;
		
		points = new Point[(int)boundsRect.width() + 3];
		
		threshold = -10f;
		ratio = 2f;
		maxReduction = 50f;
		makeupGain = 0f;
		blend = 1f;
		
		// Starting at minX means drawUnderlay skips the fill until a higher marker is set.
		markerValue = minX;
		
		needsRebuild = true;
	}

	private Point toScreenPoint(int x, int y)
	{
		Point p = new Point();
		
		// Scales about origin: with origin.x = 100 and scale2 = 2, x = 150 maps to 200.
		p.x = (int)((double )(x - origin.x) * scale2 + (double)origin.x);
		p.y = (int)((double )(y - origin.y) * scale2 + (double)origin.y);

		return p;
	}
	
	@Override
	void drawUnderlay(Canvas canvas, Paint paint)
	{
		if (needsRebuild)
		{
			rebuildPoints();
		}
		
		float oldStroke = paint.getStrokeWidth() ; 
		
		paint.setStyle(Paint.Style.FILL);
		
		paint.setColor(bandColor);
		paint.setAntiAlias(true);

		paint.setStrokeWidth(1);
		if (markerValue > (float)minX)
		{
			Path path = new Path();

			float markerValue2 = Math.min(markerValue, (float)maxX);
			markerValue2 = Math.max(markerValue2, (float)minX);
			// Slot 0 is overwritten here on every fill; rebuildPoints restores it to the corner
			// point on the next rebuild.
			points[0] = valueToPoint(markerValue2, (float)minY);
			
			// The +3 turns the marker's pixel offset into an index past the two leading slots. The
			// fill then runs along the curve up to the marker's column, and the index is never
			// below 1 nor past the last column's slot.
			long stop = Math.min( Math.max(points[0].x - bounds.left + 3, 1), (long)bounds.width() + 2);
			
			// Moving the start point to the x of the last filled curve vertex makes the path run
			// from the bottom at the marker column, to the bottom-left corner in slot 1, then up
			// along the curve; filling closes it back down.
			points[0].x = points[(int)stop].x;
			path.moveTo(points[0].x, points[0].y);
			for (int i = 1; i < stop + 1; i++)
				path.lineTo(points[i].x, points[i].y);

			canvas.drawPath(path, paint);
		}

		paint.setStyle(Paint.Style.STROKE);
		
		paint.setColor(fillColor);
		paint.setStrokeWidth(1.5f);
				
		Path path2 = new Path();
		path2.moveTo(points[2].x, points[2].y);
		
		for (long i = 3; i <= bounds.width(); i++)
			path2.lineTo(points[(int)i].x, points[(int)i].y);
		
		canvas.drawPath(path2, paint);

		paint.setAntiAlias(false);
		paint.setStrokeWidth(oldStroke);
}
	
	public void invalidateArea()
	{
		Point tlp = toScreenPoint((int)bounds.left, (int)bounds.top);

		// The rectangle starts at the scaled top-left corner and is scaled by scale2 in both
		// dimensions.
		Rect invRect = new Rect(tlp.x, tlp.y, (int)(tlp.x + bounds.width() * scale2), (int)(tlp.y + bounds.height() * scale2));

		AE5MobileActivity.m_activity.gfxView.invalidate(invRect);
	}

	void rebuildPoints()
	{
		// Clearing the flag first means a setter call made during the rebuild leaves it set for
		// the next draw.
		needsRebuild = false;
		
		points[0] = valueToPoint((float)minX, (float)minY);
		points[1] = valueToPoint((float)minX, (float)minY);

		for (int x = (int)bounds.left; x <= (int)bounds.right; x++)
		{
			float dBFS = pixelToX(new Point(x, (int)bounds.bottom));
			
			float reduction = 0f;
			if (dBFS > this.threshold)
			{
				// Example: threshold -10, ratio 2 and an input of 0 dBFS give 10 * 1 / 2 = 5,
				// stored as -5 and capped at -maxReduction, so the output is -5 dB plus makeup
				// gain.
				reduction = (dBFS - threshold) * (ratio - 1f) / ratio;
				reduction = -reduction;
				reduction = Math.max(-maxReduction, reduction);
			}
			
			float outValue;
			if (blend >= 0.9999f)
				outValue = dBFS + reduction + makeupGain;
			else
			{
				// For a partial blend the gain is converted to linear, mixed with unity gain, and
				// converted back: a gain of about -6 dB is 0.5 linear, and with blend 0.5 it
				// becomes 0.75 before linearToDb.
				float outValueLinear = (float)Math.pow(10,  0.05f * (reduction + makeupGain));
				
				outValueLinear = outValueLinear * this.blend + (1f - this.blend);
				
				float outValueDb = (float)CoreFactory.linearToDb(outValueLinear);
				
				outValue = dBFS + outValueDb;
			}

			points[x - (int)bounds.left + 2] = valueToPoint(dBFS, outValue);				
		}
	}
	
	void setBlend(float b)
	{
		if (blend != b)
		{
			blend = b;
			markDirty(true);
			invalidateArea();
		}
	}
	
	void setMarkerValue(float m)
	{
		// The marker is clamped to the plot's x range; it only changes the fill, so it requests a
		// redraw without rebuilding the curve.
		m = Math.min(Math.max(m, (float)minX), (float)maxX);
		
		if (markerValue != m)
		{
			markerValue = m;
			setDirty(true);
		}
	}
	
	void setMakeupGain(float gain)
	{
		if (makeupGain != gain)
		{
			makeupGain = gain;
			markDirty(true);
			invalidateArea();
		}
	}
	
	/**
	 * markDirty(false) clears the rebuild flag without requesting a redraw.
	 */
	void markDirty(boolean dirty)
	{
		if (needsRebuild != dirty)
			needsRebuild = dirty;
		if (dirty)
			setDirty(true);
	}
	
	void setMaxReduction(float reduction)
	{
		if (maxReduction != reduction)
		{
			maxReduction = reduction;
			markDirty(true);
			invalidateArea();
		}
	}
	
	void setRatio(float r)
	{
		if (ratio != r)
		{
			ratio = r;
			markDirty(true);
			invalidateArea();
		}
	}
	
	void setThreshold(float t)
	{
		if (threshold != t)
		{
			threshold = t;
			markDirty(true);
			invalidateArea();
		}
	}

	@Override
	public boolean onDown(int x, int y, int pointerIndex) 
	{
		return super.selectHandle(new Point(x, y));
	}

	@Override
	public boolean onUp(int x, int y) 
	{
		return super.endDrag(new Point(x, y));
	}

	@Override
	public boolean onMove(int x, int y) 
	{
		return super.dragHandle(new Point(x, y));
	}

	@Override
	public boolean hitTest(int x, int y) 
	{
		return super.bounds.contains(x, y);
	}

	/**
	 * Holds no state to restore.
	 */
	@Override
	public void reset() 
	{
		
	}

	@Override
	public void cleanUp() 
	{
		super.cleanUp();
	}

	@Override
	public void draw(Canvas canvas, Paint paint, Rect artRect) 
	{
		// artRect is not passed on; the base class draws with canvas and paint only.
		super.draw(canvas,  paint);
		
	}

}
