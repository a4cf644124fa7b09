/*
 * Tests subscription, VIP and FAQ flows by driving the UI from the launcher and then checking both
 * the screen and what the stub server stored. Every flow starts with launch, optionally logs a
 * user in with loggedIn, then navigates by tab clicks and taps on visible text. openUserTab is the
 * base step that openFaqSearch and openEnquiryForm build on. order() talks to the server directly
 * to set up orders a test only needs to read. Each test uses its own phone number, and
 * server.records is queried by that number, so one test's orders, enquiries and VIP purchases
 * never appear in another's results.
 */
package com.zennorio.csavs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.text.format.DateFormat;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zennorio.csavs.activity.MainActivity;
import com.zennorio.csavs.fragment.CreateFqaFragment;
import com.zennorio.csavs.fragment.FqaListFragment;
import com.zennorio.csavs.fragment.FqaSearchListFragment;
import com.zennorio.csavs.fragment.MainFragment;
import com.zennorio.csavs.fragment.SubjectJoinVipListFragment;
import com.zennorio.csavs.fragment.WebviewFragment;
import com.zennorio.csavs.fragment.user.JoinVipFragment;
import com.zennorio.csavs.fragment.user.UserSubjectOrderListFragment;
import com.zennorio.csavs.fragment.user.UserSubjectVipListFragment;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.User;

/** Subscriptions, VIP and FAQ jobs, each driven from the launcher. */
public class VipJobsTest extends AppDriver {

    // ------------------------------------------------------------------ jobs

    @Test
    public void subscribeToCategoriesFromMySubscriptions() {
        MainActivity activity = launch();
        loggedIn(activity, "13900000101", 1, 1, 1);
        openUserTab(activity);
        tap(activity, "我的订阅");
        waitForTop(activity, UserSubjectVipListFragment.class);
        tap(activity, "订阅更多分类");
        waitForTop(activity, SubjectJoinVipListFragment.class);

        waitFor("categories", () -> findOnScreen(activity, "小动物内科") != null);
        tap(activity, "一年（298元）");   // the first category's options: 101 and 102
        tap(activity, "永久（998元）");
        tap(activity, "立即订阅");

        // The order is placed asynchronously, so the test waits until the server holds exactly one
        // subjectOrders record for this user before reading it.
        waitFor("order saved", () -> server.records("subjectOrders", "13900000101").size() == 1);
        JsonObject order = server.records("subjectOrders", "13900000101").get(0);
        // The two taps must both stay selected and be sent in tap order; Gson prints the JsonArray
        // compactly, which gives exactly "[101,102]".
        assertEquals("[101,102]", order.get("priceIds").toString());
        // The dialog quotes the outTradeNo the server generated, so the expected text can only be
        // built after the record is read.
        waitForDialog("已生成订阅订单，订单号：" + order.get("outTradeNo").getAsString()
                + "，稍后会有客服与您联络，订单状态在[我的订单]里进行查看。");
        tap(activity, "确定");
        // Confirming the dialog is expected to leave the join page and return to the subscriptions
        // list.
        waitForTop(activity, UserSubjectVipListFragment.class);
    }

    @Test
    public void mySubscriptionsShowNameAndTerm() {
        MainActivity activity = launch();
        User user = loggedIn(activity, "13900000102", 1, 1, 1);
        server.confirmOrder(order(user, 102, 201));   // 小动物内科 永久, 小动物外科 一年
        openUserTab(activity);
        tap(activity, "我的订阅");
        waitForTop(activity, UserSubjectVipListFragment.class);

        waitFor("subscriptions", () -> findOnScreen(activity, "小动物内科") != null);
        assertNotNull(findOnScreen(activity, "永久观看"));
        assertNotNull(findOnScreen(activity, "小动物外科"));
        // The 24L makes the whole product long: 365 * 24 * 3600 * 1000 is 31,536,000,000, which
        // would overflow int, so the term end is computed as one year of milliseconds from now.
        String end = DateFormat.format("yyyy-MM-dd",
                System.currentTimeMillis() + 365 * 24L * 3600 * 1000).toString();
        assertNotNull(findOnScreen(activity, end + "到期"));
    }

