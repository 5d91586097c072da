/*
 * Helpers for a list of favorite program ids: one reports whether an id is not yet in the list,
 * the other appends it when absent and creates the list if needed.
 */
package org.velbevik.utils;

import java.util.ArrayList;

public class LocalFavoriteProgramUtils {
	
	/**
	 * 从程序列表中判断是否是首次收藏
	 * @param programId
	 * @param programList
	 * @return
	 */
	public static boolean isFirstFavorite(long programId,ArrayList<Long> programList){
		if (programList==null||(programList!=null&&programList.size()==0)) {
			return true;
		}else if (programList!=null&&programList.size()!=0) {
			for (int i = 0; i < programList.size(); i++) {
				// get(i) is a Long and programId a long, so == unboxes and compares values.
				if (programList.get(i)==programId) {
					return false;
				}else if(i== programList.size()-1){
					return true;
				}
			}
		}
		return true;
	}
	
	

	/**
	 * 本地收藏节目记录
	 * @param programId
	 */
	public static ArrayList<Long> addfavoriteList(long programId,ArrayList<Long> programList) {
		// A null list is replaced by a new one, so callers must keep the returned list rather than
		// the argument.
		if (programList==null) {
			programList = new ArrayList<Long>();
			programList.add(programId);
		}else if (programList!=null&&programList.size()!=0) {
			boolean isExit = false;
			for (int i = 0; i < programList.size(); i++) {
				if (programList.get(i)==programId) {
					isExit = true;
					break;
				}
			}
			
			if (!isExit) {
				programList.add(programId);
			}
		}else if(programList!=null&&programList.size()==0){
			programList.add(programId);
		}

		return programList;
	}

}
