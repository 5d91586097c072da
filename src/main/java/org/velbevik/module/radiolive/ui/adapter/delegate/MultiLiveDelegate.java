/*
 * Binds LocalRadioLiveBean items of type 5 into radio_multmedialive_item from their
 * LiveShowListBean, filling the image, title and program name. Tapping the program name logs a
 * tp:p click and, when programId is positive, pushes the program's community list. Tapping
 * anywhere else on the row logs a click without a tp field and always pushes an ExhibitionFragment
 * for the bean's link. Both routes cast the row's Context to NavigateCallback at click time. Only
 * bottom padding is set, from the position type.
 */
package org.velbevik.module.radiolive.ui.adapter.delegate;

import android.view.View;

import com.velbevik.ajstatistics.StatisticManager;
import com.dalvofen.ajframe.utils.NumberUtil;
import com.dalvofen.ajframe.view.AImageView;
import com.example.ajhttp.retrofit.module.radiolive.bean.LiveShowListBean;
import com.example.ajhttp.retrofit.module.radiolive.bean.LocalRadioLiveBean;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.Locale;

import org.velbevik.R;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.module.activity.ui.ExhibitionFragment;
import org.velbevik.module.community.ui.CommunityHomeListFragmentV2;
import com.belnoro.android.support.frame.utils.ScreenSize;

/**
 * 活动展览
 */
public class MultiLiveDelegate implements ItemViewDelegate<LocalRadioLiveBean> {

    @Override
    public int getItemViewLayoutId() {
        return R.layout.radio_multmedialive_item;
    }

    @Override
    public boolean isForViewType(LocalRadioLiveBean item, int position) {
        // Only type 5 is bound here; MultiLiveListDelegate fills the same layout for plain
        // LiveShowListBean lists.
        return item.getType() == 5;
    }

    @Override
    public void convert(final ViewHolder holder, final LocalRadioLiveBean localRadioLiveBean, int position) {
        AImageView imgBg = holder.getView(R.id.multi_live_item_image);

        // This bean is used without a null check, so type-5 items must carry a LiveShowListBean.
        final LiveShowListBean liveShowListBean = localRadioLiveBean.getLiveShowListBean();

        imgBg.setImageUrl(liveShowListBean.getImgPath());
        holder.setText(R.id.multi_live_subject, liveShowListBean.getTitle());
        holder.setText(R.id.multi_live_program_name, liveShowListBean.getProgramName());

        // The program name view consumes its own clicks, so taps on it reach this listener rather
        // than the row's exhibition listener.
        holder.setOnClickListener(R.id.multi_live_program_name, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, module "Live", module index 1, programId 9, ppId 3, link "a" and
                // item index 0 give "Live,1|pid:9@rstype:p@rsid:2@ppid:3@link:a@tp:p,0".
                StatisticManager.getInstance().pushHomeReferClick("Live", String.format(Locale.CHINA, "%s,%d|pid:%s@rstype:p@rsid:2@ppid:%s@link:%s@tp:p,%d",
                        localRadioLiveBean.getModuleName(), localRadioLiveBean.getModuleIndex(), liveShowListBean.getProgramId(), liveShowListBean.getPpId(),
                        liveShowListBean.getLink(), localRadioLiveBean.getIndex()));
                if (liveShowListBean.getProgramId() > 0)
                    ((NavigateCallback) holder.getConvertView().getContext()).pushFragment(CommunityHomeListFragmentV2.newInstance(String.valueOf(liveShowListBean.getProgramId())), "");
            }
        });

        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the same record without the tp:p segment. Navigation does not check the
                // link, so an empty link still opens ExhibitionFragment.
                StatisticManager.getInstance().pushHomeReferClick("Live", String.format(Locale.CHINA, "%s,%d|pid:%s@rstype:p@rsid:2@ppid:%s@link:%s,%d",
                        localRadioLiveBean.getModuleName(), localRadioLiveBean.getModuleIndex(), liveShowListBean.getProgramId(), liveShowListBean.getPpId(),
                        liveShowListBean.getLink(), localRadioLiveBean.getIndex()));
                ((NavigateCallback) holder.getConvertView().getContext()).pushFragment(ExhibitionFragment.newInstance(liveShowListBean.getLink()), "");
            }
        });

        // 30 px at scale 1.0, 45 px at scale 1.5.
        int normalPadding = (int) (30.0 * ScreenSize.scale);
        // Types 0 and 1 get bottom spacing and types 2 and 3 get none; other values keep the
        // recycled view's padding.
        switch (localRadioLiveBean.getPositionType()) {
            case 0:
            case 1:
                holder.getConvertView().setPadding(0, 0, 0, normalPadding);
                break;
            case 2:
            case 3:
                holder.getConvertView().setPadding(0, 0, 0, 0);
                break;
        }

    }
}
