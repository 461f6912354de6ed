package com.evravan.jewelflowpro.video_calling.ui.fragment;

/**
 * The listener ButtonSelector hands to its count list (CountAdapter); the list only keeps it, so it
 * declares nothing.
 */
public interface FragmentItemListener {
}
