/*
 * Wraps a native audio mode and exposes its name, channel count and channel combinations through
 * CoreJNI calls on a raw handle.
 */
package com.talridex.aenative;

/** Represents an audio mode for a device, e.g. stereo */
public class AudioMode {
  protected transient boolean ownsNative;
  private transient long nativePtr;

  public AudioMode(long cPtr, boolean cMemoryOwn) {
    ownsNative = cMemoryOwn;
    nativePtr = cPtr;
  }

  public synchronized void delete() {
    if (nativePtr != 0) {
      if (ownsNative) {
        ownsNative = false;
        CoreJNI.delete_AudioMode(nativePtr);
      }
      nativePtr = 0;
    }
  }

  public AudioChannel getAudioChannelCombination(int index) {
    long cPtr = CoreJNI.AudioMode_getAudioChannelCombination(nativePtr, this, index);
    // Channel wrappers are non-owning, and a 0 handle gives null.
    return (cPtr == 0) ? null : new AudioChannel(cPtr, false);
  }

  /**
   * Returns 0 for null, so device methods can pass an absent mode.
   */
  public static long getCPtr(AudioMode obj) {
    return (obj == null) ? 0 : obj.nativePtr;
  }

  public AudioChannelVector getChannels(int index) {
    // Unlike the single channel above, the channel vector is owned by the returned wrapper and
    // freed with it.
    return new AudioChannelVector(CoreJNI.AudioMode_getChannels(nativePtr, this, index), true);
  }

  public int getIndexOfAudioChannel(AudioChannel channel) {
    return CoreJNI.AudioMode_getIndexOfAudioChannel(nativePtr, this, AudioChannel.getCPtr(channel), channel);
  }

  public String getName() {
    return CoreJNI.AudioMode_getName(nativePtr, this);
  }

  @Override
  protected void finalize() {
    delete();
  }

  public int getNumberOfChannels() {
    return CoreJNI.AudioMode_getNumberOfChannels(nativePtr, this);
  }

}
