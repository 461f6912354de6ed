package selection;

import android.widget.LinearLayout;
import android.widget.TextView;

/** Views of the category selection screen (MultiCatSelectionActivity): its two bottom buttons, the bottom bar and the content. */
public final class RoomBinding {
  public final LinearLayout root;
  public final TextView secondaryButton;
  public final TextView primaryButton;
  public final LinearLayout bottomToolbar;
  public final LinearLayout contentLayout;

  public RoomBinding(LinearLayout root, TextView secondaryButton, TextView primaryButton,
      LinearLayout bottomToolbar, LinearLayout contentLayout) {
    this.root = root;
    this.secondaryButton = secondaryButton;
    this.primaryButton = primaryButton;
    this.bottomToolbar = bottomToolbar;
    this.contentLayout = contentLayout;
  }
}
