/*
 * Starts the splash screen under Robolectric, waits for the screen it launches, and builds that
 * one from the same intent. It then saves a PNG of that screen's window to target/screen.png,
 * printing each screen's class name along the way.
 */
package com.selledex.freelancer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.selledex.freelancer.activity.main.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start (README): the stub server, then the launcher activity under Robolectric; prints the screen it
 * reaches and saves it to target/screen.png.
 * Not part of the test suite: run it with -Dtest=AppStart.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestBase {
    @Test
    public void start() throws Exception {
        Activity splash = start(SplashActivity.class, null);
        System.out.println("screen: " + splash.getClass().getName());
        Intent next = nextStarted(splash);
        // The next screen's class comes from the intent's component name, so whichever screen the
        // splash chose is the one built.
        Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(type, next).setup().get();
        System.out.println("screen reached: " + screen.getClass().getName());
        // Runs work posted to the main looper during setup so the drawing shows its result.
        shadowOf(Looper.getMainLooper()).idle();
        View root = screen.getWindow().getDecorView();
        // Bitmap sizes must be positive, so a view that was never measured, with width 0, still
        // gets a 1×1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }
}
