/*
 * Shows a modal color chooser built from an inflated layout: a vertical hue strip, a
 * saturation/value square, an optional alpha strip, and two swatches holding the starting color
 * and the color being built. The chosen color lives in the shared hsv array plus the alpha field.
 * Each touch listener writes one component, then repositions its cursor and repaints the new-color
 * swatch from getColor. Cursor placement needs measured view sizes, so the first placement waits
 * for a global layout pass. The caller constructs the dialog and calls show; OK reports the color
 * to OnColorPickedListener, while Cancel or dismissal reports cancellation.
 */
package com.talridex.aeshared;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class ColorPickerDialog
{
    /**
     * Callback for the outcome; each method receives the dialog that fired it, and onColorPicked
     * also receives the ARGB value from getColor.
     */
    public interface OnColorPickedListener
    {
        void onColorPicked(ColorPickerDialog dialog, int color);
        void onColorCancelled(ColorPickerDialog dialog);
    }

    final View hueStrip;
    final AmbilWarnaSquare svSquare;
    final ImageView hueCursor;
    final View oldColorView;
    final View newColorView;
    final ImageView svCursor;
    final ViewGroup container;
    final View alphaGradient;
    final ImageView alphaCursor;
    final ImageView alphaStrip;
    final AlertDialog dialog;

    final OnColorPickedListener listener;
    /**
     * Hue in [0,360) with saturation and value, in the layout used by Color.colorToHSV and
     * HSVToColor; all three touch listeners and the cursor layout methods read and write it.
     */
    final float[] hsv = new float[3];
    private final boolean hasAlpha;
    /**
     * Alpha byte 0-255, kept apart from hsv because HSV carries no alpha; getColor recombines the
     * two.
     */
    int alpha;

    public ColorPickerDialog(Context context, int color, OnColorPickedListener listener)
    {
        this(context, color, false, listener);
    }

    /**
     * With showAlpha false, the alpha views are hidden, no alpha listener is installed and the
     * color is forced opaque before it is split into hsv and alpha.
     */
    public ColorPickerDialog(Context context, int color, boolean showAlpha, OnColorPickedListener listener)
    {
        hasAlpha = showAlpha;
        this.listener = listener;

        if(!showAlpha) color |= 0xff000000; // Ensure no transparency

        Color.colorToHSV(color, hsv);

        // Read after the opacity step, so without showAlpha this is 255.
        alpha = Color.alpha(color);

        // The layout must contain every id looked up below, with the cast types; a missing view
        // gives null and fails when its visibility or listener is set.
        final View view = (View) LayoutInflater.from(context).inflate(LayoutIds.b, null);

        hueStrip = (View) view.findViewById(ViewIds.n);
        svSquare = (AmbilWarnaSquare) view.findViewById(ViewIds.o);
        hueCursor = (ImageView) view.findViewById(ViewIds.h);
        oldColorView = (View) view.findViewById(ViewIds.j);
        newColorView = (View) view.findViewById(ViewIds.i);
        svCursor = (ImageView) view.findViewById(ViewIds.l);
        container = (ViewGroup) view.findViewById(ViewIds.m);

        alphaGradient = (View) view.findViewById(ViewIds.k);
        alphaCursor = (ImageView) view.findViewById(ViewIds.g);
        alphaStrip = (ImageView) view.findViewById(ViewIds.f);

        alphaGradient.setVisibility(showAlpha ? View.VISIBLE : View.GONE);
        alphaCursor.setVisibility(showAlpha ? View.VISIBLE : View.GONE);
        alphaStrip.setVisibility(!showAlpha ? View.GONE : View.VISIBLE);

        // The square is tinted with the initial hue; both swatches start equal, so nothing differs
        // until a touch.
        svSquare.setHue(getHue());
        oldColorView.setBackgroundColor(color);
        newColorView.setBackgroundColor(color);

        hueStrip.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent event)
            {
                // Down, move and up all update, so a tap and a drag behave alike; any other action
                // returns false and is not consumed.
                if (event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP)
                {
                    float y = event.getY();

                    if (y < 0.f) y = 0.f;
                    if (y > hueStrip.getMeasuredHeight()) y = hueStrip.getMeasuredHeight() - 0.001f; // to avoid looping from end to start
                    // Top maps to 360 and bottom to just above 0; e.g. height 300 and y 75 give
                    // 360 - 1.2 * 75 = 270. An exact 360 at the top is folded to 0, so hue stays
                    // in [0,360).
                    float hue = 360.f - 360.f / hueStrip.getMeasuredHeight() * y;
                    if (hue == 360.f) hue = 0.f;

                    setHue(hue);

                    // update view
                    svSquare.setHue(getHue());
                    layoutHueCursor();
                    newColorView.setBackgroundColor(getColor());
                    // Keeps the opaque end of the alpha gradient in step with the new hue; this
                    // runs even when the gradient view is hidden.
                    updateAlphaGradient();

                    return true;
                }
                return false;
            }

        });

        if(hasAlpha)
        {
            alphaStrip.setOnTouchListener(new View.OnTouchListener()
            {
                @Override
                public boolean onTouch(View view, MotionEvent event)
                {
                    if (event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_DOWN
                            || event.getAction() == MotionEvent.ACTION_UP)
                    {
                        float y = event.getY();

                        if (y < 0.f) y = 0.f;
                        if (y > alphaStrip.getMeasuredHeight()) y = alphaStrip.getMeasuredHeight() - 0.001f; // to avoid looping from end to start

                        // Top gives 255 and bottom about 0; e.g. height 255 and y 51 give
                        // round(255 - 51) = 204.
                        int a = Math.round(255.f - ((255.f / alphaStrip.getMeasuredHeight()) * y));

                        setAlpha(a);
                        layoutAlphaCursor();
                        int c = getColor() & 0x00ffffff; // strip alpha
                        c |= a << 24; // add new alpha
                        newColorView.setBackgroundColor(c);
                        return true;
                    }
                    return false;
                }

            });
        }

        svSquare.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent event)
            {
                if (event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP)
                {
                    float x = event.getX();
                    float y = event.getY();

                    if (x < 0.f) x = 0.f;
                    // Clamping x and y to the square keeps saturation in [0,1].
                    if (x > svSquare.getMeasuredWidth()) x = svSquare.getMeasuredWidth();
                    if (y < 0.f) y = 0.f;
                    if (y > svSquare.getMeasuredHeight()) y = svSquare.getMeasuredHeight();

                    setSaturation(1.f / svSquare.getMeasuredWidth() * x);
                    // Value falls linearly with y, scaled by 0.46666667: y 0 gives 1.0 and y at
                    // full height gives about 0.533. layoutSvCursor divides by the same factor, so
                    // the two must change together.
                    setValue(1.f - 1.f / svSquare.getMeasuredHeight() * y * 0.46666667f);

                    // update view
                    layoutSvCursor();
                    newColorView.setBackgroundColor(getColor());
                    return true;
                }
                return false;
            }
        });

        // The positive button reports the current getColor. The negative button and a cancel (back
        // key or touch outside) both report cancellation, and each is skipped when the listener is
        // null.
        dialog = new AlertDialog.Builder(context).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                if (ColorPickerDialog.this.listener != null)
                {
                    ColorPickerDialog.this.listener.onColorPicked(ColorPickerDialog.this, getColor());
                }
            }
        })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        if (ColorPickerDialog.this.listener != null)
                        {
                            ColorPickerDialog.this.listener.onColorCancelled(ColorPickerDialog.this);
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener()
                {

                    @Override
                    public void onCancel(DialogInterface dialog)
                    {
                        if (ColorPickerDialog.this.listener != null)
                        {
                            ColorPickerDialog.this.listener.onColorCancelled(ColorPickerDialog.this);
                        }
                    }
                })
                .create();

        // kill all padding from the dialog window
        dialog.setView(view, 0, 0, 0, 0);
        // ensures the hue cursor is rendered (it needs to know its size when layout anchoring position)
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {

            @Override
            public void onGlobalLayout()
            {
                layoutHueCursor();
                if(hasAlpha) layoutAlphaCursor();
                layoutSvCursor();
                if(hasAlpha) updateAlphaGradient();
                // Removing the listener makes it run once, so later layouts, including those
                // caused by setting the cursors' layout params, don't reposition the cursors
                // again.
                view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    /**
     * Takes the opaque HSV color and replaces its top byte with alpha; e.g. hue 0, saturation 1,
     * value 1 and alpha 128 give 0x80ff0000.
     */
    private int getColor()
    {
        return (Color.HSVToColor(hsv) & 0x00ffffff) | (alpha << 24);
    }

    private void updateAlphaGradient()
    {
        // top is always opaque version of the currently selected color, and bottom is fully transparent
        int start = Color.HSVToColor(hsv);
        // 0 is fully transparent black, so the strip fades from the opaque color to nothing.
        int end = 0;
        GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { start, end });
        alphaGradient.setBackgroundDrawable(gradient);
    }

    /**
     * Inverse of the alpha touch mapping: 255 sits at the top and 0 at the bottom. The cursor is
     * centred horizontally on the strip's left edge and vertically on y_pos.
     */
    protected void layoutAlphaCursor()
    {
        float y_pos = alphaStrip.getMeasuredHeight() - ((getAlpha() * alphaStrip.getMeasuredHeight()) / 255);
        // The cast requires the cursors to sit in a RelativeLayout. getLeft and getTop count from
        // the parent's edge, while margins start inside its padding, so the padding is subtracted.
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) alphaCursor.getLayoutParams();
        p.leftMargin = (int) (alphaStrip.getLeft() - Math.floor(alphaCursor.getMeasuredWidth() / 2) - container.getPaddingLeft());
        p.topMargin = (int) (alphaStrip.getTop() + y_pos - Math.floor(alphaCursor.getMeasuredHeight() / 2) - container.getPaddingTop());
        alphaCursor.setLayoutParams(p);
    }

    protected void layoutHueCursor()
    {
        // e.g. height 300 and hue 90 give 300 - 75 = 225. Hue 0 would land at the bottom, so it is
        // moved to the top, matching the touch handler that folds 360 at the top into 0.
        float y_pos = hueStrip.getMeasuredHeight() - ((getHue() * hueStrip.getMeasuredHeight()) / 360);
        if (y_pos == hueStrip.getMeasuredHeight()) y_pos = 0f;
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) hueCursor.getLayoutParams();
        p.leftMargin = (int) (hueStrip.getLeft() - Math.floor(hueCursor.getMeasuredWidth() / 2) - container.getPaddingLeft());
        p.topMargin = (int) (hueStrip.getTop() + y_pos - Math.floor(hueCursor.getMeasuredHeight() / 2) - container.getPaddingTop());
        hueCursor.setLayoutParams(p);
    }

    protected void layoutSvCursor()
    {
        // Saturation runs left to right. y undoes the 0.46666667 scaling from the touch handler,
        // so value 1.0 maps to the top and about 0.533 to the bottom.
        float x_pos = getSaturation() * svSquare.getMeasuredWidth();
        float y_pos = (1 - getValue()) * svSquare.getMeasuredHeight() / 0.46666667f;
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) svCursor.getLayoutParams();
        p.leftMargin = (int) (svSquare.getLeft() + x_pos - Math.floor(svCursor.getMeasuredWidth() / 2) - container.getPaddingLeft());
        p.topMargin = (int) (svSquare.getTop() + y_pos - Math.floor(svCursor.getMeasuredHeight() / 2) - container.getPaddingTop());
        svCursor.setLayoutParams(p);
    }

    private float getAlpha()
    {
        return alpha;
    }

    private float getHue()
    {
        return hsv[0];
    }

    private float getSaturation()
    {
        return hsv[1];
    }

    private float getValue()
    {
        return hsv[2];
    }

    /**
     * The setters only write state; each caller redoes the cursor layout and swatch colors itself.
     */
    private void setAlpha(int alpha)
    {
        this.alpha = alpha;
    }

    private void setHue(float hue)
    {
        hsv[0] = hue;
    }

    private void setSaturation(float saturation)
    {
        hsv[1] = saturation;
    }

    private void setValue(float value)
    {
        hsv[2] = value;
    }

    /**
     * Until this is called the dialog is not visible; the cursors are placed on its first layout
     * pass.
     */
    public void show()
    {
        dialog.show();
    }
}
