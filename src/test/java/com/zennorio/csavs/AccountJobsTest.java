/*
 * Drives the app's account screens end to end against the stub server held in server, with one
 * test per user job and one per validation rule. Each test launches MainActivity and reaches a
 * screen by tapping visible text or by view id. It then types into EditTexts, clicks buttons and
 * waits for the screen, dialog or server change that follows. Assertions compare the server's User
 * records, read inside synchronized (server) blocks, with the session the app keeps through
 * SessionUtils. Private helpers at the end wrap the repeated paths: opening the user tab and the
 * login screen, picking a country, filling the registration form and changing the password.
 */
package com.zennorio.csavs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zennorio.csavs.activity.AuditionActivity;
import com.zennorio.csavs.activity.LoginActivity;
import com.zennorio.csavs.activity.MainActivity;
import com.zennorio.csavs.activity.RegistrationActivity;
import com.zennorio.csavs.fragment.CountryRegionSelectionListFragment;
import com.zennorio.csavs.fragment.FindPasswordFragment;
import com.zennorio.csavs.fragment.LoginFragment;
import com.zennorio.csavs.fragment.MainFragment;
import com.zennorio.csavs.fragment.RegistrationNewFragment;
import com.zennorio.csavs.fragment.user.ProfileFragment;
import com.zennorio.csavs.fragment.user.SettingFragment;
import com.zennorio.csavs.fragment.user.UpdatePasswordFragment;
import com.zennorio.csavs.fragment.user.UserAuditionFragment;
import com.zennorio.csavs.utils.SessionUtils;

import java.io.IOException;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stubserver.User;

/** The account jobs: log in, register, find password, audit, session, log out, password, avatar. */
public class AccountJobsTest extends AppDriver {

    /**
     * One identity-card number shared by the registration and profile tests, so the server's
     * stored idCardNo can be compared with exactly what was typed; the rules test expects the
     * app's id-card check to accept it.
     */
    private static final String ID_CARD = "11010519491231002X";

    /** Logging in from the user tab stores the account's session and the tab then shows the account. */
    @Test
    public void logInFromUserTab() {
        // The account exists only on the server, so the app starts logged out and the user tab
        // first shows the logged-out state.
        User user = server.createUser("13720000001", "secret123", 1, 1, 1);
        MainActivity activity = launch();
        userTab(activity);

        LoginActivity login = openLogin(activity);
        LoginFragment form = waitForTop(login, LoginFragment.class);
        type(form, R.id.mobile_edit_text, "13720000001");
        type(form, R.id.password_edit_text, "secret123");
        click(form, R.id.login_round_button);

        // The login activity finishing is the sign that the server accepted the credentials and
        // the session was stored.
        waitFor("login closes", login::isFinishing);
        // Server fields are read under the server's monitor, the same lock these tests hold
        // whenever they read or change its records.
        synchronized (server) {
            assertEquals(user.usertoken, SessionUtils.getUser(activity).getUsertoken());
        }
        // Back on MainActivity the user tab redraws from the stored session: the account label
        // must appear and the logged-out text must be gone.
        returnTo(activity);
        waitFor("user tab shows the account", () -> findOnScreen(activity, "普通用户") != null);
        assertNull(findOnScreen(activity, "尚未登录"));
    }

    @Test
    public void registerFromLoginScreen() {
        MainActivity activity = launch();
        userTab(activity);
        LoginActivity login = openLogin(activity);
        waitForTop(login, LoginFragment.class);
        // The registration link on the login screen swaps the top fragment inside LoginActivity
        // rather than starting a new activity.
        tap(login, "注册");
        RegistrationNewFragment form = waitForTop(login, RegistrationNewFragment.class);

        register(form, "13720000002");

        waitFor("login closes", login::isFinishing);
        // A successful registration closes the login screen and starts the audit screen, which
        // tells the new account that its profile is not yet submitted.
        AuditionActivity audit = follow(login, AuditionActivity.class);
        waitForTop(audit, UserAuditionFragment.class);
        assertNotNull(findOnScreen(audit, "您的资料尚未提交审核，请点击右上角“下一步”完善资料并提交审核。"));
        synchronized (server) {
            User user = server.user("13720000002");
            assertEquals("password88", user.password);
            assertEquals(ID_CARD, user.idCardNo);
            assertEquals("zhang@example.com", user.email);
            // The session read through MainActivity's context holds the token the server issued at
            // registration.
            assertEquals(user.usertoken, SessionUtils.getUser(activity).getUsertoken());
        }
    }

