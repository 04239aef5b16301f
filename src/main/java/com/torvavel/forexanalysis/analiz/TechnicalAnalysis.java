/*
 * Shows breakout, trend and RSI signals for one symbol, taken from the launching intent, across
 * the m15, m30, h1, h4 and d1 timeframes, with an adaptive banner ad below them. onCreate sets up
 * the ads, then starts a worker thread that posts empty JSON bodies to three endpoints and hands
 * the three response strings to the UI thread. On the UI thread the parsers run in a fixed order:
 * breakout, trend, then RSI. Each parser looks up the symbol's object, turns the timeframe values
 * into numbers and writes a label and a background colour into its row of TextViews. The symbol
 * field, set in onCreate before the thread starts, is the state every parser reads.
 */
package com.torvavel.forexanalysis.analiz;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.torvavel.forexanalysis.HttpClientMy;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The symbol is read again from the intent on every onCreate, and savedInstanceState is only
 * passed to super, so nothing shown is restored from saved state.
 */
public class TechnicalAnalysis extends AppCompatActivity {

    /**
     * Used as the key into each response's top-level object and as the text of the symbol view. It
     * is assigned in onCreate before the worker thread starts, so the parsers, which run after the
     * requests finish, always see it set.
     */
    String analizsembol;


    private AdRequest adRequest;
    private FrameLayout adContainerView;
    /**
     * Created in onCreate, sized and loaded by loadBanner, and destroyed in onDestroy, which
     * relies on it being non-null from onCreate onwards.
     */
    private AdView adView;
    private static final String TAG = "TechnicalAnalysis";
    private static final String BANNER_AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

    private InterstitialAd gecisReklam;
    private AdView mAdView;
    boolean flag = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_technical_analysis);
        Intent intent= getIntent();
        // getStringExtra returns null when the launching intent carries no such extra.
        analizsembol=intent.getStringExtra("AnalysisSymbol");

        List<String> testDeviceIds = Arrays.asList("ABCDEF012345");
        RequestConfiguration configuration =
                new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
        // Set before initialize and before any ad request, so the banner request below already
        // uses it; requests from the listed test devices get test ads.
        MobileAds.setRequestConfiguration(configuration);
