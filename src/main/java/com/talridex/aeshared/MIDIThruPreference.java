/*
 * Lets the user route each MIDI input device to one MIDI output, or to none, through a dialog with
 * two spinners, and stores the routing as one string of "input|output" pairs, each ended by "#".
 * The in-memory map is loaded from that string when the preference is restored or the dialog is
 * cancelled. The spinner listeners edit the map while the dialog is open, and it is written back
 * only when the dialog closes with OK. The static apply method reads the same stored string and
 * sets the thru device on each named input, so the routing can be applied without opening the
 * dialog.
 */
package com.talridex.aeshared;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.talridex.aenative.CoreFactory;
import com.talridex.aenative.MidiDevice;

import java.util.HashMap;
import java.util.Map;

public class MIDIThruPreference extends DialogPreference {
	
	/**
	 * Maps an input device name to an output device name or to the no-thru label. Both spinner
	 * listeners share it, and a cancelled dialog replaces it with the persisted contents.
	 */
	private HashMap<String, String>  thruMap;
	private Context context = null;
	private ArrayAdapter<CharSequence> inputAdapter;
	private ArrayAdapter<CharSequence> outputAdapter;
	/**
	 * Label of the first output entry. When the user picks it, it is stored as the map value and
	 * is later looked up like any other output name.
	 */
	final String noThruLabel = "No MIDI thru";
	
    public MIDIThruPreference(Context contextPref, AttributeSet attrs) {
        super(contextPref, attrs);
        
        context = contextPref;
        
        thruMap = new HashMap<String, String>();
        
        setDialogLayoutResource(LayoutIds.midi_thru_preference);
        setPositiveButtonText(android.R.string.ok);
        setNegativeButtonText(android.R.string.cancel);
        setDialogIcon(null);
    }
    
	/**
	 * Splits on "#" into entries and then splits each entry on a literal "|", which is escaped
	 * because split takes a regex. Entries without exactly two parts are skipped, so an empty
	 * string gives an empty map. Example: "In A|Out B#In C|No MIDI thru#" yields two mappings, and
	 * a later duplicate key overwrites an earlier one.
	 */
	private static HashMap<String, String> parseThruMap(String thruMapString)
	{
		HashMap<String, String>  thruMap = new HashMap<String, String>();
		
		String elements[] = thruMapString.split("#");
		for (int i = 0; i < elements.length; i++)
		{
			String parts[] = elements[i].split("\\|");
			if (parts.length == 2)
				thruMap.put(parts[0], parts[1]);
			}
		
		
		
		return thruMap;
	}
	
	/**
	 * For each pair with a non-empty key and value, the key is looked up as an input device and
	 * the value as an output device. An input that is not found is skipped, and when the output
	 * lookup gives null the input's thru device is set to null.
	 */
	public static void applyStoredThru(SharedPreferences prefs)
	{
		// With nothing stored, the devices' current thru settings are left untouched.
		if (prefs.contains("MIDIthru"))
		{
			String thruMapString = prefs.getString("MIDIthru", "");
			HashMap<String, String> thruMap = parseThruMap(thruMapString);
			
			for (Map.Entry<String, String> thruItem : thruMap.entrySet())
			{
				String key = thruItem.getKey();
				String val = thruItem.getValue();
				if (key != null && val != null && key.length() > 0 && val.length() > 0)
				{
					MidiDevice inputMDev = CoreFactory.getMidiDeviceByName(key, true);
					if (inputMDev != null)
					{
						MidiDevice outputMDev = CoreFactory.getMidiDeviceByName(val, false);
						if (outputMDev != null)
						{
							Logger.logVerbose("Setting thru!");
							inputMDev.setThruDevice(outputMDev);
						}
						else
							inputMDev.setThruDevice(null);
					}
				}
			}
		}
	}

