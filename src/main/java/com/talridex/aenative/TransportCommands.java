/*
 * Provides transport command codes whose values CoreJNI supplies at run time when the interface is
 * initialized.
 */
package com.talridex.aenative;

public interface TransportCommands {

    /**
     * Because each field is set by a method call, it is not a compile-time constant and cannot
     * serve as a switch case label.
     */
    int commandPlay = CoreJNI.COMMAND_PLAY_get();
    int commandStop = CoreJNI.COMMAND_STOP_get();
    int commandRec = CoreJNI.COMMAND_REC_get();
    int commandFfwd = CoreJNI.COMMAND_FFWD_get();
    int commandFbd = CoreJNI.COMMAND_FBD_get();
    int commandToStart = CoreJNI.COMMAND_TO_START_get();
    int commandPlayFromStart = CoreJNI.COMMAND_PLAY_FROM_START_get();
    int commandAddMarker = CoreJNI.COMMAND_ADD_MARKER_get();
    int commandJumpToNextMarker = CoreJNI.COMMAND_JUMP_TO_NEXT_MARKER_get();
    int commandJumpToPrevMarker = CoreJNI.COMMAND_JUMP_TO_PREV_MARKER_get();
    int commandLoop = CoreJNI.COMMAND_LOOP_get();
    int commandNextBank = CoreJNI.COMMAND_NEXT_BANK_get();

    int commandPrevBank = CoreJNI.COMMAND_PREV_BANK_get();
}
