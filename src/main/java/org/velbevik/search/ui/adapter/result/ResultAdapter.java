/*
 * Feeds local search results into a RecyclerView through one delegate per result kind. The
 * constructor registers a header delegate, two parallel sets of per-kind delegates and the
 * ZisDefault fallback, all built around the same listener. For each row, getDelegateClass names
 * the single class that should draw it, choosing between the two sets by reading the AppConfig
 * search-new-version flag on every call. setData gives the current search key to every keyed
 * delegate before it replaces or extends the rows. The two getRealPosition methods turn a row, or
 * an adapter position, into an index that counts only non-null, non-header rows.
 */
package org.velbevik.search.ui.adapter.result;

import android.content.Context;

import com.belnoro.android.base.bean.AppConfig;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import org.velbevik.search.model.local.LocalSearchResult;
import org.velbevik.search.ui.adapter.newResult.newItemDelegateActivity;
import org.velbevik.search.ui.adapter.newResult.newItemDelegateAlbum;
import org.velbevik.search.ui.adapter.newResult.newItemDelegateAudio;
import org.velbevik.search.ui.adapter.newResult.newItemDelegateHotRadio;
import org.velbevik.search.ui.adapter.newResult.newItemDelegateRadio;
import org.velbevik.search.ui.adapter.newResult.newItemDelegateSpecial;
import org.velbevik.search.ui.adapter.newResult.newItemDelegateTopic;
import org.velbevik.search.ui.adapter.newResult.newItemDelegateVideo;
import org.velbevik.search.ui.adapter.newResult.newItemDelegateVideoAlbum;
import org.velbevik.search.ui.listener.OnSearchResultDelegateListener;

public class ResultAdapter extends MultiItemTypeAdapter<LocalSearchResult> {

    /**
     * Older delegate set, chosen by getDelegateClass when the new-version flag is off; these are
     * kept in fields so setData can give each one the search key.
     */
    private ItemDelegateRadio mItemDelegateRadio;
    private ItemDelegateAlbum mItemDelegateAlbum;
    private ItemDelegateAudio mItemDelegateAudio;
    private ItemDelegateTopic mItemDelegateTopic;
    private ItemDelegateVideo mItemDelegateVideo;
    private ItemDelegateVideoAlbum mItemDelegateVideoAlbum;
    private ItemDelegateActivity mItemDelegateActivity;
    private ItemDelegateSpecial mItemDelegateSpecial;
    private ItemDelegateHotRadio mItemDelegateHotStation;

    /**
     * Newer counterpart of each field above, chosen when the flag is on; both sets stay
     * registered, so a row can move from one set to the other without the adapter being rebuilt.
     */
    private newItemDelegateRadio nItemDelegateRadio;
    private newItemDelegateAlbum nItemDelegateAlbum;
    private newItemDelegateAudio nItemDelegateAudio;
    private newItemDelegateTopic nItemDelegateTopic;
    private newItemDelegateVideo nItemDelegateVideo;
    private newItemDelegateVideoAlbum nItemDelegateVideoAlbum;
    private newItemDelegateActivity nItemDelegateActivity;
    private newItemDelegateSpecial nItemDelegateSpecial;
    private newItemDelegateHotRadio nItemDelegateHotStation;

