/*
 * Binds one User to a fan-list row: portrait and level images, nickname, an intro that is hidden
 * when empty, and a row click that hands the user to the listener. Because isForViewType accepts
 * every item, this is the only row type the fan list needs.
 */
package com.belnoro.android.feature.mine.favorite.ui;

import android.text.TextUtils;
import android.view.View;

import com.belnoro.android.base.bean.User;
import com.belnoro.android.feature.mine.R;
import com.belnoro.android.support.frame.view.AImageView;
import com.quick.qt.analytics.autotrack.ClickTracker;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class FanDelegate implements ItemViewDelegate<User> {

    private FanListAdapter.UserFanClickListener clickListener;

    public FanDelegate(FanListAdapter.UserFanClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.layout_user_fan;
    }

    @Override
    public boolean isForViewType(User item, int position) {
        // Accepts every user, so no other delegate is consulted for any position.
        return true;
    }

    @Override
    public void convert(ViewHolder holder, User user, int position) {
        AImageView aiv = (AImageView)holder.getView(R.id.aiv_portrait);
        aiv.showSmallImage(user.uimgPath);

        AImageView ajv1 = (AImageView)holder.getView(R.id.aiv_level);
        ajv1.showSmallImage(user.rankImgPath);

        holder.setText(R.id.tv_user_nick, user.getNick());
        // Visibility depends on whether the intro is empty, and the text is still set, so recycled
        // rows never keep an old intro.
        holder.setVisible(R.id.tv_user_intro, !TextUtils.isEmpty(user.getIntro()));
        holder.setText(R.id.tv_user_intro, user.getIntro());
        holder.getConvertView().setOnClickListener(v -> {
            // The listener may be null; the click is tracked either way.
            if (clickListener != null) {
                clickListener.onClickUserFan(user);
            }
            ClickTracker.trackViewOnClick(v);
        });
    }
}
