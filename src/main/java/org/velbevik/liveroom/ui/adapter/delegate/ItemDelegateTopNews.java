/*
 * Binds type-3 command rows whose command is recommendTopNews. Each row shows the command's large
 * image, a title tinted with the skin name colour, and the subject text. Tapping anywhere on the
 * row passes the command's schema to onClickJump. Only the title's colour is set here, not its
 * text.
 */
package org.velbevik.liveroom.ui.adapter.delegate;

import android.widget.TextView;

import com.belnoro.android.support.frame.view.AImageView;
import com.belnoro.android.support.polling.bean.CmdInfo;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.liveroom.model.localbean.LcMsgInfo;
import org.velbevik.liveroom.model.localbean.LiveRoomSkin;

public class ItemDelegateTopNews extends ItemDelegateBase {

    private OnChatClickListener mListener;

    public ItemDelegateTopNews(OnChatClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_chat_top_news;
    }

    @Override
    public boolean isForViewType(LcMsgInfo lcMsgInfo, int i) {
        // getCmd and its command may be null, so both are checked before the match; the command
        // match ignores case.
        return lcMsgInfo.getType() == 3
                && lcMsgInfo.getCmd() != null
                && "recommendTopNews".equalsIgnoreCase(lcMsgInfo.getCmd().getCommand());
    }

    @Override
    public void convert(ViewHolder viewHolder, LcMsgInfo lcMsgInfo, int i) {
        CmdInfo cmdInfo = lcMsgInfo.getCmd();
        // isForViewType already rejects a null command; this guard repeats the check before any
        // view is touched.
        if (cmdInfo == null) {
            return;
        }
        LiveRoomSkin skin = getLiveRoomSkin();
        AImageView aivImage = viewHolder.getView(R.id.aiv_image);
        aivImage.showBigImage(cmdInfo.getImagePath());

        ((TextView) viewHolder.getView(R.id.tv_title)).setTextColor(skin.getCellNameColor());

        TextView tvSubject = viewHolder.getView(R.id.tv_subject);
        tvSubject.setTextColor(skin.getCellContentColor());
        tvSubject.setText(cmdInfo.getSubject());

        // Background and click handler are set on the whole row and replaced on each bind. Unlike
        // the other delegates, this click skips ClickAgent and ASMProbeHelp tracking.
        viewHolder.getConvertView().setBackgroundResource(getLiveRoomSkin().getCellBgResId());
        viewHolder.getConvertView().setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onClickJump(cmdInfo.getSchema());
            }
        });
    }
}
