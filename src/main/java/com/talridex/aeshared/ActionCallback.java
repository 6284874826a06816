package com.talridex.aeshared;

// Responsibilities:
// - Defines a functional interface (callback) for executing an action.

// Callback interface with one method to define a standard action.
public interface ActionCallback {
    // A single method to define the action that will be executed in the callback.
    void invoke();
}
