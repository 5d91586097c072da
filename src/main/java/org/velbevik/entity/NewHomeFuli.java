package org.velbevik.entity;

import java.io.Serializable;

/**
 * All values are strings; numbers and flags such as ztType "1.0" must be parsed by the caller.
 */
public class NewHomeFuli implements Serializable{
    /**
     "moduleId": "3",
     "position": "1",
     "sort_id": "3",
     "fuli_type": "1",
     "active_id": "1",
     "url": "adasd",
     "base_click": "2029",
     "ztType": "1.0",
     "ztId": "45",
     "subject": "wocao",
     "programId": "0",
     "topic_id": "0",
     "name": "a_ad-3-1-1-1465451725044.png",
     "activity_begin": "0",
     "activity_end": "0",
     "block_id": "0",
     */
    public String moduleId;
    public String position;
    public String sort_id;
    public String fuli_type;

    public String active_id;
    public String url;
    public String base_click;
    public String ztType;
    public String ztId;
    public String subject;
    public String programId;
    public String topic_id;
    public String name;
    /**
     * imgPath is not in the sample above; the sample carries the image name in name.
     */
    public String imgPath;
    public String activity_begin;
    public String activity_end;
    public String block_id;
    public String programImgPath;

}
