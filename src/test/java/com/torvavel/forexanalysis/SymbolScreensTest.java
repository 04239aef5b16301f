/*
 * Checks the three screens opened for one symbol: live signals, technical analysis and Fibonacci
 * levels. Each is opened with the extra AnalysisSymbol=EURUSD, and ServerTest's server answers
 * with the JSON the test stored. Quote and moving-average replies are keyed by their module name,
 * because those requests go to "/" with a module query. The signal tables are keyed by path. Every
 * view starts at "---", so each test waits until the texts it needs have changed, then compares
 * texts and background colours. The held latch shows that the screen is drawn before any reply
 * arrives.
 */
package com.torvavel.forexanalysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.torvavel.forexanalysis.analiz.FibonacciDestekDirenc;
import com.torvavel.forexanalysis.analiz.LiveBuySell;
import com.torvavel.forexanalysis.analiz.TechnicalAnalysis;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.CountDownLatch;

public class SymbolScreensTest extends ServerTest {

    private static <T extends Activity> T open(Class<T> screen) {
        // The extra is always EURUSD, which the replies below and the expected "^EURUSD" query
        // depend on.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("AnalysisSymbol", "EURUSD");
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static int colour(Activity screen, int id) {
        View view = screen.findViewById(id);
        // This throws ClassCastException if the background is not a plain colour. getColor gives
        // ARGB, and Color.parseColor of a six-digit code gives full alpha, so the two compare
        // directly.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    private static String quote(String change) {
        // Open, last, high and low stay fixed, and only change varies between tests. The symbol
        // keeps the "^" that the app sends.
        return "[{\"symbol\":\"^EURUSD\",\"open\":\"1.08100\",\"last\":\"1.08400\",\"high\":\"1.08600\",\"low\":\"1.07900\",\"change\":\"" + change + "\"}]";
    }

    @Test
    public void liveSignalsShowTheQuoteAndTheMovingAverages() throws Exception {
        // The key is the module name, not a path, because ServerTest looks up requests to "/" by
        // their module parameter.
        replies.put("jsonWatchlistData", quote("0.00300"));
        replies.put("jsonTechnicalAnalysis", "[{\"5d_moving_average\":\"1.08210\",\"20d_moving_average\":\"1.07950\","
                + "\"50d_moving_average\":\"1.07500\",\"100d_moving_average\":\"1.07010\"}]");
        final LiveBuySell live = open(LiveBuySell.class);
        // Quote and averages come from two separate requests that may finish in either order, so
        // the test waits for a field from each.
        waitFor(() -> !text(live, R.id.yuzdaymMA).equals("---") && !text(live, R.id.livelast).equals("---"));

        assertEquals("EURUSD", text(live, R.id.livesymbol));
        assertEquals("1.08400", text(live, R.id.livelast));
        assertEquals("1.08600", text(live, R.id.livehigh));
        assertEquals("1.07900", text(live, R.id.livelow));
        assertEquals("1.08100", text(live, R.id.liveOpen));
        // A positive change of 0.00300 gives BUY, and the row satir3 turns green.
        assertEquals("BUY", text(live, R.id.livesignal));
        assertEquals(Color.parseColor("#008b00"), colour(live, R.id.satir3));
        assertEquals("1.08210", text(live, R.id.besdaymMA));
        assertEquals("1.07950", text(live, R.id.yirmidaymMA));
        assertEquals("1.07500", text(live, R.id.ellidaymMA));
        assertEquals("1.07010", text(live, R.id.yuzdaymMA));
        // ServerTest records the query as a TreeMap, so the keys are sorted and the string is
        // stable: module, then symbols.
        assertTrue(asked.contains("/?{module=jsonWatchlistData, symbols=^EURUSD}"));
    }

    @Test
    public void theSignFollowsTheChange() throws Exception {
        // The arrays are read by the same index: a negative change gives SELL in red, and zero
        // gives NO SIGNAL in blue.
        String[] changes = {"-0.00120", "0"};
        String[] signals = {"SELL", "NO SIGNAL"};
        String[] colours = {"#FF0303", "#0E81DF"};
        // Each round replaces the stored reply and opens a new screen against the same server.
        for (int i = 0; i < changes.length; i++) {
            replies.put("jsonWatchlistData", quote(changes[i]));
            final LiveBuySell live = open(LiveBuySell.class);
            waitFor(() -> !text(live, R.id.livelast).equals("---"));
            assertEquals(signals[i], text(live, R.id.livesignal));
            assertEquals(Color.parseColor(colours[i]), colour(live, R.id.livesignal));
            assertEquals(Color.parseColor(colours[i]), colour(live, R.id.satir3));
        }
    }

    @Test
    public void aChangeThatIsNoNumberLeavesTheSignalAsItWas() throws Exception {
        // An empty change cannot be parsed as a number.
        replies.put("jsonWatchlistData", quote(""));
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        PrintStream err = System.err;
        // System.err is redirected with autoflush, so the test can wait for a
        // NumberFormatException trace as the sign that the reply was handled.
        System.setErr(new PrintStream(printed, true));
        try {
            final LiveBuySell live = open(LiveBuySell.class);
            waitFor(() -> printed.toString().contains("NumberFormatException"));
            assertEquals("---", text(live, R.id.livesignal));
        } finally {
            // The stream is restored in finally, so later tests print to the real standard error
            // even after a failure.
            System.setErr(err);
        }
    }

    /**
     * Values are written as given, so a string must carry its own quotes, as in "\"1\"". m5 is
     * always 50 and no cell here checks it.
     */
    private static String table(Object m15, Object m30, Object h1, Object h4, Object d1) {
        return "{\"EURUSD\":{\"m5\":50,\"m15\":" + m15 + ",\"m30\":" + m30 + ",\"h1\":" + h1 + ",\"h4\":" + h4 + ",\"d1\":" + d1 + "}}";
    }

    @Test
    public void technicalAnalysisReadsTheFlagsAndTheRsiBands() throws Exception {
        // Expected breakout cells: 1 is BUY, -1 is SELL, 0 is "---", the quoted "1" is BUY, and 2
        // is "---".
        replies.put("/apps/easybreakout/getData_Price.php", table(1, -1, 0, "\"1\"", 2));
        // Expected trend cells: -1 is SELL, 1 and 1.0 are BUY, and 0.5 is "---".
        replies.put("/apps/easytrend/getData_Price.php", table(-1, 1, 1.0, 0.5, -1));
        // Expected RSI cells: 62 is BUY, 75 is STRONG BUY, 40 is SELL, 20 is STRONG SELL, and 70
        // is "---".
        replies.put("/apps/easyrsi/getData_Price.php", table(62, 75, 40, 20, 70));
        final TechnicalAnalysis analysis = open(TechnicalAnalysis.class);
        waitFor(() -> !text(analysis, R.id.symbol).equals("---"));

        assertEquals("EURUSD", text(analysis, R.id.symbol));
        int[][] cells = {
                {R.id.bm15, R.id.bm30, R.id.bh1, R.id.bh4, R.id.bd1},
                {R.id.trendm15, R.id.trendm30, R.id.trendh1, R.id.trendh4, R.id.trendd1},
                {R.id.rsim15, R.id.rsim30, R.id.rsih1, R.id.rsih4, R.id.rsid1}};
        String[][] expected = {
                {"BUY", "SELL", "---", "BUY", "---"},
                {"SELL", "BUY", "BUY", "---", "SELL"},
                {"BUY", "STRONG BUY", "SELL", "STRONG SELL", "---"}};
        for (int row = 0; row < cells.length; row++) {
            for (int cell = 0; cell < 5; cell++) {
                // The message names the failing row and cell, such as "2,3" for RSI h4.
                assertEquals(row + "," + cell, expected[row][cell], text(analysis, cells[row][cell]));
            }
        }
        // The STRONG SELL cell (20) is red, and the "---" cell (70) is blue.
        assertEquals(Color.parseColor("#FF0303"), colour(analysis, R.id.rsih4));
        assertEquals(Color.parseColor("#0E81DF"), colour(analysis, R.id.rsid1));
    }

    @Test
    public void aReplyWithoutTheSymbolLeavesItsTableAtTheDefaults() throws Exception {
        // The reply holds only GBPUSD, so no EURUSD entry can be found in the breakout and trend
        // tables.
        String other = "{\"GBPUSD\":{\"m5\":1,\"m15\":1,\"m30\":1,\"h1\":1,\"h4\":1,\"d1\":1}}";
        replies.put("/apps/easybreakout/getData_Price.php", other);
        replies.put("/apps/easytrend/getData_Price.php", other);
        replies.put("/apps/easyrsi/getData_Price.php", table(62, 75, 40, 20, 70));
        final TechnicalAnalysis analysis = open(TechnicalAnalysis.class);
        // The RSI reply is the only one that can change a cell, so the test waits on it.
        waitFor(() -> !text(analysis, R.id.rsim15).equals("---"));

        assertEquals("---", text(analysis, R.id.bm15));
        assertEquals("---", text(analysis, R.id.trendh1));
    }

    @Test
    public void theTechnicalAnalysisScreenDoesNotWaitForTheServer() throws Exception {
        // With a count of one, every answer waits for countDown, or for up to two seconds.
        held = new CountDownLatch(1);
        replies.put("/apps/easybreakout/getData_Price.php", table(1, 1, 1, 1, 1));
        final TechnicalAnalysis analysis = open(TechnicalAnalysis.class);
        // Right after setup, with the reply still held, the cell shows the default, so building
        // the screen did not block on the request.
        assertEquals("---", text(analysis, R.id.bm15));

        held.countDown();
        waitFor(() -> text(analysis, R.id.bm15).equals("BUY"));
    }

    @Test
    public void fibonacciLevelsComeFromTheQuote() throws Exception {
        // H 1.08600, L 1.07900, C 1.08400: P = 1.08300, range 0.00700
        replies.put("jsonWatchlistData", quote("0.00300"));
        // P = (1.08600 + 1.07900 + 1.08400) / 3 = 1.08300. R1 = P + 0.382 × 0.00700 = 1.085674,
        // which shows as 1.08567. R2 = P + 0.618 × 0.00700 = 1.087326, which shows as 1.08733. R3
        // = P + 0.00700 = 1.09000. S1, S2 and S3 subtract the same amounts from P.
        final FibonacciDestekDirenc fibonacci = open(FibonacciDestekDirenc.class);
        waitFor(() -> !text(fibonacci, R.id.fiboPivot).equals("---"));

        assertEquals("EURUSD", text(fibonacci, R.id.fibosymbol));
        assertEquals("R3 : 1.09000", text(fibonacci, R.id.fiboR3));
        assertEquals("R2 : 1.08733", text(fibonacci, R.id.fiboR2));
        assertEquals("R1 : 1.08567", text(fibonacci, R.id.fiboR1));
        assertEquals("P : 1.08300", text(fibonacci, R.id.fiboPivot));
        assertEquals("S1 : 1.08033", text(fibonacci, R.id.fiboS1));
        assertEquals("S2 : 1.07867", text(fibonacci, R.id.fiboS2));
        assertEquals("S3 : 1.07600", text(fibonacci, R.id.fiboS3));
        // The Fibonacci screen requests the same quote as the live screen, with the "^" prefix.
        assertTrue(asked.contains("/?{module=jsonWatchlistData, symbols=^EURUSD}"));
    }
}
