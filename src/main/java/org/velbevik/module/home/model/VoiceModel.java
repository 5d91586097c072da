/*
 * Fetches anchor, category, recommend-detail and search data over the network and hands it to
 * callers' AjCallback objects, reshaped where the screen needs it. Each request kind keeps its
 * latest Call in its own field: a new request first passes the previous Call of that kind to
 * cancel, then stores the new one, and cancelAll passes all six. getMainAudio and getMainAudioCate
 * attach the location from DataCenter when one is present. Errors from the services are forwarded
 * unchanged, while a search reply without its list becomes error code "-1". getAudioCategoryByCate
 * is built on getAudioCateTag and shares its Call field.
 */
package org.velbevik.module.home.model;

import android.text.TextUtils;

import com.dalvofen.ajframe.utils.ListUtil;
import com.example.ajhttp.retrofit.AjCallback;
import com.example.ajhttp.retrofit.AjRetrofit;
import com.example.ajhttp.retrofit.module.home.HomeServiceImpl;
import com.example.ajhttp.retrofit.module.home.bean.AlbumItem;
import com.example.ajhttp.retrofit.module.home.bean.AudioItem;
import com.example.ajhttp.retrofit.module.home.bean.ClassificationItem;
import com.example.ajhttp.retrofit.module.home.bean.RecommendItem;
import com.example.ajhttp.retrofit.module.home.bean.Voices;
import com.example.ajhttp.retrofit.module.init.bean.LocationBean;
import com.example.ajhttp.retrofit.module.search.SearchServiceImpl;
import com.example.ajhttp.retrofit.module.search.bean.AudioCategory;
import com.example.ajhttp.retrofit.module.search.bean.SearchAudio;

import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.base.BaseModel;
import org.velbevik.data.center.DataCenter;

import retrofit2.Call;

public class VoiceModel extends BaseModel {
    /**
     * Both service objects come from the shared AjRetrofit instance when the model is created, and
     * every request in this class goes through one of them.
     */
    private HomeServiceImpl mService = AjRetrofit.getInstance().createHomeService();
    private SearchServiceImpl mSearchService = AjRetrofit.getInstance().createSearchService();

    /**
     * One field per request kind holds the Call from the most recent request of that kind, so the
     * next request of the same kind and cancelAll can reach it.
     */
    private Call mCallGetMainAudio;
    private Call mCallGetMainAudioCate;
    private Call mCallGetRecommendDetail;
    private Call mCallSearchAudio;
    private Call mCallSearchAlbum;

    /**
     * Shared by getAudioCateTag and getAudioCategoryByCate, so a lookup by name and a plain tag
     * request replace each other's Call.
     */
    private Call mCallGetCateTag;


    //获取主播列表
    public void getMainAudio(AjCallback<ArrayList<LocVoiceItem>> onResp) {
        // A second getMainAudio before the first returns hands the older Call to cancel, and the
        // field is then overwritten by the new request.
        cancel(mCallGetMainAudio);
        LocationBean bean = DataCenter.getInstance().getLocationBean();
        HashMap<String, Object> params = new HashMap<>();
        // Without a stored location the request goes out with an empty parameter map rather than
        // being skipped.
        if (bean != null) {
            params.put("latitude", bean.getLatitude());
            params.put("longitude", bean.getLongitude());
        }

        // The reply is flattened into rows in a fixed order: one row wrapping the whole carousel,
        // one row for the rank block with its title, then one row per recommend entry. For
        // example, 3 carousel entries, 5 ranked entries and 4 recommends give 1 + 1 + 4 = 6 rows.
        mCallGetMainAudio = mService.getMainAudio(params, new AjCallback<Voices>() {
            @Override
            public void onResponse(Voices voice) {
                super.onResponse(voice);
                ArrayList<LocVoiceItem> list = new ArrayList<>();
                // Each section is skipped when it is null or empty, but voice itself is not
                // checked before use.
                if(voice.getCarouselList() != null && !voice.getCarouselList().isEmpty()) {
                    list.add(new LocVoiceItem().carouselList(voice.getCarouselList()));
                }
                if(voice.getRank() != null && voice.getRank().getRankList() != null && !voice.getRank().getRankList().isEmpty()) {
                    list.add(new LocVoiceItem().rankList(voice.getRank().getRankList(), voice.getRank().getRankTitle()));
                }
                if(voice.getRecommendList() != null && !voice.getRecommendList().isEmpty()) {
                    for(int i = 0; i < voice.getRecommendList().size(); i++) {
                        list.add(new LocVoiceItem().recommend(voice.getRecommendList().get(i)));
                    }
                }
                // With a null onResp the built list is simply dropped.
                if(onResp != null) {
                    onResp.onResponse(list);
                }
            }

            @Override
            public void onError(String code, String msg) {
                super.onError(code, msg);

                if(onResp != null) {
                    onResp.onError(code, msg);
                }
            }
        });
    }

