/*
 * Wraps each RadioStationService endpoint in a method that creates the service, starts the request
 * asynchronously and returns the Call, so the caller can cancel it. The result or a failure
 * reaches the caller only through the AjCallback passed in. Network and server outcomes arrive via
 * BaseCallback, while exceptions thrown while building or enqueuing the request go to the
 * inherited callLocalError. The methods keep no state between calls and can be called in any
 * order. All of them use AjRetrofit's instance for the same host key, except getRadioProgram,
 * which builds its service through NetUtil.
 */
package org.velbevik.radiostation.model.service;

import com.belnoro.android.base.bean.HotRadioCategoryItem;
import com.belnoro.android.base.bean.HotRadioItem;
import com.belnoro.android.base.bean.RadioBean;
import com.belnoro.android.base.bean.RadioItem;
import com.belnoro.android.base.bean.RadioRecommendBean;
import com.belnoro.android.base.bean.Topic;
import com.belnoro.android.base.extension.NetUtil;
import com.belnoro.android.base.location.LocationBean;
import com.belnoro.android.support.http.AjCallback;
import com.belnoro.android.support.http.AjRetrofit;
import com.belnoro.android.support.http.base.BaseCallback;
import com.belnoro.android.support.http.base.BaseServiceImpl;
import com.belnoro.android.support.http.bean.Result;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.velbevik.radiostation.model.bean.BoCaiBean;
import org.velbevik.radiostation.model.bean.BoCaiBeanV1;
import org.velbevik.radiostation.model.bean.RadioStatBean;
import org.velbevik.radiostation.newRadio.bean.FrequencyProgramBean;
import org.velbevik.recommendhome.model.bean.RecommendCategoryBean;
import org.velbevik.search.model.bean.CateBigSearch;
import org.velbevik.search.model.bean.CategoryBean;
import org.velbevik.search.model.bean.ProgramClassify;
import org.velbevik.search.model.bean.ScategoryItem;

import retrofit2.Call;

/**
 * Arguments pass straight through to the interface method of the same shape, with no defaults,
 * validation or copying here. A null or unexpected argument is therefore handled by Retrofit and
 * the server, and any exception it raises during setup ends in callLocalError.
 */
public class RadioStationServiceImpl extends BaseServiceImpl {

    /**
     * 获取热播电台
     */
    public Call getHotRadioList(Map<String, Object> params, final AjCallback<ArrayList<HotRadioCategoryItem>> callback) {
        // The call starts as null so that, if the service or the Call cannot be created, null is
        // returned and the failure is reported only through the callback. Callers must check for
        // null before cancelling.
        Call<Result<ArrayList<HotRadioCategoryItem>>> call = null;
        try {
            // The service proxy is requested on every call instead of being kept in a field, and
            // the host key selects which Retrofit instance builds it.
            RadioStationService service = AjRetrofit.getInstance().get("api.radio.example").create(RadioStationService.class);
            call = service.getHotRadioList(params);
            // enqueue returns at once and runs the request off the calling thread. BaseCallback
            // bridges Retrofit's callback to AjCallback, matching Call<Result<T>> to
            // AjCallback<T>.
            call.enqueue(new BaseCallback<>(callback));
        } catch (Exception e) {
            // This catches anything thrown by the three lines above. If enqueue itself throws,
            // call is already set, so a non-null Call is returned even though the callback
            // received a local error.
            callLocalError(callback, e);
        }
        return call;
    }

    /**
     * 获取话题里下面的直播电台
     */

    public Call getPicLiveList(Map<String, Object> params, final AjCallback<ArrayList<Topic>> callback) {
        Call<Result<ArrayList<Topic>>> call = null;
        try {
            RadioStationService service = AjRetrofit.getInstance().get("api.radio.example").create(RadioStationService.class);
            // The interface method is @FormUrlEncoded, so the params go out as form fields rather
            // than as a body object.
            call = service.getPicLiveList(params);
            call.enqueue(new BaseCallback<>(callback));
        } catch (Exception e) {
            callLocalError(callback, e);
        }
        return call;
    }

    /**
     * 获取赛事列表
     */
    public Call getProgramLive(int page, int pageSize, String position, final AjCallback<ArrayList<CateBigSearch>> callback) {
        Call<Result<ArrayList<CateBigSearch>>> call = null;
        try {
            RadioStationService service = AjRetrofit.getInstance().get("api.radio.example").create(RadioStationService.class);
            // page, pageSize and position become query parameters, and a null position is simply
            // left out of the URL.
            call = service.getProgramLive(page, pageSize, position);
            call.enqueue(new BaseCallback<>(callback));
        } catch (Exception e) {
            callLocalError(callback, e);
        }
        return call;
    }

