/*
 * Queries MediaStore for images or videos, turns each row into an AlbumFile, applies the size,
 * MIME and, for videos, duration filters, and then groups the files by bucket name. getAllImage
 * and getAllVideo each run scan and then toFolders. Both share the filters and filterVisibility
 * fixed at construction. Every call queries the store again.
 */
package com.belnoro.android.base.album.data;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.belnoro.android.base.album.AlbumFile;
import com.belnoro.android.base.album.AlbumFolder;
import com.belnoro.android.base.album.Filter;
import com.belnoro.android.base.album.MediaType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads the device's images or videos from MediaStore into folders: the first folder holds every
 * file (newest first), then one folder per bucket. A file that a filter matches is left out, or,
 * with filterVisibility, kept but disabled.
 */
public class MediaReader {

    /**
     * Column order matters because scan reads the cursor by position: index 0 is the id, 1 the
     * path, and so on up to 7, the size.
     */
    private static final String[] IMAGES = {
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.MIME_TYPE,
            MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media.WIDTH,
            MediaStore.Images.Media.HEIGHT,
            MediaStore.Images.Media.SIZE
    };

    /**
     * The first eight columns match IMAGES so that one scan serves both; DURATION at index 8 is
     * read only when video is true.
     */
    private static final String[] VIDEOS = {
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Video.Media.MIME_TYPE,
            MediaStore.Video.Media.DATE_ADDED,
            MediaStore.Video.Media.WIDTH,
            MediaStore.Video.Media.HEIGHT,
            MediaStore.Video.Media.SIZE,
            MediaStore.Video.Media.DURATION
    };

    private final Context mContext;
    /**
     * A null filter skips that check.
     */
    private final Filter<Long> mSizeFilter;
    private final Filter<String> mMimeFilter;
    private final Filter<Long> mDurationFilter;
    private final boolean mFilterVisibility;

    public MediaReader(Context context, Filter<Long> sizeFilter, Filter<String> mimeFilter,
                       Filter<Long> durationFilter, boolean filterVisibility) {
        this.mContext = context;
        this.mSizeFilter = sizeFilter;
        this.mMimeFilter = mimeFilter;
        this.mDurationFilter = durationFilter;
        this.mFilterVisibility = filterVisibility;
    }

    public ArrayList<AlbumFolder> getAllImage() {
        return toFolders(scan(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGES, false), "所有照片");
    }

    public ArrayList<AlbumFolder> getAllVideo() {
        return toFolders(scan(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, VIDEOS, true), "所有视频");
    }

    private ArrayList<AlbumFile> scan(Uri contentUri, String[] projection, boolean video) {
        ArrayList<AlbumFile> files = new ArrayList<>();
        ContentResolver resolver = mContext.getContentResolver();
        // A null cursor returns an empty list, which toFolders turns into a single all-files
        // folder with no files.
        Cursor cursor = resolver.query(contentUri, projection, null, null,
                MediaStore.MediaColumns.DATE_ADDED + " DESC");
        if (cursor == null) {
            return files;
        }
        try {
            while (cursor.moveToNext()) {
                long id = cursor.getLong(0);
                AlbumFile file = new AlbumFile();
                file.setPath(cursor.getString(1));
                // The content URI is the collection URI with the row id appended, so id 42 gives a
                // URI ending in /42.
                file.setUri(ContentUris.withAppendedId(contentUri, id).toString());
                file.setBucketName(cursor.getString(2));
                file.setMimeType(cursor.getString(3));
                file.setAddDate(cursor.getLong(4));
                file.setWidth(cursor.getInt(5));
                file.setHeight(cursor.getInt(6));
                file.setSize(cursor.getLong(7));
                file.setMediaType(video ? MediaType.VIDEO.getValue() : MediaType.IMAGE.getValue());
                if (video) {
                    file.setDuration(cursor.getLong(8));
                }

                // A file counts as filtered when any non-null filter returns true. The duration
                // check runs only for videos, since no duration column is read for images.
                boolean filtered = (mSizeFilter != null && mSizeFilter.filter(file.getSize()))
                        || (mMimeFilter != null && mMimeFilter.filter(file.getMimeType()))
                        || (video && mDurationFilter != null && mDurationFilter.filter(file.getDuration()));
                if (filtered) {
                    if (!mFilterVisibility) {
                        // Without filterVisibility a filtered file is skipped here, so it appears
                        // in no folder at all.
                        continue;
                    }
                    file.setDisable(true);
                }
                files.add(file);
            }
        } finally {
            // Closing in finally releases the cursor even if a getter throws partway through the
            // scan.
            cursor.close();
        }
        return files;
    }

    private ArrayList<AlbumFolder> toFolders(ArrayList<AlbumFile> files, String allName) {
        // Sorting uses AlbumFile's own ordering, so the folder contents and the order in which
        // buckets first appear follow it, not the query order.
        Collections.sort(files);
        AlbumFolder all = new AlbumFolder();
        all.setName(allName);
        // Only the all-files folder starts out checked.
        all.setChecked(true);
        // LinkedHashMap keeps the buckets in the order in which each one's first file appears in
        // the sorted list.
        Map<String, AlbumFolder> buckets = new LinkedHashMap<>();
        for (AlbumFile file : files) {
            all.addAlbumFile(file);
            // A null bucket name is mapped to the empty string, so all such files share one
            // unnamed folder instead of failing the lookup.
            String name = file.getBucketName() == null ? "" : file.getBucketName();
            AlbumFolder folder = buckets.get(name);
            if (folder == null) {
                folder = new AlbumFolder();
                folder.setName(name);
                buckets.put(name, folder);
            }
            folder.addAlbumFile(file);
        }
        ArrayList<AlbumFolder> folders = new ArrayList<>();
        // The all-files folder is always first, followed by one folder per distinct bucket name.
        folders.add(all);
        folders.addAll(buckets.values());
        return folders;
    }
}
