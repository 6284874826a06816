/*
 * A single-method callback that receives one double value.
 */
package com.talridex.aeshared;

public interface ValueCallback
{
    void apply(double value);
}
