/*
 * Draws a data series as a filled curve inside a plot area. setData and the range, level and
 * enable setters store their input and mark the drawable dirty, and drawUnderlay rebuilds the
 * vertices lazily before painting. recomputeVertices maps the visible slice of the data to screen
 * points, keeping the largest value of each group of samples, and fills four leading slots with
 * corners on the level line so the path encloses the area between curve and level. Every touch and
 * hit-test method returns false, so the drawable only displays.
 */
package com.talridex.aeshared;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

public class CurveDrawable extends PlotView implements ControlComponent {

    /** All vertices of the graph */
	PointF[] vertices;
    /** The number of vertices in vertices[]. */
	int vertexCount;
	/**
	 * The most curve vertices that recomputeVertices will produce; it is set from the
	 * constructor's resolution argument.
	 */
	int segmentCount;
    /** Scale factor for drawing operations. */
	private double scale3;
    /** Pivot point for drawing operations. */
	private Point pivot;

	/**
	 * X extent of the data, taken from the first and last x value in setData; it is 0 to 1 when
	 * there is no data.
	 */
	float minX2, maxX2;
    /** The number of elements in yValues[] and maxValues[]. */
	int pointCount3;
	float xScale; // 1/(maxX2-minX2)

    /** The X locations of each point in the plot. */
	float yValues[];
    /** The Y values of each point in the plot. */
	float maxValues[];
	
	boolean hasPoints;

	boolean visible2;

	Point topLeft, bottomRight;
	float strokeWidth;
	boolean smooth;
	Paint.Style fillStyle;
	/**
	 * Set by markDirty and cleared at the start of recomputeVertices, so a rebuild happens at most
	 * once per change.
	 */
	boolean dirty;
	/**
	 * Data-space y of the baseline that the fill closes against; it starts at minY.
	 */
	float levelValue;	
	boolean enabled2;
	
	CurveDrawable(Rect bounds, long fillColor, int resolution,
			double scale2, Point pivot2) {
		super(bounds, fillColor,null);
		scale3 = scale2;
		pivot = pivot2;
		minX2 = 0; maxX2 = 1;
		pointCount3 = 0;
		xScale = 1;
		segmentCount = resolution;

		vertexCount = 0;
		// Slots 0 to 3 hold the closing corners and slots 4 up to resolution+3 hold the curve
		// points.
		vertices = new PointF[resolution + 4];
		for (int i=0;i<vertices.length;i++) 
			vertices[i] = new PointF();

		hasPoints = false;
		visible2 = true;
		topLeft = new Point(bounds.left, bounds.top);
		bottomRight = new Point(bounds.left, bounds.top);

		strokeWidth = 1f;
		smooth = false;
		fillStyle = Paint.Style.FILL_AND_STROKE;
		dirty = false;
		levelValue = minY;
		enabled2 = true;
	}

	/**
	 * Scales a point about the pivot, for example pivot (100,100) with scale 2 turns (110,90) into
	 * (120,80).
	 */
	private Point transformPoint(int x, int y) {
		Point res = new Point();
		res.x = (int) (pivot.x + (x - pivot.x) * scale3);
		res.y = (int) (pivot.y + (y - pivot.y) * scale3);
		return res;
	}

	@Override
	void drawUnderlay(Canvas canvas, Paint paint) {
		int i;
		RectF rc = new RectF();

		if (dirty)
			recomputeVertices();

		float oldWidth = paint.getStrokeWidth();
		if (vertexCount > 0 && vertices != null) {

			paint.setStrokeWidth(strokeWidth);

			// Bar mode draws each curve vertex as a rectangle reaching from the curve to the level
			// line, and is used only below 64 vertices. Otherwise the whole vertex list is drawn
			// as one filled path. The loop starts at 4 to skip the corner slots, and each bar
			// spans the midpoints to its neighbours.
			if (smooth && vertexCount < 64) {
				paint.setAntiAlias(true);
				float m = getLevelY();
				for (i = 4; i < vertexCount - 1; i++) {
					rc.left = (vertices[i - 1].x + vertices[i].x) / 2 + 2;
					rc.right = (vertices[i].x + vertices[i + 1].x) / 2 - 0;
					if (vertices[i].y <= m) {
						rc.top = vertices[i].y;
						rc.bottom = m;
					} else {
						rc.bottom = vertices[i].y;
						rc.top = m;
					}

					paint.setStyle(Paint.Style.FILL);
					paint.setColor(bandColor);
					canvas.drawRect(rc, paint);
					paint.setStyle(Paint.Style.STROKE);
					paint.setColor(fillColor);
					canvas.drawRect(rc, paint);
				}

				// After the loop i is vertexCount-1, so the last bar is drawn separately and
				// stretched to two pixels short of the right edge.
				rc.left = (vertices[i - 1].x + vertices[i].x) / 2 + 2;
				rc.right = bounds.right - 2;
				if (vertices[i].y <= m) {
					rc.top = vertices[i].y;
					rc.bottom = m;
				} else {
					rc.bottom = vertices[i].y;
					rc.top = m;
				}

				paint.setStyle(Paint.Style.FILL);
				paint.setColor(bandColor);
				canvas.drawRect(rc, paint);

				paint.setStyle(Paint.Style.STROKE);
				paint.setColor(fillColor);
				canvas.drawRect(rc, paint);
			} else {
				paint.setAntiAlias(true);

				Path path = new Path();

				// The path starts at the corner slots: right end at the last curve height, down to
				// the level, across the level to the left end, up to the first curve point, then
				// along the curve.
				PointF pf = vertices[0];
				path.moveTo(pf.x, pf.y);
				for (i = 1; i < vertexCount; i++) {
					pf = vertices[i];
					path.lineTo(pf.x, pf.y);
				}
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(bandColor);
				canvas.drawPath(path, paint);

				paint.setStyle(Paint.Style.STROKE);
				paint.setColor(fillColor);
				canvas.drawPath(path, paint);
			}
		}

		// Stroke width is restored, but anti-aliasing is always left off, whatever it was before
		// the call.
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(oldWidth);
		paint.setAntiAlias(false);
	}

