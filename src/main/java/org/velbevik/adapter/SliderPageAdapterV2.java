package org.velbevik.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.belnoro.android.support.frame.utils.ScreenSize;
import com.dalvofen.ajframe.utils.AvatarUrl;
import com.dalvofen.ajframe.view.AImageView;

import java.util.ArrayList;

/**
 * Cyclic adapter of a program's slider pictures, given by url: the count is large and a position
 * shows the picture at position % size, so the pager can be swiped either way from a start in the
 * middle.
 */
public class SliderPageAdapterV2 extends PagerAdapter {

	private ArrayList<String> urls;
	private Context context;

	public SliderPageAdapterV2(ArrayList<String> urls, Context context) {
		this.urls = urls;
		this.context = context;
	}

	@Override
	public int getCount() {
		return urls.size() <= 1 ? urls.size() : Integer.MAX_VALUE / 2;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		AImageView image = new AImageView(context);
		image.setImageURI(Uri.parse(AvatarUrl.avatarUrlBuildSimple(urls.get(position % urls.size()), (int) (1080.0 * ScreenSize.scale), 0, 80, "jpg")));
		container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		return image;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
