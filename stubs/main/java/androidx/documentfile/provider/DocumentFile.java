// Stand-in for AndroidX DocumentFile (the library is served as an AAR only), with the members the code calls;
// TreeDocumentFile is its document-tree implementation.
package androidx.documentfile.provider;

import android.content.Context;
import android.net.Uri;
import android.provider.DocumentsContract;

public abstract class DocumentFile {
    public static DocumentFile fromTreeUri(Context context, Uri treeUri) {
        String documentId = DocumentsContract.getTreeDocumentId(treeUri);
        if (DocumentsContract.isDocumentUri(context, treeUri))
            documentId = DocumentsContract.getDocumentId(treeUri);
        if (documentId == null)
            return null;
        return new TreeDocumentFile(context, DocumentsContract.buildDocumentUriUsingTree(treeUri, documentId));
    }

    public abstract Uri getUri();

    public abstract String getName();

    public abstract boolean exists();

    public abstract boolean isDirectory();

    public abstract boolean isFile();

    public abstract long lastModified();

    public abstract DocumentFile[] listFiles();

    public abstract DocumentFile findFile(String displayName);

    public abstract DocumentFile createDirectory(String displayName);
}
