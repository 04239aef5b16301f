/*
 * Shows one analysis record passed in as JSON, with its image, tagline, year and symbol, and runs
 * the AdMob banner and two interstitial ads around it. onCreate parses the record, fills the
 * views, sets up the ads and wires three buttons that open symbol-specific screens through the
 * second interstitial. A fourth button opens comments without an ad. The first interstitial is
 * shown only when leaving through back or the up arrow. Both interstitial fields are filled
 * asynchronously by their load callbacks, and every show path checks for null first.
 */
package com.torvavel.forexanalysis.analiz;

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
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.torvavel.forexanalysis.R;
import com.torvavel.forexanalysis.analiz.models.MovieModel;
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

import java.util.Arrays;
import java.util.List;

public class AnalizDetailActivity extends AppCompatActivity {
    private ImageView ivMovieIcon;
    private TextView tvTagline, tvYear, tvSymbol;
    private ProgressBar progressBar;
    /**
     * Symbol taken from the record's movie field; the three ad-gated buttons pass it under the
     * extra key "AnalysisSymbol".
     */
    String AnalysisSymbol ;
    Button livesignals;
    Button teknikanaliz;
    Button fibonaccidestekdirenc;
    Button comments;
    /**
     * Record id, forwarded only to the comments screen under the key "analizimid".
     */
    String analizimid;
    /**
     * Image URL kept so the zoom dialog can load the same picture as the header image; it stays
     * null when the screen opens without extras.
     */
    private String zoomresim;
    /**
     * Listeners are anonymous classes where this is the listener, so the dialog uses this field to
     * get the activity as its Context.
     */
    final Context context = this;
    // Admob Banner
    private FrameLayout adContainerView;
    private AdView adView;


   /**
    * Interstitial shown on back or up navigation; set by loadGecisReklamm's callback and null
    * until a load succeeds or after one fails.
    */
   private InterstitialAd gecisReklam;

    private static final String BANNER_AD_UNIT_ID = "YOUR_BANNER_AD_UNIT_ID";

    private static final String TAG = "AnalizDetailActivity";
    private static final String GECİS_AD_UNIT_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    private static final String GECİS_AD_UNIT_ID2 = "YOUR_INTERSTITIAL_AD_UNIT_ID_2";

