/*
 * Each test starts the stub server, builds MainActivity from the package's launch intent and, when
 * that activity finishes after starting another, builds LyricsActivity from the recorded intent;
 * it then drains the main looper and draws the decor view into a bitmap for the PNG.
 */
package robust.dev.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command: launches the app as the launcher would, in Turkish and in English, and saves
 * the window each start ends on as target/start-tr.png and target/start-en.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    @Config(qualifiers = "tr-w411dp-h731dp")
    public void turkish() throws IOException {
        start("target/start-tr.png");
    }

    @Test
    @Config(qualifiers = "en-w411dp-h731dp")
    public void english() throws IOException {
        start("target/start-en.png");
    }

    private void start(String png) throws IOException {
        // Both tests call this; a later call finds the server already running.
        StubServer.start();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("ruzgar.lyrics");
        Activity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Robolectric records started activities but does not launch them, so the hand-off is
        // followed here by hand.
        if (activity.isFinishing() && next != null) {
            activity = Robolectric.buildActivity(LyricsActivity.class, next).setup().get();
        }
        // Lets posted main-thread work finish before the window is drawn.
        shadowOf(Looper.getMainLooper()).idle();
        View window = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's size as laid out by setup.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
