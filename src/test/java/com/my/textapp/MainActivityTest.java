/*
 * Checks MainActivity's screen against canned server answers. Each showScreen call creates a new
 * activity, which makes one request and consumes the next queued response, so the enqueue order
 * decides what each assertion sees.
 */
package com.my.textapp;

import static org.junit.Assert.assertEquals;

import com.my.oneroundpurchase.okhttputil.HttpUtils;
import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        HttpUtils.getInstance().getHttpClient().setProxy(null);
        server.shutdown();
    }

    @Test
    public void showsSharesOneALineOrTheFailureMessage() throws Exception {
        server.enqueue(new MockResponse().setBody(
                "{\"response\":\"\",\"textList\":[{\"text\":\"first\"},{\"text\":\"second\"}]}"));
        // A non-empty response field wins over the list: the screen shows "no shares" and not the
        // empty share list.
        server.enqueue(new MockResponse().setBody("{\"response\":\"no shares\",\"textList\":[]}"));
        server.start();
        // The proxy is set after start, because toProxyAddress needs the server to be running.
        HttpUtils.getInstance().getHttpClient().setProxy(server.toProxyAddress());

        assertEquals("first\nsecond", MainActivityLauncher.showScreen());
        // The screen's data comes from a POST to this path on the shop host, and the first
        // takeRequest returns that request.
        assertEquals("POST http://shop.example/index.php/home/Usershare/usershare_list HTTP/1.1",
                server.takeRequest().getRequestLine());
        assertEquals("no shares", MainActivityLauncher.showScreen());
    }

    @Test
    public void emptyOrMalformedBodyShowsTheFailureMessage() throws Exception {
        server.enqueue(new MockResponse().setBody(""));
        server.enqueue(new MockResponse().setBody("not json"));
        server.start();
        HttpUtils.getInstance().getHttpClient().setProxy(server.toProxyAddress());

        // An empty body and a body that is not JSON both end on the same fixed failure message,
        // not on a blank screen or a crash.
        assertEquals("数据返回不成功", MainActivityLauncher.showScreen());
        assertEquals("数据返回不成功", MainActivityLauncher.showScreen());
    }
}
