/*
 * Returns the extra parameters for a click-statistics control name. Each name is a pipe-separated
 * key whose last segment lists field names. getParam2 matches the whole string, and for some keys
 * it adds a single "type" entry holding a fixed Chinese label.
 */
package org.velbevik.module.program.stat;

import com.velbevik.ajstatistics.halfauto.BaseStat;

import java.util.HashMap;

public class ProgramStat extends BaseStat {
    @Override
    public HashMap<String, Object> getParam2(String ctlName) {
        HashMap<String, Object> param = new HashMap<>();
        // Matching is exact and case-sensitive, so an unknown or slightly different name falls
        // through to an empty map. A null ctlName throws NullPointerException, because a Java
        // switch on a String calls hashCode.
        switch (ctlName) {
            // 传统直播播放|播放栏按钮-直播+点击+播放按钮
            case "2.1.5|1.传统直播播放|cli|home-program|third|list|play|ept|pos,column,phid,pid,plpo":
            // 传统直播暂停|播放栏按钮-直播+点击+暂停按钮
            case "2.1.5|1.传统直播暂停|cli|home-program|third|list|stop|ept|pos,column,phid,pid,plpo":
            // 传统直播内容|播放栏按钮-直播+点击+进入直播间
            case "2.1.5|1.传统直播内容|cli|home-program|third|list|nlive|live|pos,column,phid,pid,plpo":
            // 菠菜直拨|播放栏按钮-直播+点击+进入直播间
            case "2.1.5|1.菠菜直拨|cli|home-program|third|list|vlive|live|pos,column,phid,pid,plpo":
            // 其他电台|1) 进入电台列表
            case "2.1.5|1.其他电台|cli|home-program|tab|radio|other|ept|pos,column,url,typ":
            // 本地电台|1) 进入电台列表
            case "2.1.5|1.本地电台|cli|home-program|tab|radio|local|ept|pos,column,url,typ":
                // These six keys share one break and add nothing, so they return an empty map,
                // just like an unmatched name.
                break;
            // 分类/场景btn|分类/场景调频、列表更多（分类）
            case "2.1.5|1.分类/场景|cli|home-program|head|block|classify|classify|pos,column,url,type":
                // These two keys differ only in the classify/scene segments, and that difference
                // decides which label goes into type.
                param.put("type","分类");
                break;
            // 分类/场景btn|分类/场景调频、列表更多
            case "2.1.5|1.分类/场景|cli|home-program|head|block|scene|scene|pos,column,url,type":
                param.put("type","场景");
                break;
            // 标题|1) 进入推荐列表
            case "2.1.5|1.标题|cli|home-program|list|image-live|more|image-live-all|pos,column,url,type":
                param.put("type","图文直播标题");
                break;
            // 图文直播|标题1)进入图文直播页面
            case "2.1.5|1.图文直播|cli|home-program|list|image-live|more|h5|pos,column,url,type":
                param.put("type","图文直播");
                break;
            // 标题|1) 进入点播页（加精标签）
            case "2.1.5|1.标题|cli|home-program|third|list|more|live-classify|pos,column,url,type":
                param.put("type","直播标题");
                break;
            // 其他电台|1) 进入其他电台列表
            case "2.1.5|1.其他电台|cli|home-program|pager|list|radio|classify|pos,column,pid,type":
                param.put("type","电台列表");
                break;
            // 排行榜btn|排行榜列表-第三级
            case "2.1.5|1.排行榜|cli|home-program|program|head|range|h5|pos,column,url,typ":
                param.put("type","排行榜");
                break;

        }
        return param;
    }
}
