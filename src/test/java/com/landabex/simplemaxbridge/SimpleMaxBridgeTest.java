/*
 * Drives SimpleMaxBridge and its interstitial, rewarded and banner holders the way the script
 * does, and checks the get_max_callback scripts each ad event produces, in order. startApp swaps
 * fresh holders into the bridge's static fields before starting AppActivity, so no test sees ads
 * made by another. Loads, shows, failures and reloads are seen only through those scripts, read
 * from the bridge's log lines; retry waits and banner refreshes run on the main looper, which the
 * tests advance with idleFor.
 */
package com.landabex.simplemaxbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.applovin.mediation.ads.MaxAdView;
import com.java.game.AppActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/** The script's ad calls, with AppActivity started as Android starts it. */
@RunWith(RobolectricTestRunner.class)
public class SimpleMaxBridgeTest {
    private AppActivity activity;

    @Before
    public void startApp() {
        // The bridge's holders are static: give each test the empty ones a new process has.
        ReflectionHelpers.setStaticField(SimpleMaxBridge.class, "simpleMaxInterAd", new SimpleMaxInterAd());
        ReflectionHelpers.setStaticField(SimpleMaxBridge.class, "simpleMaxRewardAd", new SimpleMaxRewardAd());
        ReflectionHelpers.setStaticField(SimpleMaxBridge.class, "simpleMaxBannerAd", new SimpleMaxBannerAd());
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    @Test
    public void initCreatesOnlyTheFormatsWithIdsLongerThanTwoCharacters() {
        assertFalse(SimpleMaxBridge.hasReward());
        assertFalse(SimpleMaxBridge.hasInter());

        // Ids of two characters or fewer count as absent: rw is skipped and null adds no banner
        // view, so only the interstitial is created.
        SimpleMaxBridge.init("sdk-key", "rw", "inter-unit", null, false);

        assertTrue(SimpleMaxBridge.hasInter());
        assertFalse(SimpleMaxBridge.hasReward());
        assertEquals(null, banner());
        // A created interstitial loads at once and reports onInterstitialAdLoaded with its unit
        // id.
        assertEquals(list("get_max_callback().onInterstitialAdLoaded('inter-unit');"), scripts());

        // With no banner id the script's show and hide do nothing.
        SimpleMaxBridge.showBanner();
        SimpleMaxBridge.hideBanner();
        assertEquals(null, banner());
    }

    @Test
    public void rewardedAdPlaysRewardsClosesAndReloads() {
        // Empty strings leave the interstitial and the banner uncreated.
        SimpleMaxBridge.init("sdk-key", "reward-unit", "", "", false);
        assertEquals(list("get_max_callback().onRewardedVideoAdLoaded('reward-unit');"), scripts());
        assertTrue(SimpleMaxBridge.hasReward());

        // Cleared so only the scripts caused by showing are compared.
        ShadowLog.clear();
        SimpleMaxBridge.showReward();

        // Ad info JSON sent with each event, holding the network name, unit id and format.
        String ad = "{\"network_firm_id\":\"AppLovin\",\"adsource_id\":\"reward-unit\",\"adtype\":\"reward\",\"unitId\":\"reward-unit\"}";
        // A full rewarded play reports start, end, reward and closed, then reloads by itself and
        // reports loaded again.
        assertEquals(list(
                "get_max_callback().onRewardedVideoAdPlayStart('reward-unit','" + ad + "');",
                "get_max_callback().onRewardedVideoAdPlayEnd('reward-unit','" + ad + "');",
                "get_max_callback().onReward('reward-unit','" + ad + "');",
                "get_max_callback().onRewardedVideoAdClosed('reward-unit','" + ad + "');",
                "get_max_callback().onRewardedVideoAdLoaded('reward-unit');"), scripts());
    }

    @Test
    public void interstitialShowsClosesAndReloads() {
        SimpleMaxBridge.init("sdk-key", "", "inter-unit", "", false);
        assertTrue(SimpleMaxBridge.hasInter());

        ShadowLog.clear();
        SimpleMaxBridge.showInter();

        String ad = "{\"network_firm_id\":\"AppLovin\",\"adsource_id\":\"inter-unit\",\"adtype\":\"interstitial\",\"unitId\":\"inter-unit\"}";
        // The interstitial's reload is reported between show and close, and hasInter stays true
        // afterwards.
        assertEquals(list(
                "get_max_callback().onInterstitialAdShow('inter-unit','" + ad + "');",
                "get_max_callback().onInterstitialAdLoaded('inter-unit');",
                "get_max_callback().onInterstitialAdClose('inter-unit','" + ad + "');"), scripts());
        assertTrue(SimpleMaxBridge.hasInter());
    }

    @Test
    public void bannerSitsAtTheBottomAndHidesAndShows() {
        SimpleMaxBridge.init("sdk-key", "", "", "banner-unit", false);

        MaxAdView banner = banner();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The banner_height resource sets the banner's height; the content must be taller so the
        // bottom placement can be measured.
        int height = activity.getResources().getDimensionPixelSize(com.shake.austree.R.dimen.banner_height);
        assertTrue(content.getHeight() > height);
        assertEquals(height, banner.getLayoutParams().height);
        // The banner's top sits one banner height above the content's bottom edge, within half a
        // pixel.
        assertEquals(content.getHeight(), banner.getY() + height, 0.5f);
        assertEquals(list("get_max_callback().onBannerAdLoaded('banner-unit');"), scripts());

        ShadowLog.clear();
        SimpleMaxBridge.hideBanner();
        // Repeated hides leave the banner gone, and while hidden no load script appears even after
        // two minutes of looper time.
        SimpleMaxBridge.hideBanner();
        assertEquals(View.GONE, banner.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertEquals(list(), scripts());

        SimpleMaxBridge.showBanner();
        // After showing, a minute of looper time brings a fresh banner load, the refresh that
        // stayed silent while hidden.
        SimpleMaxBridge.showBanner();
        assertEquals(View.VISIBLE, banner.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertTrue(scripts().contains("get_max_callback().onBannerAdLoaded('banner-unit');"));
    }

    @Test
    public void failedLoadsAreToldAndRetriedWithBackOff() {
        // Holders built outside the bridge so their failure callbacks can be called by hand.
        SimpleMaxInterAd inter = new SimpleMaxInterAd();
        inter.createInterstitialAd(activity, "inter-unit");
        SimpleMaxRewardAd reward = new SimpleMaxRewardAd();
        reward.createRewardedAd(activity, "reward-unit");
        SimpleMaxBannerAd banner = new SimpleMaxBannerAd();
        banner.createBannerAd(activity, "banner-unit");
        ShadowLog.clear();

        inter.onAdLoadFailed("inter-unit", 204);
        reward.onAdLoadFailed("reward-unit", 204);
        banner.onAdLoadFailed("banner-unit", 204);
        // Each load failure is reported with its error code as a string.
        assertEquals(list(
                "get_max_callback().onInterstitialAdLoadFail('inter-unit','204');",
                "get_max_callback().onRewardedVideoAdFailed('reward-unit','204');",
                "get_max_callback().onBannerAdLoadFail('banner-unit','204');"), scripts());

        ShadowLog.clear();
        // The first retry waits 2000 ms: at 1999 ms nothing has reloaded, one more millisecond
        // brings the interstitial and rewarded reloads, and the banner reports none in this
        // window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1999));
        assertEquals(list(), scripts());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(list(
                "get_max_callback().onInterstitialAdLoaded('inter-unit');",
                "get_max_callback().onRewardedVideoAdLoaded('reward-unit');"), scripts());

        // Consecutive failures double the wait up to 64 seconds.
        for (int i = 0; i < 7; i++) {
            // Doubling from 2 s reaches 64 s in six steps, so seven more failures pass the cap
            // whatever the count was before.
            inter.onAdLoadFailed("inter-unit", 204);
        }
        // The newest task on the main looper must lie exactly 64000 ms after the current uptime.
        assertEquals(64000, shadowOf(Looper.getMainLooper()).getLastScheduledTaskTime().toMillis() - SystemClock.uptimeMillis());
    }

    @Test
    public void failedDisplaysAreToldAndReloadAtOnce() {
        SimpleMaxBridge.init("sdk-key", "reward-unit", "inter-unit", "", false);
        SimpleMaxInterAd inter = ReflectionHelpers.getStaticField(SimpleMaxBridge.class, "simpleMaxInterAd");
        SimpleMaxRewardAd reward = ReflectionHelpers.getStaticField(SimpleMaxBridge.class, "simpleMaxRewardAd");
        // A minimal MaxAd naming the network and unit; the same object goes to both holders, and
        // SimpleMaxUtils.buildCallback computes the expected ad JSON from it.
        com.applovin.mediation.MaxAd shownAd = new com.applovin.mediation.MaxAd() {
            public String getNetworkName() {
                return "AppLovin";
            }

            public String getAdUnitId() {
                return "inter-unit";
            }
        };
        ShadowLog.clear();

        inter.onAdDisplayFailed(shownAd, -23);
        reward.onAdDisplayFailed(shownAd, -23);

        // A failed display reloads at once and reports loaded before the failure; the rewarded
        // failure also carries the code as a string, the interstitial one does not.
        assertEquals(list(
                "get_max_callback().onInterstitialAdLoaded('inter-unit');",
                "get_max_callback().onInterstitialAdFailedToShow('inter-unit','" + SimpleMaxUtils.buildCallback("interstitial", "inter-unit", shownAd) + "');",
                "get_max_callback().onRewardedVideoAdLoaded('reward-unit');",
                "get_max_callback().onRewardedVideoAdPlayFailed('reward-unit','-23','" + SimpleMaxUtils.buildCallback("reward", "reward-unit", shownAd) + "');"),
                scripts());
    }

    @Test
    public void callMaxCocosEscapesQuotesAndBackslashes() {
        // Each argument is single-quoted and escaped on its own, then the arguments are joined
        // with commas.
        SimpleMaxBridge.callMaxCocos("onNote", "it's", "a\\b");
        assertEquals(list("get_max_callback().onNote('it\\'s','a\\\\b');"), scripts());
    }

    /**
     * The bridge adds the banner as a MaxAdView child of the content view; null means no banner
     * view was added.
     */
    private MaxAdView banner() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof MaxAdView) {
                return (MaxAdView) content.getChildAt(i);
            }
        }
        return null;
    }

    private static List<String> scripts() {
        List<String> scripts = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG)) {
            scripts.add(item.msg);
        }
        return scripts;
    }

    /**
     * The fixed list from asList compares element by element with the ArrayList that scripts()
     * builds.
     */
    private static List<String> list(String... items) {
        return java.util.Arrays.asList(items);
    }
}
