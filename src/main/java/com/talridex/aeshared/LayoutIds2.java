/*
 * Holds one layout resource id, assigned once in a static initializer.
 */
package com.talridex.aeshared;

public final class LayoutIds2
{
    public static final int layoutId;

    static
    {
        layoutId = 2131558400;
    }

}
