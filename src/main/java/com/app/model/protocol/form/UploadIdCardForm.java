package com.app.model.protocol.form;

/**
 * The two sides of an ID card, as the URLs of their uploaded images.
 */
public class UploadIdCardForm {
    public String faceImageOssUrl;
    public String nationalImageOssUrl;
}
