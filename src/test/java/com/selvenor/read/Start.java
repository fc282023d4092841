/*
 * Starts the app under Robolectric to look at its first screen. It starts a local server, passes
 * its address through a system property, builds the launcher activity named by the package
 * manager, and waits until the product list fills. It then prints every visible text and whether
 * the two pay buttons show, and saves a drawing of the whole window as a PNG.
 */
package com.selvenor.read;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zsxf.server.AppServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The app's start (README), not a test: the stand-in server on a free loopback port, then the
 * manifest's launcher activity; prints what the screen shows and writes target/rechange.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        AppServer server = new AppServer();
        System.setProperty("app.server", server.url());
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.selvenor.read");
        // The launcher class is loaded by name from the launch intent, so the test does not fix
        // which activity starts the app.
        Activity screen = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        RecyclerView products = screen.findViewById(R.id.rechage_rec_view);
        AppTest.waitFor(() -> products.getAdapter().getItemCount() > 0);
        long loaded = System.currentTimeMillis();
        // Half a second more of looper time after the list fills, so work that follows the load
        // can settle before the screen is read.
        AppTest.waitFor(() -> System.currentTimeMillis() > loaded + 500);
        System.out.println("== " + screen.getLocalClassName() + " ==");
        print(screen.getWindow().getDecorView());
        System.out.println("微信支付 button shown: " + screen.findViewById(R.id.rechage_wxpay_btn).isShown());
        System.out.println("支付宝 button shown: " + screen.findViewById(R.id.rechage_alipay_btn).isShown());
        View root = screen.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; drawing the root captures everything
        // the window shows.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        try (OutputStream out = new FileOutputStream("target/rechange.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: target/rechange.png");
        server.stop();
    }

    private static void print(View view) {
        // Hidden views and everything under them are skipped; only non-empty text views print,
        // depth first in child order.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
