/*
 * Wraps a native arm parameter as a Parm with three setters, each mapped to a different native
 * SetValue overload. Only the two lowercase setValue methods override Parm. The capitalised
 * five-argument SetValue is a separate entry point that adds a linked flag.
 */
package com.talridex.aenative;

public class ArmParm extends Parm {
    private transient long nativePtr;
    public ArmParm(long cPtr, boolean cMemoryOwn) {
        super(CoreJNI.ArmParm_SWIGUpcast(cPtr), cMemoryOwn);
        nativePtr = cPtr;
    }

    @Override
    @SuppressWarnings("deprecation")
    protected void finalize() {
        delete();
    }

    @Override
    public synchronized void delete() {
        if (nativePtr != 0) {
            if (swigCMemOwn) {
                swigCMemOwn = false;
                CoreJNI.delete_ArmParm(nativePtr);
            }
            nativePtr = 0;
        }
        super.delete();
    }

    /**
     * Not an override, since the capital S makes it a separate method. It passes invalid, async,
     * centralized and linked straight through to native overload _0.
     */
    public void SetValue(double v, boolean invalid, boolean async, boolean centralized, boolean linked) {
        CoreJNI.ArmParm_SetValue__SWIG_0(nativePtr, this, v, invalid, async, centralized, linked);
    }

    /**
     * Overrides Parm's four-flag setter and maps to native overload _1, which has no linked flag.
     */
    @Override
    public void setValue(double v, boolean makeSavable, boolean async, boolean centralized) {
        CoreJNI.ArmParm_SetValue__SWIG_1(nativePtr, this, v, makeSavable, async, centralized);
    }

    /**
     * The two-argument form maps to native overload _3.
     */
    @Override
    public void setValue(double dValue, boolean convertToGUIUnit) {
        CoreJNI.ArmParm_SetValue__SWIG_3(nativePtr, this, dValue, convertToGUIUnit);
    }

}
