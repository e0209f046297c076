/*
 * Robolectric tests of NewMainActivity's buttons, clicked by their visible text, with Flurry calls
 * recorded and started intents read back oldest first. The cases are: the keyboard absent, where
 * the store opens; the keyboard below version 240, where a toast and the store appear; the
 * keyboard running, where one theme broadcast is sent; and a theme list whose first installed
 * package is started and then receives its broadcast 500 ms later.
 */
package com.brinedor.fotoime_skin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;

import com.brinedor.plugin.greeting.GreetingPrefix;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowFlurryAgent.class)
public class ThemeButtonsTest {
    /**
     * The package of the keyboard that receives the theme; each test either installs it or leaves
     * it absent.
     */
    private static final String KEYBOARD = "com.emoji.input.gif.theme.keyboard";
    private static final String STORE = "market://details?id=" + KEYBOARD;
    /**
     * %3D is the encoded '=', and FotoSkin matches PluginInfo.name.
     */
    private static final String REFERRED = STORE + "&referrer=utm_source%3DFotoSkin";

    private Application app = RuntimeEnvironment.getApplication();
    private NewMainActivity screen;

    @Before
    public void openScreen() {
        // Building the screen in @Before gives each test a fresh screen. calls is cleared after
        // setup so launch events stay out of the assertions.
        screen = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        ShadowFlurryAgent.calls.clear();
    }

    @Test
    public void eachButtonWithoutTheKeyboardOpensTheStore() {
        // Each row pairs a button's visible text with the suffix expected in that button's event
        // name.
        String[][] buttons = {{"Background", "backgroundactive"}, {"Text", "wenanactive"}, {"Pin", "zhidingactive"},
                {"Share", "xuanchuanactive"}, {"Apply", "buttonactive"}};
        for (String[] button : buttons) {
            ShadowFlurryAgent.calls.clear();
            click(button[0]);
            // The expected order for each click is the not-installed event, the button's own
            // event, and then the download event.
            assertEquals(Arrays.asList(GreetingPrefix.prefix + "NOT_INSTALL_KEYBOARD", "FotoSkin_GetMainApp_" + button[1],
                    "GO_GOOGLEPLAY_DOWNLOAD_NEW"), ShadowFlurryAgent.calls);
            // Every click opens three market URIs: plain, with referrer, then plain again.
            // startedUris drains them, so the next click starts from empty.
            assertEquals(Arrays.asList(STORE, REFERRED, STORE), startedUris());
        }
        // Without the keyboard, none of the clicks sends a broadcast.
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
    }

    @Test
    public void keyboardBelow240GetsUpdateTipAndStore() {
        // 239 lies just below the 240 named in the test, so the update branch is taken.
        install(KEYBOARD, 239);
        click("Apply");
        assertEquals(app.getString(R.string.update_tip), ShadowToast.getTextOfLatestToast());
        // Only two store intents appear here, the one with the referrer first.
        assertEquals(Arrays.asList(REFERRED, STORE), startedUris());
        assertEquals(GreetingPrefix.prefix + "HAD_INSTALL_KEYBOARD", ShadowFlurryAgent.calls.get(0));
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
    }

    @Test
    public void runningKeyboardGetsBroadcastAtOnce() {
        install(KEYBOARD, 300);
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = KEYBOARD;
        // A fake running process with the keyboard's name, so a process-list check finds the
        // keyboard running.
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(process));
        click("Apply");
        assertEquals(1, shadowOf(app).getBroadcastIntents().size());
        Intent broadcast = shadowOf(app).getBroadcastIntents().get(0);
        // The action is the keyboard package plus .theme.action. The extras carry this app's
        // package name and its theme name and type strings.
        assertEquals(KEYBOARD + ".theme.action", broadcast.getAction());
        assertEquals(app.getPackageName(), broadcast.getStringExtra("themePackageName"));
        assertEquals(app.getString(R.string.theme_name), broadcast.getStringExtra("themeName"));
        assertEquals(app.getString(R.string.theme_type), broadcast.getStringExtra("themeType"));
        assertTrue(startedUris().isEmpty());
    }

    @Test
    public void firstInstalledOfTheListIsStartedThenGetsBroadcastAfter500Ms() {
        String love = "com.brinedor.theme.photo.love";
        install(KEYBOARD, 300);
        install(love, 1);
        // The love package comes first in the list, so it is the one started even though the
        // keyboard is installed too.
        NewMainActivity.setThemeJson("{\"downSort\":[{\"name\":\"" + love + "\"},{\"name\":\"" + KEYBOARD + "\"}]}");
        click("Apply");
        assertEquals(love, shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
        // Nothing is broadcast until the main looper advances 500 ms; then exactly one broadcast
        // goes to the started package's action.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(1, shadowOf(app).getBroadcastIntents().size());
        assertEquals(love + ".theme.action", shadowOf(app).getBroadcastIntents().get(0).getAction());
    }

    private void click(String text) {
        ArrayList<View> views = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        // Only the first match is clicked. FIND_VIEWS_WITH_TEXT matches substrings without regard
        // to case, so each label must be unique on the screen.
        views.get(0).performClick();
    }

    private List<String> startedUris() {
        List<String> uris = new ArrayList<>();
        // Drains every started intent, so the next call sees only new ones.
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            uris.add(0, intent.getDataString()); // the shadow hands the newest first
        }
        return uris;
    }

    /** Installs a package with a launcher activity, so that it can be started. */
    private void install(String packageName, int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = versionCode;
        shadowOf(app.getPackageManager()).installPackage(info);
        // getLaunchIntentForPackage looks for an activity with the MAIN action and the LAUNCHER
        // category, so both the activity and this filter are registered.
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
    }
}
