/*
 * Draws a pane with a 2-by-2 grid of transport buttons above a box that shows the current position
 * twice, as time and as bars, and handles its touches. The constructor sizes the grid to the pane
 * width, and onHold places the pane at a vertical offset. The first draw after that measures the
 * label and builds its box. onPress records which button is held so that it is redrawn with its
 * pressed image, and onTap runs the matching status-bar action and releases the button. A press
 * below the grid opens the tempo settings dialog instead.
 */
package com.talridex.aeshared;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import com.talridex.aenative.CoreFactory;

public class TransportControlsPane extends TrackTarget {
    private int width;
    private int top;
    private Rect rect;
    private Rect clipBounds = new Rect();
    /**
     * Stays -1 until the first draw after onHold measures the label; after that it is the label's
     * left x.
     */
    private int labelX = -1;
    /**
     * Two button rows with three spacings plus 48 dp for the label area; kind() reports this
     * height.
     */
    private int totalHeight;
    private int textSize;
    private int buttonWidth;
    private int buttonHeight;
    /**
     * Background box of the time labels, rebuilt in draw whenever labelX is -1.
     */
    private RectF bounds;
    private int spacing;
    private int pressedButton = -1; // -1: none, 0: first, 1: second, 2: third, 3: fourth;
    private int buttonLeft;
    private int buttonTop;
    private Rect srcRect = new Rect();
    private Rect dstRect = new Rect();

    TransportControlsPane(int width) {
        this.width = width;
        rect = new Rect();
        rect.left = 0;
        rect.right = width - 1;

        // Button size starts from the keyboard icon's pixel size.
        buttonWidth = ImageProvider.getInstance().getKeyboardIcon().getWidth();
        spacing = GfxView.DipToPix(5);
        // Shrink the two button columns if they do not fit into the pane width
        float contentWidth = spacing + buttonWidth + spacing + buttonWidth + spacing;
        // Example: a width of 100 px, a 60 px icon and 10 px spacing give content of 150 px and a
        // scale of 0.667, so buttons become 40 px wide and spacing becomes (int)(6.67 + 0.5) = 7
        // px; content that fits keeps a scale of 1.
        float scaleFactor = (contentWidth > width) ? (width / contentWidth) : 1.0f;
        buttonWidth = (int) (buttonWidth * scaleFactor);
        buttonHeight = (int) (ImageProvider.getInstance().getKeyboardIcon().getHeight() * scaleFactor);
        buttonLeft = spacing = (int) (spacing * scaleFactor + 0.5);
        // Relative to the pane until onHold adds its top offset.
        buttonTop = GfxView.DipToPix(6);
        // Two text lines share one button height minus 9 dp.
        textSize = (buttonHeight - GfxView.DipToPix(9)) / 2;
        totalHeight = spacing + buttonHeight + spacing + buttonHeight + spacing + GfxView.DipToPix(48);
    }

    Point measureTimeLabel(Paint paint) {
        // Measure the width of the time string
        String sampleText = "00:00:000";
        // Measures a fixed-width sample in monospace at 90% horizontal scale; the typeface and
        // scale are restored afterwards, but the text size stays set on the paint.
        paint.setTextSize(textSize);
        paint.setTypeface(Typeface.MONOSPACE);
        paint.setTextScaleX(0.9f);
        int maxWidth = (int) paint.measureText(sampleText);
        paint.setTypeface(Typeface.DEFAULT);
        paint.setTextScaleX(1.0f);

        // The height returned is the fixed 48 dp label area, not a measured value.
        return(new Point(maxWidth, GfxView.DipToPix(48)));
    }

    @Override
    public int kind() {
        return totalHeight;
    }

    @Override
    public String title() {
        return "Grid";
    }

    @Override
    public Rect bounds() {
        return rect;
    }

    @Override
    public int state() {
        return top;
    }

    @Override
    public void onHold(int top) {
        // Moves the pane by shifting the button top and the bounds rect, and sets labelX to -1 so
        // the next draw rebuilds the label box at the new position.
        this.top = top;
        buttonTop = top + GfxView.DipToPix(6);
        labelX = -1;
        rect.top = this.top;
        rect.bottom = rect.top + totalHeight - 1;
    }

