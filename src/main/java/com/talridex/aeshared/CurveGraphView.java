/*
 * Computes and draws the magnitude responses of several filter curves and their summed curve on a
 * semilog-frequency grid, along with draggable handles. The setters store per-curve parameters and
 * only mark the affected curves dirty. drawUnderlay then calls updateCurve for each dirty index
 * before painting, in ascending order, so the summed slot at index curveCount is rebuilt after the
 * curves it reads. The per-curve arrays hold one extra slot at index curveCount for that sum.
 * drawOverlay paints the handles on top, clipped to the view bounds.
 */
package com.talridex.aeshared;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;

public class CurveGraphView extends PlotView implements ControlComponent
{
	/**
	 * Scales a point about zoomCenter by zoomFactor. For example, with center (100,100) and factor
	 * 2, the point (110,100) becomes (120,100).
	 */
	private Point zoomPoint(int x, int y)
	{
		Point p = new Point();
		p.x = (int)((x - zoomCenter.x) * zoomFactor + zoomCenter.x);
		p.y = (int)((y - zoomCenter.y) * zoomFactor + zoomCenter.y);
		return p;
	}	
	
	private double zoomFactor;
	
	private Point zoomCenter;	
	
	/**
	 * Uses 10·log10 (power ratio), so a magnitude of 100 gives 20 dB. A magnitude of 0 gives
	 * negative infinity, and a negative magnitude gives NaN.
	 */
	static float toDecibels(float magnitude)
	{
		return (float)(Math.log10(magnitude)*10.0);
	}					

	/**
	 * The curve arrays are allocated before addHandles and setSampleRate run, because
	 * setSampleRate writes every curveDirty entry.
	 */
	CurveGraphView(Rect _bounds,	int _curveCount, long _paneID, double _zoomFactor, Point _zoomCenter, AfterCallback afterCallback)
	{
		super(_bounds, _paneID, afterCallback);
		
		zoomFactor = _zoomFactor;		
		zoomCenter = _zoomCenter;	
		
		this.stepX = 2.0f;
		this.gridStartX = 1000.0f;
		this.showXLabels = true;
		this.stepY = 10.0f;
		this.showYLabels = true;
		this.plotType = PlotType.kSemilogX;
		this.curveCount = _curveCount;
		
		// There is one entry per pixel column plus two, so a width of 300 gives 302 points. Index
		// 0 and the last index are used as closing points for the filled shape.
		this.pointCount2 = _bounds.width() + 2;
		
		this.curveModes = new int[curveCount];
		this.curveLimits = new float[curveCount];
		this.curveDamping = new float[curveCount];
		this.curveOffsets = new float[curveCount];
		this.curveHoldCounts = new int[curveCount];
		this.curveEnabled = new boolean[curveCount];
		this.curveModels = new BiquadFilter[curveCount];
		// These arrays have curveCount + 1 entries; the extra last slot belongs to the summed
		// curve.
		this.curveDirty = new boolean[curveCount + 1];
		this.curvePoints = new Point[_curveCount + 1][this.pointCount2];		
		this.curveValues = new float[_curveCount + 1][this.pointCount2];		
		this.curveColors = new int[_curveCount + 1];

		for (int i = 0; i < curveCount + 1; i++)
		{
			this.curveDirty[i] = false;
			for (int x = 0; x < this.pointCount2; x++)
			{
				this.curvePoints[i][x] = new Point(_bounds.left, _bounds.top);
				this.curveValues[i][x] = 0.0f;
			}
		}
		
		this.summedOffset = 0.0f;
		this.amountPercent = 100.0f;

		for (int i = 0; i < curveCount; i++)
		{
			// Curve i owns a block of six ids starting at i*6, so curve 2 uses 12–17. The first
			// four are passed to addHandles, and reset uses i*6 + 2 as the gain id.
			int is = i*6;
			addHandles(is + 0, is + 1, is + 2, is + 3, 7);
			// The default damping is 1/√2.
			this.curveDamping[i] = 0.70710677f;
			this.curveOffsets[i] = 0.0f;
			this.curveLimits[i] = 1000.0f;
			this.curveModes[i] = 0;
			this.curveHoldCounts[i] = 0;
			this.curveEnabled[i] = false;
			this.curveModels[i] = new BiquadFilter();
		}
		
		setXRange(15.625f, 20000.0f); // cover whole range
		setYRange(-20.0f, 20.0f);
		
		// Caches the frequency of each pixel column, so updateCurve does not convert pixels again
		// on every recompute.
		this.xFrequencies = new float[this.pointCount2];
		for (int x = 0; x < this.pointCount2; x++)
		{
			Point point = new Point(_bounds.left + x, _bounds.top);
			this.xFrequencies[x] = pixelToX(point);	
		}

		// Marks every curve and the sum dirty, so the first draw computes all of them.
		setSampleRate(44100.0f);
	}

