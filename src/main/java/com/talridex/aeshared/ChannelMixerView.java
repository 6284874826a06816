/*
 * Shows a swipeable row of volume-controller strips, one per controller from
 * CoreFactory.getAllVolumeControllers(), with only as many as fit in the pane's width.
 * createChannelGuis builds the strips for the window that starts at scrollIndex, and refresh
 * rebuilds them and repaints the GfxView. Touch-down goes to the strip under the finger, and if
 * that strip does not handle it, a horizontal swipe begins. During the swipe, move events add up
 * in dragOffset and each full strip width of travel shifts the window by one controller.
 * createTopButtons adds a "More" button only when a USB selector unit exists, and that button lets
 * the user pick the selector's active input.
 */
package com.talridex.aeshared;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.talridex.aenative.CoreFactory;
import com.talridex.aenative.IVolumeController;
import com.talridex.aenative.IVolumeControllerVector;
import com.talridex.aenative.USBSelectorUnit;
import com.talridex.aenative.USBSelectorUnitVector;

import java.util.ArrayList;

public class ChannelMixerView implements PaneHandler  {

    /**
     * The strips now on screen, in column order, so entry 0 is built from the controller at
     * scrollIndex.
     */
    private ArrayList<ControlStripGUI> channelViews = new ArrayList<ControlStripGUI>();
    private int width;
    private int xOffset;
    private int channelWidth;
    /**
     * Swipe state: dragging is set by a touch-down that no strip handles, lastX is the previous x,
     * and dragOffset is the travel not yet turned into a scroll step.
     */
    private boolean dragging = false;
    private int lastX =-1;
    private int dragOffset = 0;
    /**
     * Position in the controller list of the leftmost strip shown; createChannelGuis clamps it so
     * the window never runs past the last controller.
     */
    private int scrollIndex;
    private int visibleCount;
    private ImageButton topButton = null;

    public ChannelMixerView(int width, int xOffset)
    {
        this.width = width;
        this.xOffset = xOffset;
        // This width is both each strip's size and the column width used to map a touch x to a
        // strip index.
        channelWidth = ControlStripGUI.getStripWidth();
        scrollIndex = 0;
    }

    private ControlStripGUI createChannelGui(IVolumeController v, int xOffset) {
        GfxView gfxView = (GfxView) AE5MobileActivity.m_activity.findViewById(ViewIds.gfxView);
        // Each strip gets its own left edge within the pane and, separately, the pane's own
        // xOffset.
        return new ControlStripGUI(gfxView.getParentLayout(), xOffset, 0,  this.xOffset, v,  ControlStripGUI.getStripWidth());
    }

    private int visibleChannelCount(IVolumeControllerVector vec)
    {
        // Integer division gives the number of whole strips that fit, e.g. width 1000 and
        // channelWidth 120 give 8, so 5 controllers show 5 strips and 12 show 8.
        if (vec.size() < (width / channelWidth))
            return vec.size();
        else
            return width / channelWidth;
    }


