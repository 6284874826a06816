/*
 * Wraps a native audio bus and exposes its routing, effects and parameters to Java. Connecting to
 * other buses, output channels and sinks, managing sends, and managing insert effects each take
 * one native call on the stored pointer. Single objects such as inserts, buses, channels and
 * parameters come back as new non-owning wrappers, or null for a zero pointer. The signal chain
 * and the send and EQ vectors come back with ownership set to true.
 */
package com.talridex.aenative;

public class AudioBus extends Bus {
    private transient long nativePtr4;
    public AudioBus(long cPtr, boolean cMemoryOwn) {
        super(CoreJNI.AudioBus_SWIGUpcast(cPtr), cMemoryOwn);
        nativePtr4 = cPtr;
    }

    /**
     * Null maps to 0, so ConnectTo and ConnectSendTo send a zero pointer when they are given a
     * null bus.
     */
    public static long getCPtr(AudioBus obj) {
        return (obj == null) ? 0 : obj.nativePtr4;
    }

    @Override
    @SuppressWarnings("deprecation")
    protected void finalize() {
        delete();
    }

    @Override
    public synchronized void delete() {
        // Releases the native bus only when owned. The flag is inherited, so clearing it is also
        // seen by the superclass's delete. The zeroed pointer makes a second call skip the
        // release.
        if (nativePtr4 != 0) {
            if (ownsNative) {
                ownsNative = false;
                CoreJNI.delete_AudioBus(nativePtr4);
            }
            nativePtr4 = 0;
        }
        super.delete();
    }

    public void refresh() {
        CoreJNI.AudioBus_refresh(nativePtr4, this);
    }

    @Override
    public String getConnectedToName() {
        return CoreJNI.AudioBus_GetConnectedToName(nativePtr4, this);
    }

    public void Disconnect() {
        CoreJNI.AudioBus_Disconnect(nativePtr4, this);
    }

    public Insert AddFxSend(int frames, int lastFilledColumn) {
        long cPtr = CoreJNI.AudioBus_AddFxSend(nativePtr4, this, frames, lastFilledColumn);
        // A zero pointer yields null. Otherwise the Insert is wrapped without ownership.
        return (cPtr == 0) ? null : new Insert(cPtr, false);
    }

    public void DisconnectSend(FxSend send) {
        CoreJNI.AudioBus_DisconnectSend(nativePtr4, this, FxSend.getCPtr(send), send);
    }

    public int ConnectTo(AudioBus connectBusPtr) {
        // The native result comes back as a plain int and is not interpreted here.
        return CoreJNI.AudioBus_ConnectTo(nativePtr4, this, getCPtr(connectBusPtr), connectBusPtr);
    }

    public boolean ConnectSendTo(FxSend send, AudioBus bus) {
        return CoreJNI.AudioBus_ConnectSendTo(nativePtr4, this, FxSend.getCPtr(send), send, getCPtr(bus), bus);
    }

    public void DeleteInsertFx(int internalTrackIndex, int insertFxIndex, boolean MidiFx) {
        CoreJNI.AudioBus_DeleteInsertFx(nativePtr4, this, internalTrackIndex, insertFxIndex, MidiFx);
    }

    public Insert GetInsertFx(int iIndex) {
        long cPtr = CoreJNI.AudioBus_GetInsertFx(nativePtr4, this, iIndex);
        return (cPtr == 0) ? null : new Insert(cPtr, false);
    }

    public Insert SetInsertFx(int internalTrackIndex, int insertFxIndex, String id, InsertType insertType, boolean isMidiFx, boolean loadAndActivate) {
        // insertType is sent as its ordinal, so a null insertType throws NullPointerException
        // before the native call. The result is an unowned Insert, or null for zero.
        long cPtr = CoreJNI.AudioBus_SetInsertFx(nativePtr4, this, internalTrackIndex, insertFxIndex, id, insertType.getOrdinal(), isMidiFx, loadAndActivate);
        return (cPtr == 0) ? null : new Insert(cPtr, false);
    }

    public boolean GetPreFader(FxSend send) {
        return CoreJNI.AudioBus_GetPreFader(nativePtr4, this, FxSend.getCPtr(send), send);
    }

    public String GetSendDestName(FxSend send) {
        return CoreJNI.AudioBus_GetSendDestName(nativePtr4, this, FxSend.getCPtr(send), send);
    }

    public double getSendVolume(FxSend send) {
        return CoreJNI.AudioBus_GetSendVolume(nativePtr4, this, FxSend.getCPtr(send), send);
    }

