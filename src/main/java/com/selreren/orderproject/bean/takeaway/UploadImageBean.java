/*
 * Holds an uploaded image's file id and url as public fields with plain accessors.
 */
package com.selreren.orderproject.bean.takeaway;

public class UploadImageBean {

    /**
     * fileId : 图片Id
     * url : 图片链接
     */

    public String fileId;
    public String url;

    public String getFileId() {
        return fileId;
    }

    public String getUrl() {
        return url;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Wraps each value in single quotes, so a null field prints as fileId='null'.
     */
    @Override
    public String toString() {
        return "UploadImageBean{" +
                "fileId='" + fileId + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
