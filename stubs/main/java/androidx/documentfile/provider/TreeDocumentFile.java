// Stand-in for AndroidX DocumentFile's tree variant (the library is served as an AAR only), with the members
// the code calls, on the framework's DocumentsContract and ContentResolver. Failures give null, false, 0 or
// an empty array, as the library does.
package androidx.documentfile.provider;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;

import java.util.ArrayList;

class TreeDocumentFile extends DocumentFile {
    private final Context context;
    private final Uri uri;

    TreeDocumentFile(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    public String getName() {
        return queryString(Document.COLUMN_DISPLAY_NAME);
    }

    public boolean exists() {
        try (Cursor c = context.getContentResolver().query(uri, new String[]{Document.COLUMN_DOCUMENT_ID}, null, null, null)) {
            return c != null && c.getCount() > 0;
        } catch (Exception e) {
            return false;
        }
    }

    public boolean isDirectory() {
        return Document.MIME_TYPE_DIR.equals(queryString(Document.COLUMN_MIME_TYPE));
    }

    public boolean isFile() {
        String type = queryString(Document.COLUMN_MIME_TYPE);
        return type != null && !type.isEmpty() && !Document.MIME_TYPE_DIR.equals(type);
    }

    public long lastModified() {
        try (Cursor c = context.getContentResolver().query(uri, new String[]{Document.COLUMN_LAST_MODIFIED}, null, null, null)) {
            return c != null && c.moveToFirst() && !c.isNull(0) ? c.getLong(0) : 0;
        } catch (Exception e) {
            return 0;
        }
    }

    public DocumentFile[] listFiles() {
        ContentResolver resolver = context.getContentResolver();
        Uri children = DocumentsContract.buildChildDocumentsUriUsingTree(uri, DocumentsContract.getDocumentId(uri));
        ArrayList<DocumentFile> result = new ArrayList<>();
        try (Cursor c = resolver.query(children, new String[]{Document.COLUMN_DOCUMENT_ID}, null, null, null)) {
            while (c != null && c.moveToNext())
                result.add(new TreeDocumentFile(context, DocumentsContract.buildDocumentUriUsingTree(uri, c.getString(0))));
        } catch (Exception e) {
            // an unreadable folder lists as empty
        }
        return result.toArray(new DocumentFile[0]);
    }

    @Override
    public DocumentFile findFile(String displayName) {
        for (DocumentFile doc : listFiles()) {
            if (displayName.equals(doc.getName()))
                return doc;
        }
        return null;
    }

    public DocumentFile createDirectory(String displayName) {
        try {
            Uri result = DocumentsContract.createDocument(context.getContentResolver(), uri, Document.MIME_TYPE_DIR, displayName);
            return result == null ? null : new TreeDocumentFile(context, result);
        } catch (Exception e) {
            return null;
        }
    }

    private String queryString(String column) {
        try (Cursor c = context.getContentResolver().query(uri, new String[]{column}, null, null, null)) {
            return c != null && c.moveToFirst() && !c.isNull(0) ? c.getString(0) : null;
        } catch (Exception e) {
            return null;
        }
    }
}
