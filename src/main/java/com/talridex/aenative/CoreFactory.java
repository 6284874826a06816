/*
 * Exposes the native audio engine to Java as static methods, each forwarding its arguments to one
 * CoreJNI call. Methods that return a single engine object read a long handle, return null when it
 * is zero, and otherwise wrap it with false as the wrapper's second constructor argument. The
 * vector getters wrap the handle without a zero check. Wrapper arguments reach native code as both
 * their handle and the object itself. The class keeps no state of its own and, by implementing
 * TransportCommands, inherits the transport command constants.
 */
package com.talridex.aenative;

public class CoreFactory implements TransportCommands {

    /**
     * Sends eSample's handle, eSample itself, the channel and the first sample position to native
     * code. A returned handle of 0 yields null and any nonzero handle becomes a new SamplePiece,
     * so callers must check for null before use.
     */
    public static SamplePiece createSamplePiece(Sample eSample, int channel, long firstSample) {
        long lSamplePiece = CoreJNI.CreateSamplePiece(Sample.getCPtr(eSample), eSample, channel,
                firstSample);
        if (lSamplePiece != 0) {
            return new SamplePiece(lSamplePiece, false);
        } else {
            return null;
        }
    }

    /**
     * midiDeviceInfo is typed as Object and goes to native code unchanged, with no type check on
     * the Java side. A zero handle gives null, and removeAndroidMidiDevice later takes only the
     * name, not this returned object.
     */
    public static AndroidMidiDevice createAndroidMidiDevice(
            boolean bInput, String sDeviceName, Object midiDeviceInfo) {
        long lAndroidDevicePtr = CoreJNI.createAndroidMidiDevice(bInput, sDeviceName,
                midiDeviceInfo);
        if (lAndroidDevicePtr != 0) {
            return new AndroidMidiDevice(lAndroidDevicePtr, false);
        }
        return null;
    }

    /**
     * Every call builds a new Project wrapper around the handle native code returns, so two calls
     * give two distinct Java objects even when the handles match, and reference equality between
     * them does not hold.
     */
    public static Project getCurrentProject() {
        long lCurrentProject = CoreJNI.getCurrentProject();
        if (lCurrentProject != 0)
            return new Project(lCurrentProject, false);
        else
            return null;
    }

    /**
     * Takes the name first and the direction flag second, the reverse of createAndroidMidiDevice.
     * When native code returns 0, the result is null.
     */
    public static MidiDevice getMidiDeviceByName(String sDeviceName, boolean bInput) {
        long lMidiDevice = CoreJNI.GetMidiDeviceFromName(sDeviceName, bInput);
        if (lMidiDevice != 0)
            return new MidiDevice(lMidiDevice, false);
        else
            return null;
    }

    /**
     * No exception is raised when native code returns a zero handle; that case surfaces only as a
     * null return.
     */
    public static Sample getSampleByFileName(String sFileName) {
        long lSample = CoreJNI.GetSampleByFileName(sFileName);
        if (lSample != 0)
            return new Sample(lSample, false);
        else
            return null;
    }

    /**
     * The four MIDIEvent builders each call a different newMIDIEvent entry point. This one takes
     * plain numbers, copyMidiEvent starts from an existing MIDIEvent, and the other two start from
     * one or two PmEvent values. All four return null on a zero handle.
     */
    public static MIDIEvent createMidiEvent(double time, double time2, int status, int channel,
                                            int pitch) {
        long cPtr = CoreJNI.newMIDIEvent__SWIG_1(time, time2, status, channel, pitch);
        if (cPtr != 0)
            return new MIDIEvent(cPtr, false);
        return null;
    }

    /**
     * pEvent reaches native code as its handle plus the object, and the result is always a newly
     * built MIDIEvent wrapper, never the pEvent object itself.
     */
    public static MIDIEvent copyMidiEvent(MIDIEvent pEvent) {
        long cPtr = CoreJNI.newMIDIEvent__SWIG_3(MIDIEvent.getCPtr(pEvent), pEvent);
        if (cPtr != 0)
            return new MIDIEvent(cPtr, false);
        return null;
    }

