/*
 * Presents a sequence of doubles held behind a long handle as a java.util.List, so standard
 * collection code can read and edit it. Each public list call forwards to a private do-method,
 * which passes the handle and this object to CoreJNI. Size-changing calls also bump modCount so
 * AbstractList iterators fail fast. The backing vector is released at most once, through delete(),
 * either explicitly or from finalize().
 */
package com.talridex.aenative;

import java.util.AbstractList;
import java.util.RandomAccess;

public class DoubleVector extends AbstractList<Double> implements RandomAccess {
   private transient long swigCPtr;
   /**
    * When true, delete() frees the backing vector; when false, delete() only forgets the handle.
    */
   protected transient boolean swigCMemOwn;
   
   public DoubleVector(long cPtr, boolean cMemoryOwn) {
      swigCMemOwn = cMemoryOwn;
      swigCPtr = cPtr;
   }
      
   /**
    * Returns 0 for null, the same value delete() treats as no object.
    */
   public static long getCPtr(DoubleVector obj) {
      return (obj == null) ? 0 : obj.swigCPtr;
   }
  
   protected void finalize() {
       delete();
   }

   /**
    * Frees at most once: the flag is cleared before the free, and synchronized keeps finalize()
    * and an explicit call from interleaving.
    */
   public synchronized void delete() {
      if (swigCPtr != 0) {
         if (swigCMemOwn) {
            swigCMemOwn = false;      
            CoreJNI.delete_DoubleVector(swigCPtr);
         }
         swigCPtr = 0;
      }
   }

  
   public DoubleVector() {
    this(CoreJNI.new_DoubleVector__SWIG_0(), true);
   }
   
  
   private void doAdd(double x) {CoreJNI.DoubleVector_doAdd__SWIG_0(swigCPtr, this, x);}
  
   
   private void doAddAt(int index, double x) {CoreJNI.DoubleVector_doAdd__SWIG_1(swigCPtr, this, index, x);}
       
   public void clear() {CoreJNI.DoubleVector_clear(swigCPtr, this);}
          
   public boolean isEmpty() {return CoreJNI.DoubleVector_isEmpty(swigCPtr, this);}
  
   private double doGet(int index) {return CoreJNI.DoubleVector_doGet(swigCPtr, this, index);}
  
   private double doSet(int index, double e) {return CoreJNI.DoubleVector_doSet(swigCPtr, this, index, e);}
           
   
   private double doRemove(int index) {return CoreJNI.DoubleVector_doRemove(swigCPtr, this, index);}
  
   
   private void doRemoveRange(int fromIndex, int toIndex) {CoreJNI.DoubleVector_doRemoveRange(swigCPtr, this, fromIndex, toIndex);}
      
   private int doSize() {return CoreJNI.DoubleVector_doSize(swigCPtr, this);}

    @Override
    public void add(int index, Double element) {
      // A null element throws NullPointerException on unboxing before CoreJNI is reached; set()
      // leaves modCount alone because it does not change the size.
      modCount++; doAddAt(index, element);
    }

    @Override
    public boolean add(Double o) {
      modCount++; doAdd(o); return true;
    }

    @Override
    public Double get(int index) {
      return doGet(index);
    }

    @Override
    public Double set(int index, Double element) {
      return doSet(index, element);
    }

    @Override
    public Double remove(int index) {
      modCount++; return doRemove(index);
    }

    @Override
    protected void removeRange(int fromIndex, int toIndex) {
      modCount++; doRemoveRange(fromIndex, toIndex);
    }

    @Override
    public int size() {
      return doSize();
    }
    
   }
