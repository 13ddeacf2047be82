/*
 * Holds one shared OkHttp client, set up once with in-memory cookies and fixed timeouts, and hands
 * out GET and POST builders that send through it. A Handler captured at construction is where
 * UiCallback posts its results.
 */
package com.my.oneroundpurchase.okhttputil;

import android.os.Handler;
import android.os.Looper;

import com.squareup.okhttp.OkHttpClient;

import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.concurrent.TimeUnit;

public class HttpUtils {
    private final OkHttpClient httpClient;
    private final Handler handler;
    //连接超时设置
    public static int CONNECT_TIMEOUT = 60 * 1000;
    /**
     * These values are read only in the constructor, so changes made after the first getInstance
     * call do not reach the client.
     */
    public static int READ_TIMEOUT = 60 * 1000;
    public static int WEITE_TIMEOUT = 60 * 1000;

    private static HttpUtils httpUtils;

    public static HttpUtils getInstance() {
        if (httpUtils == null) {
            synchronized (HttpUtils.class) {
                if (httpUtils == null)
                    httpUtils = new HttpUtils();
            }
        }
        return httpUtils;
    }

    private HttpUtils() {
        this.httpClient = new OkHttpClient();
        //cookie操作已自动保存
        httpClient.setCookieHandler(new CookieManager(null, CookiePolicy.ACCEPT_ORIGINAL_SERVER));
        httpClient.setConnectTimeout(CONNECT_TIMEOUT, TimeUnit.MILLISECONDS);
        httpClient.setReadTimeout(READ_TIMEOUT, TimeUnit.MILLISECONDS);
        httpClient.setWriteTimeout(WEITE_TIMEOUT, TimeUnit.MILLISECONDS);
        // Bound to the looper of the thread that makes the first getInstance call, which is where
        // every UiCallback result runs.
        handler = new Handler(Looper.myLooper());
    }

    public GetBuild get() {
        return new GetBuild(this);
    }

    public PostBuild post() {
        return new PostBuild(this);
    }

    public OkHttpClient getHttpClient() {
        return httpClient;
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * Cancels each queued or running call whose tag equals the given object.
     */
    public void cancel(Object object) {
        this.httpClient.cancel(object);
    }
}
