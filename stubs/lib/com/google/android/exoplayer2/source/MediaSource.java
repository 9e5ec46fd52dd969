/* Stand-in for ExoPlayer 2's MediaSource (stubs/lib): where the media is loaded from. */
package com.google.android.exoplayer2.source;

import android.net.Uri;

public interface MediaSource {

    /** The media's address (a member of this stand-in only; the player loads it). */
    Uri getUri();
}
