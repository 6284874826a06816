/*
 * Wraps a native remote-control setup object reached through a raw address, and forwards each
 * getter, setter and action to a static CoreJNI method that takes that address and this wrapper.
 * Instances come from createInstance or load. Both return null when the native side hands back
 * zero, and otherwise the returned wrapper owns the native object. delete frees an owned object
 * once, and finalize calls delete when a wrapper is collected. After delete the address is zero,
 * and every later call passes zero to CoreJNI. Action lists come back as non-owning RTActionVector
 * views. The nested ChannelIncreaseMethod converts between its constants and native integers.
 */
package com.talridex.aenative;

public class RemoteControlSetup {
	/**
	 * Address of the native object; zero means there is none or it was already released.
	 */
	private transient long cPtr;
	/**
	 * True when this wrapper must free the native object. It is cleared before the native delete,
	 * so a repeated delete cannot free the object twice.
	 */
	private transient boolean cMemOwn;
	
	/**
	 * Wraps an address without checking it; with _swig_own true, delete will free the native
	 * object.
	 */
	protected RemoteControlSetup(long _swig_ptr, boolean _swig_own) {
		cMemOwn = _swig_own;
		cPtr = _swig_ptr;
	}
	
	public static RemoteControlSetup createInstance(java.lang.String _path)
	{
      long ptr = CoreJNI.RemoteControlSetup_createInstance(_path);
      // A zero address becomes null instead of a wrapper around nothing; any other address is
      // owned by the new wrapper.
      return ( ptr == 0 ) 
         ? null : new RemoteControlSetup(ptr, true);		
	}

	public static RemoteControlSetup load(String _fName) {
      long ptr = CoreJNI.RemoteControlSetup_load(_fName);
		return (ptr == 0) ? null : new RemoteControlSetup(ptr, true);
	}

	/**
	 * Synchronized so that two calls, such as an explicit one and the one from finalize, cannot
	 * both see a nonzero owned address and free it. A non-owning wrapper only drops its address.
	 */
	public synchronized void delete() {
		if (cPtr != 0) {
			if (cMemOwn) {
				cMemOwn = false;
				CoreJNI.delete_RemoteControlSetup(cPtr);
            }
         cPtr = 0;
      }
	}

	public void prepare() {
		// Passing this along with the address keeps the wrapper reachable for the length of the
		// native call, so its finalizer cannot free the object mid-call.
		CoreJNI.RemoteControlSetup_prepare(cPtr, this);
	}

	public void onProjectChanged() {
		CoreJNI.RemoteControlSetup_onProjectChanged(cPtr, this);
	}

	protected static long getCPtr(RemoteControlSetup _obj) {
		// Gives zero for a null wrapper, so callers can hand a missing setup to CoreJNI without a
		// null check.
		return _obj == null ? 0 : _obj.cPtr;
	}

	public void setCCNrForSwitchingBetweenTracksAndBusses(int _cc) {
		CoreJNI.RemoteControlSetup_setCCNrForSwitchingBetweenTracksAndBusses(cPtr, this, _cc);
	}

	public void setChannelIncreaseMethod(ChannelIncreaseMethod _m) {
		// _m must not be null, because swigValue() is called on it; the native side receives the
		// constant's integer, 0 or 1.
		CoreJNI.RemoteControlSetup_setChannelIncreaseMethod(cPtr, this, _m.swigValue());
	}

	public void setPlayTriggersOn127Only(boolean _b) {
		CoreJNI.RemoteControlSetup_setPlayTriggersOn127Only(cPtr, this, _b);
	}

	public void setPreferredInputAndOutputDevice(String _inputDeviceName, String _outputDeviceName) {
		CoreJNI.RemoteControlSetup_setPreferredInputAndOutputDevice(cPtr, this, _inputDeviceName, _outputDeviceName);
	}

	public void setSendParmFeedback(boolean _b) {
		CoreJNI.RemoteControlSetup_setSendParmFeedback(cPtr, this, _b);
	}

