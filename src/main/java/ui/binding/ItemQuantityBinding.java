/*
 * Holds the views of one product cell as final references, each set once from the constructor
 * argument in the same position and never reassigned. Besides the buttons, checkbox and images, it
 * keeps a media3 PlayerView and a progress bar, and a stepper layout with start and end image
 * views beside the quantity text. getRoot returns the root argument.
 */
package ui.binding;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.media3.ui.PlayerView;

/**
 * Views of one product cell of the matrix (item_matrix_product), handed in by position in the
 * order MatrixAdapter.onCreateViewHolder looks them up.
 */
public final class ItemQuantityBinding {
    /**
     * root and cardView are both CardViews stored from separate parameters. They refer to the same
     * view only if the caller passes it twice.
     */
    public final CardView root;
    public final Button btnCartAction, btnSecondary, btnPin;
    public final CheckBox selectCheckBox;
    public final CardView cardView;
    public final TextView txtQuantity;
    /**
     * These seven ImageViews are taken by the constructor in this same order, between txtQuantity
     * and the button layouts. Reordering the declaration alone changes nothing, but reordering the
     * parameters changes which view each field receives.
     */
    public final ImageView btnEdit, imgSelected, imgProduct, imgLabourBadge, addToCartBtn, imgPin, btnShortlist;
    public final LinearLayout layoutButtons, layoutDetails, layoutLabels, layoutCardContent;
    public final ProgressBar progressBar;
    /**
     * The constructor takes stepperEnd before stepperStart, with the player, overlay and two
     * RelativeLayouts in between. Callers must follow that order, not the start-then-end order the
     * names suggest.
     */
    public final ImageView stepperEnd;
    public final PlayerView playerView;
    public final LinearLayout layoutOverlay;
    public final RelativeLayout layoutImage, layoutStepper;
    public final ImageView stepperStart;
    public final TextView txtBadge, txtStatus;

    /**
     * All 27 parameters are positional, and many share a type. A swap between two ImageViews, two
     * LinearLayouts or two Buttons compiles and binds the wrong view, so parameter, field and
     * caller order must change together.
     */
    public ItemQuantityBinding(CardView root, Button btnCartAction, Button btnSecondary, Button btnPin,
                               CheckBox selectCheckBox, CardView cardView, TextView txtQuantity,
                               ImageView btnEdit, ImageView imgSelected, ImageView imgProduct,
                               ImageView imgLabourBadge, ImageView addToCartBtn, ImageView imgPin,
                               ImageView btnShortlist, LinearLayout layoutButtons, LinearLayout layoutDetails,
                               LinearLayout layoutLabels, LinearLayout layoutCardContent, ProgressBar progressBar,
                               ImageView stepperEnd, PlayerView playerView, LinearLayout layoutOverlay,
                               RelativeLayout layoutImage, RelativeLayout layoutStepper, ImageView stepperStart,
                               TextView txtBadge, TextView txtStatus) {
        this.root = root;
        this.btnCartAction = btnCartAction;
        this.btnSecondary = btnSecondary;
        this.btnPin = btnPin;
        this.selectCheckBox = selectCheckBox;
        this.cardView = cardView;
        this.txtQuantity = txtQuantity;
        this.btnEdit = btnEdit;
        this.imgSelected = imgSelected;
        this.imgProduct = imgProduct;
        this.imgLabourBadge = imgLabourBadge;
        this.addToCartBtn = addToCartBtn;
        this.imgPin = imgPin;
        this.btnShortlist = btnShortlist;
        this.layoutButtons = layoutButtons;
        this.layoutDetails = layoutDetails;
        this.layoutLabels = layoutLabels;
        this.layoutCardContent = layoutCardContent;
        this.progressBar = progressBar;
        this.stepperEnd = stepperEnd;
        this.playerView = playerView;
        this.layoutOverlay = layoutOverlay;
        this.layoutImage = layoutImage;
        this.layoutStepper = layoutStepper;
        this.stepperStart = stepperStart;
        this.txtBadge = txtBadge;
        this.txtStatus = txtStatus;
    }

    /**
     * Returns the root argument, not cardView.
     */
    public CardView getRoot() {
        return root;
    }
}
