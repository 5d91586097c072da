/*
 * Pairs a media type string with a file list; lookups fall back to an empty MediaOptions rather
 * than failing.
 */
package org.velbevik.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class MediaAttach implements Serializable{

    private static final long serialVersionUID = 4545196187929299033L;
    public String t;
    public ArrayList<MediaOptions> files;

    /**
     * 包含Media的信息
     */
    public MediaAttach(String t,ArrayList<MediaOptions> files)
    {
        this.t = t;
        this.files = files;
    }

    public MediaOptions getMedia(int index)
    {
        MediaOptions m = null;
        // A negative index passes this test and get throws; a null list, or an index at or past
        // the size, returns an empty entry.
        if(files != null && files.size() > index)
            m = files.get(index);
        else
            m = new MediaOptions();
        return m;
    }

    /**
     * 返回时长，无法解析时为0
     */
    public int getMediaDuration(int index)
    {
        MediaOptions m = getMedia(index);
        int ret = 0;

        // Example: a fallback entry's empty duration throws here and yields 0.
        try {
            ret = Integer.parseInt(m.duration);
        } catch (Exception e) {
        }

        return ret;
    }

}
