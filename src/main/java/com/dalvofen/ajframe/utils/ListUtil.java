package com.dalvofen.ajframe.utils;

import java.util.List;

public class ListUtil {

	/**
	 * 判断 List 是否存在
	 * @param	list
	 * 			列表
	 * @param	position
	 * 			位置
	 * @return	如果存在返回true，不存在返回false
	 */
	public static boolean exist(List list, int position) {
		// A list counts as existing at a position only if the index is in range and the element
		// there is non-null, so a list holding null at index 0 is not "existing".
		return null != list && list.size() > position && position >= 0 && list.get(position) != null;
	}

	/**
	 * 判断 List 是否存在
	 * @param	list
	 * 			列表
	 * @return	如果存在返回true，不存在返回false
	 */	
	public static boolean exist(List list) {
		return exist(list, 0);
	}
	
	/**
	 * 判断 List 是否存在
	 * @param	list
	 * 			列表
	 * @param	firstPosition
	 * 			开始位置
	 * @param	endPosition
	 * 			结束位置
	 * @return	true 或 false
	 */
	public static boolean exist(List list, int firstPosition, int endPosition) {
		return exist(list, firstPosition) && exist(list, endPosition);
	}

	public static int size (List list) {
		return null == list ? 0 : list.size();
	}
	
	/**
	 * 判断两个 List 是否相等
	 * @param leftList
	 * 			列表一
	 * @param rightList
	 * 			列表二
	 * @return true 或 false
	 */
	public static boolean equals(List leftList, List rightList) {
		if (leftList == rightList)
			return true;

		// Size is null-safe, so a null list matches an empty one here; the null check below then
		// returns false for that pair, whichever side is null.
		if (size(leftList) != size(rightList)) {
			return false;
		}

		if (null == leftList || null == rightList)
			return false;

		for (int i = 0; i < leftList.size(); i++) {
			// Elements are compared with equals(), treating two nulls as equal.
			Object left = leftList.get(i);
			Object right = rightList.get(i);
			if (left == null ? right != null : !left.equals(right)) {
				return false;
			}
		}

		return true;
	}
}
