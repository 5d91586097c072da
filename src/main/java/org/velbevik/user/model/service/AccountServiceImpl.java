/*
 * Wraps several account endpoints in callback-style methods. Each one builds an AccountService
 * proxy for the same host through the shared AjRetrofit instance, starts the call with enqueue,
 * and returns the Call so a caller can cancel it. A BaseCallback adapts the Result response onto
 * the caller's AjCallback. An exception thrown while building or enqueuing goes to callLocalError
 * with that callback instead of propagating, and the method then returns null.
 */
package org.velbevik.user.model.service;

import com.belnoro.android.base.bean.User;
import com.belnoro.android.support.http.AjCallback;
import com.belnoro.android.support.http.AjRetrofit;
import com.belnoro.android.support.http.base.BaseCallback;
import com.belnoro.android.support.http.base.BaseServiceImpl;
import com.belnoro.android.support.http.bean.Result;

import java.util.Map;

import org.velbevik.user.model.bean.UserMerge;

import retrofit2.Call;

public class AccountServiceImpl extends BaseServiceImpl {

    /**
     * Registers the host and interface as defaults on the base class; each method below still
     * names both explicitly for its own request.
     */
    public AccountServiceImpl() {
        super();
        setDefaultDomain("a.radio-app.example");
        setDefaultClass(AccountService.class);
    }

    /**
     * This is the only method that returns a typed Call. As in the others, the returned value is
     * null when building or enqueuing threw, so callers must check it before cancelling.
     */
    public Call<Result<String>> checkUserMobile(Map<String, Object> parameters, AjCallback<String> callBack) {
        Call<Result<String>> call = null;
        try {
            // create runs on every invocation, so this class caches no proxy.
            call = AjRetrofit.getInstance().get("a.radio-app.example").create(AccountService.class).checkUserMobile(parameters);
            // enqueue returns at once, and the result reaches callBack later through BaseCallback.
            call.enqueue(new BaseCallback<>(callBack));
        } catch (Exception e) {
            // Setup failures reach callBack here instead of being thrown, and call stays null.
            callLocalError(callBack, e);
        }
        return call;
    }

    public Call getUserChangeDetail(AjCallback<User> callBack) {
        Call<Result<User>> call = null;
        try {
            call = AjRetrofit.getInstance().get("a.radio-app.example").create(AccountService.class).getUserChangeDetail();
            call.enqueue(new BaseCallback<>(callBack));
        } catch (Exception e) {
            callLocalError(callBack, e);
        }
        return call;
    }

    public Call fillUserDetail(Map<String, Object> parameters, AjCallback callBack) {
        Call<Result> call = null;
        try {
            call = AjRetrofit.getInstance().get("a.radio-app.example").create(AccountService.class).fillUserDetail(parameters);
            // fillUserDetail, bindUserUnion and unbindUserUnion pass true as a second BaseCallback
            // argument, while the other methods use the one-argument form; keep that split when
            // copying a method.
            call.enqueue(new BaseCallback<>(callBack, true));
        } catch (Exception e) {
            callLocalError(callBack, e);
        }
        return call;
    }

    public Call checkUserUnion(Map<String, Object> parameters, AjCallback<UserMerge> callBack) {
        Call<Result<UserMerge>> call = null;
        try {
            call = AjRetrofit.getInstance().get("a.radio-app.example").create(AccountService.class).checkUserUnion(parameters);
            call.enqueue(new BaseCallback<>(callBack));
        } catch (Exception e) {
            callLocalError(callBack, e);
        }
        return call;
    }

    public Call bindUserUnion(Map<String, Object> parameters, AjCallback callBack) {
        Call<Result> call = null;
        try {
            call = AjRetrofit.getInstance().get("a.radio-app.example").create(AccountService.class).bindUserUnion(parameters);
            call.enqueue(new BaseCallback<>(callBack, true));
        } catch (Exception e) {
            callLocalError(callBack, e);
        }
        return call;
    }

    public Call unbindUserUnion(String c, AjCallback callBack) {
        Call<Result> call = null;
        try {
            call = AjRetrofit.getInstance().get("a.radio-app.example").create(AccountService.class).unbindUserUnion(c);
            call.enqueue(new BaseCallback<>(callBack, true));
        } catch (Exception e) {
            callLocalError(callBack, e);
        }
        return call;
    }

    public Call mergeUserUnion(Map<String, Object> parameters, AjCallback<String> callBack) {
        Call<Result<String>> call = null;
        try {
            call = AjRetrofit.getInstance().get("a.radio-app.example").create(AccountService.class).mergeUserUnion(parameters);
            call.enqueue(new BaseCallback<>(callBack));
        } catch (Exception e) {
            callLocalError(callBack, e);
        }
        return call;
    }

    /**
     * uuid travels as a GET query parameter, not a form field.
     */
    public Call checkUnionStatus(String uuid, AjCallback<String> callBack) {
        Call<Result<String>> call = null;
        try {
            call = AjRetrofit.getInstance().get("a.radio-app.example").create(AccountService.class).checkUnionStatus(uuid);
            call.enqueue(new BaseCallback<>(callBack));
        } catch (Exception e) {
            callLocalError(callBack, e);
        }
        return call;
    }

    public Call changeUserDetail(Map<String, Object> parameters, AjCallback<String> callBack) {
        Call<Result<String>> call = null;
        try {
            call = AjRetrofit.getInstance().get("a.radio-app.example").create(AccountService.class).changeUserDetail(parameters);
            call.enqueue(new BaseCallback<>(callBack));
        } catch (Exception e) {
            callLocalError(callBack, e);
        }
        return call;
    }

    public Call getMessageStatus(AjCallback<String> callback) {
        Call<Result<String>> call = null;
        try {
            // This endpoint's path is host-rooted in AccountService, so any base path on this host
            // is ignored.
            call = AjRetrofit.getInstance().get("a.radio-app.example").create(AccountService.class).getMessageStatus();
            call.enqueue(new BaseCallback<>(callback));
        } catch (Exception e) {
            callLocalError(callback, e);
        }
        return call;
    }
}
