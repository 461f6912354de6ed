/*
 * Wraps an already inflated video-call list screen. bind takes its root, the private constructor
 * casts it to RelativeLayout and finds each child by id once, and getRoot returns that same root.
 * The views cover a toolbar with back button and title, a segment control, a swipe-to-refresh list
 * with an empty view, a login or register block, a join block and six buttons.
 */
package ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.utils.jfview.JfSegmentControl;

/** The views of layout/video_calling_list (the video-call list screen). */
public final class VideoCallingListBinding {
  public final RelativeLayout relativeLayout;
  public final LinearLayout toolbar, actionContainer, headerBar, loginRegisterContainer, emptyView, joinContainer;
  public final ImageView backButton;
  public final TextView titleText, loginRegisterText;
  public final JfSegmentControl segmentControl;
  public final SwipeRefreshLayout swipeRefresh;
  public final RecyclerView recyclerView;
  public final Button buttonA, buttonB, buttonC, buttonD, buttonE, buttonF;

  /**
   * The root passed in must be a RelativeLayout or the cast throws. Ids absent from the tree leave
   * their fields null.
   */
  private VideoCallingListBinding(View root) {
    relativeLayout = (RelativeLayout) root;
    toolbar = root.findViewById(R.id.toolbar);
    actionContainer = root.findViewById(R.id.action_container);
    headerBar = root.findViewById(R.id.header_bar);
    loginRegisterContainer = root.findViewById(R.id.login_register_container);
    emptyView = root.findViewById(R.id.empty_view);
    joinContainer = root.findViewById(R.id.join_container);
    backButton = root.findViewById(R.id.back_button);
    titleText = root.findViewById(R.id.title_text);
    loginRegisterText = root.findViewById(R.id.login_register_text);
    segmentControl = root.findViewById(R.id.segment_control);
    swipeRefresh = root.findViewById(R.id.swipe_refresh);
    recyclerView = root.findViewById(R.id.recycler_view);
    buttonA = root.findViewById(R.id.button_a);
    buttonB = root.findViewById(R.id.button_b);
    buttonC = root.findViewById(R.id.button_c);
    buttonD = root.findViewById(R.id.button_d);
    buttonE = root.findViewById(R.id.button_e);
    buttonF = root.findViewById(R.id.button_f);
  }

  /**
   * Unlike an inflate method, this creates no views, so the caller must already hold the inflated
   * video_calling_list tree.
   */
  public static VideoCallingListBinding bind(View root) {
    return new VideoCallingListBinding(root);
  }

  public RelativeLayout getRoot() {
    return relativeLayout;
  }
}
