/*
 * Shows a subject and optional content text in a popup placed just below a given screen position.
 * The liveroom_subject_sanjiao image's left margin is shifted by that position's x coordinate.
 * Each call to show builds a new DetailView, places the window and queues a message that dismisses
 * it after 30 seconds. The dismiss listener clears every pending message on the shared handler.
 * The popup is focusable and closes on outside touches.
 */
package org.velbevik.module.liveroom.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belnoro.stat.agent.InflateAgent;
import com.dalvofen.ajframe.utils.StringUtils;

import org.velbevik.R;
import com.belnoro.android.support.frame.utils.ScreenSize;

public class LiveroomSubjectPopup extends PopupWindow {
    private Context mContext;

    LiveroomSubjectPopup(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The empty BitmapDrawable gives the window a non-null background, which PopupWindow needs
        // on older platform versions for outside touches and the back key to dismiss it.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setFocusable(true);
        setTouchable(true);
        mContext = context;
    }

    public void show(int[] location, View container, String subject, String content, View.OnClickListener onClickListener) {
        // A null location, or one shorter than two elements, shows nothing and queues no timer.
        // Index 0 sets the image margin and index 1 the vertical position.
        if (location != null && location.length >= 2) {
            DetailView detailView = new DetailView(mContext, location, subject, content, onClickListener);
            int sanjiaoHeight = mContext.getResources().getDimensionPixelOffset(R.dimen.x_2_00);
            detailView.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            setContentView(detailView);
            // The window sits at a fixed left offset of x_10_00, and vertically at location[1]
            // plus x_2_00. For example, with location[1] = 500 and x_2_00 resolving to 4 px, the
            // popup's top is at 504.
            showAtLocation(container, Gravity.NO_GRAVITY, mContext.getResources().getDimensionPixelOffset(R.dimen.x_10_00), location[1] + sanjiaoHeight);
            update();
            // Message 1 dismisses the popup after 30000 ms, that is 30 seconds, unless it has
            // already been dismissed.
            handler.sendEmptyMessageDelayed(1, 30000);



            setOnDismissListener(new OnDismissListener() {

                @Override
                public void onDismiss() {
                    // Passing null removes every pending message and callback, so the timeout of a
                    // dismissed showing cannot close a later one.
                    handler.removeCallbacksAndMessages(null);
                }
            });
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the popup, so
     * construction needs a thread with a Looper, normally the main thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    dismiss();
                    break;
                default:
                    break;

            }
        }
    };

    /**
     * Inflates liveroom_subject_popup_layout and adds it at a width of the screen width minus
     * x_20_00.
     */
    class DetailView extends LinearLayout {
        private LayoutInflater mInflater;
        private View view;
        private ImageView sanjiaoView;
        private TextView subjectView;
        private TextView contentView;
        private LinearLayout container;

        public DetailView(Context context, int[] location, String subject, String content, View.OnClickListener onClickListener) {
            super(context);
            mInflater = LayoutInflater.from(LiveroomSubjectPopup.this.mContext);
            InflateAgent.beginInflate(mInflater, R.layout.liveroom_subject_popup_layout, null);
            view = InflateAgent.endInflate(InflateAgent.popLayoutInflater()
                    .inflate(InflateAgent.popResource(), InflateAgent.popRoot()));
            sanjiaoView = (ImageView) view.findViewById(R.id.liveroom_subject_sanjiao);
            subjectView = (TextView) view.findViewById(R.id.liveroom_subject_subject);
            contentView = (TextView) view.findViewById(R.id.liveroom_subject_content);
            container = (LinearLayout) view.findViewById(R.id.liveroom_subject_container);

            if (onClickListener != null) {
                container.setOnClickListener(onClickListener);
            }
            // Empty content hides the content text, so only the subject is shown.
            if (StringUtils.isEmptyData(content)) {
                contentView.setVisibility(GONE);
            } else {
                contentView.setVisibility(VISIBLE);
            }
            subjectView.setText(StringUtils.getStringData(subject));
            contentView.setText(StringUtils.getStringData(content));
            LinearLayout.LayoutParams sanjiaoViewLayoutParams = (LayoutParams) sanjiaoView.getLayoutParams();
            // The image's left margin is the x coordinate minus x_20_00. For example, location[0]
            // = 300 with x_20_00 at 40 px gives a margin of 260.
            sanjiaoViewLayoutParams.leftMargin = location[0]-getResources().getDimensionPixelOffset(R.dimen.x_20_00);
            LinearLayout.LayoutParams layoutParams = new LayoutParams(ScreenSize.width-getResources().getDimensionPixelOffset(R.dimen.x_20_00), LayoutParams.WRAP_CONTENT);
            addView(view, layoutParams);
        }
    }
}
