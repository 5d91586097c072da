/*
 * Serializable response for the radio live page. It holds bo-cai, image-and-text, local, national
 * and followed live blocks, plus a category block. The getters put empty objects in place of
 * missing blocks. getLocalBean reads the raw fields and flattens the blocks, in fixed order, into
 * one list of LocalRadioLiveBean rows: bo-cai, followed, image-and-text, then one recommended
 * block. getModulIndex supplies each new block's module number.
 */
package com.example.ajhttp.retrofit.module.radiolive.bean;

import com.dalvofen.ajframe.utils.NumberUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RadioLiveBean implements Serializable {
    /* 播菜直播 */
    private ArrayList<BoCaiBean> boCai;
    /**
     * 图文直播
     */
    private LiveShowBean liveShow;
    /**
     * 本地直播
     */
    private GlobalLocalLiveBean localLive;
    /**
     * 全国直播
     */
    private GlobalLocalLiveBean globalLive;
    /**
     * 我关注的直播
     */
    private ArrayList<ProgramLiveBean> myFavorLive;
    private CategoryBean category;

    public RadioLiveBean() {
    }


    public ArrayList<BoCaiBean> getBoCai() {
        return boCai == null ? new ArrayList<>() : boCai;
    }

    public LiveShowBean getLiveShow() {
        return liveShow == null ? new LiveShowBean() : liveShow;
    }

    public GlobalLocalLiveBean getLocalLive() {
        return localLive == null ? new GlobalLocalLiveBean() : localLive;
    }

    public GlobalLocalLiveBean getGlobalLive() {
        return globalLive == null ? new GlobalLocalLiveBean() : globalLive;
    }

    public List<ProgramLiveBean> getMyFavorLive() {
        return myFavorLive == null ? new ArrayList<>() : myFavorLive;
    }

    public CategoryBean getCategory() {
        return category == null ? new CategoryBean() : category;
    }

    /**
     * A type of 0 picks the local list for the recommended block, and any other value picks the
     * national list. Each row gets its position code, module number, module name and index within
     * its block.
     */
    public ArrayList<LocalRadioLiveBean> getLocalBean(int type) {
        ArrayList<LocalRadioLiveBean> list = new ArrayList<>();
        // The module number is recounted from the list so far instead of kept as a running
        // counter, so an empty block uses no number. For example, with no bo-cai rows, the
        // followed block still gets 0, stored as 1.
        int moduleIndex = getModulIndex(list);

        //这里需要添加一个播菜直播
        if (boCai != null && boCai.size() > 0) {
            for (int i = 0; i < boCai.size(); i++) {
                LocalRadioLiveBean localRadioLiveBean = new LocalRadioLiveBean(boCai.get(i));
                localRadioLiveBean.setPositionType(i,boCai.size());
                localRadioLiveBean.setModuleIndex(moduleIndex);
                localRadioLiveBean.setModuleName("播菜直播");
                localRadioLiveBean.setIndex(i);
                list.add(localRadioLiveBean );
            }
        }
        moduleIndex = getModulIndex(list);
        if (myFavorLive != null && myFavorLive.size() > 0) {
            for (int i=0;i<myFavorLive.size();i++){
                LocalRadioLiveBean localRadioLiveBean = new LocalRadioLiveBean(myFavorLive.get(i),4);
                localRadioLiveBean.setPositionType(i,myFavorLive.size());
                localRadioLiveBean.setModuleIndex(moduleIndex);
                localRadioLiveBean.setModuleName("我关注的直播");
                localRadioLiveBean.setIndex(i);
                list.add(localRadioLiveBean );
            }
        }
        moduleIndex = getModulIndex(list);
        // A parsed count of 0 skips the block even when its list has items. A nonzero count with
        // an empty list adds no rows.
        int liveShowCount = liveShow != null ? NumberUtil.stringToInt(liveShow.getCount()) : 0;
        if (liveShow != null && liveShowCount != 0) {
           ArrayList<LiveShowListBean> liveshowList = liveShow.getList();
           for (int i=0;i<liveshowList.size();i++){
               LocalRadioLiveBean localRadioLiveBean = new LocalRadioLiveBean(liveshowList.get(i));
               localRadioLiveBean.setPositionType(i,liveshowList.size());
               localRadioLiveBean.setModuleIndex(moduleIndex);
               localRadioLiveBean.setModuleName("图文直播");
               localRadioLiveBean.setIndex(i);
               list.add(localRadioLiveBean );
           }

        }
        moduleIndex = getModulIndex(list);
        //推荐的直播列表，type决定取本地还是全国
       if((localLive!=null&&localLive.getList().size()>0)||(globalLive!=null&&globalLive.getList().size()>0)){
            ArrayList<ProgramLiveBean> programLiveBeen;
            if(type==0){//0本地
                programLiveBeen = getLocalLive().getList();
            }else{//全国
                programLiveBeen = getGlobalLive().getList();
            }
            for (int i = 0; i < programLiveBeen.size(); i++) {
                LocalRadioLiveBean localRadioLiveBean = new LocalRadioLiveBean(programLiveBeen.get(i),6);
                localRadioLiveBean.setPositionType(i,programLiveBeen.size());
                localRadioLiveBean.setModuleIndex(moduleIndex);
                localRadioLiveBean.setModuleName(type==0?"本地":"全国");
                localRadioLiveBean.setIndex(i);
                list.add(localRadioLiveBean );
            }
        }
        return list;
    }
    /**
     * Counts runs of equal type along the list; for example, types 3, 3, 4, 5 give 3. The blocks
     * use the distinct types 3, 4, 5 and 6 and each block's rows sit together, so the count equals
     * the number of blocks added so far.
     */
    private int getModulIndex(ArrayList<LocalRadioLiveBean> list ){

        int currentType = -1;//用于判断模块的标记变量
        //遍历列表，类型每变化一次计为一个模块
        int moduleIndex = 0;
        for (int i = 0; i < list.size(); i++) {
            if (currentType != list.get(i).getType()) {
                moduleIndex++;
                currentType = list.get(i).getType();
            }
        }
        return moduleIndex;
    }

}
