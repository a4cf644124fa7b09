/*
 * Drives the app's video screens against the stub server: category tabs and video lists, the
 * detail screen with its player, downloads and watch history, and the rules that gate them by
 * log-in, audit status and subscription. Tests reach screens by switching MainFragment's tabs and
 * tapping visible text or list rows. They then check titles, row counts, dialogs, the URL the
 * player was given and the records on the server or in DownloadManager. Player time and the
 * refresh layout's animations are moved forward by advancing the main looper's clock. Helpers at
 * the end read views, tap AdapterView rows, and build the download tag and player URL that
 * assertions compare.
 */
package com.zennorio.csavs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.zennorio.csavs.activity.AuditionActivity;
import com.zennorio.csavs.activity.LoginActivity;
import com.zennorio.csavs.activity.MainActivity;
import com.zennorio.csavs.fragment.HomeFragment;
import com.zennorio.csavs.fragment.MainFragment;
import com.zennorio.csavs.fragment.SubjectJoinVipListFragment;
import com.zennorio.csavs.fragment.VideoDetailFragment;
import com.zennorio.csavs.fragment.VideoLatestListFragment;
import com.zennorio.csavs.fragment.VideoListFragment;
import com.zennorio.csavs.fragment.VideoPlayerFragment;
import com.zennorio.csavs.fragment.user.JoinVipFragment;
import com.zennorio.csavs.fragment.user.UserVideoDownloadListFragment;
import com.zennorio.csavs.fragment.user.UserVideoViewProgressListFragment;
import com.zennorio.csavs.model.UserVideoDownloadModel;
import com.zennorio.csavs.utils.DownloadVideoUtils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;


import org.junit.Test;

import stubserver.User;

/** The video jobs: categories and lists, detail and play, downloads, watch history. */
public class VideoJobsTest extends AppDriver {

    /**
     * Titles shared by several tests; VIDEO_8 is expected first in the latest list and on the home
     * screen.
     */
    private static final String VIDEO_6 = "犬股骨骨折钢板内固定";
    private static final String VIDEO_7 = "胸部X线片的判读";
    private static final String VIDEO_8 = "腹部超声基础扫查";

    /** Lets the requests still in flight answer before the activities close (runs before AppDriver's). */
    // ------------------------------------------------------------------ jobs

    @Test
    public void categoryTabShowsChildrenAndOpensTheVideoListOfOne() {
        MainActivity activity = launch();
        loggedIn(activity, "13910000001", 1, 1, 1);
        openTab(activity, 1);
        // The category tab shows the first category's children before any tap.
        waitFor("first category's children", () -> findOnScreen(activity, "消化系统疾病") != null);

        // A first-level and then a second-level category open a list titled by both names joined
        // with a dash, holding only that child's videos, so VIDEO_6 is absent.
        tap(activity, "小动物外科");
        tap(activity, "软组织外科");

        VideoListFragment list = waitForTop(activity, VideoListFragment.class);
        waitFor("rows", () -> findOnScreen(activity, "母猫卵巢子宫切除术") != null);
        assertEquals("小动物外科-软组织外科", ((QMUITopBar) list.getView().findViewById(R.id.top_bar)).getTitle().toString());
        assertNotNull(findOnScreen(activity, "皮肤肿物切除与缝合"));
        assertNull(findOnScreen(activity, VIDEO_6));
    }

    @Test
    public void moreVideosListsTheLatestAndOpensOne() {
        MainActivity activity = launch();
        loggedIn(activity, "13910000002", 1, 1, 1);
        VideoLatestListFragment latest = moreVideos(activity);
        // The first page holds ten rows; positions 0 and 8 are checked against the server's order.
        waitFor("ten rows", () -> rows(latest) == 10);
        assertEquals(VIDEO_8, rowTitle(latest, 0));
        assertEquals("影像病例讨论（十一）", rowTitle(latest, 8));

        tapRow(activity, VIDEO_6);
        VideoDetailFragment detail = waitForTop(activity, VideoDetailFragment.class);
        waitFor("detail", () -> VIDEO_6.contentEquals(title(detail)));
    }

