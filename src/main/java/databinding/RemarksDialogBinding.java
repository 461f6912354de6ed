/*
 * Callers pass in views they have already found; nothing here inflates a layout or looks up ids. A
 * caller picks the constructor that matches its layout and must read only that constructor's group
 * of fields. getRoot returns root as a plain View whichever layout it came from, so a caller that
 * needs CardView or LinearLayout methods has to cast it.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;

/**
 * Views of two layouts: the remarks dialog (RemarksDialogFragment) and the crash screen
 * (CrashActivity). Each constructor fills the fields of its own layout; the others stay null.
 */
public final class RemarksDialogBinding {
  public final View root;

  // The remarks dialog.
  public final Button submitButton;
  public final EditText inputField;
  public final ImageView closeIcon;
  public final LinearLayout header;
  public final TextView titleView;
  public final View divider;

  // The crash screen.
  public final LinearLayout rootLayout;
  public final AppCompatButton actionButton;
  public final ImageView iconView;
  public final TextView labelOne, labelTwo, labelThree;

  /**
   * The dialog variant has a CardView root; actionButton, iconView and the three labels read as
   * null afterwards.
   */
  public RemarksDialogBinding(CardView root, Button submitButton, EditText inputField, ImageView closeIcon,
      LinearLayout header, TextView titleView, View divider) {
    this.root = root;
    this.submitButton = submitButton;
    this.inputField = inputField;
    this.closeIcon = closeIcon;
    this.header = header;
    this.titleView = titleView;
    this.divider = divider;
    this.rootLayout = null;
    this.actionButton = null;
    this.iconView = null;
    // Java requires each final field to be assigned exactly once in every constructor, so the
    // other layout's fields are nulled explicitly; this chained assignment covers all three
    // labels.
    this.labelOne = this.labelTwo = this.labelThree = null;
  }

  /**
   * The crash-screen variant has a LinearLayout root; the two overloads are told apart by their
   * parameter types, starting with the root's type.
   */
  public RemarksDialogBinding(LinearLayout root, AppCompatButton actionButton, ImageView iconView,
      LinearLayout rootLayout, TextView labelOne, TextView labelTwo, TextView labelThree) {
    this.root = root;
    this.actionButton = actionButton;
    this.iconView = iconView;
    this.rootLayout = rootLayout;
    this.labelOne = labelOne;
    this.labelTwo = labelTwo;
    this.labelThree = labelThree;
    this.submitButton = null;
    this.inputField = null;
    this.closeIcon = null;
    this.header = null;
    this.titleView = null;
    this.divider = null;
  }

  public View getRoot() {
    return root;
  }
}