    public static MIDIEvent createMidiEventFromPm(PmEvent pmEvent) {
        long cPtr = CoreJNI.newMIDIEvent__SWIG_2(PmEvent.getCPtr(pmEvent), pmEvent);
        if (cPtr != 0)
            return new MIDIEvent(cPtr, false);
        return null;
    }

    /**
     * Both PmEvent arguments are passed in order, each as handle then object, so swapping pEvent1
     * and pEvent2 changes what native code receives.
     */
    public static MIDIEvent createMidiEventFromPmPair(PmEvent pEvent1, PmEvent pEvent2) {
        long cPtr = CoreJNI.newMIDIEvent__SWIG_0(PmEvent.getCPtr(pEvent1), pEvent1,
                PmEvent.getCPtr(pEvent2), pEvent2);
        if (cPtr != 0)
            return new MIDIEvent(cPtr, false);
        return null;
    }

    /**
     * Asks native code to cast the Bus. A zero handle, which the caller sees as null, is the only
     * failure signal here, so check the result before using it.
     */
    public static AudioBus castToAudioBus(Bus aBus) {
        long lAudioBus = CoreJNI.CastToAudioBus__SWIG_1(Bus.getCPtr(aBus), aBus);
        if (lAudioBus != 0) return new AudioBus(lAudioBus, false);
        return null;
    }

    /**
     * own is forwarded only to the native cast; the new AudioBus is still built with false,
     * exactly as in castToAudioBus. castToAudioTrackOwned, castToMidiTrackOwned and
     * castToSfTrackOwned follow the same pattern.
     */
    public static AudioBus castToAudioBusOwned(Bus aBus, boolean own) {
        long lAudioBus = CoreJNI.CastToAudioBus__SWIG_0(Bus.getCPtr(aBus), aBus, own);
        if (lAudioBus != 0) return new AudioBus(lAudioBus, false);
        return null;
    }

    public static AudioTrack castToAudioTrack(Track aTrack) {
        long lAudioTrack = CoreJNI.CastToAudioTrack__SWIG_1(Track.getCPtr(aTrack), aTrack);
        if (lAudioTrack != 0)
            return new AudioTrack(lAudioTrack, false);
        return null;
    }

    public static AudioTrack castToAudioTrackOwned(Track aTrack, boolean own) {
        long lAudioTrack = CoreJNI.CastToAudioTrack__SWIG_0(Track.getCPtr(aTrack), aTrack, own);
        if (lAudioTrack != 0)
            return new AudioTrack(lAudioTrack, false);
        return null;
    }

    /**
     * The three VirtualInstrument casts read the handle through VirtualInstrument.getPointer
     * rather than getCPtr, and like the other casts here they return null when native code answers
     * with 0.
     */
    public static FlowtonesVirtualInstrument castToFlowtonesInstrument(VirtualInstrument test) {
        long lInstrument = CoreJNI
                .CastToFlowtonesVirtualInstrument(VirtualInstrument.getPointer(test), test);
        if (lInstrument != 0)
            return new FlowtonesVirtualInstrument(lInstrument, false);
        return null;
    }

    public static InternalAudioDevice castToInternalAudioDevice(AudioDevice aDevice) {
        long lDevice = CoreJNI.CastToInternalAudioDevice__SWIG_1(AudioDevice.getCPtr(aDevice),
                aDevice);
        if (lDevice != 0)
            return new InternalAudioDevice(lDevice, false);
        return null;
    }

    public static LowtoneVirtualInstrument castToLowtoneInstrument(VirtualInstrument test) {
        long lInstrument = CoreJNI
                .CastToLowtoneVirtualInstrument(VirtualInstrument.getPointer(test), test);
        if (lInstrument != 0)
            return new LowtoneVirtualInstrument(lInstrument, false);
        return null;
    }

    public static MidiBus castToMidiBus(Bus aBus) {
        long lMidiBus = CoreJNI.CastToMidiBus__SWIG_1(Bus.getCPtr(aBus), aBus);
        if (lMidiBus != 0) return new MidiBus(lMidiBus, false);
        return null;
    }

