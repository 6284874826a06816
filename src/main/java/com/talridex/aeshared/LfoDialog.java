/*
 * Edits the LFO modifier attached to a Parm: spinners pick the waveform type and the tempo-lock
 * note value, seek bars or tappable labels set rate, minimum, maximum and start offset, and check
 * boxes set tempo lock and inversion. Each control writes to the native ESDLFO or its
 * ModifierClient the moment it changes. OK therefore only applies the typed tempo-lock factor and
 * redraws, while Cancel removes the modifier from the parm. Minimum and maximum are stored in the
 * parm's min..max range but shown in its actual range. The static helpers carry values between the
 * two ranges through a 0..1 part.
 */
package com.talridex.aeshared;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

/**
 * Class to show LFOView
 */
public class LfoDialog
{
    /**
     * Converts part (between 0 and 1) to value (between min and max)
     */
    static double partToValue(double part, double min, double max)
    {
        // Clamps before scaling, so out-of-range parts land on the bounds: with min 0 and max 10,
        // a part of 1.2 gives 10 and a part of 0.25 gives 2.5.
        if (part < 0.0)
            part = 0.0;
        else if (part > 1.0)
            part = 1.0;               
        return min + part * (max-min);
    }

    /**
     * Converts value to part (between 0 and 1)
     */
    static double valueToPart(double value, double min, double max)
    {
        // Not clamped, so a value of 12 in 0..10 gives 1.2. Equal bounds would divide by zero, so
        // that case is logged and returns 0.
        if (max != min)
            return (value - min) / (max - min);
        else
        {
            AE5MobileActivity.appendErrorLog("realValueToPart called with " + min + ", " + max);
            return 0.0;
        }
    }
        

    /**
     * Converts actual value to seekbar progress
     */
    static double valueToProgress(double value, double min, double max, double maxProgress)
    {                
        // The part scaled to the seek bar: value 0.5 in 0..1 with maxProgress 100 gives 50.
        // Callers add 0.5 before the int cast so the progress is rounded, not truncated.
        if (max != min)
        {
            double res =  ((value - min) / (max - min)) * maxProgress;  
            return res;
        }
        else
        {
            AE5MobileActivity.appendErrorLog("valueToProgress called with " + min + ", " + max);        
            return 0.0;
        }
    }
    
