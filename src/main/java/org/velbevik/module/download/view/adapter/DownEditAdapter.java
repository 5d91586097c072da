package org.velbevik.module.download.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belnoro.RadioManager;
import com.dalvofen.ajframe.utils.NumberUtil;
import com.dalvofen.ajframe.view.AImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.db.bean.AudioTable;
import org.velbevik.event.ChoiceChange;
import org.velbevik.module.download.model.bean.AudioBean;
import org.velbevik.module.download.presenter.IM3u8DownloadPresenterImpl;
import org.velbevik.module.download.view.DownEditListFragment;
import com.belnoro.android.support.frame.utils.ScreenSize;
import org.velbevik.utils.TimeUtils;
import org.velbevik.utils.ToastUtil;

// 修改模式的编辑UI
public class DownEditAdapter extends BaseAdapter {
    public WeakReference<Context> contextRef;

    private ArrayList<AudioBean> data;

    private LayoutInflater inflater;

    private IM3u8DownloadPresenterImpl mPresenter;

    private int type;

    private ChoiceChange mChoiceChange;

    public void setChoiceChange(ChoiceChange choiceChange) {
        mChoiceChange = choiceChange;
    }

    public DownEditAdapter(Context context, ArrayList<AudioBean> audioList,
                           IM3u8DownloadPresenterImpl presenter, int type) {
        contextRef = new WeakReference<Context>(context);
        data = audioList;
        inflater = LayoutInflater.from(contextRef.get());
        mPresenter = presenter;
        this.type = type;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    /**
     * Counts checked items; the result is in 0..getCount().
     */
    public int getChoiceCount() {
        int num = 0;
        for (int i = 0; i < getCount(); i++) {
            if (((AudioBean) getItem(i)).isCheck) {
                num++;
            }
        }
        return num;
    }

    /**
     * Checks or unchecks every item, but select-all skips any item that is currently playing and
     * shows one warning toast if any was skipped.
     */
    public void setAllChoice(boolean isChoice) {
        boolean isAnyPlaying = false;
        for (int i = 0; i < getCount(); i++) {
            Object object = getItem(i);
            if (object instanceof AudioBean) {
                // An item that is playing is unchecked even when selecting all, so it can never be
                // selected for deletion.
                if (isChoice && RadioManager.getInstance().isAudioPlay(((AudioBean) object).audioTable)) {
                    isAnyPlaying = true;
                    ((AudioBean) object).isCheck = false;
                } else {
                    ((AudioBean) object).isCheck = isChoice;
                }
            }
        }
        if (isAnyPlaying) {
            ToastUtil.showToast(contextRef.get(), R.string.delete_warning_hint);
        }
        notifyDataSetChanged();
        // Listeners get the tri-state value from isAnyChoice, not a boolean.
        if (mChoiceChange != null) {
            mChoiceChange.onChoiceChange(isAnyChoice());
        }
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.downloading_edit_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AudioBean audioBean = data.get(position);
        AudioTable audioTable = audioBean.audioTable;

        holder.downloadingItemImage.setImageUrl(audioTable.getUrl(), (int) (175.0 * ScreenSize.scale), 80, "jpg");
        holder.downloadingTopicSubject.setText(audioTable.getSubject() == null ? "" : audioTable.getSubject());
        // Downloading rows show size and duration; other rows show the program name.
        if (type == DownEditListFragment.DOWLOADING) {
            holder.downloadingName.setText(NumberUtil.sizeExchange(audioTable.getSize())
                    + " / " + TimeUtils.exChangeTime(audioTable.getMusicTime()));

        } else {
            holder.downloadingName.setText(audioTable.getProgram().getName());
        }

        if (audioBean.isCheck) {
            holder.downloadingEditChoiceDown.setImageResource(R.mipmap.demand_choice_down);
        } else {
            holder.downloadingEditChoiceDown.setImageResource(R.mipmap.demand_unchoice_down);
        }
        // A new listener is attached on each bind, so a recycled row always acts on its current
        // bean.
        convertView.setOnClickListener(new DownEditListener(audioBean));
        return convertView;
    }

    public class DownEditListener implements View.OnClickListener {
        public AudioBean audioBean;

        public DownEditListener(AudioBean audioBean) {
            this.audioBean = audioBean;
        }

        @Override
        public void onClick(View v) {
            // Only checking a playing item is refused; unchecking is always allowed.
            if (!audioBean.isCheck && RadioManager.getInstance().isAudioPlay(audioBean.audioTable)) {
                ToastUtil.showToast(contextRef.get(), R.string.delete_warning_hint);
            } else {
                audioBean.isCheck = !audioBean.isCheck;
                notifyDataSetChanged();
                if (mChoiceChange != null) {
                    mChoiceChange.onChoiceChange(isAnyChoice());
                }
            }
        }
    }

    // 1: nothing checked, 2: every non-playing item checked, 0: partly checked
    public int isAnyChoice() {
        int num = 0;
        for (int i = 0; i < this.getCount(); i++) {
            Object obj = getItem(i);
            if (obj instanceof AudioBean && ((AudioBean) obj).isCheck)
                num++;
        }
        if (num == 0) return 1;
        // Compares against non-playing items, so all selectable items checked counts as full, e.g.
        // 3 of 4 checked with 1 playing returns 2.
        if (num >= getNotPlayCount()) {
            return 2;
        } else {
            return 0;
        }
    }

    /**
     * Counts items that are not playing, which is the number that can be selected.
     */
    private int getNotPlayCount() {
        int count = 0;
        for (int i = 0; i < this.getCount(); i++) {
            Object object = getItem(i);
            if (object instanceof AudioBean && !RadioManager.getInstance().isAudioPlay(((AudioBean) object).audioTable)) {
                count++;
            }
        }
        return count;
    }

    static class ViewHolder {
        @Bind(R.id.downloading_edit_choice_down)
        ImageView downloadingEditChoiceDown;
        @Bind(R.id.downloading_item_image)
        AImageView downloadingItemImage;
        @Bind(R.id.downloading_topic_subject)
        TextView downloadingTopicSubject;
        @Bind(R.id.downloading_name)
        TextView downloadingName;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
