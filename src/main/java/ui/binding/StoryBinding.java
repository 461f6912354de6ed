package ui.binding;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.media3.ui.PlayerView;

import resources.AttributeResolver;
import resources.StyledResources;
import app.styleables.StyleableAttrs;

import com.evravan.jewelflowpro.stories.util.StoryPlayerProgressView;

/**
 * Fields are typed Object because each constructor stores different types in them. Readers must
 * cast to what their constructor put there.
 */
public final class StoryBinding {
  /**
   * Loads the item styles from the context's theme.
   */
  public StoryBinding(Context context) {
    // The indices read below are positions in StyleableAttrs.ATTR_SET_17. getResourceId returns 0
    // when an attribute is unset.
    TypedArray a =
            context.obtainStyledAttributes(
                    AttributeResolver.resolve(context, 2130969659,
                            com.google.android.material.datepicker.i_2.class.getCanonicalName()).data,
                    StyleableAttrs.ATTR_SET_17);

    this.header =
            com.google.android.material.datepicker.b_2.a(
                    context, a.getResourceId(4, 0));
    this.root =
            com.google.android.material.datepicker.b_2.a(
                    context, a.getResourceId(2, 0));
    this.progressBar =
            com.google.android.material.datepicker.b_2.a(
                    context, a.getResourceId(3, 0));
    this.thumbnail =
            com.google.android.material.datepicker.b_2.a(
                    context, a.getResourceId(5, 0));
    // Read before recycle, because the TypedArray cannot be used afterwards.
    ColorStateList foregroundColor =
            StyledResources.getColorStateList(context, a, 7);
    this.player =
            com.google.android.material.datepicker.b_2.a(
                    context, a.getResourceId(9, 0));
    this.progressView =
            com.google.android.material.datepicker.b_2.a(
                    context, a.getResourceId(8, 0));
    this.avatar =
            com.google.android.material.datepicker.b_2.a(
                    context, a.getResourceId(10, 0));
    // Here paint holds a Paint; in the other constructors the same field holds a TextView.
    paint = new Paint();
    ((Paint) paint).setColor(foregroundColor.getDefaultColor());
    // Must come after the last read from a.
    a.recycle();
  }

  public final Object avatar;

  public final Object header;

  public final Object progressBar;

  public final Object root;

  public final Object progressView;

  public final Object thumbnail;

  public final Object player;

  public final Object paint;

  public StoryBinding(CardView progressBar, RelativeLayout player, CardView root,
                      ImageView thumbnail, ImageView avatar, LinearLayout header,
                      TextView paint, TextView progressView) {
    this.progressView = progressView;
    this.player = player;
    this.avatar = avatar;
    this.header = header;
    this.progressBar = progressBar;
    this.thumbnail = thumbnail;
    this.paint = paint;
    this.root = root;
  }

  /**
   * The story page: each field holds the view of its own name (root the page, progressView the
   * StoryPlayerProgressView, progressBar the loading spinner, paint the title).
   */
  public StoryBinding(RelativeLayout rootView, ImageView avatar, ImageView thumbnail,
                      LinearLayout header, RelativeLayout root, ProgressBar progressBar,
                      PlayerView player, StoryPlayerProgressView progressView, TextView paint) {
    this.header = header;
    this.progressBar = progressBar;
    this.thumbnail = thumbnail;
    this.player = player;
    this.progressView = progressView;
    this.avatar = avatar;
    this.root = root;
    this.paint = paint;
  }
}
