/*
 * Copies type, id, name and category of an AudioTag into a subclass with an isSelected flag, false
 * at start; a null source gives an empty tag.
 */
package org.velbevik.module.player.model.localBean;

import com.example.ajhttp.retrofit.module.player.bean.AudioTag;

public class LcAudioTag extends AudioTag {

    public boolean isSelected;

    public LcAudioTag(AudioTag data) {
        if (data != null){
            setTagType(data.getTagType());
            setTagId(data.getTagId());
            setTagName(data.getTagName());
            setTagCate(data.getTagCate());
        }
    }
}