    @Test
    public void trialOfAVideoOffersTheSubscriptionOfItsCategory() {
        MainActivity activity = launch();
        loggedIn(activity, "13910000003", 1, 1, 1);
        VideoDetailFragment detail = openFromHome(activity, VIDEO_7);

        // Without a subscription to the video's category the detail shows the trial dialog and
        // gives the player the preview file.
        waitForDialog("5分钟之内可以免费试看，订阅【影像诊断】分类后可以观看完整版");
        assertEquals(server.baseUrl() + "/files/videos/7-preview.mp4", url(player(detail)));
        // Continuing the trial closes the dialog, and no caching is offered.
        tap(activity, "继续试看");
        assertNull(findOnScreen(activity, "缓存"));

        // The dialog's other button leads to the price options of that same category.
        tap(activity, "订阅【影像诊断】分类");
        waitForTop(activity, SubjectJoinVipListFragment.class);
        waitFor("price options", () -> findOnScreen(activity, "影像诊断") != null);
    }

    @Test
    public void fullPlayReportsItsProgressAndResumesFromIt() {
        MainActivity activity = launch();
        loggedIn(activity, "13910000004", 1, 1, 2);
        VideoDetailFragment detail = openFromHome(activity, VIDEO_8);

        assertEquals(server.baseUrl() + "/files/videos/8.mp4", url(player(detail)));
        assertNotNull(findOnScreen(activity, "缓存"));
        player(detail).getStartButton().performClick();
        // Advances the main looper's clock by five seconds, so the player's position is just past
        // 5000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        returnTo(activity); // the user switches to another app and back: the screen reports where it is

        // Exactly one progress record is expected, naming video 8 with a duration from 5000 up to,
        // but not including, 5500 ms.
        waitFor("progress saved", () -> server.records("viewProgress", "13910000004").size() == 1);
        JsonObject saved = server.records("viewProgress", "13910000004").get(0);
        assertEquals(8, saved.get("videoId").getAsInt());
        int viewDuration = saved.get("viewDuration").getAsInt();
        assertTrue(viewDuration + " ms", viewDuration >= 5000 && viewDuration < 5500);

        // Reopening and starting the same video resumes at the saved position, no more than 500 ms
        // after it.
        activity.onBackPressed();
        VideoDetailFragment again = openFromHome(activity, VIDEO_8);
        player(again).getStartButton().performClick();
        int resumedAt = player(again).getCurrentPositionWhenPlaying();
        assertTrue(resumedAt + " ms", resumedAt >= viewDuration && resumedAt < viewDuration + 500);
    }

    @Test
    public void fullscreenSpeedMenuAndTheNextVideoAtTheEnd() {
        MainActivity activity = launch();
        loggedIn(activity, "13910000005", 1, 1, 2);
        VideoDetailFragment detail = openFromCategory(activity, "消化系统疾病", "犬急性呕吐的鉴别诊断");

        player(detail).getStartButton().performClick();
        player(detail).getFullscreenButton().performClick();
        // After the fullscreen click getCurrentPlayer returns the fullscreen player, and later
        // checks on speed and URL go to that one.
        GSYBaseVideoPlayer full = player(detail).getCurrentPlayer();
        assertTrue(full.isIfCurrentIsFullscreen());
        tap(activity, "倍速播放");
        tap(activity, "倍速播放");   // a second tap while the panel shows
        Button normal = (Button) findOnScreen(activity, "1.0X");
        // The panel marks the current speed, 1.0X, in orange and the others in white.
        assertEquals(Color.parseColor("#FF9800"), normal.getCurrentTextColor());
        assertEquals(Color.WHITE, ((Button) findOnScreen(activity, "1.5X")).getCurrentTextColor());
        // Choosing 1.5X shows a dialog, sets the speed and closes the panel.
        tap(activity, "1.5X");
        waitForDialog("1.5倍速播放");
        assertEquals(1.5f, full.getSpeed(), 0f);
        assertNull(findOnScreen(activity, "1.0X"));

        full.onAutoCompletion(); // the media player reaches the end of the video
        // Completion loads the category's next video, video 2, into the same fullscreen player and
        // updates the detail title.
        waitFor("next video", () -> "猫胰腺炎的诊断与治疗".contentEquals(title(detail)));
        assertEquals(server.baseUrl() + "/files/videos/2.mp4", url(full));

        // Back leaves fullscreen first rather than the screen, and the chosen speed carries over
        // to the normal player.
        activity.onBackPressed();
        assertFalse(player(detail).getCurrentPlayer().isIfCurrentIsFullscreen());
        assertEquals(1.5f, player(detail).getSpeed(), 0f);
    }

