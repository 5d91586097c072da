package org.velbevik.recommendhome.model.bean;

import com.belnoro.android.base.bean.HotRadioItem;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A page of hot radio stations for the home feed's station card (feed type 30), as the home hot
 * radio request returns it. getList() is null when the page is empty.
 */
public class HotRadioBean implements Serializable {
    private ArrayList<HotRadioItem> list;

    public ArrayList<HotRadioItem> getList() {
        return list;
    }

    public void setList(ArrayList<HotRadioItem> list) {
        this.list = list;
    }
}
