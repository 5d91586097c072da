/*
 * One row of a flattened live list. It wraps a bo-cai, programme or live-show bean, or a category,
 * and tags it with an int type, a title, a module name, a 1-based module number, a 1-based index
 * within the module and a position code. RadioLiveBean.getLocalBean builds these rows. The getters
 * for the wrapped beans return fresh empty beans when unset, so a renderer can read any of them
 * safely whatever the type.
 */
package com.example.ajhttp.retrofit.module.radiolive.bean;

import com.dalvofen.ajframe.utils.StringUtils;

import java.io.Serializable;

public class LocalRadioLiveBean implements Serializable {
    /**播菜*/
    private BoCaiBean boCaiBean;
    private ProgramLiveBean programLiveBean;
    private LiveShowListBean liveShowListBean;
    /**
     * 分类
     */
    private CategoryBean categoryBean;
    private int type;
    private String titleName;
    private String moduleName;
    private int index;//当前模块下面的index位置
    private int moduleIndex;//第几个模块
    private int positionType;//判断是否是当前item的第一个或者最后一个

    public LocalRadioLiveBean(){

    }

    public LocalRadioLiveBean(BoCaiBean boCaiBean) {
        this.boCaiBean = boCaiBean;
        this.type = 3;
        this.titleName = "播菜直播";
    }

    /**
     * type comes from the caller, and only type 4 sets a title here. Other types, such as the 6
     * used for recommended rows, leave titleName null.
     */
    public LocalRadioLiveBean(ProgramLiveBean programLiveBean,int type) {
        this.programLiveBean = programLiveBean;
        this.type = type;
        if(type==4){
            this.titleName = "我关注的直播";
        }
    }

    public LocalRadioLiveBean(LiveShowListBean liveShowListBean) {
        this.liveShowListBean = liveShowListBean;
        this.type = 5;
        this.titleName = "图文直播";
    }


    public CategoryBean getCategoryBean() {
        return categoryBean == null ? new CategoryBean() : categoryBean;
    }

    public void setCategoryBean(CategoryBean categoryBean) {
        this.categoryBean = categoryBean;
    }

    public BoCaiBean getBoCaiBean() {
        return boCaiBean == null ? new BoCaiBean() : boCaiBean;
    }

    public ProgramLiveBean getProgramLiveBean(){
        return programLiveBean==null?new ProgramLiveBean():programLiveBean;
    }

    public LiveShowListBean getLiveShowListBean() {
        return liveShowListBean == null ? new LiveShowListBean() : liveShowListBean;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitleName() {
        return StringUtils.getStringData(titleName);
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    /**
     * Types 0, 1 and 2 count as title rows. No constructor assigns them, but the default
     * constructor leaves type at 0, so such a row counts as a title row until setType changes it.
     */
    public boolean isTitleType(){
        return type == 0||type==1||type==2;
    }

    /**
     * The index is stored one higher than passed, so loop counter 0 becomes 1. Passing a getIndex
     * result back in would shift it again.
     */
    public void setIndex(int index){
        this.index = index+1;
    }

    public void setModuleIndex(int moduleIndex) {
        this.moduleIndex = moduleIndex+1;
    }
    public int getModuleIndex(){
        return this.moduleIndex;
    }

    public int getIndex(){
        return this.index;
    }
    public String getModuleName() {
        return StringUtils.getStringData(moduleName);
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public int getPositionType() {
        return positionType;
    }

    public void setPositionType(int positionType) {
        this.positionType = positionType;
    }

    /**
     * Sets the position code from index and size: 3 for a lone item, 1 for the first, 2 for the
     * last and 0 for items in between. For example, size 3 gives 1, 0, 2. The lone-item test must
     * come first, because index 0 of size 1 is both first and last.
     */
    public void setPositionType(int index,int size) {
        if(index==0&&index==size-1){
            setPositionType(3);
        }else if(index==size-1){
            setPositionType(2);
        }else if(index==0){
            setPositionType(1);
        }else{
            setPositionType(0);
        }
    }
}
