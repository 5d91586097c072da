/*
 * Wraps each BrandService endpoint in an asynchronous call that follows the same steps. It fetches
 * the Retrofit registered under "api.broadcast.example" from AjRetrofit, creates a BrandService
 * proxy, builds the Call and enqueues it with a BaseCallback around the caller's AjCallback. Any
 * exception thrown while building or enqueueing is caught and handed to callLocalError, so the
 * caller hears about it through the same callback. The Call is returned so the caller can cancel
 * it; it is null when the failure came before the Call was created.
 */
package org.velbevik.brand.model.service;

import com.belnoro.android.base.bean.BrandTopic;
import com.belnoro.android.base.bean.CommunityMenu;
import com.belnoro.android.support.frame.utils.StringUtils;
import com.belnoro.android.support.http.AjCallback;
import com.belnoro.android.support.http.AjRetrofit;
import com.belnoro.android.support.http.base.BaseCallback;
import com.belnoro.android.support.http.base.BaseServiceImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.velbevik.brand.model.bean.ActiveStatus;
import org.velbevik.brand.model.bean.BrandContentFilterHeadBean;
import org.velbevik.brand.model.bean.BrandHeadBean;
import org.velbevik.brand.model.bean.BrandHeadCalendarBean;
import org.velbevik.recommendhome.model.bean.RecommendCategoryBean;

import retrofit2.Call;

public class BrandServiceImpl extends BaseServiceImpl {

    /**
     * Returns the pending Call, or null if it could not be built; the menu list arrives later
     * through callback.
     */
    public Call getCommunityMenu(long brandId, final AjCallback<ArrayList<CommunityMenu>> callback) {
        Call call = null;
        try {
            // A proxy is created on each invocation instead of being kept in a field.
            call = AjRetrofit.getInstance().get("api.broadcast.example").create(BrandService.class).getCommunityMenu(brandId);
            // enqueue returns at once and runs the request asynchronously; BaseCallback relays the
            // outcome to callback.
            call.enqueue(new BaseCallback<>(callback));
        } catch (Exception ex) {
            // Only exceptions thrown synchronously in the try block reach this point. Network and
            // HTTP failures arrive later through BaseCallback.
            callLocalError(callback, ex);
        }
        return call;
    }

    /**
     * Same steps as getCommunityMenu, with brandId sent as a long query value.
     */
    public Call getActiveStatus(long brandId, AjCallback<ActiveStatus> callback) {
        Call call = null;
        try {
            call = AjRetrofit.getInstance().get("api.broadcast.example").create(BrandService.class).getActiveStatus(brandId);
            call.enqueue(new BaseCallback<>(callback));
        } catch (Exception ex) {
            callLocalError(callback, ex);
        }
        return call;
    }


    /**
     * Every entry of params becomes a URL query parameter, and a null value makes Retrofit fail
     * the request.
     */
    public Call getIndexSchema(Map<String, Object> params, final AjCallback<String> callback) {
        Call call = null;
        try {
            call = AjRetrofit.getInstance().get("api.broadcast.example").create(BrandService.class).getIndexSchema(params);
            call.enqueue(new BaseCallback<>(callback));
        } catch (Exception ex) {
            callLocalError(callback, ex);
        }
        return call;
    }

    /**
     * Here brandId is a String, unlike the long used by getActiveStatus, and it is sent unchanged
     * as the brandId query value.
     */
    public Call getBrandHeadData(String brandId, final AjCallback<BrandHeadBean> callback) {
        Call call = null;
        try {
            call = AjRetrofit.getInstance().get("api.broadcast.example").create(BrandService.class).getBrandHeadData(brandId);
            call.enqueue(new BaseCallback<>(callback));
        } catch (Exception ex) {
            callLocalError(callback, ex);
        }
        return call;
    }

    /**
     * This uses the POST endpoint but still sends brandId in the query string, and the result
     * reuses BrandHeadBean.
     */
    public Call getBrandSkinType(String brandId, final AjCallback<BrandHeadBean> callback) {
        Call call = null;
        try {
            call = AjRetrofit.getInstance().get("api.broadcast.example").create(BrandService.class).getBrandSkinType(brandId);
            call.enqueue(new BaseCallback<>(callback));
        } catch (Exception ex) {
            callLocalError(callback, ex);
        }
        return call;
    }

