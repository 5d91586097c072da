/*
 * Shows the profile form that follows registration: it takes a User from its arguments, converts
 * it through a Gson round trip into the view's user type, and reacts to the view's callbacks.
 * Tapping the avatar opens a camera and gallery fragment that reports back through a
 * ResultReceiver, and a picked image updates the view. Finishing checks the user name and nick,
 * sends changeUserInfo, and on success updates UserCenter and pops this fragment. Back and skip
 * both open a confirm dialog instead of leaving at once.
 */
package org.velbevik.module.user.ui;

import android.os.Bundle;
import android.os.ResultReceiver;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velbevik.ajstatistics.StatisticManager;
import com.velbevik.ajstatistics.halfauto.IStat;
import com.belnoro.stat.agent.ClickAgent;
import com.belnoro.stat.agent.FragmentAgent;
import com.dalvofen.ajframe.utils.StringUtils;
import com.dalvofen.ajframe.view.dialogalert.NiftyDialogBuilder;
import com.example.ajhttp.retrofit.AjCallback2;
import com.example.ajhttp.retrofit.AjRetrofit;
import com.example.ajhttp.retrofit.bean.ContentAttach;
import com.example.ajhttp.retrofit.module.user.bean.User;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.velbevik.base.BaseFragment;
import org.velbevik.data.UserCenter;
import org.velbevik.dialogs.MyDialogUtil;
import org.velbevik.entity.Point;
import org.velbevik.event.CameraGalleryConstant;
import org.velbevik.module.camera.CameraParentFragment;
import org.velbevik.user.ui.view.RegisterDetailView;
import org.velbevik.utils.ToastUtil;

import retrofit2.Call;

public class RegisterDetailFragment extends BaseFragment implements RegisterDetailView.onRegisterDetailEventListener{

    private RegisterDetailView registerDetailView;
    /**
     * The pending changeUserInfo request; a new submit cancels and replaces it, and onDestroy
     * cancels it.
     */
    private Call call;
    /**
     * Created on the first avatar tap and reused for every later pick, so the camera fragment
     * always reports to the same receiver.
     */
    private ResultReceiver resultReceiver;
    private User user;
    private IStat mStat;

