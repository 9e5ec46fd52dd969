/* Stand-in for ExoPlayer 2's DefaultDataSourceFactory (stubs/lib): HTTP with the given user agent. */
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public final class DefaultDataSourceFactory implements DataSource.Factory {

    final String userAgent;

    public DefaultDataSourceFactory(Context context, String userAgent) {
        this.userAgent = userAgent;
    }
}
