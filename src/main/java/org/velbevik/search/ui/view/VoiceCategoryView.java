/*
 * Shows a full-screen category list under a toolbar, and forwards back and item taps to a
 * ViewListener. The adapter starts with an empty list; setDatas later hands it the categories, and
 * setViewListener passes the listener on to it.
 */
package org.velbevik.search.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.ButterKnife;

import com.belnoro.android.base.view.AutoRecyclerView;
import com.belnoro.android.base.view.CustomToolBar;
import com.quick.qt.analytics.autotrack.ClickTracker;

import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.search.model.bean.ScategoryItem;
import org.velbevik.search.ui.adapter.voice.VoiceCategoryAdapter;

public class VoiceCategoryView extends LinearLayout {
    public interface ViewListener {
        void onClickItem(ScategoryItem sCategoryItem, String nowCategoryName);

        void onClickBack();
    }

    CustomToolBar mCustomBar;
    AutoRecyclerView mAutoRecy;

    private ViewListener mListener;
    private VoiceCategoryAdapter mVoiceCategoryAdapter;

    public VoiceCategoryView(Context context) {
        super(context);
        init();
    }

    public void setDatas(ArrayList<ScategoryItem> mModelList) {
        // Relies on the adapter that the constructor creates through init.
        mVoiceCategoryAdapter.setData(mModelList);
    }


    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(Color.WHITE);
        View mainView = inflate(getContext(), R.layout.layout_voice_all_category, this);
        ButterKnife.bind(this, mainView);

        mCustomBar.setTitle("全部分类");
        // Back taps do nothing until a listener is set, but the click tracker still records them.
        mCustomBar.setLeftListener(v -> {
            if (mListener != null) {
                mListener.onClickBack();
            }

            ClickTracker.trackViewOnClick(v);
        });

        // Created empty here so the list already has an adapter before setDatas supplies the
        // categories.
        mVoiceCategoryAdapter = new VoiceCategoryAdapter(getContext(), new ArrayList<>());

        mAutoRecy.setLayoutManager(new LinearLayoutManager(getContext()));
        mAutoRecy.setAdapter(mVoiceCategoryAdapter);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears both bound fields; the adapter and the listener are kept.
        ButterKnife.unbind(this);
    }


    public void setViewListener(ViewListener listener) {

        this.mListener = listener;
        if (mVoiceCategoryAdapter != null) {
            mVoiceCategoryAdapter.setViewListener(mListener);
        }
    }
}
