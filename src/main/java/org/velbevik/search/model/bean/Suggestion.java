/*
 * Holds search suggestions: a Words object with plain suggested words, and a list of Suggest
 * objects that each carry a title, an image path, a type name and a schema. Words and Suggest are
 * static nested classes, so they can be created without a Suggestion instance. The public fields
 * words and objectList, and the inner words list, are not guarded and may be null, while each
 * Suggest getter turns null into an empty string.
 */
package org.velbevik.search.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class Suggestion implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Suggestion.words holds a Words whose own field is also named words, so the strings are
     * reached as suggestion.words.words.
     */
    public static class Words implements Serializable {
        private static final long serialVersionUID = 1L;
        public ArrayList<String> words;
    }

    /**
     * One suggestion row; schema holds the address for the row, kept apart from the title and type
     * name shown with it.
     */
    public static class Suggest implements Serializable {

        private static final long serialVersionUID = 1L;
        private String title;
        private String img_path;
        private String type_name;
        private String schema;


        /**
         * @return the title
         */
        public String getTitle() {
            return title == null ? "" : title;
        }

        /**
         * @param title the title to set
         */
        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * @return the img_path
         */
        public String getImg_path() {
            return img_path == null ? "" : img_path;
        }

        /**
         * @param img_path the img_path to set
         */
        public void setImg_path(String img_path) {
            this.img_path = img_path;
        }

        /**
         * @return the type_name
         */
        public String getType_name() {
            return type_name == null ? "" : type_name;
        }

        /**
         * @param type_name the type_name to set
         */
        public void setType_name(String type_name) {
            this.type_name = type_name;
        }


        public String getSchema() {
            return schema == null ? "" : schema;
        }

        public void setSchema(String schema) {
            this.schema = schema;
        }
    }

    public Words words;
    public ArrayList<Suggest> objectList;
}
