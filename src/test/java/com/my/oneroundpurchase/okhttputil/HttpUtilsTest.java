/*
 * Runs the HttpUtils singleton against a local MockWebServer that the client uses as its proxy.
 * get() and post() return builders that assemble a call, and Callback(...) starts the call and
 * returns the final URL. The answer arrives at a UiCallback subclass, Result, which records it on
 * the main looper. Each test enqueues responses in the order its requests will consume them.
 */
package com.my.oneroundpurchase.okhttputil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.MockWebServer;
import com.squareup.okhttp.mockwebserver.RecordedRequest;
import com.squareup.okhttp.mockwebserver.SocketPolicy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilsTest {
    /**
     * This host is never resolved: setUp routes every request through the mock server, so the
     * request line carries the full absolute URL.
     */
    private static final String URL = "http://shop.example/a";
    private final MockWebServer server = new MockWebServer();
    /**
     * This is a shared instance, so the proxy set in setUp must be cleared in tearDown or it would
     * stay on the client for later tests.
     */
    private final HttpUtils httpUtils = HttpUtils.getInstance();

    /** Keeps what reaches the handler's thread. */
    private static class Result extends UiCallback {
        String data;
        Exception error;
        String message;

        @Override
        public void onSucceed(String data) {
            // This fails the test if a success is delivered anywhere other than the main thread.
            assertTrue(Looper.myLooper() == Looper.getMainLooper());
            this.data = data;
        }

        @Override
        public void onFailure(Exception e, Request request, String Erreomag) {
            error = e;
            message = Erreomag;
        }

        Result await() throws InterruptedException {
            // Waits at most 100 rounds of 50 ms, about 5 s. Each round runs the messages posted to
            // Robolectric's main looper and then gives the network thread time to work. The loop
            // stops as soon as either data or an error is recorded.
            for (int i = 0; i < 100 && data == null && error == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            return this;
        }
    }

    @Before
    public void setUp() throws IOException {
        server.start();
        httpUtils.getHttpClient().setProxy(server.toProxyAddress());
    }

    @After
    public void tearDown() throws IOException {
        httpUtils.getHttpClient().setProxy(null);
        server.shutdown();
    }

    @Test
    public void getSendsTheQueryAndDeliversTheBody() throws Exception {
        server.enqueue(new MockResponse().setBody("got"));
        Result result = new Result();
        String url = httpUtils.get().url(URL).addParame("k", "v")
                .addAllParame(Collections.singletonMap("x", "y")).tag(this).bulid().Callback(result);

        // Parameters are appended as a query in the order they were added, first the single pair
        // and then the map's entries.
        assertEquals(URL + "?k=v&x=y", url);
        assertEquals("GET " + URL + "?k=v&x=y HTTP/1.1", server.takeRequest().getRequestLine());
        assertEquals("got", result.await().data);
    }

    @Test
    public void postSendsAForm() throws Exception {
        server.enqueue(new MockResponse().setBody("posted"));
        Result result = new Result();
        PostBuild post = httpUtils.post().url(URL).addParame("k", "v")
                .addAllParame(Collections.singletonMap("x", "y")).tag(this).bulid();

        // A post also returns the URL with the query attached, yet the parameters go to the server
        // as a form body, as the next lines check.
        assertEquals(URL + "?k=v&x=y", post.Callback(result));
        assertEquals(URL + "?k=v&x=y", post.getUrl());
        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        assertEquals("k=v&x=y", request.getBody().readUtf8());
        assertEquals("posted", result.await().data);
    }

    @Test
    public void cancelDropsTheCallsOfItsTag() throws Exception {
        // NO_RESPONSE keeps the call hanging, so the cancel below hits a request that is still in
        // flight. takeRequest first waits until the request has actually reached the server.
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE));
        Result result = new Result();
        httpUtils.get().url(URL).tag(this).bulid().Callback(result);
        server.takeRequest();
        // A fresh MyHttpUtils still reaches a call started through the singleton, because the
        // match is made by tag. The cancelled call must end in onFailure with an IOException and
        // no data.
        new MyHttpUtils(this).cancel(this);

        assertTrue(result.await().error instanceof IOException);
        assertNull(result.data);
    }

    @Test
    public void cookieIsSentBack() throws Exception {
        // The first answer sets a cookie. Awaiting each call before starting the next guarantees
        // the second request is sent after the cookie was stored, and that request must then send
        // "sid=42" back.
        server.enqueue(new MockResponse().addHeader("Set-Cookie", "sid=42"));
        server.enqueue(new MockResponse());
        for (int i = 0; i < 2; i++) {
            Result result = new Result();
            httpUtils.get().url(URL).bulid().Callback(result);
            result.await();
        }

        server.takeRequest();
        assertEquals("sid=42", server.takeRequest().getHeader("Cookie"));
    }

    @Test
    public void failuresReachOnFailure() throws Exception {
        // A 500 status ends in onFailure with the fixed message and no data, even though a body
        // was sent.
        server.enqueue(new MockResponse().setResponseCode(500).setBody("oops"));
        Result notOk = new Result();
        httpUtils.get().url(URL).bulid().Callback(notOk);
        assertEquals("数据返回不成功", notOk.await().message);
        assertNull(notOk.data);

        // Shutting the server while the proxy still points at it makes the next connection fail.
        // In that case the message passed to onFailure is the exception's own localized message.
        server.shutdown();
        Result refused = new Result();
        httpUtils.get().url(URL).bulid().Callback(refused);
        assertTrue(refused.await().error instanceof IOException);
        assertEquals(refused.error.getLocalizedMessage(), refused.message);
    }

    @Test
    public void buildersRefuseMissingValues() {
        try {
            // A missing url is caught when bulid() is called, with this NullPointerException
            // message. A null parameter map is rejected at once by addAllParame.
            httpUtils.post().bulid();
            fail();
        } catch (NullPointerException e) {
            assertEquals("url不能为空", e.getMessage());
        }
        try {
            httpUtils.get().addAllParame(null);
            fail();
        } catch (NullPointerException expected) {
        }
    }
}
