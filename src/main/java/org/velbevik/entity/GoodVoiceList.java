package org.velbevik.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @描述: 主题精彩列表返回的结构
 */

public class GoodVoiceList implements Serializable {
    // 精彩分类tab
    public ArrayList<NewHotListTab> tabList;
    // 精彩标签（主持人，热门，精彩）
    public ArrayList<GoodVoiceMarvellousTag> tagsList;
    // 主题列表
    public ArrayList<NewHomeTopic> list;
}
