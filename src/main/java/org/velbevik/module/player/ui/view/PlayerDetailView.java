/*
 * Builds a detail panel by inflating a layout that holds a vertical list and a bottom reply bar,
 * then adding that layout as its only child. Every constructor runs init, so the list, bar and bar
 * text are bound before any setter can be called. Callers supply the list adapter, the bar text
 * and its visibility, and a listener for taps on the bar, and scrollToTop jumps the list back to
 * its first row.
 */
package org.velbevik.module.player.ui.view;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnoro.stat.agent.ClickAgent;
import com.belnoro.stat.agent.InflateAgent;
import com.dalvofen.ajframe.utils.StringUtils;

import org.velbevik.R;
import org.velbevik.module.player.ui.adapter.FullPlayerDetailAdapter;
import org.velbevik.module.player.ui.listener.OnPlayerDetailListener;

public class PlayerDetailView extends RelativeLayout {
    private RecyclerView recyclerView;
    private View playerBottomBar;
    private TextView playerBottomText;
    private OnPlayerDetailListener listener;

    public PlayerDetailView(Context context) {
        super(context);
        init();
    }

    public PlayerDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PlayerDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // beginInflate records the inflater, the layout and a null root, and the three pops hand
        // them back in that order to one ordinary inflate call whose result then passes through
        // endInflate.
        InflateAgent.beginInflate(LayoutInflater.from(getContext()), R.layout.fragment_player_full_detail, null);
        View inflate = InflateAgent.endInflate(InflateAgent.popLayoutInflater()
                .inflate(InflateAgent.popResource(), InflateAgent.popRoot()));
        recyclerView = (RecyclerView) inflate.findViewById(R.id.recy);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        playerBottomBar = inflate.findViewById(R.id.player_reply_bar);
        playerBottomText = (TextView) inflate.findViewById(R.id.player_reply_text);
        playerBottomBar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                // Taps that come before setListener is called, or after it is given null, are
                // ignored.
                if (listener != null)
                    listener.onReplyTopicClick();
            }
        });
        // Inflation used a null root, so the layout params of the inflated root are not applied,
        // and addView gives it this layout's default params instead.
        addView(inflate);
    }

    public void setListener(OnPlayerDetailListener listener) {
        this.listener = listener;
    }

    public void scrollToTop() {
        // Jumps straight to the first row without animating.
        recyclerView.scrollToPosition(0);
    }

    public void setBottomBarVisible(boolean visible) {
        playerBottomBar.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setBottomBarTxt(String content) {
        playerBottomText.setText(StringUtils.getStringData(content));
    }

    public void setAdapter(FullPlayerDetailAdapter adapter) {
        recyclerView.setAdapter(adapter);
    }
}
