/*
 * Immutable pair of a file id and its download address. Note that the constructor takes the id
 * first and then the download value.
 */
package com.accenture.msc.model.instantMessaging;

public class FileDownloadUrl {

    private final String download;

    private final String fileid;

    public FileDownloadUrl(String fileId, String download) {
        this.fileid = fileId;
        this.download = download;
    }

    public String getDownload() {
        return download;
    }

    public String getFileid() {
        return fileid;
    }
}