	/**
	 * Rebuilds dirty curves first, then fills each enabled curve (alpha 96) and outlines it (alpha
	 * 196). The summed curve is only stroked, and only when a curve is enabled or summedOffset is
	 * nonzero.
	 */
	@Override
	void drawUnderlay(Canvas pDC, Paint context)
	{
		float oldLineWidth = context.getStrokeWidth();

		if(curvePoints != null && pointCount2 > 0 && curveCount > 0)
		{
			for (int i = 0; i <= curveCount; i++)
			{
				if (curveDirty[i])
					updateCurve(i);
			}

			int modelsActive = 0;
			context.setAntiAlias(true);
			context.setStrokeWidth(1.0f);
			for (int i = 0; i < curveCount; i++)
			{
				boolean active = curveEnabled[i];
				if (active)
					modelsActive++;
								
				if(active)
				{
					int color = curveColors[i];

					Point[] points = curvePoints[i];
					if(points.length > 1)
					{
						Path path = new Path();
						Point point = points[0];
						path.moveTo(point.x, point.y);
						for(int x = 1; x < points.length; x++)
						{
							point = points[x];
							path.lineTo(point.x, point.y);
						}

						int colorFade = Color.argb(96, Color.red(color), Color.green(color), Color.blue(color));
						context.setColor(colorFade);
						context.setStyle(Style.FILL);
						pDC.drawPath(path, context);					

						// draw outline as line
						int colorOutline = Color.argb(196, Color.red(color), Color.green(color), Color.blue(color));
						context.setColor(colorOutline);
						context.setStyle(Style.STROKE);
						pDC.drawPath(path, context);										
					}
				}
			}
			
			// draw summed
			if(modelsActive > 0 || summedOffset != 0.0f)
			{
				context.setAntiAlias(true);				
				context.setStrokeWidth(1.8f);				
				int color = curveColors[curveCount];
				Point[] points = curvePoints[curveCount];
				if(points.length > 1)
				{
					Path path = new Path();
					// The path starts at index 1 and stops before pointCount2 - 1, which skips the
					// 0 dB closing points used by the fills.
					Point point = points[1];
					path.moveTo(point.x, point.y);
					for(int x = 2; x < pointCount2 - 1; x++)
					{
						point = curvePoints[curveCount][x];
						path.lineTo(point.x, point.y);
					}
					
					// draw outline as line
					int colorOutline = Color.argb(220, 255, 255, 255);
					context.setColor(colorOutline);
					context.setStyle(Style.STROKE);
					pDC.drawPath(path, context);										
				}
			}
		}
		
		// Anti-aliasing is always left off afterwards, whatever it was on entry.
		context.setAntiAlias(false);
		context.setStrokeWidth(oldLineWidth);
	}

