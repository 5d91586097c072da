/*
 * Serializable image entry holding a URL, subject, phid and an isEmpty flag; url and subject start
 * as empty strings, so constructors that don't set them leave them non-null.
 */
package com.example.ajhttp.services.communuty.model.topiclist;

import java.io.Serializable;

public class ImageOptions implements Serializable {
    private static final long serialVersionUID = 1L;

    public String url = "";

    public String subject = "";

    public int phid;

    public boolean isEmpty = false;

    public ImageOptions() {

    }

    public ImageOptions(String url) {
        this.url = url;
    }

    public ImageOptions(String url, String subject, int phid) {
        this.url = url;
        this.subject = subject;
        this.phid = phid;
    }

    /**
     * The isMore argument is stored in isEmpty.
     */
    public ImageOptions(String url, boolean isMore) {
        this.isEmpty = isMore;
        this.url = url;
    }
}
