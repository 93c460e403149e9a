package com.selreren.orderproject.bean;

/**
 * The answer to uploading an image.
 */
public class PictureBean {
    /**
     * Filled only from the upload answer; no setter, so null until then.
     */
    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }
}
