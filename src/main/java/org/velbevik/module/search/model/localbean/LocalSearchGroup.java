/*
 * One row of the search-tag screen: either a section header, a page of hot words, or the history
 * words. Type codes are matched with isThis. Hot constructors slice a page of up to ten entries.
 */
package org.velbevik.module.search.model.localbean;

import android.text.TextUtils;

import java.util.ArrayList;

import org.velbevik.entity.LocalSearch;
import org.velbevik.module.search.model.bean.Tag;
import org.velbevik.module.search.model.bean.TagGroup;

public class LocalSearchGroup {

	public static final int T_HOT_HEADER = 0;
	public static final int T_HOT = 1;
	public static final int T_HISTORY_HEADER = 2;
	public static final int T_HISTORY = 3;
	private int type;
	private ArrayList<String> tagList;

	/**
	 * Header rows carry only their type and an empty tag list.
	 */
	public LocalSearchGroup(int type) {
		tagList = new ArrayList<>();
		this.type = type;
	}

	/**
	 * Example with 25 words: index 2 gives entries 20–24, index 3 gives 0–9.
	 */
	public LocalSearchGroup(ArrayList<String> hotWordsGroups, int type,int groupIndex) {//热搜
		int load=groupIndex%3;
		tagList = new ArrayList<>();
		this.type = type;
		if(hotWordsGroups!=null) {
			// Steps back to the last page that has any entries. With 15 words and load 2: 15<=20
			// drops to 1, giving entries 10–14. With an empty list load ends at -1 and no tags are
			// added.
			while (hotWordsGroups.size()<=load*10){//防止热搜数量不足30的问题
				load--;
			}
			if(load>=0){
				int startIndex = load*10;
				int endIndex;
				if((load+1)*10<=hotWordsGroups.size()){
					endIndex = (load+1)*10;
				}else{
					endIndex = hotWordsGroups.size();
				}
				for (int i = startIndex; i < endIndex; i++) {
					// Empty strings are skipped, so a page can hold fewer than ten words.
					if(!TextUtils.isEmpty(hotWordsGroups.get(i))) {
						tagList.add(hotWordsGroups.get(i));
					}
				}
			}
		}
	}

	/**
	 * Same paging as the String version, but over Tag objects, keeping only non-null names.
	 */
	public LocalSearchGroup(TagGroup tagGroup, int type,int groupIndex) {//热搜
		int load=groupIndex%3;
		tagList = new ArrayList<>();
		this.type = type;
		if (tagGroup != null && tagGroup.tags != null) {
			while (tagGroup.tags.size()<=load*10){//防止热搜数量不足30的问题
				load--;
			}
			if(load>=0){
				int startIndex = load*10;
				int endIndex;
				if((load+1)*10<=tagGroup.tags.size()){
					endIndex = (load+1)*10;
				}else{
					endIndex = tagGroup.tags.size();
				}
				for (int i = startIndex; i < endIndex; i++) {
					Tag tag = tagGroup.tags.get(i);
					if (tag.name != null)
						tagList.add(tag.name);
				}
			}
		}
	}

	/**
	 * Keeps every non-null name in the given order, with no paging.
	 */
	public LocalSearchGroup(ArrayList<LocalSearch> tagSearchs, int type) {//本地历史搜索
		tagList = new ArrayList<>();
		this.type = type;
		if (tagSearchs != null) {
			for (LocalSearch tag : tagSearchs) {
				if (tag.name != null)
					tagList.add(tag.name);
			}
		}
	}

	public boolean isThis(int group) {
		return type == group;
	}

	public ArrayList<String> getTagList() {
		return tagList == null ? new ArrayList<String>() : tagList;
	}
}
