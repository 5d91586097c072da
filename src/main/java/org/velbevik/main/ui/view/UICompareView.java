/*
 * Lays a chosen picture over the screen for side-by-side checking: the picture sits in a scroll
 * view whose visibility, touchability and opacity the user changes from a row of text buttons.
 * init inflates the layout and binds the fields. Every button click goes through onClick, which
 * toggles state or hands picture selection and closing to a ViewListener. setCompareImage loads a
 * picture by URL and shows it. togglePicVisible always turns touch off, so showing or hiding
 * leaves the picture fixed until tv_change is pressed.
 */
package org.velbevik.main.ui.view;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belnoro.android.base.widget.scrollview.CustomScrollView;
import com.belnoro.android.support.frame.listener.OnResponse;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.android.support.frame.view.AImageView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.quick.qt.analytics.autotrack.ClickTracker;

import org.velbevik.R;

/**
 * Description:UI比对View。
 * 可选择本地图片跟线上做比对
 */


public class UICompareView extends RelativeLayout {

    CustomScrollView svUICheck;
    AImageView compareImage;
    TextView tvChange;
    TextView tvShow;
    TextView tvSelect;
    private ViewListener listener;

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
        // The layout is inflated into this view itself, and binding must run before any field is
        // used, since the fields stay null until bind fills them.
        View v = inflate(getContext(), R.layout.layout_uicompare, this);
        ButterKnife.bind(this, v);
        // Pads the picture by one screen height above and below. With a 1920 px screen, the
        // content grows by 3840 px, and setCompareImage later scrolls by that same 1920 to move
        // past the top padding.
        compareImage.setPadding(0, ScreenSize.height, 0, ScreenSize.height);
        tvSelect.setOnLongClickListener(v1 -> {
            changeAlpha();
            // Returning true consumes the long press, so the normal click handling does not
            // follow.
            return true;
        });
    }

    private void changeAlpha() {
        final AlertDialog dialog = new AlertDialog.Builder(getContext()).create();
        View v = View.inflate(getContext(), R.layout.dialog_seek, null);
        dialog.setView(v);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        TextView tvAlpha = v.findViewById(R.id.tv_alpha);
        SeekBar sb = v.findViewById(R.id.seekbar);
        // Alpha runs from 0 to 1 and the seek bar works in hundredths, so an alpha of 0.755
        // becomes progress 75 by truncation, while the label shows the raw float.
        sb.setProgress((int) (compareImage.getAlpha() * 100));
        tvAlpha.setText("设置透明度:" + compareImage.getAlpha());
        sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 40 gives alpha 0.4. The null check covers the field having been cleared
                // by unbind while the dialog is still open.
                float alpha = progress / 100.0f;
                tvAlpha.setText("设置透明度:" + alpha);
                if (compareImage != null) {
                    compareImage.setAlpha(alpha);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Tracking is reported once per drag, when the finger lifts, not on every progress
                // step.
                ClickTracker.trackViewOnClick(seekBar);
            }
        });
        dialog.show();
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_change:
                //改变是否可点击缩放
                togglePicTouchable(!svUICheck.isTouchable());
                break;
            // Shows the picture only when the scroll view is GONE; any other visibility hides it.
            case R.id.tv_show:
                //改变显示隐藏
                togglePicVisible(svUICheck.getVisibility() == GONE);
                break;
            // The picture is hidden before the listener runs, so it stays hidden and non-touchable
            // until setCompareImage shows the new one.
            case R.id.tv_select:
                //选取图片
                togglePicVisible(false);
                if (listener != null) {
                    listener.onClickSelectPicture();
                }
                break;
            case R.id.tv_close:
                if (listener != null) {
                    listener.onClickClose();
                }
                break;
        }
        // Runs after the switch for every view passed in, including ids that no case matches.
        ClickTracker.trackViewOnClick(view);
    }

    public void setListener(ViewListener listener) {
        this.listener = listener;
    }

    public void setCompareImage(String imageUrl) {
        // Shows the picture before loading, which also turns touch off.
        togglePicVisible(true);
        if (compareImage != null) {
            compareImage.setAutoImageUrl(imageUrl, new OnResponse<ImageInfo>() {
                @Override
                public void onSuccess(ImageInfo data) {
                    super.onSuccess(data);
                    // The scroll waits for a successful load, so a failed load leaves the scroll
                    // position unchanged.
                    if (svUICheck != null) {
                        svUICheck.smoothScrollTo(0, ScreenSize.height);
                    }
                }
            });
        }
    }

    private void togglePicTouchable(boolean isEnable) {
        svUICheck.setTouchable(isEnable);
        // Green marks touch enabled and red marks it disabled, so tvChange's background mirrors
        // the scroll view's touch state after any toggle.
        tvChange.setBackgroundResource(isEnable ? R.color.trans_green : R.color.trans_red);
    }

    private void togglePicVisible(boolean isShow) {
        //默认不可滚动
        togglePicTouchable(false);
        if (isShow) {
            svUICheck.setVisibility(VISIBLE);
            tvShow.setText("隐藏");
        } else {
            svUICheck.setVisibility(GONE);
            tvShow.setText("显示");
        }
    }

    /**
     * Set through setListener. Both callbacks are skipped while no listener is set.
     */
    public interface ViewListener {
        void onClickSelectPicture();

        void onClickClose();
    }
}
