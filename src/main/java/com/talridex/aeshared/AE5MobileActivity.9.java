package com.talridex.aeshared;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import com.talridex.aenative.AudioTrack;
import com.talridex.aenative.Bus;
import com.talridex.aenative.Clip;
import com.talridex.aenative.Command;
import com.talridex.aenative.CoreFactory;
import com.talridex.aenative.DeleteTrackCommand;
import com.talridex.aenative.GlobalSession;
import com.talridex.aenative.MidiBus;
import com.talridex.aenative.MidiRegion;
import com.talridex.aenative.MidiTrack;
import com.talridex.aenative.SamplePiece;
import java.io.File;
import java.util.Vector;

import org.acra.ACRA;

public class AE5MobileActivity extends Activity {
    public static AE5MobileActivity m_activity;
    public GfxView gfxView = null;

    private BackgroundTask backgroundTask = null;

    public boolean nativeLibsLoaded = false;

    public AudioPlayer m_audioPlayer;
    public boolean busy = false;
    WifiManager.WifiLock   wifiLock = null;    
    
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        try
        {
            PackageManager pm = getPackageManager();
            if(pm != null)
            {
                // A package-manager failure or a null installer skips this check and startup
                // continues normally.
                if (!TaskRegistry.listener.skipsInstallerCheck())
                {
                    String installer = pm.getInstallerPackageName("com.talridex.aemobile");            
                    if(installer != null)
                    {
                        // For this one installer the activity shows message 21 and quits before
                        // m_activity is set or any permission or storage work runs.
                        if(installer.contentEquals("com.sec.android.easyMover"))
                        {
                            Intent intent = new Intent(getApplicationContext(), MessageViewer.class);
                            intent.putExtra("Msg", 21);
                            startActivity(intent);
                            try {
                                // Blocks the UI thread for one second between starting the message
                                // activity and finishing this one; an interrupt just ends the wait
                                // early.
                                Thread.sleep(1000);
                            }
                            catch (InterruptedException ex) {}
                            finish();
                            return;
                        }
                    }
                }
            }
        }
        catch(Exception ex)
        {
            // Any failure of the installer check is only logged and does not stop startup.
            Progress.logE("PM failed", ex);
        }
        
        // Set before the permission request, so m_activity is already assigned even when onCreate
        // returns early below.
        m_activity = this;
                                    
        // When permissions still have to be requested, storage and crash checking is skipped in
        // this call.
        if (requestStoragePermissions())
            return; 

