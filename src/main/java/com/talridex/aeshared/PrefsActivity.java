/*
 * Settings screen built from the preferences XML. Its audio input and output lists are filled from
 * the devices AudioPlayer reports, and it has click handlers for resetting all settings and
 * clearing the log file. The stored "ForceEnglish" flag can force the screen into English before
 * any resources are read. While open, the screen is kept in TaskRegistry.activities: it is added
 * in onCreate and removed in onDestroy.
 */
package com.talridex.aeshared;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import java.util.Locale;
import java.util.Map;

public class PrefsActivity extends PreferenceActivity
{	
    @Override
    protected void attachBaseContext(Context base) 
    {
        try
        {
            // This runs before onCreate, so preferences are read from the incoming context. If
            // reading fails, the plain context is attached, so super.attachBaseContext is still
            // called exactly once.
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(base);
            boolean forceEnglish = prefs.getBoolean("ForceEnglish", false);
            if (forceEnglish)
                super.attachBaseContext(AE5MobileActivity.LocaleContextWrapper.createLocalizedContext(base, Locale.ENGLISH));
            else
                super.attachBaseContext(base);
        }
        catch (Exception e)
        {
            super.attachBaseContext(base);          
        }
    }
    
    void resetSettings()
    {
        try {
            // The settings are removed only in the positive callback, after the user confirms;
            // declining does nothing.
            MiscGui.askQuestion(this, getString(StringIds.resetSettingsQuestion),
                    getString(android.R.string.yes), getString(StringIds.resetSettingsCancel), new QuestionCallback()
                            {

                        @Override
                        public void onPositiveResult() {
                            try
                            {
                                Progress.appendLog("User chose to reset the settings");
                                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(PrefsActivity.this);
                                SharedPreferences.Editor editor = prefs.edit();
                                
                                // Each stored key is removed through one editor, and apply then
                                // writes the change in the background. No values are written back
                                // here.
                                Map<String,?> keys = prefs.getAll();

                                for(Map.Entry<String,?> entry : keys.entrySet()){
                                    editor.remove(entry.getKey());
                                }                               
                                editor.apply();
                            }
                            catch (Exception e) {
                                Progress.logE("resetSettings", e);                  
                            }
                        }

                        @Override
                        public void onNegativeResult() {
                        }
                });
        }
        catch (Exception e)
        {
            MiscGui.ShowException("in exportPresets", e, true);
        }       
    }

    protected void populateInputList()
    {
        // Entries are the names shown to the user and entry values are the stored ids. Both come
        // from the same device list in the same order, so the name at each position must match the
        // id at that position.
        ListPreference audioInput = (ListPreference) findPreference("PreferredAudioInput");         
        AudioPlayer.DeviceList devices = AudioPlayer.getInputDevices(this);
        CharSequence[] entries = devices.names.toArray(new CharSequence[0]);
        audioInput.setEntries(entries);
        audioInput.setDefaultValue("-1");
        CharSequence[] entryValues = devices.ids.toArray(new CharSequence[0]);
        audioInput.setEntryValues(entryValues);
    }

    protected void populateOutputList()
    {
        // Works the same way as the input list, but for output devices.
        ListPreference audioOutput = (ListPreference) findPreference("PreferredAudioOutput");
        AudioPlayer.DeviceList devices = AudioPlayer.getOutputDevices(this);
        CharSequence[] entries = devices.names.toArray(new CharSequence[0]);
        audioOutput.setEntries(entries);
        audioOutput.setDefaultValue("-1");
        CharSequence[] entryValues = devices.ids.toArray(new CharSequence[0]);
        audioOutput.setEntryValues(entryValues);    
    }

    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);

        AE5MobileActivity.appendErrorLog("Opening settings");
        
        // load the preferences
        loadPreferencesXml();

        // Orientation follows the main activity only when that activity exists.
        if (AE5MobileActivity.m_activity != null)
            setRequestedOrientation(AE5MobileActivity.m_activity.getScreenOrientation());

        TaskRegistry.activities.add(PrefsActivity.this);

        // add device list to the preferences
        populateInputList();
        populateOutputList();

        PreferenceScreen rootScreen = (PreferenceScreen) findPreference("topLevelScreen");


        Preference resetButton = rootScreen.findPreference("ResetSettings");
        if (resetButton != null)
        {
            resetButton.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
            {
                @Override
                public boolean onPreferenceClick(Preference arg0)
                {
                    try
                    {
                        resetSettings();
                    }   
                    catch (Exception e) {
                        Progress.logE("resetSettings", e);                  
                    }
                    // Returning false leaves the click to the default handling; the question
                    // dialog has already been shown by then.
                    return false;
                }               
            });
        }

        // The clear-log item is looked up from the root screen, which also searches nested
        // screens, but only when the "System" screen is present.
        PreferenceScreen advancedSettings = (PreferenceScreen) findPreference("System");
        if (advancedSettings != null)
        {
            Preference clearLogFilePreference = rootScreen.findPreference("ClearLogFile");
            if (clearLogFilePreference != null)
            {
                clearLogFilePreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
                {
                    @Override
                    public boolean onPreferenceClick(Preference preference)
                    {
                        try
                        {
                            Progress.clearLogFile();
                            Progress.showMessage("Cleared!");
                        }
                        catch (Exception e)
                        {
                            Progress.logE("clearLogFilePreference", e);
                        }

                        // Returning true marks the click as handled.
                        return true;
                    }
                });
            }
        }

    }

    @Override
    public void onDestroy() {
        AE5MobileActivity.appendErrorLog("Closing settings");
        TaskRegistry.activities.remove(PrefsActivity.this);
        super.onDestroy();
    }

    @SuppressWarnings("deprecation")
    private void loadPreferencesXml(){
        addPreferencesFromResource(XmlIds.preferences);
    }
}
