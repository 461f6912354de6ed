/*
 * Routes text-change callbacks to one of several screens, chosen by kind, which also fixes the
 * type that target is cast to. Kind 0 filters accounts in UserOrClientSelectionActivity, kind 1
 * pushes a typed quantity into the weight and amount updaters of a SelectionFragment, kind 2
 * filters retailers in RetailerListActivity, and kinds above 3 refresh a MaterialEditText after
 * each edit. All filtering happens in onTextChanged, so lists update on every keystroke and their
 * adapter is rebuilt each time.
 */
package app.client.addclient;

import app.contacts.ContactAdapter;
import app.fullscreen2.SelectionFragment;
import app.fullscreen2.AmountUpdater;
import app.fullscreen2.WeightUpdater;
import app.selection.SelectionAdapter;
import app.util3.AppSession;
import app.util3.AppUtils;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evravan.jewelflowpro.common.models.Account;
import com.evravan.jewelflowpro.common.models.RetailerInfo;
import com.evravan.jewelflowpro.feature_client.UserOrClientSelectionActivity;
import com.evravan.jewelflowpro.feature_retailer.RetailerListActivity;
import com.evravan.jewelflowpro.utils.jfview.widget.materialedittext.MaterialEditText;

import java.util.ArrayList;

public final class MultiTextWatcher implements TextWatcher {
    /**
     * Selects the branch in every callback; a kind that does not match the target's real type
     * fails with a ClassCastException at the cast.
     */
    public final int kind;
    /**
     * Cast per kind to the activity, fragment or view that the branch edits.
     */
    public final Object target;

    public MultiTextWatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    private void onEditableCleared(Editable s) {
    }

    private void onEditableReset(Editable s) {
    }

    private void onEditableChecked(Editable s) {
    }

    private void onEditableTrimmed(Editable s) {
    }

    private void onTextReplaced(int start, int before, int count, CharSequence s) {
    }

    private void onTextInserted(int start, int before, int count, CharSequence s) {
    }

    private void onTextDeleted(int start, int before, int count, CharSequence s) {
    }

    private void onTextComposed(int start, int before, int count, CharSequence s) {
    }

    private void onTextSelected(int start, int before, int count, CharSequence s) {
    }

    private void onTextCommitted(int start, int before, int count, CharSequence s) {
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable s) {
        switch (kind) {
            case 0:
            case 1:
            case 2:
            case 3:
                return;
            // Every kind from 4 upward lands here and needs target to be a MaterialEditText.
            default:
                int i = MaterialEditText.defaultState;
                MaterialEditText materialEditText = (MaterialEditText) target;
                materialEditText.refreshState();
                // Without auto validation, any previous error is cleared as soon as the text
                // changes; with it, the existing error is left in place.
                if (materialEditText.autoValidate) {
                    materialEditText.getClass();
                } else {
                    materialEditText.setError(null);
                }
                // postInvalidate requests a redraw so the refreshed state and any cleared error
                // show, and it may be called off the UI thread.
                materialEditText.postInvalidate();
                return;
        }
    }

