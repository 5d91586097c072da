/*
 * Reads album files into byte arrays on a background thread, shrinks oversized images, and posts
 * each one through UploadServiceImpl, keeping every call so cancelAll can stop them. Each file's
 * returned URL is written into the shared imageOptions list by position. When the success count
 * reaches the file total, the listener gets one ContentAttach. The first failure cancels
 * everything and reports on the handler's thread. Call setType and setListener before uploadFile,
 * because the worker thread reads mType and the callbacks read mListener.
 */
package com.belnoro.android.base.upload;

import android.os.Handler;
import android.text.TextUtils;

import com.belnoro.android.base.album.AlbumFile;
import com.belnoro.android.base.bean.ContentAttach;
import com.belnoro.android.base.bean.ImageOptions;
import com.belnoro.android.base.common.BaseModel;
import com.belnoro.android.base.manager.AppManager;
import com.belnoro.android.base.utils.FileUtils;
import com.belnoro.android.support.frame.listener.OnResponse;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.frame.utils.ToastUtil;
import com.belnoro.android.support.http.AjCallback;
import com.belnoro.android.support.http.AjRetrofit;
import com.belnoro.android.support.social.share.util.BitmapUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;

/**
 * 上传工具
 */
public class UploadUtils extends BaseModel<UploadServiceImpl> {

    /**
     * Base part name; the file type is appended, so a type of jpg gives upload_file.jpg.
     */
    public static final String UPLOAD_FILE = "upload_file";
    /**
     * 5 × 1024 × 1024 = 5,242,880 bytes; image and portrait data above this goes to compressBitmap
     * with this as the target.
     */
    public static final int UPLOAD_IMG_MAX_SIZE = 5 * 1024 * 1024;
    /**
     * 上传图片
     */
    public static final int UPLOAD_IMG = 0;
    /**
     * 上传头像
     */
    public static final int UPLOAD_PORTRAIT = 1;
    /**
     * 上传语音
     */
    public static final int UPLOAD_RECORD = 2;
    /**
     * 上传视频
     */
    public static final int UPLOAD_VIDEO = 3;

    /**
     * Bound to the looper of the constructing thread, so failure reports run there.
     */
    private Handler handler;
    /**
     * 每次上传结束后返回的数组
     */
    private ArrayList<ImageOptions> imageOptions;

    /**
     * Guarded by synchronizing on the list itself, since calls are added from the worker thread.
     */
    private ArrayList<Call> uploadCalls;

    private OnResponse mListener;
    private int upTotalNum;// 这些是上传多个文件是必要的字段 如果为上传头像或者其他  不进行初始化也可以的了   默认为0就可以
    private int uploadNum;

    /**
     * volatile because cancelAll sets it from another thread while the worker checks it before
     * each file.
     */
    private volatile boolean isInterrupt;
    private int mType;

    /**
     * new Handler() needs a Looper on the current thread, so construct this on such a thread.
     */
    public UploadUtils() {
        mService = AjRetrofit.getInstance().getServiceImpl(UploadServiceImpl.class);
        handler = new Handler();
        imageOptions = new ArrayList<ImageOptions>();
        uploadCalls = new ArrayList<>();
    }

    @Override
    public void cancelAll() {
        // Flags the batch as interrupted before cancelling, so a running worker stops at its next
        // check.
        resetUploadInfo(true);
        if (uploadCalls != null) {
            synchronized (uploadCalls) {
                for (Call call : uploadCalls) {
                    cancel(call);
                }
                uploadCalls.clear();
            }
        }
    }

    public void setListener(OnResponse listener) {
        this.mListener = listener;
    }

    /**
     * 设置类型
     * 0:上传图片
     * 1:上传头像
     * 2:上传语音
     * 3:上传视频
     */
    public void setType(int type) {
        mType = type;
    }

    public void upload(UploadFile uploadFile, AjCallback<String> callback) {
        upload(uploadFile, UploadService.UPLOAD, callback);
    }

