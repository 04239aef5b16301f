/*
 * Shows one user-submitted analysis that arrives as JSON in the "movieModel" extra: its image with
 * a progress spinner, the user, the symbol, the tagline and a seconds-based timestamp printed as a
 * local date and time. With that data it also sets up Mobile Ads, an adaptive banner sized to the
 * screen width and two interstitials. gecisReklam2 plays before the three analysis screens, each
 * of which gets AnalysisSymbol, while gecisReklam is shown on Back or Up just before finishing.
 * Each interstitial field stays null until its load callback fills it, and is requested again
 * after use.
 */
package com.torvavel.forexanalysis.user_analiz;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.torvavel.forexanalysis.R;
import com.torvavel.forexanalysis.analiz.FibonacciDestekDirenc;
import com.torvavel.forexanalysis.analiz.LiveBuySell;
import com.torvavel.forexanalysis.analiz.TechnicalAnalysis;
import com.torvavel.forexanalysis.analiz.models.MovieModel;
import com.torvavel.forexanalysis.user_sonuc.UserSonucModels.UserSonucMovieModel;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.gson.Gson;
import com.jsibbold.zoomage.ZoomageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

public class UserAnalizDetailActivity extends AppCompatActivity {
    /**
     * The activity kept as a Context so anonymous listeners, such as the image click handler, can
     * build the Dialog without qualifying this.
     */
    final Context context = this;
    private TextView tvUser;
    private TextView tvSymbol;
    private TextView tvTagline;
    private  TextView tvYear;
    private ProgressBar progressBar;
    private ZoomageView ivMovieIcon;
    private  ZoomageView ivMovieIcon2;
    /**
     * Image URL copied from the parsed model so the zoom dialog can load it again; it stays null
     * when the activity starts without extras.
     */
    private String zoomresim;
    Button fibonaccidestekdirenc;
    Button teknikanaliz;
    Button comments;
    Button livesignals;
    /**
     * Analysis id sent to the comments screen, and the raw timestamp string in seconds since the
     * epoch.
     */
    String analizimid,analiztarih;
    ArrayList<MovieModel> SubjectList = new ArrayList<>();
    private static final String BANNER_AD_UNIT_ID = "YOUR_BANNER_AD_UNIT_ID";
    private AdView mAdView;
    /**
     * Interstitial shown when leaving by Back or Up; null until loadGecisReklamm's callback
     * delivers an ad, and set back to null when a load fails.
     */
    private InterstitialAd gecisReklam;
    /**
     * Symbol taken from getMovie() and sent as the "AnalysisSymbol" extra to the live signals,
     * technical analysis and Fibonacci screens.
     */
    String AnalysisSymbol;
    private static final String TAG = "UserAnalizDetailActivity";
    /**
     * Banner view built in code and attached to adContainerView rather than declared in the
     * layout.
     */
    private AdView adView;
    private FrameLayout adContainerView;
    private AdRequest adRequest;
    /**
     * Interstitial that plays before the three analysis screens; cleared after dismissal and on a
     * failed load.
     */
    private InterstitialAd gecisReklam2;
    private static final String GECİS_AD_UNIT_ID ="YOUR_INTERSTITIAL_AD_UNIT_ID";
    private static final String GECİS_AD_UNIT_ID2 ="YOUR_INTERSTITIAL_AD_UNIT_ID_2";


