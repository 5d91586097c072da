/*
 * Shows the play list in a vertical RecyclerView above a bar for play mode and sort order, keeping
 * both as int state. Clicks on the mode row or the sort icon advance that state and report it
 * through FullPlayListListener. setPlaySortUI and setPlayModelUI set the state and icons from
 * outside without notifying. The owner must call setListener before clicks do anything, and
 * setAdapter supplies the rows.
 */
package org.velbevik.module.player.ui.view;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import org.velbevik.R;
import org.velbevik.module.player.ui.adapter.FullPlayerListAdapter;
import org.velbevik.module.player.ui.listener.FullPlayListListener;

public class FullPlayerListView extends LinearLayout {

    /**
     * Null until setListener is called; while null, onClick ignores both buttons, leaving state
     * and icons unchanged.
     */
    private FullPlayListListener listener;

    private int playSort; // 0正序；1反序
    private int playMode; // 0顺序播放；1列表循环；2随机播放；3单曲循环

    @Bind(R.id.recy)
    RecyclerView mRecy;

    @Bind(R.id.play_list_mode)
    ImageView playListMode;

    @Bind(R.id.play_list_text)
    TextView playListText;

    @Bind(R.id.play_list_mode_layout)
    LinearLayout playListModeLayout;

    @Bind(R.id.play_list_sort)
    ImageView playListSort;

    public FullPlayerListView(Context context) {
        super(context);
        init();
    }

    public FullPlayerListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FullPlayerListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflates the layout straight into this LinearLayout, binds the fields, then gives mRecy a
     * LinearLayoutManager. Every constructor calls this, so the fields are set before any public
     * method can run.
     */
    public void init() {
        setOrientation(VERTICAL);
        View view = inflate(getContext(), R.layout.fragment_player_full_list,this);
        ButterKnife.bind(this, view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        mRecy.setLayoutManager(linearLayoutManager);
    }

    /**
     * Clears the bound fields; call it only when the view is being discarded, since setAdapter and
     * the UI setters use those fields.
     */
    public void unbind(){
        ButterKnife.unbind(this);
    }

    public void setAdapter(FullPlayerListAdapter adapter){
        mRecy.setAdapter(adapter);
    }

    public void setListener(FullPlayListListener listener) {
        this.listener = listener;
    }

    @OnClick({R.id.play_list_mode_layout, R.id.play_list_sort})
    public void onClick(View v) {
        // Both buttons act only with a listener, so the null check is repeated per case. The sort
        // icon changes at once, while the mode row only changes state and reports it.
        switch (v.getId()) {
            case R.id.play_list_mode_layout:
                if (listener != null) {
                    setPlayModelClickUI();
                }
                break;
            case R.id.play_list_sort:
                if (listener != null) {
                    setPlaySortClickUI();
                }
                break;
        }
    }

    /**
     * 播放排序图标和状态点击显示
     */
    private void setPlaySortClickUI() {
        // Toggles between the two known orders and swaps the icon to match, e.g. 0 becomes 1 with
        // the play_reverse icon; any other stored value matches no case and is reported unchanged.
        switch (playSort) {
            case 0:
                playSort = 1;
                playListSort.setImageResource(R.mipmap.play_reverse);
                break;
            case 1:
                playSort = 0;
                playListSort.setImageResource(R.mipmap.play_common);
                break;
        }

        // Reports after the icon change, so the listener receives the already toggled value.
        if (listener != null)
            listener.onClickPlaySort(playSort);
    }

    /**
     * 设置播放排序图标
     *
     * @param sort 当前播放排序属性
     */
    public void setPlaySortUI(int sort) {
        // Stores the order without notifying the listener; a value other than 0 or 1 is kept but
        // leaves the icon as it was.
        playSort = sort;
        switch (playSort) {
            case 0:
                playSort = 0;
                playListSort.setImageResource(R.mipmap.play_common);
                break;
            case 1:
                playSort = 1;
                playListSort.setImageResource(R.mipmap.play_reverse);
                break;
        }
    }

    /**
     * 设置播放模式
     *
     * @param mode     当前模式 0顺序播放；1列表循环；2随机播放；3单曲循环
     * @param listSize 播放列表大小
     */
    public void setPlayModelUI(int mode, int listSize) {
        // Stores the mode and shows its icon plus a label with the list size, e.g. mode 1 with
        // listSize 12 gives the loop string followed by "(12)". The listener is not notified, and
        // an unknown mode leaves icon and label unchanged.
        playMode = mode;
        // 底部模式图标
        switch (playMode) {
            case 0:
                playListMode.setImageResource(R.mipmap.play_in_turn);
                playListText.setText(getResources().getString(R.string.play_mode_normal) + "(" + listSize + ")");
                break;
            case 1:
                playListMode.setImageResource(R.mipmap.play_loop);
                playListText.setText(getResources().getString(R.string.play_mode_loop) + "(" + listSize + ")");
                break;
            case 2:
                playListMode.setImageResource(R.mipmap.play_random);
                playListText.setText(getResources().getString(R.string.play_mode_random) + "(" + listSize + ")");
                break;
            case 3:
                playListMode.setImageResource(R.mipmap.play_loop_single);
                playListText.setText(getResources().getString(R.string.play_mode_single_loop) + "(" + listSize + ")");
                break;
        }
    }

    /**
     * 播放模式点击切换
     */
    private void setPlayModelClickUI() {
        // Cycles 0 to 1 to 2 to 3 and back to 0 but updates no icon or label; those change only
        // through setPlayModelUI, so the displayed mode stays old until that is called. An unknown
        // mode is reported as is.
        switch (playMode) {
            case 0:
                playMode = 1;
                break;
            case 1:
                playMode = 2;
                break;
            case 2:
                playMode = 3;
                break;
            case 3:
                playMode = 0;
                break;
        }
        if (listener != null)
            listener.onClickPlayModel(playMode);
    }

}
