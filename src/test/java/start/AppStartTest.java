package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import app.util3.AppSession;
import backend.BackendServer;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.feature_account.LoginActivity;
import com.evravan.jewelflowpro.feature_home.MainActivity;
import com.evravan.jewelflowpro.feature_splash.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's start, as a user starts it: the launcher entry of the manifest opens the splash, which
 * checks the device and the server (the backend server in stubs/server) and opens the next screen.
 * Run alone, it is the README's start command: it prints the screen reached and what it shows, and
 * draws it into target/start-*.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends AppFlow {

    @Test
    public void launcherOpensTheLoginScreen() {
        report("login", startFromLauncher(LoginActivity.class));
    }

    @Test
    public void savedLoginOpensTheHomeScreen() {
        // The splash logs the saved user in against the server, then opens the home screen.
        MainActivity home = home();
        assertEquals("1", AppSession.getInstance().sessionData.get("user_id"));
        // The home screen's data (featured designs from the server) is on it.
        waitFor(() -> texts(home).contains("Designs 3"));
        report("home", home);
    }

    @Test
    public void unreachableServerShowsTheSplashError() throws Exception {
        BackendServer gone = BackendServer.start(0);
        String url = gone.baseUrl();
        gone.stop();
        pointAppAt(url);
        SplashActivity activity = launch().get();
        // Its error dialog (validation failed) or its retry button with the message (master data failed).
        waitFor(() -> ShadowDialog.getLatestDialog() != null || activity.binding.title.getVisibility() == View.VISIBLE);
        assertNull(shadowOf(app).getNextStartedActivity());
        report("error", activity);
    }

    @Test
    public void onlineWithTheServerGoneTheSplashAsksToSwitchServers() throws Exception {
        goOnline();
        BackendServer gone = BackendServer.start(0);
        String url = gone.baseUrl();
        gone.stop();
        pointAppAt(url);
        // The server check fails: its dialog asks whether to switch to the online server.
        SplashActivity splash = launch().get();
        Dialog asked = waitFor(ShadowDialog::getLatestDialog);
        assertTrue(((TextView) asked.findViewById(R.id.bodyMessage)).getText().toString().startsWith("CANNOT CONNECT TO LOCAL SERVER"));
        // Yes: the splash goes on loading (its master data fails too, so its retry button shows).
        asked.findViewById(R.id.btnPositive).performClick();
        waitFor(() -> splash.binding.title.getVisibility() == View.VISIBLE);
        assertFalse(asked.isShowing());
        // No: the app closes.
        SplashActivity again = launch().get();
        waitFor(() -> ShadowDialog.getLatestDialog() != asked ? ShadowDialog.getLatestDialog() : null).findViewById(R.id.btnNegative).performClick();
        assertTrue(again.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
