/*
 * Builds an OkHttp POST whose body is form-encoded from the added name and value pairs, then
 * enqueues it on the shared client. Each pair is also copied into urlMap so getUrl and Callback
 * can return a readable address with the fields written as a query string. Calls go url,
 * parameters and tag, then bulid, then Callback.
 */
package com.my.oneroundpurchase.okhttputil;

import android.support.v4.util.ArrayMap;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Request;

import java.util.Map;

/**
 * 生成post请求--表单提交数据
 */
public class PostBuild {
    private HttpUtils httpUtils;
    private final FormEncodingBuilder Formrequest;
    private final Request.Builder build;
    private Request request;
    public static final MediaType JSON = MediaType.parse("application/json;charset=utf-8");

    /**
     * Keeps the last value for each name, while the form body keeps every pair: adding a=1 then
     * a=2 sends a=1&a=2 but getUrl shows a=2.
     */
    private Map<String, String> urlMap = new ArrayMap<>();
    private String url;
    private Object tag;

    public PostBuild(HttpUtils httpUtils) {
        this.httpUtils = httpUtils;
        Formrequest = new FormEncodingBuilder();
        build = new Request.Builder();
    }

    public PostBuild tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public PostBuild url(String url) {
        this.url = url;
        return this;
    }

    public PostBuild addParame(String name, String value) {
        Formrequest.add(name, value);
        urlMap.put(name, value);
        return this;
    }

    public PostBuild addAllParame(Map<String, String> map) {
        if (map == null) throw new NullPointerException("addAllParame--集合不能为空");
        urlMap.putAll(map);
        for (String key : map.keySet())
            Formrequest.add(key, map.get(key));
        return this;
    }

    public String getUrl() {
        return urlString();
    }

    /**
     * 生成请求
     */
    public PostBuild bulid() {
        // A missing url is rejected here with its own message before the request is built.
        if (url == null) throw new NullPointerException("url不能为空");
        request = build.url(url).post(Formrequest.build()).tag(tag).build();
        return this;
    }


    public String Callback(UiCallback callback) {
        // Needs bulid to have run first, since request is only set there.
        httpUtils.getHttpClient().newCall(request).enqueue(callback);
        return urlString();
    }

    private String urlString() {
        //拼接地址
        StringBuilder urlBuild = new StringBuilder();
        urlBuild.append(url + "?");
        for (String key : urlMap.keySet()) {
            urlBuild.append(key).append("=").append(urlMap.get(key) + "&");
        }
        // With no fields this deletes the "?" and returns the bare url; otherwise it removes the
        // final "&".
        urlBuild.deleteCharAt(urlBuild.length() - 1);
        return urlBuild.toString();
    }

}
