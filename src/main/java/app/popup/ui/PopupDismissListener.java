package app.popup.ui;

import app.base.PrefsStore;

import ui.binding.ItemAdapter;

import prefs.PreferencesStoreImpl;

import android.content.DialogInterface;
import android.widget.CheckBox;

import app.config.StringConcat;

public final class PopupDismissListener implements DialogInterface.OnDismissListener {
    public final ItemAdapter binding;
    public final HomeScreenPopup popup;

    public PopupDismissListener(ItemAdapter binding, HomeScreenPopup popup) {
        this.binding = binding;
        this.popup = popup;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // Reset on every dismissal, whichever way the dialog closed and before the checkbox is
        // read.
        HomeScreenPopup.dialogShowing = false;

        if (((CheckBox) binding.dontShowCheckBox).isChecked()) {
            PrefsStore prefs = (PreferencesStoreImpl) popup.remoteConfig.getValue();
            String popupCode = popup.popupData.code;
            // Adds this popup's code to the stored block list
            String blockedCodes = prefs.getString("block_popup_codes", "");
            prefs.putString("block_popup_codes", blockedCodes + (blockedCodes.length() != 0 ? StringConcat.join(blockedCodes, ",", popupCode) : popupCode));
            // "1" is logged when the user ticked the checkbox, "0" otherwise.
            HomeScreenPopup.sendHspLog(popup.activity, popup.popupData, "1");
        } else {
            HomeScreenPopup.sendHspLog(popup.activity, popup.popupData, "0");
        }

        // The field is cleared after dismissal so the video loader builds a fresh player the next
        // time it runs.
        androidx.media3.exoplayer.d_2 player = popup.player;
        if (player != null) {
            player.a();
        }
        popup.player = null;
    }
}
