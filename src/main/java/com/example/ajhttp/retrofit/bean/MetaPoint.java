package com.example.ajhttp.retrofit.bean;

import java.io.Serializable;

/**
 * A response's meta that carries the points a post earned.
 */
public class MetaPoint<T> implements Serializable {

    private T point;

    public T getPoint() {
        return point;
    }
}
