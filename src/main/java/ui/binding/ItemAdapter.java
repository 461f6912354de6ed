package ui.binding;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

/** A highlight cell in the WhatsApp style (layout item_adapter): the card, its thumbnail, the status indicator and the title. */
public final class ItemAdapter {
    public final CardView root;
    public final CardView cardMain;
    public final ImageView indicator;
    public final ImageView thumbnail;
    public final TextView titleText;

    public ItemAdapter(CardView root, CardView cardMain, ImageView indicator, ImageView thumbnail, TextView titleText) {
        this.root = root;
        this.cardMain = cardMain;
        this.indicator = indicator;
        this.thumbnail = thumbnail;
        this.titleText = titleText;
    }

    /** The store edit screen (activity_store_edit): submit button, form container, logo list, heading and logo label. */
    public Button submitButton;
    public LinearLayout formContainer;
    public RecyclerView logoList;
    public TextView headingText;
    public TextView logoLabel;

    public ItemAdapter(LinearLayout rootLayout, Button submitButton, LinearLayout formContainer, RecyclerView logoList, TextView headingText, TextView logoLabel) {
        this(null, null, null, null, null);
        this.submitButton = submitButton;
        this.formContainer = formContainer;
        this.logoList = logoList;
        this.headingText = headingText;
        this.logoLabel = logoLabel;
    }

    /** The retailer list (activity_retailer_list): search input, search icon, clear button, list and empty text. */
    public EditText searchInput;
    public ImageView iconImage;
    public ImageView actionImage;
    public RecyclerView recyclerView;
    public TextView emptyText;

    public ItemAdapter(LinearLayout rootLayout, EditText searchInput, ImageView iconImage, ImageView actionImage, RecyclerView recyclerView, TextView emptyText) {
        this(null, null, null, null, null);
        this.searchInput = searchInput;
        this.iconImage = iconImage;
        this.actionImage = actionImage;
        this.recyclerView = recyclerView;
        this.emptyText = emptyText;
    }

    public CardView getRoot() {
        return root;
    }
}
