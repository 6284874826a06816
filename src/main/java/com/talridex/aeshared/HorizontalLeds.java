/*
 * Draws a horizontal LED level meter with one row per channel, cut from two bitmaps that are built
 * once. One bitmap is filled with a uniform LED icon. The other marks three zones with different
 * icons: normal, the last 0 to -6 dB, and overload. setLevel stores linear level and peak per
 * channel. Each draw converts them to dB, maps them to a count of LEDs with levelToPixels, and
 * copies the matching slices of each bitmap to the canvas, with one extra LED-wide slice at the
 * peak.
 */
package com.talridex.aeshared;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;

import com.talridex.aenative.CoreFactory;

import java.util.Vector;

public class HorizontalLeds {
    private int width, x, y, rightEdge;
    private Vector<Float> levels, peaks, holds;
    private int margin;  // margin in LEDs
    private Bitmap litBitmap, dimBitmap;
    private NinePatchDrawable np;
    private int offsetX;
    private int ledStep;
    private int ledsPerRow;

    /**
     * Every channel starts at level 0, and buildBitmaps runs here. That sets ledStep, ledsPerRow,
     * offsetX and margin before any draw.
     */
    HorizontalLeds(int ox, int oy, int w, int nChannels, int marginX) {
        litBitmap = null;
        dimBitmap = null;
        np = null;


        levels = new Vector<Float>();
        peaks = new Vector<Float>();
        holds = new Vector<Float>();

        x = ox;
        y = oy;
        width = w;

        for (int i = 0; i < nChannels; i++) {
            levels.add(0.0f);
            peaks.add(0.0f);
            holds.add(0.0f);
        }

        np = (android.graphics.drawable.NinePatchDrawable) AE5MobileActivity.m_activity.getResources().getDrawable(DrawableIds.ledBackground);
        // Drawing starts at x + marginX instead of x. y can be changed later through setY.
        rightEdge = x + marginX;

        buildBitmaps();
    }

    /**
     * For each channel, the zone bitmap is shown from the left edge up to the level, and the
     * uniform bitmap from the level to the right edge. A single LED of the zone bitmap then marks
     * the peak. Exceptions are caught by draw.
     */
    private void drawLeds(Canvas screenCanvas, Paint paint) {
        // Both bitmaps are split evenly into one horizontal band per channel, and row i uses band
        // i.
        int rowHeight = litBitmap.getHeight() / levels.size();

        for (int i = 0; i < levels.size(); i++) {
            float aLevel = levels.get(i);
            float peak = peaks.get(i);

            double levelInDb = CoreFactory.linearToDb(aLevel);
            double peakInDb = CoreFactory.linearToDb(peak);

            int ledLevelInPixels = levelToPixels(levelInDb);
            int numberOfDarkLeds = ledsPerRow - ledLevelInPixels;
            int peakLevelInPixels = levelToPixels(peakInDb);

            // Nothing to the right of the level is drawn when every LED is active.
            if (numberOfDarkLeds > 0) {
                Rect srcRectLit = new Rect(ledStep * ledLevelInPixels, i * rowHeight, width, i * rowHeight + rowHeight);
                Rect drawnRectLit = new Rect(rightEdge + ledStep * ledLevelInPixels, y + i * rowHeight, rightEdge + width, y + i * rowHeight + rowHeight);
                screenCanvas.drawBitmap(litBitmap, srcRectLit, drawnRectLit, paint);
            }

            if (ledLevelInPixels > 0) {
                // At full scale, the copied slice runs to the bitmap's right edge so the end
                // padding is included. Otherwise it stops after ledLevelInPixels LEDs, counted
                // from offsetX.
                int srcX2 = (ledsPerRow == ledLevelInPixels ? width : (offsetX + ledStep * ledLevelInPixels));
                Rect srcRectDim = new Rect(0, i * rowHeight, srcX2, i * rowHeight + rowHeight);
                int dstX2 = (ledsPerRow == ledLevelInPixels ? rightEdge + width : rightEdge + offsetX + ledLevelInPixels * ledStep);
                Rect drawnRectDim = new Rect(rightEdge, y + i * rowHeight, dstX2, y + i * rowHeight + rowHeight);
                screenCanvas.drawBitmap(dimBitmap, srcRectDim, drawnRectDim, paint);
            }

            // A peak of zero LEDs draws no marker.
            if (peakLevelInPixels > 0) {
                Rect srcRectPeak = new Rect(offsetX + peakLevelInPixels * ledStep, i * rowHeight, offsetX + peakLevelInPixels * ledStep + ledStep, i * rowHeight + rowHeight);
                Rect drawnRectPeak = new Rect(rightEdge + offsetX + peakLevelInPixels * ledStep, y + i * rowHeight, rightEdge + offsetX + peakLevelInPixels * ledStep + ledStep, y + i * rowHeight + rowHeight);
                screenCanvas.drawBitmap(dimBitmap, srcRectPeak, drawnRectPeak, paint);
            }

        }
    }

