/*
 * Shows a topic detail screen that also has a program block. initViews makes the block visible and
 * hides the enter-community view. setTopicProgram fills the block's image and name from mTopic and
 * opens the program's community list on click. Instances come from newInstance, which stores the
 * topic id under the "topicId" argument.
 */
package org.velbevik.module.home.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.dalvofen.ajframe.utils.StringUtils;
import com.dalvofen.ajframe.view.AImageView;

import org.velbevik.R;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.module.community.ui.CommunityHomeListFragmentV2;
import org.velbevik.module.community.ui.TopicDetailFragment;

public class RecTopicDetailFragment extends TopicDetailFragment {
	@Bind(R.id.topic_program_layout)
	LinearLayout topicProgramLayout;
	@Bind(R.id.topic_program_img)
	AImageView topicProgramImg;
	@Bind(R.id.topic_program_name)
	TextView topicProgramName;

	public RecTopicDetailFragment() {
	}

	public static RecTopicDetailFragment newInstance(long id) {
		RecTopicDetailFragment fragment = new RecTopicDetailFragment();
		Bundle args = new Bundle();
		args.putLong("topicId", id);
		fragment.setArguments(args);
		return fragment;
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	protected void initViews(){
		super.initViews();
		topicProgramLayout.setVisibility(View.VISIBLE);

		topicDetailEntercommunity.setVisibility(View.GONE);
	}
	protected void setTopicProgram() {
		// With no topic loaded, the block keeps whatever the layout already shows.
		if (mTopic != null) {
			// Uses the topic image when StringUtils.isEmptyData finds it non-empty, and otherwise
			// the program image.
			topicProgramImg.setImageUrl(StringUtils.isEmptyData(mTopic.getImgPath())? mTopic.getProgramImgpath() : mTopic.getImgPath(), 200, 100, "jpg");
			// The name follows the same rule: the topic name if it is neither null nor empty,
			// otherwise the program name.
			if (TextUtils.isEmpty(mTopic.getName())) {
				topicProgramName.setText(mTopic.getProgramName());
			}
			else {
				topicProgramName.setText(mTopic.getName());
			}
			topicProgramLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// mTopic is read when the click happens, and ids of zero or below make the
					// click do nothing.
					if (mTopic.getProgramId() > 0) {
						((NavigateCallback)mContext).pushFragment(
								CommunityHomeListFragmentV2.newInstance(String.valueOf(mTopic.getProgramId())), "");
					}
				}
			});
		}
	}

}
