// Stand-in for the Google Drive v3 service (Drive is a server that can't be had here): a small working
// replacement that keeps files and folders in a folder on this machine, the system property
// "localdrive.folder" if set, else "LocalDrive" in the app's files folder. Each item is <id>.meta (name, mime
// type, parent, modified time) plus, for a file, its content in <id>.data; the top level is the parent "root".
// Queries take the forms the code sends: 'ID' in parents, name = 'NAME', trashed = false, joined by "and".
package com.google.api.services.drive;

import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.googleapis.media.MediaHttpUploader;
import com.google.api.client.http.AbstractInputStreamContent;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.util.DateTime;
import com.google.api.services.drive.model.FileList;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Properties;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Drive {
    private static final String FOLDER = "application/vnd.google-apps.folder";
    private static final Pattern CLAUSE = Pattern.compile(
            "'((?:[^'\\\\]|\\\\.)*)' in parents|name = '((?:[^'\\\\]|\\\\.)*)'|trashed = false");

    private final java.io.File root;

    Drive(java.io.File root) {
        this.root = root;
    }

    public Files files() {
        return new Files();
    }

    public static final class Builder {
        private final GoogleAccountCredential credential;

        /**
         * The transport and JSON factory are ignored, and only the credential's context is kept,
         * to find the folder; the real Builder sends every request over that transport to the
         * Drive service.
         */
        public Builder(HttpTransport transport, JsonFactory jsonFactory, GoogleAccountCredential credential) {
            this.credential = credential;
        }

        /**
         * The name is dropped here, whereas the real Builder puts it into the user agent of each
         * request.
         */
        public Builder setApplicationName(String applicationName) {
            return this;
        }

        public Drive build() {
            String folder = System.getProperty("localdrive.folder");
            return new Drive(folder != null ? new java.io.File(folder)
                    : new java.io.File(credential.getContext().getFilesDir(), "LocalDrive"));
        }
    }

    public class Files {
        public Create create(com.google.api.services.drive.model.File content) throws IOException {
            return new Create(content, null);
        }

        public Create create(com.google.api.services.drive.model.File content, AbstractInputStreamContent media) throws IOException {
            return new Create(content, media);
        }

        public Update update(String fileId, com.google.api.services.drive.model.File content, AbstractInputStreamContent media) throws IOException {
            return new Update(fileId, content, media);
        }

        public Get get(String fileId) throws IOException {
            return new Get(fileId);
        }

        public List list() throws IOException {
            return new List();
        }

        public class Create extends DriveRequest<com.google.api.services.drive.model.File> {
            private final com.google.api.services.drive.model.File content;
            private final AbstractInputStreamContent media;

            Create(com.google.api.services.drive.model.File content, AbstractInputStreamContent media) {
                this.content = content;
                this.media = media;
            }

            /**
             * Fields are ignored, and execute() returns every stored field, whereas Drive v3
             * returns only the fields asked for (and without them just kind, id, name and
             * mimeType).
             */
            @Override
            public Create setFields(String fields) {
                super.setFields(fields);
                return this;
            }

            @Override
            public com.google.api.services.drive.model.File execute() throws IOException {
                com.google.api.services.drive.model.File file = new com.google.api.services.drive.model.File()
                        .setId(UUID.randomUUID().toString().replace("-", ""))
                        .setName(content.getName() != null ? content.getName() : "Untitled")
                        .setMimeType(content.getMimeType() != null ? content.getMimeType()
                                : media != null && media.getType() != null ? media.getType() : "application/octet-stream")
                        .setParents(content.getParents() != null ? content.getParents() : Collections.singletonList("root"))
                        .setModifiedTime(content.getModifiedTime());
                return store(file, media, getMediaHttpUploader());
            }
        }

        public class Update extends DriveRequest<com.google.api.services.drive.model.File> {
            private final String fileId;
            private final com.google.api.services.drive.model.File content;
            private final AbstractInputStreamContent media;

            Update(String fileId, com.google.api.services.drive.model.File content, AbstractInputStreamContent media) {
                this.fileId = fileId;
                this.content = content;
                this.media = media;
            }

            @Override
            public com.google.api.services.drive.model.File execute() throws IOException {
                com.google.api.services.drive.model.File file = read(fileId);
                if (content.getName() != null)
                    file.setName(content.getName());
                if (content.getMimeType() != null)
                    file.setMimeType(content.getMimeType());
                file.setModifiedTime(content.getModifiedTime());
                return store(file, media, getMediaHttpUploader());
            }
        }

        public class Get extends DriveRequest<com.google.api.services.drive.model.File> {
            private final String fileId;

            Get(String fileId) {
                this.fileId = fileId;
            }

            @Override
            public com.google.api.services.drive.model.File execute() throws IOException {
                return read(fileId);
            }

            public void executeMediaAndDownloadTo(OutputStream outputStream) throws IOException {
                java.io.File data = dataFile(read(fileId).getId());
                try (InputStream in = new FileInputStream(data)) {
                    getMediaHttpDownloader().copy(in, data.length(), outputStream);
                }
            }
        }

        public class List extends DriveRequest<FileList> {
            private String q = "";
            private boolean foldersFirst;
            private String pageToken;

            public List setQ(String q) {
                this.q = q;
                return this;
            }

            /**
             * Only whether the key starts with "folder" counts, and names are then compared
             * case-sensitively; Drive sorts by every key given, such as modifiedTime or name desc.
             */
            public List setOrderBy(String orderBy) {
                foldersFirst = orderBy.startsWith("folder");
                return this;
            }

            @Override
            public List setFields(String fields) {
                super.setFields(fields);
                return this;
            }

            // A listing comes whole in one page, so no token is ever handed out to come back here.
            public List setPageToken(String pageToken) {
                this.pageToken = pageToken;
                return this;
            }

            public String getPageToken() {
                return pageToken;
            }

            @Override
            public FileList execute() throws IOException {
                String parent = null, name = null;
                for (String clause : q.split(" and ")) {
                    Matcher m = CLAUSE.matcher(clause.trim());
                    // Any other clause, including or, not, contains or a test on another field,
                    // fails here with an IOException, whereas Drive accepts its whole query
                    // language.
                    if (!m.matches())
                        throw new IOException("Unsupported query: " + clause);
                    // Nothing is ever trashed here, so trashed = false filters nothing out;
                    // Drive's listing would include trashed items without that clause.
                    if (m.group(1) != null)
                        parent = m.group(1).replace("\\'", "'");
                    else if (m.group(2) != null)
                        name = m.group(2).replace("\\'", "'");
                }
                java.util.List<com.google.api.services.drive.model.File> files = new ArrayList<>();
                java.io.File[] metas = root.listFiles((dir, n) -> n.endsWith(".meta"));
                for (java.io.File meta : metas == null ? new java.io.File[0] : metas) {
                    com.google.api.services.drive.model.File file = read(meta.getName().replace(".meta", ""));
                    if ((parent == null || file.getParents().contains(parent)) && (name == null || name.equals(file.getName())))
                        files.add(file);
                }
                Collections.sort(files, new Comparator<com.google.api.services.drive.model.File>() {
                    @Override
                    public int compare(com.google.api.services.drive.model.File a, com.google.api.services.drive.model.File b) {
                        if (foldersFirst && FOLDER.equals(a.getMimeType()) != FOLDER.equals(b.getMimeType()))
                            return FOLDER.equals(a.getMimeType()) ? -1 : 1;
                        return a.getName().compareTo(b.getName());
                    }
                });
                return new FileList().setFiles(files);
            }
        }
    }

    private java.io.File dataFile(String id) {
        return new java.io.File(root, id + ".data");
    }

    private synchronized com.google.api.services.drive.model.File read(String id) throws IOException {
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(new java.io.File(root, id + ".meta"))) {
            p.load(in);
        } catch (java.io.FileNotFoundException e) {
            throw new IOException("File not found: " + id);
        }
        com.google.api.services.drive.model.File file = new com.google.api.services.drive.model.File()
                .setId(id)
                .setName(p.getProperty("name"))
                .setMimeType(p.getProperty("mimeType"))
                .setParents(Collections.singletonList(p.getProperty("parent")))
                .setModifiedTime(new DateTime(Long.parseLong(p.getProperty("modifiedTime"))));
        if (!FOLDER.equals(file.getMimeType()))
            file.setSize(dataFile(id).length());
        return file;
    }

    private synchronized com.google.api.services.drive.model.File store(com.google.api.services.drive.model.File file,
            AbstractInputStreamContent media, MediaHttpUploader uploader) throws IOException {
        if (!root.isDirectory() && !root.mkdirs())
            throw new IOException("Cannot create the local Drive folder " + root);
        if (!FOLDER.equals(file.getMimeType()) && (media != null || !dataFile(file.getId()).exists())) {
            java.io.File part = new java.io.File(root, file.getId() + ".part");
            try (OutputStream out = new FileOutputStream(part)) {
                if (media != null)
                    uploader.copy(media.getInputStream(), media.getLength(), out);
            } catch (IOException | RuntimeException e) {
                part.delete();
                throw e;
            }
            if (!part.renameTo(dataFile(file.getId())))
                throw new IOException("Cannot store " + file.getName());
        }
        if (file.getModifiedTime() == null)
            file.setModifiedTime(new DateTime(System.currentTimeMillis()));
        Properties p = new Properties();
        p.setProperty("name", file.getName());
        p.setProperty("mimeType", file.getMimeType());
        p.setProperty("parent", file.getParents().get(0));
        p.setProperty("modifiedTime", Long.toString(file.getModifiedTime().getValue()));
        try (OutputStream out = new FileOutputStream(new java.io.File(root, file.getId() + ".meta"))) {
            p.store(out, null);
        }
        return read(file.getId());
    }
}
