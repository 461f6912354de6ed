package com.evravan.jewelflowpro.utils.jfview.widget.searchableSpinner;

import app.config2.AttrIds;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;

import com.evravan.jewelflowpro.video_calling.ui.fragment.VideoCallDetailsCallback;
import com.evravan.jewelflowpro.video_calling.ui.fragment.VideoCallDetailsFragment;
import com.evravan.jewelflowpro.video_calling.ui.fragment.VideoCallSelectionListener;

import java.util.ArrayList;

import searchdialog.OnItemSelectedListener;
import searchdialog.SearchableDialogFragment;
import searchdialog.SearchableItem;

/**
 * A text view that opens a searchable dialog on click. It must sit inside a FragmentActivity context,
 * because onClick uses findFragmentHost's result without a null check.
 */
public class SearchableSpinner extends AppCompatTextView implements View.OnClickListener {
    public SearchableDialogFragment dialog;
    public final Context context;
    public String text = "";
    public String selectedIndex = "0";
    public String selectedItem = "";
    public boolean hasSelection = false;
    public OnItemSelectedListener onItemSelectedListener;

    public SearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // Add attributes
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AttrIds.badgeAttrs);
        for (int i = 0; i < typedArray.getIndexCount(); i++) {
            int attr = typedArray.getIndex(i);
            if (attr == 0) {
                text = typedArray.getString(attr);
            }
        }
        typedArray.recycle();

        setOnClickListener(this);
        setText(text);
    }

    /**
     * Walks the ContextWrapper chain down to the first FragmentActivity. Returns null if the chain
     * ends without one.
     */
    public static FragmentActivity findFragmentHost(Context context) {
        while (context != null) {
            if (context instanceof FragmentActivity) {
                return (FragmentActivity) context;
            }
            if (!(context instanceof ContextWrapper)) {
                return null;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    // Getter for selectedIndex
    public String getSelectedIndex() {
        return selectedIndex;
    }

    // Getter for selectedItem
    public String getSelectedItem() {
        return selectedItem;
    }

    //Set data for listing in dialog
    public final void setItems(String selectedItemId, ArrayList<SearchableItem> items) {
        // Initialize dialog instance
        SearchableDialogFragment dialogFragment = new SearchableDialogFragment();

        // Give modes to dialog
        Bundle bundle = new Bundle();
        bundle.putSerializable("items", items);
        bundle.putString("mode", "default_list");
        bundle.putBoolean("cancelable", true);

        // Pass arguments
        dialogFragment.setArguments(bundle);

        // Give reference to dialog
        dialog = dialogFragment;

        // Give the dialog a reference back to this spinner
        dialogFragment.spinner = this;

        // Find item with same id
        if (selectedItemId.equals("-1") || items.isEmpty()) return;

        // The loop does not break, so if ids repeat, the last matching item wins.
        for (SearchableItem item : items) {
            // Set this value selected case
            if (item.id.equals(selectedItemId)) {
                String selectedItemName = item.name;
                setText(selectedItemName);
                selectedItem = selectedItemName;
                selectedIndex = item.id;
                hasSelection = true;
            }
        }
    }

    //Handle click events
    @Override
    public final void onClick(View v) {
        // The isAdded check stops a second tap from showing the same fragment twice.
        if (dialog != null && !dialog.isAdded())
            dialog.show(SearchableSpinner.findFragmentHost(context).getSupportFragmentManager(), "TAG");
    }

    //Set keyboard state when dialog opens
    public void setKeyboardStateVisible(boolean visible) {
        //Set keyboard as visible if needed else invisible
        if (visible)
            dialog.softInputMode = 36;
        else
            dialog.softInputMode = 34;
    }

    //Set text of positive button
    public void setPositiveButton(String text) {
        dialog.positiveButtonText = text;
    }

    //Set selection listener and pass on a selection made before it was set
    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        // A selection made in setItems before any listener existed is delivered once here.
        // hasSelection is cleared first so it is never delivered twice.
        onItemSelectedListener = listener;
        // If there is an index already selected
        if (hasSelection && listener != null) {
            hasSelection = false;

            String string = selectedItem;
            // While a selection is pending, the listener must be a VideoCallSelectionListener, or
            // this cast throws.
            VideoCallSelectionListener videoCallSelectionListener = (VideoCallSelectionListener) listener;
            VideoCallDetailsCallback detailsCallback = videoCallSelectionListener.outer;
            VideoCallDetailsFragment videoCallDetailsFragment = detailsCallback.detailsFragment;
            videoCallDetailsFragment.selectedValue = string;
            videoCallDetailsFragment.applySelection(videoCallDetailsFragment.selectionSource, string, true);
        }
    }

    //Set title of dialog
    public void setTitle(String title) {
        dialog.title = title;
    }

}