    /**
     * Inflates the layout, enables the Up arrow and binds the views, then fills the screen and
     * wires the ads and buttons only when extras exist; the image click listener is attached in
     * either case.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_analiz_activity_detail);

        // getSupportActionBar() returns null when the theme provides no action bar, so the Up
        // arrow is enabled only when one exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // The views must be bound before the model fills them below, or the setText calls would
        // run on null fields.
        setUpUIViews();

        Bundle extras = getIntent().getExtras();
        // Without extras nothing is parsed, no ads are created and the four buttons get no
        // listeners.
        if (extras != null) {

            //Obtaining data
            String movieModelJson = extras.getString("movieModel");
            //Parse to java object
            Gson gson = new Gson();
            // Gson builds a UserSonucMovieModel from the JSON text, and every value shown below is
            // read from it.
            UserSonucMovieModel model = gson.fromJson(movieModelJson, UserSonucMovieModel.class);
            // The image loads asynchronously; the spinner appears when loading starts and is
            // hidden again on failure, completion or cancellation.
            ImageLoader.getInstance().displayImage(model.getImage(),ivMovieIcon,new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {
                    progressBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingCancelled(String s, View view) {
                    progressBar.setVisibility(View.GONE);
                }
            });

            tvTagline.setText(model.getTagline());

            tvUser.setText("User : " +model.getMoviekullanici());
            tvSymbol.setText(model.getMovie());
            AnalysisSymbol=model.getMovie();
            analizimid=model.getMovieid();
            analiztarih=model.getYear();
            zoomresim=model.getImage();

            // analiztarih holds seconds since the epoch, so for example "1700000000" becomes
            // 1700000000000 ms. Long.parseLong throws NumberFormatException for an empty or
            // non-numeric value.
            long dv = Long.parseLong(analiztarih)*1000;// seconds to milliseconds
            Date df = new java.util.Date(dv);
            // SimpleDateFormat uses the device's default time zone and locale, so the same
            // timestamp can print differently on devices set to other zones.
            String vv = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(df);
            tvYear.setText(vv);

            // Registers the listed id as a test device before any ad request, so requests from
            // that device receive test ads.
            RequestConfiguration configuration =
                    new RequestConfiguration.Builder()
                            .setTestDeviceIds(Arrays.asList("ABCDEF012345"))
                            .build();
            MobileAds.setRequestConfiguration(configuration);
            // The completion callback is empty, so the loads below start without waiting for
            // initialization to finish.
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {}});
            // Mutes the audio of ads shown by this app.
            MobileAds.setAppMuted(true);
            // The banner is created in code and added to the layout container before loadBanner
            // sets its size and requests an ad.
            adContainerView =  findViewById(R.id.ad_view_container);
            adView = new AdView(this);
            adView.setAdUnitId(BANNER_AD_UNIT_ID);
            adContainerView.addView(adView);
            loadBanner();
            // Both interstitials are requested up front so they may be ready by the first click or
            // Back press; until their callbacks fire the fields stay null and the no-ad paths run.
            loadGecisReklamm();
            loadGecisReklamm2();

            livesignals=findViewById(R.id.livesignals);
            livesignals.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The ad is shown first and the callback is set right after. The next screen
                    // opens when the ad is dismissed, so the user sees the ad before leaving, or
                    // when it fails to show. If no ad is loaded, the screen opens at once.
                    if(gecisReklam2 != null)
                    {
                        gecisReklam2.show(UserAnalizDetailActivity.this);
                        gecisReklam2.setFullScreenContentCallback(new FullScreenContentCallback(){
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // An interstitial can be shown only once, so the field is cleared
                                // before the next screen opens.
                                gecisReklam2 = null;
                                Intent intent = new Intent(UserAnalizDetailActivity.this,LiveBuySell.class);
                                intent.putExtra("AnalysisSymbol",AnalysisSymbol);
                                startActivity(intent);
                                loadGecisReklamm2();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                onAdDismissedFullScreenContent();
                            }
                        });
                        // The next ad is requested right after show() returns, and again on
                        // dismissal, so gecisReklam2 ends up holding whichever load callback
                        // arrives last.
                        loadGecisReklamm2();
                    }
                    else
                    {

                        Intent intent = new Intent(UserAnalizDetailActivity.this,LiveBuySell.class);
                        intent.putExtra("AnalysisSymbol",AnalysisSymbol);
                        startActivity(intent);}}});


            teknikanaliz=findViewById(R.id.teknikanaliz);
            teknikanaliz.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same ad-then-navigate flow as live signals, but it opens TechnicalAnalysis
                    // with the symbol.
                    if(gecisReklam2 != null)
                    {
                        gecisReklam2.show(UserAnalizDetailActivity.this);
                        gecisReklam2.setFullScreenContentCallback(new FullScreenContentCallback(){
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                gecisReklam2 = null;
                                Intent intent = new Intent(UserAnalizDetailActivity.this,TechnicalAnalysis.class);
                                intent.putExtra("AnalysisSymbol",AnalysisSymbol);
                                startActivity(intent);
                                loadGecisReklamm2();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                onAdDismissedFullScreenContent();
                            }
                        });
                        loadGecisReklamm2();
                    }
                    else
                    {

                        Intent intent = new Intent(UserAnalizDetailActivity.this,TechnicalAnalysis.class);
                        intent.putExtra("AnalysisSymbol",AnalysisSymbol);
                        startActivity(intent);}}});


            fibonaccidestekdirenc=findViewById(R.id.fibonaccidestekdirenc);
            fibonaccidestekdirenc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same flow again, opening FibonacciDestekDirenc with the symbol.
                    if(gecisReklam2 != null)
                    {
                        gecisReklam2.show(UserAnalizDetailActivity.this);
                        gecisReklam2.setFullScreenContentCallback(new FullScreenContentCallback(){
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                gecisReklam2 = null;
                                Intent intent = new Intent(UserAnalizDetailActivity.this,FibonacciDestekDirenc.class);
                                intent.putExtra("AnalysisSymbol",AnalysisSymbol);
                                startActivity(intent);
                                loadGecisReklamm2();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                onAdDismissedFullScreenContent();
                            }
                        });
                        loadGecisReklamm2();
                    }
                    else
                    {

                        Intent intent = new Intent(UserAnalizDetailActivity.this,FibonacciDestekDirenc.class);
                        intent.putExtra("AnalysisSymbol",AnalysisSymbol);
                        startActivity(intent);}}});

            comments=findViewById(R.id.comments);
            comments.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The comments screen opens at once with no interstitial, and it is keyed by
                    // analizimid rather than the symbol.
                    Intent intent = new Intent(UserAnalizDetailActivity.this,UserYorumSingleRecordActivity.class);
                    intent.putExtra("analizimid",analizimid);
                    startActivity(intent);
                }});}
        // Attached outside the extras check, so the image is clickable even without data;
        // zoomresim is still null in that case.
        ivMovieIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog uses the app theme and loads the same image URL into a ZoomageView so
                // the user can zoom it; the cancel button only dismisses it.
                final Dialog dialog = new Dialog(context,R.style.AppTheme);
                //setting custom layout to dialog
                dialog.setContentView(R.layout.resim_showimage);
                ZoomageView ivIcon2 =  dialog.findViewById(R.id.ivIcon2);
                ImageLoader.getInstance().displayImage(zoomresim,ivIcon2);
                Button button = dialog.findViewById(R.id.dialog_button_cancel);
                button.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();}});}
    /**
     * Binds the text views, progress bar and image view that onCreate fills; the buttons are
     * looked up later, inside the extras branch.
     */
    private void setUpUIViews() {
        tvUser =  findViewById(R.id.tvUser);
        tvSymbol =  findViewById(R.id.tvSymbol);
        tvTagline =  findViewById(R.id.tvTagline);
        tvYear =  findViewById(R.id.tvYear);
        progressBar =  findViewById(R.id.progressBar);
        ivMovieIcon =  findViewById(R.id.ivIcon);
    }

