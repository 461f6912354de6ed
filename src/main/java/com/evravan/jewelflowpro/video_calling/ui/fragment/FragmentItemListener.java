package com.evravan.jewelflowpro.video_calling.ui.fragment;

/**
 * The listener ButtonSelector hands to its count list (CountAdapter): told which item was tapped.
 */
public interface FragmentItemListener {
    void onItemClick(String item, int position);
}
