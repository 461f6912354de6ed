package app.dialog;

import androidx.fragment.app.DialogFragment;

/** A dialog listing items; ItemClickListener hands the tapped one to presenter. */
public class ItemPickerDialog extends DialogFragment {
    public SelectionHost presenter;
    public DataBinder adapter;
}
