package com.talridex.aeshared;

/**
 * Marker interface for gadgets
 */
public interface GadgetMarker
{
}
