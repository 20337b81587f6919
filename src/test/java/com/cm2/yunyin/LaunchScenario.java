package com.cm2.yunyin;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start as a user sees it: the backend stand-in with the sample data, the launcher activity
 * from the manifest, its permission request granted, its timers run, then the screen it reaches.
 * Not a test of its own (its name is outside surefire's patterns): {@link Launcher} runs it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchScenario {

    @Test
    public void start() throws Exception {
        // Data is loaded after server() has emptied it, so the start sees only the sample data.
        AppRun.server().loadData(new File("stubs/server/data"));
        Activity launcher = AppRun.launch();
        Activity reached = AppRun.next(launcher, 30000);
        // If the launcher starts nothing within the wait, the launcher itself is reported.
        report(reached == null ? launcher : reached);
    }

    private static void report(Activity activity) throws Exception {
        System.out.println("Reached: " + activity.getClass().getName());
        System.out.println("Shown texts: " + String.join(" | ", AppRun.texts(activity)));
        View root = activity.getWindow().getDecorView();
        // A view not yet laid out has width or height 0, and createBitmap throws on zero, so each
        // side is at least 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/start-screen.png").getAbsoluteFile();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            // PNG is lossless; the quality argument has no effect on it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("Screenshot: " + out);
    }
}
