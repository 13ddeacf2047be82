/*
 * Adapts OkHttp's callback, which runs on a worker thread, into onSucceed and onFailure calls
 * posted to the HttpUtils Handler. Subclasses implement only the two abstract methods and never
 * touch the Response.
 */
package com.my.oneroundpurchase.okhttputil;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * okHttp请求回调
 */
public abstract class UiCallback implements Callback {
    /**
     * Taken from the singleton, so results go to the thread whose looper the singleton captured.
     */
    HttpUtils httpUtils;

    public UiCallback() {
        httpUtils = HttpUtils.getInstance();
    }

    @Override
    public void onFailure(final Request request, final IOException e) {
        //切换到主线程
        httpUtils.getHandler().post(new Runnable() {
            @Override
            public void run() {
                // The message passed on may be null when the IOException has none.
                onFailure(e, request, e.getLocalizedMessage());
            }
        });
    }

    @Override
    public void onResponse(final Response response) throws IOException {

        // Only 2xx counts as success. Other codes go to onFailure with a fixed message and the
        // body is closed unread.
        if (response.isSuccessful()) {
            // The whole body is read into a String on the worker thread before posting, so
            // onSucceed only ever gets text.
            final String string = response.body().string();
            //切换到主线程
            httpUtils.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    onSucceed(string);
                }
            });
        } else {
            response.body().close();
            httpUtils.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    onFailure(new Exception("数据返回不成功"), response.request(), "数据返回不成功");
                }
            });
        }
    }

    public abstract void onFailure(Exception e, Request request, String Erreomag);

    public abstract void onSucceed(String data);
}
