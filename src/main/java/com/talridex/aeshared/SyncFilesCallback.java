/*
 * Decides, for one folder, which entries go up, which come down and which exist on both sides,
 * using the local and Drive listings it receives. It reduces both listings to names and compares
 * them as sets: a name on one side only is a new transfer, and a name on both sides is checked by
 * processCommonFiles. It then starts the callback chain for its direction: queue uploads, queue
 * downloads, check the common files, report true. The fields hold the request from syncFiles; a
 * non-null selected replaces the source side's listing.
 */
package com.talridex.aeshared;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class SyncFilesCallback implements FileChooserCallback {
    @Override
    public void onFilesChosen(List<File> localFiles, List<com.google.api.services.drive.model.File> cloudFiles, boolean canceled) {
        try {
            ArrayList<String> localFileNamesList = new ArrayList<String>();
            ArrayList<String> downloadableItemsNamesList = new ArrayList<String>();
            ArrayList<String> cloudFileNamesList = new ArrayList<String>();
            ArrayList<String> uploadableFilesNamesList = new ArrayList<String>();
            ArrayList<String> downloadableFilesNamesList = new ArrayList<String>();
            ArrayList<String> commonFilesNamesList = new ArrayList<String>();

            // Upload only: the source names come from selected, as local File objects, or from the
            // local listing when it is null. Uploadable names have no Drive entry of the same
            // name; common names have one.
            if (toCloud && !toLocal) {
                List usedDownloadableItems;
                if (selected != null) {
                    usedDownloadableItems = selected;
                } else {
                    usedDownloadableItems = localFiles;
                }

                if (usedDownloadableItems != null) {
                    for (Object usedDownloadableItem : usedDownloadableItems) {
                        localFileNamesList.add(((File) usedDownloadableItem).getName());
                    }
                }

                commonFilesNamesList.addAll(localFileNamesList);

                if (cloudFiles != null) {
                    for (Object usedCloudFile : cloudFiles) {
                        cloudFileNamesList.add(((com.google.api.services.drive.model.File) usedCloudFile).getName());
                    }
                }

                // Example: local a, b, c with Drive b, d give common [b] and uploadable [a, c].
                commonFilesNamesList.retainAll(cloudFileNamesList);
                localFileNamesList.removeAll(cloudFileNamesList);
                uploadableFilesNamesList.addAll(localFileNamesList);
            } else if (!toCloud && toLocal)
            {
                List usedDownloadableItems2;
                if (selected != null) {
                    usedDownloadableItems2 = selected;
                } else {
                    usedDownloadableItems2 = cloudFiles;
                }

                if (usedDownloadableItems2 != null) {
                    for (Object usedDownloadableItem : usedDownloadableItems2) {
                        downloadableItemsNamesList.add(((com.google.api.services.drive.model.File) usedDownloadableItem).getName());
                    }
                }

                if (localFiles != null) {
                    for (Object usedLocalFile : localFiles) {
                        localFileNamesList.add(((File) usedLocalFile).getName());
                    }
                }

                commonFilesNamesList.addAll(downloadableItemsNamesList);
                commonFilesNamesList.retainAll(localFileNamesList);
                // Example: Drive a, b with local b give common [b] and downloadable [a].
                downloadableItemsNamesList.removeAll(localFileNamesList);
                downloadableFilesNamesList.addAll(downloadableItemsNamesList);
            } else {
                if (localFiles != null) {
                    for (Object usedLocalFile : localFiles) {
                        localFileNamesList.add(((File) usedLocalFile).getName());
                        downloadableItemsNamesList.add(((File) usedLocalFile).getName());
                    }
                }

                commonFilesNamesList.addAll(localFileNamesList);

                if (cloudFiles != null) {
                    for (Object usedCloudFile : cloudFiles) {
                        cloudFileNamesList.add(((com.google.api.services.drive.model.File) usedCloudFile).getName());
                    }
                }

                commonFilesNamesList.retainAll(cloudFileNamesList);
                localFileNamesList.removeAll(cloudFileNamesList);
                // Example: local a, b with Drive b, c give uploadable [a], downloadable [c] and
                // common [b].
                cloudFileNamesList.removeAll(downloadableItemsNamesList);
                uploadableFilesNamesList.addAll(localFileNamesList);
                downloadableFilesNamesList.addAll(cloudFileNamesList);
            }

            // When both flags are false none of these branches runs, so no queue is filled and the
            // listener is never called.
            if (toCloud && toLocal) {
                // Local-only uploads are queued first; AddUniqueLocalFilesCallback then queues the
                // cloud-only downloads and, after them, the common files.
                outer.queueLocalUploads(0, uploadableFilesNamesList, localPath, folderId, new AddUniqueLocalFilesCallback(SyncFilesCallback.this, cloudFiles, downloadableFilesNamesList, commonFilesNamesList));
            } else if (toCloud) {
                outer.queueLocalUploads(0, uploadableFilesNamesList, localPath, folderId, new LocalUploadQueueCallback(SyncFilesCallback.this, cloudFiles, commonFilesNamesList));
            } else if (toLocal) {
                // Drive entries are matched back by name from the full listing, so two Drive
                // entries with the same downloadable name are both queued.
                ArrayList filteredDownloadableItemsList = new ArrayList<>();
                if (cloudFiles != null) {
                    for (Object usedCloudFile : cloudFiles) {
                        com.google.api.services.drive.model.File file = (com.google.api.services.drive.model.File)usedCloudFile;
                        if (downloadableFilesNamesList.contains(file.getName())) {
                            filteredDownloadableItemsList.add(file);
                        }
                    }
                }

                outer.queueCloudDownloads(0, filteredDownloadableItemsList, localPath, new CloudDownloadQueueCallback(SyncFilesCallback.this, cloudFiles, commonFilesNamesList));
            }
        } catch (Exception ex) {
            MiscGui.ShowException("in syncFilesWithItems", ex, true);
        }
    }

    SyncFilesCallback(final GoogleDriveSync outer, boolean toCloud, boolean toLocal, final List selected, final String localPath, final String folderId, final BooleanListener callback) {
        this.outer = outer;
        this.toCloud = toCloud;
        this.toLocal = toLocal;
        this.selected = selected;
        this.localPath = localPath;
        this.folderId = folderId;
        this.callback = callback;
     }

    final GoogleDriveSync outer;
    final boolean toCloud;
    final boolean toLocal;

    /**
     * The chosen entries, java.io.File objects for uploads and Drive files for downloads, or null
     * for the whole listing.
     */
    final List selected;
    final String localPath;
    final String folderId;
    final BooleanListener callback;

}
