/*
 * Tests Downloader's ranged, multi-threaded download against a local HttpServer that serves a
 * fixed 30000-byte array at /f. Each test calls serve, then download, then waits with
 * TestSupport.waitUntil for the listener's finish or error event. The listener writes to
 * synchronized lists and an atomic maximum because the downloader calls it from its own threads.
 * The server records every Range header it receives, so the tests can check which parts were
 * fetched. DownloadDao holds per-thread progress, and the tests check that isNewTask is true again
 * once a task has finished.
 */
package com.alralor.baseapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alralor.baseapp.bean.DownloadInfo;
import com.alralor.baseapp.db.DownloadDao;
import com.alralor.baseapp.http.Downloader;
import com.dalletra.miaoju.TestSupport;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class DownloaderTest {
    /**
     * 30000 bytes, so three threads get 10000-byte ranges each.
     */
    private static final byte[] DATA = new byte[30000];
    static {
        // A fixed seed gives the same bytes on every run, so a failed comparison can be repeated.
        new Random(1).nextBytes(DATA);
    }
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Synchronized because the listener and the server handler add to these from threads other
     * than the test's.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    private final List<String> ranges = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Keeps the highest done count seen, so progress calls arriving out of order from several
     * threads cannot lower it.
     */
    private final AtomicInteger progress = new AtomicInteger();
    private HttpServer server;
    private String url;

    /** A file server on 127.0.0.1 that answers a valid Range with 206 and that part when honourRanges. */
    private void serve(boolean honourRanges) throws Exception {
        // Port 0 lets the system pick a free port; url is built from the real port once the server
        // has started.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A cached pool gives each request its own thread, so the downloader's parallel range
        // requests are served at the same time.
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/f", ex -> {
            String range = ex.getRequestHeaders().getFirst("Range");
            int from = 0, to = DATA.length - 1;
            if (range != null) {
                ranges.add(range);
                // Strips the six-character 'bytes=' prefix and splits '10000-19999' into its two
                // bounds.
                String[] r = range.substring(6).split("-");
                // When honourRanges is false, or the bounds are reversed, the whole array is sent
                // back in one response.
                if (honourRanges && Integer.parseInt(r[0]) <= Integer.parseInt(r[1])) {
                    from = Integer.parseInt(r[0]);
                    to = Integer.parseInt(r[1]);
                }
            }
            // Sends 206 only when the part is shorter than the array: 0-9999 is 10000 bytes and
            // gets 206, while the full 0-29999 gets 200.
            ex.sendResponseHeaders(to - from + 1 < DATA.length ? 206 : 200, to - from + 1);
            // A failed write, for example after the client has closed the connection, is swallowed
            // so the handler still reaches close.
            try (OutputStream os = ex.getResponseBody()) {
                os.write(DATA, from, to - from + 1);
            } catch (Exception ignored) {
            }
            ex.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/f";
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Builds and starts one task. The listener records 'start size done id', finish and error as
     * strings, and folds each progress value into the maximum.
     */
    private void download(File file, int threads, int taskId) {
        new Downloader.DownloaderBuilder(app).setUrl(url).setFilePath(file.getPath()).setThreadCount(threads)
                .setTaskId(taskId).setListener(new Downloader.DownloadListener() {
                    public void onStart(int size, int done, int id) { events.add("start " + size + " " + done + " " + id); }
                    public void onProgress(int done, int id) { progress.accumulateAndGet(done, Math::max); }
                    public void onFinish(int id) { events.add("finish " + id); }
                    public void onError(int id) { events.add("error " + id); }
                }).build().start();
    }

    @Test
    public void downloadsInRangesThenClearsThem() throws Exception {
        serve(true);
        File file = new File(app.getFilesDir(), "d/f.bin");
        // With 3 threads, the 30000 bytes split into 0-9999, 10000-19999 and 20000-29999. They are
        // compared as a set because the order of the requests depends on thread timing.
        download(file, 3, 5);
        TestSupport.waitUntil(() -> events.contains("finish 5"));
        // start reports a total size of 30000, 0 bytes already done, and task id 5.
        assertEquals("start 30000 0 5", events.get(0));
        assertFalse(events.toString(), events.contains("error 5"));
        assertEquals(new HashSet<>(Arrays.asList("bytes=0-9999", "bytes=10000-19999", "bytes=20000-29999")),
                new HashSet<>(ranges));
        assertEquals(30000, progress.get());
        assertArrayEquals(DATA, Files.readAllBytes(file.toPath()));
        // Once the download finishes, the url counts as a new task again.
        assertTrue(new DownloadDao(app).isNewTask(url));
    }

    @Test
    public void resumedDownloadFetchesOnlyTheRest() throws Exception {
        serve(true);
        File file = new File(app.getFilesDir(), "r.bin");
        // Simulates a half-finished task. The numbers read the saved rows as id, start, end, bytes
        // done and url: thread 0 holds all of 0-14999, and thread 1 holds 5000 bytes of
        // 15000-29999. The file's last 10000 bytes are zeroed, so it only matches DATA if they are
        // really fetched again.
        byte[] part = DATA.clone();
        Arrays.fill(part, 20000, 30000, (byte) 0);
        Files.write(file.toPath(), part);
        new DownloadDao(app).saveInfos(Arrays.asList(new DownloadInfo(0, 0, 14999, 15000, url),
                new DownloadInfo(1, 15000, 29999, 5000, url)));
        download(file, 2, 1);
        TestSupport.waitUntil(() -> events.contains("finish 1") || events.contains("error 1"));
        // done is 15000 + 5000 = 20000, and only thread 1 sends a request, starting at 15000 +
        // 5000 = 20000.
        assertEquals(Arrays.asList("start 30000 20000 1", "finish 1"), events);
        assertEquals(Arrays.asList("bytes=20000-29999"), ranges);
        assertArrayEquals(DATA, Files.readAllBytes(file.toPath()));
        assertTrue(new DownloadDao(app).isNewTask(url));
    }

    @Test
    public void serverIgnoringRangesGivesError() throws Exception {
        // With ranges ignored, every part receives the full body with 200, and the task must end
        // in error rather than finish.
        serve(false);
        download(new File(app.getFilesDir(), "e.bin"), 2, 2);
        TestSupport.waitUntil(() -> events.contains("error 2"));
        assertFalse(events.contains("finish 2"));
    }
}
