/*
 * Wraps a native MIDI importer held as a raw pointer plus an ownership flag, and the no-argument
 * constructor creates and owns one. Conversion results come back as a vector that owns its native
 * memory.
 */
package com.talridex.aenative;

public class MidiImport {
  private transient long nativePtr;
  protected transient boolean memoryOwned;

  public MidiImport(long cPtr, boolean memOwn) {
    memoryOwned = memOwn;
    nativePtr = cPtr;
  }

  /**
   * Frees native memory only when owned, clearing the flag first; zeroing the pointer turns repeat
   * calls into no-ops.
   */
  public synchronized void dispose() {
    if (nativePtr != 0) {
      if (memoryOwned) {
        memoryOwned = false;
        CoreJNI.delete_MidiImport(nativePtr);
      }
      nativePtr = 0;
    }
  }

  public MidiImport() {
    this(CoreJNI.new_MidiImport(), true);
  }

  public MidiRegionVector convertMidiFile(String filePath, TrackPtrVector tracks, boolean discardExistingRegions, boolean showMidiImportMsg, int chopChannels, double quantizationInBeats) {
    return new MidiRegionVector(CoreJNI.MidiImport_ConvertMidiFile(this.nativePtr, this, filePath, TrackPtrVector.getCPtr(tracks), tracks, discardExistingRegions, showMidiImportMsg, chopChannels, quantizationInBeats), true);
  }

  public int getNumberOfTracks(String filePath) {
    return CoreJNI.MidiImport_getNumberOfTracksFromMIDIFile(this.nativePtr, this, filePath);
  }

  protected void finalize() {
    dispose();
  }

}