    /**
     * 获取大分类
     */
    public Call getClassifyList(Map<String, Object> params, final AjCallback<ArrayList<CateBigSearch>> callback) {
        Call<Result<ArrayList<CateBigSearch>>> call = null;
        try {
            RadioStationService service = AjRetrofit.getInstance().get("api.radio.example").create(RadioStationService.class);
            // This is form-encoded like getPicLiveList, so each value in params is sent as a field
            // string.
            call = service.getClassifyList(params);
            call.enqueue(new BaseCallback<>(callback));
        } catch (Exception e) {
            callLocalError(callback, e);
        }
        return call;
    }

    /**
     * 获取分类列表
     */
    public Call getProgramClassify(final AjCallback<ProgramClassify> callback) {
        Call<Result<ProgramClassify>> call = null;
        try {
            RadioStationService service = AjRetrofit.getInstance().get("api.radio.example").create(RadioStationService.class);
            // With no arguments, this is a plain GET, and a single ProgramClassify object comes
            // back through the callback.
            call = service.getProgramClassify();
            call.enqueue(new BaseCallback<>(callback));
        } catch (Exception e) {
            callLocalError(callback, e);
        }
        return call;
    }

    /**
     * 获取电台列表
     */
    public Call getRadioList(Map<String, Object> params, final AjCallback<ArrayList<RadioItem>> callback) {
        Call<Result<ArrayList<RadioItem>>> call = null;
        try {
            RadioStationService service = AjRetrofit.getInstance().get("api.radio.example").create(RadioStationService.class);
            // The params map is serialized by the converter as the request body.
            call = service.getRadioList(params);
            call.enqueue(new BaseCallback<>(callback));
        } catch (Exception e) {
            callLocalError(callback, e);
        }
        return call;
    }

    /**
     * 获取历史可竞猜列表
     */
    public Call getHistoryBocaiList(int page, int pageSize, final AjCallback<ArrayList<BoCaiBeanV1>> callback) {
        Call<Result<ArrayList<BoCaiBeanV1>>> call = null;
        try {
            RadioStationService service = AjRetrofit.getInstance().get("api.radio.example").create(RadioStationService.class);
            // Only the paging values are sent; unlike getProgramLive, there is no position.
            call = service.getHistoryBocaiList(page, pageSize);
            call.enqueue(new BaseCallback<>(callback));
        } catch (Exception e) {
            callLocalError(callback, e);
        }
        return call;
    }

    /**
     * 获取药娘专题列表
     */
    public Call getDefaultCategory(final AjCallback<CategoryBean> callback) {
        Call<Result<CategoryBean>> call = null;
        try {
            RadioStationService service = AjRetrofit.getInstance().get("api.radio.example").create(RadioStationService.class);
            call = service.getDefaultCategory();
            call.enqueue(new BaseCallback<>(callback));
        } catch (Exception e) {
            callLocalError(callback, e);
        }
        return call;
    }

    /**
     * 获取电台的节目列表
     */
    public Call getRadioStation(String position, final AjCallback<RadioStatBean> callback) {
        Call<Result<RadioStatBean>> call = null;
        try {
            RadioStationService service = AjRetrofit.getInstance().get("api.radio.example").create(RadioStationService.class);
            // position is the only query value. The same RadioStatBean type also comes back from
            // getRadioStationDetail.
            call = service.getRadioStation(position);
            call.enqueue(new BaseCallback<>(callback));
        } catch (Exception e) {
            callLocalError(callback, e);
        }
        return call;
    }

    /**
     * 药娘预约-获取预约节目分类
     */
    public Call getProgramCate(String position, final AjCallback<ArrayList<ScategoryItem>> callback) {
        Call<Result<ArrayList<ScategoryItem>>> call = null;
        try {
            RadioStationService service = AjRetrofit.getInstance().get("api.radio.example").create(RadioStationService.class);
            call = service.getProgramCate(position);
            call.enqueue(new BaseCallback<>(callback));
        } catch (Exception e) {
            callLocalError(callback, e);
        }
        return call;
    }

    /**
     * 获取赛事详情
     */
    public Call getRadioStationDetail(String position, String list_type, final AjCallback<RadioStatBean> callback) {
        Call<Result<RadioStatBean>> call = null;
        try {
            RadioStationService service = AjRetrofit.getInstance().get("api.radio.example").create(RadioStationService.class);
            // list_type is sent under the query name "list_type" alongside position.
            call = service.getRadioStationDetail(position, list_type);
            call.enqueue(new BaseCallback<>(callback));
        } catch (Exception e) {
            callLocalError(callback, e);
        }
        return call;
    }