    //获取主播分类目录
    public void getMainAudioCate(AjCallback<ArrayList<LocVoiceItem>> onResp) {
        cancel(mCallGetMainAudioCate);
        LocationBean bean = DataCenter.getInstance().getLocationBean();
        HashMap<String, Object> params = new HashMap<>();
        if (bean != null) {
            params.put("latitude", bean.getLatitude());
            params.put("longitude", bean.getLongitude());
        }

        mCallGetMainAudioCate = mService.getMainAudioCate(params, new AjCallback<ArrayList<ClassificationItem>>() {
            @Override
            public void onResponse(ArrayList<ClassificationItem> classificationItems) {
                super.onResponse(classificationItems);
                ArrayList<LocVoiceItem> list = new ArrayList<>();
                // classificationItems is used without a null check, and an empty reply still
                // reaches onResponse as an empty list rather than as an error.
                if(!classificationItems.isEmpty()) {
                    for(int i = 0; i < classificationItems.size(); i++) {
                        // One row per classification, in the order the server returned them.
                        list.add(new LocVoiceItem().classificationItem(classificationItems.get(i)));
                    }
                }

                if(onResp != null) {
                    onResp.onResponse(list);
                }
            }

            @Override
            public void onError(String code, String msg) {
                super.onError(code, msg);

                if(onResp != null) {
                    onResp.onError(code, msg);
                }
            }
        });
    }

    //获取推荐详情列表
    public void getRecommendDetail(long molId, int page, AjCallback<ArrayList<RecommendItem>> onResp) {
        cancel(mCallGetRecommendDetail);
        // The page size is fixed at 20, and the list, even if null, is passed through as received.
        mCallGetRecommendDetail = mService.getRecommendDetail(molId, page, 20, new AjCallback<ArrayList<RecommendItem>>() {
            @Override
            public void onResponse(ArrayList<RecommendItem> list) {
                super.onResponse(list);
                if(onResp != null) {
                    onResp.onResponse(list);
                }
            }

            @Override
            public void onError(String code, String msg) {
                super.onError(code, msg);
                if(onResp != null) {
                    onResp.onError(code, msg);
                }
            }
        });
    }

    //搜索专辑
    public void searchAlbum(String cate, String keyword, String tag, int page, AjCallback<ArrayList<AlbumItem>> onResp) {
        cancel(mCallSearchAlbum);

        HashMap<String, Object> params = new HashMap<>();
        // Null or empty filters are left out of the map entirely instead of being sent as empty
        // values.
        if(!TextUtils.isEmpty(cate)) {
            params.put("cate", cate);
        }
        if(!TextUtils.isEmpty(keyword)) {
            params.put("keyword", keyword);
        }
        if(!TextUtils.isEmpty(tag)) {
            params.put("tag", tag);
        }
        // Type 1 here and type 0 in searchAudio are what separate the two searches in the request,
        // since both go to the same searchAudio endpoint.
        params.put("type", 1);
        // The page goes under key "i" and the constant 20 under key "c".
        params.put("i", page);
        params.put("c", 20);

        mCallSearchAlbum = mSearchService.searchAudio(params, new AjCallback<SearchAudio>() {
            @Override
            public void onResponse(SearchAudio searchAlbum) {
                super.onResponse(searchAlbum);
                // A missing list wrapper or a missing album list is reported as error "-1" with an
                // empty message, while an empty album list still counts as success.
                if(searchAlbum.getList() != null && searchAlbum.getList().getAlbumList() != null) {
                    if(onResp != null) {
                        onResp.onResponse(searchAlbum.getList().getAlbumList());
                    }
                } else {
                     if(onResp != null) {
                         onResp.onError("-1", "");
                     }
                }
            }

            @Override
            public void onError(String code, String msg) {
                super.onError(code, msg);

                if(onResp != null) {
                    onResp.onError(code, msg);
                }
            }
        });
    }

