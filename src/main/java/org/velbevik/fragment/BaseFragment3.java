/*
 * Sets up a title bar from the _2 back and title ids plus a complete text view, which subclasses
 * reach through the public field; the back button pops the fragment through MainActivityV2.
 */
package org.velbevik.fragment;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.velbevik.R;
import org.velbevik.activity.MainActivityV2;

public class BaseFragment3 extends Fragment {

	private Fragment mFragment;

	public ImageView leftButton;
	public TextView titleText;
	public View view;
	public View topView;
	private String titleName;
	public TextView complete;

	public void initTopView() {
		leftButton = (ImageView) view.findViewById(R.id.common_top_back_2);
		titleText = (TextView) view.findViewById(R.id.common_top_title_2);
		complete = (TextView) view.findViewById(R.id.complete);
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
	 * Order matters here: view must be set before initTopView looks ids up in it, and the title
	 * must be fetched before initTopView shows it. The fragment must be attached to a
	 * MainActivityV2.
	 */
	public void setContextView(Fragment fragment, View view) {
		mFragment = fragment;
		this.view = view;
		titleName = ((MainActivityV2) getActivity()).fragmentTitleManager
				.getFragmentTitle(mFragment);
		initTopView();
	}
}
