/*
 * Holds a list of count entries, each with a type, a number and a name, and a list of
 * MyLiveListItem.
 */
package org.velbevik.entity;

import com.example.ajhttp.retrofit.module.mypage.bean.MyLiveListItem;

import java.io.Serializable;
import java.util.ArrayList;

public class MyLive implements Serializable{
	public ArrayList<Count> count;
	public ArrayList<MyLiveListItem> list;
	
	public class Count implements Serializable{
		public int type;
		public String num;
		public String name;
	}

	/**
	 * Returns how many count entries exist, or 0 when the list is null; it does not sum their
	 * numbers.
	 */
	public int getCount() {
		return count!=null ? count.size() : 0;
	}
	
}