    /**
     * The user is stored under the key "user" as a Serializable, and onCreate reads it back with
     * the same key, so both must stay in step.
     */
    public static RegisterDetailFragment newInstance(User user){
        RegisterDetailFragment registerDetailFragment = new RegisterDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("user", user);
        registerDetailFragment.setArguments(bundle);
        return registerDetailFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mStat = new LoginRegisterStat();
        // Relies on newInstance having set the arguments; a bare constructor leaves getArguments()
        // null.
        user = (User) getArguments().getSerializable("user");
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FragmentAgent.pushOnCreateViewStackFragment(this);FragmentAgent.pushOnCreateViewStackLayoutInflater(inflater);FragmentAgent.pushOnCreateViewStackViewGroup(container);FragmentAgent.pushOnCreateViewStackBundle(savedInstanceState);
        registerDetailView = new RegisterDetailView(mContext);
        registerDetailView.setListener(this);
        // Serialises to JSON and parses into the other User class, so only fields whose JSON names
        // match in both classes carry over.
        registerDetailView.setUser(new Gson().fromJson(new Gson().toJson(user), com.belnoro.android.base.bean.User.class));
        return FragmentAgent.onCreateView(registerDetailView,FragmentAgent.popOnCreateViewStackFragment(),FragmentAgent.popOnCreateViewStackLayoutInflater(),FragmentAgent.popOnCreateViewStackViewGroup(),FragmentAgent.popOnCreateViewStackBundle());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        registerDetailView.unbind();
        registerDetailView = null;
        if (call != null){
            call.cancel();
            call = null;
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returning true consumes the back press, so the fragment only closes through the dialog's
        // button.
        showWarning();
        return true;
    }

    @Override
    public void onSkipClick() {
        StatisticManager.getInstance().statClick(mStat.getMaps("2.1.8|1.跳过|click|pinfor|nav|bar|skip|close|ept"));
        showWarning();

    }

    @Override
    public void onIconClick() {
        if (resultReceiver == null){
            // No Handler is passed, so onReceiveResult is not posted to any particular thread.
            resultReceiver = new ResultReceiver(null){
                @Override
                protected void onReceiveResult(int resultCode, Bundle resultData) {
                    // Only result code 3 is handled. The "contentAttach" string is parsed, and
                    // only the first file's url is shown; with two files, the second is ignored.
                    if (resultCode == 3){
                        Type contentAttachType = new TypeToken<ContentAttach>(){}.getType();
                        GsonBuilder gb = new GsonBuilder();
                        Gson gson = gb.create();
                        ContentAttach contentAttach = gson.fromJson(resultData.getString("contentAttach"), contentAttachType);
                        if (contentAttach != null && contentAttach.files!= null && contentAttach.files.size()>0){
                            registerDetailView.updateImg(contentAttach.files.get(0).url);
                        }
                    }
                }
            };
        }
        pushFragment(CameraParentFragment.newInstance(resultReceiver,1, 0, CameraGalleryConstant.UPLOAD_ACTION_SEND, true, 0), "选择图片");
    }

    // The view hands the program's user; the request and UserCenter take the older one, copied here.
    @Override
    public void onFinishClick(com.belnoro.android.base.bean.User user) {
        onFinishClick(new Gson().fromJson(new Gson().toJson(user), User.class));
    }

    /**
     * Checks run in order, and the first failure stops the submit: a null user returns silently,
     * then an empty user name, then an empty nick, each with a toast. userName and nick are always
     * sent, while userImg and userSex are added only when non-empty.
     */
    public void onFinishClick(final User user) {
        StatisticManager.getInstance().statClick(mStat.getMaps("2.1.8|1.完成|click|pinfor|nav|bar|done|close|ept"));
        if (user == null){
            return;
        } else if (StringUtils.isEmptyData(user.getUserName())){
            ToastUtil.showToast(mContext,"请输入用户名");
            return;
        } else if (StringUtils.isEmptyData(user.getNick())){
            ToastUtil.showToast(mContext,"请输入昵称");
            return;
        }

        HashMap<String,Object> param = new HashMap<String,Object>();
        param.put("userName",user.getUserName());
        param.put("nick",user.getNick());
        if (!StringUtils.isEmptyData(user.getImgPath())){
            param.put("userImg",user.getImgPath());
        }
        if (!StringUtils.isEmptyData(user.sex)){
            param.put("userSex",user.sex);
        }

        // Cancels an earlier submit that is still running, so at most one request is in flight and
        // its callback is the only one to act.
        if (call != null){
            call.cancel();
        }
        call = AjRetrofit.getInstance().createUserService().changeUserInfo(new AjCallback2() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onSuccess(HashMap<String, Object> meta) {
                // The "point" entry arrives as whatever Gson built from the meta JSON, so it is
                // re-serialised into a Point. A parse failure is only logged and leaves point
                // null, and the dialog appears only when points is above 0.
                if (meta!= null && meta.containsKey("point")){
                    Point point = null;
                    Object dataObj = meta.get("point");
                    try {
                        point = new Gson().fromJson(new Gson().toJson(dataObj), new TypeToken<Point>() {
                        }.getType());
                    } catch( Exception e ) {
                        e.printStackTrace();
                    }
                    if (point != null && point.points > 0){
                        MyDialogUtil.pointToast(mContext, point, null);
                    }
                }
                // The local user is changed only after the server accepts, using the same values
                // that were sent.
                UserCenter.getInstance().updateUser(user);
                ToastUtil.showToast(mContext,"修改成功");
                popFragment();
            }

            @Override
            public void onError(String code, String msg) {
                // The screen stays open, so the user can correct the fields and submit again.
                ToastUtil.showToast(msg);
            }
        },param);


    }


    /**
     * The dialog can't be dismissed by touching outside it. Button 2 pops the fragment and then
     * dismisses; button 1 only dismisses, leaving the form as it was.
     */
    private void showWarning(){
        final NiftyDialogBuilder builder = new NiftyDialogBuilder(getContext());
        builder.withTitle("Modal Dialog")
                .withMessage("您仅有一次可以修改用户名的机会，确定取消修改么？")
                .withDuration(700)
                .withButton2Text("不修改")
                .withButton1Text("继续修改")
                .isCancelableOnTouchOutside(false)
                .setButton2Click(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickAgent.onClick(this, v);
                        popFragment();
                        builder.dismiss();
                    }
                }).setButton1Click(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                builder.dismiss();
            }
        }).show();
    }

}
