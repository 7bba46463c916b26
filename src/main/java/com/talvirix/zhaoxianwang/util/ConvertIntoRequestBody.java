/*
 * Keeps one bean, and on each getRequestBody call serializes its current fields with a new default
 * Gson, which leaves out null fields.
 */
package com.talvirix.zhaoxianwang.util;

import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 把请求实体转成JSON请求体，键为实体的字段名
 */
public class ConvertIntoRequestBody<T> {

    private final T bean;

    public ConvertIntoRequestBody(T bean) {
        this.bean = bean;
    }

    public RequestBody getRequestBody() {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(bean));
    }
}
