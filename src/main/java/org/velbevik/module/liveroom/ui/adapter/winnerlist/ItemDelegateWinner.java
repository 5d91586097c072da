/*
 * Renders one winner row: the user's nickname, a reward line whose format depends on the listing
 * type, and two images loaded from URLs sized for the current screen scale. It claims every item,
 * so within WinnerAdapter it is the only row layout.
 */
package org.velbevik.module.liveroom.ui.adapter.winnerlist;

import android.view.View;

import com.dalvofen.ajframe.utils.AvatarUrl;
import com.dalvofen.ajframe.view.AImageView;
import com.example.ajhttp.retrofit.module.liveroom.bean.WinnerInfo;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import com.belnoro.android.support.frame.utils.ScreenSize;

public class ItemDelegateWinner implements ItemViewDelegate<WinnerInfo> {

	@Override
	public int getItemViewLayoutId() {
		return R.layout.winner_item_layout;
	}

	@Override
	public boolean isForViewType(WinnerInfo item, int position) {
		return true;
	}

	@Override
	public void convert(ViewHolder holder, final WinnerInfo winnerInfo, int position) {
		if(winnerInfo != null) {
			holder.setText(R.id.winner_item_usrnick, winnerInfo.getUserNickName());
			// Type 0 shows the description and the count, e.g. "Ring" with 3 gives "Ringx3"; any
			// other type shows the count followed by "x1", e.g. 5 gives "5x1".
			if (winnerInfo.getListingType() == 0) {
				holder.setText(R.id.winner_item_rewardinfo, winnerInfo.getRewardDescription() + "x" + winnerInfo.getRewardCount());
			} else {
				holder.setText(R.id.winner_item_rewardinfo, winnerInfo.getRewardCount() + "x1");
			}

			AImageView winner_item_userimg = holder.getView(R.id.winner_item_userimg);
			AImageView winner_item_rewardimg = holder.getView(R.id.winner_item_rewardimg);

			winner_item_userimg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

				}
			});

			// Image sizes scale with ScreenSize.scale and are truncated to int, e.g. a scale of
			// 1.5 gives 150 for the avatar and 195 for the reward image.
			winner_item_userimg.setImageUrl(AvatarUrl.avatarUrlBuild(winnerInfo.getUserImgPath(),
					(int) (100.0 * ScreenSize.scale), 0, 80, "png"));
			winner_item_rewardimg.setImageUrl(AvatarUrl.avatarUrlBuild(winnerInfo.getRewardImgPath(),
					(int) (130.0 * ScreenSize.scale), 0, 80, "png"));

		}
	}
}
