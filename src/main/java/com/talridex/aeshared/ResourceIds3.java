/*
 * Holds two resource id constants that are assigned in a static initializer.
 */
package com.talridex.aeshared;

public final class ResourceIds3 {
    public static final int resIdPrimary;
    public static final int resIdSecondary;

    static {
        resIdPrimary = 2131886300;
        resIdSecondary = 2131886536;
    }
}
