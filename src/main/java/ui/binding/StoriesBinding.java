/*
 * Binds views for several screens: a splash screen and a full-screen sheet are inflated here, and
 * three other layouts arrive through constructors. Each constructor fills the shared fields root,
 * container, content, icon, divider and title with its own widgets, so readers cast by origin.
 * container is Object-typed, and one constructor stores a search-bar binding in it. Typed aliases
 * such as imageView, fragmentContainer and recyclerView are set only by their own constructor and
 * stay null otherwise.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;

public final class StoriesBinding {
  /**
   * The rootView argument is not stored; root comes from the third argument, and the ImageView and
   * VideoView go both into shared fields and into imageView and videoView.
   */
  public StoriesBinding(RelativeLayout rootView, ImageView container, LinearLayout root,
                        ProgressBar divider, TextView title, TextView icon, VideoView content) {
    this.imageView = container;
    this.videoView = content;
    this.container = container;
    this.root = root;
    this.divider = divider;
    this.title = title;
    this.icon = icon;
    this.content = content;
  }

  public final Object container;

  public final View content;

  public final View icon;

  public final LinearLayout root;

  public final View divider;

  public final TextView title;

  /** The splash screen's logo and video (the splash constructor's container and content). */
  public ImageView imageView;

  public VideoView videoView;

  /** The splash screen: root is the layout's root, so the activity can set it as its content. */
  public static StoriesBinding inflate(LayoutInflater inflater) {
    // Inflated with no parent, so the root gets no container layout parameters; it must be a
    // LinearLayout for the cast below.
    View root = inflater.inflate(com.evravan.jewelflowpro.R.layout.activity_splash, null, false);
    // findViewById returns null for an absent ID and nothing here checks it, so a view not found
    // shows up later as a null field rather than as an error here.
    return new StoriesBinding(null, (ImageView) root.findViewById(com.evravan.jewelflowpro.R.id.splash_image), (LinearLayout) root,
        (ProgressBar) root.findViewById(com.evravan.jewelflowpro.R.id.progress_bar), (TextView) root.findViewById(com.evravan.jewelflowpro.R.id.title),
        (TextView) root.findViewById(com.evravan.jewelflowpro.R.id.icon), (VideoView) root.findViewById(com.evravan.jewelflowpro.R.id.splash_video));
  }

  /** The frame a sheet hosts its content fragment in (the sheet layout's divider frame). */
  public FrameLayout fragmentContainer;

  /** The full-screen product sheet: header (title, close icon) over a card holding the content frame. */
  public static StoriesBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
    View root = inflater.inflate(com.evravan.jewelflowpro.R.layout.sheet_fsv, parent, false);
    // The view is inflated unattached and added by hand, so attach true needs a non-null parent or
    // addView throws NullPointerException.
    if (attach) {
      parent.addView(root);
    }
    // Resolves to the constructor taking a CardView and FrameLayout, which stores the
    // fragment_container frame both as divider and as fragmentContainer.
    return new StoriesBinding((LinearLayout) root, (CardView) root.findViewById(com.evravan.jewelflowpro.R.id.container),
        (FrameLayout) root.findViewById(com.evravan.jewelflowpro.R.id.fragment_container), (ImageView) root.findViewById(com.evravan.jewelflowpro.R.id.icon),
        (LinearLayout) root.findViewById(com.evravan.jewelflowpro.R.id.content), (TextView) root.findViewById(com.evravan.jewelflowpro.R.id.title));
  }

  /**
   * buttonPanel is not stored, and root takes rootView.
   */
  public StoriesBinding(LinearLayout rootView, AppCompatCheckBox container, TextView title,
      View divider, ImageView icon, LinearLayout buttonPanel, LinearLayout content) {
    this.root = rootView;
    this.container = container;
    this.title = title;
    this.divider = divider;
    this.icon = icon;
    this.content = content;
  }

  public StoriesBinding(LinearLayout rootView, CardView container, FrameLayout divider,
      ImageView icon, LinearLayout content, TextView title) {
    this.root = rootView;
    this.fragmentContainer = divider;
    this.container = container;
    this.divider = divider;
    this.icon = icon;
    this.content = content;
    this.title = title;
  }

  /** The access-request listing: recyclerView, swipeRefresh and tabLayout are divider, icon and content under the names the listing reads. */
  public RecyclerView recyclerView;
  public SwipeRefreshLayout swipeRefresh;
  public TabLayout tabLayout;

  /**
   * container holds the search bar's binding, not a view.
   */
  public StoriesBinding(LinearLayout rootView, TextView title, databinding.SearchBarBinding container, LinearLayout root, RecyclerView divider, SwipeRefreshLayout icon, TabLayout content) {
    // Here the first argument is not stored and root comes from the fourth; divider, icon and
    // content are also copied into their typed aliases.
    this.recyclerView = divider;
    this.swipeRefresh = icon;
    this.tabLayout = content;
    this.title = title;
    this.container = container;
    this.root = root;
    this.divider = divider;
    this.icon = icon;
    this.content = content;
  }

  /**
   * The first argument is not stored and no alias field is set; container holds an EditText and
   * title a Button.
   */
  public StoriesBinding(LinearLayout rootView, Button title, EditText container, ImageView icon, LinearLayout root, LinearLayout content, RecyclerView divider) {
    this.title = title;
    this.container = container;
    this.icon = icon;
    this.root = root;
    this.content = content;
    this.divider = divider;
  }
}