    @Test
    public void registerFromUserTabWithCountry() {
        MainActivity activity = launch();
        userTab(activity);
        tap(activity, "注册");
        RegistrationActivity registration = follow(activity, RegistrationActivity.class);
        RegistrationNewFragment form = waitForTop(registration, RegistrationNewFragment.class);

        // The country is chosen before any typing, so the form shows the region name with its
        // dialling code.
        pickCountry(registration, form, "中国香港");
        assertEquals("中国香港（+852）", text(form, R.id.country_region_edit_text));
        register(form, "61234567");

        waitFor("registration closes", registration::isFinishing);
        follow(registration, AuditionActivity.class);
        synchronized (server) {
            User user = server.user("61234567");
            assertEquals("张三", user.realname);
            assertEquals("兽医院", user.company);
        }
        // The session keeps the mobile exactly as typed, without the code shown in the country
        // field.
        assertEquals("61234567", SessionUtils.getUser(activity).getMobile());
    }

    @Test
    public void findPasswordBySmsCode() {
        server.createUser("85261234568", "forgotten1", 1, 1, 1);
        MainActivity activity = launch();
        userTab(activity);
        LoginActivity login = openLogin(activity);
        waitForTop(login, LoginFragment.class);
        tap(login, "忘记密码");
        FindPasswordFragment form = waitForTop(login, FindPasswordFragment.class);

        pickCountry(login, form, "中国香港");
        assertEquals("中国香港（+852）", text(form, R.id.country_region_edit_text));
        type(form, R.id.mobile_edit_text, "85261234568");
        click(form, R.id.send_random_code_round_button);
        // Only the server knows the SMS code, so the test polls until the server has recorded one
        // for this number and then types it back.
        waitFor("SMS code", () -> server.smsCode("85261234568") != null);
        type(form, R.id.random_code_edit_text, server.smsCode("85261234568"));
        type(form, R.id.password_edit_text, "remember1");
        type(form, R.id.confirmed_password_edit_text, "remember1");
        click(form, R.id.find_password_round_button);

        // On success the login activity returns to its login form instead of closing.
        waitForTop(login, LoginFragment.class);
        synchronized (server) {
            assertEquals("remember1", server.user("85261234568").password);
        }
    }

    @Test
    public void submitProfileForReview() throws IOException {
        MainActivity activity = launch();
        User user = loggedIn(activity, "13720000004", 1, 0, 1);
        // Profile fields are written on the server record directly, and a licence is saved through
        // the API, so the later submit passes the completeness check that fails in
        // auditGateShowsStatusAndProfileMustBeComplete.
        synchronized (server) {
            user.realname = "李四";
            user.idCardNo = ID_CARD;
            user.email = "lisi@example.com";
        }
        api("/user/licensed/save", "{\"usertoken\":\"" + user.usertoken + "\",\"title\":\"证书\",\"imgList\":[\"a.jpg\"]}");
        userTab(activity);
        // Opening the user tab refreshes the session from the server; the wait ends once the
        // realname set above reaches SessionUtils.
        waitFor("session refreshed", () -> "李四".equals(SessionUtils.getUser(activity).getRealname()));

        tap(activity, "我的资料");
        AuditionActivity audit = follow(activity, AuditionActivity.class);
        waitForTop(audit, UserAuditionFragment.class);
        tap(audit, "下一步");
        waitForTop(audit, ProfileFragment.class);
        settle(); // the profile's own session refresh answers first, or it could overwrite the new status
        tap(audit, "提交审核");

        waitFor("audit screen closes", audit::isFinishing);
        // Submitting moves the account from status 0 to 2, both on the server and in the stored
        // session.
        synchronized (server) {
            assertEquals(2, user.status);
        }
        assertEquals(Integer.valueOf(2), SessionUtils.getUser(activity).getStatus());
    }

