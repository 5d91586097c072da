/*
 * Requests brand page data through a BrandServiceImpl taken from AjRetrofit, and keeps the
 * returned Call of each request kind in its own field. Most public methods cancel the stored call
 * of their kind before starting a new one, so only the newest request of that kind stays in
 * flight, and cancelAll cancels every stored call. The board-entry methods walk a shared list of
 * ISubjectBlock items from a start index and mark up to two unrequested blocks as requested. They
 * send those blocks in one batched request, then write the returned SubjectBlockBean back into the
 * matching items. Each matched item also gets an underline image chosen from a counter shared
 * through AppConfig.
 */
package org.velbevik.brand.model;

import android.text.TextUtils;

import com.belnoro.android.base.bean.AppConfig;
import com.belnoro.android.base.bean.BrandTopic;
import com.belnoro.android.base.bean.CommunityMenu;
import com.belnoro.android.base.bean.ISubjectBlock;
import com.belnoro.android.base.bean.SubjectBlockBean;
import com.belnoro.android.base.bean.SubjectBlockUpBean;
import com.belnoro.android.base.common.BaseModel;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.frame.utils.StringUtils;
import com.belnoro.android.support.http.AjCallback;
import com.belnoro.android.support.http.AjRetrofit;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.velbevik.R;
import org.velbevik.brand.model.bean.ActiveStatus;
import org.velbevik.brand.model.bean.BrandContentFilterHeadBean;
import org.velbevik.brand.model.bean.BrandHeadBean;
import org.velbevik.brand.model.bean.BrandHeadCalendarBean;
import org.velbevik.brand.model.service.BrandServiceImpl;
import org.velbevik.recommendhome.model.bean.FeedItem;
import org.velbevik.recommendhome.model.bean.RecommendCategoryBean;

import retrofit2.Call;

public class BrandModel extends BaseModel<BrandServiceImpl> {

    /**
     * 单次上限请求接口数量
     */
    private static final int MAX_REQUEST_SB_COUNT = 2;
    /**
     * Once this many matching blocks have been looked at without finding one that still needs a
     * request, the board-entry scans stop. MAX_REQUEST_SB_COUNT separately caps one batch at two
     * blocks.
     */
    private static final int MAX_FIND_SB_COUNT = 3;
    /**
     * Each field holds the latest call of one request kind, so the next request of that kind, or
     * cancelAll, can cancel it.
     */
    private Call mCallGetBrandHomeList;
    private Call mCallGetSubjectBlockList;
    private Call mCallGetSubjectBoardEntry;
    private Call mCallGetAssembleBoardEntry;
    private Call mCallGetChoicenessCategory;
    private Call mCallGetChoicenessCategoryList;
    private Call mCallGetAssembleContentList;
    private Call mCallGetIndexSchema;
    private Call mCallGetCommunityMenu;
    private Call mCallGetActiveStatus;
    private Call mCallPostTopic;
    private Call mCallGetBrandHead; // 品牌头部相关
    private Call mCallGetBrandSkinType;//获取品牌皮肤类型
    private Call mCallGetCustomBlockEntry;//获取自定义板块数据
    private Call mCallSetBrandTopicTop; // 置顶和取消
    private Call mBrandHeadFilter;
    private Call mFilterList;
    private Call mClassityHistory;
    private Call mCallActionLog;
    private Call mCallGetRecommendCategory;
    private Call mCallPostRecommendCategory;

    public BrandModel() {
        // mService, inherited from BaseModel, is set once here and used by every request method
        // below.
        mService = AjRetrofit.getInstance().getServiceImpl(BrandServiceImpl.class);
    }

    public void getCommunityMenu(long brandId, final AjCallback<ArrayList<CommunityMenu>> callback) {
        // The stored call is cancelled before the new one replaces it, so a newer request of this
        // kind supersedes an older one. The other single-request methods follow the same order.
        cancel(mCallGetCommunityMenu);
        mCallGetCommunityMenu = mService.getCommunityMenu(brandId, callback);
    }

    public void getActiveStatus(long brandId, final AjCallback<ActiveStatus> callback) {
        cancel(mCallGetActiveStatus);
        mCallGetActiveStatus = mService.getActiveStatus(brandId, callback);
    }

    public void postBrandTopic(HashMap<String, Object> map, final AjCallback<String> callback) {
        cancel(mCallPostTopic);
        mCallPostTopic = mService.postBrandTopic(map, callback);
    }

