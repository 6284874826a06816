package com.talridex.aeshared;

import com.talridex.aemobiledemo.R;

/**
 * XML resources by name.
 */
public final class XmlIds {
    public static final int preferences = R.xml.preferences;
}
