/*
 * Robolectric tests of ThemeDetailActivity opened with a Bundle of image URL and package name. The
 * main test checks the cover URI, that the ad container stays hidden until a second of looper time
 * lets the ad load, and that the download button opens the package's store page. It then checks
 * that a second screen shows the now cached ad at once, that both screens finish, and that destroy
 * detaches the ad. A null image gives no controller, no store and no ad. Offline, no ad is added
 * at all.
 */
package com.brinedor.fotoime_skin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ThemeDetailTest {
    private static final String IMAGE = "file:///themes/love.png";

    @Test
    public void showsImageDownloadsShowsAdAndClosesBySliding() {
        ActivityController<ThemeDetailActivity> controller = open(IMAGE);
        Activity detail = controller.get();
        SimpleDraweeView image = detail.findViewById(R.id.coverimage);
        // The controller's main URI is read by reflection and must equal the URL in the Bundle.
        assertEquals(Uri.parse(IMAGE), ReflectionHelpers.callInstanceMethod(image.getController(), "getMainUri"));
        ViewGroup ads = detail.findViewById(R.id.ad_container);
        assertEquals(View.GONE, ads.getVisibility());
        // AdView posts its load 1000 ms later, so one second of looper time lets onAdLoaded run.
        idle();
        assertEquals(View.VISIBLE, ads.getVisibility());
        View ad = ads.getChildAt(0);
        assertEquals("Ad", ((TextView) ad).getText().toString());
        detail.findViewById(R.id.downButton).performClick();
        assertEquals("market://details?id=com.example.love", nextStarted().getDataString());

        // The first load put the placement in AdManager's loaded set, so the second screen shows
        // its ad without waiting.
        Activity second = open(IMAGE).get();
        assertEquals(View.VISIBLE, second.findViewById(R.id.ad_container).getVisibility());
        second.findViewById(R.id.download_image_layout).performClick();
        // Finishing is not immediate; the screen finishes only once the looper has run the delayed
        // work.
        assertFalse(second.isFinishing());
        idle();
        assertTrue(second.isFinishing());
        detail.onBackPressed();
        idle();
        assertTrue(detail.isFinishing());
        controller.destroy();
        // After destroy, the ad has no parent and its listener is null, so the view keeps no
        // reference back to the screen.
        assertNull(ad.getParent());
        assertNull(ReflectionHelpers.getField(ad, "listener"));

        // With a null image URL, the download click starts nothing, no image controller is set,
        // and the ad container stays hidden.
        Activity noImage = open(null).get();
        noImage.findViewById(R.id.downButton).performClick();
        assertNull(nextStarted());
        assertNull(((SimpleDraweeView) noImage.findViewById(R.id.coverimage)).getController());
        assertEquals(View.GONE, noImage.findViewById(R.id.ad_container).getVisibility());
    }

    @Test
    public void offlineShowsNoAd() {
        // A null active network makes ConnectionChecker.isConnected return false.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        ViewGroup ads = open(IMAGE).get().findViewById(R.id.ad_container);
        idle();
        assertEquals(View.GONE, ads.getVisibility());
        // Offline, the container gets no child at all, not just a hidden one.
        assertEquals(0, ads.getChildCount());
    }

    private static ActivityController<ThemeDetailActivity> open(String imageUrl) {
        Bundle bundle = new Bundle();
        bundle.putString(ThemeDetailActivity.bigImageUrlKey, imageUrl);
        bundle.putString(ThemeDetailActivity.packageNameKey, "com.example.love");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThemeDetailActivity.class);
        // setup runs create, start and resume, so the screen is already showing when it is
        // returned.
        return Robolectric.buildActivity(ThemeDetailActivity.class, intent.putExtra(ThemeDetailActivity.bundleDataKey, bundle)).setup();
    }

    private static void idle() {
        // One second of looper time covers the delayed work these tests wait for, including
        // AdView's 1000 ms load.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
