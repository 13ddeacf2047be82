/*
 * Builds an OkHttp GET request step by step and sends it asynchronously through the shared
 * HttpUtils client. Callers chain url, then optionally addParame or addAllParame and tag, and must
 * call bulid before Callback, because Callback enqueues whatever request bulid produced.
 * Parameters are kept in a map and joined onto the URL as a query string, and Callback returns
 * that same joined address as text.
 */
package com.my.oneroundpurchase.okhttputil;

import android.support.v4.util.ArrayMap;

import com.squareup.okhttp.Request;

import java.util.Map;

/**
 * 生成get请求
 */
public class GetBuild {

    private final Request.Builder builder;

    private String url;
    private Object tag;
    private Request request;
    private HttpUtils httpUtils;

    /**
     * Created lazily by either add method, so it stays null when no parameter is added; a repeated
     * key keeps only its last value.
     */
    private Map<String, String> keyParame;

    public GetBuild(HttpUtils httpUtils) {
        this.httpUtils = httpUtils;
        this.builder = new Request.Builder();
    }

    public GetBuild url(String url) {
        this.url = url;
        return this;
    }

    public GetBuild addParame(String key, String value) {
        if (keyParame == null) {
            keyParame = new ArrayMap<>();
        }
        keyParame.put(key, value);
        return this;
    }

    public GetBuild addAllParame(Map<String, String> map) {
        if (map == null) throw new NullPointerException("addAllParame--集合不能为空");
        if (keyParame == null) keyParame = new ArrayMap<>();
        keyParame.putAll(map);
        return this;
    }

    public GetBuild tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public GetBuild bulid() {
        if (keyParame == null || keyParame.isEmpty())
            request = builder.url(url).tag(tag).build();
        else {
            request = builder.url(SpliceUrl()).tag(tag).build();
        }
        return this;
    }

    /**
     * 拼接url
     */
    private String SpliceUrl() {
        StringBuilder urlBuild = new StringBuilder();
        urlBuild.append(url + "?");
        for (String key : keyParame.keySet()) {
            urlBuild.append(key).append("=").append(keyParame.get(key) + "&");
        }
        // Drops the trailing "&" left by the loop; this method is only reached with at least one
        // parameter.
        return urlBuild.deleteCharAt(urlBuild.length() - 1).toString();
    }

    /**
     * 异步请求
     */
    public String Callback(UiCallback callback) {
        httpUtils.getHttpClient().newCall(request).enqueue(callback);
        return urlString();
    }

    private String urlString() {
        //拼接地址
        StringBuilder urlBuild = new StringBuilder();
        urlBuild.append(url + "?");
        if (keyParame != null) {
            for (String key : keyParame.keySet()) {
                urlBuild.append(key).append("=").append(keyParame.get(key) + "&");
            }
        }
        // With no parameters this removes the "?" so the plain url comes back; otherwise it
        // removes the final "&".
        urlBuild.deleteCharAt(urlBuild.length() - 1);
        return urlBuild.toString();
    }
}
