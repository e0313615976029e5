/*
 * Starts a local BackendServer on a free port, points the app at it through the hn.base.url system
 * property, then launches SplashActivity and follows each activity it starts until the app goes
 * quiet. When no activity comes next but a showing dialog has a clickable "同意" text, it taps it
 * and goes on. At the end it prints the last activity with the visible texts of its window and of
 * any showing dialog, and tries to render that window to target/launch.png. waitForNext drives the
 * main looper between steps, while agree and texts walk the view tree depth first.
 */
package com.norvivel.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvivel.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start (README): the backend stand-in on 127.0.0.1, then the app from its launcher, following each
 * started activity until one stays; prints it with its texts and saves target/launch.png.
 * Not a test: its name keeps it out of the default run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchRunner {

    @Test
    public void launch() throws Exception {
        // Port 0 lets the server pick a free port, which is read back through server.port() below.
        // The data file path is relative to the working directory.
        BackendServer server = BackendServer.start(0, new File("stubs/backend-data.json"));
        // An optional -Dmarket system property is handed to the server's setMarketKey before the
        // app starts.
        if (System.getProperty("market") != null) {
            server.setMarketKey(System.getProperty("market"));
        }
        // Set before the first activity is built, so any read of this property during launch sees
        // the local server's address. The trailing slash ends the base URL.
        System.setProperty("hn.base.url", "http://127.0.0.1:" + server.port() + "/");
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        System.out.println("started: " + activity.getClass().getName());
        // Each pass does one of three things: it starts the next requested activity, it accepts
        // one dialog, or it ends when neither happens within waitForNext's quiet period.
        while (true) {
            Intent next = waitForNext();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // A dialog is only acted on when no activity was started. agree returns false when the
            // dialog has no clickable "同意", so a showing dialog without one ends the loop through
            // the break below.
            if (next == null && dialog != null && dialog.isShowing() && agree(dialog.getWindow().getDecorView())) {
                System.out.println("dialog: " + texts(dialog.getWindow().getDecorView()) + " -> 同意");
                continue;
            }
            if (next == null) {
                break;
            }
            // An intent with no component, such as an implicit one, is logged and skipped. The
            // current activity stays as it was.
            if (next.getComponent() == null) {
                System.out.println("outside the app: " + next);
                continue;
            }
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            activity = Robolectric.buildActivity(cls, next).setup().get();
            System.out.println("started: " + cls.getName());
        }
        View screen = activity.getWindow().getDecorView();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // activity is the last one built. It may already be finishing if it started its successor
        // and closed itself.
        System.out.println("stays: " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
        System.out.println("texts: " + texts(screen));
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog: " + texts(dialog.getWindow().getDecorView()));
        }
        try {
            // Width and height are clamped to at least 1 because createBitmap rejects a zero size,
            // which a window that was never laid out would have.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(screen.getWidth(), 1), Math.max(screen.getHeight(), 1), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            File png = new File("target/launch.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("saved: " + png.getAbsolutePath());
        } catch (Throwable e) {
            System.out.println("no PNG: native graphics did not run (" + e + ")");
        }
        server.stop();
    }

    /** Runs the main looper and the app's background requests until an activity is started or 3 s pass quietly. */
    private static Intent waitForNext() throws InterruptedException {
        // 300 passes with a 10 ms sleep give roughly 3 seconds. The sleep lets background threads
        // finish responses, which they then post to the main looper for the next idle.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedActivity consumes the intent, so each start is seen once.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(10);
        }
        return null;
    }

    /** Taps the agreement's "同意" button, as a person accepting it would. */
    private static boolean agree(View view) {
        // Views without a click listener are skipped, so a plain label with the same text does not
        // count. The search is depth first and stops at the first view it clicks.
        if (view instanceof TextView && "同意".contentEquals(((TextView) view).getText()) && view.hasOnClickListeners()) {
            view.performClick();
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (agree(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Collects non-empty texts in depth-first order. Any subtree whose root is INVISIBLE or GONE
     * is skipped whole, so hidden views stay out of the printout.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