	@Override
	void setXRange(float minX, float maxX) {
		// Equal ranges return early so that no needless rebuild is triggered.
		if (this.minX == minX && this.maxX == maxX)
			return;

		super.setXRange(minX, maxX);
		markDirty(true);

	}

	@Override
	void setYRange(float minY, float maxY) {
		if (this.minY == minY && this.maxY == maxY)
			return;

		super.setYRange(minY, maxY);
		markDirty(true);

	}

	/**
	 * A level at or above maxY maps one pixel above the top edge and one at or below minY maps one
	 * pixel below the bottom edge, so the fill reaches past the visible area; otherwise the level
	 * value is mapped to screen y.
	 */
	float getLevelY() {
		float m = levelValue;
		if (m >= maxY)
			m = bounds.top - 1;
		else if (m <= minY)
			m = bounds.bottom + 1;
		else
			m = valueToPoint(minX, levelValue).y;

		return m;
	}

	@Override
	public void cleanUp() {
		super.cleanUp();
	}

	@Override
	public boolean onUp(int x, int y) {
		return false;
	}

	@Override
	public boolean onDown(int x, int y, int owner) {
		return false;
	}

	@Override
	public boolean onMove(int x, int y) {
		return false;
	}

	@Override
	public boolean hitTest(int x, int y) {
		return false;
	}

	@Override
	public void draw(Canvas canvas, Paint paint, Rect clipRect) {
		draw(canvas, paint);
	}

	@Override
	public void reset() {

	}

	public void invalidateArea() {
		// The top-left corner is transformed about the pivot and the size is multiplied by scale3,
		// so the invalidated rectangle matches the scaled drawing.
		Point tl = transformPoint(bounds.left, bounds.top);
		Rect br = new Rect(tl.x, tl.y, (int) (tl.x + bounds.width() * scale3),
				(int) (tl.y + bounds.height() * scale3));
		AE5MobileActivity.m_activity.gfxView.invalidate(br);
	}