    public void upload(UploadFile uploadFile, String url, AjCallback<String> callback) {
        if (uploadFile == null) {
            if (callback != null) {
                callback.onError("-1", "无内容");
            }
            return;
        }

        Map<String, RequestBody> params = new HashMap<>();
        // 创建 RequestBody，用于封装 构建RequestBody
        RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), uploadFile
                .fileData);

        // The key smuggles the filename into the Content-Disposition header: the part name is
        // upfile and its filename is uploadFile.fileName.
        params.put("upfile\"; filename=\"" + uploadFile.fileName, body);
        // Video uploads add a text part t with the value 3, matching UPLOAD_VIDEO.
        if (mType == UPLOAD_VIDEO) {
            params.put("t", RequestBody.create(MediaType.parse("text/plain"), "3"));
        }
        upload(url, params, callback);
    }

    public void upload(Map<String, RequestBody> params, final AjCallback<String> callback) {
        upload(UploadService.UPLOAD, params, callback);
    }

    public void upload(String url, Map<String, RequestBody> params, final AjCallback<String> callback) {
        if (url == null) url = UploadService.UPLOAD;

        Call call = mService.upload(url, params, callback);
        synchronized (uploadCalls) {
            uploadCalls.add(call);
        }
    }

    /**
     * 上传文件 同一时刻只能上传一个文件
     *
     * @param file 待上传文件
     */
    public void uploadFile(AlbumFile file) {
        uploadFile(file, UploadService.UPLOAD);
    }

    public void uploadFile(AlbumFile file, String url) {
        if (file == null) {
            return;
        }

        ArrayList<AlbumFile> list = new ArrayList<AlbumFile>();
        list.add(file);
        uploadFile(list, url);
    }

    @SuppressWarnings("serial")
    public void uploadFile(AlbumFile file, final ImageOptions imageOptions) {
        if (file == null) {
            return;
        }

        // The caller's ImageOptions becomes the batch's only entry, so the response URL is set on
        // that same object.
        uploadFile(new ArrayList<AlbumFile>() {{
            add(file);
        }}, UploadService.UPLOAD, new ArrayList<ImageOptions>() {{
            add(imageOptions);
        }});
    }

    /**
     * 上传文件 将文件队列里的文件全部上传
     *
     * @param files 待上传文件列表
     */
    public void uploadFile(ArrayList<AlbumFile> files) {
        uploadFile(files, null);
    }

    public void uploadFile(ArrayList<AlbumFile> files, String url) {
        uploadFile(files, url, null);
    }

    private void uploadFile(final ArrayList<AlbumFile> files, final String url, final ArrayList<ImageOptions> list) {
        // Clears the interrupt flag and any earlier results, even when the new list turns out
        // empty.
        resetUploadInfo(false);
        if (files == null || files.size() == 0) {
            return;
        }

        // Set before the thread starts; with three files, for example, the listener fires on the
        // third success.
        upTotalNum = files.size();

        new Thread(new Runnable() {
            @Override
            public void run() {
                if (isInterrupt) {
                    return;
                }

                // Caller options are added once up front. Otherwise one blank ImageOptions is
                // added per file as it is reached, so entry positions match file positions.
                final boolean exist = ListUtil.exist(list);
                if (exist) {
                    synchronized (imageOptions) {
                        imageOptions.addAll(list);
                    }
                }
                for (AlbumFile file : files) {
                    // A missing file or path aborts the whole batch; handleOnError cancels calls
                    // already started.
                    if (null == file || TextUtils.isEmpty(file.getPath())) {
                        handleOnError("文件不存在");
                        return;
                    }

                    if (isInterrupt) {
                        return;
                    }

                    if (!exist) {
                        synchronized (imageOptions) {
                            imageOptions.add(new ImageOptions());
                        }
                    }
                    byte[] data = null;
                    // A content URI is preferred over the path when both are set.
                    if (!TextUtils.isEmpty(file.getUri())) {
                        data = FileUtils.uri2Bytes(file.getUri());
                    } else {
                        data = FileUtils.file2Bytes(file.getPath());
                    }
                    if (data == null || data.length == 0) {
                        handleOnError(mType == UPLOAD_VIDEO ? "视频不存在" : "图片不存在");
                        return;
                    }

                    // 超过最大尺寸
                    if ((mType == UPLOAD_IMG || mType == UPLOAD_PORTRAIT) && data.length > UPLOAD_IMG_MAX_SIZE) {
                        data = BitmapUtils.compressBitmap(data, UPLOAD_IMG_MAX_SIZE);
                    }
                    // Only image and portrait data are compressed; voice and video bytes are sent
                    // as read.
                    String fileName = UPLOAD_FILE + "." + file.getFileType();
                    final UploadFile uploadFile = new UploadFile(fileName, data);

                    upload(uploadFile, url, new AjCallback<String>() {
                        @Override
                        public void onResponse(String resultUrl) {
                            super.onResponse(resultUrl);
                            // indexOf gives the file's position, which is where its ImageOptions
                            // entry sits.
                            handleOnResponse(resultUrl, files.indexOf(file));
                        }

                        @Override
                        public void onError(String errCode, String errMsg) {
                            super.onError(errCode, errMsg);
                            handleOnError(errCode, errMsg);
                        }
                    });
                }
            }
        }).start();
    }

    private void handleOnResponse(String url, int index) {
        uploadNum++;
        synchronized (imageOptions) {
            if (ListUtil.exist(imageOptions, index)) {
                imageOptions.get(index).url = url;
            }
        }

        // Video results go out as a ContentAttach plus a map carrying the type; other types send
        // the ContentAttach as a JSON string.
        if (uploadNum == upTotalNum && mListener != null) {
            synchronized (uploadCalls) {
                uploadCalls.clear();
            }
            if (mType == UPLOAD_VIDEO) {
                HashMap<String, Object> obj = new HashMap<>();
                obj.put("t", mType);
                if (mListener != null) {
                    mListener.onSuccess(new ContentAttach("video", imageOptions), obj);
                }
            } else {
                if (mListener != null) {
                    mListener.onSuccess(new Gson().toJson(new ContentAttach("img", imageOptions)));
                }
            }
        }
    }

    private void handleOnError(String errMsg) {
        handleOnError("", errMsg);
    }

    private void handleOnError(final String errCode, final String errMsg) {
        // Cancelling first resets the counts, so a late success can't complete the failed batch.
        cancelAll();
        // The listener and toast run on the handler's looper, because errors can come from the
        // worker thread; a null message shows a fixed default text.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onFailure(errCode, errMsg);
                }

                ToastUtil.showToast(AppManager.getInstance().getCurrentActivity(),
                        errMsg == null ? "发送图片失败" : errMsg);
            }
        });
    }

    private void resetUploadInfo(boolean isInterrupt) {
        this.isInterrupt = isInterrupt;
        synchronized (imageOptions) {
            imageOptions.clear();
        }
        uploadNum = 0;
        upTotalNum = 0;
    }
}
