/*
 * Wires a ReplyToolsView to its inflated layout. bind casts the comment count label, the sort row
 * and the sort label into the view's fields, and sends clicks on the sort row to the view's
 * onClick. unbind nulls those three fields.
 */
package org.velbevik.content.ui.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import org.velbevik.R;

public class ReplyToolsView$$ViewBinder<T extends ReplyToolsView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.tv_comment_num, "field 'mTvCommentNum'");
        target.mTvCommentNum = (TextView) finder.castView(view, R.id.tv_comment_num, "field 'mTvCommentNum'");
        // Only the sort row gets a listener; the labels inside it are bound for their text alone.
        view = (View) finder.findRequiredView(source, R.id.ll_order, "field 'mLlOrder' and method 'onClick'");
        target.mLlOrder = (LinearLayout) finder.castView(view, R.id.ll_order, "field 'mLlOrder'");
        // Debouncing drops a second click that arrives before the next main-thread frame.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_order, "field 'mTvOrder'");
        target.mTvOrder = (TextView) finder.castView(view, R.id.tv_order, "field 'mTvOrder'");
    }

    @Override
    public void unbind(T target) {
        target.mTvCommentNum = null;
        target.mLlOrder = null;
        target.mTvOrder = null;
    }
}
