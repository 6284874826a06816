/*
 * Draws a track-panel row holding one button whose label shows the MIDI track's ghost-track mode,
 * and opens the native ghost-track selection dialog when the button is pressed. onHold places the
 * row at a y offset and fixes its vertical bounds, and draw refreshes the label from the resolved
 * track. The dialog's callback redraws the MIDI timeline and the main view. A track that doesn't
 * cast to MidiTrack gets no dialog and no label update.
 */
package com.talridex.aeshared;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.widget.FrameLayout;

import com.talridex.aenative.CoreFactory;
import com.talridex.aenative.MidiTrack;
import com.talridex.aenative.StdStringVector;

public class GhostTracksComponent extends TrackTarget {
    private int top;
    private final int width, height;
    private final Rect bounds = new Rect(0, 0, 0, 0);
    private TextButton ghostSwitch;

    /**
     * Height is the button height plus 10 dp; bounds get left and right here, and top and bottom
     * only in onHold.
     */
    GhostTracksComponent(int widthObj) {
        width = widthObj;

        bounds.left = 0;
        bounds.right = bounds.left + width - 1;

        ghostSwitch = new TextButton(width, GfxView.DipToPix(3f), "Ghost tracks:");

        height = ghostSwitch.getHeight() + GfxView.DipToPix(10f);
    }

    @Override
    public boolean onPress(int x, int y, int p) {

        // Only presses inside the button's vertical extent, on an enabled button, are consumed; x
        // is not checked.
        if (y >= ghostSwitch.getTop() && y < ghostSwitch.getTop() + ghostSwitch.getHeight())
        {
            if (ghostSwitch.isEnabled())
            {
                ghostSwitch.onPress(x, y, p);

                // Repaints only this row, from top to top + height.
                AE5MobileActivity.m_activity.gfxView.invalidate(computeBounds());

                notifyGhostChanged();

                return true;
            }
        }

        return false;
    }

    private void notifyGhostChanged()
    {
        if (resolveBus() == null)
            return;

        FrameLayout layout = (FrameLayout) AE5MobileActivity.m_activity.findViewById(ViewIds.K0);

        MidiTrack mTrack = CoreFactory.castToMidiTrack(resolveTrack());
        if (mTrack != null) {
            // The redraw happens in the callback; exceptions there are shown through MiscGui
            // instead of propagating.
            mTrack.openGhostTrackSelectionDialog(new AfterCallback()
            {
                @Override
                public void go()
                {
                    try
                    {
                        MidiEditDisplay midiDisplay = AE5MobileActivity.m_activity.gfxView.getMIDIEditDisplay();
                        if (midiDisplay != null) midiDisplay.redrawTimeLine(true);
                        AE5MobileActivity.m_activity.gfxView.invalidateRect();
                    } catch (Exception ex) {
                        MiscGui.ShowException("onButtonClicked ghost", ex, true);
                    }
                }
            });
        }
    }

    @Override
    public boolean onDrag(int x, int y) {
        return false;
    }

    @Override
    public boolean onTap(int x, int y) {
        // Releases the button but returns false, so the tap is not consumed.
        ghostSwitch.onRelease(x, y);
        return false;
    }

    @Override
    public void onHold(int y) {
        top = y;
        ghostSwitch.setTop(top);

        bounds.top = top;
        bounds.bottom = bounds.top + height - 1;
    }

    @Override
    public void draw(Canvas c, Paint p) {
        ghostSwitch.draw(c, p);

        MidiTrack mTrack = CoreFactory.castToMidiTrack(resolveTrack());
        if (mTrack != null)
        {
            StdStringVector ghosts = mTrack.getGhostTracks();

            // All wins over a non-empty selection; e.g. getGhostTracksAll true with two selected
            // tracks shows All. The button is then drawn again with the new label.
            if ((ghosts.size() == 0) && (mTrack.getGhostTracksAll() == false))
                ghostSwitch.setText("Off");
            else if (mTrack.getGhostTracksAll())
                ghostSwitch.setText("All");
            else if (ghosts.size() > 0)
                ghostSwitch.setText("Selection");

            ghostSwitch.draw(c, p);
        }
    }

    @Override
    public void setTarget(boolean targetMaster, int busSlot, int fxSlot) {
        // The fx slot argument is ignored and -1 is passed on.
        super.setTarget(targetMaster, busSlot, -1);
    }

    private Rect computeBounds() {
        return new Rect(0, top, width - 1, top + height);
    }

    @Override
    public void onLongPress(int y) {
    }


    /**
     * kind reports the row height, and state reports the top offset set by onHold.
     */
    @Override
    public int kind() {
        return height;
    }


    @Override
    public String title() {
        return "Ghost tracks";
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
    public boolean onTouch(int x, int y) {
        return false;
    }

}
