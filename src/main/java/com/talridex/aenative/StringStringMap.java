/*
 * Presents a native string-to-string map as a java.util.Map, using the nested Iterator class to
 * walk, look up and edit native entries. get, put and remove each find the key's native iterator
 * and compare it with a fresh end iterator to decide whether the key is present. entrySet builds a
 * new HashSet on every call, and each entry holds its own native iterator, so an entry's getValue
 * and setValue go straight to the native map. delete frees the native map only when owned, and
 * finalize calls it as a fallback.
 */
package com.talridex.aenative;

import java.util.AbstractMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class StringStringMap extends AbstractMap<String, String> {
  private transient long nativePtr;
  protected transient boolean memOwn;

  public StringStringMap(long nativePtr, boolean memOwn) {
    this.memOwn = memOwn;
    this.nativePtr = nativePtr;
  }

  public synchronized void delete() {
    if (nativePtr != 0) {
      if (memOwn) {
        memOwn = false;
        CoreJNI.delete_StringStringMap(nativePtr);
      }
      nativePtr = 0;
    }
  }

  public boolean containsKey(Object o) {
    // Any non-String key, including null, returns false without a native call.
    if (!(o instanceof String)) return false;
    return containsImpl((String) o);
  }

  public Set<Map.Entry<String,String>> entrySet() {
    // The HashSet is a snapshot, not a live view. Adding to it or removing from it leaves the
    // native map unchanged, though setValue on an entry still writes through.
    Set<Map.Entry<String,String>> set = new HashSet<Map.Entry<String, String>>();
    // getNext returns a new Iterator for the following entry instead of advancing cur, so each
    // entry keeps the iterator it was created with.
    for (Iterator cur = begin(),  last = end();  cur.isNot(last);  cur = cur.getNext())
      set.add(new Map.Entry<String, String>() {
        private Iterator current;
        private Map.Entry<String, String> setIterator(Iterator it) {
          current = it;
          return this;
        }
        public String getKey() {
          return current.getKey4();
        }
        public String getValue() {
          return current.getValue4();
        }
        public String setValue(String value) {
          // The old value is read first so it can be returned after the native write, as
          // Map.Entry.setValue requires.
          String old = current.getValue4();
          current.setValue4(value);
          return old;
        }
      }.setIterator(cur));
    return set;
  }

  public String get(Object o) {
    if (!(o instanceof String)) return null;
    Iterator found = find((String) o);
    // A miss shows up as find returning an iterator equal to end; missing keys and non-String keys
    // both give null.
    if (found.isNot(end()))
      return found.getValue4();
    else
      return null;
  }

  public String put(String key, String value) {
    Iterator found = find(key);
    // For an existing key, the value is replaced in place through the iterator and the previous
    // value is returned; for example, put(k, b) over k=a returns a. For a new key, putEntry
    // inserts it and null is returned.
    if (found.isNot(end())) {
      String oldValue = found.getValue4();
      found.setValue4(value);
      return oldValue;
    } else {
      putEntry(key, value);
      return null;
    }
  }

  public String remove(Object o) {
    if (!(o instanceof String)) return null;
    Iterator found = find((String) o);
    if (found.isNot(end())) {
      // The value is read before removeEntry, because that call removes the very entry the
      // iterator points at.
      String value = found.getValue4();
      removeEntry(found);
      return value;
    } else
      return null;
  }

  public StringStringMap() {
    this(CoreJNI.new_StringStringMap__SWIG_0(), true);
  }

  private Iterator begin() {
    return new Iterator(CoreJNI.StringStringMap_begin(nativePtr, this), true);
  }

  private boolean containsImpl(String key) {
    return CoreJNI.StringStringMap_containsImpl(nativePtr, this, key);
  }

  private Iterator end() {
    return new Iterator(CoreJNI.StringStringMap_end(nativePtr, this), true);
  }

  private Iterator find(String key) {
    return new Iterator(CoreJNI.StringStringMap_find(nativePtr, this, key), true);
  }

  public static long getCPtr(StringStringMap obj) {
    return (obj == null) ? 0 : obj.nativePtr;
  }

  private void putEntry(String key, String value) {
    // Called only from put, after find has shown that the key is absent.
    CoreJNI.StringStringMap_putUnchecked(nativePtr, this, key, value);
  }

  private void removeEntry(Iterator entry) {
    // Receives the iterator from remove, which has already checked that it is not end.
    CoreJNI.StringStringMap_removeUnchecked(nativePtr, this, Iterator.getCPtr(entry), entry);
  }

  private int sizeImpl() {
    return CoreJNI.StringStringMap_sizeImpl(nativePtr, this);
  }

  public void clear() {
    CoreJNI.StringStringMap_clear(nativePtr, this);
  }

  protected void finalize() {
    delete();
  }

  public boolean isEmpty() {
    return CoreJNI.StringStringMap_isEmpty(nativePtr, this);
  }

  public int size() {
    return sizeImpl();
  }

  /**
   * Wraps a native map iterator. begin, end, find and getNext all create instances that own their
   * native iterator and free it on delete or finalize.
   */
  protected static class Iterator {
    private transient long nativePtr;
    protected transient boolean memOwn;

    public Iterator(long nativePtr, boolean memOwn) {
      this.memOwn = memOwn;
      this.nativePtr = nativePtr;
    }

    public synchronized void delete() {
      if (nativePtr != 0) {
        if (memOwn) {
          memOwn = false;
          CoreJNI.delete_StringStringMap_Iterator(nativePtr);
        }
        nativePtr = 0;
      }
    }

    public static long getCPtr(Iterator obj) {
      return (obj == null) ? 0 : obj.nativePtr;
    }

    private String getKey4() {
      return CoreJNI.StringStringMap_Iterator_getKey(nativePtr, this);
    }

    private Iterator getNext() {
      return new Iterator(CoreJNI.StringStringMap_Iterator_getNextUnchecked(nativePtr, this), true);
    }

    private String getValue4() {
      return CoreJNI.StringStringMap_Iterator_getValue(nativePtr, this);
    }

    private boolean isNot(Iterator other) {
      return CoreJNI.StringStringMap_Iterator_isNot(nativePtr, this, Iterator.getCPtr(other), other);
    }

    private void setValue4(String value) {
      CoreJNI.StringStringMap_Iterator_setValue(nativePtr, this, value);
    }

    protected void finalize() {
      delete();
    }

  }

}
