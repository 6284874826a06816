// Stand-in for ACRA's configuration under the obfuscated member name the code calls
// (e = setApplicationLogFile): the app's log file, where the stand-in reporter writes its reports.
package org.acra;

public class ACRAConfiguration {
    volatile String applicationLogFile;

    public ACRAConfiguration e(String applicationLogFile) {
        this.applicationLogFile = applicationLogFile;
        return this;
    }
}
