/*
 * Declares no methods, so a class can implement it without adding behaviour.
 */
package com.talridex.aeshared;

public interface PaneListener {
}
