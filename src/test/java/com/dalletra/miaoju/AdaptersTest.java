/*
 * Tests each list and pager adapter in Robolectric: it builds row views from beans parsed out of
 * small JSON strings, then reads back texts, drawables and visibility. setUp reads a PNG from the
 * project's drawables, resets ImageLoader's singleton so no bitmap is shared between tests, and
 * creates an Activity to use as the context. Tests that load images start a local HttpServer
 * through pictureUrl, which answers every path with that PNG. waitLoaded then waits for the
 * drawable to change and checks the 200-pixel width that marks the loaded picture. Several tests
 * pass an earlier row back as convertView to check that a reused row is fully reset.
 */
package com.dalletra.miaoju;

import static com.dalletra.miaoju.TestSupport.waitUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.*;
import android.view.MotionEvent;
import android.view.View;
import android.widget.*;

import com.alralor.baseapp.image.cache.ImageLoader;
import com.dalletra.miaoju.adapter.*;
import com.dalletra.miaoju.bean.*;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpServer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.*;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {
    private Activity ctx;
    private HttpServer http;
    private byte[] png;

    @Before
    public void setUp() throws Exception {
        // The path is relative to the working directory, so these tests must run from the project
        // root.
        png = Files.readAllBytes(Paths.get("src/main/res/drawable/package_ad.png"));
        // Nulls the static field, so the next getInstance builds a fresh loader with an empty
        // memory cache.
        ReflectionHelpers.setStaticField(ImageLoader.class, "instance", null);
        ctx = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        if (http != null) http.stop(0);
    }

    private String pictureUrl() throws Exception {
        // Kept in http so that tearDown stops the server.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every path gets the PNG; the '/p.png' in the returned url only makes it look like an
        // image address.
        http.createContext("/", x -> {
            x.sendResponseHeaders(200, png.length);
            x.getResponseBody().write(png);
            x.close();
        });
        http.start();
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/p.png";
    }

    /**
     * TypeToken.getParameterized builds the List<T> type for Gson. The JSON strings use single
     * quotes and unquoted keys, which Gson's fromJson accepts.
     */
    private static <T> List<T> list(Class<T> c, String json) {
        return new Gson().fromJson(json, TypeToken.getParameterized(List.class, c).getType());
    }

    /**
     * Joins the texts of the given TextViews in order with no separator, so 'Guard110' is the name
     * 'Guard' followed by the number '110'.
     */
    private static String t(View v, int... ids) {
        String s = "";
        for (int id : ids) s += ((TextView) v.findViewById(id)).getText();
        return s;
    }

    private static ImageView img(View v, int id) {
        return (ImageView) v.findViewById(id);
    }

    private static int res(ImageView iv) {
        // Reads, through the Robolectric shadow, which drawable resource the ImageView's drawable
        // was created from; this tells placeholders apart from loaded bitmaps.
        return shadowOf(iv.getDrawable()).getCreatedFromResId();
    }

    private static int vis(View v, int id) {
        return v.findViewById(id).getVisibility();
    }

    private static void waitLoaded(ImageView iv) throws Exception {
        // Captures the current drawable first, so a placeholder set earlier does not count as the
        // loaded image.
        Drawable before = iv.getDrawable();
        waitUntil(() -> iv.getDrawable() != before);
        assertWide(iv);
    }

    private static void assertWide(ImageView iv) {
        assertEquals(200, ((BitmapDrawable) iv.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void authorShowsMobileOrMobileWithRemark() {
        AuthorAdapter a = new AuthorAdapter(ctx, list(Author.class,
                "[{mobile:'13800138000',remarkname:'Mom'},{mobile:'13900139000',remarkname:''}]"));
        View row = a.getView(0, null, null);
        // A non-empty remarkname goes in brackets after the mobile; an empty one must show the
        // mobile alone, with no '()'.
        assertEquals("13800138000(Mom)", t(row, R.id.authorize_name));
        // Passing the row back as convertView must reuse it and replace its text.
        assertSame(row, a.getView(1, row, null));
        assertEquals("13900139000", t(row, R.id.authorize_name));
    }

    @Test
    public void authorTypeSelectedRowDisabled() {
        AuthorTypeAdapter a = new AuthorTypeAdapter(ctx, list(AuthorType.class, "[{name:'A'},{name:'B'}]"));
        View row = a.getView(0, null, null);
        assertEquals("A", t(row, R.id.authorizetype_name));
        // The selected position starts at 0, so row 0 is disabled at first. After selecting 1, a
        // reused row 0 is enabled again and row 1 is disabled.
        assertFalse(row.findViewById(R.id.authorizetype_name).isEnabled());
        a.setSelectedPosition(1);
        assertTrue(a.getView(0, row, null).findViewById(R.id.authorizetype_name).isEnabled());
        assertFalse(a.getView(1, null, null).findViewById(R.id.authorizetype_name).isEnabled());
    }

    @Test
    public void doorSelectedRowOnDashedBackground() {
        DoorAdapter a = new DoorAdapter(ctx, list(Door.class, "[{doorname:'East'},{doorname:'North'}]"));
        a.setSelectedPosition(1);
        View row = a.getView(1, null, null);
        assertEquals("North", t(row, R.id.door_name));
        // The selected row gets the dashed-stroke drawable. Reusing it for an unselected position
        // must reset it to a transparent ColorDrawable rather than keep the dashed background.
        assertEquals(R.drawable.rectangle_trans_dashstroke, shadowOf(row.getBackground()).getCreatedFromResId());
        a.getView(0, row, null);
        assertEquals("East", t(row, R.id.door_name));
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) row.getBackground()).getColor());
    }

    @Test
    public void doorSwitchShowsEachDoorAndTellsTheListener() {
        DoorSwitchAdapter a = new DoorSwitchAdapter(ctx, list(Door.class,
                "[{doorname:'East'},{doorname:'North',forbidden:true,state:true}]"));
        List<Object> heard = new ArrayList<>();
        // The listener receives the switched view and its new state; the '0:true' entry shows that
        // each button's tag is its position.
        a.setOnStateChangeListener((v, on) -> heard.add(v.getTag() + ":" + on));
        View b0 = a.getView(0, null, null).findViewById(R.id.slideButton);
        View b1 = a.getView(1, null, null).findViewById(R.id.slideButton);
        // ReflectionHelpers reads the slide button's private text and on fields directly.
        assertEquals("East", ReflectionHelpers.getField(b0, "text"));
        assertEquals("North", ReflectionHelpers.getField(b1, "text"));
        assertEquals(false, ReflectionHelpers.getField(b0, "on"));
        assertEquals(true, ReflectionHelpers.getField(b1, "on"));
        // A down and an up at x=500 toggle row 0's button, which returns true, while the forbidden
        // row 1 consumes neither event; only row 0 is reported, switched on.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            assertFalse(b1.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 500, 10, 0)));
            assertTrue(b0.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 500, 10, 0)));
        }
        assertEquals(List.of("0:true"), heard);
    }

    @Test
    public void plainListsShowTheirRowsTexts() {
        // Each adapter gets an empty first entry and is asked only for position 1.
        View c = new ContactAdapter(ctx, list(Contact.class, "[{},{name:'Guard',number:'110'}]")).getView(1, null, null);
        assertEquals("Guard110", t(c, R.id.contact_name, R.id.contact_number));
        View h = new HouseAdapter(ctx, list(House.class, "[{},{communitystructure:'B3',housenumber:'502',icname:'Sun'}]"))
                .getView(1, null, null);
        // myregion_num shows position + 1, here '2', before the structure, house number and
        // community name.
        assertEquals("2B3502Sun", t(h, R.id.myregion_num, R.id.myregion_name, R.id.myregion_region));
        View n = new NewsAdapter(ctx, list(News.class, "[{},{title:'News',time:'03-02'}]")).getView(1, null, null);
        assertEquals("News03-02", t(n, R.id.finance_ititle, R.id.finance_itime));
        View r = new RepairAdapter(ctx, list(Repair.class, "[{},{name:'Pipe',createtime:'2015-03-02 10:20:00',"
                + "statecn:'open'}]")).getView(1, null, null);
        assertEquals("Pipe2015-03-02open", t(r, R.id.repair_iname, R.id.repair_itime, R.id.repair_istate));
        View k = new TicketAdapter(ctx, list(Ticket.class, "[{},{money:20,createdate:'2019-01-01',"
                + "validdate:'2019-12-31'}]")).getView(1, null, null);
        // money 20 is shown as '20', and the two dates are joined as '有效期：2019-01-01 至
        // 2019-12-31'.
        assertEquals("20有效期：2019-01-01 至 2019-12-31", t(k, R.id.ticket_isum, R.id.ticket_itime));
    }

    @Test
    public void noticeRowZeroIsTheBoardCard() {
        NoticeAdapter a = new NoticeAdapter(ctx, list(Notice.class,
                "[{title:'T1',publishtime:'03-01',content:'body'},{title:'T2',publishtime:'03-02'}]"));
        View board = a.getView(0, null, null);
        assertEquals("T103-01body", t(board, R.id.notice_boardtitle, R.id.notice_boardtime, R.id.notice_boardcontent));
        View row = a.getView(1, board, null);
        // A normal row comes from a different layout, so passing the board card as convertView
        // must not reuse it; the missing board-content view shows this.
        assertNull(row.findViewById(R.id.notice_boardcontent));
        assertEquals("T203-02", t(row, R.id.notice_title, R.id.notice_time));
    }

    @Test
    public void picturePagerCyclesEndlessly() throws Exception {
        PicturePagerAdapter a = new PicturePagerAdapter(ctx, list(Picture.class,
                "[{picurl:'" + pictureUrl() + "'},{picurl:''}]"));
        FrameLayout pager = new FrameLayout(ctx);
        // The count is Integer.MAX_VALUE with two pictures. Positions wrap around them, and each
        // picture's ImageView is made once and then reused: position 4 gives p0 and position 7
        // gives p1.
        assertEquals(Integer.MAX_VALUE, a.getCount());
        ImageView p0 = (ImageView) a.instantiateItem(pager, 0);
        ImageView p1 = (ImageView) a.instantiateItem(pager, 1);
        assertNotSame(p0, p1);
        assertSame(p0, a.instantiateItem(pager, 4));
        // instantiateItem also adds the view to the container.
        assertSame(pager, p1.getParent());
        assertSame(p1, a.instantiateItem(pager, 7));
        // An empty picurl leaves the default_2to1 placeholder, while p0 loads from the server.
        assertEquals(R.drawable.default_2to1, res(p1));
        waitLoaded(p0);
    }

    @Test
    public void problemRowsNumberedFromOne() {
        ProblemAdapter a = new ProblemAdapter(ctx, list(Problem.class,
                "[{caption:'How',askcontent:'Slide'},{caption:'Q2',askcontent:'A2'}]"));
        View row = a.getView(1, null, null);
        // Numbering is position + 1, so position 1 shows 'Q [2]：' before the caption and the
        // answer.
        assertEquals("Q [2]：Q2A2", t(row, R.id.problem_num, R.id.problem_q, R.id.problem_miao));
        assertEquals("Q [1]：", t(a.getView(0, row, null), R.id.problem_num));
    }

    @Test
    public void productOldPriceStruckAndLoadedImageKept() throws Exception {
        ProductAdapter a = new ProductAdapter(ctx, list(Product.class, "[{imageurl:'" + pictureUrl()
                + "',name:'Rice',oldprice:'12.5',newprice:'9.9'},{imageid:" + R.drawable.camera_icon + "}]"));
        View row = a.getView(0, null, null);
        // Each price gets a '￥ ' prefix, and the old price is also struck through.
        assertEquals("Rice￥ 9.9￥ 12.5", t(row, R.id.product_name, R.id.product_newprice, R.id.product_oldprice));
        TextView old = (TextView) row.findViewById(R.id.product_oldprice);
        assertTrue((old.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        ImageView iv = img(row, R.id.product_image);
        waitLoaded(iv);
        // Reusing the row for item 1 must switch to its resource image. Going back to item 0 must
        // show the loaded bitmap again at once, with no wait.
        a.getView(1, row, null);
        assertEquals(R.drawable.camera_icon, res(iv));
        a.getView(0, row, null);
        assertWide(iv);
    }

    @Test
    public void recordDateHeaderOnlyAtADaysFirstRecord() {
        RecordAdapter a = new RecordAdapter(ctx, list(com.dalletra.miaoju.bean.Record.class, "[{doortime:"
                + "'2015-03-02 10:20:00',typename:'Open',category:'BT',phone:'13800138000',username:'Zhang',icname:'Sun',"
                + "doorname:'East',thumbnail:''},{doortime:'2015-03-02 08:00:00'},{doortime:'2015-03-01 09:00:00'}]"));
        View row = a.getView(0, null, null);
        // 2015-03-02 is shown with '星期一'. The time keeps hours and minutes only, so '10:20:00'
        // becomes '10:20'.
        assertEquals("2015-03-02 星期一10:20Open(BT)【13800138000Zhang】SunEast", t(row, R.id.record_date,
                R.id.record_time, R.id.record_type, R.id.record_user, R.id.record_location));
        assertEquals(R.drawable.record_image_default, res(img(row, R.id.record_image)));
        assertEquals(View.VISIBLE, vis(row, R.id.record_datatime));
        a.getView(1, row, null);
        // Entry 1 has the same date as entry 0, so its header is hidden.
        assertEquals(View.GONE, vis(row, R.id.record_datatime));
        a.getView(2, row, null);
        // Entry 2 starts a new date, so the header shows again with 2015-03-01 and '星期日'.
        assertEquals(View.VISIBLE, vis(row, R.id.record_datatime));
        assertEquals("2015-03-01 星期日", t(row, R.id.record_date));
    }

    @Test
    public void thumbCameraCellFirst() throws Exception {
        File f = File.createTempFile("thumb", ".png");
        Files.write(f.toPath(), png);
        ThumbAdapter a = new ThumbAdapter(ctx, list(Thumb.class, "[{path:'" + f + "'},{path:'" + f + "'}]"));
        // Two thumbs give a count of 3, because cell 0 is the camera icon and thumb i sits at
        // position i + 1.
        assertEquals(3, a.getCount());
        View cell = a.getView(0, null, null);
        assertEquals(R.drawable.camera_icon, res(img(cell, R.id.thumb_image)));
        a.getView(2, cell, null);
        // Reusing the camera cell for position 2 must replace the icon with the decoded file,
        // checked at once with no wait.
        assertWide(img(cell, R.id.thumb_image));
    }

    @Test
    public void ticket2TwoGroupsEachEndingWithExpiredEntry() {
        TicketAdapter2 a = new TicketAdapter2(ctx, list(Ticket.class, "[{money:10}]"),
                list(Ticket.class, "[{money:30,createdate:'2019-01-01',validdate:'2019-12-31'},{money:40}]"));
        a.setGroupChecked(new boolean[] {false, true});
        View g = a.getGroupView(1, false, null, null);
        assertEquals("购物抵用券", t(g, R.id.group_name));
        // Group 1 is marked checked, so its icon shows as pressed.
        assertTrue(g.findViewById(R.id.group_icon).isPressed());
        // Two tickets in group 1 give 3 children; the last child is an extra entry after the
        // tickets.
        assertEquals(3, a.getChildrenCount(1));
        View c = a.getChildView(1, 0, false, null, null);
        assertEquals("30有效期：2019-01-01 至 2019-12-31", t(c, R.id.child_sum, R.id.child_time));
        assertEquals(View.VISIBLE, vis(c, R.id.ticket_content));
        // The last child, at position 2, shows ticket_info instead of ticket_content, and its
        // ticket_expired tag holds the group position, here 1.
        a.getChildView(1, 2, true, c, null);
        assertEquals(View.VISIBLE, vis(c, R.id.ticket_info));
        assertEquals(View.GONE, vis(c, R.id.ticket_content));
        assertEquals(1, c.findViewById(R.id.ticket_expired).getTag());
        // Once group 0's list has been emptied, child 0 is that extra entry itself: it has no
        // child_sum view, and its tag is group 0.
        a.setPropertyTickets(new ArrayList<Ticket>());
        View empty = a.getChildView(0, 0, true, c, null);
        assertNull(empty.findViewById(R.id.child_sum));
        assertEquals(0, empty.findViewById(R.id.ticket_expired).getTag());
    }
}
