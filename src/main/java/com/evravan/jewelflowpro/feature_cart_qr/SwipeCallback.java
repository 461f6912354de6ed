package com.evravan.jewelflowpro.feature_cart_qr;

import net.rentarex.J_2;

import ui.login.LoginListAdapter;

import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.evravan.jewelflowpro.R;

/**
 * Swipe behaviour for the scanned list. During a drag the item's indexView is raised above its
 * siblings and moved, and on release its stored original value and position are restored.
 */
public final class SwipeCallback extends ItemTouchHelper.g_2 {

    private final CartQrCodeScanner scanner;

    public SwipeCallback(CartQrCodeScanner scanner) {
        this.scanner = scanner;
        this.a = -1;
        this.d = 4; // Allow left swipe
    }

    @Override
    public void c(RecyclerView.ViewHolder viewHolder) {
        // Called when a drag ends. It writes back the value saved in the tag, then clears the tag
        // so the next drag saves a fresh one.
        View foreground = ((LoginListAdapter.ItemHolder) viewHolder).indexView;
        Object tag = foreground.getTag(R.id.id_tag_elevation);
        if (tag instanceof Float) {
            float originalElevation = (float) tag;
            J_2.d_2.k(foreground, originalElevation);
        }
        foreground.setTag(R.id.id_tag_elevation, null);

        foreground.setTranslationX(0f);
        foreground.setTranslationY(0f);
    }

    @Override
    public int d(int directions, int swipingDirection) {
        // Map the relative direction bits onto absolute ones
        int startMask = directions & 0x303030;
        // Example: directions 0x10 with swipingDirection 0 becomes 0x4. With any other
        // swipingDirection 0x10 becomes 0x8 and 0x20 becomes 0x4. Bits outside 0x303030 pass
        // through unchanged.
        if (startMask == 0) return directions;

        directions &= ~startMask;

        if (swipingDirection == 0) {
            directions |= startMask >> 2;
        } else {
            int shiftedMask = startMask >> 1;
            directions |= ~0x303030 & shiftedMask;
            directions |= (shiftedMask & 0x303030) >> 2;
        }

        return directions;
    }

    @Override
    public void e(RecyclerView recyclerView,
                  RecyclerView.ViewHolder viewHolder,
                  float dX,
                  float dY,
                  boolean isCurrentlyActive) {

        View foreground = ((LoginListAdapter.ItemHolder) viewHolder).indexView;

        if (isCurrentlyActive) {
            // Raise above siblings
            if (foreground.getTag(R.id.id_tag_elevation) == null) {
                float originalElevation = J_2.d_2.e(foreground);
                float maxOthersElevation = 0f;

                int childCount = recyclerView.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View child = recyclerView.getChildAt(i);
                    if (child != foreground) {
                        float childElevation = J_2.d_2.e(child);
                        if (childElevation > maxOthersElevation) {
                            maxOthersElevation = childElevation;
                        }
                    }
                }

                J_2.d_2.k(foreground, maxOthersElevation + 1f);
                foreground.setTag(R.id.id_tag_elevation, originalElevation);
            }
        }

        // Move only foreground
        foreground.setTranslationX(dX);
        foreground.setTranslationY(dY);
    }

}
