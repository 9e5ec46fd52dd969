package garnevel.android.app.view;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.lifecycle.LifecycleOwner;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import garnevel.android.app.R;
import garnevel.android.app.activities.FullScreenVideoActivity;

/**
 * The app's video player: a VideoView set up builder-style (URL, autoplay, controls), then
 * build(). It can start at a position, loop, and be muted (setVolume(true) = muted). Outside the
 * full-screen screen it shows a button that opens FullScreenVideoActivity at the current position.
 * A YouTube video, given by its id (setVideoId), plays in the YouTube library's player instead, tied
 * to the lifecycle of its owner (setPlayerOwner), with or without the player's controls; start().
 */
public class CustomVideoPlayer extends FrameLayout implements MediaPlayer.OnPreparedListener {

    private final VideoView videoView;
    private final Button fullScreenButton;
    private String videoUrl;
    private boolean autoPlay;
    private boolean videoConfig;
    private boolean showController;
    private boolean repeat;
    private boolean muted;
    private long startPosition;
    private MediaPlayer mediaPlayer;
    private boolean prepared;
    private String videoId;
    private LifecycleOwner playerOwner;
    private boolean controlsVisible = true;
    private YouTubePlayerView youTubePlayerView;
    private YouTubePlayer youTubePlayer;

    public CustomVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        fullScreenButton = new Button(context);
        fullScreenButton.setText(R.string.video_full_screen);
        fullScreenButton.setOnClickListener(v -> openFullScreen());
        addView(fullScreenButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        videoView.setOnPreparedListener(this);
    }

    public CustomVideoPlayer setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
        return this;
    }

    public CustomVideoPlayer setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    /** The app's video setting (preference video_config): the screen stays on while it plays. */
    public CustomVideoPlayer setVideoConfig(boolean videoConfig) {
        this.videoConfig = videoConfig;
        return this;
    }

    public CustomVideoPlayer setShowController(boolean showController) {
        this.showController = showController;
        return this;
    }

    /** Loads the video with the settings given; it starts when prepared if autoplay is set. */
    public CustomVideoPlayer build() {
        if (showController) {
            MediaController controller = new MediaController(getContext());
            controller.setAnchorView(this);
            videoView.setMediaController(controller);
        }
        videoView.setKeepScreenOn(videoConfig);
        videoView.setVideoURI(Uri.parse(videoUrl));
        prepared = true;
        return this;
    }

    public CustomVideoPlayer setVideoId(String videoId) {
        this.videoId = videoId;
        return this;
    }

    public CustomVideoPlayer setPlayerOwner(LifecycleOwner playerOwner) {
        this.playerOwner = playerOwner;
        return this;
    }

    public CustomVideoPlayer setControlsVisible(boolean controlsVisible) {
        this.controlsVisible = controlsVisible;
        return this;
    }

    /**
     * Shows the YouTube player for the video id: once ready it loads the video (autoplay) or cues
     * it, looping with the repeat mode. The owner's lifecycle pauses and releases it.
     */
    public void start() {
        if (youTubePlayerView == null) {
            youTubePlayerView = new YouTubePlayerView(getContext());
            youTubePlayerView.setEnableAutomaticInitialization(false);
            addView(youTubePlayerView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
            if (playerOwner != null) {
                playerOwner.getLifecycle().addObserver(youTubePlayerView);
            }
            youTubePlayerView.initialize(new AbstractYouTubePlayerListener() {
                @Override
                public void onReady(YouTubePlayer player) {
                    youTubePlayer = player;
                    player.setLoop(repeat);
                    if (autoPlay) {
                        player.loadVideo(videoId, 0f);
                    } else {
                        player.cueVideo(videoId, 0f);
                    }
                }
            }, new IFramePlayerOptions.Builder().controls(controlsVisible ? 1 : 0).build());
        }
        videoView.setVisibility(GONE);
        fullScreenButton.setVisibility(GONE);
    }

    /** Loads the video URL into the player once, with the settings given (as build() does). */
    public void preparePlayer() {
        if (!prepared && videoUrl != null) {
            build();
        }
    }

    public void play() {
        if (youTubePlayer != null) {
            youTubePlayer.play();
        } else {
            videoView.start();
        }
    }

    public void pause() {
        if (youTubePlayer != null) {
            youTubePlayer.pause();
        } else {
            videoView.pause();
        }
    }

    public CustomVideoPlayer setRepeatMode(boolean repeat) {
        this.repeat = repeat;
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(repeat);
        }
        if (youTubePlayer != null) {
            youTubePlayer.setLoop(repeat);
        }
        return this;
    }

    public void setPlayBackPosition(long position) {
        startPosition = position;
        videoView.seekTo((int) position);
    }

    /** In full screen there is no full-screen button. */
    public void setFullScreen(boolean fullScreen) {
        fullScreenButton.setVisibility(fullScreen ? GONE : VISIBLE);
    }

    /** true mutes the sound, false gives it back. */
    public void setVolume(boolean muted) {
        this.muted = muted;
        if (mediaPlayer != null) {
            float volume = muted ? 0f : 1f;
            mediaPlayer.setVolume(volume, volume);
        }
    }

    /** Stops the video; preparePlayer() loads it again at the position it had. */
    public void release() {
        startPosition = videoView.getCurrentPosition();
        videoView.stopPlayback();
        mediaPlayer = null;
        prepared = false;
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        mediaPlayer = player;
        setRepeatMode(repeat);
        setVolume(muted);
        if (startPosition > 0) {
            player.seekTo((int) startPosition);
        }
        if (autoPlay) {
            videoView.start();
        }
    }

    private void openFullScreen() {
        Intent intent = new Intent(getContext(), FullScreenVideoActivity.class);
        intent.putExtra("url", videoUrl);
        intent.putExtra("position", (long) videoView.getCurrentPosition());
        getContext().startActivity(intent);
    }
}