    public ResultAdapter(Context context, OnSearchResultDelegateListener listener) {
        // Starts with an empty, mutable list, which setData and clearData later change in place
        // rather than replace.
        super(context, new ArrayList<>());

        mItemDelegateRadio = new ItemDelegateRadio(listener);
        mItemDelegateAlbum = new ItemDelegateAlbum(listener);
        mItemDelegateAudio = new ItemDelegateAudio(listener);
        mItemDelegateTopic = new ItemDelegateTopic(listener);
        mItemDelegateVideo = new ItemDelegateVideo(listener);
        mItemDelegateVideoAlbum = new ItemDelegateVideoAlbum(listener);
        mItemDelegateActivity = new ItemDelegateActivity(listener);
        mItemDelegateSpecial = new ItemDelegateSpecial(listener);
        mItemDelegateHotStation = new ItemDelegateHotRadio(listener);

        // The header and fallback delegates are not kept in fields because they take no search
        // key; every class that getDelegateClass can return has to be registered here, or no
        // delegate would claim that row.
        addItemViewDelegate(new ItemDelegateHeader(listener));
        addItemViewDelegate(mItemDelegateRadio);

        addItemViewDelegate(mItemDelegateAlbum);
        addItemViewDelegate(mItemDelegateAudio);
        addItemViewDelegate(mItemDelegateTopic);
        addItemViewDelegate(mItemDelegateVideo);
        addItemViewDelegate(mItemDelegateVideoAlbum);
        addItemViewDelegate(mItemDelegateActivity);
        addItemViewDelegate(mItemDelegateSpecial);
        addItemViewDelegate(mItemDelegateHotStation);
        addItemViewDelegate(new ZisDefault(listener));

        nItemDelegateRadio = new newItemDelegateRadio(listener);
        nItemDelegateAlbum = new newItemDelegateAlbum(listener);
        nItemDelegateAudio = new newItemDelegateAudio(listener);
        nItemDelegateTopic = new newItemDelegateTopic(listener);
        nItemDelegateVideo = new newItemDelegateVideo(listener);
        nItemDelegateVideoAlbum = new newItemDelegateVideoAlbum(listener);
        nItemDelegateActivity = new newItemDelegateActivity(listener);
        nItemDelegateSpecial = new newItemDelegateSpecial(listener);
        nItemDelegateHotStation = new newItemDelegateHotRadio(listener);

        addItemViewDelegate(nItemDelegateRadio);
        addItemViewDelegate(nItemDelegateAlbum);
        addItemViewDelegate(nItemDelegateAudio);
        addItemViewDelegate(nItemDelegateTopic);
        addItemViewDelegate(nItemDelegateVideo);
        addItemViewDelegate(nItemDelegateVideoAlbum);
        addItemViewDelegate(nItemDelegateActivity);
        addItemViewDelegate(nItemDelegateSpecial);
        addItemViewDelegate(nItemDelegateHotStation);
    }

    /**
     * With isLoadMore false the old rows are dropped first; otherwise data is appended. Data must
     * not be null, since it is passed to addAll. No notify call happens here, so the caller must
     * refresh the view afterwards.
     */
    public void setData(List<LocalSearchResult> data, boolean isLoadMore, String key) {
        mItemDelegateRadio.setKey(key);
        mItemDelegateAlbum.setKey(key);
        mItemDelegateAudio.setKey(key);
        mItemDelegateTopic.setKey(key);
        mItemDelegateVideo.setKey(key);
        mItemDelegateVideoAlbum.setKey(key);
        mItemDelegateActivity.setKey(key);
        mItemDelegateSpecial.setKey(key);
        mItemDelegateHotStation.setKey(key);
        // The hot-station delegate also receives the adapter's own row list, handed over before
        // the clear and addAll below.
        mItemDelegateHotStation.setDatas(mDatas);

        nItemDelegateRadio.setKey(key);
        nItemDelegateAlbum.setKey(key);
        nItemDelegateAudio.setKey(key);
        nItemDelegateTopic.setKey(key);
        nItemDelegateVideo.setKey(key);
        nItemDelegateVideoAlbum.setKey(key);
        nItemDelegateActivity.setKey(key);
        nItemDelegateSpecial.setKey(key);
        nItemDelegateHotStation.setKey(key);
        if (!isLoadMore) {
            mDatas.clear();
        }
        mDatas.addAll(data);
    }

    /**
     * Empties the rows in place; like setData, it does not notify the view.
     */
    public void clearData() {
        if (mDatas != null) {
            mDatas.clear();
        }
    }

