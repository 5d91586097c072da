/*
 * Binds a horizontal row of live-programme cards for the recommend-home feed, using data binding
 * on RecommendModule entries. Each bind sizes the card and its square portrait from the screen
 * width, fills subject text and picks a play or pause icon from the audio agents. Card and
 * play-button clicks go to the shared AdapterListener, together with the enclosing feed item and
 * the parentPosition set through the setters. getSerializableBusiness hands statistics lookups to
 * the module at the given index.
 */
package org.velbevik.recommendhome.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.belnoro.android.base.bean.RecommendModule;
import com.belnoro.android.base.common.DataBindingAdapter;
import com.belnoro.android.base.mediaagent.audio.BrandAgent;
import com.belnoro.android.base.mediaagent.audio.PhoneLiveAgent;
import com.belnoro.android.stat.business.Business;
import com.belnoro.android.stat.business.IBusiness;
import com.belnoro.android.support.frame.listener.OnFastClickListener;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.frame.utils.ScreenUtils;

import java.util.List;

import org.velbevik.R;
import org.velbevik.databinding.ItemRecLiveInnerBinding;
import org.velbevik.recommendhome.model.bean.FeedItem;

public class RecommendHomeLiveInnerAdapter extends DataBindingAdapter<RecommendModule> implements IBusiness {

    /**
     * Receives every click; each callback checks it for null first, so a null listener turns
     * clicks into no-ops.
     */
    private RecommendHomeAdapter.AdapterListener listener;
    /**
     * Only passed along in onClickLive; it stays null until setFeedItem is called.
     */
    private FeedItem item;
    /**
     * Index of the enclosing feed row, reported with both click callbacks so the listener can tell
     * which row was tapped.
     */
    private int parentPosition;

    public RecommendHomeLiveInnerAdapter(Context context, RecommendHomeAdapter.AdapterListener listener) {
        super(new DiffUtil.ItemCallback<RecommendModule>() {
            @Override
            public boolean areItemsTheSame(@NonNull RecommendModule oldItem, @NonNull RecommendModule newItem) {
                // Two modules count as the same entry only when both phId and programId match.
                return oldItem.getPhId() == newItem.getPhId() && oldItem.getProgramId() == newItem.getProgramId();
            }

            @Override
            public boolean areContentsTheSame(@NonNull RecommendModule oldItem, @NonNull RecommendModule newItem) {
                // Returning false makes DiffUtil treat every kept entry as changed, so each list
                // update rebinds it and refreshes its play icon.
                return false;
            }
        });
        this.context = context;
        this.listener = listener;
    }

    public void setParentPosition(int parentPosition) {
        this.parentPosition = parentPosition;
    }

    public void setFeedItem(FeedItem item) {
        this.item = item;
    }

    @Override
    public void onDataBinding(ViewDataBinding binding, int position, RecommendModule data, List<Object> payloads) {

    }

    @Override
    public void onDataBinding(ViewDataBinding binding, int position, RecommendModule data) {
        binding.setVariable(2, data);
        if (binding instanceof ItemRecLiveInnerBinding) {
            // Card width is (screen width − x_37_00 offset) / 3.209, truncated; for example a 1080
            // px screen with a 100 px offset gives 980 / 3.209 ≈ 305.4, so 305 px.
            int w = (int) ((ScreenUtils.getScreenWidth(context) - context.getResources().getDimensionPixelOffset(R.dimen.x_37_00)) / 3.209f);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) binding.getRoot().getLayoutParams();
            layoutParams.width = w;
            ItemRecLiveInnerBinding binding1 = (ItemRecLiveInnerBinding) binding;
            // The portrait is forced square, w × w, so its height follows the card width.
            ViewGroup.LayoutParams layoutParams1 = binding1.aivPortrait.getLayoutParams();
            layoutParams1.width = w;
            layoutParams1.height = w;
            binding1.aivPortrait.setLayoutParams(layoutParams1);
            binding.getRoot().setLayoutParams(layoutParams);

            binding1.setData(data);
            // Falls back to the intro whenever the subject is null or empty.
            binding1.setSuject(TextUtils.isEmpty(data.getSubject()) ? data.getIntro() : data.getSubject());
            binding.getRoot().setOnClickListener(new OnFastClickListener() {
                @Override
                public void onFastClickListener(View view) {
                    if (listener != null) {
                        listener.onJumpSchema(data.getSchema(), parentPosition, position);
                    }
                }
            });
            // Type 1 entries ask PhoneLiveAgent by phId; every other type asks a BrandAgent
            // checker built from brandId and programId.
            boolean isPlay = data.getType() == 1 ? PhoneLiveAgent.isPlay(data.getPhId()) : new BrandAgent.Checker().setBrandId(data.getBrandId()).setProgramId(data.getProgramId()).isPlay();
            binding1.ivPlay.setImageResource(isPlay ? R.mipmap.pic_rec_home_play : R.mipmap.pic_rec_home_pause);
            binding1.ivPlay.setOnClickListener(new OnFastClickListener() {
                @Override
                public void onFastClickListener(View view) {
                    if (listener != null) {
                        // isPlay is the state captured at bind time, so the listener learns what
                        // the icon showed, not a fresh query.
                        listener.onClickLive(item, data, parentPosition, position, isPlay);
                    }
                }
            });
        }
    }

    @Override
    public Business getSerializableBusiness(int referer, int[] type) {
        // referer is used as an index into mList; when ListUtil.exist rejects it, no business is
        // returned.
        if (ListUtil.exist(mList, referer)) {
            return mList.get(referer).getSerializableBusiness(referer, type);
        }
        return null;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_rec_live_inner;
    }
}
