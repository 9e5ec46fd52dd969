/* Stand-in for ExoPlayer 2's playback error (stubs/lib): the stream could not be loaded. */
package com.google.android.exoplayer2;

public final class ExoPlaybackException extends Exception {

    public ExoPlaybackException(Throwable cause) {
        super(cause);
    }
}
