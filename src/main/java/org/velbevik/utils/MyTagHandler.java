/*
 * Html.TagHandler that makes images in parsed HTML clickable by laying an ImageClick span over the
 * character that holds an img's ImageSpan. A click looks up the span's URL in the list given
 * through setList and opens ImagePagerFragment at that index with the whole list. setList must be
 * called before any click, and the context must implement NavigateCallback.
 */
package org.velbevik.utils;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;

import java.util.ArrayList;

import org.velbevik.callback.NavigateCallback;
import org.velbevik.entity.ImageOptions;
import org.velbevik.module.image.ImagePagerFragment;
import org.xml.sax.XMLReader;

public class MyTagHandler implements Html.TagHandler {
	private Context context;
    private ArrayList<ImageOptions> strings;
    
	public MyTagHandler(Context context){
		this.context = context;
	}
	
	public void setList(ArrayList<ImageOptions> strings) {
		this.strings = strings;
	}

	@Override
	public void handleTag(boolean opening, String tag, Editable output,
			XMLReader xmlReader) {
		// Runs on both opening and closing calls for img; each expects an ImageSpan on the last
		// character of output.
		if (tag.toLowerCase().equals("img")) {
			int len = output.length();
			// Only the first span found on that character is used.
			ImageSpan[] images = output.getSpans(len - 1, len,
					ImageSpan.class);
			String imgURL = images[0].getSource();
			output.setSpan(new ImageClick(context, imgURL), len - 1, len,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	}

	private class ImageClick extends ClickableSpan {
		private Context context;
		private String url;

		public ImageClick(Context context, String url) {
			this.context = context;
			this.url = url;
		}

		@Override
		public void onClick(View widget) {
			int index = 0;

			// Comparison ignores case; the last match wins, and with no match index stays 0, so
			// the pager opens at the first image.
			for (int i = 0; i < strings.size(); i++) {
				if (strings.get(i).url.equalsIgnoreCase(url)) {
					index = i; 
				}
			}
			// The index and the full list travel under "image_index" and "image_urls", then the
			// fragment is pushed through the context cast to NavigateCallback.
			ImagePagerFragment imagePagerFragment = new ImagePagerFragment(); 
			Bundle bundle = new Bundle();
			bundle.putInt("image_index", index);
			bundle.putSerializable("image_urls",
					strings);
			imagePagerFragment.setArguments(bundle);
			((NavigateCallback) context).pushFragment(imagePagerFragment,
					"照片");
		}
	}
}