    @Test
    public void aNextVideoThatFailsToLoadLeavesTheShownOneInPlace() {
        MainActivity activity = launch();
        User user = loggedIn(activity, "13910000013", 1, 1, 2);
        VideoDetailFragment detail = openFromCategory(activity, "消化系统疾病", "犬急性呕吐的鉴别诊断");

        // Finds video 2's record among the server's videos; it is changed in place under the
        // server's lock, so the request for the next video finds no id 2.
        JsonObject next = server.records("videos", null).stream()
                .filter(v -> v.get("id").getAsLong() == 2).findFirst().get();
        synchronized (server) {
            next.addProperty("id", 2002); // the next video is withdrawn while this one plays
        }
        try {
            player(detail).onAutoCompletion();
            waitForDialog("视频不存在");
        } finally {
            synchronized (server) {
                next.addProperty("id", 2);
            }
        }
        // The detail still holds video 1, so caching queues a download under video 1's tag.
        tap(activity, "缓存");
        waitForDialog("当前视频已加入缓存队列。");
        assertNotNull(DownloadManager.getInstance().get(tag(user, 1)));
    }

    @Test
    public void cachedVideoIsListedInMyDownloadsAndPlaysOffline() {
        MainActivity activity = launch();
        User user = loggedIn(activity, "13910000006", 1, 1, 2);
        openFromHome(activity, VIDEO_7);
        tap(activity, "缓存");
        waitForDialog("当前视频已加入缓存队列。");
        // Once the video is queued the cache button disappears.
        assertNull(findOnScreen(activity, "缓存"));
        activity.onBackPressed();

        openTab(activity, 2);
        tap(activity, "我的缓存");
        waitForTop(activity, UserVideoDownloadListFragment.class);
        // The row must show both the title and the finished state.
        waitFor("finished row", () -> findOnScreen(activity, VIDEO_7) != null && findOnScreen(activity, "完成") != null);
        File file = new File(DownloadManager.getInstance().get(tag(user, 7)).filePath);
        // The test expects the server's file for video 7 to arrive as 8192 bytes.
        assertEquals(8192, file.length());

        tap(activity, VIDEO_7);
        VideoPlayerFragment offline = waitForTop(activity, VideoPlayerFragment.class);
        // The offline player is given the local file path instead of a server URL.
        assertEquals(file.getPath(), url(player(offline)));
        assertEquals(VIDEO_7, player(offline).getTitleTextView().getText().toString());

        // the detail now plays the cached file, and offers no second caching
        activity.onBackPressed();
        // The second back leaves the downloads list too.
        activity.onBackPressed();
        VideoDetailFragment detail = openFromHome(activity, VIDEO_7);
        assertEquals(file.getPath(), url(player(detail)));
        assertNull(findOnScreen(activity, "缓存"));
    }

    @Test
    public void watchHistoryShowsTheProgressOfEachVideo() throws IOException {
        MainActivity activity = launch();
        User user = loggedIn(activity, "13910000007", 1, 1, 1);
        // Progress for videos 1 and 3 is posted straight to the API, so the history has two rows;
        // the test expects them to show 50.00% and 10.00%.
        api("/video/viewDuration", "{\"usertoken\":\"" + user.usertoken + "\",\"id\":1,\"viewDuration\":300000}");
        api("/video/viewDuration", "{\"usertoken\":\"" + user.usertoken + "\",\"id\":3,\"viewDuration\":54000}");

        openTab(activity, 2);
        tap(activity, "视频记录");
        waitForTop(activity, UserVideoViewProgressListFragment.class);
        waitFor("rows", () -> findOnScreen(activity, "犬猫咳嗽的诊断思路") != null);
        assertNotNull(findOnScreen(activity, "观看进度：50.00%"));
        assertNotNull(findOnScreen(activity, "观看进度：10.00%"));

        // Tapping a history row opens that video's detail.
        tap(activity, "犬急性呕吐的鉴别诊断");
        waitForTop(activity, VideoDetailFragment.class);
    }

