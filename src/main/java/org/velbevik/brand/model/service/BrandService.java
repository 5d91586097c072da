/*
 * Declares the brand and community HTTP endpoints as a Retrofit interface. Each method only
 * describes a request and returns an unstarted Call whose response is parsed into Result<T>;
 * BrandServiceImpl builds a proxy from this interface and enqueues the Call. Paths without a
 * leading slash resolve under the base URL's path, while paths starting with "/" resolve from the
 * host root. Parameters travel three ways: @Query and @QueryMap in the URL, @Body through the
 * configured converter, and @FieldMap as a form-encoded body.
 */
package org.velbevik.brand.model.service;

import com.belnoro.android.base.bean.BrandTopic;
import com.belnoro.android.base.bean.CommunityMenu;
import com.belnoro.android.support.http.bean.Result;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.velbevik.brand.model.bean.ActiveStatus;
import org.velbevik.brand.model.bean.BrandContentFilterHeadBean;
import org.velbevik.brand.model.bean.BrandHeadBean;
import org.velbevik.brand.model.bean.BrandHeadCalendarBean;
import org.velbevik.recommendhome.model.bean.RecommendCategoryBean;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface BrandService {
    // 品牌是否活跃
    @GET("v1/get_active_status.php")
    Call<Result<ActiveStatus>> getActiveStatus(@Query("brandId") long brandId);

    @GET("getIndexSchema.php")
    Call<Result<String>> getIndexSchema(@QueryMap Map<String, Object> params);

    @GET("v33/brand_head.php")
    Call<Result<BrandHeadBean>> getBrandHeadData(@Query("brandId") String brandId);

    /**
     * Although this is a POST, brandId goes in the URL query string and no request body is
     * declared.
     */
    @POST("get_brand_skin_type.php")
    Call<Result<BrandHeadBean>> getBrandSkinType(@Query("brandId") String brandId);

    @GET("v5/getBrandContentList.php")
    Call<Result<ArrayList<BrandTopic>>> getBrandContentList(@Query("brandId") long brandId, @Query("i") int index, @Query("c") int count, @Query("sort") int sort, @Query("list_order") String list_order, @Query("is_official") String is_official);

    @POST("v4/getBoardContentList.php")
    Call<Result<ArrayList<BrandTopic>>> getBoardContentList(@Query("brandId") long brandId, @Query("subjectBlockId") long subjectBlockId, @Query("page_index") int page_index, @Query("page_size") int page_size);

    /**
     * This uses the same path as getChoicenessCategoryList, but here the three values go in the
     * query string instead of the body.
     */
    @POST("v4/getAssembleContentList.php")
    Call<Result<ArrayList<BrandTopic>>> getAssembleContentList(@Query("subjectBlockId") long subjectBlockId,
                                                               @Query("page_index") int page_index, @Query("page_size") int page_size);

    @POST("v3/getAssembleBoardEntry.php")
    Call<Result<ArrayList<BrandTopic>>> getAssembleBoardEntry(@Body HashMap<String, String> body);

    /**
     * The leading slash makes this path resolve from the host root, not under the base URL's path.
     */
    @POST("/getCustomBlockEntry.php")
    Call<Result<ArrayList<BrandTopic>>> getCustomBlockEntry(@Body HashMap<String, String> body);

    /**
     * The route is carried in the query parameter r inside the path string. Its slashes are
     * already encoded as %2F, so Retrofit sends them unchanged.
     */
    @POST("/backapi/index.php?r=recommend%2Frecommend-content-block%2Fget-home-page-recommend-block")
    Call<Result<ArrayList<RecommendCategoryBean>>> getRecommendCategory();

    @POST("/backapi/index.php?r=recommend%2Frecommend-content-block%2Fget-index-block")
    Call<Result<ArrayList<RecommendCategoryBean>>> getChoicenessCategory();

    @POST("v4/getAssembleContentList.php")
    Call<Result<ArrayList<BrandTopic>>> getChoicenessCategoryList(@Body Map<String, String> body);

    @POST("v3/getSubjectBoardEntry.php")
    Call<Result<ArrayList<BrandTopic>>> getSubjectBoardEntry(@Body HashMap<String, String> body);



    /**
     * The leading slash roots this path at the host; t and top are sent as query parameters.
     */
    @GET("/setBrandTopicTop.php")
    Call<Result<String>> setBrandTopicTop(@Query("t") long t, @Query("top") int top);

    /**
     * The map is sent as an application/x-www-form-urlencoded body, with each value converted to
     * text. Retrofit rejects a null key or value in the map.
     */
    @FormUrlEncoded
    @POST("postBrandTopic.php")
    Call<Result<String>> postBrandTopic(@FieldMap Map<String, Object> requestParams);

    /**
     * programId goes out as p and brandId as b.
     */
    @GET("v26/get_classify_home_head.php")
    Call<Result<BrandContentFilterHeadBean>> getBrandFilter(@Query("p") long programId, @Query("b") long brandId);

    @GET("v26/get_classify_home_list.php")
    Call<Result<ArrayList<BrandTopic>>> getBrandFilterList(@QueryMap Map<String, Object> params);

    @POST("get_classify_history_list.php")
    Call<Result<BrandHeadCalendarBean>> getClassifyHistory(@QueryMap Map<String, Object> params);

    @POST("/index.php?r=stat%2Frecommend-content")
    Call<Result<String>> postRecommendCategory(@Body HashMap<String, String> body);

    /**
     * The result payload is typed as a raw Map, so callers get unchecked key and value types.
     */
    @POST("/v1/action_log.php")
    Call<Result<Map>> actionLog(@QueryMap Map<String, Object> params);

    @GET("community/menu.php")
    Call<Result<ArrayList<CommunityMenu>>> getCommunityMenu(@Query("brandId") long brandId);
}
