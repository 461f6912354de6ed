/*
 * Drives swipe handling for the scanned-codes list: left swipes only, and no dragging. While a
 * finger is down, onChildDraw lifts the row's indexView above every other child and moves only
 * that view, storing its original elevation in a view tag. clearView reads that same tag to
 * restore the elevation, then clears it and resets the translation, so the two methods must see
 * the same tag id.
 */
package com.evravan.jewelflowpro.feature_cart_qr;

import androidx.core.view.ViewCompat;

import ui.login.LoginListAdapter;

import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.evravan.jewelflowpro.R;

public final class SwipeCallback extends ItemTouchHelper.SimpleCallback {

    private final CartQrCodeScanner scanner;

    public SwipeCallback(CartQrCodeScanner scanner) {
        // Zero drag flags disable reordering; only a left swipe is allowed.
        super(0, ItemTouchHelper.LEFT); // Allow left swipe
        this.scanner = scanner;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // No row can be moved to another position.
        return false;
    }

    /** The swipe only uncovers the row's own buttons; nothing else happens here. */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Restores elevation only if onChildDraw stored a value for this gesture.
        View foreground = ((LoginListAdapter.ItemHolder) viewHolder).indexView;
        Object tag = foreground.getTag(R.id.id_tag_elevation);
        if (tag instanceof Float) {
            float originalElevation = (float) tag;
            ViewCompat.setElevation(foreground, originalElevation);
        }
        // Clearing the tag lets the next gesture record a fresh original elevation.
        foreground.setTag(R.id.id_tag_elevation, null);

        foreground.setTranslationX(0f);
        foreground.setTranslationY(0f);
    }

    @Override
    public int convertToAbsoluteDirection(int directions, int swipingDirection) {
        // Map the relative direction bits onto absolute ones
        int startMask = directions & 0x303030;
        // Flags with none of the masked bits are returned unchanged.
        if (startMask == 0) return directions;

        directions &= ~startMask;

        if (swipingDirection == 0) {
            // Masked bits move right by two places. Example: 0x10 becomes 0x4.
            directions |= startMask >> 2;
        } else {
            // Shifted by one, bits landing outside the mask are kept, and those inside move two
            // more. Example: 0x10 gives 0x8; 0x20 gives 0x10, then 0x4.
            int shiftedMask = startMask >> 1;
            directions |= ~0x303030 & shiftedMask;
            directions |= (shiftedMask & 0x303030) >> 2;
        }

        return directions;
    }

    @Override
    public void onChildDraw(android.graphics.Canvas canvas, RecyclerView recyclerView,
                  RecyclerView.ViewHolder viewHolder,
                  float dX,
                  float dY,
                  int actionState,
                  boolean isCurrentlyActive) {

        // super.onChildDraw is not called, so the whole item view stays put and only indexView
        // follows the finger.
        View foreground = ((LoginListAdapter.ItemHolder) viewHolder).indexView;

        if (isCurrentlyActive) {
            // Raise above siblings
            if (foreground.getTag(R.id.id_tag_elevation) == null) {
                // Done once per gesture, while the tag is null: the raised elevation is one above
                // the highest other child.
                float originalElevation = ViewCompat.getElevation(foreground);
                float maxOthersElevation = 0f;

                int childCount = recyclerView.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View child = recyclerView.getChildAt(i);
                    if (child != foreground) {
                        float childElevation = ViewCompat.getElevation(child);
                        if (childElevation > maxOthersElevation) {
                            maxOthersElevation = childElevation;
                        }
                    }
                }

                ViewCompat.setElevation(foreground, maxOthersElevation + 1f);
                foreground.setTag(R.id.id_tag_elevation, originalElevation);
            }
        }

        // Move only foreground
        foreground.setTranslationX(dX);
        foreground.setTranslationY(dY);
    }

}
