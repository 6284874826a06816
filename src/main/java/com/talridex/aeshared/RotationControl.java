/*
 * Implements a round knob control that shows and edits one sound parameter, either a parameter of
 * a track's virtual instrument or one from an insert in a signal chain block. The constructor
 * works out the knob's geometry and caches the parameter's range; touches then flow through
 * onDown, onMove and onUp, which turn positions into values, write them with setValue and call
 * redraw, and draw paints the arc from the parameter's current value. The dragging flag and the
 * start fields link one gesture's calls. A quick double tap resets the value or opens a menu for
 * typed values and modifiers.
 */
package com.talridex.aeshared;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.talridex.aenative.AudioBus;
import com.talridex.aenative.Automation;
import com.talridex.aenative.CoreFactory;
import com.talridex.aenative.Insert;
import com.talridex.aenative.Modifier;
import com.talridex.aenative.ModifierClient;
import com.talridex.aenative.Parm;
import com.talridex.aenative.ParmVector;
import com.talridex.aenative.SFTrack;
import com.talridex.aenative.SignalChain;
import com.talridex.aenative.SignalChainBlock;
import com.talridex.aenative.VirtualInstrument;

import java.util.ArrayList;
import java.util.List;

public class RotationControl implements ControlComponent
{   
    RotationControl(int size, float _centerX, float _centerY, String _label,
            int trackIndex, int _parmIndex, int _mode, double _exponent, boolean _isTrackParm, boolean _useMixer,
            int chainIndex, int blockIndex, boolean showValue, int _slot) {
        centerX = _centerX;
        centerY = _centerY;
        // Stroke is about one fifteenth of size. For example, with size 150 and a stroke of 10,
        // radius is (140 - 140*3/7)/2 = (140 - 60)/2 = 40. The integer division applies before the
        // float divide.
        strokeWidth = (int) (size * 0.06666666666666667);
        this.size = size;
        radius = (size - strokeWidth - (size - strokeWidth) * 3 / 7) / 2.0f;

        label = _label;     
        exponent = _exponent;
        
        this.showValue = showValue;
        slot = _slot;

        this.parmIndex = _parmIndex;
        this.trackIndex = trackIndex;
        mode = _mode;
        isTrackParm = _isTrackParm;
        useMixer = _useMixer;
        this.chainIndex = chainIndex;
        this.blockIndex = blockIndex;

        // The arc bounds are set here and reset in draw from the same center and radius.
        bounds.left = _centerX - radius;
        bounds.top = _centerY - radius;
        bounds.right = _centerX + radius;
        bounds.bottom = _centerY + radius;   
        
        // The touch area is the arc box grown by the stroke width plus 8 dp on every side. Both
        // draw and redraw use it as the region to clip and invalidate.
        hitRect = new Rect((int)bounds.left - strokeWidth - GfxView.DipToPix(8), (int)bounds.top- strokeWidth - GfxView.DipToPix(8),
        			(int)bounds.right + strokeWidth + GfxView.DipToPix(8), (int)bounds.bottom + strokeWidth + GfxView.DipToPix(8));        
        
        // The range is read only once, here. onDown, onMove and draw map values with these cached
        // bounds, so a later change to the parameter's range won't reach them.
        minValue = getParm().getMin();
        maxValue = getParm().getMax();
        
        lastClickTime = 0;
    }
    
