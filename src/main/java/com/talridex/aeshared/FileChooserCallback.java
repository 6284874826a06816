package com.talridex.aeshared;

/**
 * Callback for chosen files
 * 
 */
public interface FileChooserCallback 
{
    /**
     * @param files The local file(s) that were chosen
     */
    public void onFilesChosen(java.util.List<java.io.File> files, java.util.List<com.google.api.services.drive.model.File> googleDriveFiles, boolean showSAFwarning);        
}
