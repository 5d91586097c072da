/*
 * Rotates a list of search keywords inside an AutoViewSwitcher, one every 5000 ms. A Handler
 * message 0x11 drives each step. Attaching or becoming visible resumes the scroll, and detaching
 * or hiding pauses it. startAutoScroll loads a new list, resets the inherited mIndex to 0 and
 * shows the first entry. Each message runs handleAutoScroll, which refreshes the current view,
 * fills in and switches to the next one, and schedules the next message only while running and
 * while there is more than one keyword.
 */
package org.velbevik.main.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belnoro.android.base.widget.autoscroll.AutoViewSwitcher;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.frame.utils.StringUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.velbevik.R;

public class SearchKeyWordSwitcher extends AutoViewSwitcher {

    private List<String> mList = new ArrayList<>();
    /**
     * Delay in milliseconds between scroll messages.
     */
    private static final int ANI_INTERVAL = 5000;
    /**
     * Lists with this many items or fewer are not rescheduled, so a single keyword stays still.
     */
    private static final int CIRCLE_MIN = 1;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        resumeAutoScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        pauseAutoScroll();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE) {
            resumeAutoScroll();
        } else {
            pauseAutoScroll();
        }
    }

    public SearchKeyWordSwitcher(Context context) {
        this(context, null);
    }

    public SearchKeyWordSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public View makeView() {
        // Inflated with no parent because the switcher adds the returned view itself.
        return LayoutInflater.from(getContext()).inflate(R.layout.item_layout_switcher_search_view, null);
    }

    private void showCurrent() {
        if (!ListUtil.exist(mList)) {
            return;
        }
        View view = getCurrentView();
        // The modulo keeps the index in range. For example, mIndex 5 with 3 keywords shows entry
        // 2.
        int current = mIndex % mList.size();
        if (ListUtil.exist(mList, current)) {
            final String model = mList.get(current);
            setTexts(view, model);
        }
    }

    @Override
    public void showNext() {
        if (!ListUtil.exist(mList)) {
            return;
        }
        View view = getNextView();
        // Wraps at the end of the list. For example, mIndex 2 with 3 keywords picks entry 0.
        int current = (mIndex + 1) % mList.size();
        if (ListUtil.exist(mList, current)) {
            final String model = mList.get(current);
            setTexts(view, model);
            // The next view gets its text before the superclass switches to it, so the transition
            // reveals the right keyword.
            super.showNext();
        }
    }

    private void setTexts(View view, String model) {
        TextView tvSubject = (TextView) view.findViewById(R.id.tv_subject);
        tvSubject.setText(StringUtils.getStringData(model));
        tvSubject.setTextColor(textColor);
    }


    /**
     * The default color for every keyword until setTextColor replaces it. setTexts applies it to
     * each view it fills.
     */
    private int textColor = Color.parseColor("#80333333");

    /**
     * Only the current view changes at once. The other view picks up the stored color the next
     * time setTexts runs.
     */
    public void setTextColor(int color) {
        View currentView = getCurrentView();
        textColor = color;
        TextView tvSubject = (TextView) currentView.findViewById(R.id.tv_subject);
        tvSubject.setTextColor(color);
    }

    /**
     * Copies the caller's items into mList. With an empty list, showCurrent returns early, and the
     * first message then reschedules nothing.
     */
    public void startAutoScroll(ArrayList<String> list) {
        mIndex = 0;
        mList.clear();
        mList.addAll(list);
        showCurrent();
        resumeAutoScroll();
    }


    private boolean isRunningNext = false;

    public void resumeAutoScroll() {
        // The running flag is what lets handleAutoScroll keep rescheduling itself.
        isRunningNext = true;
        if (handler != null) {
            // keep a single pending scroll message
            handler.removeMessages(0x11);
            handler.sendEmptyMessageDelayed(0x11, ANI_INTERVAL);
        }
    }

    public void pauseAutoScroll() {
        isRunningNext = false;
        if (handler != null) {
            // Clears every pending message, so nothing queued before the pause advances the view
            // afterwards.
            handler.removeCallbacksAndMessages(null);
        }
    }

    private void handleAutoScroll() {
        showCurrent();
        showNext();
        // Rescheduling depends on both conditions. A pause during the delay clears the flag, which
        // ends the loop.
        if (ListUtil.size(mList) > CIRCLE_MIN && isRunningNext) {
            if (handler != null) {
                handler.sendEmptyMessageDelayed(0x11, ANI_INTERVAL);
            }
        }
    }

    /**
     * Returns an empty string if the current view or its tv_subject cannot be read.
     */
    public String getCurrentString() {
        try {
            return ((TextView) (getCurrentView().findViewById(R.id.tv_subject))).getText().toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Field initializers run only after the superclass constructor returns. Any earlier call to
     * the resume or pause methods sees a null handler, which is why they check for null.
     */
    private MyHandler handler = new MyHandler(this);

    private static class MyHandler extends Handler {

        /**
         * The weak reference keeps queued messages from holding the view in memory. Once the view
         * is collected, incoming messages are ignored.
         */
        private WeakReference<SearchKeyWordSwitcher> ref;

        MyHandler(SearchKeyWordSwitcher searchKeyWordSwitcher) {
            ref = new WeakReference<>(searchKeyWordSwitcher);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (ref != null && ref.get() != null) {
                ref.get().handleAutoScroll();
            }
        }
    }
}
