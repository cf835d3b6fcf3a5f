package com.melmero.advance;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;

import backend.Backend;

/**
 * The program's start (see README): the app runs in its host, Robolectric, from the manifest's
 * launcher on, against the backend stand-in, through the first-launch language choice, the guide
 * and the privacy consent until the main screen shows; then it writes what the
 * screen shows to target/launch/ (screen.png and the visible texts in texts.txt).
 * Run with {@code mvn -B test -Dtest=Launch}; the normal test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class Launch {

    @Test
    public void run() throws Exception {
        Backend.start();
        AppRunner runner = StartPath.toMain(0);
        StartPath.privacy(runner, true);
        // Gives the main screen time to finish its pending work before the capture, so the picture
        // and texts show it settled rather than half-built.
        runner.runFor(5_000);
        View root = runner.top().getWindow().getDecorView();
        File dir = new File("target/launch");
        dir.mkdirs();
        // Bitmap.createBitmap throws on a zero width or height, so the decor view must already be
        // laid out by now.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(dir, "screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        try (PrintWriter texts = new PrintWriter(new File(dir, "texts.txt"), "UTF-8")) {
            writeTexts(root, texts);
        }
        System.out.println("main screen shown: " + runner.top().getClass().getSimpleName() + "; see " + dir.getAbsolutePath());
    }

    private static void writeTexts(View view, PrintWriter out) {
        // A hidden or gone view drops its whole subtree, even children whose own visibility is
        // VISIBLE.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Texts are written depth-first in child order, one per line, and empty ones are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                writeTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
