package ui.binding;

import android.view.View;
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

    /** Views of the two screens that bind their own layouts under this name; each constructor fills its own. */
    public View iconImage, searchInput, actionImage, recyclerView, emptyText;
    public View submitButton, formContainer, logoList, headingText, logoLabel;

    /** The retailer list: search field, its search and clear icons, the list and its empty text. */
    public ItemAdapter(LinearLayout root, EditText searchInput, ImageView iconImage, ImageView actionImage, RecyclerView recyclerView, TextView emptyText) {
        this(null, null, null, null, null);
        this.searchInput = searchInput;
        this.iconImage = iconImage;
        this.actionImage = actionImage;
        this.recyclerView = recyclerView;
        this.emptyText = emptyText;
    }

    /** The store edit form: submit button, field container, logo list, the sample heading and the logo label. */
    public ItemAdapter(LinearLayout root, Button submitButton, LinearLayout formContainer, RecyclerView logoList, TextView headingText, TextView logoLabel) {
        this(null, null, null, null, null);
        this.submitButton = submitButton;
        this.formContainer = formContainer;
        this.logoList = logoList;
        this.headingText = headingText;
        this.logoLabel = logoLabel;
    }

    public CardView getRoot() {
        return root;
    }
}
