/*
 * Cycles through a list of strings in an auto-switching view, showing one or two entries per page.
 * setTexts fills the hidden next view, switches to it and stores the next start index.
 * startAutoScroll posts a single runnable that calls setTexts repeatedly and wraps to 0 when the
 * index passes the list end. A click on a line reports that entry's list position to the listener.
 */
package org.velbevik.module.frequency.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belnoro.stat.agent.ClickAgent;
import com.belnoro.stat.agent.InflateAgent;
import com.dalvofen.ajframe.utils.ListUtil;

import java.util.ArrayList;

import org.velbevik.R;
import com.belnoro.android.base.widget.autoscroll.AutoViewSwitcher;

public class MyTextSwitcher extends AutoViewSwitcher {

    /**
     * Applied to each text line in setTexts, so setParams has to be called before texts are set to
     * take effect.
     */
    private int mMaxLines = 1;

    private boolean mIsSingleLine;
    private OnClickListener mListener;

    public MyTextSwitcher(Context context) {
        super(context);
    }

    public MyTextSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public View makeView() {
        InflateAgent.beginInflate(LayoutInflater.from(getContext()), R.layout.item_multi_line_text, null);
        View v = InflateAgent.endInflate(InflateAgent.popLayoutInflater()
                .inflate(InflateAgent.popResource(), InflateAgent.popRoot()));

        return v;
    }

    private ArrayList<String> mList;
    private int mIndex;
    private Runnable mRunnable;
    private long mDelayTime;

    public void setParams(boolean isSingleLine, int maxLines) {
        mIsSingleLine = isSingleLine;
        mMaxLines = maxLines;
    }

    public void setTexts(final ArrayList<String> list, final int index) {
        View v = getNextView();
        if (ListUtil.exist(list, index)) {
            TextView tv = (TextView) v.findViewById(R.id.tv_line1);
            tv.setText(list.get(index));
            tv.setMaxLines(mMaxLines);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickAgent.onClick(this, v);
                    if (null != mListener)
                        mListener.onClick(v, index);
                }
            });
        }

        // Views are reused between switches, so the second line is hidden or cleared to avoid
        // showing stale text.
        if (mIsSingleLine) {
            ((TextView)v.findViewById(R.id.tv_line2)).setVisibility(GONE);
        } else {
            if (ListUtil.exist(list, index + 1)) {
                TextView tv = (TextView) v.findViewById(R.id.tv_line2);
                tv.setMaxLines(mMaxLines);
                tv.setText(list.get(index + 1));
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickAgent.onClick(this, v);
                        if (null != mListener)
                            mListener.onClick(v, index + 1);
                    }
                });
            } else {
                TextView tv = (TextView) v.findViewById(R.id.tv_line2);
                tv.setText("");
                tv.setOnClickListener(null);
            }
        }

        showNext();

        mList = list;
        // Example: in two-line mode with 5 items, index 4 shows item 4 with an empty second line
        // and sets mIndex to 6, which the runnable later resets to 0.
        mIndex = mIsSingleLine ? index + 1 : index + 2;
    }

    /**
     * Overloads View's method with this class's own listener type, so clicks carry list positions.
     */
    public void setOnClickListener(OnClickListener listener) {
        mListener = listener;
    }

    /**
     * mIndex is not reset here, so a restart resumes from where the last page ended.
     */
    public void startAutoScroll(ArrayList<String> list, final long delayTime) {
        mList = list;
        mDelayTime = delayTime;

        // The runnable is created once and reused; removing it before posting keeps repeated calls
        // from running two loops.
        if (null == mRunnable) {
            mRunnable = new Runnable() {
                @Override
                public void run() {
                    if (mIndex >= ListUtil.size(mList))
                        mIndex = 0;
                    setTexts(mList, mIndex);
                    // Reschedules only when the list holds more entries than one page shows, so a
                    // short list is shown once and stays.
                    if (ListUtil.size(mList) > (mIsSingleLine ? 1 : 2)) {
                        postDelayed(mRunnable, mDelayTime);
                    }
                }
            };
        }
        removeCallbacks(mRunnable);
        post(mRunnable);
    }

    public void stopAutoScroll() {
        removeCallbacks(mRunnable);
    }

    public interface OnClickListener {
        void onClick(View view, int position);
    }
}
