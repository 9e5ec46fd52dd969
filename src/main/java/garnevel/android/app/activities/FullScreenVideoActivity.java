/*
 * Plays a video full screen from the "url" extra, starting at the "position" extra (0 when
 * absent), with autoplay, controls, repeat and the stored "video_config" flag. The player is built
 * only when a url is given and VideoSupport reports it available; otherwise the screen shows no
 * video. The player follows the activity lifecycle: it is released on pause and destroy and
 * prepared again on resume, and the header is hidden on each start.
 */
package garnevel.android.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import garnevel.android.app.R;
import garnevel.android.app.view.CustomVideoPlayer;

public class FullScreenVideoActivity extends BaseActivity {

    CustomVideoPlayer videoPlayer;
    private boolean videoConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_full_screen_video);

        Intent intent = getIntent();

        if (intent != null) {
            if (intent.hasExtra("url")) {

                String videoURL = intent.getExtras().getString("url");
                long position = 0;
                if (intent.hasExtra("position")) {
                    position = intent.getExtras().getLong("position");
                }

                // Read from the base activity's preferences, and false when the key was never
                // stored.
                videoConfig = preferences.getBoolean("video_config", false);
                if (VideoSupport.isAvailable()) {
                    videoPlayer = findViewById(R.id.video_view);

                    ImageView muteButton = findViewById(R.id.mute_icon);
                    videoPlayer.setVideoUrl(videoURL).setAutoPlay(true).setVideoConfig(videoConfig).
                            setShowController(true).build();
                    videoPlayer.setPlayBackPosition(position);
                    videoPlayer.setFullScreen(true);
                    videoPlayer.setRepeatMode(true);
                    videoPlayer.setVolume(true);
                    // The tag is set to "mute" before the listener is attached, so the first click
                    // already sees this starting state.
                    muteButton.setTag("mute");
                    muteButton.setOnClickListener(new MuteToggleListener(this, muteButton));
                }
            }
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // videoPlayer stays null when there is no "url" extra or video support is unavailable, so
        // the lifecycle hooks check it.
        if (videoPlayer != null) {
            videoPlayer.release();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();

        if (videoPlayer != null) {
            videoPlayer.release();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPause released the player: it is built again where it was.
        if (videoPlayer != null) {
            videoPlayer.preparePlayer();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so the header stays hidden also after coming back to this screen.
        headerView.setVisibility(View.GONE);
    }
}
