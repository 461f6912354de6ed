package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.test.core.app.ApplicationProvider;

import app.util3.AppSession;
import backend.BackendServer;

import com.evravan.jewelflowpro.feature_home.MainActivity;
import com.evravan.jewelflowpro.feature_splash.ui.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Runs the app as a user does: the backend server from stubs/server, the manifest's launcher entry,
 * and the screens the app itself opens from there. Job tests extend it.
 */
public abstract class AppFlow {
    protected BackendServer server;
    protected Application app;
    /** The screens this test built: the next test's app starts without them, as after the process ends. */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = BackendServer.start(0);
        // Each test is a fresh start of the app: no session (filters, picks, lists) is left from the last one.
        AppSession.instance = null;
        app = ApplicationProvider.getApplicationContext();
        pointAppAt(server.baseUrl());
        // A device has an id; the splash sends it with the login.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        // The user allows notifications when the splash asks.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // FileProvider keeps each authority's folders from the first test that used it; each test has its own.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // On a phone the public folders (Pictures, Downloads) lie under the external storage root; Robolectric keeps them apart.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // A phone creates the providers that the manifest declares as the app's process starts; Robolectric leaves it to the host.
        for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
        }
    }

    @After
    public void stopServer() {
        for (int i = screens.size() - 1; i >= 0; i--) screens.get(i).close();
        server.stop();
    }

    /** The device is online: Robolectric's active network has no capabilities until given some. */
    protected void goOnline() {
        ConnectivityManager network = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), internet);
    }

    protected void pointAppAt(String url) {
        app.getSharedPreferences("jewelflow_App_data", Context.MODE_PRIVATE).edit()
                .putString("key_server", url).commit();
    }

    protected ActivityController<SplashActivity> launch() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull(launcher);
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        return build(SplashActivity.class, launcher).setup();
    }

    /** The demo user's saved login: the splash logs in and opens the home screen. */
    protected MainActivity home() {
        app.getSharedPreferences("jewelflow", Context.MODE_PRIVATE).edit()
                .putString("0", "1").putString("name", "9876543210").putString("pass", "demo123").commit();
        return (MainActivity) startFromLauncher(MainActivity.class);
    }

    /** Follows the screens the app opens from the splash on, until one of the given class. */
    protected Activity startFromLauncher(Class<? extends Activity> target) {
        Activity current = launch().get();
        while (!target.isInstance(current)) {
            current = next(current);
        }
        return current;
    }

    /** Builds the screen that the app last asked to open (after a click or a callback). */
    protected Activity next(Activity from) {
        Intent next = waitFor(() -> shadowOf(app).getNextStartedActivity());
        System.out.println(from.getClass().getSimpleName() + " opens " + next.getComponent().getShortClassName());
        return open(next);
    }

    protected Activity open(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = build(type, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Builds a screen (a test may drive it itself: pause, resume); it ends after the test, as the others do. */
    protected <T extends Activity> ActivityController<T> build(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent);
        screens.add(screen);
        return screen;
    }

    /** The user leaves the screen: it ends, as the back key ends it on a phone. */
    protected void leave(Activity screen) {
        ActivityController<?> controller = screens.stream().filter(c -> c.get() == screen).findFirst().get();
        screens.remove(controller);
        controller.close();
    }

    public interface Probe<T> { T get(); }

    /** Volley answers on the main looper from its own threads: idle the looper until the probe answers. */
    public static <T> T waitFor(Probe<T> probe) {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = probe.get();
            if (value != null && !Boolean.FALSE.equals(value)) return value;
            try { Thread.sleep(50); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
        throw new AssertionError("timed out");
    }

    /** Clicks the view that shows the given text, as a finger on it does. */
    public static void click(Activity activity, String text) {
        View view = viewShowing(activity.getWindow().getDecorView(), text);
        assertTrue("no " + text, view != null);
        // A row's listener may sit on the row around the text.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
    }

    /** The first view under the given one that shows the text. */
    public static View viewShowing(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = viewShowing(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The shown dialog that holds the text, once it shows: the home may open others meanwhile, as its answers arrive. */
    public static android.app.Dialog dialogShowing(String text) {
        return waitFor(() -> org.robolectric.shadows.ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.isShowing() && viewShowing(d.getWindow().getDecorView(), text) != null).findFirst().orElse(null));
    }

    /** The texts a screen shows, in order. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    /** Prints what the screen shows and draws it into target/start-<name>.png. */
    public static void report(String name, Activity activity) {
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen reached: " + activity.getClass().getSimpleName() + " shows " + texts(activity));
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