    /**
     * Asks the user for a number in the insert's own range for this parameter, then converts the
     * answer back into the Parm's range by its fraction along that range. Example: Parm range 0..1
     * with raw value 0.25 and insert int range 0..200 gives a default of 50; typing 300 clamps to
     * 200, fraction 1, so the Parm is set to its max.
     */
    private static void promptForValue(Insert insert, int parmIndex, final Parm parm, final AfterCallback callback) {
        // Parameters driven by a modifier are not edited by hand.
        if (parm != null && parm.getModifierClient() != null)
            return; // do nothing
        
        // The fraction uses the raw value, so the default in the prompt reflects the stored value
        // rather than any modulated one.
        final double percentage = (parm.getRawValue() - parm.getMin()) / (parm.getMax() - parm.getMin());
        
        int type = insert.getParameterType(parmIndex);
        
        // Type 0 is handled as an integer range and type 1 as a float range. The arrays only
        // receive the bounds from the insert call.
        if (type == 0) {
            int[] minInt = new int[] { 0 };
            int[] maxInt = new int[] { 1 };
            insert.getParameterMinMaxInt(parmIndex, minInt, maxInt);
            final int min = minInt[0];
            final int max = maxInt[0];

            final String prompt = String.format(AE5MobileActivity.m_activity.getString(StringIds.value_range_prompt),
                    (minInt[0]), (maxInt[0]));
            MiscGui.askForNumber(AE5MobileActivity.m_activity, prompt, (int) (min + percentage * (max - min)), true, true, new MessageListener(){

                @Override
                public void onDismiss() {
                }

                @Override
                public void onResult(String message) {
                    try {
                        int newValueInt = Integer.parseInt(message);
                        if (newValueInt < min)
                        {                        
                            newValueInt = min;
                        }
                        else if (newValueInt > max)
                        {                        
                            newValueInt = max;
                        }
                        
                        // The cast to double keeps this from being an integer division, which
                        // would round every value between the bounds down to 0.
                        double new_percentage = (double)(newValueInt - min) / (max - min);
                        
                        double value = parm.getMin() + (new_percentage * (parm.getMax() - parm.getMin()));
                        
                        parm.setValue(value, true, false, true);
                        callback.go();
                    } catch (NumberFormatException e) {
                        MiscGui.DoMessage(AE5MobileActivity.m_activity.getString(StringIds.invalid_number));
                    }
                    catch (Exception e) {
                        MiscGui.ShowException("in enter value manually int", e, true);
                    }
                }});
        } else if (type == 1) {
            float[] minFloat = new float[] { (float) 0.0 };
            float[] maxFloat = new float[] { (float) 1.0 };
            insert.getParameterMinMaxFloat(parmIndex, minFloat, maxFloat);
            final float min = minFloat[0];
            final float max = maxFloat[0];

            // The float bounds are cut to int only for the prompt text; clamping uses the exact
            // float values.
            final String prompt = String.format(AE5MobileActivity.m_activity.getString(StringIds.value_range_prompt),
                    (int)(minFloat[0]), (int)(maxFloat[0]));         
                   
            MiscGui.askForDouble(AE5MobileActivity.m_activity, prompt, min + percentage * (max - min), new ValueCallback(){
                @Override
                public void apply(double new_value) {
                    try {
                        double newValue = new_value;
                        if (newValue < min)
                        {                        
                            newValue = min;
                        }
                        else if (newValue > max)
                        {                        
                            newValue = max;
                        }
                        
                        double new_percentage = (newValue - min) / (max - min);
                        
                        double value = parm.getMin() + (new_percentage * (parm.getMax() - parm.getMin()));
                                               
                        parm.setValue(value, true, false, true);
                        callback.go();

                    } catch (Exception e) {
                        MiscGui.ShowException("in enter value manually float", e, true);
                    }                              
                }
                
            });
            
        } else {
            Logger.logError("Wrong parameter type " + type);
        }
    }
    
