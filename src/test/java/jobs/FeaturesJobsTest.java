package jobs;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evravan.jewelflowpro.feature_bralania.GoldRateNewActivity;
import com.evravan.jewelflowpro.feature_home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import start.AppFlow;

/** The features part's jobs, each from the home screen the way a user gets there. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class FeaturesJobsTest extends AppFlow {

    @Test
    public void goldRatesShowTheServersLiveRates() {
        MainActivity home = home();
        click(home, "Gold Rate");
        Activity rates = next(home);
        assertTrue(rates instanceof GoldRateNewActivity);
        // The screen polls Live_rates and lists each rate the server keeps.
        waitFor(() -> texts(rates).contains("Gold 24K"));
        report("gold-rates", rates);
    }

    /** Clicks the visible view that shows the given text. */
    static void click(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        assertTrue("no " + text, view != null);
        view.performClick();
    }

    private static View find(View view, String text) {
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