    public void getIndexSchema(Map<String, Object> map, final AjCallback<String> callback) {
        cancel(mCallGetIndexSchema);
        mCallGetIndexSchema = mService.getIndexSchema(map, callback);
    }

    public void getBrandHeadData(String brandId, final AjCallback<BrandHeadBean> callback) {
        cancel(mCallGetBrandHead);
        mCallGetBrandHead = mService.getBrandHeadData(brandId, callback);
    }

    public void getBrandSkinType(String brandId, final AjCallback<BrandHeadBean> callback) {
        cancel(mCallGetBrandSkinType);
        mCallGetBrandSkinType = mService.getBrandSkinType(brandId, callback);
    }

    public void getBrandContentList(long brandId, int pageNo, int orderType, String timeStamp, String slidePage, final AjCallback<ArrayList<BrandTopic>> callback) {
        cancel(mCallGetBrandHomeList);
        // A fixed 20 is passed after pageNo, so callers cannot change it. getBoardContentList,
        // getAssembleContentList and getChoicenessCategoryList pass the same fixed value.
        mCallGetBrandHomeList = mService.getBrandContentList(brandId, pageNo, 20, orderType, timeStamp, slidePage, callback);
    }

    public void getBoardContentList(long brandId, long subjectBlockId, int pageNo, final AjCallback<ArrayList<BrandTopic>> callback) {
        cancel(mCallGetSubjectBlockList);
        mCallGetSubjectBlockList = mService.getBoardContentList(brandId, subjectBlockId, pageNo, 20, callback);
    }

    public void getAssembleContentList(long assembleId, int pageNo, final AjCallback<ArrayList<BrandTopic>> callback) {
        cancel(mCallGetAssembleContentList);
        mCallGetAssembleContentList = mService.getAssembleContentList(assembleId, pageNo, 20, callback);
    }

    public <T extends ISubjectBlock> void getSubjectBoardEntry(final List<T> data, final int startIndex,
                                                               final boolean isCustomSb, final AjCallback<ArrayList<BrandTopic>> callback) {
        // Defaults type to 0. The type value only reaches the request when isCustomSb is true.
        getSubjectBoardEntry(data, startIndex, isCustomSb, 0, callback);
    }

    /**
     * Selects content-selection blocks when isCustomSb is true and subject blocks otherwise. It
     * gathers the ids of those not yet requested and sends them as one comma-separated request. On
     * success it swaps each item's block bean for the matching one from the response. This method
     * does not cancel an earlier batch.
     */
    public <T extends ISubjectBlock> void getSubjectBoardEntry(final List<T> data, final int startIndex,
                                                               final boolean isCustomSb, final int type, final AjCallback<ArrayList<BrandTopic>> callback) {
        // An out-of-range start returns without any request, and the callback is never invoked, so
        // callers must not wait on it.
        if (startIndex < 0 || startIndex >= data.size()) {
            return;
        }

        int lookedCount = 0; // 已检查的数量
        final ArrayList<T> sbArray = new ArrayList<T>(); // 去请求数据的板块
        StringBuilder sb = new StringBuilder();
        for (int i = startIndex; i < data.size(); i++) {
            T iSubjectBlock = data.get(i);
            boolean filter = false;
            if (isCustomSb) {
                filter = iSubjectBlock.isContentSelectionBlock();
            } else {
                filter = iSubjectBlock.isSubjectBlock();
            }
            if (filter) {
                if (iSubjectBlock.getSubjectBlock() != null && !iSubjectBlock.getSubjectBlock().getHasRequested()) {
                    // The flag is set before the request is sent, so a later scan cannot batch the
                    // same block again. onError does not reset it.
                    iSubjectBlock.getSubjectBlock().setHasRequested(true);
                    if (sb.length() > 0) {
                        sb.append(",");
                    }
                    // Ids are joined in list order, for example blocks 12 and 34 give "12,34".
                    sb.append(iSubjectBlock.getSubjectBlock().getSubjectBlockId());
                    sbArray.add(data.get(i));
                }
                // Every block of the selected kind is counted, whether or not it needed a request.
                // Items of other kinds are not counted.
                lookedCount++;
            }
            // Suppose the scan starts at 0 and the first three matching blocks are all requested
            // already. lookedCount reaches 3 with sbArray empty, and the scan ends. If the third
            // matching block is new, sbArray holds 1 and the scan continues until a second new
            // block or the end of the list.
            if ((lookedCount >= MAX_FIND_SB_COUNT && sbArray.size() == 0)
                    || sbArray.size() >= MAX_REQUEST_SB_COUNT) {
                break;
            }
        }
        // When no id was collected, no request is made and the callback is left untouched.
        if (sb.length() > 0) {
            getSubjectBoardEntry(sb.toString(), type, isCustomSb, new AjCallback<ArrayList<BrandTopic>>() {
                @Override
                public void onResponse(ArrayList<BrandTopic> result) {
                    super.onResponse(result);
                    // For each collected item, the old bean's block array is cleared first. The
                    // first response entry whose bean has the same subjectBlockId then replaces
                    // the item's bean. An item with no match keeps its old bean, now with an
                    // emptied array.
                    for (T item : sbArray) {
                        SubjectBlockBean sbb = item.getSubjectBlock();
                        boolean ref = false;
                        if (isCustomSb) {
                            ref = item.isContentSelectionBlock();
                        } else {
                            ref = item.isSubjectBlock();
                        }
                        if (sbb != null && ref) {
                            if (sbb.getSubjectBlockArray() != null) {
                                sbb.getSubjectBlockArray().clear();
                            }
                            for (BrandTopic bt : result) {
                                SubjectBlockBean newBean = bt.getSubjectBlock();
                                if (newBean != null && TextUtils.equals(sbb.getSubjectBlockId(), newBean.getSubjectBlockId())) {
                                    // The new bean is marked requested so later scans skip this
                                    // block.
                                    newBean.setHasRequested(true);
                                    item.setSubjectBlock(newBean);
                                    item.setUnderlineImgResId(getUnderlineImageResId());
                                    // The image id is read before the counter is incremented, so
                                    // consecutive matches step through the four underline images
                                    // in turn.
                                    AppConfig.get().addRecordCount();
                                    break;
                                }
                            }
                        }
                    }
                    if (callback != null) {
                        // The outer callback receives the raw result only after the items in data
                        // have been updated in place.
                        callback.onResponse(result);
                    }
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    super.onError(errorCode, errorMessage);
                    if (callback != null) {
                        callback.onError(errorCode, errorMessage);
                    }
                }
            });
        }
    }


