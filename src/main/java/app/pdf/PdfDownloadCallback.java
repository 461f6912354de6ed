/*
 * Handles both outcomes of a catalogue PDF download for the catalogue list screen. On success,
 * ShareImageUtil turns the file into a Uri, using the activity as context. On failure, the loader
 * dialog on that activity closes and a short error toast appears.
 */
package app.pdf;

import android.widget.Toast;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.feature_catalogue.ui.CatalogueListActivity;

import java.io.File;

import app.ui.dialogs.LoaderDialog;
import app.util3.ShareImageUtil;
import pdf.PdfDownloader;
import util.AppUtils;

/** A catalogue's PDF is downloaded: its file goes to AppUtils.sharedLoader, which shares it. */
public final class PdfDownloadCallback implements PdfDownloader.Listener {
    public final CatalogueListActivity activity;

    public PdfDownloadCallback(CatalogueListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloaded(File file) {
        // With no loader set, nothing happens and the downloaded file is left unused.
        if (AppUtils.sharedLoader != null) {
            AppUtils.sharedLoader.onUri(ShareImageUtil.INSTANCE.getUriForFile(activity, file));
        }
    }

    @Override
    public void onFailed(Exception e) {
        LoaderDialog.getInstance().dismiss(activity);
        Toast.makeText(activity, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
    }
}
