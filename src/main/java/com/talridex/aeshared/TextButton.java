/*
 * Draws a bitmap-faced button with centred, truncated text, and optionally a caption above it, and
 * tracks its pressed and enabled state. Owners build it with one of two constructors and must call
 * setTop before drawing or hit testing, because the face's vertical extent is only computed there.
 * onPress sets the pressed flag when y lies on the face, which swaps the face bitmap, and
 * onRelease clears it. It can also show a list dialog placed beside the button and report the
 * chosen index through a callback.
 */
package com.talridex.aeshared;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import java.util.ArrayList;

public class TextButton {

	private Rect bounds = new Rect(0, 0, 0, 0);

    private int width;
	private int height;
	
	/**
	 * Size of the button face in pixels, used both for the bitmap target and for text sizing.
	 */
	private int contentHeight;
	private int contentWidth;

	private boolean pressed = false;

	private int top;
	private String text = "---";
	
	private boolean enabled = true;

	private int padding;
	/**
	 * Both constructors overwrite this; it is 0 whenever there is no caption.
	 */
	private int labelHeight = 10;
	/**
	 * Vertical extent of the face, set by setTop from top, labelHeight and padding.
	 */
	private int labelTop;
	private int labelBottom;
	private String caption;
	private int left;
		
    public void setText(String newText)
    {
    	text = newText;
		AE5MobileActivity.m_activity.gfxView.invalidate(getBounds());
    }

    private void drawButtonFace(Canvas g2, Paint lineDrawer) {
		// The source region is the track icon's full size and is also used for the cursor icon
		// drawn while pressed.
		android.graphics.Rect source = new android.graphics.Rect(0, 0, ImageProvider.getInstance().trackIcon.getWidth(), ImageProvider.getInstance().trackIcon.getHeight());
		
		// Text is 30% of the face height, e.g. a 60 px face gives 18 px text.
		lineDrawer.setTextSize((int)(contentHeight * 0.3));
		android.graphics.Rect target = new android.graphics.Rect(left, labelTop, left + contentWidth, labelBottom);

		g2.drawBitmap(pressed ? ImageProvider.getInstance().cursorIcon : ImageProvider.getInstance().trackIcon, source, target, lineDrawer);

		// Draw text on top of button
		String tempText = text;
		lineDrawer.setAntiAlias(true); // draw smooth
		lineDrawer.setStyle(Paint.Style.FILL);
		lineDrawer.setColor(MiscGui.penColors[2]);

		// Keeps only as many characters as fit in the face width less 14 px, e.g. 131 px for a 145
		// px face; longer text is cut, not wrapped.
		int textFits = lineDrawer.breakText(tempText, true,  contentWidth - 14, null);
		String changedText = tempText.substring(0, textFits);

		float textWidth = lineDrawer.measureText(changedText);

		// Centres the kept text horizontally within the face.
		float startPos = (contentWidth - textWidth) / 2;
		
		// Puts the text baseline at 60% of the face height.
		int labelTopTextOffset = (int) (contentHeight * 0.6);
		
		g2.drawText(changedText, left + startPos, labelTop + labelTopTextOffset, lineDrawer);
		lineDrawer.setAntiAlias(false); // draw non-smooth
	}
      
    public boolean onPress(int x, int y, int pointer) {
		// Only y is tested, inclusive of labelBottom; x is ignored, so an owner with several
		// buttons in one row must choose by x itself.
		if (y >= labelTop && y <= labelBottom) {
			pressed = true;
			return true;
		}
		return false;
	}

	public boolean onRelease(int x, int y) {
		pressed = false;
		// Invalidates the whole view, not just this button.
		AE5MobileActivity.m_activity.gfxView.invalidate();
		return false;
	}

	public void draw(Canvas g2, Paint lineDrawer) 
	{		
		/* draw the label */
		if (caption != null) {
			lineDrawer.setAntiAlias(true); // draw smooth
			lineDrawer.setARGB(255, 183, 148, 88);
			lineDrawer.setStyle(Paint.Style.FILL);
			// From the first constructor this makes the caption 40% of the face height.
			lineDrawer.setTextSize(labelHeight - padding);
			float textWidth[] = { 0 };
			int textFits = lineDrawer.breakText(caption, true, contentWidth, textWidth);
			String changedText = caption.substring(0, textFits);
			// The caption is centred across the full bar width, not the face, with its baseline
			// labelHeight below top.
			g2.drawText(changedText, (width - textWidth[0]) / 2, top + labelHeight , lineDrawer);
			lineDrawer.setAntiAlias(false); // draw non-smooth						
		}
		
		// disable if required
		if (!enabled)
			lineDrawer.setColorFilter(new PorterDuffColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY));
		