    /**
     * Looks only at the item at startIndex and requests categories only when it has none yet. The
     * stored call is overwritten without being cancelled first.
     */
    public void getRecommendCategoryBoardEntry(final List<FeedItem> data, int startIndex, final AjCallback<ArrayList<RecommendCategoryBean>> callback) {
        if (startIndex < 0 || startIndex >= data.size()) {
            return;
        }
        final FeedItem feedItem = data.get(startIndex);

        if (!ListUtil.exist(feedItem.getRecommendCategories())) {
            mCallGetRecommendCategory = mService.getRecommendCategory(new AjCallback<ArrayList<RecommendCategoryBean>>() {
                @Override
                public void onResponse(ArrayList<RecommendCategoryBean> recommendCategoryBeans) {
                    super.onResponse(recommendCategoryBeans);
                    ArrayList<RecommendCategoryBean> list = new ArrayList<RecommendCategoryBean>();
                    // If 20 categories come back, the first 14 are kept and a "more" entry is
                    // appended, giving 15. If 5 come back, the list holds 6.
                    if (recommendCategoryBeans.size() >= 14) {
                        list.addAll(recommendCategoryBeans.subList(0, 14));
                    } else {
                        list.addAll(recommendCategoryBeans);
                    }
                    RecommendCategoryBean moreBean = new RecommendCategoryBean();
                    moreBean.setMore(true);
                    list.add(moreBean);
                    feedItem.setRecommendCategories(list);
                    if (callback != null) {
                        // The callback gets the full response list, not the trimmed list stored on
                        // the feed item.
                        callback.onResponse(recommendCategoryBeans);
                    }
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    super.onError(errorCode, errorMessage);
                    if (callback != null) {
                        callback.onError(errorCode, errorMessage);
                    }
                }
            });
        }
    }