    public void SetPreFader(FxSend send, boolean value) {
        CoreJNI.AudioBus_SetPreFader__SWIG_0(nativePtr4, this, FxSend.getCPtr(send), send, value);
    }

    public AudioBus getAudioBusFromFxSendInsert(Insert i) {
        long cPtr = CoreJNI.AudioBus_getAudioBusFromFxSendInsert(nativePtr4, this, Insert.getCPtr(i), i);
        // Each call builds a new non-owning AudioBus wrapper rather than reusing one, so two calls
        // give distinct Java objects.
        return (cPtr == 0) ? null : new AudioBus(cPtr, false);
    }

    public AudioBus getM_ConnectedBus() {
        long cPtr = CoreJNI.AudioBus_m_ConnectedBus_get(nativePtr4, this);
        // Reads the native m_ConnectedBus field and returns null when that field is zero.
        return (cPtr == 0) ? null : new AudioBus(cPtr, false);
    }

    public PanningParm getM_Panning() {
        long cPtr = CoreJNI.AudioBus_getM_Panning(nativePtr4, this);
        return (cPtr == 0) ? null : new PanningParm(cPtr, false);
    }

    public VolumeParm getM_Volume() {
        long cPtr = CoreJNI.AudioBus_getM_Volume(nativePtr4, this);
        return (cPtr == 0) ? null : new VolumeParm(cPtr, false);
    }

    public AudioChannel getOutputDeviceAudioChannel() {
        long cPtr = CoreJNI.AudioBus_getOutputDeviceAudioChannel(nativePtr4, this);
        return (cPtr == 0) ? null : new AudioChannel(cPtr, false);
    }

    public SignalChain getSignalChain() {
        long cPtr = CoreJNI.AudioBus_getSignalChain(nativePtr4, this);
        // Unlike the other single-object getters, the SignalChain is wrapped with ownership true,
        // so the returned wrapper holds responsibility for the native chain.
        return (cPtr == 0) ? null : new SignalChain(cPtr, true);
    }

    public FxSendVector getFxSends() {
        // There is no zero check here. Each call wraps the native result in a new vector that is
        // marked as owned.
        return new FxSendVector(CoreJNI.AudioBus_getFxSends(nativePtr4, this), true);
    }

    public eXtreamParmVector getM_EqParms() {
        // Follows the same pattern as getFxSends: a new owned vector on every call.
        return new eXtreamParmVector(CoreJNI.AudioBus_getM_EqParms(nativePtr4, this), true);
    }

    public boolean areAllEffectsMuted() {
        return CoreJNI.AudioBus_areAllEffectsMuted(nativePtr4, this);
    }

    public int connectToSink(AudioDevice device, AudioChannel channel) {
        return CoreJNI.AudioBus_ConnectToSink(nativePtr4, this, AudioDevice.getCPtr(device), device, AudioChannel.getCPtr(channel), channel);
    }

    public int getLastUsedFxColumn() {
        // The last used column and row live on the native bus, and the two setters below write
        // them back.
        return CoreJNI.AudioBus_getLastUsedFxColumn(nativePtr4, this);
    }

    public int getLastUsedFxRow() {
        return CoreJNI.AudioBus_getLastUsedFxRow(nativePtr4, this);
    }

    public void muteAllEffects(boolean doMute) {
        CoreJNI.AudioBus_muteAllEffects(nativePtr4, this, doMute);
    }

    public void postLoadSetup() {
        CoreJNI.AudioBus_postLoadSetup(nativePtr4, this);
    }

    public void recreateSignalChain(int channels, int blockSize) {
        CoreJNI.AudioBus_recreateSignalChain(nativePtr4, this, channels, blockSize);
    }

    public void setLastUsedFxColumn(int m_LastUsedFxColumn) {
        CoreJNI.AudioBus_setLastUsedFxColumn(nativePtr4, this, m_LastUsedFxColumn);
    }

    public void setLastUsedFxRow(int m_LastUsedFxRow) {
        CoreJNI.AudioBus_setLastUsedFxRow(nativePtr4, this, m_LastUsedFxRow);
    }

    public void setOutputDeviceAudioChannel(AudioChannel m_OutputDeviceAudioChannel) {
        CoreJNI.AudioBus_setOutputDeviceAudioChannel(nativePtr4, this, AudioChannel.getCPtr(m_OutputDeviceAudioChannel), m_OutputDeviceAudioChannel);
    }

}