    /**
     * No kind acts before a change; all work is in onTextChanged and afterTextChanged.
     */
    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        switch (kind) {
            case 0:
            case 1:
            case 2:
            case 3:
                return;
            default:
                return;
        }
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        Object obj = this.target;
        switch (kind) {
            case 0:
                UserOrClientSelectionActivity userOrClientSelectionActivity = (UserOrClientSelectionActivity) obj;
                // Nothing happens until the activity has its RecyclerView, so early edits are
                // dropped rather than failing.
                if (userOrClientSelectionActivity.recyclerView != null) {
                    // Empty text hides the clear button (4 is INVISIBLE) and restores every user
                    // to the visible list.
                    if (s.toString().length() == 0) {
                        userOrClientSelectionActivity.clearButton.setVisibility(4);
                        userOrClientSelectionActivity.visibleItems.clear();
                        userOrClientSelectionActivity.visibleItems.addAll(userOrClientSelectionActivity.users);
                    } else {
                        userOrClientSelectionActivity.clearButton.setVisibility(0);
                        userOrClientSelectionActivity.visibleItems.clear();
                        ArrayList<Account> arrayList = userOrClientSelectionActivity.users;
                        int size = arrayList.size();
                        int i = 0;
                        while (i < size) {
                            Object obj2 = arrayList.get(i);
                            i++;
                            Account account = (Account) obj2;
                            // The match field depends on selectionType: email for "Selective
                            // Users", phone for "Selective Clients". Both sides are lower-cased,
                            // so typing "AB" keeps an entry containing "cab". Any other
                            // selectionType leaves the list empty.
                            if (userOrClientSelectionActivity.selectionType.equals("Selective Users")) {
                                if (account.email.toLowerCase().contains(s.toString().toLowerCase())) {
                                    userOrClientSelectionActivity.visibleItems.add(account);
                                }
                            } else if (userOrClientSelectionActivity.selectionType.equals("Selective Clients") && account.phone.toLowerCase().contains(s.toString().toLowerCase())) {
                                userOrClientSelectionActivity.visibleItems.add(account);
                            }
                        }
                    }
                    // A fresh SelectionAdapter over visibleItems replaces the old one on each
                    // change and is stored back on the activity.
                    ArrayList<Account> arrayList2 = userOrClientSelectionActivity.visibleItems;
                    String str = userOrClientSelectionActivity.selectionType;
                    SelectionAdapter selectionAdapter = new SelectionAdapter(str, arrayList2);
                    userOrClientSelectionActivity.adapter = selectionAdapter;
                    userOrClientSelectionActivity.recyclerView.setAdapter(selectionAdapter);
                    userOrClientSelectionActivity.adapter.notifyDataSetChanged();
                    return;
                }
                return;
            case 1:
                SelectionFragment selectionFragment = (SelectionFragment) obj;
                try {
                    // The typed text and the quantity count field are both run through
                    // toDecimalString and parsed as ints, then passed in that order to the
                    // updaters.
                    int parseInt = Integer.parseInt(AppUtils.toDecimalString(s.toString()));
                    int parseInt2 = Integer.parseInt(AppUtils.toDecimalString(selectionFragment.quantityCountField.getText().toString()));
                    // Each update runs only when its setting equals "Yes", ignoring case, and only
                    // if the panel has that updater; amounts are updated before weights.
                    if (AppSession.getInstance().settings.get("show_big_total_wt_in_fsv").equalsIgnoreCase("Yes")) {
                        AmountUpdater amountUpdater = selectionFragment.variantPanel.amountUpdater;
                        if (amountUpdater != null) {
                            amountUpdater.updateAmount(parseInt, parseInt2);
                        }
                    }
                    if (AppSession.getInstance().settings.get("change_wt_based_on_qty").equalsIgnoreCase("Yes")) {
                        WeightUpdater weightUpdater = selectionFragment.variantPanel.weightUpdater;
                        if (weightUpdater != null) {
                            weightUpdater.updateWeights(parseInt, parseInt2);
                            return;
                        }
                        return;
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 2:
                RetailerListActivity retailerListActivity = (RetailerListActivity) obj;
                retailerListActivity.getClass();
                // Empty text hides the action image and the empty message and shows all retailers
                // again.
                if (s.length() == 0) {
                    retailerListActivity.binding.actionImage.setVisibility(View.INVISIBLE);
                    retailerListActivity.binding.emptyText.setVisibility(View.GONE);
                    retailerListActivity.filteredRetailers.clear();
                    retailerListActivity.filteredRetailers.addAll(retailerListActivity.retailers);
                    ((RecyclerView) retailerListActivity.binding.recyclerView).setAdapter(new ContactAdapter(retailerListActivity.filteredRetailers));
                    return;
                } else {
                    int i2 = RetailerListActivity.NO_RESULT_CODE;
                    retailerListActivity.binding.actionImage.setVisibility(View.VISIBLE);
                    retailerListActivity.filteredRetailers.clear();
                    ArrayList arrayList3 = retailerListActivity.retailers;
                    int size2 = arrayList3.size();
                    int i3 = 0;
                    while (i3 < size2) {
                        Object obj3 = arrayList3.get(i3);
                        i3++;
                        RetailerInfo retailerInfo = (RetailerInfo) obj3;
                        String lowerCase = s.toString().toLowerCase();
                        // A retailer stays if the lower-cased query occurs in its name, contact
                        // person name, contact number or city.
                        if (retailerInfo.name.toLowerCase().contains(lowerCase) || retailerInfo.contactPersonName.toLowerCase().contains(lowerCase) || retailerInfo.contactPersonNumber.toLowerCase().contains(lowerCase) || retailerInfo.city.toLowerCase().contains(lowerCase)) {
                            retailerListActivity.filteredRetailers.add(retailerInfo);
                        }
                    }
                    // The empty message is shown (0, VISIBLE) only when no retailer matched, and
                    // is otherwise removed (8, GONE).
                    retailerListActivity.binding.emptyText.setVisibility(retailerListActivity.filteredRetailers.isEmpty() ? 0 : 8);
                    ((RecyclerView) retailerListActivity.binding.recyclerView).setAdapter(new ContactAdapter(retailerListActivity.filteredRetailers));
                    return;
                }
            // Case 3 (the country code picker's list filter, on ccp internals) lies in
            // MultiTextWatcherLibraryCases (build/cannot-compile.txt); kind 3 does nothing here.
            default:
                return;
        }
    }
}