	public void setSwitchBetweenTracksAndBussesWithCC(boolean _b) {
		CoreJNI.RemoteControlSetup_setSwitchBetweenTracksAndBussesWithCC(cPtr, this, _b);
	}

	public boolean isArmToggles() {
		return CoreJNI.RemoteControlSetup_armToggles(cPtr, this);
	}

	public void associateMidiInputDevice(MidiDevice _midiDevice) {
		CoreJNI.RemoteControlSetup_associateMidiInputDevice(cPtr, this, MidiDevice.getCPtr(_midiDevice), _midiDevice);
	}

	public void associateMidiOutputDevice(MidiDevice _midiDevice) {
		CoreJNI.RemoteControlSetup_associateMidiOutputDevice(cPtr, this, MidiDevice.getCPtr(_midiDevice), _midiDevice);
	}

	public int getBankSize(boolean _busses) {
		return CoreJNI.RemoteControlSetup_getBankSize(cPtr, this, _busses);
	}

	@Override
	protected void finalize() {
		// Because delete can be called more than once, it is harmless to call delete explicitly
		// before the wrapper is collected.
		delete();
	}

	public RTActionVector getBusActions() {
      // The vector wrapper is built with ownership false, so deleting or collecting it never frees
      // the native list it views.
      return new RTActionVector(CoreJNI.RemoteControlSetup_getBusActions(cPtr, this), false);

	}

	public int getCCNrForSwitchingBetweenTracksAndBusses() {
		return CoreJNI.RemoteControlSetup_getCCNrForSwitchingBetweenTracksAndBusses(cPtr, this);
	}

	public ChannelIncreaseMethod getChannelIncreaseMethod() {
		// swigToEnum throws IllegalArgumentException if the native side returns any integer other
		// than 0 or 1.
		return ChannelIncreaseMethod.swigToEnum(CoreJNI.RemoteControlSetup_getChannelIncreaseMethod(cPtr, this));
	}

	public RTActionVector getCommandActions() {
		return new RTActionVector(CoreJNI.RemoteControlSetup_getCommandActions(cPtr, this), false);
	}

	public String getFileName() {
		return CoreJNI.RemoteControlSetup_getFileName(cPtr, this);
	}

	public RTActionVector getInstrumentActions() {
      return new RTActionVector(CoreJNI.RemoteControlSetup_getInstrumentActions(cPtr, this), false);
	}

	public boolean getPlayTriggersOn127Only() {
		return CoreJNI.RemoteControlSetup_getPlayTriggersOn127Only(cPtr, this);
	}

	public String getPreferredInputDeviceName() {
		return CoreJNI.RemoteControlSetup_getPreferredInputDeviceName(cPtr, this);
	}

	public String getPreferredOutputDeviceName() {
		return CoreJNI.RemoteControlSetup_getPreferredOutputDeviceName(cPtr, this);
	}

	public boolean getSendParmFeedback() {
		return CoreJNI.RemoteControlSetup_getSendParmFeedback(cPtr, this);
	}

	public boolean getSwitchBetweenTracksAndBussesWithCC() {
		return CoreJNI.RemoteControlSetup_getSwitchBetweenTracksAndBussesWithCC(cPtr, this);
	}

	public RTActionVector getTrackActions() {
      return new RTActionVector(CoreJNI.RemoteControlSetup_getTrackActions(cPtr, this), false);
	}

	public boolean save(String _fName, boolean _busses) {
		return CoreJNI.RemoteControlSetup_save(cPtr, this, _fName, _busses);
	}

	public void sendAllParmFeedback() {
		CoreJNI.RemoteControlSetup_sendAllParmFeedback(cPtr, this);
	}

	public void sendParmFeedback(int _parmNr, int _value, Bus _bus) {
		// _bus is passed both as its native address, taken from Bus.getCPtr, and as the Java
		// object.
		CoreJNI.RemoteControlSetup_sendParmFeedback(cPtr, this, _parmNr, _value, Bus.getCPtr(_bus), _bus);
	}

