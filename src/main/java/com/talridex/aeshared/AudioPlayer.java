/*
 * Starts and stops playback, recording and input monitoring, and picks the route for each run: the
 * current built-in back end (native, OpenSL ES or Oboe), the USB engine, or both. startPlayback
 * reads the preferences and checks disk space, loop markers and armed tracks. It then sets flags
 * for USB output, USB input, MIDI output, silence playback and built-in playing or monitoring,
 * starts the transport, starts the engines those flags call for, and takes a wake lock. Stop
 * undoes this in reverse: it releases the wake lock, stops the USB engine, the transport, audio
 * focus and Bluetooth SCO, and then calls finishRecording. finishRecording applies latency
 * correction and runs the post-record commands. trackCountAtStart and the path flags are set in
 * startPlayback and read by Stop, finishRecording and the focus listener, and the ...FromThread
 * methods hand work to the UI thread.
 */
package com.talridex.aeshared;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioDeviceInfo;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.talridex.aenative.AddTrackCommand;
import com.talridex.aenative.AudioDevice;
import com.talridex.aenative.AudioMode;
import com.talridex.aenative.AudioTrack;
import com.talridex.aenative.Bus;
import com.talridex.aenative.CommandHistory;
import com.talridex.aenative.GlobalSession;
import com.talridex.aenative.IntVector;
import com.talridex.aenative.MarkerEntryVector;
import com.talridex.aenative.MidiTrack;
import com.talridex.aenative.PostMIDIRecordCommand;
import com.talridex.aenative.PostRecordCommand;
import com.talridex.aenative.SamplePiece;
import com.talridex.aenative.CoreFactory;
import com.talridex.aenative.TrackType;
import com.talridex.aenative.Transport;
import com.talridex.aenative.TransportCommands;
import com.talridex.aenative.TransportMarkerType;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Vector;

// handle audio playing, recording and monitoring
public class AudioPlayer {
	

	/**
	 * Public flag that startPlayback resets to false before each start and finishRecording
	 * overwrites with whether the native side actually captured audio; setRecordingFlag sets it
	 * directly.
	 */
	public boolean recordingActive = false; // Whether we are recording
	/**
	 * Track count taken in startPlayback before any automatic track is added. finishRecording and
	 * the failure paths treat a larger current count as proof that the last track was added by
	 * this run, and disarm or delete that last track.
	 */
	private long trackCountAtStart = 0; // Needed to see whether we added a new track
	/**
	 * Written and read under synchronized(this) by setSessionActive and isSessionActive;
	 * startPlayback reads it directly and starts the USB engine only while it is true.
	 */
	private boolean sessionActive = false; // Check whether the activity is not paused
	/**
	 * Set only after startUsbPlayback returns 0; Stop reads both USB flags to decide whether the
	 * USB engine must be stopped, then clears them.
	 */
	private boolean usbPlaying = false; // A USB playback session is active
	/**
	 * Also set when the USB engine only sends MIDI or plays silence, so Stop queries the engine in
	 * those cases too.
	 */
	private boolean usbRecording = false; // A USB recording session is active
	/**
	 * Decided in startPlayback and cleared in Stop; while this or monitoringAudio is true, Stop
	 * stops the status bar updates and gives up audio focus.
	 */
	private boolean playingAudio = false; // We started the audio engine
	/**
	 * True when an armed audio input is monitored through a built-in back end; cleared for USB
	 * input or USB output. audioFocusListener ignores focus loss while it is set.
	 */
	private boolean monitoringAudio = false; // We started the audio engine
	/**
	 * Set only after startBluetoothSco ran without throwing, so Stop turns SCO off only when this
	 * instance turned it on.
	 */
	private boolean bluetoothScoStarted = false; // To see whether we need to stop bluetooth by the end
	/**
	 * Created lazily by initUsbEngine and kept even when opening its log file fails. While it is
	 * null, USB playback, silence playback and the hardware mixer are all off.
	 */
	private AudioSupport usbEngine = null; // USB support for audio
	/**
	 * The three back ends are built once; currentSystem refers to one of them, and
	 * getCurrentAudioSystemNumber maps them to 0, 1 and 2, the same numbers the AudioSystem
	 * preference stores.
	 */
	private NativeAudioSystem nativeSystem = new NativeAudioSystem();
	private OpenSLAudioSystem openSlSystem = new OpenSLAudioSystem();
	private OboeAudioController oboeSystem = new OboeAudioController();
	private AudioDeviceSettings currentSystem;
	/**
	 * Transport position in seconds taken when playback starts, except when keepPlayPosition is
	 * set or for a plain playback start.
	 */
	public double lastPlayPosition = 0.0;
	
	/**
	 * Created non-reference-counted in the constructor, so one release in Stop frees it however
	 * many times startPlayback acquired it.
	 */
	private PowerManager.WakeLock wakeLock=null; // Used to keep the CPU running while playing or recording
	
	private final int updateIntervalMs = 100; // Interval of the change check updates in milliseconds
	/**
	 * The no-argument Handler binds to the looper of the constructing thread, so updateRunnable
	 * runs on that thread.
	 */
	private final Handler handler = new Handler();
	/**
	 * Processes the project's queued UI changes and posts itself again after updateIntervalMs. The
	 * chain ends when the activity is null or finishing, or when processUIQueue throws, because
	 * the repost is skipped; only scheduleChangeUpdates starts it again.
	 */
	private final Runnable updateRunnable = new Runnable() {
	    @Override
	    public void run() {
	    	try
	    	{
		    	Activity activity = AE5MobileActivity.m_activity;
		        if (activity == null || activity.isFinishing()) {
		            return;
		        }
		        
		    	// Must succeed before the repost below, otherwise the catch block ends the update
		    	// chain.
		    	CoreFactory.getCurrentProject().getChangeManager().processUIQueue();
		        handler.postDelayed(this, updateIntervalMs);
	    	} catch (Exception ex)
	    	{
	    		Logger.logError("Exception " + ex.getMessage() + " in m_changeManagerRunnable");
	    	}
	    }
	};
	
	/**
	 * Start scheduling change check updates
	 */
	public void scheduleChangeUpdates() {
	    // Removing pending posts first keeps a single chain alive when this is called repeatedly.
	    handler.removeCallbacks(updateRunnable);
	    handler.postDelayed(updateRunnable, updateIntervalMs);
	}

	/**
	 * Cancel all change update scheduling
	 */
	public void cancelChangeUpdates() {
	    handler.removeCallbacks(updateRunnable);
	}
	
	public AudioPlayer()
	{
		// Makes the hardware volume keys change the music stream, the same stream startPlayback
		// requests focus for.
		AE5MobileActivity.m_activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		Context context = AE5MobileActivity.m_activity;
		if (context!=null)
		{
			// PARTIAL_WAKE_LOCK keeps the CPU on while the screen may turn off; startPlayback
			// acquires it and Stop releases it.
			PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			 wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "AEM:PlayerWakeLock");
			 wakeLock.setReferenceCounted(false);
			 
			 // Reads preferences through m_activity, so it runs only when the activity exists.
			 applyDeviceSpecificSettings();
		}
		
