package com.evravan.jewelflowpro.video_calling.ui.fragment;

import searchdialog.OnItemSelectedListener;

/**
 * The schedule form's location spinner listener: the search dialog's selection handler
 * (DispatchHolder.applySelection) reaches the details form through outer, sets the chosen name as
 * the form's selected value and shows it on the spinner (the id stays in the spinner's selectedIndex).
 */
public final class VideoCallSelectionListener implements OnItemSelectedListener {
    public final VideoCallDetailsCallback outer;

    public VideoCallSelectionListener(VideoCallDetailsCallback outer) {
        this.outer = outer;
    }
}
