/*
 * Binds views for several screens through one class: a retailer-contact row via inflate, a PDF
 * viewer screen and four other layouts via constructors. Every constructor fills the same six
 * fields, most typed View, so which widget a field holds depends on the constructor used. The
 * getters cast fields to the PDF screen's types and work only for instances from the
 * ToolbarBinding constructor.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.internal.b_2;

import com.evravan.jewelflowpro.utils.jfview.jfPdfView.JfPdfView;

import ui.toolbar.ToolbarBinding;
import com.evravan.jewelflowpro.R;

public final class ScreenBinding {
  public final View rootView;

  public final View textView;

  public final TextView header;

  /**
   * Typed Object rather than View because one constructor stores a ToolbarBinding here.
   */
  public final Object footer;

  public final View body;

  public final View content;

  public ScreenBinding(LinearLayout rootView, LinearLayout content, TextView header,
      TextView body, TextView footer, TextView textView) {
    this.rootView = rootView;
    this.content = content;
    this.header = header;
    this.body = body;
    this.footer = footer;
    this.textView = textView;
  }

  /**
   * The leading layout is not stored; footer keeps the toolbar binding, content the PDF view and
   * textView the progress bar, which the getters read back.
   */
  public ScreenBinding(LinearLayout layout, ToolbarBinding footer, LinearLayout rootView,
      JfPdfView content, ProgressBar textView, TextView header, TextView body) {
    this.footer = footer;
    this.rootView = rootView;
    this.content = content;
    this.textView = textView;
    this.header = header;
    this.body = body;
  }

  /** The PDF screen's views under the names its readers use (second constructor). */
  public JfPdfView getPdfView() { return (JfPdfView) content; }
  public TextView getMessageText() { return header; }
  /**
   * These casts throw ClassCastException for other instances; after inflate, for example, textView
   * holds a TextView, so getProgressBar fails.
   */
  public ProgressBar getProgressBar() { return (ProgressBar) textView; }
  public LinearLayout getLoadingLayout() { return (LinearLayout) rootView; }
  public ToolbarBinding getToolbar() { return (ToolbarBinding) footer; }

  public static ScreenBinding inflate(LayoutInflater inflater,
                                      ViewGroup parent) {
    // attachToRoot is false. The root is cast to LinearLayout before any lookup, so a different
    // root type fails with ClassCastException rather than the missing-view error.
    View root = inflater.inflate(R.layout.item_retailer_contact, parent, false);
    LinearLayout rootView = (LinearLayout) root;
    int id;
    // Each lookup sets id first, and a null result breaks out with id still naming the absent
    // view; the code after the block turns that ID into its resource name for the exception.
    missingId: {
      id = R.id.retailer_contact_city;
      TextView header = (TextView) b_2.findViewByIdRecursive(root, id);
      if (header == null) {
        break missingId;
      }
      id = R.id.retailer_contact_person;
      TextView body = (TextView) b_2.findViewByIdRecursive(root, id);
      if (body == null) {
        break missingId;
      }
      id = R.id.retailer_contact_number;
      TextView footer = (TextView) b_2.findViewByIdRecursive(root, id);
      if (footer == null) {
        break missingId;
      }
      id = R.id.retailer_contact_title;
      TextView textView = (TextView) b_2.findViewByIdRecursive(root, id);
      if (textView == null) {
        break missingId;
      }
      // The root LinearLayout fills both rootView and content.
      return new ScreenBinding(rootView, rootView, header, body,
              footer, textView);
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public ScreenBinding(CardView rootView, ImageView content, ImageView textView,
      TextView header, TextView body, TextView footer) {
    this.rootView = rootView;
    this.content = content;
    this.textView = textView;
    this.header = header;
    this.body = body;
    this.footer = footer;
  }

  public ScreenBinding(LinearLayout rootView, ImageView body, RecyclerView footer,
      LinearLayout content, Toolbar textView, TextView header) {
    this.rootView = rootView;
    this.body = body;
    this.footer = footer;
    this.content = content;
    this.textView = textView;
    this.header = header;
  }

  /**
   * The first LinearLayout argument is not stored; rootView takes the fourth.
   */
  public ScreenBinding(LinearLayout layout, TextView header, TextView body, LinearLayout rootView,
      LinearLayout content, NestedScrollView textView, TextView footer) {
    this.header = header;
    this.body = body;
    this.rootView = rootView;
    this.content = content;
    this.textView = textView;
    this.footer = footer;
  }

  public ScreenBinding(TextView header, ImageView content, ImageView textView,
      LinearLayout rootView, TextView body, TextView footer) {
    this.header = header;
    this.content = content;
    this.textView = textView;
    this.rootView = rootView;
    this.body = body;
    this.footer = footer;
  }

  /**
   * The CardView argument is not stored, and rootView receives an ImageView rather than a layout.
   */
  public ScreenBinding(CardView view, TextView header, ImageView rootView, ImageView content,
      TextView body, TextView footer, TextView textView) {
    this.header = header;
    this.rootView = rootView;
    this.content = content;
    this.body = body;
    this.footer = footer;
    this.textView = textView;
  }
}