    /**
     * listOrder and isOfficial map to the list_order and is_official query keys; passing null for
     * either drops that key from the request.
     */
    public Call getBrandContentList(long brandId, int index, int count, int sort, String listOrder, String isOfficial, final AjCallback<ArrayList<BrandTopic>> callback) {
        Call call = null;
        try {
            call = AjRetrofit.getInstance().get("api.broadcast.example").create(BrandService.class).getBrandContentList(brandId, index, count, sort, listOrder, isOfficial);
            call.enqueue(new BaseCallback<>(callback));
        } catch (Exception ex) {
            callLocalError(callback, ex);
        }
        return call;
    }

    /**
     * page_index and page_size are passed through as given, because this class applies no paging
     * defaults or bounds.
     */
    public Call getBoardContentList(long brandId, long subjectBlockId, int page_index, int page_size, final AjCallback<ArrayList<BrandTopic>> callback) {
        Call call = null;
        try {
            call = AjRetrofit.getInstance().get("api.broadcast.example").create(BrandService.class).getBoardContentList(brandId, subjectBlockId, page_index, page_size);
            call.enqueue(new BaseCallback<>(callback));
        } catch (Exception ex) {
            callLocalError(callback, ex);
        }
        return call;
    }

    /**
     * This is the query-string form of the assemble content list; getChoicenessCategoryList sends
     * a body to the same path.
     */
    public Call getAssembleContentList(long subjectBlockId,
                                       int page_index, int page_size, final AjCallback<ArrayList<BrandTopic>> callback) {
        Call call = null;
        try {
            call = AjRetrofit.getInstance().get("api.broadcast.example").create(BrandService.class).getAssembleContentList(subjectBlockId, page_index, page_size);
            call.enqueue(new BaseCallback<>(callback));
        } catch (Exception ex) {
            callLocalError(callback, ex);
        }
        return call;
    }

    /**
     * The caller's map becomes the request body as it is, so its keys must match what the endpoint
     * expects.
     */
    public Call getAssembleBoardEntry(HashMap<String, String> params, final AjCallback<ArrayList<BrandTopic>> callback) {
        Call call = null;
        try {
            call = AjRetrofit.getInstance().get("api.broadcast.example").create(BrandService.class).getAssembleBoardEntry(params);
            call.enqueue(new BaseCallback<>(callback));
        } catch (Exception ex) {
            callLocalError(callback, ex);
        }
        return call;
    }

    /**
     * Same as getAssembleBoardEntry, but sent to the host-rooted custom block path.
     */
    public Call getCustomBlockEntry(HashMap<String, String> params, final AjCallback<ArrayList<BrandTopic>> callback) {
        Call call = null;
        try {
            call = AjRetrofit.getInstance().get("api.broadcast.example").create(BrandService.class).getCustomBlockEntry(params);
            call.enqueue(new BaseCallback<>(callback));
        } catch (Exception ex) {
            callLocalError(callback, ex);
        }
        return call;
    }

    /**
     * Takes no request parameters, because the route is fixed by the r value in the path.
     */
    public Call getRecommendCategory(final AjCallback<ArrayList<RecommendCategoryBean>> callback) {
        Call call = null;
        try {
            call = AjRetrofit.getInstance().get("api.broadcast.example").create(BrandService.class).getRecommendCategory();
            call.enqueue(new BaseCallback<>(callback));
        } catch (Exception ex) {
            callLocalError(callback, ex);
        }
        return call;
    }

    /**
     * Same as getRecommendCategory, but uses the index-block route.
     */
    public Call getChoicenessCategory(final AjCallback<ArrayList<RecommendCategoryBean>> callback) {
        Call call = null;
        try {
            call = AjRetrofit.getInstance().get("api.broadcast.example").create(BrandService.class).getChoicenessCategory();
            call.enqueue(new BaseCallback<>(callback));
        } catch (Exception ex) {
            callLocalError(callback, ex);
        }
        return call;
    }

    /**
     * Watch the argument order: request_content_types sits between page_index and page_size.
     */
    public Call getChoicenessCategoryList(long subjectBlockId, int page_index, String request_content_types, int page_size, final AjCallback<ArrayList<BrandTopic>> callback) {
        Call call = null;
        try {
            // The body map holds only strings, so numbers are turned into text first. For example,
            // subjectBlockId 12, page_index 1 and page_size 20 become "12", "1" and "20".
            HashMap<String, String> params = new HashMap<>();
            params.put("subjectBlockId", String.valueOf(subjectBlockId));
            params.put("page_index", String.valueOf(page_index));
            params.put("page_size", String.valueOf(page_size));
            params.put("request_content_types", StringUtils.getStringData(request_content_types));

            call = AjRetrofit.getInstance().get("api.broadcast.example").create(BrandService.class).getChoicenessCategoryList(params);
            call.enqueue(new BaseCallback<>(callback));
        } catch (Exception ex) {
            callLocalError(callback, ex);
        }
        return call;
    }