    /**
     * Unlike promptForValue, this path works directly in the Parm's own range. The answer is
     * clamped to getMin..getMax and written unchanged, and the suggested value is the raw value
     * cut to an int.
     */
    private static void promptForParmValue(int parmIndex, final Parm parm, final AfterCallback callback) {
        if (parm != null && parm.getModifierClient() != null)
            return; // do nothing
        
        double currentValue = parm.getRawValue();
        float min = (float)parm.getMin();
        float max = (float)parm.getMax();        
        
        float defaultValue = (float)parm.getMin();
        
        final String prompt = String.format(AE5MobileActivity.m_activity.getString(StringIds.value_range_prompt),
                (int)(parm.getMin()), (int)(parm.getMax()));           
        MiscGui.askForDouble(AE5MobileActivity.m_activity, prompt, (int) currentValue, new ValueCallback() {

            @Override
            public void apply(double res) {
                try {
                    double newValue = res;
                    if (newValue < parm.getMin())
                    {                        
                        newValue = parm.getMin();
                    }
                    else if (newValue > parm.getMax())
                    {                        
                        newValue = parm.getMax();
                    }
                                           
                    parm.setValue(newValue, true, false, true);
                    callback.go();
                } catch (Exception e) {
                    MiscGui.ShowException("in enterParmValueInstrument", e, true);
                }
            }

            });
    }


    
    /**
     * Walks from the audio bus for this track and slot to its signal chain and then to the block
     * at chainIndex, blockIndex. It returns that block's Insert, or null as soon as any level is
     * missing.
     */
    private Insert getInsert() {
        AudioBus audioBus = Misc.getAudioBus2(trackIndex, slot, useMixer);
        if (audioBus != null)
        {
            SignalChain signalChain = audioBus.getSignalChain();
            if (signalChain != null)
            {
                SignalChainBlock block = signalChain.getSignalChainBlock(chainIndex, blockIndex);
                if (block != null)
                {
                    Insert insert = block.getInsert();
                    // The block and chain wrappers are released with delete once the insert has
                    // been taken out. Only the insert goes back to the caller.
                    block.delete();
                    signalChain.delete();
                    return insert;
                }
                signalChain.delete();
            }
        }
        return null;
    }
    
    /**
     * Track parms come from the track's virtual instrument. When slot is 0 or more, the instrument
     * of that multi bus replaces the main bus's one. Other parms are looked up by index in the
     * insert's parameter list. Any miss is logged and gives null, and callers check for that.
     */
    private Parm getParm() {
        if (isTrackParm) {
            SFTrack track = CoreFactory.castToSfTrack(CoreFactory.getTracks().get(trackIndex));
            if (track != null)
            {
                VirtualInstrument dimp = track.getSFBus().getVirtualInstrumentPtr();
                if (slot >= 0)
                {
                    dimp = track.getMultiBusses().get(slot).getVirtualInstrumentPtr();
                }
                
                if (dimp != null)
                {
                    ParmVector parms = dimp.getParms();
                    
                    if (parms != null && parmIndex >= 0 && parmIndex < parms.size())
                        return parms.get(parmIndex);
                }

            }
        }
        else
        {         
            // Guard against an out-of-range parmIndex
            if (parmIndex >= 0 && parmIndex < getInsert().getParameters().size())
                return getInsert().getParameters().get(parmIndex);

        }
        
        Logger.logError("getParm called when null");
        
        return null;
    }
    
