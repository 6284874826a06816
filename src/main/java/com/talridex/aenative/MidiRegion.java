/*
 * Java handle for a native MIDI region, a Clip subtype, that forwards every query and edit to
 * native code through its own pointer while Clip receives the upcast pointer. Single events come
 * back as wrappers that do not own their native memory, or null when native code returns 0,
 * whereas event vectors are created owning theirs. Range iteration is stateful:
 * findFirstEventInRange starts it and getNextEventInRange continues until it returns null. delete
 * frees the native region only when this handle owns it and is also reached from finalize.
 */
package com.talridex.aenative;

public class MidiRegion extends Clip {
	private transient long nativePtr;

	/**
	 * Clip gets the upcast pointer for its own methods, while this class keeps the derived pointer
	 * for every call it makes.
	 */
	public MidiRegion(long cPtr, boolean memOwn) {
		super(CoreJNI.MidiRegion_SWIGUpcast(cPtr), memOwn);
		nativePtr = cPtr;
	}

	/** Looks up a drum event within the given tolerances, ignoring its end time; returns null if none is found
	 */
	public MIDIEvent findDrumEvent(int channel, double time, double lengthInTicks, double noteValue, double accuracyInTicks) {
		// The wrapper is built with ownership false, so deleting or finalizing it leaves the event
		// in native memory.
		long cPtr = CoreJNI.MidiRegion_findDrumEventEpsilonNoEndTime(nativePtr, this, channel, time, lengthInTicks, noteValue, accuracyInTicks);
		return (cPtr == 0) ? null : new MIDIEvent(cPtr, false);
	}

	/** Starts iterating over a range and returns its first event, or null
	 */
	public MIDIEvent findFirstEventInRange(double range, double startBeat, boolean returnEndMarker) {
		// Sets up the native iteration that getNextEventInRange continues, so call this first.
		long cPtr = CoreJNI.MidiRegion_findFirstEventInRangeIter(nativePtr, this, range, startBeat, returnEndMarker);
		return (cPtr == 0)?null:new MIDIEvent(cPtr, false);
	}

	/** Looks up a note event within the given tolerances, regardless of channel; returns null if none is found
	 */
	public MIDIEvent findNoteEvent(int pitch, double velocity, double timeStampInTicks, int timeStampInBars, double lengthInTicks, double epsTicks) {
		long cPtr = CoreJNI.MidiRegion_findNoteEventEpsilonNoChannel(nativePtr, this, pitch, velocity, timeStampInTicks, timeStampInBars, lengthInTicks, epsTicks);
		return (cPtr == 0)?null:new MIDIEvent(cPtr, false);
	}

	/**
	 * findNoteEventNoChannel finds a MIDI Note Event inside the current MIDI region
	 * @return the event or null
	 */
	public MIDIEvent findNoteEventNoChannel(int pitch, double timeStampInTicks) {
		long cPtr = CoreJNI.MidiRegion_findNoteEventNoChannel(nativePtr, this, pitch, timeStampInTicks);
		return (cPtr == 0)?null:new MIDIEvent(cPtr, false);
	}

	@Override
	public MidiRegion getClipCopy(boolean forUse)
	{
		// The copy is wrapped without ownership, so this wrapper's delete and finalize do not free
		// it.
		long cPtr = CoreJNI.MidiRegion_getClipCopy(nativePtr, this, forUse);
		return (cPtr == 0)?null:new MidiRegion(cPtr, false);
	}

	/**
	 * Iterator interface
	 * @return next MIDI event or null in case of end of region
	 */
	public MIDIEvent getNextEventInRange() {
		// Returns the events after the one from findFirstEventInRange, one per call; a null result
		// marks the end.
		long cPtr = CoreJNI.MidiRegion_getNextEventInRangeIter(nativePtr, this);
		return (cPtr == 0)?null:new MIDIEvent(cPtr, false);
	}

