/*
 * Checks that both comments screens, the analysis one and its user subclass, list the comments of
 * the analysis id they are given. Each reads the same canned body from its own service path. Each
 * run builds the screen with analizimid 7 and compares the rows as user, date and text joined by a
 * bar. It then expects a request for its own path, recorded with that id as the query.
 */
package com.torvavel.forexanalysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.torvavel.forexanalysis.analiz.YorumSingleRecordActivity;
import com.torvavel.forexanalysis.user_analiz.UserYorumSingleRecordActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

public class CommentsTest extends ServerTest {

    /**
     * The keys here come in a different order from the row; the row order follows the adapter's
     * key array, not the JSON.
     */
    private static final String COMMENTS = "[{\"kullanici\":\"ali\",\"yorum\":\"Agreed\",\"tarih\":\"2026-12-01 10:15:00\"},"
            + "{\"kullanici\":\"zeynep\",\"yorum\":\"Careful\",\"tarih\":\"2026-12-01 12:40:00\"}]";

    @Test
    public void eachCommentsScreenListsTheCommentsOfItsAnalysis() throws Exception {
        replies.put("/apps/yorum/getData.php", COMMENTS);
        replies.put("/apps/useryorum/getData.php", COMMENTS);
        List<Class<? extends YorumSingleRecordActivity>> screens =
                Arrays.asList(YorumSingleRecordActivity.class, UserYorumSingleRecordActivity.class);
        String[] services = {"/apps/yorum/getData.php", "/apps/useryorum/getData.php"};
        for (int i = 0; i < services.length; i++) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), screens.get(i)).putExtra("analizimid", "7");
            Activity comments = Robolectric.buildActivity(screens.get(i), intent).setup().get();

            assertEquals(Arrays.asList("ali|2026-12-01 10:15:00|Agreed", "zeynep|2026-12-01 12:40:00|Careful"),
                    rows((ListView) comments.findViewById(R.id.list), R.id.tvUser, R.id.tvYear, R.id.tvYorum));
            // The recorded request is expected as the path followed by its query parameters in
            // braces, so this fails if the subclass still calls the base service.
            assertTrue(asked.contains(services[i] + "?{analizimid=7}"));
        }
    }
}