	void recomputeVertices() {
		int i;

		dirty = false;
		// The handle positions are refreshed before the early returns below, so they follow range
		// changes even when no curve is drawn.
		for (i = 0; i < pointCount; i++) {
			handles[i] = valueToPoint(handleXValues[i], handleYValues[i]);
		}

		if (!enabled2) {
			vertexCount = 0;
			return;
		}

		if (vertices == null || vertices.length == 0) {
			vertexCount = 0;
			return;
		}

		if (pointCount3 <=1 ) {
			vertexCount = 0;
			return;
		}

		if (maxValues == null || maxValues.length == 0) 
		{
			vertexCount = 0;
			return;
		}
		
		int fallbackIdx, maxX2Idx;
		// Without x values the points are treated as evenly spaced over minX2..maxX2, with index =
		// (pointCount3-1)*(x-minX2)*xScale. For example, 101 points over 0..10 with minX 2.5 give
		// ceil(100*2.5*0.1) = 25.
		if (yValues == null || yValues.length == 0) {
			// need to use fallback
			fallbackIdx = Math.min(
				Math.max((int) Math.ceil((pointCount3 - 1) * (minX - minX2) * xScale), 0), pointCount3 - 1);
			maxX2Idx = Math.min(
					Math.max((int) Math.floor((pointCount3 - 1) * (maxX - minX2) * xScale), 0), pointCount3 - 1);
		}
		else {
			// With x values a linear scan finds the first index whose x is at least minX and the
			// last whose x is at most maxX.
			fallbackIdx = 0;
			// find appropriate indices
			while (fallbackIdx < pointCount3 - 1 && yValues[fallbackIdx] < minX) fallbackIdx++;

			maxX2Idx = pointCount3-1;
			while (maxX2Idx > 0 && yValues[maxX2Idx] > maxX) maxX2Idx--;
		}
		
		// widen the range by one index on each side
		int leftIdx = Math.max(0, fallbackIdx - 1);
		leftIdx = Math.min(pointCount3-1, leftIdx);
		
		// rightIdx is kept at least one past leftIdx, so the range spans at least two samples
		// unless it is clamped at the end of the data.
		int rightIdx = Math.max(leftIdx + 1, maxX2Idx + 1);
		rightIdx = Math.min(pointCount3-1, rightIdx);
		
		int dataSize = rightIdx - leftIdx;
		
		if (dataSize <= 0) {
			vertexCount = 0;
			return;
		}
		
		// Samples are grouped so the vertex count stays within segmentCount, for example 500
		// samples with 200 segments give stepSize 3. leftIdx is rounded down to a multiple of
		// stepSize so group boundaries stay fixed as the visible range moves.
		int stepSize = (dataSize/segmentCount) + 1;
		
		if (stepSize > 1) 
			leftIdx = (leftIdx/stepSize)*stepSize;
		
		// compute scalar from fallback idx to values
		float scalarXlength = (float)(maxX2 - minX2) / (float)(pointCount3 - 1);

		int vertexIdx = 4;
		// Offset of the group's middle sample, used for its x position; stepSize 3 gives offset 1.
		int offset = (stepSize-1)>>1;
		float xLast = bounds.left-1;
		// The bound keeps every group of stepSize samples inside rightIdx.
		for (i = leftIdx; i <= rightIdx - stepSize + 1; i += stepSize) {

			float xValue = 0;
			if (yValues == null || yValues.length == 0)
			{
				xValue = minX2 + (i + offset) * scalarXlength;
			}
			else {
				xValue = yValues[i + offset];
			}
			
			// find max value inside range [i, i+stepSize)
			float maxY = maxValues[i];
			
			for (int k = i + 1; k < i + stepSize; k++) {
				float yValue = maxValues[k];
				maxY = Math.max(maxY, yValue);
			}
			
			// The group maximum is converted with CurveGraphView.toDecibels before it is mapped,
			// so the curve is drawn on a decibel scale.
			Point p = valueToPoint(xValue, CurveGraphView.toDecibels(maxY));
			// A point within half a pixel of the previous vertex is merged into it by keeping the
			// smaller screen y, which is the higher point on screen.
			if (p.x <= xLast) {
				if (vertices == null)
				{
					Logger.logError("ERROR!");
					return;
				}
					
				vertices[vertexIdx - 1].y = Math.min(vertices[vertexIdx - 1].y, p.y);
			} 
			else 
			{
				vertices[vertexIdx] = new PointF(p.x, p.y);
				xLast = p.x + 0.5f;
				vertexIdx++;
			}

			// Stops once the curve slots of vertices are full.
			if (vertexIdx >= segmentCount + 4)
				break;
		}

		// When the data reaches past a visible edge, the closing corners are pushed two stroke
		// widths beyond that edge of the bounds, so the outline's vertical sides are not drawn
		// inside the plot.
		float m = getLevelY();
		float left = vertices[4].x;
		if (minX2 <= minX)
			left = Math.min(left, bounds.left - 2 * strokeWidth);
		float right = vertices[vertexIdx - 1].x;
		if (maxX2 >= maxX)
			right = Math.max(right, bounds.right + 2 * strokeWidth);
		vertices[0] = new PointF(right, vertices[vertexIdx - 1].y);
		vertices[1] = new PointF(right, m);
		vertices[2] = new PointF(left, m);
		vertices[3] = new PointF(left, vertices[4].y);

		vertexCount = vertexIdx;
	}

	void setSmooth(boolean smooth) {
		this.smooth = smooth;
		setDirty(true);
	}

	void setData(float[] xValues, float[] yValues2, int size) {
    	this.yValues = xValues;
    	this.maxValues = yValues2;
    	this.pointCount3 = size;
    	if (size > 0) {
    		minX2 = xValues[0];
    		maxX2 = xValues[size-1];
    	}
    	else {
    		minX2 = 0;
    		maxX2 = 1;
    	}
    	
    	// The floor avoids a division by zero when there is a single point or the first and last x
    	// are equal.
    	xScale = 1f / Math.max(0.00000001f,maxX2-minX2);

		markDirty(true);	
	}

	void setEnabled2(boolean enabled) {
		if (enabled2 == enabled)
			return;

		enabled2 = enabled;
		markDirty(true);
	}

	void setLevel(float m) {
		if (levelValue == m)
			return;

		levelValue = m;
		markDirty(true);
	}

	/**
	 * Only a change to true calls setDirty; markDirty(false) clears the flag without notifying.
	 */
	void markDirty(boolean force) {
		if (dirty != force) {
			dirty = force;
			if (dirty)
				setDirty(true);
		}
	}


}
