/*
 * Builds a list of 76 emoji strings from two fixed Unicode ranges and serves it in pages of 23.
 * Each page ends with a "-1" marker entry. init must run first; before that, getArrayList creates
 * an empty list and returns it with no marker.
 */
package org.velbevik.module.input.event;

import java.util.ArrayList;

/**
 *表情容器类，按页提供emoji字符串
 */
public class EmojiIcons {
	ArrayList<String> arrayList;
	ArrayList<Integer> srcList;
	private int pageNum = 23;
	

	/**
	 *获取emoji表情页数
	 */
	public int getArraylistCount(){
		int count = 0;
		if(arrayList != null){
			// Ceiling division: 76 entries give 76/23 = 3 full pages, and the remainder of 7 adds
			// a fourth.
			count = arrayList.size()/pageNum;
			if(arrayList.size()%pageNum != 0)
				count++;
		}
		return count;
	}
	
	/**
	 *按页获取全部emoji表情
	 */
	public ArrayList<ArrayList<String>> getEmojisList(){
		ArrayList<ArrayList<String>> des = new ArrayList<ArrayList<String>>();
		for(int i=0;i<getArraylistCount();i++){
			des.add(getArrayList(i));
		}
		return des;
	}
	
	public ArrayList<String> getArrayList(int page){
		ArrayList<String> des = null;
	
		if(arrayList == null){
			arrayList = new ArrayList<String>();
			des = arrayList;
		}else{
			des = new ArrayList<String>();
			int start = page*pageNum;
			int end = 0;
			// The last page is cut at the list size: page 3 gives start 69 and end min(92, 76) =
			// 76, so 7 emoji.
			if( pageNum*(page+1) > arrayList.size() )
				end = arrayList.size();
			else
				end = pageNum*(page+1);
			for(int i=start;i<end;i++)
				des.add(arrayList.get(i));
			// The "-1" marker follows the emoji of every non-empty-list page.
			des.add("-1");
		}
		
		return des;
	}

	/***
	 * 初始化emoji
	 */
	public void init(){
		arrayList = new ArrayList<String>();
		srcList = new ArrayList<Integer>();
		for(int i=0x1F600;i<=0X1F640;i++)
			srcList.add(i);
		for(int i=0x1F645;i<=0X1F64F;i++)
			srcList.add(i);
		
		for(int i=0;i<srcList.size();i++){
			arrayList.add(newString(srcList.get(i)));
		}
	}
	
	

	private String newString(int codePoint) {
		if (Character.charCount(codePoint) == 1) {
			return String.valueOf(codePoint);
		} else {
			// Code points in the ranges from init lie above the BMP, so they become two-char
			// surrogate pairs here.
			return new String(Character.toChars(codePoint));
		}
	}	
}
