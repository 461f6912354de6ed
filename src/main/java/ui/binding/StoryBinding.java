/*
 * Carries the views of two story layouts in fields typed Object, so each field may hold a
 * different widget depending on which constructor built it, and readers must cast accordingly. The
 * constructors differ only in the widget types they accept and keep no derived state.
 */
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

import app.styleables.StyleableAttrs;

import com.evravan.jewelflowpro.stories.util.StoryPlayerProgressView;

public final class StoryBinding {

  public final Object avatar;

  public final Object header;

  public final Object progressBar;

  public final Object root;

  public final Object progressView;

  public final Object thumbnail;

  public final Object player;

  public final Object paint;

  /**
   * Here progressBar and root are CardViews, player is a RelativeLayout, and both paint and
   * progressView hold TextViews.
   */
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
    // The root parameter is not stored; the root field takes rootView, the first argument.
    this.header = header;
    this.progressBar = progressBar;
    this.thumbnail = thumbnail;
    this.player = player;
    this.progressView = progressView;
    this.avatar = avatar;
    this.root = rootView;
    this.paint = paint;
  }
}
