/*
 * Checks the results, user-results and user-analysis sections, each entered through its splash
 * screen. Every test puts a JSON reply under the path that section requests, then lets the
 * splash's three seconds pass. It builds the started screen and compares its list rows, with each
 * row's view texts joined by "|". The user-analysis test goes on to click the first row and check
 * the detail screen. It then clicks comments and checks the intent that is started.
 */
package com.torvavel.forexanalysis;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.torvavel.forexanalysis.user_analiz.UserAnalizDetailActivity;
import com.torvavel.forexanalysis.user_analiz.UserYorumSingleRecordActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class ResultsAndUserSectionsTest extends ServerTest {

    /**
     * The two items differ in tarih: the first is digits, read as Unix seconds, and the second is
     * already a date. Both the user-results and user-analysis lists are served this same text.
     */
    private static final String USER_ITEMS = "[{\"id\":\"21\",\"ad\":\"EURUSD\",\"tarih\":\"1700000000\",\"kisa\":\"Waiting for a break\",\"resim\":\"http://203.0.113.10/apps/resim/21.png\",\"kullanici\":\"ayse\"},"
            + "{\"id\":\"22\",\"ad\":\"GBPUSD\",\"tarih\":\"2026-11-30\",\"kisa\":\"Short below 1.26\",\"resim\":\"http://203.0.113.10/apps/resim/22.png\",\"kullanici\":\"mehmet\"}]";

    /** Starts the splash, lets its three seconds pass and opens the screen it starts. */
    private static Activity afterSplash(Class<? extends Activity> splash) {
        Activity home = Robolectric.buildActivity(splash).setup().get();
        // This advances the looper clock three seconds, so a splash delay of up to that long
        // fires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(home).getNextStartedActivity();
        // The started intent is handed to the new screen, so it gets the extras the splash put in.
        return Robolectric.buildActivity(classOf(next), next).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            // The cast is unchecked. A class that is not an Activity would only fail later, inside
            // buildActivity.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // The checked exception is wrapped so a bad component name fails the test without
            // every caller declaring it.
            throw new AssertionError(e);
        }
    }

    private static List<String> shown(Activity list, int... ids) throws Exception {
        // rows waits, by running the main looper, until the adapter is set, because the list reply
        // arrives on another thread.
        return rows((ListView) list.findViewById(R.id.list), ids);
    }

    @Test
    public void theResultsSplashOpensTheResultsList() throws Exception {
        replies.put("/apps/sonuc/getData.php", "[{\"ad\":\"EURUSD\",\"tarih\":\"2026-11-20\",\"kisa\":\"Target reached\",\"resim\":\"http://203.0.113.10/apps/resim/s1.png\"}]");
        Activity results = afterSplash(HomeScreenActivity2.class);
        // The joined fields follow the order of the ids passed in: symbol, tagline, then date.
        assertEquals(Arrays.asList("EURUSD|Target reached|2026-11-20"), shown(results, R.id.tvSymbol, R.id.tvTagline, R.id.tvYear));
    }

    @Test
    public void theUserResultsSplashOpensTheUserResultsList() throws Exception {
        replies.put("/apps/usersonuc/getData.php", USER_ITEMS);
        Activity results = afterSplash(HomeScreenActivity4.class);
        // The list shows tarih as received, so the Unix-seconds item reads "1700000000" here and
        // is not turned into a date.
        assertEquals(Arrays.asList("EURUSD|ayse|Waiting for a break|1700000000", "GBPUSD|mehmet|Short below 1.26|2026-11-30"),
                shown(results, R.id.tvSymbol, R.id.tvUser, R.id.tvTagline, R.id.tvYear));
    }

    @Test
    public void aUserAnalysisOpensItsDetailWithTheDateFromUnixSeconds() throws Exception {
        replies.put("/apps/useranaliz/getData.php", USER_ITEMS);
        Activity analyses = afterSplash(HomeScreenActivity3.class);
        assertEquals(Arrays.asList("EURUSD|ayse|Waiting for a break", "GBPUSD|mehmet|Short below 1.26"),
                shown(analyses, R.id.tvSymbol, R.id.tvUser, R.id.tvTagline));

        ListView list = analyses.findViewById(R.id.list);
        // This clicks position 0, the EURUSD item with id "21", with no view and an item id of 0.
        // It calls the list's item-click listener.
        list.performItemClick(null, 0, 0);
        Intent open = shadowOf(analyses).getNextStartedActivity();
        Activity detail = Robolectric.buildActivity(UserAnalizDetailActivity.class, open).setup().get();
        assertEquals("User : ayse", ((TextView) detail.findViewById(R.id.tvUser)).getText().toString());
        assertEquals("EURUSD", ((TextView) detail.findViewById(R.id.tvSymbol)).getText().toString());
        assertEquals("Waiting for a break", ((TextView) detail.findViewById(R.id.tvTagline)).getText().toString());
        // The expected text is built from 1700000000 seconds times 1000 ms in the JVM's default
        // time zone and locale, so the exact string depends on where the test runs.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(1700000000000L)),
                ((TextView) detail.findViewById(R.id.tvYear)).getText().toString());

        detail.findViewById(R.id.comments).performClick();
        Intent comments = shadowOf(detail).getNextStartedActivity();
        assertEquals(UserYorumSingleRecordActivity.class.getName(), comments.getComponent().getClassName());
        // The id of the clicked item, "21", must travel under "analizimid", which the comments
        // screen sends in its request.
        assertEquals("21", comments.getStringExtra("analizimid"));
    }
}
