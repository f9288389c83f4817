/*
 * Holds a link message's title, content and targetURL as plain serializable String fields with
 * unchecked getters and setters.
 */
package com.hk1949.doctor.im.data.model;

import java.io.Serializable;

/**
 * A chat message that links to a web page.
 */
public class UrlMessage implements Serializable {
    /**
     * A fixed value keeps earlier serialized link messages readable after compatible changes.
     */
    private static final long serialVersionUID = 1L;

    private String title;
    private String content;
    private String targetURL;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTargetURL() {
        return targetURL;
    }

    public void setTargetURL(String targetURL) {
        this.targetURL = targetURL;
    }
}
