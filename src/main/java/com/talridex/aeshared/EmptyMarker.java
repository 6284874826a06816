/*
 * Final class with no state and only an empty constructor.
 */
package com.talridex.aeshared;

public final class EmptyMarker {

    public EmptyMarker(){
    }

}
