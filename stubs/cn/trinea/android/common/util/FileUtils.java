// Stand-in for the trinea android-common library (cn.trinea.android.common), written from the app's callers.
package cn.trinea.android.common.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

public final class FileUtils {
    private FileUtils() {
    }

    /** True when a regular file is at this path. */
    public static boolean isFileExist(String filePath) {
        if (filePath == null || filePath.trim().isEmpty()) {
            return false;
        }
        File file = new File(filePath);
        return file.exists() && file.isFile();
    }

    /**
     * Creates the folder part of the path (everything before the last separator, so "a/b/" and
     * "a/b/c.txt" both create "a/b"). True when the folder exists afterwards.
     */
    public static boolean makeDirs(String filePath) {
        if (filePath == null) {
            return false;
        }
        int last = filePath.lastIndexOf(File.separatorChar);
        String folder = last < 0 ? "" : filePath.substring(0, last);
        if (folder.isEmpty()) {
            return false;
        }
        File dir = new File(folder);
        return (dir.exists() && dir.isDirectory()) || dir.mkdirs();
    }

    /** Writes the text (UTF-8) to the file, replacing it and creating its folder. True on success. */
    public static boolean writeFile(String filePath, String content) {
        if (filePath == null || content == null) {
            return false;
        }
        makeDirs(filePath);
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(filePath, false), StandardCharsets.UTF_8)) {
            writer.write(content);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Deletes the file, or the folder with everything in it. True when nothing is left at the path. */
    public static boolean deleteFile(String path) {
        if (path == null || path.trim().isEmpty()) {
            return true;
        }
        return delete(new File(path));
    }

    private static boolean delete(File file) {
        if (!file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
        }
        return file.delete();
    }
}
