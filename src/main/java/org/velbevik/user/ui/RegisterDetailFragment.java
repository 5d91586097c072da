/*
 * Screen for completing a profile after registration: username, nickname, avatar and sex. onCreate
 * reads the User passed to newInstance, and onCreateView hands it to a RegisterDetailView. The
 * view calls back into this fragment for skip, avatar and finish. Finishing checks the two
 * required names and sends the changes through UserModel; on success the local user is updated and
 * navigation pops back to LoginFragment if it can. Back and skip open a warning dialog, and its
 * confirm button leaves without saving, through the same navigation.
 */
package org.velbevik.user.ui;

import android.os.Bundle;
import android.os.ResultReceiver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belnoro.android.base.album.Album;
import com.belnoro.android.base.album.MediaType;
import com.belnoro.android.base.bean.ContentAttach;
import com.belnoro.android.base.bean.User;
import com.belnoro.android.base.common.BaseFragment2;
import com.belnoro.android.base.dialog.DialogBuilder;
import com.belnoro.android.base.manager.UserCenter;
import com.belnoro.android.base.manager.UserModel;
import com.belnoro.android.base.stat.StatisticManager;
import com.belnoro.android.base.stat.halfauto.IStat;
import com.belnoro.android.support.frame.app.navigation.NavigationStack;
import com.belnoro.android.support.frame.utils.StringUtils;
import com.belnoro.android.support.frame.utils.ToastUtil;
import com.belnoro.android.support.http.AjCallback;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.velbevik.user.stat.LoginRegisterStat;
import org.velbevik.user.ui.view.RegisterDetailView;

public class RegisterDetailFragment extends BaseFragment2 implements RegisterDetailView.onRegisterDetailEventListener {

    private User user;
    private UserModel mUserModel;
    private ResultReceiver resultReceiver;
    private RegisterDetailView registerDetailView;
    private IStat mStat;

    /**
     * onCreate reads the user from these arguments without a null check, so instances must be
     * created here.
     */
    public static RegisterDetailFragment newInstance(User user) {
        RegisterDetailFragment fragment = new RegisterDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("user", user);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Relies on onCreate having already read user, since a fragment gets onCreate before
        // onCreateView.
        registerDetailView = new RegisterDetailView(mContext);
        registerDetailView.setListener(this);
        registerDetailView.setUser(user);
        return registerDetailView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mStat = new LoginRegisterStat();
        mUserModel = new UserModel();
        user = (User) getArguments().getSerializable("user");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mUserModel.cancelAll();
        registerDetailView.unbind();
        registerDetailView = null;
    }

    @Override
    public boolean onBackPressed() {
        showWarning();
        // Returning true consumes the back press; the dialog then decides whether to leave.
        return true;
    }

    @Override
    public void onSkipClick() {
        StatisticManager.getInstance().statClick(mStat.getMaps("2.1.8|1.跳过|click|pinfor|nav|bar|skip|close|ept"));
        showWarning();
    }

    @Override
    public void onIconClick() {
        // The receiver is built on the first tap and reused for later avatar picks.
        if(resultReceiver == null) {
            resultReceiver = new ResultReceiver(null) {
                @Override
                protected void onReceiveResult(int resultCode, Bundle resultData) {
                    // Only result code 3 is handled. Its bundle carries the selection as JSON
                    // under "contentAttach", and the first file's url becomes the new avatar; a
                    // missing or empty file list leaves the image unchanged.
                    if(resultCode == 3) {
                        Type type = new TypeToken<ContentAttach>() {}.getType();
                        ContentAttach contentAttach = new GsonBuilder().create().fromJson(resultData.getString("contentAttach"), type);
                        if(contentAttach != null && contentAttach.files != null && contentAttach.files.size() > 0) {
                            registerDetailView.updateImg(contentAttach.files.get(0).url);
                        }
                    }
                }
            };
        }
        // Opens the album for images with cropping enabled; the choice comes back through
        // resultReceiver.
        Album.of(mContext).setResultReceiver(resultReceiver).setActionType(0).setMediaType(MediaType.IMAGE.getValue()).setCrop(true).start();
    }

    @Override
    public void onFinishClick(User user) {
        StatisticManager.getInstance().statClick(mStat.getMaps("2.1.8|1.完成|click|pinfor|nav|bar|done|close|ept"));
        // The parameter user shadows the field; it is the one validated, sent and stored on
        // success.
        if(user == null) {
            return;
        }
        if(StringUtils.isEmptyData(user.getUserName())) {
            ToastUtil.showToast(mContext, "请输入用户名");
            return;
        }
        if(StringUtils.isEmptyData(user.getNick())) {
            ToastUtil.showToast(mContext, "请输入昵称");
            return;
        }
        // userName and nick are always sent, while userImg and userSex are added only when
        // non-empty; for example, with no image and no sex the map holds just the two names.
        HashMap<String, Object> map = new HashMap<>();
        map.put("userName", user.getUserName());
        map.put("nick", user.getNick());
        if(!StringUtils.isEmptyData(user.getImgPath())) {
            map.put("userImg", user.getImgPath());
        }
        if(!StringUtils.isEmptyData(user.sex)) {
            map.put("userSex", user.sex);
        }
        mUserModel.changeUserInfo(map,new AjCallback<Object>(){
            @Override
            public void onResponse(Object result) {
                UserCenter.getInstance().updateUser(user);
                ToastUtil.showToast(mContext , "修改成功");
                // When popFragmentBy(LoginFragment.class) returns false, only this fragment is
                // popped instead.
                if(!NavigationStack.getInstance(mContext).popFragmentBy(LoginFragment.class)) {
                    popFragment();
                }
            }

            @Override
            public void onError(String errorCode, String errorInfo) {

                // On failure only the server's text is shown, and the form stays open for another
                // try.
                ToastUtil.showToast(mContext , errorInfo);
            }
        });
    }

    private void showWarning() {
        // The message warns that the username can be changed only once. The confirm button leaves
        // the same way a successful finish does, and the cancel button has no listener set.
        DialogBuilder.create(getContext()).setMessageText("您仅有一次可以修改用户名的机会，确定取消修改么？").setConfirmText("不修改").setOnConfirmListener((v) -> {
            if(!NavigationStack.getInstance(mContext).popFragmentBy(LoginFragment.class)) {
                popFragment();
            }
        }).setCancelText("继续修改").buildNormal().show();
    }
}
