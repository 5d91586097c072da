/*
 * Shows a Weibo share for the ShareMedia passed in the launching intent and turns the SDK's
 * outcome into a numeric response on the Sina handler. onCreate gets the handler from SocialApi,
 * sets it up with the Sina platform config, builds a multi-message from the media's title, text,
 * link and local image, and starts the share. The SDK hands the result back through onNewIntent.
 * Each outcome then reports 0 for success, 1 for cancel or 2 for failure and finishes the
 * activity.
 */
package org.velbevik.caizehua.sharesdk.sina;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.share.WbShareCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

import com.belnoro.android.support.social.share.PlatformConfig;
import org.velbevik.caizehua.sharesdk.PlatformType;
import com.belnoro.android.support.social.share.ShareMedia;
import com.belnoro.android.support.social.share.SocialApi;
import com.belnoro.android.support.social.share.util.BitmapUtils;

public class WBShareCallbackActivity extends Activity implements WbShareCallback  {
    /**
     * Set in onCreate; onNewIntent and the callbacks use it without a null check.
     */
    protected SinaWBHandler mSinaWBHandler = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSinaWBHandler = (SinaWBHandler) SocialApi.get().getSSOHandler(PlatformType.SINA_WB);
        mSinaWBHandler.onCreate(this, PlatformConfig.getPlatformConfig(PlatformType.SINA_WB));
        // Without a share handler nothing can be sent, so failure (2) is reported at once.
        if(mSinaWBHandler.getWBShareHandler()!=null) {
            ShareMedia shareMedia = (ShareMedia) getIntent().getSerializableExtra("ShareMedia");
            WeiboMultiMessage weiboMessage = new WeiboMultiMessage();//初始化微博的分享消息
            weiboMessage.textObject =getTextObj(shareMedia);
            weiboMessage.imageObject = getImageObj(shareMedia);
            mSinaWBHandler.getWBShareHandler().shareMessage(weiboMessage, true);
        }else {
            mSinaWBHandler.onResponse(2);
            finish();
        }

    }

    @Override
    protected final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Passes this activity as the WbShareCallback, so the result reaches onWbShareSuccess,
        // onWbShareCancel or onWbShareFail.
        if(mSinaWBHandler.getWBShareHandler()!=null) {
            mSinaWBHandler.getWBShareHandler().doResultIntent(intent,this);
        }
    }

    private TextObject getTextObj(ShareMedia shareMedia) {
        TextObject textObject = new TextObject();
        textObject.title = shareMedia.getTitle();
        textObject.text = shareMedia.getContent();
        textObject.actionUrl = shareMedia.getLink();
        //compress to 32k
        Bitmap thumb = BitmapUtils.bytes2Bitmap(BitmapUtils.compressBitmap(file2Bytes(shareMedia.getLocalImagePath()), 32768), null);
        textObject.setThumbImage(thumb);
        return textObject;
    };

    private ImageObject getImageObj(ShareMedia shareMedia) {
        ImageObject imageObject=null;
        // Without a local image path the message carries a null image object.
        if(shareMedia.getLocalImagePath()!=null) {
            byte[] imageData = BitmapUtils.compressBitmap(file2Bytes(shareMedia.getLocalImagePath()), 32768);
            Bitmap thumb = BitmapUtils.bytes2Bitmap(imageData, null);
            imageObject = new ImageObject();
            imageObject.setImageObject(thumb);
        }
        return imageObject;
    };

    @Override
    public void onWbShareSuccess() {
        mSinaWBHandler.onResponse(0);
        finish();
    }

    @Override
    public void onWbShareCancel() {
        mSinaWBHandler.onResponse(1);
        finish();
    }

    @Override
    public void onWbShareFail() {
        mSinaWBHandler.onResponse(2);
        finish();
    }

    /**
     * Reads the whole file in 1024-byte chunks. A missing file, a null path or any read error
     * yields an empty array instead of an exception.
     */
    private byte[] file2Bytes(String filepath){
        byte[] buffer = new byte[0];
        try {
            File file = new File(filepath);
            if (file.exists()) {
                FileInputStream fis = new FileInputStream(file);
                try {
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    byte[] b = new byte[1024];
                    int n;
                    while ((n = fis.read(b)) != -1) {
                        bos.write(b, 0, n);
                    }
                    bos.close();
                    buffer = bos.toByteArray();
                } finally {
                    fis.close();
                }
            }
        } catch (Exception e) {
        }
        return buffer;
    }
}