    // ------------------------------------------------------------------ rules

    @Test
    public void canPlayDecidesBetweenFullPlayWithCachingAndTrial() throws IOException {
        MainActivity activity = launch();
        User user = loggedIn(activity, "13910000008", 1, 1, 1);
        // Creates an order through the API and confirms it on the server with the outTradeNo taken
        // from the response's data object.
        JsonObject order = api("/v4/order/index", "{\"usertoken\":\"" + user.usertoken + "\",\"ids\":[301]}");
        server.confirmOrder(order.getAsJsonObject("data").get("outTradeNo").getAsString());

        // subscribed to 影像诊断: the full video, and caching offered
        VideoDetailFragment subscribed = openFromHome(activity, VIDEO_8);
        assertEquals(server.baseUrl() + "/files/videos/8.mp4", url(player(subscribed)));
        assertNotNull(findOnScreen(activity, "缓存"));
        // A subscriber sees no button offering the subscription.
        assertEquals(View.GONE, subscribed.getView().findViewById(R.id.join_vip_button).getVisibility());
        activity.onBackPressed();

        // not subscribed to 小动物外科: the preview, no caching, and the subscription offered
        VideoDetailFragment trial = openFromHome(activity, VIDEO_6);
        waitForDialog("5分钟之内可以免费试看，订阅【小动物外科】分类后可以观看完整版");
        assertEquals(server.baseUrl() + "/files/videos/6-preview.mp4", url(player(trial)));
        assertNull(findOnScreen(activity, "缓存"));
        // The detail's own subscription button leads to the category's price options as well.
        tap(activity, "订阅");
        waitForTop(activity, SubjectJoinVipListFragment.class);
    }

    @Test
    public void loginAndAuditGateTheVideoScreens() {
        MainActivity activity = launch();
        // logged out: a category's list asks for a log-in; a video opened from the latest list too, and closes
        openTab(activity, 1);
        tap(activity, "消化系统疾病");
        // assertStarted removes the intent it checks, so each call looks at a new start.
        assertStarted(activity, LoginActivity.class);
        openTab(activity, 0);
        moreVideos(activity);
        tapRow(activity, VIDEO_6);
        // The detail opens, finds no session, closes itself and starts login, which leaves the
        // latest list on top.
        waitFor("detail closed", () -> top(activity) instanceof VideoLatestListFragment);
        assertStarted(activity, LoginActivity.class);
        // Closes the latest list, back to the main screen.
        activity.onBackPressed();

        // not yet audited (status 0): the audit screen instead of the list or the detail
        loggedIn(activity, "13910000009", 1, 0, 1);
        openTab(activity, 1);
        tap(activity, "消化系统疾病");
        // The list is not opened: the audit activity is started and MainFragment stays on top.
        follow(activity, AuditionActivity.class);
        assertTrue(top(activity) instanceof MainFragment);
        openTab(activity, 0);
        tapRow(activity, VIDEO_8);
        assertStarted(activity, AuditionActivity.class);
        assertTrue(top(activity) instanceof MainFragment);
    }

    @Test
    public void videoListPagesByTen() {
        MainActivity activity = launch();
        loggedIn(activity, "13910000010", 1, 1, 1);
        openTab(activity, 1);
        tap(activity, "影像诊断");
        tap(activity, "影像病例讨论");
        VideoListFragment list = waitForTop(activity, VideoListFragment.class);
        waitFor("first page", () -> rows(list) == 10);
        // The refresh layout drives paging for this list.
        SmartRefreshLayout layout = (SmartRefreshLayout) list.getView().findViewById(R.id.refresh_layout);

        // autoLoadMore asks for the next page; settled() comes first in each wait, so each poll
        // advances the animation clock by 500 ms. The second page adds one row, eleven in all.
        layout.autoLoadMore();
        waitFor("second page", () -> settled() && rows(list) == 11);
        assertEquals("影像病例讨论（十一）", rowTitle(list, 10));
        // Once loading has ended the layout is expected to mark no more data after the short page,
        // so a further autoLoadMore is refused.
        waitFor("load-more ended", () -> settled() && layout.getState() == com.scwang.smart.refresh.layout.constant.RefreshState.None);
        assertFalse("no more pages", layout.autoLoadMore());

        // A refresh reloads from the first page, back to ten rows.
        layout.autoRefresh();
        waitFor("first page again", () -> settled() && rows(list) == 10);
    }

