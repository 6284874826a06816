package com.talridex.aeshared;

import java.util.List;

/**
 * Receives a list of strings, such as the ids of the items a store reports as owned.
 */
public interface StringArrayCallback {
    void onResult(List<String> items);
}
