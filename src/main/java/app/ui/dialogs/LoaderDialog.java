/*
 * Shows and hides one non-cancelable loading dialog through a lazily created static instance. Each
 * showing call first dismisses any loader still up, then builds a new one from either the plain
 * loader layout or the message layout, so this instance keeps one loader at a time. show and hide
 * are aliases for showLoading and dismiss. dismiss does nothing when the activity is null,
 * finishing or destroyed, or when no dialog is showing.
 */
package app.ui.dialogs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.evravan.jewelflowpro.R;

import app.util3.AppLogger;

public final class LoaderDialog {
    /**
     * Created on the first getInstance call; the dialog field holds the loader most recently built
     * and is replaced on each showing call.
     */
    public static LoaderDialog instance;
    public AlertDialog dialog;

    public static LoaderDialog getInstance() {
        if (instance == null) {
            instance = new LoaderDialog();
        }
        return instance;
    }

    /**
     * Every condition must hold before dismiss is tried; any exception is printed and ignored.
     */
    public void dismiss(Activity activity) {
        try {
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed() && dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    public void show(Activity activity) {showLoading(activity);}

    public void hide(Activity activity) {dismiss(activity);}

    public void showLoading(Activity activity) {
        if (activity != null) {
            // The previous loader is closed first; otherwise replacing the field would lose the
            // only reference to a dialog still on screen.
            this.dismiss(activity);
            LayoutInflater inflater = activity.getLayoutInflater();
            @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.activity_loader, null);
            AlertDialog.Builder b = new AlertDialog.Builder(activity);
            b.setCancelable(false);
            this.dialog = b.setView(view).create();
            // A transparent window background leaves only the loader layout visible.
            this.dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            try {
                // Only isFinishing is checked before showing here; show failures are logged with
                // the JfLoader tag.
                if (!activity.isFinishing()) {
                    this.dialog.show();
                }
            } catch (Exception exception) {
                AppLogger.logException("JfLoader", exception);
            }
        }

    }
    /**
     * Same flow as showLoading, but with the message layout and without the transparent window
     * background; the bodyMessage view is filled even when showing was skipped.
     */
    public void showLoadingWithMessage(Activity activity,String message) {
        if (activity != null) {
            this.dismiss(activity);
            LayoutInflater inflater = activity.getLayoutInflater();
            @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.loader_with_message, null);
            AlertDialog.Builder b = new AlertDialog.Builder(activity);
            b.setCancelable(false);
            this.dialog = b.setView(view).create();
            // Not shown on a finishing or destroyed activity; any other show failure is only logged.
            // The message is set after showing.
            try {
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    this.dialog.show();
                }
            } catch (Exception exception) {
                AppLogger.logException("JfLoader", exception);
            }
            TextView msg = view.findViewById(R.id.bodyMessage);
            msg.setVisibility(View.VISIBLE);
            msg.setText(message);
        }

    }
}