    Point getContentOrigin() {
        // The label area starts below the two rows and three spacings; its x is -1 until the first
        // draw.
        return new Point(labelX, buttonTop + buttonHeight * 2 + spacing * 3);
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        canvas.getClipBounds(clipBounds);
        // -1 marks "not yet measured". The label position and its background box are computed
        // on the first draw after onHold, because measuring needs the Paint.
        if (labelX == -1) {
            Point maxSize = measureTimeLabel(paint);
            // Center the label text
            labelX = (width - maxSize.x) / 2;
            Point origin = getContentOrigin();
            // The box spans both button columns minus 1 dp and two text lines plus 4 dp.
            bounds = new RectF(buttonLeft, origin.y, buttonLeft+ buttonWidth*2 + spacing - GfxView.DipToPix(1), origin.y + textSize * 2 + GfxView.DipToPix(4));
        }
        drawContent(canvas, paint);
        drawButtons(canvas, paint);
    }

    void drawTimeLabels(Canvas canvas, Paint paint) {
        double timeS = 0;
        // Shows 0 while the transport is monitoring only, otherwise the current seconds.
        if (!CoreFactory.getCurrentProject().getTransport().isMonitoringOnly(true))
            timeS = CoreFactory.getSeconds();

        Point origin = getContentOrigin();

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFF000000);
        canvas.drawRoundRect(bounds, (float) GfxView.DipToPix(2.f), (float) GfxView.DipToPix(2.f), paint);
        paint.setStyle(Paint.Style.STROKE);
        // Pen color 7 is used normally and pen color 19 while recording.
        int textColor = MiscGui.penColors[7];
        if (CoreFactory.getCurrentProject().getTransport().isRecording())
            textColor = MiscGui.penColors[19];

        // The first line shows time and the second shows bars; both share the same x, use the
        // measured label width as field width, and take their y from textSize inside the box.
        MiscGui.drawTime(canvas, paint, timeS,
                origin.x, origin.y + GfxView.DipToPix(5) + (textSize - GfxView.DipToPix(4)), MiscGui.TimeFormat.TIME_TYPE,
                textSize, 0, textColor, measureTimeLabel(paint).x, false);

