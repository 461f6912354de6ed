/*
 * Holds the KAM order form's views as final references, each set once from the constructor
 * argument in the same position, with nothing looked up or checked here. Besides the page that
 * receives the built fields, it keeps a scroll view, an image list, the add-item and apply
 * buttons, a card and layout named for a catalogue sort, and four text views.
 */
package ui.binding;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

/** Views of the KAM order form (fragment_kam_order), as KamOrderFragment finds them. */
public final class FragmentKamOrderBinding {
  public final LinearLayout root;
  public final CardView btnBsSortbyCatalogue;
  public final Button btnAddItem;
  public final Button btnApplyBsCatalogue;
  public final LinearLayout laySortbyBsCatalogue;
  /** The form's fields are built into this page. */
  public final LinearLayout layBsPage;
  public final LinearLayout layLayoutTop;
  public final RecyclerView rvImage;
  public final NestedScrollView scrollContent;
  public final TextView tvItemCategory;
  public final TextView tvTxtCatalogue;
  public final TextView tvSelectedCategoryLabel;
  public final TextView tvRemoveCatalogueLabel;

  /**
   * The 13 parameters are positional: four LinearLayouts are spread among them and four TextViews
   * come last, so callers must keep this order. There is no getRoot, so callers read root
   * directly.
   */
  public FragmentKamOrderBinding(LinearLayout root, CardView btnBsSortbyCatalogue, Button btnAddItem,
      Button btnApplyBsCatalogue, LinearLayout laySortbyBsCatalogue, LinearLayout layBsPage,
      LinearLayout layLayoutTop, RecyclerView rvImage, NestedScrollView scrollContent,
      TextView tvItemCategory, TextView tvTxtCatalogue, TextView tvSelectedCategoryLabel,
      TextView tvRemoveCatalogueLabel) {
    this.root = root;
    this.btnBsSortbyCatalogue = btnBsSortbyCatalogue;
    this.btnAddItem = btnAddItem;
    this.btnApplyBsCatalogue = btnApplyBsCatalogue;
    this.laySortbyBsCatalogue = laySortbyBsCatalogue;
    this.layBsPage = layBsPage;
    this.layLayoutTop = layLayoutTop;
    this.rvImage = rvImage;
    this.scrollContent = scrollContent;
    this.tvItemCategory = tvItemCategory;
    this.tvTxtCatalogue = tvTxtCatalogue;
    this.tvSelectedCategoryLabel = tvSelectedCategoryLabel;
    this.tvRemoveCatalogueLabel = tvRemoveCatalogueLabel;
  }
}