    /**
     * Uses the same scan and stop rule as getSubjectBoardEntry, but only for custom blocks. Each
     * collected block is described by a SubjectBlockUpBean and sent as JSON. Response entries are
     * matched to items by recommend place id rather than by block id.
     */
    public <T extends ISubjectBlock> void getCustomBlockEntry(final List<T> data, final int startIndex,
                                                              final AjCallback<ArrayList<BrandTopic>> callback) {
        if (startIndex < 0 || startIndex >= data.size()) {
            return;
        }

        int lookedCount = 0; // 已检查的数量
        final ArrayList<T> sbArray = new ArrayList<T>(); // 去请求数据的板块
        ArrayList<SubjectBlockUpBean> bounds = new ArrayList<>();
        for (int i = startIndex; i < data.size(); i++) {
            T iSubjectBlock = data.get(i);
            boolean filter = iSubjectBlock.isCustomBlock();
            if (filter) {
                if (iSubjectBlock.getSubjectBlock() != null && !iSubjectBlock.getSubjectBlock().getHasRequested()) {
                    iSubjectBlock.getSubjectBlock().setHasRequested(true);
                    // The bean carries the block id, the current size of its block array as a
                    // string (for example "3"), and the recommend place id.
                    SubjectBlockUpBean bean =
                            new SubjectBlockUpBean(iSubjectBlock.getSubjectBlock().getSubjectBlockId(),
                                    String.valueOf(iSubjectBlock.getSubjectBlock().getSubjectBlockArray().size()),
                                    StringUtils.getStringData(iSubjectBlock.getRecommendPlaceId()));
                    bounds.add(bean);
                    sbArray.add(data.get(i));
                }
                lookedCount++;
            }
            if ((lookedCount >= MAX_FIND_SB_COUNT && sbArray.size() == 0)
                    || sbArray.size() >= MAX_REQUEST_SB_COUNT) {
                break;
            }
        }
        if (bounds.size() > 0) {
            final HashMap<String, String> map = new HashMap<>();
            Gson gson = new Gson();
            // Gson turns the list into one JSON array, which is sent as the single "subjectBlock"
            // parameter.
            String gsonToString = gson.toJson(bounds);
            map.put("subjectBlock", gsonToString);
            mCallGetCustomBlockEntry = mService.getCustomBlockEntry(map, new AjCallback<ArrayList<BrandTopic>>() {
                @Override
                public void onResponse(ArrayList<BrandTopic> result) {
                    super.onResponse(result);
                    for (T item : sbArray) {
                        SubjectBlockBean sbb = item.getSubjectBlock();
                        boolean ref;
                        ref = item.isCustomBlock();
                        if (sbb != null && ref) {
                            if (sbb.getSubjectBlockArray() != null) {
                                sbb.getSubjectBlockArray().clear();
                            }
                            for (BrandTopic bt : result) {
                                SubjectBlockBean newBean = bt.getSubjectBlock();

                                if (newBean != null) {
                                    // Matching is by recommend place id. The new bean takes the
                                    // old bean's block name as its recommend place name before it
                                    // replaces the old bean.
                                    boolean isEquals = TextUtils.equals(item.getRecommendPlaceId(), bt.getRecommendPlaceId());
                                    if (isEquals) {
                                        newBean.setHasRequested(true);
                                        newBean.setRecommendPlaceName(sbb.getSubjectBlockName());
                                        item.setSubjectBlock(newBean);
                                        item.setUnderlineImgResId(getUnderlineImageResId());
                                        AppConfig.get().addRecordCount();
                                        break;
                                    }
                                }
                            }
                        }
                    }

                    if (callback != null) {
                        callback.onResponse(result);
                    }
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    super.onError(errorCode, errorMessage);
                    if (callback != null) {
                        callback.onError(errorCode, errorMessage);
                    }
                }
            });
        }
    }


    public void getChoicenessCategories(final AjCallback<ArrayList<RecommendCategoryBean>> callback) {
        cancel(mCallGetChoicenessCategory);
        mCallGetChoicenessCategory = mService.getChoicenessCategory(callback);
    }

    public void getChoicenessCategoryList(long categoryId, int pageNo, String position, final AjCallback<ArrayList<BrandTopic>> callback) {
        cancel(mCallGetChoicenessCategoryList);
        // position is passed through unchanged between pageNo and the fixed 20.
        mCallGetChoicenessCategoryList = mService.getChoicenessCategoryList(categoryId, pageNo, position, 20, callback);
    }

    /**
     * The same comma-separated ids go under "subjectBlockId", and "type" is added only for custom
     * requests. Custom requests go to the assemble board endpoint; others go to the subject board
     * endpoint. Neither cancels an earlier call, so batches for different blocks can run at the
     * same time.
     */
    private void getSubjectBoardEntry(String subjectBlockId, int type, boolean isCustomSb, final AjCallback<ArrayList<BrandTopic>> callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("subjectBlockId", StringUtils.getStringData(subjectBlockId));
        if (isCustomSb) {
            map.put("type", String.valueOf(type));
        }
        if (isCustomSb) {
            mCallGetAssembleBoardEntry = mService.getAssembleBoardEntry(map, callback);
        } else {
            mCallGetSubjectBoardEntry = mService.getSubjectBoardEntry(map, callback);
        }
    }

