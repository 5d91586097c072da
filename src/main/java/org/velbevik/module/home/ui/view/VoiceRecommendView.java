/*
 * Builds a recommendation page from one RecommendItem. It inflates and binds the layout, loads the
 * item's image to colour the header and background, and fills the list through
 * VoiceRecommendAdapter's RecyclerWrapper. Toolbar clicks, load-more and pull-to-refresh are
 * passed on to a ViewListener that ViewListenerHelper looks up from the Context at the end of
 * init. The host reports results through notifyDataSetChanged or notifyFailure, which stop the
 * refresh spinner and update the adapter. On detach the views are unbound and the image request is
 * closed.
 */
package org.velbevik.module.home.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalvofen.ajframe.listener.OnResponse;
import com.belnoro.android.support.frame.thirdparty.colorart.ColorArt;
import com.dalvofen.ajframe.thirdparty.colorart.FadingImageView;
import com.dalvofen.ajframe.utils.ImageUtils;
import com.example.ajhttp.retrofit.module.home.bean.AlbumItem;
import com.example.ajhttp.retrofit.module.home.bean.AudioItem;
import com.example.ajhttp.retrofit.module.home.bean.RecommendItem;
import com.example.ajhttp.retrofit.module.home.bean.TemplateItem;
import com.facebook.datasource.DataSource;

import java.util.HashMap;
import java.util.List;

import org.velbevik.R;
import org.velbevik.base.BaseViewListener;
import org.velbevik.base.ViewListenerHelper;
import com.belnoro.android.base.framework.view.nested.NestedSwipeRefreshLayout;
import org.velbevik.module.home.ui.adapter.VoiceRecommendAdapter;
import org.velbevik.myview.CustomToolBar;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.android.base.view.AutoRecyclerView;
import org.velbevik.widget.refresh.OnLoadMoreListener;
import org.velbevik.widget.refresh.OnRefreshListener;
import org.velbevik.widget.refresh.RecyclerWrapper;

public class VoiceRecommendView extends RelativeLayout {

    @Bind(R.id.iv_bg_top)
    FadingImageView mIvBgTop;

    @Bind(R.id.custom_bar)
    CustomToolBar mCustomBar;
    @Bind(R.id.refresh_layout)
    NestedSwipeRefreshLayout mRefreshLayout;
    @Bind(R.id.auto_recy)
    AutoRecyclerView mAutoRecy;

    private ViewListener mListener;
    private VoiceRecommendAdapter mAdapter;
    /**
     * Handle of the image request started in init, kept so onDetachedFromWindow can close it if it
     * is still open.
     */
    private DataSource mDataSource;

    public VoiceRecommendView(Context context, RecommendItem voiceRecommendItem) {
        super(context);
        init(voiceRecommendItem);
    }

