/*
 * Receives download events: progress through onDownloadUpdate, other status changes through
 * onStatusUpdate, each with the active-task map.
 */
package com.belnoro.android.base.download.presenter;

import com.belnoro.android.base.download.audio.table.AudioTable;

import java.util.HashMap;

public interface IDownloadView<T> {
    void onDownloadUpdate(AudioTable audioTable, HashMap<String, T> downloadings);
    void onStatusUpdate(AudioTable audioTable, HashMap<String , T> downloadings);
}
