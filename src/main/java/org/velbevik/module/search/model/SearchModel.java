/*
 * Backs the search screen with four flows: hot and history tag groups, typed-ahead suggestions,
 * content search, and cancelling them. Each network flow keeps its pending Call in its own field.
 * A new request cancels the previous one in that field, and the callback reports only while the
 * field is still set, clearing it afterwards. Hot words travel as JSON through SP under
 * "hot_words". getLocalSearchGroupList combines them with history rows from SearchTagsDatabase and
 * sets mHasHotsCache, which getGroupTags reads.
 */
package org.velbevik.module.search.model;

import android.text.TextUtils;

import com.example.ajhttp.retrofit.AjCallback;
import com.example.ajhttp.retrofit.AjRetrofit;
import com.example.ajhttp.retrofit.module.search.bean.SearchResult;
import com.example.ajhttp.retrofit.module.search.local.LocalSuggestion;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.velbevik.base.BaseModel;
import org.velbevik.db.SearchTagsDatabase;
import org.velbevik.entity.LocalSearch;
import org.velbevik.http.OnResponse;
import org.velbevik.module.search.model.localbean.LocalSearchGroup;
import org.velbevik.module.search.model.localbean.LocalSearchResult;
import org.velbevik.sharedpreferences.SP;

import retrofit2.Call;

public class SearchModel extends BaseModel {

	private Call<?> mCallGetHotKeyword;
	private Call<?> mCallGetSuggestion;
	private Call<?> mCallSearchContent;
	/**
	 * Selects which page of ten hot words is shown. LocalSearchGroup reduces it modulo 3, so it
	 * keeps increasing across refreshes.
	 */
	private int mHotWordsGroupIndex = 0;
	/**
	 * True once a built list contained cached hot words; the hot-keyword callback then stores
	 * fresh words without pushing them to the screen.
	 */
	private boolean mHasHotsCache;
	public SearchModel() {
	}

	/**
	 * Answers twice at most: first synchronously from the cache, then once more after the network
	 * if no hot words were cached.
	 */
	public void getGroupTags(final OnResponse<ArrayList<LocalSearchGroup>> onResp) {
		if (onResp == null)
			return;
		// Must be reset before the cached build below, which sets it again only when cached hot
		// words exist.
		mHasHotsCache = false;
		onResp.onSuccess(getLocalSearchGroupList(mHotWordsGroupIndex), null);
		cancel(mCallGetHotKeyword);
		mCallGetHotKeyword = AjRetrofit.getInstance().createSearchService()
				.getHotKeyword(new AjCallback<ArrayList<String>>() {

					@Override
					public void onResponse(ArrayList<String> arrayList) {
						// Stored whenever this callback runs, even when not delivered, so the next
						// build uses the latest words.
						SP.getInstance().write("hot_words",new Gson().toJson(arrayList));
						// The second delivery resets to the first page, because the view may not
						// have had any hot section before.
						if(!mHasHotsCache) {
							mHotWordsGroupIndex = 0;
							if (null != mCallGetHotKeyword) {
								onResp.onSuccess(getLocalSearchGroupList(mHotWordsGroupIndex), null);
								mCallGetHotKeyword = null;
							}
						}
					}

					@Override
					public void onError(String code, String msg) {
						if (null != mCallGetHotKeyword) {
							onResp.onFailure(msg);
							mCallGetHotKeyword = null;
						}
					}

				});
	}
	
	/**
	 * Shows the next page without a network call: indexes 0,1,2,3 map to pages 0,1,2,0.
	 */
	public void refreshGroupTags(final OnResponse<ArrayList<LocalSearchGroup>> onResp) {
		if (onResp == null)
			return;
		onResp.onSuccess(getLocalSearchGroupList(++mHotWordsGroupIndex), null);
	}

