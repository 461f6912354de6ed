package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evravan.jewelflowpro.feature_feedback.FeedbackActivity;
import com.evravan.jewelflowpro.feature_home.MainActivity;
import com.evravan.jewelflowpro.utils.jfview.widget.materialedittext.MaterialEditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import start.AppFlow;

/** More of the features part's jobs: feedback, necklace builder, video calls, gift card, images. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class FeaturesMoreJobsTest extends AppFlow {

    /** The device is online (Robolectric's network has no capabilities until given some). */
    @Before
    public void online() {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    @Test
    public void generalFeedbackIsSentFromMyAccount() {
        server.setting("show_general_feedback", "Yes");
        MainActivity home = home();
        click(home, "ME");
        Activity account = next(home);
        click(account, "Feedback");
        FeedbackActivity feedback = (FeedbackActivity) next(account);
        // The server's form: a required text area, checked before anything is sent.
        waitFor(() -> feedback.textAreas.get("comments"));
        MaterialEditText comments = feedback.textAreas.get("comments");
        feedback.submitButton.performClick();
        assertTrue(comments.getError() != null);
        comments.setText("Quick delivery, lovely finish");
        feedback.submitButton.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Quick delivery, lovely finish", server.feedbacks().get(0).get("comments"));
        report("feedback", feedback);
    }

    /** Clicks the view that shows the given text, as a finger on it does. */
    static void click(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        assertTrue("no " + text, view != null);
        // A row's listener may sit on the row around the text.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
    }

    static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
