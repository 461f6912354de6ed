/*
 * Builds and shows an options bottom sheet for one saved cart session when its row is tapped.
 * target must be a CartSessionListActivity, because onSessionRemove casts it. The position indexes
 * that activity's filtered session list. Each button gets a listener holding the activity, and the
 * session where one is needed. The sheet is stored on the activity before it is shown.
 */
package callback;

import android.view.View;
import android.widget.TextView;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.SessionSummary;
import com.evravan.jewelflowpro.feature_session.CartSessionListActivity;
import com.evravan.jewelflowpro.feature_session.SessionDeleteListener;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.session.ui.SessionCancelDialogClickListener;
import app.session.ui.SessionCheckoutClickListener;
import app.session.ui.SessionCloseDialogClickListener;
import app.session.ui.SessionDialogDismissListener;
import app.session.ui.SessionFinalizeOrderClickListener;

/**
 * A tap on a saved cart session's row (kind 9, the session list): a bottom sheet offers to continue
 * the session, edit its order, delete it or cancel.
 */
public final class ItemCallback {
    public final Object target;
    public final int kind;

    public ItemCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    public void onSessionRemove(View view, int position) {
        CartSessionListActivity activity = (CartSessionListActivity) target;
        // The position counts rows of filteredSessions, the list on screen, not the full session
        // list; an index outside that list throws.
        SessionSummary session = activity.filteredSessions.get(position);
        BottomSheetDialog sheet = new BottomSheetDialog(activity);
        sheet.setContentView(R.layout.sheet_session_options);
        ((TextView) sheet.findViewById(R.id.tv_session_sheet_title)).setText(session.sessionName);
        sheet.findViewById(R.id.iv_session_sheet_close).setOnClickListener(new SessionCloseDialogClickListener(activity));
        sheet.findViewById(R.id.btn_session_checkout).setOnClickListener(new SessionCheckoutClickListener(activity, session));
        sheet.findViewById(R.id.btn_session_edit).setOnClickListener(new SessionFinalizeOrderClickListener(activity, session));
        sheet.findViewById(R.id.btn_session_delete).setOnClickListener(new SessionDeleteListener(activity, session));
        sheet.findViewById(R.id.btn_session_cancel).setOnClickListener(new SessionCancelDialogClickListener(activity));
        sheet.setOnDismissListener(new SessionDialogDismissListener(activity));
        // The sheet is kept on the activity, which the close, cancel and dismiss listeners are
        // given; it is set before show().
        activity.bottomSheetDialog = sheet;
        sheet.show();
    }
}
