/*
 * Tests the JSON and multipart request tasks against the ApiServer that TestSupport starts, plus a
 * bare HttpServer that answers with an empty body. run submits a task to ThreadPoolUtils'
 * executor, waits up to 30 seconds, and returns a copy of the callbacks recorded in got, each as
 * 'ok', 'cache' or 'error' followed by the id and text. The cases cover a login reply, and a file
 * upload whose stored path the list call then reports back. They also cover the error messages for
 * an empty reply and for no network, and a cached request that delivers the cached reply before
 * the live one.
 */
package com.alralor.baseapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.alralor.baseapp.http.BaseRequestTask;
import com.alralor.baseapp.http.JsonRequestTask.JsonRequestBuilder;
import com.alralor.baseapp.http.MultipartRequestTask.MultipartRequestBuilder;
import com.alralor.baseapp.util.ThreadPoolUtils;
import com.dalletra.miaoju.TestSupport;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class RequestsTest {
    private ApiServer server;
    private final Context app = RuntimeEnvironment.getApplication();
    private final List<String> got = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Shared by every task; entries are added on the executor thread, hence the synchronized list.
     */
    private final BaseRequestTask.ResultCallback callback = new BaseRequestTask.ResultCallback() {
        public void onSuccess(String url, int id, String json) { got.add("ok " + id + " " + json); }
        public void onCache(String url, int id, String json) { got.add("cache " + id + " " + json); }
        public void onError(String url, int id, String msg) { got.add("error " + id + " " + msg); }
    };

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private JsonRequestBuilder json(String url) {
        return new JsonRequestBuilder(app).setUrl(url).setCallback(callback);
    }

    private JsonRequestBuilder login() {
        return json("user/login").addParam("phone", "13800138000").addParam("pwd", "123456");
    }

    /** Runs the task on ThreadPoolUtils and returns the callbacks it made. */
    private List<String> run(Runnable task) throws Exception {
        // Cleared first so each call returns only this task's callbacks; a copy is returned
        // because got is reused.
        got.clear();
        // get rethrows any exception the task threw, and times out after 30 seconds instead of
        // hanging the test.
        ThreadPoolUtils.getExecutor().submit(task).get(30, TimeUnit.SECONDS);
        return new ArrayList<>(got);
    }

    @Test
    public void jsonRequestGivesServerJson() throws Exception {
        List<String> r = run(login().setRequestId(7).build());
        assertEquals(r.toString(), 1, r.size());
        // The request id 7 set on the builder comes back in the callback.
        assertTrue(r.get(0), r.get(0).startsWith("ok 7 {\"total\":1") && r.get(0).contains("\"userid\":1"));
    }

    @Test
    public void multipartRequestUploadsItsFile() throws Exception {
        File photo = new File(app.getCacheDir(), "p.jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        List<String> r = run(new MultipartRequestBuilder(app).setUrl("pd/repairs/save").setCallback(callback)
                .addParam("userid", 1).addParam("icid", 11).addParam("name", "n").addParam("content", "c")
                .addFile("p.jpg", photo).build());
        // No request id is set, so the callbacks carry 0.
        assertTrue(r.toString(), r.size() == 1 && r.get(0).startsWith("ok 0 {\"total\":1"));
        String list = run(json("pd/repairs/list").addParam("userid", 1).addParam("icid", 11).build()).get(0);
        // substring(5) drops the 'ok 0 ' prefix and leaves the JSON. The first repair's first pic
        // is a local file path that holds the uploaded bytes.
        String pic = JsonParser.parseString(list.substring(5)).getAsJsonObject().getAsJsonObject("data")
                .getAsJsonArray("result").get(0).getAsJsonObject().getAsJsonArray("pics").get(0).getAsString();
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(Paths.get(pic)));
    }

    @Test
    public void emptyAnswerAndNoNetworkGiveErrors() throws Exception {
        HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        empty.createContext("/", ex -> { ex.sendResponseHeaders(200, -1); ex.close(); });
        empty.start();
        // Tasks built after this send their relative urls to the empty server, as the expected
        // errors show.
        System.setProperty("miaoju.gateway", "http://127.0.0.1:" + empty.getAddress().getPort() + "/");
        Runnable json = login().build();
        Runnable upload = new MultipartRequestBuilder(app).setUrl("pd/repairs/save").setCallback(callback).build();
        try {
            // A 200 reply with an empty body is reported with the message '服务器异常', the same for
            // both task kinds.
            assertEquals("[error 0 服务器异常]", run(json).toString());
            assertEquals("[error 0 服务器异常]", run(upload).toString());
        } finally {
            empty.stop(0);
        }
        // With no active network, both tasks fail with '请检查网络' instead.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals("[error 0 请检查网络]", run(json).toString());
        assertEquals("[error 0 请检查网络]", run(upload).toString());
    }

    @Test
    public void cachedRequestIsAnsweredFirstFromCache() throws Exception {
        // The first run finds nothing cached and reports only the live reply.
        Runnable task = login().setCacheEnabled(true).build();
        List<String> first = run(task);
        assertEquals(first.toString(), 1, first.size());
        // The expected cache entry is the first reply with 'ok' replaced by 'cache'.
        String cached = "cache" + first.get(0).substring(2);
        // Second run: the cached copy comes first, then the live reply.
        assertEquals(Arrays.asList(cached, first.get(0)), run(task));
        server.stop();
        // With the server stopped, the cached copy is still delivered, followed by the error.
        assertEquals(Arrays.asList(cached, "error 0 服务器异常"), run(task));
    }
}