	/**
	 * lookUpEvent looks up a MIDI event
	 * @param ev Prototype midi evenent
	 * @return Returns the looked up event or null if not found
	 */
	public MIDIEvent lookUpEvent(MIDIEvent ev) {
		long cPtr = CoreJNI.MidiRegion_lookUpEvent(nativePtr, this, MIDIEvent.getCPtr(ev), ev);
		return (cPtr == 0)?null:new MIDIEvent(cPtr, false);
	}

	/**
	 * Uses Clip's memOwn flag and clears it before the native delete, so super.delete, called
	 * last, sees no ownership; the zeroed pointer makes repeat calls no-ops.
	 */
	@Override
	public synchronized void delete() {
		if (nativePtr != 0) {
			if (memOwn) {
				memOwn = false;
				CoreJNI.delete_MidiRegion(nativePtr);
			}
			nativePtr = 0;
		}
		super.delete();
	}

	public MIDIEvent addEvent(MIDIEvent ev) {
		// The returned wrapper does not own the added event, and a 0 pointer from native code
		// becomes null.
		long cPtr = CoreJNI.MidiRegion_addEvent__SWIG_1(nativePtr, this, MIDIEvent.getCPtr(ev), ev);
		return (cPtr == 0)?null:new MIDIEvent(cPtr, false);
	}

	/**
	 * Gives 0 for a null region, so MidiRegionVector can pass a null element to native code
	 * without its own check.
	 */
	public static long getNativePointer(MidiRegion obj)
	{
		if(obj==null)
			return 0;
		return obj.nativePtr;
	}

	/**
	 * Static: only the frame count reaches native code, with no region pointer.
	 */
	public static double framesToBeats(int frames) {
		return CoreJNI.MidiRegion_FramesToBeats(frames);
	}

	public boolean deleteMidiEvents(MIDIEventPtrVector events) {
		return CoreJNI.MidiRegion_deleteMIDIEvents(nativePtr, this, MIDIEventPtrVector.getCPtr(events), events);
	}

	public MIDIEventPtrVector findCCEventsNoChannel(double time, double searchLength, double accuracy, short controlNumber) {
		// The result vector is created with ownership true, unlike the single-event lookups.
		return new MIDIEventPtrVector(CoreJNI.MidiRegion_findCCEventsNoChannel(nativePtr, this, time, searchLength, accuracy, controlNumber), true);
	}

	public MIDIEventPtrVector findNoteEventsNoChannel(double startTimeInTicks, double endTimeInTicks) {
		return new MIDIEventPtrVector(CoreJNI.MidiRegion_findNoteEventsNoChannel(nativePtr, this, startTimeInTicks, endTimeInTicks), true);
	}

	public MIDIEventPtrVector findOtherEvents(double startTimeInTicks, double endTimeInTicks, double accuracyInTicks, MIDIEvent.EventType kind, short channelAssignment) {
		// kind.swigValue() turns the enum into the integer passed to native code; a null kind
		// throws NullPointerException before the call.
		return new MIDIEventPtrVector(CoreJNI.MidiRegion_findOtherEvents(nativePtr, this, startTimeInTicks, endTimeInTicks, accuracyInTicks, kind.swigValue(), channelAssignment), true);
	}

	public MIDIEventPtrVector findOtherEventsNoChannel(double startTimeInTicks, double endTimeInTicks, double accuracyInTicks, MIDIEvent.EventType kind) {
		return new MIDIEventPtrVector(CoreJNI.MidiRegion_findOtherEventsNoChannel(nativePtr, this, startTimeInTicks, endTimeInTicks, accuracyInTicks, kind.swigValue()), true);
	}

	public void fitStartAndEndTime(boolean ceilingValue) {
		CoreJNI.MidiRegion_fitStartAndEndTime(nativePtr, this, ceilingValue);
	}

	public MIDIEventPtrVector getAllEvents(boolean selectedOnly) {
		return new MIDIEventPtrVector(CoreJNI.MidiRegion_getAllEvents(nativePtr, this, selectedOnly), true);
	}

	public MIDIEventPtrVector getAllSelectedEvents() {
		return new MIDIEventPtrVector(CoreJNI.MidiRegion_getAllSelectedEvents(nativePtr, this), true);
	}

