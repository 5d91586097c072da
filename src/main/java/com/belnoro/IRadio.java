/*
 * Declares the playback operations the radio player exposes. These are toggle methods for
 * programs, albums, single audios, raw URLs, play lists and continuous albums, plus seek, pause,
 * resume, stop, replay and audio focus. There are also entry points for traditional and phone live
 * rooms, taking a LiveInfo. The overloads of each toggle differ in how much the caller supplies: a
 * bare id, an optional PlayInfo, a prepared PlayListItem list with a start point, ShareInfo, and
 * flags such as isNew, isPreBlock and isRecycle. The interface is package-private, so only types
 * in this package can refer to it.
 */
package com.belnoro;

import com.example.ajhttp.retrofit.module.liveroom.bean.LiveInfo;
import com.example.ajhttp.services.communuty.model.topiclist.ShareInfo;

import java.util.ArrayList;

import org.velbevik.entity.AlbumPlayInfo;
import org.velbevik.entity.PlayInfo;
import com.belnoro.android.base.bean.PlayListItem;

interface IRadio {

    void toggleProgram(long programId, PlayInfo playInfo);

    void toggleProgram(long programId);

    void toggleProgram();

    void toggleAlbum(long phId, int type, PlayInfo playInfo, boolean isNew, ArrayList<PlayListItem> playList, ShareInfo shareInfo);

    void toggleAlbum(long phId, int type, PlayInfo playInfo, boolean isNew, boolean isPreBlock, ArrayList<PlayListItem> playList, ShareInfo shareInfo);

    void toggleAlbum(long phId, ShareInfo shareInfo);

    void toggleAlbum(long phId, ArrayList<PlayListItem> playList, int point, ShareInfo shareInfo);

    void toggleAlbum(long phId, ArrayList<PlayListItem> playList, int point, ShareInfo shareInfo, boolean isRecycle);

    void toggleSingleAudio(long phId, int topicType);


    void toggleAudio(long phId);

    void toggleAudio();

    void toggleAudio(ArrayList<PlayListItem> playList, int point);

    void toggleAudio(String url, String title);

    void toggleAudio(String url, String title, String imgPath, int live, int type, boolean isPreBlock, PlayInfo playInfo);

    void toggleAudio(String url, String title, String imgPath, int live, int type, boolean isPreBlock);

    void seek(long position);

    void pause();

    void pause(boolean isSaveStatus);

    void resume();

    void stop();

    void replay();

    void requestAudioFocus();

    void toggleContinuityAlbum(ArrayList<AlbumPlayInfo> continuityAlbumList, int index);

    void playTraditionLive(LiveInfo liveInfo);

    void playPhoneLive(LiveInfo liveInfo);

    void togglePrograms(String ids, int point);

    void toLive();

    /**
     * 播客暂停时记录一下播客的时间
     */
    void logAudioStatus();
}
