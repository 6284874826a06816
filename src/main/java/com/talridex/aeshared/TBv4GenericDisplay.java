/*
 * Shows one effect insert's own component inside the activity's shared container view, and
 * supplies the top-bar buttons that act on that insert. Each action finds the insert again through
 * findInsert, which goes from the bus picked by track, slot and global flag to the block picked by
 * block and chain index. The constructor attaches the component, createTopButtons builds the
 * buttons, and cleanUp or the remove button detach it. The touch, zoom and paint callbacks of the
 * track interface do nothing or return fixed values.
 */
package com.talridex.aeshared;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.talridex.aenative.AudioBus;
import com.talridex.aenative.CoreFactory;
import com.talridex.aenative.SignalChain;
import com.talridex.aenative.SignalChainBlock;
import com.talridex.aenative.VirtualInstrumentManager;
import com.talridex.aenative.eXtreamInsert;

public class TBv4GenericDisplay implements ScrollableTrack {

    /**
     * The constructor sets busType, height and slotCount from its arguments; spare is not assigned
     * there and stays 0.
     */
    protected int busType = 0, height = 0, slotCount = 0, spare = 0;
    protected boolean isGlobal = false;
    /**
     * When set, this runs after a removal instead of returning to the previous display.
     */
    private AfterCallback afterCallback = null;

    /**
     * trackIndex, slotIndex and isGlobal choose the bus through Misc.getAudioBus2, and blockIndex
     * with chainIndex choose the block inside that bus's signal chain; cleanUp sets all four to
     * -1.
     */
    protected int trackIndex, slotIndex, blockIndex, chainIndex;


    private ImageButton removeButton, muteButton, presetsButton, extraButton;
    private ImageButton sideChainButton = null, midiButton = null;


    public TBv4GenericDisplay(int myBusType, int myHeight, int mySlotCount, int myTrackIndex, int mySlotIndex, boolean myIsGlobal, int myBlockIndex, int myChainIndex)
    {
        busType = myBusType;
        height = myHeight;
        slotCount = mySlotCount;
        trackIndex = myTrackIndex;
        slotIndex = mySlotIndex;
        isGlobal = myIsGlobal;
        blockIndex = myBlockIndex;
        chainIndex = myChainIndex;

        // find insert, attach its view
        final eXtreamInsert insert = findInsert();
        if (insert != null)
        {
            // The container gets this display's height before the insert adds its component, so
            // the component is laid out at that size. If no insert is found, the container is left
            // as it was.
            FrameLayout rootView = (FrameLayout) AE5MobileActivity.m_activity.findViewById(ViewIds.juceContainer);

            // Make sure we have the proper sizes for display
            ViewGroup.LayoutParams params = rootView.getLayoutParams();
            params.height = myHeight;
            rootView.setLayoutParams(params);

            insert.addJuceComponent(rootView);
        }
    }


    /**
     * Reads the current mute state and writes back its opposite, then redraws the icon from the
     * insert's new state rather than from a local flag.
     */
    private void toggleMute() {
        findInsert().setMute(!findInsert().getMute());
        updateMuteIcon();

    }

    @Override
    public void updateMuteIcon() {
        // muteButton is created in createTopButtons, so this call relies on the buttons having
        // been built first.
        if (findInsert().getMute())
            muteButton.setImageResource(DrawableIds.icMuteActive);
        else
            muteButton.setImageResource(DrawableIds.icMuteInactive);
    }


    /**
     * Cleared by cleanUp and by the remove button once the display stops acting on its insert.
     */
    protected volatile boolean active = false;

    @Override
    public void setAfterCallback(AfterCallback newCallback)
    {
        afterCallback = newCallback;
    }


