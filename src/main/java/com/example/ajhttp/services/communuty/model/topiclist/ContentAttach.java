/*
 * Serializable attachment that pairs a type string t with a list of image options; the no-arg
 * constructor leaves both fields null.
 */
package com.example.ajhttp.services.communuty.model.topiclist;

import java.io.Serializable;
import java.util.ArrayList;

public class ContentAttach implements Serializable {
    private static final long serialVersionUID = 4545196187929299033L;
    public String t;
    public ArrayList<ImageOptions> files;

    public ContentAttach(String t, ArrayList<ImageOptions> files) {
        this.t = t;
        this.files = files;
    }

    public ContentAttach() {

    }
}
