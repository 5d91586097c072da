package com.belnoro.android.base.album.data;

import android.content.Context;
import android.os.AsyncTask;

import com.belnoro.android.base.album.AlbumFile;

import java.util.ArrayList;

/**
 * Builds the video thumbnails of a list of files off the main thread; each file gets its
 * thumbPath (left as it was when no thumbnail could be made) and the list comes back on the main
 * thread.
 */
public class ThumbnailBuildTask extends AsyncTask<Void, Void, ArrayList<AlbumFile>> {

    private final ThumbnailBuilder thumbnailBuilder;
    private final ArrayList<AlbumFile> albumFiles;
    private final Callback callback;

    public ThumbnailBuildTask(Context context, ArrayList<AlbumFile> albumFiles, Callback callback) {
        this.thumbnailBuilder = new ThumbnailBuilder(context);
        this.albumFiles = albumFiles == null ? new ArrayList<>() : albumFiles;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        callback.onThumbnailStart();
    }

    @Override
    protected ArrayList<AlbumFile> doInBackground(Void... voids) {
        for (AlbumFile file : albumFiles) {
            String thumb = thumbnailBuilder.createThumbnailForVideo(file);
            if (thumb != null) {
                file.setThumbPath(thumb);
            }
        }
        return albumFiles;
    }

    @Override
    protected void onPostExecute(ArrayList<AlbumFile> files) {
        callback.onThumbnailCallback(files);
    }

    public interface Callback {
        void onThumbnailStart();

        void onThumbnailCallback(ArrayList<AlbumFile> albumFiles);
    }
}
