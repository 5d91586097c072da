/*
 * Share-result callback. On code 200 it shows a success toast and reports the share through the
 * context, which must implement NavigateCallback. When the data map's type is p or t, it first
 * stores a channel code for the target platform in that map, so recordShare receives it.
 */
package org.velbevik.event;

import android.content.Context;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.HashMap;

import org.velbevik.callback.NavigateCallback;

class MySnsListener implements SocializeListeners.SnsPostListener {

    private Context mContext;
    private HashMap<String, Object> mParamData;
    private HashMap<String, Object> mParam;

    public MySnsListener(Context mContext, HashMap<String, Object> param, HashMap<String, Object> paramData) {
        this.mContext = mContext;
        this.mParam = param;
        this.mParamData = paramData;

    }

    @Override
    public void onStart() {
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
        try {
            // Any other code does nothing: no toast is shown and nothing is recorded.
            if (eCode == 200) {
                Toast.makeText(mContext, "分享成功", Toast.LENGTH_SHORT).show();
                // type is compared with equals against the strings p and t. For any other type, or
                // a null map, recordShare is still called but no channel entry is added.
                if (mParamData != null && mParamData.get("type") != null
                        && (mParamData.get("type").equals("p") || mParamData.get("type").equals("t"))) {
                    // Platforms other than the five checked keep this empty value, so an empty
                    // string is still stored under channel.
                    String  channel = "";
                    // 按分享平台记录渠道
                    if (platform.equals(SHARE_MEDIA.SINA)) {
                        channel = "wb";
                    } else if (platform.equals(SHARE_MEDIA.WEIXIN)) {
                        channel = "wxfd";
                    } else if (platform.equals(SHARE_MEDIA.WEIXIN_CIRCLE)) {
                        channel = "wxz";
                    } else if (platform.equals(SHARE_MEDIA.QQ)) {
                        channel = "qqfd";
                    } else if (platform.equals(SHARE_MEDIA.QZONE)) {
                        channel = "qz";
                    }
                    mParamData.put("channel", channel);
                }
                ((NavigateCallback) mContext).recordShare(mParam, mParamData);
            }
        } catch (Exception e) {
            // If the context is not a NavigateCallback, the cast throws ClassCastException after
            // the toast is already shown; the exception is caught here and only printed.
            e.printStackTrace();
        }
    }

}
