/*
 * Holds the add/edit catalogue and quick-link screen's views as final references, set once from
 * the constructor argument in the same position. They cover two text inputs for name and mobile
 * number, five switches, three access cards, three tabs, and text views for the link, the expiry
 * date and the labels. Nothing is looked up or validated here, and no getRoot is offered, so
 * callers read root directly.
 */
package ui.binding;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.evravan.jewelflowpro.utils.jfview.JfEditText;

/** Views of the add/edit catalogue and quick-link screen (AddCatalogueActivity). */
public final class CatalogueBinding {
  public final LinearLayout root;
  public final Button btnSubmit;
  public final CardView cardAccessOptions;
  public final CardView cardAccessSettings;
  public final CardView cardAccessUsers;
  public final JfEditText etCatalogueName;
  public final JfEditText etMobileNo;
  public final TextView tvLink;
  /**
   * Nothing here links a tab container to its caption; the pairing of layoutTabOne with tvTabOne,
   * and so on, follows only from the numbering. Code changing a tab's look has to update both
   * fields itself.
   */
  public final LinearLayout layoutTabs;
  public final LinearLayout layoutBottomBar;
  public final LinearLayout layoutTabOne;
  public final LinearLayout layoutTabTwo;
  public final LinearLayout layoutTabThree;
  public final LinearLayout layoutCatalogueType;
  public final LinearLayout layoutSendWhom;
  public final LinearLayout rootLayout;
  /**
   * The five switches share one type and sit in a row in the constructor. Giving two of them in
   * swapped order compiles, but then each field holds the other option's toggle.
   */
  public final SwitchMaterial switchAllowNewRegistration;
  public final SwitchMaterial switchOffline;
  public final SwitchMaterial switchSecured;
  public final SwitchMaterial switchShowInApp;
  public final SwitchMaterial switchShowOnHome;
  public final TextView tvQuickLinkInfo;
  public final TextView tvExpiryDate;
  public final TextView tvExpiryDateValue;
  public final TextView tvNameLabel;
  public final TextView tvMobileLabel;
  public final TextView tvTabsLabel;
  public final TextView tvCatalogueTypeLabel;
  public final TextView tvHighlight;
  public final TextView tvSendWhomLabel;
  public final TextView tvTabOne;
  public final TextView tvTabTwo;
  public final TextView tvTabThree;

  /**
   * All 33 parameters are positional, with runs of same-typed LinearLayouts, switches and
   * TextViews, so callers must keep this exact order. tvLink sits between the edit texts and the
   * layouts, apart from the other TextViews at the end.
   */
  public CatalogueBinding(
      LinearLayout root,
      Button btnSubmit,
      CardView cardAccessOptions,
      CardView cardAccessSettings,
      CardView cardAccessUsers,
      JfEditText etCatalogueName,
      JfEditText etMobileNo,
      TextView tvLink,
      LinearLayout layoutTabs,
      LinearLayout layoutBottomBar,
      LinearLayout layoutTabOne,
      LinearLayout layoutTabTwo,
      LinearLayout layoutTabThree,
      LinearLayout layoutCatalogueType,
      LinearLayout layoutSendWhom,
      LinearLayout rootLayout,
      SwitchMaterial switchAllowNewRegistration,
      SwitchMaterial switchOffline,
      SwitchMaterial switchSecured,
      SwitchMaterial switchShowInApp,
      SwitchMaterial switchShowOnHome,
      TextView tvQuickLinkInfo,
      TextView tvExpiryDate,
      TextView tvExpiryDateValue,
      TextView tvNameLabel,
      TextView tvMobileLabel,
      TextView tvTabsLabel,
      TextView tvCatalogueTypeLabel,
      TextView tvHighlight,
      TextView tvSendWhomLabel,
      TextView tvTabOne,
      TextView tvTabTwo,
      TextView tvTabThree) {
    // Each field is final and set only here, so pointing at a different view means building a new
    // binding. No argument is checked for null.
    this.root = root;
    this.btnSubmit = btnSubmit;
    this.cardAccessOptions = cardAccessOptions;
    this.cardAccessSettings = cardAccessSettings;
    this.cardAccessUsers = cardAccessUsers;
    this.etCatalogueName = etCatalogueName;
    this.etMobileNo = etMobileNo;
    this.tvLink = tvLink;
    this.layoutTabs = layoutTabs;
    this.layoutBottomBar = layoutBottomBar;
    this.layoutTabOne = layoutTabOne;
    this.layoutTabTwo = layoutTabTwo;
    this.layoutTabThree = layoutTabThree;
    this.layoutCatalogueType = layoutCatalogueType;
    this.layoutSendWhom = layoutSendWhom;
    // rootLayout comes from its own parameter, separate from root, even though both are
    // LinearLayouts.
    this.rootLayout = rootLayout;
    this.switchAllowNewRegistration = switchAllowNewRegistration;
    this.switchOffline = switchOffline;
    this.switchSecured = switchSecured;
    this.switchShowInApp = switchShowInApp;
    this.switchShowOnHome = switchShowOnHome;
    this.tvQuickLinkInfo = tvQuickLinkInfo;
    this.tvExpiryDate = tvExpiryDate;
    this.tvExpiryDateValue = tvExpiryDateValue;
    this.tvNameLabel = tvNameLabel;
    this.tvMobileLabel = tvMobileLabel;
    this.tvTabsLabel = tvTabsLabel;
    this.tvCatalogueTypeLabel = tvCatalogueTypeLabel;
    this.tvHighlight = tvHighlight;
    this.tvSendWhomLabel = tvSendWhomLabel;
    this.tvTabOne = tvTabOne;
    this.tvTabTwo = tvTabTwo;
    this.tvTabThree = tvTabThree;
  }
}
