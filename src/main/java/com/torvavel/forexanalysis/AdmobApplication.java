/*
 * Sets up the shared image loader when the app process starts and keeps one interstitial ad slot
 * for the app. createWallAd empties the slot and requests an ad, and the load callback fills the
 * slot later. isAdLoaded reports whether the slot holds an ad. requestNewInterstitial installs the
 * Mobile Ads request configuration for ad requests made after it.
 */
package com.torvavel.forexanalysis;

import android.app.Application;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.Arrays;

public class AdmobApplication extends Application {

    private static final String TAG = "AdmobApplication";

    private static final String GECİS_AD_UNIT_ID="ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

    /**
     * Null before the first load, while a load started by createWallAd is still pending, and after
     * a failed load.
     */
    private InterstitialAd gecisReklam;

    public void createWallAd(){
        // Clearing the slot first makes isAdLoaded report false until this request's callback
        // delivers an ad.
        gecisReklam =null;

        AdRequest adRequest = new AdRequest.Builder().build();

        // Returns at once; one of the two callbacks below sets the field later.
        InterstitialAd.load(this,GECİS_AD_UNIT_ID, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                gecisReklam = interstitialAd;

                Log.i(TAG,"onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                Log.i(TAG, loadAdError.getMessage());
                gecisReklam = null;
            }
        });

    }

    public AdmobApplication(){

    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Every screen shows its images through the one image loader, so it is set up once here.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    public void requestNewInterstitial(){

        RequestConfiguration configuration =
                new RequestConfiguration.Builder().setTestDeviceIds(Arrays.asList("ABCDEF012345")).build();
        // Applies to ad requests started after this call, not to ones already running.
        MobileAds.setRequestConfiguration(configuration);

    }

    public boolean isAdLoaded(){
        if(gecisReklam == null) {
            return false;
        }else{
            return true;
        }
    }

    public void displayLoadedAd(){
    }
}
