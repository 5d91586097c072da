/*
 * Process-wide singleton holding the ids recorded during this run. addList stores each id at most
 * once, and isFirst reports whether an id has not been stored yet.
 */
package org.velbevik.utils;

import java.util.ArrayList;

/*********************************************************************
 * 
 * description : 判断用户单次登陆是否参加 活动页面
 *
 */
public class HuodongList {
   
	private static HuodongList huodongList;
	
	public static HuodongList getinstance(){
		if (huodongList==null) {
			huodongList = new HuodongList();
		}
		return huodongList;
	}
	private ArrayList<Integer> arrayList;
	private HuodongList(){
		arrayList = new ArrayList<Integer>();
	}

	public void addList(int id){
		if (isFirst(id)) {
			arrayList.add(id);
		}
	}
	public boolean isFirst(int id){
		for (int i = 0; i < arrayList.size(); i++) {
			// Integer is unboxed for the comparison, so values are compared.
			if (arrayList.get(i)==id) {
				return false;
			}
		}
		return true;
	}
}
