/*
 * Binds LocalRadioLiveBean items of type 3 into the radio_bocailive_item row of a RecyclerView
 * multi-type adapter, using their BoCaiBean and its PresenterBean for a blurred backdrop, the
 * avatar and three text fields. convert stores the row's Context in mContext, and every click
 * listener uses it later to enter the live room, push a program fragment through NavigateCallback,
 * or open the presenter's user page. The whole row routes by phid first and programId second. The
 * program name logs a click and routes by programId, while the avatar and the presenter name both
 * open the presenter's page. Top and bottom padding are set last, from the item's position type.
 */
package org.velbevik.module.radiolive.ui.adapter.delegate;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.velbevik.ajstatistics.StatisticManager;
import com.dalvofen.ajframe.utils.NumberUtil;
import com.dalvofen.ajframe.view.AImageView;
import com.example.ajhttp.retrofit.module.liveroom.bean.LiveStatus;
import com.example.ajhttp.retrofit.module.radiolive.bean.BoCaiBean;
import com.example.ajhttp.retrofit.module.radiolive.bean.LocalRadioLiveBean;
import com.example.ajhttp.retrofit.module.radiolive.bean.PresenterBean;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.Locale;

import org.velbevik.R;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.event.EnterUserInfotManager;
import org.velbevik.module.community.ui.CommunityHomeListFragmentV2;
import org.velbevik.module.liveroom.presenter.ILiveRoomPresenterImpl;
import com.example.ajhttp.retrofit.util.GsonMediaUtils;
import com.belnoro.android.support.frame.utils.ScreenSize;

/**
 * 波财直播
 */
public class BocaiDelegate implements ItemViewDelegate<LocalRadioLiveBean> {
    /**
     * Overwritten on each convert with the latest row's Context. Listeners read it when clicked,
     * not when created, and the push-fragment paths cast it to NavigateCallback, so that Context
     * must implement it.
     */
    private Context mContext;

    @Override
    public int getItemViewLayoutId() {
        return R.layout.radio_bocailive_item;
    }

    @Override
    public boolean isForViewType(LocalRadioLiveBean item, int position) {
        // Only items of type 3 are bound here; ProgramLiveDelegate and MultiLiveDelegate claim
        // types 4, 6 and 5.
        return item.getType() == 3;
    }

