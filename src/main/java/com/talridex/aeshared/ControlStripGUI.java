/*
 * Draws and drives one vertical control strip for an IVolumeController. The strip has a tiled
 * background, three centred label rows and, below them, a FixedLengthTrack holding a mute toggle
 * and a volume fader when the controller has them. The constructor sets the shared static row
 * sizes and computes baseY before building the sub-controls from it. draw paints the background,
 * labels and sub-controls in that order, and the touch handlers pass straight to the
 * FixedLengthTrack. onPopupMenu can offer a volume reset.
 */
package com.talridex.aeshared;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.view.View;

import com.talridex.aenative.CoreFactory;
import com.talridex.aenative.IVolumeController;

public class ControlStripGUI
{
    protected View view;
    protected int left;
    protected int top;
    protected int height;
    protected int bottomY;
    IVolumeController volumeController;

    protected boolean active;
    protected int width;

    public final int padding = GfxView.DipToPix(5);

    /**
     * These are static, so each new strip resets them for every strip. The constructor sets the
     * row height to 20 dp and reserves three rows for the labels.
     */
    public static int rowHeight;
    public static int reserveHeight;
    public static int extraHeight;
    int baseY;

    VolumeToggleControl topSection = null;
    VolumeFader bottomSection = null;

    public FixedLengthTrack subControls;

    public ControlStripGUI(View view, int left, int top, int height, IVolumeController i_volumeController, int width)
    {
        this.view = view;
        this.left = left;
        this.top = top;
        this.height = height;
        volumeController = i_volumeController;
        active = true;
        this.width = width;

        rowHeight = GfxView.DipToPix(20);
        extraHeight = 0;
        reserveHeight = (3 * rowHeight);

        // Must run before the sub-controls are built, because they start from bottomY.
        layoutBounds();

        this.subControls = new FixedLengthTrack(bottomY);

        int controlWidth = this.width - 2;
        if (volumeController.hasMute())
        {
            topSection = new VolumeToggleControl(controlWidth, this.left, volumeController);
            this.subControls.addItem(topSection);
        }
        // When both exist, the fader sits above the mute toggle, with its base raised by the
        // toggle's height.
        if (volumeController.hasVolume())
        {
            int topHeight = 0;
            if (topSection != null)
                topHeight = topSection.getHeight2();

            bottomSection = new VolumeFader(controlWidth, this.left, bottomY - topHeight, volumeController);
            this.subControls.addItem(bottomSection);
        }
    }

    private void layoutBounds()
    {
        // The label rows are counted up from the strip's height. For example, a height of 500 px
        // with 40 px rows gives baseY 380.
        baseY = height - (reserveHeight + extraHeight);
        bottomY = baseY;
    }

