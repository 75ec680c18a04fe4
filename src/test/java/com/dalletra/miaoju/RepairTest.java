/*
 * Drives the repair flow end to end against a local API server: sign-in, opening the repair form
 * from the main screen, filling it through checkboxes, the voice dialog and an album photo,
 * submitting, then checking the list, the request stored by the server and the details screen.
 * Other tests check the empty-form messages and that the camera screen hands its captured file
 * back to the form. A stub media provider and PNG files in the cache directory supply the album.
 * next asserts and consumes each started activity, and its intent builds the following screen, so
 * steps must run in the order the screens start them.
 */
package com.dalletra.miaoju;

import static com.dalletra.miaoju.TestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalletra.miaoju.b.MediaThumbnailLoader;
import com.dalletra.miaoju.bean.User;
import com.dalletra.miaoju.d.UserStorage;
import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class RepairTest {
    private ApiServer server;

    /** The media store: thumbnail 7 (a 2x2 file) of image 7 (a 3x5 file). */
    public static class Media extends ContentProvider {
        /**
         * Static so the test can set the file paths before the provider is queried; cursors keeps
         * every cursor returned so the test can check that all were closed.
         */
        static String thumb, image;
        static List<Cursor> cursors = new java.util.ArrayList<>();

        public boolean onCreate() { return true; }
        /**
         * The thumbnails URI gives row 7 with the thumb path for any selection; the images URI
         * gives row 7 with the image path only for "_id=7"; other queries give an empty cursor.
         */
        public Cursor query(Uri uri, String[] cols, String sel, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(cols);
            cursors.add(c);
            boolean thumbs = uri.equals(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI);
            // && binds tighter than ||, so the selection is checked only for the images URI.
            if (thumbs || uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI) && "_id=7".equals(sel)) {
                c.addRow(new Object[]{7, thumbs ? thumb : image});
            }
            return c;
        }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues v) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() throws Exception {
        // Clearing the loader singleton makes it query the provider registered in this test.
        ReflectionHelpers.setStaticField(MediaThumbnailLoader.class, "instance", null);
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
        EMClient.getInstance().logout();
    }

    private static <T extends View> T find(Activity a, int id) {
        return a.findViewById(id);
    }

    /**
     * Writes a black w x h PNG into the cache directory and returns its path.
     */
    private static String png(int w, int h, String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", f);
        return f.getPath();
    }

    /**
     * Consumes the next activity start recorded on a, fails if it is not of class cls, and returns
     * its intent.
     */
    private static Intent next(Activity a, Class<?> cls) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    @Test
    public void signedInUserAppliesWithVoiceAndAlbumPhotoThenSeesItInListAndDetails() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) find(login, R.id.login_username)).setText("13800138000");
        ((TextView) find(login, R.id.login_psd)).setText("123456");
        find(login, R.id.login_submit).performClick();
        // Sign-in completes asynchronously; the saved user is what the repair form reads.
        waitUntil(() -> UserStorage.getUser(login) != null);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        find(main, R.id.main_repair).performClick();
        // The controller is kept so the album's result can be delivered later through newIntent.
        ActivityController<RepairActivity> rc = Robolectric.buildActivity(RepairActivity.class, next(main, RepairActivity.class)).setup();
        RepairActivity repair = rc.get();
        // The phone field is prefilled from the signed-in user.
        assertEquals("13800138000", ((TextView) find(repair, R.id.repair_phone)).getText().toString());

        ((CheckBox) find(repair, R.id.repair_through)).setChecked(true);
        ((CheckBox) find(repair, R.id.repair_lock)).setChecked(true);
        TextView desc = find(repair, R.id.repair_desc);
        desc.setText("门锁坏了，");
        find(repair, R.id.repair_voice).performClick();
        // The voice dialog's views are found by their tags, and its ok button appends the
        // recognised text to the description.
        View voice = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((TextView) voice.findViewWithTag("text")).setText("请尽快来修");
        voice.findViewWithTag("ok").performClick();
        assertEquals("门锁坏了，请尽快来修", desc.getText().toString());

        Media.thumb = png(2, 2, "thumb.png");
        // The space in the name checks that the path survives URL encoding and decoding.
        Media.image = png(3, 5, "my photo.png");
        Robolectric.setupContentProvider(Media.class, "media");
        find(repair, R.id.repair_pic1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.album).performClick();
        Activity album = Robolectric.buildActivity(AlbumActivity.class, next(repair, AlbumActivity.class)).setup().get();
        GridView grid = find(album, R.id.album_grid);
        // The grid shows two cells for the single thumbnail row; position 1 holds the thumbnail,
        // whose 2 px width shows it came from the thumb file.
        assertEquals(2, grid.getAdapter().getCount());
        ImageView cell = grid.getAdapter().getView(1, null, grid).findViewById(R.id.thumb_image);
        assertEquals(2, ((BitmapDrawable) cell.getDrawable()).getBitmap().getWidth());
        // Picking the photo finishes the album and starts the repair form; by then the thumbnail
        // and image queries were made, and each cursor must be closed.
        grid.performItemClick(cell, 1, 1);
        assertTrue(album.isFinishing());
        assertEquals(2, Media.cursors.size());
        for (Cursor c : Media.cursors) assertTrue(c.isClosed());
        rc.newIntent(next(album, RepairActivity.class));
        ImageView pic1 = find(repair, R.id.repair_pic1);
        // A height of 5 shows the 3x5 image, not the thumbnail, was decoded, and the tag stores
        // the URL-encoded image path.
        assertEquals(5, ((BitmapDrawable) pic1.getDrawable()).getBitmap().getHeight());
        assertEquals(Media.image, URLDecoder.decode((String) pic1.getTag()));

        // Submitting shows a wait dialog that stays until the upload answers and the list reloads.
        find(repair, R.id.repair_submit).performClick();
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        ListView list = find(repair, R.id.mListView);
        waitUntil(() -> list.getAdapter().getCount() == 1);
        assertFalse(wait.isShowing());
        // After success the form is cleared, the photo tag removed and the pager moved to page 1,
        // the list.
        assertEquals("", desc.getText().toString());
        assertNull(pic1.getTag());
        assertEquals(1, ((ViewPager) find(repair, R.id.repair_pager)).getCurrentItem());
        // The item name joins the checked item labels with ";" in checkbox order, here through
        // then lock.
        String name = repair.getString(R.string.repair_through) + ";" + repair.getString(R.string.repair_lock);
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(name, ((TextView) row.findViewById(R.id.repair_iname)).getText().toString());
        assertEquals(today, ((TextView) row.findViewById(R.id.repair_itime)).getText().toString());
        assertEquals("待处理", ((TextView) row.findViewById(R.id.repair_istate)).getText().toString());

        // The server keeps requests in a private field, read by reflection to check the saved text
        // and that the uploaded file's bytes equal the source image.
        Field f = ApiServer.class.getDeclaredField("repairs");
        f.setAccessible(true);
        JsonObject saved = ((List<JsonObject>) f.get(server)).get(0);
        assertEquals("门锁坏了，请尽快来修", saved.get("content").getAsString());
        assertArrayEquals(Files.readAllBytes(Paths.get(Media.image)),
                Files.readAllBytes(Paths.get(saved.getAsJsonArray("pics").get(0).getAsString())));

        // Opening the row shows the same name and state, with a time that starts with today's
        // date.
        list.performItemClick(row, 0, 0);
        Activity info = Robolectric.buildActivity(RepairInfoActivity.class, next(repair, RepairInfoActivity.class)).setup().get();
        assertEquals(name, ((TextView) find(info, R.id.repair_info_name)).getText().toString());
        assertTrue(((TextView) find(info, R.id.repair_info_time)).getText().toString().startsWith(today));
        assertEquals("待处理", ((TextView) find(info, R.id.repair_info_state)).getText().toString());
    }

    @Test
    public void emptyFormShowsItsTwoMessages() throws Exception {
        // Saving a user directly skips the login screen; the empty list then gives the "暂无数据"
        // toast.
        User user = new User();
        user.setUserid(1);
        user.setPhone("13800138000");
        UserStorage.saveUser(RuntimeEnvironment.getApplication(), user);
        RepairActivity repair = Robolectric.buildActivity(RepairActivity.class).setup().get();
        waitUntil(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
        find(repair, R.id.repair_submit).performClick();
        // With no item checked, submit only shows "请选择报修项目"; with an item but no description it
        // shows "请描述一下报修情况", and no wait dialog ever opens.
        assertEquals("请选择报修项目", ShadowToast.getTextOfLatestToast());
        ((CheckBox) find(repair, R.id.repair_other)).setChecked(true);
        find(repair, R.id.repair_submit).performClick();
        assertEquals("请描述一下报修情况", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void cameraAsksSystemCameraAndSendsItsFileBack() {
        // Mounted storage is needed for the camera output file; the index extra must come back
        // unchanged.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent start = new Intent().putExtra("index", 1);
        Activity camera = Robolectric.buildActivity(CameraActivity.class, start).setup().get();
        Intent ask = shadowOf(camera).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, ask.getAction());
        Uri out = ask.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        shadowOf(camera).receiveResult(ask, Activity.RESULT_OK, null);
        Intent back = next(camera, RepairActivity.class);
        assertEquals(1, back.getIntExtra("index", 0));
        // The file name passed back is the URL-encoded path of the EXTRA_OUTPUT Uri sent to the
        // camera.
        assertEquals(URLEncoder.encode(out.getPath()), back.getStringExtra("filename"));
        assertTrue(camera.isFinishing());
    }
}
