package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import adapters.ImageAdapter;
import app.dispatch2.ImagePickerBottomSheet;

import attachments.ImageAttachment;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.feature_home.MainActivity;
import com.evravan.jewelflowpro.feature_matrix.ui.MatrixActivity;
import com.evravan.jewelflowpro.feature_product.AddUpdateProductActivity;
import com.evravan.jewelflowpro.feature_product.UploadProductActivity;
import com.evravan.jewelflowpro.feature_syod.SubmitYourOwnDesign;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import start.AppFlow;

/** Uploads to the storage (the backend server's S3 storage), from the screens that send images. */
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
        form.selectedImages.add(photo());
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

    @Test
    public void aProductAddedWithAPhotoIsUploadedAndListedInItsCategory() throws Exception {
        goOnline();
        MainActivity home = home();
        AddUpdateProductActivity form = ringWithAPhoto(home);
        // Another design's number is refused on the form; a new one goes on to the upload screen.
        form.textFieldsByKey.get("mfg_code").setText("RNG-002");
        form.submitButton.performClick();
        waitFor(() -> "Design no RNG-002 is already used".equals(ShadowToast.getTextOfLatestToast()));
        form.textFieldsByKey.get("mfg_code").setText("RNG-003");
        form.submitButton.performClick();
        UploadProductActivity upload = (UploadProductActivity) next(form);
        // Once the photo is stored the design is added, and the screen says so; Close leaves it.
        Dialog done = waitFor(() -> ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing() && d.findViewById(R.id.bodyMessage) != null
                && "Product uploaded successfully".contentEquals(((TextView) d.findViewById(R.id.bodyMessage)).getText())).findFirst().orElse(null));
        done.findViewById(R.id.btnPositive).performClick();
        waitFor(upload::isFinishing);
        // The design is added with its photo's name, and the photo is in the storage.
        String rings = post("Matrix", "cat_id=1&user_id=1");
        String name = rings.replaceAll("(?s).*\"design_files\":\"([^\"]*)\"[^{]*RNG-003.*", "$1");
        assertTrue(rings, name.matches("and_prodImg_.*\\.jpeg"));
        assertNotNull(server.object("screenshots/uploads/design_uploads/small_image/" + name));
        // The Rings grid lists it.
        View card = ProductsJobsTest.withText(home.getWindow().getDecorView(), "Rings");
        while (!(card instanceof CardView)) card = (View) card.getParent();
        card.performClick();
        MatrixActivity grid = (MatrixActivity) next(home);
        waitFor(() -> grid.getViewModel().getProducts().stream().anyMatch(x -> "Twist ring".equals(x.productName)) && texts(grid).contains("5.40"));
        // Its cell shows the photo (red), from the cdn that fronts the company's bucket.
        waitFor(() -> showsRed(grid.getWindow().getDecorView()));
    }

    @Test
    public void aProductPhotoThatCannotBeReadIsShownAsFailedAndNoDesignIsAdded() throws Exception {
        goOnline();
        AddUpdateProductActivity form = ringWithAPhoto(home());
        form.textFieldsByKey.get("mfg_code").setText("RNG-004");
        // The photo is gone from the device before the upload screen copies it.
        assertTrue(new File(app.getCacheDir(), "photo.jpg").delete());
        form.submitButton.performClick();
        UploadProductActivity upload = (UploadProductActivity) next(form);
        // The photo shows as failed, in place of the spinner, and no design is added.
        waitFor(() -> upload.recyclerView.findViewHolderForAdapterPosition(0) != null
                && ((ImageAdapter.ImageHolder) upload.recyclerView.findViewHolderForAdapterPosition(0)).failed.getVisibility() == View.VISIBLE);
        assertFalse(upload.uploading);
        assertFalse(post("Matrix", "cat_id=1&user_id=1").contains("RNG-004"));
    }

    /** The add form for a ring, its name and weight typed and one photo picked. */
    private AddUpdateProductActivity ringWithAPhoto(MainActivity home) throws Exception {
        // Nothing in the app opens the form in add mode: it is started for the category it adds to (Rings).
        AddUpdateProductActivity form = (AddUpdateProductActivity) open(new Intent(home, AddUpdateProductActivity.class).putExtra("cat_id", "1"));
        waitFor(() -> form.textFieldsByKey.containsKey("mfg_code"));
        // The add cell opens the picker, which hands back one photo.
        form.imagesRecyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imageView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((ImagePickerBottomSheet) form.getSupportFragmentManager().findFragmentByTag("JfImagePicker")).listener
                .onImagesSelected(new ArrayList<>(List.of(photo())));
        form.textFieldsByKey.get("product_name").setText("Twist ring");
        form.textFieldsByKey.get("gross_wt").setText("5.4");
        return form;
    }

    private static boolean showsRed(View view) {
        if (view instanceof ImageView && ((ImageView) view).getDrawable() instanceof BitmapDrawable) {
            Bitmap shown = ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
            int pixel = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
            if (Color.red(pixel) > 200 && Color.green(pixel) < 80) return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (showsRed(((ViewGroup) view).getChildAt(i))) return true;
        }
        return false;
    }

    /** The picker's result: one photo on the device. */
    private ImageAttachment photo() throws Exception {
        File photo = new File(app.getCacheDir(), "photo.jpg");
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        String uri = Uri.fromFile(photo).toString();
        return new ImageAttachment(uri, uri, "photo.jpg", "image/jpeg", null);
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
