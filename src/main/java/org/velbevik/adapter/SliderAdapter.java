/*
 * Feeds a ViewPager from a fixed set of ImageViews, cycling through them by position modulo the
 * list size so paging seems endless. Tapping a page reports the matching Zhuanti entry through
 * InfoCallBack. Images and entries are indexed modulo their own list sizes, so a page and its
 * entry match only when both lists are equally long.
 */
package org.velbevik.adapter;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

import org.velbevik.entity.Zhuanti;

public class SliderAdapter extends PagerAdapter {
    private ArrayList<ImageView> mImageViews;
    private ArrayList<Zhuanti> mData;
    private InfoCallBack mCallBack;

    public SliderAdapter(ArrayList<ImageView> imageList,ArrayList<Zhuanti> list, InfoCallBack callBack){
        this.mCallBack = callBack;
        this.mImageViews = imageList;
        this.mData = list;
    }

    @Override
    public int getCount() {
        // With three images, position 7 shows image 7 % 3 = 1.
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view==object;
    }

    /**
     * Pages are left in the container; instantiateItem detaches a view from its current parent
     * before adding it again.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView itemView = null;
        try {
            // Android throws if a view that already has a parent is added, hence the detach in the
            // else branch.
            if(mImageViews.get(position%mImageViews.size()).getParent()==null){
                itemView = mImageViews.get(position%mImageViews.size());
                ((ViewPager)container).addView(itemView,0);
            }else{
                ((ViewGroup)mImageViews.get(position%mImageViews.size()).getParent()).removeView(mImageViews.get(position%mImageViews.size()));
                itemView = mImageViews.get(position%mImageViews.size());
                ((ViewPager)container).addView(itemView,0);
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null link is sent as an empty string, and the entry's position field is
                    // passed as unique_tag.
                    mCallBack.callBack(mData.get(position%mData.size()).id,
                            mData.get(position%mData.size()).name,
                            mData.get(position%mData.size()).type,
                            mData.get(position%mData.size()).link == null?"":mData.get(position%mData.size()).link,
                            mData.get(position%mData.size()).position
                            );
                }
            });
        } catch (Exception e) {
            // Any failure, such as an empty image list making the modulo divide by zero, is logged
            // and null is returned.
            e.printStackTrace();
        }

        return itemView;
    }
    public interface InfoCallBack{
        void callBack(long id,String name,String type,String url,String unique_tag);
    }
}
