/*
 * Declares the playback operations of the radio player. These cover starting audio from a play
 * list, from id strings, from a single id, from a program, from free, paid or continuous albums,
 * and from phone or traditional live sources. They also cover transport controls (pause, stop,
 * resume, replay, jump to live, seek) and a status log call. The overloads differ only in how the
 * content to play is identified. No implementation appears here.
 */
package com.belnoro.radio;

import com.example.ajhttp.retrofit.module.liveroom.bean.LiveInfo;
import com.example.ajhttp.services.communuty.model.topiclist.ShareInfo;

import java.util.ArrayList;

import org.velbevik.entity.AlbumPlayInfo;
import com.belnoro.android.base.bean.PlayListItem;

interface IRadio {
    void toggleAudio(ArrayList<PlayListItem> playListItemList, int position);

    void toggleAudio(String ids, String phId);

    void toggleAudio(String ids, String phId, String notifyId, int pagePosition);

    void toggleAudio();

    void toggleAudio(long phId);

    void toggleProgram(long ecid);

    void toggleSingleAudio(long phId, int pagePosition);

    void togglePrograms(String ids, int pagePosition);

    void toggleAlbum(long albumId, ShareInfo shareInfo);

    void toggleAlbum(long albumId, ArrayList<PlayListItem> playListItemList, int position, ShareInfo shareInfo);

    void toggleAlbum(long albumId, ArrayList<PlayListItem> playListItemList, int position, boolean playIfStarted,
                     boolean isFromStart, ShareInfo shareInfo);

    void togglePaidAlbum(long albumId, ShareInfo shareInfo);

    void togglePaidAlbum(long albumId, ArrayList<PlayListItem> playListItemList, int position, ShareInfo shareInfo);

    void playTraditionLive(LiveInfo bean);

    void playPhoneLive(LiveInfo liveInfo);

    void toggleContinuityAlbum(ArrayList<AlbumPlayInfo> albums, int position);

    void pauseAll();

    /**
     * The flag marks whether the pause was caused by the system rather than the user. In
     * RadioHelper it is stored in RadioContext before the pause command is sent.
     */
    void pause(boolean isPassivePause);

    void pause();

    void stop();

    void resume();

    void replay();

    void toLive();

    void seek(long seekTime);

    /**
     * In RadioHelper the range form seeks to the start time and records the end time as the range
     * end.
     */
    void seek(long startTime, long endTime);

    void logAudioStatus();
}
