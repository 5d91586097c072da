/*
 * Shows a vertical list of tag groups. setTagGroups clears the list and rebuilds it: one container
 * per group, in list order, and then a shared placeholder view at the end. Each container puts a
 * title badge beside a wrapping row of tags, plus a toggle that switches the tags between two
 * lines and no line limit. A tag click starts in TagGroupView with the tag's index. The container
 * passes it up, this list adds the group's position in front, and the result goes to the listener
 * registered here.
 */
package org.velbevik.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;

import org.velbevik.R;
import org.velbevik.controller.TextSizeManager;
import org.velbevik.entity.Tag;
import org.velbevik.entity.TagGroup;
import org.velbevik.event.EventListenerManager;
import org.velbevik.event.OnGroupClickListener;
import org.velbevik.event.OnOpenListener;
import org.velbevik.framework.entity.MenuValue;
import org.velbevik.framework.view.ViewLayout;
import org.velbevik.myview.MusicView;

public class TagGroupListView extends LinearLayout implements
		OnGroupClickListener {

	private ArrayList<TagGroup> values;
	private View placeHolder;

	public TagGroupListView(Context context) {
		super(context);
		this.setBackgroundColor(Color.WHITE);
		// The placeholder is created once and reused by every rebuild. removeAllViews detaches it
		// first, so adding it again does not give it a second parent.
		placeHolder = new MusicView.PlaceHolderView(context);
		setOrientation(LinearLayout.VERTICAL);
	}

	public void setTagGroups(ArrayList<TagGroup> values) {
		this.values = values;
		buildGroupView();
	}

	/**
	 * Removing all children first makes repeated calls replace the groups rather than append to
	 * them. The values list must be non-null because it is iterated directly. Child order matches
	 * list order and the placeholder always comes last, so child index i is group i. For example,
	 * three groups give containers at 0, 1 and 2 and the placeholder at 3, and onGroupClick relies
	 * on this.
	 */
	private void buildGroupView() {
		this.removeAllViews();

		int count = 0;
		Iterator<TagGroup> iter = values.iterator();
		// This gap in pixels, from text-size step 5, is applied only as the top margin above the
		// placeholder, not between groups.
		int margin = TextSizeManager.getInstance().getTextSizePX(5);
		while (iter.hasNext()) {
			TagGroup tagGroup = iter.next();
			TagGroupContainerView groupView = new TagGroupContainerView(
					this.getContext());
			// The list registers itself with each container, so a click in any group reaches
			// onGroupClick below, where the container is matched to its position.
			groupView.setOnGroupClickListener(this);
			groupView.setTagGroup(tagGroup);
			LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			this.addView(groupView, lp);
			count++;

		}
		LayoutParams phLP = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		phLP.topMargin = margin;

		this.addView(placeHolder, phLP);
	}

	/**
	 * Lays out one group as a title badge, with the tag flow to its right and a toggle button with
	 * an icon. All four pieces are placed through ViewLayout objects that are given in 1080-wide
	 * base units and scaled in onMeasure.
	 */
	private class TagGroupContainerView extends ViewGroup implements
			OnClickListener, OnGroupClickListener {

		private TagTitleView titleView;
		private TagGroupView groupView;
		private View moreView;
		private ImageView moreIconView;

		private TagGroup tagGroup;
		private ViewLayout standardLayout = ViewLayout
				.createViewLayoutWithBoundsLT(1080, 120, 1080, 120, 0, 0,
						ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);

		private ViewLayout titleLayout = standardLayout.createChildLT(1080, 60,
				0, 0, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
		private ViewLayout groupLayout = standardLayout.createChildLT(1000, 60,
				30, 0, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
		private ViewLayout moreLayout = standardLayout
				.createChildLT(
						80,
						80,
						1000,
						40,
						ViewLayout.CW | ViewLayout.RB | ViewLayout.SRB
								| ViewLayout.CW);
		private ViewLayout moreIconLayout = moreLayout.createChildBase(40, 40,
				0.5f, -0.5f, 0.5f, -0.5f, ViewLayout.RB | ViewLayout.SRB
						| ViewLayout.CW);

		private EventListenerManager<OnOpenListener> listener = new EventListenerManager<OnOpenListener>();

		public TagGroupContainerView(Context context) {
			super(context);
			titleView = new TagTitleView(context);
			this.addView(titleView);

			groupView = new TagGroupView(context);
			groupView.setOnClickGroupListener(this);

			this.addView(groupView);

			moreView = new View(context);
			moreView.setOnClickListener(this);
			this.addView(moreView);

			moreIconView = new ImageView(context);
			this.moreIconView.setImageResource(R.mipmap.ic_btn_more_open);
			this.addView(moreIconView);
			// The container starts closed, which matches TagGroupView's default maxLines of 2 and
			// the "open" icon. setClosed acts only on a change, so these starting values must
			// agree.
			closed = true;
		}

		private boolean closed;

		/**
		 * Closed limits the tag flow to 2 lines, and -1 removes the limit, because TagGroupView
		 * treats a negative maxLines as unlimited. The icon is swapped to show which action the
		 * next click performs.
		 */
		public void setClosed(boolean closed) {
			if (this.closed != closed) {
				this.closed = closed;
				this.groupView.setMaxLines(this.closed ? 2 : -1);
				this.moreIconView
						.setImageResource(this.closed ? R.mipmap.ic_btn_more_open
								: R.mipmap.ic_btn_more_close);
			}
		}

		/**
		 * Each tag becomes a MenuValue with an empty second field, in the same order as
		 * tagGroup.tags. A clicked tag's reported index is therefore its position in that list.
		 */
		public void setTagGroup(TagGroup tagGroup) {
			titleView.setTitle(tagGroup.name);
			this.tagGroup = tagGroup;
			ArrayList<MenuValue> menuValues = new ArrayList<MenuValue>();
			Iterator<Tag> tagIter = tagGroup.tags.iterator();
			while (tagIter.hasNext()) {
				Tag tag = tagIter.next();
				menuValues.add(new MenuValue(tag.name, ""));
			}
			groupView.setMenuValues(menuValues);
		}

		/**
		 * Clears any earlier listener before adding the new one, so at most one OnOpenListener is
		 * registered through this method.
		 */
		public void setOnOpenEventListener(OnOpenListener listener) {
			this.listener.removeAllEventListener();
			this.listener.addEventListener(listener);
		}

		private OnGroupClickListener groupListener;

		public void setOnGroupClickListener(OnGroupClickListener listener) {
			this.groupListener = listener;
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			int height = MeasureSpec.getSize(heightMeasureSpec);
			// The order of steps matters. The title is measured first, because the group layout
			// then reads its width: the group starts at the title's right edge and is narrowed by
			// the same amount. The container's height offset is the larger of the title's and the
			// group's, and the toggle is scaled only after that height is set.
			standardLayout.scaleToBounds(width, height).scaleChildLayouts(
					titleLayout, groupLayout);

			titleLayout.measureView(titleView,
					MeasureSpec.EXACTLY, 0)
					.saveMeasureSize(titleView);
			groupLayout.widthOffset = -titleLayout.getWidth();
			groupLayout.leftOffset = titleLayout.getWidth();
			groupLayout.measureView(groupView,
					MeasureSpec.EXACTLY, 0)
					.saveMeasureSize(groupView);
			standardLayout.heightOffset = titleLayout.heightOffset > groupLayout.heightOffset ? titleLayout.heightOffset
					: groupLayout.heightOffset;
			moreLayout.scaleToBounds(standardLayout).measureView(moreView);
			moreIconLayout.scaleToBounds(moreLayout).measureView(moreIconView);

			setMeasuredDimension(standardLayout.getWidth(),
					standardLayout.getHeight());

		}

		@Override
		protected void onLayout(boolean changed, int left, int top, int right,
				int bottom) {
			titleLayout.layoutView(titleView);
			groupLayout.layoutView(groupView);
			moreLayout.layoutView(moreView);
			// The icon is laid out relative to moreLayout, so its position is inside the toggle
			// area.
			moreIconLayout.layoutView(moreIconView, moreLayout);
		}

		@Override
		public void onClick(View v) {
			// Each click on the toggle flips between the two-line and unlimited states.
			setClosed(!closed);
		}

		@Override
		public void onGroupClick(View view, int[] indexes) {
			if (groupListener != null) {
				groupListener.onGroupClick(this, indexes);
			}
		}
	}

	private OnGroupClickListener listener;

	public void setOnGroupClickListener(OnGroupClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Finds the clicked container among the children and sends a new array with the group position
	 * first. For example, tag 4 in group 2 arrives as {4} and goes out as {2, 4}. A view that is
	 * not a child is ignored, and the search stops at the first match.
	 */
	@Override
	public void onGroupClick(View view, int[] indexes) {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			if (view == getChildAt(i)) {
				if (listener != null) {
					// prepend the position of the clicked group
					int[] newIndexes = new int[indexes.length + 1];
					newIndexes[0] = i;
					System.arraycopy(indexes, 0, newIndexes, 1, indexes.length);
					listener.onGroupClick(this, newIndexes);
				}
				break;
			}
		}
	}

	/**
	 * Draws a title badge: a background sized to the text, a right-hand cap image placed just
	 * after it, and single-line white text laid over the background.
	 */
	private class TagTitleView extends ViewGroup {
		private View bgView;
		private ImageView rightView;
		private TextView titleView;

		private ViewLayout standardLayout = ViewLayout
				.createViewLayoutWithBoundsLT(1080, 93, 1080, 93, 0, 0,
						ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
		private ViewLayout bgLayout = standardLayout.createChildLT(100, 53, 0,
				20, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
		private ViewLayout rightLayout = bgLayout.createChildLT(26, 53, 0, 0,
				ViewLayout.LT | ViewLayout.SLT | ViewLayout.CH);

		private ViewLayout titleLayout = bgLayout.createChildLT(60, 33, 20, 10,
				ViewLayout.LT | ViewLayout.SLT | ViewLayout.CH);

		public TagTitleView(Context context) {
			super(context);
			bgView = new View(context);
			bgView.setBackgroundResource(R.mipmap.bg_label);
			this.addView(bgView);

			rightView = new ImageView(context);
			rightView.setScaleType(ImageView.ScaleType.FIT_XY);
			rightView.setImageResource(R.mipmap.bg_label_right);
			this.addView(rightView);
			titleView = new TextView(context);
			titleView.setTextColor(Color.WHITE);
			titleView.setSingleLine();
			titleView.setIncludeFontPadding(false);
			titleView.setLineSpacing(0, 1);
			this.addView(titleView);
		}

		public void setTitle(String title) {
			titleView.setText(title);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			int height = MeasureSpec.getSize(heightMeasureSpec);
			// The text size is read again on every measure, so a new TextSizeManager step 4 value
			// takes effect at the next layout pass.
			titleView
					.setTextSize(TextSizeManager.getInstance().getTextSize(4));
			standardLayout.scaleToBounds(width, height);
			bgLayout.scaleToBounds(standardLayout);
			titleLayout.scaleToBounds(bgLayout).measureView(titleView, 0, 0)
					.saveMeasureSize(titleView);
			// The background takes the title's size offsets, so the badge grows or shrinks with
			// the text.
			bgLayout.heightOffset = titleLayout.heightOffset;
			bgLayout.widthOffset = titleLayout.widthOffset;

			rightLayout.scaleToBounds(bgLayout).measureView(rightView);
			// The cap starts at the background's right edge, and the total width is the background
			// plus the cap.
			rightLayout.leftOffset = bgLayout.getWidth();

			standardLayout.setRealWidth(bgLayout.getWidth()
					+ rightLayout.getWidth());
			standardLayout.heightOffset = bgLayout.heightOffset;
			setMeasuredDimension(standardLayout.getWidth(),
					standardLayout.getHeight());
		}

		@Override
		protected void onLayout(boolean changed, int left, int top, int right,
				int bottom) {
			bgLayout.layoutView(bgView);
			rightLayout.layoutView(rightView, bgLayout);
			titleLayout.layoutView(titleView, bgLayout);
		}
	}
}
