/*
 * Serializable summary of gift totals: overall points, flower and egg counts with their point
 * prices, per-presenter entries and a web link, laid out as in the sample payload below. Getters
 * and setters pass values straight through with no defaults, so an unset presenter list or link
 * reads as null.
 */
package com.example.ajhttp.retrofit.module.liveroom.bean;

import com.example.ajhttp.retrofit.module.topic.bean.Presenter;

import java.io.Serializable;
import java.util.List;

public class PresentList implements Serializable {
    /**
     *
     "points": 17513,
     "flowerCount": "17",
     "eggCount": "19",
     "presenter": [{
         "presenterId": "2",
         "userId": "2",
         "name": "主播2",
         "imgPath": "imagephotos/presenter/logo.jpg",
         "flowerCount": "16",
         "eggCount": "18"
     	}],
      "flowerPoint":"鲜花价格"
      "eggPoint":"鸡蛋价格"
      "h5Link":"http://203.0.113.1/h5/:name"
     */

    private int points;
    private int flowerCount;
    private int eggCount;

    /**
     * Uses the Presenter type from the topic module, not LiveInfo.Presenter.
     */
    private List<Presenter> presenter;

    public void setPoints(int points){
        this.points = points;
    }
    public void setFlowerCount(int flowerCount){
        this.flowerCount = flowerCount;
    }
    public void setEggCount(int eggCount){
        this.eggCount = eggCount;
    }
    public void setPresenter(List<Presenter> presenter){
        this.presenter = presenter;
    }
    public int getPoints(){
        return this.points;
    }
    public int getFlowerCount(){
        return this.flowerCount;
    }
    public int getEggCount(){
        return this.eggCount;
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
    public List<Presenter> getPresenter(){
        return this.presenter;
    }

    /**
     * The prices are ints, so unset prices read as 0.
     */
    private int flowerPoint;
    private int eggPoint;
    private String h5Link;

    public String getH5Link() {
        return h5Link;
    }

    public void setH5Link(String h5Link) {
        this.h5Link = h5Link;
    }
}
