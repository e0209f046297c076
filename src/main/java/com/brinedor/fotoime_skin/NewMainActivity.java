/*
 * Shows a start screen with an endless pager of six background pages that advances by itself every
 * 20 seconds. It also loads a theme list from JSON into a static list and moves on to MainActivity
 * once the keyboard package or any listed theme package is installed. Every public click handler
 * goes through handleThemeClick. That method either sends a theme broadcast to the first installed
 * package or opens store pages and logs events. The pager thread, the delayed broadcasts and the
 * page advance all run through autoScrollHandler, and the thread stops once onDestroy sets
 * isDestroyed.
 */
package com.brinedor.fotoime_skin;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.brinedor.plugin.PluginInfo;
import com.brinedor.plugin.bean.ThemeRespons;
import com.brinedor.plugin.bean.ThemeSortBean;
import com.brinedor.plugin.greeting.EventUtils;
import com.brinedor.plugin.greeting.GreetingPrefix;
import com.brinedor.plugin.greeting.JsonLoader;
import com.brinedor.plugin.greeting.LogUtils;
import com.brinedor.plugin.greeting.PackageUtils;
import com.brinedor.plugin.theme.ThemeBroadcaster;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class NewMainActivity extends Activity {

    private String tag = this.getClass().getSimpleName();
    private JsonLoader themeJsonLoader;
    private SharedPreferences prefs;
    private ArrayList<View> pageViews;
    private IndicatorView indicator;
    private ViewPager viewPager;
    private Button actionButton;
    private boolean isFirstStart;
    /**
     * Static, so setThemeJson can replace it without an instance; it stays null until a parse
     * returns a non-null response, and null or empty makes the keyboard package the only target in
     * both redirectIfInstalled and handleThemeClick.
     */
    public static List<ThemeSortBean> themeList;
    /**
     * Written in onDestroy and read by the scroll thread as its loop condition.
     */
    private boolean isDestroyed;
    /**
     * Created with the activity on the main thread, so each message moves the pager one page
     * forward on that thread; the same handler also runs the 500 ms delayed broadcasts.
     */
    private Handler autoScrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_main);
        this.prefs = getSharedPreferences("com.brinedor.keyboard.pref", MODE_PRIVATE);
        this.isFirstStart = this.prefs.getBoolean("is_first_start", true);

        this.themeJsonLoader = new JsonLoader(this);
        // Runs before the pager is built so themeList is filled by the time onStart calls
        // redirectIfInstalled.
        this.loadThemeData();
        this.actionButton = findViewById(R.id.button_action);

        // The six pages are two copies of the same three-background cycle, so the indicator shows
        // half as many dots and each dot stands for a pair of pages.
        this.pageViews = new ArrayList<>();
        View page1 = View.inflate(this, R.layout.view_page_layout_4, null);
        page1.setBackgroundResource(R.drawable.theme_group_1);
        this.pageViews.add(page1);
        View page2 = View.inflate(this, R.layout.view_page_layout_4_1, null);
        page2.setBackgroundResource(R.drawable.theme_group_3);
        this.pageViews.add(page2);
        View page3 = View.inflate(this, R.layout.view_page_layout_4_1, null);
        page3.setBackgroundResource(R.drawable.theme_group_2);
        this.pageViews.add(page3);
        View page4 = View.inflate(this, R.layout.view_page_layout_4, null);
        page4.setBackgroundResource(R.drawable.theme_group_1);
        this.pageViews.add(page4);
        View page5 = View.inflate(this, R.layout.view_page_layout_4_1, null);
        page5.setBackgroundResource(R.drawable.theme_group_3);
        this.pageViews.add(page5);
        View page6 = View.inflate(this, R.layout.view_page_layout_4_1, null);
        page6.setBackgroundResource(R.drawable.theme_group_2);
        this.pageViews.add(page6);
        this.viewPager = findViewById(R.id.view_pager);
        this.viewPager.setAdapter(new InfinitePagerAdapter());
        this.indicator = findViewById(R.id.indicator);
        // Six pages give 6 / 2 = 3 dots.
        this.indicator.setCountItems(this.pageViews.size() / 2);
        this.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Maps the huge adapter position onto the three dots; for example a page whose
                // index modulo 6 is 5 gives 5 % 3 = 2, the same dot as index 2.
                indicator.setCurrentItem(position % (pageViews.size() / 2));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // start in the middle of the endless pager, aligned to the first page
        int mid = Integer.MAX_VALUE / 2;
        // Rounds down to a multiple of the page count so the start shows page 0: 1073741823 % 6 =
        // 3, giving mid = 1073741820, which leaves room to swipe far in both directions.
        mid = mid - mid % pageViews.size();
        this.viewPager.setCurrentItem(mid);
        // Sleeps 20 seconds before each message and checks isDestroyed only after waking, so one
        // more message can arrive after onDestroy.
        new Thread() {
            public void run() {
                while (!isDestroyed) {
                    SystemClock.sleep(20000);
                    autoScrollHandler.sendEmptyMessage(0);
                }
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        this.isDestroyed = true;
        super.onDestroy();
    }

    /**
     * Each handler passes its own name as the event label used by openStoreDownload.
     */
    public void backgroundactive(View view) {
        handleThemeClick("backgroundactive");
    }

    public void wenanactive(View view) {
        handleThemeClick("wenanactive");
    }

    public void zhidingactive(View view) {
        handleThemeClick("zhidingactive");
    }

    public void xuanchuanactive(View view) {
        handleThemeClick("xuanchuanactive");
    }

    public void buttonactive(View view) {
        handleThemeClick("buttonactive");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The flag defaults to false, so FIRST_INSTALL is logged only once per preferences store
        // and then set to true.
        if (!this.prefs.getBoolean("first_install", false)) {
            EventUtils.logEvent(GreetingPrefix.prefix + "FIRST_INSTALL");
            this.prefs.edit().putBoolean("first_install", true).apply();
        }
        // Paired with onEndSession in onStop.
        FlurryAgent.onStartSession(this);
        // Checked on every start, so coming back after installing the keyboard or a theme leads
        // straight on to MainActivity.
        redirectIfInstalled();
    }

    private void openMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        this.startActivity(intent);
        // Finishing removes this screen from the back stack.
        this.finish();
    }

    private void redirectIfInstalled() {
        boolean keyboardInstalled = PackageUtils.isInstalled(this, "com.emoji.input.gif.theme.keyboard");
        if (keyboardInstalled) {
            this.openMainActivity();
        } else if (themeList == null || themeList.size() == 0) {
            if (keyboardInstalled) {
                this.openMainActivity();
            }
        } else {
            // Scans in list order and leaves at the first installed package.
            for (int i = 0; i < themeList.size(); i++) {
                String packageName = themeList.get(i).getName();
                if (PackageUtils.isInstalled(this, packageName)) {
                    this.openMainActivity();
                    return;
                }
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }

    /**
     * When the keyboard package is missing, the plugin store page opens at once, before any list
     * handling.
     */
    private void handleThemeClick(String eventLabel) {
        boolean installedThemeFound = false;
        boolean keyboardInstalled = PackageUtils.isInstalled(this, "com.emoji.input.gif.theme.keyboard");
        if (keyboardInstalled) {
            EventUtils.logEvent(GreetingPrefix.prefix + "HAD_INSTALL_KEYBOARD");
        } else {
            EventUtils.logEvent(GreetingPrefix.prefix + "NOT_INSTALL_KEYBOARD");
            PackageUtils.openStore(this, PluginInfo.storePackage);
        }
        // With no theme list, only the keyboard package is tried: it gets a broadcast if
        // installed, otherwise the store download opens.
        if(themeList == null || themeList.size() == 0){
            if (!keyboardInstalled) {
                this.openStoreDownload(eventLabel);
            }else{
                if (EventUtils.isReady(this, "com.emoji.input.gif.theme.keyboard")) {
                    new ThemeBroadcaster("com.emoji.input.gif.theme.keyboard").notifyTheme(this);
                } else {
                    // The package is prepared and the broadcast is sent 500 ms later through the
                    // handler without checking readiness again.
                    EventUtils.prepare("com.emoji.input.gif.theme.keyboard", this);
                    this.autoScrollHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            new ThemeBroadcaster("com.emoji.input.gif.theme.keyboard").notifyTheme(NewMainActivity.this);
                        }
                    }, 500L);
                }
            }
        }else {
            // Only the first installed package in list order is notified, because the loop breaks
            // after handling it.
            for (int i = 0; i < themeList.size(); i++) {
                final String packageName = themeList.get(i).getName();
                if (PackageUtils.isInstalled(this, packageName)) {
                    installedThemeFound = true;
                    // The version check applies only to the keyboard package; other installed
                    // packages go straight to the broadcast.
                    if("com.emoji.input.gif.theme.keyboard".equals(packageName)){
                        int versionCode = PackageUtils.getVersionCode(this, packageName);
                        // The keyboard below version 240, or with an unreadable version (<= 0),
                        // gets an update toast and the store listing instead of a broadcast.
                        // installedThemeFound is already true, so the listing is not opened a
                        // second time.
                        if (versionCode <= 0 || versionCode < 240) {
                            LogUtils.logDebug(tag, "---- versionCode:" + versionCode + "---");
                            Toast.makeText(this, R.string.update_tip, Toast.LENGTH_LONG).show();
                            this.openStoreDownload(eventLabel);
                            break;
                        }
                    }
                    if (EventUtils.isReady(this, packageName)) {
                        new ThemeBroadcaster(packageName).notifyTheme(this);
                    } else {
                        EventUtils.prepare(packageName, this);
                        this.autoScrollHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                new ThemeBroadcaster(packageName).notifyTheme(NewMainActivity.this);
                            }
                        }, 500L);
                    }
                    break;
                }
            }
            // Set only inside the loop, so it stays false only when no listed package is
            // installed.
            if (!installedThemeFound) {
                this.openStoreDownload(eventLabel);
            }
        }

    }

    /**
     * A jsonData.txt in the app's files directory takes precedence over plugin_themes.json; any
     * exception is swallowed and leaves themeList as it was, null on a first run.
     */
    private void loadThemeData() {
        try {
            File file = new File(getFilesDir(), "jsonData.txt");
            String jsonStr = file.exists() ? themeJsonLoader.load("jsonData.txt")
                    : JsonLoader.load(this, "plugin_themes.json");
            setThemeJson(jsonStr);
        } catch (Exception e) {

        }

    }

    private void openStoreDownload(String eventLabel) {
        // The referrer is the TipsText string trimmed with all spaces removed and appended to the
        // package id; for example "Tips Text " becomes "TipsText".
        EventUtils.openStoreListing(this, "com.emoji.input.gif.theme.keyboard&referrer=utm_source%3D" + getResources().getString(R.string.TipsText).trim().replaceAll(" ", ""));
        PackageUtils.openStore(this, PluginInfo.storePackage);
        // The event name is the same label with spaces removed, then "_GetMainApp_" and the click
        // handler's name.
        EventUtils.logEvent(getResources().getString(R.string.TipsText).replaceAll(" ", "") + "_GetMainApp_" + eventLabel);
        EventUtils.logEvent("GO_GOOGLEPLAY_DOWNLOAD_NEW");
    }

    /**
     * A null parse result keeps the previous list in place rather than clearing it.
     */
    public static void setThemeJson(String jsonStr) {
        ThemeRespons respons = ThemeRespons.parseToBean(jsonStr);
        if (respons != null)
            themeList = respons.getDownSort();
    }

    /**
     * Reports Integer.MAX_VALUE items and maps each position onto the six views by modulo, which
     * makes the pager appear endless.
     */
    private class InfinitePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // For example position 1073741825 gives 1073741825 % 6 = 5, the last page.
            position = position % pageViews.size();
            View v = pageViews.get(position);
            // The same six View objects are added again on each pass; this relies on the positions
            // attached at one time (ViewPager keeps one page either side by default, so three)
            // mapping to different indices.
            container.addView(v);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

    }
}
