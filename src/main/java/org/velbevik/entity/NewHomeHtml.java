package org.velbevik.entity;

import java.io.Serializable;

/**
 * The sample lists "img", but the field is imgPath; without a mapping, that key does not fill this
 * field.
 */
public class NewHomeHtml implements Serializable{
    /**
     "moduleId": "1",
     "position": "1",
     "title": "dddd",
     "img": "ddd",
     "link": "ddd",
     "fav": "1",
     "last_tip": "1",
     "last_fulsh": "1"
     */
    public String moduleId;
    public String position;
    public String title;
    public String imgPath;
    public String link;
    public String fav;
    public String last_tip;
    /**
     * last_fulsh is kept spelled as it is, since the field name must match the key it is read
     * from.
     */
    public String last_fulsh;
}
