package com.zennorio.csavs;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.okgo.OkGo;
import com.zennorio.csavs.activity.MainActivity;
import com.zennorio.csavs.model.UserModel;
import com.zennorio.csavs.utils.SessionUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import me.yokeyword.fragmentation.SupportFragment;

import okhttp3.Dispatcher;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;


import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.ApiServer;
import stubserver.User;

/**
 * Drives the app in Robolectric as a user would, against the replacement API server, which runs
 * in-process on 127.0.0.1 (one per JVM; ApiConstant reads its address once, from csavs.api.base).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppDriver {

    /**
     * One server per JVM, started when the class loads, so its address is in csavs.api.base before
     * any app code can read it. Port 0 lets the system pick a free port, which baseUrl() then
     * carries.
     */
    protected static final ApiServer server = startServer();

    /**
     * Every activity a test starts is recorded here so that closeActivities can take each one
     * down, including those opened by follow.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    private static synchronized ApiServer startServer() {
        try {
            ApiServer started = ApiServer.start("127.0.0.1", 0);
            System.setProperty("csavs.api.base", started.baseUrl());
            return started;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @After
    public void closeActivities() {
        // let the requests in flight answer first: several screens' callbacks (the session refresh
        // on every visible screen among them) are not cancelled when their screen goes away
        settle();
        // Each activity is paused, stopped and destroyed in the order the system uses. One the app
        // has already finished throws, and that is ignored.
        for (ActivityController<?> controller : controllers) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished and destroyed by the app itself
            }
        }
        // Runs the callbacks that the destroy calls posted, before the next test starts.
        idle();
    }

    /** Starts the launcher activity, as the device's launcher does. */
    protected MainActivity launch() {
        return launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    protected MainActivity launch(Intent intent) {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        controllers.add(controller);
        // setup() takes the activity to resumed, and idle() then runs what it posted, such as the
        // first requests and fragment transactions.
        idle();
        return controller.get();
    }

    /** Starts the activity that {@code from} asked to start last, as the system would. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T follow(Activity from, Class<T> expected) {
        // This removes the intent from the queue, so each follow needs a start of its own.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity was started from " + from, intent);
        if (!expected.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + expected.getName() + " but " + intent.getComponent().getClassName() + " was started");
        }
        // The intent is passed on unchanged, so the new activity gets the extras that `from` put
        // in it.
        ActivityController<T> controller = Robolectric.buildActivity(expected, intent).setup();
        controllers.add(controller);
        idle();
        return controller.get();
    }

    /**
     * Brings an activity of this test back to the front after the ones it started have finished,
     * as the system would: it is stopped, then restarted and resumed.
     */
    protected void returnTo(Activity activity) {
        for (ActivityController<?> controller : controllers) {
            if (controller.get() == activity) {
                // Pause, stop, restart and resume, in that order, so that
                // onRestart/onStart/onResume logic runs the way it does on a device.
                controller.pause().stop().restart().resume();
                idle();
                return;
            }
        }
        fail("not an activity of this test: " + activity);
    }

    /** Creates an account on the server and stores its session, as a log-in would. */
    protected User loggedIn(Activity activity, String mobile, int role, int status, int userLevelId) {
        // Every account made here has the same password. Only the stored session below, not the
        // log-in screen, makes the app treat it as logged in.
        User user = server.createUser(mobile, "password8", role, status, userLevelId);
        UserModel model = new UserModel();
        model.setId(user.id);
        model.setUsertoken(user.usertoken);
        model.setMobile(user.mobile);
        model.setStatus(user.status);
        model.setRole(user.role);
        model.setUserLevelId(user.userLevelId);
        model.setAlreadyShowSh(user.alreadyShowSh);
        SessionUtils.save(activity, model);
        return user;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    protected static void waitFor(String what, BooleanSupplier condition) {
        // Ten-second limit. Each round idles the main looper first, so answers posted from OkHttp
        // threads get handled before the condition is checked.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The deadline is checked after the condition, so a condition that becomes true on the
            // last round still passes.
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                // Gives the network threads 20 ms to make progress between rounds.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Runs the main looper until no request is in flight and every answer has been handled, so
     * that no answer arrives after the test has closed its activities.
     */
    protected static void settle() {
        Dispatcher dispatcher = OkGo.getInstance().getOkHttpClient().dispatcher();
        // All three must hold. A finished call can still have its callback waiting on the main
        // looper.
        waitFor("requests answered", () -> dispatcher.runningCallsCount() == 0 && dispatcher.queuedCallsCount() == 0
                && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** The fragment on top of the activity's stack (the one the user sees). */
    protected static SupportFragment top(FragmentActivity activity) {
        // The last fragment in the manager's list that is added and not hidden is taken as the top
        // one.
        SupportFragment top = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SupportFragment && !fragment.isHidden() && fragment.isAdded()) {
                top = (SupportFragment) fragment;
            }
        }
        return top;
    }

    @SuppressWarnings("unchecked")
    protected static <T extends Fragment> T waitForTop(FragmentActivity activity, Class<T> type) {
        // Also waits for the view, because a fragment can be on top before its view is created.
        waitFor(type.getSimpleName() + " on top", () -> type.isInstance(top(activity)) && top(activity).getView() != null);
        return (T) top(activity);
    }

    /** The first visible view under {@code root} that shows exactly this text. */
    protected static TextView findText(View root, String text) {
        // contentEquals compares the text even when it is a styled CharSequence. isShown() rules
        // out views inside a hidden ancestor.
        if (root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits for a view showing this text in the activity or its latest dialog, and taps it. */
    protected static void tap(Activity activity, String text) {
        waitFor("\"" + text + "\" on screen", () -> findOnScreen(activity, text) != null);
        View view = findOnScreen(activity, text);
        // Text usually sits inside a clickable row or button, so the click goes to the nearest
        // clickable ancestor.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    protected static TextView findOnScreen(Activity activity, String text) {
        // An open dialog covers the activity, so its text is searched first, and only in the
        // latest dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            TextView inDialog = findText(dialog.getWindow().getDecorView(), text);
            if (inDialog != null) {
                return inDialog;
            }
        }
        return findText(activity.getWindow().getDecorView(), text);
    }

    /** Waits until the latest dialog (a tip, an alert) shows this text. */
    protected static void waitForDialog(String text) {
        waitFor("dialog \"" + text + "\"", () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && findText(dialog.getWindow().getDecorView(), text) != null;
        });
    }

    /** A call to the server as another client would make it (what a test starts from). */
    protected static JsonObject api(String path, String json) throws IOException {
        // A separate client, not OkGo's, so these calls are never counted by settle().
        Request request = new Request.Builder().url(server.baseUrl() + path)
                .post(RequestBody.create(MediaType.get("application/json; charset=utf-8"), json)).build();
        try (okhttp3.Response response = new OkHttpClient().newCall(request).execute()) {
            // The body must be a JSON object, or parsing throws.
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    /** Makes a small picture the only one in the device's shared Pictures folder, where the image picker looks. */
    protected static void writePicture(String name) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        // Deletes everything already in the folder so that this picture is the picker's first and
        // only cell.
        for (File old : dir.listFiles()) {
            old.delete();
        }
        // A 40×30 single-colour bitmap. Its format follows the file extension, and quality 90 only
        // matters for JPEG.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366AA);
        try (OutputStream out = new FileOutputStream(new File(dir, name))) {
            bitmap.compress(name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Picks the first picture in the image picker that {@code starter} opened, and hands the result back. */
    protected void pickFirstPicture(Activity starter) {
        // Peeked before follow() consumes it, because receiveResult needs the original request to
        // match its request code.
        Intent request = shadowOf(starter).peekNextStartedActivity();
        ImageGridActivity picker = follow(starter, ImageGridActivity.class);
        RecyclerView cells = findView(picker.getWindow().getDecorView(), RecyclerView.class);
        assertNotNull("the picker lists no picture", cells);
        cells.getChildAt(0).performClick();
        idle();
        // Some picker setups finish right after one tap. Otherwise the done button shows the
        // count, e.g. "完成(1/9)" with a limit of 9.
        if (!picker.isFinishing()) {
            tap(picker, "完成(1/" + ImagePicker.getInstance().getSelectLimit() + ")");
        }
        // Hands the picker's result back to the starter, as the system would after the picker
        // finishes.
        shadowOf(starter).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
    }

    /** The first view of this type under {@code root}. */
    protected static <T extends View> T findView(View root, Class<T> type) {
        // Depth-first, with the root itself checked first.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = findView(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