		// draw button face
		drawButtonFace(g2, lineDrawer);
		
		// enable after draw
		lineDrawer.setColorFilter(null);

		/* Reset the brush. */
		lineDrawer.setStyle(Paint.Style.STROKE);
	}

	/*
	 * Instantiate me with the width of a bar that I fill out. That allows me to
	 * resize my contents to match the bar.
	 * 
	 * Caption will be displayed on top of the button, but is optional
	 */
	TextButton(int width, int padding, String caption) {
		this.width = width;
		this.padding = padding;
		this.contentWidth = width - 2 * padding;
		// Scales the icon to the content width, keeping its aspect ratio; e.g. width 200, padding
		// 10 and a 90x30 icon give contentWidth 180, ratio 2, contentHeight 60, labelHeight 34
		// with a caption, and height 34+60+10 = 104.
		double ratio = (double)contentWidth / ImageProvider.getInstance().trackIcon.getWidth();
		contentHeight = (int) (ImageProvider.getInstance().trackIcon.getHeight() * ratio);
		if (caption != null) this.labelHeight = (int)(contentHeight * 0.4) + padding;
		else this.labelHeight = 0;
		this.height = labelHeight + contentHeight + padding;
		bounds.left = 0;
		bounds.right = width - 1;
		this.caption = caption;
		this.left = padding;
	}

	/*
	 * Create a button without caption, with an explicit content size and left position.
	 */
	TextButton(int width, int needed, int contentHeight, int left, int padding) {
		this.width = width;
		this.padding = padding;

		this.contentWidth = needed;
		this.contentHeight = contentHeight;
		this.labelHeight = 0;
		// With no caption this is just contentHeight plus padding.
		this.height = labelHeight + contentHeight + padding;

		bounds.left = 0;
		bounds.right = width - 1;
		this.left = left;
	}

	/*
	 * Return my top coordinate
	 */
	public int getTop() {
		return top;
	}
	
	public boolean isEnabled() {
		return enabled;
	}

	public int getContentHeight() {
		return contentHeight;
	}

	public int getHeight() {
		return height;
	}
    
    public Rect getBounds() {
    	return bounds;
    }

	public void setTop(int ntop) {
		top = ntop;
		// Continuing the example, top 0 gives labelTop 44 and labelBottom 104, with bounds from 0
		// to 103.
		labelTop = top + labelHeight + padding;
		labelBottom = labelTop + contentHeight;
        bounds.top = top;
        bounds.bottom = top + height  - 1;
	}
    
    public void setEnabled(boolean newEnabled)
    {
    	enabled = newEnabled;    	
		// Redraws only this button's area so the dimmed or normal face shows.
		AE5MobileActivity.m_activity.gfxView.invalidate(getDrawRect());
	}
    
    private Rect getDrawRect()
    {
       return new Rect(0, top, width - 1, top + height);
    }

    /*
     * Show a popup window to allow the user to select an item from the supplied list
     */
    void showPopupMenu(ArrayList<String> list, String title, final IndexCallback callback) {
    	// An empty list shows an error dialog instead of an empty menu.
    	if (list.size() > 0){
    		final CharSequence[] items = new CharSequence[list.size()];
    		
    		for (int i=0; i<list.size(); i++)
    			items[i] = list.get(i);

    		AlertDialog.Builder builder = new AlertDialog.Builder(AE5MobileActivity.m_activity);
    		builder.setTitle(title);

    		builder.setItems(items, new DialogInterface.OnClickListener() {
    			public void onClick(DialogInterface dialog, int item) {
    				// The callback runs before the redraw, so changes it makes to the text appear.
    				callback.onIndexSelected(item);
    				AE5MobileActivity.m_activity.gfxView.invalidate(getDrawRect());
    			}
    		});
    		
    		AlertDialog alert = builder.create();
            // Keeps the list's scrollbar visible so long lists show that they scroll.
            alert.getListView().setScrollbarFadingEnabled(false);
            
            Window window = alert.getWindow();
            window.setWindowAnimations(ResourceIds3.resIdPrimary);
            
            WindowManager.LayoutParams wlp = window.getAttributes();
            // Positions the dialog from the top-left corner, 10 dp to the right of the bar and
            // level with the button's top.
            wlp.gravity = Gravity.LEFT | Gravity.TOP;
            wlp.x = width + GfxView.DipToPix(10);
            wlp.y = top;

            window.setAttributes(wlp);                

            alert.show();
        }
        else
            MiscGui.ShowErrorDialog(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getResources().getString(StringIds.noItems));
    }    
}
