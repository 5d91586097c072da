/*
 * Backs a list of downloaded or downloading audio entries in an edit mode, where the user checks
 * rows to act on them. One delegate binds every row. Tapping a row or calling the select-all
 * method flips the isCheck flag kept on each AudioBean. The adapter then redraws and reports a
 * selection state code to the registered ChoiceChange. Audio that RadioManager reports as playing
 * cannot be newly checked, and a warning toast is shown instead.
 */
package org.velbevik.module.download.view.adapter;

import android.content.Context;
import android.view.View;

import com.belnoro.radio.RadioManager;
import com.belnoro.stat.agent.ClickAgent;
import com.dalvofen.ajframe.utils.NumberUtil;
import com.dalvofen.ajframe.utils.StringUtils;
import com.dalvofen.ajframe.utils.TimeUtils;
import com.dalvofen.ajframe.view.AImageView;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.db.bean.AudioTable;
import org.velbevik.event.ChoiceChange;
import org.velbevik.module.download.model.bean.AudioBean;
import org.velbevik.module.download.view.DownloadEditFragment;
import com.belnoro.android.support.frame.utils.ScreenSize;
import org.velbevik.utils.ToastUtil;

public class DownloadEditAdapter extends MultiItemTypeAdapter<AudioBean> {

    /**
     * Receives a selection state code after every change; it may stay null, in which case changes
     * are only redrawn.
     */
    private ChoiceChange mChoiceChange;
    /**
     * Compared with DownloadEditFragment.DOWLOADING to choose what the info line shows; it is
     * fixed at construction.
     */
    private int type;

    public void setChoiceChange(ChoiceChange _change) {
        mChoiceChange = _change;
    }

    public DownloadEditAdapter(Context _context, ArrayList<AudioBean> _files , int _type) {
        super(_context, _files);
        this.type = _type;
        addItemViewDelegate();
    }

