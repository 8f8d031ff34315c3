/*
 * Creates a single MAX banner view, attaches it to the activity's content view at the bottom edge,
 * and turns its listener events into Cocos callbacks through SimpleMaxBridge.callMaxCocos.
 * createBannerAd must run first, because it stores the activity, id and view that showBanner and
 * hideBanner later use. Until then, showBanner and hideBanner return early or do nothing. Showing
 * and hiding switch visibility between VISIBLE and GONE and start or stop auto-refresh together,
 * on the UI thread.
 */
package com.landabex.simplemaxbridge;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.ads.MaxAdView;

public class SimpleMaxBannerAd implements MaxAdViewAdListener {
    private String bannerId;
    private MaxAdView adView;
    private String adtype = SimpleMaxUtils.AD_TYPE_BANNER;
    private Activity activity;


    public void createBannerAd(final Activity activity, String bannerId){
        this.activity = activity;
        this.bannerId = bannerId;
        adView = new MaxAdView(bannerId, activity );
        adView.setListener(this);

        // Height is the banner_height dimension in pixels. The same value sizes the layout and
        // sets the Y offset below, so the banner's height and position agree.
        final int heightPx = activity.getResources().getDimensionPixelSize(R.dimen.banner_height);
        adView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,heightPx));
        SimpleMaxBridge.debugLog("x:" + adView.getX() + " y:" + adView.getY());

        adView.setBackgroundColor(activity.getResources().getColor(android.R.color.white));
        // View-tree changes must happen on the UI thread, and createBannerAd may be called from
        // another thread, so attaching, positioning and loading are posted here.
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ViewGroup rootView = activity.findViewById(android.R.id.content);
                rootView.addView(adView);
                // Pin the banner to the bottom of the content view
                adView.setX(0);
                // Y is measured from the top of the content view: with a 1920px root and a 150px
                // banner it lands at 1770. getHeight is read once here and is not recomputed if
                // the content view later changes size.
                adView.setY(rootView.getHeight() - heightPx);
                // Load the ad
                adView.loadAd();
            }
        });



    }
    /**
     * Only load, load failure, click and expand reach Cocos; display, hide, display failure and
     * collapse are logged or ignored.
     */
    @Override
    public void onAdLoaded(MaxAd ad) {
        SimpleMaxBridge.debugLog(adtype + " onAdLoaded");
        SimpleMaxBridge.callMaxCocos("onBannerAdLoaded", bannerId);
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
    }

    @Override
    public void onAdHidden(MaxAd ad) {

    }

    public void onAdLoadFailed(String adUnitId, int errorCode) {

        SimpleMaxBridge.debugLog(adtype + " onAdLoadFailed");
        // The error code is sent as a decimal string after the banner id, so code 3 arrives as
        // '3'.
        SimpleMaxBridge.callMaxCocos("onBannerAdLoadFail", bannerId, Integer.toString(errorCode));
    }

    public void onAdDisplayFailed(MaxAd ad, int errorCode) {
        SimpleMaxBridge.debugLog(adtype + " onAdDisplayFailed");
    }

    @Override
    public void onAdClicked(MaxAd ad) {
        SimpleMaxBridge.debugLog(adtype + " onAdClicked");
        SimpleMaxBridge.callMaxCocos("onBannerAdClick", bannerId, SimpleMaxUtils.buildCallback(adtype, bannerId, ad));

    }

    @Override
    public void onAdExpanded(MaxAd ad) {
        SimpleMaxBridge.debugLog(adtype + " onAdExpanded");
        // Expansion, not display, is what reports onBannerAdShow to Cocos.
        SimpleMaxBridge.callMaxCocos("onBannerAdShow", bannerId, SimpleMaxUtils.buildCallback(adtype, bannerId, ad));
    }

    @Override
    public void onAdCollapsed(MaxAd ad) {
        SimpleMaxBridge.debugLog(adtype + " onAdCollapsed");
    }

    /**
     * Acts only when the banner is GONE, so repeated calls just log. It restarts the auto-refresh
     * that hideBanner stopped.
     */
    public void showBanner(){
        if(activity == null){
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(adView != null){
                    if(adView.getVisibility() == View.GONE){
                        SimpleMaxBridge.debugLog("banner is hiding and show");
                        adView.setVisibility(View.VISIBLE);
                        adView.startAutoRefresh();
                    }else {
                        SimpleMaxBridge.debugLog("banner is showing and skip");
                    }

                }
            }
        });

    }
    /**
     * Mirror of showBanner: only a VISIBLE banner is hidden, and auto-refresh is stopped with it
     * so it does not refresh while hidden.
     */
    public void hideBanner(){
        if(activity == null){
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(adView != null){
                    if(adView.getVisibility() == View.VISIBLE){
                        SimpleMaxBridge.debugLog("banner is showing and hide");
                        adView.setVisibility(View.GONE);
                        adView.stopAutoRefresh();
                    }else {
                        SimpleMaxBridge.debugLog("banner is hiding and skip");
                    }

                }
            }
        });
    }
}
