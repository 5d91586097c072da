/*
 * Looks up the fragment's refresh layout and recycler view by resource id and stores them in its
 * fields, then clears both fields on unbind. findRequiredView fails with a message naming the
 * field when an id is missing, and castView checks the view's type. The layout must therefore hold
 * both ids with matching view classes.
 */
package org.velbevik.module.audiolibrary.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.dalvofen.ajframe.view.AjSwipeRefreshLayout;

import org.velbevik.R;
import com.belnoro.android.base.view.AutoRecyclerView;

public class AudioClassificationFragment$$ViewBinder<T extends org.velbevik.module.audiolibrary.ui.AudioClassificationFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
        view = (View) finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
        target.mRefreshLayout = (AjSwipeRefreshLayout) finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
        view = (View) finder.findRequiredView(source, R.id.arv_audio, "field 'mArvAudio'");
        target.mArvAudio = (AutoRecyclerView) finder.castView(view, R.id.arv_audio, "field 'mArvAudio'");
    }

    @Override
    public void unbind(T target) {
        target.mRefreshLayout = null;
        target.mArvAudio = null;
    }
}
