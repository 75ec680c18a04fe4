/*
 * Checks the app's dialog, popup and packet-fragment factories on a plain FragmentActivity, with a
 * local API server started before and stopped after each test for the packet dialogs that make
 * requests. Listeners made by says append a label to heard, so a test can assert which buttons
 * fired and in what order; the gender test appends checked ids instead. t joins the texts of
 * several views so one assertion covers a whole dialog, and packet builds a Package from short
 * relaxed JSON through Gson.
 */
package com.dalletra.miaoju;

import static com.dalletra.miaoju.TestSupport.waitUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.*;
import android.view.*;
import android.widget.*;

import com.alralor.baseapp.dialog.*;
import com.dalletra.miaoju.bean.Package;
import com.dalletra.miaoju.dialog.*;
import com.dalletra.miaoju.fragment.*;
import com.dalletra.miaoju.view.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

import java.util.*;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    private FragmentActivity act;
    private ApiServer server;
    /**
     * Records listener calls in firing order; JUnit builds a new instance per test, so each test
     * starts with it empty.
     */
    private final List<Object> heard = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        act = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private View.OnClickListener says(String what) {
        return v -> heard.add(what);
    }

    /**
     * Concatenates the texts of the given views in argument order, for example "Del?" + "确定" +
     * "取消"; each id must name a TextView in the dialog, and no ids gives "".
     */
    private static String t(Dialog d, int... ids) {
        String s = "";
        for (int id : ids) s += ((TextView) d.findViewById(id)).getText();
        return s;
    }

    private static void click(Dialog d, int id) {
        d.findViewById(id).performClick();
    }

    /**
     * Gson's fromJson accepts unquoted names and single-quoted strings, which keeps the packet
     * literals short.
     */
    private static Package packet(String json) {
        return new com.google.gson.Gson().fromJson(json, Package.class);
    }

    @Test
    public void confirmHintDialogsInThreeForms() {
        Dialog c = ConfirmHintDialogs.createConfirmDialog(act, "Del?", says("sure"), says("cancel"));
        Dialog b = ConfirmHintDialogs.createConfirmDialogWithButtons(act, "Quit?", "Yes", "No", says("b1"), says("b2"));
        Dialog h = ConfirmHintDialogs.createHintDialog(act, "Saved", says("ok"));
        // The two-argument confirm dialog falls back to the labels "确定" and "取消", while the
        // buttons variant shows the given labels.
        assertEquals("Del?确定取消", t(c, R.id.confirm_info, R.id.base_sure, R.id.base_cancel));
        assertEquals("Quit?YesNo", t(b, R.id.confirm_info, R.id.base_sure, R.id.base_cancel));
        assertEquals("Saved", t(h, R.id.hint_info));
        click(c, R.id.base_sure);
        click(c, R.id.base_cancel);
        // Only the second button of b is clicked, so "b1" must never appear.
        click(b, R.id.base_cancel);
        click(h, R.id.base_sure);
        assertEquals(List.of("sure", "cancel", "b2", "ok"), heard);
        for (Dialog d : new Dialog[] {c, b, h}) {
            // None of the three can be dismissed by the back key or an outside touch.
            assertFalse(shadowOf(d).isCancelable());
            assertFalse(shadowOf(d).isCancelableOnTouchOutside());
        }
    }

    @Test
    public void genderDialogChecksTheDefaultAndTellsChanges() {
        RadioGroup.OnCheckedChangeListener l = (g, id) -> heard.add(id);
        // Gender 0 checks the male button and 1 the female one.
        Dialog male = GenderDialog.createSexDialog(act, 0, l);
        Dialog female = GenderDialog.createSexDialog(act, 1, l);
        assertEquals(R.id.sex_male, ((RadioGroup) male.findViewById(R.id.sex_group)).getCheckedRadioButtonId());
        RadioGroup g = (RadioGroup) female.findViewById(R.id.sex_group);
        assertEquals(R.id.sex_female, g.getCheckedRadioButtonId());
        // Setting the initial check while building the dialog fires no listener call.
        assertTrue(heard.isEmpty());
        // Changing the check afterwards reports the newly checked id.
        g.check(R.id.sex_male);
        assertEquals(R.id.sex_male, heard.get(heard.size() - 1));
        assertTrue(shadowOf(female).isCancelableOnTouchOutside());
    }

    @Test
    public void waitDialogShowsTheTipInBothForms() {
        Dialog s = WaitDialog.createWaitDialog(act, "Wait");
        // The resource form resolves R.string.sure, whose text is "确定".
        Dialog r = WaitDialog.createWaitDialog(act, R.string.sure);
        Dialog none = WaitDialog.createWaitDialog(act, "");
        assertEquals("Wait确定", t(s, R.id.textview) + t(r, R.id.textview));
        assertEquals(View.VISIBLE, r.findViewById(R.id.textview).getVisibility());
        // An empty tip hides the text view instead of showing it blank.
        assertEquals(View.GONE, none.findViewById(R.id.textview).getVisibility());
        // The string form cannot be cancelled while the resource form can.
        assertFalse(shadowOf(s).isCancelable());
        assertTrue(shadowOf(r).isCancelable());
    }

    @Test
    public void bottomSelectAndPictureDialogs() {
        Dialog bottom = BottomDialogs.createBottomDialog(act);
        WindowManager.LayoutParams p = bottom.getWindow().getAttributes();
        // The bottom dialog is anchored to the bottom edge and spans the full width.
        assertEquals(Gravity.BOTTOM, p.gravity);
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, p.width);
        assertTrue(shadowOf(bottom).isCancelableOnTouchOutside());
        Dialog plain = SelectItemDialogs.createSelectDialog(act);
        assertNotNull(plain.findViewById(R.id.camera));
        assertFalse(shadowOf(plain).isCancelableOnTouchOutside());
        // With a null camera listener, the camera view gets no click listener, so its performClick
        // returns false and only "album" is heard.
        Dialog select = SelectItemDialogs.createSelectDialogWithClicks(act, says("album"), null);
        click(select, R.id.album);
        assertFalse(select.findViewById(R.id.camera).performClick());
        assertEquals(List.of("album"), heard);
        // The image URL points at a closed local port; the test only checks the fixed 160 px
        // width, which holds whether or not the image loads.
        Dialog picture = PictureDialogs.createPictureDialog(act, "http://127.0.0.1:1/none.png");
        View image = picture.findViewById(R.id.record_dialog_image);
        assertEquals(160, image.getLayoutParams().width);
    }

    @Test
    public void popupsForRecordsAndDates() {
        // The record popup checks the radio button whose id it is given.
        PopupWindow record = PopupFactory.createRecordPopup(act, R.id.record_open);
        RadioGroup g = (RadioGroup) record.getContentView().findViewById(R.id.record_group);
        assertEquals(R.id.record_open, g.getCheckedRadioButtonId());
        assertTrue(record.isFocusable() && record.isOutsideTouchable());
        Calendar march = Calendar.getInstance();
        // Only the date fields are set; March 2015 has 31 days, so day cells tagged 1 to 31 exist
        // and 32 does not.
        march.set(2015, Calendar.MARCH, 2);
        List<Calendar> days = new ArrayList<>();
        PopupWindow date = PopupFactory.createDatePopup(act, march, (v, day) -> days.add(day));
        View card = date.getContentView().findViewById(R.id.calendarCard);
        assertEquals("2015年03月", ((TextView) date.getContentView().findViewById(R.id.calendarDate)).getText());
        assertNotNull(card.findViewWithTag(31));
        assertNull(card.findViewWithTag(32));
        // Clicking the cell tagged 15 reports a Calendar for 15 March.
        card.findViewWithTag(15).performClick();
        assertEquals(15, days.get(0).get(Calendar.DAY_OF_MONTH));
        assertEquals(Calendar.MARCH, days.get(0).get(Calendar.MONTH));
    }

    @Test
    public void packageDialogOpensThePacketThenToastsTheRefusal() throws Exception {
        PackageDialog pd = new PackageDialog();
        pd.setPackageBean(packet("{redid:8,isopenredpacket:1,isintegral:1,money:'8.88',moneymsg:'cash'}"));
        pd.setDismissListener(() -> heard.add("gone"));
        pd.show(act.getSupportFragmentManager(), "p");
        shadowOf(Looper.getMainLooper()).idle();
        Dialog d = pd.getDialog();
        // For an opened packet with points and money "8.88", the three texts join to this string,
        // and the cat view stays hidden until the packet is opened.
        assertEquals("获得积分+18.88￥cash", t(d, R.id.package_integration, R.id.package_money, R.id.package_type));
        assertEquals(View.GONE, d.findViewById(R.id.package_cat).getVisibility());
        // The first click on the open button reveals the four packet views and hides the button
        // itself.
        click(d, R.id.dialog_open);
        for (int id : new int[] {R.id.package_cat, R.id.package_ad, R.id.package_linear, R.id.package_relative}) {
            assertEquals(View.VISIBLE, d.findViewById(id).getVisibility());
        }
        assertEquals(View.GONE, d.findViewById(R.id.dialog_open).getVisibility());
        // performClick still runs on the hidden button, and this second open sends the request,
        // whose reply is shown as the "红包已经领取过了" toast.
        click(d, R.id.dialog_open);
        waitUntil(() -> "红包已经领取过了".equals(ShadowToast.getTextOfLatestToast()));
        // Closing dismisses the dialog, and the dismiss listener runs later, so the test waits for
        // it.
        click(d, R.id.package_close);
        waitUntil(() -> heard.contains("gone"));
        // Clearing toasts ensures the wait below can only pass on a toast from the second dialog.
        ShadowToast.reset();
        pd = new PackageDialog();
        pd.setPackageBean(packet("{redid:8}"));
        pd.show(act.getSupportFragmentManager(), "p2");
        // Running pending transactions creates the second dialog without draining the whole
        // looper.
        act.getSupportFragmentManager().executePendingTransactions();
        // A packet with only a redid, and no dismiss listener, can still be opened and closed and
        // still yields the refusal toast.
        click(pd.getDialog(), R.id.dialog_open);
        click(pd.getDialog(), R.id.package_close);
        act.getSupportFragmentManager().executePendingTransactions();
        waitUntil(() -> "红包已经领取过了".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void packageDialog1ScratchSendsTheRequest() throws Exception {
        // Two dialogs are shown under distinct tags, p0 and p1, each with an opened packet whose
        // money is empty.
        for (int i = 0; i < 2; i++) {
            PackageDialog1 pd = new PackageDialog1();
            pd.setPackageBean(packet("{redid:8,isopenredpacket:1,money:''}"));
            pd.setDismissListener(() -> heard.add("gone"));
            pd.show(act.getSupportFragmentManager(), "p" + i);
            shadowOf(Looper.getMainLooper()).idle();
            Dialog d = pd.getDialog();
            // Empty money shows the null view and hides the amount row.
            assertEquals(View.VISIBLE, d.findViewById(R.id.package_null).getVisibility());
            assertEquals(View.GONE, d.findViewById(R.id.package_linear1).getVisibility());
            View gua = d.findViewById(R.id.guagualeView);
            for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
                // A down, move and up at (30, 30) form one scratch gesture, which sends the open
                // request.
                gua.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 30, 30, 0));
            }
        }
        // The refusal toast only needs to appear once for the two scratches.
        waitUntil(() -> "红包已经领取过了".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void packetFragmentsShowTheirLayouts() {
        Fragment[] fragments = {new PacketMoneyFragment(), new PacketTicketFragment(), new PacketNullFragment()};
        String[] texts = {"红包金额存入钱包", "优惠券存入卡包", "红包已被抢光"};
        for (int i = 0; i < 3; i++) {
            // Each fragment is added to the activity content and the looper drained so its view
            // exists before searching.
            act.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragments[i]).commit();
            shadowOf(Looper.getMainLooper()).idle();
            ArrayList<View> found = new ArrayList<>();
            fragments[i].getView().findViewsWithText(found, texts[i], View.FIND_VIEWS_WITH_TEXT);
            // Each layout must contain its caption exactly once.
            assertEquals(1, found.size());
        }
        // The close view on the empty-packet fragment has a click listener, so performClick
        // returns true.
        assertTrue(fragments[2].getView().findViewById(R.id.close).performClick());
    }
}
