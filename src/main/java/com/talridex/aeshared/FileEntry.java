package com.talridex.aeshared;

/**
 * One row of the file browser: a file or folder with the texts shown for it. Folders show an
 * icon instead of a checkbox; the checkbox state is written into checked.
 */
class FileEntry {
    final String name;
    final String title;
    final String subtitle;
    final String detail;
    final boolean directory;
    final boolean showIcon;
    final String path;
    boolean checked = false;

    FileEntry(String name, String detail, String date, boolean directory, String path) {
        this.name = name;
        this.title = name;
        this.subtitle = date;
        this.detail = detail;
        this.directory = directory;
        this.showIcon = directory;
        this.path = path;
    }
}
