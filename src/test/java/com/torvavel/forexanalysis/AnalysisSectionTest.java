/*
 * Robolectric tests of the analysis section, built on ServerTest's replies, asked and rows. They
 * cover the application's ImageLoader setup, the splash timing with and without a failing ad, and
 * the list and its tap into the detail. They also check the menu, the detail's buttons, the image
 * dialog and the ways out of the detail. List cases first put a body into replies, keyed by
 * request path, then build the activity. They compare what rows returns, expecting each row's
 * chosen views joined with a bar.
 */
package com.torvavel.forexanalysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.torvavel.forexanalysis.analiz.AnalizDetailActivity;
import com.torvavel.forexanalysis.analiz.AnalizMainActivity;
import com.torvavel.forexanalysis.analiz.FibonacciDestekDirenc;
import com.torvavel.forexanalysis.analiz.LiveBuySell;
import com.torvavel.forexanalysis.analiz.TechnicalAnalysis;
import com.torvavel.forexanalysis.analiz.YorumSingleRecordActivity;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

public class AnalysisSectionTest extends ServerTest {

    /**
     * Two analyses in the service's JSON shape, keyed by MovieModel's field names, so the list
     * test can check row order and a tap on the second row.
     */
    private static final String ANALYSES = "[{\"id\":\"7\",\"ad\":\"EURUSD\",\"tarih\":\"2026-12-01\",\"kisa\":\"Holds support\",\"resim\":\"http://203.0.113.10/apps/resim/7.png\"},"
            + "{\"id\":\"8\",\"ad\":\"GBPUSD\",\"tarih\":\"2026-12-02\",\"kisa\":\"Breaks down\",\"resim\":\"http://203.0.113.10/apps/resim/8.png\"}]";

    @Test
    public void theApplicationSetsUpTheImageLoader() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AdmobApplication);
        assertTrue(ImageLoader.getInstance().isInited());
    }

    @Test
    public void theSplashOpensTheAnalysisListAfterThreeSeconds() {
        HomeScreenActivity1 splash = Robolectric.buildActivity(HomeScreenActivity1.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(splash.isFinishing());
        assertEquals(AnalizMainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theSplashOpensTheListAlsoWhenItsAdFailsToShow() {
        // A static flag on the ad class; with it set, the splash must still reach the list within
        // 3100 ms.
        InterstitialAd.showFails = true;
        HomeScreenActivity1 splash = Robolectric.buildActivity(HomeScreenActivity1.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals(AnalizMainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theListShowsTheAnalysesAndATapOpensThatOnesDetail() throws Exception {
        replies.put("/apps/analiz/getData.php", ANALYSES);
        AnalizMainActivity main = Robolectric.buildActivity(AnalizMainActivity.class).setup().get();
        ListView list = main.findViewById(R.id.list);

        assertEquals(Arrays.asList("EURUSD|Holds support|2026-12-01", "GBPUSD|Breaks down|2026-12-02"),
                rows(list, R.id.tvSymbol, R.id.tvTagline, R.id.tvYear));

        // Position 1 is the second row, so the detail must show the second analysis's symbol,
        // tagline and date.
        list.performItemClick(null, 1, 1);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(AnalizDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The started intent is fed into a real detail activity, which checks that the JSON extra
        // the list wrote survives the detail's parsing.
        AnalizDetailActivity shown = Robolectric.buildActivity(AnalizDetailActivity.class, detail).setup().get();
        assertEquals("GBPUSD", ((TextView) shown.findViewById(R.id.tvSymbol)).getText().toString());
        assertEquals("Breaks down", ((TextView) shown.findViewById(R.id.tvTagline)).getText().toString());
        assertEquals("2026-12-02", ((TextView) shown.findViewById(R.id.tvYear)).getText().toString());
    }

    @Test
    public void theMenuOpensTheResultsAndUserSections() {
        AnalizMainActivity main = Robolectric.buildActivity(AnalizMainActivity.class).setup().get();
        // Parallel arrays: the item at index i must start the splash at the same index.
        int[] items = {R.id.results, R.id.user_analyses, R.id.user_results};
        Class<?>[] splashes = {HomeScreenActivity2.class, HomeScreenActivity3.class, HomeScreenActivity4.class};
        for (int i = 0; i < items.length; i++) {
            shadowOf(main).clickMenuItem(items[i]);
            assertEquals(splashes[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    private AnalizDetailActivity detail() {
        // The extra holds one analysis in the JSON form the list writes, so the detail can be
        // built without going through the list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnalizDetailActivity.class)
                .putExtra("movieModel", "{\"id\":\"7\",\"ad\":\"EURUSD\",\"tarih\":\"2026-12-01\",\"kisa\":\"Holds support\",\"resim\":\"http://203.0.113.10/apps/resim/7.png\"}");
        AnalizDetailActivity detail = Robolectric.buildActivity(AnalizDetailActivity.class, intent).setup().get();
        // Idling runs any work the detail posted before the helper returns it.
        shadowOf(Looper.getMainLooper()).idle();
        return detail;
    }

    @Test
    public void theDetailButtonsOpenTheSymbolScreensAndTheComments() {
        AnalizDetailActivity detail = detail();
        // Each button's index matches the screen it must start, and all three must pass the
        // analysis's symbol as AnalysisSymbol.
        int[] buttons = {R.id.livesignals, R.id.teknikanaliz, R.id.fibonaccidestekdirenc};
        Class<?>[] screens = {LiveBuySell.class, TechnicalAnalysis.class, FibonacciDestekDirenc.class};
        for (int i = 0; i < buttons.length; i++) {
            detail.findViewById(buttons[i]).performClick();
            // the interstitial shows first; the screen opens once it is closed
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(detail).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            assertEquals("EURUSD", started.getStringExtra("AnalysisSymbol"));
        }

        // The comments button is expected to start its screen with no idle first, and must pass
        // the analysis id rather than the symbol.
        detail.findViewById(R.id.comments).performClick();
        Intent comments = shadowOf(detail).getNextStartedActivity();
        assertEquals(YorumSingleRecordActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals("7", comments.getStringExtra("analizimid"));
    }

    @Test
    public void theImageOpensTheZoomDialogAndItsButtonClosesIt() {
        AnalizDetailActivity detail = detail();
        detail.findViewById(R.id.ivIcon).performClick();
        Dialog zoom = ShadowDialog.getLatestDialog();
        assertTrue(zoom.isShowing());

        // The dialog's cancel button must dismiss it.
        zoom.findViewById(R.id.dialog_button_cancel).performClick();
        assertFalse(zoom.isShowing());
    }

    @Test
    public void backAndUpFinishTheDetail() {
        // The back key and the home (up) item must each finish the detail; a new detail is built
        // for each so that the first finish cannot hide the second.
        Activity detail = detail();
        detail.onBackPressed();
        assertTrue(detail.isFinishing());

        Activity up = detail();
        shadowOf(up).clickMenuItem(android.R.id.home);
        assertTrue(up.isFinishing());
    }
}
