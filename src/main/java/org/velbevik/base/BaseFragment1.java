/*
 * Adds a shared top bar to a fragment screen: a back button, a title and the bar layout.
 * setContextView stores the fragment and its root view, takes the title from the hosting
 * BaseFragmentActivity, and then binds the bar. The back button pops the fragment through the host
 * activity, which must implement NavigateCallback.
 */
package org.velbevik.base;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnoro.stat.agent.ClickAgent;

import org.velbevik.R;
import org.velbevik.callback.NavigateCallback;

public class BaseFragment1 extends BaseFragment {

    /**
     * The fragment whose title is looked up; it can differ from this instance.
     */
    private Fragment mFragment;
    public View view;//持有这个Fragment的View
    public TextView titleText;
    public ImageView leftButton;
    public View topView;
    /**
     * Filled by setContextView before initTopView reads it.
     */
    private String titleName;

    /**
     * Requires view to be set and to contain the common_top_* ids; otherwise findViewById returns
     * null and setText fails.
     */
    public void initTopView() {
        leftButton = view.findViewById(R.id.common_top_back);
        titleText = view.findViewById(R.id.common_top_title);
        topView = view.findViewById(R.id.common_top_layout);
        titleText.setText(titleName);
        // Records the click first and then asks the host activity to pop the current fragment; a
        // host that does not implement NavigateCallback makes the cast throw.
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);//统计前增加 这里进行统计
                ((NavigateCallback) getActivity()).popFragment();
            }
        });
    }

    public void setContextView(Fragment fragment,View view){
        mFragment = fragment;
        this.view = view;
        // getActivity must be non-null here, so call this only after the fragment is attached; the
        // host must be a BaseFragmentActivity.
        titleName = ((BaseFragmentActivity)getActivity()).getFragmentTitle(mFragment);
        // Runs last because it needs both view and titleName.
        initTopView();
    }
}
