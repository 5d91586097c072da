/*
 * Contract for managing audio downloads stored as AudioTable rows grouped by ProgramTable. It
 * covers queries about pending, finished and unplayed audio, starting, pausing or deleting single
 * or all downloads with result callbacks, progress listeners, and a stored last play position per
 * audio address.
 */
package org.velbevik.module.download.model;

import java.util.List;

import org.velbevik.db.bean.AudioTable;
import com.belnoro.android.base.download.audio.table.ProgramTable;
import org.velbevik.module.download.presenter.DownloadCallback;

public interface IAudioDownload {


    boolean existDownloadTask();

    boolean existLastDownloadTask();

    boolean existNoPlayAudio();

    //返回所有栏目
    List<ProgramTable> getProgramList();

    //根据栏目id查找该栏目的所有音频
    List<AudioTable> getProgramAudioList(int programId);

    void add(AudioTable audioTable, DownloadCallback<AudioTable> callback);

    void pause(AudioTable audioTable, DownloadCallback<AudioTable> callback);

    void delete(AudioTable audioTable, DownloadCallback<AudioTable> callback);

    void cancelAll();

    void pauseAll(DownloadCallback<AudioTable> callback);

    void addAll(DownloadCallback<AudioTable> callback);

    boolean isDownloading(AudioTable audioTable);

    List<AudioTable> getFinishedAudios();

    List<AudioTable> getNotFinishedAudios();

    /**
     * Listeners can be keyed by program id, by a single audio address, or by nothing. Each form
     * has a matching removeListener, and the unkeyed one is removed by passing the callback
     * itself.
     */
    void addListener(int programId, DownloadCallback<AudioTable> callback);

    void addListener(String address, DownloadCallback<AudioTable> callback);

    void addListener(DownloadCallback<AudioTable> callback);

    void removeListener(int programId);

    void removeListener(String address);

    void removeListener(DownloadCallback<AudioTable> callback);


    AudioTable getProgramAudio(String address);

    void pauseAllDownloading();

    void resumeAllDownloading();

    /**
     * 获取音频最后一次播放进度
     * @param address
     * @return long
     */
    long getLastPlayTime(String address);

    void setLastPlayTime(String address, long time);

}
