/*
 * Holds a presenter list together with point, flower and egg totals and an h5 link. Unlike the
 * other beans here, no getter substitutes a default. getPresenter and getH5Link return null until
 * they are set. The counts and points are plain ints that start at 0 and are stored unchanged,
 * with no range checks.
 */
package org.velbevik.newliveroom.bean;

import com.belnoro.android.base.bean.Presenter;

import java.io.Serializable;
import java.util.List;

public class PresentList implements Serializable {

    private int points;
    private int flowerCount;
    private int eggCount;
    private int flowerPoint;
    private int eggPoint;
    private String h5Link;
    private List<Presenter> presenter;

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
