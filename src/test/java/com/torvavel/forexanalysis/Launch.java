/*
 * Runs the app by hand against the replacement server and shows the first list screen the launcher
 * leads to. It serves the app's requests from the files in stubs/data and makes that server the
 * HTTP proxy. It then follows each screen the launcher starts until one holds the list, and polls
 * until the list's icons are drawn. Finally it prints the screen's texts and saves the screen as a
 * PNG.
 */
package com.torvavel.forexanalysis;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Paths;
import java.time.Duration;

import stubs.server.ReplacementServer;

/**
 * The start, left out of the test run: mvn -q test -Dtest=Launch. It starts the replacement server
 * on a free loopback port, points the app's HTTP proxy at it, opens the launcher, follows the screens
 * it starts until the analysis list has loaded, then prints what the screen shows and writes it to
 * target/launch.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void start() throws Exception {
        // Port 0 lets the system pick a free port. The data folder is resolved against the working
        // directory, so this must run from the project root.
        ReplacementServer server = new ReplacementServer(0, ReplacementServer.services(Paths.get("stubs", "data")));
        // Both proxy properties are set before the first activity is built, so the app's first
        // request already goes to the loopback server.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));

        Activity screen = Robolectric.buildActivity(HomeScreenActivity1.class).setup().get();
        // Each screen before the list starts the next one, so the loop ends only on a screen that
        // has the list.
        while (screen.findViewById(R.id.list) == null) {
            // This advances the main looper's clock three seconds, so posts delayed by up to that
            // long run before the started intent is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            Intent next = shadowOf(screen).getNextStartedActivity();
            // asSubclass throws ClassCastException if the started component is not an Activity.
            Class<? extends Activity> started = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            // The started intent is passed on, so the next screen sees its extras.
            screen = Robolectric.buildActivity(started, next).setup().get();
        }

        // the list, then its images, arrive on other threads
        ListView list = screen.findViewById(R.id.list);
        // Each round advances the looper clock 100 ms and sleeps 50 ms of real time for the other
        // threads. After 100 rounds it goes on even if nothing has loaded.
        for (int i = 0; i < 100 && !loaded(list); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }

        View root = screen.getWindow().getDecorView();
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        print(root);
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        File png = new File("target", "launch.png");
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png.getAbsolutePath());
        server.stop();
    }

    /**
     * Only rows that currently exist as child views are checked, not every adapter item. An empty
     * list counts as not loaded.
     */
    private static boolean loaded(ListView list) {
        if (list.getChildCount() == 0) {
            return false;
        }
        for (int i = 0; i < list.getChildCount(); i++) {
            ImageView image = list.getChildAt(i).findViewById(R.id.ivIcon);
            // A null drawable, or one of any other type, fails instanceof, so only a decoded
            // bitmap counts as arrived.
            if (!(image.getDrawable() instanceof BitmapDrawable)) {
                return false;
            }
        }
        return true;
    }

    /**
     * This walks the tree depth-first and prints only visible, non-empty TextViews. Button and
     * EditText are TextView subclasses, so their texts print too.
     */
    private static void print(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