    /**
     * castToMidiRegion and castToSamplePiece take a Clip and exist only in the form with own,
     * which again reaches native code but not the wrapper, built with false.
     */
    public static MidiRegion castToMidiRegion(Clip aClip, boolean own) {
        long lMidiRegion = CoreJNI.CastToMidiRegion(Clip.getCPtr(aClip), aClip, own);
        if (lMidiRegion != 0)
            return new MidiRegion(lMidiRegion, false);
        return null;
    }

    public static MidiTrack castToMidiTrack(Track aTrack) {
        long lMidiTrack = CoreJNI.CastToMidiTrack__SWIG_1(Track.getCPtr(aTrack), aTrack);
        if (lMidiTrack != 0)
            return new MidiTrack(lMidiTrack, false);
        return null;
    }

    public static MidiTrack castToMidiTrackOwned(Track aTrack, boolean own) {
        long lMidiTrack = CoreJNI.CastToMidiTrack__SWIG_0(Track.getCPtr(aTrack), aTrack, own);
        if (lMidiTrack != 0)
            return new MidiTrack(lMidiTrack, false);
        return null;
    }

    public static SFBus castToSfBus(Bus aBus) {
        long lSfBus = CoreJNI.CastToSFBus__SWIG_1(Bus.getCPtr(aBus), aBus);
        if (lSfBus != 0)
            return new SFBus(lSfBus, false);
        return null;
    }

    public static SFTrack castToSfTrack(Track aTrack) {
        long lSfTrack = CoreJNI.CastToSFTrack__SWIG_1(Track.getCPtr(aTrack), aTrack);
        if (lSfTrack != 0)
            return new SFTrack(lSfTrack, false);
        return null;
    }

    public static SFTrack castToSfTrackOwned(Track aTrack, boolean own) {
        long lSfTrack = CoreJNI.CastToSFTrack__SWIG_0(Track.getCPtr(aTrack), aTrack, own);
        if (lSfTrack != 0)
            return new SFTrack(lSfTrack, false);
        return null;
    }

    public static SamplePiece castToSamplePiece(Clip aClip, boolean own) {
        long lPiece = CoreJNI.CastToSamplePiece(Clip.getCPtr(aClip), aClip, own);
        if (lPiece != 0)
            return new SamplePiece(lPiece, false);
        return null;
    }

    public static SynthVirtualInstrument castToSynthInstrument(VirtualInstrument test) {
        long lInstrument = CoreJNI
                .CastToSynthVirtualInstrument(VirtualInstrument.getPointer(test), test);
        if (lInstrument != 0)
            return new SynthVirtualInstrument(lInstrument, false);
        return null;
    }

    /**
     * For example, a MarkerEntry whose native cast yields 0 gives null, while any other handle
     * becomes a TempoMarkerEntry built with false.
     */
    public static TempoMarkerEntry castToTempoMarkerEntry(MarkerEntry self) {
        long lMarkerEntry = CoreJNI.CastToTempoMarkerEntry(MarkerEntry.getCPtr(self), self);
        if (lMarkerEntry != 0)
            return new TempoMarkerEntry(lMarkerEntry, false);
        return null;
    }

    /**
     * The eXtreamInsert and eXtreamParm results are built with ownsMemory false, and their delete
     * methods call the native delete only when the inherited ownership flag is set.
     */
    public static eXtreamInsert castToExtreamInsert(Insert base) {
        long lInsert = CoreJNI.CastToeXtreamInsert(Insert.getCPtr(base), base);
        if (lInsert != 0)
            return new eXtreamInsert(lInsert, false);
        return null;
    }

    public static eXtreamParm castToExtreamParm(Parm base) {
        long lParm = CoreJNI.CastToeXtreamParm(Parm.getCPtr(base), base);
        if (lParm != 0)
            return new eXtreamParm(lParm, false);
        return null;
    }

    public static String convertSampleRateIfNeeded(String sOrgFileName, boolean addNumberToFilename) {
        return CoreJNI.ConvertSampleRateIfNeeded(sOrgFileName, addNumberToFilename);
    }

    public static void updatePeaks(boolean force) {
        CoreJNI.UpdatePeaks(force);
    }

