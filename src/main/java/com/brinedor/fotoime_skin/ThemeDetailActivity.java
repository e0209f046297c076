/*
 * Shows one theme's large image from a URL passed in a bundle extra, with a button that opens the
 * store listing for the passed package name. When ads are enabled and the device is online it adds
 * an ad view: it refreshes an existing one, builds one from a cached ad, or loads one with a
 * listener that shows it when loaded. Back and taps on the bottom panel slide the panel down and
 * then finish. onDestroy clears the ad view's listener and detaches it.
 */
package com.brinedor.fotoime_skin;

import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brinedor.adprovider.AdProvider;
import com.brinedor.ads.core.AdListener;
import com.brinedor.ads.core.AdManager;
import com.brinedor.ads.core.AdView;
import com.brinedor.ads.core.config.AdConfig;
import com.brinedor.ads.core.model.AdInfo;
import com.brinedor.plugin.greeting.ConnectionChecker;
import com.brinedor.plugin.greeting.EventUtils;

public class ThemeDetailActivity extends Activity {

    /**
     * Callers put both strings in a bundle stored under bundleDataKey; readIntentExtras reads them
     * from there.
     */
    public static String bigImageUrlKey = "theme_big_image_url";
    public static String packageNameKey = "theme_pakage_name";
    public static String bundleDataKey = "bundle_data_name";

    private  final String TAG = ThemeDetailActivity.class.getSimpleName();
    private String imageUrl;

    private SimpleDraweeView bigImageView;
    private String packageName;
    private LinearLayout adContainer;
    private AdView adView;
    /**
     * Read once in onCreate and not updated afterwards.
     */
    private boolean adEnabled = false;
    private LinearLayout downloadButton;
    private RelativeLayout bottomPanel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adEnabled = AdConfig.isEnabled(this);
        // Must run before initViews, which reads imageUrl; without the bundle extra, getString is
        // called on null.
        readIntentExtras();
        initViews();
    }

    private void readIntentExtras(){
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra(bundleDataKey);

        imageUrl = bundle.getString(bigImageUrlKey);
        packageName = bundle.getString(packageNameKey);
    }

    //初始化界面
    private void initViews(){
        setContentView(R.layout.fragment_theme_detail);
        bottomPanel = findViewById(R.id.download_image_layout);
        bottomPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    hidePanelAndFinish();
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });

        adContainer = findViewById(R.id.ad_container);
        bigImageView = findViewById(R.id.coverimage);
        downloadButton = findViewById(R.id.downButton);
        // Stays hidden until showAdView fills it.
        adContainer.setVisibility(View.GONE);

        // A null URL leaves the screen with no image, no ad and no download listener.
        if(imageUrl != null){
            //显示大图的uri
            Uri bigImageUri = Uri.parse(imageUrl);
            bigImageView.setImageURI(bigImageUri);
            loadAd();
            downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventUtils.openStoreListing(getApplicationContext(), packageName);
                }
            });
        }
    }

    //加载广告，先判断是否有预加载好的
    private void loadAd(){
        // Without both the config flag and a connection, no ad is attempted and the container
        // stays hidden.
        if (adEnabled && ConnectionChecker.isConnected(this)){
            if(adView!=null) {
                adView.refresh();
                showAdView();
            }else  if (AdManager.getInstance().hasCachedAd("YOUR_FACEBOOK_PLACEMENT_ID")) {
                adView = new AdView(getApplicationContext(),new AdProvider(getApplicationContext()),
                        "YOUR_FACEBOOK_PLACEMENT_ID", true);
                showAdView();
            }else{
                loadAdWithCallback();
            }
        }
    }

    //用回调加载广告
    private void loadAdWithCallback(){
        // The view is built here but attached to the container only when onAdLoaded calls
        // showAdView.
        adView = new AdView(getApplicationContext(),new AdProvider(getApplicationContext())
                ,"YOUR_FACEBOOK_PLACEMENT_ID", new AdListener() {
            @Override
            public void onAdLoaded(AdInfo ad) {
                showAdView();
            }
            @Override
            public void onAdClosed(AdInfo ad) {

            }
            @Override
            public void onAdClicked(AdInfo ad) {

            }
        });
    }

    //显示详情页广告
    private void showAdView(){
        // A view that already has a parent cannot be added elsewhere, so it is detached first.
        ViewGroup parent = (ViewGroup) adView.getParent();
        if (parent != null) parent.removeAllViews();
        adContainer.removeAllViews();
        adContainer.addView(adView);
        adContainer.setVisibility(View.VISIBLE);
    }

    public void hidePanelAndFinish(){
        // Slides the panel down by its own height, and both the end and the cancel callbacks
        // finish the activity.
        bottomPanel.animate().translationY(bottomPanel.getHeight()).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                ThemeDetailActivity.this.finish();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                ThemeDetailActivity.this.finish();
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        }).start();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back closes the screen only through the slide animation.
        try{
            hidePanelAndFinish();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            // The listener and parent are cleared before the reference is dropped, so the ad view
            // keeps no link back to this screen.
            adView.setIAdViewCallBackListener(null);

            ViewGroup parent = (ViewGroup) adView.getParent();
            if (parent != null) parent.removeAllViews();

            adView = null;
        }
    }
}
