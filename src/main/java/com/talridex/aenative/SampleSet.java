/*
 * Presents a native set of Sample objects as a java.util.Set, forwarding each query and change
 * through CoreJNI with the held native pointer. Membership, add, remove, size and clear go
 * straight to native calls. addAll, containsAll and removeAll loop over the given collection one
 * element at a time. Iteration takes a pair of native begin and end iterators, wrapped in the
 * nested Iterator class, and steps the first until it matches the last. delete() frees the native
 * set only when this wrapper owns it, and finalize calls it as a fallback.
 */
package com.talridex.aenative;

import java.util.AbstractSet;
import java.util.Collection;
import java.util.NoSuchElementException;

public class SampleSet extends AbstractSet<Sample> {
  /**
   * Address of the native set that every method passes to CoreJNI; delete() sets it to zero.
   */
  private transient long nativePtr;
  /**
   * True when this wrapper must free the native set; delete() clears it before freeing, so the
   * native delete runs at most once.
   */
  protected transient boolean memOwn;

  public SampleSet(long nativePtr, boolean memOwn) {
    this.memOwn = memOwn;
    this.nativePtr = nativePtr;
  }

  public boolean addAll(Collection<? extends Sample> c) {
    boolean changed = false;
    for (Sample element : c)
      changed |= add(element);
    return changed;
  }

  public boolean contains(Object o) {
    // Any non-Sample argument, including null, returns false without a native call.
    if (!(o instanceof Sample)) return false;
    return containsImpl((Sample) o);
  }

  public boolean containsAll(Collection<?> c) {
    for (Object element : c)
      if (!contains(element)) return false;
    return true;
  }

  public synchronized void delete() {
    // The method is synchronized and guarded by the zero check, so repeated calls, such as a later
    // finalize, do nothing after the first.
    if (nativePtr != 0) {
      if (memOwn) {
        memOwn = false;
        CoreJNI.delete_SampleSet(nativePtr);
      }
      nativePtr = 0;
    }
  }

  public java.util.Iterator<Sample> iterator() {
    return new java.util.Iterator<Sample>() {
      private Iterator first;
      private Iterator last;
      private java.util.Iterator<Sample> init() {
        // begin and end are fetched once, when the iterator is built, so hasNext compares against
        // the end captured at that moment.
        first = begin();
        last =  end();
        return this;
      }
      public Sample next() {
        if (!hasNext()) throw new NoSuchElementException();
        // The current element is read before advancing; it is wrapped with ownership false, so the
        // returned Sample never frees the native element.
        Sample value =  first.deref();
        first.increment();
        return value;
      }
      public boolean hasNext() {
        return first.isNot(last);
      }
    }.init();
  }

  public boolean remove(Object o) {
    if (!(o instanceof Sample)) return false;
    return removeImpl((Sample) o);
  }

  public boolean removeAll(Collection<?> coll) {
    boolean changed = false;
    for (Object element : coll)
      changed |= remove(element);
    return changed;
  }

  private Iterator begin() {
    return new Iterator(CoreJNI.SampleSet_begin(nativePtr, this), true);
  }

  private boolean containsImpl(Sample key) {
    return CoreJNI.SampleSet_containsImpl(nativePtr, this, Sample.getCPtr(key), key);
  }

  private Iterator end() {
    return new Iterator(CoreJNI.SampleSet_end(nativePtr, this), true);
  }

  private boolean removeImpl(Sample key) {
    return CoreJNI.SampleSet_removeImpl(nativePtr, this, Sample.getCPtr(key), key);
  }

  private int sizeImpl() {
    return CoreJNI.SampleSet_sizeImpl(nativePtr, this);
  }

  public boolean add(Sample e) {
    return addImpl(e);
  }

  public void clear() {
    CoreJNI.SampleSet_clear(nativePtr, this);
  }

  public boolean addImpl(Sample e) {
    return CoreJNI.SampleSet_addImpl(nativePtr, this, Sample.getCPtr(e), e);
  }

  protected void finalize() {
    delete();
  }

  public boolean isEmpty() {
    return CoreJNI.SampleSet_isEmpty(nativePtr, this);
  }

  public int size() {
    return sizeImpl();
  }

  /**
   * Wraps a native set iterator; begin and end create instances that own their native iterator and
   * free it on delete or finalize.
   */
  protected static class Iterator {
    private transient long nativePtr;
    protected transient boolean memOwn;

    public Iterator(long nativePtr, boolean memOwn) {
      this.memOwn = memOwn;
      this.nativePtr = nativePtr;
    }

    private Sample deref() {
      long cPtr = CoreJNI.SampleSet_Iterator_derefUnchecked(nativePtr, this);
      return (cPtr == 0) ? null : new Sample(cPtr, false);
    }

    public synchronized void delete() {
      if (nativePtr != 0) {
        if (memOwn) {
          memOwn = false;
          CoreJNI.delete_SampleSet_Iterator(nativePtr);
        }
        nativePtr = 0;
      }
    }

    public static long getCPtr(Iterator obj) {
      return (obj == null) ? 0 : obj.nativePtr;
    }

    private void increment() {
      CoreJNI.SampleSet_Iterator_incrementUnchecked(nativePtr, this);
    }

    private boolean isNot(Iterator that) {
      return CoreJNI.SampleSet_Iterator_isNot(nativePtr, this, Iterator.getCPtr(that), that);
    }

    protected void finalize() {
      delete();
    }

  }

}
