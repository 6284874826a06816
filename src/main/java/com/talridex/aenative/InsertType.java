/*
 * Defines a fixed set of insert kinds as constants, each with a label and a sequential ordinal,
 * read back through getOrdinal and toString.
 */
package com.talridex.aenative;

public final class InsertType {
  public final static InsertType INSERT_UNKNOWN = new InsertType("INSERT_UNKNOWN");
  public final static InsertType INSERT_VST = new InsertType("INSERT_VST");
  public final static InsertType INSERT_EXTREAM = new InsertType("INSERT_EXTREAM");
  public final static InsertType INSERT_AU = new InsertType("INSERT_AU");
  public final static InsertType INSERT_AUV3 = new InsertType("INSERT_AUV3");
  public final static InsertType INSERT_VINTAGE_SYNTH = new InsertType("INSERT_VINTAGE_SYNTH");
  public final static InsertType INSERT_FLOWTONES = new InsertType("INSERT_FLOWTONES");
  public final static InsertType INSERT_LOWTONE = new InsertType("INSERT_LOWTONE");

  public final int getOrdinal() {
    return ordinal;
  }

  public String toString() {
    return label;
  }

  /**
   * The constants are built before nextOrdinal's own initializer runs, so they read its default 0
   * and get 0 to 7 in declaration order. The later "= 0" then resets the counter, and the private
   * constructor allows no further instances.
   */
  private InsertType(String label) {
    this.label = label;
    this.ordinal = nextOrdinal++;
  }

  private final String label;
  private final int ordinal;

  private static int nextOrdinal = 0;

  private static InsertType[] VALUES = {INSERT_UNKNOWN, INSERT_VST, INSERT_EXTREAM, INSERT_AU, INSERT_AUV3, INSERT_VINTAGE_SYNTH, INSERT_FLOWTONES, INSERT_LOWTONE};
}
