/*
 * Serializable holder for one page module's business data: a module name, its parameters and its
 * position, with getters that return empty values in place of nulls.
 */
package com.belnoro.android.stat.business;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 业务数据
 */
public class Business implements Serializable {
    /**
     * 模块唯一标示(用于页面埋点，唯一区分View模块)
     */
    private String modelName;

    /**
     * 模块携带的参数(用于页面埋点，每个模块携带的参数)
     */
    private Map<String, Object> modelValue;

    /**
     * 模块排位，嵌套View中，同一个模块再不同位置需要再次进行定义
     */
    private int position;

    public String getModelName() {
        return modelName == null ? "" : modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public Map<String, Object> getModelValue() {
        // A null map yields a new empty HashMap that is not stored, so writes to it are lost.
        return modelValue == null ? new HashMap<>() : modelValue;
    }

    public void setModelValue(Map<String, Object> modelValue) {
        this.modelValue = modelValue;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