	public double getEndTimeBeats() {
		return CoreJNI.MidiRegion_getEndTimeBeats(nativePtr, this);
	}

	public double getLengthBeats() {
		return CoreJNI.MidiRegion_getLengthBeats(nativePtr, this);
	}

	public double getRealEndTime() {
		return CoreJNI.MidiRegion_getRealEndTime(nativePtr, this);
	}

	public double getStartTimeBeats() {
		return CoreJNI.MidiRegion_getStartTimeBeats(nativePtr, this);
	}

	public long getUid() {
		return CoreJNI.MidiRegion_getUID(nativePtr, this);
	}

	/**
	 * Beat-based counterpart of moveToFrames.
	 */
	public void moveToBeats(double beats) {
		CoreJNI.MidiRegion_moveToBeats(nativePtr, this, beats);
	}

	public void offerEvent(PmEvent event) {
		CoreJNI.MidiRegion_offerEvent__SWIG_0(nativePtr, this, PmEvent.getCPtr(event), event);
	}

	public void selectAllEvents() {
		CoreJNI.MidiRegion_selectAllEvents(nativePtr, this);
	}

	public void setEndTimeBeats(double timeInBeats) {
		CoreJNI.MidiRegion_setEndTimeBeats(nativePtr, this, timeInBeats);
	}

	public void setEndTimeFrames(int timeInFrames) {
		CoreJNI.MidiRegion_setEndTimeFrames(nativePtr, this, timeInFrames);
	}

	/**
	 * Only the vector's native pointer and the vector itself are passed; the Java vector's
	 * ownership flag is not changed here.
	 */
	public void setEventList(MIDIEventPtrVector newEventList) {
		CoreJNI.MidiRegion_setEventList(nativePtr, this, MIDIEventPtrVector.getCPtr(newEventList), newEventList);
	}

	public void setEvents1stValue(MIDIEventPtrVector events, short value) {
		CoreJNI.MidiRegion_setEvents1stValue(nativePtr, this, MIDIEventPtrVector.getCPtr(events), events, value);
	}

	public void setEvents2ndValue(MIDIEventPtrVector events, short value) {
		CoreJNI.MidiRegion_setEvents2ndValue(nativePtr, this, MIDIEventPtrVector.getCPtr(events), events, value);
	}

	public void setStartTimeBeats(double beats) {
		CoreJNI.MidiRegion_setStartTimeBeats(nativePtr, this, beats);
	}

	public void setVelocityOfNote(int key, int value) {
		CoreJNI.MidiRegion_setVelocityOfNote(nativePtr, this, key, value);
	}

	public void sort() {
		CoreJNI.MidiRegion_sort(nativePtr, this);
	}

	/**
	 * Fallback for handles never deleted explicitly; it runs on the finalizer thread, which is one
	 * reason delete is synchronized.
	 */
	protected void finalize() {
		delete();
	}

	public void unselectAllEvents() {
		CoreJNI.MidiRegion_unselectAllEvents(nativePtr, this);
	}

	/**
	 * Routed through this class's own pointer rather than the upcast one Clip holds.
	 */
	@Override
	public void moveToFrames(int framePos) {
		CoreJNI.MidiRegion_moveToFrames(nativePtr, this, framePos);
	}

	@Override
	public void setStartTimeFrames(int timeInFrames) {
		CoreJNI.MidiRegion_setStartTimeFrames(nativePtr, this, timeInFrames);
	}

	/**
	 * Check whether our events are within the start/end range of the region
	 */
	public boolean checkEventsOutsideRegion() 
	{
		// The result comes straight from native code, and no Java-side state is consulted.
		return CoreJNI.MidiRegion_checkEventsOutsideRegion(nativePtr, this);		
	}
	
	/**
	 * Only the native side changes here; the passed MIDIEvent wrapper keeps its pointer.
	 */
	public void deleteEvent(MIDIEvent event) {
		CoreJNI.MidiRegion_deleteEvent(nativePtr, this, MIDIEvent.getCPtr(event), event);		
	}
}
