package org.velbevik.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

/**
 * Cyclic adapter of the slider pages: the count is large and a position shows the image at
 * position % size, so the pager can be swiped either way from a start in the middle.
 */
public class SliderPageAdapter extends PagerAdapter {

	private ArrayList<ImageView> imageList;

	public SliderPageAdapter(ArrayList<ImageView> imageList) {
		this.imageList = imageList;
	}

	@Override
	public int getCount() {
		return imageList.size() <= 1 ? imageList.size() : Integer.MAX_VALUE / 2;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView image = imageList.get(position % imageList.size());
		if (image.getParent() != null) {
			((ViewGroup) image.getParent()).removeView(image);
		}
		container.addView(image);
		return image;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The page may already be shown again at another position: only remove it when it is not.
		if (object != imageList.get(((position + 1) % imageList.size() + imageList.size()) % imageList.size())
				&& object != imageList.get(((position - 1) % imageList.size() + imageList.size()) % imageList.size())) {
			container.removeView((View) object);
		}
	}
}
