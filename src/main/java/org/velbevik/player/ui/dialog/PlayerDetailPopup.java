/*
 * Shows a small card popup for an audio clip with its image, title and source, plus an upward
 * arrow drawn above the card. show builds a fresh DetailView on each call, sets it as the content
 * and places it at screen coordinates derived from lc. A tap on the card dismisses the popup and
 * then calls OnFullPlayerClickListener. The context stored in initView is reused by DetailView for
 * its inflater, so initView has to run before show.
 */
package org.velbevik.player.ui.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belnoro.android.stat.agent.ClickAgent;
import com.belnoro.android.stat.agent.InflateAgent;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.android.support.frame.utils.StringUtils;
import com.belnoro.android.support.frame.view.AImageView;

import org.velbevik.R;
import org.velbevik.player.model.bean.AudioInfo;

public class PlayerDetailPopup extends PopupWindow {

    private Context mContext;

    PlayerDetailPopup(Context context) {
        super(context);
        initView(context);
    }

    /**
     * The non-null background together with outside touch lets taps outside the popup dismiss it,
     * and being focusable lets it take the back key.
     */
    private void initView(Context context) {
        setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setFocusable(true);
        setTouchable(true);

        mContext = context;
    }

    /**
     * Does nothing when lc has fewer than two entries; lc[0] is the horizontal and lc[1] the
     * vertical reference point.
     */
    public void show(int[] lc, View view, AudioInfo.ClipInfo clipInfo, OnFullPlayerClickListener listener) {
        if (lc != null && lc.length >= 2) {
            DetailView detailView = new DetailView(mContext, clipInfo, listener);
            int offset = mContext.getResources().getDimensionPixelOffset(R.dimen.x_6_00);
            // A transparent background still counts as a background, which makes the LinearLayout
            // run onDraw and paint the arrow.
            detailView.setBackgroundDrawable(new ColorDrawable(0));
            setContentView(detailView);
            // Subtracting the scaled 360, half of the card's scaled 720 width, centres the card
            // horizontally on lc[0]; the card sits offset pixels below lc[1].
            showAtLocation(view, Gravity.NO_GRAVITY, lc[0] - ScreenSize.getScaleSizePx(360), lc[1] + offset);
            update();

        }
    }

    class DetailView extends LinearLayout {

        private AudioInfo.ClipInfo mClipInfo;

        private View contentView;

        private OnFullPlayerClickListener mListener;

        private LayoutInflater mInflater;

        private Paint mPaint;
        private Path mPath;

        public DetailView(Context context, AudioInfo.ClipInfo item, OnFullPlayerClickListener listener) {
            super(context);
            this.mClipInfo = item;
            this.mListener = listener;
            mInflater = LayoutInflater.from(mContext);
            InflateAgent.beginInflate(mInflater, R.layout.play_detail_popup_layout, null);
            contentView = InflateAgent.endInflate(InflateAgent.popLayoutInflater().inflate(InflateAgent.popResource(), InflateAgent.popRoot()));
            AImageView imageView = (AImageView) contentView.findViewById(R.id.player_popup_detail_image);
            TextView titleText = (TextView) contentView.findViewById(R.id.player_popup_detail_title);
            TextView subTitleText = (TextView) contentView.findViewById(R.id.player_popup_detail_subtitle);
            imageView.showSmallImage(mClipInfo.getImgPath());
            titleText.setText(mClipInfo.getTitle());
            // Without a producer the subtitle shows only the name; otherwise producer and name are
            // joined with a slash.
            subTitleText.setText(StringUtils.isEmptyData(mClipInfo.getpProducer()) ? String.format("来自%s", mClipInfo.getpName()) : String.format("来自%s/%s", mClipInfo.getpProducer(), mClipInfo.getpName()));

            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickAgent.onClick(this, v);
                    // Dismisses before notifying, and a null listener is allowed.
                    dismiss();
                    if (null != mListener) {
                        mListener.onFullPlayerClick();
                    }
                }
            });

            LayoutParams layoutParams = new LayoutParams(ScreenSize.getScaleSizePx(720), LinearLayout.LayoutParams.WRAP_CONTENT);
            // The 18-unit top padding leaves room for the arrow path, which spans y from 0 to the
            // same scaled 18.
            this.setPadding(0, ScreenSize.getScaleSizePx(18), 0, 0);
            addView(contentView, layoutParams);

            mPaint = new Paint();
            mPaint.setColor(Color.parseColor("#f03f4344"));
            mPaint.setAntiAlias(true);

            // small upward arrow drawn in the top padding area
            mPath = new Path();
            // startX is the scaled value of 522 minus 18.
            int startX = ScreenSize.getScaleSizePx(522 - 18);
            // Traced with an unscaled size, startX is 504, so the triangle runs from x 504 to 540
            // with its tip at 522, y 0.
            mPath.moveTo(startX, ScreenSize.getScaleSizePx(18));
            mPath.lineTo(ScreenSize.getScaleSizePx(18) + startX, 0);
            mPath.lineTo(startX + ScreenSize.getScaleSizePx(36), ScreenSize.getScaleSizePx(18));
            mPath.close();

        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The path is painted before the base drawing, and the card child is drawn after both.
            canvas.drawPath(mPath, mPaint);
            super.onDraw(canvas);
        }
    }

    public interface OnFullPlayerClickListener {
        void onFullPlayerClick();
    }

}