    /**
     * source and dest are plain ints, not wrappers, and all six values reach native code
     * unchanged; fromdb and todb get no range check on the Java side.
     */
    public static void copyAudio(int source, int dest, long sourceOffset, long destOffset, double fromdb, double todb) {
        CoreJNI.Copy(source, dest, sourceOffset, destOffset, fromdb, todb);
    }

    public static boolean canOpenMp3(String fileName) {
        return CoreJNI.canOpenMp3(fileName);
    }

    /**
     * The source comes before the destination, each passed as handle then object, and ignoreFades
     * is forwarded unchanged.
     */
    public static void copySamplePiece(SamplePiece sourcePiece, SamplePiece destPiece, boolean ignoreFades) {
        CoreJNI.CopySamplePiece(SamplePiece.getCPtr(sourcePiece), sourcePiece, SamplePiece.getCPtr(destPiece), destPiece, ignoreFades);
    }

    public static boolean convertMp3ToWav(String pathMp3, String pathWav) {
        return CoreJNI.convertMp3ToWav(pathMp3, pathWav);
    }

    public static boolean convertTo16BitWav(String originalFile, String newFile) {
        return CoreJNI.convertTo16bitWav(originalFile, newFile);
    }

    /**
     * dspProgress is a Java array, so native code can write into it during the call and the caller
     * sees those writes. The boolean result is DSP_Amplify's return value, passed back as is.
     */
    public static boolean applyAmplify(Sample input, boolean stereo, int output, String polyphonicNoteList, float scaler, float[] dspProgress) {
        return CoreJNI.DSP_Amplify(Sample.getCPtr(input), input, stereo, output, polyphonicNoteList, scaler, dspProgress);
    }

    public static int calculateDspLatency(Sample input) {
        return CoreJNI.DSP_CalculateLatency(Sample.getCPtr(input), input);
    }

    /**
     * The conversion happens entirely in native code; Java adds no clamping, so zero or negative
     * inputs reach it unchanged.
     */
    public static double dBToLinear(double dB) {
        return CoreJNI.dBToLinear(dB);
    }

    public static boolean applyFade(Sample input, int type, boolean stereo, boolean random, String polyphonicNoteList) {
        return CoreJNI.DSP_Fade(Sample.getCPtr(input), input, type, stereo, random, polyphonicNoteList);
    }

    /**
     * dBToPixel takes the height first, while pixelToDb takes the position first and the height
     * second. Both are ints, so swapping the order still compiles.
     */
    public static int dBToPixel(int height, double dB) {
        return CoreJNI.dBToPixel(height, dB);
    }

    /**
     * The eleven values after the handle are passed by position, and four booleans sit next to
     * each other at the end, so a swapped order compiles and hands native code different flags.
     */
    public static boolean pitchShiftAndStretch(Sample input, float semitones, int cents, double newTime, int output, String polyphonicNoteList, boolean crispness, boolean crisp, boolean formantPreserving, boolean doubleSpeed) {
        return CoreJNI.DSP_PitchShiftAndStretch(Sample.getCPtr(input), input, semitones, cents, newTime, output, polyphonicNoteList, crispness, crisp, formantPreserving, doubleSpeed);
    }

    /**
     * Passes only the handle and object to deleteMIDIEvent; nothing in the Java MIDIEvent is reset
     * here.
     */
    public static void deleteMidiEvent(MIDIEvent pEvent) {
        CoreJNI.deleteMIDIEvent(MIDIEvent.getCPtr(pEvent), pEvent);
    }

    public static boolean resampleFile(String inputFile, String outputFile, int newSampleRate) {
        return CoreJNI.DSP_Resample(inputFile, outputFile, newSampleRate);
    }

    /**
     * getFeatureDescription and getFeatureFunction take the same short code, one returning text
     * from descriptionOfFeature and the other an int from functionOfFeature.
     */
    public static String getFeatureDescription(short b) {
        return CoreJNI.descriptionOfFeature(b);
    }

    public static boolean reverseSample(Sample input, String polyphonicNoteList) {
        return CoreJNI.DSP_Reverse(Sample.getCPtr(input), input, polyphonicNoteList);
    }

    public static int getFeatureFunction(short b) {
        return CoreJNI.functionOfFeature(b);
    }

