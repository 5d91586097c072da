/*
 * Queries the external image store once, on the caller's thread, and reports the result to the
 * listener, which is called even when the query fails or finds nothing. Each picture goes into the
 * leading all-pictures folder and into its own folder. Folders are kept in a LinkedHashMap, so
 * they appear in the order their newest picture is met.
 */
package org.velbevik.module.camera;

import android.database.Cursor;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.velbevik.module.camera.entity.LocalMedia;
import org.velbevik.module.camera.entity.LocalMediaFolder;

/**
 * Reads the device's pictures from the media store for the older album page, newest first: one
 * folder of them all, then one folder for each picture folder. GIFs are listed only when asked.
 */
public class LocalMediaLoader {

    public interface LocalMediaLoadListener {
        void loadComplete(List<LocalMediaFolder> folders);
    }

    private FragmentActivity activity;
    private int type;
    private boolean isGif;
    private long videoMaxS;
    private long videoMinS;

    public LocalMediaLoader(FragmentActivity activity, int type, boolean isGif, long videoMaxS, long videoMinS) {
        this.activity = activity;
        this.type = type;
        this.isGif = isGif;
        this.videoMaxS = videoMaxS;
        this.videoMinS = videoMinS;
    }

    public void loadAllMedia(LocalMediaLoadListener listener) {
        LocalMediaFolder all = new LocalMediaFolder("");
        LinkedHashMap<String, LocalMediaFolder> byFolder = new LinkedHashMap<>();
        // The column order here fixes the indexes 0, 1 and 2 read from the cursor below.
        String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.MIME_TYPE,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor cursor = null;
        try {
            cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    columns, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                String mimeType = cursor.getString(1);
                String folderName = cursor.getString(2);
                // Rows without a path are dropped; GIFs are dropped only when isGif is false,
                // matched on the exact MIME type "image/gif".
                if (path == null || (!isGif && "image/gif".equals(mimeType))) {
                    continue;
                }
                LocalMedia media = new LocalMedia(path, mimeType);
                all.getImages().add(media);
                // LinkedHashMap accepts a null key, so pictures with no bucket name gather into
                // one folder named null.
                LocalMediaFolder folder = byFolder.get(folderName);
                if (folder == null) {
                    folder = new LocalMediaFolder(folderName);
                    byFolder.put(folderName, folder);
                }
                folder.getImages().add(media);
            }
        } catch (Exception e) {
            // A failure is only printed; pictures read before it are still reported below.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        ArrayList<LocalMediaFolder> folders = new ArrayList<>();
        // With no pictures the list stays empty rather than holding an empty all-pictures folder;
        // otherwise that folder always comes first.
        if (all.getImages().size() > 0) {
            folders.add(all);
            folders.addAll(byFolder.values());
        }
        if (listener != null) {
            listener.loadComplete(folders);
        }
    }
}
