/*
 * Shows a white vertical screen with a toolbar holding a fixed title and a list of audio
 * categories. Back clicks and category clicks go to one ViewListener. Back clicks come straight
 * from the toolbar. Item clicks come through the adapter, which exists only when the category list
 * passes ListUtil.exist.
 */
package org.velbevik.module.home.ui.view;

import android.content.Context;
import android.graphics.Color;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalvofen.ajframe.utils.ListUtil;
import com.example.ajhttp.retrofit.module.search.bean.AudioCategory;

import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.module.home.ui.adapter.VoiceCategoryAdapter;
import org.velbevik.myview.CustomToolBar;
import com.belnoro.android.base.view.AutoRecyclerView;

public class VoiceCategoryView extends LinearLayout {

    @Bind(R.id.custom_bar)
    CustomToolBar mCustomBar;
    @Bind(R.id.auto_recy)
    AutoRecyclerView mAutoRecy;

    /**
     * onClickItem carries the chosen category and a keyword string that the adapter supplies.
     */
    public interface ViewListener {
        void onClickBack();

        void onClickItem(AudioCategory audio, String keywords);
    }

    private ViewListener mListener;
    private VoiceCategoryAdapter mVoiceCategoryAdapter;

    public VoiceCategoryView(Context context, ArrayList<AudioCategory> audioDatas) {
        super(context);
        init(audioDatas);
    }

    private void init(ArrayList<AudioCategory> audioDatas) {
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(Color.WHITE);
        View view = inflate(getContext(), R.layout.layout_voice_category, this);
        ButterKnife.bind(this, view);
        mCustomBar.setTitle("分类");
        mCustomBar.setLeftListener(new CustomToolBar.OnToolBarLeftListener() {
            @Override
            public void OnLeftClick() {
                // mListener is read when the click happens, so a back click before setViewListener
                // is ignored.
                if (mListener != null) {
                    mListener.onClickBack();
                }
            }
        });
        // When ListUtil.exist rejects the list, no adapter or layout manager is set. The list then
        // stays blank and mVoiceCategoryAdapter stays null.
        if (ListUtil.exist(audioDatas)) {
            mVoiceCategoryAdapter = new VoiceCategoryAdapter(getContext(), audioDatas);
            mAutoRecy.setLayoutManager(new LinearLayoutManager(getContext()));
            mAutoRecy.setAdapter(mVoiceCategoryAdapter);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ButterKnife.unbind(this);
    }

    public void setViewListener(ViewListener mListener) {
        this.mListener = mListener;
        // Guarded because the adapter may never have been created; in that case the listener only
        // ever receives back clicks.
        if (mVoiceCategoryAdapter != null) {
            mVoiceCategoryAdapter.setViewListener(this.mListener);
        }
    }

}
