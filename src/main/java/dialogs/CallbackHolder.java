package dialogs;

import app.callbacks.IntCallback;
import app.ui.dialogs.ToastHelper;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.evravan.jewelflowpro.R;

/**
 * One holder class serves several callback interfaces. What captured and extra hold depends on
 * which method is called, and each method casts them to its own types. A holder must therefore be
 * built with the pair that matches the interface it is passed as, or a ClassCastException follows.
 */
public final class CallbackHolder implements IntCallback {
    public final Object extra;
    public final Object captured;

    public CallbackHolder(Object obj, Object obj2) {
        this.captured = obj;
        this.extra = obj2;
    }

    @Override
    public final void onValue(int i) {
        // captured is the Context and extra is the BottomBarWhatsAppCompanyDialog that lists the
        // companies. Opens a chat with an empty message, and the dialog is dismissed whether or
        // not the launch worked.
        Context context = (Context) this.captured;
        BottomBarWhatsAppCompanyDialog companyDialog = (BottomBarWhatsAppCompanyDialog) this.extra;
        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse("http://api.whatsapp.com/send?phone=" + ((java.util.Map<?, ?>) companyDialog.companies.get(i)).get("contact") + "&text="));
            context.startActivity(intent);
        } catch (Exception e) {
            ToastHelper.show(context, 1, context.getString(R.string.no_whatsapp));
        }
        Dialog dialog = companyDialog.dialogBox;
        dialog.dismiss();
    }
}
