/*
 * Exercises the device helpers under Robolectric shadows: media thumbnail lookup through a stub
 * content provider, accelerometer shake detection, cached sound players, Bluetooth switching and
 * text sharing. Several helpers hold static singletons or managers, so tests clear those static
 * fields by reflection before use and nothing cached by an earlier test leaks in.
 */
package com.dalletra.miaoju;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.net.Uri;

import com.dalletra.miaoju.b.MediaThumbnailLoader;
import com.dalletra.miaoju.bean.Thumb;
import com.dalletra.miaoju.d.BluetoothUtil;
import com.dalletra.miaoju.d.SensorUtil;
import com.dalletra.miaoju.d.ShareUtil;
import com.dalletra.miaoju.d.SoundPlayer;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeviceTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Stub media provider: a URI whose path ends in "thumbnails" yields rows for ids 5 and 6; any
     * other URI yields one row only when the selection is exactly "_id=5", otherwise an empty
     * cursor. Columns come from the caller's projection, so each row's two values fill the first
     * two requested columns in order.
     */
    public static class Media extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String sel, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(p);
            if (uri.getPath().endsWith("thumbnails")) {
                c.addRow(new Object[]{5, "/thumbs/5.jpg"});
                c.addRow(new Object[]{6, "/thumbs/6.jpg"});
            } else if ("_id=5".equals(sel)) {
                c.addRow(new Object[]{5, "/DCIM/5.jpg"});
            }
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void thumbnailsAndImagePathFromMediaProvider() {
        // Registers the stub under the "media" authority so the loader's content-resolver queries
        // land in it.
        Robolectric.setupContentProvider(Media.class, "media");
        // Dropping the cached singleton makes getInstance build a loader bound to this test's
        // context and provider.
        ReflectionHelpers.setStaticField(MediaThumbnailLoader.class, "instance", null);
        MediaThumbnailLoader loader = MediaThumbnailLoader.getInstance(ctx);
        List<Thumb> thumbs = loader.getThumbnails();
        assertEquals(2, thumbs.size());
        // The second thumbnail keeps the provider's row order: id 6 with its thumbs path.
        assertEquals("6 /thumbs/6.jpg", thumbs.get(1).getId() + " " + thumbs.get(1).getPath());
        assertEquals("/DCIM/5.jpg", loader.getImagePath(5));
        // Id 7 matches no selection, so the empty cursor gives null.
        assertNull(loader.getImagePath(7));
    }

    @Test
    public void shakePastThresholdCallsListener() {
        // SensorUtil caches its manager; clearing it makes start fetch the shadowed manager that
        // the accelerometer is added to below.
        ReflectionHelpers.setStaticField(SensorUtil.class, "sensorManager", null);
        ShadowSensorManager ssm = shadowOf((SensorManager) ctx.getSystemService(Context.SENSOR_SERVICE));
        Sensor acc = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        ssm.addSensor(acc);
        final int[] shakes = {0};
        SensorUtil.start(ctx, () -> shakes[0]++);
        // The vector (-12, 8, 5) counts as one shake and reaches the listener synchronously.
        ssm.sendSensorEventToListeners(SensorEventBuilder.newBuilder(acc, new float[]{-12, 8, 5}).build());
        assertEquals(1, shakes[0]);
        // The next two events, including (10, 10, 10), must leave the count at one.
        ssm.sendSensorEventToListeners(SensorEventBuilder.newBuilder(acc, new float[]{12, 5, 5}).build());
        ssm.sendSensorEventToListeners(SensorEventBuilder.newBuilder(acc, new float[]{10, 10, 10}).build());
        assertEquals(1, shakes[0]);
        SensorUtil.stop();
        // stop unregisters every listener SensorUtil registered.
        assertTrue(ssm.getListeners().isEmpty());
    }

    @Test
    public void rawSoundsLoad() {
        // Every data source reports a 200 ms duration with no preparation delay, so preparing the
        // raw sound resources succeeds.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(200, 0));
        // Releasing first removes any player cached by an earlier test.
        SoundPlayer.release();
        MediaPlayer shake = SoundPlayer.getShakePlayer(ctx);
        assertNotNull(shake);
        // The shake player is cached: a second call returns the same instance until release drops
        // it, after which a new one is built.
        assertSame(shake, SoundPlayer.getShakePlayer(ctx));
        assertNotNull(SoundPlayer.getSuccessPlayer(ctx));
        SoundPlayer.release();
        assertNotSame(shake, SoundPlayer.getShakePlayer(ctx));
    }

    @Test
    public void bluetoothEnableAndMissingAdapter() {
        // The shadow adapter starts disabled; enableBluetooth reports true and turns it on.
        assertFalse(BluetoothUtil.isBluetoothEnabled());
        assertTrue(BluetoothUtil.enableBluetooth());
        assertTrue(BluetoothUtil.isBluetoothEnabled());
        // With no adapter supported, both calls report false.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        assertFalse(BluetoothUtil.isBluetoothEnabled());
        assertFalse(BluetoothUtil.enableBluetooth());
    }

    @Test
    public void shareTextGoesToWeixin() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        final SHARE_MEDIA[] told = new SHARE_MEDIA[1];
        // shareText must pass the text to ShareAction with the WEIXIN platform and hand that
        // platform to the callback.
        ShareUtil.shareText(a, p -> told[0] = p, "来试试妙居");
        assertEquals("来试试妙居", ShareAction.getLastSharedText());
        assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.getLastSharedPlatform());
        assertEquals(SHARE_MEDIA.WEIXIN, told[0]);
    }
}
