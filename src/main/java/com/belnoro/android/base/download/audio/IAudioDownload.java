/*
 * Declares the operations of an audio download manager built around AudioTable records: starting,
 * pausing and deleting one download with a DownloadCallback, bulk pause, resume, cancel and delete
 * calls, and shared listeners. It also covers read-only queries over the stored programs, albums,
 * finished and unfinished audios. A last play position is kept per audio URL: setLastPlayTime
 * writes it and getLastPlayTime reads it back for the same URL string.
 */
package com.belnoro.android.base.download.audio;

import com.belnoro.android.base.download.audio.table.AlbumTable;
import com.belnoro.android.base.download.audio.table.AudioTable;
import com.belnoro.android.base.download.audio.table.ProgramTable;

import java.util.ArrayList;
import java.util.List;

public interface IAudioDownload {

    AudioTable getAudioByUrl(String url);

    void addListener(DownloadCallback<AudioTable> callback);

    void removeListener(DownloadCallback<AudioTable> callback);

    boolean isDownloading(AudioTable downloadDO);

    void add(AudioTable downloadDO, DownloadCallback<AudioTable> callback);

    void pause(AudioTable downloadDO, DownloadCallback<AudioTable> callback);

    void delete(AudioTable downloadDO, DownloadCallback<AudioTable> callback);

    void pauseAllDownloading();

    void resumeAllDownloading();

    boolean existDownloadTask();

    void addAll(DownloadCallback<AudioTable> callback);

    void pauseAll(DownloadCallback<AudioTable> callback);

    void cancelAll();

    void deleteDownloadedList(ArrayList<AudioTable> data, DownloadCallback<AudioTable> callback);

    void deleteAllDownloading(DownloadCallback<AudioTable> callback);

    boolean existLastDownloadTask();

    boolean existNoPlayAudio();

    List<ProgramTable> getProgramList();

    List<AudioTable> getProgramAudioList(int programId);

    List<AudioTable> getNotFinishedAudios();

    List<AudioTable> getFinishedAudios();

    void setLastPlayTime(String url, long lastPlayTime);

    long getLastPlayTime(String url);

    List<AlbumTable> getAlbumList();

    List<AudioTable> getAlbumAudioList(long albumId);

}
