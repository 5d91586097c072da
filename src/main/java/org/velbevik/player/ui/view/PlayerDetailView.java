/*
 * Detail panel holding a RecyclerView and a reply bar. init inflates the detail layout directly
 * into this view through InflateAgent, gives the list a LinearLayoutManager, and forwards taps on
 * the bar to an optional OnPlayerDetailListener. The owner supplies the adapter, the listener, and
 * the bar's text and visibility through the setters. scrollToTop jumps to the first row.
 */
package org.velbevik.player.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnoro.android.stat.agent.InflateAgent;
import com.belnoro.android.support.frame.utils.StringUtils;

import org.velbevik.R;
import org.velbevik.player.ui.adapter.FullPlayerDetailAdapter;
import org.velbevik.player.ui.listener.OnPlayerDetailListener;

public class PlayerDetailView extends RelativeLayout {

    /**
     * May be null; taps on the reply bar are then ignored.
     */
    private OnPlayerDetailListener listener;
    private RecyclerView recyclerView;
    private View playerBottomBar;
    private TextView playerBottomText;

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
        // Here the root is this, so the inflated children attach to this view and the findViewById
        // calls below search them.
        InflateAgent.beginInflate(LayoutInflater.from(getContext()), R.layout.fragment_player_full_detail, this);
        InflateAgent.endInflate(InflateAgent.popLayoutInflater()
                .inflate(InflateAgent.popResource(), InflateAgent.popRoot()));
        recyclerView = findViewById(R.id.recy);
        // The default LinearLayoutManager lays rows out vertically, top to bottom.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        playerBottomBar = findViewById(R.id.player_reply_bar);
        playerBottomText = findViewById(R.id.player_reply_text);
        // The listener is read at tap time, so setListener may be called after init.
        playerBottomBar.setOnClickListener(view -> {
            if(listener != null) {
                listener.onReplyTopicClick();
            }
        });
    }

    public void setListener(OnPlayerDetailListener listener) {
        this.listener = listener;
    }

    public void scrollToTop() {
        // Jumps without smooth scrolling; with no adapter or no rows nothing visible changes.
        recyclerView.scrollToPosition(0);
    }

    public void setBottomBarVisible(boolean visible) {

        // GONE rather than INVISIBLE, so the hidden bar frees its space in the layout.
        playerBottomBar.setVisibility(visible ? View.VISIBLE : View.GONE);

    }

    public void setBottomBarTxt(String text) {
        playerBottomText.setText(StringUtils.getStringData(text));
    }

    public void setAdapter(FullPlayerDetailAdapter adapter) {
        // Only the adapter is swapped; the layout manager set in init stays.
        recyclerView.setAdapter(adapter);
    }
}
