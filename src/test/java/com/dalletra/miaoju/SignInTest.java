/*
 * Drives the sign-in screens end to end under Robolectric against an ApiServer that setUp starts
 * fresh for each test. Each flow goes from WelcomeActivity to LoginActivity, fills views by id and
 * clicks them, then checks which activity is started next, which toast appears and what is stored.
 * Server responses are posted to the main looper, so the helpers poll with waitUntil instead of
 * asserting right after a click. The EMClient login, stored user and countdown are statics, so
 * tearDown resets them for the next test. Verification codes are read straight out of the server's
 * private codes map.
 */
package com.dalletra.miaoju;

import static com.dalletra.miaoju.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alralor.baseapp.util.CountdownTimer;
import com.dalletra.miaoju.bean.User;
import com.dalletra.miaoju.d.UserStorage;
import com.dalletra.miaoju.database.HouseDao;
import com.hyphenate.chat.EMClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Map;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    /**
     * SEED signs in with password 123456 and owns two houses in the server's seed data, as the
     * first test shows; NEW has no account until it is registered in a test.
     */
    private static final String SEED = "13800138000", NEW = "13900139000";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The shadow records every activity started through the application, in order; next() takes
     * them off this queue one at a time.
     */
    private final ShadowApplication shadowApp = shadowOf(app);
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        // startServer also clears the stored user, logs out of EMClient and points the gateway
        // property at this server, so each test begins signed out against unchanged seed data.
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
        // CountdownTimer is static, so a countdown left running by a registration test would
        // otherwise keep ticking into the next test.
        CountdownTimer.stop();
        EMClient.getInstance().logout();
        UserStorage.clearUser(app);
    }

    /** The app's start with nothing stored: WelcomeActivity opens LoginActivity. */
    private ActivityController<LoginActivity> start() throws Exception {
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        // Advances the looper clock by 1.5 s so that WelcomeActivity's delayed launch of the next
        // screen actually runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent intent = next(LoginActivity.class);
        // The recorded intent is replayed into a real LoginActivity, so the screen sees the same
        // extras WelcomeActivity gave it.
        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class, intent).setup();
        // Runs whatever LoginActivity posted during setup before the test touches its views.
        shadowOf(Looper.getMainLooper()).idle();
        return c;
    }

    private <T extends Activity> T open(Class<T> cls) throws Exception {
        // Builds the activity from the intent the previous screen started, after next() has
        // confirmed that its class matches.
        return Robolectric.buildActivity(cls, next(cls)).setup().get();
    }

    private Intent next(Class<?> cls) throws Exception {
        // peek leaves the start in the queue and get removes it, so each recorded start is checked
        // exactly once. A start for the wrong screen fails on the class assertion here rather than
        // later.
        waitUntil(() -> shadowApp.peekNextStartedActivity() != null);
        Intent intent = shadowApp.getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static void toast(String text) throws Exception {
        // Reset afterwards so that a later call cannot match a stale toast; signInErrors relies on
        // this when it expects several different messages in a row.
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    private static TextView view(Activity a, int id) {
        // The cast covers EditText and Button too, since both extend TextView.
        return (TextView) a.findViewById(id);
    }

    /**
     * Same lookup for inflated list rows and dialog decor views.
     */
    private static TextView view(View v, int id) {
        return (TextView) v.findViewById(id);
    }

    private static void set(Activity a, int id, String text) {
        view(a, id).setText(text);
    }

    private static void click(Activity a, int id) {
        view(a, id).performClick();
    }

    private static void login(Activity a, String phone, String pwd) {
        set(a, R.id.login_username, phone);
        set(a, R.id.login_psd, pwd);
        // Validation and the request happen in LoginActivity; callers then wait on a toast or on
        // the next started screen.
        click(a, R.id.login_submit);
    }

    /** The code the server sent to that phone (the text message). */
    private String code(String phone) throws Exception {
        // getField returns the server's live map keyed by phone, so the wait below ends as soon as
        // the server has handled the send-code request.
        Map<String, String> codes = ReflectionHelpers.getField(server, "codes");
        waitUntil(() -> codes.containsKey(phone));
        return codes.get(phone);
    }

    @Test
    public void loginWithHousesOpensMyRegionThenMain() throws Exception {
        LoginActivity a = start().get();
        login(a, SEED, "123456");
        // The waiting dialog must already be showing straight after submit, before any response
        // has been processed.
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        // By the time MyRegionActivity has been started, the waiting dialog has been dismissed and
        // LoginActivity has finished.
        MyRegionActivity region = open(MyRegionActivity.class);
        assertFalse(wait.isShowing());
        assertTrue(a.isFinishing());
        assertTrue(EMClient.getInstance().isLoggedInBefore());
        assertEquals(1, UserStorage.getUser(app).getUserid());
        // The two houses in the login response are saved locally, and the list adapter shows the
        // same two.
        assertEquals(2, new HouseDao(app).listHouses().size());
        ListView list = (ListView) region.findViewById(R.id.myregion_list);
        assertEquals(2, list.getAdapter().getCount());
        // Position 1 is the second house; its number, name and region columns are checked.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("2", view(row, R.id.myregion_num).getText().toString());
        assertEquals("3栋1单元502", view(row, R.id.myregion_name).getText().toString());
        assertEquals("阳光花园", view(row, R.id.myregion_region).getText().toString());
        click(region, R.id.myregion_enter);
        next(MainActivity.class);
        assertTrue(region.isFinishing());
    }

    @Test
    public void browseOpensMain() throws Exception {
        // Both the login page and the register page have a browse button. Each pass starts over
        // from the welcome screen because the previous LoginActivity has finished.
        for (int id : new int[] {R.id.login_scan, R.id.register_scan}) {
            LoginActivity a = start().get();
            click(a, id);
            next(MainActivity.class);
            assertTrue(a.isFinishing());
        }
    }

    @Test
    public void pagesSwitch() throws Exception {
        LoginActivity a = start().get();
        ViewPager pager = (ViewPager) a.findViewById(R.id.login_pager);
        // The register link moves the pager to page 1, and the login link moves it back to page 0.
        click(a, R.id.login_register);
        assertEquals(1, pager.getCurrentItem());
        click(a, R.id.register_login);
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void registerThenLoginWithoutHouses() throws Exception {
        ActivityController<LoginActivity> c = start();
        LoginActivity a = c.get();
        // Jumps straight to the register page; the link that does this is covered in pagesSwitch.
        a.showPage(1);
        set(a, R.id.register_username, NEW);
        // A 2 s countdown shows the label for 1 remaining second and then returns to its idle
        // label. The default 60 s would outlast waitUntil's limit of 600 polls × 25 ms, which is
        // about 15 s.
        CountdownTimer.seconds = 2;
        Button getCode = (Button) view(a, R.id.get_code);
        getCode.performClick();
        assertFalse(getCode.isEnabled());
        waitUntil(() -> "剩余1秒".equals(getCode.getText().toString()));
        set(a, R.id.register_code, code(NEW));
        waitUntil(() -> "获取验证码".equals(getCode.getText().toString()) && getCode.isEnabled());
        // The click is repeated on every poll until an activity start is recorded, so the step
        // passes however many clicks the screen takes before it moves on.
        waitUntil(() -> {
            click(a, R.id.next_step);
            return shadowApp.peekNextStartedActivity() != null;
        });
        Intent intent = next(SetpsdActivity.class);
        // The registered phone reaches SetpsdActivity as the "username" extra.
        assertEquals(NEW, intent.getStringExtra("username"));
        SetpsdActivity setpsd = Robolectric.buildActivity(SetpsdActivity.class, intent).setup().get();
        set(setpsd, R.id.setpsd_psd, "abcdef");
        set(setpsd, R.id.setpsd_psd2, "abcdef");
        click(setpsd, R.id.setpsd_submit);
        // After the password is set, LoginActivity is started again. newIntent delivers that
        // intent to the existing instance, which switches to page 0 and fills in the phone.
        c.newIntent(next(LoginActivity.class));
        assertTrue(setpsd.isFinishing());
        assertEquals(0, ((ViewPager) a.findViewById(R.id.login_pager)).getCurrentItem());
        assertEquals(NEW, view(a, R.id.login_username).getText().toString());

        set(a, R.id.login_psd, "abcdef");
        // Cancel is checked first and Sure second. Each submit reopens the no-house dialog, and
        // each button closes it.
        for (int button : new int[] {R.id.base_cancel, R.id.base_sure}) {
            click(a, R.id.login_submit);
            // Waits until the latest dialog is the confirm dialog with confirm_info, not the
            // waiting dialog shown on submit.
            waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.confirm_info) != null);
            Dialog bind = ShadowDialog.getLatestDialog();
            assertEquals("您还没有绑定房产！", view(bind.getWindow().getDecorView(), R.id.confirm_info).getText().toString());
            assertEquals(button == R.id.base_sure ? "随便逛逛" : "取消", view(bind.getWindow().getDecorView(), button).getText().toString());
            bind.findViewById(button).performClick();
            assertFalse(bind.isShowing());
        }
        // next() takes the first recorded start, so this also proves that the cancel pass started
        // nothing and only Sure opened MainActivity.
        next(MainActivity.class);
        assertTrue(a.isFinishing());
    }

    @Test
    public void resetPasswordThenLogin() throws Exception {
        LoginActivity a = start().get();
        click(a, R.id.forget_psd);
        ResetActivity reset = open(ResetActivity.class);
        set(reset, R.id.reset_phone, SEED);
        click(reset, R.id.reset_get_code);
        set(reset, R.id.reset_code, code(SEED));
        set(reset, R.id.reset_psd, "654321");
        click(reset, R.id.reset_submit);
        // The reset screen finishes only after the server accepts the new password, which is why
        // the toast is awaited before checking it.
        toast("密码重置成功");
        assertTrue(reset.isFinishing());
        // The new password works, and SEED still has houses, so the flow goes to MyRegionActivity.
        login(a, SEED, "654321");
        next(MyRegionActivity.class);
    }

    @Test
    public void titleBackArrowClosesTheScreen() throws Exception {
        click(start().get(), R.id.forget_psd);
        ResetActivity reset = open(ResetActivity.class);
        reset.findViewById(R.id.title_back).performClick();
        assertTrue(reset.isFinishing());
    }

    @Test
    public void mainOpensRepairOnlyWithUser() throws Exception {
        // No user is stored here, because startServer cleared it, so the repair button sends the
        // user to LoginActivity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.main_repair);
        next(LoginActivity.class);
        // A User with no fields set is enough for the repair screen to open.
        UserStorage.saveUser(app, new User());
        click(main, R.id.main_repair);
        next(RepairActivity.class);
    }

    @Test
    public void signInErrors() throws Exception {
        LoginActivity a = start().get();
        // A five-digit phone fails the phone check, a five-character password fails the 6–30
        // length check, and a well-formed but wrong password is rejected by the server.
        login(a, "12345", "123456");
        toast("请输入正确手机号");
        login(a, SEED, "12345");
        toast("请输入6-30位密码");
        login(a, SEED, "654321");
        toast("密码错误");
        a.showPage(1);
        set(a, R.id.register_username, NEW);
        click(a, R.id.get_code);
        String code = code(NEW);
        set(a, R.id.register_code, code.equals("111111") ? "222222" : "111111");
        click(a, R.id.next_step);
        toast("请输入正确验证码");

        // Built directly with code "1", so the first two cases fail local checks and the third
        // reaches the server, which rejects the code.
        Intent intent = new Intent(app, SetpsdActivity.class).putExtra("username", NEW).putExtra("code", "1");
        SetpsdActivity setpsd = Robolectric.buildActivity(SetpsdActivity.class, intent).setup().get();
        // Each row holds the password, the confirmation and the toast expected for that pair.
        for (String[] t : new String[][] {{"12345", "12345", "请输入6-30位密码"},
                {"123456", "654321", "两次输入的密码不一致"}, {"123456", "123456", "验证码错误"}}) {
            set(setpsd, R.id.setpsd_psd, t[0]);
            set(setpsd, R.id.setpsd_psd2, t[1]);
            click(setpsd, R.id.setpsd_submit);
            toast(t[2]);
        }
        // The phone is unknown to the seed data; a failed reset keeps the screen open.
        ResetActivity reset = Robolectric.buildActivity(ResetActivity.class).setup().get();
        set(reset, R.id.reset_phone, "13700137000");
        set(reset, R.id.reset_code, "123456");
        set(reset, R.id.reset_psd, "123456");
        click(reset, R.id.reset_submit);
        toast("用户不存在");
        assertFalse(reset.isFinishing());
    }
}