    @Test
    public void myOrdersShowHeaderItemsAndFooter() {
        MainActivity activity = launch();
        User user = loggedIn(activity, "13900000103", 1, 1, 1);
        // One order is confirmed and the second is left alone, so the list must show both a paid
        // and an unpaid entry.
        String paid = order(user, 101);
        server.confirmOrder(paid);
        String unpaid = order(user, 102);
        openUserTab(activity);
        tap(activity, "我的订单");
        waitForTop(activity, UserSubjectOrderListFragment.class);

        // Waiting on the unpaid order's number alone assumes the rest of the list renders in the
        // same pass, because the remaining checks are immediate.
        waitFor("orders", () -> findOnScreen(activity, unpaid) != null);
        assertNotNull(findOnScreen(activity, paid));
        assertNotNull(findOnScreen(activity, "待付款"));
        assertNotNull(findOnScreen(activity, "已付款"));
        assertNotNull(findOnScreen(activity, "小动物内科（一年（298元））"));
        assertNotNull(findOnScreen(activity, "小动物内科（永久（998元））"));
        // Each order holds one price option, so each footer total equals that option's price: 298
        // and 998.
        assertNotNull(findOnScreen(activity, "298元"));
        assertNotNull(findOnScreen(activity, "998元"));
    }

    /** Logging in while the app runs shows the join link; the billing stand-in answers unpaid. */
    @Test
    public void joinVipAfterLoggingInPaymentFails() {
        MainActivity activity = launch();
        MainFragment main = openUserTab(activity);
        // The user page is first seen logged out, and only then does the login happen, while the
        // app keeps running.
        waitFor("logged out", () -> findOnScreen(activity, "尚未登录") != null);
        loggedIn(activity, "13900000104", 1, 1, 1);
        // Switching to the home tab and back makes the user page visible again after the login,
        // before the join link is tapped.
        main.tabSegment.getChildAt(0).performClick();
        main.tabSegment.getChildAt(2).performClick();

        tap(activity, "加入会员");
        waitForTop(activity, JoinVipFragment.class);
        tap(activity, "年度会员");
        tap(activity, "立即办理");
        waitForDialog("您确定花298.00元购买CSAVS会员吗？");
        tap(activity, "确定");

        // Only the latest toast is compared, so the wait ends once the payment answer is the most
        // recent message.
        waitFor("payment answer", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        List<JsonObject> orders = server.records("vipOrders", "13900000104");
        // A failed payment still leaves exactly one VIP order with status 0, the user's level
        // stays 1, and the join page stays on top.
        assertEquals(1, orders.size());
        assertEquals(0, orders.get(0).get("orderStatus").getAsInt());
        assertEquals(1, server.user("13900000104").userLevelId);
        assertTrue(top(activity) instanceof JoinVipFragment);
    }

    @Test
    public void faqListOpensAnAnswer() {
        MainActivity activity = launch();
        openUserTab(activity);
        tap(activity, "常见问题");
        waitForTop(activity, FqaListFragment.class);

        waitFor("faq lists", () -> findOnScreen(activity, "如何注册账号？") != null);
        assertNotNull(findOnScreen(activity, "未登录"));
        tap(activity, "视频无法播放怎么办？");
        WebviewFragment page = waitForTop(activity, WebviewFragment.class);
        WebView web = page.getView().findViewById(R.id.web_view);
        // Opening the answer is proved by the URL the WebView shadow last loaded, a
        // server-relative page rather than anything shown on screen.
        assertEquals(server.baseUrl() + "/pages/faq/5.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void faqSearchFindsQuestions() {
        MainActivity activity = launch();
        FqaSearchListFragment search = openFaqSearch(activity);
        search("密码", search);

        waitFor("result", () -> findOnScreen(activity, "忘记密码怎么办？") != null);
        // The absence of a question without the keyword shows that the result list is filtered,
        // not just loaded.
        assertNull(findOnScreen(activity, "如何注册账号？"));
    }

    @Test
    public void createEnquiryWithScreenshot() throws IOException {
        MainActivity activity = launch();
        loggedIn(activity, "13900000107", 1, 1, 1);
        CreateFqaFragment form = openEnquiryForm(activity);
        chooseFirstType(activity);
        // The fields are filled with setText directly rather than by simulated typing; only their
        // values matter to the submission.
        form.getView().<EditText>findViewById(R.id.titleEditText).setText("无法缓存");
        form.getView().<EditText>findViewById(R.id.contentEditText).setText("点击缓存后没有反应。");
        attachScreenshot(activity, form);
        tap(activity, "提交");

        waitFor("enquiry saved", () -> server.records("enquiries", "13900000107").size() == 1);
        JsonObject enquiry = server.records("enquiries", "13900000107").get(0);
        assertEquals("账号问题", enquiry.get("type").getAsString());
        assertEquals("无法缓存", enquiry.get("title").getAsString());
        assertEquals("点击缓存后没有反应。", enquiry.get("body").getAsString());
        // The single image is the one attachScreenshot uploaded, so the enquiry records one entry
        // in imgList.
        assertEquals(1, enquiry.getAsJsonArray("imgList").size());
        // A successful submission is expected to close the form and return to the FAQ list.
        waitForTop(activity, FqaListFragment.class);
    }

    // ------------------------------------------------------------------ rules

    /** Nothing chosen (or a choice taken back) asks for a choice and makes no order. */
    @Test
    public void subscriptionNeedsAnOption() {
        MainActivity activity = launch();
        loggedIn(activity, "13900000111", 1, 1, 1);
        openUserTab(activity);
        tap(activity, "我的订阅");
        tap(activity, "订阅更多分类");
        waitForTop(activity, SubjectJoinVipListFragment.class);
        // Tapping subscribe before any option is chosen must raise the choose-an-option dialog.
        tap(activity, "立即订阅");
        waitForDialog("请至少选择一个订阅项目。");
        tap(activity, "确定");

        // Tapping the same option twice selects it and then deselects it, so the second attempt is
        // again made with nothing chosen.
        tap(activity, "一年（298元）");
        tap(activity, "一年（298元）");
        tap(activity, "立即订阅");
        waitForDialog("请至少选择一个订阅项目。");
        // Both refused attempts must leave the server without any subscription order for this
        // user.
        assertTrue(server.records("subjectOrders", "13900000111").isEmpty());
    }

    /** No option chosen asks for one; cancelling the confirmation makes no order. */
    @Test
    public void joinVipNeedsAnOptionAndConfirmation() {
        MainActivity activity = launch();
        loggedIn(activity, "13900000112", 1, 1, 1);
        openUserTab(activity);
        tap(activity, "加入会员");
        waitForTop(activity, JoinVipFragment.class);
        // Options load from the server, so the test waits for them before tapping, otherwise the
        // first tap could land on an empty page.
        waitFor("options", () -> findOnScreen(activity, "月度会员") != null);
        tap(activity, "立即办理");
        waitForDialog("请选择您要办理的会员。");
        tap(activity, "确定");

        tap(activity, "月度会员");
        tap(activity, "立即办理");
        // Choosing the monthly option changes the confirmation price to 38.00, which shows the
        // dialog reflects the selection.
        waitForDialog("您确定花38.00元购买CSAVS会员吗？");
        tap(activity, "取消");
        // Cancelling must close the dialog without placing an order.
        assertFalse(dialogShowing());
        assertTrue(server.records("vipOrders", "13900000112").isEmpty());
    }

    /** An empty box sends nothing; no match shows the empty-result toast. */
    @Test
    public void faqSearchEmptyInputAndNoResult() {
        MainActivity activity = launch();
        FqaSearchListFragment search = openFaqSearch(activity);
        // An empty keyword must neither search nor show the no-result dialog; dialogShowing looks
        // only at the latest dialog, and none exists yet in this test.
        search("", search);
        assertFalse(dialogShowing());

        search("量子力学", search);
        waitForDialog("搜索结果不存在，请重新输入搜索的内容");
    }

    /** Type, title, body, screenshot are asked for in that order; a non-vet's form sends nothing. */
    @Test
    public void enquiryValidationOrderAndVetsOnly() throws IOException {
        MainActivity activity = launch();
        // Passing 2 instead of 1 as the second number is the only setup difference from
        // createEnquiryWithScreenshot, and here the complete form is not sent.
        loggedIn(activity, "13900000114", 2, 1, 1);
        CreateFqaFragment form = openEnquiryForm(activity);
        // Each submit stops at the first missing field, so every dialog appears only after all
        // earlier fields have been filled.
        tap(activity, "提交");
        waitForDialog("请选择问题类型");

        chooseFirstType(activity);
        tap(activity, "提交");
        waitForDialog("请输入问题标题");

        form.getView().<EditText>findViewById(R.id.titleEditText).setText("标题");
        tap(activity, "提交");
        waitForDialog("请输入问题内容");

        form.getView().<EditText>findViewById(R.id.contentEditText).setText("内容");
        tap(activity, "提交");
        waitForDialog("请上问题的截图");

        attachScreenshot(activity, form);
        tap(activity, "提交");
        // With every field filled, submitting shows no dialog, stores no enquiry and leaves the
        // form open.
        assertFalse(dialogShowing());
        assertTrue(server.records("enquiries", "13900000114").isEmpty());
        assertTrue(top(activity) instanceof CreateFqaFragment);
    }

    // ------------------------------------------------------------------ helpers

    private MainFragment openUserTab(MainActivity activity) {
        // Index 2 is the user tab; the idle lets the tab switch finish before callers look for its
        // content.
        MainFragment main = waitForTop(activity, MainFragment.class);
        main.tabSegment.getChildAt(2).performClick();
        idle();
        return main;
    }

    private FqaSearchListFragment openFaqSearch(MainActivity activity) {
        openUserTab(activity);
        tap(activity, "常见问题");
        FqaListFragment list = waitForTop(activity, FqaListFragment.class);
        // The search entry on the FAQ list is a TextView that opens the separate search page when
        // clicked.
        list.getView().findViewById(R.id.searchTextView).performClick();
        return waitForTop(activity, FqaSearchListFragment.class);
    }

    /** Types the keyword and presses the keyboard's search key. */
    private void search(String keyword, FqaSearchListFragment search) {
        EditText box = search.getView().findViewById(R.id.searchEditText);
        // The text must be set before the editor action fires, because the search key handler
        // reads the box's current content.
        box.setText(keyword);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
    }

    private CreateFqaFragment openEnquiryForm(MainActivity activity) {
        openUserTab(activity);
        tap(activity, "常见问题");
        waitForTop(activity, FqaListFragment.class);
        tap(activity, "意见反馈");
        return waitForTop(activity, CreateFqaFragment.class);
    }

    /** Opens the type picker once the types have loaded and confirms its first entry. */
    private void chooseFirstType(MainActivity activity) {
        // top(activity) must be the enquiry form at this point; both views are looked up in its
        // layout.
        TextView type = top(activity).getView().findViewById(R.id.questionTypeOptionTextView);
        View empty = top(activity).getView().findViewById(R.id.empty_view);
        // The empty view being hidden is taken as the sign that the question types have loaded, so
        // the picker opens with entries.
        waitFor("question types", () -> !empty.isShown());
        type.performClick();
        // Confirming without scrolling accepts the picker's first entry, which the seeded data is
        // expected to name 账号问题.
        tap(activity, "确定");
        assertEquals("账号问题", type.getText().toString());
    }

    /** Puts a PNG in the shared Pictures folder, picks it in the grid and waits for its upload. */
    private void attachScreenshot(MainActivity activity, CreateFqaFragment form) {
        writePicture("screenshot.png");
        RecyclerView images = form.getView().findViewById(R.id.imageRecyclerView);
        images.getChildAt(0).performClick();   // the add tile
        pickFirstPicture(activity);
        // The upload is tracked through its progress dialog: the wait ends when the latest dialog
        // is no longer showing.
        waitFor("upload", () -> !dialogShowing());
    }

    private static boolean dialogShowing() {
        // Only the most recent dialog is considered; before any dialog is shown it is null and the
        // method returns false.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing();
    }

    /** Places a subscription order through the server's API, as the app would; its outTradeNo. */
    private static String order(User user, int... priceIds) {
        // The separator goes before every id except the first; for example, 102 and 201 become
        // "102,201", giving ids [102,201] in the request body.
        StringBuilder ids = new StringBuilder();
        for (int id : priceIds) {
            ids.append(ids.length() == 0 ? "" : ",").append(id);
        }
        String body = "{\"usertoken\":\"" + user.usertoken + "\",\"ids\":[" + ids + "]}";
        try {
            // The order is posted to /v4/order/index on the stub server as JSON, with the user's
            // token and the chosen price ids.
            HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/v4/order/index").openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            // getInputStream throws an IOException when the server answers with an HTTP error
            // status, so a refused order ends up in the catch below.
            String answer = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            // The order number is read from data.outTradeNo in the reply; a reply without that
            // path throws rather than returning null.
            return JsonParser.parseString(answer).getAsJsonObject().getAsJsonObject("data").get("outTradeNo").getAsString();
        } catch (IOException e) {
            // Wrapping the IOException in an unchecked exception lets tests call order without
            // declaring it, while a failed request still fails the test.
            throw new IllegalStateException(e);
        }
    }
}
