/*
 * Uploads one or more local files and reports them to an OnResponse listener as one batch. Every
 * upLoadFile overload ends in the private three-argument one, which resets batch state and starts
 * a worker thread. The worker reads each file, wraps it as an UploadFile and requests it from
 * DataManager with the file's index. onRecvResult writes each returned URL into the ImageOptions
 * at that index and calls onSuccess once every file has succeeded. Any failure calls onFailure and
 * cancelRt, which cancels outstanding requests and sets the interrupt flag the worker checks.
 */
package org.velbevik.utils;


import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;

import com.dalvofen.ajframe.listener.OnResponse;
import com.belnoro.android.base.utils.FileUtils;
import com.belnoro.android.base.utils.PhotoUtil;
import com.dalvofen.ajframe.utils.ImageUtils;
import com.dalvofen.ajframe.utils.ListUtil;
import com.dalvofen.ajframe.utils.NumberUtil;
import com.dalvofen.ajframe.utils.StringUtils;
import com.example.ajhttp.retrofit.bean.ContentAttach;
import com.example.ajhttp.retrofit.bean.ImageOptions;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.velbevik.entity.LocalFile;
import com.belnoro.android.base.upload.UploadFile;
import org.velbevik.framework.data.DataManager;
import org.velbevik.framework.data.OnRecvResultListener;
import org.velbevik.framework.data.Result;
import org.velbevik.framework.data.ResultToken;
import org.velbevik.module.input.ui.view.UpFailedView;

/**
 * 文件上传工具类
 */
public class UpLoadUtils implements OnRecvResultListener {

    /**
     * In the upload calls, type 0 (UPLOAD_IMG) requests "upload"; any other value requests
     * "update_user_avatar".
     */
    public static final int UPLOAD_IMG = 0;//上传图片
    public static final int UPLOAD_PORTRAIT = 1;//上传头像
    public static final int UPLOAD_RECORD = 2;//上传录音
    public static final int UPLOAD_VIDEO = 3;//上传视频

    private Context mContext;

    private UpFailedView upFailedView;

    /**
     * Created in the constructor, so it posts to the constructing thread's Looper. The worker uses
     * it to run failure callbacks and toasts on that thread.
     */
    private Handler handler;

    /**
     * Holds one entry per file, in file order, so a result's index selects the entry that receives
     * its URL. The list becomes the payload of the success callback.
     */
    private ArrayList<ImageOptions> imageOptions;//上传参数

    private OnResponse mListener;
    //上传文件的媒体类型
    private int mType;
    /**
     * Volatile because the worker thread reads it outside the lock. cancelRt sets it, and the
     * start of a new batch clears it.
     */
    private volatile boolean isInterrupt;
    /**
     * onRecvResult reports success when uploadNum reaches this total.
     */
    private int upTotalNum;//总的上传数
    private int uploadNum;//上传成功的数量

    private int type;

    /**
     * Tokens of the current batch; results whose token is not in this list are ignored.
     */
    private ArrayList<ResultToken> uploadRTs;
    private long mLastTime;

    public long getLastTime() {
        return mLastTime;
    }

    public void setLastTime(long lastTime) {
        mLastTime = lastTime;
    }

    public void setListener(OnResponse listener) {
        this.mListener = listener;
    }

    public int getType() {
        return mType;
    }

    /**
     * Sent as the "t" parameter on upType 0 requests. A value of 3 (UPLOAD_VIDEO) makes the
     * finished batch report a "video" attachment instead of image JSON.
     */
    public void setType(int type) {
        mType = type;
    }

    public UpLoadUtils(Context context) {
        this.mContext = context;
        handler = new Handler();
        upFailedView = new UpFailedView(mContext);
        imageOptions = new ArrayList<>();
        uploadRTs = new ArrayList<>();
    }

    /**
     * 上传单个文件
     */
    public void upLoadFile(String uploadFilePath, int type) {
        if (!StringUtils.isEmptyData(uploadFilePath)) {
            ArrayList<String> v = new ArrayList<String>();
            v.add(uploadFilePath);
            upLoadFile(v, type);
        }
    }

    /**
     * 上传单个文件
     */
    public void upLoadFile(String uploadFilePath, int type, ImageOptions io) {
        if (!StringUtils.isEmptyData(uploadFilePath)) {
            // Pairs the single file with the given options, so index 0 of the batch receives this
            // object's URL.
            ArrayList<String> v = new ArrayList<String>() {{
                add(uploadFilePath);
            }};

            ArrayList<ImageOptions> v1 = new ArrayList<ImageOptions>() {{
                add(io);
            }};
            upLoadFile(v, type, v1);
        }
    }