    /**
     * Fills the strip's column with the note icon, tiled in both directions, and draws a one-pixel
     * right border. The shader is cleared before the border, so the line uses the plain pen colour
     * and later drawing with the same pen is not tiled. The method is static, so it can draw
     * without a strip instance.
     */
    public static void drawBackground(Canvas canvas, Paint pen, int height, int left)
    {
        if (canvas != null)
        {
            int width = getStripWidth();

            pen.setStyle(Paint.Style.FILL);
            BitmapShader bgShader = new BitmapShader(ImageProvider.getInstance().noteIcon, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            pen.setShader(bgShader);

            canvas.drawRect(left, 0, left + width - 1, height, pen);
            pen.setShader(null);

            pen.setColor(MiscGui.penColors[2]);
            pen.setStyle(Paint.Style.STROKE);
            canvas.drawLine(left + width - 1, 0, left + width - 1, height, pen);
        }
    }

    /**
     * Draws three centred rows from baseY: the unit name, the controller name and a function
     * label. The first row is stretched to fill the content width. The second uses the row height
     * less 5 dp and drops to 8 dp when too wide. The third uses the row height less 5 dp with no
     * fallback. Row k sits at baseY plus k paddings plus k half rows.
     */
    private void drawUnitLabels(Canvas canvas, Paint pen)
    {
        int contentWidth = width - 2 * padding;
        pen.setColor(MiscGui.penColors[2]);
        pen.setAntiAlias(true);
        pen.setStyle(Paint.Style.FILL);

        String text = "Unit " + Integer.toString(volumeController.getId());
        String nativeName = CoreFactory.getFeatureDescription(volumeController.getId());
        // The native feature description replaces the default Unit label only when it is
        // non-empty, so the measured text is never empty.
        if (nativeName.length() > 0)
            text = nativeName;

        String text2 = volumeController.getName();
        String text3 = "";
        int func = CoreFactory.getFeatureFunction(volumeController.getId());

        // Function codes outside 0 to 3 leave the third row empty.
        if (func == 0)
            text3 = "???";
        else if (func == 1)
            text3 = "Gain";
        else if (func == 2)
            text3 = "Mon";
        else if (func == 3)
            text3 = "Out vol";

        fitTextSize(pen, contentWidth - GfxView.DipToPix(2), text);
        float textWidth = (float) pen.measureText(text);
        int xPos = (int) ((float) (contentWidth - textWidth) / 2.0f);
        canvas.drawText(text, (float) (xPos + left + padding), (float) (baseY + padding + rowHeight / 2.0f), pen);

        pen.setTextSize((float) (rowHeight - GfxView.DipToPix(5)));
        textWidth = (float) pen.measureText(text2);
        if (textWidth > contentWidth)
        {
            pen.setTextSize((float) GfxView.DipToPix(8));
            textWidth = (float) pen.measureText(text2);
        }

        xPos = (int) ((float) (contentWidth - textWidth) / 2.0f);
        canvas.drawText(text2, (float) (xPos + left + padding), (float) (baseY + (2 * padding) + (2 * rowHeight / 2.0f)), pen);

        pen.setTextSize((float) (rowHeight - GfxView.DipToPix(5)));
        textWidth = (float) pen.measureText(text3);

        xPos = (int) ((float) (contentWidth - textWidth) / 2.0f);
        canvas.drawText(text3, (float) (xPos + left + padding),
                (float) (baseY + (3 * padding) + (3 * rowHeight / 2.0f)), pen);
        // Returns the shared pen to non-antialiased stroke drawing.
        pen.setAntiAlias(false);
        pen.setStyle(Paint.Style.STROKE);

    }

    /**
     * Scales the text size linearly so the text spans maxSize pixels. For example, text that is
     * 120 px wide at 48 px with a maxSize of 60 ends at a size of 24 px.
     */
    private static void fitTextSize(Paint pen, float maxSize, String text)
    {
        float size1TextSize;

        // Measure at a reference size, then scale so the text spans maxSize
        {
            float testSize = 48.0f;
            int forX = 0;
            int forY = 0;
            pen.setTextSize(testSize);

            Rect bounds = new Rect();
            pen.getTextBounds(text, forX, forY + text.length(), bounds);

            size1TextSize = (testSize * maxSize) / bounds.width();
        }
        pen.setTextSize(size1TextSize);
    }

    protected void draw(Canvas canvas, Paint pen)
    {
        drawBackground(canvas, pen, height, left);
        drawUnitLabels(canvas, pen);
        drawExtras();

        subControls.drawItems(canvas, pen);
    }

    public static int getStripWidth()
    {
        // Slider thumb width plus 12 pixels. drawBackground uses this width for every strip,
        // whatever width the instance was given.
        return (ImageProvider.getInstance().getSliderThumb().getWidth() + 10 + 2);
    }

    private void drawExtras()
    {

    }

    public boolean handleTouchDown(int xPos, int yPos, int id)
    {
        return subControls.onPress(xPos, yPos, id);
    }

    public void handleTouchMove(int xPos, int yPos)
    {
        subControls.onMove(xPos, yPos);
    }

    public void handleTouchUp(int xPos, int yPos)
    {
        subControls.onRelease(xPos, yPos);
    }

    public boolean isDragEnabled()
    {
        return false;
    }

    /**
     * Offers to reset the unit's volume to 0 dB, as the mixer's volume menu does for a bus. Units
     * without a volume control have no menu.
     */
    public void onPopupMenu()
    {
        if (!volumeController.hasVolume())
            return;

        CharSequence[] items = {AE5MobileActivity.m_activity.getString(StringIds.resetVolume)};
        AlertDialog.Builder builder = new AlertDialog.Builder(AE5MobileActivity.m_activity);
        builder.setTitle(AE5MobileActivity.m_activity.getString(StringIds.volumeMenuTitle));
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                volumeController.setCurrentVolume(0);
                view.invalidate();
            }
        });
        builder.show();
    }

}
