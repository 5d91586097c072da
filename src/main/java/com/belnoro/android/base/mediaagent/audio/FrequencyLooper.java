/*
 * Polls the program schedule of one frequency and tracks which program is on air.
 * refreshProgramList fetches the list together with a server time; a handler then ticks at once
 * and every 1000 ms, adding 1 to that time and re-checking which program spans it, and refetches
 * when the on-air program changes. Listeners, held weakly, hear the current program after each
 * non-empty fetch, before each change-driven refetch and on stop, and hear onFailure when a fetch
 * fails.
 */
package com.belnoro.android.base.mediaagent.audio;

import android.os.Handler;
import android.os.Message;

import com.belnoro.android.base.bean.FreqProgramList;
import com.belnoro.android.base.bean.Program;
import com.belnoro.android.base.mediaagent.model.MediaPresenter;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.http.AjCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 频率电台轮询，节目信息
 */
public class FrequencyLooper {

    private final static int HANDLER_CODE = 1 << 16;
    private ArrayList<Program> programList;
    private MediaPresenter presenter;
    /**
     * Never null: an empty Program stands for no program on air.
     */
    private Program mCurrentItem;
    private long freqId;
    private ArrayList<WeakReference<Listener>> listenerList = new ArrayList<>();
    private MyHandler handler;
    /**
     * Time from the last fetch, raised by 1 on every tick and compared with program start and end
     * times; e.g. a fetch at 100 becomes 101 on the immediate first tick.
     */
    private long mCurrentTime;

    public FrequencyLooper() {
        handler = new MyHandler(this);
        presenter = new MediaPresenter();
        mCurrentItem = new Program();
        programList = new ArrayList<>();
    }

    public ArrayList<Program> getProgramList() {
        return programList;
    }

    /**
     * Called from a tick when the on-air program changed: listeners hear the new program before
     * the same frequency is refetched.
     */
    private void refreshProgramList() {
        onCurrentPlayItem();
        refreshProgramList(freqId);
    }

    public void refreshProgramList(long freqId) {

        this.freqId = freqId;

        presenter.cancelAll();

        presenter.getFrequencyProgramList(freqId, new AjCallback<FreqProgramList>() {
            @Override
            public void onResponse(FreqProgramList response) {
                super.onResponse(response);
                // An empty list leaves the old programs, time and ticking untouched.
                if (ListUtil.exist(response.getList())) {
                    response.setFreqId(freqId);
                    //由于programList还是需要给外部使用，这里不再新new对象
                    programList.clear();
                    programList.addAll(response.getList());
                    mCurrentTime = response.getCurrentTime();
                    // Clears pending ticks before starting a new chain, so repeated fetches leave
                    // only one chain running.
                    handler.removeCallbacksAndMessages(null);
                    handler.sendEmptyMessage(HANDLER_CODE);

                    // The change flag is ignored here because listeners are told in every case
                    // right after.
                    updateCurrentPlayItem();
                    onCurrentPlayItem();
                }
            }

            @Override
            public void onError(String code, String error) {
                super.onError(code, error);
                for(int i = 0; i < listenerList.size(); i++){
                    WeakReference<Listener> ref = listenerList.get(i);
                    if (ref != null && ref.get() != null){
                        ref.get().onFailure();
                    }
                }
            }
        });
    }

    /**
     * Listeners hear the empty program before ticks and requests are cancelled.
     */
    public void stopSchedule() {
        mCurrentItem = new Program();
        onCurrentPlayItem();
        handler.removeCallbacksAndMessages(null);
        presenter.cancelAll();
        freqId = 0;
    }

    private void onCurrentPlayItem() {
        for (int i = 0; i < listenerList.size(); i++) {
            WeakReference<Listener> ref = listenerList.get(i);
            if (ref != null && ref.get() != null) {
                ref.get().onCurrentPlayItem(mCurrentItem);
            }
        }
    }

    /**
     * Returns true when the on-air program's phId differs from the previous one; with no match it
     * installs an empty Program and reports a change only if a program with positive phId was
     * current, e.g. time 250 after program 5 ended with nothing following gives true.
     */
    private boolean updateCurrentPlayItem() {
        for (int i = 0; i < programList.size(); i++) {
            Program item = programList.get(i);
            // The start time is inclusive and the end time exclusive, so at a boundary the next
            // program matches.
            if (item != null && item.getStartTime() <= mCurrentTime && item.getEndTime() > mCurrentTime) {
                boolean isChanged = item.getPhId() != mCurrentItem.getPhId();
                mCurrentItem = item;
                return isChanged;
            }
        }

        boolean isChanged = mCurrentItem.getPhId() > 0;
        mCurrentItem = new Program();
        return isChanged;
    }

    public Program getCurrentItem() {
        return mCurrentItem;
    }

    /**
     * Compares by identity and skips a listener already held; cleared references are kept.
     */
    public void addListener(Listener listener) {
        int index = 0;
        boolean isExist = false;
        while (index < listenerList.size()) {
            WeakReference<Listener> ref = listenerList.get(index);
            if (ref!=null && ref.get() != null && ref.get() == listener) {
                isExist = true;
                break;
            }
            index = index + 1;
        }
        if (!isExist) {
            listenerList.add(new WeakReference<Listener>(listener));
        }
    }

    /**
     * Walks backward so removals don't shift entries not yet visited; every entry for the listener
     * is removed.
     */
    public void removeListener(Listener listener) {
        for (int i = listenerList.size() - 1; i >= 0; i--) {
            WeakReference<Listener> ref = listenerList.get(i);
            if (ref != null && ref.get() == listener) {
                listenerList.remove(i);
            }
        }
    }

    public void removeAllListener() {
        listenerList.clear();
    }

    /**
     * Holds the looper weakly, so once the looper is collected no new tick is posted and the chain
     * ends. Built with the no-argument Handler constructor, so it runs on the thread that created
     * the looper.
     */
    private static class MyHandler extends Handler {
        private WeakReference<FrequencyLooper> weakReference;

        private MyHandler(FrequencyLooper looper) {
            this.weakReference = new WeakReference<>(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == HANDLER_CODE) {
                if (weakReference != null && weakReference.get() != null) {
                    // The next tick is posted whether or not a refetch started; a successful
                    // refetch then clears it and restarts the chain.
                    weakReference.get().mCurrentTime = weakReference.get().mCurrentTime + 1;
                    if (weakReference.get().updateCurrentPlayItem()) {
                        weakReference.get().refreshProgramList();
                    }
                    sendEmptyMessageDelayed(HANDLER_CODE, 1000);
                }
            }
        }
    }

    public interface Listener {
        void onCurrentPlayItem(Program program);
        void onFailure();
    }
}
