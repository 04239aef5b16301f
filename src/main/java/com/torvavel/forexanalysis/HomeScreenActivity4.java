/*
 * Splash screen held in portrait for 3000 ms while it sets up Mobile Ads and loads an interstitial
 * into gecisReklam. A runnable on the handler then closes the splash and looks at the field once.
 * With an ad loaded, it shows the ad and opens UserSonucMainActivity after the ad is closed or
 * fails to show. With none, it opens UserSonucMainActivity right away.
 */
package com.torvavel.forexanalysis;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.torvavel.forexanalysis.user_sonuc.UserSonucMainActivity;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.Arrays;

public class HomeScreenActivity4 extends AppCompatActivity {

    private static final String TAG = "HomeScreenActivity4";

    /**
     * Milliseconds before the runnable runs; the ad load must finish within this window or the ad
     * is skipped.
     */
    private final int SPLASH_DISPLAY_LENGTH = 3000;

    /**
     * Created on the main thread along with the activity, so the delayed runnable runs on the main
     * looper.
     */
    private final Handler handler = new Handler();


    private AdmobApplication admobApp;

    /**
     * Set by a successful load callback and cleared on a failed load or on dismissal; read once by
     * the runnable.
     */
    private InterstitialAd gecisReklam;
    private static final String GECİS_AD_UNIT_ID="ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_screen3);



        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);




        // Configured before initialize and the first load so that these requests use it.
        RequestConfiguration configuration =
                new RequestConfiguration.Builder().setTestDeviceIds(Arrays.asList("ABCDEF012345")).build();
        MobileAds.setRequestConfiguration(configuration);


        // The listener is empty, so the ad load below does not wait for initialization to
        // complete.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });


        MobileAds.setAppMuted(true);

        // Lets the ad load while the splash is visible; the boolean result is dropped.
        loadGecisReklamm(); //admob

        // STARTING THE MAIN ACTIVITY HERE


        handler.postDelayed(new Runnable() {

            @Override

            public void run() {

                // Finishing first in both branches means the user result screen does not sit above
                // the splash in the back stack.
                finish();

                // A load that completes after the 3000 ms mark leaves this null, so the else
                // branch opens the screen with no ad.
                if (gecisReklam != null) {
                    gecisReklam.show(HomeScreenActivity4.this);

                    gecisReklam.setFullScreenContentCallback(new FullScreenContentCallback() {


                        // In the ad path, the user result screen opens once the user closes the ad,
                        // or once the ad fails to show.
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Called when fullscreen content is dismissed.
                            // Make sure to set your reference to null so you don't
                            // show it a second time.
                            gecisReklam = null;
                            Intent intent = new Intent(HomeScreenActivity4.this, UserSonucMainActivity.class);
                            startActivity(intent);
                            loadGecisReklamm();

                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // Routing a show failure through the dismissal handler clears the
                            // field and opens the user result screen the same way.
                            onAdDismissedFullScreenContent();
                        }



                    });

                    loadGecisReklamm();
                } else {
                    Intent intent = new Intent(HomeScreenActivity4.this, UserSonucMainActivity.class);
                    startActivity(intent);
                }






            }

        }, SPLASH_DISPLAY_LENGTH);

    }

    @Override
    protected void onDestroy() {
        // Leaving the splash before the delay ends drops the pending start of the next screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Sends a fresh request and returns false at once on every call; the ad is seen only in
     * gecisReklam once a callback runs.
     */
    public boolean loadGecisReklamm() {


        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(this, GECİS_AD_UNIT_ID, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                gecisReklam = interstitialAd;

                Log.i(TAG, "onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                Log.i(TAG, loadAdError.getMessage());
                // A failed load also discards any ad loaded earlier.
                gecisReklam = null;
            }
        });

        return false;
    }
}
