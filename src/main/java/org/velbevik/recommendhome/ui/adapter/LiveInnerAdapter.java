/*
 * Binds each RecommendModule of a live row into an item_rec_live_inner view, colouring text,
 * placeholders and the play background for dark or light mode. The owner must call setFeedItem and
 * setParentPosition before binding, because both click handlers write a trace map onto that
 * FeedItem and report the outer row position to FeedListAdapter.AdapterListener. Play state is
 * read from PhoneLiveAgent when the module type is 1 and from a BrandAgent.Checker otherwise; it
 * picks the play icon and is passed to onClickLive. getSerializableBusiness hands the lookup to
 * the module at the given position.
 */
package org.velbevik.recommendhome.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.DiffUtil;

import com.belnoro.android.base.bean.AppConfig;
import com.belnoro.android.base.bean.RecommendModule;
import com.belnoro.android.base.common.DataBindingAdapter;
import com.belnoro.android.base.mediaagent.audio.BrandAgent;
import com.belnoro.android.base.mediaagent.audio.PhoneLiveAgent;
import com.belnoro.android.stat.agent.ClickAgent;
import com.belnoro.android.stat.business.Business;
import com.belnoro.android.stat.business.IBusiness;
import com.belnoro.android.support.frame.listener.OnFastClickListener;
import com.belnoro.android.support.frame.utils.ListUtil;

import java.util.HashMap;
import java.util.List;

import org.velbevik.R;
import org.velbevik.databinding.ItemRecLiveInnerBinding;
import org.velbevik.recommendhome.model.bean.FeedItem;
import org.velbevik.recommendhome.ui.adapter.delegates.RecommendHomeLiveDelegate;

/**
 * 推荐首页-直播内嵌适配器
 */

public class LiveInnerAdapter extends DataBindingAdapter<RecommendModule> implements IBusiness {

    /**
     * Outer FeedItem that owns these modules; every click stores its trace map on it through
     * setClickTraceInfo.
     */
    private FeedItem item;
    /**
     * Index of the owning row in the outer feed; clicks report it as is and log it 1-based as
     * location_num_1, so row 0 is logged as "1".
     */
    private int parentPosition;

    private final FeedListAdapter.AdapterListener listener;

    public LiveInnerAdapter(Context context, FeedListAdapter.AdapterListener listener) {
        super(new DiffUtil.ItemCallback<RecommendModule>() {

            @Override
            public boolean areItemsTheSame(@NonNull RecommendModule oldItem, @NonNull RecommendModule newItem) {
                // Two modules count as the same item only when both phId and programId match.
                return oldItem.getPhId() == newItem.getPhId() && oldItem.getProgramId() == newItem.getProgramId();
            }

            @Override
            public boolean areContentsTheSame(@NonNull RecommendModule oldItem, @NonNull RecommendModule newItem) {
                // Returning false makes DiffUtil treat every matched item as changed, so each list
                // update sends a change notification for all of them.
                return false;
            }
        });
        // context is inherited from DataBindingAdapter; the super constructor takes only the diff
        // callback, so it is set here.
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
    public void onDataBinding(ViewDataBinding viewDataBinding, int position, RecommendModule data) {
        viewDataBinding.setVariable(1, data);
        // Styling and click wiring apply only to the live inner layout; any other binding gets
        // just the generic variable set above.
        if (viewDataBinding instanceof ItemRecLiveInnerBinding) {
            ItemRecLiveInnerBinding binding = (ItemRecLiveInnerBinding) viewDataBinding;

            binding.tvSuject.setTextColor(AppConfig.get().isDarkMode() ? Color.WHITE : Color.BLACK);
            binding.tvPresenter.setTextColor(Color.parseColor(AppConfig.get().isDarkMode() ? "#999999" : "#666666"));

            binding.aivPortrait.setPlaceholderImage(AppConfig.get().isDarkMode() ? R.mipmap.dark_pic_default_face : R.mipmap.pic_default_face);
            binding.rlPlay.setBackgroundResource(AppConfig.get().isDarkMode() ? R.mipmap.dark_ic_brand_live_background : R.mipmap.ic_brand_live_background);

            binding.tvSuject.getPaint().setFakeBoldText(true);
            binding.setData(data);
            // Falls back to intro when subject is null or empty, e.g. subject "" and intro
            // "Morning show" gives "Morning show"; the same value is the btn_title for type 1
            // clicks.
            String subject = TextUtils.isEmpty(data.getSubject()) ? data.getIntro() : data.getSubject();
            binding.setSuject(subject);
            viewDataBinding.getRoot().setOnClickListener(new OnFastClickListener() {
                @Override
                public void onFastClickListener(View v) {
                    // The trace map is built only when a listener exists. Positions are logged
                    // 1-based: parentPosition 2 and position 0 give location_num_1 "3" and
                    // location_num_2 "1".
                    if (listener != null) {
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("btn_name", ClickAgent.getViewClickId(viewDataBinding.getRoot()));
                        map.put("location", RecommendHomeLiveDelegate.class.getSimpleName());
                        map.put("btn_title", data.getType() == 1 ? subject : data.getProgramName());
                        map.put("phid", data.getPhId());
                        map.put("location_num_1", String.valueOf(parentPosition + 1));
                        map.put("location_num_2", String.valueOf(position + 1));
                        item.setClickTraceInfo(map);
                        listener.onJumpSchema(data.getSchema(), parentPosition, position);
                    }
                }
            });


            // Type 1 is looked up by phId alone; any other type needs both brandId and programId
            // for the checker.
            boolean isPlay = false;
            if (data.getType() == 1) {
                isPlay = PhoneLiveAgent.isPlay( data.getPhId());
            }else {
                BrandAgent.Checker checker = new BrandAgent.Checker();
                checker.setBrandId(data.getBrandId()).setProgramId(data.getProgramId());
                isPlay = checker.isPlay();
            }

            binding.ivPlay.setImageResource(isPlay ? R.mipmap.ic_play_pause_new : R.mipmap.ic_playing_new);
            // Captures the state at bind time, so a click reports the state from the last bind,
            // not what the agents say at click time.
            final boolean finalIsPlay = isPlay;
            binding.ivPlay.setOnClickListener(new OnFastClickListener() {
                @Override
                public void onFastClickListener(View v) {
                    // Unlike the root click, this map is written to item even when listener is
                    // null; only the callback is skipped.
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("btn_name", ClickAgent.getViewClickId(binding.ivPlay));
                    map.put("location", RecommendHomeLiveDelegate.class.getSimpleName());
                    map.put("btn_title", data.getType() == 1 ? subject : data.getProgramName());
                    map.put("phid", data.getPhId());
                    map.put("location_num_1", String.valueOf(parentPosition + 1));
                    map.put("location_num_2", String.valueOf(position + 1));
                    item.setClickTraceInfo(map);
                    if (listener != null) {
                        listener.onClickLive(item, data, parentPosition, position, finalIsPlay);
                    }
                }
            });
        }
    }

    @Override
    public void onDataBinding(ViewDataBinding viewDataBinding, int position, RecommendModule data, List<Object> payloads) {
    }

    @Override
    public Business getSerializableBusiness(int position, int[] type) {
        // Positions outside mList return null rather than throwing.
        if (ListUtil.exist(mList, position)) {
            return mList.get(position).getSerializableBusiness(position,type);
        }
        return null;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_rec_live_inner;
    }
}
