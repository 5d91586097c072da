/*
 * Supplies extra report parameters for a click control: getParam2 matches the whole pipe-separated
 * control key exactly and returns a new map, adding a type label only for the title key and the
 * play or stop keys.
 */
package org.velbevik.module.home.stat;

import com.velbevik.ajstatistics.halfauto.BaseStat;

import java.util.HashMap;

public class VoiceStat extends BaseStat {
    @Override
    public HashMap<String, Object> getParam2(String ctlName) {
        // A fresh map per call; the carousel key, the ranking key and any unmatched key all get an
        // empty map back, never null.
        HashMap<String, Object> param = new HashMap<>();
        switch (ctlName) {
            //轮播图
            case "2.1.5|1.轮播图|cli|home-like|head|pager|image|schema|pos,column,url,pid":

                break;

            //排行榜
            case "2.1.5|1.排行榜|cli|home-like|second|list|image|h5|url,column,pos":

                break;

            //标题
            case "2.1.5|1.标题|cli|home-like|third|bar|image|allmusic|column,pos,type,url,title":
                param.put("type","声音列表标题");
                break;

            //播放
            case "2.1.5|1.播放|cli|home-like|third|list|play|ept|column,pos,phid,pid,type":
            // Play and stop fall through to one label, so both report the same type.
            case "2.1.5|1.播放|cli|home-like|third|list|stop|ept|column,pos,phid,pid,type":
                param.put("type","声音列表播放");
                break;

            default:
        }
        return param;
    }
}
