/*
 * Supplies pages for a ViewPager banner that appears endless: the page count is Integer.MAX_VALUE
 * and each page index is wrapped onto the image list and the Zhuanti list by modulo. A tap on a
 * page hands the wrapped item's fields to the InfoCallBack.
 */
package org.velbevik.module.discovery.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalvofen.ajframe.view.AImageView;

import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.entity.Zhuanti;
import com.belnoro.android.support.frame.utils.ScreenSize;

public class NewSliderAdapter extends PagerAdapter {

	private ArrayList<String> mImageUrls;
	private LayoutInflater mInflater;
	private InfoCallBack mCallBack;
	private ArrayList<Zhuanti> mData;

	public NewSliderAdapter(LayoutInflater inflater,
			ArrayList<String> imageUrls, ArrayList<Zhuanti> list,
                            InfoCallBack callBack) {
		mCallBack = callBack;
		mInflater = inflater;
		mImageUrls = imageUrls;
		mData=list;
	}

	@Override
	public int getCount() {
		return Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(ViewGroup container, int position,
			Object object) {
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		View view = null;
		try {
			view = mInflater.inflate(R.layout.new_slider_item_layout, null);
			// Example: with 3 URLs, position 7 maps to index 1. The image and the tapped item are
			// wrapped separately, so the two lists line up only when their sizes match.
			String url = mImageUrls.get(position % mImageUrls.size());
			AImageView image = (AImageView) view.findViewById(R.id.new_slider_item_image);
			image.setImageUrl(url, (int)(1080*ScreenSize.scale), 80, "jpg");
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Zhuanti cur=mData.get(position%mData.size());
                    mCallBack.callBack(cur.id,cur.name,cur.type,(cur.link==null?"":cur.link),cur.position);
				}
			});
			// The page view itself is the returned key object, which isViewFromObject compares by
			// identity and destroyItem removes.
			container.addView(view, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return view;
	}

	/**
	 * Receives the tapped item's id, name, type, link ("" when null) and position.
	 */
	public interface InfoCallBack {
		public void callBack(long id, String title,
								 String type, String link, String position);
	}
	
	
}
