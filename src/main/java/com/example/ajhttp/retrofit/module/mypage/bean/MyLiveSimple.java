/*
 * Pairs a count with a list of live items; nothing here keeps count equal to the list size.
 */
package com.example.ajhttp.retrofit.module.mypage.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class MyLiveSimple implements Serializable{
    public int count;
    public ArrayList<MyLiveListItem> list;
}
