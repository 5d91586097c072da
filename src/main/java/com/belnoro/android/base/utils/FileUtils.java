package com.belnoro.android.base.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.belnoro.android.base.manager.AppManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Files of the app: its folders under the app's external files folder, reading, copying and
 * removing files.
 */
public class FileUtils {

    /** Folder of downloaded audio, under the default folder; each program has its own below it. */
    public static final String DIRECTORY_DOWNLOADS_AUDIO = "audio";

    /**
     * The app's folder of the given name (an Environment.DIRECTORY_* or a path below the app's
     * folder), made if missing: the external files folder, or the internal one without storage.
     */
    public static File getDefaultDir(String type) {
        Context context = AppManager.getInstance().getApplication();
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        File dir = TextUtils.isEmpty(type) ? root : new File(root, type);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** The file in the default folder of that type, named by the MD5 of the url plus its extension. */
    public static File getDefaultFile(String type, String url) {
        return new File(getDefaultDir(type), fileNameOf(url));
    }

    /** The same, for a context other than the application's. */
    public static File getDefaultFile(Context context, String type, String url) {
        File root = context.getExternalFilesDir(type);
        if (root == null) {
            root = new File(context.getFilesDir(), type == null ? "" : type);
        }
        if (!root.exists()) {
            root.mkdirs();
        }
        return new File(root, fileNameOf(url));
    }

    private static String fileNameOf(String url) {
        String name = MD5.md5Encode(url == null ? "" : url);
        if (url != null) {
            String path = Uri.parse(url).getLastPathSegment();
            if (path != null) {
                int dot = path.lastIndexOf('.');
                if (dot >= 0 && dot < path.length() - 1) {
                    name += path.substring(dot);
                }
            }
        }
        return name;
    }

    /** Removes a file, or a folder with all it holds. */
    public static boolean deleteFile(File file) {
        return deleteFile(file, true);
    }

    /** Removes everything a folder holds, keeping the folder. */
    public static boolean deleteFiles(File dir) {
        return deleteFile(dir, false);
    }

    /** Removes what a folder holds, and the folder itself when deleteSelf. */
    public static boolean deleteFile(File file, boolean deleteSelf) {
        if (file == null || !file.exists()) {
            return false;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child, true);
                }
            }
        }
        return !deleteSelf || file.delete();
    }

    /** Removes one file at that path (not a folder). */
    public static boolean deleteSingleFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.delete();
    }

    public static boolean exists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static boolean isFileExist(String path) {
        return exists(path);
    }

    public static boolean makeDirs(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    public static boolean mkdirs(File dir) {
        return dir != null && (dir.isDirectory() || dir.mkdirs());
    }

    /** Size of the file in megabytes with two decimals, e.g. "1.50"; "0.00" for none. */
    public static String getFileSize(String path) {
        long length = TextUtils.isEmpty(path) ? 0 : new File(path).length();
        return String.format(java.util.Locale.CHINA, "%.2f", length / 1024f / 1024f);
    }

    /**
     * Walks the folder at path and removes the files it holds, keeping the folders (clears the
     * WebView and database caches).
     */
    public static void readFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File dir = new File(path);
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                readFile(child.getAbsolutePath());
            } else {
                child.delete();
            }
        }
    }

    /** The text of a file (UTF-8); "" when it cannot be read. */
    public static String ReadFile(File file) {
        if (file == null || !file.isFile()) {
            return "";
        }
        try (InputStream in = new FileInputStream(file)) {
            return new String(readAll(in), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /** The text of a file in the app's assets; "" when it cannot be read. */
    public static String getStringFromAssistFile(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            return new String(readAll(in), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /** The bytes of the file at that path; null when it cannot be read. */
    public static byte[] file2Bytes(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        try (InputStream in = new FileInputStream(path)) {
            return readAll(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The bytes behind a content uri; null when it cannot be read. */
    public static byte[] uri2Bytes(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return null;
        }
        Context context = AppManager.getInstance().getApplication();
        try (InputStream in = context.getContentResolver().openInputStream(Uri.parse(uri))) {
            return in == null ? null : readAll(in);
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Unpacks a zip of the app's assets into outPath; existing files are written over only when
     * overwrite.
     */
    public static void unzip(Context context, String assetName, String outPath, boolean overwrite) throws IOException {
        unzip(context.getAssets().open(assetName), outPath, overwrite);
    }

    /** The older update models' form: unpacks the zip file at zipPath into outPath. */
    public static void unzip(String zipPath, String outPath) throws IOException {
        unzip(new FileInputStream(zipPath), outPath, true);
    }

    /** The older pages' name of a url's file: its last path segment without query or extension. */
    public static String getFileName(String url) {
        String name = url == null ? "" : url.replaceAll("[?#].*$", "");
        name = name.substring(name.lastIndexOf('/') + 1);
        return name.lastIndexOf('.') > 0 ? name.substring(0, name.lastIndexOf('.')) : name;
    }

    /** Writes the stream to path (its folder made first) and closes the stream. */
    public static void saveFile(InputStream in, String path) throws IOException {
        File file = new File(path);
        mkdirs(file.getParentFile());
        try (InputStream input = in; OutputStream out = new FileOutputStream(file)) {
            out.write(readAll(input));
        }
    }

    private static void unzip(InputStream zip, String outPath, boolean overwrite) throws IOException {
        File outDir = new File(outPath);
        mkdirs(outDir);
        String outCanonical = outDir.getCanonicalPath();
        try (ZipInputStream zin = new ZipInputStream(zip)) {
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = zin.getNextEntry()) != null) {
                File target = new File(outDir, entry.getName());
                if (!(target.getCanonicalPath() + File.separator).startsWith(outCanonical + File.separator)) {
                    throw new IOException("zip entry outside target: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    mkdirs(target);
                    continue;
                }
                if (target.exists() && !overwrite) {
                    continue;
                }
                mkdirs(target.getParentFile());
                try (OutputStream out = new FileOutputStream(target)) {
                    int n;
                    while ((n = zin.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * The older camera page: saves the bitmap as a JPEG in the folder of that name on the external
     * storage and gives its path ("" when it can't be written).
     */
    public static String saveBitmap(String dirName, android.graphics.Bitmap bitmap) {
        File dir = new File(android.os.Environment.getExternalStorageDirectory(), dirName);
        mkdirs(dir);
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 100, out);
            return file.getAbsolutePath();
        } catch (java.io.IOException e) {
            return "";
        }
    }
}
