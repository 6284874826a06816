/*
 * Wraps a single native MIDI event. It reads and writes the event's timing in beats and seconds,
 * its status and data values, channel, selection and transposition through CoreJNI calls on the
 * stored pointer. Two static range tests take the event as an argument. Conversions to PmEvent
 * return wrappers that own their native result, and getType maps the native integer onto the
 * nested EventType constants.
 */
package com.talridex.aenative;

public class MIDIEvent {
  protected transient boolean ownsNative;
  private transient long nativePointer;

  public MIDIEvent(long cPtr, boolean cMemoryOwn) {
    ownsNative = cMemoryOwn;
    nativePointer = cPtr;
  }

  public synchronized void delete() {
    if (nativePointer != 0) {
      if (ownsNative) {
        ownsNative = false;
        CoreJNI.delete_MIDIEvent(nativePointer);
      }
      nativePointer = 0;
    }
  }

  public static long getCPtr(MIDIEvent obj) {
	    return (obj == null) ? 0 : obj.nativePointer;
	  }

    /**
     * getCPtr turns a null ev into pointer 0 before the native test.
     */
    public static boolean isEventInRange(MIDIEvent ev, double from, double to) {
		return CoreJNI.MIDIEvent_isEventInRange(getCPtr(ev), ev, from, to);
	}

    public static boolean isNoteEventInRange(MIDIEvent ev, double from, double to, boolean[] begInRange, boolean[] endInRange) {
		return CoreJNI.MIDIEvent_isNoteEventInRange(getCPtr(ev), ev, from, to, begInRange, endInRange);
	}

    public double getBeats() {
		return CoreJNI.MIDIEvent_GetBeats(nativePointer, this);
	}

    public short getData1() {
		return CoreJNI.MIDIEvent_GetData1(nativePointer, this);
	}

    public short getData2() {
		return CoreJNI.MIDIEvent_GetData2(nativePointer, this);
	}

    public double getDuration() {
		return CoreJNI.MIDIEvent_GetDuration(nativePointer, this);
	}

    public double getEndBeats() {
		return CoreJNI.MIDIEvent_GetEndBeats(nativePointer, this);
	}

    public double getEndSeconds() {
		return CoreJNI.MIDIEvent_GetEndSeconds(nativePointer, this);
	}

	@Override
	protected void finalize() {
	    delete();
	  }

    public short getMidiChannel() {
		return CoreJNI.MIDIEvent_GetMIDIChannel(nativePointer, this);
	}

    public PmEvent getPmEvent() {
		// Each call makes a new PmEvent with the ownership flag true, unlike the false flag used
		// by the vector getters and LockToTempoModifierClient.cast.
		return new PmEvent(CoreJNI.MIDIEvent_GetPmEvent(nativePointer, this), true);
	}

    public PmEvent getPmEventNoteOff() {
		return new PmEvent(CoreJNI.MIDIEvent_GetPmEventNoteOff(nativePointer, this), true);
	}

    public double getSeconds() {
		return CoreJNI.MIDIEvent_GetSeconds(nativePointer, this);
	}

    public short getStatus() {
		return CoreJNI.MIDIEvent_GetStatus(nativePointer, this);
	}

    public MIDIEvent.EventType getType() {
		// fromValue throws IllegalArgumentException if native code returns a number outside 0 to
		// 5.
		return MIDIEvent.EventType.fromValue(CoreJNI.MIDIEvent_GetType(nativePointer, this));
	}

    public void move(double delta) {
		CoreJNI.MIDIEvent_Move(nativePointer, this, delta);
	}

    public void setBeats(double beats) {
		CoreJNI.MIDIEvent_SetBeats(nativePointer, this, beats);
	}

    public void setData1(short data1) {
		CoreJNI.MIDIEvent_SetData1(nativePointer, this, data1);
	}

    public void setData2(short data2) {
		CoreJNI.MIDIEvent_SetData2(nativePointer, this, data2);
	}

    public void setEndBeats(double endBeats) {
		CoreJNI.MIDIEvent_SetEndBeats(nativePointer, this, endBeats);
	}

    public void setEndSeconds(double endSeconds) {
		CoreJNI.MIDIEvent_SetEndSeconds(nativePointer, this, endSeconds);
	}

    public void setSeconds(double seconds) {
		CoreJNI.MIDIEvent_SetSeconds(nativePointer, this, seconds);
	}

    public boolean isSelected() {
		return CoreJNI.MIDIEvent_getSelected(nativePointer, this);
	}

    public void setSelected(boolean b) {
		CoreJNI.MIDIEvent_setSelected(nativePointer, this, b);
	}

    public void transpose(int n) {
		CoreJNI.MIDIEvent_transpose(nativePointer, this, n);
	}


  /**
   * A class-based enumeration whose constants get the values 0 to 5 in declaration order through
   * swigNext, so NOTE is 0 and POLY_PRESSURE is 5.
   */
  public final static class EventType {
    public final static EventType NOTE = new EventType("NOTE");
    public final static EventType CC = new EventType("CC");
    public final static EventType PC = new EventType("PC");
    public final static EventType CHANNEL_PRESSURE = new EventType("CHANNEL_PRESSURE");
    public final static EventType PITCH_BEND = new EventType("PITCH_BEND");
    public final static EventType POLY_PRESSURE = new EventType("POLY_PRESSURE");

    public final int swigValue() {
      return swigValue;
    }

    @Override
    public String toString() {
      return swigName;
    }

    public static EventType fromValue(int swigValue) {
      // The fast path uses the value as an array index, which works because swigValues lists the
      // constants in the order they were numbered. For 3, swigValues[3] is CHANNEL_PRESSURE with
      // value 3, and it is returned directly.
      if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
        return swigValues[swigValue];
      // The linear scan covers any constant whose value differs from its array slot. A value found
      // nowhere, such as 6 or -1, ends in the exception.
      for (int i = 0; i < swigValues.length; i++)
        if (swigValues[i].swigValue == swigValue)
          return swigValues[i];
      throw new IllegalArgumentException("No enum " + EventType.class + " with value " + swigValue);
    }

    private EventType(String swigName) {
      this.swigName = swigName;
      this.swigValue = swigNext++;
    }

    private final int swigValue;
    private final String swigName;
    private static int swigNext = 0;
    /**
     * The array is declared after the constants, so each one is already built when it is filled.
     */
    private static EventType[] swigValues = {
      NOTE, CC, PC, CHANNEL_PRESSURE, PITCH_BEND, POLY_PRESSURE
    };
  }

}
