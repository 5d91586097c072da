/*
 * Binds the title bar inside a fragment's own layout, using the _2 back and title ids, and makes
 * the back button pop the current fragment through MainActivityV2. setContextView records the
 * root, asks the activity's fragmentTitleManager for this fragment's title, then calls
 * initTopView, which needs both view and titleName already set.
 */
package org.velbevik.fragment;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.velbevik.R;
import org.velbevik.activity.MainActivityV2;

public class BaseFragment2 extends Fragment {

	private Fragment mFragment;

	public ImageView leftButton;
	public TextView titleText;
	public View view;
	public View topView;
	private String titleName;

	public void initTopView() {
		leftButton = (ImageView) view.findViewById(R.id.common_top_back_2);
		titleText = (TextView) view.findViewById(R.id.common_top_title_2);
		// topView uses the unsuffixed layout id, unlike the back and title views above.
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
	 * Call this once the fragment is attached to a MainActivityV2. The title comes from that
	 * activity's fragmentTitleManager.
	 */
	public void setContextView(Fragment fragment, View view) {
		mFragment = fragment;
		this.view = view;
		titleName = ((MainActivityV2) getActivity()).fragmentTitleManager
				.getFragmentTitle(mFragment);
		initTopView();
	}
}
