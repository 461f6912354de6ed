/*
 * Serves two screens through one TextWatcher, chosen by mode. In modes 0 and 1, each keystroke
 * recomputes the product form's net weight field from the current gross and less weight texts. In
 * any other mode, the finished text filters the cart session list and switches between the list
 * and the empty state. The host activity is cast to the screen type its mode expects, so the mode
 * must match the activity passed in.
 */
package product.ui.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import app.base.BaseActivity;
import com.evravan.jewelflowpro.common.models.SessionSummary;
import com.evravan.jewelflowpro.feature_product.AddUpdateProductActivity;
import com.evravan.jewelflowpro.feature_session.CartSessionListActivity;

/**
 * Text watcher shared by the Add/Update Product screen and the cart session list.
 * The private helpers are empty stubs not used in this class.
 */
public final class ProductTextWatcher implements TextWatcher {

    public final BaseActivity activity;

    // mode: 0 and 1 = recompute the net weight field (onTextChanged),
    //       any other value = filter the cart session list (afterTextChanged)
    public final int mode;

    public ProductTextWatcher(BaseActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    private void onTextChangeBefore(int start, int count, int after, CharSequence c) {}
    private void onTextChangeStart(int start, int before, int count, CharSequence c) {}
    private void onTextChangeEnd(int start, int before, int count, CharSequence c) {}
    private void onTextChangeCount(int start, int before, int count, CharSequence c) {}
    private void onEditableUpdated(Editable s) {}
    private void onEditableCleared(Editable s) {}

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // No mode does any work before a change; the switch has only an empty case.
        switch (mode) {
            case 0:
                break;
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        switch (mode) {
            case 0: {
                AddUpdateProductActivity host = (AddUpdateProductActivity) activity;
                // Both weight texts are read fresh on every change, so the update is the same
                // whichever weight field the watcher is attached to. The result goes through
                // updateDifferenceField into the net_wt field.
                AddUpdateProductActivity.updateDifferenceField(host,
                        host.textFieldsByKey.get("gross_wt").getText().toString(),
                        host.textFieldsByKey.get("less_wt").getText().toString(),
                        host.textFieldsByKey.get("net_wt"));
                break;
            }
            case 1: {
                // Mode 1 performs exactly the same update as mode 0.
                AddUpdateProductActivity host = (AddUpdateProductActivity) activity;
                AddUpdateProductActivity.updateDifferenceField(host,
                        host.textFieldsByKey.get("gross_wt").getText().toString(),
                        host.textFieldsByKey.get("less_wt").getText().toString(),
                        host.textFieldsByKey.get("net_wt"));
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        switch (mode) {
            case 0:
            case 1:
                break;
            default:
                CartSessionListActivity sessionList = (CartSessionListActivity) activity;
                // An empty query restores the full session list and hides the clear button. It
                // shows the empty state only when there are no sessions at all.
                if (s.toString().isEmpty()) {
                    sessionList.binding.clearSearchImage.setVisibility(View.GONE);
                    sessionList.filteredSessions.clear();
                    sessionList.filteredSessions.addAll(sessionList.sessions);
                    sessionList.adapter.replaceItems(sessionList.filteredSessions);
                    if (sessionList.filteredSessions.isEmpty()) sessionList.showEmptyState();
                    else sessionList.showSessionList();
                } else {
                    sessionList.binding.clearSearchImage.setVisibility(View.VISIBLE);
                    String query = s.toString();
                    // Filtering runs only once the adapter exists; before that, only the clear
                    // button is shown.
                    if (sessionList.adapter != null) {
                        sessionList.filteredSessions.clear();
                        for (SessionSummary session : sessionList.sessions) {
                            // Matching is a case-insensitive substring test on session name,
                            // distributor name or name. So the query "Gold" keeps a session whose
                            // session name is "gold ring order".
                            if (session.sessionName.toLowerCase().contains(query.toLowerCase())
                                    || session.distributorName.toLowerCase().contains(query.toLowerCase())
                                    || session.name.toLowerCase().contains(query.toLowerCase())) {
                                sessionList.filteredSessions.add(session);
                            }
                        }
                        sessionList.adapter.replaceItems(sessionList.filteredSessions);
                        if (sessionList.filteredSessions.isEmpty()) sessionList.showEmptyState();
                        else sessionList.showSessionList();
                    }
                }
                break;
        }
    }
}
