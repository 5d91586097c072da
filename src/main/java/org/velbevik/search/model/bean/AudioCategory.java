/*
 * Holds one audio category with its id, name, image path, content type, listening link and tags,
 * and converts itself into a ScategoryItem. Getters return empty strings or a new empty list in
 * place of null, so callers can read fields without null checks. transformScategoryItem is the
 * counterpart of ScategoryItem.transformAudioCategory, and a round trip through both keeps only
 * each tag's name.
 */
package org.velbevik.search.model.bean;

import com.belnoro.android.base.utils.NumberUtil;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.frame.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 文稿分类
 *
 */
public class AudioCategory implements Serializable {

    private static final long serialVersionUID = 1L;

    public String id;
    public String name;
    public String imgPath;
    public ArrayList<AudioTag> tags;
    /**
     * Only the value "1", compared ignoring case, makes isHtml return true; any other value, such
     * as "0", means a text document.
     */
    private String type;//内容类型，0：文稿 1：H5
    private String voiceCeremonyLink;//巡听链接

    public ArrayList<AudioTag> getTags() {
        // A null list yields a new empty list on each call, so items added to that result are not
        // stored in the bean.
        return tags == null ? new ArrayList<AudioTag>() : tags;
    }

    public String getVoiceCeremonyLink() {
        return voiceCeremonyLink == null ? "" : voiceCeremonyLink;
    }

    public void setVoiceCeremonyLink(String voiceCeremonyLink) {
        this.voiceCeremonyLink = voiceCeremonyLink;
    }

    public boolean isHtml() {
        //0：文稿 1：H5
        String isHtml = StringUtils.getStringData(type);
        return isHtml.equalsIgnoreCase("1") ? true : false;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Parses the string id through NumberUtil; getIdStr returns the raw string instead.
     */
    public long getId() {
        return NumberUtil.stringToLong(this.id);
    }

    public String getIdStr() {
        return id == null ? "" : id;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public String getImgPath() {
        return imgPath == null ? "" : imgPath;
    }

    public ScategoryItem transformScategoryItem() {
        ScategoryItem item = new ScategoryItem();
        item.setId(StringUtils.getStringData(id));
        item.setName(StringUtils.getStringData(name));
        item.setImgPath(StringUtils.getStringData(imgPath));

        item.setType(StringUtils.getStringData(type));
        item.setVoiceCeremonyLink(StringUtils.getStringData(voiceCeremonyLink));

        // Null entries in tags are skipped, so the new list can be shorter than tags: for [a,
        // null, b] it holds two items. When ListUtil.exist rejects tags, no list is set, and the
        // item's getter then yields an empty list.
        if (ListUtil.exist(tags)) {
            ArrayList<ScategorySmallItem> list = new ArrayList<ScategorySmallItem>();
            for (int i = 0; i < tags.size(); i++) {
                AudioTag tag = tags.get(i);
                if (tag != null) {
                    ScategorySmallItem tagItem = new ScategorySmallItem();
                    // Only the tag name carries over; the small item's id and pid stay 0 and
                    // imgPath stays null.
                    tagItem.name = tag.tag_name;
                    list.add(tagItem);
                }
            }
            item.setScategory_list(list);
        }
        return item;
    }
}
