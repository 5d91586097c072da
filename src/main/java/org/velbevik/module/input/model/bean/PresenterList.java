/*
 * Serializable holder for the presenter list that InputModel casts the gift rank reply to.
 */
package org.velbevik.module.input.model.bean;

import com.example.ajhttp.retrofit.module.topic.bean.Presenter;

import java.io.Serializable;
import java.util.ArrayList;

public class PresenterList implements Serializable {
    public ArrayList<Presenter> presenter;//主播列表
}
