/*
 * Builds the value map for one share statistic: the platform as a code, the position, the shared
 * url and the source.
 */
package org.velbevik.module.share;

import com.velbevik.ajstatistics.halfauto.BaseStat;
import com.dalvofen.ajframe.utils.StringUtils;

import java.util.HashMap;

class ShareStat extends BaseStat {

    HashMap<String, Object> getShareValue(LocalShareBean shareBean ,int pos , String sharedUrl , String intent){
        HashMap<String, Object> shareValue = new HashMap<>() ;

        String target = "";
        // Platform types not listed leave target empty; a bean without a platform type makes this
        // switch throw NullPointerException.
        switch (shareBean.getPlatformType()){
            case WEIXIN:
                target = "0";
                break;
            case WEIXIN_CIRCLE:
                target = "1";
                break;
            case SINA_WB:
                target= "2";
                break;
            case QZONE:
                target= "3";
                break;
            case QQ:
                target= "4";
                break;
        }

        shareValue.put("target" , target);
        shareValue.put("pos" , pos);
        shareValue.put("shareUrl" , sharedUrl);
        // An intent that StringUtils.isEmptyData judges empty is recorded as "ept".
        shareValue.put("fromUrl" , StringUtils.isEmptyData(intent) ? "ept" : intent);
        return shareValue ;
    }
}
