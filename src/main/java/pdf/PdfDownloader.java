package pdf;

import android.app.Activity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads a PDF into the app's cache under the given name on a background thread, then hands
 * the file (or the failure) to the listener on the activity's main thread.
 */
public final class PdfDownloader {

    /** Told the downloaded file, or the failure. */
    public interface Listener {
        void onDownloaded(File file);

        void onFailed(Exception e);
    }

    public PdfDownloader(Activity activity, String url, String fileName, Listener listener) {
        new Thread(() -> {
            File outFile = new File(activity.getCacheDir(), fileName);
            try (InputStream input = new URL(url).openStream(); OutputStream output = new FileOutputStream(outFile)) {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = input.read(buffer)) != -1) {
                    output.write(buffer, 0, count);
                }
                activity.runOnUiThread(() -> listener.onDownloaded(outFile));
            } catch (Exception e) {
                outFile.delete();
                activity.runOnUiThread(() -> listener.onFailed(e));
            }
        }).start();
    }
}
