package com.evravan.jewelflowpro.video_calling.ui.fragment;

import searchdialog.OnItemSelectedListener;

/**
 * The schedule form's location spinner listener: the chosen name becomes the form's selected
 * value and is shown on the spinner (the id stays in the spinner's selectedIndex).
 */
public final class VideoCallSelectionListener implements OnItemSelectedListener {
    public final VideoCallDetailsCallback outer;

    public VideoCallSelectionListener(VideoCallDetailsCallback outer) {
        this.outer = outer;
    }

    @Override
    public void onItemSelected(String key, String value) {
        VideoCallDetailsFragment fragment = outer.detailsFragment;
        fragment.selectedValue = value;
        fragment.applySelection(fragment.selectionSource, value, true);
    }
}