    /**
     * Resolves each LocalFile's original URI to a file path through showPic. A path that cannot be
     * resolved becomes "", which later fails the whole batch as a missing file. Null input gives
     * an empty list, and uploading that list does nothing.
     */
    public ArrayList<String> getStringByLocalFile(ArrayList<LocalFile> uploadFilePath) {
        ArrayList<String> result;
        if (uploadFilePath == null) {
            result = new ArrayList<>();
        } else {
            result = new ArrayList<>();
            for (int i = 0; i < uploadFilePath.size(); i++) {
                result.add(showPic(Uri.parse(uploadFilePath.get(i).getOriginalUri())));
            }
        }

        return result;
    }

    /**
     * 上传本地文件列表
     */
    public void upLoadLocalFile(ArrayList<LocalFile> uploadFilePath, int type) {
        ArrayList<String> result = getStringByLocalFile(uploadFilePath);
        upLoadFile(result, type);
    }

    /**
     * 取得路径
     */
    private String showPic(Uri uri) {
        String pathUrl = "";
        Cursor cursor = null;
        try {
            String[] imageProjection = {MediaStore.Images.Media.DATA};
            // Queries the content resolver for the MediaStore DATA column, which holds the file
            // path behind the URI.
            cursor = mContext.getContentResolver().query(uri, imageProjection,
                    null, null, null);
            // On failure the method returns "" and reports no error. The cursor is closed on
            // every path.
            cursor.moveToFirst();

            int columnIndex = cursor.getColumnIndexOrThrow(imageProjection[0]);
            pathUrl = cursor.getString(columnIndex); // 图片在的路径

            if (pathUrl == null) {
                ToastUtil.showToast(mContext, "获取图片失败");
                pathUrl = "";
            } else {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            pathUrl = "";
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }


        return pathUrl;
    }

    /**
     * 上传多个文件
     */
    public void upLoadFile(ArrayList<String> uploadFilePath) {
        upLoadFile(uploadFilePath, UPLOAD_IMG);
    }

    private void upLoadFile(ArrayList<String> uploadFilePath, int type) {
        upLoadFile(uploadFilePath, type, null);
    }

    private void upLoadFile(ArrayList<String> uploadFilePath, int upType, ArrayList<ImageOptions> optionses) {
        // Starting a batch clears the previous batch's tokens and options and clears the interrupt
        // flag. Old requests are not cancelled, but their results no longer match a token.
        resetUploadInfo(false);
        if (uploadFilePath == null || uploadFilePath.size() == 0) {
            return;
        }

        // Set on the caller's thread before the worker issues any request.
        upTotalNum = uploadFilePath.size();

        new Thread(new Runnable() {
            @Override
            public void run() {
                if (isInterrupt) {
                    return;
                }

                // Caller-supplied options are used as given. Otherwise one default ImageOptions is
                // added per file as it is processed, which keeps list positions equal to file
                // indices.
                boolean exist = ListUtil.exist(optionses);

                if (exist) {
                    synchronized (UpLoadUtils.this) {
                        imageOptions.addAll(optionses);
                    }
                }

                for (int i = 0; i < uploadFilePath.size(); i++) {

                    String filePath = uploadFilePath.get(i);

                    // One empty path cancels the whole batch, including requests already sent for
                    // earlier files, and reports failure on the handler thread.
                    if (StringUtils.isEmptyData(filePath)) {
                        cancelRt();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mListener != null) {
                                    mListener.onFailure();
                                }
                                ToastUtil.showToast(mContext, "文件不存在");
                            }
                        });
                        return;
                    }

                    if (isInterrupt) {
                        return;
                    }

                    if (!exist) {
                        synchronized (UpLoadUtils.this) {
                            imageOptions.add(new ImageOptions());
                        }
                    }

                    String type = ImageUtils.getImageType(filePath);
                    Map<String, Object> parameters = new HashMap<>();
                    UploadFile file = null;
                    // Videos and GIFs are sent as raw file bytes. Anything else is decoded with
                    // PhotoUtil.rotationBitmap and saved with saveBitmapToFile, and the saved
                    // result is what gets uploaded.
                    if (type.equalsIgnoreCase("mp4")) {
                        byte[] bytes = FileUtils.file2Bytes(filePath);
                        if (bytes == null || bytes.length == 0) {
                            cancelRt();
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (mListener != null) {
                                        mListener.onFailure();
                                    }
                                    ToastUtil.showToast(mContext, "视频不存在");
                                }
                            });
                            return;
                        }
                        file = new UploadFile("upload_file." + type, bytes);
                    } else if (type.equalsIgnoreCase("gif")) {
                        byte[] bytes = FileUtils.file2Bytes(filePath);
                        if (bytes == null || bytes.length == 0) {
                            cancelRt();
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (mListener != null) {
                                        mListener.onFailure();
                                    }
                                    ToastUtil.showToast(mContext, "图片不存在");
                                }
                            });
                            return;
                        }
                        file = new UploadFile("upload_file." + type, bytes);
                    } else {
                        Bitmap bitmap = PhotoUtil.rotationBitmap(filePath);
                        if (bitmap == null || bitmap.getByteCount() == 0) {
                            cancelRt();
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (mListener != null) {
                                        mListener.onFailure();
                                    }
                                    ToastUtil.showToast(mContext, "图片不存在");
                                }
                            });
                            return;
                        }
                        // If saving fails, the batch is cancelled and failure is reported.
                        try {
                            file = new UploadFile("upload_file." + type, PhotoUtil.saveBitmapToFile(bitmap));
                        } catch (IOException e) {
                            e.printStackTrace();
                            bitmap.recycle();
                            cancelRt();
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (mListener != null) {
                                        mListener.onFailure();
                                    }
                                }
                            });
                            return;
                        }

                        // Frees the decoded bitmap once its saved form is held by the UploadFile.
                        if (bitmap != null && !bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                    }


                    parameters.put("upfile", file);

                    // The interrupt check and the request share the lock with cancelRt, so a batch
                    // cancelled before this point issues no further request. Because onRecvResult
                    // takes the same lock, the token is recorded before its result can be looked
                    // up. The index i travels with the request as the token's object.
                    if (upType == 0) {
                        parameters.put("t", mType);
                        synchronized (UpLoadUtils.this) {
                            if (isInterrupt) {
                                return;
                            }
                            ResultToken rt = DataManager.getInstance().getData("upload", UpLoadUtils.this, parameters, i);
                            uploadRTs.add(rt);
                        }
                    } else {
                        synchronized (UpLoadUtils.this) {
                            if (isInterrupt) {
                                return;
                            }
                            ResultToken rt = DataManager.getInstance().getData("update_user_avatar", UpLoadUtils.this, parameters, i);
                            uploadRTs.add(rt);
                        }
                    }
                }
            }
        }).start();

    }

    @Override
    public synchronized void onRecvResult(Result<?> result, ResultToken rt) {
        if (uploadRTs.contains(rt)) {
            int index = (int) rt.getObject();
            // Example: three files whose results arrive for indices 2, 0, then 1. Each success
            // fills that entry's url, and the third brings uploadNum to 3, equal to upTotalNum.
            // onSuccess then fires once with all URLs in file order.
            if (result.getSuccess() && result.getData() != null) {
                uploadNum++;
                if (ListUtil.exist(imageOptions, index)) {
                    ImageOptions io = imageOptions.get(index);
                    io.url = String.valueOf(result.getData());
                }
                if (uploadNum == upTotalNum && mListener != null) {
                    uploadRTs.clear();
                    // Only upType 0 requests carry "t", taken from mType. A value of 3 gives a
                    // "video" attachment object with the type in params; anything else gives the
                    // image attachment serialised to JSON by Gson.
                    if (NumberUtil.stringToInt(StringUtils.getStringData(rt.getParametets().get("t"))) == 3) {
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("t", mType);
                        mListener.onSuccess(new ContentAttach("video", imageOptions), params);
                    } else {
                        mListener.onSuccess(new Gson().toJson(new ContentAttach("img", imageOptions)));
                    }
                }
            } else {
                // The first failure reports once and cancels the batch. Because cancelRt clears
                // the tokens, later results from the same batch are ignored.
                if (mListener != null) {
                    mListener.onFailure();
                }
                ToastUtil.showViewToast(mContext, upFailedView, 1);
                cancelRt();
            }
        }
    }

    /**
     * Cancels every recorded request of the batch and marks it interrupted, which stops the worker
     * at its next check.
     */
    public synchronized void cancelRt() {
        if (uploadRTs != null) {
            for (ResultToken rt : uploadRTs) {
                if (rt != null) {
                    rt.cancel();
                }
            }
        }
        resetUploadInfo(true);
    }

    /**
     * true marks the batch interrupted; the start of an upload passes false to allow a new batch.
     * Both clear the options, counters and tokens, so late results from an old batch are ignored.
     */
    private synchronized void resetUploadInfo(boolean isInterrupt) {
        this.isInterrupt = isInterrupt;
        imageOptions.clear();
        uploadRTs.clear();
        uploadNum = 0;
        upTotalNum = 0;
    }
}
