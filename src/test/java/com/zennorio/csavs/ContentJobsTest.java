/*
 * Drives the app through Robolectric against a stub server and checks the home and content screens
 * end to end. Each test launches MainActivity and waits for a screen to reach the top of the back
 * stack. It then acts on views found by text or id and asserts what is shown, the URL a web view
 * was given, or what the server recorded. The first group follows the ordinary paths. The rules
 * group covers version checks, load failures, paging, search routing, audit and login gates, and
 * question input limits. Private helpers at the end find the loaded home tab, drive search and the
 * banner, and read web view URLs through Robolectric shadows.
 */
package com.zennorio.csavs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;
import com.zennorio.csavs.activity.AuditionActivity;
import com.zennorio.csavs.activity.LoginActivity;
import com.zennorio.csavs.activity.MainActivity;
import com.zennorio.csavs.fragment.ActivityDetailFragment;
import com.zennorio.csavs.fragment.CourseDetailFragment;
import com.zennorio.csavs.fragment.CreateQuestionFragment;
import com.zennorio.csavs.fragment.HomeFragment;
import com.zennorio.csavs.fragment.MainFragment;
import com.zennorio.csavs.fragment.NewsListFragment;
import com.zennorio.csavs.fragment.SearchListFragment;
import com.zennorio.csavs.fragment.SpecialistDetailFragment;
import com.zennorio.csavs.fragment.VideoDetailFragment;
import com.zennorio.csavs.fragment.VideoLatestListFragment;
import com.zennorio.csavs.fragment.WebviewFragment;
import com.zennorio.csavs.fragment.user.SettingFragment;
import com.zennorio.csavs.model.NotificationModel;

import java.io.IOException;
import java.time.Duration;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Home and content jobs, from the launcher: home (banner, ads, latest news and videos, version
 * check), news list, search, activity and specialist detail, asking a question, the information
 * pages and the launch notification; then the rules they rest on.
 */
public class ContentJobsTest extends AppDriver {

    @Test
    public void homeShowsBannerAdsLatestNewsAndVideosAndOpensTheirScreens() {
        // Each test starts from a fresh launch, and homeLoaded blocks until the home tab's first
        // request has put rows in the latest-news list, so the assertions below run against served
        // data rather than an empty layout.
        MainActivity activity = launch();
        View home = homeLoaded(activity);

        // The banner title is looked up on screen rather than through the Banner widget, so any
        // bound page showing this text satisfies it.
        assertNotNull(findOnScreen(activity, "母猫卵巢子宫切除术"));
        ListView news = home.findViewById(R.id.latest_news_list_view);
        ListView videos = home.findViewById(R.id.latest_video_list_view);
        // Both latest lists hold exactly the three rows the stub serves; the counts come from the
        // adapters, which fill before the rows are drawn.
        assertEquals(3, news.getAdapter().getCount());
        assertEquals(3, videos.getAdapter().getCount());
        // Adapter counts are set before the rows are laid out, so the row text is polled for
        // before a row is clicked.
        waitFor("latest news rows", () -> findOnScreen(activity, "新版兽用处方药管理办法解读") != null);
        // performItemClick with a null view and position 1 fires the list's item listener for the
        // second row, which for this data opens news page 4 in a web view.
        news.performItemClick(null, 1, 1);
        assertEquals(server.baseUrl() + "/pages/news/4.html", webUrl(activity));
        back(activity);

        RecyclerView ads = home.findViewById(R.id.grid_button_recycler_view);
        // The ad grid is a RecyclerView that lays out its children after the data arrives, so its
        // three tiles are waited for instead of read at once.
        waitFor("ad grid", () -> ads.getChildCount() == 3);
        SmartRefreshLayout refresh = home.findViewById(R.id.refresh_layout);
        // A pull-to-refresh reloads the home data; each poll advances the paused main looper clock
        // by 500 ms so the layout's finish animation can bring it back to RefreshState.None.
        refresh.autoRefresh();
        waitFor("home refreshed", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return refresh.getState() == RefreshState.None;
        });
        // After a reload the grid still has exactly one item decoration, so the reload path must
        // not add another decoration each time it runs.
        assertEquals(1, ads.getItemDecorationCount());
        tap(activity, "合作机构");
        assertEquals(server.baseUrl() + "/user/cooperative_organization", webUrl(activity));
        back(activity);