    private void addItemViewDelegate() {
        addItemViewDelegate(new ItemViewDelegate<AudioBean>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_download_edit;
            }

            @Override
            public boolean isForViewType(AudioBean item, int position) {
                return true;
            }

            @Override
            public void convert(ViewHolder holder, final AudioBean audioBean, int position) {

                // Every row gets the same side padding, and only the first row gets the larger top
                // padding. Both branches set padding because a recycled view may have been the
                // first row before.
                int translationX = mContext.getResources().getDimensionPixelOffset(R.dimen.x_19_33);
                int paddingTop = mContext.getResources().getDimensionPixelOffset(R.dimen.x_14_33);
                int paddingFirstTop = mContext.getResources().getDimensionPixelOffset(R.dimen.x_28_67);

                if (position == 0) {
                    View view = holder.getConvertView();
                    view.setPadding(translationX, paddingFirstTop, translationX, paddingTop);
                } else {
                    View view = holder.getConvertView();
                    view.setPadding(translationX, paddingTop, translationX, paddingTop);
                }

                AudioTable audioTable = audioBean.audioTable;

                AImageView image = holder.getView(R.id.aiv_image);

                // An entry of type "p" takes its picture from its program's image path; any other
                // type uses the audio table's URL.
                String imgUrl = StringUtils.getStringData(audioTable.getType()).equals("p")
                        ? (audioTable.getProgram().getImgPath()) : (audioTable.getUrl());
                image.setImageUrl(imgUrl, (int) (175 * ScreenSize.scale), 80, "jpg");
                holder.setText(R.id.tv_subject, audioTable.getSubject() == null ? "" : audioTable.getSubject());

                // Rows in the downloading list show the program name; otherwise the info line
                // shows the file size and the play time, joined by a slash.
                if (type == DownloadEditFragment.DOWLOADING) {
                    holder.setText(R.id.tv_info, audioTable.getProgram().getName());
                } else {
                    holder.setText(R.id.tv_info, NumberUtil.sizeExchange(audioTable.getSize())
                            + " / " + TimeUtils.exChangeTime(audioTable.getMusicTime()));
                }
                // The checkbox is set from isCheck on every bind, so a recycled row never keeps
                // another item's tick.
                holder.setChecked(R.id.cb_choose_one, audioBean.isCheck);

                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ClickAgent.onClick(this, v);
                                // Tap handling goes through onClickItem, so the whole row toggles
                                // the selection, not only the checkbox.
                                onClickItem(audioBean);
                            }
                        });


            }
        });
    }

    /**
     * 已选的个数
     */
    public int getChoiceCount() {
        // Counts non-null beans whose isCheck is set; null entries in the list are skipped.
        int count = 0;
        for (int i = 0; i < mDatas.size(); i++) {
            AudioBean audioBean = mDatas.get(i);
            if (audioBean != null) {
                if (audioBean.isCheck)
                    count++;
            }
        }
        return count;
    }

    /**
     * 全选或全不选
     */
    public void setAllChoice(boolean iChoice) {
        // When selecting all, any playing audio is left unchecked and remembered, so one toast is
        // shown after the loop rather than one per item. Clearing all unchecks every non-null
        // item, whether playing or not.
        boolean isAnyPlay = false;
        for (int i = 0; i < mDatas.size(); i++) {
            AudioBean audioBean = mDatas.get(i);
            if (audioBean != null) {
                if (iChoice && RadioManager.getInstance().isAudioPlay(audioBean.audioTable)) {
                    isAnyPlay = true;
                    audioBean.isCheck = false;
                } else {
                    audioBean.isCheck = iChoice;
                }
            }
        }
        if(isAnyPlay){
            ToastUtil.showToast(mContext, R.string.delete_warning_hint);
        }
        notifyDataSetChanged();

        // The state is computed from the flags just written. Example: 5 items with 1 playing;
        // select-all checks 4, and 4 reaches the 4 non-playing items, so the listener gets 2.
        if (mChoiceChange != null) {
            mChoiceChange.onChoiceChange(isAnyChoice());
        }
    }

    /**
     * Returns 1 when nothing is checked, 2 when the checked count reaches the number of
     * non-playing items, and 0 for a partial selection. Playing items are left out of the total
     * because select-all and taps never check them. Example: 5 items with 1 playing and 2 checked
     * gives 0.
     */
    public int isAnyChoice() {
        int check = 0;

        for (int i = 0; i < mDatas.size(); i++) {
            AudioBean audioBean = mDatas.get(i);
            if (audioBean != null) {
                if (audioBean.isCheck) {
                    check++;
                }
            }
        }
        if (check == 0) {
            return 1;
        } else if (check >= getNotPlayCount()) {
            return 2;
        } else {
            return 0;
        }
    }

    /**
     * 未在播放的个数
     */
    private int getNotPlayCount() {
        // Asks RadioManager about each non-null item on every call, so the result can change
        // between calls as playback starts or stops.
        int notCount = 0;

        for (int i = 0; i < mDatas.size(); i++) {
            AudioBean audioBean = mDatas.get(i);
            if (audioBean != null) {
                if (!(RadioManager.getInstance().isAudioPlay(audioBean.audioTable))) {
                    notCount++;
                }
            }
        }
        return notCount;
    }

    private void onClickItem(AudioBean audioBean) {
        // Checking a playing audio is refused with a toast. An item that is already checked can
        // still be unchecked, which is why the current flag is tested first.
        if (!audioBean.isCheck && RadioManager.getInstance().isAudioPlay(audioBean.audioTable)) {
            ToastUtil.showToast(mContext, R.string.delete_warning_hint);
        } else {
            audioBean.isCheck = !audioBean.isCheck;
            // The whole list is redrawn rather than one row, and the listener gets the recomputed
            // state code.
            notifyDataSetChanged();
            if (mChoiceChange != null) {
                mChoiceChange.onChoiceChange(isAnyChoice());
            }
        }
    }


}
