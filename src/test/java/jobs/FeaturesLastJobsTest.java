package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.evravan.jewelflowpro.feature_home.MainActivity;
import com.evravan.jewelflowpro.feature_other.DocumentListingActivity;
import com.evravan.jewelflowpro.feature_other.PdfViewActivity;
import com.evravan.jewelflowpro.feature_other.VideoPlayerActivity;
import com.evravan.jewelflowpro.feature_other.ZoomImage;
import com.evravan.jewelflowpro.gold_amount_calculator.ui.GoldAmountCalculatorActivity;
import com.evravan.jewelflowpro.utils.jfview.jfPdfView.JfPdfView;
import com.google.gson.internal.b_2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.util3.AppSession;
import document.DocumentItem;
import start.AppFlow;

/** The gold amount calculator, documents and PDF pages, video news and image zoom, each from the home screen the way a user gets there. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class FeaturesLastJobsTest extends AppFlow {

    @Before
    public void online() {
        goOnline();
        // The block status of an earlier run's session doesn't count.
        AppSession.getInstance().sessionValues.remove("show_app_block_status");
    }

    @Test
    public void goldAmountCalculatorAddsTheChargesToTheGoldAmount() {
        MainActivity home = home();
        // The highlight row's first card is the calculator; the server leaves the demo user unblocked.
        firstHighlight(home).performClick();
        GoldAmountCalculatorActivity calculator = (GoldAmountCalculatorActivity) next(home);
        // The live rates (Gold 24K first) and the extra charges arrive; 10 g at 7350 plus 500 and 45.
        waitFor(() -> calculator.getResultShown() && calculator.getViewModel().getCalculatorMaster().size() == 2);
        calculator.binding.getWeightInput().setText("10");
        calculator.binding.getSecondaryButton().performClick();
        assertEquals(b_2.formatCurrency(10 * 7350 + 545.0), calculator.binding.getResultValue().getText().toString());
    }

    @Test
    public void blockedUserGetsTheLockedMessageInsteadOfTheCalculator() {
        server.setUserValue("9876543210", "show_app_block_status", "1"); // locks the calculator
        MainActivity home = home();
        firstHighlight(home).performClick();
        assertEquals("The calculator is locked for your account", ShadowToast.getTextOfLatestToast());
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; )
            assertNotEquals(GoldAmountCalculatorActivity.class.getName(), started.getComponent().getClassName());
    }

    /** The card at the start of the home screen's highlight row. */
    private static View firstHighlight(MainActivity home) {
        // The home screen's answer has brought the user's block status.
        waitFor(() -> texts(home).contains("Bridal") && AppSession.getInstance().sessionValues.containsKey("show_app_block_status"));
        View row = viewShowing(home.getWindow().getDecorView(), "Bridal");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        View first = ((RecyclerView) row.getParent()).getChildAt(0);
        while (!(first instanceof CardView)) first = ((ViewGroup) first).getChildAt(0);
        return first;
    }

    @Test
    public void documentListOpensADocumentAsPdf() {
        MainActivity home = home();
        // As the page list hands on the server's documents.
        ArrayList<DocumentItem> documents = new ArrayList<>(List.of(new DocumentItem("1", "Price list", server.baseUrl() + "docs/price-list.pdf")));
        Activity list = open(new Intent(home, DocumentListingActivity.class).putExtra("key_title", "Documents")
                .putParcelableArrayListExtra("key_document_list", documents));
        waitFor(() -> texts(list).contains("Price list"));
        click(list, "Price list");
        Intent pdf = shadowOf(app).getNextStartedActivity();
        assertEquals(PdfViewActivity.class.getName(), pdf.getComponent().getClassName());
        assertEquals(server.baseUrl() + "docs/price-list.pdf", pdf.getStringExtra("url"));
    }

    private static void sleep() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void pdfMenuPageIsDownloadedIntoTheViewer() {
        MainActivity home = home();
        // A menu page whose link is a PDF opens the PDF viewer, which downloads it into the cache.
        waitFor(() -> viewShowing(home.getWindow().getDecorView(), "Price list"));
        click(home, "Price list");
        Intent pdf = shadowOf(app).getNextStartedActivity();
        assertEquals(PdfViewActivity.class.getName(), pdf.getComponent().getClassName());
        org.robolectric.android.controller.ActivityController<PdfViewActivity> shown = build(PdfViewActivity.class, pdf);
        try {
            shown.setup();
        } catch (NoSuchMethodError rendererMissing) {
            // PdfRenderer's native side, when the download is done already
        }
        PdfViewActivity viewer = shown.get();
        JfPdfView pdfView = (JfPdfView) viewer.findViewById(com.evravan.jewelflowpro.R.id.pdf_view);
        // The download reaches the cache and the viewer is handed the file; Android's PdfRenderer,
        // which then opens it, doesn't run under Robolectric (its file descriptor calls are missing).
        String path = null;
        for (int i = 0; i < 200 && path == null; i++) {
            try {
                shadowOf(Looper.getMainLooper()).idle();
            } catch (NoSuchMethodError rendererMissing) {
                // PdfRenderer's native side
            }
            path = pdfView.getPdfFilePath();
            if (path == null) sleep();
        }
        assertNotNull(path);
        File file = new File(path);
        assertEquals(new File(app.getCacheDir(), "Price list.pdf"), file);
        assertTrue(file.length() > 0);
    }

    @Test
    public void documentWithoutALinkSaysThePdfIsNotFound() {
        MainActivity home = home();
        // A document the server lists with no file: the viewer downloads nothing and says so.
        PdfViewActivity viewer = (PdfViewActivity) open(new Intent(home, PdfViewActivity.class).putExtra("title", "Empty").putExtra("url", " "));
        assertTrue(texts(viewer).contains(viewer.getString(com.evravan.jewelflowpro.R.string.pdf_not_found)));
        assertEquals(View.GONE, viewer.findViewById(com.evravan.jewelflowpro.R.id.pdf_view).getVisibility());
        assertTrue(!new File(app.getCacheDir(), "Empty.pdf").exists());
    }

    @Test
    public void videoNewsPlaysTheVideo() {
        MainActivity home = home();
        viewShowing(home.findViewById(com.evravan.jewelflowpro.R.id.menuActions), "News").performClick();
        Activity news = next(home);
        waitFor(() -> texts(news).contains("Store tour"));
        View title = viewShowing(news.getWindow().getDecorView(), "Store tour");
        while (!(title instanceof CardView)) title = (View) title.getParent();
        // The play button over the video's picture.
        clickPlay(title);
        VideoPlayerActivity player = (VideoPlayerActivity) next(news);
        assertEquals("news/tour.mp4", player.videoItem.path);
        assertTrue(player.player != null);
    }

    private static boolean clickPlay(View view) {
        if (view instanceof android.widget.ImageView && view.hasOnClickListeners()) { view.performClick(); return true; }
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (clickPlay(((ViewGroup) view).getChildAt(i))) return true;
        return false;
    }

    @Test
    public void zoomShowsEachImageAndCloses() {
        MainActivity home = home();
        // As a product's image opens it: the product's images by url.
        ArrayList<String> urls = new ArrayList<>(List.of(server.baseUrl() + "uploads/rng1.jpg", server.baseUrl() + "uploads/rng2.jpg"));
        ZoomImage zoom = (ZoomImage) open(new Intent(home, ZoomImage.class).putExtra("img_names", urls)
                .putExtra("mode", "uri+url").putExtra("position_vp", 0).putExtra("offScreen_pages", 1));
        assertEquals(2, ((LinearLayout) zoom.findViewById(com.evravan.jewelflowpro.R.id.galleryLayout)).getChildCount());
        zoom.findViewById(com.evravan.jewelflowpro.R.id.close_button).performClick();
        assertTrue(zoom.isFinishing());
    }
}
