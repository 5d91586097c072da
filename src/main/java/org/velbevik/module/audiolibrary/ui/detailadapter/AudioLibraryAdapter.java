/*
 * Feeds one list of LocalAudioDetailItem rows to a list view, with each registered delegate
 * claiming rows by the item's mLocalType and binding its own layout. The constructor starts from
 * an empty list and passes the reply listener, music listener and download presenter to the
 * delegates that use them. setData swaps in a new list and redraws, getmData hands back the live
 * list, and getSimpleData first strips the comment entry row and then returns that same list.
 */
package org.velbevik.module.audiolibrary.ui.detailadapter;

import android.content.Context;

import com.zhy.adapter.abslistview.MultiItemTypeAdapter;

import java.util.ArrayList;

import org.velbevik.module.audiolibrary.model.localbean.LocalAudioDetailItem;
import org.velbevik.module.audiolibrary.ui.listener.OnAudioMusicListener;
import org.velbevik.module.audiolibrary.ui.listener.OnAudioReplyListener;
import org.velbevik.module.download.presenter.IM3u8DownloadPresenterImpl;

public class AudioLibraryAdapter extends MultiItemTypeAdapter<LocalAudioDetailItem> {

    private Context mContext;

    public AudioLibraryAdapter(Context context, OnAudioReplyListener replyListener,
                               OnAudioMusicListener listener, int mAudioType, IM3u8DownloadPresenterImpl presenter) {
        // Starts with an empty list so the view has something to show until setData is called.
        super(context, new ArrayList<LocalAudioDetailItem>());
        mContext = context;
        //通用标题
        addItemViewDelegate(new DelegateTitleItem(mContext));
        //专辑
        addItemViewDelegate(new DelegateAlbumItem(mContext));
        //声音
        addItemViewDelegate(new DelegateAudiosItem(mContext, presenter, listener));
        //下载
        addItemViewDelegate(new DelegateDownloadItem(mContext, replyListener));
        //评论
        addItemViewDelegate(new DelegateReplyItem(mContext, replyListener));
        //空评论
        addItemViewDelegate(new DelegateReplyIconItem(mContext, replyListener));
        //通用空页面提示
        addItemViewDelegate(new DelegateEmptyItem(mContext));
    }

    public void setData(ArrayList<LocalAudioDetailItem> datas) {
        // Keeps the caller's list itself rather than copying it, so later edits to that list show
        // after the next notifyDataSetChanged.
        mDatas = datas;
        notifyDataSetChanged();
    }

    public ArrayList<LocalAudioDetailItem> getmData() {
        // The cast holds because each list stored here, from the constructor or setData, is an
        // ArrayList; a null list gives a fresh empty one that the adapter does not hold.
        return mDatas == null ? new ArrayList<LocalAudioDetailItem>() : (ArrayList<LocalAudioDetailItem>) mDatas;
    }

    public ArrayList<LocalAudioDetailItem> getSimpleData() {
        if (mDatas != null) {

            //去掉评论入口条目（类型 4）
            int commentPosition = -1;
            // Only the first row of type 4 is removed; rows typed [2,3,4,3] become [2,3,3], and
            // since this is the adapter's own list the redraw follows at once.
            for (int i = 0; i < mDatas.size(); i++) {
                if (mDatas.get(i).mLocalType == 4) {
                    commentPosition = i;
                    break;
                }
            }

            if (commentPosition != -1) {
                mDatas.remove(commentPosition);
                notifyDataSetChanged();
            }
            return (ArrayList<LocalAudioDetailItem>) mDatas;
        } else {
            return new ArrayList<>();
        }

    }
}
