/*
 * Launches MainActivity on a simulated 411x891 dp xxhdpi screen and waits until the push-up label
 * is visible. It lets the UI settle a little longer, then draws the decor view into a PNG and
 * prints every visible text. It asserts nothing; the output is for a person to inspect.
 */
package quarotro.apps.pushupcounter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import quarotro.apps.pushupcounter.view.activity.MainActivity;

/**
 * Starts the app under Robolectric (not a test; surefire's default includes skip it):
 * mvn -q test -Dtest=LaunchApp
 * Prints the texts on the start screen and writes target/screenshots/launch.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class LaunchApp {
    @Test
    public void launch() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        UiTestUtil.waitFor(() -> UiTestUtil.visibleTexts(root).contains(activity.getString(quarotro.apps.pushupcounters.R.string.push_up)), 10000);
        // The condition never holds, so this only runs the main looper for about half a second,
        // letting late posts and layout finish before the snapshot.
        UiTestUtil.waitFor(() -> false, 500);
        File png = new File("target/screenshots/launch.png");
        // Creates target/screenshots if it is missing; an existing folder is left as it is.
        png.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + activity.getClass().getName() + " visible texts:");
        for (String text : UiTestUtil.visibleTexts(root)) System.out.println("  " + text);
        System.out.println("== screenshot: " + png.getAbsolutePath());
    }
}
