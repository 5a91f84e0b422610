/*
 * Runs a single Robolectric test body from a plain main method: it starts a RiderServer on port
 * 8765, resolves the activity the manifest marks as launcher, brings it up, and captures whichever
 * surface is on top, which is a showing dialog or else the activity window. The captured tree is
 * printed as its visible texts and drawn into a PNG, and the exit status reports whether the run
 * passed.
 */
package com.elvaro.takeawayrider;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import java.io.FileOutputStream;

import backend.RiderServer;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Not a test: starts the backend stand-in, then the manifest's launcher activity as the host does, prints what it shows and writes target/launch.png. */
public class Launcher {
    public static void main(String[] args) {
        // Failure traces go to stderr, and the exit status is 0 only when the run succeeded.
        Result r = new JUnitCore().run(Launch.class);
        r.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Launch {
        @Test
        public void launch() throws Exception {
            RiderServer server = RiderServer.start(8765);
            Context app = RuntimeEnvironment.getApplication();
            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            // The first launcher match is used; get(0) throws when the manifest declares none.
            ResolveInfo info = app.getPackageManager().queryIntentActivities(intent, 0).get(0);
            @SuppressWarnings("unchecked") Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            // Runs what startup posted to the main looper, such as showing a dialog, before the
            // screen is chosen and captured.
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            View screen = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
            System.out.println("== " + cls.getSimpleName() + (dialog != null && dialog.isShowing() ? " + " + dialog.getClass().getSimpleName() : ""));
            print(screen);
            // createBitmap rejects a zero width or height, so an unmeasured view yields a 1×1
            // image instead of an exception.
            Bitmap png = Bitmap.createBitmap(Math.max(screen.getWidth(), 1), Math.max(screen.getHeight(), 1), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(png));
            try (FileOutputStream out = new FileOutputStream("target/launch.png")) {
                png.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("-> target/launch.png");
            server.stop();
        }

        private static void print(View v) {
            // An invisible view is skipped along with its whole subtree, and an empty TextView
            // prints nothing.
            if (v.getVisibility() != View.VISIBLE) return;
            if (v instanceof TextView && ((TextView) v).getText().length() > 0) System.out.println(((TextView) v).getText());
            if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
        }
    }
}
