/*
 * Unzips the file handed to this callback into a new folder under the app's external cache and
 * passes the result to DiamondDbHelper.replaceDatabase. target and provider are held as Object and
 * cast in onFile, to String and SettingsRepository. An IOException is printed and logged under
 * "DB_DUMP" and is not rethrown.
 */
package app.export;

import android.content.Context;
import android.content.Intent;

import app.callbacks.FileCallback;
import app.diamond.ui.DiamondDbHelper;
import util.AppUtils;
import app.util3.AppLogger;

import java.io.File;
import java.io.IOException;

public final class DbExportHandler implements FileCallback {
    public final Object target;
    public final Object provider;

    public DbExportHandler(Object target, Object provider) {
        this.target = target;
        this.provider = provider;
    }

    @Override
    public void onFile(File file) {
        String fileName = (String) this.target;
        String dbNamePrefix;
        // indexOf must be past the first character, so "rates.backup.zip" gives "rates.backup" but
        // ".zip" falls back to "rateDb".
        if (fileName.indexOf(".") > 0) {
            String substring = fileName.substring(0, fileName.lastIndexOf("."));
            dbNamePrefix = substring;
        } else {
            dbNamePrefix = "rateDb";
        }
        File externalCacheDir = ((SettingsRepository) this.provider).context.getExternalCacheDir();
        // The millisecond suffix gives each call its own folder, for example
        // ext_rates_1700000000000.
        File dbExtractDir = new File(externalCacheDir + "/ext_" + dbNamePrefix + "_" + System.currentTimeMillis());
        if (!dbExtractDir.exists()) {
            dbExtractDir.mkdir();
        }
        try {
            DiamondDbHelper.replaceDatabase(AppUtils.unzip(file, dbExtractDir));
        } catch (IOException e) {
            e.printStackTrace();
            String errorMessage = e.getLocalizedMessage();
            if (errorMessage != null) {
                AppLogger.logDebug("DB_DUMP", errorMessage);
            }
        }
    }
}
