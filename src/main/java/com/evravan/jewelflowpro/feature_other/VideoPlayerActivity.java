/*
 * Plays one video, whose path comes from a serialized UpdateItem extra, in a view with black
 * status and navigation bars. The URL is the cdn setting followed by the item's path, and the
 * player built by VideoPlayerFactory is attached to the PlayerView and started. onResume and
 * onPause turn play-when-ready on and off, and onDestroy releases the player. Without the extra no
 * player is created and these hooks do nothing.
 */
package com.evravan.jewelflowpro.feature_other;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.media3.ui.PlayerView;

import com.evravan.jewelflowpro.R;

import app.base.BaseActivity;
import app.ui.dialogs.ToolbarHelper;
import updates.UpdateItem;
import app.util3.AppSession;
import app.util3.VideoPlayerFactory;

public class VideoPlayerActivity extends BaseActivity {
    public androidx.media3.exoplayer.ExoPlayer player;
    public PlayerView playerView;
    public ImageView coverImage;
    public ProgressBar loadingBar;
    public UpdateItem videoItem;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        if (getIntent() != null && getIntent().hasExtra("updateItem")) {
            videoItem = (UpdateItem) getIntent().getSerializableExtra("updateItem");
        }
        new ToolbarHelper().setUpToolbarExtended(VideoPlayerActivity.this, null, "", -1, 0);
        getWindow().setStatusBarColor(Color.BLACK);
        getWindow().setNavigationBarColor(Color.BLACK);
        coverImage = findViewById(R.id.iv_video_play_icon);
        playerView = findViewById(R.id.player_view);
        loadingBar = findViewById(R.id.progress_bar);


        if (videoItem != null) {
            String videoUrl;
            loadingBar.setVisibility(View.VISIBLE);

            if (player != null) {
                player.release();
                player = null;
            }

            if (player == null) {
                // The cdn setting and the item path are joined with no separator, so any slash
                // between them has to come from one of the two values.
                videoUrl = AppSession.getInstance().settings.get("cdn") + "" + videoItem.path;
                player = VideoPlayerFactory.INSTANCE.createPlayer(this, videoUrl, false, new VideoControlsHideAction(this));
            }

            playerView.setVisibility(View.VISIBLE);
            playerView.setPlayer(player);

            if (player != null) {
                // Setting play-when-ready before prepare lets playback start as soon as enough is
                // buffered.
                player.setPlayWhenReady(true);
                player.prepare();
            }
            playerView.showController();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Nulling the field after release keeps any later hook from touching a released player.
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (player != null) {
            player.setPlayWhenReady(true);
            player.prepare();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (player != null) {
            player.setPlayWhenReady(false);
            player.prepare();
        }
    }


}