    /**
     * The body map is sent unchanged, as in getAssembleBoardEntry.
     */
    public Call getSubjectBoardEntry(HashMap<String, String> params, final AjCallback<ArrayList<BrandTopic>> callback) {
        Call call = null;
        try {
            call = AjRetrofit.getInstance().get("api.broadcast.example").create(BrandService.class).getSubjectBoardEntry(params);
            call.enqueue(new BaseCallback<>(callback));
        } catch (Exception ex) {
            callLocalError(callback, ex);
        }
        return call;
    }

    /**
     * t and top are forwarded unchanged as the t and top query values.
     */
    public Call setBrandTopicTop(long t, int top, final AjCallback<String> callback) {
        Call call = null;
        try {
            call = AjRetrofit.getInstance().get("api.broadcast.example").create(BrandService.class).setBrandTopicTop(t, top);
            call.enqueue(new BaseCallback<>(callback));
        } catch (Exception ex) {
            callLocalError(callback, ex);
        }
        return call;
    }


    /**
     * Each map entry becomes a form field, and a null key or value makes Retrofit fail the
     * request.
     */
    public Call postBrandTopic(HashMap<String, Object> params, final AjCallback<String> callback) {
        Call call = null;
        try {
            call = AjRetrofit.getInstance().get("api.broadcast.example").create(BrandService.class).postBrandTopic(params);
            call.enqueue(new BaseCallback<>(callback));
        } catch (Exception ex) {
            callLocalError(callback, ex);
        }
        return call;
    }

    /**
     * programId and brandId are sent under the short keys p and b.
     */
    public Call getBrandFilter(long programId, long brandId, final AjCallback<BrandContentFilterHeadBean> callback) {
        Call call = null;
        try {
            call = AjRetrofit.getInstance().get("api.broadcast.example").create(BrandService.class).getBrandFilter(programId, brandId);
            call.enqueue(new BaseCallback<>(callback));
        } catch (Exception ex) {
            callLocalError(callback, ex);
        }
        return call;
    }

    /**
     * The caller's map decides all filtering, because this method adds no keys of its own.
     */
    public Call getBrandFilterList(Map<String, Object> params, final AjCallback<ArrayList<BrandTopic>> callback) {
        Call call = null;
        try {
            call = AjRetrofit.getInstance().get("api.broadcast.example").create(BrandService.class).getBrandFilterList(params);
            call.enqueue(new BaseCallback<>(callback));
        } catch (Exception ex) {
            callLocalError(callback, ex);
        }
        return call;
    }

    /**
     * Every entry of params goes into the URL query of a POST, and the response carries a
     * BrandHeadCalendarBean.
     */
    public Call getClassifyHistory(Map<String, Object> params, final AjCallback<BrandHeadCalendarBean> callback) {
        Call call = null;
        try {
            call = AjRetrofit.getInstance().get("api.broadcast.example").create(BrandService.class).getClassifyHistory(params);
            call.enqueue(new BaseCallback<>(callback));
        } catch (Exception ex) {
            callLocalError(callback, ex);
        }
        return call;
    }


    /**
     * The response payload is a raw Map, which reaches callback without typed keys or values.
     */
    public Call actionLog(Map<String, Object> params, AjCallback<Map> callback) {
        Call call = null;
        try {
            call = AjRetrofit.getInstance().get("api.broadcast.example").create(BrandService.class).actionLog(params);
            call.enqueue(new BaseCallback<>(callback));
        } catch (Exception ex) {
            callLocalError(callback, ex);
        }
        return call;
    }

    /**
     * The body map is sent to a host-rooted route chosen by the r value in the path.
     */
    public Call postRecommendCategory(HashMap<String, String> params, AjCallback<String> callback) {
        Call call = null;
        try {
            call = AjRetrofit.getInstance().get("api.broadcast.example").create(BrandService.class).postRecommendCategory(params);
            call.enqueue(new BaseCallback<>(callback));
        } catch (Exception ex) {
            callLocalError(callback, ex);
        }
        return call;
    }
}