    @Test
    public void aSessionTheServerNoLongerKnowsClosesTheVideoScreens() {
        MainActivity activity = launch();
        loggedIn(activity, "13910000011", 1, 1, 2);
        // The server's record now holds a token other than the session's, so the app's requests
        // carry one the server does not know.
        synchronized (server) {
            server.user("13910000011").usertoken = "revoked";
        }
        openTab(activity, 1);
        // Clearing queued intents makes the wait below see only the start caused by this tap.
        shadowOf(activity).clearNextStartedActivities();
        tap(activity, "消化系统疾病");
        // The list closes again and login is started.
        waitFor("list closed, login opened", () -> top(activity) instanceof MainFragment
                && shadowOf(activity).peekNextStartedActivity() != null);
        assertStarted(activity, LoginActivity.class);

        openTab(activity, 0);
        shadowOf(activity).clearNextStartedActivities();
        // The detail behaves the same: it closes and starts login.
        tapRow(activity, VIDEO_8);
        waitFor("detail closed, login opened", () -> top(activity) instanceof MainFragment
                && shadowOf(activity).peekNextStartedActivity() != null);
        assertStarted(activity, LoginActivity.class);
    }

    @Test
    public void downloadRowsToggleAndOnlyAVipPlaysAFinishedOne() {
        MainActivity activity = launch();
        User user = loggedIn(activity, "13910000012", 1, 1, 1);
        // a download paused in an earlier run of the app
        Progress paused = new Progress();
        paused.tag = tag(user, 7);
        paused.url = server.baseUrl() + "/files/videos/7.mp4";
        paused.fileName = "7.mp4";
        paused.status = Progress.PAUSE;
        UserVideoDownloadModel model = new UserVideoDownloadModel();
        model.setId(7L);
        model.setTitle(VIDEO_7);
        paused.extra1 = model;
        DownloadManager.getInstance().replace(paused);

        openTab(activity, 2);
        tap(activity, "我的缓存");
        waitForTop(activity, UserVideoDownloadListFragment.class);
        // Tapping the paused row's status button resumes the download until it finishes.
        tap(activity, "暂停");
        waitFor("resumed to the end", () -> findOnScreen(activity, "完成") != null);
        File file = new File(DownloadManager.getInstance().get(tag(user, 7)).filePath);
        assertTrue(file.exists());

        // For this account a finished row opens the membership screen instead of the player;
        // cachedVideoIsListedInMyDownloadsAndPlaysOffline plays offline with 2 as the last
        // loggedIn argument.
        tap(activity, VIDEO_7);
        waitForTop(activity, JoinVipFragment.class);
        activity.onBackPressed();

        waitForTop(activity, UserVideoDownloadListFragment.class);
        // Deleting removes the DownloadManager record and the file, and the list shows its empty
        // message.
        tap(activity, "删除");
        waitFor("empty", () -> findOnScreen(activity, "暂时没有缓存的视频") != null);
        assertNull(DownloadManager.getInstance().get(tag(user, 7)));
        assertFalse(file.exists());
    }

    // ------------------------------------------------------------------ helpers

    private void openTab(MainActivity activity, int index) {
        // Index 0 is the home tab, 1 the category tab and 2 the user tab, as these tests use them;
        // idling lets the tab draw.
        MainFragment main = waitForTop(activity, MainFragment.class);
        main.tabSegment.getChildAt(index).performClick();
        idle();
    }

    private VideoLatestListFragment moreVideos(MainActivity activity) {
        // HomeFragment is a child of MainFragment, and the more button is pressed only once the
        // home list has loaded.
        HomeFragment home = waitForChild(activity, HomeFragment.class);
        waitFor("home loaded", () -> findOnScreen(activity, VIDEO_8) != null);
        home.getView().findViewById(R.id.more_videos_round_button).performClick();
        return waitForTop(activity, VideoLatestListFragment.class);
    }