	/**
	 * Empty keys are ignored without calling back, so the caller keeps whatever suggestions it
	 * last showed.
	 */
	public void getSuggestion(final String key, final OnResponse<ArrayList<LocalSuggestion>> onResp) {
		if (TextUtils.isEmpty(key) || onResp == null)
			return;
		cancel(mCallGetSuggestion);
		mCallGetSuggestion = AjRetrofit.getInstance().createSearchService().getSuggestion(key, new AjCallback<ArrayList<LocalSuggestion>>() {

			@Override
			public void onResponse(ArrayList<LocalSuggestion> arrayList) {
				if (null != mCallGetSuggestion) {
					onResp.onSuccess(arrayList, null);
					mCallGetSuggestion = null;
				}
			}

			@Override
			public void onError(String code, String msg) {
				if (null != mCallGetSuggestion) {
					onResp.onFailure(msg);
					mCallGetSuggestion = null;
				}
			}

		});

	}

	/**
	 * For group 0 the flat list mixes header rows and item rows; for other groups it holds items
	 * only. Example: group 0 with program total 5 (2 items) and album total 0 gives header, item,
	 * item.
	 */
	public void searchContent(final String key, final int group, int order, int page, final OnResponse<ArrayList<LocalSearchResult>> onResp) {
		if (TextUtils.isEmpty(key) || onResp == null)
			return;
		cancel(mCallSearchContent);
		mCallSearchContent = AjRetrofit.getInstance().createSearchService().searchContent(key, group, order, page, new AjCallback<SearchResult>() {

			@Override
			public void onResponse(SearchResult searchResult) {
				ArrayList<LocalSearchResult> arrayList = new ArrayList<>();
				ArrayList<SearchResult.SearchContent> searchContentList = searchResult.getList();
				// A null list from the service would throw here before any delivery.
				for (SearchResult.SearchContent searchContent : searchContentList) {
					// 全部: a header row precedes each non-empty group
					if(group==0&&searchContent.total>0&&searchContent.getList().size()>0) {
						arrayList.add(new LocalSearchResult(searchContent.group,searchContent.total,searchContent.groupName));
					}
					for(int i=0;i<searchContent.getList().size();i++){
						arrayList.add(new LocalSearchResult(searchContent.group,searchContent.getList().get(i)));
					}

				}
				// The list is built before this check, so a result that is no longer wanted is
				// built and then dropped.
				if (null != mCallSearchContent) {
					onResp.onSuccess(arrayList, null);
					mCallSearchContent = null;
				}
			}

			@Override
			public void onError(String code, String msg) {
				if (null != mCallSearchContent) {
					onResp.onFailure(msg);
					mCallSearchContent = null;
				}
			}

		});

	}

	/**
	 * Used when input changes without a new lookup being wanted.
	 */
	public void cancelGetSuggestion() {
		cancel(mCallGetSuggestion);
	}

	@Override
	public void cancelAll() {
		cancel(mCallGetHotKeyword);
		cancel(mCallGetSuggestion);
		cancel(mCallSearchContent);
	}

	/**
	 * Hot rows go first and history rows second, each section preceded by its header row. A
	 * section with no data is left out, so the list can be empty.
	 */
	private  ArrayList<LocalSearchGroup> getLocalSearchGroupList(int groupIndex){
		ArrayList<LocalSearchGroup> list = new ArrayList<>();
		ArrayList<String> hotWordsGroups = new Gson().fromJson(SP.getInstance().readString("hot_words",""),
				new TypeToken<ArrayList<String>>() {}.getType());
		if(hotWordsGroups!=null&&hotWordsGroups.size()>0){
			list.add(new LocalSearchGroup(LocalSearchGroup.T_HOT_HEADER));
			list.add(new LocalSearchGroup(hotWordsGroups, LocalSearchGroup.T_HOT,groupIndex));
			mHasHotsCache = true;
		}
		// Only the T_HISTORY tag type is read.
		ArrayList<LocalSearch> searchSearchTag =SearchTagsDatabase.getinstance()
				.searchSearchTagSingle(SearchTagsDatabase.T_HISTORY);
		if (searchSearchTag.size() > 0) {
			list.add(new LocalSearchGroup(LocalSearchGroup.T_HISTORY_HEADER));
			list.add(new LocalSearchGroup(searchSearchTag, LocalSearchGroup.T_HISTORY));
		}
		return list;
	}
}
