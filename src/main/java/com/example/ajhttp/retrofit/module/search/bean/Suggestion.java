package com.example.ajhttp.retrofit.module.search.bean;

/**
 * The older callers' name for {@link org.velbevik.search.model.bean.Suggestion}, which holds the class.
 */
public class Suggestion extends org.velbevik.search.model.bean.Suggestion {
}
