/*
 * Wraps a list of BrandHeadCalendarInfoBean entries behind plain accessors; the list stays null
 * until it is set.
 */
package org.velbevik.brand.model.bean;

import com.belnoro.android.support.http.base.BaseBean;

import java.util.List;

public class BrandHeaderCalendarWraperBean extends BaseBean {
    List<BrandHeadCalendarInfoBean> list;

    public List<BrandHeadCalendarInfoBean> getList() {
        return list;
    }

    public void setList(List<BrandHeadCalendarInfoBean> list) {
        this.list = list;
    }
}
