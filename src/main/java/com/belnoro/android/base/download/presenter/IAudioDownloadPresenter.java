/*
 * Contract for the download presenter. It groups starting, pausing and deleting download tasks,
 * queries of stored audio, album and program tables, fetches that report through AjCallback,
 * conversion of network beans into AudioTable rows, and registration of a view listener. Methods
 * with a return value answer synchronously, while those taking an AjCallback return nothing and
 * deliver their result through the callback.
 */
package com.belnoro.android.base.download.presenter;

import com.belnoro.android.base.bean.AudioBean;
import com.belnoro.android.base.bean.AudioDetail;
import com.belnoro.android.base.bean.AudioLibraryItem;
import com.belnoro.android.base.bean.AudioUpdateInfo;
import com.belnoro.android.base.bean.PlayListItem;
import com.belnoro.android.base.bean.localbean.LocalAudioLibrary;
import com.belnoro.android.base.common.BasePresenter;
import com.belnoro.android.base.download.audio.table.AlbumTable;
import com.belnoro.android.base.download.audio.table.AudioTable;
import com.belnoro.android.base.download.audio.table.ProgramTable;
import com.belnoro.android.support.http.AjCallback;

import java.util.ArrayList;

public interface IAudioDownloadPresenter extends BasePresenter {

    /**
     * 添加单个任务
     *
     * @param audioBean
     */
    void toggleOne(AudioBean audioBean);

    /**
     * 试听单条音频
     * @param audioBean
     */
    void tryPlayOne(AudioBean audioBean);

    /**
     * 判断单个音频是否正在播放
     * @param programTable
     */
    boolean isPlaying(AudioTable programTable);

    /**
     * 播放所有任务
     *
     * @param audios
     */
    void playAll(ArrayList<AudioBean> audios);

    /**
     * Batch counterpart of toggleOne, taking rows already converted to AudioTable.
     */
    void addTaskAll(ArrayList<AudioTable> audioTables);

    /**
     * 获取要下载的所有音频列表
     *
     * @return
     */
    ArrayList<AudioTable> getProgramAudioList(int pageSize);

    /**
     * 获取某一专辑下的音频列表
     *
     * @param pageSize
     * @param album
     * @return
     */
    ArrayList<AudioTable> getProgramAudioList(int pageSize, int album);

    /**
     * This getAlbumAudioList form returns rows synchronously; the overload below pages a request
     * through a callback, with page size and page number.
     */
    ArrayList<AudioTable> getAlbumAudioList(long albumId);

    void getAlbumAudioList(long albumId, int pageSize, int page, AjCallback<ArrayList<AudioLibraryItem>> onResp);

    ArrayList<AlbumTable> getAlbumList();

    ArrayList<ProgramTable> getProgramList();

    ArrayList<AudioTable> getNotFinishedAudios();

    ArrayList<AudioTable> getFinishedAudios();

    /**
     * 删除选中的已下载音频(批量删除)
     */
    void deleteDownloadedList(ArrayList<AudioTable> audioTables);

    /**
     * 删除单个下载
     */
    void deleteTask(AudioTable audioTable);

    /**
     * 全部开始或者暂停
     */
    void toggleTaskAll();

    /**
     * The two toggleTask overloads accept either a stored row or a play-list entry.
     */
    void toggleTask(AudioTable audioTable);

    void toggleTask(PlayListItem playListItem);

    /**
     * 获取已用空间
     */
    long getUsedMemorySize();

    /**
     * 根据下载地址，获取音频
     */
    AudioTable getAudioByUrl(String url);

    /**
     * @return  任务 还有没有
     */
    boolean existDownloadTask();

    /**
     * 删除所有下载中的任务
     */
    void deleteAllDownloading();

    /**
     * The listener receives AudioTable rows, matching the row type every query here returns.
     */
    void addListener(IDownloadView<AudioTable> listener);

    void removeListener();

    void getAudioDetail(long phId, long topicId, int topicType, AjCallback<AudioDetail> onResp);

    void getAudioLasttimeByIds(String ids, int type, AjCallback<ArrayList<AudioUpdateInfo>> onResp);

    void getAudioLibrary(long programId, int pageSize, int page, AjCallback<LocalAudioLibrary> onResp);

    /**
     * The two getAudioTable overloads take the same arguments as the ConvertHelper.convert
     * methods, including the item and detail pair needed for album data.
     */
    AudioTable getAudioTable(AudioLibraryItem item, AudioDetail detail);

    AudioTable getAudioTable(PlayListItem item);

    void getPlayList(String id, AjCallback<ArrayList<PlayListItem>> onResp);

    /**
     * Single-row and batch forms of the play-list membership check.
     */
    boolean isExistInPlayList(AudioTable audioTable);

    boolean isExistInPlayList(ArrayList<AudioTable> audioTables);

    /**
     * Takes Object so one method can update any table type; which types are accepted is left to
     * the implementation.
     */
    void updateTable(Object table);

}
