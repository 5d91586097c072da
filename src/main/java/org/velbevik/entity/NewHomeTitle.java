package org.velbevik.entity;

import com.example.ajhttp.retrofit.module.radiolive.bean.ScategoryItem;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Same layout as NewHomeItem, but with lastCount in place of list; lastCount is an int here while
 * the sample shows a string.
 */
public class NewHomeTitle implements Serializable{
    /**
     "moduleId": "2",
     "position": "1",
     "name": "所有分类",
     "defaultName": "最热",
     "currentPage": "1",
     "lastCount": "1",
     "cates": [
     {
     "name": "最新",
     "code": "new",
     "on": "1",
     "cateId": "1",
     ""
     }
     ]
     */
    public String moduleId;
    public String position;
    public String name;
    public String defaultName;
    public String currentPage;
    public int lastCount;
    public ArrayList<ScategoryItem> cates;
}
