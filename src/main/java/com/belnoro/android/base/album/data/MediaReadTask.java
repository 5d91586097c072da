/*
 * Reads every album folder of one media type on a background thread and hands the list back
 * through a callback once done.
 */
package com.belnoro.android.base.album.data;

import android.os.AsyncTask;

import com.belnoro.android.base.album.AlbumFolder;
import com.belnoro.android.base.album.MediaType;

import java.util.ArrayList;

public class MediaReadTask extends AsyncTask<Void, Void, ArrayList<AlbumFolder>> {

    private MediaReader mediaReader;
    private Callback callback;
    private int mediaType;

    public MediaReadTask(MediaReader mediaReader, int mediaType, MediaReadTask.Callback callback) {
        this.mediaReader = mediaReader;
        this.mediaType = mediaType;
        this.callback = callback;
    }

    @Override
    protected ArrayList<AlbumFolder> doInBackground(Void[] objects) {
        // Any type value other than video, including the image value, reads images.
        return mediaType == MediaType.VIDEO.getValue() ? mediaReader.getAllVideo() : mediaReader.getAllImage();
    }

    @Override
    protected void onPostExecute(ArrayList<AlbumFolder> albumFolders) {
        // onPostExecute runs on the main thread, so the callback may touch views directly.
        callback.onScanCallback(albumFolders);
    }

    public interface Callback {
        void onScanCallback(ArrayList<AlbumFolder> albumFolders);
    }
}
