/*
 * Shows a swipeable row of mixer channel strips built from either the project's track buses or the
 * master buses, chosen by ViewMode. createStrips builds the window of buses that starts at
 * scrollIndex, choosing each strip's GUI class by bus type, and refresh rebuilds them for the
 * current mode and repaints. A touch-down that a strip handles makes it the pressed strip, and
 * later moves and the release go only to that strip. A touch-down no strip handles starts a swipe
 * that scrolls one bus each time the drag passes a third of a strip width. Top buttons cycle the
 * mixer tab on every strip and track, add buses in group mode, and toggle automation between read
 * and touch.
 */
package com.talridex.aeshared;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.talridex.aenative.Bus;
import com.talridex.aenative.BusVector;
import com.talridex.aenative.CoreFactory;

import java.util.ArrayList;

public class MixerBusView implements PaneHandler {

    /**
     * TRACK_MODE lists the project's track buses; GROUP_MODE lists the master buses and turns on
     * the add-bus button and the group menu.
     */
    public enum ViewMode  {TRACK_MODE,GROUP_MODE};

    /**
     * Strips in column order; entry i shows the bus at scrollIndex+i.
     */
    private ArrayList<MixerChannelGUI> strips = new ArrayList<MixerChannelGUI>();
    private int width;
    private int xOffset;
    private int stripWidth;
    private int scrollIndex;
    private int visibleCount;
    /**
     * Null until createStrips runs, and refresh does nothing while it is null.
     */
    private ViewMode mode;
    private boolean scrolling = false;
    /**
     * Swipe travel not yet turned into a scroll step; reset to 0 when a swipe starts and after
     * each step.
     */
    private int dragOffset = -1;
    private int lastX = 0;
    /**
     * Index of the strip that handled the last touch-down, or -1 when there is none.
     */
    private int pressedIndex = -1;

    MixerBusView(int width, int xOffset) {
        this.width = width;
        this.xOffset = xOffset;
        stripWidth = TimeLineLeftPane.getGadgetWidth();
        scrollIndex = 0;
    }

    /**
     * Soundfont and audio buses both get an audio channel GUI and MIDI buses a channel component,
     * tested in that order; any other bus type yields null.
     */
    private MixerChannelGUI createStrip(Bus b, int busIndex, int repositionedXOffset) {
        if (CoreFactory.castToSfBus(b) != null) {
            // busIndex is the absolute position in the bus list, and the last argument says
            // whether this is group mode.
            return new MixerAudioChannelGUI(AE5MobileActivity.m_activity.gfxView.getParentLayout(), repositionedXOffset,
                    0, xOffset, mode, (mode == ViewMode.GROUP_MODE), busIndex, true, TimeLineLeftPane.getGadgetWidth());
        }
        else if (CoreFactory.castToAudioBus(b) != null) {
            return new MixerAudioChannelGUI(AE5MobileActivity.m_activity.gfxView.getParentLayout(), repositionedXOffset,
                    0, xOffset, mode, (mode == ViewMode.GROUP_MODE), busIndex, true, TimeLineLeftPane.getGadgetWidth());
        }
        else if (CoreFactory.castToMidiBus(b) != null) {
            return new MixerChannelComponent(AE5MobileActivity.m_activity.gfxView.getParentLayout(), repositionedXOffset,
                    0, xOffset, mode, (mode == ViewMode.GROUP_MODE), busIndex, true, TimeLineLeftPane.getGadgetWidth());
        }
        else
            return null;
    }

    private int visibleStripCount(BusVector vec) {

        // Integer division gives the number of whole strips that fit, e.g. width 900 and
        // stripWidth 150 give 6, so 4 buses show 4 strips.
        if (vec.size() < (width / stripWidth))
            return vec.size();
        else
            return width / stripWidth;
    }

    private void scrollTo(int index)
    {
        // With no strips shown, scrolling is ignored.
        if (strips.size() > 0) {

            {
                BusVector vec = null;
                if (mode == ViewMode.TRACK_MODE)
                    vec = CoreFactory.getCurrentProject().getTrackBusList();
                else
                    vec = CoreFactory.getMasterBusList();

                // Clamps the start to 0..size-visible, e.g. 10 buses with 4 fitting turn index 8
                // into 6, and 3 buses turn any index into max(0,-1)=0.
                int nrVisibleTracks = width / stripWidth;
                scrollIndex = index;
                if ((scrollIndex + nrVisibleTracks) >= vec.size()) {
                    scrollIndex = Math.max(0, vec.size() - nrVisibleTracks);
                } else if (scrollIndex < 0) {
                    scrollIndex = 0;
                }

                // Rebuilding the strips is what moves the view to the new scrollIndex.
                refresh();
            }
        }
    }