        checkStorageAndCrashes(savedInstanceState);
    }

    @Override
    public void onDestroy() 
    {        
        try {

            Progress.addToACRACreationLog("onDestroy " + this);
        }
        catch (Exception ex)
        {                
        }
        
        logLine("onDestroy");
        try {
            // Set first so other code can see the activity is going away while cleanup runs.
            busy = true;            
            // Stays "true" in crash reports if an exception skips the reset at the end of this
            // block.
            ACRA.getErrorReporter().putCustomData("Destroying", "true");
            
            try {
                // A failure releasing the lock also skips unregistering the receiver, and an
                // unregister failure, for example if it was never registered, is swallowed.
                if(wifiLock != null)
                    if(wifiLock.isHeld()) 
                        wifiLock.release();  
                unregisterReceiver(downloadReceiver);
            }
            catch (Exception ex)
            {}
            
            if(backgroundTask != null)
            {
                backgroundTask.cancel();
                backgroundTask = null;
            }

            if (nativeLibsLoaded) 
            {    
                // The audio player is released before the project is saved and before myDestroy.
                if (m_audioPlayer != null)
                    m_audioPlayer.release(true);

                // The temporary project is saved only when a session exists, saving on exit is not
                // suppressed, a project directory is set, and both a current project and an audio
                // device manager exist.
                if (GlobalSession.hasNewInstance() && !GlobalSession.getInstance().isDontSaveOnExit() && GlobalSession.getInstance().getProjectDirectory() != null)
                {
                    if (CoreFactory.getCurrentProject() != null && GlobalSession.getInstance().getAudioDeviceManager() != null)
                    {
                        // Always written as TempProject.prj inside the project directory,
                        // replacing the earlier file of that name on each exit.
                        File dir = new File(GlobalSession.getInstance().getProjectDirectory(), "TempProject.prj");
                        AE5ProjectIO projectIO = new AE5ProjectIO();
                        projectIO.saveProject(dir.getAbsolutePath(), true, false); 
                    }
                }

                myDestroy();
            }
            
            try {
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
                SharedPreferences.Editor editor = preferences.edit();
                // CrashTest is removed only when destroy gets this far; apply writes it
                // asynchronously.
                editor.remove("CrashTest");
                editor.apply();
            }
            catch (Exception ex)
            {                
                Progress.logE("HEE", ex);
            }
            
            ACRA.getErrorReporter().putCustomData("Destroying", "false"); 
            logLine("onDestroy END");
        }        
        catch (Exception ex)
        {
            // Any failure above is logged and cleanup stops there, but super.onDestroy still runs
            // below.
            DebugLog.logError("EXCEPTION in onDestroy! " + ex);
        }
        
        // Outside the try so the framework's onDestroy is always called.
        super.onDestroy();
    }

    AfterCallback afterCallback = null;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {
        try 
        {       
            // Without native libraries no project exists, so the key is reported unhandled and
            // super is never asked.
            if (!nativeLibsLoaded) return false;
            // Auto-repeat presses go straight to the default handling, so holding a key performs
            // its action once.
            if (event.getRepeatCount() != 0) 
            {
                return super.onKeyDown(keyCode, event);
            } 
            else 
            {
                Progress.appendLog("Key " + keyCode);
                // Read once for all branches; it may be negative or past the track count, which is
                // why each track branch range-checks it.
                int trackNr =  getTimeLineDisplay().GetSelectedTrack();
                // This branch is tested before the Ctrl+S and Shift+S branches, so on a Chromebook
                // every S press toggles transport here, whatever the modifiers, and the save and
                // edit shortcuts below are reachable only on other devices.
                if (keyCode == KeyEvent.KEYCODE_SPACE || (keyCode == KeyEvent.KEYCODE_P) || (keyCode == KeyEvent.KEYCODE_E) || (keyCode == KeyEvent.KEYCODE_S && isChromebook()))
                {
                    // Space-bar function 0 always plays; any other value toggles between play and
                    // stop.
                    if (getSpaceBarFunction() == 0)
                        getStatusBarView().onPlayPressed();
                    else 
                    {
                        if (CoreFactory.getCurrentProject().getTransport().isPlaying())                        
                            getStatusBarView().onStopPressed();
                        else
                            getStatusBarView().onPlayPressed();
                    }
                }   
                else if (keyCode == KeyEvent.KEYCODE_S && event.isCtrlPressed())
                {
                    if (!CoreFactory.getCurrentProject().getTransport().isPlaying()) {
                        saveCurrentProject();
                    }
                }   
                else if (keyCode == KeyEvent.KEYCODE_S && event.isShiftPressed() && getTimeLineDisplay().editingEnabled)
                {
                    if (gfxView.isTimeLineBeingDisplayed()) {
                        if (!CoreFactory.getCurrentProject().getTransport().isPlaying()) {
                            getTimeLineDisplay().performEditAction();
                        }
                    }
                }
                else if (keyCode == KeyEvent.KEYCODE_O && getTimeLineDisplay().editingEnabled)
                {                    
                    if (gfxView.isTimeLineBeingDisplayed()) {
                        if (!CoreFactory.getCurrentProject().getTransport().isPlaying()) {
                                                        
                            // The MIDI editor opens only when exactly one clip is selected, it is
                            // a MidiRegion, and it lies on the currently selected track; anything
                            // else does nothing yet still consumes the key.
                            Vector<Clip> clips = SelectionManager.collectSelectedClips();
                            if (clips.size() == 1)
                            {
                                Clip clip = clips.get(0);
                                MidiRegion region = null;
                                if (clip instanceof MidiRegion)
                                    region = (MidiRegion)clip;

                                if (region != null)
                                {
                                    if (CoreFactory.getCurrentProject().getTrackIndex(region) == getTimeLineDisplay().GetSelectedTrack())
                                        gfxView.setMIDIEditDisplay(getTimeLineDisplay().GetSelectedTrack(), region, CoreFactory.framesToSeconds(region.getStartTimeFrames()));
                                }    
                            }                           
                        }                        
                    }                    
                }                    
                else if (keyCode == KeyEvent.KEYCODE_S)
                {
                    getStatusBarView().onStopPressed();
                }
                else if (keyCode == KeyEvent.KEYCODE_R)
                {                    
                    getStatusBarView().onRecordPressed();
                }
                else if (keyCode == KeyEvent.KEYCODE_A)
                {
                    if (trackNr >= 0 && trackNr < CoreFactory.getTracks().size())
                    {
                        logLine("Arm " + trackNr + " by key");
                        ArmMixerComponent.handleArm(!CoreFactory.getTracks().get(trackNr).getBus().isArmed(), trackNr); 
                        DisplayCommon.invalidateBus(false, trackNr); 
                    }
                }
                else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN)
                {
                    if (gfxView.isTimeLineBeingDisplayed()) 
                    {
                        if (trackNr >= 0)
                            if (trackNr + 1 < CoreFactory.getTracks().size()) 
                                getTimeLineDisplay().SetSelectedTrack(trackNr + 1, false);
                    } 
                }
                else if (keyCode == KeyEvent.KEYCODE_DPAD_UP)
                {
                    if (gfxView.isTimeLineBeingDisplayed()) 
                    {
                        if (trackNr > 0)
                            if (trackNr < CoreFactory.getTracks().size()) 
                                getTimeLineDisplay().SetSelectedTrack(trackNr - 1, false);
                    } 
                }
                else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
                {
                    if (gfxView.isTimeLineBeingDisplayed()) 
                    {
                        if (trackNr >= 0 && trackNr < CoreFactory.getTracks().size() && getTimeLineDisplay().editingEnabled) 
                        {
                            // Moves the selection to the piece after the first selected one. A
                            // selected last piece sets fFound without changing anything, and with
                            // nothing selected the first piece is selected instead.
                            boolean fFound = false;
                            
                            AudioTrack audioTrack = CoreFactory.castToAudioTrackOwned(CoreFactory.getTracks().get(trackNr), false);
                            MidiTrack midiTrack = CoreFactory.castToMidiTrackOwned(CoreFactory.getTracks().get(trackNr), false);
                            if (audioTrack != null) {
                                SamplePiece piece = audioTrack.getFirstSample();
                                while (piece != null) {
                                    if (piece.isSelected()) {
                                        if (piece.getNext() != null) {
                                            SelectionManager.clearAllSelected();
                                            piece.getNext().setSelected(true);
                                            getTimeLineDisplay().scrollIntoView(CoreFactory.framesToSeconds(piece.getNext().getOffsetFrames()));
                                            fFound = true;
                                            break;
                                        }
                                        else
                                            fFound = true;
                                    }
                                    piece = piece.getNext();
                                }
                                // Reached only when no piece on the track was selected; an empty
                                // track leaves the selection untouched.
                                if (!fFound) {
                                    if (audioTrack.getFirstSample() != null) {
                                        SelectionManager.clearAllSelected();
                                        audioTrack.getFirstSample().setSelected(true);
                                        getTimeLineDisplay().scrollIntoView(CoreFactory.framesToSeconds(audioTrack.getFirstSample().getOffsetFrames()));
                                    }                                }

                            }                        
                            else if (midiTrack != null)
                            {
                                // Same rule for MIDI regions by index: the region after the first
                                // selected one wins, a selected last region stays selected, and
                                // with none selected region 0 is chosen.
                                fFound = false;
                                for (int i=0; i<midiTrack.getNrOfMidiRegions(); i++) {
                                    if (midiTrack.getMidiRegion(i).isSelected()) {
                                        if (i < midiTrack.getNrOfMidiRegions() -1) {
                                            SelectionManager.clearAllSelected();
                                            midiTrack.getMidiRegion(i+1).setSelected(true);
                                            getTimeLineDisplay().scrollIntoView(CoreFactory.framesToSeconds(midiTrack.getMidiRegion(i+1).getStartTimeFrames()));
                                            fFound = true;
                                            break;
                                        }
                                        else
                                            fFound = true;
                                    }
                                }

                                if (!fFound) {
                                    if (midiTrack.getNrOfMidiRegions() > 0) {                                        
                                        SelectionManager.clearAllSelected();
                                        midiTrack.getMidiRegion(0).setSelected(true);
                                        getTimeLineDisplay().scrollIntoView(CoreFactory.framesToSeconds(midiTrack.getMidiRegion(0).getStartTimeFrames()));
                                    }
                                }
                            }                            
                            getTimeLineDisplay().redrawTimeLine(true);
                        }
                    } 
                }
                else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT)
                {
                    if (gfxView.isTimeLineBeingDisplayed()) 
                    {
                        if (trackNr >= 0 && trackNr < CoreFactory.getTracks().size() && getTimeLineDisplay().editingEnabled) 
                        {
                            boolean fFound = false;

                            AudioTrack audioTrack = CoreFactory.castToAudioTrackOwned(CoreFactory.getTracks().get(trackNr), false);
                            MidiTrack midiTrack = CoreFactory.castToMidiTrackOwned(CoreFactory.getTracks().get(trackNr), false);
                            if (audioTrack != null) {
                                SamplePiece prev = null;
                                SamplePiece piece = audioTrack.getFirstSample();
                                while (piece != null) {
                                    if (piece.isSelected()) {
                                        // The first selected piece decides. If it is the track's
                                        // first piece, the selection is cleared and the view
                                        // scrolls to time 0 rather than wrapping around.
                                        if (prev != null)
                                        {                                            
                                            SelectionManager.clearAllSelected();
                                            prev.setSelected(true);
                                            getTimeLineDisplay().scrollIntoView(CoreFactory.framesToSeconds(prev.getOffsetFrames()));                                            
                                        }
                                        else 
                                        {       
                                            SelectionManager.clearAllSelected();
                                            getTimeLineDisplay().scrollIntoView(0);
                                        }
                                        fFound = true;
                                        break;
                                    }

                                    prev = piece;
                                    piece = piece.getNext();
                                }
                                // With nothing selected on a non-empty track, any selection
                                // elsewhere is still cleared, so the left key never leaves a
                                // selection on another track.
                                if (!fFound) 
                                    if (audioTrack.getFirstSample() != null)
                                        SelectionManager.clearAllSelected();                                
                            }                        
                            else if (midiTrack != null)
                            {
                                fFound = false;
                                for (int i=0; i<midiTrack.getNrOfMidiRegions(); i++) {
                                    if (midiTrack.getMidiRegion(i).isSelected()) {
                                        // Same rule for MIDI regions: region 0 being selected
                                        // clears the selection and scrolls to 0.
                                        if (i > 0)
                                        {
                                            SelectionManager.clearAllSelected();
                                            midiTrack.getMidiRegion(i-1).setSelected(true);
                                            getTimeLineDisplay().scrollIntoView(CoreFactory.framesToSeconds(midiTrack.getMidiRegion(i-1).getStartTimeFrames()));                                            
                                        }
                                        else 
                                        {
                                            SelectionManager.clearAllSelected();
                                            getTimeLineDisplay().scrollIntoView(0);
                                        }
                                        fFound = true;
                                        break;
                                    }
                                }                                                                
                                if (!fFound) 
                                    if (midiTrack.getNrOfMidiRegions() > 0)
                                        SelectionManager.clearAllSelected();                                
                            }                            
                            getTimeLineDisplay().redrawTimeLine(true);
                        }
                    } 
                }
                else if (keyCode == KeyEvent.KEYCODE_ESCAPE)
                {
                    gfxView.nextMode();
                }
                else if (!CoreFactory.getCurrentProject().getTransport().isPlaying() && (keyCode == KeyEvent.KEYCODE_B || keyCode == KeyEvent.KEYCODE_HOME))
                {
                    DisplayCommon.moveToTime(0.0, true, true, false, getTimeLineDisplay());
                }
                else if (!CoreFactory.getCurrentProject().getTransport().isPlaying() && (keyCode == KeyEvent.KEYCODE_1 || keyCode == KeyEvent.KEYCODE_2 ||
                        keyCode == KeyEvent.KEYCODE_3 || keyCode == KeyEvent.KEYCODE_4 ||
                        keyCode == KeyEvent.KEYCODE_5 || keyCode == KeyEvent.KEYCODE_6 ||
                        keyCode == KeyEvent.KEYCODE_7 || keyCode == KeyEvent.KEYCODE_8 ||
                        keyCode == KeyEvent.KEYCODE_9) && !event.isShiftPressed())
                {
                    // KEYCODE_1 to KEYCODE_9 are consecutive constants, so KEYCODE_3 gives 3 - 1 +
                    // 1 = 3 and the locator number equals the digit pressed.
                    int index = keyCode - KeyEvent.KEYCODE_1 + 1; // starts with 1
                    DisplayCommon.moveToTime(CoreFactory.framesToSeconds(CoreFactory.getCurrentProject().getTimeline().getLocatorPosition(index)), true, true, true, getTimeLineDisplay());
                }
                else if (keyCode == KeyEvent.KEYCODE_EQUALS || keyCode == KeyEvent.KEYCODE_PLUS || keyCode == KeyEvent.KEYCODE_NUMPAD_ADD)
                {
                    if (m_activity.gfxView.getViewer() instanceof IDisplay)
                        ((IDisplay) m_activity.gfxView.getViewer()).zoom(1);                    
                }
                else if (keyCode == KeyEvent.KEYCODE_MINUS || keyCode == KeyEvent.KEYCODE_NUMPAD_SUBTRACT)
                {
                    if (m_activity.gfxView.getViewer() instanceof IDisplay)
                        ((IDisplay) m_activity.gfxView.getViewer()).zoom(-1);                    
                }
                else if (keyCode == KeyEvent.KEYCODE_L)
                {
                    if (event.isShiftPressed())
                    {
                        if (!CoreFactory.getCurrentProject().getTransport().isPlaying())                        
                            getTimeLineDisplay().DoLoop();                        
                    }
                    else 
                        DisplayCommon.askToAddLocator(getTimeLineDisplay());
                }
                else if (!CoreFactory.getCurrentProject().getTransport().isPlaying() && keyCode == KeyEvent.KEYCODE_I)
                {
                    if (gfxView.isTimeLineBeingDisplayed())
                        handleToggleAction();
                }
                else if ((keyCode == KeyEvent.KEYCODE_U && !event.isShiftPressed()) || keyCode == KeyEvent.KEYCODE_F7 || (event.isShiftPressed() && keyCode == KeyEvent.KEYCODE_7))
                {
                    // Undo is swallowed while a keyboard, synth, effects or tone display is
                    // showing, so it cannot change the project behind that display.
                    if (gfxView.isVirtualKeyboardBeingDisplayed() || gfxView.isVintageSynthBeingDisplayed() || gfxView.isFxDisplayBeingDisplayed() || gfxView.isFlowtonesBeingDisplayed() || gfxView.isLowtoneBeingDisplayed())
                        return true;
                    else
                    {                                
                        getTimeLineDisplay().DoUndo();                    
                    }
                }                    
                else if ((keyCode == KeyEvent.KEYCODE_U && event.isShiftPressed()) || keyCode == KeyEvent.KEYCODE_F8 || (event.isShiftPressed() && keyCode == KeyEvent.KEYCODE_8))
                {
                    // Redo follows the same rule as undo.
                    if (gfxView.isVirtualKeyboardBeingDisplayed() || gfxView.isVintageSynthBeingDisplayed() || gfxView.isFxDisplayBeingDisplayed() || gfxView.isFlowtonesBeingDisplayed() || gfxView.isLowtoneBeingDisplayed())
                        return true;
                    else
                    {                                
                        getTimeLineDisplay().DoRedo();
                    }
                }
                else if (keyCode == KeyEvent.KEYCODE_RIGHT_BRACKET)
                {
                    if (m_activity.gfxView.getViewer() instanceof TimeLineDisplay)
                    {
                        getTimeLineDisplay().doubleTrackHeights();                    
                    }
                    else if (m_activity.gfxView.getViewer() instanceof MidiEditDisplay)
                    {
                        // The zoom start is set up before scaling the MIDI editor vertically by
                        // 1.2 here and by 0.8 for the left bracket.
                        m_activity.gfxView.getMIDIEditDisplay().onZoomStartSetup();
                        m_activity.gfxView.getMIDIEditDisplay().OnActionZoomY(1.2f);
                    }

                }
                else if (keyCode == KeyEvent.KEYCODE_LEFT_BRACKET)
                {
                    if (m_activity.gfxView.getViewer() instanceof TimeLineDisplay)
                    {
                        getTimeLineDisplay().halveTrackHeights();
                    }
                    else if (m_activity.gfxView.getViewer() instanceof MidiEditDisplay)
                    {
                        m_activity.gfxView.getMIDIEditDisplay().onZoomStartSetup();
                        m_activity.gfxView.getMIDIEditDisplay().OnActionZoomY(0.8f);
                    }
                }
                else if (!CoreFactory.getCurrentProject().getTransport().isPlaying() && keyCode == KeyEvent.KEYCODE_T)
                {
                    if (gfxView.isTimeLineBeingDisplayed())
                        getTimeLineDisplay().handleTKey();
                }
                else if (keyCode == KeyEvent.KEYCODE_F1 || (event.isShiftPressed() && keyCode == KeyEvent.KEYCODE_1))
                {
                    getTimeLineDisplay().rangeMode = false;
                    getTimeLineDisplay().resetRangeSelection();
                    getTimeLineDisplay().DoMoveMode();
                }
                else if (keyCode == KeyEvent.KEYCODE_F3 || (event.isShiftPressed() && keyCode == KeyEvent.KEYCODE_3))
                {
                    if (getTimeLineDisplay().editButton != null && getTimeLineDisplay().editButton.isEnabled())
                        getTimeLineDisplay().performEditAction();
                }
                else if (keyCode == KeyEvent.KEYCODE_F4 || (event.isShiftPressed() && keyCode == KeyEvent.KEYCODE_4))
                {
                    // F4 toggles: entering range mode also checks its button, and leaving it
                    // clears the range and returns to move mode as F1 does.
                    if (!getTimeLineDisplay().rangeMode)
                    {
                        getTimeLineDisplay().rangeMode = true;
                        getTimeLineDisplay().DoRangeMode();
                        getTimeLineDisplay().rangeModeButton.setChecked(true);
                    }
                    else
                    {
                        getTimeLineDisplay().rangeMode = false;
                        getTimeLineDisplay().resetRangeSelection();
                        getTimeLineDisplay().DoMoveMode();
                    }
                }
                else if (keyCode == KeyEvent.KEYCODE_F5 || (event.isShiftPressed() && keyCode == KeyEvent.KEYCODE_5))
                {
                    // consumed without an action
                }
                else if (keyCode == KeyEvent.KEYCODE_F6 || (event.isShiftPressed() && keyCode == KeyEvent.KEYCODE_6))
                {
                    getTimeLineDisplay().f6Button.performClick();
                }
                else if (keyCode == KeyEvent.KEYCODE_COMMA)
                {
                    if (!CoreFactory.getCurrentProject().getTransport().isPlaying()) 
                    {
                        double time = CoreFactory.getCurrentProject().findMarkerTime(CoreFactory.framesToSeconds(CoreFactory.getCurrentProject().getTimeline().getPlayCursor().getPositionFrames()), false);
                        // A negative time means no marker was found before the cursor, and the key
                        // then does nothing.
                        if (time >= 0 && m_activity.gfxView.getViewer() instanceof IDisplay )
                        {                            
                            DisplayCommon.moveToTime(time, true, true, true, getTimeLineDisplay());                        
                        }
                    }
                }
                else if (keyCode == KeyEvent.KEYCODE_PERIOD)
                {
                    if (!CoreFactory.getCurrentProject().getTransport().isPlaying()) 
                    {                    
                        double posSecs = CoreFactory.getCurrentProject().getLengthInSeconds();
                        double time = CoreFactory.getCurrentProject().findMarkerTime(CoreFactory.framesToSeconds(CoreFactory.getCurrentProject().getTimeline().getPlayCursor().getPositionFrames()), true);
                        // Targets beyond the project length are ignored, so the cursor never jumps
                        // past the end.
                        if (time <= posSecs && m_activity.gfxView.getViewer() instanceof IDisplay )
                        {                            
                            DisplayCommon.moveToTime(time, true, true, true, getTimeLineDisplay());                        
                        }
                    }
                }
                else if (keyCode == KeyEvent.KEYCODE_Q)
                {
                    if (gfxView.isTimeLineBeingDisplayed()) 
                    {
                        if (trackNr >= 0 && trackNr < CoreFactory.getTracks().size()) 
                        {
                            Bus bus = CoreFactory.getTracks().get(trackNr).getBus();
                            MidiBus midiBus = CoreFactory.castToMidiBus(bus);
                            // MIDI buses are handled separately because their mute lives on
                            // getMidiMuteControl, and any non-zero value counts as muted.
                            if (bus != null && midiBus == null && bus.getMuteControl() != null) {
                                boolean newValue = bus.getMuteControl().getValue() > 0;
                                newValue = !newValue;
                                DebugLog.logVerbose("newValue = " + newValue);
                                if (newValue) {
                                    // Automation is written only while playing with automation
                                    // write enabled; otherwise the mute is just set.
                                    bus.getMuteControl().setValue(1.0, true, CoreFactory.getCurrentProject().getTransport().isPlaying() && CoreFactory.getCurrentProject().getAutomationSettings().isWriteEnabled(), true);
                                } else {

                                    bus.getMuteControl().setValue(0.0, true, CoreFactory.getCurrentProject().getTransport().isPlaying() && CoreFactory.getCurrentProject().getAutomationSettings().isWriteEnabled(), true);
                                }
                                m_activity.getTimeLineDisplay().redrawTimeLine(true);                                
                            } 
                            else if (midiBus != null)
                            {
                                boolean newValue = midiBus.getMidiMuteControl().getValue() > 0;
                                newValue = !newValue;
                                if (newValue) {
                                    // MIDI mute changes always pass false for the automation
                                    // argument, even during playback.
                                    midiBus.getMidiMuteControl().setValue(1.0, true, false, true);
                                } else {                                    
                                    midiBus.getMidiMuteControl().setValue(0.0, true, false, true);
                                }
                                m_activity.getTimeLineDisplay().redrawTimeLine(true);                                
                            }
                            gfxView.invalidate();                            
                        }
                    }
                }
                else if (keyCode == KeyEvent.KEYCODE_W)
                {
                    if (gfxView.isTimeLineBeingDisplayed()) 
                    {
                        if (trackNr >= 0 && trackNr < CoreFactory.getTracks().size()) 
                        {
                            Bus bus = CoreFactory.getTracks().get(trackNr).getBus();
                            if (bus != null && bus.getSoloControl() != null) {
                                boolean newValue = bus.getSoloControl().getValue() > 0;
                                newValue = !newValue;
                                // Solo goes through the project rather than the control directly,
                                // so setSolo handles the project-wide solo state.
                                CoreFactory.getCurrentProject().setSolo(newValue, bus);
                            }
                            gfxView.invalidate();                            
                        }
                    }
                }
                else if (keyCode == KeyEvent.KEYCODE_DEL)
                {
                    if (gfxView.isTimeLineBeingDisplayed()) {
                        if (trackNr >= 0 && trackNr < CoreFactory.getTracks().size()) {
                            // All tracks are disarmed before the delete so no armed input remains
                            // on the track being removed or on the shifted indices.
                            MonitorControl.disarmAll();
                            Command cmd = new DeleteTrackCommand(getTimeLineDisplay().commandContext, trackNr, true);
                            // SWIG ownership is handed over before Execute, so the Java wrapper
                            // will not delete the native command when it is garbage collected.
                            cmd.swigReleaseOwnership();
                            cmd.Execute(false);
                        }
                    }
                }
                else if (keyCode == KeyEvent.KEYCODE_SEMICOLON) {
                    int nrTicks = CoreFactory.getCurrentProject().getGridResolution();
                    
                    // Grid resolution steps only within 21..26 and skips 22, e.g. 23 goes to 22
                    // and then to 21; 21 is the lower end and values outside the range are left
                    // unchanged.
                    if (nrTicks > 21 &&  nrTicks <= 26)
                    {
                        nrTicks--;
                        if (nrTicks == 22)
                            nrTicks = 21;
                        CoreFactory.getCurrentProject().setGridResolution(nrTicks);
                    }
                }
                else if (keyCode == KeyEvent.KEYCODE_APOSTROPHE) {
                    int nrTicks = CoreFactory.getCurrentProject().getGridResolution();
                    
                    // Mirror of the semicolon key: 21 goes to 22 and then to 23, stepping over 22
                    // as well, and 26 is the upper end.
                    if (nrTicks >= 21 &&  nrTicks < 26)
                    {
                        nrTicks++;
                        if (nrTicks == 22)
                            nrTicks = 23;
                        CoreFactory.getCurrentProject().setGridResolution(nrTicks);
                    }
                }
                else if (keyCode == KeyEvent.KEYCODE_C)
                {                    
                    if (gfxView.isTimeLineBeingDisplayed() && getTimeLineDisplay().editingEnabled
                            && !CoreFactory.getCurrentProject().getTransport().isPlaying())
                        getTimeLineDisplay().OnCopy();
                }
                else if (keyCode == KeyEvent.KEYCODE_X)
                {
                    if (gfxView.isTimeLineBeingDisplayed() && getTimeLineDisplay().editingEnabled
                            && !CoreFactory.getCurrentProject().getTransport().isPlaying())
                        getTimeLineDisplay().performCutCommand(false);
                }
                else if (keyCode == KeyEvent.KEYCODE_V)
                {
                    if (gfxView.isTimeLineBeingDisplayed() && getTimeLineDisplay().editingEnabled
                            && !CoreFactory.getCurrentProject().getTransport().isPlaying())
                        getTimeLineDisplay().OnPaste(false, false, CoreFactory.getCurrentProject().getTimeline().getPlayCursor().getPositionFrames(), getTimeLineDisplay().GetSelectedTrack(), false);
                }
                else if (keyCode == KeyEvent.KEYCODE_MENU)
                    showOptionsMenu();
                else 
                {
                    return super.onKeyDown(keyCode, event);
                }
                            
                // Every matched branch consumes the key, even when its own guard stopped the
                // action.
                return true;
            }
        }
        catch (Exception ex)
        {
        }
        
        // Reached only after an exception, which is swallowed; an action may have run partly
        // before the key is passed on to the default handling.
        return super.onKeyDown(keyCode, event);
    }            
        
    @Override
    public void onNewIntent(Intent intent) 
    {
        super.onNewIntent(intent);     
        // The view intent is handled only after the native libraries have loaded.
        if (!loadNativeLibraries())
            return;
        
        handleViewIntent(intent);                
    }
    
    @Override
    public void onPause() 
    {
        // A garbage collection is requested before pausing, on every pause.
        System.gc();
        super.onPause();
        logLine("onPause " + this);
    }

}
