/* Stand-in for ExoPlayer 2's TrackSelectionArray (stubs/lib): only named by the listener. */
package com.google.android.exoplayer2.trackselection;

public final class TrackSelectionArray {
}
