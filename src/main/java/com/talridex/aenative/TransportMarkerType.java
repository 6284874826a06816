/*
 * Defines ten transport marker kinds as constants with labels and ordinals 0 to 9: punch points,
 * preroll, locator, time, loop and edit bounds, and tempo or time signature. fromOrdinal converts
 * an ordinal back to its constant.
 */
package com.talridex.aenative;

public final class TransportMarkerType {
  public final static TransportMarkerType PUNCH_IN = new TransportMarkerType("PUNCH_IN");
  public final static TransportMarkerType PUNCH_OUT = new TransportMarkerType("PUNCH_OUT");
  public final static TransportMarkerType PREROLL = new TransportMarkerType("PREROLL");
  public final static TransportMarkerType LOCATOR = new TransportMarkerType("LOCATOR");
  public final static TransportMarkerType TIME = new TransportMarkerType("TIME");
  public final static TransportMarkerType LOOP_START = new TransportMarkerType("LOOP_START");
  public final static TransportMarkerType LOOP_STOP = new TransportMarkerType("LOOP_STOP");
  public final static TransportMarkerType EDIT_START = new TransportMarkerType("EDIT_START");
  public final static TransportMarkerType EDIT_END = new TransportMarkerType("EDIT_END");
  public final static TransportMarkerType TEMPO_TIME_SIG = new TransportMarkerType("TEMPO_TIME_SIG");

  public final int getOrdinal() {
    return ordinal;
  }

  public String toString() {
    return label;
  }

  /**
   * A direct index lookup succeeds when that slot's ordinal matches, and a linear scan runs
   * otherwise. fromOrdinal(9) returns TEMPO_TIME_SIG, while 10 or any negative value throws
   * IllegalArgumentException.
   */
  public static TransportMarkerType fromOrdinal(int ordinal) {
    if (ordinal < VALUES.length && ordinal >= 0 && VALUES[ordinal].ordinal == ordinal) {
      return VALUES[ordinal];
    }
    for (int i = 0; i < VALUES.length; i++) {
      if (VALUES[i].ordinal == ordinal) {
        return VALUES[i];
      }
    }
    throw new IllegalArgumentException(
      "No enum " + TransportMarkerType.class + " with value " + ordinal);
  }

  /**
   * The constants run this before nextOrdinal's own initializer, so they count up from the default
   * 0. The later assignment resets the counter, and no further instances can be made.
   */
  private TransportMarkerType(String label) {
    this.label = label;
    this.ordinal = nextOrdinal++;
  }

  private final String label;
  private final int ordinal;

  private static int nextOrdinal = 0;

  private static TransportMarkerType[] VALUES = {PUNCH_IN, PUNCH_OUT, PREROLL, LOCATOR, TIME, LOOP_START, LOOP_STOP, EDIT_START, EDIT_END, TEMPO_TIME_SIG};
}
