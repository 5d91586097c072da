/*
 * Wraps album, audio and category requests to the search service, adapting raw responses to the
 * lists callers expect. searchAlbum and searchAudio share one endpoint and differ in the type
 * parameter; each unwraps its own list or reports error -1 when the list is absent.
 * getAudioCategoryByCate builds on getAudioCateTag to pick one category by name. Each request kind
 * keeps one Call field, a new request cancels the previous one of its kind, and cancelAll cancels
 * all four.
 */
package org.velbevik.search.model;

import android.text.TextUtils;

import com.belnoro.android.base.common.BaseModel;
import com.belnoro.android.base.location.LocationInfoManager;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.http.AjCallback;
import com.belnoro.android.support.http.AjRetrofit;

import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.recommendhome.model.bean.AlbumItem;
import org.velbevik.recommendhome.model.bean.AudioItem;
import org.velbevik.search.model.bean.AudioCategory;
import org.velbevik.search.model.bean.ScategoryItem;
import org.velbevik.search.model.bean.SearchAudio;
import org.velbevik.search.model.service.SearchServiceImpl;

import retrofit2.Call;

public class VoiceModel extends BaseModel<SearchServiceImpl> {

    private Call mCallSearchAlbum;

    private Call mCallSearchAudio;

    private Call mCallGetCateTag;

    private Call mCallGetProgramCategory;

    public VoiceModel() {
        mService = AjRetrofit.getInstance().getServiceImpl(SearchServiceImpl.class);
    }

    /**
     * Empty filters are left out of the query; type is 1 here, i carries the page and c is fixed
     * at 20.
     */
    public void searchAlbum(String searchCate, String searchName, String searchTag, int page, final AjCallback<ArrayList<AlbumItem>> onResp) {
        cancel(mCallSearchAlbum);
        HashMap<String, Object> map = new HashMap<>();
        if (!TextUtils.isEmpty(searchCate)) {
            map.put("cate", searchCate);
        }
        if (!TextUtils.isEmpty(searchName)) {
            map.put("keyword", searchName);
        }
        if (!TextUtils.isEmpty(searchTag)) {
            map.put("tag", searchTag);
        }
        map.put("type", 1);
        map.put("i", page);
        map.put("c", 20);
        mCallSearchAlbum = mService.searchAudio2(map, new AjCallback<SearchAudio>() {
            @Override
            public void onResponse(SearchAudio response) {
                super.onResponse(response);
                // Checks and returns the album list.
                if (response.getList() != null && response.getList().getAlbumList() != null) {
                    if (onResp != null) {
                        onResp.onResponse(response.getList().getAlbumList());
                    }
                } else {
                    if (onResp != null) {
                        // A response without an album list is reported as error -1 with an empty
                        // message.
                        onResp.onError("-1", "");
                    }
                }
            }

            @Override
            public void onError(String code, String message) {
                super.onError(code, message);
                if (onResp != null) {
                    onResp.onError(code, message);
                }
            }
        });
    }

    /**
     * Same request as searchAlbum but with type 0, unwrapping the audio list; it has its own Call
     * field, so an audio search does not cancel an album search.
     */
    public void searchAudio(String cate, String keyword, String tag, int page, final AjCallback<ArrayList<AudioItem>> onResp) {
        cancel(mCallSearchAudio);
        HashMap<String, Object> map = new HashMap<>();
        if (!TextUtils.isEmpty(cate)) {
            map.put("cate", cate);
        }
        if (!TextUtils.isEmpty(keyword)) {
            map.put("keyword", keyword);
        }
        if (!TextUtils.isEmpty(tag)) {
            map.put("tag", tag);
        }
        map.put("type", 0);
        map.put("i", page);
        map.put("c", 20);
        mCallSearchAudio = mService.searchAudio2(map, new AjCallback<SearchAudio>() {
            @Override
            public void onResponse(SearchAudio response) {
                super.onResponse(response);
                if (response.getList() != null && response.getList().getAudioList() != null) {
                    if (onResp != null) {
                        onResp.onResponse(response.getList().getAudioList());
                    }
                } else {
                    if (onResp != null) {
                        onResp.onError("-1", "");
                    }
                }
            }

            @Override
            public void onError(String code, String message) {
                super.onError(code, message);
                if (onResp != null) {
                    onResp.onError(code, message);
                }
            }
        });
    }

    public void getProgramCategory(AjCallback<ArrayList<ScategoryItem>> onResp) {
        cancel(mCallGetProgramCategory);
        // Sends the selected location's position; the caller's callback receives the response
        // unchanged.
        mCallGetProgramCategory = mService.getProgramCategory(LocationInfoManager.getInstance().getSelectLocation().getPosition(), onResp);
    }

    /**
     * Picks the category whose name equals cate. With no match it falls back to the first entry,
     * and with an empty list it reports -1. A null entry is skipped during the name match, and a
     * null cate matches a category whose name is null.
     */
    public void getAudioCategoryByCate(final String cate, final AjCallback<AudioCategory> onResp) {
        getAudioCateTag(new AjCallback<ArrayList<AudioCategory>>() {
            @Override
            public void onResponse(ArrayList<AudioCategory> response) {
                super.onResponse(response);
                for (AudioCategory audioCategory : response) {
                    if (audioCategory != null && TextUtils.equals(audioCategory.getName(), cate)) {
                        if (onResp != null) {
                            onResp.onResponse(audioCategory);
                        }
                        return;
                    }
                }
                if (ListUtil.exist(response)) {
                    if (onResp != null) {
                        onResp.onResponse(response.get(0));
                    }
                } else {
                    if (onResp != null) {
                        onResp.onError("-1", "没有该分类");
                    }
                }
            }

            @Override
            public void onError(String code, String message) {
                super.onError(code, message);
                if (onResp != null) {
                    onResp.onError(code, message);
                }
            }
        });
    }

    /**
     * Forwards the category list unchanged; because the previous call is cancelled, rapid
     * getAudioCategoryByCate calls also cancel each other.
     */
    public void getAudioCateTag(final AjCallback<ArrayList<AudioCategory>> onResp) {
        cancel(mCallGetCateTag);
        mCallGetCateTag = mService.getCateTag(new AjCallback<ArrayList<AudioCategory>>() {
            @Override
            public void onResponse(ArrayList<AudioCategory> response) {
                super.onResponse(response);
                if (onResp != null) {
                    onResp.onResponse(response);
                }
            }

            @Override
            public void onError(String code, String message) {
                super.onError(code, message);
                if (onResp != null) {
                    onResp.onError(code, message);
                }
            }
        });
    }

    @Override
    public void cancelAll() {
        cancel(mCallSearchAudio);
        cancel(mCallSearchAlbum);
        cancel(mCallGetCateTag);
        cancel(mCallGetProgramCategory);
    }
}