    public void setBrandTopicTop(long topicId, int isCancel, AjCallback<String> callback) {
        cancel(mCallSetBrandTopicTop);
        // isCancel is passed through as an int flag.
        mCallSetBrandTopicTop = mService.setBrandTopicTop(topicId, isCancel, callback);
    }

    /**
     * 获取筛选条件
     */
    public void getBrandFilter(long brandId, long brandParentId, AjCallback<BrandContentFilterHeadBean> callback) {
        cancel(mBrandHeadFilter);
        mBrandHeadFilter = mService.getBrandFilter(brandId, brandParentId, callback);
    }

    /**
     * Parameters go under short keys. Note that id is sent as "p" while code is sent as "id".
     */
    public void getBrandFilterList(long id,long b,int i,int c, String code,String sort, String time, String type, AjCallback<ArrayList<BrandTopic>> callback) {
        cancel(mFilterList);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("p",id);
        map.put("b",b);
        map.put("i",i);
        map.put("c",c);
        map.put("id",code);
        map.put("sort",sort);
        map.put("type",type);
        map.put("time",time);

        mFilterList = mService.getBrandFilterList(map, callback);
    }

    public void getClassifyHistory(long brandID, String time, int sign, AjCallback<BrandHeadCalendarBean> callback) {
        cancel(mClassityHistory);
        Map<String, Object> map = new HashMap<>();
        map.put("brandId",brandID);
        map.put("time",time);
        // The three values are sent under "brandId", "time" and "sign".
        map.put("sign",sign);
        mClassityHistory = mService.getClassifyHistory(map, callback);
    }

    public void actionLog(String resourceId, AjCallback<Map> callback) {
        cancel(mCallActionLog);
        Map<String, Object> params = new HashMap<>();
        // The "from" value is fixed, so every log entry from here is tagged as coming from a
        // recommend assemble.
        params.put("from", "recommend_assemble");
        params.put("resource_id", resourceId);
        mCallActionLog = mService.actionLog(params, callback);
    }

    public void postRecommendCategory(String name) {
        cancel(mCallPostRecommendCategory);
        HashMap<String, String> params = new HashMap<>();
        params.put("name", name);
        // Nothing is reported to the caller. The inner callback only calls AjCallback's own
        // handling for both the result and errors.
        mCallPostRecommendCategory = mService.postRecommendCategory(params, new AjCallback<String>() {
            @Override
            public void onResponse(String result) {
                super.onResponse(result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                super.onError(errorCode, errorMessage);
            }
        });
    }

    /**
     * Maps the shared record count modulo 4 to one of four underline images. For example, a count
     * of 6 gives 6 % 4 = 2, which selects the third image. A negative count leaves a negative
     * remainder, matches no case and returns 0.
     */
    private int getUnderlineImageResId() {
        int resId = 0;
        switch (AppConfig.get().getRecordCount() % 4) {
            case 0:
                resId = R.mipmap.title_underlining_one;
                break;
            case 1:
                resId = R.mipmap.title_underlining_two;
                break;
            case 2:
                resId = R.mipmap.title_underlining_three;
                break;
            case 3:
                resId = R.mipmap.title_underlining_four;
                break;
        }
        return resId;
    }

    @Override
    public void cancelAll() {
        cancel(mBrandHeadFilter);
        cancel(mCallSetBrandTopicTop);
        cancel(mCallGetBrandHomeList);
        cancel(mCallGetIndexSchema);
        cancel(mFilterList);
        cancel(mCallGetBrandHead);
        cancel(mCallPostTopic);
        cancel(mCallPostRecommendCategory);
        cancel(mCallGetCommunityMenu);
        cancel(mCallGetSubjectBlockList);
        cancel(mCallGetSubjectBoardEntry);
        cancel(mCallGetAssembleContentList);
        cancel(mCallGetAssembleBoardEntry);
        cancel(mCallGetBrandSkinType);
        cancel(mCallGetCustomBlockEntry);
        cancel(mCallActionLog);
        cancel(mCallGetRecommendCategory);
        cancel(mCallGetChoicenessCategory);
        cancel(mCallGetChoicenessCategoryList);
        cancel(mCallGetActiveStatus);
        cancel(mClassityHistory);
    }

}