    @Override
    public void OnPaint(Canvas canvas, Paint paint,Rect area) {

        for (int i=0;i<strips.size();i++)
        {
            MixerChannelGUI strip = (MixerChannelGUI)strips.get(i);
            {
                // Only strips that overlap the dirty area are painted.
                if (area.intersects(strip.left, 0, strip.left + strip.width,strip.height)) {
                    strip.onPaint(canvas, paint, area);
                }
            }
        }
    }

    @Override
    public boolean OnActionDown(int x, int y, long t, MotionEvent e) {
        // The column gives the strip, and x % stripWidth gives the x inside it.
        int index = x / stripWidth;
        if (index < strips.size()) {
            boolean res = strips.get(index).handleTouchDown(x % stripWidth, y);
            if (res)
            {
                // From here on, moves and the release go to this strip even if the finger leaves
                // its column.
                pressedIndex = index;
                return true;
            }
            else
            {
                // A touch-down no strip handles starts a swipe, and false is returned for it.
                scrolling = true;
                dragOffset = 0;
                lastX = x;
                return false;
            }
        }
        else
            return false;
    }

    @Override
    public boolean OnActionMoveDown(int x, int y, long t, MotionEvent e) {
        if (scrolling) {

            int dragX = x - lastX;
            dragOffset += dragX;
            // One scroll step needs a third of a strip width of travel, e.g. 50 px for 150-wide
            // strips; dragging right shows the previous bus.
            if (dragOffset > TimeLineLeftPane.getGadgetWidth() / 3) {
                scrollTo(scrollIndex - 1);
                dragOffset = 0;
            } else if (dragOffset < -TimeLineLeftPane.getGadgetWidth() / 3) {
                scrollTo(scrollIndex + 1);
                dragOffset = 0;
            }
            lastX = x;
        }
        else
        {
            if (pressedIndex >= 0 && pressedIndex < strips.size()) {

                // x is held inside the pressed strip's column, e.g. strip 2 at width 150 turns
                // x=500 into 449 (local 149) and x=100 into 300 (local 0).
                if (x < (pressedIndex*stripWidth))
                    x = (pressedIndex*stripWidth);
                else if (x >= ((pressedIndex+1)*stripWidth))
                    x = ((pressedIndex+1)*stripWidth)-1;

                strips.get(pressedIndex).handleTouchMove(x % stripWidth, y);
            }
        }
        return true;
    }

    @Override
    public boolean OnActionMoveUp(int x, int y, long t, MotionEvent e) {
        // Ending a swipe sends nothing to the strips.
        if (scrolling) {
            scrolling = false;
        }
        else
        {
            if (pressedIndex >= 0 && pressedIndex < strips.size())
                strips.get(pressedIndex).handleTouchUp(x % stripWidth, y);
        }
        // Pressed state is cleared after each release.
        pressedIndex = -1;
        return true;
    }

    @Override
    public void updateForAutomation() {
    }

    @Override
    public void ShowTimeLineBar(float x, boolean force) {
    }

    @Override
    public void OnActionZoomStart(int y, int x) {

    }

    @Override
    public void OnActionZoomX(float x, int y) {
    }

    @Override
    public void OnActionZoomY(float y) {
    }

    @Override
    public void cleanUp() {
        this.strips.clear();
    }

