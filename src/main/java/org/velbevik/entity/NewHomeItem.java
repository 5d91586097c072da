package org.velbevik.entity;

import com.example.ajhttp.retrofit.module.radiolive.bean.ScategoryItem;

import java.io.Serializable;
import java.util.ArrayList;

public class NewHomeItem implements Serializable{
    /**
     "moduleId": "2",
     "position": "1",
     "name": "所有分类",
     "defaultName": "最热",
     "currentPage": "1",
     "list": [],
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
    /**
     * The list element type is left open, so its entries must be cast by whoever reads them.
     */
    public ArrayList<?> list;
    public ArrayList<ScategoryItem> cates;
}
