/*
 * Shows live quote data and moving averages for one symbol passed in the launching intent, under
 * an adaptive banner ad. onCreate configures the ads SDK, adds and loads the banner, then queues
 * two Volley GET requests whose URLs end in "^" plus the symbol. The first response fills the
 * price fields and colours a signal row by the sign of the change, and the second fills four
 * moving-average fields. Both requests carry TAG, so onDestroy can cancel them before it destroys
 * the banner; this relies on onCreate having created the queue and adView.
 */
package com.torvavel.forexanalysis.analiz;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.widget.FrameLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.torvavel.forexanalysis.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveBuySell extends AppCompatActivity {
    // banner reklam
    private FrameLayout adContainerView;
    private AdView adView;
    /**
     * Shared tag for both requests, so that one cancelAll call in onDestroy removes whichever of
     * them is still pending.
     */
    private static final String TAG = "LiveBuySell";

    private static final String BANNER_AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

    private AdRequest adRequest;
    // banner reklam

    // Reklam kod
    private AdView mAdView;
    private InterstitialAd gecisReklam;
    // Reklam kod son

    // Live Buy Sell TextView İd
    TextView liveSYMBOL,liveLAST,liveHİGH,liveLOW,liveOPEN,liveSIGNAL;

    // İlk kısımlar için İstek
    RequestQueue queue;
    // Sembol aktarım
    String analizsembol;
    // Endeks sembol
    String isaret1 = "^";
    /**
     * Base URLs end with their query key, so the symbol is appended straight after "^"; for symbol
     * "DXY" the first request ends "symbols=^DXY".
     */
    String URL1 = "http://barchartjson.websol.barchart.com/?module=jsonWatchlistData&symbols=";
    String URL2 = "http://barchartjson.websol.barchart.com/?module=jsonTechnicalAnalysis&symbol=";

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_buy_sell);

        // Seçilen sembol alma
        Intent seciliSymbol = getIntent();
        // If the intent has no "AnalysisSymbol" extra this is null, and string concatenation then
        // requests "^null".
        analizsembol = seciliSymbol.getStringExtra("AnalysisSymbol");

        // Reklam kod
        // Initialize the Mobile Ads SDK.
        List<String> testDeviceIds = Arrays.asList("ABCDEF012345");
        RequestConfiguration configuration =
                new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
        // The test-device list has to be set before initialize so that it applies to every ad
        // request this SDK makes afterwards.
        MobileAds.setRequestConfiguration(configuration);

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // Ads play without sound across the app, not only on this screen.
        MobileAds.setAppMuted(true);

        // Banner Reklam
        adContainerView = findViewById(R.id.ad_view_container);
        // Banner Reklam
        // Banner yaratma
        adView = new AdView(this);
        // The unit id goes on before loadBanner, which sets the size and then loads, because the
        // ad view needs both before it can load.
        adView.setAdUnitId(BANNER_AD_UNIT_ID);
        adContainerView.addView(adView);
        // Called only after the view is in its container, so the banner has a place on screen when
        // the ad arrives.
        loadBanner();

        // Live Text Id seçim
        liveSYMBOL = findViewById(R.id.livesymbol);
        liveLAST = findViewById(R.id.livelast);
        liveHİGH = findViewById(R.id.livehigh);
        liveLOW = findViewById(R.id.livelow);
        liveOPEN = findViewById(R.id.liveOpen);
        liveSIGNAL = findViewById(R.id.livesignal);


        // Volley hands listener callbacks to the main thread, which is why the listeners below can
        // set views directly.
        queue = Volley.newRequestQueue(this);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL1+isaret1+analizsembol,
                new Response.Listener<String>() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onResponse(String response) {
                        try{

                            //hangi objelerle iş tekar ediyorsak corejason değeriyle bu bu verilere saldırıyoruz
                            JSONArray corejason = new JSONArray(response);
                            // Each element overwrites the same views, so with several elements the
                            // last one is shown, and an empty array leaves the layout text
                            // unchanged.
                            for (int i=0; i<corejason.length(); i++) {
                                JSONObject tekrangisi = corejason.getJSONObject(i);
                                // The result is discarded, but a missing "symbol" key still throws
                                // JSONException and ends the loop before any view changes for that
                                // element.
                                tekrangisi.getString("symbol");
                                String ggopen = tekrangisi.getString("open");
                                String gglast = tekrangisi.getString("last");
                                String gghigh = tekrangisi.getString("high");
                                String gglow = tekrangisi.getString("low");

                                String gDGCHNG = tekrangisi.getString("change");
                                // The change string must parse as a number; a non-numeric value
                                // throws NumberFormatException, caught below like a JSONException,
                                // so the views keep what they showed.
                                Double sayChange = Double.valueOf(gDGCHNG);
                                // Only the sign of change picks the signal: "1.2" gives buy in
                                // green, "0" gives no signal in blue, and "-0.35" first takes the
                                // blue else branch and is then overwritten with sell in red below.
                                boolean changeRedUP = sayChange > 0;
                                boolean changeRedDWN = sayChange < 0;

                                // The table row behind the signal gets the same colour as the
                                // signal text, so the two always match.
                                TableRow gRedlive = findViewById(R.id.satir3);
                                if (changeRedUP) {
                                    liveSIGNAL.setText(R.string.detaybuy);
                                    liveSIGNAL.setBackgroundColor(Color.parseColor("#008b00")); gRedlive.setBackgroundColor(Color.parseColor("#008b00"));
                                } else {
                                    liveSIGNAL.setText(R.string.detaynosignal);
                                    liveSIGNAL.setBackgroundColor(Color.parseColor("#0E81DF")); gRedlive.setBackgroundColor(Color.parseColor("#0E81DF"));
                                }
                                // This check has to come after the up/else pair, because it
                                // overrides the blue no-signal state that a negative change passes
                                // through.
                                if (changeRedDWN) {
                                    liveSIGNAL.setText(R.string.detaysell);
                                    liveSIGNAL.setBackgroundColor(Color.parseColor("#FF0303")); gRedlive.setBackgroundColor(Color.parseColor("#FF0303"));
                                }

                                // Shows the bare symbol from the intent, without the "^" sent in
                                // the request.
                                liveSYMBOL.setText(analizsembol);
                                liveLAST.setText(gglast);
                                liveHİGH.setText(gghigh);
                                liveLOW.setText(gglow);
                                liveOPEN.setText(ggopen);
                            }
                        }catch(JSONException | NumberFormatException e){
                            // A failed parse only logs the stack trace, so the screen keeps its
                            // previous values.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network or HTTP failures are only logged, and the fields keep the text
                        // they already had.
                        Log.d("error", error.toString());
                    }
                });
        stringRequest.setTag(TAG);
        queue.add(stringRequest);

        // Hareketli Ortalama   5       20          50         100
        StringRequest stringRequest2 = new StringRequest(Request.Method.GET, URL2+isaret1+analizsembol,
                new Response.Listener<String>() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onResponse(String response2) {
                        try{

                            //hangi objelerle iş tekar ediyorsak corejason değeriyle bu bu verilere saldırıyoruz
                            JSONArray corejason2 = new JSONArray(response2);
                            // As with the quote request, each element overwrites the same four
                            // views and the last element wins.
                            for (int i=0; i<corejason2.length(); i++) {
                                JSONObject tekrangisi2 = corejason2.getJSONObject(i);
                                // All four reads happen before any setText, so one missing key
                                // throws first and leaves all four averages unchanged.
                                String ggsonucMA5days = tekrangisi2.getString("5d_moving_average");
                                String ggsonucMA20days = tekrangisi2.getString("20d_moving_average");
                                String ggsonucMA50days = tekrangisi2.getString("50d_moving_average");
                                String ggsonucMA100days = tekrangisi2.getString("100d_moving_average");

                                // Views are looked up again on each pass, which costs little for
                                // the usual one-element array.
                                TextView besdayMovingAverage = findViewById(R.id.besdaymMA);
                                TextView yirmidayMovingAverage = findViewById(R.id.yirmidaymMA);
                                TextView ellidayMovingAverage = findViewById(R.id.ellidaymMA);
                                TextView yuzdayMovingAverage = findViewById(R.id.yuzdaymMA);

                                besdayMovingAverage.setText(ggsonucMA5days);
                                yirmidayMovingAverage.setText(ggsonucMA20days);
                                ellidayMovingAverage.setText(ggsonucMA50days);
                                yuzdayMovingAverage.setText(ggsonucMA100days);
                            }
                        }catch(JSONException e){
                            // Only JSONException can arise here, since these values are shown as
                            // strings and never parsed as numbers.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("error", error.toString());
                    }
                });
        stringRequest2.setTag(TAG);
        queue.add(stringRequest2);

    }

    @Override
    protected void onDestroy() {
        // Answers that come after the screen has gone are dropped, and the banner is released.
        queue.cancelAll(TAG);
        // The banner is released here, after the pending requests have been cancelled.
        adView.destroy();
        super.onDestroy();
    }

    // banner reklam kodları
    private void loadBanner() {
        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();
        // The size depends on the current screen width, so it is worked out again on each load.
        AdSize adSize = getAdSize();
        // Step 4 - Set the adaptive ad size on the ad view.
        adView.setAdSize(adSize);
        // Step 5 - Start loading the ad in the background.
        adView.loadAd(adRequest);
    }

    /**
     * Returns an anchored adaptive banner size whose width is the full display width in dp.
     */
    private AdSize getAdSize() {
        // Step 2 - Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        // Fills outMetrics for the default display; widthPixels is the width in physical pixels.
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Pixels are converted to dp, with the cast truncating: 1080 px at density 2.75 gives
        // 392.7, stored as 392.
        int adWidth = (int) (widthPixels / density);

        // Step 3 - Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
    // banner reklam kodları



}
