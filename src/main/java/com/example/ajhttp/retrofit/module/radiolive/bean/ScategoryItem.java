/*
 * Serializable category item with ids, a name that may carry a frequency after a slash, an image
 * path, category names, a position and a list of sub-items. The copy constructor keeps only the
 * name part before the slash. splitName and splitFM split the name, and transformAudioCategory
 * converts the item and its sub-items into the search module's AudioCategory and AudioTag.
 */
package com.example.ajhttp.retrofit.module.radiolive.bean;

import com.dalvofen.ajframe.utils.StringUtils;
import com.example.ajhttp.retrofit.module.search.bean.AudioCategory;
import com.example.ajhttp.retrofit.module.search.bean.AudioTag;

import java.io.Serializable;
import java.util.ArrayList;

public class ScategoryItem implements Serializable {
	private static final long serialVersionUID = 1L;
    public long pid;
    public long id;
    public String name;
    public String imgPath;
    public String catName;
    public String scatName;
    public String position;
    public ArrayList<ScategorySmallItem> scategory_list;

    public ScategoryItem() {
    }

    /**
     * A null source leaves every field at its default. catName is not copied, and the sub-item
     * list is shared by reference rather than duplicated.
     */
    public ScategoryItem(ScategoryItem res) {
        if (res != null) {
            this.id = res.id;
            this.pid = res.pid;
            this.name = splitName(res.name);
            this.scatName = res.scatName;
            this.imgPath = res.imgPath;
            this.position = res.position;
            this.scategory_list = res.scategory_list;
        }
    }

    //处理name 获取实际tagname
    public String splitName(String name) {
        String[] names = StringUtils.getStringData(name).split("/");
        if (names != null && names.length >= 2) {
            return names[0].trim();
        }
        return name;
    }

    //处理name 获取实际tagname
    public String splitName() {
        String[] names = StringUtils.getStringData(name).split("/");
        if (names != null && names.length >= 2) {
            return names[0].trim();
        }
        return name;
    }

    //处理name 获取"/"后面的频率部分
    public String splitFM() {
        String[] names = StringUtils.getStringData(name).split("/");
        if (names != null && names.length >= 2) {
            return names[1].trim();
        }
        return "";
    }

    /**
     * tags stays unset when scategory_list is null, and null sub-items are skipped instead of
     * becoming empty tags.
     */
    public AudioCategory transformAudioCategory() {
        AudioCategory audioCategory = new AudioCategory();
        audioCategory.id = StringUtils.getStringData(id);
        audioCategory.name = StringUtils.getStringData(name);
        audioCategory.imgPath = StringUtils.getStringData(imgPath);

        if (scategory_list != null) {
            ArrayList<AudioTag> audioTags = new ArrayList<AudioTag>();
            for (int i = 0; i < scategory_list.size(); i++) {
                ScategorySmallItem scategorySmallItem = scategory_list.get(i);
                if (scategorySmallItem != null) {
                    AudioTag audioTag = scategorySmallItem.transformAudioTag();
                    audioTags.add(audioTag);
                }
            }
            audioCategory.tags = audioTags;
        }
        return audioCategory;
    }

}
