/*
 * Loads on-demand audio pages, either for a tab or for the user's own list, through
 * OnDemandAudioServiceImpl. It merges the pages into one list held in LiveData and publishes
 * refreshing, load-more, empty and error flags for the view. An index of 0 starts over, and any
 * other index appends to what is already loaded. Each request gets a callback that remembers its
 * index, and onCleared cancels the service's pending requests when the ViewModel goes away.
 */
package org.velbevik.liveroomondemand.presenter;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.belnoro.android.support.frame.utils.NumberUtil;
import com.belnoro.android.support.http.AjCallback;
import com.belnoro.android.support.http.AjRetrofit;

import java.util.ArrayList;

import org.velbevik.liveroomondemand.model.bean.OnDemandAudio;
import org.velbevik.liveroomondemand.model.bean.OnDemandTab;
import org.velbevik.liveroomondemand.model.service.OnDemandAudioServiceImpl;

public class OnDemandListViewModel extends AndroidViewModel {
    // 声音列表
    private final MutableLiveData<ArrayList<OnDemandAudio>> audioListLiveData = new MutableLiveData<>();
    // 普通显示刷新
    private final MutableLiveData<Boolean> isShowRefreshing = new MutableLiveData<>();
    // 加载更多
    private final MutableLiveData<Boolean> isShowLoadMore = new MutableLiveData<>();
    // 没有数据
    private final MutableLiveData<Boolean> isShowEmpty = new MutableLiveData<>();
    // 加载失败
    private final MutableLiveData<Boolean> isShowError = new MutableLiveData<>();

    public OnDemandTab onDemandTab;

    private final OnDemandAudioServiceImpl mService;

    public OnDemandListViewModel(Application application) {
        super(application);
        // The service instance comes from AjRetrofit rather than being built here, so cancelAll
        // works on that shared instance's stored calls.
        mService = AjRetrofit.getInstance().getServiceImpl(OnDemandAudioServiceImpl.class);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        if (mService != null) {
            // Cancels the pending requests so no callback runs after the ViewModel is cleared.
            mService.cancelAll();
        }
    }

    public MutableLiveData<ArrayList<OnDemandAudio>> getAudioListLiveData() {
        return audioListLiveData;
    }

    public MutableLiveData<Boolean> getIsShowRefreshing() {
        return isShowRefreshing;
    }

    public MutableLiveData<Boolean> getIsShowLoadMore() {
        return isShowLoadMore;
    }

    public MutableLiveData<Boolean> getIsShowEmpty() {
        return isShowEmpty;
    }

    public MutableLiveData<Boolean> getIsShowError() {
        return isShowError;
    }

    public void getOnDemandAudioList(OnDemandTab item, int index, String filter) {
        // The tab's pid and brand id strings are converted to longs, and each page asks for 20
        // items.
        mService.getOnDemandAudioList(NumberUtil.stol(item.getPid()), NumberUtil.stol(item.getBrand_id()), item.getTab_type(), index, 20, filter, getOnDemandAudioListCallback(index));
    }

    public void getMyOnDemandAudioList(int index) {
        // The user's own list is paged 50 items at a time.
        mService.getMyOnDemandAudioList(index, 50, getOnDemandAudioListCallback(index));
    }

    /**
     * The captured index tells handleOnResponse whether this reply is a first page to replace the
     * list or a later page to append.
     */
    private AjCallback<ArrayList<OnDemandAudio>> getOnDemandAudioListCallback(final int index) {
        return new AjCallback<ArrayList<OnDemandAudio>>() {
            @Override
            public void onResponse(ArrayList<OnDemandAudio> response) {
                super.onResponse(response);
                handleOnResponse(response, index);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                super.onError(errorCode, errorMessage);
                handleOnError();
            }
        };
    }

    private void handleOnResponse(ArrayList<OnDemandAudio> response, int index) {
        isShowRefreshing.setValue(false);
        // index 为 0 时先清空旧数据
        if (index == 0 && audioListLiveData.getValue() != null) {
            // The list is cleared in place rather than replaced, so the same ArrayList object
            // keeps being reused.
            audioListLiveData.getValue().clear();
        }
        if (audioListLiveData.getValue() != null) {
            // Appending changes the stored list itself, so setValue is called again with the same
            // reference to make observers see the change. For example, 20 loaded items plus a page
            // of 5 gives 25 items.
            audioListLiveData.getValue().addAll(response);
            audioListLiveData.setValue(audioListLiveData.getValue());
        } else {
            // The very first reply's list becomes the stored list, and later pages are added into
            // it.
            audioListLiveData.setValue(response);
        }
        // Load-more stays on while the last page had any items, whatever the page size. A
        // following empty page turns it off.
        isShowLoadMore.setValue(response.size() > 0);
        // Empty is judged on the whole merged list, not on this page, so an empty later page does
        // not show the empty view.
        isShowEmpty.setValue(audioListLiveData.getValue().size() == 0);
    }

    private void handleOnError() {
        isShowRefreshing.setValue(false);
        // If no list was ever loaded, a failure shows the empty view. Once data exists, the error
        // flag is set and the loaded items are kept.
        if (audioListLiveData.getValue() == null) {
            isShowEmpty.setValue(true);
        } else {
            isShowError.setValue(true);
        }
    }

}
