/*
 * Binds each favourited program row of the favourites list and handles its taps. convert fills the
 * row from the item's Program (image, play state, pinned marker, clock time, topic tag and
 * subject) and attaches three listeners. It also stores the row's Context, which the dialog and
 * navigation code use later, so those paths only work after a bind. A tap on the play button plays
 * either the tapped program alone or, when play-all is on, every favourited program in the list,
 * starting at the tapped one. A long press opens a dialog whose pin, unfavourite and clock buttons
 * report back through the adapter's OnClickListener.
 */
package org.velbevik.module.mine.ui.adapter.fav;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.belnoro.radio.RadioManager;
import com.belnoro.stat.agent.ClickAgent;
import com.dalvofen.ajframe.view.AImageView;
import com.example.ajhttp.retrofit.module.program.bean.Program;
import com.example.ajhttp.retrofit.module.topic.bean.Topic;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.callback.ClockUICallback;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.data.UserCenter;
import org.velbevik.entity.ClockExist;
import org.velbevik.module.community.ui.CommunityHomeFragment;
import org.velbevik.module.mine.model.FavoriteHelper;
import org.velbevik.module.mine.model.bean.LocProgramItem;
import org.velbevik.module.mine.model.bean.LocTopicTag;
import org.velbevik.module.setting.ui.ClockFragment;
import com.belnoro.android.feature.mine.favorite.ui.MyLongClickView;
import com.belnoro.android.base.view.PlayView;
import org.velbevik.sharedpreferences.SP;
import org.velbevik.utils.ClockSettingUtil;

public class BisFavProgram implements ItemViewDelegate<LocProgramItem> {
    private MyFavListAdapterV2.OnClickListener mOnClickListener;
    private Context mContext;
    /**
     * List passed in at construction; read to check neighbouring rows and to build the play-all
     * queue, so it must hold the adapter's current items.
     */
    private ArrayList<LocProgramItem> mDatas;

    public BisFavProgram(MyFavListAdapterV2.OnClickListener onClickListener, ArrayList<LocProgramItem> datas) {
        mOnClickListener = onClickListener;
        mDatas = datas;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_my_fav_program;
    }

    @Override
    public boolean isForViewType(LocProgramItem item, int position) {
        return LocProgramItem.Type.BisFavProgram == item.getType();
    }

