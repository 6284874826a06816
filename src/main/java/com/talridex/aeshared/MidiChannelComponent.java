/*
 * Shows a row with one button that displays and picks the MIDI channel of the target track.
 * setTarget loads the current channel into the button and disables it for a non-empty SF track.
 * onPress hit-tests by y, redraws the row and opens a popup listing channels 1 to 16. Picking one
 * updates the bus's MIDI track and refreshes the MIDI edit display. onHold places the row
 * vertically, and bounds() and state() report that position.
 */
package com.talridex.aeshared;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.talridex.aenative.CoreFactory;
import com.talridex.aenative.MidiBus;
import com.talridex.aenative.MidiTrack;

import java.util.ArrayList;
import java.util.Arrays;

public class MidiChannelComponent extends TrackTarget {

    private int top;
    private Rect bounds = new Rect(0, 0, 0, 0);

    private int width;
    private TextButton channelSelector;
    private int rowHeight;

    /**
     * Constructor
     * @param _width Width in pixels
     */
    MidiChannelComponent(int _width) {
        super();
        width = _width;
        bounds.left = 0;
        bounds.right = width - 1;
        channelSelector = new TextButton(width, GfxView.DipToPix(3.0f), "MIDI channel:");
        // The row is the button height plus 10 dp of spacing.
        rowHeight = channelSelector.getHeight() + GfxView.DipToPix(10.0f);
    }

    private void showChannelPicker() {
        if (resolveBus() == null) return;
        // Menu index 0 to 15 corresponds to channels 1 to 16 and is passed unchanged to
        // setChannelNrForEditing, so the stored number is zero-based. For example, index 9 shows
        // the label "10" and stores 9.
        final ArrayList<String> channels = new ArrayList<>(Arrays.asList("1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16"));
        IndexCallback onChannelSelected = new IndexCallback() {
            @Override
            public void onIndexSelected(int index) {
                if (index >= 0 && index < channels.size()) {
                    MidiBus midiBus = CoreFactory.castToMidiBus(resolveBus());
                    if (midiBus != null) {
                        channelSelector.setText(channels.get(index));
                        midiBus.GetMidiTrack().setChannelNrForEditing(index);
                        AE5MobileActivity.m_activity.gfxView.updateMIDIEditDisplay();    
                    }
                }
            }
        };

        channelSelector.showPopupMenu(channels, "MIDI channel", onChannelSelected);
    }    

    @Override
    public boolean onPress(int x, int y, int owner) {
        // Only the y coordinate is checked; any x inside the row's band counts as a press.
        if (y < channelSelector.getTop() || y > channelSelector.getTop() + channelSelector.getHeight()) return false;

        if (channelSelector.isEnabled()) {
            channelSelector.onPress(x, y, owner);
            AE5MobileActivity.m_activity.gfxView.invalidate(getDirtyRect());
            showChannelPicker();
            return true;
        } 
        return false;
    }

    @Override
    public void onHold(int y) {
        top = y;
        channelSelector.setTop(top);
        bounds.top = top;
        bounds.bottom = top + rowHeight - 1;
    }

    @Override
    public void setTarget(boolean isBus, int busNr, int roNr) {
        // The third target argument is always replaced by -1.
        super.setTarget(isBus, busNr, -1);
        MidiTrack mt = CoreFactory.castToMidiTrack(resolveTrack());
        MidiTrack st = CoreFactory.castToSfTrack(resolveTrack());
        if (mt != null) {
            // Adds one to turn the zero-based stored number into the label shown to the user.
            int midiChannel = mt.getChannelNrForEditing() + 1;
            channelSelector.setText(Integer.toString(midiChannel));
        }
        if (st != null && !st.isTrackEmpty()) {
            channelSelector.setEnabled(false);
        }
    }

    private Rect getDirtyRect() {
        Rect dirtyRect = new Rect(0, top, width - 1, top + rowHeight);
        return dirtyRect;
    }

    @Override
    public boolean onDrag(int x, int y) {
        return false;
    }

    @Override
    public boolean onTouch(int pointerId, int kind) {
        return false;
    }

    @Override
    public boolean onTap(int x, int y) {
        // Releases the button's pressed state; it returns false, so the tap is not reported as
        // handled.
        channelSelector.onRelease(x, y);
       return false;
    }

    @Override
    public void onLongPress(int y) {

    }

    @Override
    public int kind() {
        // Returns the row height as this component's kind value.
        return rowHeight;
    }

    @Override
    public String title() {
        return "MIDI Channel";
    }

    @Override
    public Rect bounds() {
        return bounds;
    }

    @Override
    public int state() {
        return top;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        channelSelector.draw(canvas, paint);
    }    

}