		// by default we use Oboe
		currentSystem = oboeSystem;
	}
	
	/**
	 * Two parallel lists where names.get(i) labels ids.get(i). Index 0 is always "Automatic" with
	 * id "-1", and the other ids are AudioDeviceInfo ids as decimal strings.
	 */
	static class DeviceList {
		public ArrayList<String> names = new ArrayList<String>();
		public ArrayList<String> ids = new ArrayList<String>();
	}
	
	/**
	 * Builds the input list for a device picker from AudioManager.getDevices, skipping telephony
	 * and remote submix types. Each label is the product name, a space and getDeviceTypeName of
	 * the type; from Android 9 on, a non-empty address that does not start with "card" is added in
	 * brackets, e.g. "<product> built-in microphone (addr)".
	 */
	static DeviceList getInputDevices(Context context)
	{
		DeviceList list = new DeviceList();	
		list.names.add("Automatic");
		list.ids.add("-1");
		
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		if (audioManager != null)
		{
			AudioDeviceInfo contents[] = audioManager.getDevices(AudioManager.GET_DEVICES_INPUTS);
			// With no devices the list still holds the "Automatic" entry.
			if (contents != null)
			{			
				// Add audio devices
				for (AudioDeviceInfo ad : contents) 
				{
					if (ad.getType()==AudioDeviceInfo.TYPE_TELEPHONY)
						continue; // skip telephony devices
					
					if (ad.getType()==AudioDeviceInfo.TYPE_REMOTE_SUBMIX)
						continue; // skip remote submix devices
					
					{
						String productName = ad.getProductName().toString() + " " + getDeviceTypeName(ad.getType());
					  
						if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P)
						{
							// getAddress exists from Android 9 (API 28) on, hence the version
							// check.
							if (ad.getAddress().length() > 0 && !ad.getAddress().startsWith("card"))
						    	productName += " (" + ad.getAddress() + ")";	    							
						}
						list.names.add(productName);
						list.ids.add(Integer.toString(ad.getId()));
					}
				}
			}
		}
				
		return list;
	}
	
	/**
	 * Output counterpart of getInputDevices, with the same skipped types, label rule and leading
	 * "Automatic" entry.
	 */
	static DeviceList getOutputDevices(Context context)
	{
		DeviceList list = new DeviceList();	
		list.names.add("Automatic");
		list.ids.add("-1");
		
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		if (audioManager != null)
		{
			AudioDeviceInfo contents[] = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS);
			if (contents != null)
			{			
				// Add audio devices
				for (AudioDeviceInfo ad : contents) 
				{
					if (ad.getType()==AudioDeviceInfo.TYPE_TELEPHONY)
						continue; // skip telephony devices
					
					if (ad.getType()==AudioDeviceInfo.TYPE_REMOTE_SUBMIX)
						continue; // skip remote submix devices
					
					{
						String productName = ad.getProductName().toString() + " " + getDeviceTypeName(ad.getType());
					  
						if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P)
						{
							if (ad.getAddress().length() > 0 && !ad.getAddress().startsWith("card"))
						    	productName += " (" + ad.getAddress() + ")";	    							
						}
						list.names.add(productName);
						list.ids.add(Integer.toString(ad.getId()));
					}
				}
			}
		}
				
		return list;
	}
	
	/**
	 * Maps the MultiCoreRenderingType boolean to the number initTransport takes: 2 when enabled, 0
	 * otherwise.
	 */
	static int getMultiCoreRenderingType(SharedPreferences settings)
	{
		boolean multiRender=settings.getBoolean("MultiCoreRenderingType", false);
		if (multiRender)
			return 2;
		return 0;
	}
	
	private static boolean isIncreaseBufferSizeOnDemand(SharedPreferences settings)
	{
		boolean increaseBufferSize=settings.getBoolean("IncreaseBufferSizeOnDemand", false);
		return increaseBufferSize;
	}
	
	/**
	 * The preference is stored as a string. A missing key gives "100" and thus 100, while stored
	 * text that does not parse gives 0.
	 */
	private static int getMidiClockLatencyCorrection(SharedPreferences settings)
	{
        try {
        	return Integer.parseInt(settings.getString("MIDIClockLatencyCorrection", "100"));
        } catch (Exception e)
        {
        	return 0;
        }
	}

	private static boolean isSendMidiClock(SharedPreferences settings)
	{
		boolean sendMidiClock=settings.getBoolean("SendMIDIClock", false);
		return sendMidiClock;
	}
	
	/**
	 * Check whether session latency correction is enabled
	 * @return true if session latency correction is enabled, false otherwise
	 */
	static boolean isSessionLatencyCorrection()
	{
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity);
		boolean sessionLat=settings.getBoolean("SessionLatencyCorrection", false);
		return sessionLat;
	}
	
	/**
	 * Check whether we should use software monitoring of the inputs
	 * @param settings the preferences to read from
	 * @return true if software monitoring should be used, false otherwise
	 */
	static boolean isSoftwareMonitoring(SharedPreferences settings)
	{
		boolean softwareMonitoring=settings.getBoolean("SoftwareMonitoring", false);
		return softwareMonitoring;
	}
	
	/**
	 * Defaults to true, so addTrackIfNeeded creates a track unless the user turned this off.
	 */
	static boolean isAutomaticTrackCreation(SharedPreferences settings)
	{
		boolean automaticTrackCreation=settings.getBoolean("AutomaticTrackCreation", true);
		return automaticTrackCreation;
	}
	
	/**
	 * apply() writes to disk in the background, but the next read in this process already sees the
	 * new value.
	 */
	static void setAutomaticTrackCreation(SharedPreferences settings, boolean enable)
	{
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("AutomaticTrackCreation", enable);
		editor.apply();			
	}
	
	/**
	 * Reads the per-sample-rate latency correction in frames, with its own key set for Oboe
	 * (system 2) and no correction for USB. The value is clamped to one second of frames: at 48000
	 * Hz a stored "60000" gives 48000, "-50000" gives -48000 and text that does not parse gives 0.
	 */
	static int getLatencyCorrection(SharedPreferences settings, boolean playUSB, int sampleRate, int currentAudioSystem)
	{
		if (playUSB)
			return 0; // Don't apply latency correction for USB playback
		
		int finalLatCor = 0;
		// Keys are formed by appending the rate, e.g. "LatencyCorrectionOboe48000".
		String finalSampleRate = Integer.toString(sampleRate);
		String latCor = "0";
		if (currentAudioSystem == 2)
			latCor = settings.getString("LatencyCorrectionOboe" + finalSampleRate, "0");
		else
			latCor = settings.getString("LatencyCorrection" + finalSampleRate, "0");		
		try
        {
			finalLatCor = Integer.parseInt(latCor);
			if (finalLatCor < -sampleRate)
				finalLatCor = -sampleRate;
			if (finalLatCor > sampleRate)
				finalLatCor = sampleRate;
        }
        catch (NumberFormatException nfe)
        {
            finalLatCor = 0;
        }	
		
		return finalLatCor;
	}
	
	/**
	 * Sample-rate-independent companion of getLatencyCorrection, with no clamping. USB has its own
	 * key here, and a value that does not parse leaves 0.
	 */
	static int getLatencyCorrectionOffset(SharedPreferences settings, boolean playUSB, int currentAudioSystem)
	{
		int finalLatCor = 0;		
		String latCor = "0";
		if (playUSB)
			latCor = settings.getString("LatencyCorrectionUSB", "0");
		else
		{
			if (currentAudioSystem == 2)
				latCor = settings.getString("LatencyCorrectionOboe", "0");
			else
				latCor = settings.getString("LatencyCorrection", "0");
		}
			
		try
        {
			finalLatCor = Integer.parseInt(latCor);
        }
        catch (NumberFormatException nfe)
        {
            // keep 0
        }
			
		return finalLatCor;
	}
	
	/**
	 * Logs the pro audio feature when present, but only the low-latency feature decides the
	 * result.
	 */
	public static boolean hasLowLatencyAudio()
	{
		 PackageManager pkgMgr = AE5MobileActivity.m_activity.getPackageManager();
		 boolean hasFeature=pkgMgr.hasSystemFeature(PackageManager.FEATURE_AUDIO_LOW_LATENCY);
		 if (pkgMgr.hasSystemFeature(PackageManager.FEATURE_AUDIO_PRO))
		 {
			 AE5MobileActivity.appendErrorLog("Pro audio");
		 }
		 if (hasFeature)
			 AE5MobileActivity.appendErrorLog("Low latency");
		return hasFeature;
	}
	
	/**
	 * Check whether a track with an armed bus exists
	 * 
	 * @return true if an armed track exists, false otherwise
	 */
	static boolean hasArmedBus()
	{
		// Checks every non-null track's bus whatever the track type, unlike hasArmedInputTrack.
		for (int trackNr=0;trackNr<CoreFactory.getTracks().size(); trackNr++)
    	{
    		if (CoreFactory.getTracks().get(trackNr) != null && CoreFactory.getTracks().get(trackNr).getBus().isArmed())
    		{
    			return true;
    		}
    	}
		
		return false;
	}
	
	/**
	 * Check whether there is one or more armed tracks
	 * 
	 * @return true if at least one armed track exists, false otherwise
	 */
	public static boolean hasArmedInputTrack()
	{
		// Counts only audio tracks that have an input mode; an armed MIDI track or an armed audio
		// track without input mode is not enough.
		for (int trackNr=0;trackNr<CoreFactory.getTracks().size(); trackNr++)
    	{
    		AudioTrack aTr=CoreFactory.castToAudioTrack(CoreFactory.getTracks().get(trackNr));
    		if (aTr != null)
    		{
    			if (aTr.getInputMode() != null)
    			{
    				if (aTr.getAudioBus().isArmed())
    				{
    					return true;
    				}
    			}
    		}
    	}
		
		return false;
	}

	private boolean hasBluetoothDevices() {
		// Only bonded devices are counted, so this says nothing about whether one is connected
		// now.
		BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (mBluetoothAdapter!=null)
			return (mBluetoothAdapter.getBondedDevices().size() >0);
		else
			return false;
	}
	
	/**
	 * Buffer duration in milliseconds below which isBufferBelowLatencyLimit reports true.
	 */
	private static final int LATENCY_CHECK_THRESHHOLD = 18;

	/**
	 * Check whether the requested block size (in milliseconds) is below the maximum allowed for realtime recording
	 * @return true if below the requested maximum, false otherwise
	 */
	static boolean isBufferBelowLatencyLimit()
	{
		// Stays false unless Oboe is active, the device reports a native rate and buffer size
		// above 1, and the project rate equals that native rate.
		boolean below=false;
		int audioSystem=AE5MobileActivity.m_activity.m_audioPlayer.getCurrentAudioSystemNumber();
		if (audioSystem==2)
		{
			// oboe
	        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity);
			int factor = OboeAudioController.readBufferSizeFactor(settings);
			
	        // One-element arrays act as out-parameters; 44100 and 256 remain when
	        // readNativeAudioConfig leaves them untouched.
	        int[] sampleRate = new int[1];
	        sampleRate[0]=44100;
	        int[] framesPerBuffer = new int[1];
			framesPerBuffer[0]=256;
			OpenSLAudioSystem.readNativeAudioConfig(sampleRate,framesPerBuffer);
			if (framesPerBuffer[0]>1 && sampleRate[0]>1)
			{
				// device reporting of values ok			
		        int mainSampleRate = CoreFactory.getMainSampleRate();
				if (mainSampleRate==sampleRate[0])
				{
					// Buffer length in ms, rounded to the nearest integer. 192 frames times factor
					// 2 at 48000 Hz gives 384/48000*1000 = 8 ms, which is below 18; 256 times 4 at
					// 48000 gives 21.33, rounded to 21, which is not.
					int bufferMs=(int)(((double)(framesPerBuffer[0] * factor)/sampleRate[0]*1000.0) + 0.5);
					if (bufferMs<LATENCY_CHECK_THRESHHOLD)
						below=true; 
				}
			}
		}
		
		return below;
	}
	
	/**
	 * Check whether we can record without asking
	 * @return true if the transport is playing and not only monitoring, false otherwise
	 */
	public static boolean canRecordWithoutPrompt()
	{
		// Monitoring-only counts as not playing, so starting a recording while only monitoring
		// still needs a prompt.
		if (CoreFactory.getCurrentProject().getTransport().isMonitoringOnly(true))
			return false;
		
		boolean playing = CoreFactory.getCurrentProject().getTransport().isPlaying();
		if (playing)
			return true;
		else
			return false;
	}
	
	/**
	 * Remove all files in the current project's recordings directory
	 */
	private void clearRecordingsDirectory()
	{
		// Deletes only plain files directly inside the folder. A missing folder makes listFiles
		// return null and nothing happens, and a failed delete is only logged.
		final File dir=new File(GlobalSession.getInstance().getProjectDirectory() + "/Recordings");
		File[] files = dir.listFiles();
		if (files!=null)
		{				
			for (File f : files) 
			{
				if (f.isFile()) // only delete files. skip subdirectories
				{
					AE5MobileActivity.appendErrorLog("ClearRecordingsDirectory: Deleting file " + f.getAbsolutePath());
					boolean success=f.delete();
					if (!success)
						Progress.appendVerboseLog("Failed to delete file " + f.getAbsolutePath()+" in ClearRecordingsDirectory!");
				}	
			}
		}
	}
	
	/**
	 * Automatically add a new armed track when no track is armed
	 * @param settings the preferences to read from
	 * @return true if a track was added, false otherwise
	 */
	static boolean addTrackIfNeeded(SharedPreferences settings)
	{			
		// check if there aren't any other tracks being recorded on
		for (int trackNr=0;trackNr<CoreFactory.getTracks().size(); trackNr++)
		{
			// Any track whose arm value is above 0 counts as armed, and then no track is added.
			if (CoreFactory.getTracks().get(trackNr).getBus().getArmParm().getValue() > 0.0) // already have an armed track 
				return false;
		}
		
		// No armed tracks, so add one
		
		if (isAutomaticTrackCreation(settings))
		{
			// The new audio track is inserted at index size(), the end of the list. Releasing SWIG
			// ownership keeps Java's collector from deleting the native command.
			AddTrackCommand atCmd=new AddTrackCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().nativeDisplay, CoreFactory.getTracks().size(), TrackType.AUDIO, true);
			atCmd.swigReleaseOwnership();
			atCmd.Execute(false);
			
			// Relies on the new track being last; arming it lets getArmedTrackType find it right
			// after.
			AudioTrack aTrack=CoreFactory.castToAudioTrack(CoreFactory.getTracks().get(CoreFactory.getTracks().size()-1));
			// Arm track so we immediately start recording after hitting record
			aTrack.getBus().getArmParm().setValue(1.0, true, false, true);
			
			AE5MobileActivity.m_activity.gfxView.invalidate();
			return true;
		}
		
		return false;
	}
	
	/**
	 * Only disables the timeline buttons while the transport plays or monitors; finishPlaybackUi
	 * enables them again.
	 */
	private void updateButtonsState()
	{
		if (AE5MobileActivity.m_activity.getTimeLineDisplay() != null)
		{
			if (CoreFactory.getCurrentProject().getTransport().isPlaying() || CoreFactory.getCurrentProject().getTransport().isMonitoringOnly(true))
			{
				AE5MobileActivity.m_activity.getTimeLineDisplay().enableButtons(false);
			}
		}
	}

	static void applyFileTypePreference()
	{
    	try
    	{      
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity);
    		String fileType = settings.getString("RecFileType", "WAV");      		
    		// An empty preference leaves the native record file type as it was. Failures are
    		// reported through ShowException and not passed on.
    		if (fileType.length() > 0)
    		{
    			CoreFactory.setRecFileType(fileType);
    		}
    	}
    	catch (Exception ex)
    	{
    		MiscGui.ShowException("in setFileTypeFromPreferences", ex, true);
    	}
	}
	
	/**
	 * Stores a measured correction under the per-sample-rate key read by getLatencyCorrection. For
	 * USB nothing is written, matching getLatencyCorrection's fixed 0 for USB.
	 */
	static void saveLatencyCorrectionForSystem(int latency, boolean playUSB, int mainSampleRate, int currentAudioSystem)
	{
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity);
        SharedPreferences.Editor editor = settings.edit();
        
        String latencyString = Long.toString(latency);
        if (!playUSB)
        {
        	String sampleRateString = Integer.toString(mainSampleRate);
	        if (currentAudioSystem==2)
	        	editor.putString("LatencyCorrectionOboe" + sampleRateString, latencyString);
	        else
	        	editor.putString("LatencyCorrection" + sampleRateString, latencyString);
        }
        editor.apply();
	}
	
	public static int getAudioSystemPreference()
	{			        
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity);
        {
	        try
	        {
	        	// The preference is a string defaulting to "2". A negative value is rewritten as 2
	        	// in the preferences, a value above 2 is returned as 2 without rewriting, and text
	        	// that does not parse gives 2.
	        	int audioSystem=Integer.parseInt(settings.getString("AudioSystem", "2"));
	        	if (audioSystem < 0)
	        	{
	        		AudioPlayer.setAudioSystemPreference(2);
	        		audioSystem = 2;
	        	}
	        	else if (audioSystem > 2)
	        	{
        			audioSystem = 2;
	        	}
	        	
	        	return audioSystem;
	        }
	        catch (NumberFormatException nfe)
	        {
	        	return 2; // default is Oboe
	        }	
		}
	}
	
	/**
	 * Stores the sample-rate-independent offset read by getLatencyCorrectionOffset, under the USB
	 * key when playUSB is set.
	 */
	static void saveLatencyCorrection(int latency, boolean playUSB, int currentAudioSystem)
	{
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity);
        SharedPreferences.Editor editor = settings.edit();
        
        String latencyString = Long.toString(latency);
        if (!playUSB)
        {
	        if (currentAudioSystem == 2)
	        	editor.putString("LatencyCorrectionOboe", latencyString);
	        else
	        	editor.putString("LatencyCorrection", latencyString);
        }
        else
        {
        	editor.putString("LatencyCorrectionUSB", latencyString);
        }
        editor.apply();
	}
		
	/**
	 * getMinBufferSize returns bytes, and a 16-bit stereo frame is 4 bytes, so 3840 bytes give 960
	 * frames. A negative error code stays negative after the division.
	 */
	static int getOutputBufferFrames(int mainSampleRate)
	{
        // 16-bit stereo = 4 bytes per frame
        return android.media.AudioTrack.getMinBufferSize(mainSampleRate, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT) / 4;
	}
	
	/**
	 * A mono 16-bit frame is 2 bytes, so the byte count is halved. Two specific device models,
	 * matched on Build.BRAND and Build.MODEL, get a fixed 1024 frames without the platform query.
	 */
	static int getInputBufferFrames(int mainSampleRate)
	{
		  String brand = android.os.Build.BRAND;
		  boolean hasBox = brand.contentEquals("Amlogic") && Build.MODEL.contentEquals("GTKing");
		  if (!hasBox)
			  hasBox = brand.contentEquals("Box") && Build.MODEL.contentEquals("");
		  if (hasBox)
		  {			  
			  return 1024; // fixed value for these boxes
		  }
		  else
		  {		
			  return AudioRecord.getMinBufferSize(mainSampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT) / 2; 
		  }
	}
		
	/**
	 * Numbers outside 0..2 are ignored, and nothing is stored while the activity is null.
	 */
	public static void setAudioSystemPreference(int currentSystem)
	{
		if (currentSystem < 0 || currentSystem > 2) // check if within known audio system range
			return;
		
		AE5MobileActivity activity = AE5MobileActivity.m_activity;
		if (activity != null)
		{
        	SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(activity);
        	SharedPreferences.Editor editor = settings.edit();
        	editor.putString("AudioSystem", Integer.toString(currentSystem));	
        	editor.apply();
		}
	}
	
    /***
     * Returns the input channel index of the first armed audio track
     * 
     * @return the channel index of an armed audio track, 1 for an armed MIDI track, 0 otherwise
     */
    public static int getArmedTrackType()
    {    	
    	// Only the first track with an arm value above 0.5 that is an audio or MIDI track decides;
    	// other armed track types are passed over. An armed audio track without input mode or
    	// channel shows a toast with the 1-based track number and returns 0, which startPlayback
    	// treats as no armed track.
    	for (int trackNr=0;trackNr<CoreFactory.getTracks().size(); trackNr++)
    	{
    		if (CoreFactory.getTracks().get(trackNr).getBus().getArmParm().getValue() > 0.5)
    		{
	    		AudioTrack aTr=CoreFactory.castToAudioTrack(CoreFactory.getTracks().get(trackNr));
	    		MidiTrack mTr=CoreFactory.castToMidiTrack(CoreFactory.getTracks().get(trackNr));
	    		if (aTr != null)
	    		{
	    			if (aTr.getInputMode() == null)
	    			{
	    				Context context = AE5MobileActivity.m_activity;
	    				String str = String.format(context.getString(StringIds.trackNoInputMode), trackNr + 1);
	    				AppToast.makeText(context, str, Toast.LENGTH_SHORT).show();
	    				return 0;
	    			}
	    			if (aTr.getInputDeviceAudioChannel() == null)
	    			{
	    				Context context = AE5MobileActivity.m_activity;
	    				String str = String.format(context.getString(StringIds.trackNoInputChannel), trackNr + 1);
	    				AppToast.makeText(context, str, Toast.LENGTH_SHORT).show();	    					
	    				
	    	            return 0; // no audio channel selected !
	    			}
	    			return aTr.getInputMode().getIndexOfAudioChannel(aTr.getInputDeviceAudioChannel());
	    		}
	    		if (mTr != null)
	    			return 1;
    		}
    	}

    	return 0;
    }
    
    static boolean isInputDeviceSelected()
    {
		// Passes when the current input device lists the project sample rate, e.g. 48000 among
		// {44100, 48000}. Otherwise it shows a toast, resets the transport buttons and returns
		// false.
		final IntVector sampleRateVector = GlobalSession.getInstance().getAudioDeviceManager().getCurrentInputDevice().getAvailableSampleRates();        
        final int mainSampleRate = CoreFactory.getMainSampleRate();
        
        for (int i=0;i<sampleRateVector.size();i++)
        {
        	if (sampleRateVector.get(i)==mainSampleRate)
        	{
        		return true;
        	}
        }

    	Context context = AE5MobileActivity.m_activity;
    	AppToast.makeText(context, context.getResources().getString(StringIds.sampleRateNotSupported), Toast.LENGTH_LONG).show();
    	AE5MobileActivity.m_activity.m_audioPlayer.finishPlaybackUi();
    	return false;
    }
    
    /***
     * Returns whether the transport is playing
     * 
     * @param showWarning show a message when only monitoring
     */
    public static boolean isPlayingShowWarning(boolean showWarning)
    {				
		// The result is the playing flag alone; showWarning only adds a message while
		// monitoring-only is active.
		boolean playing = CoreFactory.getCurrentProject().getTransport().isPlaying();
		if (showWarning && CoreFactory.getCurrentProject().getTransport().isMonitoringOnly(true))
		{
			MiscGui.DoMessage(AE5MobileActivity.m_activity.getString(StringIds.monitoringActiveWarning));
		}
		
		return playing;
    }

	/**
	 * Creates the USB engine once. The first call returns whether the log file in the app's log
	 * folder opened, or false when external storage is not mounted; every later call returns true
	 * without reopening anything.
	 */
	final boolean initUsbEngine()
	{
		if (usbEngine == null)
		{
			usbEngine=new AudioSupport();
			
			// check log file settings
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
			{		        
				String logFileName=AE5MobileActivity.m_activity.getLogDir(false).getAbsolutePath() + "/AELog.txt";
				return usbEngine.openLogFile(logFileName,AE5MobileActivity.getLogMethod()==1,2,this);
			}  
			else
				return false;
		}
		
		return true;
	}
	
	/**
	 * True only when exactly two markers are loop starts or stops. One start and one stop give
	 * true; one marker or three give false.
	 */
	public static boolean hasLoopMarkers()
	{
		MarkerEntryVector vector = CoreFactory.getCurrentProject().getMarkers().getMarkerList();
		int nLoopMarkers=0;
		for (int mk=0; mk < vector.size(); mk++)
		{
			if (vector.get(mk).getType() == TransportMarkerType.LOOP_START || vector.get(mk).getType() == TransportMarkerType.LOOP_STOP)
			{
				nLoopMarkers++;
			}	    			 	    			
		}
		boolean hasLoop=(nLoopMarkers == 2);
		return hasLoop;
	}
	
	public static Vector<Integer> getSupportedSampleRates()
	{
		int[] standardRates = {8000, 11025, 16000, 22050, 32000, 44100, 48000, 88200, 96000, 192000};

		Vector<Integer> supportedRates = new Vector<Integer>();
		
		try
		{
			// The bound 10 is the length of standardRates.
			for (int stdRate=0; stdRate<10; stdRate++)
			{
				int rate = standardRates[stdRate];
				
				int outputMinBufferSize = android.media.AudioTrack.getMinBufferSize(rate, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT);
				
				  String brand = android.os.Build.BRAND;
				  boolean hasBox = brand.contentEquals("Amlogic") && Build.MODEL.contentEquals("GTKing");
				  if (!hasBox)
					  hasBox = brand.contentEquals("Box") && Build.MODEL.contentEquals("");
				  // On the two models checked here every standard rate is accepted without
				  // querying buffer sizes.
				  if (hasBox)
				  {			  
					  Progress.appendVerboseLog("Skipping getMinBufferSize for Amlogic");
					  supportedRates.add(rate);
				  }
				  else
				  {			
					  // this is limited by the input side !
					  int inputMinBufferSize = AudioRecord.getMinBufferSize(rate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
					  // A rate counts only when both the output and the input query give a
					  // positive minimum buffer size, since unsupported rates yield a negative
					  // error code. Any exception replaces the whole list with 44100 alone.
					  if (outputMinBufferSize > 0 && inputMinBufferSize > 0)
						  supportedRates.add(rate);
				  }
			}
		} catch (Exception e)
		{
			supportedRates.clear();
			supportedRates.add(44100);
		}
		
		return supportedRates;
	}

	/**
	 * Oboe plays through AAudio, which Android has from 8.0 on
	 */
	static boolean isOboeAvailable()
	{
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
	}

	/**
	 * OpenSL ES is part of the platform from Android 2.3 on
	 */
	static boolean isOpenSLESSupported()
	{
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
	}

	/**
	 * Sets the output device to the project's sample rate for OpenSL ES
	 * @return the sample rate, or 0 when there is no output device or it does not take that rate
	 */
	static int initOpenSLES()
	{
		int sampleRate = CoreFactory.getMainSampleRate();
		AudioDevice output = GlobalSession.getInstance().getAudioDeviceManager().getCurrentOutputDevice();
		if (output == null || !output.setSampleRate(sampleRate))
			return 0;
		return sampleRate;
	}

	/**
	 * Number of channels of the output device's current mode
	 */
	static int getOutputChannels()
	{
		return GlobalSession.getInstance().getAudioDeviceManager().getCurrentOutputDevice().getCurrentOutputMode().getNumberOfChannels();
	}

	/**
	 * True when the output device offers the project's sample rate
	 */
	static boolean verifyHardwareIsCapableToUseCurrentSampleRate()
	{
		AudioDevice output = GlobalSession.getInstance().getAudioDeviceManager().getCurrentOutputDevice();
		return output != null && output.isSampleRateAvailable(CoreFactory.getMainSampleRate());
	}

	/**
	 * A hardware mixer needs a USB audio device that reports volume controllers
	 */
	public boolean isHardwareMixerSupported()
	{
		return usbEngine != null && CoreFactory.getAllVolumeControllers().size() > 0;
	}

	/**
	 * Reads CPUBooster (default false), which startPlayback passes to the USB audio manager.
	 */
	public boolean isCpuBoosterEnabled()
	{
		boolean rv = false;
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity);
        rv=settings.getBoolean("CPUBooster", false);
        
        return rv;
	}

	/**
	 * Compares exact classes, so a subclass of a back end is logged as an error and mapped to 0.
	 */
	public int getCurrentAudioSystemNumber() {
		if (currentSystem.getClass() == NativeAudioSystem.class)
			return 0;
		if (currentSystem.getClass() == OpenSLAudioSystem.class)
			return 1;
		if (currentSystem.getClass() == OboeAudioController.class)
			return 2;
		
		Logger.logError("Error in getCurrentAudioSystemByNr()");		
		return 0;
	}

	public boolean isSessionActive() {
		synchronized(this)
		{
			return sessionActive;
		}
	}
	
	/**
	 * Gives the text added after the product name in the device lists; types not handled here
	 * produce "Unknown type" followed by the number.
	 */
	static String getDeviceTypeName(int DeviceType)
	{
		switch (DeviceType) {
			case AudioDeviceInfo.TYPE_BUILTIN_EARPIECE:
			{
				return "built-in earpiece";
			}
		
			case AudioDeviceInfo.TYPE_BUILTIN_SPEAKER:
			{
				return "built-in speaker";
			}
		
			case AudioDeviceInfo.TYPE_WIRED_HEADSET:
			{
				return "wired headset";
			}
		
			case AudioDeviceInfo.TYPE_WIRED_HEADPHONES:
			{
				return "wired headphones";
			}
		
			case AudioDeviceInfo.TYPE_LINE_ANALOG:
			{
				return "line analog";
			}
		
			case AudioDeviceInfo.TYPE_LINE_DIGITAL:
			{
				return "line digital";
			}
		
			case AudioDeviceInfo.TYPE_BLUETOOTH_SCO:
			{
				return "Bluetooth telephony SCO";
			}
		
			case AudioDeviceInfo.TYPE_BLUETOOTH_A2DP:
			{
				return "Bluetooth A2DP";
			}
		
			case AudioDeviceInfo.TYPE_HDMI:
			{
				return "";
			}
		
			case AudioDeviceInfo.TYPE_HDMI_ARC:
			{
				return "HDMI audio return channel";
			}
		
			case AudioDeviceInfo.TYPE_USB_DEVICE:
			{
				return "USB device";
			}
		
			case AudioDeviceInfo.TYPE_USB_ACCESSORY:
			{
				return "USB accessory";
			}
		
			case AudioDeviceInfo.TYPE_DOCK:
			{
				return "DOCK";
			}
		
			case AudioDeviceInfo.TYPE_FM:
			{
				return "";
			}
		
			case AudioDeviceInfo.TYPE_BUILTIN_MIC:
			{
				return "built-in microphone";
			}
		
			case AudioDeviceInfo.TYPE_FM_TUNER:
			{
				return "FM tuner";
			}
		
			case AudioDeviceInfo.TYPE_TV_TUNER:
			{
				return "TV tuner";
			}
		
			case AudioDeviceInfo.TYPE_TELEPHONY:
			{
				return "telephony";
			}
		
			case AudioDeviceInfo.TYPE_AUX_LINE:
			{
				return "auxiliary line-level connectors";
			}
		
			case AudioDeviceInfo.TYPE_IP:
			{
				return "";
			}
		
			case AudioDeviceInfo.TYPE_BUS:
			{
				return "BUS";
			}
			
			case AudioDeviceInfo.TYPE_USB_HEADSET:
			{
				return "USB headset";
			}

			case AudioDeviceInfo.TYPE_BUILTIN_SPEAKER_SAFE:
			{
				return "built-in speaker safe";
			}

			default:
				return "Unknown type " + DeviceType;
			}
	}
	
	/**
	 * Check to see whether we can record or not (false if we are already playing back for instance)
	 * 
	 * @return true if we can start recording, false otherwise
	 */
	public static boolean canRecordNow()
	{
		// True when stopped or only monitoring, false while the transport really plays.
		boolean playing = CoreFactory.getCurrentProject().getTransport().isPlaying() && !CoreFactory.getCurrentProject().getTransport().isMonitoringOnly(true);
		
		return !playing;
	}
	
	AudioDeviceSettings getCurrentSystem()
	{
		return currentSystem;
	}
	
	/**
	 * Posts to the UI thread because the status bar view and the playback methods touch views.
	 */
	public void PlayCommandFromThread()
	{
		AE5MobileActivity.m_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AE5MobileActivity.m_activity.getStatusBarView().onPlayPressed();
			}
		});
	}

	/**
	 * Same hand-off for recording, so startRecording runs on the UI thread.
	 */
	public void RecordCommandFromThread(final boolean keepPlayPosition)
	{
		AE5MobileActivity.m_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				startRecording(keepPlayPosition);
			}
		});
	}
		
	public void StopCommandFromThread(final boolean keepArmed)
	{
		AE5MobileActivity.m_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				stopPlayback(keepArmed);
			}
		});
	}

    /**
     * Frame count passed to CoreFactory.setDiskBufferSize at every start.
     */
    private static int getMaxBufferFrames()
    {
    	return 65536;
    }

	public void stopNativeSystem() {
		nativeSystem.startSilencePlayback();
	}

	public void setRecordingFlag(boolean recState) {
		recordingActive = recState;
	}

	public void startRecording(boolean keepPlayPosition)
	{
    	AE5MobileActivity activity = AE5MobileActivity.m_activity;
		if (activity != null && activity.getTimeLineDisplay() != null)
    	{    		
    		startPlayback(true, true, keepPlayPosition);
    		
    		updateButtonsState();
    	} 
	}
	
	public void setUsbEngineState()
	{
		if (nativeSystem != null)
		{
			nativeSystem.setSilenceState(101);
		}
	}

	/**
	 * Reads both metronome assets as big-endian 16-bit values (DataInputStream order) and hands
	 * them to the native side, the high click with flag false and the low one with true. The byte
	 * length comes from openFd and the count is length/2, so 10000 bytes give 5000 values in an
	 * array of 5001. A non-positive length returns false; an IOException is logged and the method
	 * still returns true.
	 */
	public boolean loadMetronomeData()
	{
		AssetManager assets = AE5MobileActivity.m_activity.getAssets();
		InputStream stream = null;
		try
		{
			AssetFileDescriptor highDescriptor = assets.openFd("MetronomeHigh.mp3");
			long highLength = highDescriptor.getLength();
			highDescriptor.close();
			// stream is reassigned for the second asset, so the finally block closes only the last
			// stream opened.
			stream = assets.open("MetronomeHigh.mp3");
			if (highLength <= 0)
				return false;
			
			int highSize = (int) highLength;
			short[] highData = new short[highSize / 2 + 1];
			DataInputStream highStream = new DataInputStream(stream);
			for (int i = 0; i < highLength / 2; i++)
			{
				highData[i] = highStream.readShort();
			}
			MyJNI.SetMetronomeData(highData, highSize / 2, false);
			highStream.close();
			
			AssetFileDescriptor lowDescriptor = assets.openFd("MetronomeLow.mp3");
			long lowLength = lowDescriptor.getLength();
			lowDescriptor.close();
			stream = assets.open("MetronomeLow.mp3");
			if (lowLength <= 0)
				return false;
			
			int lowSize = (int) lowLength;
			short[] lowData = new short[lowSize / 2 + 1];
			DataInputStream lowStream = new DataInputStream(stream);
			for (int i = 0; i < lowLength / 2; i++)
			{
				lowData[i] = lowStream.readShort();
			}
			MyJNI.SetMetronomeData(lowData, lowSize / 2, true);
			lowStream.close();
		} catch (IOException e)
		{
			Logger.logError("IOException: " + e.toString());
		} finally
		{
			if (stream != null)
			{
				try
				{
					stream.close();
				} catch (IOException e)
				{
					// ignore
				}
			}
		}
		return true;
	}

	/**
	 * Called from Stop after every stop that was not monitoring-only. It computes the final
	 * latency, runs PostRecordCommand for captured audio or cleans up failed recordings, runs
	 * PostMIDIRecordCommand, then updates track length, position, display, autosave and the
	 * transport buttons. Any exception is logged and the remaining steps are skipped.
	 */
	public void finishRecording(boolean recorded, int latency, boolean keepArmed, boolean usbRecorded)
	{
		try
		{
			if (AE5MobileActivity.m_activity != null)
			{
				// From here on recordingActive holds what the native side captured, not what was
				// requested.
				recordingActive = PostRecordCommand.wasAudioRecorded();
				boolean midiRecorded=PostMIDIRecordCommand.wasMidiRecorded();
				
				int loopStartFrames=0;
				int loopEndFrames=0;
	        	double loopStartSeconds=0.0;
	        	double loopEndSeconds=0.0;	        			        	
				// Loop bounds are gathered in frames for the audio command and in seconds for the
				// MIDI command; without visible loop markers both stay 0.
				if (CoreFactory.getCurrentProject().getMarkers().areLoopMarkersVisible())
				{
					loopStartFrames = CoreFactory.getCurrentProject().getMarkers().getLoopStartMarker().getTimeFrames();
					loopEndFrames = CoreFactory.getCurrentProject().getMarkers().getLoopEndMarker().getTimeFrames();
		        	loopStartSeconds = CoreFactory.framesToSeconds(CoreFactory.getCurrentProject().getMarkers().getLoopStartMarker().getTimeFrames());
		        	loopEndSeconds = CoreFactory.framesToSeconds(CoreFactory.getCurrentProject().getMarkers().getLoopEndMarker().getTimeFrames());
				}
				boolean addedNewTrack=false;
				if (recordingActive && recorded)
				{			        
					try
					{
				        final SharedPreferences SP = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity);																	
						int finalLatency=0;
				        // With session latency correction the measured latency is used alone,
				        // except for USB. Otherwise the stored per-rate correction and the offset
				        // are added: latency 120, per-rate -30 and offset 10 give 100.
				        if (isSessionLatencyCorrection() && !usbRecorded)
				        {		        			        			        	
				        	finalLatency=latency;
				        }
				        else
				        {
					        int latencyFromPrefs=getLatencyCorrection(SP, usbRecorded, CoreFactory.getMainSampleRate(), getCurrentAudioSystemNumber());
				        	finalLatency = latency + latencyFromPrefs;  
				        	
				        	int latencyOffsetFromPrefs = getLatencyCorrectionOffset(SP, usbRecorded, getCurrentAudioSystemNumber());
				        	finalLatency = latencyOffsetFromPrefs + finalLatency;
				        }
						
						boolean hasRecordedInput=CoreFactory.getCurrentProject().hasInputAudio();
						
						for (int trNr=0; trNr<CoreFactory.getTracks().size(); trNr++)
						{
							final AudioTrack aTrack=CoreFactory.castToAudioTrack(CoreFactory.getTracks().get(trNr));
							// && binds tighter than ||, so a track that casts to a sf track counts
							// on its own, while an audio track counts only when it has a first
							// sample.
							if (aTrack != null && aTrack.getFirstSample() != null
									|| CoreFactory.castToSfTrack(CoreFactory.getTracks().get(trNr)) != null)
							{
								hasRecordedInput=true;
								break;
							}
						}
						
						// When no track holds audio and the project reports no input audio, no
						// shift is applied.
						if (!hasRecordedInput)
							finalLatency = 0;
																
						// The third argument tells the command whether tracks were added since the
						// start.
						PostRecordCommand prCmd = new PostRecordCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().nativeDisplay, finalLatency, CoreFactory.getTracks().size()>trackCountAtStart,
								CoreFactory.getCurrentProject().getMarkers().areLoopMarkersVisible(), loopStartFrames, loopEndFrames, 0, true);
						prCmd.swigReleaseOwnership();
						
						boolean success=prCmd.Execute(false);
						addedNewTrack=CoreFactory.getTracks().size()>trackCountAtStart;
						if (!success) 
							MiscGui.DoMessage(AE5MobileActivity.m_activity.getResources().getString(StringIds.postRecordFailed));
					}
					catch (Exception ex)
					{
						MiscGui.ShowException("in PostRecordCommand", ex, true);
					}
					
					// Disarm the last track if we added one
					if (CoreFactory.getTracks().size()>trackCountAtStart && !keepArmed)
					{
						// Clears the arm value of the last track, the one this run added, unless
						// the caller asked to keep tracks armed.
						CoreFactory.getTracks().get(CoreFactory.getTracks().size()-1).getBus().getArmParm().SetValue(0.0, false, false, true, false);
					}
				} else // no recording
				{
					if (recorded)
					{
						// Audio was expected but not captured: failed recording files are deleted
						// and recorded pieces are removed from every audio track.
						PostRecordCommand.deleteFailedRecordings();
						
						// Disarm the last track, but only if we added a track
						if (CoreFactory.getTracks().size()>trackCountAtStart && !keepArmed)
						{
							CoreFactory.getTracks().get(CoreFactory.getTracks().size()-1).getBus().getArmParm().SetValue(0.0, false, false, true, false);
						}
							
						for (int trNr=0; trNr<CoreFactory.getTracks().size(); trNr++)
						{   		    	    												
							AudioTrack aTr = CoreFactory.castToAudioTrackOwned(CoreFactory.getTracks().get(trNr),false);
							if (aTr != null)
							{
								aTr.removeRecordedPiecesFromTrack();
								SamplePiece sp = aTr.getFirstSample();
								while (sp != null)
								{
									// Deleting a sample changes the piece chain, so the scan
									// starts again at the first piece instead of following getNext
									// from a removed piece.
									if (sp.getRef().getLengthFrames()==0) // delete clips of empty samples and restart the scan
									{									
										CoreFactory.deleteSample(sp.getRef());										
										
										sp=aTr.getFirstSample();
									}
									else
										sp = sp.getNext();
								}
							}
						}
					}
				}  
				
				// Handle MIDI recording
				if (midiRecorded)
				{
					// The MIDI command is told a track was added only when the audio step did not
					// already account for the added track.
					PostMIDIRecordCommand prCmd = new PostMIDIRecordCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().nativeDisplay, 0, !addedNewTrack && CoreFactory.getTracks().size()>trackCountAtStart,
							CoreFactory.getCurrentProject().getMarkers().areLoopMarkersVisible(), loopStartSeconds, loopEndSeconds, true);
					prCmd.swigReleaseOwnership();
					prCmd.Execute(false);
				}
				
				// calculate the largest track length
				CoreFactory.checkLargestTrackLengthFor(false);
				
				if (recordingActive && keepArmed)
				{
	            	// Keeping tracks armed moves the position to the point the transport derives
	            	// from the recording, so the next take continues there.
	            	CoreFactory.setSeconds(CoreFactory.getCurrentProject().getTransport().getSecondsBasedOnRecording(), true, true);
				}
				
		    	SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity);       	
                boolean scrollDisplay=settings.getBoolean("ScrollDisplay", true);
                DisplayCommon.moveToTime(CoreFactory.getSeconds(), scrollDisplay, true, false, AE5MobileActivity.m_activity.getTimeLineDisplay());
			
                AE5MobileActivity.m_activity.getTimeLineDisplay().redrawTimeLine(true);
				AE5MobileActivity.m_activity.getStatusBarView().invalidate();
				
				// Autosaves only when audio or MIDI data was actually captured.
				if (recordingActive || midiRecorded)
					AE5ProjectIO.autoSave();
				
				finishPlaybackUi();
												
				if (recordingActive)
				{
					// Just show when we actually have recorded something
					MiscGui.showFirstTimeText("VTSOpenHint", StringIds.vtsOpenHint);							
				}
			}
		} catch (Exception ex)
		{
			Logger.logError("Exception in postPlayBack: " + ex.getMessage());			
		}
	}

	public void setAudioSystem(int audioSystem)
	{
		// Leaving Oboe stops its engine first. A number outside 0..2 leaves currentSystem
		// unchanged, but still stops Oboe when Oboe was current.
		if (currentSystem == oboeSystem && audioSystem != 2)
			OboeAudioController.stopEngine();
		
		if (audioSystem == 0)
			currentSystem = nativeSystem;
		else if (audioSystem == 1)
			currentSystem = openSlSystem;
		else if (audioSystem == 2)
			currentSystem = oboeSystem;
	}
	
    /** 
     * Check whether the selection is not too small
     * 
     * @return true if the selection is long enough, false otherwise
     */
    boolean checkSelectionLength(SharedPreferences SP)
    {
    	// Selections of 0.185 s or less are rejected: 0.15 s shows the toast and returns false,
    	// 0.2 s passes.
    	double threshold = 0.185;
    	
    	double selectionLength = CoreFactory.framesToSeconds(CoreFactory.getCurrentProject().getMarkers().getLoopEndMarker().getTimeFrames()-
    													CoreFactory.getCurrentProject().getMarkers().getLoopStartMarker().getTimeFrames());

    	if (selectionLength <= threshold)
    	{
	    	Context context = AE5MobileActivity.m_activity;
	    	String message=context.getResources().getString(StringIds.selectionTooShort);
	    	
	    	AppToast.makeText(context, message, Toast.LENGTH_LONG).show();
	    	
	    	return false;
    	}
    	
    	return true;
    }
    
    /**
     * Counts wired, USB and Bluetooth A2DP or SCO outputs as headphones; startPlayback turns
     * software monitoring off when none is found.
     */
    boolean hasHeadphonesConnected()
    {
    	AudioManager audioManager = (AudioManager) AE5MobileActivity.m_activity.getSystemService(Context.AUDIO_SERVICE);
		AudioDeviceInfo contents[]=audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS);
		for (int i=0; i<contents.length; i++)
		{
			AudioDeviceInfo ad = contents[i];
			if (ad.getType()==AudioDeviceInfo.TYPE_WIRED_HEADPHONES || ad.getType()==AudioDeviceInfo.TYPE_WIRED_HEADSET || ad.getType()==AudioDeviceInfo.TYPE_USB_HEADSET ||
					ad.getType()==AudioDeviceInfo.TYPE_USB_DEVICE || ad.getType()==AudioDeviceInfo.TYPE_BLUETOOTH_A2DP || ad.getType()==AudioDeviceInfo.TYPE_BLUETOOTH_SCO)
			{
				Logger.logVerbose("Found headphones " + ad.toString());
				return true;
			}
		}    			
    	
    	return false;
    }

	void requestUsbPermission(StateListener callback)
	{
		// Three outcomes. With Android MIDI selected and no USB audio device, the callback gets
		// false at once. With a USB audio device, the driver question is posted to the UI thread
		// and its answer drives the callback. Otherwise the USB engine is set up directly and the
		// callback, if there is one, gets the result.
		if (AE5MobileActivity.m_activity.getSession() != null && UsbDeviceUtils.isAndroidMidiSelected(AE5MobileActivity.m_activity)
				&& !UsbDeviceUtils.hasUsbAudioDevice(AE5MobileActivity.m_activity))
		{
			Progress.appendVerboseLog("Not showing USB permission since Android MIDI selected and only MIDI device(s)");
			callback.onEnabledChanged(false);
			return;
		}
		
		if (UsbDeviceUtils.hasUsbAudioDevice(AE5MobileActivity.m_activity))
		{
			AE5MobileActivity.m_activity.runOnUiThread(new UsbDriverDialogRunnable(this, callback));
		}
		else
		{
			// The project sample rate is captured first; if initUsbEngine changed it, the input
			// device is set back to the old rate.
			int mainSampleRate = CoreFactory.getMainSampleRate();
			boolean success = initUsbEngine();
			if (success && mainSampleRate != CoreFactory.getMainSampleRate())
			{
				GlobalSession.getInstance().getAudioDeviceManager().getCurrentInputDevice().setSampleRate(mainSampleRate);
			}
			if (callback != null)
				callback.onEnabledChanged(success);
		}
	}

	/**
	 * Start playback and/or recording
	 */
	@SuppressLint("NewApi")
	public void startPlayback(boolean playOnly, boolean rec, boolean keepPlayPosition)
    {
		// playMIDI is true only when playOnly and rec are both false, the startPlainPlayback case.
		// In that case loop repositioning, the latency dialog and MIDI output are skipped, and
		// lastPlayPosition keeps its value.
		boolean playMIDI=true;
		
		if (!playOnly && !rec)
			playMIDI=true;
		else
			playMIDI=false;
		
		// Playback without tracks is refused; recording is allowed, since a track may be added
		// below.
		if (CoreFactory.getTracks().size()==0 && !rec)
		{
			Progress.appendErrorLog("Called play without tracks and no attempt to record!");				
			return;
		}
	
		if (AE5ProjectIO.loading)
		{
			AE5MobileActivity.appendErrorLog("Trying to play when loading project!");
			return;
		}
		int selectedTrackNr = AE5MobileActivity.m_activity.getTimeLineDisplay().GetSelectedTrack();
		// An index past the end counts as no MIDI track. A selected MIDI track with neither an
		// input nor an output device stops the start with a message.
		MidiTrack selectedTrack = selectedTrackNr < CoreFactory.getTracks().size() ? CoreFactory.castToMidiTrack(CoreFactory.getTracks().get(selectedTrackNr)) : null;
		if (selectedTrack != null && selectedTrack.getInputDevice()==null
				&& selectedTrack.getOutputDevice()==null)
		{
			MiscGui.DoMessage(AE5MobileActivity.m_activity.getString(StringIds.noDeviceSelected));
			return;
		}

		// A running or monitoring transport is stopped first and the position reset to the time
		// marker, so every start begins from a stopped transport.
		if (CoreFactory.getCurrentProject().getTransport().isMonitoringOnly(true) ||
				 CoreFactory.getCurrentProject().getTransport().isPlaying())
		{
			Stop(false, false);
			CoreFactory.setSeconds(CoreFactory.framesToSeconds(CoreFactory.getCurrentProject().getMarkers().getTimeMarker().getTimeFrames()), false, false);
		}
		
		final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity);
		
		// Looping needs both loop markers present and visible, and is never used while recording.
		boolean loop = hasLoopMarkers() && !rec && CoreFactory.getCurrentProject().getMarkers().areLoopMarkersVisible();
		if (loop)
		{
			if (loop && !rec && !playMIDI)
			{ 
				// A position before the loop start, or at or after the loop end, jumps to the loop
				// start: with a loop from 4 to 8 s, a position of 9 s starts at 4 s.
				if (CoreFactory.getSeconds() < CoreFactory.framesToSeconds(CoreFactory.getCurrentProject().getMarkers().getLoopStartMarker().getTimeFrames()) || CoreFactory.getSeconds() >= CoreFactory.framesToSeconds(CoreFactory.getCurrentProject().getMarkers().getLoopEndMarker().getTimeFrames()))
				{
					CoreFactory.setSeconds(CoreFactory.framesToSeconds(CoreFactory.getCurrentProject().getMarkers().getLoopStartMarker().getTimeFrames()), false, true);								
				}
			}
										
			if (!checkSelectionLength(settings))
			{
		        return;
			}				
		}
        
		// Taken before addTrackIfNeeded, so an automatically added track counts as new.
		trackCountAtStart=CoreFactory.getTracks().size(); // needed to know whether more tracks were added during recording
        
        System.gc();
        
        GlobalSession.getInstance().setIgnoreMidiCc11(settings.getBoolean("IgnoreMIDICC11", false));
                                                    
        recordingActive = false; // assume
        
        // The back end is chosen again from the preference on every start, so a changed setting
        // takes effect on the next play.
        setAudioSystem(getAudioSystemPreference());
     
		boolean addedTrack = false;
		if (rec) {

			// With 10 kB or less free in the project folder, recording is refused; up to 100 kB it
			// only warns and goes on.
			if (Misc.getAvailableSpaceKb(GlobalSession.getInstance().getProjectDirectory()) <= 10) {
				Context context = AE5MobileActivity.m_activity;
				MiscGui.ShowErrorDialog(
						context, context
								.getString(StringIds.diskFull));
				finishPlaybackUi();
				return;
			}
			if (Misc.getAvailableSpaceKb(GlobalSession.getInstance().getProjectDirectory()) <= 100) // 100 kB
			{
				MiscGui.DoMessage(String
						.format(AE5MobileActivity.m_activity
								.getString(StringIds.lowDiskSpace),
								Misc.getAvailableSpaceKb(GlobalSession.getInstance().getProjectDirectory())));
			}

			Misc.createRecordingsDirectory();

			// The latency dialog is considered only for Android input without session correction,
			// outside the MIDI editor, outside plain playback, and with no armed sf track and no
			// MIDI track holding data. If it is shown, the start is cancelled.
			if (GlobalSession.getInstance().getAudioDeviceManager().isInputDeviceAndroid() && !isSessionLatencyCorrection()
					&& !AE5MobileActivity.m_activity.gfxView.isMIDIEditDisplayBeingDisplayed()
					&& !playMIDI && !Misc.hasArmedSFTrack() && !Misc.hasMidiTrackWithData()
							&& new RecordingPrecheck().maybeShowLatencyDialog())
			{
				finishPlaybackUi();
				return;
			}
			addedTrack = addTrackIfNeeded(settings);

			// 0 means no armed audio track with a usable input and no armed MIDI track, so the
			// recording is cancelled.
			if (getArmedTrackType() == 0) {
				finishPlaybackUi();
				MiscGui.DoMessage(AE5MobileActivity.m_activity
						.getString(StringIds.noArmedTrack));
				return;
			}

		}
		
		CoreFactory.setDiskBufferSize(getMaxBufferFrames());

		boolean softMonitoring=isSoftwareMonitoring(settings);
		boolean softMonitoringOff=false;
		// Software monitoring of Android input needs headphones; without them it is switched off
		// here, and the user is told later only if monitoring actually runs.
		if (softMonitoring && hasArmedInputTrack() && GlobalSession.getInstance().getAudioDeviceManager().isInputDeviceAndroid() && !hasHeadphonesConnected())
		{
			Logger.logError("Software monitoring turned off because no headset was connected");
			softMonitoringOff=true;
			softMonitoring=false;
		}
				
		boolean hasArmedInput = hasArmedInputTrack();
        // playingAudio starts true and is cleared only for USB output; monitoringAudio follows
        // whether an armed input track exists.
        playingAudio = true;   //assume  
        monitoringAudio = hasArmedInput;
		if (hasArmedInput)
		{
			playingAudio=true;
		}
		
        // USB output is used when the output device is not Android's and USB audio is available.
        // USB input is used when an armed input exists and the input device is not Android's.
        boolean playUSB = !GlobalSession.getInstance().getAudioDeviceManager().isOutputDeviceAndroid() && AudioSupport.isUsbAudioAvailable();
		boolean recUSB = hasArmedInput && !GlobalSession.getInstance().getAudioDeviceManager().isInputDeviceAndroid();
		// Bluetooth SCO is used only for Android input, and only when the block divisor preference
		// reads 100.
		boolean useBluetoothSco = hasArmedInput && !recUSB && NativeAudioSystem.getBlockDivisor(settings)==100;
		// Silence is played through USB when the USB engine exists, MIDI tracks exist and a USB
		// audio device is present.
		boolean playSilence = usbEngine != null && Misc.countMidiTracks() > 0 && GlobalSession.getInstance().getUsbAudioManager().isAudioDevicePresent();
		boolean sendMidi = !playMIDI && Misc.hasMidiTrackWithOutput();
		
		if (playUSB || recUSB)
		{
			if (usbEngine != null)
				usbEngine.applyPreferences(settings);
		}
		// With USB output the built-in back ends do not run at all; with USB input they may still
		// play but do not monitor.
		if (playUSB)
		{
			playingAudio = false;
			monitoringAudio = false;
		}
		if (recUSB)
			monitoringAudio = false;
		
		if (monitoringAudio && softMonitoringOff)
			MiscGui.DoMessage(AE5MobileActivity.m_activity.getString(StringIds.softwareMonitoringOff));
		
		if (recUSB)
		{
			// Recording on a single track with USB input, no software monitoring, no input audio
			// and nothing to process skips USB output; the always-play-and-record setting then
			// turns it back on.
			if (!softMonitoring && CoreFactory.getTracks().size()==1 && !CoreFactory.getCurrentProject().hasInputAudio()
					&& !CoreFactory.getCurrentProject().needsProcessing() && !playOnly)
			{
				AE5MobileActivity.appendErrorLog("Forcing playUSB false (optimization)");
				playUSB = false;
			}
			if (!playUSB && !GlobalSession.getInstance().getAudioDeviceManager().isOutputDeviceAndroid() && AudioSupport.isUsbAudioAvailable() && AudioSupport.isAlwaysPlayAndRec())
			{
				AE5MobileActivity.appendErrorLog("Forcing playUSB due to alwaysPlayAndRec");
				playUSB = true;
			}
		}
		
		// Nothing to start, so only the UI is reset.
		if (!playingAudio && !monitoringAudio && !playUSB && !recUSB && !sendMidi && !playSilence)
		{
			finishPlaybackUi();
			return;
		}
		
		AE5MobileActivity.m_activity.getTimeLineDisplay().ResetPlayIndicator();
		
		if (rec)
		{
			try
			{
				// Files from earlier takes are deleted before a new take.
				clearRecordingsDirectory();
				if (AE5MobileActivity.m_activity == null)
					return;
				applyFileTypePreference();
			} catch (Exception ex)
			{
	    		MiscGui.ShowException("in Play()", ex, true);
	    		finishPlaybackUi();
	    		return;
			}
		}

		try
		{
			// start SCO for bluetooth if needed
			if (useBluetoothSco && hasBluetoothDevices())
			{						
				AudioManager audioManager = (AudioManager) AE5MobileActivity.m_activity.getSystemService(Context.AUDIO_SERVICE);
	            if (!audioManager.isBluetoothScoOn())
	            	audioManager.setBluetoothScoOn(true);
	            audioManager.startBluetoothSco();
	            
	            bluetoothScoStarted=true;
			}
		} catch (Exception ex)
		{
			// A Bluetooth failure only leaves bluetoothScoStarted false; the start goes on.
			bluetoothScoStarted=false;
		}

    	try
    	{
			if ((playSilence || playUSB || recUSB) && GlobalSession.getInstance().getUsbAudioManager() != null)
			{
				GlobalSession.getInstance().getUsbAudioManager().setUseCPUBooster(isCpuBoosterEnabled());
			}
			
			if (playingAudio || monitoringAudio)
			{
				// A back end that cannot load its settings aborts the start with a toast before
				// the transport is set up.
				if (!currentSystem.loadPreferences(settings, playingAudio, monitoringAudio, playMIDI, loop))
				{
					AppToast.makeText(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getResources().getString(StringIds.audioStartFailed), Toast.LENGTH_SHORT).show();
					finishPlaybackUi();
					return;
				}
				
				// For the native back end playing without monitoring while USB audio is available,
				// the first non-USB output becomes the output device, but only when a USB output
				// is listed.
				if (playingAudio && !monitoringAudio && AudioSupport.isUsbAudioAvailable() && (currentSystem instanceof NativeAudioSystem))
				{				
					// Prefer a non-USB output device when a USB device is connected
					AudioManager am = (AudioManager) AE5MobileActivity.m_activity.getSystemService(Context.AUDIO_SERVICE);
					AudioDeviceInfo devices[]=am.getDevices(AudioManager.GET_DEVICES_OUTPUTS);
					if (devices!=null)
					{
						boolean foundUsbDevice=false;
						for (int k=0; k<devices.length; k++)
						{
							AE5MobileActivity.appendErrorLog("Audio device type = "+ devices[k].getType());
							
							AudioDeviceInfo ad = devices[k];
							if (ad != null && ad.getType()==AudioDeviceInfo.TYPE_USB_DEVICE)
							{
								foundUsbDevice=true;
								break;
							}
						}
						if (foundUsbDevice)
						{
							for (int k=0; k<devices.length; k++)
							{									
								AudioDeviceInfo ad = devices[k];
								if (ad != null && ad.getType()!=AudioDeviceInfo.TYPE_USB_DEVICE)
								{
									AE5MobileActivity.appendErrorLog("Set preferred audio device! type = "+ devices[k].getType());
									
									currentSystem.setOutputDevice(devices[k]);
									break;
								}
							}
						}
					}								 
				}
			}											
					
			// MIDI clock, buffer growth and metronome options must be set before initTransport.
			CoreFactory.getCurrentProject().getTransport().setAdditionalOptions(isSendMidiClock(settings), getMidiClockLatencyCorrection(settings), isIncreaseBufferSizeOnDemand(settings), 
					Misc.isMetronomeLeftChannelOnly(), Misc.isMetronomeRecordingOnly());	

			// A failed transport init shows a toast and resets the UI without starting any engine.
			if (!CoreFactory.getCurrentProject().getTransport().initTransport(CoreFactory.getSeconds(), false, loop, !recUSB, currentSystem.getSampleRate(), 
					-1.0, -1, Misc.isBroadcastWave(), Misc.isAccentuateFirstTick(), playOnly, rec, softMonitoring, AE5MobileActivity.m_activity.gfxView.isMIDIEditDisplayBeingDisplayed(), 
						getMultiCoreRenderingType(settings), false))
			{
				AppToast.makeText(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getResources().getString(StringIds.audioStartFailed), Toast.LENGTH_SHORT).show();
				finishPlaybackUi();
				return;
			}
			if (playingAudio || monitoringAudio) 
			{	
				// request audio focus
				AudioManager am = (AudioManager) AE5MobileActivity.m_activity.getSystemService(Context.AUDIO_SERVICE);
				// Audio focus is not requested on Chromebooks; Stop abandons focus whenever a
				// built-in engine ran.
				if (!AE5MobileActivity.m_activity.isChromebook())
				{
					int nResult = am.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
					if (nResult != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
						Progress.appendErrorLog("Audio focus was not granted: " + nResult);
					}
				}
			}
			
			if (!playMIDI && !keepPlayPosition)
				lastPlayPosition=CoreFactory.getSeconds();

			// The USB engine is used only when it exists and the session is active. When it exists
			// but no USB path is needed, the transport is put into playing state directly.
			if (usbEngine != null && sessionActive)
			{
				if (!playUSB && !recUSB && !sendMidi && !playSilence)
				{
					Transport transport = CoreFactory.getCurrentProject().getTransport();
					transport.setPlayingAndMonitoring(true, playMIDI, !(currentSystem instanceof OboeAudioController) && !(currentSystem instanceof OpenSLAudioSystem));
				}
				else
				{					
					// A non-zero result aborts. The added track is disarmed, and -1 also shows a
					// message; then all tracks are unarmed and the transport stopped. An added
					// track on a USB recording is deleted and its history entry removed, so
					// addTrackIfNeeded can add one again next time.
					int usbError=usbEngine.startUsbPlayback(playUSB,recUSB,playMIDI,CoreFactory.getSeconds(),sendMidi,playSilence,rec,playingAudio);
					if (usbError != 0)
					{
						// Disarm the added track since we couldn't start
		    			if (CoreFactory.getTracks().size()>trackCountAtStart)
		    			{
		    				CoreFactory.getTracks().get(CoreFactory.getTracks().size()-1).getBus().getArmParm().SetValue(0.0, false, false, true, false);
		    			}
						if (usbError == -1)
						{
							Logger.logError("USB play/rec failed!");
				    		MiscGui.DoMessage(AE5MobileActivity.m_activity.getString(StringIds.playbackFailed));
						}
						
			        	unarmAllTracks();

			        	Stop(false, false);				        								            		            
			            
			            finishPlaybackUi();	
			            
			    		if (addedTrack && recUSB)
			    		{
			    			Progress.appendVerboseLog("Should delete new audio track because USB failed!");
			    			try
			    			{
				    			if (CoreFactory.castToAudioTrack(CoreFactory.getTracks().get(CoreFactory.getTracks().size()-1)) != null)
				    			{
					    			CommandHistory.getInstance().removeLastFromStack();
									// delete the now empty track again (needed for future auto-track creation)
						        	CoreFactory.deleteTrack(CoreFactory.getTracks().size()-1,false);
						        	AE5MobileActivity.m_activity.getTimeLineDisplay().SetSelectedTrack(CoreFactory.getTracks().size()-1, true);	
				    			}

		            		} catch (Exception e)
		            		{
		            			Progress.logE("Delete last track", e);
		            		}
			    		}
			    		
			            return;
					}
					
					if (playUSB)
						usbPlaying = true;
					if (recUSB || playSilence || sendMidi)
						usbRecording = true;
					
					// Status bar updates run only for a started USB session; Stop halts them only
					// on the built-in path.
					AE5MobileActivity.m_activity.getStatusBarView().startPeriodicUpdates();
				}
			}
			
			if (playingAudio || monitoringAudio)
			{		
				// First passes the real playing and monitoring flags, then sets the transport the
				// same way as the branch without USB above.
				CoreFactory.getCurrentProject().getTransport().setPlayingAndMonitoring(playingAudio, monitoringAudio, false);
				Transport transport = CoreFactory.getCurrentProject().getTransport();
				transport.setPlayingAndMonitoring(true, playMIDI, !(currentSystem instanceof OboeAudioController) && !(currentSystem instanceof OpenSLAudioSystem));

				// The built-in back end starts last. A failure undoes arming and stops like the
				// USB failure path, but keeps an added track.
				if (!currentSystem.applyOptions(true, !recUSB, rec, true))
				{
					// Disarm the added track since we couldn't start
	    			if (CoreFactory.getTracks().size()>trackCountAtStart)
	    			{
	    				CoreFactory.getTracks().get(CoreFactory.getTracks().size()-1).getBus().getArmParm().SetValue(0.0, false, false, true, false);
	    			}
	    		    MiscGui.DoMessage(AE5MobileActivity.m_activity.getString(StringIds.playbackFailed));
	    		    unarmAllTracks();
	            	Stop(false, false);				            

	        		finishPlaybackUi();		        		
					return;						
				}
				AE5MobileActivity.m_activity.getStatusBarView().startPeriodicUpdates();
			}
			
			// Acquired only after every engine started; the failure paths above return before
			// this.
			if (wakeLock != null) wakeLock.acquire(); // keep running as long as we're playing or recording

			// Remote control feedback mirrors the transport: 127 for the started command, and a
			// play-only start also sends 0 for stop.
			if (GlobalSession.getInstance().getRemoteControlSetup() != null) // MIDI playing | recording out
			{			
				if (rec)
					GlobalSession.getInstance().getRemoteControlSetup().sendParmFeedback(TransportCommands.commandRec, 127, null);
				else if (playOnly)
					GlobalSession.getInstance().getRemoteControlSetup().sendParmFeedback(TransportCommands.commandPlay, 127, null);
				
				if (playOnly)
					GlobalSession.getInstance().getRemoteControlSetup().sendParmFeedback(TransportCommands.commandStop, 0, null);
			}
    	}
    	catch (Exception ex)
    	{
    		MiscGui.ShowException("in Play()", ex, true);
    		finishPlaybackUi();
    	}
    }

	/**
	 * Resets the status bar buttons and enables the timeline buttons again; called after every
	 * cancelled start and after stops.
	 */
	public void finishPlaybackUi() {
		if (AE5MobileActivity.m_activity != null && AE5MobileActivity.m_activity.getStatusBarView() != null)
		{
			AE5MobileActivity.m_activity.getStatusBarView().clearButtons(); // we set the ui state manually
			if (AE5MobileActivity.m_activity.getTimeLineDisplay() != null) AE5MobileActivity.m_activity.getTimeLineDisplay().enableButtons(true); // restore
		}
	}

	public void setSessionActive(boolean activeState) {
		synchronized (this)
		{
			sessionActive = activeState;
			// Becoming active also resets the native silence state through setUsbEngineState.
			if (activeState)
				setUsbEngineState(); 
		}
	}	
	
	/**
	 * Sets ForceOpenSLES to true once for devices whose Build.BRAND matches the checked value. It
	 * acts only when the key is absent, so a stored choice is never overwritten.
	 */
	void applyDeviceSpecificSettings()
	{
		try
		{
	        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity);
			if (!settings.contains("ForceOpenSLES"))
			{
				if (android.os.Build.BRAND.contentEquals(""))
				{
					Progress.appendVerboseLog("Setting ForceOpenSLES for Wiko");
					SharedPreferences.Editor editor = settings.edit();
					editor.putBoolean("ForceOpenSLES", true);
					editor.apply();
				}
			}											
		} catch (Exception e)
		{
			Progress.logE("setupDeviceSpecificSettings", e);
		}

	}
	
    /**
     * Stop when the internal counter is running and unarm all tracks
     */
	void stopAndUnarm()
	{
		// Stops only when the transport's internal counter runs, but always unarms every track.
		if( CoreFactory.getCurrentProject().getTransport().isInternalCounterRunning())
		{
			Stop(false, false);
		}
		
		unarmAllTracks();
	}

	public void disarmTracksWithDifferentMode(AudioMode mode)
	{
		// Disarms armed audio tracks whose input mode has a different channel count than mode,
		// e.g. mono tracks when mode is stereo, then redraws.
		for (int i=0; i < CoreFactory.getTracks().size(); i++)
		{
			AudioTrack aTr = CoreFactory.castToAudioTrack(CoreFactory.getTracks().get(i));
			if (aTr != null && aTr.getInputMode() != null && aTr.getAudioBus().isArmed()
					&& mode.getNumberOfChannels() != aTr.getInputMode().getNumberOfChannels())
			{
				aTr.getAudioBus().getArmParm().SetValue(0.0, false, false, true, false);
			}
		}
		
		AE5MobileActivity.m_activity.gfxView.invalidate();
	}

	/**
	 * Returns the audio mode of the armed audio tracks
	 * 
	 * @return the common audio mode, or null if the armed tracks use different modes
	 */
	public AudioMode getArmedAudioMode()
	{
		// Walks the armed audio tracks that have an input mode. The first sets the mode; the first
		// one with another channel count shows a message with both 1-based track numbers and
		// returns null, so track 2 stereo and track 5 mono give 5 and 2. With no such tracks the
		// result is null and no message appears.
		AudioMode mode = null;
		int armedCount = 0;
		int firstTrackNr = 0;
		for (int i=0; i < CoreFactory.getTracks().size(); i++)
		{
			AudioTrack aTr = CoreFactory.castToAudioTrack(CoreFactory.getTracks().get(i));
			if (aTr != null && aTr.getInputMode() != null && aTr.getAudioBus().isArmed())
			{
				armedCount++;
				if (mode == null)
				{
					mode = aTr.getInputMode();
					firstTrackNr = i + 1;
				}
				else if (mode.getNumberOfChannels() != aTr.getInputMode().getNumberOfChannels())
				{
					MiscGui.DoMessageLong(String.format(AE5MobileActivity.m_activity.getString(StringIds.tracksDifferentAudioMode), i + 1, firstTrackNr));
					return null;
				}
			}
		}
		
		if (mode == null && armedCount > 0)
		{
			MiscGui.DoMessageLong(AE5MobileActivity.m_activity.getString(StringIds.noAudioMode));
			return null;
		}
		return mode;
	}

	public void releaseAudio(boolean stopIfRunning)
	{
		// Order: stop and unarm if asked and running on an initialized system, reset the native
		// silence state, release the three back ends, then end the change-update chain.
		if (stopIfRunning && CoreFactory.getCurrentProject().getTransport().isInternalCounterRunning() && CoreFactory.isSystemInitialized())
		{
			Stop(false, false);
			unarmAllTracks();
		}
		setUsbEngineState();
		if (nativeSystem != null)
			nativeSystem.releaseAudio();
		if (openSlSystem != null)
			OpenSLAudioSystem.releaseAudioEngine();
		if (oboeSystem != null)
			oboeSystem.shutdown();
		cancelChangeUpdates();
	}

	public void unarmAllTracks()
	{
		// Tracks with a null bus are skipped; after clearing the arm values the view is redrawn.
		for (int i=0; i < CoreFactory.getTracks().size(); i++)
		{		
			Bus aBus = CoreFactory.getTracks().get(i).getBus();
			if (aBus!=null)
			{
				if (aBus.isArmed())
				{
					aBus.getArmParm().SetValue(0.0, false, false, true, false);
				}
			}
		}
		
		AE5MobileActivity.m_activity.gfxView.invalidate();
	}

	public void closeUsbEngine() {
		if (usbEngine != null)
		{
			usbEngine.close();
		}
	}

	/**
	 * Scrolls the timeline to the play position first when ScrollDisplay is on, then starts
	 * playback without recording.
	 */
	public void PlayCommand(boolean keepPlayPosition) {
    	AE5MobileActivity activity = AE5MobileActivity.m_activity;
		if (activity != null && activity.getTimeLineDisplay() != null)
    	{
	        SharedPreferences SP = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity);
	        boolean autoScroll=SP.getBoolean("ScrollDisplay", true);
			if (autoScroll)
				AE5MobileActivity.m_activity.getTimeLineDisplay().scrollIntoView(CoreFactory.getSeconds());
				
    		startPlayback(true, false, keepPlayPosition);
        		
    		updateButtonsState();
    	}
	}

	/**
	 * Stops everything startPlayback started and then hands the result to finishRecording; errors
	 * are shown through ShowException.
	 */
	public void Stop(boolean restartPlayback, boolean keepArmed) {
		try
    	{
			if (wakeLock != null) wakeLock.release();

			// Read before stopTransport, so it describes the run being stopped.
			boolean monitoringOnly=CoreFactory.getCurrentProject().getTransport().isMonitoringOnly(true);				
			boolean usbWasRecording=usbRecording;
			int micLatency;

			if (!usbPlaying && !usbWasRecording)
			{
				micLatency=0;
			}
			else
			{
				// The USB engine's stop result becomes the latency passed to finishRecording; with
				// no USB session it is 0.
				micLatency = usbEngine != null ? usbEngine.stopAndGetState() : 0;
				
				usbPlaying=false;
				usbRecording=false;
			}
			
			if (playingAudio || monitoringAudio)
			{
				AE5MobileActivity.m_activity.getStatusBarView().stopPeriodicUpdates();
				// When a built-in back end ran, the value passed on is
				// currentSystem.getDeviceId().
				micLatency = currentSystem.getDeviceId();
			}
			
			CoreFactory.getCurrentProject().getTransport().stopTransport(false, keepArmed);
		                            
		    if (playingAudio || monitoringAudio)
		    {    	    	    	    			
		    	AudioManager am = (AudioManager) AE5MobileActivity.m_activity.getSystemService(Context.AUDIO_SERVICE);
				
				int nResult = am.abandonAudioFocus(audioFocusListener);
				if (nResult != AudioManager.AUDIOFOCUS_REQUEST_GRANTED)
				{
					Logger.logVerbose("Abandon audio focus was not granted: " + nResult);
				}
		    }
            
		    playingAudio=false;
		    monitoringAudio=false;
		    
		    if (bluetoothScoStarted)
		    {
				AudioManager audioManager = (AudioManager) AE5MobileActivity.m_activity.getSystemService(Context.AUDIO_SERVICE);
				audioManager.setBluetoothScoOn(false);
				audioManager.stopBluetoothSco();
		
				bluetoothScoStarted=false;
		    }
			
	        // Monitoring-only stops skip finishRecording, so nothing is posted or deleted.
	        if (!monitoringOnly)
	        {
	        	finishRecording(!monitoringOnly, micLatency, keepArmed, usbWasRecording);
	        }
		    
			if (GlobalSession.getInstance().getRemoteControlSetup() != null) // MIDI playing | recording out
			{							
				GlobalSession.getInstance().getRemoteControlSetup().sendParmFeedback(TransportCommands.commandRec, 0, null);
				GlobalSession.getInstance().getRemoteControlSetup().sendParmFeedback(TransportCommands.commandPlay, 0, null);
				GlobalSession.getInstance().getRemoteControlSetup().sendParmFeedback(TransportCommands.commandStop, 127, null);							
			}

	    	// With restartPlayback, a stop starts plain playback again when any track is still
	    	// armed or monitoring; stopPlayback always asks for this.
	    	if (restartPlayback && CoreFactory.isAtLeastOneTrackArmedOrMonitoring())
	    	{
    			startPlainPlayback();
	    	}
    	}
    	catch (Exception ex)
    	{
    		MiscGui.ShowException("in Stop", ex, true);
    	}
	}

	/**
	 * Stop with restart, then the UI and play indicator are reset.
	 */
	public void stopPlayback(boolean keepArmed) {
    	Stop(true, keepArmed);

    	finishPlaybackUi();
    	
    	final AE5MobileActivity myActivity = AE5MobileActivity.m_activity; 
		if (myActivity != null && myActivity.getTimeLineDisplay() != null)
		{
			AE5MobileActivity.m_activity.getTimeLineDisplay().ResetPlayIndicator();
		}
	}

    /**
     * A permanent or transient focus loss stops playback unless USB is recording or input is
     * monitored; ducking losses are ignored.
     */
    AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener()
    {
    	@Override
		public void onAudioFocusChange(int focusChange)
    	{
    		try {
	            if ((focusChange == AudioManager.AUDIOFOCUS_LOSS || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT)
	            		&& !usbRecording && !monitoringAudio)
	            {
	                AudioManager am = (AudioManager) AE5MobileActivity.m_activity.getSystemService(Context.AUDIO_SERVICE);
	    			am.abandonAudioFocus(audioFocusListener);
		    		stopPlayback(false);
	            }
    		} catch (Exception ex)
    		{
    			MiscGui.ShowException("in onAudioFocusChange", ex, true);
    		}
        }
     };

	/**
	 * Both flags false make playMIDI true inside startPlayback.
	 */
	public void startPlainPlayback() {
        startPlayback(false, false, false);
	}

}
