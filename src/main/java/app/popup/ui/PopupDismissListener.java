/*
 * Runs when the home-screen popup dialog closes. It clears the shared
 * HomeScreenPopup.dialogShowing flag and records the checkbox choice: if checked, it appends the
 * popup's code to a comma-separated block list and logs "1", and otherwise it logs "0". It then
 * releases the popup's video player.
 */
package app.popup.ui;

import databinding.MpdHomeScreenPopupBinding;

import prefs.PreferenceStore;

import android.content.DialogInterface;
import android.widget.CheckBox;

public final class PopupDismissListener implements DialogInterface.OnDismissListener {
    public final MpdHomeScreenPopupBinding binding;
    public final HomeScreenPopup popup;

    public PopupDismissListener(MpdHomeScreenPopupBinding binding, HomeScreenPopup popup) {
        this.binding = binding;
        this.popup = popup;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        HomeScreenPopup.dialogShowing = false;

        if (binding.mpdCheckPopup.isChecked()) {
            PreferenceStore prefs = popup.remoteConfig.getValue();
            String popupCode = popup.popupData.getCode();
            // Adds this popup's code to the stored block list
            String blockedCodes = prefs.getString("block_popup_codes", "");
            // The comma goes only between entries: an empty list plus code "A7" gives "A7", then
            // adding "B2" gives "A7,B2".
            prefs.putString("block_popup_codes", blockedCodes + (blockedCodes.length() != 0 ? "," + popupCode : popupCode));
            HomeScreenPopup.sendHspLog(popup.activity, popup.popupData, "1");
        } else {
            HomeScreenPopup.sendHspLog(popup.activity, popup.popupData, "0");
        }

        androidx.media3.exoplayer.ExoPlayer player = popup.player;
        if (player != null) {
            player.release();
        }
        // Cleared so that PopupVideoPlayerLoader, which builds a player only when this is null,
        // creates a fresh one next time.
        popup.player = null;
    }
}