    private void init(RecommendItem voiceRecommendItem) {
        setBackgroundColor(Color.WHITE);
        View view = inflate(getContext(), R.layout.layout_voice_recommend, this);
        // Binding must come first, because everything below uses mIvBgTop, mCustomBar,
        // mRefreshLayout or mAutoRecy.
        ButterKnife.bind(this, view);

        // 设置层叠背景
        mDataSource = ImageUtils.colorArt(voiceRecommendItem.getImage(), new OnResponse<Bitmap>() {
            @Override
            public void onSuccess(Bitmap bitmap, HashMap<String, Object> attaches) {
                super.onSuccess(bitmap);
                mIvBgTop.setAutoImageBitmap(bitmap);

                // Without a ColorArt entry only the bitmap is shown and the page keeps the white
                // background set above. With one, its background colour fills the page and the
                // bottom fade of the header image.
                if (attaches != null && attaches.containsKey("ColorArt")) {
                    ColorArt colorArt = (ColorArt) attaches.get("ColorArt");
                    setBackgroundColor(colorArt.getBackgroundColor());
                    mIvBgTop.setBackgroundColor(colorArt.getBackgroundColor(), FadingImageView.FadeSide.BOTTOM);
                }
            }
        });

        // Copies the top padding to all four sides so the icon is inset evenly, e.g. a top padding
        // of 10 gives 10 on every side.
        int padding = mCustomBar.rightBtn.getPaddingTop();
        mCustomBar.rightBtn.setPadding(padding, padding, padding, padding);
        // Type 0 shows the all-voices icon and type 1 the all-albums icon; any other type keeps
        // the image the layout gives the button.
        if (voiceRecommendItem.getType() == 0) {
            mCustomBar.rightBtn.setImageResource(R.mipmap.home_voice_recommend_all_voice);
        } else if (voiceRecommendItem.getType() == 1) {
            mCustomBar.rightBtn.setImageResource(R.mipmap.home_voice_recommend_all_album);
        }

        mCustomBar.setLeftListener(new CustomToolBar.OnToolBarLeftListener() {
            @Override
            public void OnLeftClick() {
                // mListener is assigned only at the end of init, so each forwarding callback
                // checks it for null before calling it.
                if (mListener != null) {
                    mListener.onClickBack();
                }
            }
        }).setRightListener(new CustomToolBar.OnToolBarRightListener() {
            @Override
            public void OnRightClick() {
                if (mListener != null) {
                    mListener.onClickMore();
                }
            }
        });

        mAdapter = new VoiceRecommendAdapter(getContext(), voiceRecommendItem.getList(), mRefreshLayout, voiceRecommendItem.getType());
        mAdapter.getRecyclerWrapper().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (mListener != null) {
                    mListener.onLoadMoreRequested();
                }
            }
        });
        mAdapter.getRecyclerWrapper().setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mListener != null) {
                    mListener.onRefresh();
                }
            }
        });
        mAdapter.addHeaderView(getContext(), voiceRecommendItem);

        mAutoRecy.setLayoutManager(new LinearLayoutManager(getContext()));
        // The RecyclerView gets the wrapper's adapter rather than mAdapter itself; the load-more
        // and refresh listeners above were set on that same wrapper.
        mAutoRecy.setAdapter(mAdapter.getRecyclerWrapper().getWrapper());
        // Bottom padding of ScreenSize.playerHeight keeps room for the mini player; changePadding
        // applies it again later.
        mAutoRecy.setPadding(0, 0, 0, ScreenSize.playerHeight);

        mListener = ViewListenerHelper.getViewListener(getContext(), ViewListener.class);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After unbind the bound fields are null, which is why the notify methods check
        // mRefreshLayout first.
        ButterKnife.unbind(this);
        if (mDataSource != null) {
            if (!mDataSource.isClosed()) {
                mDataSource.close();
            }

            mDataSource = null;
        }
    }

    /**
     * 迷你播放器Tab显示
     */
    public void changePadding() {
        // Reads ScreenSize.playerHeight again, so calling this after that value changes updates
        // the bottom space.
        mAutoRecy.setPadding(0, 0, 0, ScreenSize.playerHeight);
    }

    public void notifyDataSetChanged(long curPlayingPhId) {
        // Skipped once unbound; otherwise the spinner stops and curPlayingPhId is passed to the
        // adapter.
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(false);
            mAdapter.notifyDataSetChanged(curPlayingPhId);
        }
    }

    public void notifyFailure() {
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(false);
            mAdapter.notifyFailure();
        }
    }

    public RecyclerWrapper getRecyclerWrapper() {
        return mAdapter.getRecyclerWrapper();
    }

    public void refresh() {
        // Unlike the notify methods, this does not check mRefreshLayout, so it must be called
        // while the view is bound.
        mRefreshLayout.autoRefresh();
    }

    /**
     * Only the first four methods are called from this class; init asks ViewListenerHelper for an
     * implementation of this interface.
     */
    public interface ViewListener extends BaseViewListener {
        void onClickBack();
        void onClickMore();
        void onLoadMoreRequested();
        void onRefresh();
        void onClickItem(TemplateItem templateItem);
        void onClickItem(AudioItem audioItem);
        void onClickItem(AlbumItem albumItem);
        void onClickPlay(List<AudioItem> audios, int position);
        void onClickPlayAlbum(AlbumItem albumItem, int position);
    }
}
