/*
 * Each setter stores its value and returns this for chaining.
 */
package com.allenliu.versionchecklib.v2.builder;

/** Stand-in for VersionCheckLib v2 UIData: title, content and download link of the update dialog. */
public class UIData {

    private String title, content, downloadUrl;

    public static UIData create() {
        return new UIData();
    }

    public UIData setTitle(String title) {
        this.title = title;
        return this;
    }

    public UIData setContent(String content) {
        this.content = content;
        return this;
    }

    public UIData setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
