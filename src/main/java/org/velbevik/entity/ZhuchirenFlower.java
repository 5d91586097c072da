/*
 * Carries a fan-point figure with flower and egg counts, the points needed to add each, a
 * presenter list and an H5 link, all in private fields behind getters and setters. Nothing here
 * relates the counts to the points or checks any value.
 */
package org.velbevik.entity;

import java.io.Serializable;
import java.util.List;

public class ZhuchirenFlower implements Serializable {

    private int points;//当前粉丝值
    private int flowerCount;//鲜花朵数
    private int eggCount;//鸡蛋枚数
    private int flowerPoint;//增加鲜花需要的粉丝值
    private int eggPoint;//增加鸡蛋需要的粉丝值
    private List<Presenter> presenter;
    private String h5Link;

    public void setPoints(int points) {
        this.points = points;
    }

    public void setFlowerCount(int flowerCount) {
        this.flowerCount = flowerCount;
    }

    public void setEggCount(int eggCount) {
        this.eggCount = eggCount;
    }

    public void setPresenter(List<Presenter> presenter) {
        this.presenter = presenter;
    }

    public int getPoints() {
        return points;
    }

    public int getFlowerCount() {
        return flowerCount;
    }

    public int getEggCount() {
        return eggCount;
    }

    public int getFlowerPoint() {
        return flowerPoint;
    }

    public void setFlowerPoint(int flowerPoint) {
        this.flowerPoint = flowerPoint;
    }

    public int getEggPoint() {
        return eggPoint;
    }

    public void setEggPoint(int eggPoint) {
        this.eggPoint = eggPoint;
    }

    /**
     * Returns the stored list itself, not a copy, and null when nothing was set; changes made to
     * it show up in this object.
     */
    public List<Presenter> getPresenter() {
        return presenter;
    }

    public String getH5Link() {
        return h5Link;
    }

    public void setH5Link(String h5Link) {
        this.h5Link = h5Link;
    }
}
