/*
 * Serializable voice record of a URL and a total time, both held as strings that default to empty.
 * The shorter constructors chain to the two-argument one and pass "" for any value they lack, but
 * an explicit null argument is stored as null.
 */
package org.velbevik.module.input.model.bean;

import java.io.Serializable;

//语音发帖 存放播放的文件路径与后台的url地址
public class VoiceBean implements Serializable{
    public String voiceUrl = "";
    public String totalTime = ""; //录音的总时长
    public VoiceBean(){
        this("","");
    };
    public VoiceBean(String _voiceUrl) {
        this(_voiceUrl,"");
    }
    public VoiceBean(String _voiceUrl,String _totalTime) {
        this.voiceUrl = _voiceUrl;
        this.totalTime = _totalTime;
    }
}
