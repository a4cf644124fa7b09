/*
 * Checks the launcher's bottom tabs. Once MainActivity reaches MainFragment, the test expects
 * exactly three tab children and clicks them in the order 1, 2, 0. After each click it checks,
 * through on-screen text or the main fragment's child fragment manager, that the matching page
 * became visible.
 */
package com.zennorio.csavs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zennorio.csavs.activity.MainActivity;
import com.zennorio.csavs.fragment.HomeFragment;
import com.zennorio.csavs.fragment.MainFragment;
import com.zennorio.csavs.fragment.SubjectCategoryFragment;
import com.zennorio.csavs.fragment.UserFragment;

import org.junit.Test;

public class StartTest extends AppDriver {

    @Test
    public void launcherShowsThreeTabsAndEachOpensItsPage() {
        MainActivity activity = launch();
        MainFragment main = waitForTop(activity, MainFragment.class);

        assertEquals(3, main.tabSegment.getChildCount());
        waitFor("home page loaded", () -> findOnScreen(activity, "最新资讯") != null);

        main.tabSegment.getChildAt(1).performClick();
        waitFor("video tab", () -> main.getChildFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof SubjectCategoryFragment && ((SubjectCategoryFragment) f).isSupportVisible()));

        main.tabSegment.getChildAt(2).performClick();
        waitFor("user tab", () -> findOnScreen(activity, "尚未登录") != null);
        assertTrue(main.getChildFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof UserFragment && ((UserFragment) f).isSupportVisible()));

        // The return to the first tab is asserted right after idle instead of through waitFor, so
        // the switch has to complete within that idle.
        main.tabSegment.getChildAt(0).performClick();
        idle();
        assertTrue(main.getChildFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof HomeFragment && ((HomeFragment) f).isSupportVisible()));
    }
}