    //搜索音频
    public void searchAudio(String cate, String keyword, String tag, int page, AjCallback<ArrayList<AudioItem>> onResp) {
        cancel(mCallSearchAudio);

        HashMap<String, Object> params = new HashMap<>();
        if(!TextUtils.isEmpty(cate)) {
            params.put("cate", cate);
        }
        if(!TextUtils.isEmpty(keyword)) {
            params.put("keyword", keyword);
        }
        if(!TextUtils.isEmpty(tag)) {
            params.put("tag", tag);
        }
        // Same request as searchAlbum except for type 0, and the reply is read from the audio list
        // instead of the album list.
        params.put("type", 0);
        params.put("i", page);
        params.put("c", 20);

        mCallSearchAudio = mSearchService.searchAudio(params, new AjCallback<SearchAudio>() {
            @Override
            public void onResponse(SearchAudio searchAudio) {
                super.onResponse(searchAudio);
                // A missing wrapper or audio list becomes error "-1" with an empty message.
                if(searchAudio.getList() != null && searchAudio.getList().getAudioList() != null) {
                    if(onResp != null) {
                        onResp.onResponse(searchAudio.getList().getAudioList());
                    }
                } else {
                    if(onResp != null) {
                        onResp.onError("-1", "");
                    }
                }
            }

            @Override
            public void onError(String code, String msg) {
                super.onError(code, msg);

                if(onResp != null) {
                    onResp.onError(code, msg);
                }
            }
        });
    }

    //通过分类名称得到该分类，找不到时返回第一个分类
    public void getAudioCategoryByCate(final String cate, final AjCallback<AudioCategory> onResp) {
        // There is no cancel step of its own, because getAudioCateTag cancels and stores the Call,
        // so a later getAudioCateTag request supersedes this lookup.
        getAudioCateTag(new AjCallback<ArrayList<AudioCategory>>() {
            @Override
            public void onResponse(ArrayList<AudioCategory> audioCategories) {
                super.onResponse(audioCategories);
                // Returns the first non-null category whose name equals cate through the
                // null-tolerant TextUtils.equals. For example, cate "music" with categories [news,
                // music, talk] yields music and stops there. audioCategories itself is iterated
                // without a null check.
                for(AudioCategory category: audioCategories) {
                    if(category != null && TextUtils.equals(category.getName(), cate)) {
                        if(onResp != null) {
                            onResp.onResponse(category);
                        }
                        return;
                    }
                }

                // Without a name match, element 0 is returned when ListUtil.exist accepts the
                // list; this element may be a null entry that the loop skipped.
                if(ListUtil.exist(audioCategories)) {
                    if(onResp != null) {
                        onResp.onResponse(audioCategories.get(0));
                    }
                } else {
                    if(onResp != null) {
                        // Reaching this branch means no category could be returned at all, so the
                        // caller gets error "-1".
                        onResp.onError("-1", "没有该分类");
                    }
                }
            }

            @Override
            public void onError(String code, String msg) {
                super.onError(code, msg);

                if(onResp != null) {
                    onResp.onError(code, msg);
                }
            }
        });
    }

    //获取分类目录列表
    public void getAudioCateTag(final AjCallback<ArrayList<AudioCategory>> onResp) {
        cancel(mCallGetCateTag);
        // The category list is forwarded as received, without filtering.
        mCallGetCateTag = mSearchService.getCateTag(new AjCallback<ArrayList<AudioCategory>>() {
            @Override
            public void onResponse(ArrayList<AudioCategory> award) {
                super.onResponse(award);

                if(onResp != null) {
                    onResp.onResponse(award);
                }
            }

            @Override
            public void onError(String code, String msg) {
                super.onError(code, msg);

                if(onResp != null) {
                    onResp.onError(code, msg);
                }
            }
        });
    }

    @Override
    public void cancelAll() {
        // Covers every Call field declared above, so each request kind started by this model is
        // handed to cancel.
        cancel(mCallGetMainAudio);
        cancel(mCallGetMainAudioCate);
        cancel(mCallGetRecommendDetail);
        cancel(mCallSearchAudio);
        cancel(mCallSearchAlbum);
        cancel(mCallGetCateTag);
    }
}
