/*
 * Defines six track kinds as constants, each with a label and an ordinal from 0 to 5 in
 * declaration order, and maps an ordinal back to its constant.
 */
package com.talridex.aenative;

public final class TrackType {
  public final static TrackType AUDIO = new TrackType("AUDIO");
  public final static TrackType MIDI = new TrackType("MIDI");
  public final static TrackType VIRTUAL_INSTRUMENT = new TrackType("VIRTUAL_INSTRUMENT");
  public final static TrackType VIDEO = new TrackType("VIDEO");
  public final static TrackType SF_VIRTUAL_INSTRUMENT = new TrackType("SF_VIRTUAL_INSTRUMENT");
  public final static TrackType SF_DRUM_PATTERN = new TrackType("SF_DRUM_PATTERN");

  public final int getOrdinal() {
    return ordinal;
  }

  public String toString() {
    return label;
  }

  /**
   * Tries the array slot first and then scans. fromOrdinal(3) returns VIDEO, while 6 or -1 throws
   * IllegalArgumentException.
   */
  public static TrackType fromOrdinal(int ordinal) {
    if (ordinal < VALUES.length && ordinal >= 0 && VALUES[ordinal].ordinal == ordinal) {
      return VALUES[ordinal];
    }
    for (int i = 0; i < VALUES.length; i++) {
      if (VALUES[i].ordinal == ordinal) {
        return VALUES[i];
      }
    }
    throw new IllegalArgumentException(
      "No enum " + TrackType.class + " with value " + ordinal);
  }

  private TrackType(String label) {
    this.label = label;
    this.ordinal = nextOrdinal++;
  }

  private final String label;
  private final int ordinal;

  private static int nextOrdinal = 0;

  /**
   * VALUES follows declaration order, so each constant's ordinal equals its index and the direct
   * lookup succeeds.
   */
  private static TrackType[] VALUES = {AUDIO, MIDI, VIRTUAL_INSTRUMENT, VIDEO, SF_VIRTUAL_INSTRUMENT, SF_DRUM_PATTERN};
}