// Initialize the Google Mobile Ads SDK.

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });
        // Mutes the audio of video ads for the whole app, not only this screen.
        MobileAds.setAppMuted(true);
        adContainerView = findViewById(R.id.ad_view_container);
        // Built in code rather than inflated. The ad unit id is set before loadBanner calls
        // loadAd, because the SDK needs both id and size before a load.
        adView = new AdView(TechnicalAnalysis.this);
        adView.setAdUnitId(BANNER_AD_UNIT_ID);
        // Added to the container before loading, so the banner has a place in the layout when the
        // ad arrives.
        adContainerView.addView(adView);
        loadBanner();




        // Web servis istekleri arka plandaki bir thread üzerinde yapılıyor; StrictMode yine de
        // serbest bırakılıyor.


        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .permitAll()
                .build();
        // The policy covers the main thread only; the callWebService calls below run on their
        // own thread, so a slow server does not hold up the screen.
        StrictMode.setThreadPolicy(policy);
        // All three request bodies are empty objects. They are effectively final, so the anonymous
        // Runnable below can capture them.
        JSONObject breakoutpostSymbols = new JSONObject();
        JSONObject trendpostSymbols = new JSONObject();
        JSONObject rsipostSymbols = new JSONObject();



        // The three requests run one after another on this thread, each waiting for the previous
        // response. The UI thread gets all three strings together, not as each one arrives.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // If any of the three calls throws, control jumps to the catch below before
                    // runOnUiThread. None of the tables is updated then, not even those whose
                    // request succeeded.
                    String breakoutwebServiceResult = HttpClientMy.callWebService("http://signals.example/apps/easybreakout/getData_Price.php",breakoutpostSymbols);
                    String trendwebServiceResult = HttpClientMy.callWebService("http://203.0.113.10/apps/easytrend/getData_Price.php",trendpostSymbols);
                    String rsiwebServiceResult = HttpClientMy.callWebService("http://203.0.113.10/apps/easyrsi/getData_Price.php",rsipostSymbols);

                    // The tables are filled back on the main thread. The order is breakout,
                    // trend, then RSI. A JSONException or NumberFormatException inside one parser
                    // is handled there, so the following parsers still run.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ParseResponseJSONData(breakoutwebServiceResult);


                            ParseResponseJSONDataTrend(trendwebServiceResult);


                            ParseResponseJSONDataRsi(rsiwebServiceResult);
                        }
                    });


                } catch (Exception e) {
                    // Network and other failures are only printed; the screen keeps its layout
                    // defaults.
                    e.printStackTrace();
                }
            }
        }).start();

    }

    @Override
    protected void onDestroy() {
        // Releases the banner before the activity itself is torn down.
        adView.destroy();
        super.onDestroy();
    }



    //BREAKOUT senaryosu streaming edilen işlemlerin ParseResponseJSONData sınıfıyla ayrıştırılması

    public void ParseResponseJSONData(String jsonStringbr) {
        // Breakout row. The response must be an object whose member named by the symbol holds m5,
        // m15, m30, h1, h4 and d1. getString also accepts JSON numbers and returns their text. A
        // missing symbol or key throws JSONException before any view is touched.
        JSONObject jsonObject = null;
        String m5 = "";
        String m15 = "";
        String m30 = "";
        String h1 = "";
        String h4 = "";
        String d1 = "";
        try {
            // Expected shape: {"<symbol>": {"m5": "1", "m15": "-1", ...}}; other members of the
            // outer object are ignored.
            jsonObject = new JSONObject(jsonStringbr).getJSONObject(analizsembol);
            m5 = jsonObject.getString("m5");
            m15 = jsonObject.getString("m15");
            m30 = jsonObject.getString("m30");
            h1 = jsonObject.getString("h1");
            h4 = jsonObject.getString("h4");
            d1 = jsonObject.getString("d1");

            TextView symbolBo = findViewById(R.id.symbol);
            TextView bm15Bo = findViewById(R.id.bm15);
            TextView bm30Bo = findViewById(R.id.bm30);
            TextView bh1Bo = findViewById(R.id.bh1);
            TextView bh4Bo = findViewById(R.id.bh4);
            TextView bd1Bo = findViewById(R.id.bd1);

            symbolBo.setText(analizsembol);
            // Non-numeric text throws NumberFormatException, caught below like a JSONException:
            // this table keeps what it showed and the trend and RSI tables are still filled.
            Double m15BuyD = Double.valueOf(m15);
            Double m30BuyD = Double.valueOf(m30);
            Double h1BuyD = Double.valueOf(h1);
            Double h4BuyD = Double.valueOf(h4);
            Double d1BuyD = Double.valueOf(d1);

            // Comparing the Double with an int unboxes it and compares numerically. So "1", "1.0"
            // and "1e0" give buy, "-1" gives sell, and "0" or "0.5" give neither.
            boolean m15b = m15BuyD==1;
            boolean m15s = m15BuyD==-1;

            boolean m30b = m30BuyD==1;
            boolean m30s = m30BuyD==-1;

            boolean h1b = h1BuyD==1;
            boolean h1s = h1BuyD==-1;

            boolean h4b = h4BuyD==1;
            boolean h4s = h4BuyD==-1;

            boolean d1b = d1BuyD==1;
            boolean d1s = d1BuyD==-1;


            // First pass: each cell gets the buy label and colour, or "---" with the neutral
            // colour. This resets cells left over from an earlier call.
            if(m15b){
                bm15Bo.setText(R.string.detaybuy);
                bm15Bo.setBackgroundColor(Color.parseColor("#008b00"));
            }else{
                bm15Bo.setText("---");
                bm15Bo.setBackgroundColor(Color.parseColor("#0E81DF"));
            }
            if(m30b){
                bm30Bo.setText(R.string.detaybuy);
                bm30Bo.setBackgroundColor(Color.parseColor("#008b00"));
            }
            else{
                bm30Bo.setText("---");
                bm30Bo.setBackgroundColor(Color.parseColor("#0E81DF"));
            }
            if(h1b){
                bh1Bo.setText(R.string.detaybuy);
                bh1Bo.setBackgroundColor(Color.parseColor("#008b00"));
            }else{
                bh1Bo.setText("---");
                bh1Bo.setBackgroundColor(Color.parseColor("#0E81DF"));
            }
            if(h4b){
                bh4Bo.setText(R.string.detaybuy);
                bh4Bo.setBackgroundColor(Color.parseColor("#008b00"));
            }else{
                bh4Bo.setText("---");
                bh4Bo.setBackgroundColor(Color.parseColor("#0E81DF"));
            }
            if(d1b){
                bd1Bo.setText(R.string.detaybuy);
                bd1Bo.setBackgroundColor(Color.parseColor("#008b00"));

            }else{
                bd1Bo.setText("---");
                bd1Bo.setBackgroundColor(Color.parseColor("#0E81DF"));
            }

            // Second pass: cells whose value is -1 are overwritten with the sell label and colour.
            // Trace -1: the first pass writes "---", then this pass writes sell. The pass must
            // stay after the first one, or the else branches would reset sell cells to "---".
            if(m15s){
                bm15Bo.setText(R.string.detaysell);
                bm15Bo.setBackgroundColor(Color.parseColor("#FF0303"));
            }
            if(m30s){
                bm30Bo.setText(R.string.detaysell);
                bm30Bo.setBackgroundColor(Color.parseColor("#FF0303"));
            }
            if(h1s){
                bh1Bo.setText(R.string.detaysell);
                bh1Bo.setBackgroundColor(Color.parseColor("#FF0303"));
            }
            if(h4s){
                bh4Bo.setText(R.string.detaysell);
                bh4Bo.setBackgroundColor(Color.parseColor("#FF0303"));
            }
            if(d1s){
                bd1Bo.setText(R.string.detaysell);
                bd1Bo.setBackgroundColor(Color.parseColor("#FF0303"));
            }






        } catch (JSONException | NumberFormatException e) {
            // Only printed; nothing on screen shows that this table failed, and the other parsers
            // still run.
            e.printStackTrace();
        }
    }




    //TREND senaryosu streaming edilen işlemlerin ParseResponseJSONData sınıfıyla ayrıştırılması
    // Webserviste bulunan işlemlerin durumlarının hesaplanıp tabloya işlenmesi
    public void ParseResponseJSONDataTrend(String jsonStringtr) {
        // Trend row, using the same response shape and the same rule as the breakout parser (1 is
        // buy, -1 is sell, anything else "---"), but with the trend views. A change to the rule
        // has to be made in both places.
        JSONObject jsonObject = null;
        String m5 = "";
        String m15 = "";
        String m30 = "";
        String h1 = "";
        String h4 = "";
        String d1 = "";
        try {
            // The symbol lookup and all six getString calls come before any view is written, so a
            // missing key leaves the whole trend row and the symbol view as they were.
            jsonObject = new JSONObject(jsonStringtr).getJSONObject(analizsembol);
            m5 = jsonObject.getString("m5");
            m15 = jsonObject.getString("m15");
            m30 = jsonObject.getString("m30");
            h1 = jsonObject.getString("h1");
            h4 = jsonObject.getString("h4");
            d1 = jsonObject.getString("d1");

            TextView symbolBo = findViewById(R.id.symbol);
            TextView trendm15 = findViewById(R.id.trendm15);
            TextView trendm30 = findViewById(R.id.trendm30);
            TextView trendh1 = findViewById(R.id.trendh1);
            TextView trendh4 = findViewById(R.id.trendh4);
            TextView trendd1 = findViewById(R.id.trendd1);

            symbolBo.setText(analizsembol);
            // m5 is read but not converted here, so a non-numeric m5 does not stop the trend row;
            // in the RSI parser it does.
            Double m15BuyD = Double.valueOf(m15);
            Double m30BuyD = Double.valueOf(m30);
            Double h1BuyD = Double.valueOf(h1);
            Double h4BuyD = Double.valueOf(h4);
            Double d1BuyD = Double.valueOf(d1);

            boolean m15b = m15BuyD==1;
            boolean m15s = m15BuyD==-1;

            boolean m30b = m30BuyD==1;
            boolean m30s = m30BuyD==-1;

            boolean h1b = h1BuyD==1;
            boolean h1s = h1BuyD==-1;

            boolean h4b = h4BuyD==1;
            boolean h4s = h4BuyD==-1;

            boolean d1b = d1BuyD==1;
            boolean d1s = d1BuyD==-1;


            // First pass: buy or neutral for every cell, so a cell always ends in a defined state
            // even when the value is neither 1 nor -1.
            if(m15b){
                trendm15.setText(R.string.detaybuy);
                trendm15.setBackgroundColor(Color.parseColor("#008b00"));
            }else{
                trendm15.setText("---");
                trendm15.setBackgroundColor(Color.parseColor("#0E81DF"));
            }
            if(m30b){
                trendm30.setText(R.string.detaybuy);
                trendm30.setBackgroundColor(Color.parseColor("#008b00"));
            }
            else{
                trendm30.setText("---");
                trendm30.setBackgroundColor(Color.parseColor("#0E81DF"));
            }
            if(h1b){
                trendh1.setText(R.string.detaybuy);
                trendh1.setBackgroundColor(Color.parseColor("#008b00"));
            }else{
                trendh1.setText("---");
                trendh1.setBackgroundColor(Color.parseColor("#0E81DF"));
            }
            if(h4b){
                trendh4.setText(R.string.detaybuy);
                trendh4.setBackgroundColor(Color.parseColor("#008b00"));
            }else{
                trendh4.setText("---");
                trendh4.setBackgroundColor(Color.parseColor("#0E81DF"));
            }
            if(d1b){
                trendd1.setText(R.string.detaybuy);
                trendd1.setBackgroundColor(Color.parseColor("#008b00"));

            }else{
                trendd1.setText("---");
                trendd1.setBackgroundColor(Color.parseColor("#0E81DF"));
            }

            // Sell overrides the first pass only where the value equals -1; the two conditions
            // can't both hold for one value.
            if(m15s){
                trendm15.setText(R.string.detaysell);
                trendm15.setBackgroundColor(Color.parseColor("#FF0303"));
            }
            if(m30s){
                trendm30.setText(R.string.detaysell);
                trendm30.setBackgroundColor(Color.parseColor("#FF0303"));
            }
            if(h1s){
                trendh1.setText(R.string.detaysell);
                trendh1.setBackgroundColor(Color.parseColor("#FF0303"));
            }
            if(h4s){
                trendh4.setText(R.string.detaysell);
                trendh4.setBackgroundColor(Color.parseColor("#FF0303"));
            }
            if(d1s){
                trendd1.setText(R.string.detaysell);
                trendd1.setBackgroundColor(Color.parseColor("#FF0303"));
            }

        } catch (JSONException | NumberFormatException e) {
            // Only printed; the RSI parser still runs afterwards.
            e.printStackTrace();
        }
    }



    //RSI senaryosu streaming edilen işlemlerin ParseResponseJSONData sınıfıyla ayrıştırılması
    // Webserviste bulunan işlemlerin durumlarının hesaplanıp tabloya işlenmesi
    public void ParseResponseJSONDataRsi(String jsonStringrs) {
        // RSI row. Each value is read as a number and sorted into bands: above 70 strong buy,
        // between 55 and 70 buy, between 30 and 45 sell, below 30 strong sell; everything else
        // shows "---".
        JSONObject jsonObject = null;
        String m5 = "";
        String m15 = "";
        String m30 = "";
        String h1 = "";
        String h4 = "";
        String d1 = "";
        try {
            jsonObject = new JSONObject(jsonStringrs).getJSONObject(analizsembol);
            m5 = jsonObject.getString("m5");
            m15 = jsonObject.getString("m15");
            m30 = jsonObject.getString("m30");
            h1 = jsonObject.getString("h1");
            h4 = jsonObject.getString("h4");
            d1 = jsonObject.getString("d1");

            TextView symbolBo = findViewById(R.id.symbol);
            TextView rsim15 = findViewById(R.id.rsim15);
            TextView rsim30 = findViewById(R.id.rsim30);
            TextView rsih1 = findViewById(R.id.rsih1);
            TextView rsih4 = findViewById(R.id.rsih4);
            TextView rsid1 = findViewById(R.id.rsid1);

            symbolBo.setText(analizsembol);
            // m5 is parsed here even though no m5 view exists. A non-numeric m5 throws
            // NumberFormatException, which is caught below, so the RSI table keeps its defaults.
            Double m5BuyD = Double.valueOf(m5);
            Double m15BuyD = Double.valueOf(m15);
            Double m30BuyD = Double.valueOf(m30);
            Double h1BuyD = Double.valueOf(h1);
            Double h4BuyD = Double.valueOf(h4);
            Double d1BuyD = Double.valueOf(d1);

            // Both bounds are exclusive. 62 is buy and 40 is sell, while 55, 45, 50 and the whole
            // range from 45 to 55 fall through to "---".
            boolean m5b = m5BuyD>55 & m5BuyD<70;
            boolean m5s = m5BuyD<45 & m5BuyD>30;

            // The non-short-circuit & evaluates both comparisons, but for these booleans the
            // result equals that of &&.
            boolean m15b = m15BuyD>55 & m15BuyD<70;
            boolean m15s = m15BuyD<45 & m15BuyD>30;

            boolean m30b = m30BuyD>55 & m30BuyD<70;
            boolean m30s = m30BuyD<45 & m30BuyD>30;

            boolean h1b = h1BuyD>55 & h1BuyD<70;
            boolean h1s = h1BuyD<45 & h1BuyD>30;

            boolean h4b = h4BuyD>55 & h4BuyD<70;
            boolean h4s = h4BuyD<45 & h4BuyD>30;

            boolean d1b = d1BuyD>55 & d1BuyD<70;
            boolean d1s = d1BuyD<45 & d1BuyD>30;

            // The strong bands are strict too, so exactly 70 is neither buy (not below 70) nor
            // strong buy (not above 70) and shows "---"; the same holds at 30. "NaN" parses, fails
            // every comparison and also shows "---".
            boolean m5sb = m5BuyD>70;
            boolean m5ss = m5BuyD<30;

            boolean m15sb = m15BuyD>70;
            boolean m15ss = m15BuyD<30;

            boolean m30sb = m30BuyD>70;
            boolean m30ss = m30BuyD<30;

            boolean h1sb = h1BuyD>70;
            boolean h1ss = h1BuyD<30;

            boolean h4sb = h4BuyD>70;
            boolean h4ss = h4BuyD<30;

            boolean d1sb = d1BuyD>70;
            boolean d1ss = d1BuyD<30;


            // Buy is tested before strong buy, but the two bands don't overlap, so the order
            // doesn't change the result. Trace 75: m15b is false, m15sb is true, so the cell shows
            // the strong-buy label.
            if(m15b){
                rsim15.setText(R.string.detaybuy);
                rsim15.setBackgroundColor(Color.parseColor("#008b00"));
            }
            else if(m15sb){
                rsim15.setText(R.string.detaystrongbuy);
                rsim15.setBackgroundColor(Color.parseColor("#008b00"));
            }
            else{
                rsim15.setText("---");
                rsim15.setBackgroundColor(Color.parseColor("#0E81DF"));
            }
            if(m30b){
                rsim30.setText(R.string.detaybuy);
                rsim30.setBackgroundColor(Color.parseColor("#008b00"));
            }
            else if(m30sb){
                rsim30.setText(R.string.detaystrongbuy);
                rsim30.setBackgroundColor(Color.parseColor("#008b00"));
            }
            else{
                rsim30.setText("---");
                rsim30.setBackgroundColor(Color.parseColor("#0E81DF"));
            }
            if(h1b){
                rsih1.setText(R.string.detaybuy);
                rsih1.setBackgroundColor(Color.parseColor("#008b00"));
            }
            else if(h1sb){
                rsih1.setText(R.string.detaystrongbuy);
                rsih1.setBackgroundColor(Color.parseColor("#008b00"));
            }
            else{
                rsih1.setText("---");
                rsih1.setBackgroundColor(Color.parseColor("#0E81DF"));
            }
            if(h4b){
                rsih4.setText(R.string.detaybuy);
                rsih4.setBackgroundColor(Color.parseColor("#008b00"));
            }
            else if(h4sb){
                rsih4.setText(R.string.detaystrongbuy);
                rsih4.setBackgroundColor(Color.parseColor("#008b00"));
            }
            else{
                rsih4.setText("---");
                rsih4.setBackgroundColor(Color.parseColor("#0E81DF"));
            }
            if(d1b){
                rsid1.setText(R.string.detaybuy);
                rsid1.setBackgroundColor(Color.parseColor("#008b00"));
            }
            else if(d1sb){
                rsid1.setText(R.string.detaystrongbuy);
                rsid1.setBackgroundColor(Color.parseColor("#008b00"));
            }
            else{
                rsid1.setText("---");
                rsid1.setBackgroundColor(Color.parseColor("#0E81DF"));
            }

            // Sell cases override the first pass and have no else, so buy, strong-buy and neutral
            // cells stay as written when neither sell band matches. Trace 25: the first pass wrote
            // "---", m15s is false, m15ss is true, so the cell ends as strong sell.
            if(m15s){
                rsim15.setText(R.string.detaysell);
                rsim15.setBackgroundColor(Color.parseColor("#FF0303"));
            }
            else if(m15ss){
                rsim15.setText(R.string.detaystrongsell);
                rsim15.setBackgroundColor(Color.parseColor("#FF0303"));
            }
            if(m30s){
                rsim30.setText(R.string.detaysell);
                rsim30.setBackgroundColor(Color.parseColor("#FF0303"));
            }
            else if(m30ss){
                rsim30.setText(R.string.detaystrongsell);
                rsim30.setBackgroundColor(Color.parseColor("#FF0303"));
            }
            if(h1s){
                rsih1.setText(R.string.detaysell);
                rsih1.setBackgroundColor(Color.parseColor("#FF0303"));
            }
            else if(h1ss){
                rsih1.setText(R.string.detaystrongsell);
                rsih1.setBackgroundColor(Color.parseColor("#FF0303"));
            }
            if(h4s){
                rsih4.setText(R.string.detaysell);
                rsih4.setBackgroundColor(Color.parseColor("#FF0303"));
            }
            else if(h4ss){
                rsih4.setText(R.string.detaystrongsell);
                rsih4.setBackgroundColor(Color.parseColor("#FF0303"));
            }
            if(d1s){
                rsid1.setText(R.string.detaysell);
                rsid1.setBackgroundColor(Color.parseColor("#FF0303"));
            }
            else if(d1ss){
                rsid1.setText(R.string.detaystrongsell);
                rsid1.setBackgroundColor(Color.parseColor("#FF0303"));
            }

        } catch (JSONException | NumberFormatException e) {
            // Only printed. Parsing and conversion all happen before the first RSI cell is
            // written, so a failure leaves the RSI cells unchanged.
            e.printStackTrace();
        }
    }

    /** Load the banner ad **/
    private void loadBanner() {
        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Get the adaptive ad size.
        AdSize adSize = getAdSize();
        // Set the adaptive ad size to the ad view.
        adView.setAdSize(adSize);
        // Start loading the ad into the ad view.
        adView.loadAd(adRequest);
    }

    // Determine the screen width (less decorations) to use for the ad width.
    /** Gets an ad size **/
    private AdSize getAdSize() {
        // Computes the banner width in density-independent pixels from the full display width;
        // decorations are not subtracted here.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Pixels divided by density gives dp, and the int cast rounds down. For example, 1080 px
        // at density 2.625 gives 411.43, so 411 dp is passed, which never exceeds the screen
        // width.
        int adWidth = (int) (widthPixels / density);

        // Return the adaptive ad size.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);


    }
}
