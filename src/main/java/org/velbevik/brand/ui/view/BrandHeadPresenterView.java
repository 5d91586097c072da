/*
 * Shows presenters as either a vertical list or a horizontal strip, with live and will-live badges
 * and, in vertical mode, content, reply and fan counts. setShowType should be called before
 * setData, because setData first marks live status by show type, and the binder reads the same
 * type for badges and the program-name line. setData then picks the orientation and row layout and
 * may insert a placeholder at the head of the list. Finally it installs an adapter whose row
 * clicks report the list and position to an OnItemClickListener.
 */
package org.velbevik.brand.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnoro.android.base.bean.AppConfig;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.frame.view.AImageView;
import com.quick.qt.analytics.autotrack.ClickTracker;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;
import java.util.Locale;

import org.velbevik.R;
import org.velbevik.brand.model.bean.BrandHeadPresenterModel;
import org.velbevik.databinding.LayoutBrandHeadPresenterViewBinding;

public class BrandHeadPresenterView extends LinearLayout {

    /**
     * Threshold for vertical mode: only lists with fewer presenters than this can be shown
     * vertically.
     */
    private static final int SPAN_COUNT = 4;

    private LayoutBrandHeadPresenterViewBinding presenterViewBinding;
    private OnItemClickListener listener;
    /**
     * Read at bind time, so a later change affects rows bound afterwards.
     */
    private int showType;

    public BrandHeadPresenterView(Context context) {
        super(context);
        init();
    }

