/*
 * Wraps HttpUtils for screens: each instance carries one tag that it puts on its requests so they
 * can later be cancelled together. getAdvertList posts one form field, parses the JSON reply into
 * Entity11 with Gson and reports through MyBaskOrderInerface on the Handler thread that UiCallback
 * posts to. The address returned by the builder is only logged.
 */
package com.my.oneroundpurchase.okhttputil;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.my.textapp.Entity11;
import com.squareup.okhttp.Request;

/**
 * 对外封装的请求类
 */

public class MyHttpUtils {

    private HttpUtils httpUtils;
    private Gson gson;
    private Object tag;

    private JsonObject object;

    public MyHttpUtils(Object tag) {
        this.tag = tag;
        gson = new Gson();
        httpUtils = HttpUtils.getInstance();
        object = new JsonObject();
        object.addProperty("aa","aa");
    }


    /**
     * Cancels calls carrying the given tag, which need not be this instance's own tag.
     */
    public void cancel(Object tag) {
        httpUtils.cancel(tag);
    }

    public void getAdvertList(final MyCallBack.MyBaskOrderInerface advertListCallback) {
        // The string bound here is the form fields written as a query string for logging, not the
        // server reply.
        String url = httpUtils.post()
                .tag(tag)
                .url("http://shop.example/index.php/home/Usershare/usershare_list")
                .addParame("json", "11")
                .bulid()
                .Callback(new UiCallback() {
                    @Override
                    public void onSucceed(String data) {
                        Log.i("tag", data);
                        Entity11 advertListInfo;
                        try {
                            // Gson returns null rather than throwing for an empty body, which the
                            // null check below treats like a parse error.
                            advertListInfo = gson.fromJson(data, Entity11.class);
                        } catch (JsonParseException e) {
                            advertListInfo = null;
                        }
                        // An empty or malformed body is a failure; an empty response field means
                        // success; any text in it is passed on as the failure message.
                        if (advertListInfo == null) {
                            advertListCallback.onFailure("数据返回不成功");
                        } else if (TextUtils.isEmpty(advertListInfo.getResponse())) {
                            advertListCallback.onSucceed(advertListInfo.getTextList());
                        } else {
                            advertListCallback.onFailure(advertListInfo.getResponse());
                        }
                    }

                    @Override
                    public void onFailure(Exception e, Request request, String Erreomag) {
                        // For network errors Erreomag is the exception's localized message and may
                        // be null.
                        advertListCallback.onFailure(Erreomag);
                    }
                });
        Log.i("tag", url);

    }
}
