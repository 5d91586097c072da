/*
 * Turns one LiveInfo into a single-item play list. It copies the live room's subject, RTMP link,
 * share link, ids, content and image into a new PlayListItem, marks it live with type "p", and
 * returns it in a new ArrayList.
 */
package com.belnoro;

import com.example.ajhttp.retrofit.module.liveroom.bean.LiveInfo;

import java.util.ArrayList;

import com.belnoro.android.base.bean.PlayListItem;

public class ConvertHelper {

    public static ArrayList<PlayListItem> convertToList(LiveInfo liveInfo){
        PlayListItem playListItem = new PlayListItem();
        playListItem.name = liveInfo.subject;
        playListItem.liveUrl = liveInfo.rtmpLink;
        playListItem.shareUrl = liveInfo.shareLink;
        playListItem.programId = liveInfo.programId;
        // phId is narrowed to int, so a value outside int range wraps.
        playListItem.phid = (int) liveInfo.phId;
        playListItem.content = liveInfo.content;
        playListItem.subject = liveInfo.subject;
        playListItem.imgPath = liveInfo.programimgPath;
        playListItem.topicId = liveInfo.topicId;
        playListItem.type = "p";
        playListItem.live = 1;
        playListItem.isLiveRoom = 1;
        ArrayList<PlayListItem> playList = new ArrayList<>();
        playList.add(playListItem);
        return playList;
    }

}