    /**
     * For the Up arrow, this shows the leave interstitial if one has loaded and then finishes
     * right away, so the ad appears over a closing screen. After the switch, the result of the
     * super call is returned for every item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()){
            case android.R.id.home:
                showGecisReklam();
                finish();

        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Shows the leave interstitial when one is loaded, then closes the activity with finish()
     * instead of the default back handling.
     */
    @Override
    public void onBackPressed() {
        showGecisReklam();
        finish();
    }
    @Override
    protected void onDestroy() {
        // The banner exists only when the screen was opened with an analysis.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
    /**
     * Does nothing when no ad has loaded; the field is neither cleared nor reloaded here, because
     * each caller finishes the activity right after.
     */
    public void showGecisReklam(){
        if (gecisReklam != null) {
            gecisReklam.show(this);
        }
    }
    /**
     * The size must be set before loadAd, and an AdView accepts its size only once, so this runs
     * once for each banner.
     */
    private void loadBanner() {
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);    }
    /**
     * Converts the screen width from pixels to dp. For example, 1080 px at density 2.75 gives
     * 392.7, which the cast cuts to 392. It then asks for an anchored adaptive banner of that
     * width for the current orientation.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        float adWidthPixels = outMetrics.widthPixels;
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
    /**
     * Starts an asynchronous load and returns false at once; the outcome arrives only through the
     * callback, which stores the ad or clears the field on failure.
     */
    public boolean loadGecisReklamm() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, GECİS_AD_UNIT_ID, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                gecisReklam = interstitialAd;
                Log.i(TAG, "onAdLoaded");}
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                Log.i(TAG, loadAdError.getMessage());
                gecisReklam = null;
            }
        });
        return false;
    }
    /**
     * Same as loadGecisReklamm but for the second ad unit, filling gecisReklam2; the callers rely
     * on that field and ignore the returned value.
     */
    public boolean loadGecisReklamm2() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, GECİS_AD_UNIT_ID2, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                gecisReklam2 = interstitialAd;
                Log.i(TAG, "onAdLoaded");}
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                Log.i(TAG, loadAdError.getMessage());
                gecisReklam2 = null;
            }
        });
        return false;
    }}
