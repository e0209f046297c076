/*
 * Starts whichever activity the app's launcher intent names and runs it through setup. It then
 * prints the activity's class name, a finishing marker, and an indented tree of every view under
 * the content frame with its id, text, visibility and ViewPager page.
 */
package com.brinedor.fotoime_skin;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The README's start command: opens the launcher in the host and prints its screen. */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        String name = RuntimeEnvironment.getApplication().getPackageName();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(name);
        // The class is resolved from the launch intent, so the test follows whatever activity is
        // declared as the launcher.
        Class<?> launcher = Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(launcher.asSubclass(Activity.class), intent).setup().get();
        System.out.println(launcher.getSimpleName() + (activity.isFinishing() ? " (finishing)" : ""));
        print(activity.findViewById(android.R.id.content), "  ");
    }

    private static void print(View view, String indent) {
        String line = indent + view.getClass().getSimpleName();
        // getResourceEntryName gives the short id name, without package or type.
        line += view.getId() == View.NO_ID ? "" : " id=" + view.getResources().getResourceEntryName(view.getId());
        line += view instanceof TextView ? " text=\"" + ((TextView) view).getText() + "\"" : "";
        line += view.getVisibility() == View.VISIBLE ? " visible" : view.getVisibility() == View.GONE ? " gone" : " invisible";
        // The current item is taken modulo 6 and shown one-based. For example, item 13 prints page
        // 2 of 6, so the output assumes a pager whose items cycle through six pages.
        line += view instanceof ViewPager ? " page=" + (((ViewPager) view).getCurrentItem() % 6 + 1) + " of 6" : "";
        System.out.println(line);
        // The loop condition holds both the type check and the bound, so a view that is not a
        // group recurses into nothing.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i), indent + "  ");
        }
    }
}