	/**
	 * Each visible handle (flag bit 1) is drawn 3 px right of and below its point. When alpha is
	 * above 0.5, the circle is filled with the curve color (full strength if selected, halved
	 * otherwise) and framed in frameColor. Otherwise the fill and frame colors swap. Flag bit 2
	 * adds the 1-based handle number. Handle i takes its color from curveColors[i].
	 */
	@Override
	protected void drawOverlay(Canvas pDC, Paint context)
	{
		if (this.pointCount <= 0)
			return;

		pDC.save();

		float oldLineWidth = context.getStrokeWidth();
		
		pDC.clipRect(bounds);

		context.setAntiAlias(true);
		context.setStrokeWidth(2.0f);
		for(int i = 0; i < pointCount; i++)
		{
			if((handleFlags[i] & 1) > 0) // visible
			{
				Point center;
				center = handles[i];
				Point uCenter = new Point(center.x, center.y);
				uCenter.x += 3;
				uCenter.y += 3;
				if(handleAlphas[i] > 0.5f)
				{
					if(selectedIndex == i)
					{
						int color = curveColors[i];
						int colorFade = Color.argb(255, Color.red(color), Color.green(color), Color.blue(color));
						context.setColor(colorFade);
						context.setStyle(Style.FILL);
						pDC.drawCircle(uCenter.x, uCenter.y, snapRadius, context);
						
						context.setColor(frameColor);
						context.setStyle(Style.STROKE);
						pDC.drawCircle(uCenter.x, uCenter.y, snapRadius, context);
					}
					else
					{
						int color = curveColors[i];
						// Shifting right by one halves each channel, so red 200 becomes 100.
						int colorFade = Color.argb(255, Color.red(color) >> 1, Color.green(color) >> 1, Color.blue(color) >> 1);
						context.setColor(colorFade);
						context.setStyle(Style.FILL);
						pDC.drawCircle(uCenter.x, uCenter.y, snapRadius, context);
						
						context.setColor(frameColor);
						context.setStyle(Style.STROKE);
						pDC.drawCircle(uCenter.x, uCenter.y, snapRadius, context);
					}

					// draw handle number
					if((handleFlags[i] & 2) > 0)
					{
						context.setColor(Color.argb(255, Color.red(frameColor), Color.green(frameColor), Color.blue(frameColor)));
						context.setStyle(Style.FILL);
						String handleString = Integer.toString(i+1);
						context.setTextSize(snapRadius * 1.6f); 
						pDC.drawText(handleString, uCenter.x - GfxView.DipToPix(4.0f), uCenter.y + snapRadius / 2.0f, context);

						context.setStyle(Style.STROKE); // restore
					}
				}
				else
				{
					int color;
					if(selectedIndex == i)
					{
						context.setColor(Color.argb(255, Color.red(frameColor), Color.green(frameColor), Color.blue(frameColor)));
						context.setStyle(Style.FILL);
						pDC.drawCircle(uCenter.x, uCenter.y, snapRadius, context);
						
						color = curveColors[i];
						context.setStyle(Style.STROKE);
						context.setColor(Color.argb(255, Color.red(color), Color.green(color), Color.blue(color)));
						pDC.drawCircle(uCenter.x, uCenter.y, snapRadius, context);
					}
					else
					{
						context.setColor(frameColor);
						context.setStyle(Style.FILL);
						pDC.drawCircle(uCenter.x, uCenter.y, snapRadius, context);						
						
						
						color = curveColors[i];
						context.setColor(Color.argb(255, Color.red(color) >> 1, Color.green(color) >> 1, Color.blue(color) >> 1));
						context.setStyle(Style.STROKE);
						pDC.drawCircle(uCenter.x, uCenter.y, snapRadius, context);
					}

					// draw handle number
					if((handleFlags[i] & 2) > 0)
					{
						context.setColor(Color.argb(255, Color.red(color), Color.green(color), Color.blue(color)));
						context.setStyle(Style.FILL);
						String handleString = Integer.toString(i+1);
						context.setTextSize(snapRadius * 1.6f); 
						pDC.drawText(handleString, uCenter.x - GfxView.DipToPix(4.0f), uCenter.y + snapRadius / 2.0f, context);

						context.setStyle(Style.STROKE); // restore
					}					
				}
			}
		}
		context.setAntiAlias(false);

		context.setStrokeWidth(oldLineWidth); // restore
		
		pDC.restore();
	}
    
	/**
	 * Touch down, move and up are passed to the base class's select, drag and end-drag with the
	 * local point.
	 */
	@Override
    public boolean onDown(int localX, int localY, int pointerID)
	{		
    	return super.selectHandle(new Point(localX, localY));
	}