	@Override
	protected void onBindDialogView(View view)
	{
		super.onBindDialogView(view);
		
		if (context == null)
			return;		
		
		final Spinner inputSpinner = (Spinner)view.findViewById(ViewIds.midi_thru_input_spinner);
		inputAdapter = new ArrayAdapter<CharSequence>(context, android.R.layout.simple_spinner_item);
        
        for (int i = 0; i < CoreFactory.getMidiInputDeviceList().size(); i++)
        {
        	inputAdapter.add(CoreFactory.getMidiInputDeviceList().get(i).getName());
        }
        
        inputAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        inputSpinner.setAdapter(inputAdapter);
        
        // outputs
		final Spinner outputSpinner = (Spinner)view.findViewById(ViewIds.midi_thru_output_spinner);
		outputAdapter = new ArrayAdapter<CharSequence>(context, android.R.layout.simple_spinner_item);
		// The no-thru entry sits at position 0, so each output device appears one position after
		// its index in the device list, and setSelection(0) means no thru.
		outputAdapter.add(noThruLabel);
        
        for (int i = 0; i < CoreFactory.getMidiOutputDeviceList().size(); i++)
        {
        	outputAdapter.add(CoreFactory.getMidiOutputDeviceList().get(i).getName());
        }
        
        outputAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        outputSpinner.setAdapter(outputAdapter);
        
        // Preselects the stored output for the first input, which is the input spinner's initial
        // selection. If that input has no mapping or its output is no longer listed, the output
        // spinner keeps its default position; with no inputs, no-thru is selected.
        if (inputAdapter.getCount() > 0)
        {
        	if (thruMap.containsKey(inputAdapter.getItem(0)))
        	{
        		String thruTo = thruMap.get(inputAdapter.getItem(0));
        		for (int j = 0; j < outputAdapter.getCount(); j++)
        		{
        			if (outputAdapter.getItem(j).toString().contentEquals(thruTo))
        			{
        				outputSpinner.setSelection(j);
        				break;
        			}
        		}
        	}
        }
        else
        	outputSpinner.setSelection(0);
        
        // Picking an input shows its stored output. An unmapped input, or one whose output name is
        // no longer in the list, falls back to position 0 (no thru).
        inputSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				try
				{
					
					String thruDevice = thruMap.get(inputSpinner.getSelectedItem());
					if (thruDevice != null)
					{
						boolean bFound = false;
						for (int j = 0; j < outputAdapter.getCount(); j++)
		        		{
							String outputLabel = outputAdapter.getItem(j).toString(); 
		        			if (outputLabel.contentEquals(thruDevice))
		        			{
		        				outputSpinner.setSelection(j);
		        				bFound = true;
		        				break;
		        			}
		        		}
						
						// The thru device is no longer in the output list
						if (!bFound)
							outputSpinner.setSelection(0);
					}
					else
					{	
						outputSpinner.setSelection(0);
					}
					
				}
	            catch(Exception e)
	            {
	            	MiscGui.ShowException("in onItemSelected midiThruInputSpinner", e, true);
	            }
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
        	
        });
        
        // Records the chosen output label under the currently selected input name.
        outputSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				try
				{
					// Save what happened
					
					if (inputSpinner.getChildCount() > 0)
					{
						String selectedOutStr = outputAdapter.getItem(arg2).toString();
						
						int indexIn = inputSpinner.getSelectedItemPosition();
						String selectedInStr = inputAdapter.getItem(indexIn).toString();
						if (selectedOutStr.contentEquals(noThruLabel))
							thruMap.put(selectedInStr, noThruLabel);
						else
							thruMap.put(selectedInStr, selectedOutStr);
					}
				}
	            catch(Exception e)
	            {
	            	MiscGui.ShowException("in onItemSelected midiThruInputSpinner", e, true);
	            }
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
        	
        });
	}	

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		// Cancel discards the dialog's edits by reloading the map from the persisted string.
		if (!positiveResult)
			thruMap = parseThruMap(getPersistedString(""));
		if (positiveResult)
		{
			// Writes every entry as key|value#, no-thru entries included, which is the format
			// parseThruMap reads; {In A → Out B} becomes "In A|Out B#".
			String thruMapStr = new String();
			for (Map.Entry<String, String> thruItem : thruMap.entrySet())
			{
				thruMapStr += thruItem.getKey() + "|";
				thruMapStr += thruItem.getValue() + "#";
			}
			
			persistString(thruMapStr);			
		}
		
	}
	
	@Override
	protected void onSetInitialValue(boolean restore, Object defaultValue) {
		// Only a restore reads storage; the default value is ignored, so a preference with nothing
		// persisted starts with an empty map.
		if (restore)
			thruMap = parseThruMap(getPersistedString(""));
	}     

}
