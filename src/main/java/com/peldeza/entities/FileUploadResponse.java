/*
 * Holds the file id and name sent back after an upload, which Gson fills from file_id and
 * file_name.
 */
package com.peldeza.entities;

import com.google.gson.annotations.SerializedName;

public class FileUploadResponse {

    public String getFileId() {
        return fileId;
    }

    public String getFileName() {
        return fileName;
    }

    @SerializedName("file_id")
    public String fileId;
    @SerializedName("file_name")
    public String fileName;

}
