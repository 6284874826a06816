// Stand-in for ACRA's ErrorReporter (putCustomData, getCustomData, handleSilentException): custom data in
// memory; a report (custom data and stack trace) goes to logcat and is appended to the app's log file; nothing
// is sent.
package org.acra;

import android.util.Log;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.LinkedHashMap;
import java.util.Map;

public class ErrorReporter {
    private final ACRAConfiguration config;
    private final Map<String, String> customData = new LinkedHashMap<>();

    ErrorReporter(ACRAConfiguration config) {
        this.config = config;
    }

    public synchronized String putCustomData(String key, String value) {
        return customData.put(key, value);
    }

    public synchronized String getCustomData(String key) {
        return customData.get(key);
    }

    public synchronized void handleSilentException(Throwable e) {
        StringBuilder report = new StringBuilder("Error report\n");
        for (Map.Entry<String, String> entry : customData.entrySet())
            report.append(entry.getKey()).append(" = ").append(entry.getValue()).append('\n');
        report.append(Log.getStackTraceString(e));
        Log.e("ACRA", report.toString());
        if (config.applicationLogFile == null)
            return;
        try (PrintWriter out = new PrintWriter(new FileWriter(config.applicationLogFile, true))) {
            out.println(report);
        } catch (IOException ex) {
            Log.e("ACRA", "Could not write the report to " + config.applicationLogFile, ex);
        }
    }
}