        MiscGui.drawTime(canvas, paint, timeS,
                origin.x, origin.y + GfxView.DipToPix(5) + textSize * 2 - GfxView.DipToPix(6), MiscGui.TimeFormat.BARS_TYPE,
                textSize, 0, textColor, measureTimeLabel(paint).x, false);
    }

    void drawButtons(Canvas canvas, Paint paint) {
        // The source rect comes from the back icon's size and is reused for every bitmap drawn
        // here.
        srcRect.set(0,0,ImageProvider.getInstance().getBackIcon().getWidth(), ImageProvider.getInstance().getBackIcon().getHeight());
        paint.setFilterBitmap(true);

        dstRect.set(buttonLeft, buttonTop, buttonLeft + buttonWidth, buttonTop + buttonHeight);
        // Anti-aliasing is on only for the first button and is turned off again right after.
        paint.setAntiAlias(true);
        if (pressedButton == 0)
            canvas.drawBitmap(ImageProvider.getInstance().getBackIcon(), srcRect, dstRect, paint);
        else
            canvas.drawBitmap(ImageProvider.getInstance().getKeyboardIcon(), srcRect, dstRect, paint);
        paint.setAntiAlias(false);

        dstRect.set(buttonLeft + buttonWidth + spacing, buttonTop, buttonLeft + buttonWidth + spacing + buttonWidth, buttonTop + buttonHeight);

        // The image depends on the press state and on whether recording needs no prompt; when the
        // button is not pressed and a prompt would be needed, the status bar's pausing state picks
        // the image.
        if (pressedButton == 1)
        {
            if (AudioPlayer.canRecordWithoutPrompt())
                canvas.drawBitmap(ImageProvider.getInstance().getMicIcon(), srcRect, dstRect, paint);
            else
                canvas.drawBitmap(ImageProvider.getInstance().getNextIcon(), srcRect, dstRect, paint);
        } else {
            if (AudioPlayer.canRecordWithoutPrompt())
                canvas.drawBitmap(ImageProvider.getInstance().getSpeakerIcon(), srcRect, dstRect, paint);
            else
                if (AE5MobileActivity.m_activity.getStatusBarView().getPausing())
                    canvas.drawBitmap(ImageProvider.getInstance().getMicIcon(), srcRect, dstRect, paint);
                else
                    canvas.drawBitmap(ImageProvider.getInstance().getPanIcon(), srcRect, dstRect, paint);
        }

        dstRect.set(buttonLeft, buttonTop + buttonHeight + spacing, buttonLeft + buttonWidth, buttonTop + buttonHeight + spacing + buttonHeight);
        if (pressedButton == 2)
            canvas.drawBitmap(ImageProvider.getInstance().getMidiIcon(), srcRect, dstRect, paint);
        else
            canvas.drawBitmap(ImageProvider.getInstance().getSwingIcon(), srcRect, dstRect, paint);

        dstRect.set(buttonLeft + (buttonWidth + spacing) * 1, buttonTop + buttonHeight + spacing, buttonLeft + (buttonWidth + spacing) * 1 + buttonWidth, buttonTop + buttonHeight + spacing + buttonHeight);
        // The pressed image is shown only while the record button is enabled; otherwise the idle
        // image is drawn, greyed out if recording needs no prompt, playback is pausing, or
        // recording is disabled.
        if ((pressedButton == 3) && (AE5MobileActivity.m_activity.getStatusBarView().getRecordButtonEnabled()))
            canvas.drawBitmap(ImageProvider.getInstance().getDeleteIcon(), srcRect, dstRect, paint);
        else {
            // Grey out the button while it cannot be used
            if (AudioPlayer.canRecordWithoutPrompt() || (AE5MobileActivity.m_activity.getStatusBarView().getPausing()) || (!AE5MobileActivity.m_activity.getStatusBarView().getRecordButtonEnabled()))
                paint.setColorFilter(new PorterDuffColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY));
            canvas.drawBitmap(ImageProvider.getInstance().getTempoIcon(), srcRect, dstRect, paint);
            // Clears the filter so that later draws with the shared paint are not tinted.
            paint.setColorFilter(null);
        }
    }

    private void drawContent(Canvas canvas, Paint paint) {
        drawTimeLabels(canvas, paint);
    }

    @Override
    public void setTarget(boolean isMasterAsDefault, int chain, int index) {
        super.setTarget(isMasterAsDefault, chain, index);
    }


    @Override
    public boolean onTouch(int x, int y) {
        return false;
    }

    @Override
    public boolean onDrag(int x, int y) {
        return false;
    }

    @Override
    public void onLongPress(int x) {

    }

    @Override
    public boolean onPress(int x, int y, int controlsState) {
        // The hit tests have no lower bounds: any x left of the first column's right edge with y
        // above a row's bottom counts, and an x in the gap between the columns matches no button.
        if ((x < buttonLeft+ buttonWidth) && (y < buttonTop+ buttonHeight)) {
            pressedButton = 0;
            AE5MobileActivity.m_activity.gfxView.invalidateTimeLineLeftPane();
        } else
        if ((x > buttonLeft + buttonWidth + spacing) && (y < buttonTop+ buttonHeight)) {
            pressedButton = 1;
            AE5MobileActivity.m_activity.gfxView.invalidateTimeLineLeftPane();
        } else if ((x < buttonLeft+ buttonWidth) && (y < buttonTop+ buttonHeight * 2 + spacing)) {
            pressedButton = 2;
            AE5MobileActivity.m_activity.gfxView.invalidateTimeLineLeftPane();
        } else if ((x > buttonLeft + buttonWidth + spacing) && (y < buttonTop+ buttonHeight * 2 + spacing)
            && !AE5MobileActivity.debugEnabled) {
            if ((!CoreFactory.getCurrentProject().getTransport().isRecording()) || (CoreFactory.getCurrentProject().getTransport().isMonitoringOnly(true))) {
                pressedButton = 3;
                AE5MobileActivity.m_activity.gfxView.invalidateTimeLineLeftPane();
            }
        } else
        if (y >= getContentOrigin().y) {
            AE5MobileActivity.m_activity.getStatusBarView().showTempoSettingsDialog();
        }
        // Returns true for every press, including presses that hit nothing.
        return true;
    }

    @Override
    public boolean onTap(int x, int y) {
        // Acts only on the button recorded by onPress, then releases it and redraws; a tap with no
        // pressed button does nothing.
        if (pressedButton >= 0) {
            // Button 0 plays from the start, 1 plays, 2 stops and 3 records.
            switch (pressedButton) {
                case 0:
                    AE5MobileActivity.m_activity.getStatusBarView().onPlayFromStart();
                    break;
                case 1:
                    AE5MobileActivity.m_activity.getStatusBarView().onPlayPressed();
                    break;
                case 2:
                    AE5MobileActivity.m_activity.getStatusBarView().onStopPressed();
                    break;
                case 3:
                    AE5MobileActivity.m_activity.getStatusBarView().onRecordPressed();
                    break;
            }
            pressedButton = -1;
            AE5MobileActivity.m_activity.gfxView.invalidateTimeLineLeftPane();
        }
        return true;
    }
}
