package com.talridex.aeshared;

import android.app.Activity;
import android.os.AsyncTask;

import java.util.HashSet;

/**
 * TaskRegistry is a central place to keep track of background processes.
 */
public class TaskRegistry {

    /**
     * listener listens for updates on the list of active background processes
     */
    static public SampleFileService listener = null;

    /**
     * These static fields are shared across the process. As HashSets, activities and tasks hold
     * each entry once and keep no order.
     */
    static public HashSet<Activity> activities = new HashSet<Activity>();

    static public HashSet<AsyncTask> tasks = new HashSet<AsyncTask>();

    static public String statusMessage = "";

    /** Sets the listener that is informed about background process status changes. */
    static public void setListener(SampleFileService aListener) {
        listener = aListener;
    }
}
