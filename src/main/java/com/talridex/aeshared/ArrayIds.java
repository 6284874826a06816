/*
 * Copies string-array resource ids from the generated R class of the demo package into constants
 * of this package.
 */
package com.talridex.aeshared;

import com.talridex.aemobiledemo.R;

/**
 * String-array resources by name.
 */
public final class ArrayIds {
    /**
     * Each constant is a resource id, not the array itself; the strings come from looking it up in
     * Resources.
     */
    public static final int channelIncreaseMethods = R.array.channelIncreaseMethods;
    public static final int countInOptions = R.array.countInOptions;
    public static final int fileTypes = R.array.fileTypes;
    public static final int gridSizes = R.array.gridSizes;
    public static final int keyNames = R.array.keyNames;
    public static final int lfoTypes = R.array.lfoTypes;
    public static final int lockTypes = R.array.lockTypes;
    public static final int mp3Qualities = R.array.mp3Qualities;
    public static final int quantizeOptions = R.array.quantizeOptions;
    public static final int region_placement_options = R.array.region_placement_options;
    public static final int remoteModes = R.array.remoteModes;
    public static final int resolutions = R.array.resolutions;
    public static final int switchOptions = R.array.switchOptions;
    public static final int tempoLockTypes = R.array.tempoLockTypes;
}
