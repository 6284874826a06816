/*
 * Forwards a graphics object to the native routine that opens the clean-up project dialog.
 */
package com.talridex.aenative;

public class CleanUpProjectDialog {
  public static void openCleanUpProjectDialog(Object graphicsObj) {
    CoreJNI.CleanUpProjectDialog_openCleanUpProjectDialog(graphicsObj);
  }

}