    @Override
    public void convert(ViewHolder holder, final LocalRadioLiveBean localRadioLiveBean, int position) {

        mContext = holder.getConvertView().getContext();

        AImageView imgBg = holder.getView(R.id.bocai_live_item_image);
        AImageView partIcon = holder.getView(R.id.bocai_live_item_icon);

        // Neither the bean nor its presenter is null-checked, so a type-3 item must carry a
        // BoCaiBean with a PresenterBean.
        final BoCaiBean boCaiBean = localRadioLiveBean.getBoCaiBean();

        String contentImg = GsonMediaUtils.getContentAttachUrl(boCaiBean.getContentAttach());
        // The attachment URL wins, and the program image fills in only when that URL is empty; the
        // isEmpty call also means getContentAttachUrl must not return null here.
        contentImg = contentImg.isEmpty() ? boCaiBean.getProgramImgPath() : contentImg;
        // The backdrop is loaded blurred, unlike the plain image in ProgramLiveDelegate.
        imgBg.setBlurImageUrl(contentImg, 1080, 80, "jpg");

        PresenterBean presenterBean = boCaiBean.getPresenter();
        partIcon.setImageUrl(presenterBean.getPresenterImgPath());
        holder.setText(R.id.bocai_live_item_presenter, presenterBean.getPresenterName());
        holder.setText(R.id.bocai_live_item_subject, boCaiBean.getSubject());
        holder.setText(R.id.bocai_live_item_program_name, boCaiBean.getProgramName());

        View liveAnim = holder.getView(R.id.bocai_live_item_ani);
        // The indicator's background must be an AnimationDrawable from the layout, and it is
        // started again on every bind.
        AnimationDrawable drawable = (AnimationDrawable) liveAnim.getBackground();
        drawable.start();

        // The ids arrive as strings and are parsed once here, and the listeners below capture the
        // final longs. Routing treats only values above zero as present.
        final long phid = NumberUtil.stringToLong(boCaiBean.getPhId());
        final long programId = NumberUtil.stringToLong(boCaiBean.getProgramId());
        final long userId = NumberUtil.stringToLong(presenterBean.getUserId());
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // phid takes priority. A positive phid enters the live room and logs tp:alv;
                // otherwise a positive programId pushes the program's community list and logs
                // tp:p. With neither, the click neither logs nor navigates.
                if (phid > 0) {
                    // For example, module "Live", module index 2, phid 15, programId 7 and item
                    // index 4 give "Live,2|phid:15@pid:7@tp:alv,4".
                    StatisticManager.getInstance().pushHomeReferClick("Live", String.format(Locale.CHINA, "%s,%d|phid:%s@pid:%s@tp:alv,%d",
                            localRadioLiveBean.getModuleName(), localRadioLiveBean.getModuleIndex(), phid, programId, localRadioLiveBean.getIndex()));
                    new ILiveRoomPresenterImpl().enter(mContext, new LiveStatus(String.valueOf(phid)));
                } else if (programId > 0) {
                    StatisticManager.getInstance().pushHomeReferClick("Live", String.format(Locale.CHINA, "%s,%d|phid:%s@pid:%s@tp:p,%d",
                            localRadioLiveBean.getModuleName(), localRadioLiveBean.getModuleIndex(), phid, programId, localRadioLiveBean.getIndex()));
                    ((NavigateCallback) mContext).pushFragment(CommunityHomeListFragmentV2.newInstance(String.valueOf(programId)), "");
                }
            }
        });

        holder.setOnClickListener(R.id.bocai_live_item_program_name, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the row click, the record is pushed before the programId check, so
                // tapping a program name with no positive programId still logs a click but
                // navigates nowhere.
                StatisticManager.getInstance().pushHomeReferClick("Live", String.format(Locale.CHINA, "%s,%d|phid:%s@pid:%s@tp:p,%d",
                        localRadioLiveBean.getModuleName(), localRadioLiveBean.getModuleIndex(), phid, programId, localRadioLiveBean.getIndex()));
                if (programId > 0)
                    ((NavigateCallback) mContext).pushFragment(CommunityHomeListFragmentV2.newInstance(String.valueOf(programId)), "");
            }
        });

        // The presenter name and the avatar share the same target, and userId is passed even when
        // it parsed to zero or less.
        holder.setOnClickListener(R.id.bocai_live_item_presenter, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EnterUserInfotManager.enterUserInfoById(mContext, userId);
            }
        });

        holder.setOnClickListener(R.id.bocai_live_item_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EnterUserInfotManager.enterUserInfoById(mContext, userId);
            }
        });

        // Both values are scaled by ScreenSize.scale and truncated: 28 and 43 px at scale 1.0, and
        // 57 and 86 px at scale 2.0.
        int normalPadding = (int) (28.8 * ScreenSize.scale);
        int normalBottomPadding = (int) (43.2 * ScreenSize.scale);
        // Types 0 and 2 use the smaller top padding and types 1 and 3 the larger; types 2 and 3
        // also add bottom padding. Any other value leaves the recycled view's earlier padding in
        // place.
        switch (localRadioLiveBean.getPositionType()) {
            case 0:
                holder.getConvertView().setPadding(0, normalPadding, 0, 0);
                break;
            case 1:
                holder.getConvertView().setPadding(0, normalBottomPadding, 0, 0);
                break;
            case 2:
                holder.getConvertView().setPadding(0, normalPadding, 0, normalBottomPadding);
                break;
            case 3:
                holder.getConvertView().setPadding(0, normalBottomPadding, 0, normalBottomPadding);
                break;
        }
    }
}
