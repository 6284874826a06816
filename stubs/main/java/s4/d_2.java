// Stand-in for Apache commons-io FileUtils under the obfuscated name the code calls (c = deleteDirectory):
// deletes a directory and everything below it.
package s4;

import java.io.File;
import java.io.IOException;

public class d_2 {
    public static void c(File directory) throws IOException {
        if (!directory.exists())
            return;
        File[] files = directory.listFiles();
        if (files == null)
            throw new IOException("Failed to list contents of " + directory);
        for (File file : files) {
            if (file.isDirectory() && !java.nio.file.Files.isSymbolicLink(file.toPath()))
                c(file);
            else if (!file.delete() && file.exists())
                throw new IOException("Unable to delete file: " + file);
        }
        if (!directory.delete())
            throw new IOException("Unable to delete directory " + directory + ".");
    }
}
