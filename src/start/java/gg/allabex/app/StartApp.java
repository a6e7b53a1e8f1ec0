/*
 * Runs the app end to end inside a unit test. AppTest starts the local test server and points the
 * app at it, and startApp drives the launcher to the home screen. start then lists the visible
 * texts and saves a PNG of the window.
 */
package gg.allabex.app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import gg.allabex.app.main.home.DrawerHomeActivity;

import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: starts the app from its launcher under Robolectric, against the
 * server stand-in, lets it reach the home screen, prints the texts on screen and writes a
 * screenshot to target/home.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp extends AppTest {

    @Test
    public void start() throws IOException {
        DrawerHomeActivity home = startApp();
        View screen = home.getWindow().getDecorView();
        System.out.println("Texts on screen:");
        printTexts(screen);
        // The bitmap takes the decor view's laid-out size, set by the 360 by 640 dp qualifiers
        // that replace AppTest's taller screen.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so target must already exist or the
        // stream throws.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/home.png");
    }

    private static void printTexts(View view) {
        // A hidden view hides its whole subtree, so nothing under it is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
