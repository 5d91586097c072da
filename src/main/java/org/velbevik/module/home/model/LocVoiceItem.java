/*
 * Holds one row of a voice listing as a tagged union. Each builder stores a single payload and
 * sets mType to the code that tells the reader which getter holds data: 1 carousel, 2 rank list
 * with title, 3 or 4 recommend, 5 classification. Builders return this for chaining. A later
 * builder changes mType but leaves payloads set by earlier calls in place. Getters never return
 * null: they substitute an empty list, a new default object or "".
 */
package org.velbevik.module.home.model;

import com.example.ajhttp.retrofit.module.home.bean.CarouselItem;
import com.example.ajhttp.retrofit.module.home.bean.ClassificationItem;
import com.example.ajhttp.retrofit.module.home.bean.RankList;
import com.example.ajhttp.retrofit.module.home.bean.RecommendItem;

import java.io.Serializable;
import java.util.ArrayList;

public class LocVoiceItem implements Serializable {
    private static final long serialVersionUID = 1L;
    private String mTitle;
    /**
     * Stays 0 until a builder sets it, and isUnknown treats 0 as unknown.
     */
    private int mType;

    private ArrayList<CarouselItem> mCarouselList;
    private ArrayList<RankList.Rank> mRankList;
    private RecommendItem mRecommendItem;
    private ClassificationItem mClassificationItem;

    public LocVoiceItem carouselList(ArrayList<CarouselItem> list){
        mType = 1;
        mCarouselList = list;

        return this;
    }

    public LocVoiceItem rankList(ArrayList<RankList.Rank> list, String title){
        mType = 2;
        mRankList = list;
        mTitle = title;
        return this;
    }

    /**
     * RecommendItem type 0 maps to 3 and type 1 maps to 4. Any other type keeps the previous mType
     * while still storing the item and title. A null argument changes nothing.
     */
    public LocVoiceItem recommend(RecommendItem recommendItem){
        if(recommendItem != null){
            if (recommendItem.getType() == 0) {
                mType = 3;
            } else if (recommendItem.getType() == 1) {
                mType = 4;
            }

            mTitle = recommendItem.getTitle();
            mRecommendItem = recommendItem;
        }
        return this;
    }
    public LocVoiceItem classificationItem(ClassificationItem classificationItem){
        if(classificationItem != null){
            mType = 5;

            mTitle = classificationItem.getTitle();
            mClassificationItem = classificationItem;
        }

        return this;
    }

    public int getType(){
        return mType;
    }

    public String getTitle(){
        return mTitle == null ? "" : mTitle;
    }

    /**
     * True for 0 and for any code outside 1 to 5. This covers a fresh item and one whose recommend
     * type was neither 0 nor 1.
     */
    public boolean isUnknown(){
        return mType != 1
                && mType != 2
                && mType != 3
                && mType != 4
                && mType != 5;
    }

    public ArrayList<CarouselItem> getCarouselList(){
        // The fallback is a new list on each call, so anything added to it is not kept in this
        // item.
        return mCarouselList == null ? new ArrayList<CarouselItem>() : mCarouselList;
    }
    public ArrayList<RankList.Rank> getRankList(){
        return mRankList == null ? new ArrayList<RankList.Rank>() : mRankList;
    }

    public RecommendItem getRecommendItem(){
        // The fallback object is not stored, so each call returns a different instance.
        return mRecommendItem == null ? new RecommendItem() : mRecommendItem;
    }

    public ClassificationItem getClassificationItem(){
        return mClassificationItem == null ? new ClassificationItem() : mClassificationItem;
    }
}
