/*
 * Starts the app's launcher activity under Robolectric while a NameServer answers on the app's
 * configured port, then builds the first activity that the launcher starts. The class name and
 * visible texts of the screen it reaches go to standard output, and its decor view is drawn into a
 * bitmap that is saved as a PNG file. The server is stopped in the finally block whether or not a
 * step fails.
 */
package com.lantavan.usooprj2_4;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.NameServer;

/**
 * The host's part of a start (README): with the server stand-in running, launches the app's
 * launcher activity as Android's launcher does, follows it to the screen it reaches, prints that
 * screen's activity and visible texts, and saves a picture of it to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartAppExample {

    @Test
    public void start() throws Exception {
        NameServer server = TestSupport.startServer();
        try {
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            // setup() carries the activity through create, start, post-create, resume and visible
            // before it is returned.
            Activity launcher = Robolectric.buildActivity(activityClass(launch), launch).setup().get();
            // A one-slot array lets the lambda below store the intent it found.
            Intent[] next = new Intent[1];
            // Runs the main looper until the launcher starts another activity, and fails after ten
            // seconds.
            TestSupport.idleUntil(() -> (next[0] = shadowOf(launcher).getNextStartedActivity()) != null);
            Activity screen = Robolectric.buildActivity(activityClass(next[0]), next[0]).setup().get();

            System.out.println("Screen: " + screen.getClass().getName());
            View root = screen.getWindow().getDecorView();
            printTexts(root);
            // The decor view's size follows the configured qualifiers: 360 by 640 dp at xhdpi is
            // 720 by 1280 pixels.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            // Native graphics mode makes draw paint real pixels into the bitmap.
            root.draw(new Canvas(bitmap));
            // The path is relative to the working directory, and the target folder has to exist or
            // FileOutputStream throws.
            File png = new File("target/start-screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Picture: " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        // The launch intent names its activity only by class name, so the class is loaded by
        // reflection for buildActivity.
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    private static void printTexts(View view) {
        // Buttons and edit fields are TextViews too, so their visible labels print; newlines are
        // flattened so each text stays on one line, in depth-first order.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
