/*
 * Holds one shared picker state: the picture, folder and video lists that initImage fills from the
 * media store, the picks in checkedItems, and the leftSize and maxSize limits the pickers set.
 * Callers get the instance from getInstance, run initImage off the main thread, then read the
 * lists. clear forces a fresh scan. The lists are returned live rather than copied, so every
 * picker sees and changes the same ones.
 */
package org.velbevik.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.belnoro.android.base.manager.AppManager;

import org.velbevik.entity.LocalFile;
import org.velbevik.entity.LocalFolder;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The older pickers' view of the phone's pictures and videos: initImage scans the media store
 * (all pictures newest first, the same by folder, and the videos); the pickers share the checked
 * items and the limits through the one instance.
 */
public class LocalImageHelper {

    // edge in px the grids decode pictures to
    public static final int LOCAL_IMAGE_SIZE = 200;
    public static final int LOCAL_IMAGE_SMALL_SIZE = 100;

    private static LocalImageHelper instance;

    /**
     * Returned as is by getCheckedItems, so pickers add and remove picks on this list directly.
     */
    private final ArrayList<LocalFile> checkedItems = new ArrayList<LocalFile>();
    private final ArrayList<LocalFile> paths = new ArrayList<LocalFile>();
    private final ArrayList<LocalFolder> folders = new ArrayList<LocalFolder>();
    private final ArrayList<LocalFile> videoList = new ArrayList<LocalFile>();

    // pictures picked on other pages, counted against the limit; no picker sets it yet
    private int currentSize;
    private int leftSize;
    private int maxSize;

    private LocalImageHelper() {
    }

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized void init() {
        if (instance == null) {
            instance = new LocalImageHelper();
        }
    }

    /**
     * Going through init means the instance exists even if init was never called.
     */
    public static LocalImageHelper getInstance() {
        init();
        return instance;
    }

    /**
     * Forgets the scan and the picks, so the next picker scans again.
     */
    public synchronized void clear() {
        // paths and videoList must be emptied here; otherwise initImage would find them filled and
        // skip the rescan.
        paths.clear();
        folders.clear();
        videoList.clear();
        checkedItems.clear();
        // leftSize and maxSize are kept across clear.
        currentSize = 0;
    }

    public ArrayList<LocalFile> getCheckedItems() {
        return checkedItems;
    }

    public int getCurrentSize() {
        return currentSize;
    }

    public ArrayList<LocalFolder> getFolder() {
        return folders;
    }

    public ArrayList<LocalFile> getPaths() {
        return paths;
    }

    public ArrayList<LocalFile> getVideoList() {
        return videoList;
    }

    public void setLefSize(int leftSize) {
        this.leftSize = leftSize;
    }

    public int getLeftSize() {
        return leftSize;
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    public int getMaxSize() {
        return maxSize;
    }

    /**
     * Scans the media store; runs on the pickers' own threads. A scan already made is kept until
     * clear.
     */
    public synchronized void initImage() {
        // A non-empty picture list or video list counts as already scanned. A phone with no
        // pictures and no videos is therefore queried again on every call.
        if (!paths.isEmpty() || !videoList.isEmpty()) {
            return;
        }
        ContentResolver resolver = AppManager.getInstance().getApplication().getContentResolver();
        LinkedHashMap<String, LocalFolder> byFolder = new LinkedHashMap<String, LocalFolder>();
        // Rows come newest first by date added. The loop reads the columns by index 0 to 3, so the
        // projection's order must stay as it is.
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                        MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.SIZE},
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    // Builds each picture's content uri from its row id.
                    Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0));
                    LocalFile file = new LocalFile();
                    file.setFileType(0);
                    file.setOriginalUri(uri.toString());
                    file.setImageType(cursor.getString(2));
                    file.setSize(cursor.getLong(3));
                    paths.add(file);
                    // Pictures without a bucket name are grouped under the empty name.
                    String name = cursor.getString(1) == null ? "" : cursor.getString(1);
                    LocalFolder folder = byFolder.get(name);
                    if (folder == null) {
                        folder = new LocalFolder();
                        folder.setName(name);
                        // Rows arrive newest first, so a folder's first image is its newest
                        // picture.
                        folder.setFirstImage(file.getThumbnailUri());
                        byFolder.put(name, folder);
                    }
                    folder.addFiles(file);
                }
            } finally {
                // In finally, so the cursor is closed even if reading a row throws.
                cursor.close();
            }
        }
        // LinkedHashMap keeps the folders in the order of their newest picture, so the folder
        // holding the most recent picture comes first.
        folders.addAll(byFolder.values());
        // Videos keep the DATA column, a file path, where pictures keep a content uri.
        cursor = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION,
                        MediaStore.Video.Media.MIME_TYPE, MediaStore.Video.Media.SIZE},
                null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    LocalFile file = new LocalFile();
                    file.setFileType(1);
                    file.setVideoUrl(cursor.getString(0));
                    file.setDuration(cursor.getInt(1));
                    file.setImageType(cursor.getString(2));
                    file.setSize(cursor.getLong(3));
                    videoList.add(file);
                }
            } finally {
                cursor.close();
            }
        }
    }
}
