/*
 * Copies id and name of an AudioCate into a subclass with an isSelected flag, false at start; a
 * null source gives an empty copy.
 */
package org.velbevik.module.player.model.localBean;

import com.example.ajhttp.retrofit.module.player.bean.AudioCate;

public class LcAudioCate extends AudioCate {

    public boolean isSelected;

    public LcAudioCate(AudioCate data) {
       if (data != null){
           setId(data.getId());
           setName(data.getName());
       }
    }
}
