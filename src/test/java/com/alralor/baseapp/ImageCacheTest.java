/*
 * Tests ImageLoader's memory, disk and network paths against a local HttpServer that serves one
 * 2x3 PNG and counts requests. setUp marks external storage as mounted and clears ImageLoader's
 * static singleton by reflection, so each test gets a loader built on its own storage. The tests
 * check three things. A second display of the same url reuses the in-memory bitmap with no new
 * request. A late response for an old url does not replace the image of a view that has since been
 * given another url. A file already in the 'imagecache' DiskCache is shown with no request at all.
 */
package com.alralor.baseapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;

import com.alralor.baseapp.http.HttpUtil;
import com.alralor.baseapp.image.cache.DiskCache;
import com.alralor.baseapp.image.cache.ImageLoader;
import com.dalletra.miaoju.TestSupport;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ImageCacheTest {
    private final AtomicInteger hits = new AtomicInteger();
    private byte[] png;
    private HttpServer server;
    private String url;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Without this reset, the loader and its memory cache from an earlier test would be
        // reused.
        Field instance = ImageLoader.class.getDeclaredField("instance"); // a fresh loader for this test's storage
        instance.setAccessible(true);
        instance.set(null, null);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // An all-black image 2 wide and 3 high; the tests check these sizes to tell that a bitmap
        // came from this PNG.
        ImageIO.write(new BufferedImage(2, 3, BufferedImage.TYPE_INT_RGB), "png", out);
        png = out.toByteArray();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/p.png", ex -> {
            hits.incrementAndGet();
            ex.sendResponseHeaders(200, png.length);
            ex.getResponseBody().write(png);
            ex.close();
        });
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/p.png";
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private static Bitmap shown(ImageView view) {
        return view.getDrawable() == null ? null : ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void displaysFromNetworkThenFromMemory() throws Exception {
        ImageView first = new ImageView(activity);
        ImageView second = new ImageView(activity);
        ImageLoader.getInstance(activity).display(url, first, false);
        // Waits because the first display has to fetch from the server on another thread.
        TestSupport.waitUntil(() -> shown(first) != null);
        assertEquals(2, shown(first).getWidth());
        // The network fetch also stored the bytes unchanged in the disk cache under this url.
        assertEquals(png.length, new DiskCache(activity, "imagecache").getCacheFile(url).length());
        // Checked without waiting, so the second view must get the same Bitmap object from memory,
        // and the request count stays at 1.
        ImageLoader.getInstance(activity).display(url, second, false);
        assertSame(shown(first), shown(second));
        assertEquals(1, hits.get());
        File missing = new File(activity.getCacheDir(), "missing");
        // The server has no context for this path and answers 404; download must return null and
        // leave no file behind.
        assertNull(HttpUtil.download(url.replace("p.png", "none"), missing.getPath()));
        assertFalse(missing.exists());
    }

    @Test
    public void reusedViewKeepsItsNewImage() throws Exception {
        // Holds back the late.png response until the test releases it, so that request is still
        // pending when the view gets a new url.
        java.util.concurrent.CountDownLatch late = new java.util.concurrent.CountDownLatch(1);
        server.createContext("/late.png", ex -> {
            try {
                late.await();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            ex.sendResponseHeaders(200, png.length);
            ex.getResponseBody().write(png);
            ex.close();
        });
        String lateUrl = url.replace("p.png", "late.png");
        ImageView view = new ImageView(activity);
        ImageLoader.getInstance(activity).display(lateUrl, view, false);
        // Gives the loader time to start the late request before the same view is given another
        // url.
        Thread.sleep(200);
        ImageLoader.getInstance(activity).display(url, view, false);
        TestSupport.waitUntil(() -> shown(view) != null);
        Bitmap current = shown(view);
        // Releases the old response only after the view already shows the new image.
        late.countDown();
        File lateFile = new DiskCache(activity, "imagecache").getCacheFile(lateUrl);
        // Waits until the late image has reached the disk cache, then sleeps and calls waitUntil
        // once more, giving any stale display time to land before the check.
        TestSupport.waitUntil(() -> lateFile.length() == png.length);
        Thread.sleep(300);
        TestSupport.waitUntil(() -> true);
        // The view must still hold the bitmap from url, not the late one.
        assertSame(current, shown(view));
    }

    @Test
    public void displaysFromDiskCacheWithoutNetwork() throws Exception {
        // Seeds the disk cache directly, so display finds the file without any request.
        Files.write(new DiskCache(activity, "imagecache").getCacheFile(url).toPath(), png);
        ImageView view = new ImageView(activity);
        ImageLoader.getInstance(activity).display(url, view, true);
        // Checked without waiting, so a bitmap read from disk is set during the display call
        // itself.
        assertEquals(3, shown(view).getHeight());
        assertEquals(0, hits.get());
    }
}