    /**
     * Turns a touch point into a 0..1 fraction around the knob. The angle is measured
     * counterclockwise from the right, and screen y grows downward, so points below the center
     * give negative angles. Directly above gives 0.5, directly right about 0.833 ((1.570796 -
     * 0)/2.356194 ≈ 0.667, then 50 + 33.3), and directly left about 0.167.
     */
    private double getRotationPercent( int curX, int curY )
    {
        double retValue = 0;
        try
        {
            int cx = (int) centerX;
            int cy = (int) centerY;

            int xDiff = curX - cx, yDiff = curY - cy;
            double radian;
            // A vertical line has no atan ratio, so it gets the fixed right angle; the quadrant
            // checks then make it negative below the center.
            if (xDiff == 0)
                radian = 1.570796;
            else
                radian = Math.atan( (double)Math.abs( yDiff ) / Math.abs( xDiff ) );
            
            // These three branches move the first-quadrant atan result into the correct quadrant.
            // That gives a range of about -pi..pi, with the upper-left quadrant above pi/2 and the
            // lower half negative.
            if (xDiff < 0 && yDiff <= 0)
                radian = -radian + 3.1415926;
            else if (xDiff < 0 && yDiff > 0)
                radian -= 3.1415926;
            else if (xDiff >= 0 && yDiff > 0)
                radian = -radian;
                
            
            // Snap angles in the dead zone at the bottom of the pot to its ends
            if (radian > -2.35 && radian < -0.785398)
            {
                // A touch in the gap under the knob snaps to whichever end is closer: the lower
                // left for angles under about -1.57, otherwise the lower right.
                if (radian < -1.57)
                    radian = -2.356;
                else
                    radian = -0.785398;
            }
            
            double portion;
            // Angles above pi/2, on the upper left, and those below about -2.355, on the lower
            // left, fill the 0..50 half. All other angles run from the top (50) clockwise to the
            // lower right (100).
            if (radian > 1.570796)
            {
                portion = (3.927186 - radian) / 2.356389;
                retValue = portion * 50.0;
            }
            else
            {
                if (radian < -2.355)
                {
                    portion = -(radian + 2.356) / 2.356389;
                    retValue = portion * 50.0;
                }
                else
                {
                    portion = (1.570796 - radian) / 2.356194;
                    retValue = 50.0 + portion * 50.0;
                }
            }
            // The result is clamped to 0..100 before being scaled to 0..1, so callers can pass it
            // straight to Math.pow.
            if (retValue < 0) retValue = 0;
            else if (retValue > 100) retValue = 100;
        }
        catch (Exception ex)
        {
            Logger.logError("Exception in getPercentageFromRotatingPot " + ex.getMessage());
        }
        
        return retValue / 100.0;
    }
    
    /**
     * Puts the parameter back to its default and repaints it. Nothing happens when the parameter
     * can't be found or is driven by a modifier.
     */
    private void resetParm()
    {
        Parm parm = getParm();
        if (parm != null && parm.getModifierClient() == null)
        {
            Automation automationData = CoreFactory.getCurrentProject().getAutomation();
            boolean triggersRecording = automationData.isWriteEnabled();
            
            // The third argument is true only when automation triggers recording and the project's
            // record state is active. onDown and onMove use the same rule.
            parm.setValue(parm.getDefaultValue(), true, (triggersRecording && CoreFactory.getCurrentProject().getTransport().isRecording()), true);
            redraw();
        }                
    }
    
    /**
     * Opens the editor that matches the modifier already attached to the parm, for tempo lock or
     * LFO. Any other type, or no modifier at all, opens nothing.
     */
    static void editModifier(Parm parm)
    {
                         
        if (parm != null && parm.getModifierClient() != null)
        {
            ModifierClient mc = parm.getModifierClient();
            if (mc.getModifier() != null)
            {
                if (mc.getModifier().getModifierType() == Modifier.ModifierType.MODIFIER_LOCK_TEMPO)
                    new LockToTempoDialog().show(parm);
                else if (mc.getModifier().getModifierType() == Modifier.ModifierType.MODIFIER_LFO)
                    new LfoDialog().showLfoDialog(parm);
            }                    
        }        
        System.gc();
    }
    
    
        
