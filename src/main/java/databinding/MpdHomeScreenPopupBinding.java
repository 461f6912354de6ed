/*
 * Holds the home-screen popup's views in final fields so callers reach them directly. inflate
 * builds the view tree from mpd_home_screen_popup with no parent, then the private constructor
 * looks up each child once by id. Because the parent is null, the root's XML layout params are not
 * applied until the caller attaches the view somewhere.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.media3.ui.PlayerView;

import com.evravan.jewelflowpro.R;

/**
 * Views of the home-screen popup: its media (image or video), text, action buttons and the
 * "don't show again" box.
 */
public final class MpdHomeScreenPopupBinding {
  public final LinearLayout root;
  public final LinearLayout mpdPopupContainer;
  public final ImageView mpdImgBg;
  public final PlayerView videoView;
  public final ProgressBar mpdVideoPbr;
  public final TextView mpdTxtBg;
  public final CheckBox mpdCheckPopup;
  public final LinearLayout mpdActLayout;
  public final Button mpdActBtnP;
  public final Button mpdActBtnS;
  public final Button mpdActBtnLink;
  public final Button mpdActBtnN;

  private MpdHomeScreenPopupBinding(View root) {
    // The cast assumes the layout's top element is a LinearLayout; any other root type throws
    // ClassCastException here.
    this.root = (LinearLayout) root;
    // findViewById returns null for an id the layout lacks, so a field can be null without any
    // error during construction.
    mpdPopupContainer = root.findViewById(R.id.mpd_popup_container);
    mpdImgBg = root.findViewById(R.id.mpd_img_bg);
    videoView = root.findViewById(R.id.video_view);
    mpdVideoPbr = root.findViewById(R.id.mpd_video_pbr);
    mpdTxtBg = root.findViewById(R.id.mpd_txt_bg);
    mpdCheckPopup = root.findViewById(R.id.mpd_check_popup);
    mpdActLayout = root.findViewById(R.id.mpd_act_layout);
    mpdActBtnP = root.findViewById(R.id.mpd_act_btn_p);
    mpdActBtnS = root.findViewById(R.id.mpd_act_btn_s);
    mpdActBtnLink = root.findViewById(R.id.mpd_act_btn_link);
    mpdActBtnN = root.findViewById(R.id.mpd_act_btn_n);
  }

  public static MpdHomeScreenPopupBinding inflate(LayoutInflater inflater) {
    return new MpdHomeScreenPopupBinding(inflater.inflate(R.layout.mpd_home_screen_popup, null, false));
  }
}