    public BrandHeadPresenterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BrandHeadPresenterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        presenterViewBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.layout_brand_head_presenter_view, this, true);
    }

    public void setShowType(int showType){this.showType = showType;}

    public void setData(List<BrandHeadPresenterModel> presenterList, boolean needVertical, boolean isChannelDetail) {
        updateLiveStatus(presenterList);
        // For example, 3 presenters with needVertical true and not channel detail give a vertical
        // list; 4 presenters, or channel detail, always give a horizontal one.
        boolean vertical = presenterList.size() < SPAN_COUNT && !isChannelDetail && needVertical;
        if (isChannelDetail) { // 节目单占据第一个列表影响下标 本身不渲染图片
            // The placeholder is inserted into the caller's list itself, after the orientation is
            // decided. Every later position, including the one passed to onItemClickListener,
            // counts it as index 0.
            presenterList.add(0, new BrandHeadPresenterModel());
        }
        LinearLayoutManager manager = vertical ?
                new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false) :
                new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        presenterViewBinding.recy.setLayoutManager(manager);

        int res = vertical ? R.layout.item_brand_head_presenter_vertical :
                R.layout.item_brand_head_presenter_orientation;
        presenterViewBinding.recy.setAdapter(new CommonAdapter<BrandHeadPresenterModel>(getContext(), res, presenterList) {
            @Override
            protected void convert(ViewHolder holder, BrandHeadPresenterModel presenterBean, int position) {
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.getConvertView().getLayoutParams();
                AImageView aiv = holder.getView(R.id.aiv_presenter);
                TextView tvPresenter = holder.getView(R.id.tv_presenter);
                ImageView ivLive = holder.getView(R.id.iv_live);
                Group groupHotData = holder.getView(R.id.group_hot_data);
                // Badge visibility depends only on show type; the badge image is chosen below from
                // each item's live and will-live flags.
                ivLive.setVisibility(isShowLive() ? VISIBLE : GONE);
                tvPresenter.setTextColor(AppConfig.get().isDarkMode()
                        ? Color.WHITE
                        : Color.BLACK);
                aiv.setPlaceholderImage(AppConfig.get().isDarkMode()
                        ? R.mipmap.dark_default_icon
                        : R.mipmap.pic_default);

                int brandCommonBg = AppConfig.get().isDarkMode()
                        ? R.mipmap.dark_ic_brand_common_background :
                        R.mipmap.ic_brand_common_background;
                int brandLiveBg = AppConfig.get().isDarkMode()
                        ? R.mipmap.dark_ic_brand_live_background :
                        R.mipmap.ic_brand_live_background;
                // Live takes precedence over will-live. With neither, the image is cleared with
                // resource 0, which matters because rows are reused.
                if (presenterBean.getLive() == 1) {
                    ivLive.setImageResource(R.mipmap.mine_attention_living_icon);
                    aiv.setBackgroundResource(brandLiveBg);
                } else if (presenterBean.getWillLive() == 1){
                    aiv.setBackgroundResource(brandCommonBg);
                    ivLive.setImageResource(R.mipmap.mine_attention_will_live_icon);
                } else {
                    aiv.setBackgroundResource(brandCommonBg);
                    ivLive.setImageResource(0);
                }

                int margin = getResources().getDimensionPixelOffset(R.dimen.x_10_00);
                // Vertical rows each get top and left margins; only the last row gets a bottom
                // margin.
                if (vertical) {
                    layoutParams.topMargin = margin;
                    layoutParams.leftMargin = margin;
                    if (position == presenterList.size() - 1) {
                        layoutParams.bottomMargin = margin;
                    }else{
                        layoutParams.bottomMargin = 0;
                    }

                    TextView tvProgramName = holder.getView(R.id.tv_program_name);
                    // Show type 11 shows the program field and any other type the presenter field;
                    // the line is hidden when that text is empty.
                    if(showType == 11){
                        tvProgramName.setText(presenterBean.getProgram());
                        tvProgramName.setVisibility(TextUtils.isEmpty(presenterBean.getProgram())?GONE:VISIBLE);
                    }else{
                        tvProgramName.setText(presenterBean.getPresenter());
                        tvProgramName.setVisibility(TextUtils.isEmpty(presenterBean.getPresenter())?GONE:VISIBLE);
                    }

                    // The counts group is hidden only when all three counts are zero.
                    if (presenterBean.fav_count == 0 && presenterBean.reply_count == 0 && presenterBean.topic_count == 0) {
                        groupHotData.setVisibility(View.GONE);
                    } else {
                        groupHotData.setVisibility(View.VISIBLE);
                    }

                    TextView tvContentCount = holder.getView(R.id.tv_content_count);
                    TextView tvReplyCount = holder.getView(R.id.tv_reply_count);
                    TextView tvFansCount = holder.getView(R.id.tv_fans_count);
                    tvContentCount.setText(String.format(Locale.CHINA, "内容 %s", presenterBean.getTopicCount()));
                    tvReplyCount.setText(String.format(Locale.CHINA, "｜互动 %s", presenterBean.getReplyCount()));
                    tvFansCount.setText(String.format(Locale.CHINA, "｜粉丝 %s", presenterBean.getFavCount()));
                } else {
                    ImageView ivProgram = holder.getView(R.id.iv_program);
                    layoutParams.bottomMargin = margin;
                    layoutParams.topMargin = margin;
                    // Horizontal rows have a left margin only at position 0, and every row has the
                    // same right margin.
                    layoutParams.leftMargin = (position == 0) ?
                            getResources().getDimensionPixelOffset(R.dimen.x_15_00) : 0;
                    layoutParams.rightMargin = getResources().getDimensionPixelOffset(R.dimen.x_11_00);
                    holder.getConvertView().setLayoutParams(layoutParams);

                    // In channel-detail mode, row 0 is the placeholder and shows the program image
                    // instead of the avatar and name.
                    tvPresenter.setVisibility(isChannelDetail && position == 0 ? GONE : VISIBLE);
                    aiv.setVisibility(isChannelDetail && position == 0 ? GONE : VISIBLE);
                    ivProgram.setVisibility(isChannelDetail && position == 0 ? VISIBLE : GONE);
                }

                aiv.setImageUrl(presenterBean.getImgPath());
                tvPresenter.setText(presenterBean.getName());
                holder.getConvertView().setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onItemClickListener(presenterList, position, isChannelDetail);
                    }
                    ClickTracker.trackViewOnClick(v);
                });
            }
        });
    }

    /**
     * True for show types 7, 12 and 16, the same set updateLiveStatus acts on.
     */
    private boolean isShowLive(){
        return showType == 7 || showType ==12||showType == 16;
    }


    /**
     * For show types 7, 12 and 16 it counts live items, but only type 12 changes flags. Under type
     * 12, each item right after a live one is marked will-live, and if no item is live the first
     * item is marked. Example: [A, B live, C] marks C; [A, B] with none live marks A. Flags are
     * only set here, never cleared, and a null or empty list is left alone.
     */
    private void updateLiveStatus(List<BrandHeadPresenterModel> list){
        if(showType == 7|| showType == 12||showType == 16 ){
            if(!ListUtil.exist(list))return;
            int num = 0;
            for(int i=0; i<list.size();i++){
                if(list.get(i).getLive()==1){
                    num=num+1;
                    if(ListUtil.exist(list,i+1)){
                        if(showType == 12){
                            list.get(i+1).setWillLive(1);
                        }
                    }
                }
            }
            if(showType ==12&&num==0){
                list.get(0).setWillLive(1);
            }
        }


    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * isProgramPresenter receives the isChannelDetail flag, and position counts the placeholder
     * row when one was inserted.
     */
    public interface OnItemClickListener {

        void onItemClickListener(List<BrandHeadPresenterModel> presenterList, int position, boolean isProgramPresenter);


    }

}
