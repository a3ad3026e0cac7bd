/*
 * Carries a video url and a from value as public fields, set directly.
 */
package com.app.model.form;

public class VideoForm extends Form {
    public String url;
    public String from;
}
