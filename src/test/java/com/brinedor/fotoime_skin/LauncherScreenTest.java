/*
 * Robolectric test of the NewMainActivity launcher, with Flurry shadowed so its calls are
 * recorded. It checks the first-install event and the session start, finds the page on screen,
 * checks that the indicator follows the pager modulo three, and waits for the real-time
 * auto-advance. It then checks that a later launch logs only its session start and end.
 */
package com.brinedor.fotoime_skin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.brinedor.plugin.greeting.GreetingPrefix;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowFlurryAgent.class)
public class LauncherScreenTest {

    @Test
    public void pagesIndicatorAutoAdvanceAndFirstInstall() throws Exception {
        // calls is static and shared by every test, so it is cleared before the activity is built.
        ShadowFlurryAgent.calls.clear();
        ActivityController<NewMainActivity> controller = Robolectric.buildActivity(NewMainActivity.class).setup();
        assertEquals(Arrays.asList(GreetingPrefix.prefix + "FIRST_INSTALL", "onStartSession"), ShadowFlurryAgent.calls);
        ViewPager pager = controller.get().findViewById(R.id.view_pager);
        IndicatorView indicator = controller.get().findViewById(R.id.indicator);
        View page = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The shown page is the child whose left edge equals the pager's scroll offset; if
            // several match, the last one wins.
            page = pager.getChildAt(i).getLeft() == pager.getScrollX() ? pager.getChildAt(i) : page;
        }
        assertEquals(R.drawable.theme_group_1, shadowOf(page.getBackground()).getCreatedFromResId());
        // The indicator's fields are private, so they are read by reflection.
        assertEquals(3, (int) ReflectionHelpers.getField(indicator, "countItems"));
        assertEquals(0, (int) ReflectionHelpers.getField(indicator, "currentItem"));
        int first = pager.getCurrentItem();
        pager.setCurrentItem(first + 1);
        assertEquals(1, (int) ReflectionHelpers.getField(indicator, "currentItem"));
        // The start showed indicator 0, so three pages on it shows 0 again. For example, if first
        // were 300, item 303 gives 303 % 3 = 0.
        pager.setCurrentItem(first + 3);
        assertEquals(0, (int) ReflectionHelpers.getField(indicator, "currentItem"));

        // The auto-scroll thread sleeps 20 s for real, then moves the pager on one page.
        for (long end = System.currentTimeMillis() + 25000; pager.getCurrentItem() == first + 3 && System.currentTimeMillis() < end; ) {
            // Each pass sleeps on the test thread and then runs any tasks posted to the main
            // looper, so the page change from the background thread is delivered. The 25 s cap
            // bounds the wait.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(first + 4, pager.getCurrentItem());

        // The first activity is torn down, and calls is cleared afterwards so its end-session
        // entry is not counted.
        controller.pause().stop().destroy();
        ShadowFlurryAgent.calls.clear();
        Robolectric.buildActivity(NewMainActivity.class).setup().pause().stop().destroy();
        // A second launch logs no first-install event, only its own session start and end.
        assertEquals(Arrays.asList("onStartSession", "onEndSession"), ShadowFlurryAgent.calls);
    }
}
