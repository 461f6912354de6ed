package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.NetworkCapabilities;
import android.net.Uri;

import attachments.ImageAttachment;

import com.evravan.jewelflowpro.feature_home.MainActivity;
import com.evravan.jewelflowpro.feature_syod.SubmitYourOwnDesign;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import start.AppFlow;

/** Uploads to the storage (the S3 stand-in of the backend server), from the screens that send images. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class UploadsJobsTest extends AppFlow {

    @Test
    public void submitYourOwnDesignUploadsItsImage() throws Exception {
        // The uploader asks the device whether it is online.
        goOnline();
        MainActivity home = home();
        click(home, "Submit Your Design");
        SubmitYourOwnDesign form = (SubmitYourOwnDesign) next(home);
        // The picker's result: one photo on the device.
        File photo = new File(app.getCacheDir(), "photo.jpg");
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        String uri = Uri.fromFile(photo).toString();
        form.selectedImages.add(new ImageAttachment(uri, uri, "photo.jpg", "image/jpeg", null));
        form.nameField.setText("Anita");
        form.designCodeField.setText("RNG-78");
        form.weightField.setText("4.1");
        form.widthField.setText("12");
        form.remarksField.setText("Pendant from my photo");
        form.submitButton.performClick();
        // The image goes to the storage first, then the form names it.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && post("CustomDesign/list_custom_designs", "user_id=1").contains("Pendant from my photo"));
        String designs = post("CustomDesign/list_custom_designs", "user_id=1");
        String name = designs.replaceAll("(?s).*\"image_name\":\"([^\"]*)\".*", "$1");
        assertTrue(designs, name.matches("android_1_\\d+\\.jpeg"));
        byte[] stored = server.object("screenshots/custom_design/" + name);
        assertNotNull(stored);
        // The photo, as the app compressed it.
        Bitmap uploaded = BitmapFactory.decodeByteArray(stored, 0, stored.length);
        assertEquals(40, uploaded.getWidth());
    }

    private String post(String endpoint, String form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "online_api/v3/" + endpoint).openConnection();
            c.setDoOutput(true);
            c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
            return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
