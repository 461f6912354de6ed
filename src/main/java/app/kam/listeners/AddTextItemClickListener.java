/*
 * When clicked, adds the text typed into an input field to the activity's tag list, ignoring input
 * that is empty or only whitespace. After appending, it tells the adapter that one item was
 * inserted at the end and clears the field for the next entry.
 */
package app.kam.listeners;

import android.text.TextUtils;
import android.view.View;

import com.evravan.jewelflowpro.feature_kam.category.StringListAdapter;
import com.evravan.jewelflowpro.feature_kam.generalorder.AddDropdownItemGeneralActivity;
import com.evravan.jewelflowpro.utils.jfview.widget.materialedittext.MaterialEditText;

public final class AddTextItemClickListener implements View.OnClickListener {

    public final MaterialEditText inputField;
    public final StringListAdapter adapter;
    public final AddDropdownItemGeneralActivity activity;

    public AddTextItemClickListener(
            AddDropdownItemGeneralActivity activity,
            MaterialEditText inputField,
            StringListAdapter adapter) {

        this.activity = activity;
        this.inputField = inputField;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {

        // The blank check uses the trimmed text, but the next line stores the untrimmed text, so "
        // ring " is kept with its spaces.
        if (!TextUtils.isEmpty(inputField.getText().toString().trim())) {
            activity.tagItems.add(inputField.getText().toString());
            // This is the index of the item just appended; with two tags already present, the new
            // one is at index 2.
            int end = activity.tagItems.size() - 1;
            adapter.notifyItemInserted(end);
            inputField.setText("");
        }
    }
}
