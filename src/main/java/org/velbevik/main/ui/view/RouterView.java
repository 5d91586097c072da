/*
 * A full-screen overlay made of three parts: a draggable router label, an info card and a UI
 * compare panel. All user actions are forwarded to one ViewListener. init inflates and binds the
 * fields, and the generated binder connects rv_router clicks to onClick. setViewListener must be
 * called after construction because it attaches the long-click and compare-panel callbacks to the
 * bound views. Setters pass names, colors, info text and the compare image down to the child
 * views.
 */
package org.velbevik.main.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.ButterKnife;

import com.quick.qt.analytics.autotrack.ClickTracker;

import org.velbevik.R;

/**
 * @Description: Router/ 界面
 */
public class RouterView extends FrameLayout {
    UICompareView mUiCompareView;
    RouterDragView mRvRouter;
    TextView mTvInfo;
    CardView mCvInfo;
    private ViewListener mViewListener;

    public RouterView(Context context) {
        super(context);
        init();
    }

    public RouterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RouterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View view = inflate(getContext(), R.layout.layout_router, this);
        ButterKnife.bind(this, view);
    }

    /**
     * Nulls the bound fields through the binder. After this the null-checked setters do nothing.
     */
    public void unbind() {
        ButterKnife.unbind(this);
    }

    public void setViewListener(ViewListener viewListener) {
        this.mViewListener = viewListener;
        // Returning true consumes the long press, so the router's normal click does not fire as
        // well.
        mRvRouter.setOnLongClickListener(v -> {
            if (mViewListener != null) {
                mViewListener.onLongClickRouter();
            }
            return true;
        });
        mUiCompareView.setListener(new UICompareView.ViewListener() {
            @Override
            public void onClickSelectPicture() {
                if (mViewListener != null) {
                    mViewListener.onClickSelectPicture();
                }
            }

            @Override
            public void onClickClose() {
                if (mViewListener != null) {
                    mViewListener.onClickCloseUICompare();
                }
            }
        });
    }

    /**
     * Reached through the binder's debounced listener. Only rv_router maps to a callback, but
     * every click is still tracked.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rv_router:
                if (mViewListener != null) {
                    mViewListener.onClickRouter();
                }
                break;
            default:
                break;
        }
        ClickTracker.trackViewOnClick(view);
    }

    public void setRouterName(String name) {
        if (mRvRouter != null) {
            mRvRouter.setRouterName(name);
        }
    }

    public void setRouterColor(int color) {
        if (mRvRouter != null) {
            mRvRouter.setRouterColor(color);
        }
    }

    /**
     * A null or empty info string hides the whole card. Any other string shows the card and sets
     * the text.
     */
    public void setInfo(String info) {
        if (TextUtils.isEmpty(info)) {
            mCvInfo.setVisibility(View.GONE);
        } else {
            mCvInfo.setVisibility(View.VISIBLE);
            if (mTvInfo != null) {
                mTvInfo.setText(info);
            }
        }
    }

    /**
     * Flips the panel between GONE and VISIBLE and returns the new open state. From GONE it
     * becomes VISIBLE and returns true. From VISIBLE or INVISIBLE it becomes GONE and returns
     * false.
     */
    public boolean toggleUICompare() {
        if (mUiCompareView != null) {
            boolean openCompare = mUiCompareView.getVisibility() == View.GONE;
            mUiCompareView.setVisibility(openCompare ? View.VISIBLE : View.GONE);
            return openCompare;
        } else {
            return false;
        }
    }

    public void setCompareImage(String imageUrl) {
        if (mUiCompareView != null) {
            mUiCompareView.setCompareImage(imageUrl);
        }
    }


    public interface ViewListener {
        void onClickRouter();

        void onClickCloseUICompare();

        void onClickSelectPicture();

        void onLongClickRouter();
    }
}
