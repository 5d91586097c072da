/*
 * Adds a simple title bar with a back arrow and a title to a fragment. setTitleLayout stores the
 * title and the root view, then binds the common_back and common_title views. The back click pops
 * the fragment through the inherited mContext, which must implement NavigateCallback.
 */
package org.velbevik.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnoro.stat.agent.ClickAgent;
import com.dalvofen.ajframe.utils.StringUtils;

import org.velbevik.R;
import org.velbevik.callback.NavigateCallback;

public class CommonTitleBaseFragment extends BaseFragment {

    public View view;//持有这个Fragment的View
    public TextView titleText;
    public ImageView leftButton;
    private String titleName;

    /**
     * view must already be assigned; setTitleLayout guarantees this by setting it just before the
     * call.
     */
    private void initTitleView() {
        leftButton = view.findViewById(R.id.common_back);
        titleText = (TextView) view.findViewById(R.id.common_title);
        titleText.setText(titleName);
        // Records the click, then casts mContext to NavigateCallback to pop the fragment; a
        // context of another type throws here.
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);//统计前增加 这里进行统计
                ((NavigateCallback) mContext).popFragment();
            }
        });
    }

    public void setTitleLayout(String title,View view){
        // The title passes through StringUtils.getStringData before it is shown.
        titleName = StringUtils.getStringData(title);
        this.view = view;
        initTitleView();
    }
}