	@Override
	public boolean onMove(int localX, int localY)
	{
		return super.dragHandle(new Point(localX, localY));
	}
	
	@Override
	public void cleanUp()
	{
		super.cleanUp();
	}
	
	@Override
	public boolean onUp(int localX, int localY)
	{
		return super.endDrag(new Point(localX, localY));
	}
	
	/**
	 * Hit testing uses the unzoomed bounds only.
	 */
	@Override
	public boolean hitTest(int localX, int localY)
	{
		return bounds.contains(localX, localY);		
	}

	/**
	 * clipRect is ignored; the two-argument draw is used instead.
	 */
	@Override
	public void draw(Canvas pDC, Paint cr, Rect clipRect)
	{
		draw(pDC, cr);
	}

	/**
	 * Sets the selected handle's gain id (selectedIndex*6 + 2, so 8 for handle 1) to 0, notifies
	 * changeListener and repaints. Does nothing when no handle is selected.
	 */
	@Override
	public void reset()
	{
		int cur = this.selectedIndex;
		if(cur >= 0)
		{
			int gain = cur*6 + 2;
			setCurrentId(gain);
			this.value = 0.0f;
			changeListener.go();
			invalidateRegion();
		}
	}

	/**
	 * An index below curveCount configures that curve's biquad from its mode. The index curveCount
	 * rebuilds the sum from the stored dB values. Other indices are ignored.
	 */
	void updateCurve(int index)
	{
		if(index >= 0 && index <= curveCount)
		{
			// The flag is cleared before the null check, so a curve with no points is not retried
			// on every draw.
			curveDirty[index] = false;

			if(curvePoints != null && curveCount > 0)
			{
				if(index < curveCount)
				{
					// Frequencies are normalized to the sample rate: a limit of 1000 at 44100
					// gives about 0.0227.
					float invRate = 1.0f / sampleRate;
					float normalizedLimit = curveLimits[index] * invRate; 
					float damping = curveDamping[index];
					// amountPercent scales every offset: at 50, an offset of 12 becomes 6. Modes
					// 0, 5, 10, 13 and 14 ignore the offset.
					float offsetAmount = amountPercent * 0.01f;
					float offset = curveOffsets[index] * offsetAmount;
					switch(curveModes[index])
					{
					case 0:
	                    curveModels[index].setHighPassSimple(normalizedLimit, damping);
						break;
					case 1:
						curveModels[index].setHighShelf(normalizedLimit, offset, damping, 0.0f, false, false);
						break;
					case 2:
						curveModels[index].setPeakingFromBandPass(normalizedLimit, offset, damping, 0.0f, false, true);
						break;
					case 3:
						curveModels[index].setFilterWithSlope(normalizedLimit, offset, damping, 0.0f, false);
						break;
					case 4:
						curveModels[index].setLowShelf(normalizedLimit, offset, damping, 0.0f, false, false);
						break;
					case 5:
						curveModels[index].setBandPass(normalizedLimit, damping, 0.0f, false, false);
						break;
					case 6:
						curveModels[index].setHighPass(normalizedLimit, damping, offset, false, false);
						break;
					case 7:
						curveModels[index].setBandPass(normalizedLimit, damping, offset, false, false);
						break;
					case 8:
						curveModels[index].setLowPass(normalizedLimit, damping, offset, false, true);
						break;
					case 9:
						curveModels[index].setAllPass(normalizedLimit, damping, offset, false, true);
						break;
					case 10:
						curveModels[index].setNotch(normalizedLimit, damping, 0.0f, false, true);
						break;
					case 11:
						curveModels[index].setLowShelfFromLowPass(normalizedLimit, offset, damping, 0.0f, false, true);
						break;
					case 12:
						curveModels[index].setPeakingEq(normalizedLimit, offset, damping, 0.0f, false, true);
						break;
					case 13:
						curveModels[index].setOnePoleLowPass(normalizedLimit, 0.0f, false);
						break;
					case 14:
						curveModels[index].setOnePoleHighPass(normalizedLimit, 0.0f, false);
						break;
					// For an unknown mode, the model keeps whatever settings it had before.
					default:
						break;
					}

					for(int i = 1; i < pointCount2 - 1; i++)
					{
						// The magnitude is read at each column's cached frequency, also normalized
						// by the sample rate, and converted to dB.
						float dBs = toDecibels(curveModels[index].magnitudeAt(xFrequencies[i] * invRate));
						this.curveValues[index][i] = dBs;
						this.curvePoints[index][i] = valueToPoint(minX, dBs);
						// The x coordinate is forced to the pixel column, so there is exactly one
						// point per column.
						curvePoints[index][i].x = bounds.left + i;
					}

					// The endpoints are moved onto the 0 dB line (minX, maxX, then back to minX),
					// so the filled path closes along 0 dB. The computed value at pointCount2 - 2
					// is overwritten here.
					curvePoints[index][0] = valueToPoint(minX, 0.0f);
					curvePoints[index][1].x = bounds.left;
					curvePoints[index][pointCount2 - 2] = valueToPoint(maxX, 0.0f);
					curvePoints[index][pointCount2 - 1] = valueToPoint(minX, 0.0f);
				}
				else if(index == curveCount)
				{
					// summed curve of all enabled curves
					for(int i = 1; i < pointCount2 - 1; i++)
					{
						float dBs = summedOffset;
						for (int x = 0; x < curveCount; x++)
						{
							// Disabled curves contribute 0 dB, so their stale values never reach
							// the sum. Adding dB values multiplies gains: +6 and −3 give +3.
							float magnitude = (float)(curveValues[x][i] * (curveEnabled[x] ? 1.0 : 0.0));
							dBs += magnitude;
						}
						this.curveValues[curveCount][i] = dBs;
						this.curvePoints[curveCount][i] = valueToPoint(minX, dBs);
						curvePoints[curveCount][i].x = bounds.left + i;
					}

					// Only index 0 and the last index become baseline points here; the drawing
					// skips both anyway.
					curvePoints[curveCount][1].x = bounds.left;
					curvePoints[curveCount][0] = valueToPoint(minX, 0.0f);
					curvePoints[curveCount][pointCount2 - 1] = valueToPoint(maxX, 0.0f);					
				}
			}
		}
	}		
	
