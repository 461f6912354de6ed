package necklace;

import android.content.DialogInterface;

/** The submit confirmation's cancel button: the dialog closes and nothing is sent. */
public final class NecklaceCancelClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
