package com.example.ajhttp.retrofit.module.search.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The older suggestion answer, written from MappingSuggestion, its one reader: the objects found
 * (programs, albums, audio) and the suggested words; any part may be null.
 */
public class Suggestion implements Serializable {

    private static final long serialVersionUID = 1L;

    public ObjectList objectList;

    public Words words;

    public static class ObjectList implements Serializable {
        public ArrayList<SugProgram> programs;
        public ArrayList<SugAlbum> albums;
        public ArrayList<SugAudio> audioResources;
    }

    public static class Words implements Serializable {
        public ArrayList<String> words;
    }

    public static class SugItem implements Serializable {
        private String title;
        private String image;

        public String getTitle() {
            return title == null ? "" : title;
        }

        public String getImage() {
            return image == null ? "" : image;
        }
    }

    public static class SugProgram extends SugItem {
        public int pid;
    }

    public static class SugAlbum extends SugItem {
        public int phid;
    }

    public static class SugAudio extends SugItem {
        public int phid;
        public int topicType;

        // topicType 8: voice, as the other older beans read it; the rest are reviews
        public boolean isVoice() {
            return topicType == 8;
        }
    }
}
