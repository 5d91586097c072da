package org.velbevik.fragment;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.velbevik.R;
import org.velbevik.activity.MainActivityV2;

/**
 * Shared title-bar setup for fragments whose layout includes common_top_back, common_top_title and
 * common_top_layout.
 */
public class BaseFragment extends Fragment {

	private Fragment mFragment;

	public ImageView leftButton;
	public TextView titleText;
	public View view;
	public View topView;
	private String titleName;

	public void initTopView() {
		leftButton = (ImageView) view.findViewById(R.id.common_top_back);
		titleText = (TextView) view.findViewById(R.id.common_top_title);
		topView = view.findViewById(R.id.common_top_layout);
		titleText.setText(titleName);
		leftButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((MainActivityV2) getActivity()).popFragment();
			}
		});
	}

	/**
	 * Call this with the inflated root before any use of the title-bar fields. The host activity
	 * must be MainActivityV2, because the cast and the title lookup depend on it.
	 */
	public void setContextView(Fragment fragment, View view) {
		mFragment = fragment;
		this.view = view;
		titleName = ((MainActivityV2) getActivity()).fragmentTitleManager
				.getFragmentTitle(mFragment);
		initTopView();
	}
}
