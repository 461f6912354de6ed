package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.evravan.jewelflowpro.R;

import com.evravan.jewelflowpro.feature_bralania.GoldRateNewActivity;
import com.evravan.jewelflowpro.feature_home.MainActivity;
import com.evravan.jewelflowpro.feature_account.LoginActivity;
import com.evravan.jewelflowpro.feature_account.RegistrationActivity;
import com.evravan.jewelflowpro.feature_fsv.FullScreenActivity;
import com.evravan.jewelflowpro.feature_kam.CreateKamOrderActivity;
import com.evravan.jewelflowpro.feature_other.DeepLinkActivity;
import com.evravan.jewelflowpro.feature_other.ReferralCode;
import com.evravan.jewelflowpro.feature_other.ScanCodeActivity;
import com.evravan.jewelflowpro.feature_other.WebViewActivity;
import com.evravan.jewelflowpro.feature_syod.SubmitYourOwnDesign;
import com.evravan.jewelflowpro.reward.ui.RewardsActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.evravan.jewelflowpro.utils.jfview.widget.materialedittext.MaterialEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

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

    @Test
    public void menuPageOpensInTheWebView() throws Exception {
        MainActivity home = home();
        // The side menu lists the server's pages; a page opens in the web view.
        waitFor(() -> viewShowing(home.getWindow().getDecorView(), "About us"));
        click(home, "About us");
        Activity page = next(home);
        assertTrue(page instanceof WebViewActivity);
        String url = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.baseUrl() + "online_api/v3/StaticPage?") && url.contains("&page=1&"));
        // The page the server gives for it.
        HttpURLConnection get = (HttpURLConnection) new URL(url).openConnection();
        assertEquals("text/html; charset=utf-8", get.getContentType());
        assertTrue(new String(get.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("About us"));
    }

    @Test
    public void referralCodeIsTheUsersAndCopies() {
        MainActivity home = home();
        click(home, "Referral");
        Activity referral = next(home);
        assertTrue(referral instanceof ReferralCode);
        // The code the server gave the user at log-in; a tap copies it.
        assertTrue(texts(referral).contains("JF0001"));
        click(referral, "JF0001");
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("JF0001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void submitYourOwnDesignPostsTheForm() throws Exception {
        MainActivity home = home();
        click(home, "Submit Your Design");
        SubmitYourOwnDesign form = (SubmitYourOwnDesign) next(home);
        // Each required field is checked in turn before anything is sent.
        form.submitButton.performClick();
        assertEquals(form.getString(R.string.syod_name_validation), form.nameField.getError());
        form.nameField.setText("Anita");
        form.designCodeField.setText("RNG-77");
        form.weightField.setText("5.2");
        form.widthField.setText("14");
        form.remarksField.setText("Rose gold band with a solitaire");
        form.submitButton.performClick();
        // The server keeps the request; its answer is shown, and OK closes the form.
        dialogShowing("Thank you, your design has been submitted");
        assertTrue(post("CustomDesign/list_custom_designs", "user_id=1").contains("Rose gold band with a solitaire"));
    }

    @Test
    public void rewardsShowTheUsersPoints() {
        MainActivity home = home();
        click(home, "ME");
        Activity account = next(home);
        click(account, "My Rewards");
        Activity rewards = next(account);
        assertTrue(rewards instanceof RewardsActivity);
        // Points of this month, the previous month and before, from the user's history.
        waitFor(() -> texts(rewards).contains("Cumulative: 240"));
        List<String> shown = texts(rewards);
        assertTrue(shown.toString(), shown.contains("Estimated: 50") && shown.contains("Previous month: 70"));
    }

    @Test
    public void productLinkOpensTheProduct() {
        MainActivity home = home();
        // A shared product's link, opened while the app runs, shows that product.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("jewelflow://product?mode=product_share&product_id=1&which_master=design&cat_name=Rings"));
        Activity deepLink = open(link.setClass(app, DeepLinkActivity.class));
        assertTrue(deepLink.isFinishing());
        Activity product = next(deepLink);
        assertTrue(product instanceof FullScreenActivity);
    }

    @Test
    public void sharedImagesStartAKamOrder() {
        MainActivity home = home();
        // Another app shares a picture of its own into this one: it is kept for a new KAM order, which opens.
        Intent share = new Intent(Intent.ACTION_SEND).setType("image/jpeg")
                .putExtra(Intent.EXTRA_STREAM, galleryPicture());
        ResolveInfo receiver = app.getPackageManager().resolveActivity(share, 0);
        assertEquals(DeepLinkActivity.class.getName(), receiver.activityInfo.name);
        Activity deepLink = open(share.setClassName(app, receiver.activityInfo.name));
        Intent order = waitFor(() -> shadowOf(app).getNextStartedActivity());
        assertEquals(CreateKamOrderActivity.class.getName(), order.getComponent().getClassName());
        assertTrue(app.getSharedPreferences("jewelflow", Context.MODE_PRIVATE).getString("save_image_kam_order", "").contains("shared_media"));
    }

    /** A picture that a gallery app serves through its own provider. */
    private Uri galleryPicture() {
        ProviderInfo gallery = new ProviderInfo();
        gallery.authority = "com.example.gallery.files";
        gallery.packageName = "com.example.gallery";
        gallery.name = "com.example.gallery.Files";
        shadowOf(app.getPackageManager()).addOrUpdateProvider(gallery);
        Uri uri = Uri.parse("content://com.example.gallery.files/ring.jpg");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        shadowOf(app.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(out.toByteArray()));
        return uri;
    }

    @Test
    public void scannedCodeFillsTheRegistrationField() {
        LoginActivity login = (LoginActivity) startFromLauncher(LoginActivity.class);
        login.registerLink.performClick();
        RegistrationActivity registration = (RegistrationActivity) next(login);
        MaterialEditText code = waitFor(() -> registration.textFields.get("registration_code"));
        // The registration code the wholesaler gives: the field's QR button opens the scanner for it.
        ViewGroup row = (ViewGroup) code.getParent();
        row.getChildAt(row.indexOfChild(code) + 1).performClick();
        Intent scan = shadowOf(app).peekNextStartedActivity();
        ScanCodeActivity scanner = (ScanCodeActivity) next(registration);
        // The camera reads a code, as the scanner's decoder hands it on (with a beep); its trimmed text goes back.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        scanner.scanCallback.barcodeResult(new BarcodeResult(new Result(" RC4521 ", null, null, BarcodeFormat.QR_CODE), null));
        assertTrue(scanner.isFinishing());
        shadowOf(registration).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        assertEquals("RC4521", code.getText().toString());
    }

    /** What the server answers the app's post to one of its endpoints. */
    String post(String endpoint, String form) {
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
