/*
 * Wraps a native insert handle and forwards each call to CoreJNI with that handle and this object.
 * The base Insert receives the handle returned by eXtreamInsert_SWIGUpcast, while this class keeps
 * the original for its own calls. delete frees the native side only when owned, then passes
 * control to Insert.delete.
 */
package com.talridex.aenative;

public class eXtreamInsert extends Insert {
    private transient long nativeHandle;

    public eXtreamInsert(long nativeHandle, boolean ownsMemory) {
        super(CoreJNI.eXtreamInsert_SWIGUpcast(nativeHandle), ownsMemory);
        this.nativeHandle = nativeHandle;
    }

    @Override
    public synchronized void delete() {
        // The ownership flag is cleared before delete_eXtreamInsert and the handle is zeroed
        // afterwards, so a second call, for example from finalize after an explicit delete, frees
        // nothing twice.
        long l = this.nativeHandle;
        if (l != 0L) {
            if (this.nativeOwned) {
                this.nativeOwned = false;
                CoreJNI.delete_eXtreamInsert(l);
            }

            this.nativeHandle = 0L;
        }

        // super.delete is reached on every call, even when this handle was already zero.
        super.delete();
    }

    public static String getFxName(String sPluginFileName) {
        return CoreJNI.eXtreamInsert_getFxName(sPluginFileName);
    }

    public static boolean isMonoEffect(String sFxName) {
        return CoreJNI.eXtreamInsert_isMonoEffect(sFxName);
    }

    /**
     * The ESDFileName is built with true as its second argument, unlike the wrappers CoreFactory
     * creates with false.
     */
    public ESDFileName getPlugInFileName() {
        return new ESDFileName(CoreJNI.eXtreamInsert_GetPlugInFileName(this.nativeHandle, this), true);
    }

    public void addJuceComponent(Object context) {
        CoreJNI.eXtreamInsert_addJuceComponent(this.nativeHandle, this, context);
    }

    public float getCpuUsage() {
        return CoreJNI.eXtreamInsert_getCPUUsage(this.nativeHandle, this);
    }

    public String getFxButtonName() {
        return CoreJNI.eXtreamInsert_getFxButtonName(this.nativeHandle, this);
    }

    public int getNumberOfSpecialValues() {
        return CoreJNI.eXtreamInsert_getNumberOfSpecialValues(this.nativeHandle, this);
    }

    public String getPc() {
        return CoreJNI.eXtreamInsert_getPC(this.nativeHandle, this);
    }

    /**
     * i is not checked on the Java side and goes to native code unchanged.
     */
    public String getSpecialValue(int i) {
        return CoreJNI.eXtreamInsert_getSpecialValue(this.nativeHandle, this, i);
    }

    public String getUiClassName() {
        return CoreJNI.eXtreamInsert_getUIClassName(this.nativeHandle, this);
    }

    public boolean isReadable(String sPropertyName) {
        return CoreJNI.eXtreamInsert_isReadable(this.nativeHandle, this, sPropertyName);
    }

    public void removeJuceComponent() {
        CoreJNI.eXtreamInsert_removeJuceComponent(this.nativeHandle, this);
    }

    public void setSpecialValue(int index, String value) {
        CoreJNI.eXtreamInsert_setSpecialValue(this.nativeHandle, this, index, value);
    }

    @Override
    protected void finalize() {
        this.delete();
    }
}