    /**
     * As with deleteMidiEvent, only the handle and object are passed, and the Java Sample is left
     * as it was.
     */
    public static void deleteSample(Sample sample) {
        CoreJNI.DeleteSample(Sample.getCPtr(sample), sample);
    }

    public static String getAllErrorLogs() {
        return CoreJNI.getAllErrorLogs();
    }

    public static boolean deleteTrack(int trackNr, boolean force) {
        return CoreJNI.DeleteTrack(trackNr, force);
    }

    /**
     * Every vector getter in this class except getMasterBusList passes true as the wrapper's
     * second argument, and none of them checks the handle for zero.
     */
    public static USBSelectorUnitVector getAllSelectorUnits() {
        return new USBSelectorUnitVector(CoreJNI.getAllSelectorUnits(), true);
    }

    public static void fillProjectOptionsWithDefaults() {
        CoreJNI.FillProjectOptionsWithDefaults();
    }

    public static IVolumeControllerVector getAllVolumeControllers() {
        return new IVolumeControllerVector(CoreJNI.getAllVolumeControllers(), true);
    }

    public static void finishWavFile() {
        CoreJNI.FinishWAVFile();
    }

    public static int getAvailableDiskSpace() {
        return CoreJNI.getAvailableDiskSpace();
    }

    /**
     * Frame and second conversions run in native code: framesToSeconds returns a double,
     * secondsToFrames a long, and secondsToPmTimestamp an int.
     */
    public static double framesToSeconds(long frames) {
        return CoreJNI.FramesToSeconds(frames);
    }

    public static long getBroadcastOffset(String originalFile) {
        return CoreJNI.getBroadcastOffset(originalFile);
    }

    public static int getKey() {
        return CoreJNI.GetKey();
    }

    public static int getMainSampleRate() {
        return CoreJNI.GetMainSampleRate();
    }

    public static int getFrameLengthOfAudioFile(String sOrgFileName) {
        return CoreJNI.getFrameLengthOfAudioFile(sOrgFileName);
    }

    /**
     * Unlike the other vector getters here, this one passes false to its BusVector wrapper.
     */
    public static BusVector getMasterBusList() {
        return new BusVector(CoreJNI.GetMasterBusListAsBus(), false);
    }

    public static long getFreeMemory() {
        return CoreJNI.getFreeMemory();
    }

    public static int getIterationTraceIdTransport() {
        return CoreJNI.getIterationTraceIDTransport();
    }

    public static MIDIDeviceVector getMidiInputDeviceList() {
        return new MIDIDeviceVector(CoreJNI.GetMidiInputDeviceList(), true);
    }

    public static String getIterationTraceText() {
        return CoreJNI.getIterationTraceText();
    }

    public static MIDIDeviceVector getMidiOutputDeviceList() {
        return new MIDIDeviceVector(CoreJNI.GetMidiOutputDeviceList(), true);
    }

    public static int getSampleRateOfFile(String path) {
        return CoreJNI.getSampleRateOfFile(path);
    }

    public static String getRecFileType() {
        return CoreJNI.GetRecFileType();
    }

    public static int getStackTrace() {
        return CoreJNI.getStackTrace();
    }

    public static long getRecResolution() {
        return CoreJNI.GetRecResolution();
    }

    public static String getStackTraceText() {
        return CoreJNI.getStackTraceText();
    }

    public static int getSampleBufferSize() {
        return CoreJNI.GetSampleBufferSize();
    }

    /**
     * Reads the flag that setSystemInitialized writes; both calls go to native code, so the value
     * is not kept in any Java field.
     */
    public static boolean isSystemInitialized() {
        return CoreJNI.getSystemInitialized();
    }

    public static TrackPtrVector getTracks() {
        return new TrackPtrVector(CoreJNI.getTracks(), true);
    }

    public static double getSeconds() {
        return CoreJNI.GetSeconds();
    }

    /**
     * The byte count comes first and the Sample second, with the Sample passed as handle then
     * object.
     */
    public static long bytesToFrames(long nrOfBytesPerSample, Sample sample) {
        return CoreJNI.BytesToFrames(nrOfBytesPerSample, Sample.getCPtr(sample), sample);
    }

