/*
 * Upload target for a shared file. The upload URL and file id are fixed at construction, while the
 * file and its MD5 are set afterwards through setters.
 */
package com.accenture.msc.model.instantMessaging;

import app.chat.ChatGroupHelper;

import java.io.File;

/**
 * Model for file sharing.
 */
public class FileSharingUrl {

    private final String fileId;

    private final String uploadUrl;

    private String md5;

    private File fileToUpload;

    public FileSharingUrl(String uploadUrl, String fileId) {
        this.uploadUrl = uploadUrl;
        this.fileId = fileId;
    }

    public String getFileId() {
        return fileId;
    }

    public File getFileToUpload() {
        return fileToUpload;
    }

    public String getMd5() {
        return md5;
    }

    /**
     * Encodes fileToUpload on every call, with nothing cached, so the result reflects whichever
     * file was last set through setFileToUpload.
     */
    public String getPhotoBase64() {
        return ChatGroupHelper.encodeFileBase64(fileToUpload);
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    public void setFileToUpload(File fileToUpload) {
        this.fileToUpload = fileToUpload;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

}
