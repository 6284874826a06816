/*
 * Level meter drawing vertical bars, one per channel, with an optional label underneath.
 * updateLevel feeds each bar: rises are taken at once, falls decay at a rate scaled by the last
 * rise, and a peak marker holds the highest level until one second passes without a new peak.
 * paint draws the background, the level fills, an overflow zone above 0.9 and the peak markers,
 * and logs any drawing exception. The levels, peaks, gains and peakTimes vectors are parallel and
 * sized by RMSbars in the constructor.
 */
package com.talridex.aeshared;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.Vector;

public class VerticalLeds {
	private int left, top, width, height, bottomY, markerHeight;
	private Vector<Float> levels = new Vector<Float>(); // Current levels
	private Vector<Float> peaks = new Vector<Float>(); // Peak values
	private Vector<Long> peakTimes = new Vector<Long>(); // Last time of peak change
	private String label; // Label to be drawn under the LEDs
	private Vector<Float> gains = new Vector<Float>();

	VerticalLeds(int left, int top, int width, int height, int RMSbars, String label) {
		this.left = left;
		this.top = top;
		this.width = width;
		this.height = height;
		this.label = label;
		
		markerHeight = GfxView.DipToPix(3);
		// Reserves room below the bars for the label, whose text size equals width, plus 2 dp.
		// Example: top 0, height 200, width 20, 2 dp = 2 px gives bottomY 178.
		bottomY = top + height - width - GfxView.DipToPix(2);
		
		// With RMSbars 0 the vectors stay empty, and drawBars divides by their size, so paint only
		// logs an ArithmeticException.
		for (int i=0; i<RMSbars; i++)
		{
			levels.add(0.0f);
			peaks.add(0.0f);
			gains.add(0.0f);
			peakTimes.add(0L);
		}
	}

	/**
	 * Draws the bars
	 */
	private void drawBars(Canvas canvas, Paint paint) {
		// Width of each bar
		int thisWidth = width / levels.size();
		
		paint.setARGB(0x50, 235, 178, 84); // Background color
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(new Rect(left, top, left + width, bottomY), paint); // Draw background

		for (int i=0; i<levels.size(); i++){
			float level = levels.get(i);
			float peak = peaks.get(i);

			// Draw level
			if (level > 0)
			{
				paint.setARGB(0xFF, 235, 178, 84); // Level color
				// Fill height is the level clamped to 1.0 times 0.90 × height. Example: level 0.5,
				// height 200 puts the top 90 px above bottomY.
				canvas.drawRect(new Rect(left + i*thisWidth, (int) (bottomY - (Math.min(1.0f, level) * 0.90f * height)), left + i*thisWidth + thisWidth, bottomY), paint);
				if (level > 0.9f) {
					paint.setARGB(0xFF, 181, 54, 17); // Overflow color
					// Overflow above 1.0 extends the bar by up to 0.1 × height past the 0.9 mark,
					// clamped at top. Example: level 1.5, height 200 gives ofl 0.5 and a 10 px red
					// band.
					float ofl = Math.max(0.0f, Math.min(1.0f, level - 1.0f));
					int y1 = (int) ((int) (bottomY - (.90f * height)) - ofl * .1f * height);
					if (y1 < top) {
						y1 = top;
					}
					canvas.drawRect(new Rect(left + i*thisWidth, y1, left + i*thisWidth + thisWidth, (int) (bottomY - (.90f * height))), paint);
				}
			}

			if (peak > 0) {
				// Draw peak
				paint.setARGB(0xFF, 235, 178, 84); // Level color
				if (peak <= 0.9f) {
					// The marker is markerHeight tall and sits just above the peak's fill
					// position.
					canvas.drawRect(new Rect(left + i*thisWidth, (int) (bottomY - (0.90f * peak * height) - markerHeight), left + i*thisWidth + thisWidth,
							(int) (bottomY - (0.90f * peak * height))), paint);
				} else {
					paint.setARGB(0xFF, 181, 54, 17); // Overflow color
					float ofl = Math.min(1.0f, peak - 1.0f);
					int y1 = (int) ((int) (bottomY - (.90f * height)) - ofl * .1f * height);
					if (y1 < top) {
						y1 = top;
					}
					canvas.drawRect(new Rect(left + i*thisWidth, y1, left + i*thisWidth + thisWidth, y1 + markerHeight), paint);
				}
			}
		}

		// Draw label
		if (label != null && label.length() > 0) {
			paint.setARGB(0xFF, 231, 180, 86); // Text color
			paint.setAntiAlias(true);
			// Font size in pixels equals the bar width, matching the space reserved under bottomY.
			int fontSize = width;
			paint.setTextSize(fontSize); // Size of LED label
			float textWidthW = paint.measureText(label);

			paint.setStyle(Paint.Style.FILL);
			canvas.drawText(label, left + (width / 2.0f) - (textWidthW / 2), bottomY + width, paint);
			paint.setStyle(Paint.Style.STROKE);
			paint.setAntiAlias(false);
		}

		// The shared Paint is left in STROKE style for later drawers.
		paint.setStyle(Paint.Style.STROKE);
	}

	void updateLevel(float inValue, float drop, int index) {
		// On a rise the gain becomes value / 1.4, and each later fall subtracts drop × gain.
		// Example: inValue 0.7 gives gain 0.5, so with drop 0.1 the level falls 0.05 per call and
		// reaches 0 after 14 calls.
		if (inValue >= levels.get(index)) {
			levels.set(index, inValue);
			// Calculate gain
			gains.set(index, inValue * (1.0f / 1.4f));
		} else {
			float gain = gains.get(index);

			levels.set(index, levels.get(index) - drop * gain);
			if (levels.get(index) < 0) {
				levels.set(index, 0.0f);
			}
		}

		// The peak follows the level upward and stamps the time of each new high.
		if (levels.get(index) > peaks.get(index)) {
			peaks.set(index, levels.get(index));
			peakTimes.set(index, System.currentTimeMillis());
		} else {
			if (System.currentTimeMillis() - peakTimes.get(index) > 1000) {
				// Only peaks at or below 1 expire, so overflow peaks stay until resetPeaks.
				if (peaks.get(index) <= 1)
					peaks.set(index, 0.0f);
			}
		}

	}

	public void paint(Canvas c, Paint p) {
		try {
			drawBars(c, p);
		} catch (Exception e) {
			Logger.logError("VerticalLeds::onPaint exception " + e.getMessage());
		}
	}

	/**
	 * Reset peaks to 0.0f
	 */
	void resetPeaks()
	{
		// Levels and peak times are untouched, so the next updateLevel with any positive level
		// sets a new peak at once.
		for (int i=0; i<levels.size(); i++)
			peaks.set(i, 0.0f);
	}
	
	int getHeight(){
		return height;
	}
	
	int getBottomY(){
		return bottomY;
	}
}
