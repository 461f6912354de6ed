/*
 * Makes the rows of the home fragment's USP container act as an accordion: tapping a header opens
 * or closes the row whose tag matches the tapped view's tag and collapses all others. Open rows
 * show their description with the arrow at -90 degrees; closed rows hide it with the arrow at 90.
 */
package app.homescreen;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evravan.jewelflowpro.R;

public final class ToggleSectionClickListener implements View.OnClickListener {
    public final HomeFragment fragment;

    public ToggleSectionClickListener(HomeFragment fragment) { this.fragment = fragment; }

    @Override
    public void onClick(View view) {
        // A tapped view without a tag throws here; tags are matched ignoring case.
        String sectionTag = view.getTag().toString();
        // Nothing happens while the container is unset.
        if (fragment.uspContainer != null) {
            // Starts at 1, so child 0 is never toggled. Every later child needs a non-null tag
            // plus the description (R.id.rate_item_sell) and R.id.arrow, or this loop throws.
            for (int i = 1; i < fragment.uspContainer.getChildCount(); i++) {
                String viewTag = fragment.uspContainer.getChildAt(i).getTag().toString();
                // Example: rows tagged A, B, C with B collapsed; tapping B shows B's text and
                // collapses A and C, and tapping B again hides it, leaving every row closed.
                if (sectionTag.equalsIgnoreCase(viewTag)) {
                    TextView des = fragment.uspContainer.getChildAt(i).findViewById(R.id.rate_item_sell);
                    if (des.getVisibility() == View.GONE) {
                        TextView texts = fragment.uspContainer.getChildAt(i).findViewById(R.id.rate_item_sell);
                        ImageView arrow = fragment.uspContainer.getChildAt(i).findViewById(R.id.arrow);
                        texts.setVisibility(View.VISIBLE);
                        arrow.setRotation(-90f);
                    } else {
                        TextView texts = fragment.uspContainer.getChildAt(i).findViewById(R.id.rate_item_sell);
                        ImageView arrow = fragment.uspContainer.getChildAt(i).findViewById(R.id.arrow);
                        texts.setVisibility(View.GONE);
                        arrow.setRotation(90f);
                    }
                } else {
                    TextView texts = fragment.uspContainer.getChildAt(i).findViewById(R.id.rate_item_sell);
                    ImageView arrow = fragment.uspContainer.getChildAt(i).findViewById(R.id.arrow);
                    texts.setVisibility(View.GONE);
                    arrow.setRotation(90f);
                }
            }
        }
    }
}
