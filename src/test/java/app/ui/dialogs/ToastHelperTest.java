/*
 * Uses Robolectric to check that ToastHelper.show displays the given text and duration, and that
 * it keeps each shown toast in its static toast field, replacing it on every call. It also checks
 * that a null context leaves both that field and the latest toast unchanged.
 */
package app.ui.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.widget.Toast;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

// A plain application: the toast needs no part of the app's own start.
@Config(application = Application.class)
@RunWith(RobolectricTestRunner.class)
public class ToastHelperTest {

    @Test
    public void showsTheMessageAndReplacesTheToastBeforeIt() {
        Application context = ApplicationProvider.getApplicationContext();
        ToastHelper.show(context, Toast.LENGTH_SHORT, "Saved");
        // The static field lives across calls, so the first toast is kept here to compare identity
        // after the next show.
        Toast first = ToastHelper.toast;
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());

        ToastHelper.show(context, Toast.LENGTH_LONG, "Deleted");
        // The second call makes a new Toast object instead of reusing the first one.
        assertNotSame(first, ToastHelper.toast);
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
        // The duration passes through unchanged, which is LENGTH_LONG here.
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());

        // Without a context nothing new shows; the last toast stays the latest one.
        Toast second = ToastHelper.toast;
        ToastHelper.show(null, Toast.LENGTH_SHORT, "Ignored");
        assertSame(second, ToastHelper.toast);
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
    }
}
