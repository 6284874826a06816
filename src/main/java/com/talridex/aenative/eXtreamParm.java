/*
 * Wraps a native parameter handle and reads its number, insert and values through CoreJNI. Like
 * eXtreamInsert, it gives Parm the handle returned by eXtreamParm_SWIGUpcast and frees the native
 * side only when swigCMemOwn is set.
 */
package com.talridex.aenative;

public class eXtreamParm extends Parm {
    private transient long nativeHandle;

    public eXtreamParm(long nativeHandle, boolean ownsMemory) {
        super(CoreJNI.eXtreamParm_SWIGUpcast(nativeHandle), ownsMemory);
        this.nativeHandle = nativeHandle;
    }

    /**
     * Each call returns a new non-owning eXtreamInsert, or null when the stored handle is 0.
     */
    public eXtreamInsert getInsert2() {
        long lInsert = CoreJNI.eXtreamParm_m_eXtreamInsert_get(this.nativeHandle, this);
        return lInsert == 0L ? null : new eXtreamInsert(lInsert, false);
    }

    @Override
    public synchronized void delete() {
        long l = this.nativeHandle;
        if (l != 0L) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                CoreJNI.delete_eXtreamParm(l);
            }

            this.nativeHandle = 0L;
        }

        super.delete();
    }

    /**
     * Null maps to 0, which lets eXtreamParmVector pass a null element to native code as a zero
     * handle.
     */
    public static long getCPtr(eXtreamParm obj) {
        return obj == null ? 0L : obj.nativeHandle;
    }

    public int getParmNr() {
        return CoreJNI.eXtreamParm_m_parmNr_get(this.nativeHandle, this);
    }

    @Override
    public double getRawValue() {
        return CoreJNI.eXtreamParm_GetValue(this.nativeHandle, this);
    }

    @Override
    protected void finalize() {
        this.delete();
    }

    @Override
    public double getActualMaxValue() {
        return CoreJNI.eXtreamParm_getActualMaxValue(this.nativeHandle, this);
    }

    @Override
    public double getActualMinValue() {
        return CoreJNI.eXtreamParm_getActualMinValue(this.nativeHandle, this);
    }

    @Override
    public double getActualValue() {
        return CoreJNI.eXtreamParm_getActualValue(this.nativeHandle, this);
    }
}
