package com.app.model.protocol.form;

/**
 * What a take-photo request is for (ContentPresenter.takePhoto).
 */
public class TakePhotoForm {
}