	/**
	 * Maps the bounds through the zoom and invalidates that rectangle. For bounds (100,50) of size
	 * 200×100, center (0,0) and factor 2, the result is (200,100,600,300).
	 */
	public void invalidateRegion()
	{
		Rect newRect = bounds;
		Point origin = zoomPoint(newRect.left, newRect.top);		
		Rect dirty = new Rect(origin.x, origin.y, (int)(origin.x + bounds.width() * zoomFactor), (int)(origin.y + bounds.height() * zoomFactor));
		AE5MobileActivity.m_activity.gfxView.invalidate(dirty);
	}

	/**
	 * Index curveCount sets the summed curve's color. A color change only needs a repaint, not a
	 * recompute.
	 */
	void setCurveColor(int index, int color)
	{
		if(index < curveCount + 1)
		{
			if(this.curveColors[index] != color)
			{
				this.curveColors[index] = color;
				setDirty(true);
			}
		}
	}

	/**
	 * The parameter setters skip disabled curves, so enabling a curve recomputes it from the
	 * values stored while it was off. Disabling a curve only requires refreshing the sum.
	 */
	void setCurveEnabled(int index, boolean enabled)
	{
		if(index < curveCount)
		{
			if(this.curveEnabled[index] != enabled)
			{
				this.curveEnabled[index] = enabled;
				if(enabled)
					curveDirty[index] = true;			
				curveDirty[curveCount] = true; // trigger summed update
				setDirty(true);
			}
		}
	}

