/*
 * On a "yes" answer, sets the velocity of the row's instrument note in the display's MIDI region,
 * if there is one. It reads the display and row through the listener that created it. Errors are
 * logged, not rethrown; "no" does nothing.
 */
package com.talridex.aeshared;

class VelocityUpdateAction implements QuestionCallback
{
    final VelocityConfirmListener listener;

    public void onPositiveResult()
    {
        try {
            if (listener.display.midiRegion != null)
                listener.display.midiRegion.setVelocityOfNote(listener.display.getInstrumentIdAt(listener.row, listener.display.getTrack()), velocity);
        } catch (Exception e)
        {
            Progress.logE("DPD setVelocityOfNote", e);
        }
    }

    public void onNegativeResult()
    {
    }

    final int velocity;

    VelocityUpdateAction(final VelocityConfirmListener _listener, final int _velocity)
    {
        listener = _listener;
        velocity = _velocity;
    }
}