    public static String getTitleString(boolean silent) {
        return CoreJNI.GetTitleString(silent);
    }

    public static void calculateGraphicalSampleData(Sample sample, double maxSize) {
        CoreJNI.CalculateGraphicalSampleData(Sample.getCPtr(sample), sample, maxSize);
    }

    public static int getVersionCode(int appId) {
        return CoreJNI.GetVersionCode(appId);
    }

    public static boolean canOpenWithLibSndFile(String sOrgFileName) {
        return CoreJNI.CanOpenWithLibSndFile(sOrgFileName);
    }

    public static String getVersionString(boolean minimal) {
        return CoreJNI.GetVersionString(minimal);
    }

    /**
     * endInRange and wholePieceInRange are arrays, so native code can store extra results in them
     * beside the boolean return.
     */
    public static boolean isInRange(long startTime, long endTime, boolean[] endInRange, boolean[] wholePieceInRange, SamplePiece piece) {
        return CoreJNI.InRange(startTime, endTime, endInRange, wholePieceInRange, SamplePiece.getCPtr(piece), piece);
    }

    public static int countChannelsOfAudioFile(String sOrgFileName) {
        return CoreJNI.nrOfChannelsOfAudioFile(sOrgFileName);
    }

    public static void initPrefs() {
        CoreJNI.InitPrefs();
    }

    public static int querySampleRates(int channel) {
        return CoreJNI.querySampleRates(channel);
    }

    public static boolean isAtLeastOneTrackArmedOrMonitoring() {
        return CoreJNI.IsAtLeastOneTrackArmedOrMonitoring();
    }

    public static void removeAndroidMidiDevice(String sDeviceName) {
        CoreJNI.removeAndroidMIDIDevice(sDeviceName);
    }

    public static boolean isBlackNote(int pitch) {
        return CoreJNI.IsBlackNote(pitch);
    }

    public static long reserveMidiRegionUid() {
        return CoreJNI.reserveMIDIRegionUID();
    }

    public static boolean isFileAlreadyPresent(String fileName) {
        return CoreJNI.IsFileAlreadyPresent(fileName);
    }

    public static boolean selectUsbInput(AudioMode selectedMode) {
        return CoreJNI.selectUSBInput__SWIG_0(AudioMode.getCPtr(selectedMode), selectedMode);
    }

    public static double linearToDb(double linear) {
        return CoreJNI.LinearTodB(linear);
    }

    public static boolean selectUsbOutput(AudioMode selectedMode) {
        return CoreJNI.selectUSBOutput__SWIG_0(AudioMode.getCPtr(selectedMode), selectedMode);
    }

    /**
     * sChannelFileNames is passed to native code as its handle and object, the same way single
     * wrappers are passed.
     */
    public static boolean splitMultiChannel(String filePath, StdStringVector sChannelFileNames) {
        return CoreJNI.MultiChannelSplitter(filePath, StdStringVector.getCPtr(sChannelFileNames), sChannelFileNames);
    }

    public static void setLogFileName(String fullPathName, String sFileName) {
        CoreJNI.setLogFileName(fullPathName, sFileName);
    }

    public static double pixelToDb(int yPos, int height) {
        return CoreJNI.PixelTodB(yPos, height);
    }

    public static void setLogMethod(int method) {
        CoreJNI.setLogMethod(method);
    }

    public static boolean prepareWavFile(String fileName, int channels, int releaseLock) {
        return CoreJNI.PrepareWAVFile(fileName, channels, releaseLock);
    }

    public static void setPackageName(String packageName) {
        CoreJNI.setPackageName(packageName);
    }

    /**
     * The seven values are passed by position, ending with fromMaster, trackName and busNr, and
     * reach RangeToDisk unchanged.
     */
    public static boolean rangeToDisk(String fileName, int channels, long firstSample, long longestSampleSize, boolean fromMaster, String trackName, int busNr) {
        return CoreJNI.RangeToDisk(fileName, channels, firstSample, longestSampleSize, fromMaster, trackName, busNr);
    }

