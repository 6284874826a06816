// Stand-in for ACRA's configuration, with the member the code calls (setApplicationLogFile): the app's log file,
// where the stand-in reporter writes its reports.
package org.acra;

public class ACRAConfiguration {
    volatile String applicationLogFile;

    public ACRAConfiguration setApplicationLogFile(String applicationLogFile) {
        this.applicationLogFile = applicationLogFile;
        return this;
    }
}
