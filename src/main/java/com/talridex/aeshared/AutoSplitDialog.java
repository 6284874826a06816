/*
 * Shows a dialog that asks for a peak threshold, a minimum silence, a minimum length and an
 * automatic or manual split mode, then splits one SamplePiece with them. The last accepted values
 * are kept in static fields and prefill the next dialog for as long as the class stays loaded. OK
 * either runs an AutoSplitCommand or calls CoreFactory.regionize, and Cancel only closes the
 * dialog.
 */
package com.talridex.aeshared;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

public class AutoSplitDialog 
{
    /**
     * Defaults until the first successful OK, after which each field holds the last accepted
     * entry; this code does not save them anywhere else.
     */
    private static float thresholdDb = -40.0f, minSilence = 3.0f, minLength = 30.0f;
    private static boolean autoSplit = true;
   
    /**
     * Show the auto split dialog
     */
    static void showRepeatDialog(Context context, com.talridex.aenative.SamplePiece piece)
    {                    
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(LayoutIds.autoSplitDialog, null);             

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        
        builder.setTitle(context.getResources().getString(StringIds.autoSplitDialogTitle));
              
        builder.setView(v);

        final AlertDialog dialog = builder.create(); 
        
        final Window w = dialog.getWindow();
        // Without a window the method returns before any view is wired, so no dialog appears.
        if (w == null)
            return;       
        
        w.setWindowAnimations(StyleIds.PauseDialogAnimation);
        
        final Button btOK = (Button) v.findViewById(ViewIds.okButton);    
        final Button btCancel = (Button) v.findViewById(ViewIds.cancelButton);                
        
        final EditText etPeak = (EditText) v.findViewById(ViewIds.peakEdit);
        final EditText etSilence = (EditText) v.findViewById(ViewIds.silenceEdit);
        final EditText etMinLength = (EditText) v.findViewById(ViewIds.minLengthEdit);
        final RadioButton rbAutoSplit = (RadioButton) v.findViewById(ViewIds.autoSplitRadio);
        final RadioButton rbManualSplit = (RadioButton) v.findViewById(ViewIds.manualSplitRadio);        
        
        // Setup defaults
        etPeak.setText(String.format((java.util.Locale) null, "%.2f", thresholdDb)); 
        // A null Locale means no localization, so the text always uses '.' as decimal point (e.g.
        // 3.0 becomes "3.00"), which Float.parseFloat reads back.
        etSilence.setText(String.format((java.util.Locale) null, "%.2f", minSilence)); 
        etMinLength.setText(String.format((java.util.Locale) null, "%.2f", minLength)); 
        rbAutoSplit.setChecked(autoSplit); 
        rbManualSplit.setChecked(!autoSplit); 
        
        btOK.setOnClickListener(new View.OnClickListener() 
        {                        
            @Override
            public void onClick(View v) 
            {   
                try
                {                                    
                    // All three fields are parsed before any static field is assigned, so one bad
                    // entry leaves every stored value unchanged.
                    float newThresholdDb = Float.parseFloat(etPeak.getText().toString());
                    float newMinSilence = Float.parseFloat(etSilence.getText().toString());
                    float newMinLength = Float.parseFloat(etMinLength.getText().toString());
                    thresholdDb = newThresholdDb;
                    minSilence = newMinSilence;
                    minLength = newMinLength;
                    autoSplit = rbAutoSplit.isChecked();
                    
                    if (autoSplit)
                    {
                        com.talridex.aenative.Command cmd = new com.talridex.aenative.AutoSplitCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().nativeDisplay, piece, piece.getChannel(), thresholdDb, minSilence, minLength, true);    
                        // In SWIG terms this makes the Java proxy stop owning the native command,
                        // so garbage collection of cmd does not free it.
                        cmd.swigReleaseOwnership();
                        cmd.Execute(false);
                    }
                    else
                        com.talridex.aenative.CoreFactory.regionize(piece, (int)thresholdDb, minSilence, minLength, true);
                    
                    // Reached only if splitting threw nothing; on either catch the dialog stays
                    // open with the user's input.
                    dialog.dismiss();
                } 
                catch(NumberFormatException nfe)
                {
                    // A parse failure shows a message instead of the generic exception report
                    // below.
                    MiscGui.DoMessageLong(AE5MobileActivity.m_activity.getString(StringIds.invalidNumberMessage));
                }
                catch (Exception e) 
                {
                    MiscGui.ShowException("in ShowRepeatDialog", e, true);
                }
            }
        });
    
        btCancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });
        

        dialog.show();        
    };
};
