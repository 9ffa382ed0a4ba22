package io.dcloud.yphc;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import io.dcloud.yphc.ui.MainActivity;
import io.dcloud.yphc.ui.SplashActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start: runs the app from its launcher activity against the replacement server, as a phone would, then prints
 * the screen on top and its texts and writes target/screen.png. Kept out of the test run; see the README.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        System.out.println("Replacement server at " + server.baseUrl());
        phone.launch(SplashActivity.class);
        phone.runUntil(() -> phone.top() instanceof MainActivity, 10000);
        phone.run(Long.getLong("settle", 3000));
        Activity top = phone.top();
        View root = top.getWindow().getDecorView();
        System.out.println("On top: " + top.getClass().getName());
        System.out.println("Texts shown:");
        for (String text : Phone.texts(root)) {
            System.out.println("  " + text.replace('\n', ' '));
        }
        try {
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen written to target/screen.png");
        } catch (Throwable e) {
            System.out.println("No screenshot on this machine: " + e);
        }
    }
}
