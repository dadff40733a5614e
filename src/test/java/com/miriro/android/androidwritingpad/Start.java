/*
 * launch and show are shared with the other tests, which use them to start screens the way the app
 * itself would. The start test runs launch, prints the class of the screen shown and draws its
 * window into a bitmap. The bitmap is written to target/screen.png.
 */
package com.miriro.android.androidwritingpad;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start: runs the app under Robolectric, Android's host here, as a launcher does. It starts the
 * manifest's launcher activity, lets it hand over, shows the screen it asked for and saves its picture.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    static Activity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Activity splash = show(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        Intent next = null;
        // Polls up to 100 times at 100 ms, about ten seconds, because the launcher activity hands
        // over after a delay; if it never does, next stays null and show throws.
        for (int waited = 0; next == null && waited < 100; waited++) {
            Thread.sleep(100);
            next = shadowOf(splash).getNextStartedActivity();
        }
        return show(next);
    }

    static Activity show(Intent intent) throws Exception {
        // The intent must name an explicit component, because the activity class is loaded from
        // that name.
        Class<? extends Activity> activity = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    @Test
    public void start() throws Exception {
        Activity shown = launch();
        System.out.println("Showing " + shown.getClass().getSimpleName());
        View screen = shown.getWindow().getDecorView();
        // Uses the laid-out size of the decor view; NATIVE graphics mode makes drawing produce
        // real pixels.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality value of 100 has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
