package com.belnoro.android.base.upload;

/** One file to upload: the name the server is told and the file's bytes. */
public class UploadFile {
    public String fileName;
    public byte[] fileData;

    public UploadFile(String fileName, byte[] fileData) {
        this.fileName = fileName;
        this.fileData = fileData;
    }
}