    @Override
    public void convert(ViewHolder holder, final LocProgramItem item, final int position) {
        // Stored on every bind; the row click and the dialog's clock button cast it to
        // NavigateCallback, so the hosting Context must implement that interface.
        mContext = holder.getConvertView().getContext();
        final Program program = item.getProgram();

        AImageView imageView = (AImageView) holder.getView(R.id.aiv_image);
        imageView.setImageUrl(program.getImgPath(), 250, 60, "jpg");

        PlayView playView = (PlayView) holder.getView(R.id.play_view);
        playView.toggle(RadioManager.getInstance().isProgramPlaying(program.programId));
        // Rows are recycled, so each branch sets padding or visibility explicitly; without the
        // else branches a reused view would keep another row's top padding, divider or markers.
        if (position == 0) {
            int dimensionPixelSize = mContext.getResources().getDimensionPixelOffset(R.dimen.x_14_33);
            holder.getConvertView().setPadding(0, dimensionPixelSize, 0, 0);
        } else {
            holder.getConvertView().setPadding(0, 0, 0, 0);
        }

        // The divider shows only under the last pinned program of a run: with pinned rows at 1 and
        // 2 and an unpinned row at 3, row 1 hides it because its next row is pinned, and row 2
        // shows it.
        if (program.isTop() && (!nextIsTop(mDatas, position))) {
            holder.setVisible(R.id.line, true);
        } else {
            holder.setVisible(R.id.line, false);
        }

        holder.setVisible(R.id.tv_top, program.isTop());
        TextView tvName = (TextView) holder.getView(R.id.tv_name);
        tvName.setText(program.getName());
        if (program.isTop()) {
            tvName.setPadding(mContext.getResources().getDimensionPixelOffset(R.dimen.x_4_00), 0, 0, 0);
        } else {
            tvName.setPadding(0, 0, 0, 0);
        }

        // The helper may return null, which is treated like a program with no clock set.
        ClockExist clockExist = ClockSettingUtil.isClockExist(program);
        if (clockExist != null && clockExist.isExist) {
            holder.setVisible(R.id.iv_clock, true);
            holder.setText(R.id.tv_clock_time, clockExist.getTime());
            holder.setVisible(R.id.tv_clock_time, true);
        } else {
            holder.setVisible(R.id.iv_clock, false);
            holder.setVisible(R.id.tv_clock_time, false);
        }

        TextView tvTag = (TextView) holder.getView(R.id.tv_tag);
        if (program.hasTopic()) {
            Topic topic = program.getTopic();
            String tagName;
            LocTopicTag topicTag = FavoriteHelper.getTopicTag(topic);
            // A normal tag is hidden; any other tag shows its name.
            if (topicTag.isNormal()) {
                tvTag.setVisibility(View.GONE);
            } else {
                tagName = topicTag.getTagName();
                tvTag.setText(tagName);
                tvTag.setVisibility(View.VISIBLE);
            }

            holder.setVisible(R.id.tv_subject, true);
            // Falls back to the topic content when the subject is null or empty.
            if (TextUtils.isEmpty(topic.getSubject())) {
                holder.setText(R.id.tv_subject, topic.getContent());
            } else {
                holder.setText(R.id.tv_subject, topic.getSubject());
            }
        } else {
            holder.setVisible(R.id.tv_subject, false);
            tvTag.setVisibility(View.GONE);
        }

        holder.setOnClickListener(R.id.play_view, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                handleTogglePrograms(program);
            }
        });
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                ((NavigateCallback) (mContext)).pushFragment(CommunityHomeFragment.newInstance(program), "");
            }
        });
        holder.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onProgramLongClick(item, position);
                // The long press is consumed, so lifting the finger does not also fire the row
                // click while the dialog opens.
                return true;
            }
        });
    }

    /**
     * Builds an untitled, centred dialog on the Context stored by convert; each of its three
     * buttons closes the dialog after acting. pos is the position the row had when it was bound.
     */
    private void onProgramLongClick(final LocProgramItem locProgramItem, final int pos) {
        final Dialog dialog = new Dialog(mContext, R.style.dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        MyLongClickView myLongClickView = new MyLongClickView(mContext);
        dialog.setContentView(myLongClickView);
        // The pin button's icon shows the action it will take: unpin for a pinned program, pin
        // otherwise.
        if (locProgramItem.getProgram().isTop()) {
            myLongClickView.topImageView.setImageResource(R.mipmap.my_fav_untop);
        } else {
            myLongClickView.topImageView.setImageResource(R.mipmap.my_fav_top);
        }
        myLongClickView.topImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                if (mOnClickListener != null) {
                    // 如果原来是置顶 则将变为取消置顶
                    mOnClickListener.onClickTop(locProgramItem, pos, !locProgramItem.getProgram().isTop());
                }
                dialog.cancel();
            }
        });
        myLongClickView.cancleImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                if (mOnClickListener != null) {
                    mOnClickListener.onClickUnfav(locProgramItem);
                }
                dialog.cancel();
            }
        });
        myLongClickView.clockImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                ClockFragment clockFragment = new ClockFragment();
                Bundle bundle = new Bundle();
                // ClockFragment gets the program from its arguments under the key program; when it
                // calls back, the listener is asked to reload the favourites list.
                bundle.putSerializable("program", locProgramItem.getProgram());
                clockFragment.setArguments(bundle);
                clockFragment.setCallback(new ClockUICallback() {
                    @Override
                    public void callBack() {
                        if (mOnClickListener != null) {
                            mOnClickListener.onClickGetFavList();
                        }
                    }
                });
                ((NavigateCallback) mContext).pushFragment(clockFragment, "闹钟");
                dialog.cancel();
            }
        });
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attrsLayoutParams = window.getAttributes();
        attrsLayoutParams.gravity = Gravity.CENTER;
        window.setAttributes(attrsLayoutParams);
        dialog.show();
    }

    /**
     * True only when a next item exists and its program is pinned; the bounds checks keep the last
     * row from reading past the end.
     */
    private boolean nextIsTop(ArrayList<LocProgramItem> datas, int pos) {
        return datas != null && pos >= 0 && datas.size() > pos + 1 && datas.get(pos + 1).getProgram().isTop();
    }

    private boolean lastIsTop(ArrayList<LocProgramItem> datas, int pos) {
        return datas != null && pos > 0 && datas.size() > pos && datas.get(pos - 1).getProgram().isTop();
    }

    private boolean hasNextFavProgram(ArrayList<LocProgramItem> datas, int pos) {
        return datas != null && pos >= 0 && datas.size() > pos + 1 && datas.get(pos + 1).getType() == LocProgramItem.Type.BisFavProgram;
    }

    /**
     * Play-all needs both the stored flag, which reads as false when never written, and
     * isLoginChanged() returning false.
     */
    private boolean isOpenPlayAll() {
        return SP.getInstance().readBoolean("isOpenPlayAll", false) && !UserCenter.getInstance().isLoginChanged();
    }

    /**
     * Without play-all, only the tapped program is toggled, at queue index 0.
     */
    private void handleTogglePrograms(Program program) {
        if (!isOpenPlayAll()) {
            RadioManager.getInstance().togglePrograms(String.valueOf(program.programId), 0);
        } else {
            int index = 0;
            int pos = 0;
            StringBuilder sb = new StringBuilder();
            // Only BisFavProgram rows join the queue, so pos counts programs, not adapter
            // positions: for [header, program 5, program 9, tip], a tap on 9 builds "5,9," and
            // sets pos to 1.
            for (int i = 0; i < mDatas.size(); i++) {
                LocProgramItem locProgramItem = mDatas.get(i);
                if (locProgramItem.getType() == LocProgramItem.Type.BisFavProgram) {
                    if (locProgramItem.getProgram().programId == program.programId) {
                        pos = index;
                    }
                    index = index + 1;
                    sb.append(locProgramItem.getProgram().programId).append(",");
                }
            }

            // Drops the trailing comma before toggling; an empty builder toggles nothing.
            if (sb.length() > 0) {
                RadioManager.getInstance().togglePrograms(sb.substring(0, sb.length() - 1), pos);
            }
        }
    }
}
