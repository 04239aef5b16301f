package com.torvavel.forexanalysis;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubs.server.ReplacementServer;

/**
 * Each test gets its own loopback server, set as the HTTP proxy, answering the JSON that the test
 * puts in {@link #replies}: under the request's path, or for the quote service under its module.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

    protected final Map<String, String> replies = new HashMap<>();
    /** path?{query} of every request the server saw. */
    protected final List<String> asked = new CopyOnWriteArrayList<>();
    /** Every answer waits for this latch, two seconds at most; a test sets a new one to hold them. */
    protected volatile CountDownLatch held = new CountDownLatch(0);
    private ReplacementServer server;

    @Before
    public void startServer() throws IOException {
        server = new ReplacementServer(0, (method, path, query) -> {
            // A TreeMap sorts the query by key, so entries read like "/?{module=jsonWatchlistData,
            // symbols=^EURUSD}".
            asked.add(path + "?" + new TreeMap<>(query));
            try {
                // The await's result is ignored: after two seconds the answer goes out anyway.
                held.await(2, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            // Path "/" is the quote service, keyed by its module; with no reply the server answers
            // 404.
            String json = replies.get(path.equals("/") ? query.get("module") : path);
            return json == null ? null : ReplacementServer.Reply.json(json);
        });
        // Left set after the test, so a late request of the app never goes to the named host.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    @After
    public void stopServer() throws IOException {
        // Static, so it would otherwise carry into the next test.
        InterstitialAd.showFails = false;
        server.stop();
    }

    /** Runs the main looper until the condition holds: Volley answers from its own threads. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // Ten seconds of real time; fail throws and ends the loop.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Waits for the list to fill, then gives the texts of each row's views, one string a row. */
    protected static List<String> rows(final ListView list, int... ids) throws Exception {
        // Waits only for an adapter, not for rows; rows are built fresh with no convert view, so
        // they need not be on screen.
        waitFor(() -> list.getAdapter() != null);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            StringBuilder texts = new StringBuilder();
            for (int id : ids) {
                // Each id must name a TextView in the row.
                texts.append(texts.length() > 0 ? "|" : "").append(((TextView) row.findViewById(id)).getText());
            }
            rows.add(texts.toString());
        }
        return rows;
    }
}
