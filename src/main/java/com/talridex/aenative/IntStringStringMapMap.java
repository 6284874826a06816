/*
 * Presents a native map from int keys to StringStringMap values as a java.util.Map. Lookups,
 * inserts and removals work through native iterators: find locates a key, end marks the position
 * past the last entry, and isNot compares two positions. Every iterator is a new owning wrapper,
 * released by its own delete or finalization. size, isEmpty, clear and containsKey skip the
 * iterators and call the native map directly.
 */
package com.talridex.aenative;

import java.util.AbstractMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class IntStringStringMapMap extends java.util.AbstractMap<Integer, StringStringMap> {
  private transient long nativePtr;
  protected transient boolean nativeOwned;

  public IntStringStringMapMap(long cPtr, boolean cMemoryOwn) {
    nativeOwned = cMemoryOwn;
    nativePtr = cPtr;
  }

  public synchronized void delete() {
    if (nativePtr != 0) {
      if (nativeOwned) {
        nativeOwned = false;
        CoreJNI.delete_IntStringStringMapMap(nativePtr);
      }
      nativePtr = 0;
    }
  }

  /**
   * Any non-Integer key, including null, yields false before the cast can fail.
   */
  public boolean containsKey(Object _key) {
    if (!(_key instanceof Integer))
      return false;
    return containsImpl((Integer) _key);
  }

  /**
   * Builds a new HashSet on each call. Each entry holds its own iterator, reads its key and value
   * through it, and writes through to the map from setValue. Removing from the returned set does
   * not touch the map, and since entries use identity equality the set never merges two of them.
   */
  public Set<Map.Entry<Integer, StringStringMap>> entrySet() {
    Set<Map.Entry<Integer, StringStringMap>> set = new HashSet<Map.Entry<Integer, StringStringMap>>();
    Iterator i = begin();
    // end() is taken once before the loop, and getNext returns a fresh iterator at each step, so
    // the iterator stored in the previous entry keeps its own position.
    for (Iterator end = end(); i.isNot(end); i = i.getNext()) {
      set.add(new Map.Entry<Integer, StringStringMap>() {
        private Iterator i_;
        public StringStringMap setValue(StringStringMap v) {
          StringStringMap o = i_.getValue2();
          i_.setValue2(v);
          return o;
        }
        private Map.Entry<Integer, StringStringMap> withIterator(Iterator i) {
          i_ = i;
          return this;
        }
        public Integer getKey() { return i_.getKey2(); }
        public StringStringMap getValue() { return i_.getValue2(); }      }.withIterator(i));
    }
    return set;
  }

  public StringStringMap get(Object k) {
    if (!(k instanceof Integer))
      return null;
    // Returns null both for a missing key and for a non-Integer key, so null alone cannot tell the
    // two cases apart.
    Iterator i = find((Integer) k);
    if (i.isNot(end()))
      return i.getValue2();
    else
      return null;
  }

  /**
   * A null key fails with a NullPointerException when it is unboxed for find. For an existing key
   * the value is replaced in place and the old one returned; otherwise the pair is inserted and
   * null returned, as Map.put specifies.
   */
  public StringStringMap put(Integer key, StringStringMap value) {
    Iterator i = find(key);
    if (i.isNot(end())) {
      StringStringMap oldValue = i.getValue2();
      i.setValue2(value);
      return oldValue;
    } else {
      putUnchecked(key, value);
      return null;
    }
  }

  public StringStringMap remove(Object k) {
    if (!(k instanceof Integer))
      return null;
    Iterator i = find((Integer) k);
    if (i.isNot(end())) {
      // The old value is read before removeUnchecked, because the entry is gone once it has been
      // removed.
      StringStringMap old = i.getValue2();
      removeUnchecked(i);
      return old;
    } else
      return null;
  }

  public IntStringStringMapMap() {
    this(CoreJNI.new_IntStringStringMapMap__SWIG_0(), true);
  }

  private Iterator begin() {
    return new Iterator(CoreJNI.IntStringStringMapMap_begin(nativePtr, this), true);
  }

  private boolean containsImpl(int key) {
    return CoreJNI.IntStringStringMapMap_containsImpl(nativePtr, this,  key);
  }

  public static long getCPtr(IntStringStringMapMap obj) {
    return (obj == null) ? 0 : obj.nativePtr;
  }

  private Iterator end() {
    return new Iterator(CoreJNI.IntStringStringMapMap_end(nativePtr, this), true);
  }

  private Iterator find(int key) {
    return new Iterator(CoreJNI.IntStringStringMapMap_find(nativePtr, this,  key), true);
  }

  private void putUnchecked(int key, StringStringMap value) {
    CoreJNI.IntStringStringMapMap_putUnchecked(nativePtr, this,  key, StringStringMap.getCPtr(value), value);
  }

  private void removeUnchecked(Iterator pos) {
    CoreJNI.IntStringStringMapMap_removeUnchecked(nativePtr, this, Iterator.getCPtr(pos), pos);
  }

  private int sizeImpl() {
    return CoreJNI.IntStringStringMapMap_sizeImpl(nativePtr, this);
  }

  public void clear() {
    CoreJNI.IntStringStringMapMap_clear(nativePtr, this);
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public boolean isEmpty() {
    return CoreJNI.IntStringStringMapMap_isEmpty(nativePtr, this);
  }

  public int size() {
    return sizeImpl();
  }

  /**
   * Owning wrapper around one position in the native map. getKey2, getValue2 and setValue2 act on
   * the entry at that position, getNext returns a new iterator one step on, and isNot compares two
   * positions.
   */
  protected static class Iterator {
    private transient long nativePtr;
    protected transient boolean nativeOwned;

    public Iterator(long cPtr, boolean cMemoryOwn) {
      nativeOwned = cMemoryOwn;
      nativePtr = cPtr;
    }

    public synchronized void delete() {
      if (nativePtr != 0) {
        if (nativeOwned) {
          nativeOwned = false;
          CoreJNI.delete_IntStringStringMapMap_Iterator(nativePtr);
        }
        nativePtr = 0;
      }
    }

    public static long getCPtr(Iterator iter) {
      return (iter == null) ? 0 : iter.nativePtr;
    }

    @SuppressWarnings("deprecation")
    protected void finalize() {
      delete();
    }

    private int getKey2() {
      return CoreJNI.IntStringStringMapMap_Iterator_getKey(nativePtr, this);
    }

    private Iterator getNext() {
      return new Iterator(CoreJNI.IntStringStringMapMap_Iterator_getNextUnchecked(nativePtr, this), true);
    }

    /**
     * Each call creates a new StringStringMap wrapper marked as owning, so repeated reads give
     * distinct Java objects.
     */
    private StringStringMap getValue2() {
      return new StringStringMap(CoreJNI.IntStringStringMapMap_Iterator_getValue(nativePtr, this), true);
    }

    private boolean isNot(Iterator i) {
      return CoreJNI.IntStringStringMapMap_Iterator_isNot(nativePtr, this, getCPtr(i), i);
    }

    private void setValue2(StringStringMap value) {
      CoreJNI.IntStringStringMapMap_Iterator_setValue(nativePtr, this, StringStringMap.getCPtr(value), value);
    }

  }

}
