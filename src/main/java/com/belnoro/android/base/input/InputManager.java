/*
 * Enum singleton that forwards input-panel commands to the one InputFragment registered through
 * setInputFragment. With none registered, each forwarding call does nothing and getInputType
 * reports STANDARD. Construction sets up the gif and emoji helpers, subscribes to login events and
 * obtains the service. It also caches server quick replies, passes them to the fragment in
 * setInputType, and drops the cache when a login completes.
 */
package com.belnoro.android.base.input;

import com.belnoro.android.base.bean.User;
import com.belnoro.android.base.input.model.InputServiceImpl;
import com.belnoro.android.base.input.model.bean.QuickReply;
import com.belnoro.android.base.input.presenter.EmojiIcons;
import com.belnoro.android.base.input.presenter.GifManager;
import com.belnoro.android.base.input.ui.InputFragment;
import com.belnoro.android.base.user.UserCenter;
import com.belnoro.android.support.http.AjCallback;
import com.belnoro.android.support.http.AjRetrofit;

import java.util.ArrayList;

/**
 * Input管理类，仿单例模式
 */
public enum InputManager implements UserCenter.OnLoginEventListener {
    INSTANCE;

    private InputServiceImpl mInputServiceImpl;
    private InputFragment inputFragment;
    private GifManager mGifManager;
    private EmojiIcons mEmojiIcons;
    /**
     * Can become null after a login; read it through getQuickReplies, never directly.
     */
    private ArrayList<QuickReply> quickReplies = new ArrayList<>();

    public static InputManager getInstance() {
        return INSTANCE;
    }

    /**
     * Runs once, when the enum class is initialised. The lazy getters work here because the helper
     * fields are still null at this point.
     */
    InputManager() {
        getGifManager().init();
        getEmojiIcons().init();
        UserCenter.getInstance().addEventListener(this);
        mInputServiceImpl = AjRetrofit.getInstance().getServiceImpl(InputServiceImpl.class);
    }

    /**
     * INSTANCE outlives this call and the constructor never runs again, so afterwards login events
     * no longer clear the quick-reply cache.
     */
    public void onDestroy() {
        inputFragment = null;
        UserCenter.getInstance().removeEventListener(this);
    }

    public GifManager getGifManager() {
        if (mGifManager == null) {
            mGifManager = new GifManager();
        }
        return mGifManager;
    }

    public EmojiIcons getEmojiIcons() {
        if (mEmojiIcons == null) {
            mEmojiIcons = new EmojiIcons();
        }
        return mEmojiIcons;
    }

    public void setShadowColor(int colorResource) {
        // Requires the fragment's view to exist, so calls made before the fragment has created its
        // view are dropped.
        if (inputFragment != null && inputFragment.getView() != null) {
            inputFragment.setShadowColor(colorResource);
        }
    }

    public InputFragment getInputFragment() {
        return inputFragment;
    }

    public void setInputFragment(InputFragment inputFragment) {
        this.inputFragment = inputFragment;
    }

    public int getInputType() {
        if (inputFragment == null) {
            return InputConstants.STANDARD;
        }

        return inputFragment.getInputType();
    }

    public void beginInput() {
        beginInput(null);
    }

    public void beginInput(String hint) {
        if (inputFragment != null) {
            inputFragment.beginInput(hint);
        }
    }

    // 等输入框的View准备好后再开始输入
    public void beginInput2(final String hint) {
        // Nothing is posted when the view is missing. The posted task goes back through
        // getInstance(), so it targets whichever fragment is registered when it runs.
        if (inputFragment != null && inputFragment.getView() != null) {
            inputFragment.getView().post(new Runnable() {
                @Override
                public void run() {
                    InputManager.getInstance().beginInput(hint);
                }
            });
        }
    }

    public void endInput(boolean hasloadingDialog) {
        if (inputFragment != null) {
            inputFragment.endInput(hasloadingDialog);
        }
    }

    public void endInput() {
        if (inputFragment != null) {
            inputFragment.endInput();
        }
    }

    public void endPost(boolean isSuccess) {
        if (inputFragment != null) {
            inputFragment.endPost(isSuccess);
        }
    }

    public void setInputType(int inputType, Boolean isSupportEmoji, InputFragment.Callback callback) {
        // The type is set before the callback; both calls are skipped silently when no fragment is
        // registered.
        setInputType(inputType, isSupportEmoji);
        setCallback(callback);
    }

    private void setCallback(InputFragment.Callback callback) {
        if (inputFragment != null) {
            inputFragment.setCallback(callback);
        }
    }

    public void setEndInputCallback(InputFragment.EndInputCallback endBlack) {
        if (inputFragment != null) {
            inputFragment.setEndInputCallback(endBlack);
        }
    }

    /**
     * @param inputType        输入类型
     * @param isSupportController 是否支持控制输入类型
     */
    public void setInputType(int inputType, Boolean isSupportController) {
        if (inputFragment != null) {
            // Hands over whatever replies are cached now, so quickReplyRequest must have completed
            // beforehand for the fragment to get server data.
            inputFragment.setInputType(inputType,getQuickReplies(),isSupportController);
        }
    }

    public void resetCommitButton() {
        if (inputFragment != null) {
            inputFragment.resetCommitButton();
        }
    }

    /**
     * Same effect as endInput() with no argument.
     */
    public void hideInput() {
        if (inputFragment != null) {
            inputFragment.endInput();
        }
    }

    public ArrayList<QuickReply> getQuickReplies() {
        // Returns the cached list itself, so changes made by callers alter the cache. After a
        // login it returns a new empty list on every call until the next successful request.
        return quickReplies == null ? new ArrayList<>() : quickReplies;
    }

    public void quickReplyRequest(String secId, final AjCallback<ArrayList<QuickReply>> callback) {
        mInputServiceImpl.getQuickReply(secId, new AjCallback<ArrayList<QuickReply>>() {
            @Override
            public void onResponse(ArrayList<QuickReply> response) {
                super.onResponse(response);
                // A null response keeps the previous cache, but the caller's callback still
                // receives the null.
                if (response != null) {
                    quickReplies = response;
                }
                if (callback != null) {
                    callback.onResponse(response);
                }
            }

            @Override
            public void onError(String errorCode, String msg) {
                super.onError(errorCode, msg);
                if (callback != null) {
                    callback.onError(errorCode, msg);
                }
            }
        });
    }

    @Override
    public void onLoginComplete(User user) {
        // Nulling rather than clearing leaves any list already handed out unchanged while dropping
        // it from the cache.
        quickReplies = null;
    }
}