    private VideoDetailFragment openFromHome(MainActivity activity, String title) {
        openTab(activity, 0);
        tapRow(activity, title);
        VideoDetailFragment detail = waitForTop(activity, VideoDetailFragment.class);
        // Waiting for the title makes sure the detail's data has arrived, not just the screen.
        waitFor("detail of " + title, () -> title.contentEquals(title(detail)));
        return detail;
    }

    private VideoDetailFragment openFromCategory(MainActivity activity, String category, String title) {
        openTab(activity, 1);
        tap(activity, category);
        waitForTop(activity, VideoListFragment.class);
        tapRow(activity, title);
        VideoDetailFragment detail = waitForTop(activity, VideoDetailFragment.class);
        waitFor("detail of " + title, () -> title.contentEquals(title(detail)));
        return detail;
    }

    @SuppressWarnings("unchecked")
    private static <T> T waitForChild(MainActivity activity, Class<T> type) {
        // Polls MainFragment's child fragments until one of the type exists, then returns the
        // first; the unchecked cast holds because of the isInstance filter.
        MainFragment main = waitForTop(activity, MainFragment.class);
        waitFor(type.getSimpleName(), () -> main.getChildFragmentManager().getFragments().stream().anyMatch(type::isInstance));
        return (T) main.getChildFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get();
    }

    /** Taps the list row showing this text (ListView rows take item clicks, not view clicks). */
    private static void tapRow(Activity activity, String text) {
        waitFor("row \"" + text + "\"", () -> findOnScreen(activity, text) != null);
        View row = findOnScreen(activity, text);
        // Climbs from the text view to the row that is a direct child of the AdapterView; the text
        // must sit inside such a row.
        while (!(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        // performItemClick calls the list's item listener with the row's position and id, as a
        // real tap on the row would.
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        idle();
    }

    private static CharSequence title(VideoDetailFragment detail) {
        // Title shown on the detail screen, which updates when the next video loads.
        return ((TextView) detail.getView().findViewById(R.id.title_text_view)).getText();
    }

    private static GSYBaseVideoPlayer player(androidx.fragment.app.Fragment fragment) {
        // Both the detail and the offline player screen keep their player under the same view id.
        return fragment.getView().findViewById(R.id.video_player);
    }

    private static android.widget.ListView listView(androidx.fragment.app.Fragment fragment) {
        return fragment.getView().findViewById(R.id.list_view);
    }

    /**
     * Counts the adapter's rows; one overload for each list fragment type.
     */
    private static int rows(VideoListFragment list) {
        return listView(list).getAdapter().getCount();
    }

    private static int rows(VideoLatestListFragment list) {
        return listView(list).getAdapter().getCount();
    }

    /**
     * Adapter items are VideoModel, so the row's title comes from the model, not from the view.
     */
    private static String rowTitle(VideoListFragment list, int position) {
        return ((com.zennorio.csavs.model.VideoModel) listView(list).getAdapter().getItem(position)).getTitle();
    }

    private static String rowTitle(VideoLatestListFragment list, int position) {
        return ((com.zennorio.csavs.model.VideoModel) listView(list).getAdapter().getItem(position)).getTitle();
    }

    /** Lets the refresh layout's animations run (they go by the looper's clock). */
    private static boolean settled() {
        // Always returns true so that it can lead a waitFor condition and advance the clock by 500
        // ms on each poll.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return true;
    }

    private static void assertStarted(Activity activity, Class<? extends Activity> expected) {
        // getNextStartedActivity removes the intent from the queue; null means nothing was
        // started.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
    }

    private static String tag(User user, long videoId) {
        // Builds the tag the same way as DownloadVideoUtils, from the user's id and the full video
        // URL on the stub server.
        return DownloadVideoUtils.getVideoTag(user.id, server.baseUrl() + "/files/videos/" + videoId + ".mp4");
    }

    /** What the player was set up with (the stand-in keeps it; no getter in GSY's API used here). */
    private static String url(GSYBaseVideoPlayer player) {
        // Reads GSYBaseVideoPlayer's private url field by reflection; any reflective failure is
        // rethrown unchecked so the test fails at once.
        try {
            Field field = GSYBaseVideoPlayer.class.getDeclaredField("url");
            field.setAccessible(true);
            return (String) field.get(player);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
