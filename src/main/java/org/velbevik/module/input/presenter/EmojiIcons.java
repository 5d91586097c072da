/*
 * Builds emoji strings from two code-point ranges and slices them into pages of 23 for a paged
 * picker. init must run first; getEmojisList takes the page count from getArraylistCount and
 * gathers each page from getArrayList, which ends every page with a "-1" entry.
 */
package org.velbevik.module.input.presenter;

import java.util.ArrayList;

@SuppressWarnings("all")
/**
 * 表情图标类，起加入表情图标的数据，添加到ArrayList
 *
 */
public class EmojiIcons {
	ArrayList<String> arrayList;
	ArrayList<Integer> srcList;

	private int pageNum = 23;// 每页显示23个表情

	// 获取表情列表的页数
	public int getArraylistCount() {
		int count = 0;
		if (arrayList != null) {
			// Ceiling division: init adds 76 entries, so 76 / 23 = 3, plus 1 for the remainder of
			// 7, gives 4 pages.
			count = arrayList.size() / pageNum;
			if (arrayList.size() % pageNum != 0) {
				count += 1;
			}
		}
		return count;
	}

	// 表情列表，每页23个表情
	public ArrayList<ArrayList<String>> getEmojisList() {
		ArrayList<ArrayList<String>> list = new ArrayList<ArrayList<String>>();
		int count = getArraylistCount();
		for (int i = 0; i < count; i++) {
			list.add(getArrayList(i));
		}
		return list;
	}

	// 获取每页的表情数据
	public ArrayList<String> getArrayList(int page) {
		if (arrayList == null) {
			arrayList = new ArrayList<String>();
			return arrayList;
		}
		ArrayList<String> list = new ArrayList<String>();
		int start = page * pageNum;
		int end = 0;
		// The last page is cut short: page 3 covers indexes 69 to 75, which is seven emoji plus
		// the marker.
		if (pageNum * (page + 1) > arrayList.size()) {
			end = arrayList.size();
		} else {
			end = pageNum * (page + 1);
		}

		for (int i = start; i < end; i++) {
			list.add(arrayList.get(i));
		}
		list.add("-1");// 每页末尾追加 "-1" 标识
		return list;
	}

	// 添加Emoji表情
	public void init() {
		arrayList = new ArrayList<String>();
		srcList = new ArrayList<Integer>();
		// 添加Emoji表情
		for (int i = 0x1F600; i <= 0x1F640; i++) {
			srcList.add(i);
		}
		for (int i = 0x1F645; i <= 0x1F64F; i++) {
			srcList.add(i);
		}
		for (int i = 0; i < srcList.size(); i++) {
			arrayList.add(newString(srcList.get(i)));
		}

	}

	private String newString(int codePoint) {
		if (Character.charCount(codePoint) == 1) {
			return String.valueOf(codePoint);
		} else {
			return new String(Character.toChars(codePoint));
		}
	}

}
