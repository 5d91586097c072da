package org.velbevik.widget;

import android.content.Context;

import org.velbevik.myview.FuliTopicItemView;

/**
 * A welfare topic row of the older welfare list: the welfare topic card (picture, gift badge and
 * subject).
 */
public class NewFuliTopicItemView extends FuliTopicItemView {

	public NewFuliTopicItemView(Context context) {
		super(context);
	}
}
