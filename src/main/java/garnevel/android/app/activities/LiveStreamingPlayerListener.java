/*
 * Turns ExoPlayer events for a live stream into changes on the LiveStreamingActivity's views and
 * into its start and stop log events. Playback state changes switch the spinner, player view, like
 * and close buttons, controls and status text. READY records a start time and logs "Live Streaming
 * Start" once, and ENDED logs "Live Streaming Stop" only while isStreaming is set. Both the IDLE
 * state and player errors restart playback. The flags isStreaming and startEventSent and the field
 * startTime live on the activity and are shared with it.
 */
package garnevel.android.app.activities;

import android.view.View;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.mikelau.croperino.R;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Only onPlayerStateChanged and onPlayerError act; the other event methods are left empty.
 */
class LiveStreamingPlayerListener implements Player.EventListener {
    final LiveStreamingActivity activity;

    LiveStreamingPlayerListener(LiveStreamingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object o, int i) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroupArray, TrackSelectionArray trackSelectionArray) {

    }

    @Override
    public void onLoadingChanged(boolean b) {

    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

        switch (playbackState) {
            //Idle
            case Player.STATE_IDLE:
                activity.progressBar.setVisibility(View.GONE);
                // ExoPlayer's retry re-prepares an idle player with its current media, so reaching
                // IDLE starts loading again without user action.
                activity.player.retry();
                break;
            //Buffer
            case Player.STATE_BUFFERING:
                ///Show Progressbar
                activity.progressBar.setVisibility(View.VISIBLE);
                break;
            //Ready
            case Player.STATE_READY:
                activity.progressBar.setVisibility(View.GONE);
                activity.playerView.setVisibility(View.VISIBLE);
                // Setting isStreaming here means a stop event can only be logged after playback
                // has actually reached READY.
                activity.isStreaming=true;
                //get start time
                Calendar timestamp = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
                // getTimeInMillis is epoch milliseconds whatever the zone, and integer division
                // truncates to whole seconds, for example 12,345,678 ms gives 12,345 s. This is
                // overwritten on every READY, including the one after each rebuffer.
                activity.startTime = timestamp.getTimeInMillis() / 1000;
                // startEventSent is never cleared in this listener, so several READY states from
                // buffering log the start event only once.
                if(!activity.startEventSent){
                    activity.startEventSent=true;
                    activity.logEvent("Live Streaming Start");
                }
                //show like button
                activity.likeButton.setVisibility(View.VISIBLE);

                //show close button
                activity.closeButton.setVisibility(View.VISIBLE);
                break;
            //End
            case Player.STATE_ENDED:
                // Clearing isStreaming after logging means repeated ENDED states log the stop
                // event once.
                if(activity.isStreaming){
                    ///Post stop event once
                    activity.logEvent("Live Streaming Stop");
                    activity.isStreaming = false;
                }
                ///Hide loader, like button and controls
                activity.progressBar.setVisibility(View.GONE);
                activity.likeButton.setVisibility(View.GONE);
                activity.controlsLayout.setVisibility(View.GONE);
                ///Show ended message
                activity.statusText.setVisibility(View.VISIBLE);

                activity.statusText.setText(activity.getString(R.string.live_streaming_ended));
                // Turning off playWhenReady stops the player from resuming by itself after the
                // stream has ended.
                activity.player.setPlayWhenReady(false);
                break;
        }

    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // Recovery stops the player, prepares it again with the activity's mediaSource and resumes
        // playback. Each error triggers this same sequence.
        activity.player.stop();
        activity.player.prepare(activity.mediaSource);
        activity.player.setPlayWhenReady(true);
    }

    @Override
    public void onPositionDiscontinuity(int reason) {

    }

    @Override
    public void onSeekProcessed() {

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }
}