    /**
     * Show the LFO dialog
     */
    void showLfoDialog(final com.talridex.aenative.Parm parm) 
    {                        
       // Every check before inflation returns silently or with a log entry, so a missing activity,
       // client or LFO shows no dialog.
       if (AE5MobileActivity.m_activity == null)
           return;
       
       final com.talridex.aenative.ModifierClient mClient = parm.getModifierClient();       
       if (mClient == null)
       {
           AE5MobileActivity.appendErrorLog("ModifierClient null in LFOView");
           return;
       }
      
       // A null result from the cast is treated as 'no LFO to edit'.
       final com.talridex.aenative.ESDLFO lfo = com.talridex.aenative.ESDLFO.cast(mClient.getModifier());
       if (lfo == null)
       {
           AE5MobileActivity.appendErrorLog("LFO null in LFOView");
           return;
       }
       
       LayoutInflater inflater = LayoutInflater.from(AE5MobileActivity.m_activity);        
       View v = inflater.inflate(LayoutIds.lfoDialog, null);
       AlertDialog.Builder editDialog = new AlertDialog.Builder(AE5MobileActivity.m_activity);

       // The title is set only when the device is not a phone.
       if (!com.talridex.aeshared.MiscGui.isPhone())
            editDialog.setTitle("LFO");

       editDialog.setView(v);

       final AlertDialog dialog = editDialog.create();
       android.view.Window dlgWindow = dialog.getWindow();
       
       dlgWindow.setWindowAnimations(StyleIds.PauseDialogAnimation);

       final Button btOK = (Button) v.findViewById(ViewIds.okButton);    
       final Button btCancel = (Button) v.findViewById(ViewIds.cancelButton);        

       final Spinner spType = (Spinner) v.findViewById(ViewIds.lfoTypeSpinner);
       final Spinner spTempoLockType = (Spinner) v.findViewById(ViewIds.tempoLockTypeSpinner);
       
       // Spinner positions are used directly as LfoType values and as indexes into the tempo-lock
       // switches below, so the order of these resource arrays must match that code.
       ArrayAdapter<CharSequence> typeAdapter = ArrayAdapter.createFromResource(AE5MobileActivity.m_activity, ArrayIds.lfoTypes, android.R.layout.simple_spinner_dropdown_item);
       typeAdapter.setDropDownViewTheme(AE5MobileActivity.m_activity.getTheme());
       spType.setAdapter(typeAdapter);        
       
       ArrayAdapter<CharSequence> typeAdapter2 = ArrayAdapter.createFromResource(AE5MobileActivity.m_activity, ArrayIds.tempoLockTypes, android.R.layout.simple_spinner_dropdown_item);
       typeAdapter2.setDropDownViewTheme(AE5MobileActivity.m_activity.getTheme());
       spTempoLockType.setAdapter(typeAdapter2);       

       final SeekBar sbRate = (SeekBar) v.findViewById(ViewIds.rateSeekBar);
       final TextView tvRate = (TextView) v.findViewById(ViewIds.rateText);

       final CheckBox cbTempoLocked = (CheckBox) v.findViewById(ViewIds.tempoLockedCheckBox);       

       final SeekBar sbMin = (SeekBar) v.findViewById(ViewIds.minSeekBar);
       final TextView tvMin = (TextView) v.findViewById(ViewIds.minText);

       final SeekBar sbMax = (SeekBar) v.findViewById(ViewIds.maxSeekBar);
       final TextView tvMax = (TextView) v.findViewById(ViewIds.maxText);
                     
       final SeekBar sbStartOffset = (SeekBar) v.findViewById(ViewIds.startOffsetSeekBar);
       final TextView tvStartOffset = (TextView) v.findViewById(ViewIds.startOffsetText);       
       
       final android.app.AlertDialog dialogReference = dialog;
       
       final CheckBox cbInvert = (CheckBox) v.findViewById(ViewIds.invertCheckBox);
       
       final EditText etTempoLockedMeasureFactor = (EditText) v.findViewById(ViewIds.tempoLockFactorEdit);
       
       // Display range for the min and max labels; parm.getMin()/getMax() is the range the
       // ModifierClient stores in.
       final double actualMin = (double)parm.getActualMinValue();
       final double actualMax = (double)parm.getActualMaxValue();
       
       // Initialize
       spType.setSelection(lfo.getType().getValue());
       
       // A tempo-locked LFO takes its rate from the lock type and factor, so the free rate bar is
       // disabled and those two inputs are enabled; the check box listener keeps the same rule.
       sbRate.setEnabled(!lfo.isTempoLocked());
       spTempoLockType.setEnabled(lfo.isTempoLocked());                                
       etTempoLockedMeasureFactor.setEnabled(lfo.isTempoLocked());
       // The rate is placed on the bar between ESDLFO's minimum and maximum rate and rounded by
       // the +0.5.
       sbRate.setProgress((int)(valueToProgress(lfo.getRate(), com.talridex.aenative.ESDLFO.getMinRate(), com.talridex.aenative.ESDLFO.getMaxRate(), sbRate.getMax())+0.5));
       tvRate.setText(String.format((java.util.Locale) null, "%.2f Hz", lfo.getRate()));
       cbTempoLocked.setChecked(lfo.isTempoLocked());
                     
       etTempoLockedMeasureFactor.setText(Integer.toString(lfo.getTempoLockFactor()));

       // Map the tempo lock note value to its spinner position
       switch(lfo.getTempoLockType())
       {
           // Maps the stored tempo-lock code to a spinner position. It must stay the exact inverse
           // of the switch in the spinner listener. A code not listed leaves the spinner at its
           // default position.
           case 21:spTempoLockType.setSelection(0); break;
           case 23:spTempoLockType.setSelection(1); break;
           case 24:spTempoLockType.setSelection(2); break;
           case 25:spTempoLockType.setSelection(3); break;
           case 26:spTempoLockType.setSelection(4); break;
           case 50:spTempoLockType.setSelection(5); break;
           case 51:spTempoLockType.setSelection(6); break;
           case 33:spTempoLockType.setSelection(7); break;
           case 34:spTempoLockType.setSelection(8); break;
           case 35:spTempoLockType.setSelection(9); break;
           case 36:spTempoLockType.setSelection(10); break;
       }
       
       // The stored min and max are already in the parm's range, so they map straight to progress.
       sbMin.setProgress((int)(LfoDialog.valueToProgress(mClient.getMin(), parm.getMin(), parm.getMax(), sbMin.getMax())+0.5));
       sbMax.setProgress((int)(LfoDialog.valueToProgress(mClient.getMax(), parm.getMin(), parm.getMax(), sbMax.getMax())+0.5));                     
       // The start offset is stored as a 0..1 fraction, hence the bounds 0 and 1.
       sbStartOffset.setProgress((int)(LfoDialog.valueToProgress(lfo.getStartOffset(), 0, 1, sbStartOffset.getMax())+0.5));                     

       cbInvert.setChecked(mClient.getInvert());                     
       
       // Tapping the rate label hands the rate bounds and the rate bar to SliderClickHandler. The
       // value it reports is in Hz and is applied as is, unlike the min and max labels, which must
       // convert between ranges.
       tvRate.setOnClickListener(new SliderClickHandler(new SliderClickHandler.ValueListener()
            {

                @Override
                public void onValueChanged(double value)
                {
                    tvRate.setText(String.format((java.util.Locale) null, "%.2f Hz", value));
                    lfo.setRate((float)value);                    
                }
            }, AE5MobileActivity.m_activity.getString(com.talridex.aeshared.StringIds.rate), com.talridex.aenative.ESDLFO.getMinRate(), com.talridex.aenative.ESDLFO.getMaxRate(), sbRate));
                
       spType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
       {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {                
                // Relies on spinner positions matching LfoType values, the same match used by
                // setSelection(lfo.getType().getValue()) above.
                lfo.setType(com.talridex.aenative.ESDLFO.LfoType.fromValue(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {                
            }
       });
       
       sbRate.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() 
       {     
          @Override           
          public void onStopTrackingTouch(SeekBar seekBar) 
          {              
          }
          
          @Override           
          public void onStartTrackingTouch(SeekBar seekBar) 
          {             
          }
          
          @Override
          public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) 
          {              
              // Only user drags write to the LFO; progress set from code is ignored here.
              if (fromUser)
              {                  
                  // E.g. progress 50 of 100 gives part 0.5 and a rate halfway between the minimum
                  // and maximum rate.
                  double part = (progress / (double) seekBar.getMax());                    
                  double value = partToValue(part, com.talridex.aenative.ESDLFO.getMinRate(), com.talridex.aenative.ESDLFO.getMaxRate());
                  tvRate.setText(String.format((java.util.Locale) null, "%.2f Hz", value));
                  lfo.setRate((float)value);
              }                
          }                
       }); 
       
       // The label maps the stored minimum into a part of the parm range, then into the actual
       // range. With parm range 0..1, actual range 20..20000 and a stored 0.5, the label shows
       // 10010.0.
       tvMin.setText(String.format((java.util.Locale) null, "%.1f", partToValue(valueToPart(mClient.getMin(), parm.getMin(), parm.getMax()), actualMin, actualMax)));
       sbMin.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() 
       {     
          @Override           
          public void onStopTrackingTouch(SeekBar seekBar) 
          {              
          }
          
          @Override           
          public void onStartTrackingTouch(SeekBar seekBar) 
          {             
          }
          
          @Override
          public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) 
          {              
              if (fromUser)
              {                  
                  // One part feeds both ranges: the label shows it in the actual range and the
                  // client stores it in the parm range.
                  double part = (progress / (double) seekBar.getMax());  
                  
                  double value = partToValue(part, actualMin, actualMax);
                  tvMin.setText(String.format((java.util.Locale) null, "%.1f", value));

                  double realValue = partToValue(part, parm.getMin(), parm.getMax());
                  mClient.setMin((float)realValue);
                  
                  // Keeps min ≤ max by raising the maximum: with max 0.3, a new min of 0.6 also
                  // sets max to 0.6.
                  if (mClient.getMax() < mClient.getMin())
                      mClient.setMax(mClient.getMin());
              }                
          }                
       });
       
       // A typed value goes the opposite way to the seek bar: actual range, then part, then parm
       // range for storage.
       tvMin.setOnClickListener(new SliderClickHandler(new SliderClickHandler.ValueListener()
          {
                        
              @Override
              public void onValueChanged(double value)
              {
                  // Translate value to part
                  double part = valueToPart(value, actualMin, actualMax);
                  
                  // Write value to text view                  
                  tvMin.setText(String.format((java.util.Locale) null, "%.1f", value));

                  // Calculate real value
                  double realValue = partToValue(part, parm.getMin(), parm.getMax());

                  // Write real value to modifierclient
                  mClient.setMin((float)realValue);  

                  // Same min ≤ max rule as the seek bar path.
                  if (mClient.getMax() < mClient.getMin())
                      mClient.setMax(mClient.getMin());
              }
          }, AE5MobileActivity.m_activity.getString(com.talridex.aeshared.StringIds.minimum), actualMin, actualMax, sbMin));       
       
       // Mirrors the minimum label: the stored value is mapped from the parm range to the actual
       // range.
       tvMax.setText(String.format((java.util.Locale) null, "%.1f", partToValue(valueToPart(mClient.getMax(), parm.getMin(), parm.getMax()), actualMin, actualMax)));
       sbMax.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() 
       {     
          @Override           
          public void onStopTrackingTouch(SeekBar seekBar) 
          {              
          }
          
          @Override           
          public void onStartTrackingTouch(SeekBar seekBar) 
          {             
          }
          
          @Override
          public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) 
          {              
              if (fromUser)
              {                  
                  // Mirrors the minimum bar, with one part written to the label in the actual
                  // range and to the client in the parm range.
                  double part = (progress / (double) seekBar.getMax());  
                  
                  double value = partToValue(part, actualMin, actualMax);
                  tvMax.setText(String.format((java.util.Locale) null, "%.1f", value));

                  double realValue = partToValue(part, parm.getMin(), parm.getMax());
                  mClient.setMax((float)realValue);                    

                  // Here the minimum is pulled down to the new maximum, so min ≤ max holds from
                  // this side too.
                  if (mClient.getMin() > mClient.getMax())
                      mClient.setMin(mClient.getMax());
              }                
          }                
       });
       
       // Typed maximum: actual range, then part, then parm range, as for the minimum.
       tvMax.setOnClickListener(new SliderClickHandler(new SliderClickHandler.ValueListener()
          {                        
              @Override
              public void onValueChanged(double value)
              {
                  // Translate value to part
                  double part = valueToPart(value, actualMin, actualMax);
                  
                  // Write value to text view                  
                  tvMax.setText(String.format((java.util.Locale) null, "%.1f", value));

                  // Calculate real value
                  double realValue = partToValue(part, parm.getMin(), parm.getMax());

                  // Write real value to modifierclient
                  mClient.setMax((float)realValue);                    

                  if (mClient.getMin() > mClient.getMax())
                      mClient.setMin(mClient.getMax());
              }
          }, AE5MobileActivity.m_activity.getString(com.talridex.aeshared.StringIds.maximum), actualMin, actualMax, sbMax));       
       
       // Shown as a percentage of the stored fraction: 0.25 shows "25.0%".
       tvStartOffset.setText(String.format((java.util.Locale) null, "%.1f%%", lfo.getStartOffset() * 100.0));                  
       sbStartOffset.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() 
       {     
          @Override           
          public void onStopTrackingTouch(SeekBar seekBar) 
          {              
          }
          
          @Override           
          public void onStartTrackingTouch(SeekBar seekBar) 
          {             
          }
          
          @Override
          public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) 
          {              
              if (fromUser)
              {                  
                  // The seek bar's own part is stored directly, since the offset's range is 0..1.
                  double part = (progress / (double) sbStartOffset.getMax());                      
                  tvStartOffset.setText(String.format((java.util.Locale) null, "%.1f%%", part * 100.0));
                  lfo.setStartOffset((float)part);
              }                
          }                
       });
       
       tvStartOffset.setOnClickListener(new SliderClickHandler(new SliderClickHandler.ValueListener()
          {                        
              @Override
              public void onValueChanged(double value)
              {
                  tvStartOffset.setText(String.format((java.util.Locale) null, "%.1f%%", value));                  
                  // The tap handler works in 0..100 percent, so the value is divided by 100: 40 is
                  // stored as 0.4.
                  lfo.setStartOffset((float)(value / 100));
              }
          }, AE5MobileActivity.m_activity.getString(com.talridex.aeshared.StringIds.startOffset), 0, 100, sbStartOffset));              
       
       // Switches which rate inputs are active and writes the lock state to the LFO at once.
       cbTempoLocked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                {
                    spTempoLockType.setEnabled(isChecked);
                    etTempoLockedMeasureFactor.setEnabled(isChecked);
                    sbRate.setEnabled(!isChecked);
                    lfo.setTempoLocked(isChecked);                   
                }
            }
       );
       
       spTempoLockType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
            {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
                {                                  
                    // Inverse of the earlier code-to-position switch; a position outside 0..10
                    // leaves the lock type unchanged.
                    switch(position)
                    {
                        case 0: lfo.setTempoLockType(21);
                            break;
                        case 1: lfo.setTempoLockType(23);
                            break;
                        case 2: lfo.setTempoLockType(24);
                            break;
                        case 3: lfo.setTempoLockType(25);
                            break;
                        case 4: lfo.setTempoLockType(26);
                            break;
                        case 5: lfo.setTempoLockType(50);
                            break;
                        case 6: lfo.setTempoLockType(51);
                            break;
                        case 7: lfo.setTempoLockType(33);
                            break;
                        case 8: lfo.setTempoLockType(34);
                            break;
                        case 9: lfo.setTempoLockType(35);
                            break;
                        case 10: lfo.setTempoLockType(36);
                            break;                                   
                    }       
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent)
                {                    
                }
            }   
       );

       cbInvert.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
         {
             @Override
             public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
             {
                 // Applied immediately like every other control.
                 mClient.setInvert(isChecked);
             }
         }
       );
       
       btOK.setOnClickListener(new View.OnClickListener() 
       {                        
          @Override
          public void onClick(View v) 
          {   
              try
              {                      
                  // The factor is only read here, so typing without OK has no effect. Empty text
                  // keeps the current factor, and a parse failure is only logged while the dialog
                  // still closes.
                  String str = etTempoLockedMeasureFactor.getText().toString();
                  
                  if (str.length() > 0)
                  {
                      try
                      {
                          int newFactor = Integer.parseInt(str);
                          lfo.setTempoLockFactor(newFactor);      
                      }
                      catch(Exception e)
                      {
                          Logger.logError("Exception " + e);
                      }
                  }
                  
                  System.gc();
                  // Redraws the main graphics view so the edited modifier shows.
                  AE5MobileActivity.m_activity.gfxView.invalidate();
              }
              catch (Exception e)
              {                              
                  MiscGui.ShowException("in LFOView", e, true);
              }
              
              // Outside the try, so OK closes the dialog even after an exception has been
              // reported.
              dialogReference.dismiss();
          }
       });

      btCancel.setOnClickListener(new View.OnClickListener()
      {
          @Override
          public void onClick(View v)
          {                 
              dialogReference.dismiss();
              // Edits have already been written live, so Cancel does not roll them back one by
              // one; it deletes the parm's modifier instead.
              parm.deleteModifier();
              AE5MobileActivity.m_activity.gfxView.invalidate();
          }
      });

      dialog.show();
    }    
}
