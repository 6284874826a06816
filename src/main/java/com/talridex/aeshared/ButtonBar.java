/*
 * Lays out image buttons and radio groups in a horizontal bar taken from the activity's layout,
 * and keeps a running count of the pixels still free in `remainingWidth`. The constructor converts
 * the dip sizes to pixels and calls `refresh`, which keeps only the bar's first child and resets
 * the free width to the container width minus two button widths. `tryAddButton` adds a button only
 * if it fits, while `addRadioButton` deducts width without checking. `getButtonCount` turns the
 * free width into a count of plain-width buttons.
 */
package com.talridex.aeshared;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public class ButtonBar {

    private int buttonWidth = 52;
    private int buttonHeight = 49;
    private int padding = 0;
    private int remainingWidth;
    private RadioGroup radioGroup = null;
    /**
     * The container is looked up when the object is created, so the activity must already show the
     * layout holding `ViewIds.button_bar`.
     */
    private LinearLayout container = (LinearLayout) AE5MobileActivity.m_activity.findViewById(ViewIds.button_bar);

    public ButtonBar() {
        buttonWidth = GfxView.DipToPix(buttonWidth);
        buttonHeight = GfxView.DipToPix(buttonHeight);
        padding = GfxView.DipToPix(padding);

        // Room for two button widths is always held back from the free width.
        remainingWidth = container.getWidth() - (buttonWidth * 2);
        refresh();
    }

    private void addImageButton(ViewGroup viewGroup, ImageButton imageButton, int resourceId, int width) {
        imageButton.setImageResource(resourceId);
        imageButton.setBackgroundDrawable(null);
        imageButton.setScaleType(ImageView.ScaleType.FIT_XY);

        // The extra width is added both to the right padding and to the layout width, so under
        // FIT_XY the icon keeps its plain size and the extra pixels stay empty to its right.
        imageButton.setPadding(padding, padding, padding + width, padding);

        imageButton.setLayoutParams(new ViewGroup.LayoutParams(buttonWidth + width, buttonHeight));

        viewGroup.addView(imageButton);
        remainingWidth -= buttonWidth + width;
    }

    public boolean tryAddButton(ImageButton imageButton, int resourceId, int width) {
        // Both buttonWidth and the extra width are tested here.
        if (remainingWidth - (buttonWidth + width) >= 0) {
            addImageButton(container, imageButton, resourceId, width);
            return true;
        } else {
            // A rejected button still lowers `remainingWidth`, so once one button fails, every
            // later `tryAddButton` also fails until `refresh` runs.
            remainingWidth -= buttonWidth + width;
        }
        return false;
    }

    public boolean addRadioButton(RadioGroup group, RadioButton button, int drawable) {
        if (group == null) {
            Log.e("Buttons", "RadioGroup was null!");
            return false;
        }

        button.setButtonDrawable(drawable);
        button.setBackgroundDrawable(null);
        button.setPadding(padding, padding, padding, padding);

        button.setLayoutParams(new ViewGroup.LayoutParams(buttonWidth, buttonHeight));
        group.addView(button);
        // Radio buttons are counted against the free width but are never refused for lack of room.
        remainingWidth -= buttonWidth;
        return true;
    }

    public RadioGroup createRadioGroup(Context context) {
        radioGroup = new RadioGroup(context);
        radioGroup.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        radioGroup.setOrientation(LinearLayout.HORIZONTAL);
        radioGroup.setPadding(0, 0, 0, 0);
        container.addView(radioGroup);
        return radioGroup;
    }

    public void refresh() {
        // Child 0 survives, and every view added after it is removed.
        container.removeViews(1,container.getChildCount() -1 );
        remainingWidth = container.getWidth() - (buttonWidth * 2);
    }

    public int getButtonCount()
    {
    	// Integer division, e.g. 130 px free with 52 px buttons gives 2; a free width between -51
    	// and 51 gives 0.
    	return remainingWidth/buttonWidth ;
    }
}
