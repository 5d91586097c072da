/*
 * A play-button layout that stacks a frame animation over a static icon. startPlay swaps the icon,
 * shows the animation view and starts its AnimationDrawable background, and stopPlay undoes those
 * steps in reverse. mIsStarted makes repeated start or stop calls do nothing, and togglePlay uses
 * it to pick which one to call.
 */
package org.velbevik.widget.anim;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import org.velbevik.R;

public class PlayAniLayout extends RelativeLayout {
	private RelativeLayout.LayoutParams layoutParams;
	private RelativeLayout.LayoutParams layoutParamsAni;
	private ImageView imageView;
	private View aniView;
	private boolean mIsStarted;
	private TypedArray typedArray;
	private int size;

	public PlayAniLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		try {
			typedArray = context.obtainStyledAttributes(attrs,R.styleable.self_size);
			// The first attribute of self_size, or 0 when it is absent, becomes the inset margin
			// of the animation view on all four sides.
			size = typedArray.getDimensionPixelSize(0,0);
		} catch (Exception e) {
		} finally{
			typedArray.recycle();
		}
		
		layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		layoutParamsAni = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		layoutParamsAni.setMargins(size, size, size, size);
		
		imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		imageView.setImageResource(R.mipmap.btn_play_home);
		addView(imageView, layoutParams);
		
		aniView = new View(context);
		aniView.setBackgroundResource(R.drawable.anim_play_white);
		aniView.setVisibility(View.GONE);
		// Added after the icon, so it is drawn on top of it.
		addView(aniView, layoutParamsAni);
	}

	/**
	 * Without attributes, both children fill the layout with no margin.
	 */
	public PlayAniLayout(Context context) {
		super(context);
		layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		
		imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		imageView.setImageResource(R.mipmap.btn_play_home);
		addView(imageView, layoutParams);
		
		aniView = new View(context);
		aniView.setBackgroundResource(R.drawable.anim_play_white);
		aniView.setVisibility(View.GONE);
		addView(aniView, layoutParams);
	}

	public void startPlay(){
		if (!mIsStarted) {
			mIsStarted = true;
			imageView.setImageResource(R.mipmap.btn_playing_home);
			// Shown before starting. The cast that follows needs anim_play_white to load as an
			// AnimationDrawable.
			aniView.setVisibility(View.VISIBLE);
			((AnimationDrawable) aniView.getBackground()).start();
		}
	}
	
	public void stopPlay(){
		if (mIsStarted) {
			mIsStarted = false;
			((AnimationDrawable) aniView.getBackground()).stop();
			// Hidden only after the animation has stopped, and the idle icon is restored last.
			aniView.setVisibility(View.GONE);
			imageView.setImageResource(R.mipmap.btn_play_home);
		}
	}
	
	public void togglePlay(){
		if (mIsStarted) {
			stopPlay();
		}else{
			startPlay();
		}

	}

}
