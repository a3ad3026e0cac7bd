package com.app.model.protocol.form;

/**
 * The authentication info a page submits or shows (ContentPresenter.submitAuthInfo, showAuthInfo).
 */
public class AuthInfoForm {
}
