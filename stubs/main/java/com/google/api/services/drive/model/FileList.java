// Stand-in for Google Drive's model.FileList (part of the local Drive replacement): a listing's files.
package com.google.api.services.drive.model;

import java.util.List;

public final class FileList {
    private List<File> files;

    public List<File> getFiles() {
        return files;
    }

    public FileList setFiles(List<File> files) {
        this.files = files;
        return this;
    }

    /** Null: every listing is one page. */
    public String getNextPageToken() {
        return null;
    }
}
