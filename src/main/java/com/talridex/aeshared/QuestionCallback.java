/*
 * Callback for a yes/no question: one method per answer.
 */
package com.talridex.aeshared;

public interface QuestionCallback {
    void onNegativeResult();
    void onPositiveResult();
}
