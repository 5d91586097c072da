/*
 * Pages through a fixed set of slide views as if the list had no end. getCount reports
 * Integer.MAX_VALUE, and each position maps to a view and a Zhuanti entry by modulo, so the pager
 * can keep scrolling forward. A tap on a slide passes that entry's fields to the InfoCallBack.
 */
package org.velbevik.adapter;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import org.velbevik.entity.Zhuanti;

public class NewSliderAdapter extends PagerAdapter {
	private ArrayList<View> mImageViews;
	private ArrayList<Zhuanti> mData;
	private InfoCallBack mCallBack;

	public NewSliderAdapter(ArrayList<View> mImageViews, ArrayList<Zhuanti> mData,
							InfoCallBack callBack) {
		super();
		mCallBack = callBack;
		this.mImageViews = mImageViews;
		this.mData = mData;
	}
	@Override
	public int getCount() {
		return Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	/**
	 * Pages are not removed here; instantiateItem instead detaches a view from its old parent
	 * before reusing it.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {

	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		View imageView = null;
		try {
			// A View can have only one parent, so one already attached is removed first. Example:
			// with 3 views, position 7 reuses view 7 % 3 = 1.
			if (mImageViews.get(position % mImageViews.size()).getParent() == null) {
				imageView = mImageViews.get(position % mImageViews.size());
				((ViewPager) container).addView(imageView, 0);
			} else {
				((ViewGroup) mImageViews.get(position % mImageViews.size())
						.getParent())
						.removeView(mImageViews.get(position % mImageViews.size()));
				imageView = mImageViews.get(position % mImageViews.size());
				((ViewPager) container).addView(imageView, 0);

			}
			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// mData is indexed by its own size, so it may differ in length from the view
					// list; a null link is sent as an empty string.
					mCallBack.callBack(
							mData.get(position % mData.size()).id,
							mData.get(position % mData.size()).name,
							mData.get(position % mData.size()).type,
							mData.get(position % mData.size()).link == null ? ""
									: mData.get(position % mData.size()).link, mData
									.get(position % mData.size()).position);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

		return imageView;
	}
	public interface InfoCallBack {
		public void callBack(long id, String title, String type, String key,String position1);
	}
}
