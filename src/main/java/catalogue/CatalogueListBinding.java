/*
 * Inflates dialog_session_exit without a parent and keeps its title, message and two buttons for
 * the dialog that shows it. The constructor is private, so the only way to get an instance is
 * inflate.
 */
package catalogue;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evravan.jewelflowpro.R;

/** The video-calling list's exit dialog (dialog_session_exit): title, message and its two buttons. */
public final class CatalogueListBinding {
    public final View root;
    public final TextView titleText;
    public final TextView messageText;
    public final Button positiveButton;
    public final Button negativeButton;

    private CatalogueListBinding(View root) {
        this.root = root;
        this.titleText = root.findViewById(R.id.exit_dialog_title);
        this.messageText = root.findViewById(R.id.exit_dialog_message);
        this.positiveButton = root.findViewById(R.id.exit_dialog_positive);
        this.negativeButton = root.findViewById(R.id.exit_dialog_negative);
    }

    public static CatalogueListBinding inflate(LayoutInflater inflater) {
        // With a null parent the root is not attached, and the layout parameters declared on its
        // root element are not applied.
        return new CatalogueListBinding(inflater.inflate(R.layout.dialog_session_exit, null, false));
    }
}
