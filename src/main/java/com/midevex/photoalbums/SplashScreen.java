/*
 * Shows a splash screen and then opens MainActivity. When online, onCreate creates and loads an
 * interstitial ad and starts a 500 ms timer. Each tick posts a check to the main thread that shows
 * the ad once it has loaded, or gives up after more than 14 ticks and opens MainActivity. Closing
 * the ad also opens MainActivity. When offline, MainActivity opens after 2 seconds. appContext is
 * set in onCreate and is what dpToPx reads, so a splash screen must have been created before
 * dpToPx is called.
 */
package com.midevex.photoalbums;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Timer;
import java.util.TimerTask;

public class SplashScreen extends AppCompatActivity {
    /**
     * Static and created only when online; it stays null offline and is set back to null once the
     * ad is closed.
     */
    public static InterstitialAd interstitialAd;
    public static boolean splashAdEnabled;
    static Context appContext;
    Timer timer;
    TimerTask timerTask;
    ConnectionChecker connectionChecker;
    boolean isConnected;
    final Handler handler = new Handler();
    /**
     * Incremented on the timer thread and read in the posted runnable. Because the first tick runs
     * at 0 ms, the fallback fires on tick 15, about 7 seconds after start.
     */
    int elapsedTicks = 0;

    private void loadInterstitialAd() {
        try {
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    /**
     * Scales dp by the screen's horizontal dpi over 160; with an xdpi of 320, 5 dp gives 10 px.
     */
    public static int dpToPx(int dp) {
        float px = dp * (appContext.getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT);
        return Math.round(px);
    }

    public void initializeTimerTask() {
        timerTask = new TimerTask() {
            public void run() {
                elapsedTicks++;
                handler.post(new Runnable() {
                    public void run() {
                        if (interstitialAd.isLoaded()) {
                            interstitialAd.show();
                            if (timer != null) {
                                timer.cancel();
                                timer = null;
                                timerTask.cancel();
                            }
                        } else if (elapsedTicks > 14) {
                            Log.e("splash", "hello world else if" + elapsedTicks);
                            if (timer != null) {
                                timer.cancel();
                                timer = null;
                                timerTask.cancel();
                            }
                            openMainActivity();
                        } else {
                            Log.e("splash", "hello world else else" + elapsedTicks);
                        }
                    }
                });
            }
        };
    }

    /**
     * Left empty so that Back does nothing while the splash screen is showing.
     */
    public void onBackPressed() {
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = this;
        try {
            setContentView(R.layout.splashlayout);
            connectionChecker = new ConnectionChecker(this);
            isConnected = connectionChecker.isConnectingToInternet();
            if (isConnected) {
                interstitialAd = new InterstitialAd(this);
                interstitialAd.setAdUnitId(getResources().getString(R.string.Interstitial_Ad_id_entry));
                loadInterstitialAd();
                startTimer();
                interstitialAd.setAdListener(new AdListener() {
                    public void onAdClosed() {
                        Log.e(" Ad loading ", "  ========   Splashscreen  ===========   ");
                        interstitialAd = null;
                        openMainActivity();
                    }

                    public void onAdLoaded() {
                        super.onAdLoaded();
                    }
                });
                // Returning here skips the 2-second offline fallback; the timer or the ad listener
                // opens MainActivity instead.
                return;
            }
            handler.postDelayed(new Runnable() {
                public void run() {
                    openMainActivity();
                }
            }, 2000);
        } catch (Exception e) {
        }
    }

    /**
     * A splash that is left or recreated stops its timer and drops its pending checks, so only a
     * live splash opens MainActivity.
     */
    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public void startTimer() {
        timer = new Timer();
        initializeTimerTask();
        // A delay of 0 makes the first check run at once, with later checks every 500 ms.
        timer.schedule(timerTask, 0, 500);
    }
}
