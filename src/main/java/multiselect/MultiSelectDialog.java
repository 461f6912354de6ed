/*
 * Shows filteredItems as an AlertDialog multi-choice list and keeps selectedIds, a raw list of
 * boxed item ids, in step with each check and uncheck. A row starts checked when its id is already
 * in selectedIds. When maxSelection is above zero, a check is refused once that many ids are held.
 * The positive button passes the selectedIds list itself to the listener, the negative button
 * calls onCancel, and onDismiss calls onClose, so a button press is followed by onClose.
 */
package multiselect;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;

/**
 * A list of checkable items. selectedIds starts from the preselected ids and follows the checks;
 * no more than maxSelection can be checked (0: no limit). The positive button hands the selected
 * ids to the listener.
 */
public class MultiSelectDialog extends DialogFragment {

    public interface SubmitCallbackListener {
        void onSelectionConfirmed(ArrayList selectedIds);

        void onCancel();

        void onClose();
    }

    public String title = "";
    public float titleTextSize;
    public String positiveText = "OK";
    public String negativeText = "Cancel";
    public int positiveColor;
    public int negativeColor;
    public int maxSelection;
    public ArrayList preselectedIds = new ArrayList();
    public ArrayList selectedIds = new ArrayList();
    public ArrayList<MultiSelectItem> items = new ArrayList<>();
    public ArrayList<MultiSelectItem> filteredItems = new ArrayList<>();
    public SubmitCallbackListener listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Both arrays are indexed like filteredItems, so the which of each click names
        // filteredItems.get(which).
        final String[] names = new String[filteredItems.size()];
        final boolean[] checked = new boolean[filteredItems.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = filteredItems.get(i).name;
            checked[i] = selectedIds.contains(filteredItems.get(i).id);
        }
        TextView titleView = new TextView(requireContext());
        titleView.setText(title);
        titleView.setPadding(48, 32, 48, 16);
        // At the default 0 the TextView keeps its own text size; a positive value is taken as sp.
        if (titleTextSize > 0) {
            titleView.setTextSize(titleTextSize);
        }
        final AlertDialog dialog = new AlertDialog.Builder(requireContext())
                .setCustomTitle(titleView)
                .setMultiChoiceItems(names, checked, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which, boolean isChecked) {
                        // Boxing to Integer makes remove(id) below remove the equal element rather
                        // than the element at index id; for id 7, an int remove(7) would drop the
                        // eighth entry instead.
                        Integer id = filteredItems.get(which).id;
                        // With maxSelection 3 and three ids held, a fourth check is undone on the
                        // list view and selectedIds stays at three; an uncheck is never limited.
                        if (!isChecked) {
                            selectedIds.remove(id);
                        } else if (maxSelection > 0 && selectedIds.size() >= maxSelection) {
                            ((AlertDialog) d).getListView().setItemChecked(which, false);
                        } else if (!selectedIds.contains(id)) {
                            // Adding only absent ids keeps each id in the list at most once.
                            selectedIds.add(id);
                        }
                    }
                })
                .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (listener != null) {
                            listener.onSelectionConfirmed(selectedIds);
                        }
                    }
                })
                .setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }
                })
                .create();
        // Button colours are set on show because getButton has no buttons to return before the
        // dialog is shown.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(positiveColor);
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(negativeColor);
            }
        });
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onClose();
        }
    }
}
