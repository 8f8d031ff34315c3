/*
 * Checks that starting AppActivity through Robolectric's create, start and resume stores the
 * activity in both Global.App and SimpleSDKBase.mainActive, and that the advertising id lookup
 * started in onCreate ends with Global.IDFA equal to the id the ad client reports.
 */
package com.java.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.landabex.simplesdk.SimpleSDKBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    @Test
    public void startHandsTheActivityToTheBridgesAndLooksUpTheAdId() throws Exception {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).create().start().resume().get();

        assertSame(activity, Global.App);
        assertSame(activity, SimpleSDKBase.mainActive);
        String adId = AdvertisingIdClient.getAdvertisingIdInfo(activity).getId();
        // Global.IDFA may be filled after onCreate returns, so the loop polls up to 100 times at
        // 20 ms, about 2 s, and stops early once it matches.
        for (int i = 0; i < 100 && !adId.equals(Global.IDFA); i++) {
            Thread.sleep(20);
        }
        assertEquals(adId, Global.IDFA);
    }
}
