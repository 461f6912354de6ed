/*
 * Screen for scheduling a video call. It sets the toolbar title and sizes a header banner from the
 * screen width. The banner is loaded from the CDN only when a banner setting exists. The screen
 * also sets card margins and themes the bottom toolbar and confirm button. Finally it places a
 * VideoCallDetailsFragment in the fragment container. The confirm button is a public field because
 * fragments in the container take it over. For example, the prize selection fragment replaces its
 * text and click handler. All setup happens in onCreate, and the fragment transaction comes last,
 * after the button it may use exists.
 */
package com.evravan.jewelflowpro.video_calling.ui;

import app.base.BaseActivity;
import app.diamond.ui.GlideRequestManager;
import app.ui.dialogs.ToolbarHelper;
import app.util3.AppSession;
import app.util3.ViewUtils;

import theme.ThemeColors;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.video_calling.ui.fragment.VideoCallDetailsFragment;

public class ScheduleVideoCall extends BaseActivity {
    public LinearLayout bottomToolbar;
    /**
     * Shared with hosted fragments, which cast the activity to this class to reach it.
     */
    public Button confirmButton;
    public CardView cardView;
    public ImageView bannerImage;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_video_call);
        new ToolbarHelper().setup(this, null, getString(R.string.scheduleCall));

        bannerImage = findViewById(R.id.bannerImage);
        bannerImage.setImageResource(R.drawable.video_call_header);
        bannerImage.setScaleType(ImageView.ScaleType.FIT_XY);
        // Lazily create the shared ViewUtils instance
        if (ViewUtils.instance == null) {
            ViewUtils.instance = new ViewUtils();
        }
        int width;
        // On tablets the banner is 300dp narrower than the screen, with the dp value converted
        // through ViewUtils.dpToPx; phones use the full width in pixels.
        if (ViewUtils.isTablet(this)) {
            int widthPixels = getResources().getDisplayMetrics().widthPixels;
            if (ViewUtils.instance == null) {
                ViewUtils.instance = new ViewUtils();
            }
            width = widthPixels - ViewUtils.dpToPx(this, 300);
        } else {
            width = getResources().getDisplayMetrics().widthPixels;
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                (int) (width / 1.656) // adjust height
        );
        bannerImage.setPadding(0, 0, 0, 0);
        bannerImage.setLayoutParams(params);
        // The banner only shows when the session settings hold a "vc_banner_android" key;
        // otherwise it is hidden with GONE and takes no space.
        if (AppSession.getInstance().settings.containsKey("vc_banner_android")) {
            // Clears the background so only the loaded image shows.
            bannerImage.setBackgroundResource(0);
            // The URL is the trimmed "cdn" setting, then the fixed upload path, then the banner
            // file name from settings.
            String bannerURL = AppSession.getInstance().settings.get("cdn").trim() + "uploads/other_banner_image/android/" + AppSession.getInstance().settings.get("vc_banner_android");
            ((GlideRequestManager) Glide.with(this)).load(bannerURL).into(bannerImage);
            bannerImage.setVisibility(View.VISIBLE);
        } else bannerImage.setVisibility(View.GONE);

        cardView = findViewById(R.id.videoCallCardView);
        LinearLayout.LayoutParams cardParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        if (ViewUtils.instance == null) {
            ViewUtils.instance = new ViewUtils();
        }
        int internalMargin = ViewUtils.dpToPx(this, 16);
        if (ViewUtils.instance == null) {
            ViewUtils.instance = new ViewUtils();
        }
        // Cards get 16dp margins on the sides and bottom and only 6dp on top.
        cardParams.setMargins(
                internalMargin,
                ViewUtils.dpToPx(this, 6),
                internalMargin,
                internalMargin
        );
        cardView.setLayoutParams(cardParams);

        bottomToolbar = findViewById(R.id.bottomToolbar);
        bottomToolbar.setBackgroundColor(ThemeColors.getColor("fsv_bottom_toolbar_bg_color"));

        confirmButton = findViewById(R.id.btnAction);
        // SRC_IN tints the button's existing background drawable with the primary button color and
        // keeps its shape.
        confirmButton.getBackground().setColorFilter(ThemeColors.getColor("btn_primary_color"), PorterDuff.Mode.SRC_IN);
        confirmButton.setTextColor(ThemeColors.getColor("btn_primary_foreground_color"));
        // The listener does nothing here; the prize selection fragment sets its own listener on
        // this button.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction detailsFragmentTransaction = fragmentManager.beginTransaction();
        // Runs on every onCreate, so each creation puts a new VideoCallDetailsFragment into the
        // container, replacing whatever it held.
        detailsFragmentTransaction.replace(R.id.videoCallFragmentContainer, new VideoCallDetailsFragment(), null);
        detailsFragmentTransaction.commit();
    }

}
