/*
 * Builds a keyboard-sized panel that pages through emoji grids or GIF grids in a single ViewPager.
 * The constructor inflates one GridView per emoji page and one per GIF group. It then wires two
 * radio buttons that swap the pager's adapter and rebind the page indicator. resetRadioButton
 * tints the tab backgrounds from their checked states and from inputType, which setInputType also
 * uses to recolor the tab bar and indicator. Measuring scales a 1080×735 design frame to the given
 * bounds, and a known soft keyboard height replaces the frame's height.
 */
package org.velbevik.myview;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;

import org.velbevik.R;
import com.belnoro.android.base.input.ui.adapter.EmojiPagerAdapter;
import com.belnoro.android.base.input.ui.adapter.GifPagerAdapter;
import org.velbevik.data.center.DataCenter;
import com.belnoro.android.base.input.model.bean.GifConfig;
import org.velbevik.framework.view.ViewLayout;
import org.velbevik.module.input.presenter.EmojiIcons;
import com.belnoro.android.base.input.ui.view.CirclePageIndicatorB;
import com.belnoro.android.support.frame.utils.ScreenSize;

public class EmojiView extends ViewGroup {
	/**
	 * A 1080×735 design frame; scaleToBounds maps it to the measured size, and childLayout covers
	 * the same area for mView.
	 */
	private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(
			1080, 735, 1080, 735, 0, 0, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
	private ViewLayout childLayout = standardLayout.createChildLT(
			1080, 735, 0, 0, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);

	private LayoutInflater inflater;
	public ArrayList<GridView> emojiViews;
	public EmojiPagerAdapter emojiPagerAdapter;
	public GifPagerAdapter gifPagerAdapter;
	public ArrayList<GridView> gifViews;
	public ViewPager viewPager;
	public CirclePageIndicatorB circlePageIndicator;
	public View expressionView;

	private RadioButton emojiCheck;
	private RadioButton gifCheck;
	private View emojiCheckBack;
	private View gifCheckBack;
	private TextView hintView;

	private int inputType;
	public EmojiView(Context context,
			EmojiPagerAdapter.OnEmojiClickedListener onEmojiconClickedListener) {
		super(context);
		inflater = LayoutInflater.from(context);
		emojiViews = new ArrayList<GridView>();
		gifViews = new ArrayList<GridView>();

		EmojiIcons emojiIcons = DataCenter.getInstance().getEmojiIcons();
		// The list goes through a Gson toJson/fromJson round trip, so the GIF adapter receives
		// newly built GifConfig objects rather than the manager's own.
		ArrayList<ArrayList<GifConfig>> gifConfigs = new Gson().<ArrayList<ArrayList<GifConfig>>>fromJson(new Gson().toJson(DataCenter.getInstance().getGifManager().getSubGifList()), new TypeToken<ArrayList<ArrayList<GifConfig>>>(){}.getType());

		// Emoji pages use 8 columns and GIF pages 4, with spacing scaled by ScreenSize.scale; e.g.
		// scale 2.0 gives 6 px and 12 px.
		for (int i = 0; i < emojiIcons.getEmojisList().size(); i++) {
			GridView itemView  = (GridView) inflater.inflate(R.layout.emojicon_grid, null);
			itemView.setNumColumns(8);
			itemView.setHorizontalSpacing((int) (ScreenSize.scale * 3.0));
			emojiViews.add(itemView);
		}
		// One grid per GIF group, so the number of groups sets the number of GIF pages.
		for(int i=0; i< gifConfigs.size();i++){
			GridView itemView  = (GridView) inflater.inflate(R.layout.emojicon_grid, null);
			itemView.setNumColumns(4);
			itemView.setHorizontalSpacing((int) (ScreenSize.scale * 6.0));
			gifViews.add(itemView);
		}
		mView = inflater.inflate(R.layout.emoji_layout,null);
		viewPager = (ViewPager) mView.findViewById(R.id.emoji_viewpager);
		emojiPagerAdapter = new EmojiPagerAdapter(getContext(), emojiViews, emojiIcons.getEmojisList(),
				onEmojiconClickedListener);
		gifPagerAdapter = new GifPagerAdapter(getContext(), gifViews, gifConfigs);
		// Emoji pages show first; both adapters share this pager.
		viewPager.setAdapter(emojiPagerAdapter);
		circlePageIndicator = (CirclePageIndicatorB) mView.findViewById(R.id.emoji_indicator);
		// setViewPager follows every setAdapter call so the dots reflect the current adapter's
		// page count.
		circlePageIndicator.setViewPager(viewPager);
		expressionView = mView.findViewById(R.id.expression_choice_tab);
		emojiCheck = (RadioButton) mView.findViewById(R.id.emoji_choice);
		emojiCheck.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The instanceof guard skips rebinding when emoji pages are already shown, which
				// keeps the current page.
				if(!(viewPager.getAdapter() instanceof EmojiPagerAdapter)){
					resetRadioButton();
					viewPager.setAdapter(emojiPagerAdapter);
					circlePageIndicator.setViewPager(viewPager);
				}
			}
		});
		gifCheck = (RadioButton) mView.findViewById(R.id.gif_choice);
		gifCheck.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same guard for the GIF tab: nothing changes if GIF pages are already shown.
				if(!(viewPager.getAdapter() instanceof GifPagerAdapter)){
					resetRadioButton();
					viewPager.setAdapter(gifPagerAdapter);
					circlePageIndicator.setViewPager(viewPager);
				}
			}
		});
		emojiCheckBack = mView.findViewById(R.id.emoji_choice_back);
		gifCheckBack = mView.findViewById(R.id.gif_choice_back);
		hintView = (TextView) mView.findViewById(R.id.emoji_hint);
		// Initial tab tints and hint visibility come from the checked states set in the inflated
		// layout.
		resetRadioButton();
		addView(mView);
	}

	/**
	 * Sets the checked states directly instead of calling resetRadioButton. It clears only the
	 * emoji tab's back, because the GIF back is hidden.
	 */
	public void removeGifListener(){
		gifCheck.setVisibility(GONE);
		gifCheckBack.setVisibility(GONE);
		viewPager.setAdapter(emojiPagerAdapter);
		emojiCheck.setChecked(true);
		gifCheck.setChecked(false);
		emojiCheckBack.setBackgroundColor(Color.TRANSPARENT);
		circlePageIndicator.setViewPager(viewPager);

		gifPagerAdapter.setListener(null);
	}

	/**
	 * Shows the GIF tab again and retints both tabs; the pager keeps its current adapter.
	 */
	public void setGifClickListener(GifPagerAdapter.GifClickListener gifClickListener){
		gifCheck.setVisibility(VISIBLE);
		gifCheckBack.setVisibility(VISIBLE);
		gifPagerAdapter.setListener(gifClickListener);
		resetRadioButton();
	}

	private void resetRadioButton(){
		setCheckBack(emojiCheckBack, emojiCheck.isChecked());
		setCheckBack(gifCheckBack, gifCheck.isChecked());
		// The hint is hidden only while the GIF tab is checked.
		hintView.setVisibility(gifCheck.isChecked() ? GONE : VISIBLE);
	}

	private void setCheckBack(final View view, boolean isCheck){
		// A checked tab's back is color 0, fully transparent; an unchecked one takes
		// white_trans_v2 when inputType is 4, otherwise input_ensubmit_color.
		view.setBackgroundColor(isCheck ? 0 : inputType == 4 ?
				getResources().getColor(R.color.white_trans_v2) :
				getResources().getColor(R.color.input_ensubmit_color));
	}

	public void resetExpression(){
		if(emojiCheck != null){
			// performClick checks the emoji button and runs its listener, which switches to emoji
			// pages only if another adapter is showing.
			emojiCheck.performClick();
		}
	}

	public void setInputType(int inputType){
		this.inputType = inputType;
		// Runs before the recoloring below so the tab backs already use the new inputType. Value 4
		// selects the white palette; any other value selects input_ensubmit_color with
		// orange_yellow dots.
		resetRadioButton();
		expressionView.setBackgroundColor(inputType == 4 ?
				getResources().getColor(R.color.white_trans_v2) : getResources().getColor(R.color.input_ensubmit_color));
		circlePageIndicator.setFillColor(getResources().getColor(inputType == 4 ?
                R.color.white :
                R.color.orange_yellow));
		circlePageIndicator.setPageColor(getResources().getColor(inputType == 4 ?
				R.color.white_mask :
				R.color.white));
	}

	public View mView;

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		standardLayout.scaleToBounds(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec))
				.scaleChildLayouts(childLayout);
		// a known soft keyboard height overrides the default panel height
		if (ScreenSize.softInputHeight != 0) {
			// Both layouts get the same height so mView fills the panel exactly; the width stays
			// as scaled.
			standardLayout.setRealHeight(ScreenSize.softInputHeight);
			childLayout.setRealHeight(ScreenSize.softInputHeight);
		}
		childLayout.measureView(mView);
		// The reported size comes from standardLayout, so the parent's spec only sets the scale.
		setMeasuredDimension(standardLayout.getWidth(),
				standardLayout.getHeight());
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// mView is the sole child, placed from childLayout as set in onMeasure; l, t, r and b are
		// not used.
		childLayout.layoutView(mView);
	}
}
