package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evravan.jewelflowpro.R;

/** The views of layout/activity_access_request_approve (the access request approve screen). */
public final class AccessRequestBinding {
  public final LinearLayout root, bodyLayout, bottomBar;
  public final TextView titleText, itemLabel, itemText, noteLabel, noteText, pendingText, cancelButton;
  public final Button approveButton;
  /** The category field: the same view as pendingText, which opens the category picker. */
  public final TextView categorySelection;
  /** The expiry field: the same view as noteText, which holds the expiry note. */
  public final TextView expiryText;

  private AccessRequestBinding(View view) {
    root = (LinearLayout) view;
    bodyLayout = view.findViewById(R.id.approve_body);
    bottomBar = view.findViewById(R.id.approve_bottom_bar);
    titleText = view.findViewById(R.id.approve_title);
    pendingText = view.findViewById(R.id.approve_category);
    noteLabel = view.findViewById(R.id.approve_note_label);
    noteText = view.findViewById(R.id.approve_note);
    cancelButton = view.findViewById(R.id.approve_never_expire);
    itemLabel = view.findViewById(R.id.approve_items_label);
    itemText = view.findViewById(R.id.approve_items);
    approveButton = view.findViewById(R.id.approve_button);
    categorySelection = pendingText;
    expiryText = noteText;
  }

  public static AccessRequestBinding inflate(LayoutInflater inflater) {
    return new AccessRequestBinding(inflater.inflate(R.layout.activity_access_request_approve, null, false));
  }

  public LinearLayout getRoot() {
    return root;
  }
}