    /**
     * Interstitial shared by the live signals, technical analysis and Fibonacci buttons; whichever
     * button is tapped first uses the loaded ad.
     */
    private InterstitialAd gecisReklam2;
    private AdRequest adRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.analiz_activity_detail);

        // The up arrow is enabled only when the theme supplies an action bar; its clicks reach
        // onOptionsItemSelected as android.R.id.home.
        if(getSupportActionBar() !=null)
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // Must run before the extras are read, because the image loader, the text setters and the
        // image click listener below all use these view fields.
        setUpUIViews();

        Bundle bundle = getIntent().getExtras();
        // Without extras this whole block is skipped, so no text is set, no ads load and none of
        // the four buttons gets a listener; only the image click listener further down is
        // attached.
        if(bundle!=null)
        {
            String movieModelJSON = bundle.getString("movieModel");
            // The caller sends the record as a JSON string under "movieModel", and Gson maps it
            // back onto MovieModel.
            MovieModel movieModel = new Gson().fromJson(movieModelJSON, MovieModel.class);

            // The progress bar appears when loading starts and is hidden by each of the three
            // terminal callbacks: failed, complete and cancelled.
            ImageLoader.getInstance().displayImage(movieModel.getImage(), ivMovieIcon, new ImageLoadingListener() {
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
      
            tvTagline.setText(movieModel.getTagline());
            tvYear.setText(movieModel.getYear());
            tvSymbol.setText(movieModel.getMovie());
            AnalysisSymbol = movieModel.getMovie();
            analizimid = movieModel.getMovieid();
            zoomresim = movieModel.getImage();




            //ADMOB AYARLARI
            List<String> testDeviceIds = Arrays.asList("ABCDEF012345");
            RequestConfiguration configuration =
                    new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
            // The test-device configuration is applied before initialize so that every ad request
            // made afterwards uses it.
            MobileAds.setRequestConfiguration(configuration);
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });
            //ADMOB AYARLARI SON

            //Admob Sessiz Reklam Ayarı başla
            MobileAds.setAppMuted(true);
         //Admob Sessiz Reklam Ayarı son

            // Admob Banner
            adContainerView = findViewById(R.id.ad_view_container);

            // Step 1: Create a AD view, which will appear inside the
            // ViewGroup placeholder defined in the layout XML file and set an adUnitId
            adView = new AdView(this);
            adView.setAdUnitId(BANNER_AD_UNIT_ID);
            // The AdView is added to the layout placeholder before loadBanner gives it a size and
            // requests an ad.
            adContainerView.addView(adView);

            // The banner and both interstitials are requested together; the interstitials only
            // become usable once their load callbacks have set the fields.
            loadBanner();

            loadGecisReklamm();
            loadGecisReklamm2();

            livesignals = findViewById(R.id.livesignals);
            livesignals.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    // When no ad is loaded yet, or the last load failed, the else branch opens
                    // LiveBuySell at once with the same extra.
                    if (gecisReklam2 != null) {

                        gecisReklam2.show(AnalizDetailActivity.this);
                        // The callback is attached after show(), but dismissal happens later on
                        // the main thread, so the handler is in place when the user closes the ad.
                        // Navigation to LiveBuySell waits until the ad is dismissed or fails to
                        // show.
                        gecisReklam2.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Clearing the field first means taps made before a new ad loads
                                // go straight to navigation instead of the ad that was just shown.
                                gecisReklam2 = null;
                                Intent intent = new Intent(AnalizDetailActivity.this, LiveBuySell.class);
                                intent.putExtra("AnalysisSymbol", AnalysisSymbol);
                                startActivity(intent);
                                loadGecisReklamm2();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // A failed show is handled like a dismissal, so the user still
                                // reaches LiveBuySell and a reload is requested.
                                onAdDismissedFullScreenContent();
                            }

                        });

                        loadGecisReklamm2();
                    }
                    else {
                        Intent intent = new Intent(AnalizDetailActivity.this, LiveBuySell.class);
                        intent.putExtra("AnalysisSymbol", AnalysisSymbol);
                        startActivity(intent);
                    }
                }
            });

            teknikanaliz = findViewById(R.id.teknikanaliz);
            teknikanaliz.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Same flow as the live signals button, but the target screen is
                    // TechnicalAnalysis.
                    if (gecisReklam2 != null) {

                        gecisReklam2.show(AnalizDetailActivity.this);
                        gecisReklam2.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                gecisReklam2 = null;
                                Intent intent = new Intent(AnalizDetailActivity.this, TechnicalAnalysis.class);
                                intent.putExtra("AnalysisSymbol", AnalysisSymbol);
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
                    else {
                        Intent intent = new Intent(AnalizDetailActivity.this, TechnicalAnalysis.class);
                        intent.putExtra("AnalysisSymbol", AnalysisSymbol);
                        startActivity(intent);
                    }

                }
            });

            fibonaccidestekdirenc = findViewById(R.id.fibonaccidestekdirenc);
            fibonaccidestekdirenc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same flow again, with FibonacciDestekDirenc as the target screen.
                    if (gecisReklam2 != null) {

                        gecisReklam2.show(AnalizDetailActivity.this);
                        gecisReklam2.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                gecisReklam2 = null;
                                Intent intent = new Intent(AnalizDetailActivity.this, FibonacciDestekDirenc.class);
                                intent.putExtra("AnalysisSymbol", AnalysisSymbol);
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
                    else {
                        Intent intent = new Intent(AnalizDetailActivity.this, FibonacciDestekDirenc.class);
                        intent.putExtra("AnalysisSymbol", AnalysisSymbol);
                        startActivity(intent);
                    }
                }
            });

            comments = findViewById(R.id.comments);
            comments.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Comments open without an interstitial and receive the record id rather than
                    // the symbol.
                    Intent intent = new Intent(AnalizDetailActivity.this, YorumSingleRecordActivity.class);
                    intent.putExtra("analizimid", analizimid);
                    startActivity(intent);

                }
            });

        }

        // Attached outside the extras block, so the image is tappable even when no record was
        // passed; the dialog then loads a null URL.
        ivMovieIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Built with the app theme, so the zoom dialog takes the full window instead of a
                // small floating box.
                final Dialog dialog = new Dialog(context, R.style.AppTheme);
                dialog.setContentView(R.layout.resim_showimage);

                ZoomageView myZoomageView = dialog.findViewById(R.id.ivIcon2);

                // ZoomageView adds pinch zoom to the image loaded from zoomresim.
                ImageLoader.getInstance().displayImage(zoomresim, myZoomageView);


                // The cancel button is the only control inside the dialog that closes it.
                Button button = dialog.findViewById(R.id.dialog_button_cancel);
                // if button is clicked, close the custom dialog
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * Binds the header views; the ad container and the buttons are looked up later, only when
     * extras are present.
     */
    private void setUpUIViews()
    {
        ivMovieIcon = findViewById(R.id.ivIcon);
        tvSymbol    = findViewById(R.id.tvSymbol);
        tvTagline   = findViewById(R.id.tvTagline);
        tvYear      = findViewById(R.id.tvYear);
        progressBar = findViewById(R.id.progressBar);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow behaves like back: it shows the exit interstitial, if one is loaded, and
        // finishes the activity.
        if(item.getItemId() == android.R.id.home) {
            showGecisReklam();
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The ad is shown and the activity finishes straight away, without waiting for a dismissal
        // as the buttons do; the ad opens full screen on top as this screen closes.
        showGecisReklam();
        finish();
    }

    @Override
    protected void onDestroy() {
        // The banner exists only when the screen was opened with an analysis.
        if (adView != null) {
            // Releases the banner's resources along with the activity.
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Does nothing when the exit interstitial has not loaded yet or its last load failed.
     */
    public void showGecisReklam() {
        if (gecisReklam != null) {
            gecisReklam.show(this);
        }
    }

    // Banner Load
    private void loadBanner() {
        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Step 2: Get the adaptive banner for the "AD view's width.
        AdSize adSize = getAdSize();

        // Step 3: Set the adaptive ad size on the ad view.
        adView.setAdSize(adSize);

        // Step 4: Start banner ad request.
        adView.loadAd(adRequest);
    }

    /**
     * Gets the ad view size.
     *
     * @return the ad view size.
     */
    private AdSize getAdSize() {
        // Step 2: Determine the screen width (in dp) to use as AD view's ad size.
        Display display = getWindowManager().getDefaultDisplay();
        // getMetrics fills outMetrics with the display's current pixel width and density.
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float adWidthPixels = outMetrics.widthPixels;

        float density = outMetrics.density;
        // Converts pixels to dp, truncating the result; for example 1080 px at density 2.75 gives
        // 392.7, which becomes 392.
        int adWidth = (int) (adWidthPixels / density);

        // Step 3: Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Requests the exit interstitial. The result arrives later through the callback, and the
     * method returns false whether or not the load succeeds.
     */
    public boolean loadGecisReklamm() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(
                this,
                GECİS_AD_UNIT_ID,
                adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // A successful load replaces any earlier ad held in the field.
                        gecisReklam = interstitialAd;
                        Log.i(TAG, "onAdLoaded");

                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.i(TAG, loadAdError.getMessage());
                        // After a failure the field is null, so showGecisReklam skips the ad.
                        gecisReklam = null;
                    }
                });
        return false;
    }

    /**
     * Requests the shared button interstitial. It is called at startup, right after each show and
     * again on each dismissal, and it also always returns false.
     */
    public boolean loadGecisReklamm2() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(
                this,
                GECİS_AD_UNIT_ID2,
                adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        gecisReklam2 = interstitialAd;
                        Log.i(TAG, "onAdLoaded");

                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.i(TAG, loadAdError.getMessage());
                        // A failed load leaves the buttons navigating directly, through their else
                        // branches.
                        gecisReklam2 = null;
                    }
                });
        return false;
    }
}
