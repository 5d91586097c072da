/*
 * Uploads every file in a log folder and deletes each file after a successful upload.
 * findLogAndReport chooses the folder under app-specific external storage when it is mounted, and
 * under internal storage otherwise. It then walks the folder on a new thread and hands each file
 * to upLoadLogFile. pathArray holds the names of uploads in flight so the same name is not sent
 * twice at once, and callList keeps every LiveRoomCall so destroy can cancel them.
 */
package org.velbevik.liveroom.presenter;

import android.content.Context;
import android.os.Environment;

import com.belnoro.android.base.manager.AppManager;
import com.belnoro.android.support.http.AjCallback;

import java.io.File;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.velbevik.liveroom.model.LiveRoomCall;

public class LogReportTool {

    private static LogReportTool mInstance;
    private ArrayList<String> pathArray = new ArrayList<>();
    private ArrayList<LiveRoomCall> callList = new ArrayList<>();

    private LogReportTool(){
    }

    /**
     * Synchronized so concurrent first calls create only one instance.
     */
    public static synchronized LogReportTool getInstance(){
        if(mInstance == null){
            mInstance = new LogReportTool();
        }
        return mInstance;
    }

    public void findLogAndReport(){
        Context context = AppManager.getInstance().getCurrentActivity();
        String path;
        // Requires a current activity. The external path is used only when storage is mounted and
        // the app directory resolves to non-null.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) && context.getExternalFilesDir("") != null) {
            path = context.getExternalFilesDir("").getPath() + File.separator + "QNRTCLog";
        } else {
            path = context.getFilesDir().getAbsolutePath() + File.separator  + "QNRTCLog";
        }
        // The folder path is fixed before the thread starts; listing and upload start run off the
        // calling thread.
        new Thread() {
            @Override
            public void run() {
                super.run();

                File currentFile = new File(path);
                if (currentFile.exists() && currentFile.isDirectory()) {
                    File[] listFile = currentFile.listFiles();
                    // listFiles returns null on an I/O error, which ends the loop with no uploads.
                    for (int i = 0; listFile != null && i < listFile.length; i++) {
                        File file = listFile[i];
                        if (file != null && file.exists()) {
                            upLoadLogFile(file.getAbsolutePath(), file.getName());
                        }
                    }
                }
            }
        }.start();
    }

    private void upLoadLogFile(String path, String name){
        // 同名文件在上传结束前不重复上传
        synchronized (pathArray) {
            if (pathArray.contains(name)) {
                return;
            }
            pathArray.add(name);
        }
        LiveRoomCall mCall = new LiveRoomCall();

        MultipartBody.Part bodyPart = MultipartBody.Part.createFormData("upfile", name, RequestBody.create(MediaType.parse("application/octet-stream"), new File(path)));
        mCall.uploadBocaiLog(bodyPart, new AjCallback<String>() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                synchronized (pathArray) { pathArray.remove(name); }
                File file = new File(path);
                // Only a successful response deletes the file; on error the file stays for the
                // next report.
                deleteFile(file);
            }

            @Override
            public void onError(String errno, String msg) {
                super.onError(errno, msg);
                synchronized (pathArray) { pathArray.remove(name); }
            }
        });
        // Kept so destroy can cancel it.
        callList.add(mCall);
    }

    private void deleteFile(File currentFile) {
        try {
            if (currentFile.exists()) {
                if (currentFile.isFile()) {
                    currentFile.delete();
                } else if (currentFile.isDirectory()) {
                    File files[] = currentFile.listFiles();
                    for (File file : files) {
                        deleteFile(file);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void destroy(){
        for (int i = 0; i < callList.size(); i++) {
            callList.get(i).cancelAll();
        }
        // Clearing the names lets a later report upload the same files again.
        synchronized (pathArray) { pathArray.clear(); }
    }


}
