/*
 * Maps a statistics path to extra event parameters: the three known paths get a "type" label, and
 * any other path gets an empty map.
 */
package org.velbevik.search.stat;

import com.belnoro.android.base.stat.halfauto.BaseStat;

import java.util.HashMap;

public class VoiceStat extends BaseStat {

    @Override
    public HashMap<String, Object> getParam2(String path) {

        HashMap<String, Object> map = new HashMap<String, Object>();


        // A switch on a String throws NullPointerException when path is null, so callers must pass
        // a non-null path.
        switch (path) {
            case "2.1.5|1.标题|cli|home-like|third|bar|image|allmusic|column,pos,type,url,title":
                map.put("type", "声音列表标题");
                break;
            case "2.1.5|1.播放|cli|home-like|third|list|play|ept|column,pos,phid,pid,type":
                map.put("type", "声音列表播放");
                break;
            // The stop path reports the same type label as the play path.
            case "2.1.5|1.播放|cli|home-like|third|list|stop|ept|column,pos,phid,pid,type":
                map.put("type", "声音列表播放");
                break;
            default:
                break;
        }



        return map;

    }

}
