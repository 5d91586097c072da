/*
 * Serializable wrapper for one resource URL; getUrl gives an empty string when none was set.
 */
package com.example.ajhttp.retrofit.module.home.bean;

import java.io.Serializable;

public class ContentAttachItem implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * 资源地址
     */
    private String url;

    public String getUrl() {
        return url == null ? "" : url;
    }
}
