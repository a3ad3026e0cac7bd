package com.app.model.protocol;

/**
 * The newest version of the app, when it is newer than the one asking: its APK to download and
 * what it brings.
 */
public class UpdateP extends BaseProtocol {
    public int version_code;
    public String version_name;
    public String feature;
    /** 1: the update may not be put off. */
    public int force_update;
    public String created_at_text;
    public String file_url;
    public String md5;
    /** The APK's size in bytes, and as the text shown. */
    public long bytes;
    public String size;
    /** The user asked for the check, so the download shows its progress. */
    public boolean isManualDownload;
}