    @Test
    public void sessionRefreshShowsAuditPassedOnce() {
        MainActivity activity = launch();
        loggedIn(activity, "13720000005", 1, 2, 1);
        // The account is in review (status 2) and is marked passed before the app looks, so the
        // first session refresh is what discovers the result.
        server.audit("13720000005", true);
        MainFragment main = userTab(activity);

        // The app starts the audit screen by itself; no tap leads to it.
        AuditionActivity audit = followWhenStarted(activity, AuditionActivity.class);
        waitForTop(audit, UserAuditionFragment.class);
        assertNotNull(findOnScreen(audit, "恭喜您，您的资料审核已通过。"));
        // The audit screen tells the server that the result was shown, and the refreshed session
        // then carries alreadyShowSh together with status 1.
        waitFor("server told", () -> {
            synchronized (server) {
                return server.user("13720000005").alreadyShowSh;
            }
        });
        waitFor("session refreshed", () -> SessionUtils.getUser(activity).isAlreadyShowSh());
        assertEquals(Integer.valueOf(1), SessionUtils.getUser(activity).getStatus());
        tap(audit, "关闭");
        assertTrue(audit.isFinishing());

        // Leaving the user tab and coming back triggers another refresh; with alreadyShowSh set
        // nothing may be started, which is what "once" means here.
        returnTo(activity);
        main.tabSegment.getChildAt(0).performClick();
        main.tabSegment.getChildAt(2).performClick();
        waitFor("user tab", () -> findOnScreen(activity, "普通用户") != null);
        // Lets any late start happen before the queue is checked as empty.
        settle();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void logOutFromSettings() {
        MainActivity activity = launch();
        User user = loggedIn(activity, "13720000006", 1, 1, 1);
        MainFragment main = userTab(activity);
        tap(activity, "设置");
        waitForTop(activity, SettingFragment.class);
        tap(activity, "退出登录");
        // Log-out asks for confirmation first; only the confirm button ends the session.
        waitForDialog("确定退出登录吗？");
        tap(activity, "确定");

        // Confirming clears the session locally and the token on the server, and it returns to the
        // main screen with the first tab selected.
        waitForTop(activity, MainFragment.class);
        assertFalse(SessionUtils.isLogin(activity));
        assertTrue(main.tabSegment.getChildAt(0).isSelected());
        synchronized (server) {
            assertNull(user.usertoken);
        }
    }

    @Test
    public void aMemberWhoLogsOutSeesTheSignUpTipAgain() {
        MainActivity activity = launch();
        loggedIn(activity, "13400000201", 1, 1, 2);
        userTab(activity);
        // The tip view is fetched once and checked again after the log-out; isShown also requires
        // every ancestor to be visible.
        TextView tip = activity.findViewById(R.id.vip_level_tip_message);
        // For this account the tab shows the settings entry and hides the tip.
        waitFor("member's tab", () -> findOnScreen(activity, "设置") != null && !tip.isShown());
        tap(activity, "设置");
        waitForTop(activity, SettingFragment.class);
        tap(activity, "退出登录");
        waitForDialog("确定退出登录吗？");
        tap(activity, "确定");
        waitForTop(activity, MainFragment.class);

        userTab(activity);
        waitFor("logged-out tab", () -> findOnScreen(activity, "尚未登录") != null);
        assertTrue(tip.isShown());
        // The expected text includes the leading spaces the view shows.
        assertEquals("        注册后可观看视频，订阅后可观看视频完整版", tip.getText().toString());
    }

    @Test
    public void changePasswordFromSettings() {
        MainActivity activity = launch();
        User user = loggedIn(activity, "13720000007", 1, 1, 1);
        changePasswordToBrandnew8(activity);

        // Completing the change returns to the settings screen, and the server then holds the new
        // password.
        waitForTop(activity, SettingFragment.class);
        synchronized (server) {
            assertEquals("brandnew8", user.password);
        }
    }

    @Test
    public void changeAvatarFromPictures() throws IOException {
        // A picture is written before launch so that the picker opened from the avatar view has
        // one to choose.
        writePicture("avatar.png");
        MainActivity activity = launch();
        User user = loggedIn(activity, "13720000008", 1, 1, 1);
        userTab(activity);

        activity.findViewById(R.id.header_image_radius_image_view).performClick();
        pickFirstPicture(activity);

        // The wait relies on the session's header URL staying null until the upload has been
        // saved; it must then match the server's value.
        waitFor("avatar saved", () -> SessionUtils.getUser(activity).getHeaderImageUrl() != null);
        synchronized (server) {
            assertEquals(user.headerImageUrl, SessionUtils.getUser(activity).getHeaderImageUrl());
        }
    }

    // ------------------------------------------------------------------ rules

    @Test
    public void loginAsksForAccountAndPasswordAndShowsServerRefusal() {
        server.createUser("13720000011", "secret123", 1, 1, 1);
        MainActivity activity = launch();
        userTab(activity);
        LoginActivity login = openLogin(activity);
        LoginFragment form = waitForTop(login, LoginFragment.class);

        // Each click stops at the first empty field, first the account and then the password; only
        // with both filled does the request reach the server, whose refusal appears as a dialog
        // and leaves the app logged out.
        click(form, R.id.login_round_button);
        waitForDialog("请输入登录账号");
        type(form, R.id.mobile_edit_text, "13720000011");
        click(form, R.id.login_round_button);
        waitForDialog("请输入密码");
        type(form, R.id.password_edit_text, "wrong-one");
        click(form, R.id.login_round_button);
        waitForDialog("手机号码或密码错误");
        assertFalse(login.isFinishing());
        assertFalse(SessionUtils.isLogin(login));
    }

    @Test
    public void registrationChecksFieldsInOrder() {
        server.createUser("13720000012", "password8", 1, 1, 1);
        MainActivity activity = launch();
        userTab(activity);
        tap(activity, "注册");
        RegistrationActivity registration = follow(activity, RegistrationActivity.class);
        RegistrationNewFragment form = waitForTop(registration, RegistrationNewFragment.class);

        // The SMS button checks the mobile first locally and then against existing accounts; a
        // refused number must not stop a later valid one from getting a code.
        click(form, R.id.send_random_code_round_button);
        waitForDialog("请输入手机号码");
        // Dismissing the dialog uncovers the form again for the next click.
        ShadowDialog.getLatestDialog().dismiss();
        type(form, R.id.mobile_edit_text, "13720000012");
        click(form, R.id.send_random_code_round_button);
        waitForDialog("该手机号码已注册");
        type(form, R.id.mobile_edit_text, "13720000013");
        click(form, R.id.send_random_code_round_button);
        waitForDialog("验证码已发送");
        assertNotNull("SMS code after a refused one", server.smsCode("13720000013"));

        // Clearing the mobile makes the table's first step hit the mobile check before any other.
        type(form, R.id.mobile_edit_text, "");
        // Each row gives the expected dialog, the fill name and the value. For example, password
        // short and confirm other fail the equality check first, confirm short then fails the
        // eight-character rule, and both set to password88 passes on to realname.
        String[][] steps = {
                {"请输入手机号码", null, null},
                {"请输入验证码", "mobile", "13720000013"},
                {"请输入密码", "code", "12345"},
                {"请输入确认密码", "password", "short"},
                {"密码与确认密码不相同", "confirm", "other"},
                {"密码不能小于8个字符。", "confirm", "short"},
                {"请输入真实姓名", "both", "password88"},
                {"请输入有效的身份证号码", "realname", "王五"},
                {"请输入有效的电子邮箱", "idcard", ID_CARD},
                {"请输入所在单位", "email", "wang@example.com"},
                {"验证码错误", "company", "兽医院"},
        };
        // Fields are filled cumulatively, so each check is reached only after every earlier field
        // passes; the first row fills nothing.
        for (String[] step : steps) {
            if (step[1] != null) {
                fill(form, step[1], step[2]);
            }
            click(form, R.id.registration_round_button);
            waitForDialog(step[0]);
            ShadowDialog.getLatestDialog().dismiss();
        }
        // The last step expects the server to refuse code 12345, so no account may exist for this
        // number.
        assertFalse(registration.isFinishing());
        synchronized (server) {
            assertNull(server.user("13720000013"));
        }
    }

    @Test
    public void auditGateShowsStatusAndProfileMustBeComplete() {
        MainActivity activity = launch();
        loggedIn(activity, "13720000015", 1, 2, 1);
        userTab(activity);
        tap(activity, "我的资料");
        AuditionActivity processing = follow(activity, AuditionActivity.class);
        waitForTop(processing, UserAuditionFragment.class);
        assertNotNull(findOnScreen(processing, "您的资料正在审核中，请耐心等待审核结果。"));
        // While the account is in review the screen offers no next button.
        assertNull(findOnScreen(processing, "下一步"));
        tap(processing, "关闭");

        settle(); // the screens' own session refreshes answer first, or one could overwrite the new status
        // A failed audit turns status into -1, and the main screen's refresh must carry that into
        // the session before the gate is opened again.
        server.audit("13720000015", false);
        returnTo(activity);
        waitFor("session refreshed", () -> SessionUtils.getUser(activity).getStatus() == -1);
        tap(activity, "我的资料");
        AuditionActivity failed = follow(activity, AuditionActivity.class);
        waitForTop(failed, UserAuditionFragment.class);
        assertNotNull(findOnScreen(failed, "您的资料审核未通过，请点击右上角“下一步”修改资料后重新提交审核。"));
        tap(failed, "下一步");
        waitForTop(failed, ProfileFragment.class);
        // The profile lacks a realname, so submitting is refused locally with a dialog and the
        // audit screen stays open.
        tap(failed, "提交审核");
        waitForDialog("请完善真实姓名");
        assertFalse(failed.isFinishing());
    }

    @Test
    public void unknownTokenSendsToLogin() {
        MainActivity activity = launch();
        User user = loggedIn(activity, "13720000014", 1, 1, 1);
        synchronized (server) {
            // With no token on the server the session's token becomes unknown, so the password
            // change request is refused.
            user.usertoken = null;
        }
        changePasswordToBrandnew8(activity);

        // The app answers the refusal by starting LoginActivity, and the server keeps the password
        // loggedIn set.
        followWhenStarted(activity, LoginActivity.class);
        synchronized (server) {
            assertEquals("password8", user.password);
        }
    }

    // ------------------------------------------------------------------ helpers

    private MainFragment userTab(MainActivity activity) {
        // Waits for MainFragment on top, clicks the tab view at index 2 and idles so the tab is
        // drawn before callers look for its text.
        MainFragment main = waitForTop(activity, MainFragment.class);
        main.tabSegment.getChildAt(2).performClick();
        idle();
        return main;
    }

    private LoginActivity openLogin(MainActivity activity) {
        tap(activity, "登录");
        // Tapping the login text starts LoginActivity from the main one.
        return follow(activity, LoginActivity.class);
    }

    private <T extends Activity> T followWhenStarted(Activity from, Class<T> type) {
        // peekNextStartedActivity leaves the intent queued, so the wait does not consume the
        // intent that follow then uses.
        waitFor(type.getSimpleName() + " started", () -> shadowOf(from).peekNextStartedActivity() != null);
        return follow(from, type);
    }

    private void pickCountry(FragmentActivity activity, Fragment form, String name) {
        // Clicking the country field brings up the country list; tapping a name returns to the
        // form.
        click(form, R.id.country_region_edit_text);
        waitForTop(activity, CountryRegionSelectionListFragment.class);
        tap(activity, name);
        // The identity check makes sure the same form instance is back on top, so it still holds
        // the chosen country.
        waitFor("form on top", () -> top(activity) == form);
    }

    /** Fills the registration form, asks for the SMS code and registers. */
    private void register(Fragment form, String mobile) {
        // The mobile goes in first because the SMS code is sent to it; the code is read back from
        // the server once recorded.
        type(form, R.id.mobile_edit_text, mobile);
        click(form, R.id.send_random_code_round_button);
        waitFor("SMS code", () -> server.smsCode(mobile) != null);
        type(form, R.id.random_code_edit_text, server.smsCode(mobile));
        fill(form, "both", "password88");
        fill(form, "realname", "张三");
        fill(form, "idcard", ID_CARD);
        fill(form, "email", "zhang@example.com");
        fill(form, "company", "兽医院");
        click(form, R.id.registration_round_button);
    }

    /**
     * Maps the short names used by register and the steps table to view ids; both writes password
     * and confirmation, and any unlisted name, company included, falls to the company field.
     */
    private static void fill(Fragment form, String field, String value) {
        switch (field) {
            case "mobile": type(form, R.id.mobile_edit_text, value); break;
            case "code": type(form, R.id.random_code_edit_text, value); break;
            case "password": type(form, R.id.password_edit_text, value); break;
            case "confirm": type(form, R.id.confirmed_password_edit_text, value); break;
            case "both":
                type(form, R.id.password_edit_text, value);
                type(form, R.id.confirmed_password_edit_text, value);
                break;
            case "realname": type(form, R.id.realname_edit_text, value); break;
            case "idcard": type(form, R.id.id_card_number_edit_text, value); break;
            case "email": type(form, R.id.email_edit_text, value); break;
            default: type(form, R.id.company_edit_text, value); break;
        }
    }

    /**
     * Sets the text directly and then idles, so the form reacts before the next step.
     */
    private static void type(Fragment fragment, int id, String text) {
        ((EditText) fragment.getView().findViewById(id)).setText(text);
        idle();
    }

    private static String text(Fragment fragment, int id) {
        return ((EditText) fragment.getView().findViewById(id)).getText().toString();
    }

    /** Settings -> 修改密码: from the password loggedIn gives to "brandnew8", then "完成". */
    private void changePasswordToBrandnew8(MainActivity activity) {
        // The old password is password8, the one loggedIn gives, so this helper only fits accounts
        // made that way.
        userTab(activity);
        tap(activity, "设置");
        waitForTop(activity, SettingFragment.class);
        tap(activity, "修改密码");
        UpdatePasswordFragment form = waitForTop(activity, UpdatePasswordFragment.class);
        type(form, R.id.old_password_edit_text, "password8");
        type(form, R.id.new_password_edit_text, "brandnew8");
        type(form, R.id.confirmed_password_edit_text, "brandnew8");
        tap(activity, "完成");
    }

    /**
     * Clicks by view id and idles so the click's effects are queued and run before the caller
     * waits.
     */
    private static void click(Fragment fragment, int id) {
        fragment.getView().findViewById(id).performClick();
        idle();
    }
}
