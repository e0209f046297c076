/*
 * Robolectric tests of how NewMainActivity fills the static themeList. With no saved file the
 * launcher keeps a three-entry list and stays open. After jsonData.txt is written and one listed
 * package is installed, a new launcher loads that list and finishes; its started intent opens
 * MainActivity, where a tap starts the detail screen with that row's image and name. Text that
 * lacks downSort, whether passed directly or read from the file, leaves the list object untouched.
 */
package com.brinedor.fotoime_skin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.widget.ListView;

import com.brinedor.plugin.bean.ThemeSortBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ThemeListTest {

    @Test
    public void loadsListRedirectsAndOpensDetail() throws Exception {
        NewMainActivity launcher = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        assertFalse(launcher.isFinishing());
        // No file has been written yet, so these three names and their order come from the
        // launcher's own list.
        assertEquals(Arrays.asList("com.emoji.input.gif.theme.keyboard", "com.brinedor.theme.photo.love",
                "com.brinedor.theme.photo.neon"), names());

        writeJsonData("{\"downSort\":[{\"name\":\"com.example.sea\",\"bigImage\":\"file:///sea.png\"},"
                + "{\"name\":\"com.example.sky\",\"bigImage\":\"file:///sky.png\"}]}");
        // One listed package is installed before the second launch, which this test expects to
        // load the file and finish.
        PackageInfo sky = new PackageInfo();
        sky.packageName = "com.example.sky";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(sky);
        launcher = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        assertEquals(Arrays.asList("com.example.sea", "com.example.sky"), names());
        assertTrue(launcher.isFinishing());

        // The intent that the finishing launcher started is given straight to MainActivity.
        Intent next = shadowOf(launcher).getNextStartedActivity();
        ListView list = Robolectric.buildActivity(MainActivity.class, next).setup().get().getListView();
        assertEquals(2, list.getCount());
        // Rows keep the file's order, so index 1 is sky.
        assertEquals("com.example.sky", list.getAdapter().getItem(1));
        // performItemClick reaches onListItemClick, which looks up index 1 in the same static
        // list.
        list.performItemClick(null, 1, 1);
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ThemeDetailActivity.class.getName(), detail.getComponent().getClassName());
        Bundle bundle = detail.getBundleExtra(ThemeDetailActivity.bundleDataKey);
        // The Bundle carries the row's bigImage and name under the detail screen's keys.
        assertEquals("file:///sky.png", bundle.getString(ThemeDetailActivity.bigImageUrlKey));
        assertEquals("com.example.sky", bundle.getString(ThemeDetailActivity.packageNameKey));
    }

    @Test
    public void textThatDoesNotParseKeepsTheList() throws Exception {
        NewMainActivity.setThemeJson("{\"downSort\":[{\"name\":\"com.example.sea\"}]}");
        // before is held by reference, so assertSame proves that the list object was not replaced.
        List<ThemeSortBean> before = NewMainActivity.themeList;
        // Valid JSON without downSort makes ThemeRespons.parseToBean return null, and the old list
        // must stay.
        NewMainActivity.setThemeJson("{\"themes\":[]}");
        assertSame(before, NewMainActivity.themeList);
        // Text that is not JSON, read from the file at launch, must not replace the list either.
        writeJsonData("not json");
        Robolectric.buildActivity(NewMainActivity.class).setup();
        assertSame(before, NewMainActivity.themeList);
    }

    private static void writeJsonData(String text) throws Exception {
        // The file goes into getFilesDir, the directory that JsonLoader's instance load reads
        // from.
        try (FileWriter out = new FileWriter(new File(RuntimeEnvironment.getApplication().getFilesDir(), "jsonData.txt"))) {
            out.write(text);
        }
    }

    private static List<String> names() {
        List<String> names = new ArrayList<>();
        for (ThemeSortBean theme : NewMainActivity.themeList) {
            names.add(theme.getName());
        }
        return names;
    }
}
