/*
 * Serializable holder of one audio category's id and name, read and written only through plain
 * getters and setters; both fields stay null until set.
 */
package com.example.ajhttp.retrofit.module.player.bean;

import java.io.Serializable;

/**
 * One audio category: its id and name.
 */
public class AudioCate implements Serializable {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
