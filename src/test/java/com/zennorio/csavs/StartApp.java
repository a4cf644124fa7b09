/*
 * Runs the app end to end once and records what its first screen looks like. start waits in
 * stages: first for MainFragment, then for the home list, then for the banner images. It then
 * draws the window's decor view into a bitmap and walks the same view tree to print its text.
 * imagesLoaded and printText are both depth-first walks over that tree; the first serves as a wait
 * condition and the second produces the output.
 */
package com.zennorio.csavs;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.request.Request;
import com.zennorio.csavs.activity.MainActivity;
import com.zennorio.csavs.fragment.MainFragment;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command (not a test; `mvn test` does not pick it up): starts the replacement
 * server, launches MainActivity in Robolectric pointed at it, saves target/screenshots/start.png
 * and prints the text the first screen shows.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppDriver {

    @Test
    public void start() throws Exception {
        // The server field is inherited from AppDriver; its base URL is printed so the run can be
        // matched with the server it used.
        System.out.println("replacement server: " + server.baseUrl());
        MainActivity activity = launch();
        waitForTop(activity, MainFragment.class);
        ListView latestNews = activity.findViewById(R.id.latest_news_list_view);
        waitFor("home page loaded", () -> latestNews.getCount() > 0);
        // The banner's first child is cast to ViewGroup and treated as the holder of its pages;
        // the cast throws if the layout puts anything else there.
        ViewGroup bannerPages = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.banner)).getChildAt(0);
        // The child-count check matters because imagesLoaded returns true for an empty group, so
        // without it the wait could end before any page exists.
        waitFor("banner images loaded", () -> bannerPages.getChildCount() > 0 && imagesLoaded(bannerPages));
        idle();

        View root = activity.getWindow().getDecorView();
        // createBitmap rejects a zero width or height, so the decor view must already have been
        // laid out by the time the waits and idle above return.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screenshots/start.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // compress reports an encoding failure by returning false instead of throwing, so the
            // assertion turns that into a failed run.
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
        System.out.println("visible text:");
        printText(root);
    }

    /** Whether every image under {@code view} has had its Glide request answered. */
    private static boolean imagesLoaded(View view) {
        // Glide keeps the view's request under this tag; a view with no tag, or with a tag that is
        // not a Request, counts as loaded.
        Object request = view.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        if (request instanceof Request && ((Request) request).isRunning()) {
            return false;
        }
        // Children are checked in order, and the first running request found ends the whole walk
        // with false.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (!imagesLoaded(((ViewGroup) view).getChildAt(i))) {
                    return false;
                }
            }
        }
        return true;
    }

    private static void printText(View view) {
        // A hidden or fully off-screen view is skipped together with all its children, so only
        // text a user could see is printed.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        // Empty TextViews print nothing; lines come out in depth-first order with the same
        // two-space indent at every depth.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printText(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
