/* Stand-in for ExoPlayer 2's PlaybackParameters (stubs/lib): only named by the listener. */
package com.google.android.exoplayer2;

public final class PlaybackParameters {
}