    static void showModifierSelection(final Parm parm)
    {
        
        // LFO is always offered. The tempo-locked choice is added only for parameters whose name
        // contains "Time" or "Freq", so the position of an item in the list isn't fixed.
        final List<String> options = new ArrayList<String>();
            options.add("LFO");
        if (parm.getName().contains("Time") || parm.getName().contains("Freq"))
            options.add(AE5MobileActivity.m_activity.getResources().getString(StringIds.tempo_locked));
        
        final CharSequence[] charSequenceItems = options.toArray(new CharSequence[options.size()]);

        AlertDialog.Builder builder = new AlertDialog.Builder(AE5MobileActivity.m_activity);

        builder.setTitle(AE5MobileActivity.m_activity.getResources().getString(StringIds.choose_action));

        builder.setItems(charSequenceItems,
            new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                	try{
                    String choice = options.get(which);
                    // The choice is matched by its text and not by its index, because the list
                    // length varies. The modifier is attached first so editModifier finds it on
                    // the parm.
                    if (choice.compareTo("LFO") == 0)
                    {                      
                        parm.setModifier("LFO");
                        editModifier(parm);
                    }
                    else if (choice.compareTo(AE5MobileActivity.m_activity.getResources().getString(StringIds.tempo_locked)) == 0)
                    {
                        parm.setModifier("Tempo locked");
                        editModifier(parm);
                        
                        System.gc();
                    }
                	}
                	catch (Exception ex2)
                	{
                		MiscGui.ShowException("in showModifierSelection", ex2, true);
                	}
                }
            });
        AlertDialog alert = builder.create();
        alert.show();    
    }
    

    /**
     * Shows a three-item menu: reset, enter a value, and modifier. onClick branches on the item
     * index, so the order of the adds below must match the which checks.
     */
    private void showPopUpMenu()
    {
        final List<String> options = new ArrayList<String>();
        options.add(AE5MobileActivity.m_activity.getResources().getString(StringIds.reset_to_default));
        options.add(AE5MobileActivity.m_activity.getResources().getString(StringIds.enter_value));
        options.add(AE5MobileActivity.m_activity.getResources().getString(StringIds.modifier));
        final CharSequence[] charSequenceItems = options.toArray(new CharSequence[options.size()]);

        AlertDialog.Builder builder = new AlertDialog.Builder(AE5MobileActivity.m_activity);

        builder.setTitle(AE5MobileActivity.m_activity.getResources().getString(StringIds.choose_action));

        builder.setItems(charSequenceItems,
            new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                	try{
                	// The parm is looked up again when an item is tapped, not when the menu opens,
                	// so it reflects the state at that moment.
                	Parm parm = getParm();
                	if (parm == null)
                		return;// do nothing !
                	
                    String choice = options.get(which);
                    if (which == 0)
                    {
                        resetParm();
                    }
                    else if (which == 1)
                    {                                                    
                        // Track parms are prompted in their own range. Insert parms are prompted
                        // in the range the insert reports, and promptForValue converts the answer.
                        if (isTrackParm)
                        {
                            promptForParmValue(parmIndex, parm, new AfterCallback() {
                                @Override
                                public void go() {
                                    redraw();
                                }});
                        }
                        else
                        {
                            promptForValue(getInsert(), parmIndex, parm, new AfterCallback() {
                                @Override
                                public void go() {
                                    redraw();
                                }});
                        }
                    }
                       
                    if (which == 2)
                    {
                        // With no modifier yet the user chooses one; otherwise the current one is
                        // edited. In both cases the menu is dismissed before the next dialog
                        // opens.
                        if (parm.getModifierClient() == null)
                        {
                            dialog.dismiss();      
                            showModifierSelection( parm);
                        }
                        else
                        {
                            dialog.dismiss();
                            editModifier(parm);
                        }
                    }
                	}
                	catch (Exception ex2)
                	{
                		MiscGui.ShowException("in showPopUpMenu RotationControl", ex2, true);
                	}

                }
            });
        AlertDialog alert = builder.create();

        alert.show();
    }


    @Override
    public boolean onDown(int x, int y, int pointerId) {
        // A second tap within 500 ms of the previous one counts as a double tap. It resets the
        // value, or opens the menu when enableMenu was called, and then ends the gesture without
        // starting a drag.
        if ((System.currentTimeMillis() - lastClickTime) < 500)
        {
            if (!showMenu)
                resetParm();
            else
                showPopUpMenu();
            // The time is stored here as well, so a third quick tap also counts as a double tap.
            lastClickTime = System.currentTimeMillis();
            return true;
        }
        
        if (mode == MODE_CIRCULAR)
        {
            // circular
            double rotationPercent = getRotationPercent(x, y);
            
            // In circular mode the value jumps straight to the touched angle, without waiting for
            // a move.
            double value = rotationPercent;

            // The 0..1 fraction is curved and scaled into minValue..maxValue. Example: exponent
            // 2, range 0..10, touch at the top (0.5) gives 0.25 * 10 = 2.5.
            value = minValue + (Math.pow(rotationPercent, exponent) * (maxValue - minValue));

            Parm parm = getParm();
            if (parm != null && parm.getModifierClient() == null) // only adjust directly when no modifier is active
            {
                Automation automationData = CoreFactory.getCurrentProject().getAutomation();
                boolean triggersRecording = automationData.isWriteEnabled();
                // The third argument is true only when automation writing is enabled and the
                // transport is recording.
                parm.setValue(value, true, (triggersRecording && CoreFactory.getCurrentProject().getTransport().isRecording()), true);

            }

            redraw();
        }
        else
        {
            // Linear modes only record where the touch started and the value at that moment;
            // onMove works out the change from these.
            startX = x;
            startY = y;
            
            // getParm is called here without a null check, while the circular branch and onMove
            // check it.
            startValue = getParm().getValue();
        }
        // Set in both modes so that onMove acts only within a gesture that began here.
        dragging = true;
        if (afterCallback != null)
            afterCallback.go();
        
        lastClickTime = System.currentTimeMillis();
        return true;
    }
    
    @Override
    public boolean onMove(int x, int y) {
        // Only a gesture that went through onDown changes the value here. onUp clears the flag.
        if (dragging) {
            double percent;
            
            Parm parm = getParm();
            if (parm == null)
                return true; // do nothing
            
            if (parm.getModifierClient() != null)
                return true; // do nothing when modifier is enabled
                
            // Circular mode maps each move position the same way onDown does, so the value follows
            // the finger's angle.
            if (mode == MODE_CIRCULAR)
            {
                // circular
                double rotationPercent = getRotationPercent(x, y);
                
                percent = rotationPercent;
                percent = minValue + (Math.pow(rotationPercent, exponent) * (maxValue - minValue));

                Automation automationData = CoreFactory.getCurrentProject().getAutomation();
                boolean triggersRecording = automationData.isWriteEnabled();
                parm.setValue(percent, true, (triggersRecording && CoreFactory.getCurrentProject().getTransport().isRecording()), true);
            }
            else
            {
                // Horizontal mode measures movement to the right; vertical mode measures movement
                // upward, because screen y grows downward.
                int delta = x - startX;
                if (mode == MODE_VERTICAL)
                {
                    delta = startY - y;
                }
                
                // Movement is measured in dp, and 100 dp of drag covers the full range. Example
                // with exponent 1 and range 0..10: a 50 dp drag to the right adds 0.5 * 10 = 5 to
                // the start value.
                double deltaFP = (double)delta / (double)GfxView.DipToPix(1);
                
                double newPercentage = 0;
                
                if (exponent == 1)
                {                
                    percent = startValue + ( ((double)deltaFP / 100.0) * (maxValue - minValue));
                }
                else
                {
                    // With a curved response, the start value is first taken back to its linear
                    // position, then the drag is added, the result clamped to 0..1 and the curve
                    // applied again. Example with exponent 2 and range 0..1: start 0.25 becomes
                    // 0.5, a 25 dp drag gives 0.75, and the new value is 0.5625.
                    double startingPercentage = (startValue - minValue) / (maxValue - minValue);
                    newPercentage = Math.pow(startingPercentage, 1 / exponent) + ((double)deltaFP / 100.0);
                    if (newPercentage < 0)
                        newPercentage = 0;
                    else if (newPercentage > 1)
                        newPercentage = 1;
                    
                    percent = minValue + (Math.pow(newPercentage, exponent) * (maxValue - minValue));
                }
            
                // This final clamp keeps the linear exponent-1 path inside minValue..maxValue,
                // since that path has no clamp of its own.
                if (percent > maxValue)
                    percent = maxValue;
                else if (percent < minValue)
                    percent = minValue;
                
                Automation automationData = CoreFactory.getCurrentProject().getAutomation();
                boolean triggersRecording = automationData.isWriteEnabled();
                parm.setValue(percent, true, (triggersRecording && CoreFactory.getCurrentProject().getTransport().isRecording()), true);
            }
            
            if (afterCallback != null)
                afterCallback.go();

            redraw();

        }
        return true;
    }

    @Override
    public boolean onUp(int x, int y) {
        // Ends the gesture on the parameter: manual override is cleared and the last recording
        // entry is marked as up. getParm is called again for each of these calls.
        if (getParm() != null)
        {
            getParm().setManualOverride(false);           
            getParm().setLastRecordingEntryToUp();
        }
        // With dragging cleared, an onMove that follows no onDown changes nothing.
        dragging = false;
        // -1 marks that no linear drag is under way.
        startX = -1;
        startY = -1;
        return true;
    }

    /**
     * Paints a 270-degree track and a filled arc that shows the current value, then the label, the
     * modifier name and, optionally, the value text and unit.
     */
    @Override
    public void draw(Canvas g, Paint p, Rect clipRect) {
        // Controls outside the area being repainted are skipped.
        if (!Rect.intersects(clipRect, hitRect)) {
            return;
        }

        // The insert is needed for the value and unit text below. Without it nothing is drawn, and
        // this applies to track parms too.
        Insert insert = getInsert();
        if (insert == null)
            return;
        
        Parm parm = getParm();
        if (parm == null)
            return;
        float doubleVal = (float)(parm.getValue());
        if (Float.isInfinite(doubleVal))
        {
            AE5MobileActivity.appendErrorLog("VALUE IS INFINITE!");
            return;
        }

        double value = doubleVal;
        double value2 = (double) value;

        
        double exponentialPercentage = 1;
        // The value is turned back into its touch fraction with the root by exponent, so the arc
        // matches where the finger was. Example with exponent 2 and range 0..10: value 2.5 gives
        // 0.25, its square root 0.5, so the arc sweeps 135 of 270 degrees. With exponent 1 the
        // fraction is used unchanged.
        double globalPercentage = (double) (value2 - minValue)
                / (double) (maxValue - minValue);
        if (exponent < 1)
        {    
                globalPercentage = Math.pow(globalPercentage, (double) (1) / exponent);
            
            if (globalPercentage > 1)
                globalPercentage = 1;
                        
            exponentialPercentage = globalPercentage;
        }        
        else
        {
            if (exponent > 1)
                globalPercentage = Math.pow(globalPercentage, (double) (1) / exponent);
            
            exponentialPercentage = globalPercentage;
        }
        
        p.setAntiAlias(true);
        
        // Fill bakground of meter
        p.setStyle(Paint.Style.STROKE);
        // The translucent background arc covers the full sweep. Android measures arc angles
        // clockwise from 3 o'clock, so 135 degrees starts at the lower left.
        p.setARGB(80, 235, 178, 84);
        p.setStrokeWidth(strokeWidth);
        bounds.left = centerX - radius;
        bounds.top = centerY - radius;
        bounds.right = centerX + radius;
        bounds.bottom = centerY + radius;
        g.drawArc(bounds, 135.0f, 270.0f, false, p);

        p.setARGB(255, 235, 178, 84);
        {
            g.drawArc(bounds, 135.0f, (float)(exponentialPercentage * 270.0), false, p);
        }        
        p.setStrokeWidth(1);
        
        p.setStyle(Paint.Style.FILL);

        // Smaller knobs, under 30 dp radius, get the smaller label text.
        if (radius < GfxView.DipToPix(30))
            p.setTextSize(GfxView.DipToPix(13));
        else
            p.setTextSize(GfxView.DipToPix(15));
                
        float width = p.measureText(label);
        g.drawText(label, centerX - width / 2, centerY + radius + GfxView.DipToPix(10), p);
        
        Parm modifiedParm = getParm();
        if (modifiedParm != null)
        {
            ModifierClient mc = modifiedParm.getModifierClient();
            if (mc != null)
            {
                String name = mc.getName();
                p.setTextSize(GfxView.DipToPix(10));
                float name_width = p.measureText(name);
                // By default the modifier name goes under the label. After setLabelBelow it is
                // drawn near the knob's center.
                if (!labelBelow)
                    g.drawText(name, centerX - name_width / 2, centerY + radius + GfxView.DipToPix(25), p);
                else
                    g.drawText(name, centerX - name_width / 2, centerY + GfxView.DipToPix(4), p);                    
            }
        }

        p.setStrokeWidth(0);

        // determine text size
        if (showValue)
        {                    
            // The value text scales with the radius, converted through DipToPix, with at least 13
            // px.
            float textSize1 = GfxView.DipToPix(radius / 7.0f);
            if (textSize1 < 13)
                textSize1 = 13;
            p.setTextSize(textSize1);

            String str = insert.getCurrentValueLabel(parmIndex);            
            float x = p.measureText(str);
            
            // The value string sits just above the center and the unit string one text height
            // below it.
            g.drawText(str, centerX - x / 2, centerY - GfxView.DipToPix(3), p);
            
            str = insert.getUnitName(parmIndex);
            width = p.measureText(str);
            
            g.drawText(str, centerX - width / 2, centerY + textSize1, p);
            
        }
        p.setStyle(Paint.Style.STROKE);
        
        p.setAntiAlias(false);
        
        // The value stored here is what getLastValue returns. It stays at its initial placeholder
        // until the first full draw.
        lastValue = (float)value;
    }

    @Override
    public void cleanUp() {
    }

    @Override
    public boolean hitTest(int x, int y) {
        return hitRect.contains(x, y);
    }

    @Override
    public void reset() {
    }
    
    void setLabelBelow()
    {
        this.labelBelow = true;
    }
    
    void enableMenu()
    {
        this.showMenu = true;
    }
    
    float getLastValue()
    {
        return lastValue;
    }

    
    /**
     * Shared by hitTest, the clip check in draw, and redraw's invalidate, so these three always
     * cover the same area.
     */
    private Rect hitRect;
    public int getParmIndex() {
        return parmIndex;
    }

    /**
     * Only the control's touch area is invalidated, not the whole view.
     */
    public void redraw()
    {
        AE5MobileActivity.m_activity.gfxView.invalidate(hitRect);
    }
    
    private float centerX, centerY;
    private int strokeWidth;
    private int size;
    private float radius;
    private RectF bounds = new RectF();
    private String label;
    private double exponent;
    private boolean showValue;
    /**
     * When 0 or more, getParm reads the instrument of this multi bus instead of the track's main
     * bus. The slot is also passed on to find the audio bus for inserts.
     */
    private int slot;
    
    private int parmIndex;
    private int trackIndex = -1;    
    /**
     * Either MODE_CIRCULAR or, for linear dragging, MODE_VERTICAL. Any other value is treated as
     * horizontal dragging.
     */
    private int mode;
    private double minValue;
    private double maxValue;
    private boolean dragging = false;
    /**
     * The parameter value when a linear drag began. onMove adds each change to this, not to the
     * previous move's value.
     */
    private double startValue;
    private int startX = -1;
    private int startY = -1;
    /**
     * Selects where the parameter comes from: true for the track instrument's parms, false for the
     * insert found with chainIndex and blockIndex.
     */
    boolean isTrackParm;
    /**
     * Called after each onDown and onMove that gets as far as the drag handling. It is null unless
     * assigned elsewhere.
     */
    private AfterCallback afterCallback = null;
    private boolean useMixer = false;
    private int chainIndex;
    private int blockIndex;
    static final int MODE_CIRCULAR = 1;
    static final int MODE_VERTICAL = 2;
    private boolean showMenu = false;
    private boolean labelBelow = false;
    private float lastValue = -100000;
    /**
     * Starts at 0, so the first tap after creation is never taken as a double tap.
     */
    private long lastClickTime;
}