    @Override
    public void OnPaint(Canvas canvas, Paint paint,Rect area) {
        for (int i=0;i<channelViews.size();i++)
        {
            ControlStripGUI strip = (ControlStripGUI)channelViews.get(i);
            // Only strips whose column overlaps the dirty area are redrawn.
            if (area.intersects(strip.left, 0, strip.left + strip.width, strip.height)) {
                channelViews.get(i).draw(canvas, paint);
            }
        }

        // With no strips, a hint text is drawn instead.
        if ( channelViews.size() == 0)
        {
            paint.setColor(MiscGui.penColors[2]);
            paint.setTextSize(GfxView.DipToPix(20));
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);

            String str = AE5MobileActivity.m_activity.getString(StringIds.noMixerUnits);

            canvas.drawText(str, 20, 100, paint);

            // Afterwards the shared Paint is left non-antialiased and in stroke style.
            paint.setAntiAlias(false);
            paint.setStyle(Paint.Style.STROKE);
        }
    }

    @Override
    public boolean OnActionDown(int x, int y, long t, MotionEvent e) {
        // The column gives the strip and the remainder gives the x inside it, e.g. x=250 with
        // 120-wide strips is strip 2 at local x 10.
        int index = x / channelWidth;
        if (index < channelViews.size()) {
            boolean res = channelViews.get(index).handleTouchDown(x % channelWidth, y, 0);
            if (res)
            {
                // A strip that handles the press keeps it; on every path this method returns
                // false.
                return false;
            }
            else
            {
                dragging = true;
                lastX = x;
                dragOffset = 0;
            }
        }
        return false;
    }

    @Override
    public boolean OnActionMoveDown(int x, int y, long t, MotionEvent e) {
        int index = x / channelWidth;
        if (dragging) {
            // Travel adds up across move events until it reaches one strip width in either
            // direction.
            dragOffset += (x - lastX);
            lastX = x;
            // A rightward swipe of a full strip width shows the previous controller; scrollIndex
            // stops at 0, but the strips are still rebuilt.
            if (dragOffset >= channelWidth) {
                dragOffset = 0;
                if (scrollIndex > 0)
                    --scrollIndex;
                refresh();
            }
            else if (dragOffset <= -channelWidth) {
                dragOffset = 0;
                // The list is fetched again so that the clamp below uses the current controller
                // count.
                IVolumeControllerVector vec = CoreFactory.getAllVolumeControllers();
                visibleCount = visibleChannelCount(vec);
                ++scrollIndex;
                // Clamp so the window ends at the last controller, e.g. 12 controllers, 8 visible,
                // index 5 becomes 4.
                if (scrollIndex + visibleCount >= vec.size())
                    scrollIndex = vec.size() - visibleCount;
                refresh();
            }
        }
        else {
            if (index < channelViews.size())
            {
                // When no swipe is running, the move goes to the strip now under the finger.
                channelViews.get(index).handleTouchMove(x % channelWidth, y);
            }
        }
        return true;
    }

    @Override
    public boolean OnActionMoveUp(int x, int y, long t, MotionEvent e) {
        int index = x / channelWidth;
        if (index < channelViews.size())
        {
            // The release goes to the strip under the finger at release time, which may differ
            // from the pressed one.
            channelViews.get(index).handleTouchUp(x % channelWidth, y);
        }
        dragging = false;
        return true;
    }

    @Override
    public void updateForAutomation() {
    }

    @Override
    public void ShowTimeLineBar(float x, boolean force) {

    }

    @Override
    public void OnActionZoomStart(int x, int y) {

    }

    @Override
    public void OnActionZoomX(float x, int y) {

    }

    @Override
    public void OnActionZoomY(float y) {

    }

    @Override
    public void cleanUp() {
        this.channelViews.clear();
    }

    @Override
    public void createTopButtons() {
        // Only the first selector unit is offered.
        USBSelectorUnitVector selectors = CoreFactory.getAllSelectorUnits();
        if (selectors != null && selectors.size() > 0)
        {
            final USBSelectorUnit selector = selectors.get(0);

            ButtonBar topRightView = AE5MobileActivity.m_activity.getSyncHelper();

            topButton = new ImageButton(AE5MobileActivity.m_activity);
            topButton.setContentDescription("More");
            topRightView.tryAddButton(topButton, ResourceIds2.moreIcon, 0);
            topButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {

                        {
                            ArrayList<String> selections = new ArrayList<>();
                            // Each item is labelled with the input number the selector reports,
                            // while the item's position matches the input's position i.
                            for (int i=0;i<selector.getNumberOfInputs();i++)
                            {
                                selections.add("Selector: "+Integer.toString(selector.getInputNr(i)));
                            }

                            // Convert ArrayList to Array
                            CharSequence []_selectionz = selections.toArray(new CharSequence[selections.size()]);

                            AlertDialog.Builder builder = new AlertDialog.Builder(AE5MobileActivity.m_activity.gfxView.getContext());
                            builder.setTitle(AE5MobileActivity.m_activity.getResources().getString(StringIds.selectorTitle));
                            builder.setItems(_selectionz, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The tapped position is checked against the input count
                                    // before selectInput is called.
                                    if (selector != null && which >= 0 && which < selector.getNumberOfInputs()) {
                                        selector.selectInput(which);

                                    }
                                }
                            });
                            builder.create().show();

                        }
                    } catch (Exception e) {
                    }
                }

            });
        }
    }

    @Override
    public void removeTopButtons(AE5MobileActivity activity) {
        // Refreshing the button bar rebuilds it, and the held button reference is dropped.
        activity.getSyncHelper().refresh();
        topButton = null;
    }

    public void createChannelGuis()
    {
        try {
            // Strips are rebuilt from scratch each time, so controllers added or removed since the
            // last call show up here.
            channelViews.clear();
            IVolumeControllerVector vec = CoreFactory.getAllVolumeControllers();
            visibleCount = visibleChannelCount(vec);
            // Same clamp as in swiping, e.g. 10 controllers, 8 visible, scrollIndex 5 becomes 2;
            // with no controllers it becomes 0.
            if (scrollIndex + visibleCount >= vec.size())
                scrollIndex = vec.size() - visibleCount;

            for (int i=0;i<visibleCount;i++)
            {
                // A null controller leaves its column empty and is logged, and the later strips
                // keep their i*channelWidth positions.
                if (vec.get(scrollIndex + i) != null)
                    channelViews.add(createChannelGui(vec.get(scrollIndex + i),i*channelWidth));
                else
                {
                    Log.e("Mixer","Unit was null!");
                }
            }
        }
        catch(Exception e)
        {
            MiscGui.ShowException("in createChannelGUIsH", e,true);
        }
    }


    public void refresh() {
        // Strips are rebuilt first so that the invalidate paints the new set.
        createChannelGuis();

        GfxView gfxView = (GfxView) AE5MobileActivity.m_activity.findViewById(ViewIds.gfxView);
        gfxView.invalidate();
    }

    @Override
    public boolean OnPopupMenu(int x, int y) {
        int index = x / channelWidth;
        // Strip popup menus open only while the transport's internal counter is stopped; the event
        // counts as handled either way.
        if (!CoreFactory.getCurrentProject().getTransport().isInternalCounterRunning()) {

            int iVecIdx = index;
            if (iVecIdx < channelViews.size()) {
                channelViews.get(iVecIdx).onPopupMenu();
            }
        }
        return true;
    }

}
