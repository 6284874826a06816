/*
 * Declares an empty final class with no fields or methods.
 */
package com.talridex.aeshared;

public final class DrumPadConstants {
}
