/*
 * Wraps the SearchService calls in callback form. Each method gets a Retrofit instance for one of
 * two keys from AjRetrofit.getInstance().get, builds the call, and enqueues it with a BaseCallback
 * that wraps the caller's AjCallback. It then returns the Call so the caller can cancel it. Any
 * exception thrown while building or enqueuing goes to callLocalError with the same callback
 * instead of propagating. searchContent chooses the endpoint from a numeric category type.
 */
package org.velbevik.search.model.service;

import com.belnoro.android.base.search.SearchResult;
import com.belnoro.android.support.http.AjCallback;
import com.belnoro.android.support.http.AjRetrofit;
import com.belnoro.android.support.http.base.BaseCallback;
import com.belnoro.android.support.http.base.BaseServiceImpl;
import com.belnoro.android.support.http.bean.Result;

import java.util.ArrayList;
import java.util.Map;

import org.velbevik.search.model.bean.AudioCategory;
import org.velbevik.search.model.bean.CateBigSearch;
import org.velbevik.search.model.bean.ScategoryItem;
import org.velbevik.search.model.bean.SearchAudio;
import org.velbevik.search.model.bean.SearchGroup;
import org.velbevik.search.model.bean.SearchHome;
import org.velbevik.search.model.bean.Suggestion;

import retrofit2.Call;

public class SearchServiceImpl  extends BaseServiceImpl {


    public Call searchNewContent(Map<String, Object> map, AjCallback<SearchResult> callback) {
        // Stays null if getting the service or building the call throws, so callers must
        // null-check the returned Call.
        Call call=null;
        try {
            // Uses the same key as getSuggestion, searchAudio2, getCateTag and getProgramCategory;
            // the remaining methods use the other key.
            call=AjRetrofit.getInstance().get("a.example").create(SearchService.class).searchNewResult(map);
            call.enqueue(new BaseCallback<>(callback));
        } catch (Exception e) {
            // callLocalError is inherited from BaseServiceImpl. If enqueue itself threw, the call
            // that was not queued is still returned.
            callLocalError(callback,e);
        }
        return call;
    }

    /**
     * Maps type to endpoint: 1 searchRadio, 2 searchAlbum, 3 searchAudio, 4 searchTopic, 5
     * searchVideo, 6 searchVideoAlbum, 7 searchKeyStation, 8 searchSpecial, 9 searchActivity.
     */
    public Call searchContent(int type,Map<String,Object> map,AjCallback<SearchResult> callback){
        Call call=null;
        try {
            switch (type) {
                case 4:         //社区
                    call = AjRetrofit.getInstance().get("s.example").create(SearchService.class).searchTopic(map);
                    break;
                case 5:         //视频
                    call = AjRetrofit.getInstance().get("s.example").create(SearchService.class).searchVideo(map);
                    break;
                case 7:    //电选
                    call = AjRetrofit.getInstance().get("s.example").create(SearchService.class).searchKeyStation(map);
                    break;
                case 8:       //专题
                    call = AjRetrofit.getInstance().get("s.example").create(SearchService.class).searchSpecial(map);
                    break;
                case 9:      //活动
                    call = AjRetrofit.getInstance().get("s.example").create(SearchService.class).searchActivity(map);
                    break;
                case 1:         //电台
                    call = AjRetrofit.getInstance().get("s.example").create(SearchService.class).searchRadio(map);
                    break;
                case 6:   //视频合辑
                    call = AjRetrofit.getInstance().get("s.example").create(SearchService.class).searchVideoAlbum(map);
                    break;
                case 2:         //电台合辑
                    call = AjRetrofit.getInstance().get("s.example").create(SearchService.class).searchAlbum(map);
                    break;
                case 3:         //音频
                    call = AjRetrofit.getInstance().get("s.example").create(SearchService.class).searchAudio(map);
                    break;
                // Any other value, for example 0 or 10, also goes to searchRadio, so an unmatched
                // type never leaves call null before the enqueue.
                default:
                    call = AjRetrofit.getInstance().get("s.example").create(SearchService.class).searchRadio(map);
                    break;
            }
            // A single enqueue after the switch serves every branch.
            call.enqueue(new BaseCallback<>(callback));
        } catch (Exception e) {
            callLocalError(callback, e);
        }
        return call;
    }

    public Call getSearchStruct(AjCallback<ArrayList<SearchGroup>> callback){
        Call call=null;
        try {
            call= AjRetrofit.getInstance().get("s.example").create(SearchService.class).struct();
            call.enqueue(new BaseCallback<>(callback));
        } catch (Exception e) {
            callLocalError(callback,e);
        }
        return call;
    }

    public Call getSearchHome(AjCallback<SearchHome> callback){
        Call call=null;
        try {
            call = AjRetrofit.getInstance().get("s.example").create(SearchService.class).getSearchHome();
            call.enqueue(new BaseCallback<>(callback));
        } catch (Exception e) {
            callLocalError(callback, e);
        }
        return call;
    }

    public Call getSuggestion(String query,AjCallback<Suggestion> callback){
        Call call=null;
        try {
            // query goes out as the query parameter of a GET request; Retrofit's @Query leaves out
            // a null value.
            call = AjRetrofit.getInstance().get("a.example").create(SearchService.class).getSuggestion(query);
            call.enqueue(new BaseCallback<>(callback));
        } catch (Exception e) {
            callLocalError(callback, e);
        }
        return call;
    }

    public Call searchAudio2(Map<String, Object> paraMap, AjCallback<SearchAudio> callback){
        Call call=null;
        try {
            // Each map entry becomes a query parameter of the GET request, not part of a body.
            call=AjRetrofit.getInstance().get("a.example").create(SearchService.class).searchAudio2(paraMap);
            call.enqueue(new BaseCallback<>(callback));
        }catch (Exception e){
            callLocalError(callback,e);
        }
        return call;
    }

    public Call getCateTag(AjCallback<ArrayList<AudioCategory>> callback){
        Call call=null;
        try {
            call = AjRetrofit.getInstance().get("a.example").create(SearchService.class).getCateTag();
            call.enqueue(new BaseCallback<>(callback));
        } catch (Exception e) {
            callLocalError(callback, e);
        }
        return call;
    }

    public Call getProgramCategory(String cateId,AjCallback<ArrayList<ScategoryItem>> callback){
        Call call=null;
        try {
            call=AjRetrofit.getInstance().get("a.example").create(SearchService.class).getProgramCategory(cateId);
            call.enqueue(new BaseCallback<>(callback));
        } catch (Exception e) {
            callLocalError(callback, e);
        }
        return call;
    }

    /**
     * Unlike the other methods, this one declares a typed Call, filled from the raw local
     * variable.
     */
    public Call<Result<ArrayList<CateBigSearch>>> searchProgram(Map<String, Object> map, AjCallback<ArrayList<CateBigSearch>> callback){
        Call call=null;
        try {
            call=AjRetrofit.getInstance().get("s.example").create(SearchService.class).searchProgram(map);
            call.enqueue(new BaseCallback<>(callback));
        } catch (Exception e) {
            callLocalError(callback, e);
        }
        return call;
    }
}