	public void setArmToggles(boolean _b) {
		CoreJNI.RemoteControlSetup_setArmToggles(cPtr, this, _b);
	}

	public void setBankSize(boolean _busses, int _bankSize) {
		CoreJNI.RemoteControlSetup_setBankSize(cPtr, this, _busses, _bankSize);
	}

	public void setCCNr(int _parmNr, int _idx, int _ccNr) {
		CoreJNI.RemoteControlSetup_setCCNr(cPtr, this, _parmNr, _idx, _ccNr);
	}

  /**
   * Enumeration class with two constants. Their integers follow construction order, so CC_METHOD
   * is 0 and CHANNEL_METHOD is 1.
   */
  public final static class ChannelIncreaseMethod {
  	public final static ChannelIncreaseMethod CC_METHOD = new ChannelIncreaseMethod("CHANNEL_INCREASE_METHOD_CC");
  	public final static ChannelIncreaseMethod CHANNEL_METHOD = new ChannelIncreaseMethod("CHANNEL_INCREASE_METHOD_CHANNEL");

  	public final int swigValue() {
  		return swigValue;
      }

  	@Override
  	public String toString() {
  		return swigName;
      }

  	/**
  	 * Fast path: when the value is a valid index and the element stored there carries that value,
  	 * it is returned directly; for example, 1 gives CHANNEL_METHOD. Otherwise every element is
  	 * scanned, and a value such as 2 or -1 reaches the exception.
  	 */
  	public static ChannelIncreaseMethod swigToEnum(int swigValue) {
  		if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
  			return swigValues[swigValue];
  		for (int i = 0; i < swigValues.length; i++)
  			if (swigValues[i].swigValue == swigValue)
  				return swigValues[i];
  		throw new IllegalArgumentException("No enum " + ChannelIncreaseMethod.class + " with value " + swigValue);
      }

  	private ChannelIncreaseMethod(String swigName) {
  		this.swigName = swigName;
  		// Each construction takes the current counter and increments it, so the first constant
  		// gets 0 and the second gets 1.
  		this.swigValue = swigNext++;
      }

  	/**
  	 * Listed in construction order, so that each constant sits at the index equal to its value, as
  	 * the fast path in swigToEnum expects.
  	 */
  	private static ChannelIncreaseMethod[] swigValues = { CC_METHOD, CHANNEL_METHOD };
  	/**
  	 * Static initializers run in textual order, so this line runs after both constants are built.
  	 * It resets the counter from 2 to 0 without changing their values.
  	 */
  	private static int swigNext = 0;
  	private final int swigValue;
  	private final String swigName;
  }

  /**
   * Wraps one native action entry, whose CC number and name are read and written through CoreJNI.
   */
  public static class RTAction {
		private transient long cPtr;
		protected transient boolean cMemOwn;
		
		public RTAction(long _swig_ptr, boolean _swig_own) {
			cMemOwn = _swig_own;
			cPtr = _swig_ptr;
		}
		
		/**
		 * Same pattern as the outer delete: an owned entry is freed once, and a non-owned one only
		 * drops its address.
		 */
		public synchronized void delete() {
			if (cPtr != 0) {
				if (cMemOwn) {
					cMemOwn = false;
               CoreJNI.delete_RemoteControlSetup_RTAction(cPtr);
            }
            cPtr = 0;
         }
		}
		
		public static long getCPtr(RTAction _obj) {
			return _obj == null ? 0 : _obj.cPtr;
		}

		public int getCc() {
			// Reads the native field m_cc on each call; nothing is cached in Java.
			return CoreJNI.RemoteControlSetup_RTAction_m_cc_get(cPtr, this);
		}

		public String getName() {
	      return CoreJNI.RemoteControlSetup_RTAction_m_name_get(cPtr, this);
		}

		public void setCc(int _cc) {
			CoreJNI.RemoteControlSetup_RTAction_m_cc_set(cPtr, this, _cc);
		}

		@Override
		protected void finalize() {
			delete();
		}
	}

}
