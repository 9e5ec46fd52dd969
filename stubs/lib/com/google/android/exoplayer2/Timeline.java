/* Stand-in for ExoPlayer 2's Timeline (stubs/lib): only named by the listener. */
package com.google.android.exoplayer2;

public abstract class Timeline {
}
