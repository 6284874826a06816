/*
 * Maps the names of the raw resources onto the R.raw ids of com.talridex.aemobiledemo. Each field
 * only copies one id, so a renamed raw file breaks its line at compile time.
 */
package com.talridex.aeshared;

import com.talridex.aemobiledemo.R;

/**
 * Raw resources by name.
 */
public final class RawIds {
    public static final int BEHRINGER_BCF2000 = R.raw.behringer_bcf2000;
    public static final int NANO_KONTROL2 = R.raw.nano_kontrol2;
    public static final int midisport1x1 = R.raw.midisport1x1;
    public static final int midisport2x2 = R.raw.midisport2x2;
    public static final int midisport4x4 = R.raw.midisport4x4;
    public static final int midisportloader = R.raw.midisportloader;
}
