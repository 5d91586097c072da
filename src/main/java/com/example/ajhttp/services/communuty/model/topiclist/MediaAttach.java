/*
 * Plain holder for an attachment's type string t and its MediaAudio file list, read and written
 * through getters and setters, and not Serializable.
 */
package com.example.ajhttp.services.communuty.model.topiclist;

import java.util.List;

public class MediaAttach {
    private String t;
    private List<MediaAudio> files;

    public void setT(String t) {
        this.t = t;
    }
    public String getT() {
        return t;
    }

    public void setFiles(List<MediaAudio> files) {
        this.files = files;
    }
    public List<MediaAudio> getFiles() {
        return files;
    }

}
