/*
 * Serializable url and duration pair; the shorter constructors chain into the two-argument one and
 * fill the missing values with empty strings.
 */
package org.velbevik.entity;

import java.io.Serializable;

public class MediaOptions implements Serializable
{
    private static final long serialVersionUID = 1L;

    public String url      = "";           // url
    public String duration = "";              // 时长

    public MediaOptions(String _url, String _duration)
    {
        this.url = _url;
        duration = _duration;
    }

    public MediaOptions()
    {
        this("", "");
    }

    public MediaOptions(String url)
    {
        this(url, "");
    }
}
