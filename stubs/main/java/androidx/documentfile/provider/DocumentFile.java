// Stand-in for AndroidX DocumentFile (the library is served as an AAR only), with the member the code calls;
// drive.DocumentNode is its document-tree implementation.
package androidx.documentfile.provider;

public abstract class DocumentFile {
    public abstract DocumentFile findFile(String displayName);
}
