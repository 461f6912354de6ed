/*
 * Holds the row's root, its call and message buttons, an inner container and the number text as
 * final fields set once from the constructor. Arguments are kept by position, so the two
 * ImageViews must be passed call first, then message.
 */
package databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Views of one contact person row of a store card (layout item_contact_person). */
public final class CardMaterialBinding {
    public final LinearLayout root;
    public final ImageView callButton;
    public final ImageView messageButton;
    public final LinearLayout container;
    public final TextView numberText;

    public CardMaterialBinding(LinearLayout root, ImageView callButton, ImageView messageButton, LinearLayout container, TextView numberText) {
        this.root = root;
        this.callButton = callButton;
        this.messageButton = messageButton;
        this.container = container;
        this.numberText = numberText;
    }
}
