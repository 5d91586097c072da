/*
 * Shows one program as a tile: an avatar, a corner badge, the name, at most two tags, and a live
 * icon in front of the tags. setProgram fills the children and sets which icons show. onMeasure
 * scales the frames, moves the tag line right of the live icon and under the name, and onLayout
 * places the children. onMeasure and onLayout both read program.live, so setProgram must be called
 * with a non-null program before the first measure.
 */
package org.velbevik.myview;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.velbevik.R;
import org.velbevik.controller.TextSizeManager;
import com.dalvofen.ajframe.utils.AvatarUrl;
import com.example.ajhttp.retrofit.module.program.bean.Program;
import org.velbevik.framework.view.ViewLayout;

public class BlockProgramItemView extends ViewGroup {
	private Program program;

	/**
	 * All child frames below are made from this 300 by 440 root and scaled with it in onMeasure.
	 */
	private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(300, 440, 1080, 440, 0, 0,
			ViewLayout.CH | ViewLayout.LT | ViewLayout.SLT);
	private ViewLayout imageLayout = standardLayout.createChildLT(280, 280, 10, 25, ViewLayout.LT | ViewLayout.SLT
			| ViewLayout.CW);
	/**
	 * The badge frame shares the image frame's origin at 10,25, so the badge covers the avatar's
	 * top left corner.
	 */
	private ViewLayout stateLayout = standardLayout.createChildLT(72, 72, 10, 25, ViewLayout.LT | ViewLayout.SLT
			| ViewLayout.CW);
	private ViewLayout nameLayout = standardLayout.createChildLT(280, 40, 10, 315, ViewLayout.LT | ViewLayout.SLT
			| ViewLayout.CW);
	/**
	 * The info frame's top of 355 is replaced in onMeasure by the name's measured height, and its
	 * left by the live icon's width when the icon shows.
	 */
	private ViewLayout infoLayout = standardLayout.createChildLT(280, 30, 10, 355, ViewLayout.LT | ViewLayout.SLT
			| ViewLayout.CW);
	private ViewLayout liveLayout = standardLayout.createChildLT(30, 30, 10, 375, ViewLayout.LT | ViewLayout.SLT
			| ViewLayout.CW);

	private ImageView imageView;

	private ImageView stateImageView;

	private ImageView liveImageView;

	private TextView nameView;

	private TextView infoView;

	public BlockProgramItemView(Context context) {
		super(context);

		imageView = new ImageView(context);
		imageView.setImageResource(R.mipmap.ic_program_avatar_default);
		addView(imageView);

		stateImageView = new ImageView(context);
		stateImageView.setImageResource(R.mipmap.icon_livecorner);
		addView(stateImageView);

		liveImageView = new ImageView(context);
		liveImageView.setImageResource(R.mipmap.icon_newlive);
		addView(liveImageView);

		nameView = new TextView(context);
		nameView.setSingleLine();
		nameView.setTextColor(getResources().getColor(R.color.home_page_program_name));
		nameView.setIncludeFontPadding(false);
		addView(nameView);

		infoView = new TextView(context);
		infoView.setSingleLine();
		infoView.setTextColor(getResources().getColor(R.color.checkbox_text_color));
		infoView.setEllipsize(TextUtils.TruncateAt.END);
		infoView.setIncludeFontPadding(false);
		addView(infoView);

	}

	public void setProgram(Program program) {
		this.program = program;
		// The program argument must be non-null, since its fields are read with no check.
		nameView.setText(program.name);

		String[] tagsArr = null;
		if (program.tags == null) {
			tagsArr = new String[] {};
		} else {
			// A tags value of "a,b,c" gives three parts; an empty string gives one empty part and
			// so an empty info line.
			tagsArr = program.tags.split(",");
		}
		StringBuffer sb = new StringBuffer();
		// The loop stops at two tags, so "a,b,c" shows as "a,b" and a single tag shows with no
		// comma.
		for (int i = 0, t = (tagsArr.length > 2 ? 2 : tagsArr.length); i < t; i++) {
			if (i > 0) {
				sb.append(",");
			}
			sb.append(tagsArr[i]);
		}
		infoView.setText(sb.toString());
		// The badge shows for any non-zero liveTopicId.
		if (program.liveTopicId == 0) {
			stateImageView.setVisibility(GONE);
		} else {
			stateImageView.setVisibility(VISIBLE);
		}

		if (program.live == 0) {
			liveImageView.setVisibility(GONE);
		} else {
			liveImageView.setVisibility(VISIBLE);
		}
		// The default avatar is set first, so a reused view does not keep the last program's
		// picture while a new one loads, and it stays when imgPath is null or empty.
		imageView.setImageResource(R.mipmap.ic_program_avatar_default);
		if (this.program.imgPath != null && !this.program.imgPath.equalsIgnoreCase("")) {
			// The requested size is a fixed 280 by 280 with no screen scaling.
			String path = AvatarUrl.avatarUrlBuild(this.program.imgPath, 280, 280, 70, "jpg");
			ImageLoader.getInstance().displayImage(path, imageView);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);

		standardLayout.scaleToBounds(width, height).scaleChildLayouts(stateLayout, imageLayout, nameLayout, infoLayout,
				liveLayout);

		// Text sizes are applied again on every measure, so a changed TextSizeManager value shows
		// on the next pass.
		nameView.setTextSize(TextSizeManager.getInstance().getTextSize(4));
		infoView.setTextSize(TextSizeManager.getInstance().getTextSize(5));

		imageLayout.measureView(imageView);

		liveLayout.measureView(liveImageView);
		stateLayout.measureView(stateImageView);

		// With the live icon shown, the tag line starts right after the icon's scaled width;
		// otherwise it starts at the frame's own left edge.
		infoLayout.leftOffset = program.live == 0 ? 0 : liveLayout.getWidth();
		nameLayout.measureView(nameView, MeasureSpec.EXACTLY, 0).saveMeasureHeight(nameView);
		// The info frame's top becomes the height saved from the name, so the tags sit directly
		// under the name.
		infoLayout.measureView(infoView, MeasureSpec.EXACTLY, 0).saveMeasureHeight(infoView).topOffset = nameLayout.heightOffset;

		// View.onMeasure turns the root frame's specs into this view's measured size.
		super.onMeasure(standardLayout.getWidthMeasureSpec(), standardLayout.getHeightMeasureSpec());
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		imageLayout.layoutView(imageView);
		nameLayout.layoutView(nameView);
		infoLayout.layoutView(infoView);
		stateLayout.layoutView(stateImageView);
		// The live icon is placed only for a non-zero live value; otherwise it is GONE and keeps
		// no new position.
		if (program.live != 0) {
			liveLayout.layoutView(liveImageView);
		}
	}

}