    @Override
    public void cleanUp()
    {
        eXtreamInsert insert = findInsert();
        if (insert != null) {
            // The component is detached while the indices still point at the insert; after the
            // reset below, findInsert would look up index -1.
            insert.removeJuceComponent(); // Detach
        }

        active = false; // convert this activity to a shell that can't do anything

        blockIndex = -1;
        chainIndex = -1;
        trackIndex = -1;
        slotIndex = -1;
        isGlobal = false;

        removeButton = null;

    }

    /**
     * Buttons are added in a fixed order (presets, remove, side chain when the insert reports one,
     * mute, MIDI). Each click handler catches its own exceptions and logs them, so a failing
     * action does not escape the listener.
     */
    @Override
    public void createTopButtons() {
        // Make buttons for ButtonBar
        ButtonBar mainButtonBar = AE5MobileActivity.m_activity.getSyncHelper();
        addPresetsButton();

        // Remove button
        addRemoveButton();

        // Open SideChain dialog
        if (findInsert().hasSideChain()) {

            sideChainButton = new ImageButton(AE5MobileActivity.m_activity);
            sideChainButton.setContentDescription("SideChain");

            mainButtonBar.tryAddButton(sideChainButton, DrawableIds.icSideChain, 0);
            sideChainButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        final eXtreamInsert insert = findInsert();

                        // The track index is -1 for global fx
                        FxSlotView.showSideChainDialog(insert, isGlobal ? -1 : trackIndex, slotIndex, new AfterCallback() {
                            @Override
                            public void go() {
                                try {
                                    // After the side-chain dialog closes, the graphics view is
                                    // invalidated so it redraws with the new routing.
                                    refreshView();
                                } catch (Exception e) {
                                    Progress.logE("cb scHF", e);
                                }
                            }
                        });
                    } catch (Exception e) {
                        Progress.logE("m_sideChainButton FxV5", e);
                    }
                }
            });
        }

        // Mute button
        muteButton = new ImageButton(AE5MobileActivity.m_activity);
        muteButton.setContentDescription("Mute");
        mainButtonBar.tryAddButton(muteButton, DrawableIds.icMute, 0);
        muteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    toggleMute();
                } catch (Exception e) {
                    Progress.logE("m_muteButton FxV5", e);
                }
            }
        });

        // Sets the icon at once, so the button shows the insert's current state before any click.
        updateMuteIcon();

        // MIDI button
        midiButton = new ImageButton(AE5MobileActivity.m_activity);
        midiButton.setContentDescription("Midi");
        mainButtonBar.tryAddButton(midiButton, DrawableIds.icMidi, 0);
        midiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    VirtualInstrumentManager.displayMIDIParameterRemoteDialog(findInsert(), null);
                } catch (Exception e) {
                    Progress.logE("m_midiButton AdvGV", e);
                }
            }
        });
    }

    protected void addPresetsButton() {
        // Make buttons for ButtonBar
        ButtonBar mainButtonBar = AE5MobileActivity.m_activity.getSyncHelper();

        // Presets button
        presetsButton = new ImageButton(AE5MobileActivity.m_activity);
        presetsButton.setContentDescription("Presets");
        mainButtonBar.tryAddButton(presetsButton, DrawableIds.icPresets, 0);
        presetsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    eXtreamInsert zinsert = findInsert();

                    // The bus is fetched again at click time, so the dialog uses the indices as
                    // they are then.
                    AudioBus bus = Misc.getAudioBus2(trackIndex, slotIndex, isGlobal);
                    MiscGui.openPresetsDialog(zinsert, bus, trackIndex, slotIndex, isGlobal, null, true);
                } catch (Exception he) {
                    MiscGui.ShowException("addPresetsButton", he, true);
                }
            }
        });
    }

    protected void addRemoveButton() {
        ButtonBar mainButtonBar = AE5MobileActivity.m_activity.getSyncHelper();
        removeButton = new ImageButton(AE5MobileActivity.m_activity);
        removeButton.setContentDescription("Remove");
        mainButtonBar.tryAddButton(removeButton, DrawableIds.icRemove, 0);
        removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // When the transport's internal counter is running, the click does nothing.
                    if (CoreFactory.getCurrentProject().getTransport().isInternalCounterRunning())
                        return; // removing is not allowed now

                    // The monitor control is created before the insert is deleted and resumed only
                    // after the callback or the display switch, so all removal steps happen
                    // between the two calls.
                    MonitorControl mc = new MonitorControl(true);

                    active = false; // convert this activity to a shell that can't do anything

                    AudioBus bus = Misc.getAudioBus2(trackIndex, slotIndex, isGlobal);
                    if (bus != null) {
                        // The insert is detached before DeleteInsertFx runs, while it is still in
                        // the chain that findInsert searches.
                        eXtreamInsert insert = findInsert();
                        if (insert != null) {
                            insert.removeJuceComponent(); // Detach
                        }
                        bus.DeleteInsertFx(blockIndex, chainIndex, false);
                    }

                    // Example: a caller that set a callback decides where to go next; with none,
                    // the activity's graphics view goes back to the display it showed before.
                    if (afterCallback != null)
                        afterCallback.go();
                    else
                        AE5MobileActivity.m_activity.gfxView.returnToPreviousDisplay();

                    mc.resumeAfterMonitor();
                } catch (Exception he) {
                    MiscGui.ShowException("addRemoveButton", he, true);
                }
            }
        });
    }

    /**
     * Returns null when the bus, its signal chain or the block is missing. On success it takes the
     * insert from the block and then calls delete on the block and chain objects it fetched, so
     * only the insert is handed back. When the block is missing, it still calls delete on the
     * chain before returning null.
     */
    protected eXtreamInsert findInsert()
    {
        // Find the insert
        AudioBus bus = Misc.getAudioBus2(trackIndex, slotIndex, isGlobal);
        if (bus != null)
        {
            SignalChain chain = bus.getSignalChain();
            if (chain != null) {
                SignalChainBlock block = chain.getSignalChainBlock(blockIndex, chainIndex);
                if (block != null) {
                    eXtreamInsert zinsert = CoreFactory.castToExtreamInsert(block.getInsert());
                    block.delete();
                    chain.delete();
                    return zinsert;
                } else {
                    chain.delete();
                    return null;
                }
            }
        }
        return null;
    }

    protected void refreshView() {
        ((GfxView) AE5MobileActivity.m_activity.findViewById(ViewIds.gfxView)).invalidate();
    }

    @Override
    public void removeTopButtons(AE5MobileActivity mainActivity) {
        // Refreshes the bar and drops the references held for presets, extra, remove and mute.
        ButtonBar mainButtonBar = mainActivity.getSyncHelper();
        mainButtonBar.refresh();

        presetsButton = null;
        extraButton = null;
        removeButton = null;
        muteButton = null;

    }

    @Override
    public boolean OnActionDown(int x, int y, long timeDelta, MotionEvent event) {
        // this function should return false if it did not handle the action
        return false;
    }

    @Override
    public boolean OnActionMoveDown(int x, int y, long timeDelta, MotionEvent event) {

        return false;
    }

    @Override
    public boolean OnActionMoveUp(int x, int y, long timeDelta, MotionEvent event) {

        return true;
    }

    @Override
    public void OnPaint(Canvas c, Paint p, Rect r) {

    }

    @Override
    public boolean OnPopupMenu(int x, int y) {

        return false;
    }

    @Override
    public float getScale() {
        // Always 1, and the zoom methods below do nothing, so this display never changes scale.
        return 1f;
    }

    @Override
    public void OnActionZoomStart(int xstart, int ystart) {

    }

    @Override
    public void OnActionZoomX(float value, int ystart) {

    }

    @Override
    public void OnActionZoomY(float value) {

    }

    @Override
    public void updateForAutomation() {

    }

    @Override
    public void ShowTimeLineBar(float x, boolean smpte) {

    }



}
