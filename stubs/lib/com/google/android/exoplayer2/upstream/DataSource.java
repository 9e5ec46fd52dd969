/* Stand-in for ExoPlayer 2's DataSource (stubs/lib): only its Factory is named. */
package com.google.android.exoplayer2.upstream;

public interface DataSource {

    interface Factory {
    }
}
