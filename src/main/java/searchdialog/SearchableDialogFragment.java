/*
 * Builds its whole dialog in code: onCreateDialog reads the arguments, feeds one adapter to both
 * the search field's filter and the ListView, and wraps them in an AlertDialog. title,
 * positiveButtonText and softInputMode are read only there, so they take effect only if set before
 * the dialog is created.
 */
package searchdialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.evravan.jewelflowpro.utils.jfview.widget.searchableSpinner.SearchableSpinner;

import java.util.ArrayList;

import app.cache.DispatchHolder;

/**
 * The list a SearchableSpinner opens: a search field over the "items" argument, filtered as the
 * user types. Tapping an item hands its id and name to DispatchHolder.applySelection, which
 * updates the spinner, tells its listener and dismisses this dialog.
 */
public class SearchableDialogFragment extends DialogFragment {
    public SearchableSpinner spinner;
    public int softInputMode = 34;
    public String positiveButtonText;
    public String title;

    @Override
    @SuppressWarnings("unchecked")
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        // Without a "cancelable" argument the dialog can be cancelled.
        setCancelable(args.getBoolean("cancelable", true));
        ArrayList<SearchableItem> items = (ArrayList<SearchableItem>) args.getSerializable("items");
        // A missing "items" argument makes this copy throw; the adapter and its filter work on the
        // copy, not on the argument list.
        ArrayAdapter<SearchableItem> adapter = new ArrayAdapter<>(requireContext(),
                android.R.layout.simple_list_item_1, new ArrayList<>(items));

        EditText search = new EditText(requireContext());
        search.setHint(android.R.string.search_go);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // ArrayAdapter's filter matches on each item's toString, so what a search finds
                // depends on SearchableItem.toString.
                adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        ListView list = new ListView(requireContext());
        list.setAdapter(adapter);
        // applySelection reads only this fragment, not the holder's kind.
        list.setOnItemClickListener((parent, view, position, id) -> {
            // getItem reads the filtered list, so position picks the tapped row even while a
            // search narrows the list.
            SearchableItem item = adapter.getItem(position);
            new DispatchHolder(this, 0).applySelection(item.id, item.name);
        });

        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(search);
        root.addView(list);
        // With a null listener the positive button only closes the dialog, choosing nothing.
        AlertDialog dialog = new AlertDialog.Builder(requireContext())
                .setTitle(title)
                .setView(root)
                .setPositiveButton(positiveButtonText != null ? positiveButtonText : getString(android.R.string.ok), null)
                .create();
        dialog.getWindow().setSoftInputMode(softInputMode);
        return dialog;
    }
}
