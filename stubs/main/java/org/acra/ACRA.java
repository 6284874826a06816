// Stand-in for the ACRA crash reporter (4.x): reports stay on this machine, in the app's log file set through
// getConfig().setApplicationLogFile(path); nothing is sent.
package org.acra;

public class ACRA {
    private static final ACRAConfiguration config = new ACRAConfiguration();
    private static final ErrorReporter errorReporter = new ErrorReporter(config);

    public static ACRAConfiguration getConfig() {
        return config;
    }

    public static ErrorReporter getErrorReporter() {
        return errorReporter;
    }
}
