/*
 * Connects the three view fields of PicLiveListView to their layout views and wires the empty-tip
 * click to onViewClicked. bind must run before the target uses those fields. unbind clears them,
 * and the target's null checks on mRefreshLayout rely on that.
 */
package org.velbevik.radiostation.ui.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belnoro.android.base.framework.view.nested.NestedSwipeRefreshLayout;
import com.belnoro.android.base.view.AutoRecyclerView;
import com.belnoro.android.base.view.WebErrorView;

import org.velbevik.R;

public class PicLiveListView$$ViewBinder<T extends org.velbevik.radiostation.ui.view.PicLiveListView> implements ButterKnife.ViewBinder<T>
{
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // A missing view makes findRequiredView fail, naming the field in its message.
        view = finder.findRequiredView(source, R.id.empty_text_tip, "field 'emptyTextTip' and method 'onViewClicked'");
        target.emptyTextTip = finder.castView(view, R.id.empty_text_tip, "field 'emptyTextTip'");
        // Debounced, so rapid repeat taps on the empty tip reach onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
        target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
        view = finder.findRequiredView(source, R.id.auto_recy, "field 'autoRecy'");
        target.autoRecy = finder.castView(view, R.id.auto_recy, "field 'autoRecy'");
    }

    @Override
    public void unbind(T target) {
        target.emptyTextTip = null;
        target.mRefreshLayout = null;
        target.autoRecy = null;
    }
}
