/*
 * Robolectric tests of the splash screen's ways to home. Offline, it waits two seconds. Online, an
 * interstitial's close opens home, with a tick counter as fallback when no ad is loaded. The tests
 * advance time through AppRun and read the splash's timer, timerTask, elapsedTicks and the static
 * interstitialAd directly.
 */
package com.midevex.photoalbums;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The splash screen leads to the home screen. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Before
    public void setUp() {
        // Runs before each test here, since one test writes SplashScreen.interstitialAd by hand.
        AppRun.reset();
    }

    @Test
    public void offlineSplashOpensHomeAfterTwoSecondsAndIgnoresBack() {
        AppRun.goOffline();
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        splash.onBackPressed();
        AppRun.idleFor(1900);
        // At 1900 ms the splash is still up. The next 100 ms reach two seconds and finish it, even
        // though back was pressed.
        assertFalse(splash.isFinishing());
        AppRun.idleFor(100);
        assertTrue(splash.isFinishing());
        MainActivity home = AppRun.follow(splash);
        assertEquals("Photo Albums", home.toolbar.getTitle().toString());
    }

    @Test
    public void onlineSplashShowsTheInterstitialAndItsClosingOpensHome() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        AppRun.runUntil(splash::isFinishing);
        // A null static ad is taken as the sign that onAdClosed ran.
        assertNull("onAdClosed ran", SplashScreen.interstitialAd);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withNoAdTheFifteenthTickOpensHome() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).create().get();
        // The real timer is cancelled and a never-loaded ad put in, so each tick is run by hand.
        // The assertion inside the loop stops it at 15 rather than spinning forever.
        splash.timer.cancel();
        SplashScreen.interstitialAd = new InterstitialAd(splash);
        while (!splash.isFinishing()) {
            assertTrue("still on the splash after " + splash.elapsedTicks + " ticks", splash.elapsedTicks < 15);
            splash.timerTask.run();
            AppRun.idleFor(0);
        }
        assertEquals(15, splash.elapsedTicks);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSplashDestroyedBeforeItsTimeOpensNothing() throws InterruptedException {
        ActivityController<SplashScreen> online = Robolectric.buildActivity(SplashScreen.class).create();
        Thread.sleep(100); // the timer's first check is posted
        online.destroy();
        AppRun.goOffline();
        ActivityController<SplashScreen> offline = Robolectric.buildActivity(SplashScreen.class).setup();
        // Both splashes are destroyed before their time. The sleep and idle give any timer thread
        // and posted work the chance to start home, and none does.
        offline.pause().stop().destroy();
        Thread.sleep(600);
        AppRun.idleFor(2000);
        assertNull("nothing started", shadowOf(offline.get()).getNextStartedActivity());
    }
}
