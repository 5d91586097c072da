/*
 * Wraps the favorite and follow requests of FavoriteServiceImpl for the screens above it. Each
 * public method builds request parameters, calls the service and relays success or error to the
 * caller's AjCallback, often through an inner callback that first runs the AjCallback base
 * behaviour. Requests whose Call handle is stored in a field can be aborted together through
 * cancelAll. Favoriting by program chains getBrandId into favoriteUser. favoriteUser and
 * attentionStatus post a MyEventBean with code 40 on the default EventBus after a successful
 * response.
 */
package com.belnoro.android.feature.mine.favorite.model;

import com.belnoro.android.base.bean.BrandBean;
import com.belnoro.android.base.bean.Topic;
import com.belnoro.android.base.bean.User;
import com.belnoro.android.base.common.BaseModel;
import com.belnoro.android.base.event.MyEventBean;
import com.belnoro.android.base.user.UserCenter;
import com.belnoro.android.feature.mine.favorite.model.bean.AttentionStatus;
import com.belnoro.android.feature.mine.favorite.model.bean.MyFavoriteBean;
import com.belnoro.android.feature.mine.favorite.model.bean.TotalFans;
import com.belnoro.android.feature.mine.favorite.model.service.FavoriteServiceImpl;
import com.belnoro.android.support.frame.utils.NumberUtil;
import com.belnoro.android.support.http.AjCallback;
import com.belnoro.android.support.http.AjRetrofit;
import com.belnoro.android.support.http.bean.Result;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class FavoriteModel extends BaseModel<FavoriteServiceImpl> {


    /**
     * Handle of the latest request of each kind; each is overwritten by the next request of that
     * kind and cancelled in cancelAll.
     */
    private Call mCallSetTop;
    private Call mCallFavoriteUser;
    private Call mCallGetFansList;
    private Call mCallGetFavList;
    private Call getLiveTopicSubjectCall;
    private Call mCallAttentionStatus;
    private Call mCallCheckAttention;

    /**
     * Takes the service wrapper from the AjRetrofit singleton into BaseModel's mService, which
     * every method below calls.
     */
    public FavoriteModel() {
        mService = AjRetrofit.getInstance().getServiceImpl(FavoriteServiceImpl.class);
    }

    /**
     * 设置闹钟
     */
    public void postProgramClock(Map<String, Object> params, AjCallback<Integer> callback) {
        // The returned Call is discarded, so cancelAll cannot abort this request.
        mService.postProgramClock(params, callback);
    }

    public void getLiveTopicSubject(long programId, AjCallback<Topic> callback) {
        // Cancels the previously stored topic request before replacing its handle; the other
        // methods here overwrite their handle without cancelling.
        cancel(getLiveTopicSubjectCall);
        getLiveTopicSubjectCall = mService.getLiveTopicSubject(programId, callback);
    }




    //收藏和取消收藏：有用户 ID 时收藏用户，否则按节目收藏
    public void fav(
            final long userId,
            final long brandId,
            final int isFav,
            final AjCallback<String> callback
    ) {
        // A positive userId favorites that user directly, and the callback gets the server Result.
        // Zero or a negative userId uses brandId, which favoriteProgram treats as a program ID,
        // and the callback then receives isFav as text; for example, isFav 1 gives "1".
        if (userId > 0) {
            favoriteUser(userId, isFav, callback);
        } else{
            favoriteProgram(brandId, isFav, new AjCallback<TotalFans>(){
                @Override
                public void onResponse(TotalFans data) {
                    if (callback != null) callback.onResponse(String.valueOf(isFav));
                }

                @Override
                public void onError(String code, String message) {
                    if (callback != null) callback.onError(code, message);
                }
            });
        }
    }

    public void favoriteUser(final long userId, final int isFav, AjCallback<String> callback) {
        // favoriteProgram also calls this method, so its request replaces this handle as well, and
        // cancelAll reaches only the latest favoriteUser request.
        this.mCallFavoriteUser = mService.favoriteUser(userId, isFav, new AjCallback<String>() {
            @Override
            public void onResponse(Result<String> result) {
                super.onResponse(result);
                // On success the userId and favAction values are posted as the event payload
                // before the caller is told; an error posts no event.
                HashMap<String, Object> params = new HashMap<>();
                params.put("userId", userId);
                params.put("favAction", isFav);
                EventBus.getDefault().post(new MyEventBean(40, params));
                if (callback != null) {
                    // The whole Result is forwarded through the Result overload, not only its
                    // data.
                    callback.onResponse(result);
                }
            }

            @Override
            public void onError(String code, String msg) {
                super.onError(code, msg);
                if (callback != null) {
                    callback.onError(code, msg);
                }
            }
        });
    }

    /**
     * 根据节目 ID 获取品牌 ID，再进行收藏
     *
     * @param programId 节目 ID
     */
    public void favoriteProgram(final long programId, final int isFav,
                                final AjCallback<TotalFans> callback) {
        // Two requests run in sequence: the brand ID comes back as a string, NumberUtil.stol turns
        // it into a long, and that long is sent as the user ID to favoriteUser. The handle of the
        // lookup is not stored, so cancelAll cannot stop this first step.
        mService.getBrandId(programId, new AjCallback<String>() {
            @Override
            public void onResponse(final String result) {
                super.onResponse(result);
                favoriteUser(NumberUtil.stol(result), isFav, new AjCallback<String>() {
                    @Override
                    public void onResponse(String result) {
                        super.onResponse(result);
                        // An empty TotalFans is delivered because the favorite endpoint returns
                        // only a string, so its counts stay zero.
                        if (callback != null) callback.onResponse(new TotalFans());
                    }

                    @Override
                    public void onError(String code, String msg) {
                        super.onError(code, msg);
                        if (callback != null) callback.onError(code, msg);
                    }
                });
            }

            @Override
            public void onError(String code, String msg) {
                // A failed brand lookup ends the chain here and no favorite request is sent.
                super.onError(code, msg);
                if (callback != null) {
                    callback.onError(code, msg);
                }
            }
        });
    }


    public void getFansList(long user_id, int i, int c, AjCallback<ArrayList<User>> callback) {
        // i and c are passed unchanged as the index and count query parameters.
        mCallGetFansList = mService.getFansList(user_id, i, c, callback);
    }


    public void getFavoriteProgramList(int i, int c, AjCallback<MyFavoriteBean> callback) {
        HashMap<String, Object> params = new HashMap<>();
        // Paging values and login_status are sent only when the user is logged in; otherwise the
        // map stays empty and i and c have no effect.
        if (UserCenter.getInstance().isLogin()) {
            params.put("i", String.valueOf(i));
            params.put("c", String.valueOf(c));
            params.put("login_status", 1);
        }
        mCallGetFavList = mService.userFollowList(params, new AjCallback<MyFavoriteBean>() {
            @Override
            public void onResponse(MyFavoriteBean bean) {
                super.onResponse(bean);
                // callback must be non-null here: it is invoked without a check on both success
                // and error, unlike in fav.
                callback.onResponse(bean);
            }

            @Override
            public void onError(String code, String msg) {
                super.onError(code, msg);
                callback.onError(code, msg);
            }
        });
    }


    public void checkAttentionStatus(String bandId, AjCallback<AttentionStatus> callback) {
        HashMap<String, String> params = new HashMap<>();
        // The brand ID is sent under the key id in the POST body.
        params.put("id", bandId);
        mCallCheckAttention = mService.checkAttention(params, new AjCallback<AttentionStatus>() {
            @Override
            public void onResponse(AttentionStatus bean) {
                super.onResponse(bean);
                callback.onResponse(bean);
            }

            @Override
            public void onError(String code, String msg) {
                super.onError(code, msg);
                callback.onError(code, msg);
            }
        });
    }

    public void attentionStatus(String bandId,String isAttent, AjCallback<String> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", bandId);
        params.put("isFav", isAttent);
        mCallAttentionStatus = mService.attentionStatus(params, new AjCallback<String>() {
            @Override
            public void onResponse(String result) {
                super.onResponse(result);
                // The params map, holding id and isFav, is itself the event payload, whereas
                // favoriteUser sends userId and favAction keys.
                EventBus.getDefault().post(new MyEventBean(40, params));
                callback.onResponse(result);
            }

            @Override
            public void onError(String code, String msg) {
                super.onError(code, msg);
                callback.onError(code, msg);
            }
        });
    }


    public void setFavoriteProgramTop(BrandBean brandBean, final int top, AjCallback<BrandBean> callback) {
        // A null brand returns without calling the callback.
        if (brandBean == null) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", brandBean.getBrandId());
        params.put("top", top);
        params.put("type", brandBean.getType());
        // relic is the caller's own object, so the pin value is changed in place and that same
        // instance is returned.
        final BrandBean relic = brandBean;
        // A logged-in user's pin state is saved on the server first. For a guest only the object
        // is updated; for example, top 1 sets its top to "1" at once and sends no request.
        if (UserCenter.getInstance().isLogin()) {
            mCallSetTop = mService.setUserFollowTop(params, new AjCallback() {
                @Override
                public void onResponse(Object bean) {
                    relic.setTop(String.valueOf(top));
                    if (callback != null) {
                        callback.onResponse(relic);
                    }
                }

                @Override
                public void onError(String code, String msg) {
                    if (callback != null) {
                        // The error code is replaced with an empty string, so only the message
                        // reaches the caller.
                        callback.onError("", msg);
                    }
                }
            });
        } else {
            relic.setTop(String.valueOf(top));
            if (callback != null) {
                callback.onResponse(relic);
            }
        }
    }


    @Override
    public void cancelAll() {
        // postProgramClock and the brand lookup of favoriteProgram are not covered, because their
        // handles are never stored.
        cancel(mCallSetTop);
        cancel(mCallFavoriteUser);
        cancel(mCallGetFansList);
        cancel(mCallGetFavList);
        cancel(getLiveTopicSubjectCall);
        cancel(mCallAttentionStatus);
        cancel(mCallCheckAttention);
    }
}
