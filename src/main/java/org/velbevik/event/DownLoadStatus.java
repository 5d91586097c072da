/*
 * Five int codes, 0 to 4, naming a download's state.
 */
package org.velbevik.event;

public class DownLoadStatus {

    public static final int UN_DOWNLOAD = 0;//未下载
    public static final int DOWNLOADING = 1;//正在下载
    public static final int DOWNLOADED = 2;//已下载
    public static final int PAUSE = 3;//暂停下载
    public static final int WAIT = 4;//等待下载

}