        home.findViewById(R.id.more_videos_round_button).performClick();
        waitForTop(activity, VideoLatestListFragment.class);
    }

    @Test
    public void newsListOpensFromHomeAndARowOpensItsPage() {
        MainActivity activity = launch();
        homeLoaded(activity).findViewById(R.id.more_news_round_button).performClick();
        ListView list = newsList(activity);
        // The first page of the news list holds ten rows; paging beyond it is covered by
        // theNewsListLoadsMorePagesUntilNoMoreAndRefreshStartsAgain.
        assertEquals(10, list.getAdapter().getCount());
        waitFor("first row", () -> findOnScreen(activity, "猫科医学专题研讨会在上海举行") != null);

        // Position 0 maps to news 5, the same page search opens for this headline in the rules
        // group.
        list.performItemClick(null, 0, 0);
        assertEquals(server.baseUrl() + "/pages/news/5.html", webUrl(activity));
    }

    @Test
    public void searchFromTheHomeTopBarListsResultsByTypeAndOpensOne() {
        MainActivity activity = launch();
        View home = homeLoaded(activity);
        // The top bar's child with id 1 is the view whose click leads to SearchListFragment, which
        // search() waits for before typing.
        home.findViewById(R.id.top_bar).findViewById(1).performClick();
        search(activity, "超声");

        waitFor("results", () -> findOnScreen(activity, "陈晓东") != null);
        assertNotNull(findOnScreen(activity, "腹部超声基础扫查"));
        assertNotNull(findOnScreen(activity, "专家"));
        // Tapping an activity result routes to ActivityDetailFragment, and its title is polled for
        // because it is bound only after the detail request answers.
        tap(activity, "小动物超声实操培训班（北京）");
        waitForTop(activity, ActivityDetailFragment.class);
        waitFor("activity title", () -> findOnScreen(activity, "小动物超声实操培训班（北京）") != null);
    }

    @Test
    public void activityDetailFromTheBannerShowsTheActivity() {
        MainActivity activity = launch();
        // Banner page 1 in the stub data is an activity; tapBannerPage moves the pager without
        // animation and taps the laid-out page.
        tapBannerPage(activity, 1);

        ActivityDetailFragment detail = waitForTop(activity, ActivityDetailFragment.class);
        waitFor("activity shown", () -> findOnScreen(activity, "小动物超声实操培训班（北京）") != null);
        assertNotNull(findOnScreen(activity, "2024-04-10"));
        // The detail fragment's own R.id.web_view is given the activity's page URL, which is read
        // back through the WebView shadow.
        assertEquals(server.baseUrl() + "/pages/activities/1.html", loadedUrl(detail));
    }

    @Test
    public void aVetAsksTheBannerSpecialistAQuestion() {
        MainActivity activity = launch();
        // Logs in a role-1 account with both trailing flags at 1;
        // bannerPagesOpenAWebPageOrAVideoForAnAuditedUser shows that a 0 in the first of them
        // leads to AuditionActivity instead.
        loggedIn(activity, "13500000101", 1, 1, 1);
        tapBannerPage(activity, 2);

        SpecialistDetailFragment detail = waitForTop(activity, SpecialistDetailFragment.class);
        waitFor("specialist shown", () -> findOnScreen(activity, "北京动物医学中心") != null);
        assertEquals(server.baseUrl() + "/pages/specialists/1.html", loadedUrl(detail));
        // The question button becomes usable only once the specialist has loaded, so tapEnabled
        // polls until it is enabled before tapping it.
        tapEnabled(activity, "提问");

        waitForTop(activity, CreateQuestionFragment.class);
        // The question form shows the name of the specialist whose detail screen opened it.
        assertNotNull(findOnScreen(activity, "王建国"));
        type(activity, R.id.title_edit_text, "犬慢性腹泻如何排查");
        type(activity, R.id.body_edit_text, "三岁金毛，腹泻两周，粪检阴性。");
        tapEnabled(activity, "完成");
        // The first confirm answers the prompt before sending; the success dialog appears only
        // after the server answers.
        tap(activity, "确定");
        waitForDialog("提问成功。");

        // server.records returns what the stub stored under a collection name and an account
        // mobile, so this proves exactly one question reached the server, addressed to specialist
        // 1.
        List<JsonObject> questions = server.records("questions", "13500000101");
        assertEquals(1, questions.size());
        assertEquals(1, questions.get(0).get("specialistId").getAsLong());
        assertEquals("犬慢性腹泻如何排查", questions.get(0).get("title").getAsString());
        // Dismissing the success dialog pops the form and returns to the specialist detail.
        tap(activity, "确定");
        waitForTop(activity, SpecialistDetailFragment.class);
    }

    @Test
    public void settingsAndUserTabRowsOpenTheInformationPages() {
        MainActivity activity = launch();
        MainFragment main = waitForTop(activity, MainFragment.class);
        // Tab index 2 of MainFragment's tab segment is the user tab, and it opens here without a
        // login.
        main.tabSegment.getChildAt(2).performClick();
        tap(activity, "续费说明");
        assertEquals(server.baseUrl() + "/user/renewal_instruction", webUrl(activity));
        back(activity);

        tap(activity, "设置");
        // Each row pairs a settings label with the path its web page must load; the loop waits for
        // SettingFragment again each time because back pops only the web page.
        String[][] rows = {{"关于CSAVS", "/user/about_csavs"}, {"合作机构", "/user/cooperative_organization"},
                {"培训基地", "/user/training_base"}, {"联系我们", "/user/contact_us"}};
        for (String[] row : rows) {
            waitForTop(activity, SettingFragment.class);
            tap(activity, row[0]);
            assertEquals(server.baseUrl() + row[1], webUrl(activity));
            back(activity);
        }
    }

    @Test
    public void aLaunchNotificationOpensItsLinkOrVideo() {
        NotificationModel link = new NotificationModel();
        link.setType("链接");
        link.setLinkTitle("培训基地");
        link.setLinkUrl(server.baseUrl() + "/user/training_base");
        // launch(Intent) passes the notification as an extra, and a link-type notification opens a
        // web page on its link URL straight away.
        MainActivity linked = launch(notified(link));
        assertEquals(server.baseUrl() + "/user/training_base", webUrl(linked));

        NotificationModel video = new NotificationModel();
        video.setType("视频");
        video.setVideoId(3);
        // The video notification needs a logged-in account, since a logged-out user is sent to
        // login instead; the login made through the first activity holds for the second launch.
        loggedIn(linked, "13500000102", 1, 1, 1);
        MainActivity watching = launch(notified(video));
        waitForTop(watching, VideoDetailFragment.class);
        waitFor("video shown", () -> findOnScreen(watching, "犬猫咳嗽的诊断思路") != null);
    }

    // ---------------------------------------------------------------- rules

    @Test
    public void theUpdateDialogShowsOnlyWhenTheAppIsOld() {
        // The stub reports 1.3.0 as the released version, which this build treats as newer; the
        // finally block restores 1.2.5 so a failure here cannot leave the update dialog showing
        // for later launches.
        server.releaseAppVersion("1.3.0");
        try {
            MainActivity activity = launch();
            waitForDialog("最新版本开启更多新功能");
            tap(activity, "去更新");
            // The update button starts an ACTION_VIEW intent on the address the stub supplies, and
            // Robolectric records the intent instead of opening it.
            Intent browser = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertEquals("http://updates.example/app/", browser.getDataString());
        } finally {
            server.releaseAppVersion("1.2.5");
        }
        // ShadowDialog.reset clears the latest-dialog record, so the null check below sees only
        // dialogs the second launch could have opened.
        ShadowDialog.reset();
        MainActivity current = launch();
        homeLoaded(current);
        // The version check answers asynchronously, so the looper keeps running for 300 ms to give
        // a wrongly shown dialog time to appear.
        keepRunning(300);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aFailedFirstHomeLoadOffersARetryAndALaterFailureOnlyATip() {
        // Marks the home endpoint unavailable, so the stub answers with the 503 that the shown
        // message quotes; the finally block restores it before the retry even if an assertion
        // fails.
        server.setUnavailable("/home/index", true);
        MainActivity activity;
        try {
            activity = launch();
            waitFor("retry view", () -> findOnScreen(activity, "点击重试") != null);
            assertNotNull(findOnScreen(activity, "服务器错误（503），请稍后重试"));
        } finally {
            server.setUnavailable("/home/index", false);
        }
        // With the endpoint back, the retry view reloads home and is removed once the data
        // arrives.
        tap(activity, "点击重试");
        View home = homeLoaded(activity);
        assertNull(findOnScreen(activity, "点击重试"));

        // A failure after home has loaded once keeps the loaded content: only a tip dialog with
        // the same message appears, and no retry view replaces the page.
        server.setUnavailable("/home/index", true);
        try {
            ((SmartRefreshLayout) home.findViewById(R.id.refresh_layout)).autoRefresh();
            waitForDialog("服务器错误（503），请稍后重试");
        } finally {
            server.setUnavailable("/home/index", false);
        }
        assertNull(findOnScreen(activity, "点击重试"));
    }

    @Test
    public void theNewsListLoadsMorePagesUntilNoMoreAndRefreshStartsAgain() {
        MainActivity activity = launch();
        homeLoaded(activity).findViewById(R.id.more_news_round_button).performClick();
        ListView list = newsList(activity);
        SmartRefreshLayout refresh = top(activity).getView().findViewById(R.id.refresh_layout);
        assertEquals(10, list.getAdapter().getCount());

        // The stub holds twelve items, so the second page adds two and the count goes from 10 to
        // 12.
        refresh.autoLoadMore();
        waitFor("second page", () -> list.getAdapter().getCount() == 12);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));   // the footer's "loaded" moment
        assertNotNull(findOnScreen(activity, "No More Data"));
        // autoLoadMore returns false once the layout has been told there is no more data, so no
        // further page can be requested.
        assertFalse(refresh.autoLoadMore());

        list.performItemClick(null, 11, 11);   // the oldest news has no page to open
        idle();
        assertTrue(top(activity) instanceof NewsListFragment);

        // Refresh reloads only the first page, which drops the two extra rows and resets the
        // no-more state so the footer text disappears.
        refresh.autoRefresh();
        waitFor("first page again", () -> list.getAdapter().getCount() == 10);
        assertNull(findOnScreen(activity, "No More Data"));
    }

    @Test
    public void searchRoutesNewsSpecialistsAndCoursesShowsOnlyTheLatestResultsAndTellsWhenNothingIsFound() throws IOException {
        MainActivity activity = launch();
        homeLoaded(activity).findViewById(R.id.top_bar).findViewById(1).performClick();
        // A keyword with no match shows a dialog rather than an empty list.
        search(activity, "没有这个词");
        waitForDialog("搜索结果不存在，请重新输入搜索的内容");

        search(activity, "研讨会");
        tap(activity, "猫科医学专题研讨会在上海举行");
        assertEquals(server.baseUrl() + "/pages/news/5.html", webUrl(activity));
        back(activity);

        search(activity, "内科");
        waitFor("new results", () -> findOnScreen(activity, "王建国") != null);
        // A new search replaces the result list instead of adding to it.
        assertNull("the earlier search's results are gone", findOnScreen(activity, "猫科医学专题研讨会在上海举行"));
        tap(activity, "王建国");
        waitForTop(activity, SpecialistDetailFragment.class);
        waitFor("specialist shown", () -> findOnScreen(activity, "北京动物医学中心") != null);
        back(activity);

        search(activity, "麻醉");
        tap(activity, "犬猫麻醉与镇痛系列课程");
        CourseDetailFragment course = waitForTop(activity, CourseDetailFragment.class);
        // Course detail loads into R.id.bridge_web_view, not R.id.web_view, so loadedUrl cannot
        // read it and the shadow is queried directly.
        String url = shadowOf((WebView) course.getView().findViewById(R.id.bridge_web_view)).getLastLoadedUrl();
        assertEquals(server.baseUrl() + "/course_detail.html?id=1", url);
        // The WebView shadow does not fetch pages, so the URL is fetched with OkHttp to check that
        // the stub renders this course's title; try-with-resources closes the response.
        try (Response page = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertTrue(page.body().string().contains("<h3>犬猫麻醉与镇痛系列课程</h3>"));
        }
    }

    @Test
    public void bannerPagesOpenAWebPageOrAVideoForAnAuditedUser() {
        MainActivity activity = launch();
        // Banner page 3 links to a web page, and it opens even before anyone logs in.
        tapBannerPage(activity, 3);
        assertEquals(server.baseUrl() + "/user/training_base", webUrl(activity));
        back(activity);

        // An account whose first flag is 0 is sent to AuditionActivity when it taps the video on
        // banner page 0.
        loggedIn(activity, "13500000103", 1, 0, 1);
        tapBannerPage(activity, 0);
        follow(activity, AuditionActivity.class);

        // settle lets the previous account's pending requests finish before another account logs
        // in on the same activity.
        settle();
        loggedIn(activity, "13500000104", 1, 1, 1);
        tapBannerPage(activity, 0);
        waitForTop(activity, VideoDetailFragment.class);
        waitFor("video shown", () -> findOnScreen(activity, "母猫卵巢子宫切除术") != null);
    }

    @Test
    public void contentThatNeedsALoginSendsALoggedOutUserToLogIn() {
        NotificationModel video = new NotificationModel();
        video.setType("视频");
        video.setVideoId(3);
        // A logged-out user who opens a video notification is sent to LoginActivity rather than to
        // the video.
        MainActivity notified = launch(notified(video));
        follow(notified, LoginActivity.class);

        MainActivity activity = launch();
        tapBannerPage(activity, 0);
        follow(activity, LoginActivity.class);
        ((ListView) homeLoaded(activity).findViewById(R.id.latest_video_list_view)).performItemClick(null, 0, 0);
        follow(activity, LoginActivity.class);

        // The specialist detail opens without a login; only its question button leads to
        // LoginActivity.
        tapBannerPage(activity, 2);
        waitForTop(activity, SpecialistDetailFragment.class);
        tapEnabled(activity, "提问");
        follow(activity, LoginActivity.class);
    }

    @Test
    public void onlyVetsMayAskAndTheQuestionNeedsATitleOfAtMost32AndABody() {
        MainActivity activity = launch();
        // For a role-2 account the question button is not on screen at all.
        loggedIn(activity, "13500000105", 2, 1, 1);
        tapBannerPage(activity, 2);
        waitForTop(activity, SpecialistDetailFragment.class);
        waitFor("specialist shown", () -> findOnScreen(activity, "北京动物医学中心") != null);
        assertNull(findOnScreen(activity, "提问"));
        back(activity);

        settle();   // the session refreshes of the screens shown so far, before another account logs in
        loggedIn(activity, "13500000106", 1, 1, 1);
        tapBannerPage(activity, 2);
        waitForTop(activity, SpecialistDetailFragment.class);
        tapEnabled(activity, "提问");
        waitForTop(activity, CreateQuestionFragment.class);
        View done = findOnScreen(activity, "完成");
        // Done starts disabled and stays so until both a title and a body are present.
        assertFalse(done.isEnabled());
        type(activity, R.id.title_edit_text, "标题");
        assertFalse(done.isEnabled());
        type(activity, R.id.body_edit_text, "内容");
        assertTrue(done.isEnabled());
        // A 33-character title disables done and the next line's 32 characters enable it again, so
        // 32 is the longest title accepted.
        type(activity, R.id.title_edit_text, "一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一二三");
        assertFalse(done.isEnabled());
        type(activity, R.id.title_edit_text, "一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一二");
        assertTrue(done.isEnabled());
        // new char[1001] holds 1001 NUL characters, each replaced by the same character, giving a
        // 1001-character body that is too long.
        type(activity, R.id.body_edit_text, new String(new char[1001]).replace('\0', '字'));
        assertFalse(done.isEnabled());
    }

    // ---------------------------------------------------------------- helpers

    /** The home tab's view once its first load has filled the banner. */
    private static View homeLoaded(MainActivity activity) {
        MainFragment main = waitForTop(activity, MainFragment.class);
        // The home tab is found by type among MainFragment's child fragments; get() throws if it
        // has not been added.
        HomeFragment home = (HomeFragment) main.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HomeFragment).findFirst().get();
        // getView is checked first because the view exists only after the fragment is created;
        // loading counts as done once the latest-news adapter has at least one row.
        waitFor("home loaded", () -> home.getView() != null
                && ((ListView) home.getView().findViewById(R.id.latest_news_list_view)).getAdapter().getCount() > 0);
        return home.getView();
    }

    /** The news list, once its first page has come. */
    private static ListView newsList(MainActivity activity) {
        // Waits for the list screen to be on top and then for its first page, since the adapter is
        // empty until the request answers.
        NewsListFragment page = waitForTop(activity, NewsListFragment.class);
        ListView list = page.getView().findViewById(R.id.list_view);
        waitFor("first news page", () -> list.getAdapter().getCount() > 0);
        return list;
    }

    /** Types a keyword in the search screen and presses the keyboard's search key. */
    private static void search(MainActivity activity, String keyword) {
        SearchListFragment page = waitForTop(activity, SearchListFragment.class);
        EditText box = page.getView().findViewById(R.id.search_edit_text);
        // setText replaces any earlier keyword, so search can be called again and again on the
        // same screen.
        box.setText(keyword);
        // onEditorAction with IME_ACTION_SEARCH plays the part of the keyboard's search key, which
        // is what starts the search; idle then runs the work it posts.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
    }

    /** Turns the home banner to a page and taps it. */
    private static void tapBannerPage(MainActivity activity, int position) {
        Banner banner = homeLoaded(activity).findViewById(R.id.banner);
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        // Moving without smooth scrolling puts the page in place without a scroll animation that
        // would have to run first.
        pager.setCurrentItem(position, false);
        // The target page may not be laid out yet after the move, so its view is polled for until
        // pageAt finds it.
        waitFor("banner page " + position, () -> pageAt(pager, position) != null);
        pageAt(pager, position).performClick();
        idle();
    }

    /**
     * Finds the pager child whose left edge sits at position times the pager width; with a
     * 1080-pixel pager, page 2 starts at 2160, and null means that page is not laid out.
     */
    private static View pageAt(ViewPager pager, int position) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // The width check keeps an unmeasured pager, where every child may sit at left 0, from
            // matching position 0 by accident.
            if (pager.getWidth() > 0 && page.getLeft() == position * pager.getWidth()) {
                return page;
            }
        }
        return null;
    }

    /** Waits until the view showing this text can be used, then taps it. */
    private static void tapEnabled(MainActivity activity, String text) {
        // findOnScreen is called twice so that the null check guards isEnabled; the wait ends only
        // when the view exists and is enabled.
        waitFor("\"" + text + "\" enabled", () -> findOnScreen(activity, text) != null && findOnScreen(activity, text).isEnabled());
        tap(activity, text);
    }

    private static void type(MainActivity activity, int id, String text) {
        ((EditText) top(activity).getView().findViewById(id)).setText(text);
        // idle lets any work the text change posts run before the caller checks the screen.
        idle();
    }

    private static Intent notified(NotificationModel notification) {
        // The notification travels as the EXTRA_NOTIFICATION extra of an explicit intent for
        // MainActivity, which launch(Intent) starts.
        return new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(MainActivity.EXTRA_NOTIFICATION, notification);
    }

    /** The URL the top web page was given. */
    private static String webUrl(MainActivity activity) {
        return loadedUrl(waitForTop(activity, WebviewFragment.class));
    }

    private static String loadedUrl(Fragment page) {
        // Reads the last URL given to the fragment's R.id.web_view from Robolectric's WebView
        // shadow, which records loadUrl calls.
        return shadowOf((WebView) page.getView().findViewById(R.id.web_view)).getLastLoadedUrl();
    }

    /** Keeps the main looper running for a while, to see that nothing more happens. */
    private static void keepRunning(long millis) {
        // Runs on wall-clock time, idling the main looper and sleeping 20 ms each round, so 300 ms
        // gives about fifteen rounds; an interrupt is rethrown unchecked.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static void back(MainActivity activity) {
        // Back pops the top screen, and idle runs the resulting transaction before the caller
        // looks again.
        activity.onBackPressed();
        idle();
    }
}
