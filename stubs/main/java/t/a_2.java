// Stand-in for AndroidX DocumentFile under the obfuscated name the code uses (c = findFile);
// drive.DocumentNode is its document-tree implementation.
package t;

public abstract class a_2 {
    public abstract a_2 c(String displayName);
}