	/**
	 * Like the offset, damping and mode setters, this ignores unchanged values and dirties only
	 * enabled curves. A disabled curve's new limit takes effect when the curve is enabled.
	 */
	void setCurveLimit(int index, float limit)
	{
		if(index < curveCount)
		{
			if(limit != curveLimits[index])
			{
				curveLimits[index] = limit;
		        if(curveEnabled[index])
		        {
		        	curveDirty[index] = true;
		        	curveDirty[curveCount] = true; // trigger summed update
		        	setDirty(true);
		        }
			}
		}
	}

	void setCurveOffset(int index, float offset)
	{
		if(index < curveCount)
		{
			if(curveOffsets[index] != offset)
			{
				curveOffsets[index] = offset;
				if(curveEnabled[index])
				{
					curveDirty[index] = true;
	        		curveDirty[curveCount] = true; // trigger summed update
					setDirty(true);
				}
			}
		}
	}
	void setCurveDamping(int index, float damping)
	{
		if(index < curveCount)
		{
			if(curveDamping[index] != damping)
			{
				curveDamping[index] = damping;
				if(curveEnabled[index])
				{
					curveDirty[index] = true;
		        	curveDirty[curveCount] = true; // trigger summed update
					setDirty(true);
				}
			}
		}
	}

	/**
	 * Every curve, including disabled ones, is marked dirty because the offsets of every curve
	 * scale by this percentage.
	 */
	public void setAmountPercent(float value)
	{
		if(this.amountPercent != value)
		{
			this.amountPercent = value;
			for (int i = 0; i <= curveCount; i++)
				curveDirty[i] = true;
			setDirty(true);
		}
	}

	void setCurveMode(int index, int mode)
	{
		if(index < curveCount)
		{
			if(curveModes[index] != mode)
			{
				curveModes[index] = mode;
				if(curveEnabled[index])
				{
					curveDirty[index] = true;
		        	curveDirty[curveCount] = true; // trigger summed update
					setDirty(true);
				}
			}
		}
	}

	/**
	 * Unlike the other setters, this has no equality check: every call marks all curves dirty.
	 */
	public void setSampleRate(float value)
	{
		this.sampleRate = value;
		for (int i = 0; i <= curveCount; i++)
			curveDirty[i] = true;
		setDirty(true);
	}
	
	// Updates the handle value bound to the given source id
	boolean updateHandleValue(long sourceId, float value)
	{
		// The first handle whose x, y, third or alpha id matches wins. Only x and y changes move
		// the handle and mark curveDirty at the handle's index. Returns false when no handle uses
		// the id.
		for (int i = 0; i < pointCount; i++)
		{
			if (sourceId == handleXIds[i])
			{
				handleXValues[i] = value;				
				handles[i] = valueToPoint(handleXValues[i], handleYValues[i]);
				curveDirty[i] = true;
				return true;
			}
			else if (sourceId == handleYIds[i])
			{
				handleYValues[i] = value;
				handles[i] = valueToPoint(handleXValues[i], handleYValues[i]);
				curveDirty[i] = true;
				return true;
			}
			else if (sourceId == handleThirdIds[i])
			{
				handleThirdValues[i] = value;
				return true;
			}
			else if (sourceId == handleAlphaIds[i])
			{
				handleAlphas[i] = value;
				return true;
			}
		}
		
		return false;
	}

	/**
	 * The sample rate in Hz, used to normalize both the filter limits and the column frequencies.
	 */
	float sampleRate;

	int curveCount;

	int pointCount2;

	/**
	 * Holds the mode numbers that updateCurve maps to filter shapes 0–14.
	 */
	int[] curveModes;
	float[] curveLimits;
	float[] curveDamping;
	float[] curveOffsets;
	int[] curveHoldCounts;
	boolean[] curveEnabled;	
	
	BiquadFilter[] curveModels;
	boolean[] curveDirty;
		
	Point[][] curvePoints;
	/**
	 * Holds the dB values per column, which the sum reads back.
	 */
	float[][] curveValues;
	int[] curveColors;
	
	/**
	 * Added in dB to every column of the summed curve.
	 */
	float summedOffset;
	/**
	 * Holds the percentage that scales each curve's offset before the filter is built.
	 */
	float amountPercent;

	float[] xFrequencies;


}