    /**
     * 获取电台详情
     */
    public Call getRadioStationDetailNew(Map<String, Object> params, final AjCallback<ArrayList<RadioBean>> callback) {
        Call<Result<ArrayList<RadioBean>>> call = null;
        try {
            RadioStationService service = AjRetrofit.getInstance().get("api.radio.example").create(RadioStationService.class);
            // Despite its name, this posts a body map and yields a list of RadioBean rather than
            // one RadioStatBean.
            call = service.getRadioStationDetailNew(params);
            call.enqueue(new BaseCallback<>(callback));
        } catch (Exception e) {
            callLocalError(callback, e);
        }
        return call;
    }

    /**
     * 获取城市列表
     */
    public Call getCityList(final AjCallback<HashMap<String, ArrayList<LocationBean>>> callback) {
        Call<Result<HashMap<String, ArrayList<LocationBean>>>> call = null;
        try {
            RadioStationService service = AjRetrofit.getInstance().get("api.radio.example").create(RadioStationService.class);
            // The Result payload maps string keys to lists of LocationBean, and the server decides
            // what the keys are.
            call = service.getCityList();
            call.enqueue(new BaseCallback<>(callback));
        } catch (Exception e) {
            callLocalError(callback, e);
        }
        return call;
    }

    /**
     * 获取赛事竞猜列表
     */
    public Call getBocaiList(final AjCallback<ArrayList<BoCaiBean>> callback) {
        Call<Result<ArrayList<BoCaiBean>>> call = null;
        try {
            RadioStationService service = AjRetrofit.getInstance().get("api.radio.example").create(RadioStationService.class);
            // This GET takes no parameters, so the same list request is sent on every call.
            call = service.getBocaiList();
            call.enqueue(new BaseCallback<>(callback));
        } catch (Exception e) {
            callLocalError(callback, e);
        }
        return call;
    }


    /**
     * 获取推荐电台
     */
    public Call getRadioRecommend(Map<String, Object> params, final AjCallback<RadioRecommendBean> callback) {
        Call<Result<RadioRecommendBean>> call = null;
        try {
            RadioStationService service = AjRetrofit.getInstance().get("api.radio.example").create(RadioStationService.class);
            // The interface method is named getHotRadioRecommend, but this is the same POST with
            // params as the body.
            call = service.getHotRadioRecommend(params);
            call.enqueue(new BaseCallback<>(callback));
        } catch (Exception e) {
            callLocalError(callback, e);
        }
        return call;
    }

    /**
     * 获取电台三天节目单
     */
    public Call getRadioProgram(Map<String, Object> params, final AjCallback<ArrayList<FrequencyProgramBean>> callback) {
        Call<Result<ArrayList<FrequencyProgramBean>>> call = null;
        try {
            // This is the only method that builds its service through NetUtil.INSTANCE.create
            // instead of AjRetrofit. It passes the class, the same host key and 2000, and NetUtil
            // decides what that value controls.
            RadioStationService service = NetUtil.INSTANCE.create(RadioStationService.class, "api.radio.example", 2000);
            call = service.getRadioProgram(params);
            call.enqueue(new BaseCallback<>(callback));
        } catch (Exception e) {
            // A failure inside NetUtil's create also leaves call null and goes to callLocalError,
            // as on the AjRetrofit path.
            callLocalError(callback, e);
        }
        return call;
    }

    /**
     * 获取模块
     */
    public Call getRecommendCategory(final AjCallback<ArrayList<RecommendCategoryBean>> callback) {
        Call<Result<ArrayList<RecommendCategoryBean>>> call = null;
        try {
            RadioStationService service = AjRetrofit.getInstance().get("api.radio.example").create(RadioStationService.class);
            // The interface declares this as a parameterless POST, so nothing from the caller is
            // sent.
            call = service.getRecommendCategory();
            call.enqueue(new BaseCallback<>(callback));
        } catch (Exception e) {
            callLocalError(callback, e);
        }
        return call;
    }

    /**
     * 获取热播电台
     */
    public Call getHotRadioListAll(Map<String, String> params, final AjCallback<ArrayList<HotRadioItem>> callback) {
        Call<Result<ArrayList<HotRadioItem>>> call = null;
        try {
            RadioStationService service = AjRetrofit.getInstance().get("api.radio.example").create(RadioStationService.class);
            // This takes Map<String, String>, unlike getHotRadioList's Map<String, Object>,
            // because @QueryMap writes each entry into the URL. It is a GET to a different path
            // and yields HotRadioItem elements rather than categories.
            call = service.getHotRadioListAll(params);
            call.enqueue(new BaseCallback<>(callback));
        } catch (Exception e) {
            callLocalError(callback, e);
        }
        // As with every method here, the result is either null after a setup failure or the
        // enqueued Call, which can be cancelled.
        return call;
    }
}
