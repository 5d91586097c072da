/*
 * Holds one post-type entry: an image id, a display name and a type code drawn from the T_
 * constants. The name is fixed at construction, while the image id and type can be changed later.
 */
package org.velbevik.module.community.ui.adapter;

public class PostItemData {

    /**
     * Codes for the type field; T_UNKNOW is -1, outside the 0 to 6 range of the others.
     */
    public static final int T_UNKNOW = -1;
    public static final int T_TOPIC = 0;
    public static final int T_CALENDAR = 1;
    public static final int T_ALBUM = 2;
    public static final int T_VOTE = 3;
    public static final int T_VIDEO = 4;
    public static final int T_CUT = 5;
    public static final int T_LIVE_WORD = 6;

    private int imageid;

    private final String typeName;
    private int type;

    public String getTypeName() {
        return typeName;
    }

    public int getImageid() {
        return imageid;
    }

    public void setImageid(int imageid) {
        this.imageid = imageid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public PostItemData(int imageid, String typeName, int type) {
        this.imageid = imageid;
        this.typeName = typeName;
        this.type = type;
    }
}
