package com.example.ajhttp.retrofit.module.audio.bean;

import java.io.Serializable;

/**
 * Answer to deleting an audio clip: type tells whether it was deleted ("0") or why not, title is
 * the message to show, and programId/programName name the program to contact.
 */
public class DeleteAudioBean implements Serializable {
    private String type;
    private String title;
    private String programId;
    private String programName;

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getProgramId() {
        return programId;
    }

    public String getProgramName() {
        return programName;
    }
}