    /**
     * Index of the given result among the non-null, non-header rows, found with indexOf and so by
     * equals, where the first equal row wins. A result not in the list gives -1, which is clamped
     * to 0, so a miss looks the same as the first row. Example: rows [H, A, B] give 1 for B.
     */
    public int getRealPosition(LocalSearchResult localSearchResult) {
        List<LocalSearchResult> temp = new ArrayList<>();
        for (int i = 0; i < mDatas.size(); i ++) {
            LocalSearchResult item = mDatas.get(i);
            if (item == null || item.isHeader()) continue;
            temp.add(item);
        }
        return Math.max(temp.indexOf(localSearchResult), 0);
    }

    /**
     * Clamps the position into the list before reading it. Example: with 4 rows, position 9
     * becomes 3 and -2 becomes 0. Returns 0 when ListUtil.exist reports no rows.
     */
    public int getRealPosition(int position) {
        if (!ListUtil.exist(mDatas)) {
            return 0;
        }

        if (mDatas.size() <= position) {
            position = mDatas.size() - 1;
        } else if (position < 0) {
            position = 0;
        }

        LocalSearchResult localSearchResult = mDatas.get(position);
        // A header or null row has no index of its own, so the nearest non-null, non-header row
        // above it is used.
        // Example: with rows [H, A, H, B], position 2 maps to A, giving 0.
        if (localSearchResult == null || localSearchResult.isHeader()) {
            for( int i = position - 1; i >= 0; i --) {
                LocalSearchResult tmp = mDatas.get(i);
                if (tmp == null || tmp.isHeader()) continue;
                localSearchResult = tmp;
                break;
            }
        }

        // Still a header or null only when nothing but headers or null rows lies at or above the position.
        if (localSearchResult == null || localSearchResult.isHeader()) {
            return 0;
        }

        // The row found above is located among the non-null, non-header rows, using the same
        // filtering as the other overload.
        List<LocalSearchResult> temp = new ArrayList<>();
        for (int i = 0; i < mDatas.size(); i ++) {
            LocalSearchResult item = mDatas.get(i);
            if (item == null || item.isHeader()) continue;
            temp.add(item);
        }
        return Math.max(temp.indexOf(localSearchResult), 0);
    }

    /**
     * Package-private and static, so delegates in this package can ask for each row whether it is
     * theirs. Null rows go to ZisDefault and header rows to the header delegate, before the group
     * is read. Example: a row with group type 3 yields newItemDelegateAudio when the flag is on
     * and ItemDelegateAudio when it is off.
     */
    static Class getDelegateClass(LocalSearchResult localSearchResult) {
        if (localSearchResult == null) {
            return ZisDefault.class;
        } else if (localSearchResult.isHeader()) {
            return ItemDelegateHeader.class;
        }

        // The cases do not follow registration order: type 7 maps to the hot-radio delegate, 8 to
        // special and 9 to activity. Any other group type is drawn by ZisDefault.
        switch (localSearchResult.getSearchGroup().getGroupType()) {
            case 1:
                return AppConfig.get().isSearchNewVersion() ? newItemDelegateRadio.class : ItemDelegateRadio.class;
            case 2:
                return AppConfig.get().isSearchNewVersion() ? newItemDelegateAlbum.class : ItemDelegateAlbum.class;
            case 3:
                return AppConfig.get().isSearchNewVersion() ? newItemDelegateAudio.class : ItemDelegateAudio.class;
            case 4:
                return AppConfig.get().isSearchNewVersion() ? newItemDelegateTopic.class : ItemDelegateTopic.class;
            case 5:
                return AppConfig.get().isSearchNewVersion() ? newItemDelegateVideo.class : ItemDelegateVideo.class;
            case 6:
                return AppConfig.get().isSearchNewVersion() ? newItemDelegateVideoAlbum.class : ItemDelegateVideoAlbum.class;
            case 7:
                return AppConfig.get().isSearchNewVersion() ? newItemDelegateHotRadio.class : ItemDelegateHotRadio.class;
            case 8:
                return AppConfig.get().isSearchNewVersion() ? newItemDelegateSpecial.class : ItemDelegateSpecial.class;
            case 9:
                return AppConfig.get().isSearchNewVersion() ? newItemDelegateActivity.class : ItemDelegateActivity.class;
            default:
                return ZisDefault.class;
        }
    }
}
