package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import app.util3.AppSession;
import backend.BackendServer;

import com.evravan.jewelflowpro.feature_account.LoginActivity;
import com.evravan.jewelflowpro.feature_home.MainActivity;
import com.evravan.jewelflowpro.feature_splash.ui.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's start, as a user starts it: the launcher entry of the manifest opens the splash, which
 * checks the device and the server (the stand-in in stubs/server) and opens the next screen.
 * Run alone, it is the README's start command: it prints the screen reached and what it shows, and
 * draws it into target/start-*.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private BackendServer server;
    private Application app;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.start(0);
        app = ApplicationProvider.getApplicationContext();
        pointAppAt(server.baseUrl());
        // A device has an id; the splash sends it with the login.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        // The user allows notifications when the splash asks.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void launcherOpensTheLoginScreen() {
        Activity reached = startFromLauncher(LoginActivity.class);
        report("login", reached);
    }

    @Test
    public void savedLoginOpensTheHomeScreen() {
        app.getSharedPreferences("jewelflow", Context.MODE_PRIVATE).edit()
                .putString("0", "1").putString("name", "9876543210").putString("pass", "demo123").commit();
        launch();
        // The splash logs the saved user in against the server, then opens the home screen.
        Intent home = waitFor(() -> shadowOf(app).getNextStartedActivity());
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("1", AppSession.getInstance().sessionData.get("user_id"));
        System.out.println("Screen reached: MainActivity, opened for the logged-in user 9876543210");
    }

    @Test
    public void unreachableServerShowsTheSplashError() throws Exception {
        BackendServer gone = BackendServer.start(0);
        String url = gone.baseUrl();
        gone.stop();
        pointAppAt(url);
        ActivityController<SplashActivity> splash = launch();
        SplashActivity activity = splash.get();
        // Its error dialog (validation failed) or its retry button with the message (master data failed).
        waitFor(() -> ShadowDialog.getLatestDialog() != null || activity.binding.title.getVisibility() == View.VISIBLE ? Boolean.TRUE : null);
        assertNull(shadowOf(app).getNextStartedActivity());
        report("error", activity);
    }

    private void pointAppAt(String url) {
        app.getSharedPreferences("jewelflow_App_data", Context.MODE_PRIVATE).edit()
                .putString("key_server", url).commit();
    }

    private ActivityController<SplashActivity> launch() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull(launcher);
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(SplashActivity.class, launcher).setup();
    }

    /** Follows the screens the app opens from the splash on, until one of the given class. */
    private Activity startFromLauncher(Class<? extends Activity> target) {
        Activity current = launch().get();
        for (int hops = 0; !target.isInstance(current); hops++) {
            assertTrue("no " + target.getSimpleName() + " after " + current.getClass().getSimpleName(), hops < 6);
            Intent next = waitFor(() -> shadowOf(app).getNextStartedActivity());
            System.out.println(current.getClass().getSimpleName() + " opens " + next.getComponent().getShortClassName());
            try {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                current = Robolectric.buildActivity(type, next).setup().get();
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return current;
    }

    private interface Probe<T> { T get(); }

    /** Volley answers on the main looper from its own threads: idle the looper until the probe answers. */
    private static <T> T waitFor(Probe<T> probe) {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = probe.get();
            if (value != null) return value;
            try { Thread.sleep(50); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
        throw new AssertionError("timed out");
    }

    private static void report(String name, Activity activity) {
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("Screen reached: " + activity.getClass().getSimpleName() + " shows " + texts);
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(shot));
            try (FileOutputStream out = new FileOutputStream(new File("target", "start-" + name + ".png"))) {
                shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (Exception e) {
                System.out.println("No screenshot: " + e);
            }
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectTexts(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
