/*
 * Model of the update reply describing the newest version, filled through its setters from JSON
 * keys of the same names.
 */
package com.elvaro.takeawayrider.model;

/**
 * The newest app version (update): status 0 optional, 1 forced; link is the apk URL.
 */
public class UpdateEntity {
    /**
     * An int, so versions compare as plain numbers.
     */
    private int version_no;
    private int status;
    private String content;
    /**
     * The download address as sent.
     */
    private String link;

    public int getVersion_no() {
        return version_no;
    }

    public void setVersion_no(int version_no) {
        this.version_no = version_no;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