    public static void setSystemInitialized(boolean systemInitialized) {
        CoreJNI.setSystemInitialized(systemInitialized);
    }

    public static void regionize(SamplePiece input, float threshold, float prePeriodSeconds, float dragMinLengthSeconds, boolean addMarkers) {
        CoreJNI.Regionize(SamplePiece.getCPtr(input), input, threshold, prePeriodSeconds, dragMinLengthSeconds, addMarkers);
    }

    public static void updateMidiPorts(boolean pUpdateOutputs, boolean pUpdateInputs) {
        CoreJNI.updateMidiPorts(pUpdateOutputs, pUpdateInputs);
    }

    public static long secondsToFrames(double time) {
        return CoreJNI.SecondsToFrames(time);
    }

    public static int secondsToPmTimestamp(double seconds) {
        return CoreJNI.SecondsToPmTimestamp(seconds);
    }

    public static void sendAllNotesOff() {
        CoreJNI.SendAllNotesOff();
    }

    public static void handleIdleStop() {
        CoreJNI.HandleIdleStop();
    }

    public static double getMaxZoom() {
        return CoreJNI.GetMaxZoom();
    }

    public static double getDrawOffset() {
        return CoreJNI.GetDrawOffset();
    }

    public static void setAutoMasterReduction(boolean autoMasterReduction) {
        CoreJNI.SetAutoMasterReduction(autoMasterReduction);
    }

    public static void setDiskBufferSize(int i) {
        CoreJNI.SetDiskBufferSize(i);
    }

    public static void setKey(int key) {
        CoreJNI.SetKey(key);
    }

    public static void setRecFileType(String fileType) {
        CoreJNI.SetRecFileType(fileType);
    }

    public static void setRecResolution(long newResolution, long bitsPerSecond) {
        CoreJNI.SetRecResolution(newResolution, bitsPerSecond);
    }

    public static void setRecordBufferSizeFrames(int frames) {
        CoreJNI.SetRecordBufferSizeFrames(frames);
    }

    /**
     * aInputBus is passed before aOutputBus; swapping them hands CheckForRecursion the opposite
     * order.
     */
    public static boolean checkForRecursion(AudioBus aInputBus, AudioBus aOutputBus) {
        return CoreJNI.CheckForRecursion(AudioBus.getCPtr(aInputBus), aInputBus, AudioBus.getCPtr(aOutputBus), aOutputBus);
    }

    public static void setSampleBufferSize(int i) {
        CoreJNI.SetSampleBufferSize(i);
    }

    /**
     * checkLargestTrackLengthFor calls the one-argument native form, while
     * checkLargestTrackLengthBoth calls the two-argument form, which also takes ignoreActions.
     */
    public static boolean checkLargestTrackLengthFor(boolean callInside) {
        return CoreJNI.CheckLargestTrackLength__SWIG_1(callInside);
    }

    public static void setSeconds(double time, boolean changeMetTempo, boolean force) {
        CoreJNI.SetSeconds(time, changeMetTempo, force);
    }

    public static boolean checkLargestTrackLengthBoth(boolean ignoreActions, boolean callInside) {
        return CoreJNI.CheckLargestTrackLength__SWIG_0(ignoreActions, callInside);
    }

    public static void setUpDirectories(String baseWorkingDirectory, String userRoamingDirectory) {
        CoreJNI.SetUpDirectories(baseWorkingDirectory, userRoamingDirectory);
    }

    /**
     * Calls CheckSampleOverlap2 with the piece, then the start value as a long and the layer as an
     * int.
     */
    public static boolean checkSampleOverlap(SamplePiece aPiece, long newPieceStartSec, int newPieceLayer) {
        return CoreJNI.CheckSampleOverlap2(SamplePiece.getCPtr(aPiece), aPiece, newPieceStartSec, newPieceLayer);
    }

    /**
     * Forwards to TryToLoadSample2 with frameOffset as a long, followed by allowUserCancel and
     * inPast in that order.
     */
    public static boolean tryToLoadSample(String fileName, long frameOffset, boolean allowUserCancel, boolean inPast) {
        return CoreJNI.TryToLoadSample2(fileName, frameOffset, allowUserCancel, inPast);
    }

}
