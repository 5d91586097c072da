/*
 * Turns an image file into a scaled bitmap, saves it to a file and submits it as a DataManager
 * "upload_file" request. Each returned token is kept so that later results can be matched. A
 * failure is sent to the callback with the index plus one. This happens both when the file cannot
 * be written and when a tracked request comes back unsuccessful. The bitmap is recycled either
 * after queueing or on the write failure.
 */
package org.velbevik.module.input.presenter;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import com.belnoro.android.base.upload.UploadFile;
import org.velbevik.framework.data.DataManager;
import org.velbevik.framework.data.OnRecvResultListener;
import org.velbevik.framework.data.Result;
import org.velbevik.framework.data.ResultToken;
import com.belnoro.android.base.utils.BitmapScale;
import com.belnoro.android.base.utils.PhotoUtil;

/**
 * Class UploadFilePresenter
 */
public class UploadFilePresenter implements OnRecvResultListener {

    private Context mContext;
    /**
     * Tokens of requests started here; onRecvResult ignores any result whose token is not in this
     * list.
     */
    private ArrayList<ResultToken> uploadRTs;
    private onUpLoadResultCallBack mCallBack;
    /**
     * Sent as the "p" parameter of every upload.
     */
    private int mId;

    public UploadFilePresenter(Context context, onUpLoadResultCallBack onUpLoadCallBack, int id) {
        mContext = context;
        mCallBack = onUpLoadCallBack;
        uploadRTs = new ArrayList<ResultToken>();
        mId = id;
    }

    /**
     * 上传图片Logic
     *
     * @param filePath
     * @param index
     */
    public void upLoadPicture(String filePath, int index) {
        Bitmap bmp = BitmapScale.getimage(filePath);

        Map<String, Object> param = new HashMap<String, Object>();
        UploadFile uploadFile = null;
        try {
           uploadFile = new UploadFile("upload_file.png", PhotoUtil.saveBitmapToFile(bmp));
        } catch (IOException e) {
            e.printStackTrace();
            if (bmp != null) {
                bmp.recycle();
            }
            if (mCallBack != null) {
                // The callback index is one-based, so index 0 is reported as 1.
                mCallBack.onUploadFailed(index + 1);
            }
            return;
        }
        param.put("upfile", uploadFile);
        param.put("p", mId);
        param.put("index", index);
        // The result arrives later through onRecvResult with this token, whose parameters carry
        // "index" back.
        ResultToken resultToken = DataManager.getInstance().getData("upload_file", this, param);
        uploadRTs.add(resultToken);
        bmp.recycle();
    }

    @Override
    public void onRecvResult(Result<?> result, ResultToken resultToken) {
        if (uploadRTs.contains(resultToken)) {
            if (!result.getSuccess()) {
                if (mCallBack != null) {
                    // The index is recovered from the request parameters through its string form,
                    // so a stored 2 is reported as 3.
                    mCallBack.onUploadFailed(Integer.parseInt(String.valueOf(resultToken.getParametets().get("index"))) + 1);
                }
            }
        }
    }

    // 回调，上传结果
    public interface onUpLoadResultCallBack{
        void onUploadSuccess(int index);

        void onUploadFailed(int index);

    }

    // 回调，图片上传进度
    public interface onUpLoadProcessCallBack{
        void onUploadProcess(int index, int process);

        void onUploadIndex(int index);
    }

}
