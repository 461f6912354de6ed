/*
 * Holds the views of one access-request cell as final references. The constructor fills them once
 * from arguments in a fixed positional order, and they are never reassigned. No lookup or check
 * happens here: whatever the caller passes is stored as is, nulls included, so each field returns
 * exactly what was handed in.
 */
package ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

/**
 * Views of one access-request cell: its header (badge, company, name, role, date), the detail rows
 * with their icons and texts, the status bar and the two action buttons.
 */
public final class AccessRequestCellBinding {
    public final CardView root;
    public final Button actionButton;
    public final Button secondaryButton;
    public final CardView cardView;
    /**
     * The nine icons and ten rows are numbered, but this class sets no pairing between an icon and
     * a row. Only rows 1, 2, 3, 5, 6, 7 and 10 have a text field here, so rows 4, 8 and 9 can be
     * reached only as whole layouts.
     */
    public final ImageView icon1, icon2, icon3, icon4, icon5, icon6, icon7, icon8, icon9;
    public final LinearLayout row1, row2, row3, row4, row5, row6, row7, row8, row9, row10;
    public final TextView row1Text, row2Text, row3Text, row5Text, titleText, row6Text, row7Text;
    public final TextView nameText, badge, dateText, row10Text, accessStatusText, roleText;
    public final View statusBar;

    /**
     * Every one of the 37 parameters except statusBar shares its type with at least one other. A
     * swapped pair therefore compiles and silently binds the wrong view, so adding, removing or
     * moving a parameter means updating every caller in step with this order.
     */
    public AccessRequestCellBinding(CardView root, Button actionButton, Button secondaryButton, CardView cardView,
            ImageView icon1, ImageView icon2, ImageView icon3, ImageView icon4, ImageView icon5,
            ImageView icon6, ImageView icon7, ImageView icon8, ImageView icon9,
            LinearLayout row1, LinearLayout row2, LinearLayout row3, LinearLayout row4, LinearLayout row5,
            LinearLayout row6, LinearLayout row7, LinearLayout row8, LinearLayout row9, LinearLayout row10,
            TextView row1Text, TextView row2Text, TextView row3Text, TextView row5Text, TextView titleText,
            TextView row6Text, TextView row7Text, TextView nameText, TextView badge, TextView dateText,
            TextView row10Text, TextView accessStatusText, TextView roleText, View statusBar) {
        this.root = root;
        this.actionButton = actionButton;
        this.secondaryButton = secondaryButton;
        this.cardView = cardView;
        this.icon1 = icon1;
        this.icon2 = icon2;
        this.icon3 = icon3;
        this.icon4 = icon4;
        this.icon5 = icon5;
        this.icon6 = icon6;
        this.icon7 = icon7;
        this.icon8 = icon8;
        this.icon9 = icon9;
        this.row1 = row1;
        this.row2 = row2;
        this.row3 = row3;
        this.row4 = row4;
        this.row5 = row5;
        this.row6 = row6;
        this.row7 = row7;
        this.row8 = row8;
        this.row9 = row9;
        this.row10 = row10;
        this.row1Text = row1Text;
        this.row2Text = row2Text;
        this.row3Text = row3Text;
        this.row5Text = row5Text;
        this.titleText = titleText;
        this.row6Text = row6Text;
        this.row7Text = row7Text;
        this.nameText = nameText;
        this.badge = badge;
        this.dateText = dateText;
        this.row10Text = row10Text;
        this.accessStatusText = accessStatusText;
        this.roleText = roleText;
        this.statusBar = statusBar;
    }
}
