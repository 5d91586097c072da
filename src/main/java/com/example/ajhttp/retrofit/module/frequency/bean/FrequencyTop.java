/*
 * Aggregates a channel homepage: host info, the programme list, live-stream image and link, and a
 * product shelf. It is the payload that FrequencyServiceImpl.getChannelHomepage delivers. The
 * favourite flag is kept as "1"/"0" text with boolean accessors. Text getters never return null,
 * while the two list getters can.
 */
package com.example.ajhttp.retrofit.module.frequency.bean;

import com.dalvofen.ajframe.utils.NumberUtil;
import com.example.ajhttp.retrofit.module.program.bean.Program;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 频率详情信息
 */

public class FrequencyTop implements Serializable{

    private static final long serialVersionUID = 1L;

    private ChannelInfo channelInfo;                  //主播信息
    /**
     * Text flag in which only "1" means favourited; setFavorited writes "1" or "0".
     */
    private String isFavorited;                       //是否收藏
    private ArrayList< Program > programs;            //主播说节目单

    private String audioImg;                          //直播中显示图片
    private String audioLink;                         //直播中跳转的链接

    private String programListImg;                     //节目单背景图
    private ArrayList<ProductInfo> products;          //直播商品列表
    private String productImg;                        //直播商品列表背景图
    private String programShopUrl;                    //直播商品跳转链接


    public ChannelInfo getChannelInfo() {
        // When the field is null, each call returns a new, unstored ChannelInfo, so changes made
        // to it are lost.
        return channelInfo == null ? new ChannelInfo() : channelInfo;
    }

    /**
     * Returned as stored, with no fallback, so a missing programme list comes back as null.
     */
    public ArrayList<Program> getPrograms() {
        return programs;
    }

    public String getAudioLink() {
        return audioLink == null ? "" : audioLink;
    }

    public String getAudioImg() {
        return audioImg == null ? "" : audioImg;
    }

    public String getProgramListImg() {
        return programListImg == null ? "" : programListImg;
    }

    public ArrayList<ProductInfo> getProducts() {
        return products;
    }

    public String getProductImg() {
        return productImg == null ? "" : productImg;
    }

    public String getProgramShopUrl() {
        return programShopUrl == null ? "" : programShopUrl;
    }

    public boolean isFavorited() {
        // Only a parsed value of exactly 1 counts: "1" gives true, while "0" or "2" give false.
        return NumberUtil.stringToInt(isFavorited) == 1;
    }

    public void setFavorited(boolean favorited) {
        // Writes "1" or "0" so that isFavorited() reads back the same boolean.
        isFavorited = favorited ? "1" : "0";
    }
}