    /**
     * Returns an LED count, not pixels. With 20 LEDs and margin 4, -23 dB gives (int)(12·17/34) =
     * 6. -3 dB gives 12 + (int)(3·4/6) = 14. 0 dB gives 12 + 4 + 1 = 17. +6 dB or more is capped
     * at 20, and -40 dB or lower gives 0.
     */
    private int levelToPixels(double levelInDbs) {
        int width = ledsPerRow;
        int firstPart = width - margin * 2;
        int secondPart = 0;
        int thirdPart = 0;

        if (levelInDbs >= 0) {
            // the last margin LEDs cover from 0dB to 6dB
            thirdPart = (int) (Math.min(margin, (((levelInDbs) * margin) / 6.0) + 1.0));    // at 0dB at least one overload LED is lit
            secondPart = margin;
        } else if (levelInDbs >= -6.0) {
            // second part covers from 0dB to -6dB, using the margin in LEDs
            secondPart = (int) ((6.0 + levelInDbs) * margin / 6.0);
        } else {
            // first part covers from -40dB to -6dB
            firstPart = (int) Math.max(0, (firstPart * (levelInDbs + 40.0)) / 34.0);
        }

        return firstPart + secondPart + thirdPart;
    }

    /**
     * The bitmaps are built only once. Both share the same width and the nine-patch's intrinsic
     * height, with the background drawn 15 dp tall for one channel and 24 dp for more.
     */
    private void buildBitmaps() {
        if (litBitmap == null) {
            litBitmap = Bitmap.createBitmap(width, np.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas litCanvas = new Canvas(litBitmap);
            dimBitmap = Bitmap.createBitmap(width, np.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas dimCanvas = new Canvas(dimBitmap);
            Paint paint = new Paint();

            if (levels.size() == 1) {
                np.setBounds(0, 0, width, GfxView.DipToPix(15));
            } else {
                np.setBounds(0, 0, width, GfxView.DipToPix(24));
            }
            np.draw(litCanvas);
            np.draw(dimCanvas);

            // 10 dp is kept as padding, and each LED takes the icon width plus 1 dp. For example,
            // width 200 px with a 9 px icon at 1 px per dp gives ledStep 10, ledsPerRow 19, and
            // offsetX (200 − 190)/2 − 1 = 4.
            int availableWidth = width - GfxView.DipToPix(10);
            int ledHeight = ImageProvider.getInstance().getLoopIcon().getHeight();
            int ledWidth = ImageProvider.getInstance().getLoopIcon().getWidth() + GfxView.DipToPix(1);
            ledStep = ledWidth;
            ledsPerRow = availableWidth / ledWidth;
            offsetX = (width - ledsPerRow * ledWidth) / 2 - GfxView.DipToPix(1);
            int dy = GfxView.DipToPix(4);
            int numberOfRows = levels.size();
            for (int y = 0; y < numberOfRows; y++) {
                for (int i = 0; i < ledsPerRow; i++) {
                    litCanvas.drawBitmap(ImageProvider.getInstance().getLoopIcon(), offsetX + ledStep * i, dy + y * (ledHeight + GfxView.DipToPix(1)), paint);
                }
            }

            // margin is 20% of the LEDs, rounded down: 19 LEDs give 3. In the zone bitmap, LEDs
            // 0–12 get the first icon, 13–15 the second and 16–18 the third, matching the ranges
            // of levelToPixels.
            margin = (int) (ledsPerRow * 0.2);
            for (int y = 0; y < numberOfRows; y++) {
                for (int i = 0; i < ledsPerRow - 2 * margin; i++)
                    dimCanvas.drawBitmap(ImageProvider.getInstance().getMuteIcon(), offsetX + ledStep * i, dy + y * (ledHeight + GfxView.DipToPix(1)), paint);
            }

            for (int y = 0; y < numberOfRows; y++) {
                for (int i = ledsPerRow - 2 * margin; i < ledsPerRow - margin; i++)
                    dimCanvas.drawBitmap(ImageProvider.getInstance().getSoloIcon(), offsetX + ledStep * i, dy + y * (ledHeight + GfxView.DipToPix(1)), paint);
            }

            for (int y = 0; y < numberOfRows; y++) {
                for (int i = ledsPerRow - margin; i < ledsPerRow; i++)
                    dimCanvas.drawBitmap(ImageProvider.getInstance().getRecordIcon(), offsetX + ledStep * i, dy + y * (ledHeight + GfxView.DipToPix(1)), paint);
            }
        }
    }

    public void draw(Canvas cnv, Paint paint) {
        try {
            drawLeds(cnv, paint);
        } catch (Exception e) {
            Logger.logError("HorizontalLeds::onPaint exception " + e.getMessage());
        }
    }

    /**
     * A channel outside 0 to size − 1 is ignored silently. The values are drawn on the next call
     * to draw.
     */
    public void setLevel(int channel, float level, float peak) {
        if (channel < levels.size() && channel >= 0) {
            levels.set(channel, level);
            peaks.set(channel, peak);
        }
    }

    public int getHeight() {
        return litBitmap.getHeight();
    }

    public void setY(int y2) {
        y = y2;
    }

}