    @Override
    public void createTopButtons() {
        ButtonBar topRightView = AE5MobileActivity.m_activity.getSyncHelper();

        ImageButton mixerPageButton = new ImageButton(AE5MobileActivity.m_activity);
        mixerPageButton.setContentDescription("Next mixer page");
        topRightView.tryAddButton(mixerPageButton, ResourceIds2.nextMixerPageIcon, 0);
        mixerPageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (strips.size() > 0)
                {
                    // The next tab comes from the first strip, e.g. tab 2 of 3 goes to (2+1)%3=0,
                    // and every strip and its bus then take that index.
                    int currentTab = strips.get(0).stepModel.getCurrentIndex();
                    int nrTabs = strips.get(0).stepModel.getComponentCount();
                    currentTab++;
                    int index = currentTab % nrTabs;
                    for (MixerChannelGUI strip : strips)
                    {
                        strip.stepModel.setCurrentIndex(index);
                        if (strip.getBus() != null)
                            strip.getBus().setCurrentMixerTab(strip.stepModel.getCurrentIndex());
                    }

                    // Update all tracks too
                    for (int i=0;i<CoreFactory.getTracks().size();i++) {
                        CoreFactory.getTracks().get(i).getBus().setCurrentMixerTab(index);
                    }
                }
            }
        });
        // Adding buses is offered only for the master-bus list.
        if (mode == ViewMode.GROUP_MODE) {
            ImageButton addBusButton = new ImageButton(AE5MobileActivity.m_activity);
            addBusButton.setContentDescription("Add bus");
            topRightView.tryAddButton(addBusButton, ResourceIds2.addIcon, 0);
            addBusButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Bus changes are refused while the transport's internal counter is
                        // running.
                        if (!CoreFactory.getCurrentProject().getTransport().isInternalCounterRunning()) {
                            MiscGui.askToAddMixerChannels(AE5MobileActivity.m_activity);
                        }
                    } catch (Exception e) {
                        MiscGui.ShowException("in add bus button", e, true);
                    }
                }
            });
        }

        final ImageButton automationButton = new ImageButton(AE5MobileActivity.m_activity);
        automationButton.setContentDescription("Automation read/touch");
        topRightView.tryAddButton(automationButton, ResourceIds2.automationIcon, 0);
        // The starting icon shows the current automation mode; the read icon is set only after
        // toggling.
        if (CoreFactory.getCurrentProject().getAutomation().getTouchMode())
            automationButton.setImageResource(ResourceIds2.automationTouchIcon);
        automationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (!CoreFactory.getCurrentProject().getTransport().isInternalCounterRunning()) {
                        boolean b = CoreFactory.getCurrentProject().getAutomation().getTouchMode();
                        CoreFactory.getCurrentProject().getAutomation().setTouchMode(!b);
                        // b is the mode before the toggle, so turning touch off shows the read
                        // icon.
                        if (b)
                            automationButton.setImageResource(ResourceIds2.automationReadIcon);
                        else
                            automationButton.setImageResource(ResourceIds2.automationTouchIcon);
                    }
                } catch (Exception e) {
                    MiscGui.ShowException("in click read/touch button", e, true);
                }
            }
        });
    }

    @Override
    public void removeTopButtons(AE5MobileActivity activity) {
        activity.getSyncHelper().refresh();
    }

    private void showGroupMenu(final int index)
    {
        String[] groupMenu = new String[3];

        groupMenu[0] = AE5MobileActivity.m_activity.getResources().getString(StringIds.addBus);
        groupMenu[1] = AE5MobileActivity.m_activity.getResources().getString(StringIds.removeBus);
        groupMenu[2] = AE5MobileActivity.m_activity.getResources().getString(StringIds.rename);

        AlertDialog.Builder builder = new AlertDialog.Builder(AE5MobileActivity.m_activity.gfxView.getContext());
        builder.setTitle(AE5MobileActivity.m_activity.getResources().getString(StringIds.groupMenuTitle));
        builder.setItems(groupMenu, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Positions: 0 add, 1 remove, 2 rename; index is a column, so adding scrollIndex
                // gives the bus's list position.
                if (which == 1) {
                    // Trash bus
                    CoreFactory.getCurrentProject().deleteAudioBus(index+scrollIndex
                    );
                    // The strips are rebuilt after the delete so that the columns match the
                    // shortened list.
                    refresh();
                } else if (which == 0) {
                    MiscGui.askToAddMixerChannels(AE5MobileActivity.m_activity.gfxView.getContext());
                }
                else if (which == 2) {
                    MiscGui.askForText(AE5MobileActivity.m_activity.getResources().getString(StringIds.enterName),
                            strips.get(index).getBus().getName2(), AE5MobileActivity.m_activity.gfxView.getContext(),-1,
                            new MessageListener()
                            {
                                @Override
                                public void onResult(String msg) {
                                    // Rename
                                    try
                                    {
                                        // The strip is looked up by column when the rename
                                        // callback runs, so it renames whatever bus is in that
                                        // column then.
                                        if (strips.get(index).getBus() != null) {
                                            strips.get(index).getBus().setName2(msg);

                                            // Repaint GUI
                                            AE5MobileActivity.m_activity.gfxView.invalidate();
                                        }
                                    }
                                    catch(Exception ee)
                                    {
                                        MiscGui.ShowException("in rename showGroupPopupMenu", ee,true);
                                    }
                                }
                                @Override
                                public void onDismiss() {

                                }


                            },new FileNameFilter());
                }
            }
        });

        builder.create().show();
    }

    @Override
    public boolean OnPopupMenu(int x, int y) {
        int index = x / stripWidth;
        // While playback is stopped, a tap that editBusName does not handle opens the group menu,
        // but only in group mode and never for the first column.
        if (!AudioPlayer.isPlayingShowWarning(false)) {
            if (index < strips.size()) {
                boolean res = strips.get(index).editBusName(x, y);
                if (!res && mode == ViewMode.GROUP_MODE && index > 0)
                {
                    // Group menu
                    showGroupMenu(index);
                }
            }
        }
        else
        {
            // During playback only the name edit is tried.
            if (index < strips.size())
                strips.get(index).editBusName(x, y);
        }
        return true;
    }

    void createStrips(ViewMode mode) {
        try {
            strips.clear();
            // The mode is stored before the lists are checked, so refresh later uses this mode.
            this.mode = mode;
            BusVector tracks;
            if (mode == ViewMode.TRACK_MODE)
                tracks = CoreFactory.getCurrentProject().getTrackBusList();
            else if (mode == ViewMode.GROUP_MODE)
                tracks = CoreFactory.getMasterBusList();
            else
                return;
            visibleCount = visibleStripCount(tracks);
            // Clamp so the window ends at the last bus, e.g. 8 buses, 6 visible, scrollIndex 4
            // becomes 2.
            if (scrollIndex + visibleCount >= tracks.size())
                scrollIndex = tracks.size() - visibleCount;

            for (int i = 0; i < visibleCount; i++) {
                // Each strip is placed by column but carries its bus's absolute index.
                MixerChannelGUI strip = createStrip(tracks.get(scrollIndex + i), scrollIndex + i, i * stripWidth);
                strips.add(strip);
            }

            // Show message if first time
            if (visibleCount < tracks.size())
            {
                MiscGui.showFirstTimeText("SwipeMixerChannels",StringIds.swipeMixerChannelsHint);
            }
        }
        catch(Exception e)
        {
            MiscGui.ShowException("in createChannelGUIs", e,true);
        }
    }


    void setStripValue(int i, int currentTab) {
        // Out-of-range strip indexes are ignored.
        if (i < strips.size())
            strips.get(i).stepModel.setCurrentIndex(currentTab);
    }

    public void refresh() {
        if (mode == null)
            return;

        createStrips(mode);
        AE5MobileActivity.m_activity.gfxView.invalidate();
    }

    void refreshStrip(boolean fGroupMode, int x)
    {
        // -1 means repaint everything.
        if (x == -1)
        {
            // Redraw everything
            AE5MobileActivity.m_activity.gfxView.invalidate();
            return;
        }
        // x is an absolute bus index and counts only when it belongs to the list now shown.
        if ((mode == ViewMode.TRACK_MODE && !fGroupMode) ||
                (mode == ViewMode.GROUP_MODE && fGroupMode))
        {
            // Only buses inside the window are repainted, e.g. scrollIndex 3 with 4 visible maps
            // bus 5 to strip 2.
            if (x >= scrollIndex && x < (scrollIndex+visibleCount))
                strips.get(x-scrollIndex).invalidateArea();
        }
    }

    int getScrollIndex() {
        return scrollIndex;
    }

    void setXOffset(int xOffset) {
        // Used only by strips built afterwards, since createStrip reads xOffset at build time.
        this.xOffset = xOffset;

    }

    void setScrollIndex(int i) {
        // Not clamped here; the next createStrips clamps it.
        scrollIndex = i;
    }
}
