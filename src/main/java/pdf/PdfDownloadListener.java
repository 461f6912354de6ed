package pdf;

import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.evravan.jewelflowpro.feature_other.WebViewActivity;

import java.io.File;

import app.ui.dialogs.LoaderDialog;
import util.AppUtils;

/** The order PDF of the web screen is in: the loader closes and the file is offered for sharing. */
public final class PdfDownloadListener implements PdfDownloader.Listener {
    public final WebViewActivity activity;

    public PdfDownloadListener(WebViewActivity activity) {
        this.activity = activity;
    }

    public void onDownloaded(File file) {
        LoaderDialog.getInstance().dismiss(activity);
        AppUtils.shareFile(activity, FileProvider.getUriForFile(activity, "com.example.jewelflowpro.provider", file));
    }

    public void onFailed(Exception e) {
        LoaderDialog.getInstance().dismiss(activity);
        Toast.makeText(activity, "Unable to download the PDF", Toast.LENGTH_SHORT).show();
    }
}
