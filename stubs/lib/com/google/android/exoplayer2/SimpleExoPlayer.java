/*
 * Stand-in for ExoPlayer 2's SimpleExoPlayer (com.google.android.exoplayer2), which no registry here
 * serves. It renders nothing: it loads the media source's address (an HLS playlist) over HTTP and
 * reports the states a player goes through: BUFFERING while loading, READY once loaded, ENDED when a
 * finished playlist (#EXT-X-ENDLIST) has played its segments' length, and an error followed by IDLE
 * when the address can't be loaded. retry() prepares the last source again while idle.
 */
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.source.MediaSource;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class SimpleExoPlayer implements Player {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<EventListener> listeners = new ArrayList<>();
    private MediaSource mediaSource;
    private boolean playWhenReady;
    private int state = STATE_IDLE;
    private int generation;

    SimpleExoPlayer() {
    }

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    public int getPlaybackState() {
        return state;
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady != playWhenReady) {
            this.playWhenReady = playWhenReady;
            report(state);
        }
    }

    /**
     * Unlike ExoPlayer, which loads, decodes and renders the media through the source's data
     * source, this fetches the address once as text with a plain HTTP GET and treats any answer
     * not starting with #EXTM3U as a load error.
     */
    public void prepare(MediaSource mediaSource) {
        this.mediaSource = mediaSource;
        final int load = ++generation;
        final String address = mediaSource.getUri().toString();
        report(STATE_BUFFERING);
        new Thread(() -> {
            try {
                String playlist = fetch(address);
                handler.post(() -> loaded(load, playlist));
            } catch (Exception e) {
                handler.post(() -> failed(load, e));
            }
        }).start();
    }

    /** Prepares the last source again when the player is idle (after stop() or an error). */
    public void retry() {
        if (mediaSource != null && state == STATE_IDLE) {
            prepare(mediaSource);
        }
    }

    public void stop() {
        generation++;
        handler.removeCallbacksAndMessages(null);
        if (state != STATE_IDLE) {
            report(STATE_IDLE);
        }
    }

    public void release() {
        generation++;
        handler.removeCallbacksAndMessages(null);
        listeners.clear();
        state = STATE_IDLE;
    }

    private void loaded(int load, String playlist) {
        if (load != generation) {
            return;
        }
        report(STATE_READY);
        if (playlist.contains("#EXT-X-ENDLIST")) {
            double seconds = 0;
            for (String line : playlist.split("\n")) {
                if (line.startsWith("#EXTINF:")) {
                    seconds += Double.parseDouble(line.substring(8).split(",")[0].trim());
                }
            }
            // ENDED comes on a timer of the playlist's summed #EXTINF seconds, started at READY;
            // in ExoPlayer the position advances only while playWhenReady is true, but here
            // setPlayWhenReady(false) does not hold the timer back.
            handler.postDelayed(() -> {
                if (load == generation) {
                    report(STATE_ENDED);
                }
            }, (long) (seconds * 1000));
        }
    }

    private void failed(int load, Exception cause) {
        if (load != generation) {
            return;
        }
        ExoPlaybackException error = new ExoPlaybackException(cause);
        for (EventListener listener : new ArrayList<>(listeners)) {
            listener.onPlayerError(error);
        }
        if (load == generation) {
            report(STATE_IDLE);
        }
    }

    private void report(int newState) {
        state = newState;
        for (EventListener listener : new ArrayList<>(listeners)) {
            listener.onPlayerStateChanged(playWhenReady, newState);
        }
    }

    private static String fetch(String address) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        if (connection.getResponseCode() != 200) {
            throw new Exception("HTTP " + connection.getResponseCode() + " for " + address);
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            String playlist = out.toString("UTF-8");
            if (!playlist.startsWith("#EXTM3U")) {
                throw new Exception("not a playlist: " + address);
            }
            return playlist;
        }
    }
}
