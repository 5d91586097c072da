/*
 * Stacks a scrollable comparison image over the app's view and lets three buttons control it. The
 * change button flips mUICheckEnabled, which decides whether touches go to the comparison scroll
 * view or pass through to the app below. The picture button loads the image through UICompareUtil,
 * and the hide button toggles the scroll view's visibility. The layout must contain all five ids
 * looked up in init.
 */
package org.velbevik.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.belnoro.stat.agent.ClickAgent;
import com.dalvofen.ajframe.view.AImageView;

import org.velbevik.R;

public class UICompareView extends RelativeLayout {
    private Button mChangeBtn;
    private Button mPictureBtn;
    private Button mPictureBtnHide;
    private AImageView compareImage;
    /**
     * false at start, so the scroll view begins by letting touches through.
     */
    private boolean mUICheckEnabled = false;
    private ScrollViewDispatchEvent mScrollViewCheck;

    public UICompareView(Context context) {
        super(context);
        init();
    }

    public UICompareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UICompareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Passing this as root attaches the layout and returns this view, so the findViewById
        // calls search the inflated children.
        View rootView = inflate(getContext(), R.layout.view_ui_compare, this);
        mChangeBtn = (Button) rootView.findViewById(R.id.btn_change);
        mPictureBtn = (Button) rootView.findViewById(R.id.btn_picture);
        mPictureBtnHide = (Button) rootView.findViewById(R.id.btn_picture_hide);
        compareImage = (AImageView) rootView.findViewById(R.id.compare_image);
        mScrollViewCheck = (ScrollViewDispatchEvent) rootView.findViewById(R.id.sv_uicheck);
        mChangeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                // Flips the mode, sets the label to one of two texts and hands the new mode to the
                // scroll view's dispatch setting.
                mUICheckEnabled = !mUICheckEnabled;
                if (!mUICheckEnabled) {
                    mChangeBtn.setText("滑动对比图片");
                } else {
                    mChangeBtn.setText("滑动APP视图");
                }
                mScrollViewCheck.setmDispatchEvent(mUICheckEnabled);
                mScrollViewCheck.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return false;
                    }
                });
            }
        });
        mPictureBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                UICompareUtil.showCompareImage(getContext(), compareImage);
            }
        });
        mPictureBtnHide.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                // Anything other than VISIBLE, including INVISIBLE, counts as hidden and is made
                // visible on the next tap.
                if (mScrollViewCheck.getVisibility() == VISIBLE) {
                    mScrollViewCheck.setVisibility(GONE);
                    mPictureBtnHide.setText("显示对比图片");
                } else {
                    mScrollViewCheck.setVisibility(VISIBLE);
                    mPictureBtnHide.setText("隐藏对比图片");
                }
            }
        });
        // Consumes touches on the scroll view only while mUICheckEnabled is true, reading the
        // field at touch time rather than when the listener is set.
        mScrollViewCheck.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mUICheckEnabled;
            }
        });
    }
}
